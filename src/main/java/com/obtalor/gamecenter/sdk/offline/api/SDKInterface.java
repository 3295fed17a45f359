package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.api.ILogin;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.log.LogManager;
import com.obtalor.gamecenter.sdk.offline.net.OaidUtils;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ShowInfoDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the game SDK calls. Each method that takes a Unity callback starts a new thread per
 * call. It runs the blocking abstract request there and posts the result string to the named
 * callback. Concurrent calls finish in no fixed order.
 */
public abstract class SDKInterface {
    /**
     * One-shot latch. onLoginSuccess can release it only once, and it can never be re-armed. After
     * the first login, waitForLoginResult never blocks again, even if the uid later becomes empty.
     */
    private static final CountDownLatch mLoginLock = new CountDownLatch(1);
    //是否成功拿到了所有参数
    public static boolean isgetAllParam = false;
    private static final String TAG = "SdkAPI";

    /**
     * Called on a background thread by getGameParam, which sends nothing to Unity. The
     * implementation must report its own result.
     */
    public abstract void getGameParamData(final String gamejson);

    /**
     * initData sets curDeveloperType from the Unity class check, but this assignment runs
     * afterwards and wins. This entry point therefore always leaves it at UNITY_DEVELOPER.
     */
    public static void initAPIT(Activity context, int myAppId, final String callback) {
        initData(context, myAppId, callback);
        Constants.curDeveloperType = Constants.UNITY_DEVELOPER;
    }

    /**
     * This runs after initData, so JAVA_DEVELOPER overrides the Unity check. No callback name is
     * passed, so the auto-login thread posts "1" to an empty callback name.
     */
    public static void initAPI(Activity context, int myAppId) {
        initData(context, myAppId, "");
        Constants.curDeveloperType = Constants.JAVA_DEVELOPER;
    }

