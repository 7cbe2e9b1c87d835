/*
 * Uses reflection in two ways. It fills an object from the current row of a JDBC result set, and
 * it calls a no-argument method on an object built from a request and a result set. getMetaPOJO
 * matches each declared field to the column named by the field's lowercased name. It then calls
 * the field's setter, whose name comes from getMethodName, passing the trimmed column text
 * converted to the field's type.
 */
package com.tordevan.common.utils.file;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;

/**
 * 用Java的反射从数据库的查询中获取类的实例化对象的Bean封装
 * 
 * 
 */
@SuppressWarnings({ "unused", "unchecked" })
public class ReflectPojo {
	/**
	 * 从数据库的查询中获取类的实例化对象的Bean封装
	 * 
	 * @param resultset 数据库查询所得的结果集
	 * @param className 类的名称
	 * @return Object 类名所对应的类的实例
	 */
	public static Object getMetaPOJO(ResultSet resultset, String className) {
		Object obj = null;
		try {
			// When the cursor is before the first row or after the last, it moves to the first
			// row, which needs a scrollable result set. Otherwise the current row is read.
			if (resultset.isBeforeFirst()|| resultset.isAfterLast()) {
				resultset.first();
			}
			Field field;
			String typeName;
			Class  cls = Class.forName(className);
			obj = cls.newInstance();
			// getDeclaredFields lists only the fields the class itself declares, not inherited
			// ones. Fields of types other than String, Integer and Double are left unset. For
			// example, a field userName reads the column "username" and calls setUserName.
			Field fields[] = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				field = fields[i];
				// 获取变量的类型
				typeName = field.getType().getName();
				// 按变量名称的小写从结果集取值
				String value = replaceNull(resultset.getString(getMetaName(field.getName())));
				// 根据类型和变量名称，得到setXXX的方法名和setxxx的方法实例
				if (typeName.equals("java.lang.String")) {
					Method method = obj.getClass().getMethod(getMethodName(field), String.class);
					method.invoke(obj, value);
				} else if (typeName.equals("java.lang.Integer")) {
					Method method = obj.getClass().getMethod(getMethodName(field), Integer.class);
					// A null or empty column value becomes null. Non-numeric text throws, which
					// ends the loop.
					method.invoke(obj, "".equals(value) ? null : new Integer(value));
				} else if (typeName.equals("java.lang.Double")) {
					Method method = obj.getClass().getMethod(getMethodName(field), Double.class);
					method.invoke(obj, "".equals(value) ? null : new Double(value));
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing column or setter, is printed. The object is then
			// returned as filled so far, or null if it could not be created.
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 用第一个声明的构造函数实例化类，并调用其无参方法
	 * 
	 * @param ClassName 类的名称
	 * @param MethodName 要调用的类的方法
	 * @param request 客户端请求参数
	 * @param resultset 数据库查询所得的
	 * @return String 方法的返回值
	 */
	public static String getMethodReturn(String ClassName, String MethodName, HttpServletRequest request, ResultSet resultset) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		Class cls = Class.forName(ClassName);
		Constructor ctorlist[] = cls.getDeclaredConstructors();
		// newInstance passes exactly two arguments, so the first declared constructor must accept
		// a request and a result set. getDeclaredConstructors guarantees no particular order.
		Constructor ctor = ctorlist[0];
		Object obj = ctor.newInstance(request, resultset);
		Method method = obj.getClass().getMethod(MethodName, null);
		// The method must take no arguments and return a String or null; otherwise the cast throws
		// ClassCastException.
		return (String) method.invoke(obj, null);
	}

	/**
	 * 获取String Name的小写化
	 * 
	 * @param name 获取类的变量的名字
	 * @return String 类的变量名称的小写化
	 */

	private static String getMetaName(String name) {
		return name.toLowerCase();
	}

	/**
	 * 根据类的反射类型Field 获取类的setXXX的方法
	 * 
	 * @param field 反射类型Field
	 * @return String 方法的名称
	 */
	private static String getMethodName(Field field) {
		return "set" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
	}

	/**
	 * 将null替换为空字符串，并去除首尾空白
	 * @param strData
	 * @return 处理后的字符串
	 */
	private static String replaceNull(String strData) {
		if (strData == null)
			return "";
		return strData.trim();
	}
}
