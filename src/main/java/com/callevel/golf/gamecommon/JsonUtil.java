/*
 * Reads a text file from the app's assets into one string.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 功能：从assets读取本地文件
 */
public class JsonUtil {
    /**
     *
     * @param fileName assets文件夹里的文件名
     */
      public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            try {
                String line;
                // readLine strips line breaks and nothing is added back, so the result is a single
                // line.
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                bf.close();
            }
        }catch (IOException e){
            // A missing asset or read error is logged, and the text read so far is returned, which
            // is "" when opening failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
