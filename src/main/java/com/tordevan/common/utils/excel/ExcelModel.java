package com.tordevan.common.utils.excel;

/**
 * excel数据导出对象
 */
public class ExcelModel {

}
