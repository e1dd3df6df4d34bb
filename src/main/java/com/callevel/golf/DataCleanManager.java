/*
 * Reports and clears the app's cache: the internal cache directory always, plus the external cache
 * directory only while external storage reads as mounted. Both walks are recursive. The reported
 * size is the sum of the lengths of all paths that cannot be listed, formatted as display text.
 */
package com.callevel.golf;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache (internal and, when mounted, external cache directory).
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A null path counts as 0, and a path that listFiles cannot list counts as its own length, so
     * a directory totals its files. Example: a.txt of 100 bytes plus sub/b of 50 bytes gives 150.
     */
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Children are deleted depth-first, so each subdirectory is emptied before its own delete
     * call. The directory passed in is kept. A null directory, or one that cannot be listed, is
     * left alone.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
