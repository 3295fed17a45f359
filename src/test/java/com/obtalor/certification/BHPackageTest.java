/*
 * Runs the certification SDK with isBHPackage forced on, where play minutes and the month's
 * spending are read from the server. It checks the verification endpoint, the time and money
 * limits, the no-network notice and what a certified user reports to Unity. Server answers are
 * read back by polling, since they arrive on worker threads.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.dialog.QuickLoginTipDialog;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The version-number (BH) package keeps minutes and money on the server. */
public class BHPackageTest extends CertTestBase {

	@Before
	public void bhPackage() throws Exception {
		// The base @Before runs first and resets the flag to null, so this sets it afterwards.
		setStatic(Utils.class, "isBHPackage", Boolean.TRUE);
	}

	@Test
	public void theAssetSwitchesBhOffInTheDemo() throws Exception {
		// Null makes Utils work the answer out again, which in this setup is false.
		setStatic(Utils.class, "isBHPackage", null);
		assertFalse(Utils.isBHPackage());
	}

	@Test
	public void verificationUsesTheNewEndpoints() throws Exception {
		CertifiactionAPI.doCertification(false);
		idle();
		type("ltlogin_phone", "13900000031");
		click("ltlogin_get_code");
		waitUntil(() -> StubServer.smsCode("13900000031") != null);
		type("ltlogin_code", StubServer.smsCode("13900000031"));
		click("ltlogin_btn_login");
		waitUntil(() -> showing("ltcertifiaction_cid"));
		// The verification endpoint's answer is replaced by a refusal; null afterwards restores
		// the default even if the wait fails.
		StubServer.answer("auth/authNew", "{\"status\":0,\"msg\":\"refused\"}");
		try {
			type("ltcertifiaction_edit_account", "张三");
			type("ltcertifiaction_cid", CertificationTest.idOfAge(30));
			click("ltcertifiaction_btn_submit");
			waitUntil(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.answer("auth/authNew", null);
		}
	}

	@Test
	public void theLimitReadsTheServersMinutesAndNamesTheAgeBand() throws Exception {
		// Sets the local time to 12:30.
		setLocalHour(12);
		Utils.DayType = 90;
		CertificationInfo.Instance.username = "bh1";
		// Each upload adds one minute on the server, so 90 uploads read back as 90, the 1.5 hours
		// the dialog's text names for this age band.
		for (int i = 0; i < 90; i++) {
			Utils.uploadBHPackage(UrlConfig.URL_UPLOAD_GAMETIME, null);
		}
		assertEquals(90, Utils.getBHTimeLengh());
		// Age 12 falls in the band from 8 to under 16, whose limit text is expected.
		CertifiactionAPI.initPreventAddiction(activity, "bh1", false, 12);
		waitUntil(() -> shownTexts().contains("实名年龄为8岁以上16岁以下,每天累计时长不能超过1.5小时,您目前游戏时间已达上限"));
	}

	@Test
	public void billingReadsTheMonthsMoneyFromTheServer() throws Exception {
		CertificationInfo.Instance.username = "bh2";
		CertificationInfo.Instance.isCertification = true;
		CertificationInfo.Instance.userage = 10;
		// The price is stored on the server, and the wait reads it back as the string "190".
		CertifiactionAPI.addGamePrice("bh2", 190);
		waitUntil(() -> "190".equals(Utils.getBHMoney()));
		final List<Integer> results = new ArrayList<Integer>();
		CertificationTipsListener record = new CertificationTipsListener() {
			public void onResult(int result) {
				results.add(result);
			}
		};
		// 190 + 10 reaches 200 and is refused with 0, while 190 + 9 = 199 is allowed with 1, so a
		// month total equal to the cap is already too much.
		CertifiactionAPI.doBillingPayment(10, record);
		waitUntil(() -> results.size() == 1);
		CertifiactionAPI.doBillingPayment(9, record);
		waitUntil(() -> results.size() == 2);
		assertEquals("[0, 1]", results.toString());
		waitUntil(() -> shownTexts().contains("本月付费金额超过限定金额200元"));
	}

	@Test
	public void noNetworkShowsTheNetworkNotice() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, init shows the notice.
		shadowOf(cm).setActiveNetworkInfo(null);
		CertifiactionAPI.initPreventAddiction(activity, "bh3", false, 12);
		waitUntil(() -> shownTexts().contains("游戏本身需要联网"));
	}

	@Test
	public void guestModeIsHiddenAndACertifiedUserIsReportedToUnity() {
		// true here hides the guest-mode button.
		new QuickLoginTipDialog(activity, true, null).show();
		assertEquals(View.GONE, find(dialog(), "ltlogin_guest_mode").getVisibility());

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			// With an ID number set, init for an adult prints the UnitySendMessage line with name,
			// age and number as JSON, captured from standard output.
			CertificationInfo.Instance.sfcard = "110105199001011232";
			CertifiactionAPI.initPreventAddiction(activity, "bh4", false, 20);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().contains(
				"UnitySendMessage SDKLINK CertificatioinCallback {\"username\":\"bh4\",\"age\":20,\"sfcard\":\"110105199001011232\"}"));
	}
}
