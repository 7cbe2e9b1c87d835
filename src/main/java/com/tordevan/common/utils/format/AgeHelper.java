/*
 * Computes a whole-year age from a birthday string and builds SQL Server WHERE fragments that
 * filter a date column by age. getAgeByBirthday normalises the input through
 * DateHandler.FormatDate and compares year, month and day with the current Calendar date.
 * QueryStrForAge appends to the caller's StringBuffer in place and returns that same buffer. Its
 * clauses start from DATEDIFF(yyyy, column, GETDATE()), which counts calendar-year boundaries, and
 * add month and day tests so someone whose birthday is still ahead this year counts one year
 * younger.
 */
package com.tordevan.common.utils.format;

import java.util.Calendar;

public class AgeHelper {
	public AgeHelper() {
	}

	/**
	 * 根据传入的生日返回年龄
	 * 
	 * @param birthdayStr
	 * @return
	 */
	public static int getAgeByBirthday(String birthdayStr) {
		int returnAge = 0;
		try {
			// On a parse failure FormatDate throws, and for 1900-01-01 it returns an empty string
			// on which a parseInt below throws. Either way the catch leaves the age at 0.
			birthdayStr = DateHandler.FormatDate(birthdayStr, "yyyy-MM-dd");
			String[] strBirthdayArray = birthdayStr.split("-");
			int birthYear = Integer.parseInt(strBirthdayArray[0]);
			int birthMonth = Integer.parseInt(strBirthdayArray[1]);
			int birthDay = Integer.parseInt(strBirthdayArray[2]);

			Calendar date = Calendar.getInstance();
			int nowYear = date.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added to match the 1-12 month parsed from
			// the string.
			int nowMonth = date.get(Calendar.MONTH) + 1;
			int nowDay = date.get(Calendar.DAY_OF_MONTH);

			int yearDiff = nowYear - birthYear;
			int monthDiff = nowMonth - birthMonth;
			int dayDiff = nowDay - birthDay;
			// A birth year equal to the current one gives 0 whatever the month and day, and a
			// later birth year gives -1.
			if (yearDiff == 0) {
				returnAge = 0; // 同年 则为0岁
			}
			if (yearDiff < 0) {
				returnAge = -1; // 错误 出生日期大于当前时间
			}

			// The birthday counts as reached once its month is past, or in the same month once its
			// day is reached. Example: born on the 15th of this month 34 years ago, with today the
			// 14th, gives yearDiff 34, monthDiff 0 and dayDiff -1, so the age is 33.
			if (yearDiff > 0) {
				if (monthDiff == 0) {
					if (dayDiff >= 0) {
						returnAge = yearDiff;
					}
					if (dayDiff < 0) {
						returnAge = yearDiff - 1;
					}
				}
				if (monthDiff < 0) {
					returnAge = yearDiff - 1;
				}
				if (monthDiff > 0) {
					returnAge = yearDiff;
				}
			}
		} catch (Exception e) {
			System.out.println("[Exception] : \ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd..." + e.getMessage());
			e.printStackTrace();

		}
		return returnAge; // 返回周岁年龄
	}


