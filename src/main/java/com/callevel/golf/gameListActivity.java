/*
 * Shows the signed-in user's golf game history in a paged list. The cached first page from ACache
 * is drawn at once, then the game_history_list endpoint is queried; its rows replace or extend the
 * list and are also stored locally through GameFun. Each row map carries id, addtime, uid, the raw
 * gameInfo JSON string and a type code: 1 for a running game the user manages, 2 for another
 * running game, 3 for a finished one. The adapter, the click handler and the delete flow all read
 * these keys. The counter pages is reset in onResume, raised by load-more and lowered again when a
 * request fails.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.DialogInterface;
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

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.DragView;
import com.callevel.golf.gamecommon.GameDB;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.gamecommon.MyProgress;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Implementing DynamicListViewListener lets the list view call onRefreshOrMore when the user asks
 * for more rows.
 */
public class gameListActivity extends BaseActivity  implements DynamicListView.DynamicListViewListener{
    /**
     * Rows drawn by the adapter. The list is replaced rather than cleared, and MyAdapter keeps its
     * own reference, so each new list must also be assigned to adapter.list before
     * notifyDataSetChanged.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    protected DynamicListView list_view;
    private MyAdapter adapter;
    private JSONObject jsonObject;
    public boolean is_loading = false;
    /**
     * 1-based page sent to the server. Page 1 replaces the list and refreshes the cache and the
     * stored honor data; higher pages only append rows.
     */
    protected int pages = 1;
    protected String city = "";
    /**
     * Stays "0" when the user is not logged in or the stored info cannot be read. It is also the
     * suffix of the cache key record_list_<user_id>.
     */
    private String user_id = "0";
    /**
     * Stays "0" on the same paths as user_id. If user_id parses but token_id is missing, only
     * token_id keeps this default.
     */
    private String token_id = "0";
    private GameFun gameFun;
    private SharedPreferences sharedPreferences;
    protected boolean is_remove = false;
    protected CommonLoadingView mLoadingView;
    /**
     * Parsed JSON of the row tapped most recently.
     */
    JSONObject gameInfo = null;
    private KJHttp kjh;
    private HttpParams params;
    private Context mContext;
    /**
     * Database helper created in onCreate; only select_golf_game reads from it.
     */
    GameDB myHelper;

