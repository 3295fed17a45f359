/*
 * Drives the payment SDK through init, pay and exit with StubServer running in-process, printing
 * every PaymentCallback answer. It then shows the splash logos and prints each logo's background
 * colour and the activity started after them. Between calls, settle gives background threads and
 * main-looper posts time to finish.
 */
package com.obtalor.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logo.ImgbeginLogo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The game's part: mvn -q test -Dtest=PaymentExample -Dcharge=1
 * PaymentJoy init, pay of the charge point, exit, printing each callback; then the splash logos.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

	@Test
	public void run() throws Exception {
		StubServer.startForTests();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentCallback print = new PaymentCallback() {
			public void onCallback(int code, String msg, String data) {
				System.out.println("callback " + code + " " + msg + (data == null ? "" : " " + data));
			}
		};
		PaymentJoy.init(activity, print);
		settle(500);
		PaymentJoy.pay(System.getProperty("charge", "1"), print);
		settle(3500);
		PaymentJoy.exit(print);
		settle(500);

		new ImgbeginLogo().showLoge(activity);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The logo layout is taken to be the last child of the content view, so showLoge must have
		// added it there.
		ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		for (int i = 0; i < 2; i++) {
			// Masking with 0xFFFFFF drops the alpha, so opaque white 0xFFFFFFFF prints as #FFFFFF.
			// The loop expects two logos of up to 1500 ms each.
			System.out.printf("logo %d on #%06X%n", i + 1, ((ColorDrawable) layout.getBackground()).getColor() & 0xFFFFFF);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("started " + next.getAction() + " for " + next.getPackage() + ", finishing=" + activity.isFinishing());
	}

	/**
	 * Takes ms/25 rounds of idle plus a 25 ms real sleep, so threads can post back, then advances
	 * the clock by ms for delayed posts. For example, 500 gives 20 rounds.
	 */
	private static void settle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
