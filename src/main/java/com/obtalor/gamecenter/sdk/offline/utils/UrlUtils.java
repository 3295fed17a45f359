/*
 * Adds account, app and device query parameters to URLs for the SDK's server calls. getUrlConfig
 * appends only the parameters whose names are not already in the URL, and leaves their values
 * unencoded. formatUrl appends a fixed set through addParam, URL-encoding each value and adding
 * keys even when they are already present. The signing value is the serial number of the app's
 * first signing certificate, and one lazily created instance is shared through getInstance.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class UrlUtils {

	private static UrlUtils instance = null;

	public static UrlUtils getInstance() {
		if (instance == null) {
			instance = new UrlUtils();
		}
		return instance;
	}

	private UrlUtils() {
		super();
	}

	public String getUrlConfig(String url) {
		if (!url.contains("?")) {
			url = url + "?";
		}
		if (!url.contains("?uid=") && !url.contains("&uid="))
			url += "&uid=" + AccountUtils.getUid();
		if (!url.contains("channel_id"))
			url += "&channel_id=" + SdkAPI.getChannelId();
		if (!url.contains("app_id"))
			url += "&app_id=" + SdkAPI.getAppId();
		if (!url.contains("token"))
			url += "&token=" + SdkAPI.getToken();
		if (!url.contains("uuid"))
			url += "&uuid=" + AccountUtils.getUUID();

		return url;
	}

	public String formatUrl(String str) {
		if (!str.contains("?"))
			str = str + "?";
		str = addParam(str, "uuid", AccountUtils.getUUID());
		str = addParam(str, "uid", AccountUtils.getUid());
		str = addParam(str, "app_id",
				SdkAPI.getAppId()+"");
		str = addParam(str, "language", Locale.getDefault().getLanguage());
		str = addParam(str, "country", Locale.getDefault().getCountry());
		str = addParam(str, "channel_id",
				Utils.getChannelId(SdkAPI.getContext()));
		str = addParam(str, "version", Utils.getVersion(SdkAPI.getContext()));
		str = addParam(str, "versionCode", "" + Utils.getVersionCode(SdkAPI.getContext()));
		str = addParam(str, "opName", Utils.getOpName(SdkAPI.getContext()));
		str = addParam(str, "regTime",
				String.valueOf(Global.getRegTime()));
		str = addParam(str, "singing", getSigning());
		str = addParam(str, "token", AccountUtils.getToken());
		return str;
	}

	private String getSigning() {
		return getSingInfo(SdkAPI.getContext());
	}

	/**
	 * Returns the decimal serial number of the first signature's X.509 certificate, or "" when
	 * reading the package info, the signature or the certificate fails.
	 */
	public String getSingInfo(Context cxt) {
		String signnum = "";
		try {
			PackageInfo info = cxt.getPackageManager().getPackageInfo(
					cxt.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] signatureArray = info.signatures[0].toByteArray();
			signnum = parseSignature(signatureArray);
		} catch (Exception e) {
			e.printStackTrace();
			signnum = "";
		}

		return signnum;
	}

	public String parseSignature(byte[] signature) {
		String signnum = "";
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			BigInteger signNumber = cert.getSerialNumber();
			signnum = signNumber.toString();
			System.out.println("signNumber:" + signnum);
		} catch (CertificateException e1) {
			e1.printStackTrace();
		}
		return signnum;
	}

	/**
	 * Inserts "&" unless the URL already ends with "&" or "?". For example, "a?" followed by
	 * uuid=1 and uid=2 gives "a?uuid=1&uid=2".
	 */
	private String addParam(String str, String key, String value) {
		if (!str.endsWith("&") && !str.endsWith("?")) {
			str = str + "&";
		}
		str = str + key + "=" + Uri.encode(value);
		return str;
	}

}
