/*
 * Shows the signed-in player's golf record screen: a block of totals and averages and a list of
 * that player's games, all drawn from local storage. onCreate reads the user id from the saved
 * login JSON, builds the list and adapter, and calls getdata, which posts page 1 of the server's
 * game history and writes each returned game into the local database through GameFun.
 * select_golf_game rebuilds the list from the two local tables; onResume, each completed sync and
 * each delete call it. Every row carries a type (1 managed by this user, 2 joined, 3 finished),
 * and that type picks the row's badge, whether it has a delete button and which screen a tap
 * opens.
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
 * Implements the list view's listener so that list_view can report refresh and more gestures to
 * onRefreshOrMore.
 */
public class honorMyActivity extends   BaseActivity implements DynamicListView.DynamicListViewListener {
    private Context mContext;
    private MyAdapter adapter;
    protected DynamicListView list_view;
    /**
     * Rows shown in the list. select_golf_game replaces this object on each call and hands the
     * same object to the adapter, so click and delete positions index the data on screen.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public boolean is_loading=false;
    /**
     * Sent as the page parameter. Only page 1 also saves and redraws the honor statistics.
     */
    protected  int pages=1;
    protected  String city="";
    /**
     * Stays "0" when no one is logged in or the saved login JSON fails to parse. Both local
     * queries in select_golf_game filter by this value.
     */
    private String user_id="0";
    protected   boolean is_remove=false;
    protected CommonLoadingView mLoadingView ;
    /**
     * Opened in onCreate. It must exist before onResume, because select_golf_game reads it there.
     */
    GameDB myHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_my);
        TextView title =(TextView)findViewById(R.id.title_v);
        title.setText("战绩");
        ImageButton back=(ImageButton)findViewById(R.id.top_left_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContext=this;
        // Draws the cached statistics, or the all-zero default, before any network call, so the
        // header is filled at once.
        showHonor();

        getApplicationContext();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        int is_login = settings.getInt("is_login", 0);
        // Only a logged-in session sets user_id. The same preference keys are read again in
        // getdata and in the delete confirmation.
        if(is_login==1){
            String info = settings.getString("info", "");
            try {
                JSONObject json_data = new JSONObject(new String(info));
                user_id = json_data.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The list must be built before the helper and loading view are set up; adapter is needed
        // by select_golf_game, which onResume runs after onCreate returns.
        initpage();
        // Local database holding both golf_game_db and game_history_db, opened at schema version 1
        // with no cursor factory.
        myHelper=new GameDB(mContext, "new664550744golf.db" ,null,1);
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        // select_golf_game later passes true here when the list is empty and calls loadSuccess()
        // without an argument when it has rows.
        mLoadingView.loadSuccess(false);
        // Asynchronous. The local list appears first through onResume and is rebuilt again once
        // the response has been stored.
        getdata();
    }

    protected void initpage() {
        list_view= (DynamicListView) findViewById(R.id.listView);
        list_view.setDoMoreWhenBottom(false);
        list_view.setOnMoreListener(this);
        adapter = new MyAdapter(getApplicationContext(), list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is taken as one past the data index, so position 3 reads
                // list.get(2). The list view's first position has no entry in list.
                Map<String, Object> m = list.get(position-1);
                JSONObject gameInfo = null;
                try {
                    gameInfo = new JSONObject((String) m.get("gameInfo"));
                    // Types 1 and 2 open the game by its token only. History rows pass the stored
                    // game's fields one by one. Any missing key but icon (sent empty) throws, and
                    // then nothing is opened.
                    if((Integer)m.get("type")==1||(Integer)m.get("type")==2 ){
                        Intent intent = new Intent();
                        intent.setClass(mContext, gameManagerActivity.class);
                        intent.putExtra("token",gameInfo.getString("token"));
                        startActivity(intent);
                    }else{
                        // History rows with no progress value show a toast and open nothing.
                        if(!gameInfo.has("progress")){
                            CustomToast.showToast(mContext," 当前球赛还没有成绩！", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, MatchRoomActivity.class);
                        intent.putExtra("id",gameInfo.getString("id"));
                        intent.putExtra("gameInfo",gameInfo.toString());
                        intent.putExtra("token",gameInfo.getString("token"));
                        intent.putExtra("addtime",gameInfo.getString("addtime"));
                        intent.putExtra("users",gameInfo.getJSONArray("users").toString());
                        // A missing icon array is sent as the text "[]", so MatchRoomActivity
                        // still gets a JSON array.
                        intent.putExtra("icon",gameInfo.has("icon") ? gameInfo.getJSONArray("icon").toString() : "[]");
                        intent.putExtra("numberList",gameInfo.getJSONArray("numberList").toString());
                        intent.putExtra("name",gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("pks",gameInfo.getJSONObject("pk").getString("pk"));
                        intent.putExtra("scoreArr", gameInfo.getJSONObject("scoreObj").getJSONArray("score").toString());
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
        // Rebuilds the list on every return to this screen, so games changed in other activities
        // show up without a network call.
        select_golf_game();
    }

    /**
     * Syncs page `pages` of the server history into the local tables, then redraws from them. It
     * does nothing but end the list's pending state and show a login toast when is_login is not 1.
     */
    private  void  getdata(){
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        int is_login = settings.getInt("is_login", 0);
        if(is_login==1){
            String info = settings.getString("info", "");
            try {
                JSONObject json_data = new JSONObject(new String(info));
                final String uid=json_data.getString("user_id");
                KJHttp kjh2 = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("page",pages );
                params.put("user_id",uid);
                params.put("token_id",json_data.getString("token_id"));
                // The base URL comes from the http string resource, with the endpoint path
                // appended.
                kjh2.post(getString(R.string.http)+"GolfGame/game_history_list", params,new HttpCallBack() {
                            @Override public void onPreStart() {
                                super.onPreStart();
                            }
                            @Override public void onSuccess(Map<String, String> headers, byte[] t) {
                                super.onSuccess(headers, t);
                                // onDestroy nulls these two fields. A response that arrives after
                                // the activity is gone returns here before it touches any view.
                                if (list_view == null || adapter == null) {
                                    return;
                                }
                                // Called before parsing, so the list's pending state ends even if
                                // the body below is malformed.
                                list_view.doneMore();
                                try {
                                    JSONObject  json = new JSONObject(new String(t));
                                    if(json.getString("status").equals("1")){
                                        GameFun gameFun=new GameFun(getApplicationContext());
                                        // Each entry holds an "info" string that is itself JSON
                                        // and is parsed a second time. The first entry with a
                                        // missing key stops the loop and skips the honor save, but
                                        // earlier entries stay stored.
                                        for(int j=0;j< json.getJSONArray("list").length();j++){
                                            JSONObject gameInfo = json.getJSONArray("list").getJSONObject(j);
                                            JSONObject gameOneInfo =  new JSONObject(gameInfo.getString("info"));
                                            // Finished games (isEnd 1) go to insert_history_db
                                            // with the entry's own id and time. Other games go to
                                            // creatGame with the manager id, progress and lasttime
                                            // taken from the nested info.
                                            if(gameInfo.getInt("isEnd")==1){
                                                gameFun.insert_history_db(gameInfo.getString("id"), gameInfo.getString("info"),
                                                        gameOneInfo.getString("token"),uid,gameInfo.getString("time"));
                                            }else{
                                                gameFun.creatGame(gameInfo.getString("info"),gameOneInfo.getString("token"),uid,
                                                        gameOneInfo.getJSONObject("manager").getString("user_id"),
                                                        gameOneInfo.getString("addtime"),gameOneInfo.getInt("progress"),
                                                        gameOneInfo.getLong("lasttime") );
                                                Log.e("gameFun.creatGame",""+j);
                                            }
                                        }
                                        // The honor object is read only from page 1. A page 1
                                        // response without "honor" throws here after all games are
                                        // already stored.
                                        if (pages==1){
                                            SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
                                            SharedPreferences.Editor PE = settings.edit();
                                            PE.putString("honor", json.getJSONObject("honor").toString());
                                            PE.commit();
                                            showHonor();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Outside the try, so the list is redrawn from the database even
                                // when status is not "1" or parsing failed partway.
                                select_golf_game();
                            }
                            @Override public void onFailure(int errorNo,  String strMsg) {}
                        });
            } catch (JSONException e) {
                // Reached when the saved login JSON has no user_id or token_id, so no request is
                // sent.
                list_view.doneMore();
                e.printStackTrace();
            }
        }else {
            list_view.doneMore();
            Toast.makeText(getApplicationContext(), "请先登录 ~_~", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills fourteen statistic views from the "honor" JSON saved by getdata.
     */
    private void showHonor() {
        // The zero default is used until a first-page response has been saved.
        String info = getSharedPreferences("userInfo", MODE_PRIVATE).getString("honor", "{\"total\":0,\"average\":0,\"eagle\":0,\"bird\":0,\"par\":0," +
                "\"boji\":0,\"bojis\":0,\"other\":0,\"eagle_average\":0,\"bird_average\":0,\"par_average\":0,\"boji_average\":0,\"bojis_average\":0,\"other_average\":0}");
        JSONObject json = null;
        try {
            // Fields are set in order, so a missing key leaves the views after it unchanged while
            // those before it already show new values.
            json = new JSONObject(info);
            ((TextView) findViewById(R.id.total)).setText(json.getString("total"));
            ((TextView) findViewById(R.id.average)).setText(json.getString("average"));
            ((TextView) findViewById(R.id.eagle)).setText(json.getString("eagle"));
            ((TextView) findViewById(R.id.bird)).setText(json.getString("bird"));
            ((TextView) findViewById(R.id.par)).setText(json.getString("par"));
            ((TextView) findViewById(R.id.boji)).setText(json.getString("boji"));
            ((TextView) findViewById(R.id.bojis)).setText(json.getString("bojis"));
            ((TextView) findViewById(R.id.other)).setText(json.getString("other"));
            ((TextView) findViewById(R.id.eagle_average)).setText(json.getString("eagle_average"));
            ((TextView) findViewById(R.id.bird_average)).setText(json.getString("bird_average"));
            ((TextView) findViewById(R.id.par_average)).setText(json.getString("par_average"));
            ((TextView) findViewById(R.id.boji_average)).setText(json.getString("boji_average"));
            ((TextView) findViewById(R.id.bojis_average)).setText(json.getString("bojis_average"));
            ((TextView) findViewById(R.id.other_average)).setText(json.getString("other_average"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onRefreshOrMore(DynamicListView listView, boolean more) {
        if(!more){
            list_view.doneMore();
            return false;
        }
        return false;
    }


    /**
     * Rebuilds the rows from local storage: live games first, then finished ones, each group
     * newest first by addtime. Each call allocates a new list, so earlier references keep stale
     * data.
     */
    public void select_golf_game(){
        list = new ArrayList<Map<String, Object>>();
        String sql="select info,uid,manager_id from golf_game_db  where  uid =? ORDER BY addtime DESC ";
        SQLiteDatabase sdb = myHelper.getReadableDatabase();
        // Rows are filtered by user_id, which is "0" when no one is logged in.
        Cursor c = sdb.rawQuery(sql, new String[]{user_id});
        while (c.moveToNext()){
            Map<String, Object> m = new HashMap<String, Object>();
            try {
                // A row whose info is not valid JSON, or lacks id or addtime, is skipped rather
                // than aborting the whole rebuild.
                JSONObject gameInfo = new JSONObject(c.getString(0)) ;
                m.put("id",gameInfo.getString("id"));
                m.put("addtime",gameInfo.getString("addtime"));
                m.put("uid",c.getString(1));
                m.put("gameInfo",c.getString(0));
                // Type 1 when this user's uid matches the stored manager_id, type 2 otherwise; the
                // type drives the badge in getView and the branch in the click handler.
                if(c.getString(1).equals(c.getString(2))){
                    m.put("type",1);
                }else {
                    m.put("type",2);
                }
                list.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        // Columns are read by position: 0 is the id, 1 the game info JSON, 3 the uid and 4 a time
        // that timeslashData converts for the addtime key.
        Cursor g = sdb.rawQuery("select * from game_history_db  where uid=? ORDER BY addtime DESC ", new String[]{user_id});
        while (g.moveToNext()){
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("id", g.getString(0));
            m.put("addtime",DateUtilsl.timeslashData( g.getString(4)));
            m.put("uid", g.getString(3));
            m.put("gameInfo", g.getString(1));
            m.put("type",3);
            list.add(m);
        }
        g.close();
        // Both cursors are closed before the database, and the database is closed after every
        // rebuild.
        sdb.close();

        // The empty case passes true, the same flag dele_game_to_sever passes from list.isEmpty().
        if(list.size()>0){
            mLoadingView.loadSuccess();
        }else {
            mLoadingView.loadSuccess(true);
        }
        // The adapter must share the activity's new list, because the click handler reads the
        // activity field and getView reads this one.
        adapter.list=list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each row map to the game_item layout. The row type and the nested gameInfo JSON decide
     * what each row shows.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        /**
         * Rows that close() slides shut when open. Nothing in this class adds to it.
         */
        List<DragView> views = new ArrayList<DragView>();

        /**
         * Keeps the given list object itself. select_golf_game later swaps it through the list
         * field.
         */
        public  MyAdapter(Context context, List<Map<String, Object>> data){
            mInflater=LayoutInflater.from(context);
            this.list = data;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Map<String, Object> m = list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.game_item, null);
                holder.name =(TextView)convertView.findViewById(R.id.name);
                holder.addtime =(TextView)convertView.findViewById(R.id.addtime);
                holder.playing =(MyProgress)convertView.findViewById(R.id.playing);
                holder.user_pic_1=(CircleImageView)convertView.findViewById(R.id.user_pic_1);
                holder.user_pic_2=(CircleImageView)convertView.findViewById(R.id.user_pic_2);
                holder.user_pic_3=(CircleImageView)convertView.findViewById(R.id.user_pic_3);
                holder.user_pic_4=(CircleImageView)convertView.findViewById(R.id.user_pic_4);
                holder.user_1=(TextView)convertView.findViewById(R.id.user_1);
                holder.user_2=(TextView)convertView.findViewById(R.id.user_2);
                holder.user_3=(TextView)convertView.findViewById(R.id.user_3);
                holder.user_4=(TextView)convertView.findViewById(R.id.user_4);
                holder.user_game_list_box_2=(LinearLayout)convertView.findViewById(R.id.user_game_list_box_2);
                holder.user_game_list_box_3=(LinearLayout)convertView.findViewById(R.id.user_game_list_box_3);
                holder.user_game_list_box_4=(LinearLayout)convertView.findViewById(R.id.user_game_list_box_4);
                holder.state=(ImageView)convertView.findViewById(R.id.state);
                holder.btn_del=(ImageView)convertView.findViewById(R.id.btn_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Attached again on every bind, so a recycled view never deletes the row it showed
            // before.
            holder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("您确定要删除吗 ？ ");
                    builder.setTitle("提示");
                    // The positive button only dismisses. Deletion runs from the negative button
                    // below.
                    builder.setPositiveButton("放弃",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
                                    int is_login = settings.getInt("is_login", 0);
                                    if(is_login==1){
                                        String info = settings.getString("info", "");
                                        try {
                                            JSONObject json_data = new JSONObject(new String(info));
                                            // Reads the row at click time from the adapter's
                                            // current list, which select_golf_game may have
                                            // replaced since this view was bound.
                                            Map<String, Object> m = list.get(position);
                                            JSONObject gameInfo = new JSONObject((String) m.get("gameInfo"));
                                            GameFun gameFun=new GameFun( getApplicationContext());
                                            // Local removal happens before the server call, and
                                            // the list is redrawn at once, so the row disappears
                                            // even if the request later fails.
                                            gameFun.delete_to_local(json_data.getString("user_id"),gameInfo.getString("token"));
                                            select_golf_game();
                                            // When this user manages the game, the full game JSON
                                            // is sent to the server. Otherwise an empty gameinfo
                                            // is sent with the same token.
                                            if(json_data.getString("user_id").equals(
                                                    gameInfo.getJSONObject("manager").getString("user_id")
                                            )){
                                                dele_game_to_sever(json_data.getString("user_id"),
                                                        json_data.getString("token_id"),
                                                        gameInfo.getString("token"),(String) m.get("gameInfo"));
                                            }else {
                                                dele_game_to_sever(json_data.getString("user_id"),
                                                        json_data.getString("token_id"),
                                                        gameInfo.getString("token"),"");
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    CustomDialog dialog= builder.create();
                    // Only the dialog's buttons close it; a touch outside is ignored.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
            JSONObject gameInfo = null;
            try {
                gameInfo = new JSONObject((String) m.get("gameInfo"));
                holder.name.setText(gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                // optInt yields 0 when progress is absent, so history rows without a score show an
                // empty bar.
                holder.playing.setProgress(gameInfo.optInt("progress"));
                // Type 1 gets the manager badge and type 2 the in-play badge, both without delete.
                // Finished rows (type 3) hide the badge and show the delete button.
                if((Integer)m.get("type")==1){
                    holder.state.setImageResource(R.mipmap.golf_is_manger_list);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.btn_del.setVisibility(View.GONE);
                }else  if((Integer)m.get("type")==2){
                    holder.state.setImageResource(R.mipmap.golf_is_now_list);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.btn_del.setVisibility(View.GONE);
                }else {
                    holder.state.setVisibility(View.GONE);
                    holder.btn_del.setVisibility(View.VISIBLE);
                }
                // The first player is read with no length check, so an empty users array throws
                // here and leaves the remaining fields as they were.
                JSONArray users=gameInfo.getJSONArray("users");
                App.imgShow.displayImage(holder.user_pic_1,users.getJSONObject(0).getString("photo"));
                holder.user_1.setText(users.getJSONObject(0).getString("alias"));
                // Player boxes 2 to 4 show only when that many players exist. With two players,
                // boxes 3 and 4 are hidden, and a fifth player is never shown.
                if(users.length()>1){
                    App.imgShow.displayImage(holder.user_pic_2,users.getJSONObject(1).getString("photo"));
                    holder.user_2.setText(users.getJSONObject(1).getString("alias"));
                    holder.user_game_list_box_2.setVisibility(View.VISIBLE);
                }else {
                    holder.user_game_list_box_2.setVisibility(View.GONE);
                }
                if(users.length()>2){
                    App.imgShow.displayImage(holder.user_pic_3,users.getJSONObject(2).getString("photo"));
                    holder.user_3.setText(users.getJSONObject(2).getString("alias"));
                    holder.user_game_list_box_3.setVisibility(View.VISIBLE);
                }else {
                    holder.user_game_list_box_3.setVisibility(View.GONE);
                }
                if(users.length()>3){
                    App.imgShow.displayImage(holder.user_pic_4,users.getJSONObject(3).getString("photo"));
                    holder.user_4.setText(users.getJSONObject(3).getString("alias"));
                    holder.user_game_list_box_4.setVisibility(View.VISIBLE);
                }else {
                    holder.user_game_list_box_4.setVisibility(View.GONE);
                }
                // The date comes from addtime inside the game JSON, not from the row's addtime key
                // that select_golf_game fills.
                holder.addtime.setText( DateUtilsl.stampToDate(gameInfo.getString("addtime")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * Holds the row's views so a recycled row is filled without looking them up again.
         */
        class ViewHolder{
            public CircleImageView user_pic_4;
            public CircleImageView user_pic_3;
            public CircleImageView user_pic_2;
            public CircleImageView user_pic_1;
            public ImageView btn_del;
            public MyProgress  playing;
            public TextView addtime;
            public TextView name;
            public TextView user_1;
            public TextView user_2;
            public TextView user_3;
            public TextView user_4;
            public ImageView state;
            public LinearLayout user_game_list_box_2;
            public LinearLayout user_game_list_box_3;
            public LinearLayout user_game_list_box_4;
        }

        /**
         * Runs closeAnim on each open DragView in views and leaves closed ones alone.
         */
        public void close() {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).isOpen()) {
                    views.get(i).closeAnim();
                }
            }
        }
    }


    /**
     * Sends a delete request for the game token. gameInfo is the full JSON when the caller is the
     * manager and empty otherwise. The local copy is already gone by the time this runs.
     */
    public void dele_game_to_sever(final  String uid, String token_id, String token, String gameInfo) {
        KJHttp kjh2 = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("gameinfo",gameInfo);
        params.put("user_id",uid);
        params.put("token_id",token_id);
        params.put("token",token);
        kjh2.post(mContext.getString(R.string.http)+"Update/deleGameToSever", params,false, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                // The list was already rebuilt after the local delete, so the loading view just
                // reflects whether any rows remain.
                super.onSuccess(headers, t); mLoadingView.loadSuccess(list.isEmpty());
                Log.e("dele_game_to_sever", new String(t));
                JSONObject json = null;
                try {
                    json = new JSONObject(new String(t));
                    // Any code other than 1 shows the server's msg text. A body that is not JSON
                    // is only logged.
                    if(json.getInt("code")!=1){
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.empty_view);
        list_view=null;
        adapter=null;
    }
}
