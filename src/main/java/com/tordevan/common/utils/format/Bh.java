/*
 * Builds IDs from a yyMMddHHmmssSSS timestamp plus a three-digit counter padded through
 * FillZero.getZero. Both methods are synchronized on the class, so the shared static counter
 * advances for one caller at a time.
 */
package com.tordevan.common.utils.format;

import com.tordevan.common.utils.file.FillZero;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获得毫秒形式数据库编号
 *
 */
public class Bh {
	// 自动编号
	public static int id=0;
	public static synchronized String getId(){
		 
		 Date date = new Date();  
		 SimpleDateFormat sdf_date=new SimpleDateFormat("yyMMddHHmmssSSS");
		 id++;
		 // The counter runs 1 to 999, then wraps to 0.
		 if(id>999){
			 id=0;
		 } 
		 return sdf_date.format(date)+FillZero.getZero(id+"", "0", 3);
	 }
	public static synchronized String[] getId(int total){
		String[] id_new=new String[total];
		for(int i=0;i<total;i++){
			Date date = new Date();  
			 SimpleDateFormat sdf_date=new SimpleDateFormat("yyMMddHHmmssSSS");
			 id++;
			 if(id>999){
				 id=0;
			 } 
			 id_new[i]=sdf_date.format(date)+FillZero.getZero(id+"", "0", 3);
		}
		
		return id_new;
	}

}
