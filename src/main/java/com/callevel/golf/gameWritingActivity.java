/*
 * Shows games from the local golf_game table that have a non-empty addtime, each with course name,
 * formatted start time and progress, and opens the manager screen for a tapped game by its token.
 * onCreate wires the list and adapter, opens the database helper and runs select_golf_game once,
 * which appends rows to list and hands it to the adapter. getdata and onRefreshOrMore add a paged
 * server path: each more callback raises pages and posts for that page, and a good reply restarts
 * the list on page 1 or appends to it.
 */
package com.callevel.golf;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class gameWritingActivity extends BaseActivity implements
        DynamicListView.DynamicListViewListener {
    private MyAdapter adapter;
    protected ListView list_view;
    private gameWritingActivity mContext;
    /**
     * Shared with the adapter by reference until getdata replaces it on page 1; clicks read this
     * field, so it and adapter.list must hold the same rows.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public boolean is_loading = false;
    protected int pages = 0;
    protected String city = "";
    MySQLiteHelper myHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_writing);
        ((TextView) findViewById(R.id.title_v)).setText("记分进行中");
        mContext = this;

        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back simply finishes this activity.
                finish();
            }
        });

        initpage();
        // Created after initpage and before select_golf_game, which reads through it.
        myHelper = new MySQLiteHelper(mContext, "new664550744golf.db", null, 1);

        select_golf_game();
    }

    protected void initpage() {
        list_view = (ListView) findViewById(R.id.listView);
        adapter = new MyAdapter(this, list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows from select_golf_game carry token and name; rows added by getdata carry
                // name but no token key, so token is null for them.
                Map<String, Object> the = list.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, gameManagerActivity.class);
                intent.putExtra("token", (String) the.get("token"));
                intent.putExtra("name", (String) the.get("name"));
                startActivity(intent);
            }
        });
    }

    private void getdata() {

        SharedPreferences prf = getSharedPreferences("userInfo", MODE_PRIVATE);
        if (prf.getInt("is_login", 0) == 1) {
            String info = prf.getString("info", "");
            try {
                JSONObject userinfo = new JSONObject(new String(info));
                KJHttp kjh = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("page", pages);
                params.put("user_id", userinfo.getString("user_id"));
                params.put("token_id", userinfo.getString("token_id"));
                kjh.post(getString(R.string.http) + "GolfGame/game_writing_list", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        // Shown as each request starts, before any reply arrives.
                        Toast.makeText(mContext, "正在加载...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        try {
                            JSONObject rsp = new JSONObject(new String(t));
                            if (rsp.getString("status").equals("1")) {
                                // Page 1 starts a new list, later pages append: more callbacks
                                // raise pages 0 to 1 to 2, so the first reply replaces the list
                                // and the second extends it.
                                if (pages == 1) {
                                    list = new ArrayList<Map<String, Object>>();
                                }
                                // Throws when the reply has no list, which lands in the catch that
                                // toasts and finishes.
                                rsp.getJSONArray("list");
                                for (int i = 0; i < rsp.getJSONArray("list").length(); i++) {
                                    JSONObject temp = rsp.getJSONArray("list").getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("id", temp.getString("id"));
                                    map.put("name", temp.getString("golfFeild"));
                                    map.put("progress", temp.getString("progress"));
                                    map.put("addtime", temp.getString("addtime"));
                                    list.add(map);
                                }
                                // The adapter is pointed at list again because page 1 replaced it.
                                adapter.list = list;
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, rsp.getString("msg"), Toast.LENGTH_SHORT).show();
                                finish();
                            }


                        } catch (JSONException e) {
                            // A reply that fails to parse also closes the screen after a toast.
                            Toast.makeText(mContext, "系统繁忙...", Toast.LENGTH_SHORT).show();
                            finish();
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请先登录 ~_~",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onRefreshOrMore(DynamicListView listView, boolean is_refresh) {
        if (!is_refresh) {
            // Each more request asks for the next page; pages starts at 0, so the first asks for 1.
            pages++;
            getdata();
        }
        return false;
    }

    private void select_golf_game() {

        SQLiteDatabase db = myHelper.getReadableDatabase();
        // Only rows with a non-empty addtime are read, in the table's own order.
        Cursor cursor = db.rawQuery("select id, token,progress,info,addtime,isEnd from golf_game WHERE  addtime!='' ", null);
        Log.e("aa", "aa");
        while (cursor.moveToNext()) {

            Log.e("cursor:", cursor.getString(3));
            JSONObject info = null;
            try {
                // Column 3 holds the game JSON, needed for the course name; a row whose JSON fails
                // to parse is skipped.
                info = new JSONObject(cursor.getString(3));
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", cursor.getString(0));
                map.put("token", cursor.getString(1));
                map.put("name", info.getJSONObject("golfFeildInfo").getString("name"));
                map.put("progress", cursor.getString(2));
                // addtime becomes display text here, so the adapter shows it unchanged.
                map.put("addtime", DateUtilsl.timeslashData(cursor.getString(4)));
                // Rows are appended to the existing list without clearing it first.
                list.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        db.close();
        adapter.list = list;
        adapter.notifyDataSetChanged();
    }


    /**
     * Binds each map's name, addtime and progress to a game_item row.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;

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
            Map<String, Object> the = list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.game_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.progressbar = (ProgressBar) convertView.findViewById(R.id.playing);
                holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.name.setText((String) the.get("name"));
            holder.addtime.setText((String) the.get("addtime"));
            // progress is kept as a string in each map and parsed here; a non-numeric value throws
            // NumberFormatException.
            holder.progressbar.setProgress(Integer.parseInt((String) the.get("progress")));
            return convertView;
        }

        /**
         * Cached on each row's tag so recycled rows skip the findViewById calls.
         */
        private class ViewHolder {
            public TextView name;
            public TextView addtime;
            public ProgressBar progressbar;
        }
    }
}
