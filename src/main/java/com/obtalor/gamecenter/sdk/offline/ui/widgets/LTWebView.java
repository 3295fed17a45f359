package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the SDK's WebView. A page closes itself by loading "ltsdk://close", which reaches the
 * holder's onPageClose.
 */
public class LTWebView extends FrameLayout {

	public interface onPageClose {
		void onClose();
	}

	public static final String CLOSE_URL = "ltsdk://close";

	private final WebView webView;

	public LTWebView(Context context, final onPageClose listener) {
		super(context);
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CLOSE_URL)) {
					listener.onClose();
					return true;
				}
				return false;
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() {
		return webView;
	}
}
