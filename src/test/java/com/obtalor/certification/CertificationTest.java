/*
 * Drives real-name verification through the login and certification dialogs against the
 * StubServer. A phone login fetches the SMS code the server recorded, then a name and ID number
 * are submitted. The test then checks the stored age, the local record and the play-time limit
 * flag. idOfAge builds valid 18-digit numbers for a chosen age, and the last test checks
 * IDCardUtil's validation on its own.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.utils.IDCardUtil;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Real-name verification through the server. */
public class CertificationTest extends CertTestBase {

	/** A valid 18-digit ID of someone the given number of years old (born on January 1st; the test runs after it). */
	static String idOfAge(int years) {
		// Builds 17 digits: region 110105, the birth year, 0101 and the sequence 123.
		String body = "110105" + (Calendar.getInstance().get(Calendar.YEAR) - years) + "0101" + "123";
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Forms a weighted sum: each of the 17 digits times the weight at the same place.
			sum += (body.charAt(i) - '0') * w[i];
		}
		// The check character is the one at index sum mod 11 in this string, so a remainder of 0
		// gives 1 and a remainder of 2 gives X.
		return body + "10X98765432".charAt(sum % 11);
	}

	/** Logs in by phone, which the server doesn't know yet, up to the verification dialog. */
	private void loginUnknownPhone(String phone) throws Exception {
		// No earlier user is remembered before the login dialog opens.
		LTCertifiactionManager.setLastLoginUser(activity, "");
		CertifiactionAPI.doCertification(false);
		idle();
		type("ltlogin_phone", phone);
		click("ltlogin_get_code");
		// The server records the code it sends, and the test reads it back from there.
		waitUntil(() -> StubServer.smsCode(phone) != null);
		type("ltlogin_code", StubServer.smsCode(phone));
		click("ltlogin_btn_login");
		waitUntil(() -> showing("ltcertifiaction_cid"));
	}

	@Test
	public void malformedIdIsRefusedWithoutARequest() throws Exception {
		loginUnknownPhone("13900000011");
		type("ltcertifiaction_edit_account", "张三");
		type("ltcertifiaction_cid", "110105200001011234");
		// The refusal shows at once as a toast, with no wait, and the dialog stays open.
		click("ltcertifiaction_btn_submit");
		assertEquals("身份证号信息错误", ShadowToast.getTextOfLatestToast());
		assertTrue(showing("ltcertifiaction_cid"));
		// The ID is valid but the name has seven characters, so it is refused on the name alone.
		type("ltcertifiaction_edit_account", "张三李四王五赵");
		type("ltcertifiaction_cid", idOfAge(30));
		click("ltcertifiaction_btn_submit");
		assertEquals("姓名输入不合法", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fifteenDigitIdTakesItsBirthYearFromTheYearDigits() throws Exception {
		loginUnknownPhone("13900000015");
		type("ltcertifiaction_edit_account", "赵六");
		// In a 15-digit number, digits 7 to 12 hold the birth date with a two-digit year; here
		// 491231 is read as 31 December 1949.
		type("ltcertifiaction_cid", "110105491231002");
		click("ltcertifiaction_btn_submit");
		waitUntil(() -> CertificationInfo.Instance.isCertification);
		assertEquals(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears(),
				CertificationInfo.Instance.userage);
	}

	@Test
	public void adultIsCertifiedStoredAndStopsPreventAddiction() throws Exception {
		loginUnknownPhone("13900000012");
		type("ltcertifiaction_edit_account", "张三");
		type("ltcertifiaction_cid", idOfAge(30));
		click("ltcertifiaction_btn_submit");
		waitUntil(() -> CertificationInfo.Instance.isCertification);
		assertEquals(30, CertificationInfo.Instance.userage);
		assertTrue(LTCertifiactionManager.checkLocalCertifiaction(activity));
		// The ID number is stored locally under the phone used to log in.
		assertEquals(idOfAge(30), LTCertifiactionManager.getsfCard(activity, "13900000012"));
		// An adult gets no limit dialog, while the minor's case below sets it.
		assertFalse(PreventAddiction.showLimitDialog);
	}

	@Test
	public void minorStartsPlayTimeRecording() throws Exception {
		loginUnknownPhone("13900000013");
		type("ltcertifiaction_edit_account", "李四");
		type("ltcertifiaction_cid", idOfAge(12));
		click("ltcertifiaction_btn_submit");
		waitUntil(() -> CertificationInfo.Instance.isCertification);
		assertEquals(12, CertificationInfo.Instance.userage);
		assertTrue(PreventAddiction.showLimitDialog);
	}

	@Test
	public void knownPhoneIsReportedCertifiedWithoutADialog() throws Exception {
		loginUnknownPhone("13900000014");
		type("ltcertifiaction_edit_account", "王五");
		type("ltcertifiaction_cid", idOfAge(40));
		click("ltcertifiaction_btn_submit");
		waitUntil(() -> CertificationInfo.Instance.isCertification);

		// the same phone again on a fresh device: the server's status check answers
		resetSdk();
		activity.getSharedPreferences("IDCardUtil_file", 0).edit().clear().commit();
		CertifiactionAPI.doCertification(false);
		idle();
		type("ltlogin_phone", "13900000014");
		// The code is not requested again; the one the server recorded for this phone is reused.
		type("ltlogin_code", StubServer.smsCode("13900000014"));
		click("ltlogin_btn_login");
		waitUntil(() -> CertificationInfo.Instance.isCertification);
		assertEquals(40, CertificationInfo.Instance.userage);
		assertFalse(showing("ltcertifiaction_cid"));
	}

	@Test
	public void showCertificationAnswersJsonWithAgeAndUsername() throws Exception {
		CertificationInfo.Instance.isCertification = true;
		CertificationInfo.Instance.username = "u1";
		CertificationInfo.Instance.userage = 20;
		final AtomicReference<String> got = new AtomicReference<String>();
		CertifiactionAPI.showCertification(new CertificationCallback() {
			public void OnSuccess(Object result) {
				got.set(result.toString());
			}

			public void onFail(Object result) {
				got.set("fail");
			}
		});
		// The callback has already run here, because showCertification answers before returning.
		JSONObject json = new JSONObject(got.get());
		assertEquals(20, json.getInt("age"));
		assertEquals("u1", json.getString("username"));
	}

	@Test
	public void idCardRules() {
		assertEquals("yes", IDCardUtil.IDCardValidate(idOfAge(20)));
		// A well-formed 15-digit number passes.
		assertEquals("yes", IDCardUtil.IDCardValidate("110105491231002"));
		// A 17-digit number matches neither length and is refused.
		assertFalse("yes".equals(IDCardUtil.IDCardValidate("11010519491231002")));
		// Month 13 in the birth date is refused.
		assertFalse("yes".equals(IDCardUtil.IDCardValidate("110105194913310021")));
		String future = new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime());
		// A birth year after the current one is refused.
		assertFalse("yes".equals(IDCardUtil.IDCardValidate("110105" + (Integer.parseInt(future) + 1) + "01011230")));
		// null gives an answer other than "yes" instead of throwing.
		assertFalse("yes".equals(IDCardUtil.IDCardValidate(null)));
	}
}
