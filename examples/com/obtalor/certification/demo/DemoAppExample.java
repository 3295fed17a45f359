/*
 * Starts MainActivity with native graphics and StubServer, then replays the comma-separated
 * "steps" property against whatever is on top: the latest showing dialog, otherwise the main
 * window. A step with "=" sets the EditText whose id has that name, and "@sms" becomes
 * StubServer.smsCode for the last number typed. Any other step clicks the first non-EditText
 * TextView whose text equals it. After each step it settles, prints a new toast and a newly shown
 * dialog. At the end it draws the main window and any showing dialog into one PNG.
 */
package com.obtalor.certification.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the demo app as a user would, with the servers' stand-in in-process:
 * mvn -q test -Dtest=DemoAppExample -Dsteps="ltlogin_phone=13900000001,获取验证码,ltlogin_code=@sms,登录"
 * A step "field=text" types into the view with that id ("@sms" is the code the server sent),
 * any other step presses the button or text with that label. Each screen is printed, and the
 * last one is written to target/demo-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoAppExample {

	private String phone = "";

	@Test
	public void run() throws Exception {
		StubServer.startForTests();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		print("screen", main.getWindow().getDecorView());
		// Holds the dialog last printed, so the same dialog is not printed again after later
		// steps.
		Dialog shown = printDialog(null);
		// Splitting on commas means neither a field's text nor a label can contain a comma.
		for (String step : System.getProperty("steps", "").split(",")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			View root = top(main);
			if (step.contains("=")) {
				// The step is cut at its first '=', so the typed text may itself contain '='.
				String name = step.substring(0, step.indexOf('='));
				String text = step.substring(step.indexOf('=') + 1);
				if (text.equals("@sms")) {
					text = String.valueOf(StubServer.smsCode(phone));
				} else {
					// Every typed value other than "@sms" is remembered here, whichever field it
					// went to.
					phone = text;
				}
				((EditText) root.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()))).setText(text);
			} else {
				// Only the top view is searched, so buttons behind a showing dialog cannot be
				// pressed.
				View v = byLabel(root, step.trim());
				if (v == null) {
					System.out.println("no \"" + step + "\" on this screen");
					continue;
				}
				v.performClick();
			}
			settle();
			// Resetting means the next step reports only a toast it caused itself.
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
			shown = printDialog(shown);
		}
		View screen = main.getWindow().getDecorView();
		// The size is clamped to at least 1, because createBitmap throws for zero width or height
		// when the view has not been laid out.
		Bitmap bmp = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		screen.draw(canvas);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			// The dialog's decor view draws from the canvas origin, so it overlays the top-left
			// corner rather than its window position.
			d.getWindow().getDecorView().draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/demo-screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/demo-screen.png");
	}

	/**
	 * A dismissed dialog still counts as latest, so isShowing decides whether to fall back to the
	 * main window.
	 */
	private View top(MainActivity main) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : main.getWindow().getDecorView();
	}

	private Dialog printDialog(Dialog last) {
		Dialog d = ShadowDialog.getLatestDialog();
		// This compares by reference: a dialog is printed once, when it first differs from the one
		// printed before.
		if (d != null && d.isShowing() && d != last) {
			print("dialog", d.getWindow().getDecorView());
		}
		return d;
	}

	/**
	 * Makes 40 rounds of idle and a 25 ms real sleep, about 1 s in all, so other threads can post
	 * work that idle then runs.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static void print(String what, View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println(what + ": " + texts);
	}

	private static void collect(View v, List<String> texts) {
		// An invisible or gone view is skipped along with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is tested first because it is a TextView. An empty field still appears as
		// "[hint: ]".
		if (v instanceof EditText) {
			texts.add("[" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	private static View byLabel(View v, String label) {
		// EditTexts are excluded, so a field holding the label is never clicked. The search is
		// depth-first, and unlike collect it also matches views that are not visible.
		if (v instanceof TextView && !(v instanceof EditText) && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byLabel(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
