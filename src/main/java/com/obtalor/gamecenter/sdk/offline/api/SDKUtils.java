/*
 * Static entry points that the game engine calls to show SDK screens, read and write the clipboard
 * and stored preferences, and process the pack list that the server returns. Most public methods
 * do not touch the UI directly. They put data in shared state (Global, Constants) and post a
 * message code to a per-Activity main-looper Handler from getHandler, and that Handler's
 * handleMessage builds the dialog or starts the Intent on the UI thread. onGetPacksList keeps the
 * first parsed pack list and releases the latch that waitForPackList blocks on. Only on its first
 * call does it read the "param" block to set up anti-addiction timing, the spread SDK, a
 * low-memory tip, the comment guide and the agreement dialog. ShowTip and FuncUnknown post warning
 * toasts only when the channel id is "9999999".
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityCenterDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.AgreementDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.FullDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ThanksSupportDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RankListDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.ltsdk.thumbsup.SDK;
import com.nearme.game.sdk.GameCenterSDK;
import com.support.utils.Support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SDKUtils {
	
	/**
	 * Message codes dispatched by the switch in getHandler's handleMessage; each value must stay
	 * distinct, since a duplicate would make the switch fail to compile or route two requests to
	 * one case.
	 */
	private static final int MSG_SHOW_TOAST = 6;
	private static final int MSG_SHOW_INIT_AD = 8;
	private static final int MSG_SHOW_UNITY_TOAST = 9;
	private static final int MSG_SHOW_MAIL = 12;
	private static final int MSG_SHOW_CDKEY = 14;
	private static final int MSG_SHOW_INIT_BY_POSITION = 15;
	private static final int MSG_SHOW_ACTIVITY_PAGE = 20;
	private static final int MSG_SHOW_RANK_PAGE = 30; 
	private static final int MSG_SHOW_FULL_PAGE = 31; 
	private static final int MSG_SHOW_GUIDE_COMMENT = 32;
	private static final int MSG_SHOW_SPREAD_DIALOG = 33; 
	private static final int MSG_JUMP_OPPO_GAMECENTER = 34; 
	private static final int MSG_LAUNCH_OPPO_GAMECENTER = 36; 
	
	
	private static final String TAG = "SdkAPI";
	/**
	 * Single-use latch: waitForPackList blocks on it until onGetPacksList has stored a non-null
	 * Global.packListJson. Once counted down it stays at zero, so later waits return at once.
	 */
	private static final CountDownLatch mPackListLock = new CountDownLatch(1);
	/**
	 * Set by the first onGetPacksList call, so the setup work after the latch runs at most once
	 * per process, whatever that first call's input was.
	 */
	private static boolean isfirstgetPacklist = false;
	/**
	 * True only after the "PushSdkControl" param was "1" and SDK.Init ran without an Exception;
	 * hasSpreadData reports false while this is false.
	 */
	private static boolean isinitSpread = false;
	/**
	 * Value of the "showCertification" param from the last parsed pack list; zero when the key is
	 * absent.
	 */
	private static int showCertificationFlag = 0;
	
	/**
	 * Returned by GetUuid whenever building the identifier throws.
	 */
	private static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	/**
	 * One main-looper Handler per Activity, created lazily by getHandler and kept for later calls
	 * while the Activity is in use; a finished Activity is not held.
	 */
	private static final Map<Activity, Handler> handlers = new WeakHashMap<Activity, Handler>();
	
	/**
	 * Several methods here cast this value to Activity, and those casts throw unless SdkAPI's
	 * context is an Activity.
	 */
	public static Context getContext() {
		return SdkAPI.getContext();
	}
	
    /**
     * 获取存在本地的数据
     * @param context
     * @return
     */
    public static String GetUserData(Context context) {
    	// Copies every entry of the app's package-named private SharedPreferences into a JSON
    	// object, with each value in its toString form. For example, an int 3 under "count" comes
    	// out as {"count":"3"}.
    	JSONObject jo = new JSONObject();
    	try {
    		SharedPreferences s = context.getSharedPreferences(context.getPackageName(),
    				Context.MODE_PRIVATE);
    		Map<String, ?> map = s.getAll();
    		// An empty store returns "" rather than "{}".
    		if (map == null || map.size() == 0) {
    			return "";
    		}
    		Iterator<String> it = map.keySet().iterator();
    		String key;
    		while (it.hasNext()) {
				// The try is per key, so an entry that fails to convert (for example a null value,
				// whose toString throws) is skipped and the other keys are kept.
				try {
					key = it.next();
					jo.put(key, map.get(key).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
    
    /***
     * 获取剪切板数据
     * @return
     */
    public static String getClipboardStr(){
    	Log.i(TAG, "getClipboardStr start");
    	// Stays "" when there is no primary clip, when the clip is not text/plain, or when the
    	// first item has no text; otherwise it becomes that first item's text.
    	String cString="";
	   ClipboardManager clipboard = (ClipboardManager) SdkAPI.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	   boolean hasBoard=clipboard.hasPrimaryClip();
	   if (!hasBoard) {
		 Log.i(TAG, "clipboard  no parm");
	   }else if ((hasBoard) && (!clipboard.getPrimaryClipDescription().hasMimeType("text/plain"))) {
		   // 非文本内容，返回空串
	   }else {	
		   ClipData.Item  item=clipboard.getPrimaryClip().getItemAt(0);
		   if(item.getText() == null){
			   Log.i(TAG, "item.getText() is null");
		   }else{
			   Log.i(TAG, "item.getText() ="+item.getText());
			   // Appending to "" turns the CharSequence into a String.
			   cString+=item.getText();
		   }
	   }
	   return  cString;
   }
    
    /**
	 * 写入剪切板
	 * 
	 * @param params
	 * @return
	 */
	public static String setClipboardStr(String params) {
		// Replaces the clipboard with params as a plain-text clip labelled "text". Failures are
		// only printed and the return is always "", so callers cannot tell whether the write
		// happened.
		try {
			ClipboardManager clipboardManager = (ClipboardManager) SdkAPI
					.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setPrimaryClip(ClipData.newPlainText("text", params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	
	/**
     * Unity同步调用，阻塞等待包列表数据返回
     */
    public static String waitForPackList(){
        // Returns at once when a pack list is already stored; otherwise it blocks the calling
        // thread until onGetPacksList counts the latch down. It gives "" if the list is still null
        // or the wait throws.
        String res = "";
        try {
            if(Global.packListJson==null){
                mPackListLock.await();
            }
            res = Global.packListJson==null?"":Global.packListJson.toString();
        } catch (Exception e) {
        	Log.e("Unity", "waitForLoginResult:" + e.getMessage());
            e.printStackTrace();
        }
        return res;
    }
    
    private static boolean checkNeedTipMemory(){
    	int appid = SdkAPI.getAppId();
    	// True only for app ids 307 and 342; this is one of the three conditions for the
    	// low-memory tip in onGetPacksList.
    	return appid == 307 || appid == 342;
    }
    
    /**
     * 初始化参数
     * @param packListJsonStr
     */
    public static void onGetPacksList( String packListJsonStr){
    	Log.i(TAG, "onGetPacksList :" + packListJsonStr);
        // Only the first non-empty, parseable string is kept; later calls never replace
        // Global.packListJson.
        if (Global.packListJson == null) {
        	if (!TextUtils.isEmpty(packListJsonStr)) {
            	try {
            		Global.packListJson = new JSONObject(packListJsonStr);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
			}
		}
        
        try {
        	// Waiters are released only once a list is stored, so a call with unparseable input
        	// leaves them blocked until a later call parses.
        	if(Global.packListJson!=null && mPackListLock.getCount()>0){
                mPackListLock.countDown();
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        //如果不是第一次回调 直接返回
    	if (!isfirstgetPacklist) {
			isfirstgetPacklist = true;
		}else {
			return;
		}
    	
    	//初始化防沉迷
    	int periodTime = SharedPreferencesDataManager.getPreventAdditionTimeCache(); 
    	boolean showComment = false;
    	boolean showAgreement = false;
    	try {
        	JSONObject packList = new JSONObject(packListJsonStr);
        	
        	int parseStatus = packList.optInt("status", 0);
        	// A status of 1 in the pack list clears the stored order info before the param block
        	// is read.
        	if (parseStatus == 1) { //后台解析正常后,清除OrderInfo信息
        		Utils.clearOrderInfo(SDKUtils.getContext());
			}
        	
    		JSONObject param = packList.optJSONObject("param");
    		if (param == null) {
				
			}else {
				try {
					Support support = new Support();
					
					
					// The key names are decoded at runtime by Support.parse. An empty switch value
					// removes the stored entry; a non-empty one stores its decoded form and then
					// calls Utils.checkV. Any Throwable here is ignored so the rest of the param
					// block still applies.
					String virtualBoxSwitch = param.optString(support.parse("3YQ6r26n4BCeGQIwanb6pw==",200),"");
					Context context = SDKUtils.getContext();
					SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
							Context.MODE_PRIVATE);
					String virtualBoxKey = support.parse("v_i_r_s_u_a_l_b_o_x_",100);
					if (TextUtils.isEmpty(virtualBoxSwitch)) {
						sharedPreferences.edit().remove(virtualBoxKey).apply();
					}else {
						sharedPreferences.edit().putString(virtualBoxKey, support.parse(virtualBoxSwitch,100)).apply();
						Utils.checkV();
					}
				} catch (Throwable e) {
				}
				
				
				// userAppStop is always stored (0 when absent); only a userAppForce of exactly 1
				// triggers the app-list upload.
				int userAppForceUpdate = param.optInt("userAppForce", 0);
                int isStopUpdate = param.optInt("userAppStop", 0);
                SharedPreferencesDataManager.setIsStopUserAppList(isStopUpdate);
				if (userAppForceUpdate == 1) {
                    PackHelper.uploadUserAppList(false,getContext());
                }
            	// The agreement dialog shows only when the server sends "1" and no agreement
            	// result is already stored.
            	showAgreement = "1".equals(param.optString("showAgreement","")); //判读是否弹出用户协议
            	if(showAgreement){
            		showAgreement = !SharedPreferencesDataManager.getAgreementResult(); //用户协议是否弹出标志
            	}
            	isinitSpread = "1".equals(param.optString("PushSdkControl",""));
            	showCertificationFlag = param.optInt("showCertification", 0);
            	
            	int PriceCertification = param.optInt("PriceCertification", -1);
            	boolean isNeedRealName = showCertificationFlag > 0?true:false;
            	
            	if (isNeedRealName && PriceCertification < 0) {
            		// 读取实名信息，结果未使用
            		TextUtils.isEmpty(SharedPreferencesDataManager.getUserIDCard());
    			}
            	
            	// A missing key gives 0 here, overriding the cached period read at the top.
            	periodTime =  param.optInt("PreventAddiction",0); //cache
            	// commentCount is a "_"-separated list of start-up counts, and the guide shows
            	// when the current count appears in it. For example, with "3_10_20", launch 10
            	// gives true and launch 11 gives false.
            	String commentCountString = param.optString("commentCount", "");
            	if (!TextUtils.isEmpty(commentCountString)) {
            		int currentGameTimesOnLine = SharedPreferencesDataManager.getStartUpTimes(); 
            		Log.e("Unity", "currentGameTimesOnLine="+currentGameTimesOnLine);
            		String[] commentCounts = commentCountString.split("_");
					if (commentCounts == null || commentCounts.length == 0) {
						showComment = false;
					}else {
						showComment = Arrays.asList(commentCounts).contains(String.valueOf(currentGameTimesOnLine));
					}
    			}else {
    				showComment = false;
    			}
            	 
            	// If the class is not present, Class.forName throws ClassNotFoundException into
            	// the catch, which resets isinitSpread so hasSpreadData and the spread dialog stay
            	// off.
            	if (isinitSpread) {
					try {
						Class.forName("com.ltsdk.thumbsup.SDK");
						Log.e("Unity", "isinitSpread");
						
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("channelId", Utils.getChannelId(getContext()));
						hashMap.put("gameId", String.valueOf(SdkAPI.getAppId()));
						hashMap.put("version", Utils.getVersion(getContext()));
						
						SDK.Init(getContext(), hashMap);
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("Unity", "isinitSpread Error");
						isinitSpread = false;
					}
            	}
            	
            	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	
    	// Runs on every first-call outcome, with the server period or the cached fallback chosen
    	// above.
    	PreventAddiction.initRecordingtime(periodTime);
    	// The tip needs one of the two app ids, total memory under 1024 in Utils.getTotalMemory's
    	// unit, and no earlier notice. The flag is set inside the runnable, so the tip appears at
    	// most once across launches.
    	boolean needTipLowMemory = checkNeedTipMemory()
    			&& Utils.getTotalMemory(getContext()) < 1024
    			&& !SharedPreferencesDataManager.getIsAlreadyNoticeMemoryNotEnough();
    	
    	// runOnUiThread runs each block at once when already on the UI thread, or queues it
    	// otherwise. The queued order is memory tip, then comment guide, then agreement.
    	Activity acti = (Activity)getContext();
        if (needTipLowMemory) {
        	//内存不足时提示，只弹一次
    		acti.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					SharedPreferencesDataManager.setAlreadyNoticeMemoryNotEnough();
                	new LowMoneyTipsDialog(SDKUtils.getContext(), 1, "", null).show();
				}
			});

		}
    	
    	
    	//引导评价页
        if (showComment){
        	acti.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// dialogListener opens a share chooser with a download link built from the app
					// id. checkTipsListener records a measure event and posts
					// MSG_SHOW_GUIDE_COMMENT through showGuideCommentDialog.
					CheckTipsListener dialogListener =new  CheckTipsListener(){

						@Override
						public void onResult(int resultCode) {
							//分享给好友
							MeasureSHowHelper.StartMeasure("Android_HasShareGame");
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
					        shareIntent.setType("text/plain");
					        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share To Friend");
					        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, try this game! http://downloads.example/hijoy/" + SdkAPI.getAppId() + ".apk");
					        SDKUtils.getContext().startActivity(Intent.createChooser(shareIntent, "Share to Friend"));
							
						}

					} ;
					CheckTipsListener checkTipsListener =new CheckTipsListener(){

						@Override
						public void onResult(int resultCode) {
							showGuideCommentDialog();
							MeasureSHowHelper.StartMeasure("Android_PraiseGame");
						}
	    									
					} ;
					

	    			boolean b_Gotostore = false;
		     		
	     			CommentGuideUtil.setTipsParam(SDKUtils.getContext(),dialogListener ,checkTipsListener,b_Gotostore);
	     			CommentGuideUtil.showTishengTips( CommentGuideUtil.initLeftBtBackGroundDrawable(SDKUtils.getContext()),
	     					CommentGuideUtil.RIGHTBUTTONDRAWABLE, CommentGuideUtil.LEFTBUTTONDRAWABLE, CommentGuideUtil.getDefaultTipsString());
					
				}
			});
		}
        
        //弹出用户协议
        if (showAgreement) {
        	acti.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					new AgreementDialog(SDKUtils.getContext(), null).show();
				}
			});
        }
        
    }
    
    
    
    
    /**
     * 用于 跳转到应用市场进行评价
     * @param channelCode
     */
    public static  void JumpToMarket(String channelCode) {
    	// packageName starts empty, so the check below always replaces it with the app's own
    	// package.
    	String packageName="";
    	try {
    		if (TextUtils.isEmpty(packageName)) {
    			packageName = SDKUtils.getContext().getPackageName();
			}
    		
    		Uri uri;
    		Intent intent=null;
    		
    		// Each recognised channel code builds a view Intent aimed at one store package or
    		// scheme. An unknown code posts a toast, leaves intent null and starts nothing.
    		if("0002000".equals(channelCode)){
    			uri = Uri.parse("migamecenter://details?pkgname="+packageName);  
 				intent = new Intent(Intent.ACTION_VIEW, uri);
 				intent.setPackage("com.xiaomi.gamecenter");
    		}else if ("0002405".equals(channelCode)){
    			uri =Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
    			intent = new Intent(Intent.ACTION_VIEW, uri);
 				intent.setPackage("com.sec.android.app.samsungapps");
    		}else if ("0002427".equals(channelCode)) {
    			intent = new Intent();
     	        intent.setAction("android.intent.action.VIEW");
     	       // App id 342 uses a different store item id in the deep link; every other app id
     	       // uses the second one.
     	       if (SdkAPI.getAppId()==342) {
     	    	  intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?id=63392&j_type=1&t_from=com.vivo.game"));  
     	       }else {
     	    	   intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?id=58800&j_type=1&t_from=com.vivo.game"));
			   }
			} else if("0001142".equals(channelCode)){//oppo市场有两个包名，先判断
				
				//先构建Intent
				intent = new Intent(Intent.ACTION_VIEW);   
				intent.setData(Uri.parse("market://details?id="+packageName));  
			    //先检查是否安装了com.oppo.market，没有再检查com.heytap.market
			    int type = 0;   
			        PackageManager packageManager = SDKUtils.getContext().getPackageManager();  
			       try {
					packageManager.getApplicationInfo("com.oppo.market",0);  
					type = 1;  
			       } catch (PackageManager.NameNotFoundException e) {
						try {
							packageManager.getApplicationInfo("com.heytap.market",0);  
							type = 2;  
						} catch (PackageManager.NameNotFoundException e1) {
						}
			       }
			        
			        if(2 == type){  
			            intent.setPackage("com.heytap.market");  
			        }else if(1 == type){  
			            intent.setPackage("com.oppo.market");  
			        }
		    }else if ("4000000".equals(channelCode)	//应用宝
		    		||  "0002617".equals(channelCode)
		    		||  "4000002".equals(channelCode) ) {
		    	uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.tencent.android.qqdownloader");
			}else if ("0000699".equals(channelCode)) {
				uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
		       	intent.setPackage("com.huawei.gamebox");
			}else if ("0000843".equals(channelCode)) {
				uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
		       	intent.setPackage("com.qihoo.appstore");
			}else if ("0001214".equals(channelCode)
					|| "0000700".equals(channelCode)
					|| "0002150".equals(channelCode)
					|| "0001685".equals(channelCode)) {
				uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
		       	intent.setPackage("com.baidu.appsearch");
			}else if ("0002490".equals(channelCode)) {
				uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
		       	intent.setPackage("com.aliyun.wireless.vos.appstore"); //阿里包名
			}else if ("0002631".equals(channelCode)) {
				uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
		       	intent.setPackage("com.meizu.flyme.gamecenter");
		       	intent.putExtra("push_message_id", -1);
			}else{
				  Message msg = new Message();
			      msg.what = MSG_SHOW_TOAST;
			      msg.obj = "未找到对应的渠道号配置";
			      getHandler((Activity)getContext()).sendMessage(msg);
			}
    		// If the targeted store package is not installed, startActivity throws; the catch
    		// below turns that into a toast.
    		if (intent!=null) {
				getContext().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
		      msg.what = MSG_SHOW_TOAST;
		      msg.obj = "未安装应用市场";
		      getHandler((Activity)getContext()).sendMessage(msg);
		}
    }
    
    public static String GetUuid(Activity activity) {
		Log.i(TAG, "GetUuid()");
		// Any failure, including a null device id whose hashCode call throws, falls back to the
		// default identifier.
		String uuid = DEFAULT_UUID;
		try {
			String device_id = Utils.getImei(activity);;
			// Concatenating with "" turns a null ANDROID_ID into the string "null", so its hash is
			// still taken.
			String android_id = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			String iccid = "" + Utils.getIccidi(activity);
			long androidId = android_id.hashCode();
			// The low 32 bits hold the ICCID hash and the high 32 bits hold the device-id hash;
			// the mask stops a negative ICCID hash from sign-extending over the high half. For
			// example, hashes 1 and 2 give 0x0000000100000002.
			long deviceId = (long)device_id.hashCode() << 32 | (iccid.hashCode() & 0xffffffffL);
			uuid = new UUID(androidId, deviceId).toString();
		} catch (Exception e) {
			uuid = DEFAULT_UUID;
		}
		return uuid;
	}
    
    /**
     * 展示GameAd 可选择界面
     * @param curPosition
     */
    public static void showInitAdByPositionT(int curPosition){
    	Log.i(TAG, "showInitAdByPositionT " + curPosition);
    	
    	// Without network nothing is posted and Constants.curPosition keeps its earlier value.
    	if(!SysCaller.isNetWorking(SdkAPI.getContext())){
    		Log.i(TAG, "GameAd no net");
    		return;
    	}
    	
    	// The position travels through the shared Constants.curPosition that the handler reads
    	// later, so a second call before the message is handled overwrites it.
    	Constants.curPosition = curPosition;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendEmptyMessage(MSG_SHOW_INIT_BY_POSITION);
	}
	
	/**
	 * 游戏主动弹出邮件界面
	 * @param list
	 */
	public static void showMailDialogT(String list){
		Log.i(TAG, "showMailDialogT list=" + list);
		// The deprecation tip only shows for the test channel; the call then proceeds as normal.
		ShowTip(false, "-showMailDialogT方法已经表示为过时，请及时更新为getMailPage方法，具体使用流程请参考后台API文档或者联系SDK开发人员");
		// The two mail entry points differ only in where Global.activityList comes from: the
		// caller's string here, and the SDK's parsed activityData in getMailPage.
		Global.activityList = list;
        Message msg = new Message();
        msg.what = MSG_SHOW_MAIL;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendMessage(msg);
	}
	
	/**
	 * 游戏主动弹出邮件界面
	 */
	public static void getMailPage() {
		Log.i(TAG, "getMailPage" ); 
        Global.activityList = Global.activityData.toJson(Global.activityData);
        Message msg = new Message();
        msg.what = MSG_SHOW_MAIL;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendMessage(msg);
	}
	
	 /**
     * 游戏主动弹出活动中心界面
     * @param list
     */
    public static boolean showActivityPageT(String list){
    	ShowTip(false, "-showActivityPageT方法已经被标识为过时方法,应该改用getActivityPage进行调用，具体调用流程可查看后台文档或者咨询相应人员");
    	Log.i(TAG, "showActivityPageT list=" + list); 
    	ArrayList<ActivityCenter> centers = ActivityCenterBiz.getInstance().activityCenters;
    	// Returns false without posting when no activity centers are loaded; true only means the
    	// message was queued, not that a page appeared.
    	if (centers == null || centers.size() == 0) {
    		return false;
		}
    	Global.activityList = list;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
        return true;
    }
    
    
    /**
     * 游戏主动弹出活动中心界面
     */
    public static boolean getActivityPage(){
    	Log.i(TAG, "getActivityPage" );  
    	 ArrayList<ActivityCenter> centers = ActivityCenterBiz.getInstance().activityCenters;
         if (centers == null || centers.size() == 0) {
        	 return false;
		 }
		Global.activityList = Global.activityData.toJson(Global.activityData);
    	
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
        return true;
    }
    
    /**
     * 展示广告页
     */
	public static void getAdPage() {
		Log.i(TAG, "getAdPage()");
		
		//使用SDK内部已解析好的活动数据
		Global.activityList = Global.activityData.toJson(Global.activityData); 
		
		Log.i(TAG, Global.activityList.toString());
		try {
			// Reparses the serialized activity data only to pull an optional totalPrice into
			// Global; a parse failure leaves the previous totalPrice.
			JSONObject jsonObject = new JSONObject(Global.activityList);
			if (jsonObject.has("totalPrice")) {
				Global.totalPrice = jsonObject.getInt("totalPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ad message needs network, but the full-page message below is posted whenever
		// Global.isShowFullPage is set, online or not.
		if(!SysCaller.isNetWorking(SdkAPI.getContext())){
    		Log.i(TAG, "GameAd no net");
    	}else {
			getHandler(SdkAPI.getActivity()).sendEmptyMessage(
					MSG_SHOW_INIT_AD);
		}
		
		if (Global.isShowFullPage) {
			getHandler(SdkAPI.getActivity()).sendEmptyMessage(
					MSG_SHOW_FULL_PAGE);
		}
		
	}
	
	/**
	 * 显示排行榜
	 * @param id  排行榜id，为空时使用"0"
	 */
	public static void getRankPage(String id) {
		
		// A null or empty id becomes "0" because the handler calls toString on msg.obj.
		if (id==null || "".equals(id )) {
			id ="0";
		}
		Message msg = new Message();
		msg.what = MSG_SHOW_RANK_PAGE;
		msg.obj = id;
		Handler handler = getHandler((Activity)SDKUtils.getContext());
		handler.sendMessage(msg);
	}
	
	/**
     * 游戏主动弹出GameAd
     * @param list
     */
    public static void showInitAdT(String list){
    	Log.i(TAG, "showInitAdT " + list);
    	ShowTip(false, "-showInitAdT方法已过时,需要改为getAdPage方法");
    	try {
			JSONObject jsonObject = new JSONObject(list);
			if (jsonObject.has("totalPrice")) {
				Global.totalPrice = jsonObject.getInt("totalPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// The list and totalPrice are stored even offline; only posting the ad message is skipped.
    	Global.activityList = list;
    	
    	if(!SysCaller.isNetWorking(SdkAPI.getContext())){
    		Log.i(TAG, "GameAd no net");
    		return;
    	}
    	
    	
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendEmptyMessage(MSG_SHOW_INIT_AD);
    }
    
    /**
     * 接入方在没有Activity等界面时，可用此方法Toast提示
     * @param text
     */
	public static void showToastT(String text) {
		Log.i(TAG, "showToastT " + text); 
        Message msg = new Message();
        msg.obj = text;
        msg.what = MSG_SHOW_UNITY_TOAST;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendMessage(msg);
    }
	
	/**
	 * 活动中心
	 * @param resolution
	 * @param string 活动ID
	 */
	public static void activityPage(String resolution, String string){
		// Posts the unknown-function toast for the test channel, then carries on.
		FuncUnknown("activityPage");
		 
		Log.i(TAG, "activityPage list="+resolution +" id="+string ); 
		
		String url = UrlUtils.getInstance().getUrlConfig(
				"http://games.example:8100/activity/");

		HashMap<String, String> map = new HashMap<String, String>();
		// The resolution text is encrypted and sent as "data", with the activity id sent plain as
		// "id".
		map.put("data", EncryptUtil.encrypt(String.valueOf(resolution)));
		map.put("id", string);
		
		// App ids other than 307 and 50011 open the web dialog. Those two ids send the URL to
		// Unity as "JumpActivity", but only when it is non-empty.
		if (SdkAPI.getAppId() != 307 && SdkAPI.getAppId() != 50011) {
			SingleAPI.showWebViewByDialog(url,
					map);
		} else if (url != null && !url.equals("")) {
			Log.i(TAG, "sendMessageToUnity=JumpActivity="+url);
			SingleAPI.sendMessageToUnity("JumpActivity", url);
		}
	}
	
	/**
	 * 以网页弹窗打开bear页面
	 * @param param
	 */
	public static void showBearRecharge(String param){
		FuncUnknown("showBearRecharge");
		
		HashMap<String, String> map = new HashMap<String, String>();
		// String.valueOf turns a null param into the text "null".
		map.put("list", String.valueOf(param));
		SingleAPI.showWebViewByDialog("http://games.example:8100/bear/index.php", map);
	}
	/**
	 * 以网页弹窗打开个人中心页面
	 * @param param
	 */
	public static void showMyDaiJinJuan(String param){
		FuncUnknown("showMyDaiJinJuan");
		 
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("list", String.valueOf(param));
		map.put("isScore", "2");
		SingleAPI.showWebViewByDialog("http://games.example:8100/bear/index.php?m=Center&a=my", map);
	}
	/**
	 * 排行榜
	 * @param param
	 */
	public static void oldRank(String param,String param2){
		Log.i("oldRank",param2);
		ShowTip(false, "-oldRank方法已经过时，如果需要请及时更新为showWebPage方法，具体使用流程可查看后台API文档或者联系SDK开发人员");
		 
		String url = UrlUtils.getInstance().getUrlConfig(
				"http://games.example:8100/bear/index.php?m=Top");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("isScore", "2");
		// list and the second score value are encrypted; isScore goes in plain as "2".
		map.put("list", EncryptUtil.encrypt(String.valueOf(param)));
		map.put("Scroe", EncryptUtil.encrypt(String.valueOf(param2)));
		
		SingleAPI.showWebViewByDialog(url, map);
	}
	
	/**
     * 游戏主动弹出兑换码输入界面
     * @param callback
     */
	public static void showCDKeyT(String callback){
		Log.i(TAG, "showCDKeyT callback =" + callback); 
        Message msg = new Message();
        msg.what = MSG_SHOW_CDKEY;
        // The callback name rides in msg.obj to showCdKeyDialog, which sends the entered code to
        // that Unity callback.
        msg.obj = callback;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendMessage(msg);
	}
	
	 /**显示引导评论
     * 
     */
    public static void showGuideCommentDialog() {
        Message msg = new Message();
        msg.what = MSG_SHOW_GUIDE_COMMENT;
        // The obj text is only logged; the handler case does not read it.
        msg.obj = "GuideCommentDialog" ;
        Log.e("Unity", msg.obj.toString());
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendMessage(msg);
    }
    
    /**
     * 是否有推广数据
     * @return
     */
    public static boolean hasSpreadData(){
    	
    	boolean result = false;
    	// SDK.HaveTask is never called until spread init has succeeded, so a missing spread class
    	// is never touched here.
    	if (!isinitSpread) {
    		return result;
		}
    	result = SDK.HaveTask();
    	Log.e("Unity", "hasSpreadData=" + result);
    	return result;
    }
    
    /**
     * 显示推广弹窗
     */
    public static void showSpreadDialog(String callbackName) {

    	Log.e("Unity", "showSpreadDialog>>>" + callbackName);
        Message msg = new Message();
        msg.what = MSG_SHOW_SPREAD_DIALOG;
        // The handler answers callbackName with "OnResult" "1" when the spread SDK reports a
        // result; nothing is sent if SDK.Open throws.
        msg.obj = callbackName ;
        Handler handler = getHandler(SdkAPI.getActivity());
        handler.sendMessage(msg);
    }
    
    /**跳转至游戏中心
     * 
     */
    public static void jumpOPPOGameCenter(final String callbackName) {
    	 
    	Log.e("Unity", "jumpGameCenter>>>" + callbackName);
        Message msg = new Message();
        msg.what = MSG_JUMP_OPPO_GAMECENTER;
        // The handler answers callbackName with "1" on forum-url success, and with "0" on failure
        // or when GameCenterSDK is not present.
        msg.obj = callbackName ;
        Handler handler = getHandler((Activity)SDKUtils.getContext());
        handler.sendMessage(msg);
         
    }
    
    /**是否从游戏中心启动
     * 
     */
    public static boolean  isFormGameCenter() {
    	boolean result = false;
    	
    	Log.e("Unity", "isFormOpenCenter>>>" );
         
    	// Two independent probes run in order. When the second probe's class is present, its
    	// answer overwrites the first, so a true from GameCenterSDK becomes false if the intent
    	// lacks the expected fromPackage.
    	try {
    		Class.forName("com.nearme.game.sdk.GameCenterSDK");
    		result =   GameCenterSDK.getInstance().isFromGameCenter(SDKUtils.getContext(), ((Activity)SDKUtils.getContext()).getIntent());
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	try {
    		//vivo 1流程
			Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
			
			Intent intent = ((Activity)SDKUtils.getContext()).getIntent();

			if (intent!=null) {
				String from = intent.getStringExtra("fromPackage");
				Log.e("Unity", "from=" + from);
				Log.e("Unity", "intent=" + intent.hashCode());
				Log.e("Unity", "SdkAPI.getContext()=" + SDKUtils.getContext().hashCode());
				if (!TextUtils.isEmpty(from) && from.equals("com.vivo.game")) {
					Log.e("Unity", "从vivo游戏中心过来的");
					result = true;
				}else {
					Log.e("Unity", "不是从vivo游戏中心过来的");
					result = false;
				}
			}else {
				Log.e("Unity", "intent is null");
				result = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    
    /**启动游戏中心
     * 
     */
    public static void launchGameCenter() {
    	
    	Log.e("Unity", "launchOpenCenter>>>" );
         
    	Message msg = new Message();
        msg.what = MSG_LAUNCH_OPPO_GAMECENTER;
        // The handler tries both launch paths independently; a missing class for either one is
        // only printed.
        msg.obj = "" ;
        Handler handler = getHandler((Activity)SDKUtils.getContext());
        handler.sendMessage(msg);
    }
    /**
     * 在主线程回调listener，结果码为1
     */
    public static void runOnUIThread(final CheckTipsListener listener) {
    	
    	// post defers the callback to a later main-looper turn even when called on the UI thread;
    	// a null listener is skipped.
    	Handler handler = getHandler(SdkAPI.getActivity());
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) 
		        {
		            listener.onResult(1);
		        }
			}
		});
	}
	
	
	/** 
	 * 兑换码逻辑
	 * @param callback
	 */
	static void showCdKeyDialog(String callback) {
        // Runs on the UI thread from the MSG_SHOW_CDKEY case, which also catches anything thrown
        // while building the dialog.
        Context context = SdkAPI.getContext();
        final EditText  et = new EditText(context);
        final String strCall = callback;
 
        et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout ll = new LinearLayout(context);
        ll.addView(et);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("输入兑换码")
                .setPositiveButton(Res.getString(context, "lab_confirm") , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String code = et.getText().toString();
                        // An empty code shows a toast and is not sent; this check is exact, so a
                        // code of only spaces is sent.
                        if ("".equals(code)) {
                        	Message msg = new Message();
                            msg.what = MSG_SHOW_TOAST;
                            msg.obj = "兑换码为空";
                            Handler handler = getHandler(SdkAPI.getActivity());
                            handler.sendMessage(msg);   
						}else {
							try {
								// The non-empty code is sent to the Unity callback from a new
								// background thread rather than from the click handler.
								Thread thread =new Thread(){

									@Override
									public void run() {
										super.run();
										// 将输入的兑换码交给游戏回调
										SingleAPI.sendMessageToUnity(strCall, code);
									}
									
								};
								
								thread.start();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
                    }
                }).setNegativeButton(Res.getString(context, "exit_game_cancel"), null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so only the confirm and cancel
        // buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setView(ll);
        dialog.show();
    }
	
	static Handler getHandler(Activity activity) {
        // Lazily creates one Handler per Activity and caches it, so later calls for the same
        // Activity reuse it.
        Handler h = handlers.get(activity);
        if (h == null) {
            // Bound to the Activity's main looper, so handleMessage runs on the UI thread
            // whichever thread sent the message.
            h = new Handler(activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_SHOW_TOAST:
                        	showToast(msg.obj.toString());
                            break;
                        case MSG_SHOW_INIT_AD:
                        	GameAdBiz.getInstance().showInitAd();
                            break;
                        case MSG_SHOW_UNITY_TOAST:
                        	showToast((String) msg.obj);
                            break;
                        case MSG_SHOW_MAIL:
                        	new MailDialog(SdkAPI.getActivity()).show();
                            break;
                        case MSG_SHOW_CDKEY:
                        	try {
                        		showCdKeyDialog((String) msg.obj);	
							} catch (Exception e) {
								e.printStackTrace();
							}
                            break;
                        case MSG_SHOW_INIT_BY_POSITION:
                        	ActivityBiz.getInstance().showInitAdByPosition(Constants.curPosition);
                            break;
                        case MSG_SHOW_RANK_PAGE:
                        	new RankListDialog(SDKUtils.getContext(), msg.obj.toString()).show();
                            break;
                        case MSG_SHOW_FULL_PAGE:
                        	new FullDialog(SDKUtils.getContext()).show();
                            break;
                        case MSG_SHOW_ACTIVITY_PAGE:
                        	
                        	try {
                        		// An empty or null list shows nothing. A single center of type 0
                        		// opens its web page directly with its id, and any other single
                        		// center or a longer list opens the list dialog.
                        		ArrayList<ActivityCenter> list =  ActivityCenterBiz.getInstance().activityCenters;
                        		if (list != null && list.size() > 0) {
                        			 if (list.size() == 1) {
                          				ActivityCenter center = list.get(0);
                          				if (center != null && center.getType()==0) {
                          					activityPage(Global.activityList , list.get(0).getId());
                          				}else {
                          					new ActivityCenterDialog(SDKUtils.getContext(), list).show();
                          				}
                          				
									}else {
										new ActivityCenterDialog(SDKUtils.getContext(), list).show();
									}
								}
                        		
							} catch (Exception e) {
								e.printStackTrace();
							}
                        	
                            break;
                        case MSG_SHOW_GUIDE_COMMENT:
                        	// The thanks dialog's runnable records a measure event and opens the
                        	// market details page for this package with a "from" parameter; launch
                        	// errors are only printed.
                        	new  ThanksSupportDialog(SDKUtils.getContext(), new Runnable() { 
								
								@Override
								public void run() {
									try {
										MeasureSHowHelper.StartMeasure();
										Uri uri = Uri.parse("market://details?id=" + SDKUtils.getContext().getPackageName() + "&from=nwzxdlqj2");
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										SDKUtils.getContext().startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).show();
                        	break;
                            
                        case MSG_SHOW_SPREAD_DIALOG:
                        	// callbackName is captured by the listener below, which answers
                        	// "OnResult" "1" when the spread SDK calls back.
                        	String callbackName = msg.obj.toString();
                        	Log.i("Unity", "callbackName=" + callbackName);
                        	
                        	try {
								SDK.Open(new NotReadyListener() {
									
									@Override
									public void OnResult() {
										SingleAPI.sendMessageToUnity(callbackName, "OnResult", "1");
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
                            break;
                        case MSG_JUMP_OPPO_GAMECENTER:
                        	
                        	
                        	String callbackNameJump = msg.obj.toString();
                        	Log.i("Unity", "callbackName=" + callbackNameJump);
                        	
                        	 try {
 								// Missing GameCenterSDK lands in the catch, which still answers
 								// the callback with "0", so the caller always gets a reply.
 								Class.forName("com.nearme.game.sdk.GameCenterSDK");
 								 GameCenterSDK.getInstance().doGetForumUrl(new  GameCenterSDK.GetForumUrlCallback<String>() {
 	                        	        @Override
 	                        	        public void onSuccess(String url) { 
 												SingleAPI.sendMessageToUnity(callbackNameJump, "OnResult", "1");
 	                        	        }

 	                        	        @Override
 	                        	        public void onFailure(String msg) {
 	                        	        	SingleAPI.sendMessageToUnity(callbackNameJump, "OnResult", "0");
 	                        	        } 
 	                        	    });
 								
 							} catch (Exception e) {
 								e.printStackTrace(); 
 								SingleAPI.sendMessageToUnity(callbackNameJump, "OnResult", "0");
 							}
                        	break;
                        	
                        case MSG_LAUNCH_OPPO_GAMECENTER:
                        	
                        	try {
 								// Each launch attempt has its own try, so the first path failing
 								// does not stop the second.
 								Class.forName("com.nearme.game.sdk.GameCenterSDK");
 								GameCenterSDK.getInstance().launchGameCenter(SDKUtils.getContext());
 								
 							} catch (Exception e) {
 								e.printStackTrace();
 							}
                        	
                        	 try {
                     			//vivo 1流程
                     			Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
                     			Activity activity = SdkAPI.getActivity();

                     			 Intent intent =new Intent(); 
                     	         intent.setAction("android.intent.action.VIEW"); 
                     	         intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName="+activity.getPackageName()+"&t_from=Privilege_"+ activity.getPackageName()));
                     	         activity.startActivity(intent);
 							} catch (Exception e) {
 								e.printStackTrace();
 							} 
                        	
                        	
                        	break;
                        default:
                            break;
                    }
                }
            };
            handlers.put(activity, h);
        }
        return h;
    }
	
	static void showToast(String text) {
		// Short toast shown against SdkAPI's Activity; the handler calls this on the UI thread.
		Toast.makeText(SdkAPI.getActivity(), text,Toast.LENGTH_SHORT).show();
	}
	
	public static void ShowTip(boolean b_Delete, String tip)
	{ 
			// Shows only on channel "9999999". A tip starting with "-" is already a full message
			// and is shown as is. Otherwise a suffix is added: ShowTip(true, "foo") gives "foo"
			// plus the removed-method note, and ShowTip(false, "foo") gives "foo" plus the
			// soon-to-be-removed note.
			if ("9999999".equals(SdkAPI.getChannelId())) {
				Message msg = new Message();
		        msg.what = MSG_SHOW_TOAST;
		        if (tip.startsWith("-")) {
		        	msg.obj = tip ;
				}else {
					if (b_Delete) {
						msg.obj = tip + " 方法已经被删除，检测到当前游戏正在使用该接口，游戏应该及时了解情况并进行修改" ;
					}else {
						msg.obj = tip + " 方法已经被标识为不可用，即将被删除，检测到当前游戏正在使用该接口，游戏应该及时了解情况并进行修改" ;
					}
				}
		        Log.e("Unity", msg.obj.toString());
		        Handler handler = getHandler(SdkAPI.getActivity());
		        handler.sendMessage(msg);
			}
	}
	
	public static void FuncUnknown(String tip){
		// Uses the same channel gate as ShowTip and always appends the unknown-function note to
		// the method name.
		if ("9999999".equals(SdkAPI.getChannelId())) {
				Message msg = new Message();
		        msg.what = MSG_SHOW_TOAST;
		        msg.obj = tip + " 功能未知，先发现当前游戏在使用，如果知道细节请联系SDK人员进行确认，谢谢合作" ;
		        Log.e("Unity", msg.obj.toString());
		        Handler handler = getHandler(SdkAPI.getActivity());
		        handler.sendMessage(msg);
			}
	}
	
		
}
