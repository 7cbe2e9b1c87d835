package com.tordevan.common.utils.excel;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * excel文件下载接口
 */
public interface ExcelDownLoad {
    
    /**
     * 
     * 创建一个导出excel的excelModel 对象
     *
     * @param datas 创建sheet的数据集合
     * @param model 数据导出对象
     * @return model 中创建好sheet的ExcelModel对象
     * @exception Exception
     */
    public ExcelModel createDownLoadExcel(List datas, ExcelModel model)
	    throws Exception;
    
    /**
     * 
     * 创建一个导出excel的excelModel 对象
     *
     * @param sheetName 生成的sheet的名字
     * @param datas 生成sheet的数据集合
     * @return createDownLoadExcel(List datas, ExcelModel model)
     */
    public ExcelModel cerateDownLoadExcel(String sheetName, List datas);
    
    /**
     * 
     * 完成excel的下载
     *
     * @param filename 下载后生成的文件名称
     * @param templatePath excel模板路径
     * @param response 服务器相应
     * @return void
     */
    public void downLoad(String filename, String templatePath,
	    HttpServletResponse response) throws IOException;
    
    /**
     * 
     * 完成excel的下载
     *
     * @param filename 下载后生成的文件名称
     * @param model 已创建好sheet的数据导出对象
     * @param response 服务器响应
     * @return void
     * @see void downLoad(String filename, String templatePath,
     *      HttpServletResponse response) throws IOException
     *      兼容原对象
     */
    public void downLoad(String filename, ExcelModel model,
	    HttpServletResponse response) throws Exception;
}
