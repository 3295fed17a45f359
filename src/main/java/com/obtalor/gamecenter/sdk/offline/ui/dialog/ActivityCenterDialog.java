package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;

import java.util.ArrayList;

/** Lists the activity centers; each opens its page. */
public class ActivityCenterDialog extends BaseDialog {

	private final ArrayList<ActivityCenter> centers;

	public ActivityCenterDialog(Context context, ArrayList<ActivityCenter> centers) {
		super(context);
		this.centers = centers;
	}

	@Override
	public void show() {
		LinearLayout body = page("活动中心", "关闭");
		for (final ActivityCenter center : centers) {
			addLine(body, center.getName(), new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					SDKUtils.activityPage(Global.activityList, center.getId());
				}
			});
		}
		super.show();
	}
}
