package com.callevel.golf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callevel.golf.gamecommon.GameDB;

/**
 * Holds golf_game in "new664550744golf.db", the file GameDB also opens at version 1. Only the
 * first helper to open the file runs onCreate, so onCreate also makes GameDB's tables, and onOpen
 * makes golf_game when GameDB created the file first.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
    private final Context context;

    public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new GameDB(context, null, null, 1).onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        db.execSQL("create table if not exists golf_game (id CHAR(20),updataid CHAR(20),token CHAR(32),"
                + "gameInfo TEXT,uid CHAR(20),addtime INTEGER(12),info TEXT,progress INTEGER default 0,"
                + "isEnd CHAR(1) default '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
