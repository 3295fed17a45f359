/*
 * Calls CertifiactionAPI.onLoginResult and its variants with various user ids and switches, and
 * checks the dialog that follows and the static config values they set. An empty user id leads to
 * a retry notice unless a local certification is stored. A non-empty id is recorded as muserId,
 * and the time-limit and switch arguments land in CertifiactionConfig before the phone login or ID
 * verification opens. Callback answers collect in the answers list, whose printed form each test
 * compares.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.api.CertifiactionCallback;
import com.obtalor.certification.api.ILogin;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.demo.MainActivity;
import com.obtalor.certification.dialog.CertificationToastDialog;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.CertificationLTListener;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.SharedPreferencesDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The login-result entry and the uncertified tip. */
public class LoginResultTest extends CertTestBase {

	/**
	 * Callback values in arrival order; JUnit makes a new test instance per test, so each test
	 * starts with an empty list.
	 */
	private final List<Object> answers = new ArrayList<Object>();

	@Test
	public void emptyUserIdAsksToRetryAndRetryAnswersTrue() {
		// This overload takes no minutes argument and answers an Action<Boolean>; the later call
		// passes 30 minutes and answers a CertifiactionCallback with an int.
		CertifiactionAPI.onLoginResult(activity, false, "", true, true, false, true, new Action<Boolean>() {
			public void onResult(Boolean value) {
				answers.add(value);
			}
		});
		idle();
		assertEquals("您的网络状况较差，请检查网络后重试",
				((TextView) find(dialog(), "ltprevent_content")).getText().toString());
		assertEquals("重新尝试", ((TextView) find(dialog(), "ltprevent_commit")).getText().toString());
		// Pressing retry answers true to the Action.
		click("ltprevent_commit");
		// the game's form of the callback hears 1
		CertifiactionAPI.onLoginResult(activity, false, "", 30, true, true, false, true, new CertifiactionCallback() {
			public void onCallBack(int i) {
				answers.add(i);
			}
		});
		idle();
		click("ltprevent_commit");
		// true from the Action form, then 1 from the callback form.
		assertEquals("[true, 1]", answers.toString());
	}

	@Test
	public void emptyUserIdWithLocalCertificationGoesOn() {
		// Stores a local certification with birthday and age 36, so the empty user id continues
		// with that age instead of showing the retry notice.
		LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(activity, true, "p", "19900101", 36);
		CertifiactionAPI.onLoginResult(activity, true, "", true, true, false, true, null);
		idle();
		idle();
		assertFalse(showing("ltprevent_commit"));
		assertEquals(36, com.obtalor.certification.config.CertificationInfo.Instance.userage);
	}

	@Test
	public void userIdAppliesTheSwitchesAndStartsCertification() {
		// 25 becomes the guest time limit, and the false arguments show up as the false config
		// values asserted below.
		CertifiactionAPI.onLoginResult(activity, false, "u7", 25, false, false, false, false, null);
		idle();
		idle();
		assertEquals(25, CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		assertFalse(CertifiactionConfig.OPEN_PREVENT_ADDICATION);
		assertFalse(CertifiactionConfig.showcolsebutton);
		assertFalse(CertifiactionAPI.getLoginParams());
		assertEquals("u7", CertifiactionAPI.muserId);
		assertTrue(showing("ltlogin_phone"));

		// The form without a minutes argument puts the guest limit back at 60 in place of 25.
		CertifiactionAPI.onLoginResult(activity, false, "u8", true, true, true, true, null);
		idle();
		idle();
		assertEquals(60, CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		// phone binding closed: the user id goes straight to verification
		assertTrue(showing("ltcertifiaction_cid"));
	}

	@Test
	public void versionFormRemembersTheUserAndVerifiesIt() {
		// The version form takes only a user id: it is stored as last login user and goes straight
		// to ID verification.
		CertifiactionAPI.onLoginResultForVesion(activity, "v1");
		idle();
		idle();
		assertEquals("v1", LTCertifiactionManager.getLastLoginUser(activity));
		assertTrue(showing("ltcertifiaction_cid"));
	}

	@Test
	public void onlineGuestWithTimeUsedGetsTheGamesLogin() {
		// In online mode with a game-supplied login, a guest that already used 60 minutes (stored
		// under the empty user key) should be handed to ILogin.onshow once certification is
		// initialised again.
		CertifiactionAPI.setonlineModel(true, true);
		CertifiactionAPI.setLoginImpl(new ILogin() {
			public void onshow() {
				answers.add("login");
			}
		});
		SharedPreferencesDataManager.addPreventPlayedTime("", 60);
		CertifiactionAPI.onLoginResult(activity, false, "", true, true, false, true, null);
		idle();
		click("ltprevent_commit");
		CertifiactionAPI.initCertification(activity);
		idle();
		idle();
		// Clears the static login implementation so later tests do not call into this one.
		CertifiactionAPI.setLoginImpl(null);
		assertEquals("[login]", answers.toString());
	}

	@Test
	public void uncertifiedTipShowsFromTheDemoAndItsButtonAnswers() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Finds the demo button by its label and clicks it; the tip it opens asks the user to
		// certify first.
		pressDemoButton(main, "未实名提示");
		assertTrue(((TextView) find(dialog(), "ltprevent_content")).getText().toString().contains("请先实名认证"));
		// Built with type 1 and an empty message; its confirm button answers OnSuccess with 1, as
		// the final assertion checks.
		new CertificationToastDialog(activity, 1, "", new CertificationLTListener() {
			public void OnSuccess(Object obj) {
				answers.add(obj);
			}

			public void onFail(Object obj) {
			}
		}).show();
		click("ltprevent_commit");
		assertEquals("[1]", answers.toString());
	}
}
