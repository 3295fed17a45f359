/*
 * Adapts the ad SDK to the BaseChannel contract for four ad kinds: feed ads shown as
 * interstitials, splash ads, native express interstitials and rewarded videos. Each doInit*Logic
 * method reads unit ids with getAdParams, calls TryInit to build the shared TTAdNative, and
 * preloads every non-empty id. Loaded ad objects are stored in Redis keyed by unit id. isReady
 * checks that store, except for AD, which it always reports ready. The show methods either use the
 * stored object or, for AD and NativeAD, start a fresh load with a show flag so that the load
 * callback displays the ad.
 */
package com.games.gp.sdks.ad.channel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushItem;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.ss.android.common.lib.AppLogNewUtils;

import java.util.List;

import org.json.JSONObject;

public class TTManager extends BaseChannel 
{
	protected static final String TAG = "Untiy";
	
	/**
	 * Close button found inside the cached dialog. It is hidden as soon as the dialog is built.
	 */
	private ImageView mimage;

    /**
     * Built once by getConfirmDialog and then reused by every later call.
     */
    private View mConfirmView;

	/**
	 * Holds the last native express ad from any NativeId. Each load overwrites it and onError sets
	 * it to null, so it tracks only the most recent request.
	 */
	private TTNativeExpressAd mTTAd;
	
	/**
	 * Holds the last feed ad loaded by initAd for any id, overwritten on every successful load.
	 */
	private TTFeedAd mTTfeedAd;
	
	/**
	 * Replaced with a new overlay each time showNativeAD runs.
	 */
	private RelativeLayout mainLayout;
	/**
	 * Created eagerly when the class loads. The private constructor keeps every caller on
	 * getInstance, so all fields below are shared process-wide.
	 */
	private static TTManager Instance = new TTManager();
	/**
	 * Stays null until the first TryInit call and is written only there.
	 */
	public static SharedPreferences mpre = null;
	private TTManager()
	{
		//我是单例
	}
	