    /**
     * 初始化
     */
    private static void initData(final Activity context, int myAppId, final String callback) {
        Log.e("Unity", "initData>>> [context=" + context + ", gameContext=" + Global.gameContext + ", appId=" + myAppId + ", callback=" + callback +"]");
        OaidUtils.init(context);
        Log.initLog(context);
        // Only the first context is kept. Later init calls with another activity leave
        // Global.gameContext unchanged.
        if (Global.gameContext == null) {
            Global.gameContext = context;
        }
        // Any failure to read or parse the app id, such as a missing or non-numeric value, falls
        // back to the caller's myAppId. gameId always mirrors the chosen appId.
        try {
            Global.appId = Integer.parseInt(Utils.getAppId(context));
        } catch (Exception e) {//给了个默认appid
            Global.appId = myAppId;
        }
        Global.gameId = Global.appId;

        Utils.checkV();
        // Only for game id 50011: a version check, plus a login hook whose onshow sends "1" to the
        // Unity method "OnGuestPlayTimeLimit".
        if (50011 == Global.gameId) {
            SdkAPI.checkVersion(context);
            CertifiactionAPI.setLoginImpl(new ILogin() {
                @Override
                public void onshow() {
                    Log.e("Payment", "SdkAPI.doInit");
                    SingleAPI.sendMessageToUnity(
                            "OnGuestPlayTimeLimit", "1");
                }
            });
        }

        // -1 means the login type is not yet known. PlaneBiz is asked only in that case, so a
        // login type set before init is kept.
        if (Global.loginType == -1) {
            Global.loginType = PlaneBiz.getInstance().getLoginType();
        }
        PathConfig.init(context);
        SharedPreferencesDataManager.addStartUpTimes();
        // If the Unity player class is present the type is 1, otherwise 0. In a build without
        // Unity the printed ClassNotFoundException is expected. Both public entry points overwrite
        // this value once initData returns.
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            Constants.curDeveloperType = Constants.UNITY_DEVELOPER;
        } catch (Throwable e) {
            e.printStackTrace();
            Constants.curDeveloperType = Constants.JAVA_DEVELOPER;
        }
        //执行自动登录
        if ("0002984".equalsIgnoreCase(SdkAPI.getChannelId())
                && !Utils.isNetworkAvailable(context)) {
            PreventAddiction.showGameTime(3, 12, 1, "", true);
        } else {
            // fastLogin, getAllParam and the Unity callback run in that order on one background
            // thread. getAllParam starts only after fastLogin returns, and the callback always
            // gets "1" whatever the login outcome.
            if (AccountUtils.autoSDKLogin()) {
                new Thread() {
                    public void run() {
                        AccountUtils.fastLogin();
                        SdkAPI.getInf().getAllParam();
                        SingleAPI.sendMessageToUnity(callback, "1");
                    }
                }.start();
            } else if (SdkAPI.getAppId() <= 0 && Utils.autoRealName(context) && "0002984".equalsIgnoreCase(SdkAPI.getChannelId())) {
                // The random 8-character guid is stored under "test_guid" in the package-named
                // preferences the first time. The same guest id is reused on every later launch.
                // The login result is ignored.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                String userGuid = sharedPreferences.getString("test_guid", "");
                if (TextUtils.isEmpty(userGuid)) {
                    userGuid = Utils.getRandomString(8);
                    sharedPreferences.edit().putString("test_guid", userGuid).apply();
                }
                CertifiactionAPI.onLoginResult((Activity) SdkAPI.getContext(), false, userGuid, 60,
                        true, false, false, true, new Action<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {

                            }
                        });
            }
            // Runs right after the login thread is started, without waiting for it, on every init
            // except the no-network 0002984 case.
            PackHelper.uploadUserAppList(true, context);
        }
    }

    /**
     * Returns the uid at once if it is already set or the latch has been released. Otherwise it
     * blocks the calling thread, with no timeout, until onLoginSuccess runs. If the wait is
     * interrupted, the empty uid is returned. Calling it on the UI thread before login stalls the
     * app.
     */
    public static String waitForLoginResult() {
        String uid = AccountUtils.getUid();
        if (TextUtils.isEmpty(uid) && mLoginLock.getCount() > 0) {
            try {
                mLoginLock.await();
                uid = AccountUtils.getUid();
            } catch (Exception e) {
                Log.e("Unity", "waitForLoginResult:" + e.getMessage());
                e.printStackTrace();
            }
        }

        return uid;
    }

    /**
     * Wakes every thread waiting in waitForLoginResult. Calls after the first do nothing.
     */
    public static void onLoginSuccess() {
        try {
            if (mLoginLock.getCount() > 0) {
                mLoginLock.countDown();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    protected static Context getContext() {
        return SdkAPI.getContext();
    }

    /**
     * 获取UID
     *
     * @return
     */
    public static String getUid() {
        return AccountUtils.getUid();
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public static String getToken() {
        return AccountUtils.getToken();
    }

    /**
     * 获取game存档路径
     *
     * @return
     */
    public static String getGameArchivePath() {
        // Fixed preferences file path. For example, package a.b gives
        // /data/data/a.b/shared_prefs/a.b.v2.playerprefs.xml. Returns "" rather than null when the
        // file does not exist.
        String path = "/data/data/" + getContext().getPackageName() + "/shared_prefs/" + getContext().getPackageName() + ".v2.playerprefs.xml";
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        return path;
    }

    /**
     * Yields "" if building the JSON fails. Otherwise it returns, for example,
     * {"language":"zh","country":"CN","versionCode":"12","token":"..."}, with versionCode as a
     * string.
     */
    public static String getBasicWebParams() {
        Activity mContext = SdkAPI.getActivity();
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("language", Locale.getDefault().getLanguage());
            object.put("country", Locale.getDefault().getCountry());
            object.put("versionCode", String.valueOf(Utils.getVersionCode(mContext)));
            object.put("token", getToken());
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void refreshActivityData(String data) {
        SDKUtils.FuncUnknown("refreshActivityData");
        ActivityBiz.getInstance().refreshActivityData(data);
    }

    /**
     * 保存配置
     *
     * @param fileName
     * @param data
     */
    public static final void saveConfig(String fileName, String data) {
        SDKUtils.FuncUnknown("saveConfig");
        // Stored in the "config" preferences under fileName. commit writes synchronously, so the
        // call blocks until the data is written.
        SharedPreferences prefs = SdkAPI.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(fileName, data);
        editor.commit();
    }

    /**
     * 调用市场
     *
     * @param packageName
     */
    public static void goToMarket(String packageName) {
        // Only opens an app that is already installed. For a package that is not installed it only
        // logs, and an empty name does nothing.
        try {
            if (!TextUtils.isEmpty(packageName)) {
                if (SysCaller.isInstall(SdkAPI.getContext(), packageName)) {
                    SysCaller.openApp(packageName, SdkAPI.getContext());
                } else {
                    Log.i(TAG, "goToMarket  parm is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取剪贴板内容
     */
    public static void getClipboardStr(final String callback) {
        // The clipboard is read on the UI thread. With no activity an empty string is sent, so the
        // callback still fires.
        final Activity mContext = SdkAPI.getActivity();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String cdKey = SdkAPI.getClipboardStr();
                    SingleAPI.sendMessageToUnity(callback, cdKey);
                }
            });
        } else {
            SingleAPI.sendMessageToUnity(callback, "");
        }
    }

    /**
     * 重建
     */
    public static void doRestart(int timeDelay) {
        // timeDelay is only logged; the restart is immediate.
        Log.i(TAG, "doRestart  timeDelay=" + timeDelay);
        Log.i(TAG, "doRestart start=");
        // The launch activity is started first and then this process is killed. In the reverse
        // order the process would end before the restart was requested.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        Log.i(TAG, "doRestart end=");
    }

    /**
     * 分享appt
     */
    public void shareAppT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = shareApp(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 加密处理
     *
     * @param data
     * @return
     */
    public static String getEncryptionData(String data) {
        return EncryptUtil.encrypt(data);
    }

    /**
     * wifi设置跳转.
     */
    public static void showWifiSettingPage() {
        Context mContext = SdkAPI.getContext();
        // Without a context the call does nothing.
        if (mContext == null) {
            return;
        }
        // API 11 and above open the top-level settings screen; older versions open the wireless
        // settings.
        if (Build.VERSION.SDK_INT > 10) {
            mContext.startActivity(new Intent(
                    Settings.ACTION_SETTINGS));
        } else {
            mContext.startActivity(new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * 获取未读取的邮件数
     *
     * @return
     */
    public static int getNeverReadMailNum() {
        return MailBiz.getInstance().getNeverReadMailNum();
    }

    /**
     * 开屏广告
     */
    public static void showInitAdByPositionT(int adid) {
        SDKUtils.showInitAdByPositionT(adid);
    }

    /**
     * 不带回调的cd-key对话框
     */
    public static void showCDKeyT(String msgTitle) {
        SDKUtils.showCDKeyT(msgTitle);
    }

    /**
     * 弹出提示对话框
     *
     * @param msg:需要提示的消息内容字串显示在dialog中
     */
    public static void showDialog(String msg) {
        SDKUtils.FuncUnknown("showDialog");
        new ShowInfoDialog(SdkAPI.getContext(), msg).show();
    }

    /**
     * 赛季奖励兑奖信息页面
     */
    public static void showBearActivityPage() {
        SDKUtils.FuncUnknown("showBearActivityPage");
        Context mContext = SdkAPI.getContext();
        if (mContext != null) {
            String url = "http://games.example:8100/jmobi/bearActivity.php";
            SingleAPI.showWebViewByDialog(url, null);
        }
    }

    /**
     * 显示邮件列表w
     */
    public static void getMailPage() {
        SDKUtils.getMailPage();
    }

    /**
     * 邮件列表（单机支持）
     */
    public static void showMailDialog(String data, MailCloseListener listener) {
        // Global.activityList is overwritten on every call here and again by showWebPage. The data
        // from the last caller is what remains.
        Global.activityList = data;
        MailDialog md = new MailDialog(SdkAPI.getContext(), listener);
        md.show();
    }

    /**
     * 显示邮件列表t
     */
    @Deprecated
    public static void showMailDialogT(String msgTitle) {
        SDKUtils.showMailDialogT(msgTitle);
    }

    /**
     * 显示客服
     */
    public static void showKefu() {
        String url = "http://games.example:8100/bear/index.php?m=Top&a=kefu";
        SingleAPI.showWebViewByDialog(url, new HashMap<String, String>());
    }

    /**
     * 显示广告
     */
    public static void getAdPage() {
        SDKUtils.getAdPage();
    }

    /**
     * 活动列表配置
     *
     * @return
     */
    public static boolean getActivityPage() {
        return SDKUtils.getActivityPage();
    }

    /**
     * 活动
     *
     * @param caltype
     */
    @Deprecated
    public static boolean showActivityPageT(String caltype) {
        return SDKUtils.showActivityPageT(caltype);
    }

    /**
     * 显示 Webview 页面
     */
    public static void showWebPage(String id) {
        String url = UrlUtils.getInstance().getUrlConfig("http://games.example:8100/activity/");
        // activityList is rebuilt from activityData on each call. It is sent encrypted as "data"
        // together with the page id.
        Global.activityList = Global.activityData.toJson(Global.activityData);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", EncryptUtil.encrypt(String.valueOf(Global.activityList)));
        params.put("id", id);
        SingleAPI.showWebViewByDialog(url, params);
    }

    /**
     * 显示开屏广告
     */
    @Deprecated
    public static void showInitAd(String callback) {
        showInitAdT(callback);
    }

    /**
     * 显示开屏广告
     */
    @Deprecated
    public static void showInitAdT(String callback) {
        SDKUtils.showInitAdT(callback);
    }

    public static String getNickNameT() {
        return AccountUtils.getNickname();
    }

    public static void recordErrorLog(String errorContext) {
    }

    /**
     * 广告是否显示
     *
     * @param adid
     * @param isShow
     */
    public static void isShowAd(String adid, boolean isShow) {
        try {
            // A null or non-numeric adid throws inside the try and is only logged; the ad setting
            // does not change.
            GameAdBiz.getInstance().isShowAd(Integer.valueOf(adid), isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PK报名t
     */
    public void pkBaominT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = pkBaomin(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 添加积分t
     */
    public void addPkScoreT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = addPkScore(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 提交礼品码t
     */
    public void getCDKeyT(final String cdkey, final String callback) {
        new Thread() {
            public void run() {
                String result = getCDKey(cdkey);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 获取包列表t
     */
    public void getPacksListT(final String callback) {
        new Thread() {
            public void run() {
                String result = getPacksList();
                SDKUtils.onGetPacksList(result);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 获取包码t
     */
    public void getMonthpaycodeT(final String callback) {
        new Thread() {
            public void run() {
                String result = getMonthpaycode();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 更新月计费信息
     */
    public void updateMonthStatusT(final String gameObject, final String data) {
        new Thread() {
            public void run() {
                String result = updateMonthChargeEvent();
                // Three-argument send: gameObject and data are passed through unchanged, with the
                // result last.
                SingleAPI.sendMessageToUnity(gameObject, data, result);
            }
        }.start();
    }

    /**
     * 更新月计费信息
     */
    public void updateCUMonthChargeEventT(final String gameObject, final String data) {
        new Thread() {
            public void run() {
                String result = updateCUMonthChargeEvent();
                SingleAPI.sendMessageToUnity(gameObject, data, result);
            }
        }.start();
    }

    /**
     * 发送月计费t
     */
    public void sendMonthChargeEventT(final String gameObject, final String data, final int code) {
        new Thread() {
            public void run() {
                String result = sendMonthChargeEvent(code);
                SingleAPI.sendMessageToUnity(gameObject, data, result);
            }
        }.start();
    }

    /**
     * 获取游戏配置
     */
    public void getGameParam(final String gamejson) {
        new Thread() {
            public void run() {
                getGameParamData(gamejson);
            }
        }.start();
    }

    /**
     * 获取用户升级评价信息t
     */
    public void getRateT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = getRate(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 玩家添加得分信息
     */
    public void addRankDataT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = addRankData(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 玩家添加得分信息
     */
    public void addRankDataNewT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = addRankDataNew(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 批量上传历史记录
     */
    @Deprecated
    public void uploadRankDataT(final String callback) {
        new Thread() {
            public void run() {
                String result = uploadRankData();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 批量上传历史记录
     */
    @Deprecated
    public String uploadRankData() {
        // Sends the whole of Global.rankData through addRankDataNew on the calling thread.
        return addRankDataNew(Global.rankData.toJson(Global.rankData));
    }

    /**
     * 获取副本拼图
     */
    public void getAddRankT(String data, final String callback) {
        final String func = callback;
        final String param = data;
        new Thread() {
            public void run() {
                String result = getAddRank(param);
                SingleAPI.sendMessageToUnity(func, result);
            }
        }.start();
    }

    /**
     * 获取游戏版本资源信息
     */
    public void getGameResourceVersionT(final String key, final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = getGameResourceVersion(key, data);
                SingleAPI.sendDyamicObjectMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 获取用户拼图
     */
    public void getPuzzlePiecesT(final String callback) {
        new Thread() {
            public void run() {
                String result = getPuzzlePieces();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 增加充值日志記錄
     */
    public void addRechargeLogT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = addRechargeLog(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 登录信息t
     */
    @Deprecated
    public void getLogInitT(final String callback) {
        new Thread() {
            public void run() {
                String result = getLogInit();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 获取正版赛数据t
     */
    public void getZhengBaiSaiT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = getZhengBaiSaiData(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 添加得分
     */
    public void addScoreT(String score_type, final String data, final String callback) {
        final String type = score_type;
        new Thread() {
            public void run() {
                String result = addZhengBaiSaiScore(type, data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 更新用户昵称
     */
    public String updateNickName(String data) {
        // Always sends an empty description along with the nickname.
        return updateUser(data, "");
    }

    /**
     * 更新用户昵称t
     */
    public void updateNickNameT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = updateNickName(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void updateUserT(final String data, final String data2, final String callback) {
        new Thread() {
            public void run() {
                String result = updateUser(data, data2);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 检查输入内容是否包含敏感词
     */
    public void checkInvalidContent(final String context, final String callback) {
        new Thread() {
            public void run() {
                String result = checkInvalidContentT(context);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * The local nickname is updated only when the response is JSON with status > 0. A null or
     * unparsable response leaves it unchanged.
     */
    public String updateUser(String data, String data2) {
        String response = updateUserInfo(data, data2);
        synLocalNickname(response, data);
        return response;
    }

    private static void synLocalNickname(String response, String data) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                int status = json.getInt("status");
                if (status > 0) {
                    AccountUtils.updateNicknameLocal(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 竞技配置
     */
    public void getJingJiConfigT(final String callback) {
        new Thread() {
            public void run() {
                String result = getJingJiConfig();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 添加竞技积分
     */
    public void addJingJiScoreT(final String data, final String callback) {
        new Thread() {
            public void run() {
                try {
                    // If the request throws, the error is only logged and the callback never
                    // fires.
                    String result = addJingJiScore(data);
                    SingleAPI.sendMessageToUnity(callback, result);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 获取竞技排名
     */
    public void getJingJiRankT(String limit, final String callback) {
        final String data = limit;
        new Thread() {
            public void run() {
                String result = getJingJiRank(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 竞技获取奖励
     */
    public void getJingJiRewardT(final String callback) {
        new Thread() {
            public void run() {
                String result = getJingJiReward();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }


    public void gameArchiveT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = gameArchive(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getgameArchiveT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = getgameArchive(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void resetgameArchiveT(final String callback) {
        new Thread() {
            public void run() {
                String result = resetgameArchive();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void checkHeartT(final String callback) {

        // Parameter loading runs in parallel and the heartbeat does not wait for it. Every
        // heartbeat that runs before isgetAllParam turns true starts another getAllParam.
        if (!isgetAllParam) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAllParam();
                }

            }).start();
        }

        new Thread() {
            public void run() {
                String result = checkHeart();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void uploadGameArchiveFileT(final String fileName_path, final int proId, final String callback) {
        new Thread() {
            public void run() {
                String result = uploadGameArchiveFile(fileName_path, proId);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * With a null callback nothing is sent. The response gets a "key" field so the receiver can
     * tell which download it answers: {"status":1} for key "s1" becomes {"status":1,"key":"s1"}. A
     * response that is not JSON is sent as "".
     */
    public void downloadGameArchiveFileT(final String key, final String callback) {
        new Thread() {
            public void run() {
                String result = downloadGameArchiveFile(key);
                if (callback != null) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        obj.put("key", key);
                    } catch (Exception e) {

                    }

                    SingleAPI.sendMessageToUnity(callback, obj == null ? "" : obj.toString());
                }
            }
        }.start();
    }

    public void notifyGameArchiveFileT(final String key, final String callback) {
        new Thread() {
            public void run() {
                String result = notifyGameArchiveFile(key);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * 获取存档信息
     */
    public void getArchiveStatusT(final int proId, final String callback) {
        new Thread() {
            public void run() {
                String result = getArchiveStatus(proId);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getPvpUserListT(final String callback) {
        new Thread() {
            public void run() {
                String result = getPvpUserList();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getPvpUserDataT(final String rival_id, final String callback) {
        new Thread() {
            public void run() {
                String result = getPvpUserData(rival_id);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void addPvpScoreT(final String is_win, final String rival_score, final String max_count, final String my_score, final String callback) {
        new Thread() {
            public void run() {
                String result = addPvpScore(is_win, rival_score, max_count, my_score);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getPvpRankT(final String rank_type, final String callback) {
        new Thread() {
            public void run() {
                String result = getPvpRank(rank_type);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void save3V3ArchiveT(final String data, final String callback) {
        new Thread() {
            public void run() {
                String result = save3V3Archive(data);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void get3V3RandomByRangeT(final String callback) {
        new Thread() {
            public void run() {
                String result = get3V3RandomByRange();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void save3V3ScoreT(final String is_win, final String max_count, final String callback) {
        new Thread() {
            public void run() {
                String result = save3V3Score(is_win, max_count);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void get3V3Top10T(final String callback) {
        new Thread() {
            public void run() {
                String result = get3V3Top10();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void get3V3RankT(final int type, final String callback) {
        new Thread() {
            public void run() {
                String result = get3V3Rank(type);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getPVPWarRewardListT(final String id, final String callback) {
        new Thread() {
            public void run() {
                String result = getPVPWarRewardList(id);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void setAllRanksT(final String id, final String ids, final String callback) {
        new Thread() {
            public void run() {
                String result = setAllRanks(id, ids);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getAllRanksT(final String id, final String callback) {
        new Thread() {
            public void run() {
                String result = getAllRanks(id);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }


    public void getAllMailListT(final String callback) {
        new Thread() {
            public void run() {
                JSONObject obj = getUserMailList();
                String result = null;
                // A null mail list is sent as "", so the callback still fires.
                if (obj != null) {
                    result = obj.toString();
                } else {
                    result = "";
                }
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();

    }

    public void delMailT(final String ids, final String callback) {
        new Thread() {
            public void run() {
                String result = delMailList(ids);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getArenaList(final String callback) {
        new Thread() {
            public void run() {
                String result = getArenaList();
                SingleAPI.sendDyamicObjectMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getArenarRival(final String callback) {
        new Thread() {
            public void run() {
                String result = getArenaRival();
                SingleAPI.sendDyamicObjectMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * The four-argument call inside resolves to the abstract overload only by argument count. The
     * same holds for getArenaList, getShareInfo, submitShareInfo, activityConfig and
     * luckyWheelResult.
     */
    public void submitArenaResult(final String is_win, final String my_srore, final String rival_uid, final String rival_score, final String callback) {
        new Thread() {
            public void run() {
                String result = submitArenaResult(is_win, my_srore, rival_uid, rival_score);
                SingleAPI.sendDyamicObjectMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getShareInfo(final String callback) {
        new Thread() {
            public void run() {
                String result = getShareInfo();
                SingleAPI.sendDyamicObjectMessageToUnity(callback, result);
            }
        }.start();
    }

    public void submitShareInfo(final String is_win, final String callback) {
        new Thread() {
            public void run() {
                String result = submitShareInfo(is_win);
                SingleAPI.sendDyamicObjectMessageToUnity(callback, result);
            }
        }.start();
    }

    public void activityConfig(final String act_type, final String group, final String callback) {
        new Thread() {
            public void run() {
                try {
                    String response = activityConfig(act_type, group);
                    SingleAPI.sendMessageToUnity(callback, response);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 幸运大转盘结果
     *
     * @param resultJson
     * @param result
     * @param callback
     */
    public void luckyWheelResult(final String resultJson, final String result, final String callback) {
        new Thread() {
            public void run() {
                try {
                    String response = luckyWheelResult(resultJson, result);
                    JSONObject json = null;
                    // An empty response sends "" to Unity. A response that is not JSON throws, and
                    // nothing is sent.
                    if (TextUtils.isEmpty(response)) {
                        json = null;
                    } else {
                        json = new JSONObject(response);
                    }

                    if (json == null) {
                        SingleAPI.sendMessageToUnity(callback, "");
                    } else {
                        SingleAPI.sendMessageToUnity(callback, json.toString());
                        // The mail list is refreshed only after Unity has the result, and only
                        // when data.isInGame exists and is not 1. If "data" is not an object, the
                        // call throws after the callback has already gone out.
                        if (json.has("data")) {

                            JSONObject js = json.getJSONObject("data");
                            if (js != null && js.has("isInGame") && js.getInt("isInGame") != 1) {
                                MailBiz.getInstance().getMailList(getToken());
                            }
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void getPkUserCountT(final String callback) {
        new Thread() {
            public void run() {
                String result = getPkUserCount();
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    public void getModelConfigT(final String model, final String callback) {
        new Thread() {
            public void run() {
                String response = getModelConfig(model);
                SingleAPI.sendMessageToUnity(callback, response);
            }
        }.start();
    }

    public void isSendShiWuT(final String thirdOrderNo, final String trans_fail, final String dataJSON, final int is_red_point, final String callback) {
        new Thread() {
            public void run() {
                try {
                    String response = isSendShiWu(thirdOrderNo, trans_fail, dataJSON, is_red_point);
                    // When is_red_point is 1, the mail list fetch is issued before Unity gets the
                    // response.
                    if (is_red_point == 1) {
                        //获取邮件列表
                        MailBiz.getInstance().getMailList(getToken());
                    }
                    SingleAPI.sendMessageToUnity(callback, response);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }.start();
    }

    public void getScoreListT(final String wheel_type, final String callback) {
        new Thread() {
            public void run() {
                String response = getScoreList(wheel_type);
                SingleAPI.sendMessageToUnity(callback, response);
            }
        }.start();
    }

    public void addRewardsT(final String type_name, final String callback) {
        new Thread() {
            public void run() {
                String response = addRewards(type_name);
                SingleAPI.sendMessageToUnity(callback, response);
            }
        }.start();
    }

    public void getCollectionDataT(final String callback) {
        new Thread() {
            public void run() {
                String response = getCollectionData();
                SingleAPI.sendMessageToUnity(callback, response);
            }
        }.start();
    }


    public void rechargeGoodsT(final String event_key, final String goodsId, final String callback) {
        new Thread() {
            public void run() {
                String response = rechargeGoods(event_key, goodsId);
                SingleAPI.sendMessageToUnity(callback, response);
            }
        }.start();
    }

    /**
     * 取游戏参数
     *
     * @return
     */
    public JSONObject getGameInfo() {
        // Passes -1 as the id.
        return getGameInfo(-1);
    }

    public abstract JSONObject getGameInfo(int id);

    public abstract String getPacksList();

    public abstract String shareApp(String data);

    public abstract String getCDKey(String data);

    public abstract String getGameResourceVersion(String key, String data);

    public abstract String getMonthpaycode();

    public abstract String sendMonthChargeEvent(int code);

    public abstract String updateMonthChargeEvent();

    public abstract String updateCUMonthChargeEvent();

    public abstract String pkBaomin(String data);

    public abstract String addPkScore(String data);

    public abstract String getPuzzlePieces();

    public abstract String getAddRank(String caltype);

    public abstract String getRate(String dataJSON);

    public abstract String addRankData(String data);

    public abstract String addRankDataNew(String data);

    public abstract String getRankList();

    public abstract String addRechargeLog(String data);

    /**
     * 登录信息
     *
     * @return
     */
    @Deprecated
    public abstract String getLogInit();

    protected abstract String getZhengBaiSaiData(String data);

    protected abstract String addZhengBaiSaiScore(String dataLevel, String data);

    protected abstract String checkInvalidContentT(String data);

    protected abstract String updateUserInfo(String nickname, String description);

    public abstract void addChenJiuScore(int score);

    public abstract String getChenJiuData();

    protected abstract String getJingJiConfig();

    protected abstract String addJingJiScore(String data);

    protected abstract String getJingJiRank(String data);

    protected abstract String getJingJiReward();

    protected abstract String gameArchive(String data);

    protected abstract String getgameArchive(String type);

    protected abstract String resetgameArchive();

    protected abstract String checkHeart();

    /**
     * Called from the auto-login thread and from checkHeartT, possibly on several threads at once.
     */
    protected abstract void getAllParam();

    protected abstract String uploadGameArchiveFile(String fileName_path, int proId);

    protected abstract String downloadGameArchiveFile(String key);

    protected abstract String notifyGameArchiveFile(String key);

    protected abstract String getArchiveStatus(int proId);

    protected abstract String getPvpUserList();

    protected abstract String getPvpUserData(String rival_id);

    protected abstract String addPvpScore(String is_win, String rival_score, String max_count, String my_score);

    protected abstract String getPvpRank(String rank_type);

    protected abstract String save3V3Archive(String data);

    protected abstract String get3V3RandomByRange();

    protected abstract String save3V3Score(String is_win, String max_count);

    protected abstract String get3V3Top10();

    protected abstract String get3V3Rank(int type);

    protected abstract String getPVPWarRewardList(String id);

    protected abstract String setAllRanks(String id, String ids);

    protected abstract String getAllRanks(String type);

    protected abstract JSONObject getUserMailList();

    protected abstract String delMailList(String ids);

    protected abstract String getArenaList();

    protected abstract String getArenaRival();

    protected abstract String submitArenaResult(String is_win, String my_srore, String rival_uid, String rival_score);

    protected abstract String getShareInfo();

    protected abstract String submitShareInfo(String is_reach);

    protected abstract String luckyWheelResult(String resultJson, String result);

    protected abstract String activityConfig(String act_type, String group);

    public abstract String getPkUserCount();

    public abstract String getModelConfig(String model);

    protected abstract String isSendShiWu(String thirdOrderNo, String trans_fail, String dataJSON, int is_red_point);

    public abstract String getScoreList(String wheel_type);

    protected abstract String addRewards(String type_name);

    protected abstract String getCollectionData();

    public abstract String rechargeGoods(String event_key, String goodsId);

    public abstract String getCommonData(String key);

    public abstract String commonMethod(String key, String params);

    protected abstract String getTotelPrice(String dateStart, String dateEnd);

    public void addRankScore(int score) {
        SDKUtils.FuncUnknown("addRankScore");
        // Fire-and-forget on its own thread; no result reaches Unity.
        addChenJiu(score);
    }

    public void addChenJiu(final int score) {
        new Thread() {
            public void run() {
                addChenJiuScore(score);
            }
        }.start();
    }

    public void getChenJiu() {
        new Thread() {
            public void run() {
                // Always answers the fixed Unity method "getAchievementRank".
                String response = getChenJiuData();
                SingleAPI.sendMessageToUnity("getAchievementRank", response);
            }
        }.start();
    }

    public void getTotelPriceT(final String dateStart, final String dateEnd, final String callback) {
        new Thread() {
            public void run() {
                String response = getTotelPrice(dateStart, dateEnd);
                SingleAPI.sendMessageToUnity(callback, response);
            }
        }.start();
    }

    public void commonMethodT(final String key, final String params, final String callback) {
        new Thread() {
            public void run() {
                String result = commonMethod(key, params);
                // An empty result, or one that is not JSON (null included), is replaced by
                // {"status":0,"data":"","name":key}. A JSON result keeps its fields and gains
                // "name": for key "vip", {"status":1} becomes {"status":1,"name":"vip"}.
                if ("".equals(result)) {
                    if (callback != null) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("status", 0);
                            json.put("data", "");
                            json.put("name", key);
                            SingleAPI.sendMessageToUnity(callback, json.toString());
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        json.put("name", key);
                        if (callback != null) {
                            SingleAPI.sendMessageToUnity(callback, json.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            JSONObject json = new JSONObject();
                            json.put("status", 0);
                            json.put("data", "");
                            json.put("name", key);
                            SingleAPI.sendMessageToUnity(callback, json.toString());
                        } catch (JSONException e1) {

                            e1.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }


    public void getCommonDataT(final String key, final String callback) {
        new Thread() {
            public void run() {
                String result = getCommonData(key);
                // A null callback or a null result sends nothing, and the callback never fires.
                if (callback != null && result != null) {
                    SingleAPI.sendMessageToUnity(callback, result);
                }
            }
        }.start();
    }

    public static void addOnlineLog() {
        // Flushes the log, then blocks the caller for 300 ms. An interruption is only logged.
        LogManager.flushLog();
        try {
            Thread.sleep(300);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static String getPackListStr() {
        // Returns "" when no pack list has been loaded.
        return Global.packListJson != null ? Global.packListJson.toString() : "";
    }

    /**
     * Starts as "" and is never assigned in this class. getMissOrderinfo returns whatever value
     * other code stored here.
     */
    public static String Orderinfo = "";

    public static void getMailList() {
        SDKUtils.FuncUnknown("getMailList");
        MailBiz.getInstance().getMailList(getToken());
    }

    public static String getMissOrderinfo() {
        return Orderinfo;
    }
}
