/*
 * Static helpers for an offline game SDK. They lazily cache telephony identifiers, the operator
 * code, the channel and game ids, and a device UUID kept in SharedPreferences. They also keep an
 * order-to-purpose map in a JSON file, probe the device (installed packages, memory, network,
 * marker files, process memory maps) and show toasts and dialogs. The caches are static fields,
 * filled on first use and refilled whenever a cached value is empty. Several methods take their
 * context or channel from SdkAPI instead of a parameter. Most failures are swallowed, and callers
 * get "", false, -1 or null instead of an exception.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.utils.FAProperty;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.support.utils.Support;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * All members are static; the caches below live for the whole process and are shared by every
 * caller.
 */
public class Utils {

    /**
     * Tri-state cache for isSendTestLog: -1 means not checked yet, 0 means no, 1 means yes.
     */
    private static int log_Flag = -1;
    /**
     * Holds "", "NOSIM" or an operator code; getOpName re-resolves it while it is "" or "NOSIM".
     */
    private static String mOperatorName = "";
    /**
     * These telephony caches start as "" but may hold null after initTelephoneManager when a
     * TelephonyManager getter returns null.
     */
    private static String mimsi = "";
    private static String mimei = "";
    private static String mOperatorIccid = "";
    private static String moperator = "";
    private static String mLine1Number = "";
    private static String mNetworkOperator = "";
    /**
     * Filled once by getChannelId and getAppId; they stay "" after a failed lookup, so the next
     * call tries again.
     */
    private static String chanid = "";
    private static String gameid = "";
    /**
     * UUID cache shared by GetUuid and GetUuidWithoutCreate; those methods are synchronized on the
     * class, which serializes their access to it.
     */
    private static String mUUID = "";
    /**
     * Relative file name of the order map, resolved against the app's internal files directory.
     */
    private static String orderPath = "orderinfo.txt";
    /**
     * Timestamp pattern for tryWriteLog lines.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static boolean isSendTestLog() {
        boolean res = false;

        // After the first call the answer comes from log_Flag, so the marker file is checked at
        // most once per process.
        if (log_Flag >= 0)
            return (log_Flag == 1);
        try {
            // Set to "no" before any work, so an early return or an exception leaves a cached
            // negative answer.
            log_Flag = 0;
            String rootPath;
            // hasSdCard returns false for a non-Activity context, in which case the fallback root
            // is used even if external storage is mounted.
            if (hasSdCard(SdkAPI.getContext())) {
                rootPath = Environment.getExternalStorageDirectory().getPath() + "/";
            } else {
                rootPath = "/data/data/";
            }
            String logPath = rootPath + ".aa/aa/aa/aaa.txt";
            // The content of this first file does not mark anything by itself; it is decrypted and
            // used as the key for a second decryption.
            String s = FileUtil.readFile(new File(logPath));
            if (TextUtils.isEmpty(s))
                return false;
            DES des = new DES("gamecenter");
            String s1 = des.decrypt(s);
            // Two-stage decryption: the file content, decrypted with a fixed key, becomes the key
            // that decrypts the constant below into a path relative to rootPath.
            des = new DES(s1);
            logPath = rootPath + des.decrypt("tc7xIMo5aX+uV+KhikNcPQPOzdm4MLc5");
            Log.e("Unity", "path = " + logPath);
            // Only the existence of the decrypted path flips the cached flag to 1; its content is
            // never read.
            if (new File(logPath).exists()) {
                res = true;
                log_Flag = 1;
            }
        } catch (Exception ex) {
            log_Flag = 0;
            Log.e("Unity", ex.getMessage());
        }

        return res;
    }

    @SuppressWarnings("deprecation")
    public static void initTelephoneManager(Context context) {
        try {
            // Each getter has its own try, so a SecurityException from one identifier blanks only
            // that field and the other fields keep their values.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                mimsi = manager.getSubscriberId();
            } catch (Exception e) {
                mimsi = "";
            }

            try {
                mimei = manager.getDeviceId();
            } catch (Exception e) {
                mimei = "";
            }

            try {
                mOperatorIccid = manager.getSimSerialNumber();
            } catch (Exception e) {
                mOperatorIccid = "";
            }

            try {
                moperator = manager.getSimOperator();
            } catch (Exception e) {
                moperator = "";
            }

            try {
                mLine1Number = manager.getLine1Number();
            } catch (Exception e) {
                mLine1Number = "";
            }

            try {
                mNetworkOperator = manager.getNetworkOperator();
            } catch (Exception e) {
                mNetworkOperator = "";
            }
        } catch (Throwable e) {
        }
    }

    public static String getOpName(Context context) {
        // A real operator code is cached for good, but "NOSIM" is not, so a SIM inserted later is
        // picked up on the next call.
        if (!"".equals(mOperatorName) && !"NOSIM".equals(mOperatorName))
            return mOperatorName;

        try {
            // Re-reads every telephony field, not just the IMSI.
            initTelephoneManager(context);

            if (mimsi == null && mOperatorIccid == null) {
                mimsi = "";
            }

            // Operator is chosen by IMSI prefix; for example an IMSI starting "46001" yields "CU",
            // and any other non-empty IMSI falls back to "CM".
            if (mimsi == null || "".equals(mimsi)) {
                mOperatorName = "NOSIM";
            } else if (mimsi.startsWith("46000") || mimsi.startsWith("46002") || mimsi.startsWith("46007")) {
                mOperatorName = "CM";
            } else if (mimsi.startsWith("46001") || mimsi.startsWith("46006")) {
                mOperatorName = "CU";
            } else if (mimsi.startsWith("46003") || mimsi.startsWith("46005") || mimsi.startsWith("46011")) {
                mOperatorName = "CT";
            } else {
                mOperatorName = "CM";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mOperatorName = "NOSIM";
            mimsi = "";
            mOperatorIccid = "";
        }

        return mOperatorName;
    }

    public static String getLine1Number(Context context) {
        // These getters share one refill rule: an empty or null cached value triggers
        // initTelephoneManager, which overwrites all six telephony fields, not just the one
        // requested.
        if (TextUtils.isEmpty(mLine1Number))
            initTelephoneManager(context);
        return mLine1Number;
    }

    public static String getNetworkOperator(Context context) {
        if (TextUtils.isEmpty(mNetworkOperator))
            initTelephoneManager(context);
        return mNetworkOperator;
    }

    public static String getImsi(Context context) {
        if (TextUtils.isEmpty(mimsi))
            initTelephoneManager(context);
        return mimsi;
    }

    public static String getmoperator(Context context) {
        if (TextUtils.isEmpty(moperator))
            initTelephoneManager(context);
        return moperator;
    }

    public static String getImei(Context context) {
        if (TextUtils.isEmpty(mimei))
            initTelephoneManager(context);
        return mimei;
    }

    public static String getIccidi(Context context) {
        if (TextUtils.isEmpty(mOperatorIccid))
            initTelephoneManager(context);
        return mOperatorIccid;
    }

    public static long getTotalMemory(Context context) {
        long initial_memory = 0;

        try {
            // The first line of /proc/meminfo is expected to read like "MemTotal:  3882716 kB", so
            // parts[1] is the total in KB.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            String firstLine = reader.readLine();

            // Splitting on whitespace runs gives {"MemTotal:", "3882716", "kB"} for the example
            // above.
            String[] parts = firstLine.split("\\s+");

            initial_memory = Integer.valueOf(parts[1]).intValue();// 获得系统总内存，单位是KB
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Integer division truncates, for example 3882716 KB / 1024 = 3791 MB; a read failure
        // returns 0.
        return (initial_memory / 1024L); // KB转换为MB，内存大小规格化
    }

    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Returns a human-readable size string such as "1.50 GB", not a number, so callers must
        // not parse it.
        return Formatter.formatFileSize(context, mi.availMem);
    }

    public static String getChannelId(Context context) {
        try {
            // Cached after the first non-empty answer from PaymentJoy.
            if (TextUtils.isEmpty(chanid))
                chanid = PaymentJoy.getcid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chanid;
    }

    /**
     * Builds the full list of installed package names and checks for an exact match, so a prefix
     * or partial name never matches.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) { // 从pinfo中将包名字逐一取出，压入pName list中
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public static String getAppId(Context context) {
        try {
            if (TextUtils.isEmpty(gameid))
                gameid = PaymentJoy.getgameid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameid;
    }

    /**
     * <p>
     * 判断是否有外部存储设备sdcard
     * </p>
     *
     * @return true | false
     */
    public static final boolean hasSdCard(Context context) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // the permission result is ignored; a non-Activity context ends in the catch
                hasStoragePermission((Activity) context);
                // Returns true whenever storage is mounted and the cast succeeds, so the result
                // depends on mount state and context type, not on the storage permission.
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    // ----------------------------------------------------------------------
    // 判断是否有某一权限
    // ----------------------------------------------------------------------
    public static boolean isPermissionGet(Activity ctx, String strPermission) {
        boolean res = false;

        try {
            // Any exception, such as an unknown permission string or a null activity, makes the
            // method report the permission as not granted.
            int v = ActivityCompat.checkSelfPermission(ctx, strPermission);
            if (PackageManager.PERMISSION_GRANTED == v)
                return true;
        } catch (Exception e) {
        }

        return res;
    }

