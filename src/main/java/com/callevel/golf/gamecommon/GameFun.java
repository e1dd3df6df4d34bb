/*
 * Stores game snapshots in golf_game_db and history entries in game_history_db, finding a game by
 * its token and often also its owner's uid. creatGame inserts a new game or hands an existing one
 * to update, whose lasttime guard keeps an older snapshot from replacing a newer one. endGame sets
 * is_end to '1', which drops the game from getGameTop and lets deleteAll remove it.
 * insert_history_db moves a game from the active table into history.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callevel.golf.DateUtilsl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFun {
	private final Context mContext;
	GameDB game_db;

	public GameFun(Context context) {
		this.mContext = context;

		game_db = new GameDB(mContext, "new664550744golf.db", null, 1);

	}

	/*
	 * 创建游戏（插入）
	 */
	public boolean creatGame(String game, String token, String user_id,
			String manager, String addtime, int p, long lasttime) {
		// 创建或者打开数据库
		SQLiteDatabase db = game_db.getReadableDatabase();
		Cursor c = db.rawQuery("select _id,uid from golf_game_db "
				+ " where uid = ? and token=? ",
				new String[]{String.valueOf(user_id), String.valueOf(token)});
		// When no row has this uid and token, the game is inserted with is_end '0', and p and
		// lasttime are written into the SQL text as numbers. Otherwise update replaces it,
		// matching on token only.
		if (!c.moveToFirst()) {
			c.close();
			SQLiteDatabase wdb = game_db.getWritableDatabase();
			wdb.execSQL("insert into golf_game_db(info,token,uid,manager_id,is_end,addtime,p,lasttime)"
					+ " values(?,?,?,?,'0',?," + p + "," + lasttime + ")",
					new Object[]{game, token, user_id, manager, addtime});
			wdb.close();
		} else {
			c.close();
			update(game, token, lasttime);
		}
		return true;
	}

	public String getGame(String token) {
		String game = "";

		// 创建或者打开数据库
		String sSQL = "select info from golf_game_db " + " where token=? ";
		SQLiteDatabase db = game_db.getReadableDatabase();
		Cursor cur = db.rawQuery(sSQL, new String[]{String.valueOf(token)});
		// If several rows share the token, the last one read wins; with no row, the empty string
		// is returned.
		while (cur.moveToNext()) {
			game = cur.getString(0);
		}
		cur.close();

		db.close();

		return game;
	}

	public Map<String, Object> getGameTop(String user_id) {
		Map<String, Object> map = new HashMap<String, Object>();

		// 创建或者打开数据库
		String sSQL = "select info,uid,manager_id from golf_game_db "
				+ " where is_end='0' and uid =?"
				+ " ORDER BY addtime DESC";

		SQLiteDatabase db = game_db.getReadableDatabase();
		Cursor cur = db.rawQuery(sSQL, new String[]{String.valueOf(user_id)});
		while (cur.moveToNext()) {
			try {
				// 获取游戏ID
				JSONObject subObject = new JSONObject(cur.getString(0));
				map.put("id", subObject.getString("id"));
				map.put("gameInfo", cur.getString(0));
				// type is 1 when the user is the game's manager_id and 2 otherwise. uid always
				// equals user_id here because of the WHERE clause.
				if (user_id.equals(cur.getString(2))) {
					map.put("type", 1);
				} else {
					map.put("type", 2);
				}
				map.put("uid", cur.getString(1));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only the first row is used, which is the unfinished game with the latest addtime.
			// The break also runs after a parse failure, so info that is malformed or has no id
			// leaves the map empty.
			break;
		}
		// 找到游戏后关闭
		cur.close();

		db.close();

		return map;
	}

	public boolean insert(String game, String token, String user_id) {
		// Rows inserted here get no is_end value, so neither getGameTop (is_end='0') nor deleteAll
		// (is_end='1') matches them. lasttime takes its default of 0.
		String sql = "insert into golf_game_db(info,token,uid)"
				+ " values(?,?,?)";
		// 创建或者打开数据库
		SQLiteDatabase db = game_db.getWritableDatabase();

		db.execSQL(sql, new Object[]{game, token, user_id});
		db.close();
		String sql1 = "insert into game_history_db(id,info,token,uid,addtime)"
				+ " values('0',?,?,?,?)";
		// 创建或者打开数据库
		SQLiteDatabase db1 = game_db.getWritableDatabase();

		db1.execSQL(sql1, new Object[]{game, token, user_id,
				DateUtilsl.dataOne(DateUtilsl.getCurrentTime_Today())});
		db1.close();
		return true;
	}

	public void update(String game, String token, long lasttime) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		// Only overwrites when the stored lasttime is smaller. With stored 200, an incoming 150
		// changes nothing, while an incoming 250 replaces info and sets lasttime to 250.
		db.execSQL("update golf_game_db set info = ? ,lasttime=" + lasttime
				+ " where token = ? and lasttime < " + lasttime,
				new Object[]{game, token});
		db.close();
	}

	public void loaclUpdate(String game, String token, int p) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		// Replaces info without checking or changing lasttime, so a later update with a larger
		// lasttime still wins.
		db.execSQL("update golf_game_db set info = ? where token = ?",
				new Object[]{game, token});
		db.close();
	}

	public void endGame(String token) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		db.execSQL("update golf_game_db set is_end = '1' where token = ?",
				new Object[]{token});
		db.close();
	}

	public void delete(String token) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		// Matches on token alone, so the row is removed whichever uid owns it.
		db.execSQL("delete from golf_game_db where token = ?", new Object[]{token});
		db.close();
	}

	public void deleteAll(String uid) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		String sql = "delete from golf_game_db where uid = ? and is_end='1'";
		db.execSQL(sql, new Object[]{uid});
		db.close();
	}

	/*
	 * 历史记录
	 */

	public boolean insert_history_db(String id, String game, String token,
			String user_id, String addtime) {
		// 创建或者打开数据库
		SQLiteDatabase db = game_db.getWritableDatabase();
		String sql1 = "delete from golf_game_db where uid = ? and token=? ";
		String sql2 = "delete from game_history_db where uid = ? and token=? ";

		String sql = "insert into game_history_db(id,info,token,uid,addtime)"
				+ " values(?,?,?,?,?)";
		// Clearing both tables for this uid and token before inserting leaves exactly one history
		// row for that pair after the call.
		db.execSQL(sql1, new Object[]{user_id, token});
		db.execSQL(sql2, new Object[]{user_id, token});
		db.execSQL(sql, new Object[]{id, game, token, user_id, addtime});
		db.close();

		return true;
	}
	public void delete_history(String uid) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		String sql = "delete from game_history_db where uid = ? ";
		db.execSQL(sql, new Object[]{uid});
		db.close();
	}

	/*
	 * 删除指定分享的游戏
	 */
	public void delete_to_local(String uid,String tooken) {
		SQLiteDatabase db = game_db.getWritableDatabase();
		String sql = "delete from golf_game_db where uid = ? and token = ?";
		db.execSQL(sql, new Object[]{uid, tooken});
		String sql2 = "delete from game_history_db where uid = ? and token=? ";
		db.execSQL(sql2, new Object[]{uid, tooken});
		db.close();
	}

}
