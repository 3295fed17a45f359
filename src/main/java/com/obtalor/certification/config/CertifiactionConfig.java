/*
 * Holds the certification module's global, mutable settings as static fields: play-time limits in
 * minutes, payment caps, feature switches and the current Activity. AnalyticParms overwrites the
 * three time limits from a JSON string, and the other fields keep their defaults unless other code
 * assigns them.
 */
package com.obtalor.certification.config;

import android.app.Activity;

import com.obtalor.certification.utils.GHandler;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class CertifiactionConfig {

    // 是否开启测试模式
    private static final boolean isTestMode = false;

    public static final boolean getIsTestMode() {
        return isTestMode;
    }
    
    /**
     * Reads the three keys in order with getInt, which throws if a key is missing or not a number;
     * the exception is only printed, and limits already assigned stay changed, so a string with
     * visiter_limit_minutes 30 but no holiday key sets the guest limit to 30 and leaves the other
     * two as they were.
     */
    public static void AnalyticParms(String parmsjson)
    {
        try
        {
            JSONObject mjson = new JSONObject(parmsjson);
            GUEST_GAME_TIME_LIMIT = mjson.getInt("visiter_limit_minutes");
            HOLIDAY_TIME_LIMIT = mjson.getInt("holiday_limit_minutes");
            NORMAL_TIME_LIMIT = mjson.getInt("work_day_limit_minutes");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    // 获取上下文对象
    private static Activity mActivity = null;

    /**
     * Falls back to UnityPlayer.currentActivity when none is set and caches it, which also means a
     * later setActivity call skips GHandler.doInit.
     */
    public static Activity getActivity() {
        if (mActivity == null) {
            mActivity = UnityPlayer.currentActivity;
        }
        return mActivity;
    }

    /**
     * GHandler.doInit runs only while no Activity is cached, so the first assignment initializes
     * it and later ones just replace the reference.
     */
    public static void setActivity(Activity activity) {
        if (mActivity == null) {
            GHandler.doInit();
        }
        mActivity = activity;
    }


    public static boolean is_online = false;
    // 是否绑定优先
    public static boolean is_bind_device_first = false;
    // 是否从游客上来
    public static boolean is_onlineguest = false;
    // 是否进游戏进行了登录
    public static boolean is_hasgamelogin = false;
    // 是否开启实名认证
    public static boolean OPEN_CERTIFICATION = true;
    // 是否开启防沉迷
    public static boolean OPEN_PREVENT_ADDICATION = true;
    // 是否显示关闭按钮
    public static boolean showcolsebutton = true;
    // 游客的在线时长 分钟
    public static int GUEST_GAME_TIME_LIMIT = 60;
    // 假日的在线时长 分钟
    public static int HOLIDAY_TIME_LIMIT = 180;
    // 工作日的在线时长 分钟
    public static int NORMAL_TIME_LIMIT = 90;
    // 提醒时间 分钟
    public static final int TIP_TIME_BEFORE = 5;
    // 游客一天的限额
    public static int TODAY_1_LIMIT_PRICE = 50;
    // 游客一个月的限额
    public static int MONTH_1_LIMIT_PRICE = 200;

    // 实名一天的限额
    public static int TODAY_2_LIMIT_PRICE = 100;
    // 实名一个月的限额
    public static int MONTH_2_LIMIT_PRICE = 400;
    // 是否关闭了绑定
    private static boolean isClosePhoneBind = false;
    private static float dimAmount = 0.9f;

    public static boolean isClosePhoneBind() {
        return isClosePhoneBind;
    }

    public static void setClosePhoneBind(boolean isClosePhoneBind) {
        CertifiactionConfig.isClosePhoneBind = isClosePhoneBind;
    }

    public static float getDimAmount() {
        return dimAmount;
    }
}
