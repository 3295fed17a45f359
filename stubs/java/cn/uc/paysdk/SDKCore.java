// Stand-in for the UC game SDK (outside code that cannot be had here): the pay core's start hook.
package cn.uc.paysdk;

import android.app.Application;

public class SDKCore {
	private static Application environment;

	public static void registerEnvironment(Application application) {
		environment = application;
	}
}
