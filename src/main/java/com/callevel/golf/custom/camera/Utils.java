/*
 * Returns a named subdirectory path in the external cache when storage is mounted and that
 * directory exists, otherwise in the internal cache. The directory itself is not created here.
 */
package com.callevel.golf.custom.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    /**
     * 获取缓存目录：有SD卡时用外部缓存目录，否则用内部缓存目录
     *
     * @param uniqueName 子目录名
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
