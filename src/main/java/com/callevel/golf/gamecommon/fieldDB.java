/*
 * Defines the SQLite helper for the gamefield table of course names and coordinates, plus private
 * helpers that read text from the assets or from a stream and check for a file in the
 * fieldinsertsql assets folder. The table is created through onCreate when the helper first opens
 * a database. The asset helpers go through the static StorageUtil.context rather than the context
 * passed to the constructor.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class fieldDB extends SQLiteOpenHelper {
    public fieldDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
//        创建表格
//        id为专属id,name为球场名，lng为经度，lat为纬度。
        String sql = "create table if not exists gamefield ( id  " +
                "integer primary key autoincrement," +
                "name CHAR(100)," +
                "lng CHAR(15)," +
                "lat CHAR(15) )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    private String readFromAssets(String filename) {
        try {
            // Only the first line of the asset is returned; an empty file or an IOException yields
            // null.
            InputStream inputStream = StorageUtil.context.getResources().getAssets().open("sql1.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str = "";
            str = bufferedReader.readLine();
            if (str != null) {
                Log.i("getAssets", str);
                return str;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    // 读取
    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        // A newline is appended after each line, so two lines "a" and "b" come back as a, newline,
        // b, newline, and an empty stream gives an empty string.
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");

        }
        return buffer.toString();
    }

//    判断文件是否存在。
    private boolean isFileExists(String filename) {
        AssetManager am = StorageUtil.context.getAssets();
        try {
            // Only the direct entries of the fieldinsertsql folder are listed. The argument is
            // trimmed but the listed names are not, so " x.sql " matches an entry named "x.sql".
            String[] names = am.list("fieldinsertsql");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(filename.trim())) {
                    System.out.println(filename + "存在");
                    Log.e("fieldDb", filename + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("fieldDb", filename + "不存在");
            System.out.println(filename + "不存在");
            return false;
        }
        System.out.println(filename + "不存在");
        Log.e("fieldDb", "不存在");
        return false;
    }


}
