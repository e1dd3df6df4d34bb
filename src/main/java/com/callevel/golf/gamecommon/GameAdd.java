/*
 * Adds and relabels rows of the golf_game table through MySQLiteHelper, on the same database file
 * that GameDB opens. insert_db stores a game under its id, and change_data_game later clears that
 * id marker on the matching rows.
 */
package com.callevel.golf.gamecommon;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.callevel.golf.DateUtilsl;
import com.callevel.golf.MySQLiteHelper;

public class GameAdd {
	private final Context mContext;
	MySQLiteHelper myHelper;
	public GameAdd(Context context) {
		this.mContext = context;
		myHelper = new MySQLiteHelper(mContext,
				"new664550744golf.db", null, 1);

	}
	/**
	 * 游戏数据库存放在data/data/包名/databases/目录下
	 * 
	 * @return 是否添加成功
	 */
	public boolean insert_db(String game,String user_id,String gameId) {
		String sql = "INSERT INTO golf_game (id,updataid,token,"
				+ "gameInfo,uid,addtime)"
				+ " values(?,?,'',?,?,?)";
		
		// gameId fills both id and updataid, and the token column gets an empty string.
		return insert_data_game(myHelper,sql,new Object[]{gameId,gameId,game,user_id,DateUtilsl.dataOne(DateUtilsl.getCurrentTime_Today())});

	}
	private boolean insert_data_game(MySQLiteHelper myHelper,String sql,Object[] bindArgs) {  
        SQLiteDatabase db = myHelper.getWritableDatabase();  
       
        db.execSQL(sql, bindArgs);  
        db.close();  
          
        return true;  
          
    }  
	
	public void change_data_game(ContentValues values,String old) {  
        
		
		values.put("updataid", "");
		
		// Blanks updataid in the caller's ContentValues as well as in every matched row, so a
		// second call with the same old value changes nothing.
		myHelper.getWritableDatabase().update("golf_game", values, "updataid=?", new String[]{old});
    } 
	

}
