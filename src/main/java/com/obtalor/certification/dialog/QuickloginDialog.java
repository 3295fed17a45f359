/*
 * Offers a quick start with a given account: show() inflates the quick-register layout and shows
 * the account, and each of its two buttons dismisses the dialog before answering the Action2
 * listener.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.utils.Utils;

/** Shows the account given to it: start reports (true, account), close reports (false, ""). */
public class QuickloginDialog extends Dialog {

	private String mAccount;
	private Action2<Boolean, String> listener;

	public QuickloginDialog(Context context, String account, Action2<Boolean, String> lis) {
		super(context, android.R.style.Theme_Panel);
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		mAccount = account;
		listener = lis;
	}

	@Override
	public void show() {
		super.show();
		// Built after super.show(); making it non-cancelable means back or outside touches cannot
		// close it without an answer.
		initView();
		setCancelable(false);
	}

	private void initView() {
		View root = getLayoutInflater().inflate(Utils.getLayout(getContext(), "ltpay_layout_quickregister"), null);
		((TextView) root.findViewById(Utils.getId(getContext(), "ltquick_account"))).setText(mAccount);
		root.findViewById(Utils.getId(getContext(), "ltquick_start")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onResult(true, mAccount);
				}
			}
		});
		root.findViewById(Utils.getId(getContext(), "ltquick_close")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// Close reports an empty string rather than the account, so callers can ignore
					// value2 on false.
					listener.onResult(false, "");
				}
			}
		});
		setContentView(root);
	}
}
