package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** An ad activity built in code: the ad's view above a close button; closing finishes it. */
public abstract class BaseAdActivity extends Activity {

	protected LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#50000000"));
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClose();
				finish();
			}
		});
		root.addView(close);
		setContentView(root);
		if (!showAd()) {
			finish();
		}
	}

	/** Adds the ad above the close button; false when there is no ad to show. */
	protected abstract boolean showAd();

	protected void onClose() {
	}
}
