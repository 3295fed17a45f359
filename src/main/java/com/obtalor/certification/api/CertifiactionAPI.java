/*
 * Runs the game's real-name certification and then applies anti-addiction play-time and spending
 * limits, keeping all state in static fields, CertifiactionConfig and CertificationInfo.Instance.
 * A login call (onLoginResult or onLoginResultForVesion) checks the user id, stores the switches
 * it was given and calls initCertification. initCertification runs doCertification on the UI
 * thread, and doCertification passes the result of CertifiactionModule.initCertificationModule on
 * to initPreventAddiction. initPreventAddiction either stops the limits for adults or starts the
 * spending and time limits for everyone else. The activity must be set through
 * CertifiactionConfig.setActivity before any method that reads getActivity is called.
 */
package com.obtalor.certification.api;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.dialog.ConfirmDialog;
import com.obtalor.certification.limit.CertificationLimit;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.GHandler;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;
import com.obtalor.certification.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONObject;

public class CertifiactionAPI {

	/**
	 * Used by CertifiactionModule: when a guest's time is used up in online mode, its onshow is
	 * called if it is non-null.
	 */
	public static ILogin mLoginImpl=null;
	/**
	 * Holds a random 8-character id until setUserId or a login call replaces it, and
	 * initCertification saves it as the last login user in online mode.
	 */
	public static String muserId=Utils.getRandomString(8);
	/**
	 * Set to true once a login call accepts a user id.
	 */
	private  static boolean isModuleInitialize =false;
	/**
	 * Defaults to true and is returned by getLoginParams. A login call overwrites it only when
	 * Utils.isBHPackage() is false.
	 */
	public static boolean isqzlogin=true;

	/**
	 * Stores the activity and calls Utils.getHolidaydata before posting the certification run to
	 * the UI thread.
	 */
	public static void initCertification(final Activity mac) {
		Clog.e("initCertificationSDk");
		CertifiactionConfig.setActivity(mac);
		Utils.getHolidaydata();
		GHandler.runUIThread(new Runnable() {
			@Override
			public void run() {
				// In online mode the current muserId is saved as the last login user and
				// certification runs with autoLogin false, while offline mode passes true.
				if(CertifiactionConfig.is_online){
					LTCertifiactionManager.setLastLoginUser(mac, muserId);
					doCertification(false);
				}else{
					doCertification(true);
				}
			}
		});
 
	}
	

	public static void setLoginImpl(ILogin Impl) {
		mLoginImpl=Impl;
	}
 
	/**
	 * The certified flag is turned into isGuest by negating it, so a false result reaches
	 * initPreventAddiction as a guest.
	 */
	public static void doCertification(boolean autoLogin) {
		CertifiactionModule.initCertificationModule(CertifiactionConfig.getActivity(),autoLogin, new Action3<Boolean, String, Integer>() {
			@Override
			public void onResult(Boolean certified, String userName, Integer age) {
				Clog.i("实名结果: " + certified + ", " + userName + ", " + age);
				initPreventAddiction(CertifiactionConfig.getActivity(), userName, !certified, age);
			}
		});
	}
	/**
	 * Overwrites the in-memory user and saves the given played time under that username. The save
	 * is stamped with Utils.getdate() as the last play time.
	 */
	public static void setCertificationInfo(String username, boolean isCertification, int age,int GametimeLenth) {
		Clog.i("setCertificationInfo: " + username + ", " + isCertification + ", " + age+","+GametimeLenth);
		LTCertifiactionManager.setLastLoginUser(CertifiactionConfig.getActivity(), username);
		CertificationInfo.Instance.username = username;
		CertificationInfo.Instance.userage = age;
		CertificationInfo.Instance.isCertification =  isCertification	;
		SharedPreferencesDataManager.savePreventPlayedTime(CertificationInfo.Instance.username, GametimeLenth);
		SharedPreferencesDataManager.savePreventLastPlayTime(CertificationInfo.Instance.username,Utils.getdate());
	}
	/**
	 * When no username is in memory, the last login user is loaded and cached into
	 * CertificationInfo before the stored played time is read.
	 */
	public static int getGametimelenth(){
		if(TextUtils.isEmpty(CertificationInfo.Instance.username)){
			CertificationInfo.Instance.username=LTCertifiactionManager.getLastLoginUser(CertifiactionConfig.getActivity());
		}
		int GametimeLenth=SharedPreferencesDataManager.getPreventPlayedTime(CertificationInfo.Instance.username);
		Clog.i("getGametimelenth ="+GametimeLenth);
		return GametimeLenth;
	}

