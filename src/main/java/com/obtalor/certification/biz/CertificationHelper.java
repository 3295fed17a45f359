/*
 * Asks the certification server whether a phone number or an account already has real-name
 * verification, and reports the answer through an Action2 callback as a flag plus an age. Each
 * check posts its key to the check endpoint with Utils.uploadParams on a new background thread,
 * parses the reply as JSON and treats only status 1 as a real answer. For an age of 18 or more it
 * shows a toast and saves the result locally through LTCertifiactionManager. Any other status, or
 * a reply that fails to parse, yields (false, 0), and the callback runs on that worker thread.
 */
package com.obtalor.certification.biz;

import android.content.Context;

import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationHelper {
    /**
     * Phone variant: sends the phone with an empty account and, unlike the account variant,
     * reports true for any status-1 reply, even when the age is under 18 or data is missing (age
     * 0), so the caller has to check the age itself.
     */
    public static void checkCertificationPhoneStatus(final Context context,
                                                     final String phone,
                                                     final Action2<Boolean, Integer> callback) {
        Thread mthread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> json = new HashMap<String, String>();
                json.put("telephone", phone);
                json.put("account", "");
                String response = Utils.uploadParams(
                        Utils.isBHPackage() ? UrlConfig.URL_GET_USER_START_NEW : UrlConfig.URL_GET_USER_START, json);
                try {
                    JSONObject retJson = new JSONObject(response);
                    Clog.i("retJson=" + retJson);
                    // A missing or non-integer status reads as 0 and so falls into the failure
                    // branch.
                    int status = retJson.optInt("status", 0);
                    // 1.正常接口返回
                    if (status == 1) {
                        JSONObject dataJson = retJson.optJSONObject("data");
                        // Without a data object the age is 0 and the birthday empty, so a reply of
                        // {"status":1} gives callback(true, 0) here and no local save.
                        int age = dataJson == null ? 0 : dataJson.optInt("age", 0);
                        String birthDay = dataJson == null ? "" : dataJson.optString("birthday");
                        // Only adults are stored locally, keyed by the phone; for example, age 20
                        // shows the toast, saves (true, phone, birthday, 20) and then reports
                        // (true, 20).
                        if (age >= 18) {
                            Utils.showToast(context,
                                    "您的账号已经存在实名验证信息，祝您游戏愉快");
                            LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(context, true, phone,
                                    birthDay, age);
                        }
                        if (callback != null) {
                            callback.onResult(true, age);
                        }

                    } else {
                        if (callback != null) {
                            callback.onResult(false, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false, 0);
                    }
                }
            }
        });
        mthread.start();
    }


    /**
     * Account variant: when Utils.isBHPackage() is true it answers (false, 0) at once on the
     * calling thread and sends no request; otherwise it reports true only for a status-1 reply
     * with an age of 18 or more.
     */
    public static void checkCertificationAccountStatus(final Context context,
                                                       final String account,
                                                       final Action2<Boolean, Integer> callback) {
        if (Utils.isBHPackage()) {
            if (callback != null) {
                callback.onResult(false, 0);
            }
            return;
        }
        Thread mthread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> json = new HashMap<String, String>();
                json.put("account", account);
                String response = Utils.uploadParams(
                        Utils.isBHPackage() ? UrlConfig.URL_GET_USER_START_NEW : UrlConfig.URL_GET_USER_START, json);
                try {
                    JSONObject retJson = new JSONObject(response);
                    Clog.i("retJson=" + retJson);
                    int status = retJson.optInt("status", 0);
                    // 1.正常接口返回
                    if (status == 1) {
                        JSONObject dataJson = retJson.optJSONObject("data");
                        int age = dataJson == null ? 0 : dataJson.optInt("age", 0);
                        String birthDay = dataJson == null ? "" : dataJson.optString("birthday");
                        if (age >= 18) {
                            Utils.showToast(context,
                                    "您的账号已经存在实名验.证信息，祝您游戏愉快");
                            LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(context, true, account,
                                    birthDay, age);
                            if (callback != null) {
                                callback.onResult(true, age);
                            }
                        } else {
                            Clog.i("本地没有存档，服务器下发未成年人 再次触发实名");
                            if (callback != null) {
                                callback.onResult(false, 0);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false, 0);
                    }
                }
            }
        });
        mthread.start();
    }
}
