/*
 * Lists the signed-in user's golf games added within the last day, each with course name,
 * progress, start time and up to four players, read from a local SQLite table. On create, when the
 * network is up, getdata fetches the game history page from the server and stores each entry
 * locally through GameFun: finished games go to history, running ones are recorded as games. It
 * then calls select_golf_game, which re-queries the table and swaps the adapter's list; offline,
 * onCreate goes straight to that local query. onResume and updateUi repeat the query, so the list
 * follows local changes, and tapping a row opens the manager or detail screen with the stored game
 * JSON.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.DragView;
import com.callevel.golf.gamecommon.GameDB;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.gamecommon.MyProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class gamePalyingActivity extends BaseActivity implements
        DynamicListView.DynamicListViewListener {
    private MyAdapter adapter;
    private KJHttp kjh;
    protected DynamicListView list_view;
    private gamePalyingActivity mContext;
    protected CommonLoadingView mLoadingView;
    protected List<Map<String, Object>> list = new ArrayList<>();
    public boolean is_loading = false;
    protected int pages = 1;
    protected String city = "";
    /**
     * Stays "0" unless the stored login info parses; select_golf_game binds it as the uid filter.
     */
    private String user_id = "0";
    protected boolean is_remove = false;
    /**
     * Opened in onCreate on "new664550744golf.db" and read by select_golf_game.
     */
    GameDB myHelper;
    /**
     * URL of the latest request posted through kjh; onDestroy cancels by it.
     */
    private String url;
    /**
     * Holds the running instance from onCreate until onDestroy so code outside this class can
     * reach it; it is null at any other time.
     */
    public static gamePalyingActivity Act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_palying);
        ((TextView) findViewById(R.id.title_v)).setText("球赛进行中");
        mContext = this;
        Act =this;
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back switches MainActivity's tab instead of finishing this activity.
                MainActivity.MainInstance.change_tab("tab_b");
            }
        });

        // user_id is read before initpage and the first query because select_golf_game filters
        // rows by it; a JSON parse failure leaves it "0".
        SharedPreferences prf = getSharedPreferences("userInfo", MODE_PRIVATE);
        if (prf.getInt("is_login", 0) == 1) {
            String info = prf.getString("info", "");
            try {
                JSONObject userinfo = new JSONObject(new String(info));
                user_id = userinfo.getString("user_id");
            } catch (JSONException Err) {
                Err.printStackTrace();
            }
        }
        initpage();
        // The helper must exist before any select_golf_game call: the offline branch below,
        // getdata's callback, and onResume, which runs after onCreate.
        myHelper = new GameDB(mContext.getApplicationContext(), "new664550744golf.db", null, 1);
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // Starts the loading view and at once calls loadSuccess(false); select_golf_game settles
        // it later according to whether rows were found.
        mLoadingView.load();
        mLoadingView.loadSuccess(false);

        // With network, the loading view's retry handler is wired to getdata and a fetch starts
        // now; without it only locally stored rows are shown.
        if (Network.isNetworkAvailable(mContext.getApplicationContext())) {
            mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
                @Override
                public void doRequestData() {
                    getdata();
                }
            });
            getdata();
        } else {
            select_golf_game();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null mContext is what the request callbacks and the delayed updateUi runnable check
        // before touching views.
        mContext = null;
        Act = null;
        list_view = null;
        mLoadingView = null;

        list.clear();
        // kjh and url are replaced by every request this class makes, so the cancel targets the
        // most recent one.
        if (kjh != null) {
            kjh.cancel(url);
        }
        url = null;
    }

    protected void initpage() {
        list_view = (DynamicListView) findViewById(R.id.listView);

        // Loading more at the bottom is off, and onRefreshOrMore ends any more request without
        // fetching.
        list_view.setDoMoreWhenBottom(false);
        list_view.setOnMoreListener(this);


        adapter = new MyAdapter(getApplicationContext(), list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position_old, long id) {
                // The clicked position is lowered by one before indexing list, so position 1 picks
                // the first game; the list view's positions are taken to be offset by one row.
                Map<String, Object> the = list.get(position_old - 1);
                JSONObject gameInfo;
                try {
                    gameInfo = new JSONObject((String) the.get("gameInfo"));

                    // Types 1 and 2 come from select_golf_game (manager or participant) and open
                    // the manager screen by token; any other type opens the detail screen with the
                    // full game JSON.
                    if (((int) the.get("type")) == 1 || ((int) the.get("type")) == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), gameManagerActivity.class);
                        intent.putExtra("token", gameInfo.getString("token"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), gameDetailActivity.class);
                        intent.putExtra("id", "0");
                        intent.putExtra("gameInfo", (String) the.get("gameInfo"));
                        intent.putExtra("from", 0);
                        intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("item_x", "0");
                        // item_y is the progress clamped at 17: progress 20 sends "17", progress 5
                        // sends "5".
                        if (gameInfo.getInt("progress") >= 17) {
                            intent.putExtra("item_y", "17");
                        } else {
                            intent.putExtra("item_y", String.valueOf(gameInfo.getInt("progress")));
                        }
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    // A row whose stored JSON lacks token, golfFeildInfo or progress opens
                    // nothing; the exception is only printed.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume shows rows changed by screens opened from this list; on first
        // launch it runs right after onCreate's own load.
        select_golf_game();
    }

    private void getdata() {
        // The login info is read again here, and this user_id is a local that shadows the field.
        final SharedPreferences prf = getSharedPreferences("userInfo", MODE_PRIVATE);
        if (prf.getInt("is_login", 0) == 1) {
            String info = prf.getString("info", "");
            try {
                final JSONObject userinfo = new JSONObject(new String(info));
                final String user_id = userinfo.getString("user_id");

                // A new KJHttp per call; the field and url are kept so onDestroy can cancel the
                // request.
                kjh = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("page", pages);
                params.put("user_id", user_id);
                params.put("token_id", userinfo.getString("token_id"));
                url = getString(R.string.http) + "GolfGame/game_history_list";
                kjh.post(url, params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        // The activity may have been destroyed while the request was in flight;
                        // returning here keeps the nulled list_view untouched.
                        if(mContext == null) return;
                        list_view.doneMore();

                        try {
                            JSONObject json = new JSONObject(new String(t));
                            if (json.getString("status").equals("1")) {
                                GameFun gameFun = new GameFun(getApplicationContext());
                                // Each entry's info is itself a JSON string; isEnd 1 stores it as
                                // history with the server's time, otherwise creatGame records it
                                // with the manager's user_id, addtime, progress and lasttime read
                                // from inside info.
                                for (int i = 0; i < json.getJSONArray("list").length(); i++) {
                                    JSONObject game = json.getJSONArray("list").getJSONObject(i);
                                    JSONObject gameIn = new JSONObject(game.getString("info"));
                                    if (game.getInt("isEnd") == 1) {
                                        gameFun.insert_history_db(game.getString("id"), game.getString("info"),
                                                gameIn.getString("token"), user_id, game.getString("time"));
                                    } else {
                                        gameFun.creatGame(game.getString("info"), gameIn.getString("token"),
                                                user_id, gameIn.getJSONObject("manager").getString("user_id"),
                                                gameIn.getString("addtime"),
                                                gameIn.getInt("progress"),
                                                gameIn.getLong("lasttime"));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs even when status is not "1" or parsing failed, so the screen always
                        // falls back to what is stored locally.
                        select_golf_game();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
            } catch (JSONException e) {
                // doneMore is called here and in the not-logged-in branch so the list view does
                // not stay in its more state when no request is sent.
                list_view.doneMore();
                e.printStackTrace();
            }
        } else {
            list_view.doneMore();
            Toast.makeText(getApplicationContext(), "请先登录 ~_~",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onRefreshOrMore(DynamicListView listView, boolean is_refresh) {
        // Only a more request is answered, by ending it at once; refreshes are ignored, and false
        // is returned either way.
        if (!is_refresh) {
            list_view.doneMore();
        }
        return false;
    }

    public void select_golf_game() {
        // A fresh list replaces both this field and, at the end, the adapter's list, so rows are
        // not appended twice across repeated calls.
        List<Map<String, Object>> list2 = new ArrayList<>();
        list = list2;


        // Cutoff in epoch seconds, one day back: at now = 1,700,086,400 s it is 1,700,000,000, and
        // only games with a larger addtime are listed, newest first.
        long nowTime = getPreviousDay().getTime() / 1000;

        // nowTime is a long concatenated into the SQL, while user_id is bound through the ?
        // parameter.
        String sql = "select info,uid,manager_id from golf_game_db  where  uid = ? and addtime > " + nowTime + " ORDER BY addtime DESC ";

        SQLiteDatabase db = myHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{user_id});
        while (cursor.moveToNext()) {

            Map<String, Object> map = new HashMap<>();
            try {
                JSONObject info = new JSONObject(cursor.getString(0));
                map.put("id", info.getString("id"));
                map.put("addtime", info.getString("addtime"));
                map.put("uid", cursor.getString(1));
                map.put("gameInfo", cursor.getString(0));


                // Column 1 is the row's uid and column 2 its manager_id: equal values mark the
                // user as manager (type 1), otherwise participant (type 2); the adapter picks the
                // state icon from this.
                if (cursor.getString(1).equals(cursor.getString(2))) {
                    map.put("type", 1);
                } else {
                    map.put("type", 2);
                }

                list.add(map);
            } catch (JSONException e) {
                // A row whose info does not parse or lacks id or addtime is skipped.
                e.printStackTrace();
            }

        }
        cursor.close();
        db.close();

        // loadSuccess is given true only when the query returned no rows.
        if (list2.size() > 0) {
            mLoadingView.loadSuccess();
        } else {
            mLoadingView.loadSuccess(true);
        }

        adapter.list = list2;
        adapter.notifyDataSetChanged();
    }

    public void updateUi() {
        // Re-queries 500 ms later through the loading view's post; the mContext check skips it if
        // the activity was destroyed in between.
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) return;
                select_golf_game();
            }
        }, 500);
    }

    /**
     * Returns the current time moved back one calendar day.
     */
    public Date getPreviousDay() {
        Date d = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        // Calendar.add rolls across month and year boundaries, so on the first of a month this
        // yields the last day of the previous month.
        ca.add(Calendar.DATE, -1);
        return ca.getTime();
    }

    /**
     * Posts a game's info and token with the user's credentials to the delete endpoint; the local
     * table and the list are not touched here.
     */
    public void dele_game_to_sever(final String user_id, final String token_id, String token, String info) {

        kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("gameinfo", info);
        params.put("user_id", user_id);
        params.put("token_id", token_id);
        params.put("token", token);
        url = getApplicationContext().getString(R.string.http) + "Update/deleGameToSever";
        kjh.post(url, params, false, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // Handling stops once onDestroy has nulled mContext; otherwise a reply whose code
                // is not 1 shows its msg as a toast.
                if (mContext == null) return;
                mLoadingView.loadSuccess(false);
                Log.e("dele_game_to_sever", new String(t));
                try {
                    JSONObject jsonObject = new JSONObject(new String(t));
                    if (jsonObject.getInt("code") != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Binds each map built by select_golf_game to a game_item row; the activity swaps list before
     * calling notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        List<DragView> views = new ArrayList<>();
        /**
         * Caches a row's child views on its tag so recycled rows skip the findViewById calls.
         */
        class ViewHolder {
            public TextView name;
            public TextView addtime;
            public MyProgress playing;
            public CircleImageView user_pic_1;
            public CircleImageView user_pic_2;
            public CircleImageView user_pic_3;
            public CircleImageView user_pic_4;
            public TextView user_1;
            public TextView user_2;
            public TextView user_3;
            public TextView user_4;
            public ImageView state;
            public LinearLayout user_game_list_box_2;
            public LinearLayout user_game_list_box_3;
            public LinearLayout user_game_list_box_4;
            public DragView drag_view;
            DragView dv;
        }

        public MyAdapter(Context context, List<Map<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Map<String, Object> the = this.list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.game_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
                holder.playing = (MyProgress) convertView.findViewById(R.id.playing);

                holder.user_pic_1 = (CircleImageView) convertView.findViewById(R.id.user_pic_1);
                holder.user_pic_2 = (CircleImageView) convertView.findViewById(R.id.user_pic_2);
                holder.user_pic_3 = (CircleImageView) convertView.findViewById(R.id.user_pic_3);
                holder.user_pic_4 = (CircleImageView) convertView.findViewById(R.id.user_pic_4);
                holder.user_1 = (TextView) convertView.findViewById(R.id.user_1);
                holder.user_2 = (TextView) convertView.findViewById(R.id.user_2);
                holder.user_3 = (TextView) convertView.findViewById(R.id.user_3);
                holder.user_4 = (TextView) convertView.findViewById(R.id.user_4);
                holder.user_game_list_box_2 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_2);
                holder.user_game_list_box_3 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_3);
                holder.user_game_list_box_4 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_4);
                holder.state = (ImageView) convertView.findViewById(R.id.state);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // gameInfo is reparsed on each bind; a parse failure leaves the recycled row
                // showing its previous values.
                JSONObject game = new JSONObject((String) the.get("gameInfo"));
                holder.name.setText(game.getJSONObject("golfFeildInfo").getString("name"));
                holder.playing.setProgress(game.getInt("progress"));

                if ((int) the.get("type") == 1) {
                    holder.state.setImageResource(R.mipmap.golf_is_manger_list);
                } else if ((int) the.get("type") == 2) {
                    holder.state.setImageResource(R.mipmap.golf_is_now_list);
                } else {
                    holder.state.setImageResource(R.mipmap.golf_is_end_list);
                }


                // The first player is read unconditionally; boxes 2 to 4 follow the player count,
                // so two users shows box 2 and hides 3 and 4. Setting GONE matters because a
                // recycled row may have shown more players.
                JSONArray users = game.getJSONArray("users");
                App.imgShow.displayImage(holder.user_pic_1, users.getJSONObject(0).getString("photo"));
                holder.user_1.setText(users.getJSONObject(0).getString("alias"));

                if (users.length() > 1) {
                    App.imgShow.displayImage(holder.user_pic_2, users.getJSONObject(1).getString("photo"));
                    holder.user_2.setText(users.getJSONObject(1).getString("alias"));
                    holder.user_game_list_box_2.setVisibility(View.VISIBLE);
                } else {
                    holder.user_game_list_box_2.setVisibility(View.GONE);
                }
                if (users.length() > 2) {
                    App.imgShow.displayImage(holder.user_pic_3, users.getJSONObject(2).getString("photo"));
                    holder.user_3.setText(users.getJSONObject(2).getString("alias"));
                    holder.user_game_list_box_3.setVisibility(View.VISIBLE);
                } else {
                    holder.user_game_list_box_3.setVisibility(View.GONE);
                }
                if (users.length() > 3) {
                    App.imgShow.displayImage(holder.user_pic_4, users.getJSONObject(3).getString("photo"));
                    holder.user_4.setText(users.getJSONObject(3).getString("alias"));
                    holder.user_game_list_box_4.setVisibility(View.VISIBLE);
                } else {
                    holder.user_game_list_box_4.setVisibility(View.GONE);
                }
                holder.addtime.setText(DateUtilsl.stampToDate(game.getString("addtime")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Runs closeAnim on each DragView in views that reports isOpen.
         */
        public void close() {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).isOpen()) {
                    views.get(i).closeAnim();
                }
            }
        }


    }
}
