package com.obtalor.PaymentSdkV2;

import android.app.Application;
import android.content.Context;

import com.obtalor.certification.utils.FAProperty;

/** The app's Application: hands its start to the configured channel's static hooks. */
public class PaymentBaseApplication extends Application {

	private static Application application;

	public static Application getApplication() {
		return application;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		application = this;
		callChannel("attachBaseContextOfApplication", base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		callChannel("onCreateOfApplication", this);
	}

	private void callChannel(String hook, Context context) {
		String platform = FAProperty.getProperty(context, "payment_res/config.txt").getProperty("platform", "").trim();
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + platform).getMethod(hook, Context.class)
					.invoke(null, context);
		} catch (Exception e) {
			// a channel without the hook needs nothing at start
		}
	}
}
