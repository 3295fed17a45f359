/*
 * Builds the certification server's endpoint URLs by appending paths to one base address.
 */
package com.obtalor.certification.constants;

/**
 * Every URL constant except the base is final and is concatenated once, when the class
 * initializes, so assigning API_CERTIFICATION later does not change them; CertificationHelper
 * chooses the checkAuthNew path when Utils.isBHPackage() is true.
 */
public class UrlConfig {
    // 正式服务器地址
    public static String API_CERTIFICATION = "http://certification.example/";

    /**
     * 外网版实名制获取验证码接口
     */
    public static final String URL_GET_SMS_CODE = API_CERTIFICATION + "user/sms";
    /**
     * 外网版实名验证验证码接口
     */
    public static final String URL_VERIFY_SMS_CODE = API_CERTIFICATION + "user/smsVy";
    /**
     * 外网版实名信息注册接口
     */
    public static final String URL_GET_SFCARD = API_CERTIFICATION + "auth/auth";

    /**
     * 外网版实名信息注册接口
     */
    public static final String URL_GET_SFCARD_NEW = API_CERTIFICATION + "auth/authNew";
    /**
     * 外网版实名验证接口
     */
    public static final String URL_GET_USER_START_NEW = API_CERTIFICATION + "auth/checkAuthNew";

    /**
     * 外网版实名验证接口
     */
    public static final String URL_GET_USER_START = API_CERTIFICATION + "auth/checkAuth";
    /**
     * 外网版家长时间设置接口
     */
    public static final String URL_UPLOAD_GAMETIME = API_CERTIFICATION + "auth/setTime";
    /**
     * 外网版家长金额设置接口
     */
    public static final String URL_UPLOAD_GAMEPRICE = API_CERTIFICATION + "auth/setMoney";
    /**
     * 外网版玩家和家长金额时间查询接口
     */
    public static final String URL_GET_MONEYANDTIME = API_CERTIFICATION + "auth/getMoneyAndTime";
}
