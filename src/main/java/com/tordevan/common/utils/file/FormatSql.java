/*
 * Builds SQL WHERE and ORDER BY fragments from conditions and sort keys that are added one at a
 * time. setFind and setOrder append to parallel lists that share an index. getFind emits a ?
 * placeholder for each condition that has a comparator, and it stores that value in param in the
 * same order. Call getFind before getParams, because getParams returns the values from the most
 * recent getFind.
 */
package com.tordevan.common.utils.file;

import java.util.ArrayList;

/**
 * 格式化SQL语句
 * 
 * 
 */

public class FormatSql {
	/**
	 * field, comp, value, logic and type each hold one entry per setFind call, and ofield and
	 * osort hold one entry per setOrder call.
	 */
	private ArrayList field = new ArrayList();
	private ArrayList comp = new ArrayList();
	private ArrayList value = new ArrayList();
	private ArrayList logic = new ArrayList();
	private ArrayList type = new ArrayList();
	private ArrayList ofield = new ArrayList();
	private ArrayList osort = new ArrayList();
	private ArrayList param = new ArrayList();

	/**
	 * 高层次查询设置排序函数
	 * 
	 * @param ofields 排序字段
	 * @param osorts 排序（升序或降序）
	 */
	public void setOrder(String ofields, String osorts) {
		this.ofield.add(ofields);
		this.osort.add(osorts);
	}

	/**
	 * 高层次查询设置查询参数
	 * 
	 * @param fields 查询字段
	 * @param comps 比较符
	 * @param values 查询字段值
	 * @param logics 括号、与、或（ ( ）），（）),(and),(or)
	 * @param types 值类型（1 字符串，2 数值；值均以?参数给出，见getParams）
	 */
	public void setFind(String fields, String comps, String values, String logics, String types) {
		this.field.add(fields);
		this.comp.add(comps);
		this.value.add(values);
		this.logic.add(logics);
		this.type.add(types);
	}

	/**
	 * 产生排序SQL语句
	 * 
	 * @param flag 1包含“order by” 其他值不包含“order by”
	 * @return 排序字符串
	 */
	public String getOrder(int flag) {
		String sql_temp = "";
		for (int i = 0; i < this.ofield.size(); i++) {
			sql_temp += ofield.get(i) + " " + osort.get(i) + " , ";
		}
		if (flag == 1 && sql_temp.length() > 0) {
			// Each key adds "f s , ", and removing the last two characters drops the final ", ".
			// For example, one key name/asc gives " order by name asc ". Any other flag keeps the
			// trailing separator.
			sql_temp = " order by " + sql_temp.substring(0, sql_temp.length() - 2);
		}
		return sql_temp;
	}

	/**
	 * 产生查询SQL语句
	 * 
	 * @param flag 1包含“where” 其他值不包含“where”
	 * @return 查询字符串，值以?代替，按顺序由getParams给出
	 */
	public String getFind(int flag) {
		String sql_temp = "";
		// getParams returns this same list, so a list obtained earlier is emptied and refilled by
		// every getFind call.
		param.clear();
		// Entries with a null or empty value are skipped entirely, including bracket-only ones. An
		// entry with a blank comparator emits only its field and logic and adds no parameter. For
		// example, (age,>,5,and,2) followed by (name,=,bob,"",1) gives "where age > ? and name =
		// ?" with params [5, bob]. Types other than "1" and "2" are ignored.
		for (int i = 0; i < this.field.size(); i++) {
			if (((String) type.get(i)).equals("1")) {
				if ((String) value.get(i) != null && !"".equals((String) value.get(i))) {
					if ((String) comp.get(i) != null && !((String) comp.get(i)).trim().equals("")) {
						sql_temp += (String) field.get(i) + " " + (String) comp.get(i) + " ? " + (String) logic.get(i) + " ";
						param.add(value.get(i));
					} else {
						sql_temp += (String) field.get(i) + " " + (String) logic.get(i) + " ";
					}
				}
			} else if (((String) type.get(i)).equals("2")) {
				if ((String) value.get(i) != null && !"".equals((String) value.get(i))) {
					if ((String) comp.get(i) != null && !((String) comp.get(i)).trim().equals("")) {
						sql_temp += (String) field.get(i) + " " + (String) comp.get(i) + " ? " + (String) logic.get(i) + " ";
						param.add(value.get(i));
					} else {
						sql_temp += (String) field.get(i) + " " + (String) logic.get(i) + " ";
					}
				}
			}
		}
		if (flag == 1 && sql_temp.length() > 0) {
			sql_temp = "where " + sql_temp;
		}
		return sql_temp;
	}

	/**
	 * 最近一次getFind产生的查询参数值，按?的顺序
	 * 
	 * @return 参数值列表
	 */
	public ArrayList getParams() {
		return param;
	}

}
