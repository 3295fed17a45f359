/*
 * Base of the certification, payment and ad tests. Before each test it starts the StubServer, puts
 * the SDK's static configuration back to fixed values, clears cached singletons through reflection
 * and builds a new activity. After each test it restores the time zone and stops play-time
 * counting threads. Its helpers let subclasses drive dialogs by view name, read the texts of
 * dialogs shown, move the local hour, and poll for conditions that worker threads make true by
 * posting to the main looper.
 */
package com.obtalor.certification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Runs each test on a fresh activity against the servers' stand-in, with the SDK's statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class CertTestBase {

	protected Activity activity;
	/**
	 * Captured when JUnit makes the test instance, so it is the zone in force before any
	 * setLocalHour.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void resetSdk() throws Exception {
		// The server starts first, as the SDK calls made below and in the tests send requests to
		// it.
		StubServer.startForTests();
		CertificationInfo.Instance = new CertificationInfo();
		CertifiactionConfig.is_online = false;
		CertifiactionConfig.is_onlineguest = false;
		CertifiactionConfig.OPEN_CERTIFICATION = true;
		CertifiactionConfig.OPEN_PREVENT_ADDICATION = true;
		CertifiactionConfig.showcolsebutton = true;
		CertifiactionConfig.GUEST_GAME_TIME_LIMIT = 60;
		CertifiactionConfig.setClosePhoneBind(false);
		// The class is named by string and its cached instance cleared, so the next use builds it
		// afresh.
		setStatic(Class.forName("com.obtalor.certification.limit.CertificationLimit"), "instance", null);
		setStatic(Utils.class, "isBHPackage", null);
		setStatic(PlatformAdapter.class, "currentAdapter", null);
		PreventAddiction.isNightWarningShown = PreventAddiction.isPlayHoursTipShown = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity must exist before it is handed to the SDK configuration.
		CertifiactionConfig.setActivity(activity);
	}

	/** Ends any play-time thread, so that it counts nothing into a later test. */
	@After
	public void stopRecording() {
		TimeZone.setDefault(zone);
		// Besides stop, each thread still running PreventAddiction code is interrupted.
		PreventAddiction.stop();
		for (Thread t : countingThreads()) {
			t.interrupt();
		}
	}

	/** The threads that run PreventAddiction's play-time counting. */
	protected static List<Thread> countingThreads() {
		List<Thread> threads = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				// startsWith also matches nested and anonymous classes such as PreventAddiction$1,
				// and one matching frame is enough to add the thread.
				if (e.getClassName().startsWith(PreventAddiction.class.getName())) {
					threads.add(t.getKey());
					break;
				}
			}
		}
		return threads;
	}

	/** Puts the local clock at half past the hour, by choosing the default time zone. */
	protected static void setLocalHour(int hour) {
		// Gives the minute of the current UTC day, from 0 to 1439.
		int utcMinute = (int) ((System.currentTimeMillis() / 60000) % 1440);
		// Gives the minutes to add to UTC to reach hour:30, kept in 0..1439. For hour 12 at 10:00
		// UTC (600) it is 750 - 600 = 150; for hour 0 at 10:00 UTC it is (30 - 600) mod 1440 =
		// 870.
		int offset = ((hour * 60 + 30 - utcMinute) % 1440 + 1440) % 1440;
		// Offsets over 12 hours become negative, so 870 turns into -570, a zone of UTC-9:30; the
		// offset is passed in milliseconds.
		TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "test"));
	}

	/** The texts of every dialog shown since the test began. */
	protected static String shownTexts() {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs that have the ltprevent_content view contribute, each text followed by
			// a newline, so callers test with contains.
			View content = find(d, "ltprevent_content");
			if (content != null) {
				sb.append(((TextView) content).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	/** Presses the demo app's button with that label. */
	protected static void pressDemoButton(Activity main, String label) {
		// Takes the first child three levels down from the content view, which is the layout
		// holding the demo's buttons; each of its children must be a TextView.
		ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) main
				.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		for (int i = 0; i < content.getChildCount(); i++) {
			TextView button = (TextView) content.getChildAt(i);
			if (label.equals(button.getText().toString())) {
				// Every button with that label is clicked, not just the first.
				button.performClick();
			}
		}
		// 10 ms of main looper time lets the work the click posted run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the UI thread's queue until the condition holds (worker threads post to it). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 200 tries 25 ms apart give about five seconds before the final assertion fails with
		// "timed out".
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static boolean showing(String viewName) {
		Dialog d = dialog();
		// Only the latest dialog is checked, and it must still be showing.
		return d != null && d.isShowing() && find(d, viewName) != null;
	}

	protected static View find(Dialog d, String name) {
		// Resolves the id by name through Utils.getId; gives null when the dialog has no such
		// view.
		return d.findViewById(Utils.getId(d.getContext(), name));
	}

	protected static void type(String viewName, String text) {
		((TextView) find(dialog(), viewName)).setText(text);
	}

	protected static void click(String viewName) {
		find(dialog(), viewName).performClick();
		// Idles so the click's posted work runs before the test goes on.
		idle();
	}
}
