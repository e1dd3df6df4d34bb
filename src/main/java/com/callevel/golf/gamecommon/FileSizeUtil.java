/*
 * Measures a file, or a whole directory tree, in bytes and converts the total to a unit. Both
 * public entry points send a directory to getFileSizes and anything else to getFileSize, then pass
 * the byte count to one of the two FormetFileSize overloads. The one-argument form picks the unit
 * itself and returns text; the two-argument form converts to the caller's SIZETYPE_ constant and
 * returns a double. An exception while measuring is logged and the size stays 0.
 */
package com.callevel.golf.gamecommon;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 功能：文件与文件夹大小
 */
public class FileSizeUtil {
    /**
     * 获取指定文件或文件夹大小(获取文件夹所占空间大小)
     *
     * @param filepath 文件的绝对路径
     * @param sizetype 文件大小类型 SIZETYPE_B,SIZETYPE_KB,SIZETYPE_MB,SIZETYPE_GB
     */
    public static double getFileOrFilesSize(String filepath, int sizetype) {
        File file = new File(filepath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            // Anything thrown while walking the tree ends here, so the whole result becomes 0
            // rather than a partial sum.
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return FormetFileSize(blockSize,sizetype);
    }

    /**
     * 获取指定文件或文件夹大小(获取文件夹所占空间大小)并自动转换大小单位
     * @param filepath 文件的绝对路径
     * @return String 文件大小(String 自动识别大小类型 B,KB,MB,GB)
     */
    public static String getAutoFileOrFilesSize(String filepath){
        File file = new File(filepath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return FormetFileSize(blockSize);
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(File file)
            throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // Sums only regular file lengths and recurses into subdirectories, so the directory
        // entries themselves add nothing. For an unreadable directory, listFiles gives null, the
        // loop then throws, and the public callers catch it.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     * @param fileS
     * @return B/KB/MB/GB
     */
    private static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Thresholds are powers of 1024. For example, 1536 bytes is below 1048576, so it prints
        // 1536/1024 = 1.5 as "1.50KB", and 500 bytes prints "500.00B". The decimal separator
        // follows the default locale.
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值
    /**
     * 转换文件大小,指定转换的类型
     * @param fileS
     * @param sizeType
     * @return double
     */
    private static double FormetFileSize(long fileS, int sizeType) {
        // Locale.US forces a dot separator so that Double.valueOf can parse the text back.
        // Rounding to two places happens in this format step: 1536 bytes as SIZETYPE_KB gives 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0;
        // A sizeType outside 1 to 4 matches no case and returns 0.
        switch (sizeType){
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
        }
        return fileSizeLong;
    }

}
