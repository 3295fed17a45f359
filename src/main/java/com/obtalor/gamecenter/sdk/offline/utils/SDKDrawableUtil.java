package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** Drawables from class-loader paths such as "assets/pic/x.png" (the SDK's images ship in its jar). */
public class SDKDrawableUtil {

	private static SDKDrawableUtil instance;
	private Context mContext;

	public static SDKDrawableUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SDKDrawableUtil();
		}
		instance.mContext = context;
		return instance;
	}

	/** The image at that path, or null when there is none. */
	public Drawable getDrawable(String path) {
		try {
			InputStream in = SDKDrawableUtil.class.getClassLoader().getResourceAsStream(path);
			if (in == null) {
				return null;
			}
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
