package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Res;

/** The SDK's dialogs, built in code: the screen's size, and a titled page with one button. */
public class BaseDialog extends Dialog {

	protected int width;
	protected int height;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public BaseDialog(Context context) {
		this(context, android.R.style.Theme_Panel);
	}

	/** A size given for a 720-pixel-wide screen, in this screen's pixels. */
	protected int getWidth(int px) {
		return px * Math.min(width, height) / 720;
	}

	/**
	 * Shows a page with the title (view Res.id.tab_title), a scrolling body (Res.id.listview) that
	 * the caller fills, and a bottom button (Res.id.btn) that runs onButton. Returns the body.
	 */
	protected LinearLayout page(String title, String buttonText) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Res.color.tab_bg);
		int pad = getWidth(24);
		root.setPadding(pad, pad, pad, pad);
		TextView tvTitle = new TextView(getContext());
		tvTitle.setId(Res.id.tab_title);
		tvTitle.setText(title);
		tvTitle.setTextSize(20);
		tvTitle.setTextColor(Color.BLACK);
		root.addView(tvTitle);
		ScrollView scroll = new ScrollView(getContext());
		LinearLayout body = new LinearLayout(getContext());
		body.setId(Res.id.listview);
		body.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(body);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button btn = new Button(getContext());
		btn.setId(Res.id.btn);
		btn.setText(buttonText);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButton();
			}
		});
		root.addView(btn);
		setContentView(root);
		return body;
	}

	/** A line of text in a page's body; clickable when given a listener. */
	protected TextView addLine(LinearLayout body, String text, View.OnClickListener listener) {
		TextView tv = new TextView(getContext());
		tv.setId(Res.id.item_content);
		tv.setText(text);
		tv.setTextColor(Res.color.mail_content);
		tv.setPadding(0, getWidth(12), 0, getWidth(12));
		if (listener != null) {
			tv.setOnClickListener(listener);
		}
		body.addView(tv);
		return tv;
	}

	protected void onButton() {
		dismiss();
	}
}
