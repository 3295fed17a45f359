/*
 * A modal dialog that collects a real name and an ID card number and submits them for real-name
 * verification. show() inflates a layout found by name, wires the close icon and the submit
 * button, and turns off back-key cancelling. Submitting checks both fields locally, disables the
 * button, and posts the data from a worker thread. mHandler on the main looper turns the button
 * back on. The Action2 listener gets (false, 0) when the close icon is used and (true, age) when
 * the server reports success.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.IDCardUtil;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationDialogV2 extends Dialog {

	private Context mContext = null;
	private Button btnConfirm = null;
	private ImageView ivClose = null;
	/**
	 * First value is whether verification succeeded; the second is the age from
	 * LTCertifiactionManager.getAge, or 0 when the user closes the dialog.
	 */
	private Action2<Boolean, Integer> listener = null;
	/**
	 * Only the value 2 shows the close icon; any other value hides it.
	 */
	private int buttonNum = 2;

	private EditText mUserName = null;
	private EditText mCid = null;

	public CertificationDialogV2(Context context, int btnNum, String tip,
			Action2<Boolean, Integer> lis) {
		super(context, android.R.style.Theme_Panel);
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		mContext = context;
		listener = lis;
		buttonNum = btnNum;

	}

	@Override
	public void show() {
		// The view is built after super.show(), so every call to show() inflates and wires a fresh
		// layout.
		super.show();
		initView();
		setFunction();
		setCancelable(false);

	}

	private void initView() {
		// Layout and view ids are resolved by resource name through Utils, so these names must
		// exist in the package's resources.
		View root = getLayoutInflater().inflate(
				Utils.getLayout(getContext(), "ltpay_layout_certifiaction"),
				null);

		ivClose = (ImageView) root.findViewById(Utils.getId(getContext(),
				"ltcertifiaction_close"));
		
		mUserName = (EditText) root.findViewById(Utils.getId(getContext(),
				"ltcertifiaction_edit_account"));
		mCid = (EditText) root.findViewById(Utils.getId(getContext(),
				"ltcertifiaction_cid"));
		btnConfirm = (Button) root.findViewById(Utils.getId(getContext(),
				"ltcertifiaction_btn_submit"));
		ivClose.setVisibility(buttonNum == 2 ? View.VISIBLE : View.GONE);
		setContentView(root);

	}

	private void setFunction() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the dialog already closed.
				CertificationDialogV2.this.dismiss();
				if (listener != null) {
					listener.onResult(false, 0);
				}
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String name = mUserName.getText().toString().trim();
				// After trimming, the name must be 2 to 6 characters long: "Li" passes, while a
				// 1-character or 7-character name falls to the "invalid name" toast below.
				if(!("".equals(name)||name.length()<2||name.length()>6)){
					final String id = mCid.getText().toString().trim();
	                // Only a result equal to "yes" (any case) passes; anything else shows the ID
	                // error toast and leaves the button enabled.
	                String code = IDCardUtil.IDCardValidate(id);
	                if(!"yes".equalsIgnoreCase(code)){
	                	Utils.showToast(mContext, "身份证号信息错误");
						return;
	                }
					
					// Blocks repeat submissions while the request is in flight.
					btnConfirm.setEnabled(false);
					// The upload runs off the main thread because Android forbids network access
					// on the UI thread.
					new Thread(new Runnable() {

						public void run() {
							try {
								HashMap<String, String> retmap = new HashMap<String, String>();
								// Quick-registered or online sessions send the stored username as
								// "account", falling back to CertifiactionAPI.muserId when it is
								// empty; other sessions send the username as "telephone".
								if (LTCertifiactionManager
										.getIsCurrentQuickReg(mContext)|| CertifiactionConfig.is_online) {
									retmap.put("account", !TextUtils.isEmpty(CertificationInfo.Instance.username)?CertificationInfo.Instance.username:CertifiactionAPI.muserId);
								}else{
									retmap.put("telephone", CertificationInfo.Instance.username);
								}
								retmap.put("name", name);
								retmap.put("cid", id);
								String response = Utils
										.uploadParams(
												(Utils.isBHPackage()?UrlConfig.URL_GET_SFCARD_NEW:UrlConfig.URL_GET_SFCARD), retmap);
								// Sent before the response is parsed, so the button is turned back
								// on even if parsing throws.
								mHandler.sendEmptyMessage(1);
								JSONObject retJson = new JSONObject(
										response);
								Clog.i("retJson=" + retJson);

								// A missing status defaults to 0 and is treated as failure; only 1
								// counts as success.
								int status = retJson.optInt("status", 0);
								if (status == 1) {
									Utils.showToast(mContext, "实名验证成功");
									// Stores the ID in memory and in LTCertifiactionManager's
									// local status and per-user ID records before dismissing.
									CertificationInfo.Instance.sfcard = id;
									LTCertifiactionManager
											.setLocalCertifiactionStatus(
													mContext, true, name, 
													id);
									LTCertifiactionManager.setsfCard(mContext,
											CertificationInfo.Instance.username, id);
									CertificationDialogV2.this.dismiss();
									if (listener != null) {
										listener.onResult(true,LTCertifiactionManager.
												getAge(mContext,name));
									}
								} else {
									// The daily-attempts-exhausted message gets its own toast;
									// getString throws if "msg" is missing, and the catch below
									// then shows the generic failure toast.
									if("今日验证次数已用完".equals(retJson.getString("msg"))){
										Utils.showToast(mContext, "您当日实名认证次数已达上限，请明日再试");
									}else{
										Utils.showToast(mContext, "验证失败");	
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Utils.showToast(mContext, "验证失败");
							}

						}
					}).start();
				}else{
					Utils.showToast(mContext, "姓名输入不合法");
				}
			}
		});

	}

	// Re-enables the submit button once the request has returned
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; other codes pass straight to the superclass.
			switch (msg.what) {
			case 1:
				btnConfirm.setEnabled(true);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
