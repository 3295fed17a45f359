// Stand-in for the UC game SDK (outside code that cannot be had here). No UC service is reached: each call
// answers on the UI thread by calling the receiver's @Subscribe method for its event: initSdk -> 1
// (init succeeded), login -> 5 (login failed), pay -> 8 (not paid), exit -> 15 (exited).
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {

	private static final UCGameSdk sdk = new UCGameSdk();
	private SDKEventReceiver receiver;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void initSdk(Activity activity, SDKParams params) {
		send(1, null);
	}

	public void login(Activity activity, SDKParams params) {
		send(5, "stand-in: no UC account");
	}

	public void pay(Activity activity, SDKParams params) {
		send(8, "stand-in: not paid, order " + params.get("cp_order_id"));
	}

	public void exit(Activity activity, SDKParams params) {
		send(15, "exit");
	}

	private void send(final int event, final String data) {
		final SDKEventReceiver target = receiver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Method m : target.getClass().getDeclaredMethods()) {
					Subscribe s = m.getAnnotation(Subscribe.class);
					if (s != null && s.event() == event) {
						try {
							m.setAccessible(true);
							if (m.getParameterTypes().length == 0) {
								m.invoke(target);
							} else {
								m.invoke(target, data);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
