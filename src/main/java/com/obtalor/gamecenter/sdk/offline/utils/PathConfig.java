/*
 * Holds the SDK's storage directory paths as static strings and rebuilds them in init from the
 * given Context. The field initializers run while PATH_ROOT is still unset, so the paths match the
 * device's storage only after init has been called.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * 路径配置
 */
public class PathConfig {
    /**
     * 根目录
     */
    public static String PATH_ROOT;

    /**
     * 一级目录
     */
    public static final String DIR_ROOT = ".joym";

    /**
     * 游乐场目录
     */
    public static  String PATH_GAME_BOX_ROOT = PATH_ROOT + "/" + PathConfig.DIR_GAME_BOX_ROOT;

    /**
     * 游乐场根目录
     */
    public static final String DIR_GAME_BOX_ROOT = "gamecenter";
    
    /**
     * 下载目录
     */
    public static String PATH_DOWNLOAD = PATH_GAME_BOX_ROOT + "/" + PathConfig.DIR_DOWNLOAD;

    /**
     * 下载目录
     */
    public static final String DIR_DOWNLOAD = "download";
    
    /**
     * Context
     */
    public static Context mContext = null;

    public static final String DIR_ABCD_CACHE = "abcd";
    /**
     * Like the other derived paths, this is recomputed in init from the directories above it.
     */
    public static String PATH_ABCD_CACHE = PATH_DOWNLOAD + "/" + PathConfig.DIR_ABCD_CACHE;

    /**
     * 初始化路径配置
     *
     * @param context
     */
    public static void init(Context context) {
    	mContext = context;
        // The external files dir is used when Utils reports an SD card; otherwise the paths go
        // under /data/data/<package>.
        if(Utils.hasSdCard(mContext)){ //SDK卡存在
            PATH_ROOT = context.getExternalFilesDir("").getPath() + "/" + DIR_ROOT;
            PATH_GAME_BOX_ROOT = PATH_ROOT+"/" + DIR_GAME_BOX_ROOT;
            PATH_DOWNLOAD = PATH_GAME_BOX_ROOT+"/" + DIR_DOWNLOAD;
            PATH_ABCD_CACHE = PATH_DOWNLOAD + "/" + DIR_ABCD_CACHE;
        }else{
        	String packageName = context.getPackageName();
            PATH_ROOT = "/data/data/" + packageName;
            PATH_GAME_BOX_ROOT = PATH_ROOT+"/" + DIR_GAME_BOX_ROOT;
            // In this branch the download directory sits directly under PATH_ROOT, not under the
            // game-box directory as in the external branch.
            PATH_DOWNLOAD = PATH_ROOT+"/" + DIR_DOWNLOAD;
            PATH_ABCD_CACHE = PATH_DOWNLOAD + "/" + DIR_ABCD_CACHE;
        }
    }
}
