package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Intent;

import com.obtalor.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Messages to the Unity game, and the SDK's web pages. */
public class SingleAPI {

	/** The SDK's game object in the Unity scene. */
	public static final String UNITY_OBJECT = "SDKLINK";

	public static void sendMessageToUnity(String method, String message) {
		sendMessageToUnity(UNITY_OBJECT, method, message);
	}

	public static void sendMessageToUnity(String object, String method, String message) {
		Log.i("Unity", "UnitySendMessage " + object + "." + method + ": " + message);
		UnityPlayer.UnitySendMessage(object, method, message);
	}

	/** To a game object of the game's own, whose method "OnResult" takes the answer. */
	public static void sendDyamicObjectMessageToUnity(String object, String message) {
		sendMessageToUnity(object, "OnResult", message);
	}

	/** Opens the url in a BrowserDialog on the UI thread, with the params added to it. */
	public static void showWebViewByDialog(final String url, final HashMap<String, String> params) {
		final Activity activity = SdkAPI.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra(BrowserDialog.HOME_PAGE_URL, url);
				if (params != null) {
					ArrayList<String> keys = new ArrayList<String>();
					ArrayList<String> values = new ArrayList<String>();
					for (Map.Entry<String, String> e : params.entrySet()) {
						keys.add(e.getKey());
						values.add(e.getValue());
					}
					intent.putStringArrayListExtra(BrowserDialog.PARAM_KEYS, keys);
					intent.putStringArrayListExtra(BrowserDialog.PARAM_VALUES, values);
				}
				new BrowserDialog(activity, intent, true).show();
			}
		});
	}
}
