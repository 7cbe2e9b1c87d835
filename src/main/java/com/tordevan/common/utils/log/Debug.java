package com.tordevan.common.utils.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Debug output to standard output with a "[Debug:]" prefix, in the manner of Log.
 */
public class Debug {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private Debug() {
	}

	/**
	 * 输出调试信息
	 * 
	 * @param info
	 *            调试信息
	 */
	static public void Println(String info) {
		System.out.println("[Debug:]" + info);
	}

	/**
	 * 输出调试信息
	 * 
	 * @param info
	 *            调试信息
	 * @param withTime
	 *            为true时在信息前加上当前时间(yyyy-MM-dd HH:mm:ss)
	 */
	static public void Println(String info, boolean withTime) {
		if (withTime) {
			// A new formatter per call avoids sharing a SimpleDateFormat between threads.
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			System.out.println("[Debug:][" + now + "]" + info);
		} else {
			Println(info);
		}
	}

	/**
	 * 输出调用本方法的方法，以及调用该方法的类、方法和行号。
	 * 在异常处理中调用，可以看出出错的方法是被谁调用的。
	 */
	static public void printCallerClass() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// stack[0] is this method, stack[1] the method that called it, stack[2] that method's
		// caller.
		if (stack.length < 2) {
			// A JVM may leave frames out of the trace. With fewer than two, nothing is printed.
			return;
		}
		StackTraceElement current = stack[1];
		String caller = stack.length > 2 ? stack[2].toString() : "(unknown)";
		System.out.println("[Debug:]" + current.getClassName() + "." + current.getMethodName()
				+ " called by " + caller);
	}
}
