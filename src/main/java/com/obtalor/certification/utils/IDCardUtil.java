/*
 * Validates an ID number step by step and returns the first failing reason: length, digits, birth
 * date, then, for 18 characters only, the weighted check code.
 */
package com.obtalor.certification.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks a mainland ID number: 15 or 18 characters, a real birth date, and the 18th check code. */
public class IDCardUtil {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/** Returns "yes" for a valid number, otherwise the reason. */
	public static String IDCardValidate(String id) {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		String digits = id.length() == 18 ? id.substring(0, 17) : id;
		if (!digits.matches("\\d+")) {
			return "身份证号码除最后一位外都应为数字";
		}
		// A 15-character number holds a two-digit year, so 850312 becomes 19850312; the
		// 18-character form holds the full date.
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			// Strict parsing rejects dates such as 19990230 instead of rolling them into March.
			format.setLenient(false);
			Date date = format.parse(birth);
			if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// The 18th character may be a lowercase x; a weighted sum of 23 gives 23 % 11 = 1,
			// which requires CHECK_CODES.charAt(1), '0'.
			if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "yes";
	}
}
