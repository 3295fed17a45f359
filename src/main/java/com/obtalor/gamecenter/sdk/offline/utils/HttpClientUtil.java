/*
 * Sends JSON POST requests through the Support helper and, in test mode, writes diagnostics about
 * them under the app's external "logs" directory. Both post methods skip the network and return an
 * empty string when Utils reports a non-official version. Otherwise they log the request, post it,
 * then log the result. In test mode writeToFile appends each line to a per-launch file named by
 * the startup count. For requests it also updates a timestamp history and a per-URL counter, and
 * shows a toast when calls come too often.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.support.utils.Support;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";

	/**
	 * 发送HTTP_POST请求 验证
	 */
	public static String postJSON(String url, JSONObject json) {
		// Stays empty when the version check returns early, so callers get "" rather than null.
		String res = "";
		if(Utils.isNonOfficialVersion(SdkAPI.getContext())){
			return res;
		}
		// The request line is written before posting, so it appears even if the post never
		// returns; res is not used on the request side.
		writeToFile(url, json, res,true);
		res = new Support().post2(url, json);
		writeToFile(url, json, res,false);
		return res;
	}

	/**
	 * 验证的别一种方式
	 */
	public static String postValid(final String url, final JSONObject json){
		String res = "";
		if(Utils.isNonOfficialVersion(SdkAPI.getContext())){
			return res;
		}
		writeToFile(url, json, res,true);
		// Same flow as postJSON, but through the static post4 call instead of an instance's post2.
		res = Support.post4(url, json);
		writeToFile(url, json, res,false);
		return res;
	}
	
	/**
	 * Appends one line to <startup count>_log.txt and echoes it to Log.d, in test mode only; a
	 * null context skips writing, and I/O errors are printed, not thrown.
	 */
	private static void writeLog(String text){
		if(!Utils.isTestMode()){
			return;
		}
		Context context = SdkAPI.getContext();
		if(context != null){
			int times = SharedPreferencesDataManager.getStartUpTimes();
			FileWriter fw = null;
			BufferedWriter bw = null;
			try{
				File logs = context.getExternalFilesDir("logs");
				File file = new File(logs, times + "_log.txt");
				fw = new FileWriter(file,true);
				bw = new BufferedWriter(fw);
				Log.d(TAG, text);
				bw.write(text);
				bw.newLine();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(bw != null){
					try {
						bw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(fw != null){
					try {
						fw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private static void writeToFile(String url, JSONObject json, String res ,boolean isreq) {
		if(!Utils.isTestMode()){
			return;
		}
		Context context = SdkAPI.getContext();
		if(context == null){
			return;
		}
		int times = SharedPreferencesDataManager.getStartUpTimes();
		FileWriter fw = null;
		BufferedWriter bw = null;
		try{
			File logs = context.getExternalFilesDir("logs");
			// The _sub file receives both request and result lines; writeLog copies the same text
			// into the matching _log file.
			File file = new File(logs, times + "_sub.txt");
			fw = new FileWriter(file,true);
			bw = new BufferedWriter(fw);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String temp = null;
			if(isreq){
				temp = String.format("%s %s[请求] 参数[%s]", sdf.format(new Date()),url,json.toString());
			}else{
				temp = String.format("%s %s[结果] 参数[%s] 为 %s", sdf.format(new Date()),url,json.toString(),res);
			}
			writeLog(temp);
			bw.write(temp);
			bw.newLine();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bw != null){
				try {
					bw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fw != null){
				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The history and counter files below are updated for requests only, so each call is
		// counted once and not again when its result arrives.
		if(!isreq){
			return;
		}
		FileInputStream fis = null;
		//记录请求的历史
		try{
			// Timestamps are collected before the current request is added, so the counts below
			// cover earlier calls only.
			ArrayList<Long> urls = new ArrayList<Long>();
			ArrayList<Long> all = new ArrayList<Long>();
			File logs = context.getExternalFilesDir("logs");
			// The history is a Properties file keyed by request time in milliseconds, with the URL
			// as the value; two requests in the same millisecond share one key, and the later one
			// replaces the earlier.
			File file = new File(logs, times + "_history.txt");
			if(!file.exists()){
				file.createNewFile();
			}
			fis = new FileInputStream(file);
			Properties prop = new Properties();
			prop.load(fis);
			Set<Object> keys = prop.keySet();
			for(Object key : keys){
				String keyStr = key.toString();
				String valueStr = prop.getProperty(keyStr);
				if(valueStr.equals(url)){
					long value = Long.parseLong(keyStr);
					urls.add(value);
				}
				long time = Long.parseLong(keyStr);
				all.add(time);
			}
			fis.close();
			fis = null;
			long recorder = System.currentTimeMillis();
			prop.setProperty(recorder + "", url);
			// Rewrites the whole file with the new entry added; no entry is removed here, so the
			// file keeps every request of this launch.
			fw = new FileWriter(file);
			prop.store(fw, null);
			
			int urlTimes = 0;
			int allTimes = 0;
			long last = 0;
			for(int k = 0; k < all.size(); k++){
				long callTime = all.get(k);
				if(recorder - callTime <= 60 * 1000){
					allTimes++;
				}
			}
			
			for(int i = 0; i < urls.size(); i++){
				long urlTime = urls.get(i);
				if(recorder - urlTime <= 60 * 1000){
					urlTimes++;
				}
				// After the loop, last holds the newest earlier time for this URL, or 0 if there
				// was none.
				if(urlTime > last){//上一次的请求
					last = urlTime;
				}
			}
			
			String message = "";
			
			if(urlTimes >= 10){
				message += " 1分钟之内请求次数过多，请检查是否需要优化;";
			}
			// With no earlier call, last is 0, so dis equals the current epoch time and no repeat
			// warning fires. Example: an earlier call at t=1000 and now t=1500 gives dis 500,
			// which hits the 1-second branch.
			long dis = recorder - last;
			if(dis <= 10){
				message += " 10毫秒之内有重复请求，请检查是否需要优化[严重];";
			}else if(dis <= 1000){
				message += " 1秒之内有重复请求，请检查是否需要优化[警告];";
			}else if(dis <= 3000){
				message += " 3秒之内有重复请求，请检查是否需要优化[建议];";
			}
			// The URL prefix is added only for per-URL warnings; the all-requests warning after it
			// is appended without one.
			if(!TextUtils.isEmpty(message)){
				message = url + message;
			}
			
			if(allTimes >= 10){
				message += " [在一分钟之内所有请求量超过10条,请查看是否需要进行优化]";
			}
			
			if(!TextUtils.isEmpty(message)){
				SdkAPI.showToastT(message);
				writeLog("ERROR: "+ message);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fw != null){
				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		fis = null;

		//记录请求结果和次数的Map
		try{
			File logs = context.getExternalFilesDir("logs");
			File file = new File(logs, times + "_map.txt");
			if(!file.exists()){
				file.createNewFile();
			}
			fis = new FileInputStream(file);
			Properties prop = new Properties();
			prop.load(fis);
			// A URL not yet in the map defaults to "0", so its first request is stored as 1.
			String valueStr = prop.getProperty(url, "0");
			int count = Integer.parseInt(valueStr);
			count++;
			prop.setProperty(url, count + "");
			
			fis.close();
			fis = null;
			
			fw = new FileWriter(file);
			prop.store(fw, null);
			
			//在日志中也记录一份
			writeLog(url+" ==> " + count);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fw != null){
				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
