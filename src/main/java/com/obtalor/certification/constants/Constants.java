/*
 * Process-wide mutable values: today's date and the two payment limits.
 */
package com.obtalor.certification.constants;

public class Constants {
	// 当前日期 yyyy-MM-dd
	public static String DATATIME = "";
	// 单次付费限额
	public static int todayLimitPrice = 0;
	// 每月付费限额
	public static int monthLimitPrice = 0;
}
