/*
 * Shows the signed-in user's golf scorecards as a swipeable list built from a local SQLite
 * database, with unfinished games from golf_game_db followed by finished ones from
 * game_history_db. On creation it reads the user id from the "userInfo" preferences. If the
 * network is up, it posts a page request to the server's GolfGame/game_history_list endpoint,
 * stores each returned game through GameFun, and then rebuilds the list with select_golf_game;
 * offline, it reads only the local tables. select_golf_game also runs on every resume and after a
 * local delete, replacing the row list and handing it to MyAdapter. Tapping a row's foreground
 * opens a manager or detail screen, and tapping its revealed background asks to delete the game
 * locally and on the server.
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
import com.callevel.golf.view.CustomDialog;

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
 * Implements DynamicListViewListener so the list view can call back into onRefreshOrMore when it
 * wants more rows.
 */
public class gameHistoryActivity extends BaseActivity implements DynamicListView.DynamicListViewListener {
    /**
     * Same object as this; kept so anonymous listeners and the inner adapter can pass the activity
     * as a Context.
     */
    private gameHistoryActivity mContext;
    protected DynamicListView list_view;
    protected CommonLoadingView mLoadingView;
    /**
     * Row maps with keys id, addtime, uid, gameInfo (the raw game JSON string) and type: 1 for an
     * unfinished game whose manager_id equals the row's uid, 2 for another unfinished game, 3 for
     * a finished history entry. select_golf_game swaps in a new list and assigns it to
     * adapter.list as well.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public boolean is_loading = false;
    /**
     * Sent as the page parameter of the history request in getdata.
     */
    protected int pages = 1;
    protected String city = "";
    /**
     * Stays "0" unless a logged-in user's id is parsed in onCreate; select_golf_game filters both
     * local tables by this value.
     */
    private String user_id = "0";
    /**
     * getView reads this flag to open or close each row's drag layout before binding it.
     */
    protected boolean is_remove = false;
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static gameHistoryActivity HistoryActivity;