    // ----------------------------------------------------------------------
    // 判断是否已经获取相关权限
    // ----------------------------------------------------------------------
    public static boolean hasStoragePermission(Activity ctx) {
        return isPermissionGet(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * <p>
     * 获取软件版本
     * </p>
     *
     * @param context
     * @return 版本号字符串
     */
    public static final String getVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns "" when the package info cannot be read.
        String vName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            vName = packInfo.versionName;
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return vName;
    }

    /**
     * <p>
     * 获取软件版本号
     * </p>
     *
     * @param context
     * @return 版本号
     */
    public static final int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // -1 is the failure value; callers can tell it apart from any real version code only if
        // that code is non-negative.
        int vCode = -1;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            vCode = packInfo.versionCode;
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return vCode;
    }

    /**
     * <p>
     * 获取屏幕分辨率
     * </p>
     *
     * @param context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Fills the metrics of the default display through the window service; the context must
        // provide WINDOW_SERVICE.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private static boolean checkIsOldUser(Context context) {
        boolean flag = false;
        try {

            // A stored answer short-circuits the directory scan; the scan result is written back
            // below, so it runs at most until a value is recorded.
            String isOldUser = RecordUtil.readRecord(context, "old_user", "is_old_user");
            Log.e("Unity", "isOldUser : " + isOldUser);
            if (TextUtils.isEmpty(isOldUser)) {
                // Falls back to inspecting the record directory on external storage; a missing
                // directory means a new user.
                String path = Environment.getExternalStorageDirectory() + "/" + Constants.getRecordPath();
                File file = new File(path);
                if (!file.exists()) {
                    isOldUser = "0";
                } else {
                    File[] filesList = file.listFiles();
                    if (filesList != null && filesList.length != 0) {
                        for (int i = 0; i < filesList.length; i++) {
                            // The "old_user" test comes first in each iteration, so a file with
                            // that name decides "0" even though it lacks the "spv_" prefix.
                            if (filesList[i].getName().contains("old_user")) {
                                isOldUser = "0";
                                break;
                            }

                            // The first file that is neither an old_user file nor prefixed "spv_"
                            // marks an old user; for example {"spv_a", "game.dat"} yields "1".
                            if (!filesList[i].getName().startsWith("spv_")) {
                                isOldUser = "1";
                                Log.d("Unity", filesList[i].getName());
                                break;
                            }
                        }

                    } else {
                        isOldUser = "0";
                    }
                }
            }
            // Reached when every file starts with "spv_" and none contains "old_user"; that case
            // counts as a new user.
            if (TextUtils.isEmpty(isOldUser)) {
                isOldUser = "0";
            }

            Log.e("Unity", "is_old_user : " + isOldUser);
            // Persisting the decision keeps later calls consistent even if the directory changes
            // afterwards.
            RecordUtil.writeRecord(context, "old_user", "is_old_user", isOldUser);
            if ("1".equals(isOldUser)) {
                flag = true;
                Log.i("Unity", "c老用户-uuid");
            } else {
                Log.i("Unity", "c新用户-uuid");
            }
        } catch (Exception e) {
            Log.e("Unity", e.getMessage());
        }

        return flag;
    }

    /**
     * <p>
     * 判断网络是否可用
     * </p>
     *
     * @param context
     * @return true | false
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            // Requires an active network that reports both isConnected and the CONNECTED state; a
            // missing ConnectivityManager counts as offline.
            if (networkinfo != null && networkinfo.isConnected() && networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lookup order: the in-memory cache, the channel-scoped preference key, the unscoped legacy
     * key, and only then a freshly derived value.
     */
    public synchronized static String GetUuid(Context context)// CalUUid
    {
        if (!"".equals(mUUID))
            return mUUID;

        if (context == null)
            return "";

        // The preference key is prefixed with the channel id, so each channel keeps its own stored
        // UUID.
        String strkey = "" + SdkAPI.getChannelId() + "__key___";
        mUUID = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(strkey, "");
        if (!"".equals(mUUID)) {
            Log.i("Unity", "从缓存中读取到新uuid:" + mUUID);
            return mUUID;
        }

        // A value under the unscoped legacy key is copied to the channel-scoped key, so later
        // calls find it one step earlier.
        mUUID = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("__key___", "");
        if (!"".equals(mUUID)) {
            Log.i("Unity", "从缓存中读取到UUID:" + mUUID);
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(strkey, mUUID).commit();
            return mUUID;
        }

        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String sChanID = "";
            String imei = "";
            String imsi = "";
            String androidid = "";

            String spvInfo = RecordUtil.readRecord(context, "spv_info", "abc_124");
            // The random GUID path is taken when a stored GUID exists or when no account has
            // logged in before; only devices with a login record and no stored GUID use hardware
            // identifiers.
            boolean bSpvExist = !TextUtils.isEmpty(spvInfo);
            boolean bAccountExists = (AccountBiz.getInstance().getLastLoginRecord() != null);

            if (bSpvExist || !bAccountExists) {
                if (!bSpvExist) {
                    // Generates a 32-hex-character random id and stores it, so the same device
                    // keeps this id across calls even after the preference cache is cleared.
                    imei = UUID.randomUUID().toString().replace("-", "");
                    RecordUtil.writeRecord(context, "spv_info", "abc_124", imei);

                    Log.i("Unity", "生成自定义GUID:" + imei);
                } else {
                    imei = spvInfo;
                    Log.i("Unity", "读取到自定义GUID:" + imei);
                }

                sChanID = SdkAPI.getChannelId();
            } else {
                // Concatenating with "" turns a null device id or serial into the text "null", so
                // the hashes below never see null.
                imei = imei + TelephonyMgr.getDeviceId();
                imsi = imsi + TelephonyMgr.getSimSerialNumber();

                // For old users the SIM serial stands in for the channel, which ties their UUID to
                // the SIM instead of the channel id.
                if (checkIsOldUser(context)) {
                    Log.i("Unity", "老用户-uuid");
                    sChanID = "" + TelephonyMgr.getSimSerialNumber();
                } else {
                    Log.i("Unity", "新用户-uuid");
                    sChanID = SdkAPI.getChannelId();
                }
            }

            // A null ANDROID_ID likewise becomes the string "null" here.
            androidid = androidid + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The most significant 64 bits come from the int hash of the Android id; the least
            // significant bits put the imei hash in the upper 32 bits and OR in the channel or SIM
            // hash.
            long lChAID = androidid.hashCode();
            long lIMEI = ((long) imei.hashCode()) << 32;

            lIMEI |= sChanID.hashCode();

            UUID uuid = new UUID(lChAID, lIMEI);

            mUUID = uuid.toString();

            // Only a successfully derived value is stored under the channel-scoped key.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(strkey, mUUID)
                    .commit();
        } catch (Exception e) {
            // On failure nothing is stored and the cache stays "", so the next call attempts the
            // derivation again.
            mUUID = "";
        }

