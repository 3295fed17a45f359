/*
 * Chooses which source certifies the user and reduces its outcome to a (certified, userName, age)
 * callback. A channel certification is used when PlatChecker reports one, and its result is
 * uploaded. When OPEN_CERTIFICATION is off, only a log line is written and the callback is never
 * called. Otherwise the built-in flow returns the in-memory result if there is one, or runs
 * LTCertifiactionManager, routing guests by their remaining time and showing the certification
 * dialog to uncertified users. Each branch that runs a certification writes the name and age into
 * CertificationInfo.Instance.
 */
package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.CertificationDialogV2;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.GHandler;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CertifiactionModule {

	/**
	 * callback may be null, and every call to it is guarded.
	 */
	public static void initCertificationModule(final Activity act,final boolean autoLogin,
			final Action3<Boolean, String, Integer> callback) {

		Clog.e("initCertificationModule");
		if (PlatChecker.checkHasChannelCertification()) {
			Clog.i("渠道实名认证");
			PlatChecker.showChannelCertification(new CertificationCallback() {
				@Override
				public void onFail(Object result) {
					if (callback != null) {
						callback.onResult(false, "", 0);
					}
				}
				@Override
				public void OnSuccess(Object result) {
					// The defaults "" and 0 are kept if parsing fails. The exception is swallowed,
					// so the callback still reports true.
					String userName = "";
					int age = 0;
					try {
						JSONObject json = new JSONObject(result.toString());
						userName = json.optString("username", "");
						age = json.optInt("age", 0);
						CertificationInfo.Instance.username = userName;
						CertificationInfo.Instance.userage = age;
						HashMap<String, String> info = new HashMap<String, String>();

						List<String> platformList = PlatformAdapter.getChannelPlatform();
						// The first channel platform is used, or "0" when the list is null or
						// empty.
						String plat = "0";
						if (platformList == null || platformList.size() == 0)
							plat = "0";
						else
							plat = platformList.get(0);

						info.put("plat", plat);
						info.put("openId", userName);
						info.put("age", age + "");
						info.put("username", userName);
						info.put("time", Utils.gettime());

						Utils.uploadCerdata(info);
					} catch (Exception e) {
					}
					if (callback != null) {
						callback.onResult(true, userName, age);
					}
				}
			});

		} else if (!CertifiactionConfig.OPEN_CERTIFICATION) {
			Clog.i("实名参数关闭");
		} else {
			Clog.i("乐堂实名认证");
			// A user already marked certified, for example through setCertificationInfo, is
			// reported from memory without any UI.
			if (CertificationInfo.Instance.isCertification) {
				Clog.i("提前设置实名认证");
				if (callback != null) {
					callback.onResult(true, CertificationInfo.Instance.username, CertificationInfo.Instance.userage);
				}
			} else {
				LTCertifiactionManager.doLTCertifiactionLogic(act,autoLogin, new Action4<Boolean, Boolean, String, Integer>() {
					@Override
					public void onResult(Boolean status, Boolean guest, final String userName, Integer age) {
						Clog.i("CertifiactionModule > initCertificationModule > doLTCertifiactionLogic > ["
								+ status + ", " + guest + ", " + userName + ", " + age + "]");
						// Every outcome saves the name as the last login user and stores the name
						// and age before the branch is chosen.
						LTCertifiactionManager.setLastLoginUser(act, userName);
						CertificationInfo.Instance.username = userName;
						CertificationInfo.Instance.userage = age;

						if (status) {
							if (callback != null) {
								callback.onResult(true, userName, age);
							}
						} else if (guest) {
							// A guest whose time is used up gets the login UI in online mode when
							// mLoginImpl is set. Otherwise doCertification(false) runs again, and
							// the callback is not called on either path.
							if (PreventAddiction.isCurrentUserTimeUsed()) {
								if (CertifiactionConfig.is_online && CertifiactionAPI.mLoginImpl != null) {
									Clog.i("游客时间到了，显示登录");
									CertifiactionAPI.mLoginImpl.onshow();
								} else {
									CertifiactionAPI.doCertification(false);
								}
							} else { // 游客登录
								if(callback!=null){
								// A guest with time left is reported as uncertified with age 0.
								// The game-time dialog is then shown when anti-addiction is on.
								callback.onResult(false, userName, 0);
								}
								if (CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
									PreventAddiction.showGameTime(1, 9, 2, "", false);
								}
							}
						} else {

							// The played time is read here only to be logged.
							int time = SharedPreferencesDataManager.getPreventPlayedTime(userName);
							Clog.i("" + userName + " 已经进行游戏时长为: " + time);
							showCertificationUI(new Action2<Boolean, Integer>() {
								@Override
								public void onResult(final Boolean certified, final Integer certifiedAge) {
									// An uncertified result is held back until the game-time
									// dialog closes when anti-addiction is on. On every path the
									// dialog tag goes back to "0" before the callback runs.
									if (!certified) {
										if (CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
											PreventAddiction.showGameTime(1, 9, 2, "", false,
													new Action<Boolean>() {
														@Override
														public void onResult(Boolean value) {
															Utils.setDialogTag("0");
															if (callback != null) {
																callback.onResult(certified, userName, certifiedAge);
															}
														}
													});
										} else {
											Utils.setDialogTag("0");
											if (callback != null) {
												callback.onResult(certified, userName, certifiedAge);
											}
										}
									} else {
										Utils.setDialogTag("0");
										if (callback != null) {
											callback.onResult(certified, userName, certifiedAge);
										}
									}
								}
							});
						}
					}
				});
			}
		}
	}
 

	/**
	 * The dialog gets mode 2 only when the current user still has time and the close button is
	 * enabled, and mode 1 otherwise. For example, a user whose time is used up always gets mode 1.
	 */
	static void showCertificationUI(final Action2<Boolean, Integer> callback) {
		GHandler.runUIThread(new Runnable() {
			@Override
			public void run() {
				Utils.setDialogTag("1");
				CertificationDialogV2 mdialog = new CertificationDialogV2(CertifiactionConfig.getActivity(),
						(!PreventAddiction.isCurrentUserTimeUsed()&&CertifiactionConfig.showcolsebutton)?2:1 , "", callback);
				mdialog.show();

			}
		});
	}

}
