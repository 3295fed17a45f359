/*
 * Logs in through AccountUtils.fastLogin in the three account modes chosen by Global.appId and
 * checks where each keeps the user: the ordinary mode in Global.curAccount and AccountBiz's last
 * record, app 50011 in AccMgr, app 307 as UserMgr's cached guest. Further tests cover a login
 * while one is running, a failed login, how the app id picks the UUID and the stored registration
 * time. GameTestBase resets the statics before each test, and setStatic replaces private ones
 * where a test needs a given state.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import org.junit.Test;

import stubserver.StubServer;

/** Accounts in the three modes. */
public class AccountsTest extends GameTestBase {

	/** Logs in, then reads and renames the user through AccountUtils. */
	private UserData loginAndRename(String nickname) {
		// fastLogin answers from the stub server; the AccountUtils getters must then give the same
		// uid, token and nickname.
		UserData user = AccountUtils.fastLogin();
		assertEquals(user.getUid(), AccountUtils.getUid());
		assertEquals(user.token, AccountUtils.getToken());
		assertEquals(user.nickname, AccountUtils.getNickname());
		// A local rename must show through getNickname; each test then checks that it reached its
		// mode's store.
		AccountUtils.updateNicknameLocal(nickname);
		assertEquals(nickname, AccountUtils.getNickname());
		return user;
	}

	@Test
	public void ordinaryAppKeepsItsAccountRecord() {
		UserData user = loginAndRename("ordinary");
		assertEquals(user.getUid(), Global.curAccount.getUid());
		assertEquals("ordinary", AccountBiz.getInstance().getLastLoginRecord().nickname);
	}

	@Test
	public void app50011KeepsItsUserInAccMgr() {
		Global.appId = 50011;
		UserData user = loginAndRename("acc");
		assertEquals(user.getUid(), AccMgr.getInstance().getLoginedUser().getUid());
		assertEquals("acc", AccMgr.getInstance().getLoginedUser().nickname);
	}

	@Test
	public void app307KeepsItsGuestInUserMgr() {
		Global.appId = 307;
		UserData user = loginAndRename("online");
		assertEquals(user.getUid(), UserMgr.getCachedGuestUID());
		assertEquals("online", UserMgr.getUserWithCache().nickname);
	}

	@Test
	public void aLoginWhileOneRunsAnswersNull() throws Exception {
		// With isLogining already true, fastLogin returns null without logging in.
		setStatic(AccountUtils.class, "isLogining", new java.util.concurrent.atomic.AtomicBoolean(true));
		assertNull(AccountUtils.fastLogin());
	}

	@Test
	public void aFailedLoginStillStartsCertificationWhichAsksToRetry() throws Exception {
		// Status 0 makes the login fail; the null answer in finally restores the default stub for
		// later tests, and certification still starts and shows the retry notice.
		StubServer.answer("user/fastLogin", "{\"status\":0}");
		try {
			assertNull(AccountUtils.fastLogin());
		} finally {
			StubServer.answer("user/fastLogin", null);
		}
		waitUntil(() -> shownTexts().contains("您的网络状况较差，请检查网络后重试"));
	}

	@Test
	public void uuidRulesByAppId() throws Exception {
		String device = Utils.GetUuid(activity);
		// For app 342 the device UUID from Utils wins over the stored one, both in AccountUtils
		// and in UserMgr.
		UserMgr.setUUID("stored-uuid");
		Global.appId = 342;
		assertEquals(device, AccountUtils.getUUID());
		assertEquals(device, UserMgr.getUUIDWithoutCreate());

		// Clears AccountUtils' cached UUID so the 2001 case is worked out anew, and there the
		// stored UUID is used.
		setStatic(AccountUtils.class, "mUUID", "");
		UserMgr.setUUID("stored-uuid");
		Global.appId = 2001;
		assertEquals("stored-uuid", AccountUtils.getUUID());
	}

	@Test
	public void regTimeIsStoredEncodedAndReadBack() throws Exception {
		Global.setRegTime(1700000123L);
		// The stored value is neither empty nor the plain number; after setting the cache back to
		// -1, the reset value, getRegTime reads it back as the same number.
		String stored = activity.getSharedPreferences(activity.getPackageName(), 0).getString("_s_time__s_", "");
		assertFalse(stored.isEmpty() || stored.equals("1700000123"));
		setStatic(Global.class, "regTime", -1L);
		assertEquals(1700000123L, Global.getRegTime());
	}
}
