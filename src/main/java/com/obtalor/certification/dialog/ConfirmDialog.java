/*
 * A one-button confirmation dialog: the constructor only stores the texts and the listener, and
 * show() inflates the tips layout, fills it and wires the button.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.utils.Utils;

/** A title, a message and one button on the tips layout; the button answers true. */
public class ConfirmDialog extends Dialog {

	private String mTitle;
	private String mContent;
	private String mButtonText;
	private boolean mCancelable;
	private Action<Boolean> listener;

	public ConfirmDialog(Context context, String title, String content, String buttonText, boolean cancelable,
			Action<Boolean> lis) {
		// Theme_Panel gives a bare window; the dim behind it comes from the configuration.
		super(context, android.R.style.Theme_Panel);
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		mTitle = title;
		mContent = content;
		mButtonText = buttonText;
		mCancelable = cancelable;
		listener = lis;
	}

	@Override
	public void show() {
		// The view is built after super.show(), so every show re-inflates the layout and re-binds
		// the button.
		super.show();
		View root = getLayoutInflater().inflate(Utils.getLayout(getContext(), "ltpay_layout_tips"), null);
		((TextView) root.findViewById(Utils.getId(getContext(), "ltprevent_title"))).setText(mTitle);
		((TextView) root.findViewById(Utils.getId(getContext(), "ltprevent_content"))).setText(mContent);
		Button btn = (Button) root.findViewById(Utils.getId(getContext(), "ltprevent_commit"));
		btn.setText(mButtonText);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener finds it
				// already closed.
				dismiss();
				if (listener != null) {
					listener.onResult(true);
				}
			}
		});
		setContentView(root);
		// When cancelable, back dismisses the dialog without calling the listener; only the button
		// reports.
		setCancelable(mCancelable);
	}
}
