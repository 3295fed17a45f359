package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

import java.util.HashMap;

import org.json.JSONObject;

/** The full-page ad of the activity data ("fullPage": title and url); its title opens the page. */
public class FullDialog extends BaseDialog {

	public FullDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
	}

	@Override
	public void show() {
		LinearLayout body = page("", "关闭");
		final JSONObject full = Global.activityData.data.optJSONObject("fullPage");
		if (full != null) {
			addLine(body, full.optString("title"), new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					SingleAPI.showWebViewByDialog(full.optString("url"), new HashMap<String, String>());
				}
			});
		}
		super.show();
	}
}
