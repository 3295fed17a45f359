/*
 * A modal notice for anti-addiction and minor-payment limits. The constructor picks a title from
 * titletype (2 for minor payment, 3 for network, anything else for anti-addiction), a body
 * template from bodymsg and a button label from buttonType. It then fills the X, Y and Z
 * placeholders with playtime and the Constants limits. When Utils.isBHPackage() is true, the
 * "judged a minor" phrase is swapped for an age bracket. show() builds the view each time, and
 * every dismissal reports false to the listener.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.Constants;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.utils.Utils;

public class PreventAddictionDialogV2 extends Dialog {

	private Button btnConfirm = null;
	private Action<Boolean> listener = null;
	/**
	 * Body templates; the placeholders X (hours), Y (per-payment limit) and Z (monthly limit) are
	 * replaced in the constructor.
	 */
	private String showText1 = "亲爱的玩家您好,由于您的账号判定为未成年用户,每天22:00至次日8:00是无法进入游戏的哦,请您提前做好游戏下线准备呢,感谢您对游戏的支持";
	private String showText2 = "亲爱的玩家您好,由于您的账号判定为未成年用户,每天22:00至次日8:00是无法进入游戏的哦,请您在正常游戏时间登录游戏吧,感谢您对游戏的支持";

	private String showText13 = "亲爱的玩家您好,由于您当前处于游客模式,每天22:00至次日8:00是无法进入游戏的哦,请您提前做好游戏下线准备呢,感谢您对游戏的支持";
	private String showText14 = "亲爱的玩家您好,由于您当前处于游客模式,每天22:00至次日8:00是无法进入游戏的哦,请您在正常游戏时间登录游戏吧,感谢您对游戏的支持";

	private String showText3 = "亲爱的玩家您好,由于您的账号判定为未成年用户,每天累计时长不能超过X小时,目前还剩余5分钟,请您提前做好游戏下线准备呢,感谢您对游戏的支持";
	private String showText4 = "亲爱的玩家您好,由于您的账号判定为未成年用户,每天累计时长不能超过X小时,您目前游戏时间已达上限,您可以明日继续游戏哦,感谢您对游戏的支持";
	private String showText5 = "亲爱的玩家您好,由于您的账号判定为未成年用户,您当前无法独自完成付费操作,请由您的监护人协助完成付费操作,感谢您对游戏的支持";
	private String showText6 = "亲爱的玩家您好,由于您的账号判定为未成年用户,您本次付费金额超过限定金额Y元,请更换较小金额完成付费操作,感谢您对游戏的支持";
	private String showText7 = "亲爱的玩家您好,由于您的账号判定为未成年用户,您本月付费金额超过限定金额Z元,限额将在次月清空,感谢您对游戏的支持";
	private String showText8 = "亲爱的玩家您好,由于您当前未实名认证,请先实名认证,感谢您对游戏的支持";
	private String showText9 = "亲爱的玩家您好,由于您当前是游客模式,只有60分钟的时间,感谢您对游戏的支持";
	private String showText10 = "亲爱的玩家您好,由于您的账号判定为未成年用户,每日8:00至22:00游戏时长X小时,并且无法独自完成付费操作,需由您的监护人协助完成付费操作,感谢您对游戏的支持";
	private String showText11 = "亲爱的玩家您好,由于您的账号判定为未成年用户,每日8:00至22:00游戏时长X小时,并且单次充值金额不超过Y元人民币,每月充值金额累计不超过Z元人民币,限额将在次月清空,感谢您对游戏的支持";
	private String showText12="亲爱的玩家您好,游戏本身需要联网,请确认网络状态是否正常,保持网络畅通";
	private String showText ;

	private String showAddictionTitle = "防沉迷游戏提示";
	private String showMinorsTitle = "未成年付费提示";
	private String showNetWorkTitle = "网络状态";
	private String showTitle;
	private String buttonText = "";

	public PreventAddictionDialogV2(Context context, int titletype,
			int bodymsg, int buttonType, String playtime,
			Action<Boolean> lis) {
		super(context, android.R.style.Theme_Panel);
		// Default body, kept when bodymsg is outside 1–14.
		showText =  showText1;
		showTitle = showAddictionTitle;
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		if (titletype == 2) {
			showTitle = showMinorsTitle;
		}
		if (titletype == 3) {
			showTitle = showNetWorkTitle;
		}
		// Assigns showText as a side effect; the return value is not needed here.
		getBodymsg(bodymsg);
		// The label only changes the wording; in both cases the button simply dismisses the
		// dialog.
		if(buttonType == 2){
			buttonText = "知道了";
		}else{
			buttonText = "立即退出";
		}
		// String.replace swaps every occurrence, so playtime "2" turns "超过X小时" into "超过2小时".
		// Templates without placeholders stay unchanged, and playtime must not be null, or replace
		// throws.
		showText = showText.replace("X", playtime);
		showText = showText.replace("Y", Constants.todayLimitPrice+"");
		showText = showText.replace("Z", Constants.monthLimitPrice+"");
		if(Utils.isBHPackage()){
			String age_message = "实名年龄为";
			int age = CertificationInfo.Instance.userage;
			// Brackets by CertificationInfo.Instance.userage: 5 gives the under-8 text, 12 gives
			// 8–16, and any value of 16 or more gives 16–18.
			if(age<8){
				age_message +="8岁以下";
			}else if(age>=8&&age<16){
				age_message +="8岁以上16岁以下";
			}else{
				age_message +="16岁以上18岁以下";
			}
			// Only templates that contain this phrase change; bodies 8, 9, 12, 13 and 14 do not.
			showText = showText.replace("判定为未成年用户", age_message);
			
		}
		listener = lis;
	}

	private String getBodymsg(int bodymsg) {
		switch (bodymsg) {
		case 1:// 每日22点到8点
			showText = showText1;
			break;
		case 2:// 每日22点到8点
			showText = showText2;
			break;
		case 3:// 每日累计时长过长
			showText = showText3;
			break;
		case 4:// 每日累计时长过长 或无法登陆
			showText = showText4;
			break;
		case 5:// 无法独自完成付费操作
			showText = showText5;
			break;
		case 6:// 单笔金额大于一定值
			showText = showText6;
			break;
		case 7:// 本月消费
			showText = showText7;
			break;
		case 8:// 未实名认证
			showText = showText8;
			break;
		case 9:// 游客
			showText = showText9;
			break;
		case 10:// 未成年用户每天定时游戏并且无法独自完成付费操作
			showText = showText10;
			break;
		case 11:// 未成年用户每天定时游戏并且单笔金额大于一定值，同时每月累计充值金额不能超过一定值
			showText = showText11;
			break;
		case 12:// 游戏本身需要联网，请确认网络状态是否正常
			showText = showText12;
			break;
		// Guest-mode versions of bodies 1 and 2.
		case 13:
			showText = showText13;
			break;
		case 14:
			showText = showText14;
			break;
		}
		return showText;
	}

	@Override
	public void show() {
		super.show();
		initView();
		setFunction();
		setCancelable(false);

	}

	private void initView() {
		View root = getLayoutInflater().inflate(
				Utils.getLayout(getContext(), "ltpay_layout_tips"), null);
		
		TextView ivTitle = (TextView) root.findViewById(Utils.getId(
				getContext(), "ltprevent_title"));
		ivTitle.setText(showTitle);

		TextView tvLine_1 = (TextView) root.findViewById(Utils.getId(
				getContext(), "ltprevent_content"));
		tvLine_1.setText(showText);
		// Adds 2 pixels of extra spacing between lines, with a line-height multiplier of 1.
		tvLine_1.setLineSpacing(2, 1);

		btnConfirm = (Button) root.findViewById(Utils.getId(getContext(),
				"ltprevent_commit"));
		btnConfirm.setText(buttonText);
		setContentView(root);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (listener != null) {
			listener.onResult(false);
		}
	}

	private void setFunction() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PreventAddictionDialogV2.this.dismiss();
			}
		});

	}

}
