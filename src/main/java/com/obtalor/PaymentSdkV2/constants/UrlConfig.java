/*
 * Holds the server endpoints as static strings. Each endpoint is built by joining one of three
 * root addresses with a path.
 */
package com.obtalor.PaymentSdkV2.constants;

public class UrlConfig {

	/**
	 * The roots are declared before the derived fields, so the joined strings see them during
	 * static initialization. Reassigning a root later does not change URLs that were already
	 * built.
	 */
	public static String PAY_ROOT="http://pay.paysdk.example/";
	
	public static String LOG_ROOT="http://log.paysdk.example/";
	
	public static String API_ROOT = "http://api.paysdk.example/";
	
	//config
	public static String URL_CONFIG = PAY_ROOT+"interface/oldconfig";
	
	//sdk初始化接口
    public static final String URL_INIT_RECHARGE = PAY_ROOT+"Interface/initRecharge";
    
    //日志记录
    public static String URL_ADD_PAY_LOG = LOG_ROOT+"log/sdkPaylog";
    
    //添加成功订单
    public static final String URL_SUC_ORDER = LOG_ROOT+"log/oldAppOrder";
    
	//第三方登录账号绑定
	public static final String URL_BIND_THIRD_LOGIN_ACCOUNT = API_ROOT+"user2018/bindThirdParty";
	
	//第三方登录后记录错误信息
	public static final String URL_BIND_THIRD_LOGIN_ERROR  = API_ROOT+"user2018/bindFailThird";
	
	//实名认证，上传身份证信息
	public static final String URL_GET_SFCARD = API_ROOT+"sdk/uploadIdentityInfo";
	
	//获取短信验证码
	public static final String URL_GET_SMS_CODE = API_ROOT+"user2018/sendSms";
	
	//验证短信验证码
	public static final String URL_VERIFY_SMS_CODE = API_ROOT+"user2018/verifySms";
	
	public static final String URL_BIANXIAN_CODE = API_ROOT + "sdk/initLog";
}
