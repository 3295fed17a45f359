/*
 * Connects the payment flow to UCGameSdk. onCreate reads the app ids and screen orientation from
 * the payment config, registers an event receiver and starts SDK initialization. The receiver's
 * init, login, pay and exit handlers report back through the PaymentCallback stored by the
 * matching call. pay runs on a thread pool and fetches an order id over HTTP, then realPay hands
 * the order to the SDK on the main thread. The init flags, the isquickpay debounce and issecpay
 * are shared by these threads and the receiver, so pay only proceeds after the init-success event.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.obtalor.certification.utils.FAProperty;
import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformUC extends PlatformAdapter {

	private String mMmAppId;
	private String mMmAppKey;
	private String mGameid;
	private PaymentCallback mexitcallback;
	private PaymentCallback minitcallback;
	private PaymentCallback mpaycallback;
	/**
	 * Both flags are set only in onInitSucc, and pay requires both of them.
	 */
	private boolean PAY_INIT_SUCCESS = false;
	private boolean SDK_INIT_SUCCESS = false;
	private ExecutorService mThreadPool;
	private Handler mHandler = null;
	private Handler mMainHandler;
	private String msid = "";
	private boolean isloginsuc = false;

	private SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 15)
		private void onExit(String data) { // 成功退出游戏
			FALog.i("onExit=" + data);
			mexitcallback.onCallback(100, "退出成功",
					null);
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String data) { // 退出游戏被取消
			FALog.i("onExitCanceled=" + data);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			FALog.i("onLoginSucc=" + sid);
			// The session id is sent with mGameid for account binding. A non-empty goodsName means
			// an earlier pay attempt already reached its worker thread, so pay is retried with the
			// last callback.
			msid = sid;
			isloginsuc = true;
			try {
				JSONObject obj = new JSONObject();
				obj.put("sid", msid);
				obj.put("gameid", mGameid);
				bindThirdLoginAccount(obj.toString(), "uc");
			} catch (Exception e) {
			}

			if (!TextUtils.isEmpty(goodsName)) {
				pay(mpaycallback);
			}

		}

		@Subscribe(event = 5)
		private void onLoginFailed(String data) {
			isloginsuc = false;
			FALog.i("onLoginFailed=" + data);
			// Under forced login, doLoginLogic only posts message 1, whose handler logs. Otherwise
			// the error is reported for binding and passed to the pending pay callback, if there
			// is one.
			if (isForceloginParms()) {
				doLoginLogic();
			} else {
				try {
					JSONObject jso = new JSONObject();
					jso.put("error_message", data);
					bindThirdLoginErrorMsg(jso.toString(), "uc");
				} catch (Exception e) {
				}
				if (mpaycallback != null) {
					mpaycallback.onCallback(101, "登录失败", data);
				}
			}

		}

		@Subscribe(event = 1)
		private void onInitSucc() {
			FALog.i("onInitSucc=");
			PAY_INIT_SUCCESS = true;
			SDK_INIT_SUCCESS = true;
			minitcallback.onCallback(100, "初始化成功",
					null);
			// This posts the same message that doLoginLogic posts.
			getHandler().sendEmptyMessageDelayed(1, 200L);
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			FALog.i("onInitFailed=" + data);
			minitcallback.onCallback(101, "初始化失败", data);
		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle data) {
			FALog.i("onPaySucc=" +data.toString());
			ispay = true;
			// waitforpay clears the isquickpay debounce three seconds later.
			waitforpay();
			isSelectActivity = false;
			FAToast.show(getActivity(), "支付成功");
			mpaycallback.onCallback(100, "支付成功", null);
			data.getString("response");
			// The result is written into the Bundle the SDK delivered.
			data.putString("result", "00");
		}

		@Subscribe(event = 8)
		private void onPayFail(String data) {
			FALog.i("onPayFail=" + data);
			// realPay resets issecpay before each SDK pay call, so only the first failure event
			// per call reaches the callback.
			if (!issecpay) {
				waitforpay();
				issecpay = true;
				FALog.e("error:" + data);
				ispay = true;

				isSelectActivity = false;
			
				FAToast.show(getActivity(), "支付失败");
				mpaycallback.onCallback(101, "支付失败",
						data);
			}

		}
	};
	
	public static ProgressDialog dialog;
	public static long startime;
	public static long endtime;
	public static boolean first = false;
	public static boolean ispay = false;
	public static boolean isSelectActivity = true;
	public static boolean showdialog = false;
	public static int showtime = 0;
	public static boolean isdialog = false;
	public static boolean isfirst = false;
	/**
	 * The message text shows showtime. It requires dialog to have been created by loadview first.
	 */
	private Handler mhandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.setMessage("正在请求中(" + showtime + "秒)");
				break;
			default:
				break;
			}
		};
		
	};

	public static void attachBaseContextOfApplication(Context context){
	};
	/**
	 * Registers the SDK environment with the application object. Any exception is only printed.
	 */
	public static void onCreateOfApplication(Context context) {
		try {
			SDKCore.registerEnvironment(PaymentBaseApplication.getApplication());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onCreate(PaymentCallback callback) {
		try {
			mMmAppId = getPaymentConfig().optString("ucConfig.mmAppId");
			mMmAppKey = getPaymentConfig().optString("ucConfig.mmAppKey");
			mGameid = getPaymentConfig().optString("ucConfig.gameid");
			// The setting defaults to "false", and only the exact string "true" selects landscape.
			String isLandscape = FAProperty
					.getProperty(getActivity(), "payment_res/config.txt")
					.getProperty("is_landscape", "false");
			mThreadPool = Executors.newCachedThreadPool();
			mMainHandler = new Handler(Looper.getMainLooper());
			minitcallback = callback;
			// The receiver is registered before initSdk so that init events can reach it.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
			ParamInfo gpi = new ParamInfo();// 游戏参数
			// A missing or non-numeric gameid throws here. The Throwable catch then reports 101 to
			// the callback.
			gpi.setGameId(Integer.parseInt(mGameid));
			gpi.setOrientation((isLandscape.equals("true") ? UCOrientation.LANDSCAPE
					: UCOrientation.PORTRAIT)); // 显示orentation

			// 游戏初始化参数
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gpi);
			sdkParams.put("debug_mode", "debugMode");

			/**
			 * mm.purchasesdk.Purchase 存在表示编译打包时加入了咪咕
			 */
			try {
				// The app_key and app_id entries are added only when this class is on the
				// classpath. Otherwise ClassNotFoundException is swallowed.
				Class.forName("mm.purchasesdk.Purchase");
				sdkParams.put("app_key", mMmAppId); // appkey
				sdkParams.put("app_id", mMmAppKey); // appid
			} catch (Exception e) {
			}

			UCGameSdk.defaultSdk().initSdk(getActivity(), sdkParams);
		} catch (Throwable e) {
			e.printStackTrace();
			callback.onCallback(101, "初始化失败", null);
		}

	}

	private void loginUC() {
		try {
			SDKParams params = new SDKParams();
			params.put("offline_login", false); // true:代表支持游客登录
			UCGameSdk.defaultSdk().login(getActivity(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Creates a main-looper handler on first use. The parent dispatch runs first, then message 1
	 * is logged and message 2 runs CertificationUC.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {

				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case 1:
						FALog.i("UC start login");
						break;
					case 2:
						CertificationUC();
						break;
					default:
						break;
					}
				}

			};
		}
		return mHandler;
	}
	
	public void CertificationUC() {
		FALog.i("CertificationUC QQQQ");
	}

	@Override
	public boolean hasChannelCertification() {
		return true;
	}

	@Override
	public boolean hasChannelPreventAddition() {
		return true;
	}

	@Override
	protected void doLoginLogic() {
		getHandler().sendEmptyMessageDelayed(1, 200L);
	}

	@Override
	protected void doCertificationLogic() {
		getHandler().sendEmptyMessageDelayed(2, 200L);
	}

	// 获取栈顶 activity 的类名
	public static String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * The dialog is created on the UI thread and stored in the static field that mhandler updates.
	 */
	public void loadview() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog = ProgressDialog.show(getActivity(), "", "支付确认中 倒计时秒",
						false);
				dialog.show();
			}
		});
	}

	/**
	 * Set by pay. It is cleared three seconds after waitforpay, which is called from the
	 * pay-success and pay-failure handlers and from the worker's exception path.
	 */
	private boolean isquickpay = false;

	private void waitforpay() {
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				isquickpay = false;
				FALog.i("计费3秒限制已处理完成");
			}
		}, 3000);
	}

	private String goodsName = "";
	boolean issecpay = false;

	@Override
	protected void pay(final PaymentCallback callback) {

		// If init has not succeeded, the call fails at once with 101 and no order is requested.
		if (PAY_INIT_SUCCESS && SDK_INIT_SUCCESS) {
			if (isquickpay) {
				FAToast.show(getActivity(), "计费正在处理,请勿频繁点击");
				callback.onCallback(101, "计费正在处理,请勿频繁点击",
						null);

			} else {
				isquickpay = true;
				mpaycallback = callback;
				ispay = false;
				isfirst = false;
		

				// The network call and config lookup run off the main thread. The callback may
				// therefore run on the worker thread.
				mThreadPool.execute(new Runnable() {

					@Override
					public void run() {
						// For example, CHARGE_POINT "3" reads "charges.chargePoint_3". If that
						// entry is missing, chargePoint is null, and the NullPointerException is
						// caught below and reported as 101.
						String mChargeIndex = (String) getPaymentMap().get(
								"CHARGE_POINT");
						String appName =getPaymentConfig().optString("appName");
						JSONObject chargePoint = getPaymentConfig()
								.optJSONObject(
										"charges.chargePoint_" + mChargeIndex);
						goodsName = chargePoint.optString("goodsName");
						String mGoodsPrice = chargePoint
								.optString("goodsPrice");
						try {
							String resp =getOrderinfo("http://order.paysdk.example/single_uc/order",null);
									FALog.i("resp:" + resp);
							JSONObject respJson = new JSONObject(resp);
							// Only status 1 proceeds. The returned orderId is used as both
							// cp_order_id and attach_info.
							if (respJson.getInt("status") == 1) {
								String ltOrderId = respJson.getJSONObject(
										"data").getString("orderId");
								SDKParams sdkParams = new SDKParams();
								sdkParams.put("cp_order_id", ltOrderId); // CP方订单号
								sdkParams.put("app_name", appName); // 应用名称
								sdkParams.put("product_name", goodsName);// 商品名称
								sdkParams.put("order_amount", mGoodsPrice); // 订单金额
								sdkParams.put("notify_url", "http://order.paysdk.example/single_uc/notify");
								sdkParams.put("debug_mode", true);
								sdkParams.put("attach_info", ltOrderId);
								realPay(sdkParams);
							} else {
								callback.onCallback(
										101,
										"下单失败，请稍后", null);
							}
						} catch (Exception e) {
							waitforpay();
							callback.onCallback(101,
									"支付失败 Exception" + e, null);

						}
					}
				});
			}
		} else {
			FAToast.show(getActivity(), "支付失败，初始化未成功");
			callback.onCallback(101, "支付失败，初始化未成功",
					null);
		}

	}

	/**
	 * The SDK pay call is posted to the main looper because pay has prepared the parameters on a
	 * pool thread.
	 */
	private void realPay(final SDKParams mPayIntent) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					issecpay = false;
					UCGameSdk.defaultSdk().pay(getActivity(), mPayIntent);
				} catch (Exception e) {
					e.printStackTrace();
					FAToast.show(getActivity(), "支付失败error=" + e);
					mpaycallback.onCallback(101,
							"支付失败", null);
				}
			}
		});

	}

	@Override
	public void exitGame(final PaymentCallback callback) {
		// The exit result arrives later through the receiver, which uses this stored callback.
		mexitcallback = callback;
		try {
			UCGameSdk.defaultSdk().exit(getActivity(), null);
		} catch (Exception e) {
		}
	}
	
}
