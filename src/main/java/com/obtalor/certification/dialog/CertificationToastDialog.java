package com.obtalor.certification.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.CertificationLTListener;

/** Tells an uncertified user to certify; its button answers the listener's OnSuccess with the type. */
public class CertificationToastDialog extends ConfirmDialog {

	public CertificationToastDialog(Context context, final int type, String tip, final CertificationLTListener lis) {
		super(context, "实名认证提示",
				TextUtils.isEmpty(tip) ? "亲爱的玩家您好,由于您当前未实名认证,请先实名认证,感谢您对游戏的支持" : tip, "知道了",
				false, new Action<Boolean>() {
					@Override
					public void onResult(Boolean value) {
						if (lis != null) {
							lis.OnSuccess(type);
						}
					}
				});
	}
}
