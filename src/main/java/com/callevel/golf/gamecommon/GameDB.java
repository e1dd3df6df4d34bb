/*
 * Opens the local game database and, when it is first created, makes golf_game_db for current and
 * ended games and game_history_db for history entries.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDB extends SQLiteOpenHelper {  
    public GameDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {     
    	super(context, name, factory, version);     
    	}  
  
    @Override  
    public void onCreate(SQLiteDatabase db) {  
       
       /*
        * uid:所属用户；
        * manager_id:创建人的id
        * */
        db.execSQL("create table if not exists golf_game_db ( _id  integer primary key autoincrement,info TEXT,token CHAR(64),uid CHAR(20),manager_id CHAR(20),is_end CHAR(1),addtime INTEGER(10),p INTEGER(2) default 0,lasttime INTEGER(15) default 0 )");
        // game_history_db has no key, so repeated inserts can store duplicate rows for one token.
        db.execSQL("create table if not exists game_history_db (id CHAR(20),info TEXT,token CHAR(32),uid CHAR(20),addtime INTEGER(12))"); 
    }  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }  
}
