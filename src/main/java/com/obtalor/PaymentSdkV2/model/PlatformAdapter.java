/*
 * Serves as the base for payment channels. init stores the activity, JSON config, cid and gameid,
 * records the platform name once in a process-wide list, and makes this adapter current. startPay
 * puts the charge point in paymentMap, then calls the subclass's pay. getOrderinfo reads that
 * charge point back to build the order posted with Support.post2. The bind calls post from a new
 * thread each and only log the answer.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.certification.listener.CertificationCallback;
import com.support.utils.Support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One payment channel. PaymentJoy creates the adapter its config names, hands it the activity and
 * the channel's JSON config, and keeps it as the current adapter.
 */
public abstract class PlatformAdapter {

	/**
	 * Holds the adapter whose init ran last, shared across the process; it is null before any.
	 */
	private static PlatformAdapter currentAdapter = null;
	/**
	 * Keeps the platforms in order of first init; contains skips duplicates.
	 */
	private static final List<String> channelPlatforms = new ArrayList<String>();

	private Activity activity;
	/**
	 * An empty object by default, so lookups such as optBoolean work before init.
	 */
	private JSONObject paymentConfig = new JSONObject();
	/**
	 * CHARGE_POINT is overwritten by each startPay.
	 */
	private final HashMap<String, Object> paymentMap = new HashMap<String, Object>();
	private String cid = "";
	private String gameid = "";
	protected CertificationCallback certificationCallback;

	public void init(Activity activity, JSONObject paymentConfig, String platform, String cid, String gameid) {
		this.activity = activity;
		this.paymentConfig = paymentConfig;
		this.cid = cid;
		this.gameid = gameid;
		if (!channelPlatforms.contains(platform)) {
			channelPlatforms.add(platform);
		}
		currentAdapter = this;
	}

	public static PlatformAdapter getCurrentAdapter() {
		return currentAdapter;
	}

	/** The channels whose adapters were created, first one first. */
	public static List<String> getChannelPlatform() {
		// Returns the live list itself, so a caller's changes alter it.
		return channelPlatforms;
	}

	public Activity getActivity() {
		return activity;
	}

	public JSONObject getPaymentConfig() {
		return paymentConfig;
	}

	public HashMap<String, Object> getPaymentMap() {
		return paymentMap;
	}

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract void exitGame(PaymentCallback callback);

	public void startPay(String chargePoint, PaymentCallback callback) {
		// This is stored before pay, so a getOrderinfo call made from pay sees this charge point.
		paymentMap.put("CHARGE_POINT", chargePoint);
		pay(callback);
	}

	public boolean hasChannelCertification() {
		return false;
	}

	public boolean hasChannelPreventAddition() {
		return false;
	}

	protected void doLoginLogic() {
	}

	protected void doCertificationLogic() {
	}

	/**
	 * The callback is stored before the hook runs, so doCertificationLogic can answer through
	 * certificationCallback.
	 */
	public void showCertification(CertificationCallback callback) {
		certificationCallback = callback;
		doCertificationLogic();
	}

	/** Whether the channel's login must be repeated until it succeeds ("forceLogin" in its config). */
	public boolean isForceloginParms() {
		// optBoolean accepts true or the string "true"; a missing key gives false.
		return paymentConfig.optBoolean("forceLogin", false);
	}

	/** Posts the order request for the current charge point and returns the server's answer. */
	public String getOrderinfo(String url, JSONObject extra) {
		// A given extra object is filled in place, and its own cid, gameid or chargePoint keys are
		// overwritten.
		JSONObject json = extra == null ? new JSONObject() : extra;
		try {
			// Without a prior startPay this is the string "null", so no charge entry is found.
			String chargePoint = String.valueOf(paymentMap.get("CHARGE_POINT"));
			// The dotted name is a single top-level key, not a nested lookup: charge point 1 reads
			// the key "charges.chargePoint_1".
			JSONObject charge = paymentConfig.optJSONObject("charges.chargePoint_" + chargePoint);
			json.put("cid", cid);
			json.put("gameid", gameid);
			json.put("chargePoint", chargePoint);
			// Without a charge entry, the request is sent without goodsName and goodsPrice.
			if (charge != null) {
				json.put("goodsName", charge.optString("goodsName"));
				json.put("goodsPrice", charge.optString("goodsPrice"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		FALog.i("getOrderinfo " + url + " " + json);
		return Support.post2(url, json);
	}

	public void bindThirdLoginAccount(String info, String type) {
		postBind(UrlConfig.URL_BIND_THIRD_LOGIN_ACCOUNT, info, type);
	}

	public void bindThirdLoginErrorMsg(String info, String type) {
		postBind(UrlConfig.URL_BIND_THIRD_LOGIN_ERROR, info, type);
	}

	private void postBind(final String url, final String info, final String type) {
		// A new thread per call means the caller never waits; failures are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("cid", cid);
					json.put("gameid", gameid);
					json.put("type", type);
					json.put("info", info);
					FALog.i(url + " " + Support.post2(url, json));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
