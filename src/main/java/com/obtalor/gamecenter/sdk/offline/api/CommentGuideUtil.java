/*
 * Builds the comment-guide dialog in code. setTipsParam stores the context and the two listeners
 * in static fields that showTishengTips then uses, so it must be called first. The dialog shows
 * the tip text above two buttons; each click dismisses the dialog and answers its own listener
 * with 1, so the listener object, not the value, tells share from rate.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

/** The comment guide: a tip with a left button (share) and a right button (rate), each answering its listener. */
public class CommentGuideUtil {

	public static final String LEFTBUTTONDRAWABLE = Res.PATH_DRAWABLE + "guide_left.png";
	public static final String RIGHTBUTTONDRAWABLE = Res.PATH_DRAWABLE + "guide_right.png";

	private static Context mContext;
	private static CheckTipsListener leftListener;
	private static CheckTipsListener rightListener;

	public static void setTipsParam(Context context, CheckTipsListener left, CheckTipsListener right, boolean gotoStore) {
		// Later calls replace all three fields, so only the last context and listeners are used.
		mContext = context;
		leftListener = left;
		rightListener = right;
	}

	public static Drawable initLeftBtBackGroundDrawable(Context context) {
		return SDKDrawableUtil.getInstance(context).getDrawable(LEFTBUTTONDRAWABLE);
	}

	public static String getDefaultTipsString() {
		return "喜欢这个游戏吗？分享给好友，或者给我们一个好评吧！";
	}

	public static void showTishengTips(Drawable leftBackground, String rightDrawable, String leftDrawable, String tips) {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Panel);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Res.color.tab_bg);
		TextView text = new TextView(mContext);
		text.setId(Res.id.item_content);
		text.setText(tips);
		text.setTextColor(Color.BLACK);
		root.addView(text);
		LinearLayout buttons = new LinearLayout(mContext);
		// A given leftBackground wins; otherwise the left button's drawable is loaded from the
		// leftDrawable path.
		Drawable left = leftBackground != null ? leftBackground : SDKDrawableUtil.getInstance(mContext).getDrawable(leftDrawable);
		buttons.addView(button(dialog, "分享", left, leftListener));
		// The right button has no override and always loads its drawable from the rightDrawable
		// path.
		buttons.addView(button(dialog, "好评", SDKDrawableUtil.getInstance(mContext).getDrawable(rightDrawable), rightListener));
		root.addView(buttons);
		dialog.setContentView(root);
		dialog.show();
	}

	private static Button button(final Dialog dialog, String word, Drawable background, final CheckTipsListener listener) {
		Button b = new Button(mContext);
		b.setText(word);
		b.setTextColor(Color.WHITE);
		// A null background keeps the platform's default button background.
		if (background != null) {
			b.setBackground(background);
		}
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissed first, and a null listener is skipped, so the click still closes the
				// dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onResult(1);
				}
			}
		});
		return b;
	}
}