    /**
     * Holds the raw first-page server response, kept for 15 days.
     */
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        mCache = ACache.get(this);
        TextView title_v = (TextView) findViewById(R.id.title_v);
        title_v.setText("打球记录");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not finish the activity; it switches MainActivity, through its static
                // instance, to another tab.
                MainActivity.MainInstance.change_tab("tab_b");
            }
        });
        mContext = this;
        getApplicationContext();
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Credentials are read only when is_login is 1. The stored info must be a JSON object with
        // user_id and token_id; a parse failure is only logged.
        if (sharedPreferences.getInt("is_login", 0) == 1) {
            String info = sharedPreferences.getString("info", "");
            try {
                jsonObject = new JSONObject(new String(info));
                user_id = jsonObject.getString("user_id");
                token_id = jsonObject.getString("token_id");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter has to exist before onResume runs showLoaclData, which writes to
        // adapter.list.
        initpage();

        myHelper = new GameDB(mContext,
                "new664550744golf.db", null, 1);
        // The loading view starts in its loading state and is then marked loaded with false.
        // onFailure and the delete callback later pass list.isEmpty() in the same argument.
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        mLoadingView.loadSuccess(false);
    }

    protected void initpage() {

        list_view = (DynamicListView) findViewById(R.id.listView);

        // With this set to false, rows are only fetched through onRefreshOrMore, not on reaching
        // the bottom of the list.
        list_view.setDoMoreWhenBottom(false); // 是否在到达底部的时候,执行doMoreWhenBottomAppear
        list_view.setOnMoreListener(this);// 监听回调接口

        adapter = new MyAdapter(getApplicationContext(), list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Click positions are treated as one past the list index, so a tap reported at
                // position 1 reads list.get(0).
                Map<String, Object> item = list.get(position - 1);
                try {
                    gameInfo = new JSONObject(
                            (String) item.get("gameInfo"));
                    // A running game (type 1 or 2) whose manager is the current user opens the
                    // manager screen, which gets only the game token. Every other row opens the
                    // detail screen.
                    if (((Integer) item.get("type") == 1
                            || (Integer) item.get("type") == 2)
                            && user_id.equals(gameInfo.getJSONObject("manager")
                            .getString("user_id"))) {
                        Intent gameManagerIntent = new Intent();
                        gameManagerIntent.setClass(mContext,
                                gameManagerActivity.class);
                        gameManagerIntent.putExtra("token",
                                gameInfo.getString("token"));
                        startActivity(gameManagerIntent);
                    } else {
                        // Rows whose gameInfo has no progress key only show a toast and open
                        // nothing.
                        if (!gameInfo.has("progress")) {
                            CustomToast.showToast(mContext, " 当前球赛还没有成绩！", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, gameDetailActivity.class);
                        intent.putExtra("id", gameInfo.getString("id"));
                        intent.putExtra("gameInfo", (String) item.get("gameInfo"));
                        intent.putExtra("from", 0);
                        intent.putExtra("name",
                                gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("item_x", "0");
                        // item_y is the progress value capped at 17, and item_x is always "0". For
                        // example, progress 20 sends "17" and progress 5 sends "5".
                        if (gameInfo.getInt("progress") >= 17) {
                            intent.putExtra("item_y", "17");
                        } else {
                            intent.putExtra("item_y", String.valueOf(gameInfo
                                    .getInt("progress")));// progress表示第几洞的进度
                        }
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts again from page 1, so the first page is fetched anew
        // and replaces the list.
        pages = 1;
        showLoaclData();
    }

    /**
     * 显示本地缓存数据
     */
    protected void showLoaclData() {
        String res = null;
        String record_list = "record_list_"+user_id;
        res = mCache.getAsString(record_list);
        if (res == null) {
            mLoadingView.load();
        } else {
            try {
                JSONObject obj = new JSONObject(res);
                if (obj.getString("status").equals("1")) {

                    // The adapter is pointed at the new list before the loop as well, so an empty
                    // cached list clears the rows shown before.
                    list = new ArrayList<Map<String, Object>>();
                    adapter.list = list;
                    adapter.notifyDataSetChanged();

                    // Rows are built exactly as in getdata. The inner try skips a row missing
                    // manager, id or addtime. A failure to read item.info is caught by the outer
                    // try and stops all remaining rows.
                    for (int i = 0; i < obj.getJSONArray("list").length(); i++) {

                        JSONObject item = obj.getJSONArray("list").getJSONObject(i);
                        JSONObject info = new JSONObject(item.getString("info"));
                        try {
                            Map<String, Object> temp = new HashMap<String, Object>();
                            temp.put("id", info.getString("id"));
                            temp.put("addtime", info.getString("addtime"));
                            temp.put("uid", user_id);
                            temp.put("gameInfo",
                                    info.toString());
                            if (user_id.equals(info.getJSONObject("manager")
                                    .getString("user_id"))) {
                                temp.put("type", 1);
                            } else {
                                temp.put("type", 2);
                            }
                            // The finished flag overrides the manager test, so a finished game the
                            // user managed still becomes type 3.
                            if (item.getInt("isEnd") == 1) {// 如果游戏是结束状态就显示成绩
                                temp.put("type", 3);
                            }
                            list.add(temp);
                            adapter.list = list;
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The network fetch runs whether the cache was missing, unreadable or shown.
        getdata();
    }

    /**
     * Removes, in place, every row whose id parses to the given id, so duplicate ids all go, and
     * returns the same list object. Walking backwards keeps the indexes not yet visited in place
     * as items are removed. An id that is not numeric throws NumberFormatException.
     */
    public List<Map<String, Object>> removeList(
            List<Map<String, Object>> itemlist, int id) {
        for (int i = itemlist.size() - 1; i >= 0; i--) {
            Map<String, Object> item = itemlist.get(i);
            if (id == Integer.parseInt((String) item.get("id"))) {
                itemlist.remove(item);
            }
        }
        return itemlist;
    }

    /**
     * Returns the cached response text with every list entry whose info.id equals id removed. For
     * ids 5, 7, 5 and id 5, only the entry with 7 remains. It returns null when there is no cache
     * or the JSON cannot be parsed. If status is not "1", the cached object is returned
     * re-serialized with its list unchanged.
     */
    public String removeListLoaclHost(int id) {
        String res = null;
        String record_list = "record_list_"+user_id;
        res = mCache.getAsString(record_list);
        if (res == null) {
            return null;
        } else {
            JSONObject obj;
            try {
                obj = new JSONObject(res);
                JSONArray jsonArray = new JSONArray();
                if (obj.getString("status").equals("1")) { // 判断获取的数据是否正常
                    for (int i = 0; i < obj.getJSONArray("list").length(); i++) { // 循环去除id与这个id相等的数据

                        JSONObject item = obj.getJSONArray("list")
                                .getJSONObject(i);
                        JSONObject info = new JSONObject(item
                                .getString("info"));
                        if (id != Integer
                                .parseInt(info.getString("id"))) {
                            jsonArray.put(item);
                        }
                    }
                    obj.put("list", jsonArray);
                }

                return obj.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posts page, user_id and token_id to the history endpoint and merges the response into the
     * list and the local stores. A new KJHttp and HttpParams are created for each call.
     */
    private void getdata() {
        kjh = new KJHttp();
        params = new HttpParams();
        params.put("page", pages);
        params.put("user_id", user_id);
        params.put("token_id", token_id);
        kjh.post(getString(R.string.http) + "GolfGame/game_history_list", params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // onDestroy sets adapter to null, so a response that arrives after the screen is
                // gone is dropped here.
                if (adapter == null) {
                    return;
                }
                mLoadingView.loadSuccess();

                // The load-more state is ended before parsing, so a response with a bad status
                // still stops the indicator.
                list_view.doneMore();
                JSONObject obj;

                try {
                    obj = new JSONObject(new String(t));
                    if (!obj.getString("status").equals("1")) {
                        return;
                    }


                    // Only the first page starts a fresh list; later pages append to the current
                    // one.
                    if (pages == 1) {
                        list = new ArrayList<Map<String, Object>>();
                        adapter.list = list;
                        adapter.notifyDataSetChanged();
                    }
                    gameFun = new GameFun(getApplicationContext());
                    // Each row is added to the list first and stored afterwards. Storing runs
                    // outside the inner try, so a row missing time, token, progress or lasttime
                    // throws to the outer catch. That row stays in the list, but the rows after it
                    // are not processed.
                    for (int i = 0; i < obj.getJSONArray("list").length(); i++) {

                        JSONObject item = obj.getJSONArray("list").getJSONObject(i);
                        JSONObject info = new JSONObject(item.getString("info"));
                        try {
                            Map<String, Object> temp = new HashMap<String, Object>();
                            temp.put("id", info.getString("id"));
                            temp.put("addtime", info.getString("addtime"));
                            temp.put("uid", user_id);
                            temp.put("gameInfo",
                                    info.toString());

                            if (user_id.equals(info.getJSONObject("manager")
                                    .getString("user_id"))) {

                                temp.put("type", 1);
                            } else {
                                temp.put("type", 2);
                            }
                            if (item.getInt("isEnd") == 1) {// 如果游戏是结束状态就显示成绩
                                temp.put("type", 3);
                            }

                            list.add(temp);
                            adapter.list = list;
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Finished games go to the history store under their server id and time.
                        // Running games go through creatGame with the token, manager id, addtime,
                        // progress and lasttime.
                        if (item.getInt("isEnd") == 1) { //保存历史数据
                            gameFun.insert_history_db(item.getString("id"), item.getString("info"),
                                    info.getString("token"),
                                    user_id, item.getString("time"));
                        } else {
                            gameFun.creatGame(item.getString("info"), info.getString("token"),
                                    user_id, info.getJSONObject("manager").getString("user_id"),
                                    info.getString("addtime"), info.getInt("progress"),
                                    info.getLong("lasttime"));

                            Log.e("gameFun.creatGame", "" + i);
                        }

                    }
                    // Only page 1 is cached, with 60*60*24*15 = 1,296,000 seconds to live, so the
                    // cache never holds later pages. A missing honor object throws after the cache
                    // write, so honor is then not saved.
                    if (pages == 1) {


                        mCache.put("record_list_" + user_id,
                                new String(t), 60*60*24*15); // 15天有效缓存

                        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("honor", obj.getJSONObject("honor").toString());
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (adapter == null) {
                    return;
                }
                // Undoes the increment made by onRefreshOrMore, so the next load-more asks for the
                // same page again. Page 1 is never lowered.
                if (pages > 1) {
                    pages--;
                }
                list_view.doneMore();
                mLoadingView.loadSuccess(list.isEmpty());
            }

        });
    }

    @Override
    public boolean onRefreshOrMore(DynamicListView container, boolean isRefreshEvent) // 加载数据回调
    {

        if (!isRefreshEvent) {
            // pages is raised before the request; onFailure lowers it if the request fails.
            pages++;
            getdata();
        }

        return false;
    }

    /**
     * 查询本地的球赛
     */
    public void select_golf_game() {
        String sql;
        list = new ArrayList<Map<String, Object>>();
        long time = System.currentTimeMillis() / 1000;
        // Cutoff for running games, one day back in seconds. For example, now = 1,000,000 gives
        // endtime = 913,600.
        long endtime = time - 86400;
        // endtime is joined into the SQL text, while user_id is bound as a parameter.
        sql = "select info,uid,manager_id from golf_game_db  where  uid = ?"
                + " and addtime > " + endtime + " ORDER BY addtime DESC LIMIT -162523500";
        SQLiteDatabase db = myHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(user_id)});
        while (cursor.moveToNext()) {
            Map<String, Object> temp = new HashMap<String, Object>();
            try {
                JSONObject info = new JSONObject(cursor.getString(0));
                temp.put("id", info.getString("id"));
                temp.put("addtime", info.getString("addtime"));
                temp.put("uid", cursor.getString(1));
                temp.put("gameInfo", cursor.getString(0));
                // A running game is type 1 when the row's uid equals its manager_id, otherwise
                // type 2.
                if (cursor.getString(1).equals(cursor.getString(2))) {
                    temp.put("type", 1);
                } else {
                    temp.put("type", 2);
                }
                list.add(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // select * is read by column position: 0 is the id, 1 the game JSON, 3 the uid, and 4 a
        // time value formatted by DateUtilsl. The indexes depend on the column order of
        // game_history_db.
        cursor = db.rawQuery(
                "select * from game_history_db  where uid = ?"
                        + " ORDER BY addtime DESC ", new String[]{String.valueOf(user_id)});
        while (cursor.moveToNext()) {
            Map<String, Object> temp = new HashMap<String, Object>();
            temp.put("id", cursor.getString(0));

            temp.put("addtime", DateUtilsl.timeslashData(cursor.getString(4)));

            temp.put("uid", cursor.getString(3));
            temp.put("gameInfo", cursor.getString(1));

            // 3表示球赛已经结束,显示比分牌
            temp.put("type", 3);
            list.add(temp);

        }
        cursor.close();
        db.close();
        // The loading view's final state depends on whether either query returned any rows.
        if (list.size() > 0) {
            mLoadingView.loadSuccess();
        } else {
            mLoadingView.loadSuccess(true);
        }

        adapter.list = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除球赛并传到服务器
     *
     * @param user_id
     * @param token_id
     * @param token
     * @param gameInfo
     */
    public void dele_game_to_sever(String user_id, String token_id,
                                   String token, String gameInfo) {
        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("gameinfo", gameInfo);
        params.put("user_id", user_id);
        params.put("token_id", token_id);
        params.put("token", token);
        kjh.post(mContext.getString(R.string.http) + "Update/deleGameToSever", params, false, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                if (adapter == null) {
                    return;
                }
                mLoadingView.loadSuccess(list.isEmpty());
                Log.e("dele_game_to_sever", new String(t));
                JSONObject obj;

                try {
                    obj = new JSONObject(new String(t));
                    if (obj.getInt("code") != 1) {

                        Toast.makeText(mContext, obj.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Draws one game row per map. It reads its own list field, which must be kept the same as the
     * activity's list. getItem returns null and getItemId returns 0, so row data is always read
     * from list directly.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        /**
         * DragViews that close() collapses when they are open.
         */
        List<DragView> views = new ArrayList<DragView>();

        public MyAdapter(Context c, List<Map<String, Object>> list2) {
            this.mInflater = LayoutInflater.from(c);
            list = list2;
        }

        public int getCount() {

            return list.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Uses the view-holder pattern: the row layout is inflated once, its child views are
         * stored in the tag, and a recycled view reuses them. Each bind must therefore set every
         * visibility and text again.
         */
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder = null;
            Map<String, Object> item = list.get(position);
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.game_item, null);

                holder.name = (TextView) view.findViewById(R.id.name);
                holder.addtime = (TextView) view.findViewById(R.id.addtime);
                holder.playing = (MyProgress) view.findViewById(R.id.playing);

                holder.user_pic_1 = (CircleImageView) view
                        .findViewById(R.id.user_pic_1);
                holder.user_pic_2 = (CircleImageView) view
                        .findViewById(R.id.user_pic_2);
                holder.user_pic_3 = (CircleImageView) view
                        .findViewById(R.id.user_pic_3);
                holder.user_pic_4 = (CircleImageView) view
                        .findViewById(R.id.user_pic_4);
                holder.user_1 = (TextView) view.findViewById(R.id.user_1);
                holder.user_2 = (TextView) view.findViewById(R.id.user_2);
                holder.user_3 = (TextView) view.findViewById(R.id.user_3);
                holder.user_4 = (TextView) view.findViewById(R.id.user_4);

                holder.user_game_list_box_2 = (LinearLayout) view
                        .findViewById(R.id.user_game_list_box_2);
                holder.user_game_list_box_3 = (LinearLayout) view
                        .findViewById(R.id.user_game_list_box_3);
                holder.user_game_list_box_4 = (LinearLayout) view
                        .findViewById(R.id.user_game_list_box_4);

                holder.state = (ImageView) view.findViewById(R.id.state);
                holder.btn_del = (ImageView) view.findViewById(R.id.btn_del);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The delete listener is attached again on every bind so that it captures the current
            // position. The button is only visible for type 3 rows.
            holder.btn_del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { // 删除球赛

                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            mContext);
                    builder.setMessage("您确定要删除吗 ？ ");
                    builder.setTitle("提示");
                    // The positive button only closes the dialog; the deletion runs from the
                    // negative button.
                    builder.setPositiveButton("放弃",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Inside MyAdapter, list means the adapter's field. removeList
                                    // changes that object in place, so when it is shared with the
                                    // activity's list, the activity sees the removal too.
                                    Map<String, Object> drag_item = list
                                            .get(position);
                                    list = removeList(list, Integer
                                            .parseInt((String) drag_item
                                                    .get("id")));

                                    // Rewrites the cached first page without the deleted game,
                                    // with the same 15-day lifetime as getdata uses.
                                    mCache.put("record_list_"+user_id,removeListLoaclHost(Integer
                                                    .parseInt((String) drag_item.get("id"))),
                                            60*60*24*15);
                                    try {
                                        JSONObject gameInfo = new JSONObject(
                                                (String) drag_item
                                                        .get("gameInfo"));
                                        // The manager sends the full game JSON with the request;
                                        // any other user sends an empty gameinfo and only the
                                        // token.
                                        if (user_id.equals(gameInfo
                                                .getJSONObject("manager")
                                                .getString("user_id"))) {
                                            dele_game_to_sever(user_id,
                                                    token_id,
                                                    gameInfo.getString("token"), gameInfo.toString());// gameInfo 把球赛数据从新传给sever
                                        } else {
                                            dele_game_to_sever(user_id,
                                                    token_id,
                                                    gameInfo.getString("token"), "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    adapter.list = list;
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    CustomDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });

            try {
                JSONObject gameInfo = new JSONObject(
                        (String) item.get("gameInfo"));
                holder.name.setText(gameInfo.getJSONObject("golfFeildInfo")
                        .getString("name"));

                // optInt turns a missing progress into 0 instead of throwing.
                holder.playing.setProgress(gameInfo.optInt("progress"));
                // Type 1 shows the manager badge and type 2 the running badge, and both hide
                // delete. Any other type hides the badge and shows delete.
                if ((Integer) item.get("type") == 1) {
                    holder.state.setImageResource(R.mipmap.golf_is_manger_list);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.btn_del.setVisibility(View.GONE);
                } else if ((Integer) item.get("type") == 2) {
                    holder.state.setImageResource(R.mipmap.golf_is_now_list);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.btn_del.setVisibility(View.GONE);
                } else {
                    holder.state.setVisibility(View.GONE);
                    holder.btn_del.setVisibility(View.VISIBLE);
                }
                // The first player is always drawn, and slots 2 to 4 are shown or hidden by
                // users.length. Players beyond the fourth are ignored. An empty users array throws
                // here, so the name and badge are updated but the player slots and time keep their
                // recycled contents.
                JSONArray users = gameInfo.getJSONArray("users");
                App.imgShow.displayImage(holder.user_pic_1, users
                        .getJSONObject(0).getString("photo"));
                holder.user_1
                        .setText((users.getJSONObject(0).getString("alias")));
                if (users.length() > 1) { // 双人比赛
                    App.imgShow.displayImage(holder.user_pic_2, users
                            .getJSONObject(1).getString("photo"));
                    holder.user_2.setText((users.getJSONObject(1)
                            .getString("alias")));
                    holder.user_game_list_box_2.setVisibility(View.VISIBLE);
                } else {
                    holder.user_game_list_box_2.setVisibility(View.GONE);
                }
                if (users.length() > 2) {
                    App.imgShow.displayImage(holder.user_pic_3, users
                            .getJSONObject(2).getString("photo"));
                    holder.user_3.setText((users.getJSONObject(2)
                            .getString("alias")));
                    holder.user_game_list_box_3.setVisibility(View.VISIBLE);
                } else {
                    holder.user_game_list_box_3.setVisibility(View.GONE);
                }
                if (users.length() > 3) {
                    App.imgShow.displayImage(holder.user_pic_4, users
                            .getJSONObject(3).getString("photo"));
                    holder.user_4.setText((users.getJSONObject(3)
                            .getString("alias")));
                    holder.user_game_list_box_4.setVisibility(View.VISIBLE);
                } else {
                    holder.user_game_list_box_4.setVisibility(View.GONE);
                }

                // addtime is read again from the game JSON here, so the map's own addtime is not
                // shown.
                holder.addtime.setText(DateUtilsl.stampToDate(gameInfo
                        .getString("addtime")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

        // 关闭所有已打开的view
        public void close() {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).isOpen())
                    views.get(i).closeAnim();
            }
        }

        /**
         * Child views of one row, cached in the row's tag by getView.
         */
        class ViewHolder {
            public TextView name;
            public MyProgress playing;
            public ImageView state;
            public CircleImageView user_pic_1;
            public CircleImageView user_pic_2;
            public CircleImageView user_pic_3;
            public CircleImageView user_pic_4;
            public TextView user_1;
            public TextView user_2;
            public TextView user_3;
            public TextView user_4;
            public LinearLayout user_game_list_box_2;
            public LinearLayout user_game_list_box_3;
            public LinearLayout user_game_list_box_4;
            public ImageView btn_del;
            public TextView addtime;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout and clears the fields. The null adapter is what the network
        // callbacks check to ignore late responses.
        setContentView(R.layout.empty_view);
        list_view = null;
        adapter = null;
        jsonObject = null;
        list = null;
        list_view = null;
        city = null;
        adapter = null;
        myHelper = null;
        user_id = null;
        mLoadingView = null;
        sharedPreferences = null;
        gameInfo = null;
        kjh = null;
        params = null;
        gameFun = null;
    }

}
