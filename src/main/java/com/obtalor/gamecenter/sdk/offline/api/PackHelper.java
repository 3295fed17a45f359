package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import org.json.JSONArray;

/** Uploads the user's installed app list. */
public class PackHelper {

	/**
	 * On a background thread. An upload at start (onStart) is skipped while the server has
	 * stopped it (userAppStop 1); a forced one always goes.
	 */
	public static void uploadUserAppList(boolean onStart, final Context context) {
		if (onStart && SharedPreferencesDataManager.getIsStopUserAppList() == 1) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					JSONArray apps = new JSONArray();
					for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
						apps.put(info.packageName);
					}
					PlaneBiz.getInstance().uploaduseList(AccountUtils.getUid(), apps.toString());
				} catch (Exception e) {
					Log.printStackTrace(e);
				}
			}
		}.start();
	}
}
