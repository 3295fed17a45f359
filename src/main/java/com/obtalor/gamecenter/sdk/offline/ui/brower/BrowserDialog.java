/*
 * Shows a full-screen dialog that hosts an LTWebView and loads a page described by an Intent's
 * extras. Each constructor runs the same steps in the same order: loadResource reads the title and
 * URL from the Intent, setupWidgets builds the view tree, the static instance field is set, and
 * init sets up cookies, chooses between the packaged local page and the given URL, and loads the
 * result after formatUrl adds query parameters. This order is required because setupWidgets needs
 * the loaded title, and init needs the web view and the buttons that setupWidgets creates. The
 * back key walks the web history and skips local file pages. Dismissing the dialog stops loading
 * and clears the static instance.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.util.ArrayList;
import java.util.Locale;

public class BrowserDialog extends BaseDialog {

	/** 参数：默认保存分数页面id */
	public static final int SCORE_PAGE = 1;

	/** 参数：默认领取奖列页面id */
	public static final int PRIZE_PAGE = 2;

	/** 参数：返回码 */
	public static final int RESULT_CODE = 1001;

	/** 参数：默认跳转到历史排名页面 */
	public static final int HISTORY_SCORE_PAGE = 3;

	/** 参数：首页标题 */
	public static final String HOME_PAGE_TITLE = "home_page_title";

	/** 参数：首页链接 */
	public static final String HOME_PAGE_URL = "home_page_url";

	/** Intent传参 */
	public static final String SCREEN = "screen";

	/** intent传入参数，是否显示默认页面 */
	public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";

	/** intent传入参数，自定义页面地址 */
	public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";

	/** 参数名称 */
	public static final String PARAM_KEYS = "param_key";

	/** 参数值 */
	public static final String PARAM_VALUES = "param_values";

	/**
	 * This field is static, so once init turns it off for one dialog, it stays off for every later
	 * dialog in the process.
	 */
	public static boolean isShowErrorPage = true;

	private Context mContext = null;

	private Intent intent = null;

	// UI
	private RelativeLayout rlTop = null;

	private RelativeLayout rlCenter = null;

	private RelativeLayout rlRoot = null;

	private LTWebView mWebView = null;

	private ImageView ivBack = null;

	private ImageView ivRefresh = null;
	private SDKDrawableUtil util = null;

	private TextView tvTitle = null;

	// Data
	private String strPageUrl = null;

	private String strPageTitle = null;

	private CookieManager manager = null;

	/**
	 * Holds the most recently built dialog; dismiss resets it to null.
	 */
	public static Dialog instance = null;

	// isLoadDefaultPage: true Load默认路径 ; false 读取外部路径
	private boolean isLoadDefaultPage = false;

	// default page url: 自定义URL地址
	private String defaultPage = null;
	/**
	 * The first constructor leaves this false, so that dialog never shows the close button; the
	 * second constructor sets it before setupWidgets reads it.
	 */
	private boolean isNeedExitButton = false;

	/**
	 * 构造函数
	 * 
	 * @param _context
	 * @param _intent
	 */
	public BrowserDialog(Context _context, Intent _intent) {
		// requestWindowFeature must be called before setContentView, which setupWidgets calls, so
		// these window calls have to come before the setup calls below.
		super(_context, android.R.style.Theme_Panel);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContext = _context;
		intent = _intent;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		instance = this;
		init();
	}

	public BrowserDialog(Context _context, Intent _intent,
			boolean isNeedExitButton) {
		super(_context, android.R.style.Theme_Panel);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContext = _context;
		intent = _intent;
		this.isNeedExitButton = isNeedExitButton;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		instance = this;
		init();
	}

	/**
	 * 初始化
	 */
	protected void init() {
		// Assigned again here although loadResource has already set it.
		util = SDKDrawableUtil.getInstance(mContext);
		CookieSyncManager.createInstance(mContext);
		manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		// The bundle may be null; formatUrl accepts a null bundle and then adds only the fixed
		// parameters.
		Bundle bundle = intent.getExtras();
		// Both extras must be present before either is read; if the URL extra is null, the local
		// page is not used even when the boolean extra is true.
		if (null != bundle
				&& bundle.containsKey(BrowserDialog.PARAM_IS_SHOW_DEFAULT_PAGE)
				&& bundle.containsKey(BrowserDialog.PARAM_DEFAULT_PAGE_URL)) {
			isLoadDefaultPage = bundle
					.getBoolean(BrowserDialog.PARAM_IS_SHOW_DEFAULT_PAGE);
			defaultPage = bundle.getString(BrowserDialog.PARAM_DEFAULT_PAGE_URL);
			if (null == defaultPage) {
				isLoadDefaultPage = false;
			} else {
				isShowErrorPage = false;
				isLoadDefaultPage = true;
			}
		}
		// In the local-page path, flag=1 is added to the page URL, and the whole formatted URL
		// becomes the query of the local page. For example, "p" becomes "p?flag=1", then
		// "p?flag=1&appid=…", and the loaded address is the local URL followed by "?" and that
		// text.
		if (isLoadDefaultPage) {
			String URL = Tools.getLocalUrl(mContext, "award.zip",
					"award/shiwu.html", true);
			if (!strPageUrl.contains("?")) {
				strPageUrl += "?flag=1";
			} else {
				strPageUrl += "&flag=1";
			}
			URL += "?" + formatUrl(strPageUrl, bundle);
			mWebView.getWebView().loadUrl(URL);
		} else {
			mWebView.getWebView().loadUrl(formatUrl(strPageUrl, bundle));
		}
		setFunction();
	}

	/**
	 * Only acts when there is no title. A URL containing "weibo" rebuilds the top bar; any other
	 * URL removes the bar.
	 */
	public void setUrl(String Url) {
		if (!checkValidate(strPageTitle)) {
			if (Url.contains("weibo")) {
				reFreshTop();
			} else {
				if (null != rlRoot) {
					rlRoot.removeView(rlTop);
				}
			}
		}
	}

	/**
	 * Removing the bar before adding it again keeps addView from throwing when the bar already has
	 * a parent. The title is cleared after the text is set, so the label keeps showing it while
	 * checkValidate still sees no title, and later setUrl calls take the same branch again.
	 */
	private void reFreshTop() {
		if (null != rlRoot) {
			rlRoot.removeView(rlTop);
			strPageTitle = Res.getString(mContext, "lab_hot_weibo");
			tvTitle.setText(strPageTitle);
			rlRoot.addView(rlTop);
			ivBack.setImageDrawable(util.getDrawable("assets/pic/iv_home.png"));
			strPageTitle = "";
			ivBack.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
		}
	}

	/**
	 * 初始化控件
	 */
	public void setupWidgets() {
		// The title set here may be null, since loadResource reads it from an optional extra.
		tvTitle = new TextView(mContext);
		tvTitle.setText(strPageTitle);
		tvTitle.setTextSize(20);
		tvTitle.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams params_textViw = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_textViw.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(params_textViw);

		rlRoot = new RelativeLayout(mContext);
		rlRoot.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams params_root = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlRoot.setLayoutParams(params_root);

		// view ids: 4119 top bar, 16396 center area, 16393 bottom bar
		rlTop = new RelativeLayout(mContext);
		rlTop.setPadding(0, 0, 0, 0);
		rlTop.setId(4119);
		rlTop.addView(tvTitle);
		RelativeLayout.LayoutParams params_top = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_top.addRule(RelativeLayout.CENTER_VERTICAL);
		params_top.setMargins(0, 0, 0, 0);
		rlTop.setLayoutParams(params_top);

		rlCenter = new RelativeLayout(mContext);
		rlCenter.setPadding(0, 0, 0, 0);
		rlCenter.setId(16396);
		RelativeLayout.LayoutParams params_center = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_center.addRule(RelativeLayout.BELOW, 4119);
		params_center.addRule(RelativeLayout.ABOVE, 16393);
		params_center.setMargins(0, 0, 0, 0);
		rlCenter.setLayoutParams(params_center);

		ivBack = new ImageView(mContext);
		// When width is greater than height, the landscape close image is used; otherwise the
		// other image is used.
		if (width > height) {
			ivBack.setImageDrawable(util
					.getDrawable("assets/adImg/ad_close_landscape.png"));
		} else {
			ivBack.setImageDrawable(util.getDrawable("assets/adImg/chacha.png"));
		}
		RelativeLayout.LayoutParams params_ivBack = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_ivBack.setMargins(getWidth(20), getWidth(20), getWidth(20),
				getWidth(20));
		params_ivBack.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_ivBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivBack.setLayoutParams(params_ivBack);

		ivRefresh = new ImageView(mContext);
		RelativeLayout.LayoutParams params_ivRefresh = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_ivRefresh.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_ivRefresh.addRule(RelativeLayout.CENTER_VERTICAL);
		ivRefresh.setLayoutParams(params_ivRefresh);
		// This only matters when setupWidgets is called again: any earlier web view stops loading
		// before a new one is made.
		if (null != mWebView) {
			mWebView.getWebView().stopLoading();
			mWebView = null;
		}
		// The web view's close callback dismisses the whole dialog, which also stops loading and
		// clears the instance.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose() {
				dismiss();
			}
		});
		RelativeLayout.LayoutParams params_webView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mWebView.setLayoutParams(params_webView);
		rlCenter.addView(mWebView);
		// The close button is added to the center area only when it was requested.
		if (isNeedExitButton) {
			rlCenter.addView(ivBack);
		}
		rlRoot.addView(rlCenter);
		setContentView(rlRoot);

		Window dialogWindow = getWindow();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = dm.widthPixels; // 宽度
		lp.height = dm.heightPixels;
	}

	/**
	 * 加载资源
	 */
	public void loadResource() {
		// Either extra may be null when the Intent does not carry it.
		util = SDKDrawableUtil.getInstance(mContext);
		strPageTitle = intent.getStringExtra(BrowserDialog.HOME_PAGE_TITLE);
		strPageUrl = intent.getStringExtra(BrowserDialog.HOME_PAGE_URL);
	}

	/**
	 * 设置事件
	 */
	private void setFunction() {
		// Both touch listeners return false, so the click listeners still receive the tap after
		// the pressed background is set or cleared.
		ivBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		/*
		 * 返回按钮
		 */
		ivBack.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_HOVER_EXIT
						|| arg1.getAction() == MotionEvent.ACTION_UP
						|| arg1.getAction() == MotionEvent.ACTION_CANCEL
						|| arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
					ivBack.setBackgroundDrawable(null);
				} else {
					ivBack.setBackgroundDrawable(util
							.getDrawable("assets/pic/draw_btn_ck_bg.png"));
				}
				return false;
			}
		});

		/*
		 * 刷新按钮
		 */
		ivRefresh.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mWebView.getWebView().reload();
			}
		});
		ivRefresh.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_HOVER_EXIT
						|| arg1.getAction() == MotionEvent.ACTION_UP
						|| arg1.getAction() == MotionEvent.ACTION_CANCEL
						|| arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
					ivRefresh.setBackgroundDrawable(null);
				} else {
					ivRefresh.setBackgroundDrawable(util
							.getDrawable("assets/pic/draw_btn_ck_bg.png"));
				}
				return false;
			}
		});
	}

	/**
	 * Adds a "?" only if the URL has none, so existing query parameters are kept. Caller pairs are
	 * added up to the shorter list: keys [a,b,c] with values [1,2] add only a=1 and b=2. The fixed
	 * app, locale, screen and token parameters always follow, concatenated as given.
	 */
	private String formatUrl(String url, Bundle bundle) {
		if (!url.contains("?")) {
			url += "?";
		}
		if (bundle != null && bundle.containsKey(PARAM_KEYS)
				&& bundle.containsKey(PARAM_VALUES)) {
			ArrayList<String> keys = bundle.getStringArrayList(PARAM_KEYS);
			ArrayList<String> values = bundle.getStringArrayList(PARAM_VALUES);
			int size = (keys.size() > values.size()) ? values.size() : keys.size();
			for (int i = 0; i < size; i++) {
				url = addParam(url, keys.get(i), values.get(i));
			}
		}
		url = addParam(url, "appid", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "api", String.valueOf(Constants.api));
		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", Utils.getChannelId(mContext));
		url = addParam(url, "version", Utils.getVersion(mContext));
		url = addParam(url, "versionCode",
				String.valueOf(Utils.getVersionCode(mContext)));

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		url = addParam(url, "width", String.valueOf(metrics.widthPixels));
		url = addParam(url, "height", String.valueOf(metrics.heightPixels));
		url = addParam(url, "densityDpi", String.valueOf(metrics.densityDpi));
		url = addParam(url, "density", String.valueOf(metrics.density));
		url = addParam(url, "token", AccountUtils.getToken());

		return url;
	}

	/**
	 * Adds "&" only when the URL does not already end in "&" or "?". For example, "p?" with a=1
	 * gives "p?a=1", and adding b=2 then gives "p?a=1&b=2".
	 */
	private String addParam(String url, String key, String value) {
		if (!url.endsWith("&") && !url.endsWith("?"))
			url += "&";
		return url += key + "=" + value;
	}

	/**
	 * Returns true only for a non-null, non-empty string.
	 */
	private boolean checkValidate(String strVerify) {
		if (null == strVerify || "".equals(strVerify))
			return false;
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press is handled here; every other key, and each case below that finds
		// no usable history, falls through to the Dialog's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			int gobackstep = -1;
			WebBackForwardList tWebBackForwardList = mWebView.getWebView()
					.copyBackForwardList();
			int nowCurrentIndex = tWebBackForwardList.getCurrentIndex();
			if (tWebBackForwardList == null || tWebBackForwardList.getSize() == 0
					|| tWebBackForwardList.getCurrentItem() == null
					|| tWebBackForwardList.getCurrentItem().getUrl() == null) {
				return super.onKeyDown(keyCode, event);
			}
			try {
				// On a local file page, a history of two entries or fewer uses the default back
				// handling; a longer history jumps back past the local entries.
				if (tWebBackForwardList.getCurrentItem().getUrl()
						.contains("file:///")) {
					if (tWebBackForwardList.getSize() <= 2) {
						return super.onKeyDown(keyCode, event);
					}
					gobackstep = findStepShouldBack();
				} else {
					// When the page one step back is a local file, the step becomes -2 so that
					// page is skipped. For example, history [A, local B, C] at C goes back to A.
					if (nowCurrentIndex >= 1
							&& tWebBackForwardList.getItemAtIndex(nowCurrentIndex - 1)
									.getUrl().contains("file:///")) {
						gobackstep = -2;
					}
				}
				if (gobackstep >= 0) {
					if (mWebView.getWebView().canGoBack()) {
						mWebView.getWebView().goBack();
						return true;
					}
				} else {
					// The default step of -1 means one page back. Any step that would go past the
					// start of the history fails canGoBackOrForward, and the key then goes to the
					// default handler.
					if (mWebView.getWebView().canGoBack()
							&& mWebView.getWebView().canGoBackOrForward(gobackstep)) {
						mWebView.getWebView().goBackOrForward(gobackstep);
						return true;
					}
				}
			} catch (Exception e) {
				Log.printStackTrace(e);
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Walks backward two entries at a time while each visited entry is a local file, subtracting 2
	 * each time. For example, with local pages at index 4 and 2 and a remote page at 0, it returns
	 * -4 and moves from 4 to 0. If the walk runs past index 0, the step is too large and onKeyDown
	 * rejects it.
	 */
	private int findStepShouldBack() {
		int size = 0;
		WebBackForwardList tWebBackForwardList = mWebView.getWebView()
				.copyBackForwardList();
		int currentIndex = tWebBackForwardList.getCurrentIndex();
		while (currentIndex >= 0
				&& tWebBackForwardList.getItemAtIndex(currentIndex).getUrl()
						.contains("file:///")) {
			size -= 2;
			currentIndex -= 2;
		}
		return size;
	}

	@Override
	public void dismiss() {
		// Loading stops and the static instance is cleared before the Dialog closes.
		if (null != mWebView.getWebView()) {
			mWebView.getWebView().stopLoading();
		}
		instance = null;
		super.dismiss();
	}
}
