/*
 * A modal prompt that asks the user either to log in, reported to the listener as true, or to
 * continue in guest mode, reported as false. show() builds the view each time and blocks both the
 * back key and outside touches. The guest option is greyed out and unclickable when canGuestLogin
 * is false, and it is removed entirely when Utils.isBHPackage() is true.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.utils.Utils;

public class QuickLoginTipDialog extends Dialog {

	private Action<Boolean> listener = null;
	private boolean mCanGuestLogin = true;

	public QuickLoginTipDialog(Context context, boolean canGuestLogin,
			Action<Boolean> lis) {
		super(context, android.R.style.Theme_Panel);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		listener = lis;
		mCanGuestLogin = canGuestLogin;
	}

	@Override
	public void show() {
		super.show();
		initView();
	}

	private void initView() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		View root = getLayoutInflater().inflate(
				Utils.getLayout(getContext(), "ltpay_layout_tip_quickregister"),
				null);
		View btnLogin = root.findViewById(Utils.getId(getContext(),
				"ltlogin_start_game"));
		TextView btnGuest = (TextView) root.findViewById(Utils.getId(
				getContext(), "ltlogin_guest_mode"));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the prompt already closed.
				dismiss();
				if (listener != null) {
					listener.onResult(true);
				}
			}
		});

		btnGuest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onResult(false);
				}
			}
		});
		// Must come after setOnClickListener, which makes the view clickable again.
		if (mCanGuestLogin == false) {
			btnGuest.setClickable(false);
			btnGuest.setTextColor(Color.GRAY);
		}
		// Hiding takes priority over the greyed-out state: in this case the guest option does not
		// appear at all.
		if (Utils.isBHPackage()) {
			btnGuest.setVisibility(View.GONE);
		}
		setContentView(root);
	}

}
