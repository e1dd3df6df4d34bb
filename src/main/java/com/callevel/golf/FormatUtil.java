/*
 * Static helpers for recorded videos and time text: videoRename moves a file into a fixed
 * external-storage folder under a timestamp name, falling back to copyFile when renaming fails,
 * and format zero-pads numbers.
 */
package com.callevel.golf;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {

    /***
     * 进行重命名
     * @param file 将要重命名的文件
     */
    public static void videoRename(File file){
        //文件根目录+文件相对目录
        String base =Environment.getExternalStorageDirectory().getAbsolutePath()+"/mahc/video/0/";
        //新文件名字
        String newFileName = new SimpleDateFormat("yyyyMMddHHmmss"). format(new Date())+".3gp";
        //目标文件夹
        File newDir = new File(base);
        //目标文件
        File newFile = null;
        if(!newDir.exists()){
            newDir.mkdirs();
        }
        //构造新路径
        newFile = new File(base, newFileName);
        // If NAME.3gp exists, NAME_1.3gp, NAME_2.3gp and so on are tried until a free name is
        // found.
        for(int n = 1; newFile.exists(); n++){
            newFile = new File(base, newFileName.replace(".3gp", "_" + n + ".3gp"));
        }
        if(file.exists()){
            //重新命名
            if(!file.renameTo(newFile) && copyFile(file, newFile)){
                file.delete();
            }
        }

    }

    /**
     * Returns true after copying every byte; on IOException the partial destination is deleted and
     * false is returned.
     */
    private static boolean copyFile(File src, File dst){
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            dst.delete();
            return false;
        }
    }


    /**
     * 将整型转为字符串，一位数自动在前面补0
     */
    public static String format(int i)
    {
        // Only one-character results gain a zero: 7 gives "07", 12 stays "12".
        String s = i + "";
        if(s.length() == 1)
        {
            s = "0" + s;
        }
        return s;
    }
}