        return mUUID;
    }

    /**
     * Same lookup and legacy migration as GetUuid, but with no in-memory shortcut; it always
     * rereads preferences and returns "" instead of deriving a new value.
     */
    public synchronized static String GetUuidWithoutCreate(Context context) {
        if (context == null)
            return "";

        String strkey = "" + SdkAPI.getChannelId() + "__key___";
        // Overwrites the shared mUUID cache, possibly with "", which makes the next GetUuid call
        // look up or derive again.
        mUUID = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(strkey, "");

        if (!"".equals(mUUID)) {
            Log.i("Unity", "从缓存中读取到新uuid:" + mUUID);
            return mUUID;
        }

        mUUID = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("__key___", "");

        if (!"".equals(mUUID)) {
            Log.i("Unity", "从缓存中读取到UUID:" + mUUID);
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(strkey, mUUID)
                    .commit();

            return mUUID;
        }

        return "";
    }

    public synchronized static String GetOldUuid(Context context)// CalUUid
    {
        // Derives the UUID from hardware identifiers only; the result is neither cached nor
        // stored, and any exception, including a null context, yields "".
        String uuid = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = "";
            String imsi = "";
            String androidid = "";

            imei = imei + TelephonyMgr.getDeviceId();
            imsi = imsi + TelephonyMgr.getSimSerialNumber();
            androidid = androidid + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            long lChAID = androidid.hashCode();
            long lIMEI = ((long) imei.hashCode()) << 32;

            // Unlike GetUuid, the low 32 bits come from the SIM serial hash, so the value stays
            // the same for a device and SIM regardless of channel or login state.
            lIMEI |= imsi.hashCode();
            UUID u = new UUID(lChAID, lIMEI);

            uuid = u.toString();

        } catch (Exception e) {
        }

        return uuid;
    }

    public static void addOrderInfo(Context mContext, String orderId, String purposeId) {
        // Only these two app ids record orders; for any other app id the call does nothing.
        if (307 == SdkAPI.getAppId() || 50011 == SdkAPI.getAppId()) {
            String absFileName = mContext.getFilesDir().getAbsolutePath();
            File filePath = new File(absFileName);
            if (!filePath.exists())
                filePath.mkdirs();

            JSONObject json = null;
            try {
                // Reads the existing map so earlier entries are kept; writing the same orderId
                // twice replaces its purpose id.
                json = FileUtil.readJSONObject(new File(filePath, orderPath));
                if (json == null) {
                    json = new JSONObject();
                }
                json.put(orderId, purposeId);
                FileUtil.writeJSONObject(filePath.getAbsolutePath(), orderPath, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static JSONObject getOrderInfo(Context mContext) {
        // Returns null when the file is missing, unreadable or holds an empty object, so a
        // non-null result always has at least one entry.
        JSONObject json = null;
        try {
            String absFileName = mContext.getFilesDir().getAbsolutePath();
            File filePath = new File(absFileName);
            json = FileUtil.readJSONObject(new File(filePath, orderPath));
            if (null != json) {
                Log.i("SdkAPI", "orderinfo json==" + json.toString());
                if (json.length() == 0) {
                    json = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public static void clearOrderInfo(Context mContext) {
        String absFileName = mContext.getFilesDir().getAbsolutePath();
        File file = new File(absFileName, orderPath);
        // Deleting the file resets the map; addOrderInfo starts a new object when no object can be
        // read.
        if (file.exists())
            file.delete();
    }

    public static int getId(Context context, String s) {
        // These lookups return 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(s, "id", context.getPackageName());
    }

    public static int getDrawable(Context context, String s) {
        return context.getResources().getIdentifier(s, "drawable", context.getPackageName());
    }

    public static int getLayout(Context context, String s) {
        return context.getResources().getIdentifier(s, "layout", context.getPackageName());
    }

    /**
     * 描述：获取随机字符串.
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) {
        // Each character is drawn uniformly from 36 symbols; a length of 0 or less returns "".
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static void showToast(final Context context, final String msg) {
        // Off the main thread, the call reposts itself to the main looper, where the recursive
        // call takes the else branch and shows the toast.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showToast(context, msg);
                }
            }, 1L);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送数据
     *
     * @param urlStr
     * @param json
     * @return
     */
    public static String uploadparams(String urlStr, JSONObject json) {
        // Delegates directly to HttpClientUtil.postJSON and returns whatever it returns.
        return HttpClientUtil.postJSON(urlStr, json);
    }
	
	/*
     * @desc 获取当前屏幕的图片
	 * @param v 要截取的视图
	 * @return 返回当前屏幕Bitmap对象
	 */


    public static Bitmap captureScreenWindow(View v)
    {
        Bitmap bitmap = null;
        v.setDrawingCacheEnabled(true);
        // The bitmap has the view's current size, so the view must already be laid out; a width or
        // height of 0 makes createBitmap throw.
        bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();//里面没有内容
        canvas.setBitmap(bitmap);//把画布和一张bitmap图片关联
        // Drawing into a canvas backed by the bitmap renders the whole view hierarchy into it.
        v.draw(canvas);//在画布上画画，主要就是剪切一个图片
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

	/*
     * @desc 保存一张图片到本地
	 * @param context上下文对象
	 * @param fileName 文件名
	 * @param bitmap 图片对象
	 */


    public static void saveBitmapForSdCard(Context context, String fileName, Bitmap bitmap) {
        // The image goes into a "png" subfolder of the app's external files directory; mkdir
        // creates only that last level.
        String path = context.getExternalFilesDir("") + "/png";
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        File file = new File(path + "/" + fileName + ".png");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            // If the stream cannot be opened the method returns early, so neither the gallery
            // insert nor the scan broadcast runs.
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Registers a copy of the file with the media store under fileName as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    public static void showSysDialog(final Activity ctx, String strMessage) {
        // Title, message and button labels all pass through Support.parse, so callers must pass
        // strMessage in the same encoded form, as checkV does.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        Support s = new Support();
        final Activity activity = ctx;
        builder.setTitle(s.parse("QiQ9EtEU5vUJGJ9GBEG/kw==", 200));
        builder.setMessage(s.parse(strMessage, 200));
        builder.setPositiveButton(s.parse("GwjFNpewbUY=", 200), new DialogInterface.OnClickListener() {
            // Both buttons finish the activity and then end the whole process.
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });

        builder.setNegativeButton(s.parse("BHNVXJTvZZc=", 200), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });

        Dialog dialog = builder.create();
        // With cancel disabled, only the two buttons can dismiss the dialog, so once it is shown
        // the process always exits.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void checkV() {
        if (isRunningInV()) {
            // The dialog has to be built on the UI thread; the result code passed to onResult is
            // ignored.
            SDKUtils.runOnUIThread(new CheckTipsListener() {

                @Override
                public void onResult(int code) {
                    try {
                        // Any failure, such as SdkAPI having no activity yet, is swallowed, and no
                        // dialog appears.
                        showSysDialog(SdkAPI.getActivity(), "ZrBXp9OQMpLfaPEpF54FerocYI39V6FpRP2sDAQSe6I=");

                    } catch (Throwable e) {

                    }
                }
            });
        }
    }

    public static boolean isRunningInV() {
        BufferedReader reader = null;

        try {
            // The keyword list does double duty: each entry is checked as an installed package
            // name and as a substring of mapped library paths.
            List<String> checkList = new ArrayList<String>();
            Support p = new Support();
            checkList.add(p.parse("hBzPaICnnSGyRxYMe57PrQ==", 200));
            checkList.add(p.parse("CQNjg+ljNb6O/nXH163Eqw==", 200));
            checkList.add(p.parse("BDEiMaos8yK1KyXsM6pznkVCiCxOu0aA", 200));
            checkList.add(p.parse("HuCJEfsnh58yyNLjayBjWg==", 200));
            checkList.add(p.parse("nEqvhSLB8W29OVBL2BnHG7G+eQDvZ9jC", 200));
            checkList.add(p.parse("nEqvhSLB8W1ujv/cR+0vzw==", 200));
            checkList.add(p.parse("nEqvhSLB8W1gna+YyplUonRsAa4qk0eerRcZ15aeqScHdVH5839ADAk9FqLBLRuNkH1Se7gQgmS4igdtdbBDyQ==", 200));
            checkList.add(p.parse("EzLR53GYLuU7WfeQN0p6tY/O7iKiMWub", 200));
            checkList.add(p.parse("Tk48ar0OecSN6qDiO322JSjz+1cdHoOZ", 200));
            checkList.add(p.parse("IZ6YCTuVFlWRs8P4tRDBr95m/dP9HNKa", 200));
            checkList.add(p.parse("rJgzGO/w6Uu9qrxV9DIV43CSjzc3PR/P", 200));


            Context context = SdkAPI.getContext();
            try {
                // Extra keywords may come from preferences, stored encoded and separated by ";"; a
                // missing or malformed value is ignored and the fixed list alone is used.
                String strNames = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(p.parse("v_i_r_s_u_a_l_b_o_x_", 100), "");
                if (!TextUtils.isEmpty(strNames)) {
                    strNames = p.parse(strNames, 200);

                    String[] strPackages = strNames.split(";");
                    for (int i = 0; i < strPackages.length; ++i) {
                        checkList.add(strPackages[i]);
                    }
                }
            } catch (Throwable e) {
            }

            // Installed-package matches are checked first; the maps scan runs only when none of
            // the keywords is installed.
            for (String keyword : checkList) {
                if (Utils.isAvilible(context, keyword))
                    return true;
            }

            Set<String> libraries = new HashSet<String>();
            // This process's memory map lists every mapped file, one per line, with the path as
            // the last space-separated field.
            String mapsFile = "/proc/" + android.os.Process.myPid() + "/maps";

            reader = new BufferedReader(new FileReader(mapsFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines ending in ".so" or ".jar" are kept; the set drops duplicate paths
                // mapped more than once.
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }

            for (String library : libraries) {
                for (String keyword : checkList) {
                    if (library.contains(keyword)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static void hideBottomUIMenu(Window window) {
        // 隐藏虚拟按键，并且全屏

        try {
            // API 12 to 18 get hide-navigation and fullscreen; API 19 and up also get sticky
            // immersive mode; API 11 and below are left unchanged.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception e) {

        }
    }

    public static boolean isTestMode() {
        boolean res = false;
        try {

            // Test mode means a file named lt.txt exists at the external storage root; it is
            // checked on every call, not cached.
            File file = new File(Environment.getExternalStorageDirectory(), "lt.txt");
            res = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void tryShowToast(String text) {
        try {

            // Both the toast and the log line appear only in test mode.
            if (isTestMode()) {
                SdkAPI.showToastT(text);
                Log.i("Unity", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tryWriteLoginLog(AccUser user) {
        try {

            String text = null;
            if (user == null) {
                // A null user is logged as a fixed login-failure text; otherwise the user's JSON
                // form is logged.
                text = "登录失败";
            } else {
                text = user.toJson().toString();
            }

            tryWriteLog(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tryWriteLog(String text) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {

            // Writes happen only in test mode and only once SdkAPI has a context.
            if (isTestMode()) {
                Context context = SdkAPI.getContext();
                if (context != null) {
                    File dir = context.getExternalFilesDir("logs");
                    File log = new File(dir, "logins.txt");

                    // Opened in append mode, so each call adds one line of the form "[yyyy-MM-dd
                    // HH:mm:ss.SSS] => text" to logs/logins.txt.
                    fw = new FileWriter(log, true);
                    bw = new BufferedWriter(fw);
                    String msg = String.format("[%s] => %s", format.format(new Date()), text);
                    Log.d("Unity", msg);
                    bw.write(msg);
                    bw.newLine();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter first flushes its buffer into the FileWriter; both are
            // closed separately so a failure on one still lets the other close.
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean autoRealName(Context context) {
        // Defaults to true: a missing key reads as "1", and any exception while loading the
        // property file also leaves true.
        boolean auto = true;

        try {
            // The comparison ignores case, though only "1" counts as enabled.
            auto = "1".equalsIgnoreCase(FAProperty.getProperty(context, "cha.chg").getProperty("auto_realname", "1"));
        } catch (Exception e) {

        }

        return auto;
    }

    public static boolean isNonOfficialVersion(Context context) {
        boolean res = false;

        try {
            String channelId = getChannelId(context);
            // True only for this exact channel id combined with an app id that parses to zero or
            // less; for example an app id of "0" yields true.
            if ("0002984".equals(channelId)) {
                String appId = getAppId(context);
                // A non-numeric app id throws here and is caught, leaving the result false.
                res = Integer.parseInt(appId) <= 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static void showTFTips(Context context, String text) {
        // The toast is shown only while the package named here is installed on the device.
        if (isAvilible(context, "com.obtalor.log.test")) {
            FAToast.show(context, text);
        }
    }
}
