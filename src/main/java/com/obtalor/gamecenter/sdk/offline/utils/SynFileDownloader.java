package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one file on the calling thread, into dir + name. */
public class SynFileDownloader {

	private final String name;
	private final String url;
	private final String dir;

	public SynFileDownloader(String name, String url, String dir) {
		this.name = name;
		this.url = url;
		this.dir = dir;
	}

	/** True when the file was written. */
	public boolean download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileUtil.sureDirExists(dir);
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(FileUtil.readAll(in));
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.printStackTrace(e);
			return false;
		}
	}
}
