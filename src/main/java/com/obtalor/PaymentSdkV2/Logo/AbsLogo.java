/*
 * Each instance reads the logo list when it is built; subclasses show it through showLoge, with
 * logos keyed from 1 to logo_num.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Splash logos read from the properties file assets/payment_res/logo.txt: logo_num, and for each
 * i from 1: logo_i_src (a class-loader path), logo_i_time (ms) and logo_i_bgcolor ("r,g,b").
 */
public abstract class AbsLogo {

	protected int logo_num = 0;
	protected HashMap<Integer, Logos> logos = new HashMap<Integer, Logos>();

	public AbsLogo() {
		Properties p = new Properties();
		try {
			InputStream in = AbsLogo.class.getClassLoader().getResourceAsStream("assets/payment_res/logo.txt");
			// A missing file leaves the properties empty, so logo_num becomes 0.
			if (in != null) {
				// The reader decodes UTF-8, whereas Properties.load on a raw stream would read
				// ISO-8859-1.
				p.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			}
			logo_num = Integer.parseInt(p.getProperty("logo_num", "0").trim());
			for (int i = 1; i <= logo_num; i++) {
				// A missing colour defaults to white and a missing time to 2000 ms.
				String[] rgb = p.getProperty("logo_" + i + "_bgcolor", "255,255,255").split(",");
				logos.put(i, new Logos(p.getProperty("logo_" + i + "_src"),
						Integer.parseInt(p.getProperty("logo_" + i + "_time", "2000").trim()),
						Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())));
			}
		} catch (Exception e) {
			FALog.e("logo config: " + e);
			// Any bad value, such as a colour with two parts, sets the count to 0, but logos
			// already added stay in the map.
			logo_num = 0;
		}
	}

	public abstract void showLoge(Activity activity);
}
