package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

/** The user agreement: agreeing stores the answer (1 to the listener); declining answers 0. */
public class AgreementDialog extends BaseDialog {

	private final CheckTipsListener listener;

	public AgreementDialog(Context context, CheckTipsListener listener) {
		super(context);
		this.listener = listener;
		setCancelable(false);
	}

	@Override
	public void show() {
		LinearLayout body = page("用户协议", "同意");
		addLine(body, "请您阅读并同意用户协议与隐私政策后开始游戏。", null);
		addLine(body, "不同意", new View.OnClickListener() {
					public void onClick(View v) {
						answer(0);
					}
				});
		super.show();
	}

	@Override
	protected void onButton() {
		SharedPreferencesDataManager.setAgreementResult(true);
		answer(1);
	}

	private void answer(int result) {
		dismiss();
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