	/**
	 * Always runs the module with autoLogin false, and any exception thrown while starting it is
	 * printed and swallowed.
	 */
	public static void showCertification(final CertificationCallback callback) {
		try {
			CertifiactionModule.initCertificationModule(CertifiactionConfig.getActivity(),false, new Action3<Boolean, String, Integer>() {

				@Override
				public void onResult(Boolean result, String userName, Integer age) {
					Clog.i("实名结果: " + result + ", " + userName + ", " + age);
					CertifiactionConfig.setActivity(CertifiactionConfig.getActivity());
					CertificationInfo.Instance.isCertification = result;
					CertificationInfo.Instance.userage = age;
					// An empty name is stored and reported as "guest", on both the success path
					// and the failure path.
					if(TextUtils.isEmpty(userName)){
						userName = "guest";
					}
					CertificationInfo.Instance.username = userName;
					Clog.i("当前账号返回的年龄："+CertificationInfo.Instance.userage);
					Clog.i("当前账号返回的用户名："+CertificationInfo.Instance.username);
					
					// For example, result true, age 20 and name "" give OnSuccess with
					// {"age":20,"username":"guest"}, while result false calls onFail(null).
					if (result) {
						try {
							JSONObject param = new JSONObject();
							param.put("age", age);
							param.put("username", userName);
							callback.OnSuccess(param);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						callback.onFail(null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * isGuest is stored as the inverse of isCertification, so guests and uncertified users are
	 * treated alike from here on.
	 */
	public static void initPreventAddiction(Activity act, String userName, boolean isGuest, int age) {
		CertifiactionConfig.setActivity(act);
		if (isGuest) {
			CertificationInfo.Instance.isCertification = false;
		} else {
			CertificationInfo.Instance.isCertification = true;
		}
		CertificationInfo.Instance.userage = age;
		if(TextUtils.isEmpty(userName)){
			userName = "guest";
		}
		CertificationInfo.Instance.username = userName;
		Clog.i("当前账号返回的年龄："+CertificationInfo.Instance.userage);
		Clog.i("当前账号返回的用户名："+CertificationInfo.Instance.username);
		// Only certified users of a package where Utils.isBHPackage() is true are reported to the
		// Unity object "SDKLINK". Their sfcard comes from memory, or from LTCertifiactionManager's
		// value for the username when memory is empty.
		if (Utils.isBHPackage()&&CertificationInfo.Instance.isCertification) {
			Clog.i("版号包发送状态到游戏");
			try {
				JSONObject mjson = new JSONObject();
				mjson.put("username", CertificationInfo.Instance.username);
				mjson.put("age", CertificationInfo.Instance.userage);

				if (TextUtils.isEmpty(CertificationInfo.Instance.sfcard)) {
					mjson.put("sfcard", LTCertifiactionManager.getsfCard(act, CertificationInfo.Instance.username));
				}else{
					mjson.put("sfcard", CertificationInfo.Instance.sfcard);
				}
				UnityPlayer.UnitySendMessage("SDKLINK", "CertificatioinCallback", mjson.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The age alone picks the branch. Age 18 stops the limits, while age 17 or a guest's age
		// of 0 starts them.
		if (age >= 18) {
			PreventAddiction.stop();
		} else {

			// The instance returned here is discarded, and the call is made before the static
			// spending limit is loaded for the stored age.
			CertificationLimit.getInstance(CertifiactionConfig.getActivity());
			CertificationLimit.getbillingLimitPrice(CertificationInfo.Instance.userage);

			PreventAddictionModule.initPreventAddiction(userName, isGuest, age);
		}
	}

	public static void setUserId(String userId){
		muserId=userId;
	}
	/**
	 * is_online decides in initCertification whether the last login user is saved and whether
	 * autoLogin is false.
	 */
	public static void setonlineModel(boolean is_online,boolean is_onlineguest){
		CertifiactionConfig.is_online=is_online;
		CertifiactionConfig.is_onlineguest=is_onlineguest;
	}
	public static void setCertifiactionBindDeviceFirst(){
		CertifiactionConfig.is_bind_device_first=true;
	}
	public static void setServerParms(boolean open_prevent_addication,boolean showcolsebutton){
	};
	public static void setPreventAddicationParms(String jsonstring){
		CertifiactionConfig.AnalyticParms(jsonstring);
	}
	public static boolean getLoginParams(){
		return isqzlogin;
	};
	/**
	 * Saves the id as the last login user and then logs in with every switch on, no
	 * local-certification bypass and no callback.
	 */
	public static void onLoginResultForVesion(final Activity act,final String userId) {
		
		muserId=userId;
		LTCertifiactionManager.setLastLoginUser(act, muserId);
		onLoginResult(act, false, userId, true, true, true, true, null);
	}
	/**
	 * An empty userId is accepted only when doNotCheckNetAfterAlreadyCertifiaction is true and a
	 * local certification exists. Otherwise a retry dialog is shown, and confirming it calls
	 * callback(true) so the caller can log in again.
	 */
	public static void onLoginResult(final Activity act,
			final  boolean doNotCheckNetAfterAlreadyCertifiaction, final String userId,final boolean openPreventAddiction,
			final boolean showcolsebutton,final boolean closePhonelogin,final boolean qzlogin,final Action<Boolean> callback
			) {
		CertifiactionConfig.setActivity(act);
		// Because of the short-circuit &&, the local certification check runs only when the flag
		// is true.
		boolean ignoreUserIdCheck = doNotCheckNetAfterAlreadyCertifiaction && LTCertifiactionManager.checkLocalCertifiaction(act);
		if (TextUtils.isEmpty(userId) && !ignoreUserIdCheck) {
			GHandler.runUIThread(new Runnable() {
				@Override
				public void run() {
					// The dialog tag is "1" while the dialog is open and goes back to "0" once it
					// is answered.
					Utils.setDialogTag("1");
					ConfirmDialog dialog = new ConfirmDialog(act, "提 示", "您的网络状况较差，请检查网络后重试", "重新尝试", false,
							new Action<Boolean>() {
								@Override
								public void onResult(Boolean value) {
									if (value && callback != null) {
										callback.onResult(true);
									}
									Utils.setDialogTag("0");
								}
							});
					dialog.show();
				}
			});
		} else {
			isModuleInitialize = true;
			
			setUserId(userId);
			// Outside a package where Utils.isBHPackage() is true, the switches are applied and
			// guest time is fixed at 60. Inside such a package, the earlier switches are kept and
			// phone binding is always closed.
			if(!Utils.isBHPackage()){
			isqzlogin=qzlogin;
			CertifiactionConfig.showcolsebutton =showcolsebutton	;
			CertifiactionConfig.OPEN_PREVENT_ADDICATION = openPreventAddiction;
			CertifiactionConfig.GUEST_GAME_TIME_LIMIT=60;
			Clog.i("开关控制参数 isqzlogin="+isqzlogin+"_showcolsebutton="+CertifiactionConfig.showcolsebutton+
					"_opem_prevevt_addication="+CertifiactionConfig.OPEN_PREVENT_ADDICATION
					+"_guesttime="+CertifiactionConfig.GUEST_GAME_TIME_LIMIT
					); 
			CertifiactionConfig.setClosePhoneBind(closePhonelogin);
			}else{
				CertifiactionConfig.setClosePhoneBind(true);
			}
			initCertification(act);
		}

	}
 

	/**
	 * Works like the overload above, except that the caller's guestTime becomes
	 * GUEST_GAME_TIME_LIMIT in place of the fixed 60.
	 */
	public static void onLoginResult(final Activity act,
			final  boolean doNotCheckNetAfterAlreadyCertifiaction, final String userId, final int guestTime,final boolean openPreventAddiction,
			final boolean showcolsebutton,final boolean closePhonelogin,final boolean qzlogin,final Action<Boolean> callback
			) {
		CertifiactionConfig.setActivity(act);
		boolean ignoreUserIdCheck = doNotCheckNetAfterAlreadyCertifiaction && LTCertifiactionManager.checkLocalCertifiaction(act);
		if (TextUtils.isEmpty(userId) && !ignoreUserIdCheck) {
			GHandler.runUIThread(new Runnable() {
				@Override
				public void run() {
					Utils.setDialogTag("1");
					ConfirmDialog dialog = new ConfirmDialog(act, "提 示", "您的网络状况较差，请检查网络后重试", "重新尝试", false,
							new Action<Boolean>() {
								@Override
								public void onResult(Boolean value) {
									if (value && callback != null) {
										callback.onResult(true);
									}
									Utils.setDialogTag("0");
								}
							});
					dialog.show();
				}
			});
		} else {
			isModuleInitialize = true;
			
			setUserId(userId);
			if(!Utils.isBHPackage()){
			isqzlogin=qzlogin;
			CertifiactionConfig.showcolsebutton =showcolsebutton	;
			CertifiactionConfig.OPEN_PREVENT_ADDICATION = openPreventAddiction;
			CertifiactionConfig.GUEST_GAME_TIME_LIMIT=guestTime;
			Clog.i("开关控制参数 isqzlogin="+isqzlogin+"_showcolsebutton="+CertifiactionConfig.showcolsebutton+
					"_opem_prevevt_addication="+CertifiactionConfig.OPEN_PREVENT_ADDICATION
					+"_guesttime="+CertifiactionConfig.GUEST_GAME_TIME_LIMIT
					); 
			CertifiactionConfig.setClosePhoneBind(closePhonelogin);
			}else{
				CertifiactionConfig.setClosePhoneBind(true);
			}
			initCertification(act);
		}

	}
 

	/**
	 * When anti-addiction is switched off, the listener gets 1 at once without any limit check.
	 */
	public static void doBillingPayment(float mprice, final CertificationTipsListener mcallback) {
		if (CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
			CertificationLimit.getInstance(CertifiactionConfig.getActivity()).dobillingpayment(mprice, mcallback);
		} else {
			mcallback.onResult(1);
		}
	};

	/**
	 * Does nothing when anti-addiction is off. In a package where Utils.isBHPackage() is true, the
	 * price is uploaded on a new background thread, and otherwise it is added to the user's day
	 * and month totals.
	 */
	public static void addGamePrice(final String mgamecoin, final float price) {
		if (CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
			if (Utils.isBHPackage()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						 HashMap<String,String> params = new HashMap<String, String>();
						 params.put("money",""+price);
						String info=Utils.uploadBHPackage(UrlConfig.URL_UPLOAD_GAMEPRICE, params);
						Clog.i("backinfo="+info);
					}
				}).start();
			} else {
			// The price is cut to an int, so 6.99 adds 6 to each total.
			CertificationLimit.getInstance(CertifiactionConfig.getActivity()).addTodayPrice(CertificationInfo.Instance.username, (int) price);
			CertificationLimit.getInstance(CertifiactionConfig.getActivity()).addMonthPrice(CertificationInfo.Instance.username, (int) price);
			}
		}
	};
 
 
}
