package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

import org.json.JSONArray;
import org.json.JSONObject;

/** The server's rank list for the id: each entry's nickname and score. */
public class RankListDialog extends BaseDialog {

	private final String id;

	public RankListDialog(Context context, String id) {
		super(context);
		this.id = id;
	}

	@Override
	public void show() {
		final LinearLayout body = page("排行榜", "关闭");
		super.show();
		new Thread() {
			public void run() {
				final JSONArray list = parse(PlaneBiz.getInstance().getAllRanks(id));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = list.optJSONObject(i);
							if (item != null) {
								addLine(body, (i + 1) + ". " + item.optString("nickname") + "  " + item.optString("score"), null);
							}
						}
					}
				});
			}
		}.start();
	}

	private static JSONArray parse(String result) {
		try {
			JSONArray list = new JSONObject(result).optJSONArray("data");
			return list == null ? new JSONArray() : list;
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
