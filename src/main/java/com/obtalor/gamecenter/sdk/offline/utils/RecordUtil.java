package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;

import org.json.JSONObject;

/** Small records kept as JSON files under the app's record path (name + ".rd"). */
public class RecordUtil {

	private static File dir(Context context) {
		return new File(context.getFilesDir(), Constants.getRecordPath());
	}

	public static String readRecord(Context context, String name, String key) {
		JSONObject json = FileUtil.readJSONObject(new File(dir(context), name + Constants.RECORD_SUFFIX));
		return json == null ? "" : json.optString(key, "");
	}

	public static void writeRecord(Context context, String name, String key, String value) {
		try {
			File file = new File(dir(context), name + Constants.RECORD_SUFFIX);
			JSONObject json = FileUtil.readJSONObject(file);
			if (json == null) {
				json = new JSONObject();
			}
			json.put(key, value);
			FileUtil.writeJSONObject(dir(context).getAbsolutePath(), file.getName(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}
}
