/*
 * Routes account queries and guest login to one of three backends chosen by the app id from
 * SdkAPI: id 50011 uses AccMgr and AccBiz, id 307 uses UserMgr and UserBiz, and any other id uses
 * Global.curAccount with AccountBiz. getUid, getToken, getNickname and updateNicknameLocal branch
 * on that same id, so they read and write the store that fastLogin filled. fastLogin copies the
 * backend's result into a UserData, reports success to SDKInterface, then passes the user's flags
 * to CertifiactionAPI. A cached UUID and a login-in-progress flag are the only static state.
 */
package com.obtalor.gamecenter.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.api.CertifiactionCallback;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.gamecenter.sdk.acc.AccBiz;
import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccReturnInfo;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserBiz;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountUtils {

	/**
	 * Guards fastLogin so only one call at a time runs the login; a call that finds it already
	 * true returns null at once and skips the certification step.
	 */
	private static AtomicBoolean isLogining = new AtomicBoolean(false);

	public static boolean is307Offline() {
		if (307 == SdkAPI.getAppId()) {
			return true;
		}
		return false;	
	}

	public static boolean is307OnLine() {
		if (50011 == SdkAPI.getAppId()) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for a positive app id other than 307 and 50011; for example 342 gives true, while
	 * 307, 50011, 0 or a negative id give false.
	 */
	public static boolean autoSDKLogin() {
		if (is307Offline() || is307OnLine()) {
			return false;
		}
		
		final int channelId = SdkAPI.getAppId();
		if (channelId >0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an empty string when the legacy path has no account; on the 307 path a non-empty
	 * cached guest UID wins over the cached user.
	 */
	public static String getUid() {
		String uid = "";

		if(is307OnLine()){
			uid = AccUserLoginData.Instance().getGuid();
		}else if(is307Offline()){
			String tempUid = UserMgr.getCachedGuestUID();
			if (!TextUtils.isEmpty(tempUid)) {
				uid = tempUid;
				Log.e("Unity", "getGuestUid new >>>" + uid);
			} else {
				UserData userData = UserMgr.getUserWithCache();
				// Only a cached user with a uid and no username is taken; one with a username
				// falls through to the legacy record.
				if ((null != userData) && !TextUtils.isEmpty(userData.getUid()) && TextUtils.isEmpty(userData.username)) {
					uid = userData.getUid();
				} else {
					uid = getOldUid();
				}
			}
		} else {
			uid = getOldUid();
		}
		
		return uid;
	}
	
	/**
	 * Prefers the in-memory current account, then the last saved login record; as a side effect it
	 * pushes that account's regTime into Global, so legacy getUid calls also refresh it.
	 */
	private static String getOldUid() {
		String uid = "";
		
		Account curAccount = Global.curAccount;
		if (curAccount == null) {
			curAccount = AccountBiz.getInstance().getLastLoginRecord();
		}
		
		if (curAccount != null) {
			Global.setRegTime(curAccount.regTime);
			uid = curAccount.getUid();
		}
		
		return uid;
	}

	/**
	 * Unlike getUid and getNickname, the legacy branch does not fall back to the last login
	 * record, so the token stays empty until Global.curAccount is set.
	 */
	public static String getToken() {
		String token = "";

		if(is307OnLine()){
			AccUser muser =  AccMgr.getInstance().getLoginedUser();
			if(muser == null){
				token = "";
			}else{
				token = muser.token;
			}
		}else if(is307Offline()){
			UserData data = UserMgr.getCurrentLoginUser();
			if (data == null) {
				token = "";
			}else {
				token = data.token;
			}
		} else {
			Account curAccount = Global.curAccount;
			if (curAccount == null) {
				token = "";
			} else {
				token = curAccount.token;
			}
		}

		return token;
	}

	/**
	 * Each branch edits the current user and persists it through its own backend; with no current
	 * user nothing changes.
	 */
	public static void updateNicknameLocal(String nickname) {
		if (is307OnLine()) {
			AccUser muser =  AccMgr.getInstance().getLoginedUser();
			if(muser != null){
				muser.nickname = nickname;
				// Re-running onLoginSuccess with the edited user is how this backend stores the
				// new nickname.
				AccMgr.getInstance().onLoginSuccess(muser);
			}
		} else if (is307Offline()) {
			UserData data = UserMgr.getCurrentLoginUser();
			if (data != null) {
				data.nickname = nickname;
				// If toJson returns null, the new nickname stays only in memory.
				JSONObject currentLoginUser = data.toJson();
				if (currentLoginUser != null) {
					UserMgr.saveUserInfo(currentLoginUser.toString());
				}
			}
		} else {
			Account account = Global.curAccount;
			if (account == null) {
				account = AccountBiz.getInstance().getLastLoginRecord();
			}
			if (account != null) {
				account.nickname = nickname;
				AccountBiz.getInstance().saveLoginRecord(account);
			}
		}
	}
	
	public static String getNickname() {
		String nickname = "";

		if(is307OnLine()){
			AccUser muser =  AccMgr.getInstance().getLoginedUser();
			if(muser == null){
				nickname = "";
			}else{
				nickname = muser.nickname;
			}
		}else if(is307Offline()){
			UserData data = UserMgr.getCurrentLoginUser();
			nickname = data == null ? "" : data.nickname;
		} else {
			Account curAccount = Global.curAccount;
			if (curAccount == null) {
				curAccount = AccountBiz.getInstance().getLastLoginRecord();
			}
			nickname = curAccount == null ? "" : curAccount.nickname;
		}

		return nickname;
	}

	/**
	 * Kept for the process once non-empty; getUUID is synchronized so concurrent first calls do
	 * not race on it.
	 */
	private static String mUUID = "";

	public static synchronized String getUUID() {
		if (!TextUtils.isEmpty(mUUID)) {
			return mUUID;
		}

		// For app ids 307, 342 and 50011 the device UUID from Utils is preferred and copied into
		// UserMgr; if empty, UserMgr.getUUID supplies one.
		if (isUUIDNew()) {
			String uuid = Utils.GetUuidWithoutCreate(SdkAPI.getContext());
			if (!TextUtils.isEmpty(uuid)) {
				mUUID = uuid;
				UserMgr.setUUID(mUUID);
			} else {
				mUUID = UserMgr.getUUID();
			}
		} else {
			// Other ids prefer the UUID UserMgr already stored, then the old-rule UUID from Utils,
			// which is then stored, and only last let UserMgr.getUUID produce one.
			String uuid = UserMgr.getUUIDWithoutCreate();
			if (!TextUtils.isEmpty(uuid)) {
				mUUID = uuid;
			} else {
				// 兼容 旧 uuid 规则
				uuid = Utils.GetOldUuid(SdkAPI.getContext());
				if (TextUtils.isEmpty(uuid)) {
					mUUID = UserMgr.getUUID();
				} else {
					mUUID = uuid;
					UserMgr.setUUID(uuid);
				}
			}
		}

		return mUUID;
	}

	private static boolean isUUIDNew() {
		if (SdkAPI.getAppId() == 307 || SdkAPI.getAppId() == 342 || SdkAPI.getAppId() == 50011) {
			return true;
		}
		return false;
	}
	
	public static UserData fastLogin() {
		UserData retUserData = null;
		// getAndSet claims the flag atomically; the finally block clears it even when a backend
		// throws, so a failed login does not block later attempts.
		if (!isLogining.getAndSet(true)) {
			try {
				if(is307OnLine()){
					AccReturnInfo returnInfo = AccBiz.doGuestLogin();
					AccUser user = returnInfo == null ? null : returnInfo.muser;
					if(user != null){
						retUserData = new UserData();
						retUserData.nickname = user.nickname;
						retUserData.token = user.token;
						retUserData.setUid(user.getUid());
						retUserData.uuid = user.uuid;
						retUserData.pwd = user.pwd;
						retUserData.username = user.username;
						retUserData.openPreventAddiction = user.openPreventAddiction;
						retUserData.showcolsebutton =  user.showcolsebutton;
						retUserData.DLcontrol = user.DLcontrol;
						retUserData.GuestTime = user.GuestTime;
						retUserData.AZSMRZcontrol = user.AZSMRZcontrol;
						retUserData.SmsLoadControl = user.SmsLoadControl;
						retUserData.forceNetConnType = user.forceNetConnType;
					}
				} else if(is307Offline()){
					retUserData = UserBiz.loginWithGuest();
				}else {
					// The protocol body is cast to Account; its uuid comes from Utils instead, and
					// only this branch registers the result with UserMgr.setCurrentLoginUser.
					Protocol protocol = AccountBiz.getInstance().fastLogin();
					if (protocol != null && protocol.body != null) {
						retUserData = new UserData();
						retUserData.nickname = ((Account) protocol.body).nickname;
						retUserData.token = ((Account) protocol.body).token;
						retUserData.setUid(((Account) protocol.body).getUid());
						retUserData.uuid = Utils.GetUuidWithoutCreate(SdkAPI.getContext());
						retUserData.openPreventAddiction = ((Account) protocol.body).openPreventAddiction;
						retUserData.showcolsebutton =  ((Account) protocol.body).showcolsebutton;
						retUserData.DLcontrol = ((Account) protocol.body).DLcontrol;
						retUserData.GuestTime = ((Account) protocol.body).guestTime;
						retUserData.AZSMRZcontrol = ((Account) protocol.body).AZSMRZcontrol;
						retUserData.SmsLoadControl = ((Account) protocol.body).SmsLoadControl;
						retUserData.forceNetConnType = ((Account) protocol.body).forceNetConnType;

						UserMgr.setCurrentLoginUser(retUserData);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isLogining.set(false);
			}
			
			// Success is reported only when a user came back; certification below still runs after
			// a failed login, using defaults.
			if (retUserData != null) {
				SDKInterface.onLoginSuccess();
			}
			
			// 实名认证
			try{
			    // Defaults used when no user came back: prevention, close button and DL control
			    // on, GuestTime 60, youke false.
			    String uid = "";
			    boolean openPreventAddiction = true;

                boolean showcolsebutton = true;
                boolean DLcontrol = true;


                int GuestTime = 60;
                boolean youke = false;
                Context context = SdkAPI.getContext();
                int forceNetConnType = 0;
				if (retUserData != null) {
					uid = retUserData.getUid();
					openPreventAddiction = retUserData.openPreventAddiction;
					showcolsebutton = retUserData.showcolsebutton;
					DLcontrol = retUserData.DLcontrol;
					GuestTime = retUserData.GuestTime;
					// youke is true exactly when SmsLoadControl is 0.
					youke = retUserData.SmsLoadControl == 0;
					forceNetConnType = retUserData.forceNetConnType;

					// Saved in the app's private preferences so a later failed login can reuse
					// this forceNetConnType.
					context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("forceNetConnType", retUserData.forceNetConnType).apply();
				} else {
					// With a saved value of 1 the uid is still read from the local stores; any
					// other value leaves uid empty.
					forceNetConnType = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("forceNetConnType", 0);
					if (forceNetConnType == 1) {
						uid = getUid();
					}
				}
			    // Certification defaults to on when login failed, otherwise it follows the user's
			    // AZSMRZcontrol flag.
			    boolean AZSMRZcontrol = retUserData == null || retUserData.AZSMRZcontrol;
			    Log.i("Payment", "AZSMRZcontrol=" + AZSMRZcontrol);

                if(AZSMRZcontrol){
                    if (Utils.autoRealName(context)) {
                        // Runs only when Utils.autoRealName allows it; forceNetConnType 2 becomes
                        // the boolean argument, so a saved 2 after a failed login passes true with
                        // an empty uid. A ClassCastException from the Activity cast is caught
                        // below with everything else.
                        CertifiactionAPI.onLoginResult((Activity)SdkAPI.getContext(),forceNetConnType == 2, uid,GuestTime ,
                                openPreventAddiction ,showcolsebutton,youke ,DLcontrol,
                                new CertifiactionCallback() {
                                    @Override
                                    public void onCallBack(int i) {

                                    }
                                });
					}
                }else{
                    // When the user's flag is off, the library's prevention switch is turned off
                    // globally instead.
                    CertifiactionConfig.OPEN_PREVENT_ADDICATION = false;
                }
			}catch(Throwable e){
			    e.printStackTrace();
			}
		}

		// Null when another login was in progress, when the backend returned nothing, or when it
		// threw before a user was built.
		return retUserData;
	}
}
