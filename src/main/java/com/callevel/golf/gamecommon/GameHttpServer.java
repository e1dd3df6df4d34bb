/*
 * Uploads a logged-in user's stored games to the server and asks the server to delete a game.
 * game_to_sever reads the user from the userInfo preferences, packs each golf_game_db row of that
 * user into a JSON array and posts it. On a reply with code "1", it calls GameFun.deleteAll, which
 * drops only that user's ended games. dele_game_to_sever posts one game's details and returns an
 * object that the reply fills in later.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.callevel.golf.R;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class GameHttpServer {
	private Context mContext;
	GameDB game_db;

	public GameHttpServer(Context context) {

		this.mContext = context;

		game_db = new GameDB(mContext, "new664550744golf.db",
				null, 1);
	}

	public void game_to_sever() {
		SharedPreferences mySharedPreferences = mContext
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		int is_login = mySharedPreferences.getInt("is_login", 0);
		// 判断是否登录
		if (is_login == 1) {
			// info holds the logged-in user as JSON, and user_id and token_id are read from it. A
			// parse failure or a missing key ends in the outer catch, with nothing sent.
			String info = mySharedPreferences.getString("info", "");
			final JSONArray game_data = new JSONArray();
			try {
				JSONObject u = new JSONObject(new String(info));
				final String uid = u.getString("user_id");
				SQLiteDatabase db = game_db.getReadableDatabase();
				Cursor cur = db.rawQuery(
						"select * from golf_game_db  where uid=? ", new String[]{u.getString("user_id")});

				while (cur.moveToNext()) {
					JSONObject json = new JSONObject();
					try {
						// select * returns columns in schema order, so column 1 is info and column
						// 2 is token. A row whose info is not valid JSON is skipped.
						json.put("info", new JSONObject(cur.getString(1)));
						json.put("token", cur.getString(2));
						game_data.put(json);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				cur.close();
				db.close();
				
				// With no games there is nothing to upload, and no request is made.
				if(game_data.length()<1){
					return;
				}
				
				KJHttp http = new KJHttp();
				HttpParams params = new HttpParams();
				params.put("games", game_data.toString());
				params.put("user_id", uid);
				params.put("token_id", u.getString("token_id"));

				http.post(mContext.getString(R.string.http)
						+ "Update/gameToSever", params, new HttpCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
					}

					@Override
					public void onSuccess(Map<String, String> headers,
							byte[] t) {
						super.onSuccess(headers, t);
						Log.e("GameHttpServer", new String(t));
						try {
							JSONObject js = new JSONObject(new String(t));

							// Only code "1" clears local data. deleteAll spares unfinished games,
							// so those are uploaded again on the next call.
							if (js.getString("code").equals("1")) {
								Log.e("GameHttpServer", js.getString("msg"));
								// 删除本地数据
								GameFun game_fun = new GameFun(mContext);
								game_fun.deleteAll(uid);
							} else {
								Log.d("Update/all", js.getString("msg"));
								Log.e("GameHttpServer", js.getString("msg"));
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	public JSONObject dele_game_to_sever(String user_id, String token_id, String token,String gameinfo) {
		
		// The returned object starts as code 0 with info 未知. The request is asynchronous, so
		// the callback copies the server's reply into that same object when it arrives.
		final JSONObject[] jsonArray = { new JSONObject() };
		try {
		
			jsonArray[0].put("code", 0);
			jsonArray[0].put("info", "未知");

		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		KJHttp http = new KJHttp();
		HttpParams params = new HttpParams();
		params.put("gameinfo", gameinfo);
		params.put("user_id", user_id);
		params.put("token_id", token_id);
		params.put("token", token);

		http.post(mContext.getString(R.string.http)
				+ "Update/deleGameToSever", params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(Map<String, String> headers,
					byte[] t) {
				super.onSuccess(headers, t);
				Log.e("GameHttpServer", new String(t));
				
				try {
					JSONObject reply = new JSONObject(new String(t));
					for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
						String key = keys.next();
						// Each key of the reply overwrites the default of the same name. A body
						// that is not JSON leaves the defaults untouched.
						jsonArray[0].put(key, reply.get(key));
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					
				}
				
				
				
			}
		});
		return jsonArray[0];
	}

}
