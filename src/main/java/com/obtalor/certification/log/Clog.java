/*
 * Static logging front end that sends messages under one fixed tag through Support, gated by a
 * switch that starts on. w, d and v use the same info printer as i, e uses the error printer, and
 * printStackTrace and println write to standard output.
 */
package com.obtalor.certification.log;

import com.support.utils.Support;

public class Clog {

	private static String tag = "Payment";
	
	//打开日志
	private static boolean openLog = true;
	
	/**
	 * Only ever sets the switch to true; nothing in this class turns logging off.
	 */
	public static void openLogging()
	{
		openLog = true;
	}
	
	public static void i(String msg) {
		if (openLog) {
			Support.printI(tag, msg);
		}
	}

	public static void e(String msg) {
		if (openLog) {
			Support.printE(tag, msg);
		}
	}

	public static void w(String msg) {
		if (openLog) {
			Support.printI(tag, msg);
		}
	}

	public static void d(String msg) {
		if (openLog) {
			Support.printI(tag, msg);
		}
	}

	public static void v(String msg) {
		if (openLog) {
			Support.printI(tag, msg);
		}
	}

	public static void printStackTrace(Exception ex) {
		if (openLog) {
			ex.printStackTrace();
		}
	}

	public static void println(String str) {
		if (openLog) {
			System.out.println(str);
		}
	}
	
}
