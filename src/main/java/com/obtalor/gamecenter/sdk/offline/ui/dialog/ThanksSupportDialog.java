package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

/** Thanks the player for the support; its button runs the given action (opening the market). */
public class ThanksSupportDialog extends BaseDialog {

	private final Runnable onRate;

	public ThanksSupportDialog(Context context, Runnable onRate) {
		super(context);
		this.onRate = onRate;
	}

	@Override
	public void show() {
		addLine(page("感谢支持", "去评价"), "感谢您的支持！给我们一个好评吧。", null);
		super.show();
	}

	@Override
	protected void onButton() {
		dismiss();
		onRate.run();
	}
}
