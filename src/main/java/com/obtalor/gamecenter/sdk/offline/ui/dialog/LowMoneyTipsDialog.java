package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/** Tells the player the device is short of memory (type 1), or shows the tip given. */
public class LowMoneyTipsDialog extends BaseDialog {

	private final String tip;
	private final CheckTipsListener listener;

	public LowMoneyTipsDialog(Context context, int type, String tip, CheckTipsListener listener) {
		super(context);
		this.tip = TextUtils.isEmpty(tip) ? "您的设备内存不足1G，游戏运行可能不流畅，建议关闭其他应用后再游戏" : tip;
		this.listener = listener;
	}

	@Override
	public void show() {
		addLine(page("提示", Res.getString(getContext(), Res.string.lab_confirm, "确定")), tip, null);
		super.show();
	}

	@Override
	protected void onButton() {
		dismiss();
		if (listener != null) {
			listener.onResult(1);
		}
	}
}
