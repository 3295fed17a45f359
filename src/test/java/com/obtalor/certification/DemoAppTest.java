/*
 * Drives the demo MainActivity under Robolectric and checks the phone-login dialog it opens at
 * start and each way out of it: SMS-code login against StubServer, input errors reported by toast,
 * guest entry and close, fast registration, the quick-login tip and the two demo screens. Each
 * test starts the activity through start(), then works the dialog by view name with the inherited
 * helpers type, click, showing, find and waitUntil. Certification results live in statics such as
 * CertificationInfo.Instance and LTCertifiactionManager's stored values, which the tests read
 * after each step.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.view.ViewGroup;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.demo.MainActivity;
import com.obtalor.certification.demo.login;
import com.obtalor.certification.demo.quickregister;
import com.obtalor.certification.dialog.QuickLoginTipDialog;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.tets.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The demo app starts on the phone-login dialog, and each way out of it. */
public class DemoAppTest extends CertTestBase {

	/**
	 * Builds and fully sets up the activity, then calls idle() so that work queued during start-up
	 * has run before a test looks for the dialog's views.
	 */
	private MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	@Test
	public void demoStartsWithFourButtonsAndThePhoneLogin() {
		MainActivity main = start();
		// Walks four levels down from android.R.id.content, always taking the first child, to
		// reach the container that holds the demo buttons; the depth mirrors the layout's nesting
		// and must change with it.
		ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) main
				.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < content.getChildCount(); i++) {
			labels.add(((Button) content.getChildAt(i)).getText().toString());
		}
		// Labels in layout order; the fourth button (index 3) is the quick-register jump clicked
		// next.
		assertEquals("[防沉迷-未实名制-guest, 未实名提示, 计费提示测试, 快速注册界面跳转]", labels.toString());
		assertTrue(showing("ltlogin_phone"));
		// The shadow records the started activity instead of launching it, so its class name can
		// be compared with quickregister.
		content.getChildAt(3).performClick();
		assertEquals(quickregister.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneLoginWithTheServersCodeGoesToTheStatusCheck() throws Exception {
		start();
		type("ltlogin_phone", "13900000001");
		click("ltlogin_get_code");
		// The stub server keeps the code it sent for each phone; polling is needed because the
		// request does not finish on the test thread.
		waitUntil(() -> StubServer.smsCode("13900000001") != null);
		type("ltlogin_code", StubServer.smsCode("13900000001"));
		click("ltlogin_btn_login");
		// the server does not know the phone: certification follows for it
		waitUntil(() -> showing("ltcertifiaction_cid"));
		// A successful phone login stores that phone as the last login user.
		assertEquals("13900000001", LTCertifiactionManager.getLastLoginUser(activity));
	}

	@Test
	public void wrongCodeOrEmptyPhoneKeepsTheDialog() throws Exception {
		start();
		// With both fields empty the login button only toasts, and "123" is rejected by the
		// get-code button as a malformed phone.
		click("ltlogin_btn_login");
		assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
		type("ltlogin_phone", "123");
		click("ltlogin_get_code");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type("ltlogin_phone", "13900000002");
		type("ltlogin_code", "not-the-code");
		click("ltlogin_btn_login");
		// A wrong code comes back from the server as an error toast, and the phone dialog is still
		// showing afterwards.
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(showing("ltlogin_phone"));
	}

	@Test
	public void guestAndCloseReportAGuest() throws Exception {
		start();
		click("ltlogin_guest");
		assertFalse(CertificationInfo.Instance.isCertification);
		assertEquals("guest", CertificationInfo.Instance.username);
		// a guest's limit notice follows
		assertTrue(showing("ltprevent_content"));

		// Resets the shared certification state and reopens the login with doCertification(false),
		// to check that closing the dialog also records "guest".
		CertificationInfo.Instance = new CertificationInfo();
		CertifiactionAPI.doCertification(false);
		idle();
		click("ltlogin_close");
		assertEquals("guest", CertificationInfo.Instance.username);
	}

	@Test
	public void fastRegistrationShowsTheUserIdAndStartReportsIt() throws Exception {
		start();
		click("ltlogin_fast_reg");
		// Fast registration shows the user id the stub server hands out, "1111", in the account
		// field.
		assertEquals("1111", ((android.widget.TextView) find(dialog(), "ltquick_account")).getText().toString());
		click("ltquick_start");
		waitUntil(() -> showing("ltcertifiaction_cid"));
		// Starting from the quick-register dialog leads to ID verification and marks the current
		// user as quick-registered.
		assertTrue(LTCertifiactionManager.getIsCurrentQuickReg(activity));
	}

	@Test
	public void quickLoginTipButtonsAnswerLoginOrGuest() {
		// Answers are kept in click order: the start-game button answers true, the guest-mode
		// button false.
		final List<Boolean> answers = new ArrayList<Boolean>();
		Action<Boolean> record = new Action<Boolean>() {
			public void onResult(Boolean value) {
				answers.add(value);
			}
		};
		new QuickLoginTipDialog(activity, true, record).show();
		click("ltlogin_start_game");
		new QuickLoginTipDialog(activity, true, record).show();
		click("ltlogin_guest_mode");
		assertEquals("[true, false]", answers.toString());
		// Built with false, the dialog still has the guest-mode button but it is not clickable.
		new QuickLoginTipDialog(activity, false, record).show();
		assertFalse(find(dialog(), "ltlogin_guest_mode").isClickable());
	}

	@Test
	public void demoScreensOpenWithTheirLayouts() {
		// Each demo screen must inflate its layout; one known view per screen is the check.
		Activity l = Robolectric.buildActivity(login.class).setup().get();
		assertNotNull(l.findViewById(R.id.ltlogin_phone));
		Activity q = Robolectric.buildActivity(quickregister.class).setup().get();
		assertNotNull(q.findViewById(R.id.ltquick_account));
	}
}
