/*
 * Turns remote image URLs into cached files in an icon directory and loads them as Bitmaps. The
 * directory is the Constants icon path under the app's external files dir when Utils reports an SD
 * card, and under /data/data/<package> otherwise. The file name comes from the URL. getPic
 * downloads when the file is absent or fails to decode, while hasPic and getPicPath only check the
 * cache.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;

public class ImageDownloader {
    public Bitmap getPic(String picUrl) {
        Bitmap bitmap = null;
        try {
            // URLs without a dot are skipped and return null; a null URL throws here, is caught,
            // and also gives null.
            if(picUrl.contains(".")) {
                String iconPath = Constants.getIconPath();
                if (Utils.hasSdCard(SdkAPI.getContext())) {
                    iconPath = SdkAPI.getContext().getExternalFilesDir("").getPath() + "/" + iconPath;
                } else {
                    iconPath = "/data/data/" + SdkAPI.getContext().getPackageName() + "/" + iconPath;
                }
                // The directory is created before any download so the downloader has somewhere to
                // write.
                FileUtil.sureDirExists(iconPath);
                String pngName = FileUtil.getFileNameFromDownloadUrl(picUrl);
                // Nothing is inserted between iconPath and the name, so the separator must come
                // from iconPath itself.
                String picPath = iconPath + pngName;
                File p = new File(picPath);
                if(p.exists()){
                    bitmap = BitmapFactory.decodeFile(picPath);
                    // A cached file that cannot be decoded is deleted and fetched again; if the
                    // second decode also fails, the method returns null.
                    if(bitmap == null){
                        p.delete();
                        SynFileDownloader downloader = new SynFileDownloader(pngName, picUrl, iconPath);
                        downloader.download();
                        Log.i("HttpClientUtil", "download " + pngName + " success");
                        bitmap = BitmapFactory.decodeFile(picPath);
                    }
                }else {
                    SynFileDownloader downloader = new SynFileDownloader(pngName, picUrl, iconPath);
                    downloader.download();
                    Log.i("HttpClientUtil", "download " + pngName + " success");
                    bitmap = BitmapFactory.decodeFile(picPath);
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return bitmap;
    }
    
    public boolean hasPic(String picUrl){
        boolean has = false;
        try {
            String iconPath = Constants.getIconPath();
            if (Utils.hasSdCard(SdkAPI.getContext())) {
                iconPath = SdkAPI.getContext().getExternalFilesDir("").getPath() + "/" + iconPath;
            } else {
                iconPath = "/data/data/" + SdkAPI.getContext().getPackageName() + "/" + iconPath;
            }
            FileUtil.sureDirExists(iconPath);
            String pngName = FileUtil.getFileNameFromDownloadUrl(picUrl);
            String picPath = iconPath + pngName;
            File p = new File(picPath);
            // Only existence is checked: a file that cannot be decoded still counts, and nothing
            // is downloaded.
            if(p.exists()){
                has = true;
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return has;
    }
    
    /**
     * Returns the cached file's full path, or "" when the file is absent or any step throws.
     */
    public String getPicPath(String picUrl) {
        String bp = "";
        try {
            String iconPath = Constants.getIconPath();
            if (Utils.hasSdCard(SdkAPI.getContext())) {
                iconPath = SdkAPI.getContext().getExternalFilesDir("").getPath() + "/" + iconPath;
            } else {
                iconPath = "/data/data/" + SdkAPI.getContext().getPackageName() + "/" + iconPath;
            }
            FileUtil.sureDirExists(iconPath);
            String pngName = FileUtil.getFileNameFromDownloadUrl(picUrl);
            String picPath = iconPath + pngName;
            File p = new File(picPath);
            if(p.exists()){
                bp = picPath;
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return bp;
    }
    
}
