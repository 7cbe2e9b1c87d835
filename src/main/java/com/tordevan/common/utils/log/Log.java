/*
 * Writes info and error messages to standard output with a bracketed level tag, plus the caller's
 * class name in the two-argument forms.
 */
package com.tordevan.common.utils.log;


public class Log {

	public Log() {
	}
	public static void main(String[] args) {
	}


	static public void info(String info){
		System.out.println("[Log Info:]" + info);
	}
        static public void info(Integer info){
          System.out.println("[Log Info:]" + info);
        }
	static public void info(String ClassName,String info){
		// For example, info("A","x") prints "[Log Info:][A]x".
		System.out.println("[Log Info:][" + ClassName + ']' + info);
	}
	static public void error(String info){
          // Errors also go to System.out, so they interleave with info lines.
          System.out.println("[Log Error:]" + info);
    }
    static public void error(String ClassName,String info){
        System.out.println("[Log Error:][" + ClassName + ']' + info);
    }
}
