// Stand-in for the fxlib toast helper (outside code that cannot be had here): a short toast, shown
// on the UI thread.
package com.fxlib.util.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class FAToast {
	public static void show(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
