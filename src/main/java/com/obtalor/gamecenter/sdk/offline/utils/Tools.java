/*
 * Static Android helpers for a game SDK. They hash text to lowercase hex MD5, check which package
 * owns the top task or the launcher, check installed packages, and launch apps, URLs and browser
 * intents. They also unpack bundled web pages to a storage directory and load them, turn Chinese
 * text into toneless pinyin, and open a WeChat mini program. The methods keep no state, and the
 * web-page helpers share getWebPagePath, so extraction and loading use the same directory. Several
 * package helpers accept names with an "&" suffix and look up only the part before it.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Tools {
	public static final boolean hasSdCard(Context context) {
		return Utils.hasSdCard(context);
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the message, or "" when no MD5 digest can be
	 * obtained. Each char is cast to a byte, which keeps only its low eight bits.
	 */
	public static String MD5(String message) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = message.toCharArray();
		byte[] bytes = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			bytes[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Pads bytes below 16 with a leading zero so every byte yields two hex digits; for
			// example 0x0a becomes "0a" rather than "a".
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * True when the package of the top activity in the most recent task matches the package of any
	 * activity that answers the HOME/DEFAULT intent, that is, when a launcher is in front.
	 */
	public static boolean isHomeStatus(Context context) {
		PackageManager pm = context.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		ComponentName cn = runningTasks.get(0).topActivity;

		boolean isHomePackageName = false;
		for (int i = 0; i < resolveInfoList.size(); i++) {
			ActivityInfo actInfo = resolveInfoList.get(i).activityInfo;
			if (cn.getPackageName().equals(actInfo.applicationInfo.packageName)) {
				isHomePackageName = true;
				break;
			}
		}

		return isHomePackageName;
	}

	public static boolean isCurrentAppRunning(Context context) {
		return isAppRunning(context, context.getPackageName());
	}

	/**
	 * Looks up only the part before the first "&", so "com.example.game&x" checks
	 * "com.example.game". Any failure in the try, such as an unknown package or a null name, gives
	 * false.
	 */
	public static boolean isInstall(Context context, String pkgName) {
		try {
			int index = pkgName.indexOf("&");
			String key = pkgName;
			if (index != -1) {
				key = pkgName.substring(0, index);
			}
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(key, PackageManager.GET_ACTIVITIES);

			if (packageInfo != null) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Uses the same "&" trimming as isInstall: the text before the first "&", or the whole name
	 * when there is none.
	 */
	public static String getRealPackageName(String pkgName) {
		int index = pkgName.indexOf("&");
		String key = pkgName;
		if (index != -1) {
			key = pkgName.substring(0, index);
		}
		return key;
	}

	/**
	 * Compares only the package of the top activity of the most recent task, so it tells whether
	 * pkgName is in front, not whether it is alive in the background.
	 */
	public static boolean isAppRunning(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo rti = runningTasks.get(0);
		ComponentName cn = rti.topActivity;
		return cn.getPackageName().equals(pkgName);
	}

	public static boolean isGooglePlayUrl(String url) {
		if (!TextUtils.isEmpty(url)
				&& (url.trim().startsWith("market://") || url.trim().startsWith("https://"))) {
			return true;
		}
		return false;
	}

	/**
	 * An empty pkgName lets the system pick any handler; otherwise only that package may handle
	 * the URI. FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. Failures,
	 * including no handler or a null pkgName, are printed and swallowed.
	 */
	public static void startIntent(Context context, Uri uri, String pkgName) {
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!pkgName.equals("")) {
				intent.setPackage(pkgName);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void openApp(String packageName, Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		Intent LaunchIntent = pm.getLaunchIntentForPackage(packageName);
		// Does nothing when the package has no launch intent, for example when it is not
		// installed.
		if (LaunchIntent != null) {
			mContext.startActivity(LaunchIntent);
		}
	}

	public static void openApp(String packageName, Context mContext,
			Bundle bundle) {
		PackageManager pm = mContext.getPackageManager();

		Intent LaunchIntent = pm.getLaunchIntentForPackage(packageName);
		if (LaunchIntent != null) {
			// The bundle's extras are merged into the launch intent so the started app can read
			// them.
			LaunchIntent.putExtras(bundle);
			mContext.startActivity(LaunchIntent);
		}
	}

	/**
	 * 调用浏览器打开网页
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            指定打开的url地址
	 */
	public static void callWebBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		// Links whose host is play.google.com are pinned to the Play Store app, but only when that
		// app is installed; otherwise any app that can view the URL may handle it.
		if ("play.google.com".equals(Uri.parse(url).getHost()) && isInstall(context, "com.android.vending")) {
			intent.setPackage("com.android.vending");
		}
		context.startActivity(intent);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Builds the directory for unpacked web pages. When hasSdCard is true it is the external
	 * storage root plus Constants.getWebPagePath(); otherwise it is the app's
	 * /data/data/<package>/ directory plus the same relative path.
	 */
	public static String getWebPagePath(Context context) {
		String path = Constants.getWebPagePath();
		if (hasSdCard(context)) {
			path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ path;
		} else {
			path = "/data/data/" + context.getPackageName() + "/" + path;
		}
		return path;
	}

	public static void openWebPage(Context context, WebView webview,
			String assetPath, String pageName, boolean refresh) {
		String pageUrl = getWebPagePath(context) + pageName;
		File file = new File(pageUrl);
		// Extracts the whole asset archive into the web-page directory again when the requested
		// page is missing or refresh is set; otherwise the copy already on disk is loaded.
		if (!file.exists() || refresh) {
			FileUtil.unZip(context, assetPath, getWebPagePath(context));
			Log.d("debug", "unpkg " + assetPath);
		}
		webview.loadUrl("file:///" + pageUrl);
	}

	public static String getLocalUrl(Context context, String assetPath,
			String pageName, boolean refresh) {
		File file = null;
		String pageUrl = getWebPagePath(context) + pageName;
		file = new File(pageUrl);
		if (!file.exists() || refresh) {
			FileUtil.unZip(context, assetPath, getWebPagePath(context));
		}
		return "file://" + pageUrl;
	}

	/**
	 * 将汉字转成拼音
	 * 
	 * @param hanzi
	 * @return
	 */
	public static String getHanziPinYin(String hanzi) {
		String fan = "";
		Log.i("Payment", "hanzi =" + hanzi);
		if (hanzi == null || "".equals(hanzi)) {
			return fan;
		}

		// Each character takes its first pinyin reading with the tone digits stripped. Characters
		// with no reading, such as Latin letters or digits, are copied as they are.
		char[] hanziCharArray = hanzi.toCharArray();
		StringBuffer pinyinStr = new StringBuffer();
		for (int i = 0; i < hanziCharArray.length; i++) {
			String[] pinyinStrArray = PinyinHelper.toHanyuPinyinStringArray(hanziCharArray[i]);

			if (pinyinStrArray != null) {
				pinyinStr.append(pinyinStrArray[0].replaceAll("\\d", ""));
			} else {
				pinyinStr.append(hanziCharArray[i]);
			}

		}
		if (pinyinStr.length() > 0) {
			fan = pinyinStr.toString();
		}
		// Every "ing" in the result becomes "in", even across character boundaries, so "jing"
		// turns into "jin".
		return fan.replace("ing", "in");
	}

	/**
	 * Expects "appId;programId" with either an ASCII or a full-width semicolon. An empty value, or
	 * one with no separator, only shows a toast, and a missing WeChat install only writes a log
	 * line.
	 */
	public static void gotoWechatProgram(Context context, String wechatAppId) {
		if ("".equals(wechatAppId)) {
			Toast.makeText(context, "微信appid为空", Toast.LENGTH_SHORT).show();
		} else if (wechatAppId.contains("；") || wechatAppId.contains(";")) {

			if (!Utils.isAvilible(context, "com.tencent.mm")) {
				Log.i("SdkAPI", "请先安装微信");
				return;
			}

			String wxappid = "";
			String programid = "";
			// The ASCII separator is checked first, so it wins when both kinds appear. Only the
			// first two fields are used, and split with limit -1 keeps an empty field; for example
			// "wx1;" gives programid "".
			if (wechatAppId.contains(";")) {
				wxappid = wechatAppId.split(";", -1)[0];
				programid = wechatAppId.split(";", -1)[1];
			} else if (wechatAppId.contains("；")) {
				wxappid = wechatAppId.split("；", -1)[0];
				programid = wechatAppId.split("；", -1)[1];
			}
			Log.i("SdkAPI", "wxappid =" + wxappid);
			Log.i("SdkAPI", "programid =" + programid);

			try {
				// Fails with ClassNotFoundException when the WeChat SDK class cannot be loaded;
				// the catch below turns that into a toast instead of a crash.
				Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
				IWXAPI api = WXAPIFactory.createWXAPI(context, wxappid);
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				// userName carries the id that followed the separator.
				req.userName = programid;
				req.path = "";
				req.miniprogramType = 0;
				api.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "未打入微信资源", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(context, "微信appid异常", Toast.LENGTH_SHORT).show();
		}

	}

}
