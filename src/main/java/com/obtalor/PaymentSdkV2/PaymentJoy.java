/*
 * Gives the game a static entry to payment. init reads config.txt, loads the platform's JSON,
 * creates the adapter by reflection, then calls its init and onCreate with the callback, reporting
 * any exception as code 101. pay and exit delegate to the adapter. Without one, pay answers 101
 * and exit answers 100, so the game can still quit.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.utils.FAProperty;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The payment SDK's entry. The asset payment_res/config.txt names cid, gameid, platform and
 * is_landscape; the platform's JSON config is payment_res/<platform in lower case>_config.json,
 * and its adapter is model.Platform<platform>.
 */
public class PaymentJoy {

	private static final String CONFIG = "payment_res/config.txt";
	/**
	 * This is null until init creates an adapter. It stays set if a later step of init fails, and
	 * keeps an earlier adapter when a new init fails before creating one.
	 */
	private static PlatformAdapter adapter = null;

	public static void init(Activity activity, PaymentCallback callback) {
		try {
			Properties config = FAProperty.getProperty(activity, CONFIG);
			String platform = config.getProperty("platform", "").trim();
			JSONObject channelConfig = new JSONObject(
					readAsset(activity, "payment_res/" + platform.toLowerCase() + "_config.json"));
			// The class needs a public no-argument constructor and must extend PlatformAdapter;
			// otherwise the cast throws, and the catch below reports it.
			adapter = (PlatformAdapter) Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + platform)
					.newInstance();
			adapter.init(activity, channelConfig, platform, getcid(activity), getgameid(activity));
			adapter.onCreate(callback);
		} catch (Exception e) {
			FALog.e("PaymentJoy init: " + e);
			callback.onCallback(101, "初始化失败", String.valueOf(e));
		}
	}

	/** Pays the charge point from the channel config (charges.chargePoint_<chargePoint>). */
	public static void pay(String chargePoint, PaymentCallback callback) {
		if (adapter == null) {
			callback.onCallback(101, "支付失败，初始化未成功", null);
			return;
		}
		adapter.startPay(chargePoint, callback);
	}

	public static void exit(PaymentCallback callback) {
		if (adapter == null) {
			callback.onCallback(100, "退出成功", null);
			return;
		}
		adapter.exitGame(callback);
	}

	/**
	 * This reads config.txt again on every call.
	 */
	public static String getcid(Context context) {
		return FAProperty.getProperty(context, CONFIG).getProperty("cid", "").trim();
	}

	public static String getgameid(Context context) {
		return FAProperty.getProperty(context, CONFIG).getProperty("gameid", "").trim();
	}

	private static String readAsset(Context context, String path) throws Exception {
		InputStream in = context.getAssets().open(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// The whole content is decoded at once, so a multi-byte character split across 4096-byte
		// reads stays intact.
		return out.toString("UTF-8");
	}
}
