// Stand-in for the UC game SDK (outside code that cannot be had here).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
