package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Res;

/** A message with a confirm button. */
public class ShowInfoDialog extends BaseDialog {

	private final String msg;

	public ShowInfoDialog(Context context, String msg) {
		super(context);
		this.msg = msg;
	}

	@Override
	public void show() {
		addLine(page("", Res.getString(getContext(), Res.string.lab_confirm, "确定")), msg, null);
		super.show();
	}
}
