/*
 * Shows the user's current unfinished golf game as a card, or a banner when there is none, and
 * routes the bottom menu to other tabs or to starting a new game. onCreate and onResume read the
 * logged-in user_id from the "userInfo" preferences and bind the views. onResume then, if a
 * network is available, fetches the game history from the server and stores it through GameFun. It
 * also calls select_golf_game, which reads the newest unfinished game of the last day from the
 * local SQLite database and passes it to show_banner_or_game. The gameInfo field links that
 * display step to the card's click handler, and starting a game seeds a draft in the "gamePlaying"
 * preferences before the field and player screen opens.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.GameDB;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.gamecommon.ImageLoaderUtil;
import com.callevel.golf.gamecommon.MyProgress;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class tabB extends BaseActivity implements OnClickListener {
    /**
     * Set to the current instance in onCreate and cleared in onDestroy only while it still points
     * to this instance, so a newer instance is not wiped by an older one being destroyed.
     */
    public static tabB tabAct;
    public String userInfo;
    LinearLayout user_game_list_box_2;
    LinearLayout user_game_list_box_3;
    LinearLayout user_game_list_box_4;
    TextView user_1;
    TextView user_2;
    TextView user_3;
    TextView user_4;
    TextView name;
    TextView addtime;
    MyProgress playing;
    CircleImageView user_pic_1;
    CircleImageView user_pic_2;
    CircleImageView user_pic_3;
    CircleImageView user_pic_4;
    ImageView state;
    ImageView banner_box;
    LinearLayout game_box;
    private tabB mContext;
    /**
     * Set to false when a history request starts and back to true only in onSuccess, so it stays
     * false after a failed request.
     */
    private boolean ableLoadding = true;
    /**
     * True between onResume and onPause.
     */
    private boolean isRunning = false;
    /**
     * Stays "0" when nobody is logged in or the stored info cannot be parsed; it is the uid bound
     * into the local game query.
     */
    private String user_id = "0";
    GameDB myHelper;
    /**
     * Holds the game shown on the card and is null whenever the banner is shown, which is what the
     * card's click handler checks before opening anything.
     */
    JSONObject gameInfo = null;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_b);
        mContext = this;
        tabAct = this;
        TextView home_name = (TextView) findViewById(R.id.title_v);
        home_name.setText(getString(R.string.app_name));
        RadioButton r1 = (RadioButton) findViewById(R.id.menu_1);
        RadioButton r2 = (RadioButton) findViewById(R.id.menu_2);
        RadioButton r3 = (RadioButton) findViewById(R.id.menu_3);
        RadioButton r4 = (RadioButton) findViewById(R.id.menu_4);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);

        // Local database that select_golf_game reads from and that the GameFun calls in getdata
        // write to.
        myHelper = new GameDB(getApplicationContext(),"new664550744golf.db", null, 1);

        SharedPreferences pref_	= getSharedPreferences("userInfo", MODE_PRIVATE);
        int is_login = pref_.getInt("is_login",0);
        // Without a login the default "0" is kept.
        if( is_login==1 ){
            String userInfo 		= pref_.getString("info", "");
            try {
                JSONObject json = new JSONObject(new String(userInfo));
                user_id = json.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // initViews runs here and again on every onResume, so view references and the card click
        // listener are rebound each time.
        initViews();
    }

    private void open_new_game(){
        Context mContext = getApplicationContext();
        SharedPreferences pref_	= getSharedPreferences("userInfo", MODE_PRIVATE);
        int is_login = pref_.getInt("is_login",0);
        // Not logged in: only the login screen opens and no draft is written.
        if( is_login!=1 ){
            // 尚未登录,需要先登录
            Intent intent = new Intent(mContext, loginActivity.class);
            startActivity(intent);
        }else{
            SharedPreferences pref	= getSharedPreferences("gamePlaying", MODE_PRIVATE);
            int type 		= pref.getInt("type", 0);
            String Data 	= pref.getString("Data", "");
            String pk 		= pref.getString("pk", "");
            String pks 		= pref.getString("pks", "");
            String gameInfo = pref.getString("gameInfo", "{}");

            // A draft is created only when no "Data" is saved yet, so an existing draft is kept
            // and reused by the next screen.
            if(Data.length()<1){
                JSONObject jsonph = new JSONObject();
                JSONObject feildInfo = new JSONObject();
                String userInfo = pref_.getString("info", "");
                try {
                    // Placeholder field with id 0 and one course whose par array holds nine zeros,
                    // to be replaced once a real field is chosen.
                    feildInfo.put("id",0);
                    feildInfo.put("name","选择场地");
                    JSONArray par = new JSONArray(new String("[{\"id\":0,\"name\":\"未知球场\",\"value\":[0,0,0,0,0,0,0,0,0]}]"));
                    feildInfo.put("par",par);
                    feildInfo.put("par1","0");
                    feildInfo.put("par2","0");

                    jsonph.put("golfFeildInfo",feildInfo);

                    // If the stored user info lacks any of alias, user_id, photo or token_id, a
                    // JSONException skips the commit, yet the select screen still opens with no
                    // draft.
                    JSONObject gUserInfo = new JSONObject(new String(userInfo));
                    JSONObject userIn = new JSONObject();
                    userIn.put("alias",gUserInfo.getString("alias"));
                    userIn.put("user_id",gUserInfo.getString("user_id"));
                    userIn.put("photo",gUserInfo.getString("photo"));
                    userIn.put("token_id",gUserInfo.getString("token_id"));
                    // The logged-in user becomes the only player and also the manager, flagged as
                    // the creator.
                    userIn.put("is_creat_man",1);
                    jsonph.put("users",new JSONArray());
                    jsonph.getJSONArray("users").put(userIn);
                    jsonph.put("manager",userIn);
                    jsonph.put("token","");
                    Editor editor = pref.edit();
                    editor.putString("Data",jsonph.toString());
                    // commit writes synchronously, so the draft is on disk before
                    // select_feild_player_Activity starts and reads it.
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(mContext, select_feild_player_Activity.class);
            startActivity(intent);
        }
    }
    /**
     * 开启建立新比赛
     */
    private void openCreatGamePage() {
        // Same draft seeding as open_new_game but without the login check, and the placeholder
        // field gets id -1 instead of 0.
        SharedPreferences pref_	= getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences pref	= getSharedPreferences("gamePlaying", MODE_PRIVATE);
        int type 		= pref.getInt("type", 0);
        String Data 	= pref.getString("Data", "");
        String pk 		= pref.getString("pk", "");
        String pks 		= pref.getString("pks", "");
        String gameInfo = pref.getString("gameInfo", "{}");

        // Existing draft data is kept; only an empty "Data" triggers the placeholder.
        if(Data.length()<1){
            JSONObject jsonph = new JSONObject();
            JSONObject feildInfo = new JSONObject();
            String userInfo = pref_.getString("info", "");
            try {
                feildInfo.put("id",-1);
                feildInfo.put("name","未知场地");
                JSONArray par = new JSONArray(new String("[{\"id\":0,\"name\":\"未知球场\",\"value\":[0,0,0,0,0,0,0,0,0]}]"));
                feildInfo.put("par",par);
                feildInfo.put("par1","0");
                feildInfo.put("par2","0");

                jsonph.put("golfFeildInfo",feildInfo);

                JSONObject gUserInfo = new JSONObject(new String(userInfo));
                JSONObject userIn = new JSONObject();
                userIn.put("alias",gUserInfo.getString("alias"));
                userIn.put("user_id",gUserInfo.getString("user_id"));
                userIn.put("photo",gUserInfo.getString("photo"));
                userIn.put("token_id",gUserInfo.getString("token_id"));
                userIn.put("is_creat_man",1);
                jsonph.put("users",new JSONArray());
                jsonph.getJSONArray("users").put(userIn);
                jsonph.put("manager",userIn);
                jsonph.put("token","");
                Editor editor = pref.edit();
                editor.putString("Data",jsonph.toString());
                // Committed before the activity starts so the next screen finds the draft.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(getApplicationContext(), select_feild_player_Activity.class);
        startActivity(intent);
    }

    /**
     * The user_id is read again here because the login state may have changed while this screen
     * was paused.
     */
    protected void onResume(){
        super.onResume();
        SharedPreferences pref_ = getSharedPreferences("userInfo", MODE_PRIVATE);
        if( pref_.getInt("is_login",0)==1 ){
            try {
                user_id = new JSONObject(pref_.getString("info", "")).getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViews();
        // Without a network only the local database is shown; with one, the card is refreshed
        // again when the request succeeds.
        if (Network.isNetworkAvailable(getApplicationContext())) {
            getdata();
        }
        isRunning=true;
        // Shows whatever is stored locally right away, before any server reply.
        select_golf_game();
    }

    protected void onPause(){
        super.onPause();
        isRunning=false;
    }

    public void initViews() {
        name = (TextView)findViewById(R.id.name);
        addtime = (TextView)findViewById(R.id.addtime);
        playing = (MyProgress)findViewById(R.id.playing);
        user_pic_1 = (CircleImageView)findViewById(R.id.user_pic_1);
        user_pic_2 = (CircleImageView)findViewById(R.id.user_pic_2);
        user_pic_3 = (CircleImageView)findViewById(R.id.user_pic_3);
        user_pic_4 = (CircleImageView)findViewById(R.id.user_pic_4);
        user_1 = (TextView)findViewById(R.id.user_1);
        user_2 = (TextView)findViewById(R.id.user_2);
        user_3 = (TextView)findViewById(R.id.user_3);
        user_4 = (TextView)findViewById(R.id.user_4);
        user_game_list_box_2 = (LinearLayout)findViewById(R.id.user_game_list_box_2);
        user_game_list_box_3 = (LinearLayout)findViewById(R.id.user_game_list_box_3);
        user_game_list_box_4 = (LinearLayout)findViewById(R.id.user_game_list_box_4);

        state = (ImageView)findViewById(R.id.state);
        banner_box = (ImageView)findViewById(R.id.banner_box);
        game_box = (LinearLayout)findViewById(R.id.game_box);
        // Opens the game manager screen when the current user is the game's manager, and the
        // read-only detail screen otherwise.
        game_box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gameInfo!=null){
                    try {
                        // Both ids are compared as integers, so "007" and "7" count as the same
                        // user.
                        if(Integer.parseInt(user_id)==Integer.parseInt(gameInfo.getJSONObject("manager").getString("user_id"))) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), gameManagerActivity.class);
                            intent.putExtra("token", gameInfo.getString("token"));
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(mContext, gameDetailActivity.class);
                            intent.putExtra("id",gameInfo.getString("id"));
                            intent.putExtra("gameInfo",gameInfo.toString());
                            intent.putExtra("from",0);
                            intent.putExtra("name",gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                            intent.putExtra("item_x","0");
                            // The row index passed on is capped at 17: progress 20 gives "17",
                            // progress 5 gives "5".
                            if(gameInfo.getInt("progress")>=17){
                                intent.putExtra("item_y","17");
                            }else{
                                intent.putExtra("item_y",String.valueOf(gameInfo.getInt("progress")));
                            }
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {

        }
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        // Only clears the static reference when it still points to this instance.
        if (tabAct == this) tabAct = null;
        Utils.setLogText(getApplicationContext(), Utils.logStringCache);
        super.onDestroy();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, printing the state and type of each
     * network it checks. It returns false when there is no connectivity service or no network
     * list.
     */
    public boolean isNetworkAvailable(Activity activity){
        Context context =  activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i+"===状态==="+info[i].getState());
                    System.out.println(i+"===类型==="+info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requests only page 1 of the user's game history and merges it into the local database. When
     * that succeeds it rebinds the views and reruns the local query so the card reflects the new
     * rows. If the stored user info cannot be parsed, no request is sent.
     */
    public void getdata(){
        ableLoadding = false;
        SharedPreferences pref	= getSharedPreferences("userInfo", MODE_PRIVATE);
        String userInfo 		= pref.getString("info", "");
        try {
            JSONObject infoJson = new JSONObject(new String(userInfo));
            final String uid = infoJson.getString("user_id");
            KJHttp kjh = new KJHttp();
            HttpParams params = new HttpParams();
            // Only the first page is fetched, so games on later pages are not synced here.
            params.put("page",1);
            params.put("user_id",uid);
            params.put("token_id",infoJson.getString("token_id"));
            kjh.post(getString(R.string.http) + "GolfGame/game_history_list", params, false, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                }
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ableLoadding=true;
                    try {
                        JSONObject user = new JSONObject(new String(t));
                        // Any status other than "1" leaves the local data untouched but still
                        // refreshes the card below.
                        if(user.getString("status").equals("1")){
                            GameFun myGameFun =  new GameFun(getApplicationContext());
                            for(int i =0;i<user.getJSONArray("list").length();i++) {
                                JSONObject e = user.getJSONArray("list").getJSONObject(i);
                                // Each entry's "info" is itself a JSON string and must be parsed
                                // again to read its fields.
                                JSONObject info = new JSONObject(e.getString("info"));
                                // Finished games go into the history store; unfinished ones are
                                // created or updated as active games for this user.
                                if(info.getInt("isEnd")==1) {
                                    myGameFun.insert_history_db(e.getString("id"),e.getString("info"),info.getString("token"),uid,e.getString("time"));
                                }else{
                                    // A missing "lasttime" defaults to 0 for the last creatGame
                                    // argument; the info string passed to creatGame is the
                                    // server's original text, without this added key.
                                    if(!info.has("lasttime")){
                                        info.put("lasttime",0);
                                    }
                                    // A JSONException in any entry ends the loop, so later entries
                                    // in the list are not stored.
                                    myGameFun.creatGame(e.getString("info"),info.getString("token"), uid,info.getJSONObject("manager").getString("user_id"),info.getString("addtime"),info.getInt("progress"),info.getLong("lasttime"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse error, so the card always reflects the current local
                    // database.
                    initViews();
                    select_golf_game();
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 菜单切换
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_1:
                // Tab keys are handled by MainActivity.MainInstance.change_tab.
                MainActivity.MainInstance.change_tab("tab_h");
                break;
            case R.id.menu_2:
                // Goes through the login check before seeding a game draft.
                open_new_game();
                break;
            case R.id.menu_3:
                Intent intent = new Intent(getApplicationContext(), QRcodeActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_4:
                MainActivity.MainInstance.change_tab("tab_g");
                break;
            default:
                break;
        }
    }
    /*
     * 获取今天是否建立了比赛
     */
    public void select_golf_game(){
        // Finds at most one unfinished game of the current user whose addtime is later than the
        // cutoff, newest first, and shows it or the banner. Two tags are possible: type 1 when the
        // row's uid equals its manager_id (the user created it) and type 2 otherwise.
        Date previous_day_date = getPreviousDay();
        // Cutoff in seconds: one day before now, minus 28800 s (8 h). For example, a value of
        // 1,700,000,000,000 ms from getPreviousDay gives 1,700,000,000 − 28,800 = 1,699,971,200. Only
        // games whose addtime is greater than this count.
        long dime = previous_day_date.getTime() / 1000-28800;

        // user_id is passed as a bound argument while the cutoff is a computed long written into
        // the SQL text; limit 0,1 returns only the newest row.
        String sql = "select info,uid,manager_id from golf_game_db  where is_end ='0' and uid =? and addtime > "+dime+"  ORDER BY addtime DESC  limit 0,1  ";
        SQLiteDatabase db = myHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{user_id});
        boolean isHasRow = false;
        Map<String, Object> pkmap =null;
        // If the row's JSON cannot be parsed, pkmap stays a new empty map, which
        // show_banner_or_game treats like no game.
        while (cursor.moveToNext()) {
            try {
                pkmap  = new HashMap<String, Object>();
                JSONObject e = new JSONObject(cursor.getString(0));
                if(!isHasRow) {
                    pkmap.put("id", e.getString("id"));
                    pkmap.put("addtime", e.getString("addtime"));
                    pkmap.put("uid", cursor.getString(1));
                    pkmap.put("gameInfo", cursor.getString(0));

                    // Compares the row's uid column with its manager_id column as strings.
                    if(cursor.getString(1).equals(cursor.getString(2))) {//我是创建人
                        pkmap.put("type", 1);
                    }else{//我是参与人
                        pkmap.put("type", 2);
                    }
                    isHasRow = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cursor and database are closed before the views are updated.
        cursor.close();
        db.close();

        show_banner_or_game(isHasRow,pkmap);

    }

    /**
     * Shows the banner in three cases: no row, an empty map, or a stored game marked isEnd 1.
     * Otherwise it fills the card and keeps the game in gameInfo for the click handler.
     */
    private void show_banner_or_game(boolean isHasRow,Map<String, Object> pkmap){
        // Creates the shared image loader lazily on first use.
        if(App.imgShow == null){
            App.imgShow = ImageLoaderUtil.getInstance(this);
        }
        try{
            if(pkmap==null){
                banner_box.setVisibility(View.VISIBLE);
                game_box.setVisibility(View.GONE);
                gameInfo = null;
                Log.e("show_banner_or_game","null");
            }else if(pkmap.isEmpty()){
                banner_box.setVisibility(View.VISIBLE);
                game_box.setVisibility(View.GONE);
                gameInfo = null;
                Log.e("show_banner_or_game","empty");
            }else{
                gameInfo = new JSONObject((String)pkmap.get("gameInfo"));
                // A row selected as is_end '0' can still carry isEnd 1 inside its JSON, and then
                // the banner wins.
                if(!isHasRow||gameInfo.getInt("isEnd")==1 ){
                    banner_box.setVisibility(View.VISIBLE);
                    game_box.setVisibility(View.GONE);
                    gameInfo = null;
                    Log.e("show_banner_or_game","isend");
                }else{
                    Log.e("show_banner_or_game","ok");
                    name.setText(gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                    playing.setProgress(gameInfo.getInt("progress"));
                    // Type 1 shows the manager badge, type 2 the joined-game badge, and any other
                    // value the ended badge.
                    if((int)pkmap.get("type")==1){
                        state.setImageResource(R.mipmap.golf_is_manger_list);
                    }else if((int)pkmap.get("type")==2){
                        state.setImageResource(R.mipmap.golf_is_now_list);
                    }else{
                        state.setImageResource(R.mipmap.golf_is_end_list);
                    }
                    JSONArray users = gameInfo.getJSONArray("users");
                    // The first player slot is always filled, so an empty users array throws
                    // JSONException and leaves the card partly updated.
                    App.imgShow.displayImage(user_pic_1, users.getJSONObject(0).getString("photo"));
                    user_1.setText(users.getJSONObject(0).getString("alias"));
                    // Slots two to four appear only when that many players exist; for example,
                    // three players show slots one to three and hide slot four. Players beyond the
                    // fourth are not shown.
                    if(users.length()>1){
                        App.imgShow.displayImage(user_pic_2, users.getJSONObject(1).getString("photo"));
                        user_2.setText(users.getJSONObject(1).getString("alias"));
                        user_game_list_box_2.setVisibility(View.VISIBLE);
                    }else {
                        user_game_list_box_2.setVisibility(View.GONE);
                    }
                    if(users.length()>2){
                        App.imgShow.displayImage(user_pic_3, users.getJSONObject(2).getString("photo"));
                        user_3.setText(users.getJSONObject(2).getString("alias"));
                        user_game_list_box_3.setVisibility(View.VISIBLE);
                    }else {
                        user_game_list_box_3.setVisibility(View.GONE);
                    }
                    if(users.length()>3){
                        App.imgShow.displayImage(user_pic_4, users.getJSONObject(3).getString("photo"));
                        user_4.setText(users.getJSONObject(3).getString("alias"));
                        user_game_list_box_4.setVisibility(View.VISIBLE);
                    }else {
                        user_game_list_box_4.setVisibility(View.GONE);
                    }
                    // addtime is formatted through DateUtilsl.stampToDate before display.
                    addtime.setText(DateUtilsl.stampToDate(gameInfo.getString("addtime")));

                    banner_box.setVisibility(View.GONE);
                    game_box.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取前一天
     */
    public Date getPreviousDay() {
        // Returns the current moment minus one calendar day.
        Date dt = new Date();

        Calendar c = Calendar.getInstance();

        c.setTime(dt);
        // Adding -1 to DAY_OF_MONTH rolls over month and year boundaries, so March 1 gives the
        // last day of February.
        c.add(Calendar.DAY_OF_MONTH, -1);

        return c.getTime();
    }
}
