/*
 * Tracks how long a player has played and enforces anti-addiction limits by showing blocking
 * dialogs. initRecordingtime resets the stored daily minutes when the saved date differs from
 * today, then starts one background thread. Each minute that thread checks the guest, minor and
 * time-of-day limits, then either adds a minute to SharedPreferences or reports it to the server
 * for the special package. The static showLimitDialog flag both keeps a second thread from
 * starting and keeps the loop running until stop() clears it. Dialogs are always built on the UI
 * thread, and some of them end the process when dismissed.
 */
package com.obtalor.certification.utils;

import android.annotation.SuppressLint;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.dialog.PreventAddictionDialogV2;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.log.Clog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreventAddiction {
    /**
     * Serves as the "counter is running" flag: initRecordingtime starts a thread only while it is
     * false, and the loop runs only while it is true.
     */
    public static boolean showLimitDialog = false;
    public static boolean isin1 = false;
    public static boolean isNightWarningShown = false;//是否已提示晚上10点前5分钟
    public static boolean isPlayHoursTipShown = false;//是否已提示早上8点到晚上10点

    /**
     * Holds the open guest-limit dialog so showGuestTimeUsed can refuse to stack a second one; it
     * is cleared when that dialog reports a result.
     */
    static PreventAddictionDialogV2 mPreventAddictionDialog;
    /**
     * Kept so stop() can interrupt the sleeping counter thread.
     */
    private static Thread recordingThread;

    /*
*
* 是否超过了游戏时间
*
* */
    public static boolean isCurrentUserTimeUsed() {
        int totalGameTime = SharedPreferencesDataManager.
                getPreventPlayedTotalTime( CertificationInfo.Instance.username);
        Clog.i("已经玩的总时间=" + totalGameTime + ", " + CertificationInfo.Instance.username);
        // All three conditions must hold: minutes played reach the guest limit, the user is not
        // certified, and prevention is switched on. For example, with a limit of 60, a stored
        // total of 60 for an uncertified user gives true, but a certified user with the same total
        // gives false.
        return totalGameTime >= CertifiactionConfig.GUEST_GAME_TIME_LIMIT &&
                !CertificationInfo.Instance.isCertification && CertifiactionConfig.OPEN_PREVENT_ADDICATION;
    }

    public static boolean isGuestUserTimeUsed() {
        // Unlike isCurrentUserTimeUsed, this reads the stored total without the current username,
        // so it can differ from that method's result.
        int totalGameTime = SharedPreferencesDataManager.getPreventPlayedTotalTime("");
        Clog.i("已经玩的总时间=" + totalGameTime );
        return totalGameTime >= CertifiactionConfig.GUEST_GAME_TIME_LIMIT &&
                !CertificationInfo.Instance.isCertification && CertifiactionConfig.OPEN_PREVENT_ADDICATION;
    }

    /*
    *
    * 版号包游客是否超过时间
    *
    * */
    public static boolean isBHGuestTimeUsed(int curtimelengh) {
        // The minute count comes from the caller (the server-supplied length in the package path)
        // instead of local storage.
        return curtimelengh >= CertifiactionConfig.GUEST_GAME_TIME_LIMIT &&
                !CertificationInfo.Instance.isCertification && CertifiactionConfig.OPEN_PREVENT_ADDICATION;
    }


    public static void stop() {
        // Clearing the flag also lets a later initRecordingtime call start a fresh counter.
        showLimitDialog = false;
        // Wakes the counting thread from its sleep, so it ends before a new one can start.
        if (recordingThread != null) {
            recordingThread.interrupt();
        }
    }

    public static void goonaddTime(boolean isaddtime){
    }

    public static void initRecordingtime() {
        // Guards against a second counting thread; a repeated call while one is running does
        // nothing.
        if(!showLimitDialog) {
            showLimitDialog = true;
            //-------检查时间启-------
            Clog.i("当前时间="+PreventAddiction.getdate());
            String lastdate = SharedPreferencesDataManager.getPreventLastPlayDate(CertificationInfo.Instance.username);
            Clog.i("上次保存的时间=" + lastdate);
            // A saved date other than today means a new day: the played minutes go back to 0 and
            // today's date is stored, so daily limits start over.
            if(!lastdate.equals(Utils.getdate())){
                Clog.i("保存的时候和进入的时间不一致, 重置游戏时间");
                //1.清掉玩过的时间
                SharedPreferencesDataManager.savePreventPlayedTime( CertificationInfo.Instance.username,0);
                SharedPreferencesDataManager.savePreventLastPlayTime(CertificationInfo.Instance.username,PreventAddiction.getdate());
            }

            try {

                // Every return inside the loop ends this thread for good. Only the guest-limit
                // returns also clear showLimitDialog.
                recordingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            int GametimeLenth = 0;

                            // One pass per minute: check the limits, sleep 60 s, then count the
                            // minute. stop() interrupts the sleep, which ends the thread.
                            while (showLimitDialog) {
                                Clog.i("获取时间时用户名： " + CertificationInfo.Instance.username);
                                Clog.i("版本： " + "19：35");
                                //游客判断
                                if (isCurrentUserTimeUsed()) {
                                    Clog.i("游客时间到上限");
                                    // Guest limit reached: this dialog offers login or
                                    // certification instead of exiting, and the counter stops.
                                    showGuestTimeUsed(1, 8, 2, "", false);
                                    showLimitDialog = false;
                                    return;
                                }

                                //版号包判断
                                if (Utils.isBHPackage()) {
                                    Clog.i("版号包检测网络状态");
                                    // The package path needs the network to learn its played time,
                                    // so without a connection it shows an exiting dialog and the
                                    // thread ends.
                                    if (!Utils.isNetworkAvailable(CertifiactionConfig.getActivity())) {
                                        showGameTime(3, 12, 1, "", true);
                                        return;
                                    }
                                    //获取版号下发时长
                                    GametimeLenth = Utils.getBHTimeLengh();
                                    Clog.i("版号包服务器下发时长=" + GametimeLenth);
                                    //BH游客判断
                                    if (isBHGuestTimeUsed(GametimeLenth)) {
                                        Clog.i("版号游客时间到上限");
                                        showGuestTimeUsed(1, 8, 2, "", false);
                                        showLimitDialog = false;
                                        return;
                                    }
                                } else {
                                    GametimeLenth = SharedPreferencesDataManager.getPreventPlayedTime( CertificationInfo.Instance.username);
                                }

                                // Certified minors are held to a daily limit chosen by
                                // Utils.DayType: when it equals 90 the normal limit is used,
                                // otherwise the holiday limit.
                                if (CertificationInfo.Instance.isCertification && CertificationInfo.Instance.userage < 18) {
                                    Clog.i("进入已实名但是未成年 ");
                                    Clog.i("用户=" + CertificationInfo.Instance.username + "——年龄 " + CertificationInfo.Instance.userage + "——GametimeLenth = " + GametimeLenth);
                                    // The early tip fires at the limit minus TIP_TIME_BEFORE and
                                    // only once per user per day, through the advance state saved
                                    // under today's date. With a limit of 90 and a tip time of 5,
                                    // the tip shows at 85 minutes and the exit dialog at 90.
                                    if (GametimeLenth >= (Utils.DayType == 90 ? CertifiactionConfig.NORMAL_TIME_LIMIT - CertifiactionConfig.TIP_TIME_BEFORE : CertifiactionConfig.HOLIDAY_TIME_LIMIT - CertifiactionConfig.TIP_TIME_BEFORE)
                                            && SharedPreferencesDataManager.getAdvanceState(CertificationInfo.Instance.username,PreventAddiction.getdate())==0) {
                                        Clog.i("到达每天限制时间的前5分钟 ");
                                        SharedPreferencesDataManager.saveAdvanceState(CertificationInfo.Instance.username,PreventAddiction.getdate());
                                        showGameTime(1, 3, 2, Utils.DayType == 90 ? "1.5" : "3", false);
                                    }
                                    // Reaching the full limit shows a dialog that exits the game,
                                    // and the counter ends.
                                    if (GametimeLenth >= (Utils.DayType == 90 ? CertifiactionConfig.NORMAL_TIME_LIMIT : CertifiactionConfig.HOLIDAY_TIME_LIMIT)) {
                                        Clog.i("到达每天限制时间 ");
                                        showGameTime(1, 4, 1, Utils.DayType == 90 ? "1.5" : "3", true);
                                        return;
                                    }
                                    // checkHour returns true outside 08:00–22:00, after it has
                                    // already shown the exiting dialog.
                                    if(checkHour())return;

                                } else if (Utils.isBHPackage()) {
                                    if(checkHour())return;
                                }
                                Clog.i("时间开始增加 ");
                                // The minute is counted only after the sleep, so a thread stopped
                                // mid-sleep never records a partial minute.
                                Thread.sleep(60 * 1000);
                                Clog.i("时间增加结束 ");
                                if (Utils.isBHPackage()) {
                                    // The package path reports the minute to the server, and the
                                    // next pass reads the updated length back. Other builds add
                                    // the minute to local storage and save today's date, so the
                                    // reset in initRecordingtime keeps working.
                                    Utils.uploadBHPackage(UrlConfig.URL_UPLOAD_GAMETIME, null);
                                } else {
                                    GametimeLenth++;
                                    SharedPreferencesDataManager.savePreventLastPlayTime(CertificationInfo.Instance.username,PreventAddiction.getdate());
                                    SharedPreferencesDataManager.addPreventPlayedTime(CertificationInfo.Instance.username,1);
                                }
                                Clog.i("用户=" + CertificationInfo.Instance.username + "——年龄+" + CertificationInfo.Instance.userage + "——GametimeLenth = " + GametimeLenth);
                                Clog.i("保存日期=" + PreventAddiction.getdate());
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
                recordingThread.start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * A ParseException thrown here propagates into the run loop, where the Throwable catch ends
     * the thread.
     */
    private static boolean checkHour() throws ParseException {
        //实名用户可玩时间段提示
        String format = "HH:mm";
        // isPlayHoursTipShown and isNightWarningShown are static and never reset here, so each
        // reminder shows at most once per process.
        if (Utils.isEffectiveDate(new SimpleDateFormat(format).parse(Utils.getHourMinute()),
                new SimpleDateFormat(format).parse("08:00"), new SimpleDateFormat(format).parse("22:00")) && !isPlayHoursTipShown&&CertificationInfo.Instance.isCertification) {
            Clog.i("在早上8点到晚上10点 ");
            isPlayHoursTipShown = true;
            if (CertificationInfo.Instance.userage < 8) {
                showGameTime(1, 10, 2, Utils.DayType == 90 ? "1.5" : "3", false);
            } else {
                showGameTime(1, 11, 2, Utils.DayType == 90 ? "1.5" : "3", false);
            }

        }

        //实名用户晚上10点前5分钟
        if (Utils.isEffectiveDate(new SimpleDateFormat(format).parse(Utils.getHourMinute()),
                new SimpleDateFormat(format).parse("21:55"), new SimpleDateFormat(format).parse("22:00")) && !isNightWarningShown&&CertificationInfo.Instance.isCertification) {
            Clog.i("到达晚上10点前5分钟 ");
            isNightWarningShown = true;
            showGameTime(1, 1, 2, "", false);
        }

        //晚上10点到早上八点退出游戏
        if (!Utils.isEffectiveDate(new SimpleDateFormat(format).parse(Utils.getHourMinute()),
                new SimpleDateFormat(format).parse("08:00"), new SimpleDateFormat(format).parse("22:00"))) {
            Clog.i("在晚上10点到第二天8点 ");
            if (CertificationInfo.Instance.isCertification) {
                showGameTime(1, 2, 1, "", true);
            } else {
                showGameTime(1, 14, 1, "", true);
            }
            return true;
        }
        return false;
    }



    /**
     * The pattern gives a value such as 2000-01-31, which is used as the per-day key for saved
     * dates and advance state.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getdate() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date());
    }

    /**
     * Convenience overload that shows the dialog without a result callback.
     */
    public static void showGameTime(final int titletype, final int bodymsg, final int Button, final String playtime, final boolean isExitGame) {
        showGameTime(titletype, bodymsg, Button, playtime, isExitGame, null);
    }

    public static void showGameTime(final int titletype, final int bodymsg, final int Button, final String playtime, final boolean isExitGame, final Action<Boolean> callback) {
        // The caller is the background counter, so the dialog has to be created and shown on the
        // UI thread.
        CertifiactionConfig.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog tag is set to "1" while a dialog is open and back to "0" when it
                // returns a result.
                Utils.setDialogTag("1");
                goonaddTime(false);
                new PreventAddictionDialogV2(CertifiactionConfig.getActivity(), titletype, bodymsg, Button, playtime, new Action<Boolean>() {

                    @Override
                    public void onResult(Boolean result) {
                        Utils.setDialogTag("0");
                        goonaddTime(true);
                        // When isExitGame is set, the activity finishes and System.exit ends the
                        // process, so the callback below is reached only for dialogs that do not
                        // exit.
                        if (isExitGame) {
                            Clog.i("退出游戏");
                            CertifiactionConfig.getActivity().finish();
                            System.exit(0);
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                }).show();
            }
        });
    }


    /**
     * Unlike showGameTime, this never exits the game. It also shows nothing if an earlier guest
     * dialog is still on screen.
     */
    public static void showGuestTimeUsed(final int titletype, final int bodymsg, final int Button, final String playtime, final boolean isExitGame) {
        CertifiactionConfig.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPreventAddictionDialog ==null || !mPreventAddictionDialog.isShowing()) {
                    Utils.setDialogTag("1");
                    goonaddTime(false);
                    mPreventAddictionDialog = new PreventAddictionDialogV2(CertifiactionConfig.getActivity(), titletype, bodymsg, Button, playtime, new Action<Boolean>() {

                        @Override
                        public void onResult(Boolean result) {
                            Utils.setDialogTag("0");
                            goonaddTime(true);
                            //在线游客显示登录界面，否则进入实名认证
                            if(CertifiactionConfig.is_online && CertifiactionAPI.mLoginImpl!=null && ("guest").equals(CertificationInfo.Instance.username)){
                                Clog.i("游客时间到了，显示登录");
                                CertifiactionAPI.mLoginImpl.onshow();
                            }else {
                                CertifiactionAPI.doCertification(true);
                            }
                            // Clearing the reference after the result lets a later guest-limit
                            // event show a new dialog.
                            mPreventAddictionDialog = null;
                        }
                    });
                    mPreventAddictionDialog.show();
                }

            }
        });
    }
}