	public static TTManager getInstance()
	{
		return Instance;
	}
	private TTAdNative mTTAdNative;
	private TTAdNative mTTFeedAdNative;
	/**
	 * Guards TryInit so that the manager and mTTAdNative are created once.
	 */
	private boolean isinitsuc =false;
	private TTAdManager ttAdManager;
	/**
	 * Runs the SDK setup only once; later calls keep the first manager and mTTAdNative. Every load
	 * path calls this before using mTTAdNative, and mpre is created here, which
	 * reportVideoCompletion depends on.
	 */
	private void TryInit()
	{
		if(!isinitsuc)
		{
	    	ttAdManager = TTAdManagerFactory.getInstance(AdSDKApi.GetContext());
	        ttAdManager.setAppId(getAppId());
	        Logger.i( "initVideo appid"+getAppId());
	        ttAdManager.setName(getAppName(AdSDKApi.GetContext()));
	        mTTAdNative = ttAdManager.createAdNative(AdSDKApi.GetContext());
	        isinitsuc =true;
	        if(mpre==null)
	        {
	        	mpre = AdSDKApi.GetContext().getSharedPreferences("haspay_ment_file",Context.MODE_PRIVATE);
	        }
		}
	}
	
	
	  /**
	   * Reads the label resource id from the package info and resolves it to a string. If the
	   * package lookup throws NameNotFoundException, the stack trace is printed and null is
	   * returned.
	   */
	  public static String getAppName(Context context) {
	        String appName = null;
	        try {
	            PackageManager packageManager = context.getPackageManager();
	            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	            int labelRes = packageInfo.applicationInfo.labelRes;
	            appName = context.getResources().getString(labelRes);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        return appName;
	    }
	
	/**
	 * Preloads feed ads without showing them. An empty id list reports one AD error with an empty
	 * unit id and skips TryInit altogether.
	 */
	@Override
	protected void doInitAdLogic() 
	{
		// 初始化插屏
		final List<String> adIds = getAdParams(PushType.AD);
		if (adIds.size() == 0) 
		{
			onAdPlayError(PushType.AD, "", "no ad");
		} 
		else 
		{
			TryInit();
			for (int i = 0; i < adIds.size(); i++) 
			{
				final String interactionId = adIds.get(i);
				if (!"".equals(interactionId))
					initAd(interactionId,false);
			}
		}
	}
	
	/**
	 * Assigned by getConfirmDialog to the ttcontainer view inside the inflated layout. It is null
	 * until that method has run.
	 */
	private  ViewGroup container;
	@Override
	protected void doInitBannerLogic() 
	{
	}
	
	/**
	 * Follows the same pattern as doInitAdLogic, but for splash units.
	 */
	@Override
	protected void doInitOpenAdLogic() 
	{
		final List<String> adIds = getAdParams(PushType.OpenAD);
		if (adIds.size() == 0) 
		{
			onAdPlayError(PushType.OpenAD, "", "no ad");
		} 
		else 
		{
			TryInit();
			for (int i = 0; i < adIds.size(); i++) 
			{
				final String OpenId = adIds.get(i);
				if (!"".equals(OpenId))
					initOpenAd(OpenId);
			}
		}
	}
	
	/**
	 * Requests a splash ad with a 4000 ms timeout. On success the ad is stored under its own id,
	 * which isReady and showOpenAd check, and also under the fixed keys TTSplashAd and openadid.
	 */
	private void initOpenAd(final String openId)
	{
		// 创建广告请求参数AdSlot,具体参数含义参考文档
		AdSlot adSlot = new AdSlot.Builder()
		         .setCodeId(openId)
		         .setSupportDeepLink(true)
		         .setImageAcceptedSize(1080, 1920)
		         .build();
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
		        @Override
		        public void onError(int code, String message) {
		        	Logger.i(message);
		        	onAdPlayError(PushType.OpenAD, openId, message);
		        }

		        @Override
		        public void onTimeout() {
		        	Logger.i("开屏广告加载超时");
		        	onAdPlayError(PushType.OpenAD, openId, "开屏广告加载超时");
		        }

		        @Override
		        public void onSplashAdLoad(TTSplashAd mTTSplashAd) {
		        	Logger.i("开屏广告请求成功");
		            if(mTTSplashAd == null)
			        {
		            	onAdPlayError(PushType.OpenAD, openId,"开屏广告ad为null");
			        }
		            else
		            {
			        	// The fixed keys are overwritten by each load. With several splash ids,
			        	// they hold whichever ad finished loading last, while the per-id entry
			        	// keeps its own ad.
			        	Redis.setKey(openId,mTTSplashAd);
			        	Redis.setKey("TTSplashAd",mTTSplashAd);
			        	Redis.setKey("openadid",openId);
		            }    
		        }
		    }, 4000);
		
	}
	
	/**
	 * isReady for OpenAD already requires a stored entry under mUnitId, so the inner check repeats
	 * that test before launching TTSplashActivity from the SDK context.
	 */
	@Override
	public void showOpenAd(int position, PushItem item) 
	{
		super.showOpenAd(position, item);
		if(isReady(item))
		{
			if (Redis.getKey(item.mUnitId) != null) 
			{
				Intent intent = new Intent(AdSDKApi.GetContext(), TTSplashActivity.class);
				AdSDKApi.GetContext().startActivity(intent);
			}
		}
		else
		{		
			logI("开屏没有准备好");
		}
		
	}
	
	/**
	 * Follows the same pattern as doInitAdLogic, but for native express units.
	 */
	@Override
	protected void doInitNativeLogic() 
	{
		final List<String> adIds = getAdParams(PushType.NativeAD);
		if (adIds.size() == 0) 
		{
			onAdPlayError(PushType.NativeAD, "", "no ad");
		} 
		else 
		{
			TryInit();
			for (int i = 0; i < adIds.size(); i++) 
			{
				final String NativeId = adIds.get(i);
				if (!"".equals(NativeId))
					initNativeAd(NativeId,false);
			}
		}
	}

	/**
	 * Asks for one express ad 350 wide and 0 high, in dp according to the existing comment. The
	 * preload path stores the ad only. When isshowad is true, it also binds bindAdListener, which
	 * renders and shows the ad.
	 */
	private void initNativeAd(final String NativeId,final boolean isshowad)
	{
		Logger.i( "initNativeAd NativeId ="+NativeId);
		float expressViewWidth = 350;
		float expressViewHeight = 0;
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(NativeId)
				.setSupportDeepLink(true)
				.setAdCount(1) //请求广告数量为1到3条
				.setExpressViewAcceptedSize(expressViewWidth,expressViewHeight) //期望模板广告view的size,单位dp
				.setImageAcceptedSize(640,320)//这个参数设置即可，不影响模板广告的size
				.build();
		mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() 
		{
			
			@Override
			public void onError(int code, String message) {	
				Logger.i( "initNativeAd onError ="+message);
				mTTAd=null;	
				onAdPlayError(PushType.NativeAD, NativeId, message);
			}
			
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) 
			{				
				// A null or empty list ends silently: neither onAdLoaded nor onAdPlayError runs,
				// and Redis keeps whatever it already held for this id.
				if (ads == null || ads.size() == 0) 
				{
					return;
				}
				onAdLoaded(PushType.NativeAD, NativeId);
				Logger.i( "onNativeExpressAdLoad ");
				mTTAd = ads.get(0);
				Redis.setKey(NativeId,mTTAd);
				if(isshowad)
				{
					bindAdListener(mTTAd,NativeId);
				}
			}
		});
	}
	
	
	
	/**
	 * On render success, showNativeAD must run before addView. It builds the dialog through
	 * getConfirmDialog, and that is what assigns container. Unlike bindAdListener, this method
	 * does not call render itself.
	 */
	private void bindNativeAdListener(TTNativeExpressAd ad,final String adId) {
		// 渲染成功回调
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() 
		{
			@Override
			public void onAdClicked(View view, int type) {
				Logger.i( "onAdClicked");
			}
			@Override
			public void onAdShow(View view, int type) {
				Logger.i( "onAdShow");
			}
			@Override
			public void onRenderFail(View view, String msg, int code) {
				Logger.i( "onRenderFail msg="+msg);
			}
			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Logger.i( "onRenderSuccess ");
				showNativeAD();
				container.addView(view);
			}
		});
	}

	/**
	 * Lays a full-screen, semi-transparent black RelativeLayout over the current activity's
	 * content and centers the confirm dialog in it.
	 */
	private void showNativeAD() 
	{
		mainLayout = new RelativeLayout(getActivity());
		mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
		
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		getActivity().addContentView(mainLayout, mainLayoutParams);
		
		View view = getConfirmDialog();
		mainLayout.addView(view);
		mainLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		
	}
	
	
	/**
	 * Resolves layout and view ids by name through Utils.getId, so the layout must define
	 * ttad_native_express, ttcontainer and tt_close. The inflated view is cached in mConfirmView
	 * after the first call.
	 */
	private View getConfirmDialog() 
    {
        if (mConfirmView == null) 
        {
			int resId = Utils.getId(getActivity(), "ttad_native_express", "layout");
            mConfirmView= View.inflate(getActivity().getApplicationContext(), resId, null);
            resId = Utils.getId(getActivity(), "ttcontainer", "id");
        	container = (ViewGroup) mConfirmView.findViewById(resId);
        	resId = Utils.getId(getActivity(), "tt_close", "id");
        	
        	mimage = (ImageView)mConfirmView.findViewById(resId);
        	mimage.setVisibility(View.GONE);
        	mimage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{	
				}
			});
            mConfirmView.findViewById(resId);
            
        }
        return mConfirmView;
    }
	
	
	/**
	 * Calling render at the end starts the flow: onRenderSuccess shows the ad as an interstitial
	 * on the current activity, onAdShow reports NativeAD completion, and onRenderFail reports an
	 * error for adId.
	 */
	private void bindAdListener(final TTNativeExpressAd ad,final String adId) {
		// 渲染成功回调
		Logger.i( "bindAdListener ");
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() 
		{
			@Override
			public void onAdClicked(View view, int type) {
				Logger.i( "onAdClicked");
			}
			@Override
			public void onAdShow(View view, int type) {
				Logger.i( "onAdShow");
				onAdCompletion(PushType.NativeAD, adId);
			}
			@Override
			public void onRenderFail(View view, String msg, int code) {
				Logger.i( "onRenderFail msg="+msg);
				onAdPlayError(PushType.NativeAD, adId, msg);
			}
			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Logger.i( "onRenderSuccess width="+width+",height="+height);
				ad.showInteractionExpressAd(getActivity());
			}
		});
		// 调用 render
		ad.render();
	}
	
	/**
	 * Readiness only means a preloaded ad exists under mUnitId. The ad actually shown comes from a
	 * fresh load with isshowad true.
	 */
	@Override
	public void showNativeAd(int position, PushItem item) 
	{
		super.showNativeAd(position, item);
		if(isReady(item))
		{
			initNativeAd(item.mUnitId,true);
		}
		else
		{		
			logI("插屏没有准备好");
		}
		
	}
	
	
	
	
	/**
	 * TryInit runs at once, but the video loads are posted to the main looper 3000 ms later.
	 * Requests for all non-empty ids start together from that single runnable.
	 */
	@Override
	protected void doInitVideoLogic() 
	{
		// 初始化视屏广告
		final List<String> videoIds = getAdParams(PushType.Video);
		if (videoIds.size() == 0) 
		{
			onAdPlayError(PushType.Video, "", "no video");
		}
		else 
		{
			TryInit();
			
			Handler mHandler = new Handler(Looper.getMainLooper());
		
			final Runnable mBgRunnable = new Runnable(){
		 
				public void run() {
					for (int i = 0; i < videoIds.size(); i++) 
					{
						final String videoId = videoIds.get(i);
						if (!"".equals(videoId))
							initVideo(videoId,false);
					}
				}
			};
			mHandler.postDelayed(mBgRunnable,3000);
		}
	}

	/**
	 * Loads one feed ad. With showad true, it writes the app id and this unit id under the fixed
	 * keys appid and posid, then launches TTNativeExpressActivity from the SDK context. A null or
	 * empty result returns without any callback to the base class.
	 */
	private void initAd(final String interactionId,final boolean showad) 
	{
		Logger.i( "initAd"+interactionId);
		AdSlot adSlot = new AdSlot.Builder()
		        .setCodeId(interactionId)
		        .setSupportDeepLink(true)
		        .setAdCount(1) //请求广告数量为1到3条
		        .build();
		mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
		    @Override
		    public void onError(int code, String message) {
		    	onAdPlayError(PushType.AD, interactionId, message);
		    }

		    @Override
		    @MainThread
		    public void onFeedAdLoad(List<TTFeedAd> ads) {
		        if (ads == null || ads.size() == 0){
		            return;
		        }
		
		        onAdLoaded(PushType.AD, interactionId);
		        Logger.i( "onNativeExpressAdLoad ");
		        mTTfeedAd = ads.get(0);
		        Redis.setKey(interactionId,mTTfeedAd);
		        if(showad)
				{
		        	Redis.setKey("appid",getAppId());
		        	Redis.setKey("posid",interactionId);
		        	Intent intent = new Intent(AdSDKApi.GetContext(), TTNativeExpressActivity.class);
		        	
		        	AdSDKApi.GetContext().startActivity(intent);
				}
		    }
		});
		
	}
	
	
	
	/**
	 * Every request carries the same fixed reward name, reward amount, user id and media extra.
	 * Only the unit id and the orientation vary: 1 for portrait and 2 for landscape, chosen by
	 * Utils.isLandscape.
	 */
	private void initVideo(final String videoId, final boolean showvideo) 
	{// 初始化激励视频
		Logger.i( "initVideo"+videoId);
		// 创建广告请求参数AdSlot,具体参数含义参考文档
		AdSlot adSlot = new AdSlot.Builder()
		        .setCodeId(videoId)
		        .setSupportDeepLink(true)
		        .setAdCount(2) //请求广告数量为1到3条
		        .setImageAcceptedSize(1080,1920)
		        .setRewardName("钻石") //奖励的名称
		        .setRewardAmount(10)   //奖励的数量
		        .setUserID("user123")//用户id,必传参数
		        .setOrientation(!Utils.isLandscape(AdSDKApi.GetContext())?1:2)//必填参数，期望视频的播放方向：竖屏为1，横屏为2
		        .setMediaExtra("media_extra") //用户透传的信息，可不传
		        .build();
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() 
		{
		    @Override
		    public void onError(int code, String message) 
		    {
		    	Logger.i( "code="+code+","+message);
		    	onAdPlayError(PushType.Video, videoId, message);
		    }

		    //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
		    @Override
		    public void onRewardVideoCached() 
		    {
		    	Logger.i( "rewardVideoAd video cached");

		    }

		    //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
		    @Override
		    public void onRewardVideoAdLoad(TTRewardVideoAd ad)
		    {
		    	// onAdLoaded fires on material load, not on caching, so isReady can turn true
		    	// before onRewardVideoCached.
		    	onAdLoaded(PushType.Video, videoId);
		    	// When showvideo is true the ad is shown immediately, and it is still stored in
		    	// Redis afterwards. Every call shown here passes false.
		    	if(showvideo)
		    	{
		    		ad.showRewardVideoAd(getActivity());
		    	}
		    	Redis.setKey(videoId,ad);
		    	
		        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

		            @Override
		            public void onAdShow() {
		            	Logger.i( "rewardVideoAd show");
		            }

		            @Override
		            public void onAdVideoBarClick() {
		            	Logger.i( "onAdVideoBarClick");
		            }

		            @Override
		            public void onAdClose() {
		            	// The steps run in order: report completion, request a fresh ad for the
		            	// same id to refill the slot that showVideo cleared, then update the
		            	// persisted completion count.
		            	Logger.i( "onAdClose");
		            	onAdCompletion(PushType.Video, videoId);
		            	initVideo(videoId,false);
		            	reportVideoCompletion();
		            }

		            @Override
		            public void onVideoComplete() {
		            	Logger.i( "onVideoComplete");
		            }

		            @Override
		            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
		            	Logger.i( "onRewardVerify_verify:" + rewardVerify + " amount:" + rewardAmount +" name:"+rewardName);
		            }

		            @Override
		            public void onVideoError() {
		            	Logger.i( "onVideoError");
		            }

		            @Override
		            public void onSkippedVideo() {
		            	Logger.i( "onSkippedVideo");
		            }
		        });
		        //设置应用下载的回调监听
		        ad.setDownloadListener(new TTAppDownloadListener() {
		            @Override
		            public void onIdle() {

		            }

		            @Override
		            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

		            }

		            @Override
		            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

		            }

		            @Override
		            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

		            }

		            @Override
		            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

		            }

		            @Override
		            public void onInstalled(String fileName, String appName) {

		            }
		        });
		
		    }
		});
	}

	// 统计激励视频完成次数，第1次和第3次时上报事件
	private void reportVideoCompletion()
	{

        // A missing key reads as 1. The first completion reports ad_num_1 and stores 2. The second
        // stores 3 without reporting. The third reports ad_num_3 and stores 4.
        int videosucnum =TTManager.mpre.getInt("videosucnum", 1);
		try{		
		       
		        // If the EventUtils class is absent, Class.forName throws, so the report is
		        // skipped. The counter update below sits outside the try, so it still runs.
		        Class.forName("com.ss.android.common.lib.EventUtils");
		        if(videosucnum ==1||videosucnum ==3)
		        {
			        JSONObject uploadParam = new JSONObject();

			        uploadParam.put("ad_"+videosucnum, videosucnum+"");

					AppLogNewUtils.onEventV3("ad_num_"+videosucnum, uploadParam);
		        }
		       
		     }catch (Exception e)
		     {
		      e.printStackTrace();
		     }
		
		    // The counter stops rising once it reaches 10. From then on it reads 10 forever, and
		    // no further events are sent.
		    if(videosucnum <10)
		    {
		    	videosucnum ++;
		    	// commit writes synchronously and blocks the calling thread until the value is
		    	// stored.
		    	TTManager.mpre.edit().putInt("videosucnum", videosucnum).commit();
		    }
	}
	
	@Override
	public ChannelType getChannel() {
		return ChannelType.toutiao;
	}

	/**
	 * Shows the stored rewarded video and then sets its entry to null. isReady for this id is then
	 * false until onAdClose reloads it, or until isReady's own miss path does.
	 */
	@Override
	public void showVideo(int position, PushItem item)
	{
		super.showVideo(position, item);
		if(isReady(item))
		{
			TTRewardVideoAd videoView = (TTRewardVideoAd)Redis.getKey(item.mUnitId);
			if (videoView != null) 
			{
				videoView.showRewardVideoAd(AdSDKApi.GetContext());
				Redis.setKey(item.mUnitId,null);
			}
		}
		else
		{		
			logI("视频没有准备好");
		}
		
	}

	/**
	 * isReady always returns true for AD, so this always starts a fresh feed load with showad true
	 * rather than using a preloaded ad.
	 */
	@Override
	public void showAd(int position, PushItem item)
	{
		super.showAd(position, item);
		if(isReady(item))
		{
			initAd(item.mUnitId,true);
		}
		else
		{
			logI("插屏没有准备好");
		}
	}

	/**
	 * Requires a non-empty app id and at least one configured unit id for the type. It calls
	 * getAdParams twice, once for the log line and once for the check.
	 */
	@Override
	public boolean validateParam(PushType type) {
		Logger.i("getAppId()="+getAppId());
		Logger.i("getAdParams()="+getAdParams(type).size());
		return !TextUtils.isEmpty(getAppId()) && getAdParams(type).size() != 0;
	}

	/**
	 * For Video, a miss also starts a background load for that id, so a later call may return
	 * true. PopBanner, Banner and any unlisted type always return false.
	 */
	@Override
	public boolean isReady(PushItem item)
	{
		String adId = item.mUnitId;
		boolean isReady = false;
		switch (item.mUnitType) 
		{
			case AD:
				// 插屏在展示时才加载
				isReady = true;
				break;
			case PopBanner:
	
				break;
			case Banner:
	
				break;
			case Video:
				if (Redis.getKey(adId) != null) 
					isReady = true;
				else
					initVideo(item.mUnitId,false);
				break;
			case OpenAD:
				if (Redis.getKey(adId) != null) 
					isReady = true;
				break;
			case NativeAD:
				if (Redis.getKey(adId) != null) 
					isReady = true;
				break;
			default:
				
				break;
		}
		
		return isReady;
	}

	/**
	 * Reports Video, NativeAD, OpenAD and AD as supported. Any other type returns false.
	 */
	@Override
	public boolean hasAdType(PushType type) 
	{
		boolean hasType = false;
		switch (type) 
		{
			case Video:
			case NativeAD:
			case OpenAD:
			case AD:
				hasType = true;
				break;
			default:
				break;
		}
		return hasType;
	}
	
	/**
	 * Does nothing for this channel. Reloading happens inside the load and close callbacks
	 * instead.
	 */
	@Override
	public void reloadAd(PushType adType, String adId) {
	}
}
