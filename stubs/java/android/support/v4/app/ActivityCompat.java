// Stand-in for the Android support library's ActivityCompat (served only as an AAR that Maven
// cannot compile against): the permission check, done by the framework.
package android.support.v4.app;

import android.app.Activity;
import android.os.Process;

public class ActivityCompat {
	public static int checkSelfPermission(Activity activity, String permission) {
		return activity.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
