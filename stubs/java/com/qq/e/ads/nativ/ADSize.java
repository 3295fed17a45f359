// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: an express ad's size in dp (-2: fit the content).
package com.qq.e.ads.nativ;

public class ADSize {
	public final int width;
	public final int height;

	public ADSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
