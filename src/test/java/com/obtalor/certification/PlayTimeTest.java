/*
 * Checks the anti-addiction rules: guest minutes against the guest limit, workday and holiday
 * limits for minors, the night curfew, the daily reset of stored minutes and the per-user and
 * device-wide totals. Tests seed SharedPreferencesDataManager with minutes and a last-play date,
 * fix the hour with setLocalHour and set Utils.DayType (90 for a workday, 180 for a holiday here),
 * then call initPreventAddiction and wait for the text it shows. PreventAddiction's flags and the
 * counting thread outlive a call, so tests stop the recording or reset a flag before starting
 * again.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.demo.MainActivity;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;
import com.obtalor.certification.utils.Utils;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Play-time rules for guests and certified minors. */
public class PlayTimeTest extends CertTestBase {

	/**
	 * Stores the minutes with today's date so no daily reset happens, then starts prevention for
	 * the user with false and age 12, as every minor case here does.
	 */
	private void minorPlayed(String user, int minutes) {
		SharedPreferencesDataManager.savePreventPlayedTime(user, minutes);
		SharedPreferencesDataManager.savePreventLastPlayTime(user, Utils.getdate());
		CertifiactionAPI.initPreventAddiction(activity, user, false, 12);
	}

	@Test
	public void guestAtTheLimitIsToldToCertifyThenCertificationStarts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		click("ltlogin_close");
		stopRecording(); // closing the login started a guest's recording: start anew
		// 60 minutes under "guest" puts the guest at the limit before the demo button starts guest
		// prevention.
		SharedPreferencesDataManager.addPreventPlayedTime("guest", 60);
		pressDemoButton(main, "防沉迷-未实名制-guest");
		waitUntil(() -> shownTexts().contains("请先实名认证"));
		// Confirming the certify notice opens the phone login.
		click("ltprevent_commit");
		waitUntil(() -> showing("ltlogin_phone"));
	}

	@Test
	public void guestBelowTheLimitKeepsPlaying() throws Exception {
		// 59 minutes is one short of 60; after a short wait no certify notice has appeared and
		// showLimitDialog stays true.
		SharedPreferencesDataManager.addPreventPlayedTime("guest", 59);
		CertifiactionAPI.initPreventAddiction(activity, "", true, 0);
		Thread.sleep(300);
		idle();
		assertFalse(shownTexts().contains("请先实名认证"));
		assertTrue(PreventAddiction.showLimitDialog);
	}

	@Test
	public void minorIsWarnedFiveMinutesBeforeTheWorkdayLimitOncePerDay() throws Exception {
		setLocalHour(12);
		// Workday limit 90: 85 played leaves 5, which triggers the five-minute warning and stores
		// advance state 1 for today.
		Utils.DayType = 90;
		minorPlayed("kid", 85);
		waitUntil(() -> shownTexts().contains("不能超过1.5小时,目前还剩余5分钟"));
		assertEquals(1, SharedPreferencesDataManager.getAdvanceState("kid", Utils.getdate()));

		// A second start at 86 minutes on the same day must not warn again: splitting on the
		// five-minutes-left phrase gives one more piece than it has occurrences, so 1 means it
		// appears once.
		stopRecording();
		// Resets the tip flag so the play-hours notice shows again and gives the test a text to
		// wait on.
		PreventAddiction.isPlayHoursTipShown = false;
		minorPlayed("kid", 86);
		waitUntil(() -> shownTexts().contains("每日8:00至22:00游戏时长1.5小时"));
		assertEquals(1, shownTexts().split("目前还剩余5分钟").length - 1);
	}

	@Test
	public void minorAtTheHolidayLimitGetsTheExitNotice() throws Exception {
		setLocalHour(12);
		// Holiday limit 180 with 180 already played: the exit notice shows.
		Utils.DayType = 180;
		minorPlayed("kid2", 180);
		waitUntil(() -> shownTexts().contains("不能超过3小时,您目前游戏时间已达上限"));
	}

	@Test
	public void minorAtNightGetsTheCurfewExitNotice() throws Exception {
		// At 23:00, outside the 8:00 to 22:00 window, a minor gets the curfew notice even with
		// zero minutes.
		setLocalHour(23);
		minorPlayed("kid3", 0);
		waitUntil(() -> shownTexts().contains("请您在正常游戏时间登录游戏吧"));
	}

	@Test
	public void anAdultLoginThenAMinorsWithinTheMinuteLeavesOneCountingThread() throws Exception {
		setLocalHour(12);
		minorPlayed("kid5", 0);
		waitUntil(() -> shownTexts().contains("每日8:00至22:00")); // the thread has gone on to its sleep
		// An adult start in between, then the minor again, must end with exactly one counting
		// thread; the sleep afterwards checks that no second one appears late.
		CertifiactionAPI.initPreventAddiction(activity, "adult", false, 30);
		minorPlayed("kid5", 0);
		waitUntil(() -> countingThreads().size() == 1);
		Thread.sleep(200);
		assertEquals(1, countingThreads().size());
	}

	@Test
	public void aStoredPlayDateOtherThanTodayResetsTheDaysMinutes() throws Exception {
		setLocalHour(12);
		SharedPreferencesDataManager.savePreventPlayedTime("kid4", 50);
		// A stored date other than today makes init reset the day's minutes to 0 and store today's
		// date.
		SharedPreferencesDataManager.savePreventLastPlayTime("kid4", "2000-01-01");
		CertifiactionAPI.initPreventAddiction(activity, "kid4", false, 12);
		assertEquals(0, SharedPreferencesDataManager.getPreventPlayedTime("kid4"));
		assertEquals(Utils.getdate(), SharedPreferencesDataManager.getPreventLastPlayDate("kid4"));
	}

	@Test
	public void gameTimeIsStoredUnderTheUserAndReadBack() {
		// Stores 33 as game time for "player"; with the username then cleared, getGametimelenth
		// still answers 33.
		CertifiactionAPI.setCertificationInfo("player", true, 15, 33);
		com.obtalor.certification.config.CertificationInfo.Instance.username = "";
		assertEquals(33, CertifiactionAPI.getGametimelenth());
	}

	@Test
	public void parmsSetTheThreeLimits() {
		// The JSON keys map to the guest, holiday and workday limits.
		CertifiactionAPI.setPreventAddicationParms(
				"{\"visiter_limit_minutes\":30,\"holiday_limit_minutes\":120,\"work_day_limit_minutes\":45}");
		assertEquals(30, CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		assertEquals(120, CertifiactionConfig.HOLIDAY_TIME_LIMIT);
		assertEquals(45, CertifiactionConfig.NORMAL_TIME_LIMIT);
		// Puts the holiday and workday limits back to 180 and 90, the values the other tests rely
		// on.
		CertifiactionConfig.HOLIDAY_TIME_LIMIT = 180;
		CertifiactionConfig.NORMAL_TIME_LIMIT = 90;
	}

	@Test
	public void weekendsAllowHolidayTimeAndTheDayWindowIncludesItsEnds() throws Exception {
		// getHolidaydata sets DayType for today; this test expects 180 on Saturday or Sunday and
		// 90 on other days.
		Utils.getHolidaydata();
		int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
		boolean weekend = day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY;
		assertEquals(weekend ? 180 : 90, Utils.DayType);
		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		// The window check includes both ends: 08:00 and 22:00 pass, 22:01 fails.
		assertTrue(Utils.isEffectiveDate(f.parse("08:00"), f.parse("08:00"), f.parse("22:00")));
		assertTrue(Utils.isEffectiveDate(f.parse("22:00"), f.parse("08:00"), f.parse("22:00")));
		assertFalse(Utils.isEffectiveDate(f.parse("22:01"), f.parse("08:00"), f.parse("22:00")));
	}

	@Test
	public void playedMinutesAddToTheUsersAndTheDevicesTotals() {
		SharedPreferencesDataManager.addPreventPlayedTime("a", 2);
		SharedPreferencesDataManager.addPreventPlayedTime("b", 3);
		// Resetting a user's day minutes leaves the totals: "a" keeps 2, and the empty key gives
		// the device total 2 + 3 = 5.
		SharedPreferencesDataManager.savePreventPlayedTime("a", 0);
		assertEquals(2, SharedPreferencesDataManager.getPreventPlayedTotalTime("a"));
		assertEquals(5, SharedPreferencesDataManager.getPreventPlayedTotalTime(""));
	}
}
