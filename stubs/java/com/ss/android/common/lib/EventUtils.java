// Stand-in for the AppLog SDK (outside code that cannot be had here): its presence tells the
// channel that AppLog events can be sent.
package com.ss.android.common.lib;

public class EventUtils {
}
