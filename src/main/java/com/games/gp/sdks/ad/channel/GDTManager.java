package com.games.gp.sdks.ad.channel;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushItem;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTManager extends BaseChannel {

    /**
     * Eagerly created single instance. The constructor is private, so use getInstance.
     */
    private static GDTManager Instance = new GDTManager();
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private RewardVideoAD rewardVideoAD;//激励视频
    private List<String> adIds = null;
    private List<String> videoIds = null;

    private boolean isinit = false;// 是否初始化

    private NativeUnifiedADData mAdData;
    private NativeUnifiedAD mAdManager;
    private NativeAdContainer mContainer;
    private Button mDownloadButton;
    private ImageView img_logo,img_poster;
    private TextView text_title,text_desc;
    private View mConfirmView;
    private RelativeLayout mainLayout;

    private ViewGroup containerYSMB;
    private RelativeLayout mainYSMBLayout;
    private View mYSMBConfirmView;

    private ImageView closeimage,mimageYSMB;

    protected AQuery mAQuery;

    private GDTManager() {
    }

    public static GDTManager getInstance() {
        return Instance;
    }

    /**
     * Loads one unified native ad for pos_id. Exceptions thrown while creating or loading are
     * swallowed.
     */
    private void initAd(final String pos_id) {
        try {
            mAdManager = new NativeUnifiedAD(AdSDKApi.GetContext(), pos_id, new NativeADUnifiedListener() {

                @Override
                public void onNoAD(AdError adError) {
                    onAdPlayError(PushType.AD, pos_id, "error code=" + adError.getErrorCode() + ",error msg=" + adError.getErrorMsg());
                }

                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    if (ads != null && ads.size() > 0) {
                        // mAdData is shared by every position id, so the last load to arrive
                        // replaces earlier ones.
                        mAdData = ads.get(0);
                        //存入缓存
                        onAdLoaded(PushType.AD, pos_id);
                        // Only the first returned ad is kept. It is stored under the fixed key
                        // "nativeXR" and under its own position id, which isReady looks up for AD
                        // items.
                        Redis.setKey("nativeXR",mAdData);
                        Redis.setKey(pos_id,mAdData);
                    }
                }
            });
            mAdManager.loadData(1);
        } catch (Exception e) {
        }

    }

    private void TryInit() {
        if (isinit) return;
        // The flag is set before initWith, so the SDK is initialised at most once whichever ad
        // type starts first.
        isinit = true;
        //初始化广点通sdk
        GDTADManager.getInstance().initWith(AdSDKApi.GetContext(), getAppId());
    }

    @Override
    protected void doInitAdLogic() {
        List<String> list = getAdParams(PushType.AD);
        // With no configured ids, an error is reported and the SDK is not initialised.
        if (list.size() == 0) {
            onAdPlayError(PushType.AD, "", "no ad");
            return;
        }
        // 尝试初始化
        TryInit();


        for (int i = 0; i < list.size(); i++) {
            String pos_id = list.get(i);
            // Empty ids are skipped. Any other id starts its own load.
            if (!"".equals(pos_id)) {
                initAd(pos_id);
            }
        }
    }

    @Override
    protected void doInitVideoLogic() {

        List<String> list = getAdParams(PushType.Video);
        // An empty list reports an error and skips SDK init.
        if (list.size() == 0) {
            onAdPlayError(PushType.Video, "", "no video");
            return;
        }
        // 尝试初始化
        TryInit();

        for (int i = 0; i < list.size(); i++) {
            String _pos_id = list.get(i);
            if (!"".equals(_pos_id)) {
                initVideo(_pos_id, false);
            }
        }
    }
    @Override
    protected void doInitNativeLogic() {

        List<String> list = getAdParams(PushType.NativeAD);
        if (list.size() == 0) {
            // An empty native list reports an error without initialising the SDK.
            onAdPlayError(PushType.NativeAD, "", "no video");
            return;
        }
        // 尝试初始化
        TryInit();

        for (int i = 0; i < list.size(); i++) {
            String _pos_id = list.get(i);
            if (!"".equals(_pos_id)) {
                // Native ids load express ads through refreshAd.
                initNative(_pos_id);
            }
        }
    }

    @Override
    protected void doInitOpenAdLogic() {
        super.doInitOpenAdLogic();
    }

    /**
     * isshowad true means show as soon as the video is cached. False only caches it.
     */
    private void initVideo(final String pos_id, final boolean isshowad) {

        // Each call replaces the rewardVideoAD field, so only the most recently created reward ad
        // is held here; the listener caches and shows its own ad.
        final RewardVideoAD[] ownAd = new RewardVideoAD[1];
        rewardVideoAD = ownAd[0] = new RewardVideoAD(getActivity(), pos_id, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                /**存入缓存视频准备好啦**/
                onAdLoaded(PushType.Video, pos_id);
                Redis.setKey(pos_id, ownAd[0]);
                // The "readyvideo_" flag is 1 while a cached video waits to be shown and goes back
                // to 0 in onADClose.
                Redis.setKey("readyvideo_" + pos_id, 1);
                if (isshowad){
                    ownAd[0].showAD();
                }
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {

                onAdCompletion(PushType.Video, pos_id);
            }

            @Override
            public void onADClose() {

              Redis.setKey("readyvideo_" + pos_id, 0);
            }

            @Override
            public void onError(AdError adError) {
                onAdPlayError(PushType.Video, pos_id, "error code=" + adError.getErrorCode() + "error msg=" + adError.getErrorMsg());
            }

        });

        rewardVideoAD.loadAD();
    }

    private void initNative(String nativePosId) {

        refreshAd(getAppId(), nativePosId);
    }

    private void refreshXRAd(String app_id, String pos_id) {


    }

    /**
     * Builds a full-screen overlay holding the inflated dialog and fills it according to the ad's
     * pattern type.
     */
    private void showXRAD(final NativeUnifiedADData ad) {

        mainLayout = new RelativeLayout(getActivity());
        // ARGB colour with alpha 0x50 (80/255, about 31%) over black dims the screen behind the
        // dialog.
        mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole content
        // area.
        ViewGroup.LayoutParams dialogsLayoutParams = new RelativeLayout.LayoutParams(-1,
                -1);
        getActivity().addContentView(mainLayout, dialogsLayoutParams);
        mainLayout.setGravity(Gravity.CENTER);
        mConfirmView = getConfirmDialog();
        mConfirmView.setBackgroundColor(Color.WHITE);
        mainLayout.addView(mConfirmView);
        mAQuery = new AQuery(getActivity());
        // This replaces the AQuery made on the line above. Binding to the dialog view makes setId
        // lookups resolve inside the inflated layout.
        mAQuery = new AQuery(mConfirmView);

        // 按广告样式填充素材
        switch (ad.getAdPatternType()) {
            case 1:
            case 2:
                mAQuery.id(setId("img_logo")).image(ad.getIconUrl(), false, true);
                mAQuery.id(setId("img_poster")).image(ad.getImgUrl(), false, true);
                mAQuery.id(setId("text_title")).text(ad.getTitle());
                mAQuery.id(setId("text_desc")).text(ad.getDesc());
                break;

            // Three-image ads read indexes 0 to 2, so the image list must hold at least three
            // URLs.
            case 3:
                mAQuery.id(setId("img_1")).image(ad.getImgList().get(0), false, true);
                mAQuery.id(setId("img_2")).image(ad.getImgList().get(1), false, true);
                mAQuery.id(setId("img_3")).image(ad.getImgList().get(2), false, true);
                mAQuery.id(setId("native_3img_title")).text(ad.getTitle());
                mAQuery.id(setId("native_3img_desc")).text(ad.getDesc());
                break;
            // This pattern puts the main image into the logo slot and clears the poster.
            case 4:
                mAQuery.id(setId("img_logo")).image(ad.getImgUrl(), false, true);
                mAQuery.id(setId("img_poster")).clear();
                mAQuery.id(setId("text_title")).text(ad.getTitle());
                mAQuery.id(setId("text_desc")).text(ad.getDesc());
                break;
            default:
                break;
        }

        // These views come from getConfirmDialog, so it must run before this list is built.
        List<View> mClickableViews = new ArrayList<>();
        mClickableViews.add(mDownloadButton);
        mClickableViews.add(img_logo);
        mClickableViews.add(img_poster);
        mClickableViews.add(text_title);
        mClickableViews.add(text_desc);

        // Clicks on the listed views are handed to the SDK for this ad.
        ad.bindAdToView(getActivity(),mContainer,null, mClickableViews);
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.i("onADExposure");
            }

            @Override
            public void onADClicked() {
                Logger.i("onADClicked");
            }

            @Override
            public void onADError(AdError error) {
                Logger.i("onADError " + "error code :" + error.getErrorCode()
                        + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Logger.i("onADStatusChanged: ");
            }
        });

        closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing hides and empties the overlay and drops mConfirmView, so the next
                // getConfirmDialog inflates a fresh layout. mainLayout stays attached to the
                // activity.
                mainLayout.setVisibility(View.GONE);
                mainLayout.removeAllViews();
                mConfirmView = null;
            }
        });
        // The label is set once when the dialog is shown.
        updateAdAction(mDownloadButton, ad);

    }

    private View getConfirmDialog() {
        // The layout is inflated only once until the close handler clears mConfirmView. Views are
        // found by resource name, so the names must match the layout.
        if (mConfirmView == null) {

            int id=Utils.getId(getActivity(),"gdt_native_xr_ad","layout");
            mConfirmView = View.inflate(getActivity(), id, null);
            id= Utils.getId(getActivity(),"native_ad_container","id");
            mContainer = (NativeAdContainer)mConfirmView.findViewById(id);
            id= Utils.getId(getActivity(),"btn_download","id");
            mDownloadButton = (Button) mConfirmView.findViewById(id);
            id= Utils.getId(getActivity(),"gdt_close","id");
            closeimage=(ImageView)mConfirmView.findViewById(id);
            id=Utils.getId(getActivity(),"img_logo","id");
            img_logo=(ImageView)mConfirmView.findViewById(id);
            id=Utils.getId(getActivity(),"img_poster","id");
            img_poster=(ImageView)mConfirmView.findViewById(id);
            id=Utils.getId(getActivity(),"text_title","id");
            text_title=(TextView)mConfirmView.findViewById(id);
            id=Utils.getId(getActivity(),"text_desc","id");
            text_desc=(TextView)mConfirmView.findViewById(id);

        }
        return mConfirmView;
    }

    public void updateAdAction(Button button, NativeUnifiedADData ad) {
        // Non-app ads always get the browse label. App ads get a label chosen by status code.
        if (!ad.isAppAd()) {
            button.setText("浏览");
            return;
        }

        switch (ad.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                // Shows download progress as a percentage, e.g. 45 becomes "45%".
                button.setText(ad.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    private int setId(String id) {

       return Utils.getId(getActivity(), id, "id");

    }

    private void refreshAd(String appid, final String posid) {
        ADSize adSize = getMyADSize();

        try {
            nativeExpressAD = new NativeExpressAD(AdSDKApi.GetContext(), adSize, posid, new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> ads) {

                    Logger.i("onADLoaded: " + ads.size());
                    // Only the first returned view is kept and cached under its position id.
                    nativeExpressADView = ads.get(0);
                    onAdLoaded(PushType.NativeAD, posid);
                    Redis.setKey(posid, nativeExpressADView);

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    Logger.i("onRenderSuccess");
                    // For express ads a successful render is reported as completion.
                    onAdCompletion(PushType.NativeAD, posid);
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    onAdPlayError(PushType.NativeAD, posid, "onRenderFail");
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    Logger.i("onADExposure");
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    Logger.i("onADClicked");
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    Logger.i("onADClosed");
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                    Logger.i("onADLeftApplication");
                }

                @Override
                public void onNoAD(AdError error) {
                    Logger.i(String.format("onNoAD, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                    onAdPlayError(PushType.NativeAD, posid, "error code=" + error.getErrorCode() + ",error msg=" + error.getErrorMsg());
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                    Logger.i("onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    Logger.i("onADCloseOverlay");
                }
            });

            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true) // mute video when auto play
                    .build());

            // Requests a single ad. Only NumberFormatException is caught around construction and
            // loading.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Logger.i("ad size invalid.");
        }
    }


    private View getYSMBConfirmDialog() {
        if (mYSMBConfirmView == null) {

            int id=Utils.getId(getActivity(),"gdt_activity_native_express","layout");
            mYSMBConfirmView = View.inflate(getActivity(), id, null);
            id= Utils.getId(getActivity(),"container","id");
            containerYSMB = (ViewGroup)mYSMBConfirmView.findViewById(id);
            id= Utils.getId(getActivity(),"gdt_close","id");
            mimageYSMB=(ImageView)mYSMBConfirmView.findViewById(id);
            // The close button starts hidden.
            mimageYSMB.setVisibility(View.GONE);
                mimageYSMB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainYSMBLayout.setVisibility(View.GONE);
                        mainYSMBLayout.removeAllViews();
                        containerYSMB=null;
                        // Clearing both references makes the next call re-inflate the layout.
                        mYSMBConfirmView = null;

                    }
                });

            mYSMBConfirmView.findViewById(id);

        }
        return mYSMBConfirmView;
    }

    private ADSize getMyADSize() {

        // Width is 250 in portrait and 400 in landscape.
        int w = 250;
        if (Utils.isLandscape(AdSDKApi.GetContext()))
            w = 400;
        // -2 asks the SDK to size the height to the ad content.
        int h = -2;

        return new ADSize(w, h);
    }

    @Override
    public ChannelType getChannel() {
        return ChannelType.gdt;
    }

    @Override
    public void showOpenAd(int position, PushItem mPush) {
        super.showOpenAd(position, mPush);
        // Open ads reach the final return in isReady, so they are always reported ready.
        if (isReady(mPush)) {
            String adId = mPush.mUnitId;
            // The app id and position id go to the splash activity as intent extras.
            Intent intent = new Intent(AdSDKApi.GetContext(), GDTSplashADActivity.class);
            intent.putExtra("app_id", getAppId());
            intent.putExtra("pos_id", adId);
            AdSDKApi.GetContext().startActivity(intent);

        } else {
            logI("视频没有准备好");
        }
    }

    @Override
    public void showNativeAd(int position, PushItem mPush) {
        super.showNativeAd(position, mPush);
        if (isReady(mPush)) {
            String adId = mPush.mUnitId;
            // App id and position id go through Redis keys rather than intent extras, so they must
            // be set before the activity starts.
            Redis.setKey("appid",getAppId());
            Redis.setKey("posid",adId);

            Intent intent = new Intent(AdSDKApi.GetContext(), GDTNativeExpressActivity.class);
            AdSDKApi.GetContext().startActivity(intent);
        } else {
            logI("视频没有准备好");
        }
    }

    @Override
    public void showVideo(int position, PushItem mPush) {
        super.showVideo(position, mPush);
        if (isReady(mPush)) {
            String adId = mPush.mUnitId;
             // A new reward ad is created and loaded here. With isshowad true it shows itself from
             // onVideoCached as soon as it is cached.
             initVideo(adId, true);
        } else {
            logI("视频没有准备好");
        }
    }

    @Override
    public void showAd(int position, PushItem mPush) {
        super.showAd(position, mPush);
        if (isReady(mPush)) {
            // The interstitial activity is started without extras.
            Intent intent = new Intent(AdSDKApi.GetContext(), GDTNativeXRActivity.class);
            AdSDKApi.GetContext().startActivity(intent);
        } else {
            logI("插屏没有准备好");
        }
    }

    @Override
    public boolean hasAdType(PushType _type) {
        // Interstitial, video, open and native ads are all supported. Any other type is not.
        switch (_type) {
            case AD: // 插屏广告
                return true;
            case Video:
                return true;
            case OpenAD:
                return true;
            case NativeAD:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean validateParam(PushType _type) {

        String appId = getAppId();
        // A type is usable only with a non-empty app id and at least one configured id. Empty
        // strings in the list still count.
        if (TextUtils.isEmpty(appId))
            return false;
        List<String> list = getAdParams(_type);
        if (list.size() == 0) {
            return false;
        }
        return true;

    }

    @Override
    public boolean isReady(PushItem mPush) {
        String adId = mPush.mUnitId;
        switch (mPush.mUnitType) {

            // AD and Video items count as ready only once initAd or initVideo has cached an ad
            // under their unit id; NativeAD items always report ready.
            case AD:
            case Video:
                return Redis.getKey(adId) != null;
            case OpenAD:
                break;
            case NativeAD:
                return true;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void reloadAd(PushType _type, String pos_id) {

    }

}
