// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: runs the SDK's answers on the UI
// thread, after the call that asked for them.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class Later {
	public static void run(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
