/*
 * Shows a sequence of full-screen splash logos, then starts the app's splash activity. showLoge
 * builds a centred layout, shows the first logo and attaches the layout to the activity. After
 * each logo's display time, a delayed message either swaps in the next logo or hides the layout,
 * launches the splash action and finishes the activity. logoIndex and layout are shared state
 * between show and the handler.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

public class ImgbeginLogo extends AbsLogo {

	private Activity mActivity;
	private LinearLayout layout;
	/**
	 * The index moves up by one after each logo is shown, so it always names the next logo;
	 * entries 1 through logo_num are read.
	 */
	private int logoIndex = 1;// 开始轮播的logo角标
	
	@Override
	public void showLoge(Activity mActivity) {
		this.mActivity = mActivity;
	
		// When logo_num is zero or less, nothing is added and the splash intent is never sent.
		if (logo_num > 0) {
			layout = new LinearLayout(mActivity);
			layout.setGravity(Gravity.CENTER);
			show();
			mActivity.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void show() {
		Logos currentLogo = logos.get(logoIndex);
		layout.setBackgroundColor(Color.rgb(currentLogo.getLogo_bgcolor_r(),
				currentLogo.getLogo_bgcolor_g(), currentLogo.getLogo_bgcolor_b()));

		ImageView iView = new ImageView(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(iView, lp);
		iView.setImageDrawable(SDKDrawableUtil.getInstance(mActivity).getDrawable(currentLogo.getLogo_src()));
		iView.setVisibility(View.VISIBLE);

		// The displayed view travels in the message so the handler can remove it before adding the
		// next one.
		logoIndex = logoIndex + 1;
		Message msg = new Message();
		msg.obj = iView;
		handler.sendMessageDelayed(msg, currentLogo.getLogo_time());

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With logo_num = 2: logos 1 and 2 are shown, and the index becomes 3. The third
			// message sees 3 > 2 and ends the sequence.
			if (logoIndex > logo_num) {
				FALog.i("has no logo,logoindex ==> " + logoIndex);
				layout.setVisibility(View.GONE);

				try {
					Intent intent = new Intent();

					String from = intent.getStringExtra("fromPackage");
					FALog.i("from2 = " + from);

					intent.setAction("joym.intent.action.SPLASH");
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					FALog.e("joym.intent.action.SPLASH");
					// Extras from the launching intent are forwarded so the splash activity
					// receives the same parameters.
					Bundle extras = mActivity.getIntent().getExtras();
					if (extras == null) {
						FALog.i("extras=", "extras is null");
					}
					if (extras != null) {
						intent.putExtras(extras);
					}
					intent.setPackage(mActivity.getPackageName());
					mActivity.startActivity(intent);
					mActivity.finish();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				FALog.i("has more logo,logoindex ==> " + logoIndex);
				ImageView iView = (ImageView) msg.obj;
				layout.removeView(iView);
				show();
			}

		}
	};

}
