/*
 * Sends locally saved golf data to the server at the base address in the http string resource,
 * signed with the user_id and token_id from the JSON saved under info in the userInfo preferences.
 * update_to_http_sever posts the batch kept under Info in updateInfo to Update/all, and
 * singleGameUpdate posts one game's details to Update/singleGameUpdate. Both return at once, and
 * their results arrive in KJHttp callbacks. A reply whose code is "1" clears the matching local
 * store, and nothing is sent unless is_login is 1.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.callevel.golf.MainActivity;
import com.callevel.golf.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class updateToHttpSever {

    public Context mContext;
    /**
     * True only while a singleGameUpdate request is in flight; update_to_http_sever never changes
     * it.
     */
    public boolean isOnLoading = false;

    public updateToHttpSever(Context context) {
        mContext = context;
    }

    public void update_to_http_sever() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int state = sharedPreferences.getInt("is_login", 0);
        // When the user is not logged in, the method returns without posting or touching the
        // pending data.
        if (state == 1) {
            String info = sharedPreferences.getString("info", "");
            JSONObject jsonObject;
            try {
                // If the saved info is not JSON or lacks user_id or token_id, the JSONException is
                // caught below and no request is made.
                jsonObject = new JSONObject(new String(info));
                SharedPreferences willUpdateSP = mContext.getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
                // With nothing pending, the default "{}" is read, so the request is still sent
                // with an empty object.
                String willUpdateInfo = willUpdateSP.getString("Info", "{}");
                Log.e("willUpdateInfo", willUpdateInfo);
                KJHttp kjHttp = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("updatainfo", willUpdateInfo);
                params.put("user_id", jsonObject.getString("user_id"));
                params.put("token_id", jsonObject.getString("token_id"));
                kjHttp.post(mContext.getString(R.string.http) + "Update/all", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        JSONObject response;
                        try {
                            response = new JSONObject(new String(t));
                            String code = response.getString("code");
                            // Any other code leaves the pending batch in place, so the next call
                            // sends it again.
                            if (code.equals("1")) {
                                Log.d("Update/all", response.getString("msg"));
                                SharedPreferences.Editor editor = mContext.getSharedPreferences("updateInfo", Context.MODE_PRIVATE).edit();
                                // Resetting to "{}" rather than removing the key stores the same
                                // empty value that a later read falls back to.
                                editor.putString("Info", "{}");
                                editor.commit();

                            } else {
                                Log.d("Update/all", response.getString("msg"));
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

    /**
     * 上传单个游戏详细信息。
     */
    public void singleGameUpdate(final String gameInfo) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int state = sharedPreferences.getInt("is_login", 0);
        if (state == 1) {
            String info = sharedPreferences.getString("info", "");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(new String(info));
                KJHttp kjHttp = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("gameInfo", gameInfo);
                params.put("user_id", jsonObject.getString("user_id"));
                params.put("token_id", jsonObject.getString("token_id"));
                kjHttp.post(mContext.getString(R.string.http) + "Update/singleGameUpdate", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        // The flag is cleared in onSuccess, onFailure and onFinish, so it returns
                        // to false however the request ends.
                        isOnLoading = true;
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        isOnLoading = false;
                        JSONObject response;
                        try {
                            response = new JSONObject(new String(t));
                            String code = response.getString("code");
                            if (code.equals("1")) {
                                SharedPreferences.Editor editor = mContext.getSharedPreferences("WillPostData", Context.MODE_PRIVATE).edit();
                                // clear() empties the whole WillPostData store, not only the entry
                                // for this game.
                                editor.clear();
                                editor.commit();
                            } else {
                                Log.d("Update/all", response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        isOnLoading = false;
                        // On failure, the same game info is handed to the post_game_info_to_sever
                        // method of the static MainActivity.MainInstance, which must be set for
                        // this call to work.
                        MainActivity.MainInstance.post_game_info_to_sever(gameInfo.toString());
                    }

                    @Override
                    public void onFinish() {
                        isOnLoading = false;
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