	/**
	 * 根据出生时间判定年龄的添加
	 * 
	 * @param sqlStr
	 *            原Sql语句
	 * @param tableName
	 *            表名称
	 * @param columnName
	 *            列名称
	 * @param age
	 *            年龄
	 * @param condition
	 *            条件
	 * @param logic
	 *            逻辑关系.
	 * @return
	 */
	public static StringBuffer QueryStrForAge(StringBuffer sqlStr,
			String tableName, String columnName, int age, String condition,
			String logic) {
		// Negative ages are clamped to 0 before any clause is built.
		if (age < 0) {
			age = 0;
		}
		if (age >= 0) {
			// The upper-cased logic keyword goes in front only when the buffer already holds
			// non-blank text and logic is non-blank, so the first condition gets no leading
			// keyword. sqlStr must be non-null, since each branch appends to it, and so must
			// condition for the equals checks.
			if (sqlStr != null && !sqlStr.toString().trim().equals("")
					&& logic != null && !logic.trim().equals("")) // 空字符串也不能添加到Sql串中
			{
				sqlStr.append(" " + logic.toUpperCase() + " ");
			}

			// Each branch wraps its alternatives in one outer pair of parentheses, so a preceding
			// AND or OR binds to the whole group. With age 30, a year difference of 31 still
			// matches when the birthday falls later this year, because that person is 30 today.
			if (condition.equals("<=")) {

				sqlStr
				// 实际年龄小于等于传入参数<年龄>
						.append(" (DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "<=" + " '"
								+ age + "' OR ")
						// 或者实际年龄正好等于传入年龄且出生月份大于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '"
								+ age + "' AND MONTH(" + tableName + "."
								+ columnName + ") > MONTH(GETDATE())) OR ")
						// 或者实际年龄正好等于传入年龄且出生月份和当前月份一致且日期大于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '"
								+ age + "' AND MONTH(" + tableName + "."
								+ columnName + ") = MONTH(GETDATE()) AND DAY("
								+ tableName + "." + columnName
								+ ") > DAY(GETDATE()))) ");
			} else if (condition.equals(">=")) {
				// A year difference above age means the person is at least that old. A difference
				// equal to age matches only once this year's birthday has passed.
				sqlStr
				// 实际年龄大于等于传入参数<年龄>
						.append(" (DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + ">" + " '" + age
								+ "' OR ")
						// 或者实际年龄正好等于传入年龄且出生月份小于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") < MONTH(GETDATE())) OR ")
						// 或者实际年龄正好等于传入年龄且出生月份和当前月份一致且日期小于等于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") = MONTH(GETDATE()) AND DAY(" + tableName
								+ "." + columnName + ") <= DAY(GETDATE()))) ");
			} else if (condition.equals("<")) {
				// Year differences below age always match. A difference equal to age also matches
				// while this year's birthday is still ahead, because the real age is then age
				// minus one.
				sqlStr
				// 实际年龄小于传入参数<年龄>
						.append(" (DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "<" + " '" + age
								+ "' OR ")
						// 或者实际年龄正好等于传入年龄且出生月份大于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") > MONTH(GETDATE())) OR ")
						// 或者实际年龄正好等于传入年龄且出生月份和当前月份一致且日期大于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") = MONTH(GETDATE()) AND DAY(" + tableName
								+ "." + columnName + ") > DAY(GETDATE()))) ");
			} else if (condition.equals(">")) {
				// Compares the year difference minus one. A difference of age+2 or more always
				// matches, and age+1 matches only once the birthday has passed this year.
				sqlStr
				// 实际年龄大于传入参数<年龄>
						.append(" (DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + ">" + " '" + age
								+ "' OR ")
						// 或者年份差减一等于传入年龄且出生月份小于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") < MONTH(GETDATE())) OR ")
						// 或者年份差减一等于传入年龄且出生月份和当前月份一致且日期小于等于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") = MONTH(GETDATE()) AND DAY(" + tableName
								+ "." + columnName + ") <= DAY(GETDATE()))) ");
			} else if (condition.equals("=")) {
				// Matches the exact age in two ways: a year difference equal to age with the
				// birthday already reached, or a difference of age+1 with the birthday still
				// ahead.
				sqlStr
				// 实际年龄等于传入参数<年龄>且出生月份小于当前月份
						.append(" ((DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") < MONTH(GETDATE())) OR ")
						// 或者实际年龄等于传入参数<年龄>且出生月份等于当前月份 且日期小于等于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") = MONTH(GETDATE()) AND DAY(" + tableName
								+ "." + columnName + ") <= DAY(GETDATE())) OR ")
						// 或者实际年龄+1等于传入参数<年龄>且出生月份大于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '"
								+ age + "' AND MONTH(" + tableName + "."
								+ columnName + ") > MONTH(GETDATE())) OR ")
						// 或者实际年龄+1等于传入参数<年龄>且出生月份等于当前月份
						// 且日期大于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '"
								+ age + "' AND MONTH(" + tableName + "."
								+ columnName + ") = MONTH(GETDATE()) AND DAY("
								+ tableName + "." + columnName
								+ ") > DAY(GETDATE()))) ");
			} else if (condition.equals("<>")) {
				// Matches any age except the given one: differences below age or above age+1, a
				// difference of age with the birthday ahead (real age-1), or age+1 with the
				// birthday passed (real age+1).
				sqlStr
				// 年份差小于传入参数<年龄>或年份差减一大于传入参数<年龄>
						.append(" ((DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "<" + " '" + age
								+ "' OR DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + ">" + " '"
								+ age + "') OR ")
						// 或者年份差等于传入参数<年龄>且出生月份大于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") > MONTH(GETDATE())) OR ")

						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())" + "=" + " '" + age
								+ "' AND MONTH(" + tableName + "." + columnName
								+ ") = MONTH(GETDATE()) AND DAY(" + tableName
								+ "." + columnName + ") > DAY(GETDATE())) OR ")
						// 或者实际年龄+1等于传入参数<年龄>且出生月份小于当前月份
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '"
								+ age + "' AND MONTH(" + tableName + "."
								+ columnName + ") < MONTH(GETDATE())) OR ")
						// 或者实际年龄+1等于传入参数<年龄>且出生月份等于当前月份
						// 且日期小于等于当前日期
						.append("(DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE())-1" + "=" + " '"
								+ age + "' AND MONTH(" + tableName + "."
								+ columnName + ") = MONTH(GETDATE()) AND DAY("
								+ tableName + "." + columnName
								+ ") <= DAY(GETDATE()))) ");
			} else {
				// Any other condition string falls back to plain year-difference equality, with no
				// month or day adjustment.
				sqlStr
				// 年份差等于传入参数<年龄>
						.append(" (DATEDIFF(yyyy," + tableName + "."
								+ columnName + ",GETDATE()) " + "="
								+ " '" + age + "' )");
			}
		}
		return sqlStr;
	}
}
