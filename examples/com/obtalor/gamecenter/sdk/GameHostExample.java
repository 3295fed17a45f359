/*
 * Plays the Unity game's side of the SDK under Robolectric with StubServer. It sets
 * UnityPlayer.currentActivity and calls SdkAPI.initAPIT with the "appId" property and "OnInit". It
 * then parses the semicolon-separated "calls" property, each call written "Class.method(args)",
 * and invokes it by reflection on that class in the offline.api package. Each call's return value
 * is printed, then the main looper settles and any newly shown dialog's texts are printed.
 */
package com.obtalor.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The Unity game's part, with the servers' stand-in in-process:
 * mvn -q test -Dtest=GameHostExample -DappId=1001 -Dcalls="SdkAPI.waitForLoginResult();SDKUtils.getRankPage(1)"
 * Creates an activity, starts the SDK with SdkAPI.initAPIT(activity, appId, "OnInit"), then makes
 * each call (class.method of offline.api, with string and number arguments; a method that is not
 * static is called on SdkAPI.getInf()). Prints each UnitySendMessage line, each answer and each
 * dialog that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

	@Test
	public void run() throws Exception {
		StubServer.startForTests();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This is set before initAPIT, so it is in place for every call that follows.
		UnityPlayer.currentActivity = activity;
		SdkAPI.initAPIT(activity, Integer.parseInt(System.getProperty("appId", "1001")), "OnInit");
		settle();
		Dialog shown = printDialog(null);
		// Semicolons separate calls, because commas separate the arguments inside each call.
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.trim().isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			// The head runs up to the first '(' and the arguments up to the last ')'. A call
			// without parentheses makes substring throw.
			String head = call.substring(0, call.indexOf('(')).trim();
			String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).trim();
			List<String> args = new ArrayList<String>();
			// An empty argument list yields no arguments, because "".split(",") would give one
			// empty string.
			for (String a : inner.isEmpty() ? new String[0] : inner.split(",")) {
				args.add(a.trim());
			}
			// The head splits at its first '.'. For example, "SDKUtils.getRankPage" names class
			// offline.api.SDKUtils and method getRankPage.
			Class<?> c = Class.forName("com.obtalor.gamecenter.sdk.offline.api." + head.substring(0, head.indexOf('.')));
			String name = head.substring(head.indexOf('.') + 1);
			// getMethods lists only public methods, inherited ones included. The first match on
			// name and argument count wins, and a call with no match is silently skipped.
			for (Method m : c.getMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.size()) {
					Object[] values = new Object[args.size()];
					for (int i = 0; i < values.length; i++) {
						Class<?> t = m.getParameterTypes()[i];
						// Only int and boolean parameters are converted; any other type gets the
						// raw string. Boolean.parseBoolean yields false for anything but "true",
						// ignoring case.
						values[i] = t == int.class ? (Object) Integer.parseInt(args.get(i))
								: t == boolean.class ? (Object) Boolean.parseBoolean(args.get(i)) : args.get(i);
					}
					// A static method gets a null target; any other method runs on
					// SdkAPI.getInf().
					Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : SdkAPI.getInf();
					Object result = m.invoke(target, values);
					// Void methods print nothing, and a null result prints "= null".
					if (m.getReturnType() != void.class) {
						System.out.println("= " + result);
					}
					break;
				}
			}
			settle();
			shown = printDialog(shown);
		}
	}

	private static void settle() throws InterruptedException {
		// Makes 60 rounds of 25 ms, about 1.5 s of real time, for the SDK's threads to post back.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static Dialog printDialog(Dialog last) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d != last) {
			List<String> texts = new ArrayList<String>();
			collect(d.getWindow().getDecorView(), texts);
			System.out.println("dialog: " + texts);
		}
		return d;
	}

	private static void collect(View v, List<String> texts) {
		// Unlike the demo app example, visibility is not checked, so texts of hidden views are
		// printed too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
