/*
 * Drives PaymentJoy's UC channel through init, pay and exit, recording each PaymentCallback answer
 * as its code and message. It waits on the answer count because the answers come from worker
 * threads. It also times the two splash logos of ImgbeginLogo on the main looper clock. Last, it
 * checks that after init the platform adapter takes over certification and the spending check.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logo.ImgbeginLogo;
import com.obtalor.certification.CertTestBase;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.CertificationTipsListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

/** The UC channel, the splash logos and channel certification. */
public class PaymentTest extends CertTestBase {

	/**
	 * Answers are kept in arrival order, not call order.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final PaymentCallback record = new PaymentCallback() {
		public void onCallback(int code, String msg, String data) {
			answers.add(code + " " + msg);
		}
	};

	/**
	 * Waits for at least n answers, so the checks afterwards can look at fixed indexes.
	 */
	private void waitAnswers(int n) throws InterruptedException {
		waitUntil(() -> answers.size() >= n);
	}

	@Test
	public void ucInitPayAndExit() throws Exception {
		PaymentJoy.init(activity, record);
		// pay is called before init has answered, so its refusal arrives first and the list begins
		// with the 101 answer.
		PaymentJoy.pay("1", record);
		waitAnswers(2);
		assertEquals("[101 支付失败，初始化未成功, 100 初始化成功]", answers.toString());

		PaymentJoy.pay("1", record);
		// The second pay, made while the first is in progress, is answered at once and lands
		// before the first pay's answer.
		PaymentJoy.pay("2", record);
		waitAnswers(4);
		assertEquals("101 计费正在处理,请勿频繁点击", answers.get(2));
		// the order server's order went to UC pay, whose stand-in leaves it unpaid
		assertEquals("101 支付失败", answers.get(3));

		PaymentJoy.exit(record);
		waitAnswers(5);
		assertEquals("100 退出成功", answers.get(4));
	}

	@Test
	public void orderRefusedByTheServer() throws Exception {
		PaymentJoy.init(activity, record);
		waitAnswers(1);
		// The order endpoint answers status 0 for this test; passing null in the finally puts the
		// default answer back for later tests.
		StubServer.answer("single_uc/order", "{\"status\":0}");
		try {
			PaymentJoy.pay("1", record);
			waitAnswers(2);
		} finally {
			StubServer.answer("single_uc/order", null);
		}
		assertEquals("101 下单失败，请稍后", answers.get(1));
	}

	@Test
	public void twoLogosShowOnTheirColoursThenTheSplashStarts() {
		new ImgbeginLogo().showLoge(activity);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The logo layout is the last view added to the content.
		ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
		assertTrue(((ImageView) layout.getChildAt(0)).getDrawable() != null);
		// After 1500 ms the second logo shows on black with nothing started yet; another 1500 ms
		// starts the splash intent aimed at the app's own package and finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(Color.BLACK, ((ColorDrawable) layout.getBackground()).getColor());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent splash = shadowOf(activity).getNextStartedActivity();
		assertEquals("joym.intent.action.SPLASH", splash.getAction());
		assertEquals(activity.getPackageName(), splash.getPackage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ucAdapterTakesCertificationAndPreventAddiction() throws Exception {
		// Channel certification exists only once init has installed the adapter.
		assertFalse(PlatChecker.checkHasChannelCertification());
		PaymentJoy.init(activity, record);
		waitAnswers(1);
		assertTrue(PlatChecker.checkHasChannelCertification());
		CertifiactionAPI.doCertification(false);
		idle();
		// The extra 300 ms lets delayed dialogs appear before checking that none of them is the
		// login dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// the channel certifies: no login dialog of the SDK's own
		assertFalse(showing("ltlogin_phone"));
		CertificationInfo.Instance.isCertification = true;
		CertificationInfo.Instance.userage = 10;
		final int[] result = { -1 };
		CertifiactionAPI.doBillingPayment(5000, new CertificationTipsListener() {
			public void onResult(int r) {
				result[0] = r;
			}
		});
		// A certified ten-year-old paying 5000 is allowed here, though BillingTest refuses far
		// smaller sums for that age band without the adapter.
		assertEquals(1, result[0]);
	}
}
