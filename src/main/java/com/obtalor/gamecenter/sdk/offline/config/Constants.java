/*
 * Holds SDK-wide constants and some mutable static settings: SharedPreferences file names and
 * keys, names of bundled zip files and pages, and relative storage paths under a root built from
 * the app's package name. The static initializer works out the package name when the class loads,
 * first from Global.gameContext and then from Unity's current activity, so the class must not be
 * touched before one of these exists. The path getters build the same layout later from the SdkAPI
 * context and cache the prefix.
 */
package com.obtalor.gamecenter.sdk.offline.config;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class Constants {
	/**
	 * Meant to be set to JAVA_DEVELOPER or UNITY_DEVELOPER.
	 */
	public static int curDeveloperType;
	public static final int JAVA_DEVELOPER = 0;
	public static final int UNITY_DEVELOPER = 1;
	
	public static final String PKG_NAME;
	
	private static final String PATH_ROOT;
	private static final String PATH_APP;
	public static final String PATH_APP_ICON;
	public static final String PATH_WEB_PAGE;
	public static final String PATH_AD_PIC;
	
	private static final String PATH_BASE;
	public static final String PATH_DOWNLOAD;
	public static final String PATH_SYS_AVATAR;
	public static final String PATH_CUSTOMER_AVATAR;
	public static final String PATH_CONFIG;
	
	public static final String ZIP_LOAD_ERROR = "error.zip";
	public static final String ZIP_AWARD_DEFAULT = "award.zip";
	public static final String URL_LOAD_ERROR = "error/error.html";
	public static final String URL_AWARD_DEFAULT_PAGE = "award/shiwu.html";
	
	private static final String ICON = "icon/";
	
	public static final String RECORD_SUFFIX = ".rd";
	
	public static final String SP_KEY_LAST_LOGIN_USERNAME = "spllu";                                          	//指定上次登录的平台账号
	public static final String SP_VARIABLE = "spv";
	
	public static final String SP_LOGIN_RECORD = "splr";
	
	/**
	 * Cached prefixes for getAppDir and getUserDir; the empty string means the prefix has not been
	 * built yet.
	 */
	private static String mRootPath = "";
	private static String mBasePath = "";
	
	public static final String SP_MAIL_FILE = "mail_file";
	public static final String SP_MAIL_KEY = "mail";
	public static final String SP_DELETE_MAIL_ID_KEY = "delete_mail_id";
	
	public static final String INIT_AD_FILE = "init_ad_file";
	public static final String INIT_AD_KEY = "init_ad";
	
	public static final String ACTIVITY_AD_FILE = "activity_ad_file";
	public static final String ACTIVITY_AD_KEY = "activity_ad";
	public static final String ACTIVITY_AD_DISCOUNT_KEY = "activity_ad_discount_key";
	
	/**
	 * File and keys read and written by PlaneBiz.getLoginType.
	 */
	public static final String LOGIN_TYPE_FILE = "login_type_file";
	public static final String LOGIN_APPID_KEY = "login_appid_key";
	public static final String LOGIN_VERSIONCODE_KEY = "login_versioncode_key";
	public static final String LOGIN_CHANNELID_KEY = "login_channelid_key";
	
	public static final String USER_SEX_FILE = "user_sex_file";
	public static final String USER_SEX_KEY = "user_sex";
	
	public static int api = 2;
	
	public static int curPosition = -1;
	public static HashMap<Integer,Integer> positionMap = null;
	
	public static boolean isNeedFrame = true;
	public static String logInitJson = "";
	public static int[] arrLogInit = null; 
	static {
		String packageName;
		try {
			// If gameContext is null, this throws and the Unity activity is used instead; if that
			// also fails, the exception leaves the static initializer and the class cannot be
			// loaded (ExceptionInInitializerError).
			packageName = Global.gameContext.getPackageName();
		} catch (Exception e) {
			packageName = UnityPlayer.currentActivity.getPackageName();
		}
		PKG_NAME = packageName;
		
		// Paths are relative, with no leading slash. Example: package "p.q" gives PATH_APP_ICON
		// ".joym/p.q/app/icon/" and PATH_CONFIG ".joym/p.q/users/configs/".
		PATH_ROOT = ".joym/" + PKG_NAME;
		PATH_APP = PATH_ROOT + "/app/";
		PATH_APP_ICON = PATH_APP + "icon/";
		PATH_WEB_PAGE = PATH_APP + "webPage/";
		PATH_AD_PIC = PATH_APP + "pic/";
		
		PATH_BASE = PATH_ROOT + "/users/";
		PATH_DOWNLOAD = PATH_BASE + "download/";
		PATH_SYS_AVATAR = PATH_BASE + "avatar/";
		PATH_CUSTOMER_AVATAR = PATH_BASE + "customer/";
		PATH_CONFIG = PATH_BASE + "configs/";
	}
	
	/**
	 * Builds the same app prefix as PATH_APP, but from the SdkAPI context on the first call only;
	 * later calls reuse mRootPath even if the context changes.
	 */
	private static String getAppDir(String dir) {
		if (TextUtils.isEmpty(mRootPath)) {
			mRootPath = ".joym/" + SdkAPI.getContext().getPackageName() + "/app/";
		}
		return mRootPath + dir;
	}
	
	/**
	 * Same caching as getAppDir, for the users prefix kept in mBasePath.
	 */
	private static String getUserDir(String dir) {
		if (TextUtils.isEmpty(mBasePath)) {
			mBasePath = ".joym/" + SdkAPI.getContext().getPackageName() + "/users/";
		}
		return mBasePath + dir;
	}
	
	public static String getIconPath() {
		return getAppDir(ICON);
	}
	
	public static String getWebPagePath() {
		return getAppDir("webPage/");
	}
	
	/**
	 * The records folder has only this getter, no static path constant.
	 */
	public static String getRecordPath() {
		return getUserDir("records/");
	}
	
	public static String getDownloadPath() {
		return getUserDir("download/");
	}
}
