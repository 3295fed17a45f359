/*
 * Shared helpers for the certification module: resource ids looked up by name, main-thread toasts,
 * date strings, the day's play allowance, a package flag read from the assets, and JSON POSTs to
 * the server, including the current user's money and time. DayType, dialogTag and the cached
 * package flag are static state shared across the process.
 */
package com.obtalor.certification.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.log.Clog;
import com.support.utils.Support;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Utils {

	// 当天可玩时长 分钟：工作日 90，周末 180
	public static int DayType = 90;

	/**
	 * Only stored and returned by the tag accessors; starts as "0".
	 */
	private static String dialogTag = "0";

	/**
	 * Null until read; stays null while no activity is available, so the asset is read on a later
	 * call.
	 */
	private static Boolean isBHPackage = null;

	public static int getId(Context context, String name) {
		// getIdentifier returns 0 when no resource has that name, so findViewById with it gives
		// null.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getLayout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	/**
	 * Each character is one of 36 lowercase letters and digits; a length of 0 gives an empty
	 * string.
	 */
	public static String getRandomString(int length) {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(base.charAt(random.nextInt(base.length())));
		}
		return sb.toString();
	}

	/** Shows the toast on the UI thread, so worker threads may call it. */
	public static void showToast(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressLint("SimpleDateFormat")
	public static String getdate() {
		// Each call builds its own SimpleDateFormat, because that class must not be shared between
		// threads; the local time zone is used.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getHourMinute() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static String gettime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** True when nowTime lies between startTime and endTime, both ends included. */
	public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
		return !nowTime.before(startTime) && !nowTime.after(endTime);
	}

	/** Saturday and Sunday allow the holiday time, other days the workday time. */
	public static void getHolidaydata() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Only the weekday decides; the 90 or 180 minutes are written to the shared DayType.
		DayType = (day == Calendar.SATURDAY || day == Calendar.SUNDAY) ? 180 : 90;
		Clog.i("DayType=" + DayType);
	}

	/** Read once from the asset cha.chg (is_bh_package=1 for a version-number package). */
	public static boolean isBHPackage() {
		if (isBHPackage == null) {
			Context context = CertifiactionConfig.getActivity();
			// Returns false without caching, so a later call that has an activity still reads the
			// asset.
			if (context == null) {
				return false;
			}
			// A missing asset or key gives "0", so only a value of exactly 1 after trimming marks
			// the package.
			isBHPackage = "1".equals(FAProperty.getProperty(context, "cha.chg").getProperty("is_bh_package", "0").trim());
		}
		return isBHPackage;
	}

	public static void setDialogTag(String tag) {
		dialogTag = tag;
	}

	public static String getDialogTag() {
		return dialogTag;
	}

	/** Posts the map as JSON and returns the answer, "" on failure. */
	public static String uploadParams(String url, HashMap<String, String> params) {
		JSONObject json = new JSONObject();
		try {
			// A null map posts an empty JSON object; if a put fails, the entries already copied
			// are still sent.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Clog.i("upload " + url + " " + json);
		return Support.post2(url, json);
	}

	/** Posts for the current user of a version-number package. */
	public static String uploadBHPackage(String url, HashMap<String, String> params) {
		HashMap<String, String> info = params == null ? new HashMap<String, String>() : params;
		// The caller's own map is changed: account is added to it, replacing any value it held.
		info.put("account", CertificationInfo.Instance.username);
		return uploadParams(url, info);
	}

	private static JSONObject getMoneyAndTime() {
		try {
			JSONObject ret = new JSONObject(uploadBHPackage(UrlConfig.URL_GET_MONEYANDTIME, null));
			JSONObject data = ret.optJSONObject("data");
			// A failure, a status other than 1 or a missing data object yields an empty object, so
			// the getters below read 0.
			if (ret.optInt("status", 0) == 1 && data != null) {
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	/** Minutes the server holds for the current user today. */
	public static int getBHTimeLengh() {
		// Each getter sends its own request, so reading both time and money costs two round trips.
		return getMoneyAndTime().optInt("time", 0);
	}

	/** Money the server holds for the current user this month, in whole yuan. */
	public static String getBHMoney() {
		return String.valueOf(getMoneyAndTime().optInt("money", 0));
	}

	public static String uploadCerdata(HashMap<String, String> info) {
		return uploadParams(com.obtalor.PaymentSdkV2.constants.UrlConfig.URL_GET_SFCARD, info);
	}
}