    /**
     * Created in onCreate before any call to select_golf_game, which opens and closes a readable
     * database from it on every reload.
     */
    GameDB myHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);

        ((TextView)findViewById(R.id.title_v)).setText("记分卡");
        mContext = this;
        HistoryActivity = this;
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageButton) findViewById(R.id.top_right_btn)).setImageResource(R.mipmap.remove_game);
        ((ImageButton) findViewById(R.id.top_right_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // views holds one DragView per inflated row view, so this opens every row built so
                // far and exposes each delete background at once.
                int size = adapter.views.size();
                for (int i = 0; i < size; i++) {
                    if (!adapter.views.get(i).isOpen()) {
                        adapter.views.get(i).open();
                    }
                }
            }
        });

        // The "info" preference holds a JSON string with user_id and token_id. If it is missing or
        // malformed, the JSONException is only printed and user_id keeps its "0" default.
        SharedPreferences userInfo = getSharedPreferences("userInfo",mContext.MODE_PRIVATE);
        int is_login = userInfo.getInt("is_login",0);

        if(is_login == 1){
            String info = userInfo.getString("info","");
            try {
                JSONObject jsons = new JSONObject(new String(info));
                user_id = jsons.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Must run before select_golf_game, which dereferences adapter to hand over the new list.
        initpage();
        myHelper = new GameDB(mContext,"new664550744golf.db",null,1);
        mLoadingView = (CommonLoadingView)findViewById(R.id.loadingView);
        // Puts the loading view into its loading state and then straight into a result state.
        // select_golf_game later passes true only when no rows were found.
        mLoadingView.load();
        mLoadingView.loadSuccess(false);
        if(Network.isNetworkAvailable(mContext)){
            // The retry handler is only registered when the network is available; it re-runs the
            // same server fetch.
            mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
                @Override
                public void doRequestData() {
                    getdata();
                }
            });
            getdata();
        }else{
            // Offline, the list comes only from the local tables.
            select_golf_game();
        }
    }



    /**
     * Binds the list view to an adapter that shares the list field. Automatic load-more at the
     * bottom is turned off, so paging only happens through onRefreshOrMore.
     */
    protected void initpage() {
        list_view = (DynamicListView) findViewById(R.id.listView);
        list_view.setDoMoreWhenBottom(false);
        list_view.setOnMoreListener(this);
        adapter = new MyAdapter(mContext, list);
        list_view.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up games created, changed or deleted while another screen was on
        // top. On a fresh start this runs after onCreate, so the local list shows before the
        // network reply arrives.
        select_golf_game();
    }

    /**
     * Reads the login data from preferences again rather than using the user_id field, because
     * token_id is needed as well. Nothing is sent when the user is not logged in.
     */
    private void getdata(){

        SharedPreferences userInfo = getSharedPreferences("userInfo",mContext.MODE_PRIVATE);
        int is_login = userInfo.getInt("is_login",0);

        if(is_login == 1){

            String info = userInfo.getString("info", "");
            try {
                JSONObject jsons = new JSONObject(new String(info));
                final String user_id = jsons.getString("user_id");

                KJHttp http = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("page",pages);
                params.put("user_id",user_id);
                params.put("token_id",jsons.getString("token_id"));
                http.post(getString(R.string.http)+"GolfGame/game_history_list", params, new HttpCallBack() {

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        // Ends any pending load-more indicator before the reply is parsed.
                        list_view.doneMore();

                        try {
                            JSONObject jsonObject = new JSONObject(new String(t));
                            // Only a status of "1" causes entries to be stored; any other status
                            // falls through to a plain local reload.
                            if(jsonObject.getString("status").equals("1")){
                                GameFun gameFun = new GameFun(mContext);

                                for (int i = 0; i < jsonObject.getJSONArray("list").length(); i++) {
                                    JSONObject json = jsonObject.getJSONArray("list").getJSONObject(i);
                                    JSONObject info = new JSONObject(json.getString("info"));
                                    // Finished games (isEnd 1) go into history with the server id,
                                    // the info string, its token, the user id and the server time.
                                    // Any other value creates a live game using the manager's
                                    // user_id, addtime, progress and lasttime taken from the
                                    // embedded info JSON.
                                    if (json.getInt("isEnd") == 1) {
                                        gameFun.insert_history_db(json.getString("id"), json.getString("info"), info.getString("token"), user_id, json.getString("time"));
                                    } else {

                                        gameFun.creatGame(json.getString("info"), info.getString("token"), user_id, info.getJSONObject("manager").getString("user_id"), info.getString("addtime"), info.getInt("progress"), info.getLong("lasttime"));
                                        Log.e("gameFun.creatGame", "" + i);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse error, so the screen always reflects whatever
                        // reached the database.
                        select_golf_game();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });
            } catch (JSONException e) {
                // Stored login info could not be parsed, so no request was sent; only the list's
                // loading state is ended.
                list_view.doneMore();
                e.printStackTrace();
            }
        }else{
            // Not logged in: the list's loading state is ended and a toast asks the user to sign
            // in.
            list_view.doneMore();
            Toast.makeText(getApplicationContext(),"请先登录 ~_~",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onRefreshOrMore(DynamicListView listView, boolean isRefresh) {
        if (!isRefresh) {
            list_view.doneMore();
        }
        return false;
    }

    private MyAdapter adapter;

    /**
     * Binds row maps to game_history_item views. views collects the DragView of every inflated row
     * so the top-right button and close() can reach them all.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        List<DragView> views = new ArrayList<>();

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


        /**
         * Caches the row's child views so recycled rows skip repeated findViewById lookups.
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
            public DragView drag_view;
            public LinearLayout user_game_list_box_2;
            public LinearLayout user_game_list_box_3;
            public LinearLayout user_game_list_box_4;
            DragView dv;
            public ImageView state;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //存放控件
            final ViewHolder vh ;
            // Taken from the adapter's own list field, which select_golf_game replaces on each
            // reload.
            final Map<String, Object> json = list.get(position);


            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                vh = new ViewHolder();
                //根据自定义的Item布局加载布局 (game_item's row inside a DragView; game_item itself has
                // none, so the other lists' taps reach their ListView)
                convertView = mInflater.inflate(R.layout.game_history_item, null);
                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.addtime = (TextView) convertView.findViewById(R.id.addtime);
                vh.playing = (MyProgress) convertView.findViewById(R.id.playing);
                vh.user_pic_1 = (CircleImageView) convertView.findViewById(R.id.user_pic_1);
                vh.user_pic_2 = (CircleImageView) convertView.findViewById(R.id.user_pic_2);
                vh.user_pic_3 = (CircleImageView) convertView.findViewById(R.id.user_pic_3);
                vh.user_pic_4 = (CircleImageView) convertView.findViewById(R.id.user_pic_4);
                vh.user_1 = (TextView) convertView.findViewById(R.id.user_1);
                vh.user_2 = (TextView) convertView.findViewById(R.id.user_2);
                vh.user_3 = (TextView) convertView.findViewById(R.id.user_3);
                vh.user_4 = (TextView) convertView.findViewById(R.id.user_4);
                vh.user_game_list_box_2 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_2);
                vh.user_game_list_box_3 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_3);
                vh.user_game_list_box_4 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_4);


                vh.state = (ImageView) convertView.findViewById(R.id.state);


                // Drag layout
                convertView.setTag(vh);
                // A view is added only when it is first inflated, not when it is recycled, so
                // views grows with the number of row views created rather than with the number of
                // positions.
                DragView dv = (DragView) convertView.findViewById(R.id.drag_view);
                views.add(dv);
                // The listener is attached once per inflated view. It therefore reads the row
                // position from the DragView's tag, which is reset on every bind, instead of
                // closing over position. A recycled view then acts on the game it currently shows.
                dv.setOnDragStateListener(new DragView.DragStateListener() {
                    @Override
                    public void onForegroundViewClick(DragView dragView, View foregroundView) {

                        int pos = (int) dragView.getTag();

                        // Looks up list at click time, so it sees the latest list assigned by
                        // select_golf_game.
                        Map<String, Object> json = list.get(pos);

                        try {
                            JSONObject obj = new JSONObject((String) json.get("gameInfo"));

                            // Types 1 and 2 are unfinished games and open the manager screen by
                            // game token. Type 3 history rows open the detail screen with the full
                            // game JSON.
                            if((int) json.get("type") == 1 || (int) json.get("type") == 2 ){
                              //管理
                                Intent i = new Intent();
                                i.setClass(mContext, gameManagerActivity.class);
                                i.putExtra("token", obj.getString("token"));
                                startActivity(i);
                            }else{
                              //开始详情
                                Intent i = new Intent();
                                i.setClass(mContext, gameDetailActivity.class);
                                i.putExtra("id", "0");
                                i.putExtra("gameInfo", (String) json.get("gameInfo"));
                                i.putExtra("from",0);
                                i.putExtra("name",obj.getJSONObject("golfFeildInfo").getString("name"));
                                i.putExtra("item_x","0");
                                // The hole index passed on is capped at 17. For example, progress
                                // 20 sends "17" and progress 5 sends "5".
                                if(obj.getInt("progress") >= 17){
                                    i.putExtra("item_y", "17");
                                }else{
                                    i.putExtra("item_y", String.valueOf(obj.getInt("progress")));
                                }
                                startActivity(i);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onBackgroundViewClick(DragView dragView, View backgroundView) {




                        // Captured when the background is tapped, so the confirm handler deletes
                        // the row that was tapped even if the view is later recycled.
                        final int pos = (int) dragView.getTag();

                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage("您确定要删除吗 ？ ");
                        builder.setTitle("提示");
                        // The positive button only dismisses the dialog; the deletion is wired to
                        // the negative button below.
                        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Deletion requires a logged-in user; otherwise confirming
                                        // just closes the dialog.
                                        SharedPreferences userInfo = getSharedPreferences("userInfo",mContext.MODE_PRIVATE);
                                        int is_login = userInfo.getInt("is_login",0);

                                        if(is_login == 1){
                                            String info = userInfo.getString("info","");

                                            try {
                                                JSONObject msg = new JSONObject(new String(info));

                                                // The row is read before select_golf_game replaces
                                                // the list, so pos still points into the data that
                                                // was displayed.
                                                Map<String, Object> json = list.get(pos);
                                                JSONObject gameInfo = new JSONObject((String) json.get("gameInfo"));
                                                GameFun gameFun = new GameFun(mContext);
                                                // The game is removed locally and the list reloaded
                                                // before the server is told. The row therefore
                                                // disappears at once, whatever the server later
                                                // answers.
                                                gameFun.delete_to_local(msg.getString("user_id"), gameInfo.getString("token"));


                                                select_golf_game();

                                                // The current user is the manager: the full game
                                                // JSON is sent. Any other player sends an empty
                                                // gameinfo with the same token.
                                                if (msg.getString("user_id").equals(gameInfo.getJSONObject("manager").getString("user_id"))) {
                                                    dele_game_to_sever(msg.getString("user_id"), msg.getString("token_id"), gameInfo.getString("token"), gameInfo.toString());
                                                }else{
                                                    dele_game_to_sever(msg.getString("user_id"), msg.getString("token_id"),gameInfo.getString("token"),"");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }


                                    }
                                });

                        CustomDialog alert = builder.create();
                        // Only the two buttons can close the dialog; a tap outside it does
                        // nothing.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();


                    }

                    @Override
                    public void onOpened(DragView dragView) {

                    }

                    @Override
                    public void onClosed(DragView dragView) {

                    }
                });

            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            // Opens or closes the drag layout on every bind, because recycled views keep the open
            // state of the row they showed before.
            if (is_remove) {
                DragView drag_view = (DragView) convertView.findViewById(R.id.drag_view);
                drag_view.open();

            } else {
                DragView drag_view = (DragView) convertView.findViewById(R.id.drag_view);
                drag_view.close();
            }


            //赋值
            try {
                // If any lookup below throws, the exception is only printed. The remaining widgets
                // keep whatever the recycled view last showed.
                JSONObject obj = new JSONObject((String) json.get("gameInfo"));

                vh.name.setText(obj.getJSONObject("golfFeildInfo").getString("name"));


                // optInt yields 0 when progress is missing, so the bar shows an empty game instead
                // of failing the bind.
                vh.playing.setProgress(obj.optInt("progress"));

                // The badge follows the row type: manager of an unfinished game, player in an
                // unfinished game, or finished.
                if ((int) json.get("type") == 1) {
                    vh.state.setImageResource(R.mipmap.golf_is_manger_list);
                } else if ((int) json.get("type") == 2) {
                    vh.state.setImageResource(R.mipmap.golf_is_now_list);
                } else {
                    vh.state.setImageResource(R.mipmap.golf_is_end_list);
                }

                // The first player is read unconditionally, so an empty users array throws and
                // skips the rest of the bind. Players two to four fill their boxes only when
                // present. For example, three users show boxes 2 and 3 and hide box 4.
                JSONArray array = obj.getJSONArray("users");
                App.imgShow.displayImage(vh.user_pic_1, array.getJSONObject(0).getString("photo"));
                vh.user_1.setText(array.getJSONObject(0).getString("alias"));

                if(array.length() > 1){
                    App.imgShow.displayImage(vh.user_pic_2, array.getJSONObject(1).getString("photo"));
                    vh.user_2.setText(array.getJSONObject(1).getString("alias"));
                    vh.user_game_list_box_2.setVisibility(View.VISIBLE);
                }else{
                    vh.user_game_list_box_2.setVisibility(View.GONE);
                }

                if(array.length() > 2){
                    App.imgShow.displayImage(vh.user_pic_3, array.getJSONObject(2).getString("photo"));
                    vh.user_3.setText(array.getJSONObject(2).getString("alias"));
                    vh.user_game_list_box_3.setVisibility(View.VISIBLE);
                }else{
                    vh.user_game_list_box_3.setVisibility(View.GONE);
                }

                if(array.length() > 3){
                    App.imgShow.displayImage(vh.user_pic_4, array.getJSONObject(3).getString("photo"));
                    vh.user_4.setText(array.getJSONObject(3).getString("alias"));
                    vh.user_game_list_box_4.setVisibility(View.VISIBLE);
                }else{
                    vh.user_game_list_box_4.setVisibility(View.GONE);
                }

                // The displayed time comes from addtime inside the game JSON, formatted by
                // DateUtilsl.stampToDate, not from the row map's addtime.
                vh.addtime.setText(DateUtilsl.stampToDate(obj.getString("addtime")));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            vh.dv = (DragView) convertView.findViewById(R.id.drag_view);
            // This tag is what both drag listeners read to find their row in list.
            vh.dv.setTag(position);
            vh.dv.close();

            return convertView;
        }

        /**
         * Animates shut every tracked row that is currently open; rows already closed are left
         * alone.
         */
        public void close() {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).isOpen()) {
                    views.get(i).closeAnim();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not keep pointing at a destroyed activity.
        HistoryActivity = null;
    }

    /**
     * Rebuilds the whole row list on each call rather than appending. Unfinished games come first,
     * newest addtime first, followed by history entries, also newest first. Finished games
     * therefore always appear below unfinished ones.
     */
    public void select_golf_game(){
        list = new ArrayList<Map<String, Object>>();
        String sql = "select info,uid,manager_id from golf_game_db  where  uid = ? ORDER BY addtime DESC ";
        SQLiteDatabase db = myHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,new String[]{user_id});
        while(cursor.moveToNext()){
            Map<String,Object> map =new HashMap<String, Object>();
            JSONObject info = null;
            try {
                // The info column holds the game JSON. A row whose JSON fails to parse or lacks id
                // or addtime throws before list.add and is skipped.
                info = new JSONObject(cursor.getString(0));
                map.put("id",info.getString("id"));
                map.put("addtime", info.getString("addtime"));
                map.put("uid", cursor.getString(1));
                map.put("gameInfo", cursor.getString(0));
                // A row is type 1 when its uid matches its manager_id, which marks the current
                // user as manager; otherwise it is type 2.
                if(cursor.getString(1).equals(cursor.getString(2))){
                    map.put("type",1);
                }else{
                    map.put("type",2);
                }

                list.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        // Columns are read by position: 0 as id, 1 as gameInfo, 3 as uid and 4 as the time,
        // formatted by DateUtilsl.timeslashData.
        Cursor cursor_1 = db.rawQuery("select * from game_history_db  where uid = ? ORDER BY addtime DESC ",new String[]{user_id});
        while(cursor_1.moveToNext()){
            Map<String,Object> map =new HashMap<String, Object>();
            map.put("id", cursor_1.getString(0));
            map.put("addtime", DateUtilsl.timeslashData(cursor_1.getString(4)));
            map.put("uid", cursor_1.getString(3));
            map.put("gameInfo", cursor_1.getString(1));
            map.put("type",3);
            list.add(map);
        }
        cursor_1.close();
        // The database is opened and closed within each call, so nothing stays open between
        // reloads.
        db.close();

        // The flag passed to loadSuccess is true only when both tables returned no rows for this
        // user.
        if(list.size() > 0 ){
            mLoadingView.loadSuccess();
        }else{
            mLoadingView.loadSuccess(true);
        }

        // The adapter gets the same new list object as the activity field, so both see the rows
        // the next getView and click handlers use.
        adapter.list = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts gameinfo, user_id, token_id and token to the Update/deleGameToSever endpoint. gameinfo
     * is the full game JSON when the caller is the manager and an empty string otherwise.
     */
    public void dele_game_to_sever(final String user_id,final String token_id,final String token,final String gameinfo){

        KJHttp http = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("gameinfo",gameinfo);
        params.put("user_id",user_id);
        params.put("token_id",token_id);
        params.put("token",token);

        http.post(mContext.getString(R.string.http)+"Update/deleGameToSever", params, false, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();

            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // Puts the loading view back into the result state matching the current list once
                // the server answers.
                mLoadingView.loadSuccess(list.isEmpty());

                Log.e("dele_game_to_sever",new String(t));

                try {

                    JSONObject jsonObject = new JSONObject(new String(t));
                    // This endpoint reports success as code 1. Any other code shows the server's
                    // msg text as a short toast, and the local deletion stays in place.
                    if(jsonObject.getInt("code") != 1){
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
