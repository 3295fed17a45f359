/*
 * A phone-and-SMS-code login dialog. show() builds the view and wires five buttons. Get code and
 * login each send a JSON request through post(), which runs it on a new thread and hands the
 * outcome back to the main thread. Guest, fast registration and close dismiss the dialog and call
 * the matching callback method. The login button is disabled while its request is in flight and
 * re-enabled when any answer arrives.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Phone login with an SMS code. Login reports the phone once the server accepts the code; guest,
 * fast registration and close report through the other callback methods.
 */
public class LTloginDialog extends Dialog {

	public interface NEWLTloginDialogCallback {
		void onLoginSuccess(String phone);

		void onGuest();

		void onFastReg();

		void onCancel();
	}

	private Context mContext;
	/**
	 * When false, the guest button stays visible but greyed and unclickable.
	 */
	private boolean mCanGuestLogin = true;
	private NEWLTloginDialogCallback callback;
	private EditText mPhone;
	private EditText mCode;
	private Button btnLogin;
	/**
	 * Bound to the main looper so post() can move results from its worker thread back to the UI.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public LTloginDialog(Context context, boolean canGuestLogin, NEWLTloginDialogCallback callback) {
		super(context, android.R.style.Theme_Panel);
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		mContext = context;
		mCanGuestLogin = canGuestLogin;
		this.callback = callback;
	}

	@Override
	public void show() {
		super.show();
		// initView runs after super.show(), building a new view on every show; back and outside
		// touches are then disabled so only the buttons close it.
		initView();
		setCancelable(false);
	}

	private View find(View root, String name) {
		return root.findViewById(Utils.getId(getContext(), name));
	}

	private void initView() {
		View root = getLayoutInflater().inflate(Utils.getLayout(getContext(), "ltpay_layout_login"), null);
		mPhone = (EditText) find(root, "ltlogin_phone");
		mCode = (EditText) find(root, "ltlogin_code");
		btnLogin = (Button) find(root, "ltlogin_btn_login");
		TextView btnGuest = (TextView) find(root, "ltlogin_guest");
		find(root, "ltlogin_get_code").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String phone = mPhone.getText().toString().trim();
				// Only the code request checks for exactly 11 characters; the login click only
				// checks that both fields are non-empty.
				if (phone.length() != 11) {
					Utils.showToast(mContext, "请输入正确的手机号");
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("telephone", phone);
				post(UrlConfig.URL_GET_SMS_CODE, map, new Runnable() {
					public void run() {
						Utils.showToast(mContext, "验证码已发送");
					}
				}, "验证码发送失败");
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String phone = mPhone.getText().toString().trim();
				String code = mCode.getText().toString().trim();
				if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
					Utils.showToast(mContext, "请输入手机号和验证码");
					return;
				}
				// Disabled to stop duplicate verify requests; post() re-enables it whether the
				// server accepts or not.
				btnLogin.setEnabled(false);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("telephone", phone);
				map.put("code", code);
				post(UrlConfig.URL_VERIFY_SMS_CODE, map, new Runnable() {
					public void run() {
						// Runs on the main thread through mHandler, after the server answered
						// status 1.
						dismiss();
						callback.onLoginSuccess(phone);
					}
				}, "验证码错误");
			}
		});
		btnGuest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				callback.onGuest();
			}
		});
		if (!mCanGuestLogin) {
			// This must follow setOnClickListener, which makes the view clickable again.
			btnGuest.setClickable(false);
			btnGuest.setTextColor(Color.GRAY);
		}
		find(root, "ltlogin_fast_reg").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				callback.onFastReg();
			}
		});
		find(root, "ltlogin_close").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				callback.onCancel();
			}
		});
		setContentView(root);
	}

	/** Posts on a worker thread; status 1 runs onSuccess on the UI thread, anything else toasts. */
	private void post(final String url, final HashMap<String, String> map, final Runnable onSuccess, final String failMsg) {
		new Thread(new Runnable() {
			public void run() {
				// Starting at 0 means a network failure, an unparsable answer or a missing status
				// all count as failure; only {"status":1} succeeds, while {"status":2} shows
				// failMsg.
				int status = 0;
				try {
					JSONObject ret = new JSONObject(Utils.uploadParams(url, map));
					Clog.i("retJson=" + ret);
					status = ret.optInt("status", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean ok = status == 1;
				mHandler.post(new Runnable() {
					public void run() {
						// Re-enabled for every request, including the get-code one that never
						// disabled it.
						btnLogin.setEnabled(true);
						if (ok) {
							onSuccess.run();
						} else {
							Utils.showToast(mContext, failMsg);
						}
					}
				});
			}
		}).start();
	}
}
