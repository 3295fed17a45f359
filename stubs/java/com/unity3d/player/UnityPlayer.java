// Stand-in for Unity's player: the host activity, and messages to the game printed as one line.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		System.out.println("UnitySendMessage " + object + " " + method + " " + message);
	}
}
