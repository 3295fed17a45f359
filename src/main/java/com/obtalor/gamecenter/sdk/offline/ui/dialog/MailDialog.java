package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/** The mails MailBiz keeps; opening one shows its content and marks it read. */
public class MailDialog extends BaseDialog {

	private final MailCloseListener listener;

	public MailDialog(Context context, MailCloseListener listener) {
		super(context);
		this.listener = listener;
	}

	public MailDialog(Activity activity) {
		this(activity, null);
	}

	@Override
	public void show() {
		LinearLayout body = page(Res.getString(getContext(), Res.string.mail_title, "邮件"), "关闭");
		JSONArray mails = MailBiz.getInstance().getMails();
		if (mails.length() == 0) {
			addLine(body, Res.getString(getContext(), Res.string.mail_no_data, ""), null);
		}
		for (int i = 0; i < mails.length(); i++) {
			final JSONObject mail = mails.optJSONObject(i);
			final TextView line = addLine(body, mail.optString("title"), null);
			line.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MailBiz.getInstance().markRead(mail.optString("id"));
					line.setText(mail.optString("title") + "\n" + mail.optString("content"));
				}
			});
		}
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (listener != null) {
			listener.onClose();
		}
	}
}
