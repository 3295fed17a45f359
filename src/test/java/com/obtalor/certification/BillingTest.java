/*
 * Checks doBillingPayment's answers, 1 to allow and 0 to refuse, for each age band. Each band has
 * a per-payment cap and a month cap. Only sums given to addGamePrice count toward the month, since
 * allowed payments here are not added to it.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.demo.MainActivity;
import com.obtalor.certification.listener.CertificationTipsListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Spending limits. */
public class BillingTest extends CertTestBase {

	private final List<Integer> results = new ArrayList<Integer>();
	private final CertificationTipsListener record = new CertificationTipsListener() {
		public void onResult(int result) {
			results.add(result);
		}
	};

	private void certified(String user, int age) {
		CertificationInfo.Instance.isCertification = true;
		CertificationInfo.Instance.username = user;
		CertificationInfo.Instance.userage = age;
	}

	@Test
	public void offOrAdultPaysAtOnce() {
		// With the switch off anyone is allowed; it is turned back on so the adult call takes the
		// age path.
		CertifiactionConfig.OPEN_PREVENT_ADDICATION = false;
		CertifiactionAPI.doBillingPayment(5000, record);
		CertifiactionConfig.OPEN_PREVENT_ADDICATION = true;
		certified("adult", 18);
		CertifiactionAPI.doBillingPayment(5000, record);
		assertEquals("[1, 1]", results.toString());
	}

	@Test
	public void demoBillingButtonSendsAnUncertifiedUserToCertification() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// The demo opens a login dialog at start, which is closed here; stopRecording ends the
		// counting the demo started.
		click("ltlogin_close");
		stopRecording();
		CertificationInfo.Instance.isCertification = false;
		pressDemoButton(main, "计费提示测试");
		waitUntil(() -> showing("ltlogin_phone"));
	}

	@Test
	public void underEightCannotPay() throws Exception {
		certified("small", 7);
		CertifiactionAPI.doBillingPayment(1, record);
		// The refusal is answered at once, and the guardian notice dialog shows later.
		assertEquals("[0]", results.toString());
		waitUntil(() -> shownTexts().contains("请由您的监护人协助完成付费操作"));
	}

	@Test
	public void eightToFifteenPaysUnderFiftyAndTwoHundredAMonth() throws Exception {
		certified("kid", 12);
		CertifiactionAPI.doBillingPayment(50, record);
		// 50 is refused and 49 allowed, so a single payment must stay below 50.
		CertifiactionAPI.doBillingPayment(49, record);
		// the totals are the current user's, whatever the game names as its coin
		CertifiactionAPI.addGamePrice("300钻石", 184);
		// 184 + 16 = 200 is refused and 184 + 15 = 199 allowed, so the month total must stay below
		// 200.
		CertifiactionAPI.doBillingPayment(16, record);
		CertifiactionAPI.doBillingPayment(15, record);
		assertEquals("[0, 1, 0, 1]", results.toString());
		waitUntil(() -> shownTexts().contains("超过限定金额50元"));
		assertTrue(shownTexts().contains("本月付费金额超过限定金额200元"));
	}

	@Test
	public void sixteenAndSeventeenPayUnderAHundredAndFourHundredAMonth() {
		certified("teen", 16);
		// Per payment, 100 is refused and 99 allowed; then 301 + 99 = 400 is refused and 301 + 98
		// = 399 allowed.
		CertifiactionAPI.doBillingPayment(100, record);
		CertifiactionAPI.doBillingPayment(99, record);
		CertifiactionAPI.addGamePrice("600钻石", 301);
		CertifiactionAPI.doBillingPayment(99, record);
		CertifiactionAPI.doBillingPayment(98, record);
		assertEquals("[0, 1, 0, 1]", results.toString());
	}
}
