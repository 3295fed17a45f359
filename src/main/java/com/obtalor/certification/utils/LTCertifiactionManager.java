/*
 * Stores certification state in the private preferences file IDCardUtil_file and, at login,
 * decides whether to report the user as certified, let them play as a guest, or show a login
 * dialog. Status, birthday and age are each written under several keys: a bare key, the given user
 * name, CertifiactionAPI.muserId and CertificationInfo's user name, so lookups by any of these
 * find them. doLTCertifiactionLogic reads the stored keys first, and only when they do not settle
 * the case does it ask CertificationHelper online or open a dialog. Results go to an Action4 as
 * (certified, guest, account, age), with the second flag true on the guest, cancel and
 * online-guest paths. Utils.setDialogTag is set to "1" when a dialog is shown and back to "0" in
 * its callbacks.
 */
package com.obtalor.certification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.CertificationHelper;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.LTloginDialog;
import com.obtalor.certification.dialog.QuickLoginTipDialog;
import com.obtalor.certification.dialog.QuickloginDialog;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.log.Clog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LTCertifiactionManager {
	/**
	 * Each accessor opens the same file on every call; apply queues the write, so it may not be on
	 * disk when set returns, though reads in this process see it.
	 */
	private static void set(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	private static void set(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).apply();
	}

	private static String get(Context context, String key, String defVal) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		return sp.getString(key, defVal);
	}

	private static int get(Context context, String key, int defVal) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		return sp.getInt(key, defVal);
	}

	public static void setsfCard(Context context, String username, String sfcard) {
		set(context, "sfcard_" + username, sfcard);
	}

	/**
	 * Returns "" when no id was stored for this user.
	 */
	public static String getsfCard(Context context, String username) {
		return get(context, "sfcard_" + username, "");
	}

	public static void setLastLoginUser(Context context, String username) {
		set(context, "last_login_user", username);
	}

	public static String getLastLoginUser(Context context) {
		return get(context, "last_login_user", "");
	}

	public static void setIsCurrentQuickReg(Context context, boolean quickReg) {
		set(context, "last_login_user_quick", quickReg ? "1" : "0");
	}

	/**
	 * Stored as the strings "1" or "0"; anything other than "1", including a missing value, reads
	 * as false.
	 */
	public static boolean getIsCurrentQuickReg(Context context) {
		return "1".equals(get(context, "last_login_user_quick", "0"));
	}

    /**
     * Using "" reads the bare key "certifiaction_status", which both status setters write whatever
     * the user name.
     */
    public static boolean checkLocalCertifiaction(Context context) {
		return checkLocalCertifiaction(context, "");
	}

	/**
	 * A missing key reads as 0, so an unknown user counts as not certified.
	 */
	public static boolean checkLocalCertifiaction(Context context, String username) {
		return get(context, "certifiaction_status" + username, 0) == 1;
	}

	/**
	 * Set after the online status query has answered for this name, so doLTCertifiactionLogic
	 * queries each account only once.
	 */
	private static boolean isAlreadyCheckedCertifiaction(Context context, String userName) {
		return get(context, "certifiaction_check_flag_" + userName, 0) == 1;
	}

	private static void setAlreadyCheckedCertifiaction(Context context, String userName) {
		set(context, "certifiaction_check_flag_" + userName, 1);
	}

	/**
	 * Writes the status under four keys and parses the id even when status is false. It writes no
	 * age keys, so a nonzero age saved earlier by setLocalCertifiactionStatusWithBirthday still
	 * wins in getAge over the birthday stored here.
	 */
	public static void setLocalCertifiactionStatus(Context context, boolean status, String userName, String idcard) {
		set(context, "certifiaction_status", status ? 1 : 0);
		set(context, "certifiaction_status" + userName, status ? 1 : 0);
		set(context, "certifiaction_status" + CertifiactionAPI.muserId, status ? 1 : 0);
		set(context, "certifiaction_status" + CertificationInfo.Instance.username, status ? 1 : 0);
		set(context, "certifiaction_username", userName);

		String strYear;
		String strMonth;
		String strDay;
		// A 15-character id takes the birth date "yyMMdd" from characters 6 to 11, in the 1900s,
		// and any other length "yyyyMMdd" from 6 to 13. A null id, or an id of another length
		// shorter than 14, throws.
		if (idcard.length() == 15) {
			strYear = "19" + idcard.substring(6, 8);
			strMonth = idcard.substring(8, 10);
			strDay = idcard.substring(10, 12);
		} else {
			strYear = idcard.substring(6, 10);
			strMonth = idcard.substring(10, 12);
			strDay = idcard.substring(12, 14);
		}

		set(context, "user_birthday", strYear + strMonth + strDay);
		set(context, userName + "user_birthday", strYear + strMonth + strDay);
		set(context, CertifiactionAPI.muserId + "user_birthday", strYear + strMonth + strDay);
		set(context, CertificationInfo.Instance.username + "user_birthday",
				strYear + strMonth + strDay);
		Clog.i("setLocalCertifiactionStatus=>" + userName + ", " + CertifiactionAPI.muserId);
    }

	/**
	 * Stores status, the given birthday and age, each under the same four kinds of key. getAge's
	 * fallback parse needs the birthday to be in yyyyMMdd form.
	 */
	public static void setLocalCertifiactionStatusWithBirthday(Context context, boolean status, String userName, String birthday, int age) {
		set(context, "certifiaction_status", status ? 1 : 0);
		set(context, "certifiaction_status" + userName, status ? 1 : 0);
		set(context, "certifiaction_status" + CertifiactionAPI.muserId, status ? 1 : 0);
		set(context, "certifiaction_status" + CertificationInfo.Instance.username, status ? 1 : 0);
		set(context, "certifiaction_username", userName);


		Clog.i("user_birthday=" + birthday);
		set(context, "user_birthday", birthday);
		set(context, userName + "user_birthday", birthday);
		set(context, CertifiactionAPI.muserId + "user_birthday", birthday);
		set(context, CertificationInfo.Instance.username + "user_birthday", birthday);


		set(context, "age", age);
		set(context, userName + "age", age);
		set(context, CertifiactionAPI.muserId + "age", age);
		set(context, CertificationInfo.Instance.username + "age", age);

        Clog.i("setLocalCertifiactionStatusWithBirthday=>" + userName + ", " + CertifiactionAPI.muserId);
	}

	public static int getAge(Context context) {
		return getAge(context, "");
	}

	/**
	 * A stored nonzero age is returned directly; 0 means unset and triggers the birthday parse. An
	 * empty or unparsable birthday is caught, and the method returns 0.
	 */
	public static int getAge(Context context, String username) {
		int age = get(context, username + "age", 0);
		if (age == 0) {
			final String dateStr = get(context, username + "user_birthday", "");
			Clog.i("dateStr=" + dateStr);
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls
				// over into a later date instead of failing.
				Date date = new SimpleDateFormat("yyyyMMdd").parse(dateStr);
				Calendar birth = Calendar.getInstance();
				birth.setTime(date);
				Calendar c = Calendar.getInstance();
				// Subtracting one less than the birth day, then the birth month and year, from today
				// leaves the completed years in YEAR, with both months counting from 0. For example,
				// someone born on day 20 of month 5 and checked on day 10 of month 3 rolls back one
				// extra year; checked on day 20 of month 5 it does not.
				c.add(Calendar.DAY_OF_MONTH, 1 - birth.get(Calendar.DAY_OF_MONTH));
				c.add(Calendar.MONTH, -birth.get(Calendar.MONTH));
				c.add(Calendar.YEAR, -birth.get(Calendar.YEAR));
				age = c.get(Calendar.YEAR);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return age;
	}

	/**
	 * Takes the year difference and subtracts one when the current month is earlier, or the month
	 * is the same and the day is earlier. Example: born month index 5 day 20 and checked on month
	 * 5 day 10 gives one less; checked in month 6, no subtraction.
	 */
	public static int getAge(Date birthDay) {// 将要计算的日期传递此方法中
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		System.out.println("age:" + age);
		return age;
	}

	/**
	 * Returns the user name last passed to either status setter, or "" if none.
	 */
	public static String getCertifiactionName(Context context) {
		return get(context, "certifiaction_username", "");
	}

	// 根据本地/在线实名状态决定直接回调或弹出登录实名界面
	public static void doLTCertifiactionLogic(final Activity activity, boolean autoLogin, final Action4<Boolean, Boolean, String, Integer> callback) {
		final String lastAccount = getLastLoginUser(activity);
		Clog.i("lastAccount=" + lastAccount + ", " + CertifiactionConfig.is_online + ", " + CertifiactionConfig.is_onlineguest);

		// Offline mode with the bare status key set reports certified with the bare-key age, and
		// shows no UI.
		if (!CertifiactionConfig.is_online && checkLocalCertifiaction(activity)) {
			Clog.i("getAge=" + getAge(activity));
			if (null != callback) {
				callback.onResult(true, false, lastAccount, getAge(activity));
			}
		} else if (CertifiactionConfig.is_online) {
			// Online mode checks the status key for the last account only, not the bare key.
			if (checkLocalCertifiaction(activity, lastAccount)) {
				Clog.i("checkLocalCertifiaction true");
				if (null != callback) {
					callback.onResult(true, false, lastAccount, getAge(activity, lastAccount));
				}
			} else {
				if (CertifiactionConfig.is_onlineguest) {
					Clog.i("checkLocalCertifiaction is_onlineguest 不需要实名");
					if (null != callback) {
						callback.onResult(false, true, "", 0);
					}
					return;
				}
				// Once this account was queried online, it is reported uncertified without asking
				// again.
				boolean check_flag = isAlreadyCheckedCertifiaction(activity, lastAccount);
				if (check_flag) {
					if (null != callback) {
						callback.onResult(false, false, lastAccount, 0);
					}
					return;
				}
				// The flag is set before forwarding the answer, so later logins for this account
				// take the branch above.
				CertificationHelper.checkCertificationAccountStatus(activity, lastAccount, new Action2<Boolean, Integer>() {
					@Override
					public void onResult(Boolean certified, Integer age) {
						setAlreadyCheckedCertifiaction(activity, lastAccount);
						if (null != callback) {
							callback.onResult(certified, false, lastAccount, age);
						}
					}
				});
			}
		} else {
			// Offline and not certified: with auto-login and a remembered account, that account is
			// reported uncertified without showing UI.
			if (autoLogin && !TextUtils.isEmpty(lastAccount)) {
				if (null != callback) {
					callback.onResult(false, false, lastAccount, 0);
				}
			} else {
				// With phone binding closed, the app user id is reported as the account instead of
				// opening the login dialog.
				if(CertifiactionConfig.isClosePhoneBind()){
					if (null != callback) {
						callback.onResult(false, false, CertifiactionAPI.muserId, 0);
					}
				}else{
					showCertifiactionUI(activity, callback);
				}
			}
		}

	}

	/**
	 * Reports the userId captured on entry, not the account that the dialog returns. A failed or
	 * dismissed registration is reported as a guest.
	 */
	static void showQuickRegUI(final Activity activity, final Action4<Boolean, Boolean, String, Integer> callback) {
		final String userId = CertifiactionAPI.muserId;
		Utils.setDialogTag("1");
		final QuickloginDialog loginDialog = new QuickloginDialog(activity, userId, new Action2<Boolean, String>() {
			@Override
			public void onResult(Boolean success, final String account) {
				Utils.setDialogTag("0");
				if (success) {
					setIsCurrentQuickReg(activity, true);
					CertificationHelper.checkCertificationAccountStatus(activity, account, new Action2<Boolean, Integer>() {
						@Override
						public void onResult(final Boolean certified, Integer age) {
							if (null != callback) {
								callback.onResult(certified, false, userId, age);
							}
						}
					});
				} else {
					if (null != callback) {
						callback.onResult(false, true, "", 0);
					}
				}
			}
		});
		loginDialog.show();
	}

	private static void showQuickRegTipsUI(final Activity activity, final Action4<Boolean, Boolean, String, Integer> callback) {
		Utils.setDialogTag("1");
		// The flag passed is whether guest time is still unused; accepting leads to the
		// quick-registration dialog, and declining reports a guest.
		QuickLoginTipDialog quickLoginTipDialog = new QuickLoginTipDialog(activity, !PreventAddiction.isGuestUserTimeUsed(), new Action<Boolean>() {
			@Override
			public void onResult(Boolean value) {
				Utils.setDialogTag("0");
				if (value) {
					showQuickRegUI(activity, callback);
				} else {
					if (null != callback) {
						callback.onResult(false, true, "", 0);
					}
				}
			}
		});
		quickLoginTipDialog.show();
	}

	private static void showCertifiactionUI(final Activity activity, final Action4<Boolean, Boolean, String, Integer> callback) {
		Utils.setDialogTag("1");
		// onLoginSuccess and onFastReg lead to further steps; onGuest and onCancel both report a
		// guest with an empty account and age 0.
		LTloginDialog loginDialog = new LTloginDialog(activity, !PreventAddiction.isGuestUserTimeUsed(), new LTloginDialog.NEWLTloginDialogCallback() {
			@Override
			public void onLoginSuccess(final String phone) {
				Utils.setDialogTag("0");
				setIsCurrentQuickReg(activity, false);
				CertificationHelper.checkCertificationPhoneStatus(activity, phone, new Action2<Boolean, Integer>() {
					@Override
					public void onResult(Boolean certified, Integer age) {
						if (null != callback) {
							callback.onResult(certified, false, phone, age);
						}
					}
				});
			}

			@Override
			public void onGuest() {
				Utils.setDialogTag("0");
				if (null != callback) {
					callback.onResult(false, true, "", 0);
				}
			}

			@Override
			public void onFastReg() {
				Utils.setDialogTag("0");
				// showQuickRegUI sets the dialog tag back to "1" for its own dialog.
				showQuickRegUI(activity, callback);
			}

			@Override
			public void onCancel() {
				Utils.setDialogTag("0");
				if (null != callback) {
					callback.onResult(false, true, "", 0);
				}
			}
		});
		loginDialog.show();
	}
}
