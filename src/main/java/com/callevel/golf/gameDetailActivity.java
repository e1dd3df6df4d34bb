/*
 * Shows one golf game's scorecard for up to four players, built from the gameInfo JSON passed in
 * the launching intent and refreshed from the server, from a pull to refresh or from a JavaScript
 * bridge. initGameInfo fixes the played-hole list and the selected row. initListView then turns
 * gameInfo into two 23-row tables and a per-player detail list, and MyAdapter draws whichever
 * table currIndex selects. The header values come from gameCountScore through setKick and
 * initSelectCore, and each update path replaces gameInfo before running these steps again in that
 * order. Bottom buttons open the match room, the media upload flow, testSetPkActivity and the
 * share sheet.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callevel.golf.custom.camera.CameraActivity;
import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.Encryption;
import com.callevel.golf.gamecommon.ImageLoaderUtil;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomToast;
import com.callevel.golf.view.listViewUI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Keeps the whole screen's state in fields that the builders, both adapters and the network
 * callbacks read and overwrite. gameInfo is the single source; listViewJson, listViewJsonScore and
 * listViewDetailJson are derived from it and must be rebuilt with initListView whenever gameInfo
 * is replaced. Clicks on the header, the tabs and the bottom buttons arrive through onClick, and
 * long presses on the four running totals arrive through onLongClick.
 */
public class gameDetailActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener {
    /**
     * The same object as this, assigned in onCreate; inner listeners, dialogs and every
     * gameCountScore built here use it as the Context.
     */
    public gameDetailActivity mContext;
    /**
     * The whole game as JSON. The keys read in this class are users, par (18 entries with par,
     * name and num), scoreObj.score (one 18-string array per player, blank for an unplayed hole),
     * numberList, order, pks, icon, isEnd, lasttime, progress, token and id. It is replaced by
     * onCreate, updateGameUi and the JavaScript bridge, and set to null in onDestroy.
     */
    public JSONObject gameInfo = new JSONObject();
    protected CommonLoadingView mLoadingView;
    public ListView listView;
    /**
     * Rows of the first tab: 23 JSON objects whose type picks the layout in MyAdapter (1 header, 0
     * hole, 2 total) and whose core holds one value per player.
     */
    public JSONArray listViewJson;
    /**
     * Rows of listView_detail: one type 4 header per player followed by that player's
     * ScoreTotalItems rows, filled by setGameInfoDetail.
     */
    public JSONArray listViewDetailJson;
    /**
     * Rows of the second tab, also 23 long. The header is at 0, hole indexes 0 to 8 are at
     * positions 1 to 9, the front total is at 10 and a header at 11, hole indexes 9 to 17 are at
     * 12 to 20, the back total is at 21 and the grand total at 22.
     */
    public JSONArray listViewJsonScore;

    public ListView listView_detail;
    private listAdapter listView_detail_Adapter;

    private MyAdapter adapter;
    /**
     * Hole index (0 to 17) of the row treated as current. initGameInfo sets it to the last
     * numberList entry, and showRowInfo and the refresh paths change it.
     */
    public int select_row = 0;
    /**
     * List position to scroll to. initListView copies select_row into it, and the code that
     * scrolls subtracts 2 when it is above 2, so hole index 8 scrolls to position 6.
     */
    private int listViewSelection = 0;//ListView的滚动位置
    private ACache mCache;
    /**
     * One array per player of comma-separated icon codes, taken from gameInfo.icon. It is empty
     * when the game has none, and then getView works the icons out from pks and order instead.
     */
    private JSONArray iconArr;

    private long oldClickTime = 0l;
    /**
     * Client and URL of the last getGameInfo request, kept so onDestroy can cancel that request.
     * Its success callback reaches this screen through the static gameDetail, which onDestroy also
     * clears.
     */
    private KJHttp kjh;
    private String url;

    //    获取用户信息
    private SharedPreferences sharedPreferences;
    private JSONObject jsonObject;
    private ActionSheetDialog actionSheetDialog;

    private AlertDialog alertDialog3;
    private ListView lv;

    /**
     * Static handle on the live instance, set in onCreate and cleared in onDestroy; getGameInfo's
     * success callback calls updateGameUi through it.
     */
    public static gameDetailActivity gameDetail;
    /**
     * True when the logged-in user's id matches one of gameInfo.users, set in intPageView. It
     * gates the per-player header values in initSelectCore, the detail list in setGameInfoDetail
     * and both long-press detail screens.
     */
    public boolean isPlayUser=false;

    /**
     * 0 shows listViewJson and 1 shows listViewJsonScore. MyAdapter reads it on every getView
     * call, and tabUi builds a new adapter after it changes.
     */
    private int currIndex = 0;//当前tab位置
    /**
     * Player column and hole index of the last shown cell. initShowCore and showUserInfo store
     * their arguments crosswise, so item_x receives the player and item_y the hole.
     */
    public int item_x ;
    public int item_y ;
    /**
     * Highest hole index counted as played; when a game has no stored icons, getView draws the
     * computed icons only on rows up to progress + 1.
     */
    public int progress ;
    private SwipeRefreshLayout swipeRefreshLayout;
    public TextView tick1,tick2,tick3,tick4;

    /**
     * destroyWebView acts only while this is not null.
     */
    private WebView sokectGameWebView;
    /**
     * Requires the extras name, id, item_x (a decimal string) and gameInfo; a missing bundle or
     * item_x throws before anything is shown. Order matters. initGameInfo must run before
     * initListView so that numberList and select_row exist. initListView ends in
     * setGameInfoDetail, which rewrites progress, so progress is set back to select_row
     * afterwards.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_game_detail);
        if (App.imgShow == null) {
            App.imgShow = ImageLoaderUtil.getInstance(this);
        }
        mCache = ACache.get(this);
        sharedPreferences = getApplicationContext().getSharedPreferences(
                "userInfo",
                Context.MODE_PRIVATE
        );
        // Only a saved login (is_login 1) fills my_uid, user_pic, user_name and token_id.
        // Otherwise my_uid stays 0 and token_id null, and the player check and the uploads later
        // read those values.
        int is_login=sharedPreferences.getInt("is_login", 0);
        if(is_login==1){
            String info_str=sharedPreferences.getString("info", "");
            try {
                jsonObject=new JSONObject(new String(info_str));
                my_uid = jsonObject.getInt("user_id") ;
                user_pic=jsonObject.getString("photo");
                user_name=jsonObject.getString("alias");
                token_id=jsonObject.getString("token_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Bundle localBundle = getIntent().getExtras();
        initTextView();
        // Published before any request is made, so getGameInfo's callback can reach this instance.
        this.gameDetail = this;
        String name = localBundle.getString("name");
        // page_id keys the room's message cache and is compared with the id passed to
        // updateGameUi, so a refresh result for another game is ignored.
        this.page_id = localBundle.getString("id");
        this.item_x = Integer.parseInt(localBundle.getString("item_x"));
        ((TextView)findViewById(R.id.title_v)).setText(name);
        listView = ((ListView) findViewById(R.id.listView));
        // Detail list under the table; an adapter is set on it only for players of the game.
        listView_detail = ((ListView) findViewById(R.id.listView_detail));
        ((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tab_1)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tab_2)).setOnClickListener(this);
        ((TextView)findViewById(R.id.bottom_button_1)).setOnClickListener(this);
        ((TextView)findViewById(R.id.bottom_button_2)).setOnClickListener(this);
        ((TextView)findViewById(R.id.bottom_button_3)).setOnClickListener(this);
        ((TextView)findViewById(R.id.bottom_button_4)).setOnClickListener(this);
        ((TextView)findViewById(R.id.total_score_1)).setOnLongClickListener(this);
        ((TextView)findViewById(R.id.total_score_2)).setOnLongClickListener(this);
        ((TextView)findViewById(R.id.total_score_3)).setOnLongClickListener(this);
        ((TextView)findViewById(R.id.total_score_4)).setOnLongClickListener(this);
        this.mContext = this;
        try {
            // A missing key that the builders read with get* throws JSONException here. That skips
            // the rest of the block, including the adapter and the header values, and leaves the
            // list empty.
            this.gameInfo = new JSONObject(localBundle.getString("gameInfo"));
            initGameInfo();
            intPageView();
            initListView();//初始化数据
            // setGameInfoDetail, run at the end of initListView, set progress to gameInfo.progress
            // - 1; this line puts it back to the selected row before initShowCore reads it.
            progress = select_row;
            mLoadingView = (CommonLoadingView)findViewById(R.id.loadingView);
            mLoadingView.load();
            mLoadingView.loadSuccess();
            // The table adapter is attached 100 ms later through the loading view's post queue, so
            // the list stays empty until then. The scroll uses listViewSelection as initListView
            // left it, moved two rows up when it is above 2.
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter = new MyAdapter(getApplicationContext());
                    listView.setAdapter(adapter);
                    if(listViewSelection>2){
                        listViewSelection=listViewSelection-2;
                    }
                    listView.setSelection(listViewSelection);
                    mLoadingView.loadSuccess(false);
                }
            }, 100L);
            // Shows the header values for the selected hole and for the player given by the item_x
            // extra; the header stays unchanged when that player has no score on the hole.
            initShowCore(this.progress, this.item_x);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        // wxApi is created and registered once per screen; wechatShare sends its requests through
        // it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        // Looked up after the gameInfo block, so the field is set even when that block throws;
        // onResume and getGameInfo's callbacks both use it.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // A pull only starts a request while isEnd is 0. onResume turns the layout off for any
        // other value, and getGameInfo's callbacks stop the spinner when the request ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                try {
                    if(gameInfo.getInt("isEnd") == 0) {
                        getGameInfo(gameInfo.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Derives the played-hole list and the current row. Without numberList, the first progress
     * holes count as played: progress 5 gives numberList [0,1,2,3,4] and select_row 4. With a
     * numberList, select_row is its last entry (5 for [0,1,2,5]), or 0 when the list is empty.
     * progress and item_y follow select_row. A JSONException, such as a missing progress, ends the
     * method early and leaves iconArr as it was.
     */
    private void initGameInfo(){
        try {
            if(!gameInfo.has("numberList")){
                JSONArray numberList=new JSONArray();
                // put(i, i) writes index i, so the list holds 0 to progress - 1 in order; progress
                // 0 gives an empty list.
                for (int i=0;i<gameInfo.getInt("progress");i++){
                    numberList.put(i,i);
                }
                gameInfo.put("numberList", numberList);
                item_y =select_row;
                this.select_row = gameInfo.getInt("progress")-1;
                this.progress = gameInfo.getInt("progress")-1;

                item_y = select_row;
            }else{
                // An empty numberList gives select_row 0 instead of reading index -1.
                if((gameInfo.getJSONArray("numberList").length()-1)<0){
                    this.select_row = 0;
                }else {
                    this.select_row = gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length() - 1);
                }
                this.progress = select_row;
                item_y =select_row;

            }
            // Reset before the optional read, so a game without icons yields an empty array;
            // getView takes that as the signal to compute the icons itself.
            iconArr=new JSONArray();
            if(gameInfo.has("icon")){
                iconArr = gameInfo.getJSONArray("icon");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds listViewJson and listViewJsonScore from gameInfo and then runs setGameInfoDetail.
     * It needs 18 par entries and 18 strings in each row of scoreObj.score. A shorter array throws
     * partway through and leaves listViewJson partly built, because that field is replaced at the
     * start. Callers must notify or replace the adapter afterwards, because MyAdapter reads these
     * fields directly.
     */
    private void initListView() throws JSONException {
        listViewJson=new JSONArray();
        JSONArray listViewJsonRow=new JSONArray();
        JSONArray users_score=new JSONArray();
        users_score = new JSONArray();
        int user_num = gameInfo.getJSONArray("users").length();
        // A starting 0 is stored only for indices below the user count. Score rows beyond that
        // count must hold only empty strings, because getInt on their missing total throws and
        // aborts the whole build.
        for (int i=0;i < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            if(user_num >i){
                users_score.put(i,0);
            }
        }
        // Captured before any scroll adjustment; the scrolling code subtracts 2 from this copy,
        // not from select_row.
        listViewSelection = this.select_row;

        // Position 0 is a blank header; the adapter renders type 1 rows with only their name.
        JSONObject listViewJsonItem = new JSONObject();

        listViewJsonItem.put("type",1);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("name","");
        listViewJson.put(listViewJsonItem);

        // Front-nine sum per player. It stays an empty string until that player has a played hole,
        // so a player with no holes shows a blank instead of 0.
        JSONArray before_total_core=new JSONArray();
        for (int i=0;i<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            before_total_core.put(i,"");
        }

        String beforeStr="";
        // Each hole row stores the raw values as core and the hole's par. row_num is the 0-based
        // hole index that geticonStr, the pk checks and the long presses use. par_num is the
        // 1-based number within the nine, read by the repair check in getView.
        for(int i=0;i<9;i++){
            beforeStr="前"+(i+1);
            listViewJsonItem = new JSONObject();
            listViewJsonItem.put("type",0);
            listViewJsonItem.put("par_id",1);
            listViewJsonItem.put("row",beforeStr);
            listViewJsonItem.put("par_num",i+1);
            listViewJsonItem.put("row_num",i);
            listViewJsonItem.put("par_name","");
            // The par stays the string from gameInfo.par; the stroke sum below parses it, so each
            // par must be an integer string.
            listViewJsonItem.put("par",gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
            listViewJsonRow=new JSONArray();
            for(int j=0;j<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j++){
                listViewJsonRow.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i));
                if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i).length()>0){
                    // Total strokes add each played hole's par plus its value: hole values "1"
                    // and "-2" on two par-4 holes give 7.
                    users_score.put(j,users_score.getInt(j)+Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(i).getString("par"))+Integer.parseInt (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i)));
                }
            }
            // The hole row goes into the list before its values are added to the front sum.
            listViewJsonItem.put("core", listViewJsonRow);
            listViewJson.put(listViewJsonItem);
            // Adds this hole to the front sum. Values "1" then "-2" leave "1" after the first hole
            // and the int -1 after the second; getString turns the int back into "-1" when the row
            // is drawn.
            for (int j=0;j<before_total_core.length();j++){
                if(!listViewJsonRow.getString(j).isEmpty()){
                    if(before_total_core.getString(j).isEmpty()){
                        before_total_core.put(j,listViewJsonRow.getString(j));
                    }else{
                        before_total_core.put(j,Integer.parseInt(before_total_core.getString(j))+Integer.parseInt(listViewJsonRow.getString(j)));
                    }
                }
            }
        }
        //        合计
        listViewJsonItem = new JSONObject();
        // Position 10, the front-nine total, with the same par_id 1 as the hole rows above it.
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("core",before_total_core);
        listViewJsonItem.put("name","合计");
        listViewJson.put(listViewJsonItem);

        listViewJsonItem = new JSONObject();
        // Position 11, a blank header between the nines.
        listViewJsonItem.put("type",1);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("name","");
        listViewJson.put(listViewJsonItem);
//        后9洞
        JSONArray after_total_core=new JSONArray();
        // The back-nine sum, sized to the number of score rows and blank until a played hole is
        // found.
        for (int i=0;i<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            after_total_core.put(i,"");
        }
        String afterStr="";
        // Hole indexes 9 to 17: row_num keeps the 0-based index, par_num runs 1 to 9, and the rows
        // land at list positions 12 to 20.
        for(int i=9;i<18;i++){
            afterStr="后"+(i-8);
            listViewJsonItem = new JSONObject();
            listViewJsonItem.put("type",0);
            listViewJsonItem.put("par_id",1);
            listViewJsonItem.put("row",afterStr);
            listViewJsonItem.put("row_num",i);
            listViewJsonItem.put("par_num",i-8);
            listViewJsonItem.put("par_name","");
            listViewJsonItem.put("par",gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
            listViewJsonRow=new JSONArray();
            for(int j=0;j<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j++){
                listViewJsonRow.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i));
                if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i).length()>0){
                    users_score.put(j,users_score.getInt(j)+Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(i).getString("par"))+Integer.parseInt (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i)));
                }
            }
            listViewJsonItem.put("core", listViewJsonRow);
            listViewJson.put(listViewJsonItem);
            for (int j=0;j<after_total_core.length();j++){
                if(!listViewJsonRow.getString(j).isEmpty()){
                    if(after_total_core.getString(j).isEmpty()){
                        after_total_core.put(j,listViewJsonRow.getString(j));
                    }else{
                        after_total_core.put(j,Integer.parseInt(after_total_core.getString(j))+Integer.parseInt(listViewJsonRow.getString(j)));
                    }
                }
            }
        }
        //        合计
        listViewJsonItem = new JSONObject();
        // Position 21, the back-nine total, built the same way as the front one from
        // after_total_core.
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",0);
        listViewJsonItem.put("core",after_total_core);
        listViewJsonItem.put("name","合计");
        listViewJson.put(listViewJsonItem);


//        总杆数
        listViewJsonItem = new JSONObject();
        // Position 22 holds users_score: for each player, the sum over every played hole of par
        // plus the hole's value, counted across both nines.
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",0);
        listViewJsonItem.put("core",users_score);
        listViewJsonItem.put("name","总杆数");
        listViewJson.put(listViewJsonItem);

//        scoreList
        listViewJsonScore = new JSONArray();
        // One array of four blanks shared by all 18 hole rows of the second tab. Only played holes
        // get their own array below, so unplayed holes show blanks.
        JSONArray scoreArr=new JSONArray();
        scoreArr.put("");
        scoreArr.put("");
        scoreArr.put("");
        scoreArr.put("");
        // Blank for each score row; positions 10, 21 and 22 share this same array until the sums
        // below give them their own.
        JSONArray par_total = new JSONArray();
        for(int i=0;i < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            par_total.put(i,"");
        }

        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",1);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("name","");
        listViewJsonScore.put(listViewJsonItem);
        // Hole index i goes to position i + 1. After index 8 the front total (10) and a header
        // (11) are inserted, so index 9 lands at 12 and index 17 at 20. Each row's name is the
        // hole's par.
        for (int i = 0; i < 18; i++) {
            listViewJsonItem = new JSONObject();
            listViewJsonItem.put("type",2);
            listViewJsonItem.put("par_id",3);
            listViewJsonItem.put("core",scoreArr);
            listViewJsonItem.put("name",gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
            listViewJsonScore.put(listViewJsonItem);
            if(i ==8){
                listViewJsonItem = new JSONObject();
                listViewJsonItem.put("type",2);
                listViewJsonItem.put("par_id",0);
                listViewJsonItem.put("core",par_total);
                listViewJsonItem.put("name","合计");
                listViewJsonScore.put(listViewJsonItem);

                listViewJsonItem = new JSONObject();
                listViewJsonItem.put("type",1);
                listViewJsonItem.put("par_id",1);
                listViewJsonItem.put("name","");
                listViewJsonScore.put(listViewJsonItem);
            }
        }
//        合计
        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",0);
        listViewJsonItem.put("core",par_total);
        listViewJsonItem.put("name","合计");
        listViewJsonScore.put(listViewJsonItem);
//        总计
        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",0);
        listViewJsonItem.put("core",par_total);
        listViewJsonItem.put("name","总合计");
        listViewJsonScore.put(listViewJsonItem);

//计算分数
        int player_num=gameInfo.getJSONArray("users").length();
        // numberList must exist here; initGameInfo creates it when gameInfo arrives without one.
        int progress_num=gameInfo.getJSONArray("numberList").length();
        // For each played hole, in numberList order, calculateCore is called with the position i
        // in numberList and the player index, and its results fill that hole's row.
        gameCountScore ScoreComm=new gameCountScore(mContext,gameInfo);
        for (int i = 0; i < progress_num; i++) {
            int that_x=gameInfo.getJSONArray("numberList").getInt(i);
            JSONArray core_arr=new JSONArray();
            core_arr.put("");
            core_arr.put("");
            core_arr.put("");
            core_arr.put("");
            // Columns without a player keep a blank, and at most four columns are filled.
            if(player_num>0){
                core_arr.put(0,ScoreComm.calculateCore(i,0));
            }
            if(player_num>1){
                core_arr.put(1,ScoreComm.calculateCore(i,1));
            }
            if(player_num>2){
                core_arr.put(2,ScoreComm.calculateCore(i,2));
            }
            if(player_num>3){
                core_arr.put(3,ScoreComm.calculateCore(i,3));
            }
            // Maps a hole index to its position in the second tab: index 3 goes to 4, and index 12
            // goes to 12 + 2 + 1 = 15, skipping the front total and the header.
            if (that_x>8){
                that_x = that_x +2;
            }
            listViewJsonScore.getJSONObject(that_x+1).put("core", core_arr);
        }
//        合计
        JSONArray before_core_total = new JSONArray();
        before_core_total.put("");
        before_core_total.put("");
        before_core_total.put("");
        before_core_total.put("");

        for (int i = 1; i < 10; i++) {
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(0).isEmpty()){
                if(before_core_total.getString(0).isEmpty()){
                    before_core_total.put(0,listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(0));
                }else {
                    before_core_total.put(0, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(0)) +Integer.parseInt( before_core_total.getString(0)));
                }
            }
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(1).isEmpty()){
                if(before_core_total.getString(1).isEmpty()){
                    before_core_total.put(1,listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(1));
                }else {
                    before_core_total.put(1, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(1)) +Integer.parseInt( before_core_total.getString(1)));
                }
            }
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(2).isEmpty()) {
                if (before_core_total.getString(2).isEmpty()) {
                    before_core_total.put(2, listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(2));
                } else {
                    before_core_total.put(2, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(2)) + Integer.parseInt(before_core_total.getString(2)));
                }
            }
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(3).isEmpty()) {
                if (before_core_total.getString(3).isEmpty()) {
                    before_core_total.put(3, listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(3));
                } else {
                    before_core_total.put(3, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(3)) + Integer.parseInt(before_core_total.getString(3)));
                }
            }
        }
        // Replaces position 10's shared blank array with the computed front sums.
        listViewJsonScore.getJSONObject(10).put("core", before_core_total);
//后9洞合计
        JSONArray end_core_total = new JSONArray();
        end_core_total.put("");
        end_core_total.put("");
        end_core_total.put("");
        end_core_total.put("");
        for (int i = 12; i < 21; i++) {
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(0).isEmpty()) {
                if (end_core_total.getString(0).isEmpty()) {
                    end_core_total.put(0, listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(0));
                } else {
                    end_core_total.put(0, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(0)) + Integer.parseInt(end_core_total.getString(0)));
                }
            }
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(1).isEmpty()) {
                if (end_core_total.getString(1).isEmpty()) {
                    end_core_total.put(1, listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(1));
                } else {
                    end_core_total.put(1, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(1)) + Integer.parseInt(end_core_total.getString(1)));
                }
            }
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(2).isEmpty()) {
                if (end_core_total.getString(2).isEmpty()) {
                    end_core_total.put(2, listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(2));
                } else {
                    end_core_total.put(2, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(2)) + Integer.parseInt(end_core_total.getString(2)));
                }
            }
            if(!listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(3).isEmpty()) {
                if (end_core_total.getString(3).isEmpty()) {
                    end_core_total.put(3, listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(3));
                } else {
                    end_core_total.put(3, Integer.parseInt(listViewJsonScore.getJSONObject(i).getJSONArray("core").getString(3)) + Integer.parseInt(end_core_total.getString(3)));
                }
            }
        }
        listViewJsonScore.getJSONObject(21).put("core", end_core_total);
        // The grand total starts from the back sum and adds the front sum from position 10. When
        // only one half has values it is copied as is, and it stays blank when neither does. Front
        // 1 and back -3 give -2.
        JSONArray total_core = new JSONArray();
        total_core.put(0,end_core_total.getString(0));
        total_core.put(1,end_core_total.getString(1));
        total_core.put(2,end_core_total.getString(2));
        total_core.put(3,end_core_total.getString(3));
        JSONArray before_core=listViewJsonScore.getJSONObject(10).getJSONArray("core");
        if(!before_core.getString(0).isEmpty()) {
            if (total_core.getString(0).isEmpty()) {
                total_core.put(0, before_core.getString(0));
            }else {
                total_core.put(0, Integer.parseInt(before_core.getString(0)) + Integer.parseInt(total_core.getString(0)));
            }
        }
        if(!before_core.getString(1).isEmpty()) {
            if (total_core.getString(1).isEmpty()) {
                total_core.put(1, before_core.getString(1));
            }else {
                total_core.put(1, Integer.parseInt(before_core.getString(1)) + Integer.parseInt(total_core.getString(1)));
            }
        }
        if(!before_core.getString(2).isEmpty()) {
            if (total_core.getString(2).isEmpty()) {
                total_core.put(2, before_core.getString(2));
            }else {
                total_core.put(2, Integer.parseInt(before_core.getString(2)) + Integer.parseInt(total_core.getString(2)));
            }
        }
        if(!before_core.getString(3).isEmpty()) {
            if (total_core.getString(3).isEmpty()) {
                total_core.put(3, before_core.getString(3));
            }else {
                total_core.put(3, Integer.parseInt(before_core.getString(3)) + Integer.parseInt(total_core.getString(3)));
            }
        }
        listViewJsonScore.getJSONObject(22).put("core", total_core);

        // Runs last because it reads the same gameInfo the tables came from; it also overwrites
        // progress.
        setGameInfoDetail();
    }

    /**
     * Builds only listViewJson, with headers labelled by nine instead of blank, a starting 0 for
     * every score row, and no second tab or detail list. golfFeildInfo.id must exist, and
     * par[0].id too when that id is above 0, or the method throws.
     */
    private void initListViewBak() throws JSONException {
        listViewJson=new JSONArray();
        JSONArray listViewJsonRow=new JSONArray();

        JSONArray users_score=new JSONArray();
        users_score = new JSONArray();
        for (int i=0;i < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            users_score.put(i,0);
        }
        listViewSelection = this.select_row;
        if(gameInfo.getJSONObject("golfFeildInfo").getInt("id")>0){
            gameInfo.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(0).getInt("id");
        }

        JSONObject listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",1);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("name","前9洞");
        listViewJson.put(listViewJsonItem);

        JSONArray before_total_core=new JSONArray();
        for (int i=0;i<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            before_total_core.put(i,"");
        }

        String beforeStr="";
        for(int i=0;i<9;i++){
            beforeStr="前"+(i+1);
            listViewJsonItem = new JSONObject();
            listViewJsonItem.put("type",0);
            listViewJsonItem.put("par_id",1);
            listViewJsonItem.put("row",beforeStr);
            listViewJsonItem.put("par_num",i+1);
            listViewJsonItem.put("row_num",i);
            listViewJsonItem.put("par_name","");
            listViewJsonItem.put("par",gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
            listViewJsonRow=new JSONArray();
            for(int j=0;j<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j++){
                listViewJsonRow.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i));
                if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i).length()>0){
                    users_score.put(j,users_score.getInt(j) + Integer.parseInt( gameInfo.getJSONArray("par").getJSONObject(i).getString("par"))+Integer.parseInt (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i)));
                }
            }

            listViewJsonItem.put("core", listViewJsonRow);
            listViewJson.put(listViewJsonItem);
            for (int j=0;j<before_total_core.length();j++){
                if(!listViewJsonRow.getString(j).isEmpty()){
                    if(before_total_core.getString(j).isEmpty()){
                        before_total_core.put(j,listViewJsonRow.getString(j));
                    }else{
                        before_total_core.put(j,Integer.parseInt(before_total_core.getString(j))+Integer.parseInt(listViewJsonRow.getString(j)));
                    }
                }
            }
        }
        //        合计
        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("core",before_total_core);
        listViewJsonItem.put("name","合计");
        listViewJson.put(listViewJsonItem);

        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",1);
        listViewJsonItem.put("par_id",1);
        listViewJsonItem.put("name","后9洞");
        listViewJson.put(listViewJsonItem);
//        后9洞
        JSONArray after_total_core=new JSONArray();
        for (int i=0;i<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();i++){
            after_total_core.put(i,"");
        }
        String afterStr="";
        for(int i=9;i<18;i++){
            afterStr="后"+(i-8);
            listViewJsonItem = new JSONObject();
            listViewJsonItem.put("type",0);
            listViewJsonItem.put("par_id",1);
            listViewJsonItem.put("row",afterStr);
            listViewJsonItem.put("row_num",i);
            listViewJsonItem.put("par_num",i-8);
            listViewJsonItem.put("par_name","");
            listViewJsonItem.put("par",gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
            listViewJsonRow=new JSONArray();
            for(int j=0;j<gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j++){
                listViewJsonRow.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i));
                if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i).length()>0){
                    users_score.put(j,users_score.getInt(j) + Integer.parseInt( gameInfo.getJSONArray("par").getJSONObject(i).getString("par"))+Integer.parseInt (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i)));
                }
            }
            listViewJsonItem.put("core", listViewJsonRow);
            listViewJson.put(listViewJsonItem);
            for (int j=0;j<after_total_core.length();j++){
                if(!listViewJsonRow.getString(j).isEmpty()){
                    if(after_total_core.getString(j).isEmpty()){
                        after_total_core.put(j,listViewJsonRow.getString(j));
                    }else{
                        after_total_core.put(j,Integer.parseInt(after_total_core.getString(j))+Integer.parseInt(listViewJsonRow.getString(j)));
                    }
                }
            }
        }
        //        合计
        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",0);
        listViewJsonItem.put("core",after_total_core);
        listViewJsonItem.put("name","合计");
        listViewJson.put(listViewJsonItem);

//        总杆数
        listViewJsonItem = new JSONObject();
        listViewJsonItem.put("type",2);
        listViewJsonItem.put("par_id",0);
        listViewJsonItem.put("core",users_score);
        listViewJsonItem.put("name","总杆数");
        listViewJson.put(listViewJsonItem);
    }


    //冒泡排序
    public static JSONArray bubbleSort(JSONArray arr){
        // Sorts arr in place and returns the same array. The first pass orders by par_id
        // ascending, and the second orders objects with equal par_id by par_num. Pairs (par_id,
        // par_num) (2,1), (1,3), (1,2) end as (1,2), (1,3), (2,1). A comparison whose objects lack
        // a key is skipped, because the JSONException is caught per pair.
        int arrayLength = arr.length();
        //外层循环表示循环的轮数，边界值设置为length - 1，因为每循环一轮就能将一个极值放到数组两端
        for(int i = 0; i < arrayLength - 1; i++){
            //内层循环用于一趟遍历，判断当前位置是否要向后移动
            for(int j = i + 1; j < arrayLength; j++){
                try {
                    if(arr.getJSONObject(i).getInt("par_id") > arr.getJSONObject(j).getInt("par_id")) {
                        //交换数据
                        JSONObject temp = arr.getJSONObject(i);
                        arr.put(i, arr.getJSONObject(j));
                        arr.put(j, temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        for(int i = 0; i < arrayLength - 1; i++){
            //内层循环用于一趟遍历，判断当前位置是否要向后移动
            for(int j = i + 1; j < arrayLength; j++){
                try {
                    if(arr.getJSONObject(i).getInt("par_id") ==  arr.getJSONObject(j).getInt("par_id") && arr.getJSONObject(i).getInt("par_num") > arr.getJSONObject(j).getInt("par_num")) {
                        //交换数据
                        JSONObject temp = arr.getJSONObject(i);
                        arr.put(i, arr.getJSONObject(j));
                        arr.put(j, temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arr;
    }


//    头部信息
    public void initTextView(){
        // Binds tick1 to tick4 to their views; onCreate calls this before the rest of the layout
        // is read.
        tick1 = (TextView)findViewById(R.id.tick1);
        tick2 = (TextView)findViewById(R.id.tick2);
        tick3 = (TextView)findViewById(R.id.tick3);
        tick4 = (TextView)findViewById(R.id.tick4);
    }
    /**
     * Fills the player header from gameInfo.users. The first player is always written, and boxes 2
     * to 4 are shown only for counts of 2, 3 or 4, so any other count shows just the first. It
     * also sets isPlayUser when a non-empty user_id equals my_uid. An empty users array throws at
     * the first read, which skips the player check as well.
     */
    public void intPageView(){

        try {
            JSONArray users=gameInfo.getJSONArray("users");
            ((TextView)findViewById(R.id.user_name_1)).setText(users.getJSONObject(0).getString("alias"));
            App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_1)),users.getJSONObject(0).getString("photo"));

            // Each non-empty user_id must be an integer string; a NumberFormatException here is
            // not caught by the JSONException handler.
            for(int i=0;i<users.length();i++) {
                if(!users.getJSONObject(i).getString("user_id").isEmpty()
                        && my_uid == Integer.parseInt(users.getJSONObject(i).getString("user_id"))){
                    isPlayUser = true;
                    break;
                }
            }
            // Each case fills every box up to the player count, so adding a fifth player would
            // need both a case and a layout box.
            switch (users.length()){
                case 2:
                    ((LinearLayout)findViewById(R.id.user_box_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_2)),users.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    ((LinearLayout)findViewById(R.id.user_box_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_2)),users.getJSONObject(1).getString("photo"));
                    ((LinearLayout)findViewById(R.id.user_box_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.user_name_3)).setText(users.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_3)),users.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    ((LinearLayout)findViewById(R.id.user_box_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_2)),users.getJSONObject(1).getString("photo"));
                    ((LinearLayout)findViewById(R.id.user_box_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.user_name_3)).setText(users.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_3)),users.getJSONObject(2).getString("photo"));
                    ((LinearLayout)findViewById(R.id.user_box_4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.user_name_4)).setText(users.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_4)),users.getJSONObject(3).getString("photo"));
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks. The back button closes the screen, the tabs set currIndex and rebuild the
     * adapter, and bottom buttons 1 to 4 open the match room, the media choice sheet,
     * testSetPkActivity and the share sheet.
     */
    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
            case R.id.tab_1:
                currIndex = 0;
                tabUi();
                break;
            case R.id.tab_2:
                currIndex = 1;
                tabUi();
                break;
            // Without a game id ("" or "0"), the id is fetched first and getdataGameId opens the
            // room; both paths must send the same extras. The icons go as iconArr, empty for a game
            // without them. Every key read here must exist (numberList, golfFeildInfo.name, pk.pk,
            // scoreObj.score). Otherwise the JSONException is caught and nothing opens.
            case R.id.bottom_button_1:
                try {
                    if(gameInfo.getString("id").isEmpty() || gameInfo.getString("id").equals("0")){
                        getdataGameId(gameInfo.getString("token"));
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MatchRoomActivity.class);
                        intent.putExtra("id", gameInfo.getString("id"));
                        intent.putExtra("gameInfo", gameInfo.toString());
                        intent.putExtra("token", gameInfo.getString("token"));
                        intent.putExtra("addtime", gameInfo.getString("addtime"));
                        intent.putExtra("users", gameInfo.getJSONArray("users").toString());
                        intent.putExtra("icon", iconArr.toString());
                        intent.putExtra("numberList", gameInfo.getJSONArray("numberList").toString());
                        intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("pks", gameInfo.getJSONObject("pk").getString("pk"));
                        intent.putExtra("scoreArr", gameInfo.getJSONObject("scoreObj").getJSONArray("score").toString());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bottom_button_2:
                takePhoto();
                break;
            case R.id.bottom_button_3:
                // testSetPkActivity receives gameInfo as a string and isPlayUser, so it works on
                // the data as of this click.
                Intent intent = new Intent();
                intent.setClass(mContext, testSetPkActivity.class);
                intent.putExtra("gameInfo", this.gameInfo.toString());
                intent.putExtra("isPlayUser", isPlayUser);
                startActivity(intent);
                break;
            case R.id.bottom_button_4:
                moresheet();
                break;
        }
    }

    /**
     * Maps the four total views to player columns 0 to 3 and always consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.total_score_1:
                doubleClickTotal(0);
                break;
            case R.id.total_score_2:
                doubleClickTotal(1);
                break;
            case R.id.total_score_3:
                doubleClickTotal(2);
                break;
            case R.id.total_score_4:
                doubleClickTotal(3);
                break;
        }
        return true;
    }
//    总杆 长按
    private void doubleClickTotal(int x) {
        // Opens gameDetailCoreItemActivity with type 1 for player x at the selected row.
        // Non-players only get a toast, and a column with no player (x of 2 when there are two
        // users) returns without opening anything.
        if(!isPlayUser){
            CustomToast.showToast(mContext," 仅打球的好友可见pk详情哦 ^~^", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext,gameDetailCoreItemActivity.class);
        intent.putExtra("gameInfo",this.gameInfo.toString());
        intent.putExtra("item_x", ""+x);
        intent.putExtra("item_y", ""+this.select_row);
        intent.putExtra("type", 1);
        try {
            if(gameInfo.getJSONArray("users").length()<x+1)return;
            gameInfo.getJSONArray("par");
            intent.putExtra("name", gameInfo.getJSONArray("users").getJSONObject(x).getString("alias")+" ");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
//    单洞成绩 长按
    private void doubleClick(int x,int y) {
        // Opens the same screen with type 0 for player x on hole index y, titled with the alias,
        // the hole's name and num and a hole suffix. A blank score returns silently, and a par
        // entry without name or num throws before the start, so nothing opens.
        if(!isPlayUser){
            CustomToast.showToast(mContext," 仅打球的好友可见pk详情哦 ^~^", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext,gameDetailCoreItemActivity.class);
        intent.putExtra("gameInfo",this.gameInfo.toString());
        intent.putExtra("item_x", ""+x);
        intent.putExtra("item_y", ""+y);
        intent.putExtra("type", 0);
        try {
            if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(x).getString(y).isEmpty()){return;}
            JSONArray hole = gameInfo.getJSONArray("par");
            intent.putExtra("name", gameInfo.getJSONArray("users").getJSONObject(x).getString("alias")+" "+hole.getJSONObject(y).getString("name")+hole.getJSONObject(y).getString("num")+"号洞");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    是否庄打
    private boolean isdizhu(int item_x,int item_y){
        // Decides whether player item_x gets the lasi_zhu mark on hole item_y. The hole's pk
        // string must contain code 3, item_x must be in pks[item_y].list[3].user, and doudizhuSet
        // must exist. The listed players are sorted by order value, highest first, and only the
        // one in second place returns true. With players 0, 2, 3 at order 1, 3, 2 the sort gives
        // 2, 3, 0, so only player 3 is marked.
        try {
            String followPk[] = gameInfo.getJSONArray("pks").getJSONObject(item_y).getString("pk").split(",");
            boolean PkFg=true;
            for(int i=0;i<followPk.length;i++){
                // Each code in the pk string must be an integer string; a NumberFormatException is
                // not caught by this method's JSONException handler.
                if(Integer.parseInt(followPk[i])==3){
                    PkFg=false;
                }
            }
            if(PkFg){
                return false;
            }
            JSONArray orders=gameInfo.getJSONArray("order");
            JSONArray order_on_site = new JSONArray();

            // The entry at list index 3 belongs to code 3. Each player's order value comes from
            // order[item_y], indexed by player number.
            JSONArray rank_on_site=gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONArray("list").getJSONObject(3).getJSONArray("user");
            boolean order_on_site_fg=true;
            for(int i=0;i<rank_on_site.length();i++){
                if(item_x == rank_on_site.getInt(i)){
                    order_on_site_fg = false;
                }
                JSONObject rank=new JSONObject();
                rank.put("p",rank_on_site.getInt(i));
                rank.put("o",orders.getJSONArray(item_y).getString(rank_on_site.getInt(i)));
                order_on_site.put(i,rank);
            }
            if(order_on_site_fg){
                return false;
            }
            // Read only for its presence: a missing doudizhuSet throws, and the method returns
            // false.
            gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("doudizhuSet");
            //排序
            for (int i = 0; i < 3; i++) {
                //内层循环用于一趟遍历，判断当前位置是否要向后移动
                for (int j = i + 1; j < 3; j++) {
                    // Sorts only the first three entries, high to low; with fewer than three
                    // listed players the read of entry 2 throws and the method returns false.
                    if(order_on_site.getJSONObject(j).getInt("o") > order_on_site.getJSONObject(i).getInt("o")) {
                        //交换数据
                        JSONObject temp = order_on_site.getJSONObject(i);
                        order_on_site.put(i, order_on_site.getJSONObject(j));
                        order_on_site.put(j, temp);
                    }
                }
            }
            if(item_x == order_on_site.getJSONObject(1).getInt("p")){
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    //    是否拉死
    private boolean islasi(int item_x,int item_y){
        // Returns true when player item_x gets lasi_icon_b on hole item_y, which requires pk code
        // 5. With lasiSet.fangshi 1, the chosen players are the first two in the comma string A.
        // Otherwise the hole's four order values are sorted high to low and the middle two players
        // are chosen. Order [2,4,1,3] sorts to players 1, 3, 0, 2, so players 3 and 0 return true.
        // Fewer than four order values throw and give false.
        try {
            String followPk[] = gameInfo.getJSONArray("pks").getJSONObject(item_y).getString("pk").split(",");
            boolean PkFg=true;
            for(int i=0;i<followPk.length;i++){
                if(Integer.parseInt(followPk[i])==5){
                    PkFg=false;
                }
            }
            if(PkFg){
                return false;
            }
            String userA[];
            if(gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("lasiSet").getInt("fangshi")==1){
                userA = gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("lasiSet").getString("A").split(",");
                if(item_x ==  Integer.parseInt(userA[0]) || item_x ==  Integer.parseInt(userA[1])){
                    return true;
                }
            }else {
                JSONArray orders = gameInfo.getJSONArray("order").getJSONArray(item_y);
                JSONArray order_on_site = new JSONArray();
                for (int i = 0; i < 4; i++) {
                    JSONObject rank = new JSONObject();
                    rank.put("p", i);
                    rank.put("o", orders.getInt(i));
                    order_on_site.put(i, rank);
                }
                //排序
                for (int i = 0; i < 4; i++) {
                    for (int j = i + 1; j < 4; j++) {
                        if(order_on_site.getJSONObject(j).getInt("o") > order_on_site.getJSONObject(i).getInt("o")) {
                            JSONObject temp = order_on_site.getJSONObject(i);
                            order_on_site.put(i, order_on_site.getJSONObject(j));
                            order_on_site.put(j, temp);
                        }
                    }
                }
                if (item_x == order_on_site.getJSONObject(1).getInt("p") || item_x == order_on_site.getJSONObject(2).getInt("p")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    //    是否数洞
    private boolean isnumPk(int item_x,int item_y){
        // The same selection as islasi, for pk code 6 with its settings in numPkSet: the two
        // players in A when fangshi is 1, otherwise the middle two by order value.
        try {
            String followPk[] = gameInfo.getJSONArray("pks").getJSONObject(item_y).getString("pk").split(",");
            boolean PkFg=true;
            for(int i=0;i<followPk.length;i++){
                if(Integer.parseInt(followPk[i])==6){
                    PkFg=false;
                }
            }
            if(PkFg){
                return false;
            }
            String userA[];
            if(gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("numPkSet").getInt("fangshi")==1){
                userA = gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("numPkSet").getString("A").split(",");
                if(item_x ==  Integer.parseInt(userA[0]) || item_x ==  Integer.parseInt(userA[1])){
                    return true;
                }
            }else {
                JSONArray orders = gameInfo.getJSONArray("order").getJSONArray(item_y);
                JSONArray order_on_site = new JSONArray();
                for (int i = 0; i < 4; i++) {
                    JSONObject rank = new JSONObject();
                    rank.put("p", i);
                    rank.put("o", orders.getInt(i));
                    order_on_site.put(i, rank);
                }
                //排序
                for (int i = 0; i < 4; i++) {
                    for (int j = i + 1; j < 4; j++) {
                        if(order_on_site.getJSONObject(j).getInt("o") > order_on_site.getJSONObject(i).getInt("o")) {
                            JSONObject temp = order_on_site.getJSONObject(i);
                            order_on_site.put(i, order_on_site.getJSONObject(j));
                            order_on_site.put(j, temp);
                        }
                    }
                }
                if (item_x == order_on_site.getJSONObject(1).getInt("p") || item_x == order_on_site.getJSONObject(2).getInt("p")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
//    是否为老虎
    private boolean islaohu(int item_x,int item_y){
        // Returns true when item_x is the player tigerSet picks for hole item_y, which requires pk
        // code 4. With tigerSet.tiger at -1, the player in pks[item_y].list[4].user with the
        // lowest order value is picked. Otherwise tiger indexes that user list, so tiger 1 with
        // users [1,3] picks player 3. Each call writes its arguments to the error log.
        Log.e("islaohu","item_xx:"+item_x+"  item_yy:"+item_y);
        try {
            String followPk[] = gameInfo.getJSONArray("pks").getJSONObject(item_y).getString("pk").split(",");
            boolean PkFg=true;
            for(int i=0;i<followPk.length;i++){
                if(Integer.parseInt(followPk[i])==4){
                    PkFg=false;
                }
            }
            if(PkFg){
                return false;
            }

            int isTiger = gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("tigerSet").getInt("tiger");
            int tigerNum;
            JSONArray pk_user=gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONArray("list").getJSONObject(4).getJSONArray("user");
            if(isTiger == -1){
                 JSONArray orders=gameInfo.getJSONArray("order");
                 JSONArray order_on_site = new JSONArray();
                for(int i=0;i<pk_user.length();i++){
                    JSONObject rank=new JSONObject();
                    rank.put("p",pk_user.getInt(i));
                    rank.put("o",orders.getJSONArray(item_y).getString(pk_user.getInt(i)));
                    order_on_site.put(i,rank);
                }
                //排序
                for (int i = 0; i < pk_user.length(); i++) {
                    for (int j = i + 1; j < pk_user.length(); j++) {
                        if(order_on_site.getJSONObject(j).getInt("o") < order_on_site.getJSONObject(i).getInt("o")) {
                            JSONObject temp = order_on_site.getJSONObject(i);
                            order_on_site.put(i, order_on_site.getJSONObject(j));
                            order_on_site.put(j, temp);
                        }
                    }
                }
                tigerNum = order_on_site.getJSONObject(0).getInt("p");
            }else {
                tigerNum = pk_user.getInt(isTiger);
            }
            if(item_x == tigerNum){
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Selects player y's cell on hole index x for the header. It returns when that cell is blank
     * or cannot be read; otherwise it refreshes the order row and the per-player values. Unlike
     * initShowCore, a JSONException in the blank check also returns.
     */
    @SuppressWarnings("deprecation")
    public void showUserInfo(int x, int y){
        this.item_x = y;
        this.item_y = x;
        try {
            if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(y).getString(x).isEmpty()){return;}
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        setKick(x);
        gameCountScore ScoreComm=new gameCountScore(mContext,gameInfo);
        for(int i = 0; i< x +1; i++){
            ScoreComm.calculateCore(i, y);
        }
        initSelectCore(x);
    }
    /**
     * Startup counterpart of showUserInfo: a JSONException in the blank check is only printed, and
     * the header is still refreshed.
     */
    public void initShowCore(int x, int y){
        this.item_x = y;
        this.item_y = x;
        try {
            if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(y).getString(x).isEmpty()){return;}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setKick(x);
        gameCountScore ScoreComm=new gameCountScore(mContext,gameInfo);

        for(int i = 0; i< x +1; i++){
            ScoreComm.calculateCore(i, y);
        }
        initSelectCore(x);
    }
    /**
     * Fills the header for hole index x. x is looked up in numberList to find its played position,
     * and a hole that is not listed maps to numberList.length(). For each player up to four,
     * that_core shows calculateCore at that position and total_score shows the sum from position 0
     * to it, each coloured by sign. Values 1, -1 and 2 give a current value of 2 and a total of 2.
     */
    public void initSelectCore(int x){
        try {
            JSONArray numberList=gameInfo.getJSONArray("numberList");
            // Default for a hole missing from numberList: one past the last played position.
            int that_index = numberList.length();
            for (int i=0;i<numberList.length();i++){
                if(numberList.getInt(i) == x){
                    that_index = i;
                    break;
                }
            }
            // The order row is written before the player check, so a viewer outside the game still
            // sees it.
            setKick(that_index);
            // Returns before any score is drawn for a viewer who is not in the game.
            if(!isPlayUser){return;}
            JSONArray user=gameInfo.getJSONArray("users");
            gameCountScore ScoreComm=new gameCountScore(mContext,gameInfo);
            // One block per player column, each guarded by the user count, so columns without a
            // player keep their previous text.
            if(user.length()>0){
                int CountCore =ScoreComm.calculateCore(that_index, 0);
                int CountColor;
                if(CountCore > 0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.that_core_1)).setTextColor(CountColor);
                }else if(CountCore < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.that_core_1)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.that_core_1)).setTextColor(CountColor);
                }
                ((TextView)findViewById(R.id.that_core_1)).setText(String.valueOf(CountCore));

                // Calls calculateCore once per position from 0 to that_index for the running
                // total, separately for each player.
                int total_core_num = 0;
                for(int i = 0; i< that_index +1; i++){
                    total_core_num=total_core_num + ScoreComm.calculateCore(i, 0);
                }
                ((TextView)findViewById(R.id.total_score_1)).setText(String.valueOf(total_core_num));
                if(total_core_num>0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.total_score_1)).setTextColor(CountColor);
                }else if(total_core_num < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.total_score_1)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.total_score_1)).setTextColor(CountColor);
                }
            }
            if(user.length()>1){
                int CountCore =ScoreComm.calculateCore(that_index, 1);
                int CountColor;
                if(CountCore > 0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.that_core_2)).setTextColor(CountColor);
                }else if(CountCore < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.that_core_2)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.that_core_2)).setTextColor(CountColor);
                }
                ((TextView)findViewById(R.id.that_core_2)).setText(String.valueOf(CountCore));

                int total_core_num = 0;
                for(int i = 0; i< that_index +1; i++){
                    total_core_num=total_core_num + ScoreComm.calculateCore(i, 1);
                }
                ((TextView)findViewById(R.id.total_score_2)).setText(String.valueOf(total_core_num));
                if(total_core_num>0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.total_score_2)).setTextColor(CountColor);
                }else if(total_core_num < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.total_score_2)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.total_score_2)).setTextColor(CountColor);
                }
            }
            if(user.length()>2){
                int CountCore =ScoreComm.calculateCore(that_index, 2);
                int CountColor;
                if(CountCore > 0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.that_core_3)).setTextColor(CountColor);
                }else if(CountCore < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.that_core_3)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.that_core_3)).setTextColor(CountColor);
                }
                ((TextView)findViewById(R.id.that_core_3)).setText(String.valueOf(CountCore));

                int total_core_num = 0;
                for(int i = 0; i< that_index +1; i++){
                    total_core_num=total_core_num + ScoreComm.calculateCore(i, 2);
                }
                ((TextView)findViewById(R.id.total_score_3)).setText(String.valueOf(total_core_num));
                if(total_core_num>0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.total_score_3)).setTextColor(CountColor);
                }else if(total_core_num < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.total_score_3)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.total_score_3)).setTextColor(CountColor);
                }
            }
            if(user.length()>3){
                int CountCore =ScoreComm.calculateCore(that_index, 3);
                int CountColor;
                if(CountCore > 0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.that_core_4)).setTextColor(CountColor);
                }else if(CountCore < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.that_core_4)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.that_core_4)).setTextColor(CountColor);
                }
                ((TextView)findViewById(R.id.that_core_4)).setText(String.valueOf(CountCore));

                int total_core_num = 0;
                for(int i = 0; i< that_index +1; i++){
                    total_core_num=total_core_num + ScoreComm.calculateCore(i, 3);
                }
                ((TextView)findViewById(R.id.total_score_4)).setText(String.valueOf(total_core_num));
                if(total_core_num>0){
                    CountColor = 0xFFFE4140;
                    ((TextView)findViewById(R.id.total_score_4)).setTextColor(CountColor);
                }else if(total_core_num < 0){
                    CountColor = 0xFF75B984;
                    ((TextView)findViewById(R.id.total_score_4)).setTextColor(CountColor);
                }else{
                    CountColor = 0xFF666666;
                    ((TextView)findViewById(R.id.total_score_4)).setTextColor(CountColor);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes gameInfo.order into score_1 to score_4. It picks the longest order row, the first one
     * on ties (lengths 3, 4, 4 pick index 1), and copies as many entries as that row has. A
     * longest row with one entry writes "1", and an empty or missing order array throws and leaves
     * the views as they were.
     */
    private void setKick(int x){
        try {
            JSONArray orders=gameInfo.getJSONArray("order");
            int kick_index = 0;
            int kick_length = orders.getJSONArray(0).length();
            for (int i = 0; i<orders.length();i++){
                if(kick_length < orders.getJSONArray(i).length()){
                    kick_length = orders.getJSONArray(i).length();
                    kick_index = i;
                }
            }
            int len = orders.getJSONArray(kick_index).length();
            switch (len){
                case 4:
                    ((TextView)findViewById(R.id.score_1)).setText(orders.getJSONArray(kick_index).getString(0));
                    ((TextView)findViewById(R.id.score_2)).setText(orders.getJSONArray(kick_index).getString(1));
                    ((TextView)findViewById(R.id.score_3)).setText(orders.getJSONArray(kick_index).getString(2));
                    ((TextView)findViewById(R.id.score_4)).setText(orders.getJSONArray(kick_index).getString(3));
                    break;
                case 3:
                    ((TextView)findViewById(R.id.score_1)).setText(orders.getJSONArray(kick_index).getString(0));
                    ((TextView)findViewById(R.id.score_2)).setText(orders.getJSONArray(kick_index).getString(1));
                    ((TextView)findViewById(R.id.score_3)).setText(orders.getJSONArray(kick_index).getString(2));
                    break;
                case 2:
                    ((TextView)findViewById(R.id.score_1)).setText(orders.getJSONArray(kick_index).getString(0));
                    ((TextView)findViewById(R.id.score_2)).setText(orders.getJSONArray(kick_index).getString(1));
                    break;
                case 1:
                    ((TextView)findViewById(R.id.score_1)).setText("1");
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * With numberList [0,1,2,5], row 5 gives position 3, row 6 gives 4, and row 3 gives "" because
     * it is not listed. A position of 18 or more, an empty numberList or a missing player array
     * also give "".
     */
    private String geticonStr(int p,int row) {
        // Returns the icon codes stored for player p on the hole whose numberList entry equals
        // row; a row one past the last listed number maps to numberList.length().
        String icon = "";
        try {
            JSONArray numberList = gameInfo.getJSONArray("numberList");
            int r = -1;
            if(row == (numberList.getInt(numberList.length() - 1) + 1)){
                r = numberList.length();
            }
            for(int i = 0;i < numberList.length();i ++){
                if(row == numberList.getInt(i)){
                    r = i;
                    break;
                }
            }
            if(r > -1 && r < 18) {
                icon = iconArr.getJSONArray(p).getString(r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Game id from the launching intent, replaced by getdataGameId when the server assigns one. It
     * keys the room's message cache and filters updateGameUi.
     */
    private String page_id;
    /**
     * Clears the static gameDetail so getGameInfo's callback can no longer reach this instance,
     * asks KJHttp to cancel the refresh request, and drops the JSON tables and views.
     * getdataGameId's callbacks check mLoadingView, so a reply arriving after this returns early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.gameDetail = null;
        this.destroyWebView();
        this.gameInfo = null;
        this.listView = null;
        this.listViewJson = null;
        this.adapter = null;
        this.mLoadingView = null;
        if(kjh != null){
            kjh.cancel(url);
        }
        this.url = null;
        this.sharedPreferences = null;
        this.jsonObject = null;
        this.swipeRefreshLayout = null;
    }
    /**
     * Removes sokectGameWebView from its parent before stopping, clearing and destroying it; any
     * error from destroy is swallowed.
     */
    public void destroyWebView() {
        if(sokectGameWebView != null){
            ViewParent parent = sokectGameWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(sokectGameWebView);
            }
            sokectGameWebView.stopLoading();
            sokectGameWebView.getSettings().setJavaScriptEnabled(false);
            sokectGameWebView.clearHistory();
            sokectGameWebView.clearView();
            sokectGameWebView.removeAllViews();
            try {
                sokectGameWebView.destroy();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Makes hole index Y the selected row and redraws the table and header. It calls adapter
     * directly, so it needs the adapter that onCreate's delayed task attaches.
     */
    public void showRowInfo(int Y){
        this.select_row = Y;
        adapter.notifyDataSetChanged();
        this.setKick(Y);
        this.initSelectCore(Y);
    }

    /**
     * Bridge object whose methods page JavaScript can call. Those calls arrive off the UI thread,
     * so the methods assign gameInfo there and post the rebuild through runOnUiThread.
     */
    public class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context c) {
            mContxt = c;

        }

        /**
         * Accepts a JSON string. Code 1 with game 2 replaces gameInfo with the sent copy and
         * rebuilds the tables, the selected row and the header, then scrolls. It skips the id and
         * lasttime checks of updateGameUi and does not call initGameInfo, so iconArr keeps its old
         * value and listViewSelection comes from the previous select_row. Any other code logs msg.
         */
        @JavascriptInterface
        public void funForAndroid(String json) {
            try {
                JSONObject info = new JSONObject(json);
                if(info.getInt("code")==1){
                    if(info.getInt("game")==2){
                        try {
                            gameInfo=info.getJSONObject("gameInfo");
                            item_y =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        initListView();//初始化数据
                                        // Set after initListView, so the scroll position taken
                                        // inside it still reflects the old row.
                                        select_row =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                                        adapter.notifyDataSetChanged();
                                        if(listViewSelection>2){ listViewSelection=listViewSelection-2; }
                                        listView.setSelection(listViewSelection);
                                        setKick(select_row);
                                        initSelectCore(select_row);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Log.e("funOnlineForAndroid",info.getString("msg"));
                }
            } catch (JSONException e) {
                Log.d("JSONException e", "catch");
                e.printStackTrace();
            }

        }
        /**
         * Performs the same update as funForAndroid, but logs and toasts on every call and does
         * not scroll the list.
         */
        @JavascriptInterface
        public void funOnlineForAndroid(String json) {
            Log.d("funOnlineForAndroid",json);
            Toast.makeText(mContxt,"funOnlineForAndroid",Toast.LENGTH_LONG).show();
            try {
                JSONObject info = new JSONObject(json);
                if(info.getInt("code")==1){
                    if(info.getInt("game")==2){
                        try {
                            gameInfo=info.getJSONObject("gameInfo");
                            item_y =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        initListView();//初始化数据
                                        select_row =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                                        adapter.notifyDataSetChanged();
                                        setKick(select_row);
                                        initSelectCore(select_row);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Log.e("funOnlineForAndroid",info.getString("msg"));
                }
            } catch (JSONException e) {
                Log.d("JSONException e", "catch");
                e.printStackTrace();
            }

        }
    }
    /**
     * Views of one table row. A new holder is made on every getView call, and only the members
     * used by that row type are set.
     */
    public final class ViewHolder{
        public TextView row;
        public TextView par;
        public TextView repair;
        public TextView score_1;
        public TextView score_2;
        public TextView score_3;
        public TextView score_4;
        public TextView score_bg_1;
        public TextView score_bg_2;
        public TextView score_bg_3;
        public TextView score_bg_4;

        public ImageView lasi_icon_1;
        public ImageView lasi_icon_2;
        public ImageView lasi_icon_3;
        public ImageView lasi_icon_4;

        public ImageView lasi_zhu_1;
        public ImageView lasi_zhu_2;
        public ImageView lasi_zhu_3;
        public ImageView lasi_zhu_4;

        public ImageView lasi_icon_tiger_1;
        public ImageView lasi_icon_tiger_2;
        public ImageView lasi_icon_tiger_3;
        public ImageView lasi_icon_tiger_4;

        public TextView name;
    }

    /**
     * Adapter for listView that reads listViewJson or listViewJsonScore when each row is drawn, so
     * it shows whatever those fields hold at the time of the redraw.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Counts listViewJson on both tabs; both tables have 23 rows, so the count also fits the
         * second tab.
         */
        public int getCount() {
            return listViewJson.length();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new view on every call instead of reusing convertView, and picks the layout
         * from the row type: 1 for headers, 0 for hole rows with four score cells and icons, and 2
         * for totals (par_id 3 selects the second tab's hole layout). A JSONException anywhere
         * ends the fill early and returns the view as filled so far.
         */
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder=null;
            JSONArray listViewJsonData = listViewJson;
            JSONObject listViewJson_item;
            if(currIndex == 1){
                listViewJsonData = listViewJsonScore;
            }
            try {
                listViewJson_item = listViewJsonData.getJSONObject(i);
                if(listViewJson_item.getInt("type")==1){
                    holder = new ViewHolder();
                    convertView = this.mInflater.inflate(R.layout.game_detail_item2, null);
                    holder.name = ((TextView) convertView.findViewById(R.id.name));
                    convertView.setTag(holder);
                    holder.name.setText(listViewJson_item.getString("name"));
                }else if(listViewJson_item.getInt("type")==0){
                    holder = new ViewHolder();
                    convertView = this.mInflater.inflate(R.layout.game_detail_item, null);
                    holder.row = ((TextView) convertView.findViewById(R.id.row));
                    holder.repair = ((TextView) convertView.findViewById(R.id.repair));
                    holder.par = ((TextView) convertView.findViewById(R.id.par));

                    holder.score_1 = ((TextView) convertView.findViewById(R.id.score_1));
                    holder.score_2 = ((TextView) convertView.findViewById(R.id.score_2));
                    holder.score_3 = ((TextView) convertView.findViewById(R.id.score_3));
                    holder.score_4 = ((TextView) convertView.findViewById(R.id.score_4));

                    holder.score_bg_1 = ((TextView) convertView.findViewById(R.id.score_bg_1));
                    holder.score_bg_2 = ((TextView) convertView.findViewById(R.id.score_bg_2));
                    holder.score_bg_3 = ((TextView) convertView.findViewById(R.id.score_bg_3));
                    holder.score_bg_4 = ((TextView) convertView.findViewById(R.id.score_bg_4));

                    holder.lasi_icon_1 = ((ImageView) convertView.findViewById(R.id.lasi_icon_1));//拉死
                    holder.lasi_icon_2 = ((ImageView) convertView.findViewById(R.id.lasi_icon_2));
                    holder.lasi_icon_3 = ((ImageView) convertView.findViewById(R.id.lasi_icon_3));
                    holder.lasi_icon_4 = ((ImageView) convertView.findViewById(R.id.lasi_icon_4));

                    holder.lasi_zhu_1 = ((ImageView) convertView.findViewById(R.id.lasi_zhu_1)); //赌豆主
                    holder.lasi_zhu_2 = ((ImageView) convertView.findViewById(R.id.lasi_zhu_2));
                    holder.lasi_zhu_3 = ((ImageView) convertView.findViewById(R.id.lasi_zhu_3));
                    holder.lasi_zhu_4 = ((ImageView) convertView.findViewById(R.id.lasi_zhu_4));

                    holder.lasi_icon_tiger_1 = ((ImageView) convertView.findViewById(R.id.lasi_icon_tiger_1));//老虎
                    holder.lasi_icon_tiger_2 = ((ImageView) convertView.findViewById(R.id.lasi_icon_tiger_2));
                    holder.lasi_icon_tiger_3 = ((ImageView) convertView.findViewById(R.id.lasi_icon_tiger_3));
                    holder.lasi_icon_tiger_4 = ((ImageView) convertView.findViewById(R.id.lasi_icon_tiger_4));

                    convertView.setTag(holder);
                    // The row number shows row_num + 1, so hole index 9 reads 10; the stored row
                    // label is not shown.
                    holder.par.setText(listViewJson_item.getString("par"));
                    holder.row.setText(String.valueOf(listViewJson_item.getInt("row_num")+1));
                    // All twelve icon views start hidden; only the branches below reveal them.
                    holder.lasi_icon_1.setVisibility(View.GONE);
                    holder.lasi_icon_2.setVisibility(View.GONE);
                    holder.lasi_icon_3.setVisibility(View.GONE);
                    holder.lasi_icon_4.setVisibility(View.GONE);
                    holder.lasi_zhu_1.setVisibility(View.GONE);
                    holder.lasi_zhu_2.setVisibility(View.GONE);
                    holder.lasi_zhu_3.setVisibility(View.GONE);
                    holder.lasi_zhu_4.setVisibility(View.GONE);

                    holder.lasi_icon_tiger_1.setVisibility(View.GONE);
                    holder.lasi_icon_tiger_2.setVisibility(View.GONE);
                    holder.lasi_icon_tiger_3.setVisibility(View.GONE);
                    holder.lasi_icon_tiger_4.setVisibility(View.GONE);
                    String iconStr;
                    // Stored icons take priority. Each code in a player's string sets a flag: 1
                    // shows lasi_zhu, 2 the tiger view, 3 lasi_icon with lasi_icon_a and 4
                    // lasi_icon with lasi_icon_b. When both 3 and 4 are present, the later one
                    // wins, so "1,4" shows lasi_zhu and lasi_icon_b.
                    if(iconArr.length()>0){
                        iconStr = geticonStr(0,listViewJson_item.getInt("row_num"));
                        if(!iconStr.isEmpty()){
                            String[] iconArr_set = iconStr.split(",");
                            int b = 0,c = 0,d = 0;
                            for (int m = 0; m < iconArr_set.length; m++) {
                                switch(Integer.parseInt(iconArr_set[m])){
                                    case 1:
                                        b=1;
                                        break;
                                    case 2:
                                        c=1;
                                        break;
                                    case 3:
                                        d=3;
                                        break;
                                    case 4:
                                        d=4;
                                        break;
                                }
                            }
                            if(b == 1){
                                holder.lasi_zhu_1.setVisibility(View.VISIBLE);
                            }
                            if(c == 1){
                                holder.lasi_icon_tiger_1.setVisibility(View.VISIBLE);
                            }
                            if(d == 3){
                                holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(d == 4){
                                holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }
                         // Players 2 to 4 repeat the same decoding into their own views.
                         iconStr = geticonStr(1,listViewJson_item.getInt("row_num"));
                        if(!iconStr.isEmpty()){
                            String[] iconArr_set = iconStr.split(",");
                            int b = 0,c = 0,d = 0;
                            for (int m = 0; m < iconArr_set.length; m++) {
                                switch(Integer.parseInt(iconArr_set[m])){
                                    case 1:
                                        b=1;
                                        break;
                                    case 2:
                                        c=1;
                                        break;
                                    case 3:
                                        d=3;
                                        break;
                                    case 4:
                                        d=4;
                                        break;
                                }
                            }
                            if(b == 1){
                                holder.lasi_zhu_2.setVisibility(View.VISIBLE);
                            }
                            if(c == 1){
                                holder.lasi_icon_tiger_2.setVisibility(View.VISIBLE);
                            }
                            if(d == 3){
                                holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(d == 4){
                                holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }
                        iconStr = geticonStr(2,listViewJson_item.getInt("row_num"));
                        if(!iconStr.isEmpty()){
                            String[] iconArr_set = iconStr.split(",");
                            int b = 0,c = 0,d = 0;
                            for (int m = 0; m < iconArr_set.length; m++) {
                                switch(Integer.parseInt(iconArr_set[m])){
                                    case 1:
                                        b=1;
                                        break;
                                    case 2:
                                        c=1;
                                        break;
                                    case 3:
                                        d=3;
                                        break;
                                    case 4:
                                        d=4;
                                        break;
                                }
                            }
                            if(b == 1){
                                holder.lasi_zhu_3.setVisibility(View.VISIBLE);
                            }
                            if(c == 1){
                                holder.lasi_icon_tiger_3.setVisibility(View.VISIBLE);
                            }
                            if(d == 3){
                                holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(d == 4){
                                holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }
                        iconStr = geticonStr(3,listViewJson_item.getInt("row_num"));
                        if(!iconStr.isEmpty()){
                            String[] iconArr_set = iconStr.split(",");
                            int b = 0,c = 0,d = 0;
                            for (int m = 0; m < iconArr_set.length; m++) {
                                switch(Integer.parseInt(iconArr_set[m])){
                                    case 1:
                                        b=1;
                                        break;
                                    case 2:
                                        c=1;
                                        break;
                                    case 3:
                                        d= 3;
                                        break;
                                    case 4:
                                        d=4;
                                        break;
                                }
                            }
                            if(b == 1){
                                holder.lasi_zhu_4.setVisibility(View.VISIBLE);
                            }
                            if(c == 1){
                                holder.lasi_icon_tiger_4.setVisibility(View.VISIBLE);
                            }
                            if(d == 3){
                                holder.lasi_icon_4.setVisibility(View.VISIBLE);
                                holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(d == 4){
                                holder.lasi_icon_4.setVisibility(View.VISIBLE);
                                holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }
                    }else{
                        // Without stored icons they are worked out per hole, only for rows up to
                        // progress + 1; row_num never reaches 100 for the 18 hole rows built here.
                        if(listViewJson_item.getInt("row_num") != 100){
                            if(listViewJson_item.getInt("row_num") <= (progress+1)){
                                // isdizhu and islaohu are asked for all four columns; each returns
                                // false whenever its own conditions fail.
                                if(isdizhu(0,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_zhu_1.setVisibility(View.VISIBLE);
                                }
                                if(isdizhu(1,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_zhu_2.setVisibility(View.VISIBLE);
                                }
                                if(isdizhu(2,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_zhu_3.setVisibility(View.VISIBLE);
                                }
                                if(isdizhu(3,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_zhu_4.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(0,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_icon_tiger_1.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(1,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_icon_tiger_2.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(2,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_icon_tiger_3.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(3,listViewJson_item.getInt("row_num"))){
                                    holder.lasi_icon_tiger_4.setVisibility(View.VISIBLE);
                                }
                                // pks must have an entry for each hole up to progress + 1; a
                                // missing one throws here, and the row is returned before its
                                // score cells are filled.
                                String pk = gameInfo.getJSONArray("pks").getJSONObject(listViewJson_item.getInt("row_num")).getString("pk");
                                String followPk[] = pk.split(",");
                                boolean isLasi=false;
                                boolean isNumPk=false;

                                // Only codes 5 and 6 matter here; other codes pass through the
                                // switch unchanged.
                                for(int m=0;m<followPk.length;m++){
                                    switch (Integer.parseInt(followPk[m])){
                                        case 5:
                                            isLasi = true;
                                            break;
                                        case 6:
                                            isNumPk = true;
                                            break;
                                    }
                                }

                                // Codes 5 and 6 both show all four icons, lasi_icon_b for the
                                // chosen players and lasi_icon_a for the rest. When both codes are
                                // present, the code 6 choice is drawn last and wins.
                                if(isLasi){
                                    holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_4.setVisibility(View.VISIBLE);
                                    if(islasi(0,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                    if(islasi(1,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                    if(islasi(2,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                    if(islasi(3,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                }

                                String followPkSet[] = pk.split(",");
                                boolean PkFgNumPk=true;
                                for(int k=0;k<followPkSet.length;k++){
                                    if(Integer.parseInt(followPkSet[k])==6){
                                        PkFgNumPk=false;
                                    }
                                }

                                if(isNumPk){
                                    holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_4.setVisibility(View.VISIBLE);
                                    if(isnumPk(0,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                    if(isnumPk(1,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                    if(isnumPk(2,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                    if(isnumPk(3,listViewJson_item.getInt("row_num"))){
                                        holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_b);
                                    }else {
                                        holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_a);
                                    }
                                }

                                // Holes beyond the order array show no lasi_icon views, whatever
                                // pk codes apply.
                                if(listViewJson_item.getInt("row_num") > gameInfo.getJSONArray("order").length()-1){
                                    holder.lasi_icon_1.setVisibility(View.GONE);
                                    holder.lasi_icon_2.setVisibility(View.GONE);
                                    holder.lasi_icon_3.setVisibility(View.GONE);
                                    holder.lasi_icon_4.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                    // Each present column gets its text and a long press that calls doubleClick
                    // for that player and hole. Values are styled by string: "0" uses
                    // core_par_corner, "-1" core_bird_corner, "-2" and "-3" core_eagle_corner, and
                    // any other non-blank value a plain style. Blanks keep the layout's default.
                    JSONArray scoreArr = listViewJson_item.getJSONArray("core");
                    if(scoreArr.length() > 0 ) {
                        holder.score_1.setText(scoreArr.getString(0));
                        holder.score_1.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View arg0) {
                                try {
                                    doubleClick(0, listViewJson_item.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        if(!scoreArr.getString(0).isEmpty()){
                            if(scoreArr.getString(0).equals("0")){
                                holder.score_1.setTextColor((Color.rgb( 14,187,221)));
                                holder.score_bg_1.setBackgroundResource(R.drawable.core_par_corner);
                            }else if(scoreArr.getString(0).equals("-1")){
                                holder.score_1.setTextColor((Color.rgb( 255,95,0)));
                                holder.score_bg_1.setBackgroundResource(R.drawable.core_bird_corner);
                            }else if(scoreArr.getString(0).equals("-2") || scoreArr.getString(0).equals("-3")){

                                holder.score_1.setTextColor((Color.rgb( 255,198,0)));
                                holder.score_bg_1.setBackgroundResource(R.drawable.core_eagle_corner);
                            }else{
                                holder.score_1.setTextColor((Color.rgb( 50,50,50)));
                                holder.score_bg_1.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                    if(scoreArr.length()>1) {
                        holder.score_2.setText(scoreArr.getString(1));
                        holder.score_2.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View arg0) {
                                try {
                                    doubleClick(1, listViewJson_item.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        if(!scoreArr.getString(1).isEmpty()){
                            if(scoreArr.getString(1).equals("0")){
                                holder.score_2.setTextColor((Color.rgb( 14,187,221)));
                                holder.score_bg_2.setBackgroundResource(R.drawable.core_par_corner);
                            }else if(scoreArr.getString(1).equals("-1")){
                                holder.score_2.setTextColor((Color.rgb( 255,95,0)));
                                holder.score_bg_2.setBackgroundResource(R.drawable.core_bird_corner);
                            }else if(scoreArr.getString(1).equals("-2") || scoreArr.getString(1).equals("-3")){

                                holder.score_2.setTextColor((Color.rgb( 255,198,0)));
                                holder.score_bg_2.setBackgroundResource(R.drawable.core_eagle_corner);
                            }else{
                                holder.score_2.setTextColor((Color.rgb( 50,50,50)));
                                holder.score_bg_2.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                    if(scoreArr.length()>2) {
                        holder.score_3.setText(scoreArr.getString(2));
                        holder.score_3.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View arg0) {
                                try {
                                    doubleClick(2, listViewJson_item.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        if(!scoreArr.getString(2).isEmpty()){
                            if(scoreArr.getString(2).equals("0")){
                                holder.score_3.setTextColor((Color.rgb( 14,187,221)));
                                holder.score_bg_3.setBackgroundResource(R.drawable.core_par_corner);
                            }else if(scoreArr.getString(2).equals("-1")){
                                holder.score_3.setTextColor((Color.rgb( 255,95,0)));
                                holder.score_bg_3.setBackgroundResource(R.drawable.core_bird_corner);
                            }else if(scoreArr.getString(2).equals("-2") || scoreArr.getString(2).equals("-3")){

                                holder.score_3.setTextColor((Color.rgb( 255,198,0)));
                                holder.score_bg_3.setBackgroundResource(R.drawable.core_eagle_corner);

                            }else{
                                holder.score_3.setTextColor((Color.rgb( 50,50,50)));
                                holder.score_bg_3.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                    if(scoreArr.length()>3) {
                        holder.score_4.setText(scoreArr.getString(3));
                        holder.score_4.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View arg0) {
                                try {
                                    doubleClick(3, listViewJson_item.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        if(!scoreArr.getString(3).isEmpty()){
                            if(scoreArr.getString(3).equals("0")){
                                holder.score_4.setTextColor((Color.rgb( 14,187,221)));
                                holder.score_bg_4.setBackgroundResource(R.drawable.core_par_corner);
                            }else if(scoreArr.getString(3).equals("-1")){
                                holder.score_4.setTextColor((Color.rgb( 255,95,0)));
                                holder.score_bg_4.setBackgroundResource(R.drawable.core_bird_corner);
                            }else if(scoreArr.getString(3).equals("-2") || scoreArr.getString(3).equals("-3")){

                                holder.score_4.setTextColor((Color.rgb( 255,198,0)));
                                holder.score_bg_4.setBackgroundResource(R.drawable.core_eagle_corner);
                            }else{
                                holder.score_4.setTextColor((Color.rgb( 50,50,50)));
                                holder.score_bg_4.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                    // The repair mark appears only when the previous row has the same par_id and
                    // par_num and this row has a par. The first two positions are skipped, so i -
                    // 1 is never the top header.
                    if(i>1) {
                        if (listViewJson.getJSONObject(i - 1).getInt("par_id") == listViewJson_item.getInt("par_id")) {
                            if (listViewJson.getJSONObject(i - 1).getInt("par_num") == listViewJson_item.getInt("par_num")) {
                                if(!listViewJson_item.getString("par").isEmpty()) {
                                    holder.repair.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }else if(listViewJson_item.getInt("type")==2){
                    // Total rows, and the second tab's hole rows (par_id 3), show the row name in
                    // the par view and up to four values.
                    holder = new ViewHolder();
                    int par_id = listViewJson_item.getInt("par_id");
                    if(par_id == 3) {
                        convertView = this.mInflater.inflate(R.layout.game_detail_item4, null);
                    }else{
                        convertView = this.mInflater.inflate(R.layout.game_detail_item3, null);
                    }
                    holder.row = ((TextView) convertView.findViewById(R.id.row));
                    holder.par = ((TextView) convertView.findViewById(R.id.par));
                    holder.score_1 = ((TextView) convertView.findViewById(R.id.score_1));
                    holder.score_2 = ((TextView) convertView.findViewById(R.id.score_2));
                    holder.score_3 = ((TextView) convertView.findViewById(R.id.score_3));
                    holder.score_4 = ((TextView) convertView.findViewById(R.id.score_4));
                    convertView.setTag(holder);
                    holder.par.setText(listViewJson_item.getString("name"));
                    JSONArray scoreArr = listViewJson_item.getJSONArray("core");
                    if(scoreArr.length()>0) {
                        holder.score_1.setText(scoreArr.getString(0));
                        // Turns a position in the second tab back into a hole number: positions 1
                        // to 9 stay as they are, and positions 12 to 20 become 10 to 18.
                        if(par_id==3){
                            int row_num = i;
                            if(i>10){
                                row_num=row_num-2;
                            }
                            holder.row.setText(String.valueOf(row_num));
                        }
                        // Colouring by sign applies only on the second tab; blank cells fail the
                        // parse and keep the layout's colour.
                        if(currIndex==1) {
                            try {
                                int CountColor = 0xFF666666;
                                if(Integer.parseInt(scoreArr.getString(0))>0){
                                    CountColor = 0xFFFE4140;
                                }else if(Integer.parseInt(scoreArr.getString(0))<0){
                                    CountColor = 0xFF75B984;
                                }
                                holder.score_1.setTextColor(CountColor);
                            } catch(NumberFormatException e) {
                                System.out.println(e);
                            }
                        }

                    }
                    if(scoreArr.length()>1) {
                        holder.score_2.setText(scoreArr.getString(1));
                        if(currIndex==1) {
                            try {
                                int CountColor = 0xFF666666;
                                if(Integer.parseInt(scoreArr.getString(1))>0){
                                    CountColor = 0xFFFE4140;
                                }else if(Integer.parseInt(scoreArr.getString(1))<0){
                                    CountColor = 0xFF75B984;
                                }
                                holder.score_2.setTextColor(CountColor);
                            } catch(NumberFormatException e) {
                                System.out.println(e);
                            }
                        }

                    }
                    if(scoreArr.length()>2) {
                        holder.score_3.setText(scoreArr.getString(2));
                        if(currIndex==1) {
                            try {
                                int CountColor = 0xFF666666;
                                if(Integer.parseInt(scoreArr.getString(2))>0){
                                    CountColor = 0xFFFE4140;
                                }else if(Integer.parseInt(scoreArr.getString(2))<0){
                                    CountColor = 0xFF75B984;
                                }
                                holder.score_3.setTextColor(CountColor);
                            } catch(NumberFormatException e) {
                                System.out.println(e);
                            }
                        }

                    }
                    if(scoreArr.length()>3) {
                        holder.score_4.setText(scoreArr.getString(3));
                        if(currIndex==1) {
                            try {
                                int CountColor = 0xFF666666;
                                if(Integer.parseInt(scoreArr.getString(3))>0){
                                    CountColor = 0xFFFE4140;
                                }else if(Integer.parseInt(scoreArr.getString(3))<0){
                                    CountColor = 0xFF75B984;
                                }
                                holder.score_4.setTextColor(CountColor);
                            } catch(NumberFormatException e) {
                                System.out.println(e);
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Sends a web page message through the WeChat SDK using share_url, share_title and share_text,
     * with the launcher icon as the thumbnail. flag 0 targets a chat session and any other value
     * the timeline. The transaction id is the current time in milliseconds.
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share_title;
        msg.description = share_text;

        // The thumbnail is decoded from resources on every call.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
    private IWXAPI wxApi;
    private String share_url ;
    private String share_title ;
    private String share_text ;
    private String share_img ;
    /**
     * Posts the game token to the GolfGame/info endpoint. On code 1 the data goes to updateGameUi,
     * which applies it only for this page_id and a newer lasttime, and the raw response also goes
     * to an open MatchRoomActivity. The spinner stops on both success and failure. An empty token
     * returns before any request.
     */
    public void getGameInfo(String token){
        if(token.isEmpty()) return;
        kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("token",token);
        url=getString(R.string.http)+"GolfGame/info";
        kjh.post(url, params, new HttpCallBack() {
            //开始请求
            public void onPreStart() {
                super.onPreStart();
            }
            //请求成功
            public void onSuccess(Map<String, String> headers, byte[] b) {
                super.onSuccess(headers, b);
                try {
                    JSONObject info = new JSONObject(new String(b));
                    if(info.getInt("code")==1){
                        // Calls through the static gameDetail rather than this, so the update
                        // reaches whichever instance is currently registered.
                        gameDetail.updateGameUi(info.getJSONObject("data").getString("id"),info.getJSONObject("data").toString());

                        if(MatchRoomActivity.ActMatchRoom!=null){
                            MatchRoomActivity.ActMatchRoom.dataFromDetail(new String(b));
                        }
                    }
                    // Reads gameInfo after updateGameUi, so an update that marks the game ended
                    // turns pulling off at once.
                    if(gameInfo.getInt("isEnd") == 1) {
                        swipeRefreshLayout.setEnabled(false);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
            //请求失败
            public void onFailure(int errorNo, String strMsg) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds listViewDetailJson. For each player it adds a type 4 row with alias and photo,
     * followed by the rows from ScoreTotalItems(player, progress). Every row is tagged with line =
     * player index % 2, so neighbouring players alternate backgrounds. A player whose list is null
     * gets no rows, header included. The list view gets its adapter only for players of the game.
     */
    private void setGameInfoDetail(){
        try {
            listViewDetailJson=new JSONArray();
            // progress becomes gameInfo.progress - 1 here; onCreate sets it again afterwards.
            progress = gameInfo.getInt("progress")-1;
            int userCount = gameInfo.getJSONArray("users").length();
            gameCountScore ScoreComm = new gameCountScore(mContext,gameInfo);
            List<Map<String, Object>> localList;
            JSONObject listViewJsonDetail=new JSONObject();
            for (int i = 0; i < userCount; i++) {
                localList = ScoreComm.ScoreTotalItems(i,progress);
                if(localList==null) continue;
                listViewJsonDetail=new JSONObject();
                listViewJsonDetail.put("type",4);
                listViewJsonDetail.put("line",i%2);
                listViewJsonDetail.put("text", gameInfo.getJSONArray("users").getJSONObject(i).getString("alias"));
                listViewJsonDetail.put("pic", gameInfo.getJSONArray("users").getJSONObject(i).getString("photo"));
                listViewDetailJson.put(listViewJsonDetail);
                for (int j=0;j< localList.size();j++){
                    listViewJsonDetail = new JSONObject();
                    // Each item's type must be an Integer and its text and num Strings, or the
                    // casts throw ClassCastException, which the JSONException handler does not
                    // catch.
                    listViewJsonDetail.put("type",((Integer) localList.get(j).get("type")).intValue());
                    listViewJsonDetail.put("line",i%2);
                    listViewJsonDetail.put("text", (String) localList.get(j).get("text"));
                    listViewJsonDetail.put("num", (String) localList.get(j).get("num"));
                    listViewDetailJson.put(listViewJsonDetail);
                }

            }
            if(isPlayUser) {
                listView_detail_Adapter = new listAdapter(mContext);
                listView_detail.setAdapter(listView_detail_Adapter);
                listViewUI.setListViewHeightBasedOnChildren(listView_detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class listAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public listAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return listViewDetailJson.length();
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
            ViewHolders holder=null;
            try {
                JSONObject listViewJson_item = listViewDetailJson.getJSONObject(position);
                if(listViewJson_item.getInt("type")==0){
                    holder = new ViewHolders();
                    convertView = this.mInflater.inflate(R.layout.detail_score_itmes_a, null);
                    holder.text = ((TextView) convertView.findViewById(R.id.text));
                    holder.item_box = ((LinearLayout) convertView.findViewById(R.id.item_box));
                    convertView.setTag(holder);
                    holder.text.setText(listViewJson_item.getString("text"));
                }else if(listViewJson_item.getInt("type")==1){
                    holder = new ViewHolders();
                    convertView = this.mInflater.inflate(R.layout.detail_score_itmes_b, null);
                    holder.text = ((TextView) convertView.findViewById(R.id.text));
                    holder.num = ((TextView) convertView.findViewById(R.id.num));
                    holder.item_box = ((LinearLayout) convertView.findViewById(R.id.item_box));
                    convertView.setTag(holder);
                    holder.text.setText(listViewJson_item.getString("text"));
                    holder.num.setText(listViewJson_item.getString("num"));
                    String numStr=listViewJson_item.getString("num");
                    // Blank numbers keep the layout's colour; zero also keeps it, since only
                    // positive and negative values are recoloured.
                    if(!numStr.isEmpty()) {
                        if (Integer.parseInt(numStr) > 0) {
                            holder.num.setTextColor((0xFFFE4140));
                        } else if (Integer.parseInt(numStr) < 0) {
                            holder.num.setTextColor(0xFF75B984);
                        }
                    }
                }else if(listViewJson_item.getInt("type")==2){
                    holder = new ViewHolders();
                    convertView = this.mInflater.inflate(R.layout.detail_score_itmes_c, null);
                    holder.text = ((TextView) convertView.findViewById(R.id.text));
                    holder.num = ((TextView) convertView.findViewById(R.id.num));
                    holder.item_box = ((LinearLayout) convertView.findViewById(R.id.item_box));
                    convertView.setTag(holder);
                    holder.text.setText(listViewJson_item.getString("text"));
                    holder.num.setText(listViewJson_item.getString("num"));
                    String numStr=listViewJson_item.getString("num");

                    Log.e("text",listViewJson_item.getString("text"));
                    Log.e("numStr",numStr);
                    if(!numStr.isEmpty()) {
                        if (Integer.parseInt(numStr) > 0) {
                            holder.num.setTextColor((0xFFFE4140));
                        } else if (Integer.parseInt(numStr) < 0) {
                            holder.num.setTextColor(0xFF75B984);
                        }
                    }
                }else if(listViewJson_item.getInt("type")==3){
                    holder = new ViewHolders();
                    convertView = this.mInflater.inflate(R.layout.detail_score_itmes_d, null);
                    holder.text = ((TextView) convertView.findViewById(R.id.text));
                    holder.num = ((TextView) convertView.findViewById(R.id.num));
                    holder.item_box = ((LinearLayout) convertView.findViewById(R.id.item_box));
                    convertView.setTag(holder);
                    holder.text.setText(listViewJson_item.getString("text"));
                    holder.num.setText(listViewJson_item.getString("num"));
                    String numStr=listViewJson_item.getString("num");
                    if(!numStr.isEmpty()) {
                        if (Integer.parseInt(numStr) > 0) {
                            holder.num.setTextColor((0xFFFE4140));
                        } else if (Integer.parseInt(numStr) < 0) {
                            holder.num.setTextColor(0xFF75B984);
                        }
                    }
                }else if(listViewJson_item.getInt("type")==4){
                    holder = new ViewHolders();
                    convertView = this.mInflater.inflate(R.layout.detail_score_itmes_e, null);
                    holder.text = ((TextView) convertView.findViewById(R.id.name));
                    holder.pic = ((CircleImageView) convertView.findViewById(R.id.pic));
                    holder.item_box = ((LinearLayout) convertView.findViewById(R.id.item_box));
                    convertView.setTag(holder);
                    holder.text.setText(listViewJson_item.getString("text"));
                    App.imgShow.displayImage(holder.pic, listViewJson_item.getString("pic"));
                }

                if(listViewJson_item.getInt("line")==0){
                    holder.item_box.setBackgroundColor(0xffffffff);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Views of one detail row; type 0 rows leave num and pic unset.
     */
    public class ViewHolders{
        public TextView text;
        public TextView num;
        public CircleImageView pic;
        public LinearLayout item_box;
    }

    /**
     * Switches the tab background and sets a new MyAdapter, so every row is drawn again from the
     * table that currIndex now selects.
     */
    public void tabUi() {
        if(this.currIndex == 0) {
            this.mContext.findViewById(R.id.tab_box).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_2));
        } else {
            this.mContext.findViewById(R.id.tab_box).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_1));
        }
        this.adapter = new MyAdapter(getApplicationContext());
        this.listView.setAdapter(this.adapter);
    }
    /**
     * Offers three sources: a short video (callevelVideoActivity, request 2), a photo
     * (CameraActivity, request 500) and the gallery (request 0). Both camera choices first check
     * that the camera can be opened and show the settings dialog if not. onActivityResult handles
     * each request code.
     */
    private void  takePhoto(){
        actionSheetDialog = new ActionSheetDialog(gameDetailActivity.this.mContext);
        actionSheetDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("小视频", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.callevel.golf");
                                if(getCameraPermission(getApplicationContext())){
                                    Intent intent=new Intent();
                                    intent.setClass(getApplicationContext(),callevelVideoActivity.class);
                                    startActivityForResult(intent,2);
                                }else{
                                    openSet();
                                }

                            }
                        }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.callevel.golf");
                        if(getCameraPermission(getApplicationContext())){
                            startCamera();
                        }else{
                            openSet();
                        }

                    }
                }).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        pickImageFromGallery();
                    }
                }).show();
    }
    /**
     * Tests camera access by opening the default camera and writing back its own parameters; any
     * Throwable returns false. The camera is released on both paths so that the camera screen
     * opened next can use it.
     */
    @SuppressWarnings("deprecation")
    public boolean getCameraPermission(Context context){
        Camera mCamera = null;
        try{
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        }catch (Throwable e){
            try {
                if(mCamera!=null){
                    mCamera.release();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return false;
        }
        try {
            if(mCamera!=null){
                mCamera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Modal dialog that outside taps do not close. One button only dismisses it; the other
     * dismisses it and opens the system settings screen through the android.settings.SETTINGS
     * action.
     */
    private void openSet(){
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setMessage("当相机权限已被禁止，请在权限管理中开启。\n 现在设置");
        dialog.setTitle("提示");
        dialog.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton("设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent= new Intent("android.settings.SETTINGS") ;
                        startActivity(intent);
                    }
                });
        CustomDialog dialog_v = dialog.create();
        dialog_v.setCanceledOnTouchOutside(false);
        dialog_v.show();
    }
    //启动相机
    public void startCamera(){

        // Opens CameraActivity for request 500 only while external storage is mounted; otherwise
        // only a toast appears.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Intent intent=new Intent(getApplicationContext(), CameraActivity.class);
            startActivityForResult(intent,500);
        }else{
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Request code 0 is handled by the gallery branch of onActivityResult.
     */
    public void pickImageFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent,0);
    }

    /**
     * Turns each media result into an upload. user_id is refreshed from my_uid first, because
     * postWithFile and postMessage send it. Every branch names the message by the MD5 of user_id
     * plus the current milliseconds. Photos pass through getimage before upload, while the video
     * branch uploads the recorded file itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new java.util.Date());
        user_id = String.valueOf(my_uid);

        // The camera screen reports success with result code 50 and the file in the filePath
        // extra; an empty file uploads nothing.
        if(requestCode == 500 && resultCode == 50){
            String otherPath_picPath = data.getStringExtra("filePath");
            File srcOther = new File(otherPath_picPath);
            if(srcOther.length() > 0){
                Uri uriOther_m=Uri.fromFile(srcOther);
                String k = user_id+System.currentTimeMillis();
                String picHash = Encryption.getMD5(k);
                File pic = getimage(srcOther.getAbsolutePath());
                postWithFile(pic.getAbsolutePath(),getString(R.string.http_image),"0",picHash);
            }
        }else if (requestCode == 0) {
            // A cancelled pick returns no data, and a Uri that getFileFromMediaUri cannot resolve
            // uploads nothing.
            if (data == null) {
                return;
            }
            Uri selectedImage=data.getData();
            String k=user_id+System.currentTimeMillis();
            String picHash=Encryption.getMD5(k);
            File file = getFileFromMediaUri(getApplicationContext(),selectedImage);
            if (file == null) {
                Toast.makeText(getApplicationContext(), "无法读取所选图片", Toast.LENGTH_SHORT).show();
                return;
            }
            File pic = getimage(file.getAbsolutePath());
            postWithFile(pic.getAbsolutePath(),getString(R.string.http_image),"0",picHash);
        }else if(requestCode==1){
            // The photo at CameraPhotoPath is decoded at a quarter of its size to copy into
            // MediaStore, then uploaded separately after getimage.
            try {
                File src=new File(CameraPhotoPath);
                if(src.length()>0){
                    Uri uri=Uri.fromFile(src);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
                    // The bounds pass reads only the dimensions; the second decode uses a fixed
                    // factor of 4 whatever they are.
                    options.inSampleSize = 4;

                    options.inJustDecodeBounds = false;
                    Bitmap map = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
                    MediaStore.Images.Media.insertImage(getContentResolver(),map,null,null);
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
                    String k=user_id+System.currentTimeMillis();
                    String picHash=Encryption.getMD5(k);
                    map.recycle();
                    File pic = getimage(src.getAbsolutePath());
                    postWithFile(pic.getAbsolutePath(),getString(R.string.http_image),"0",picHash);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else if(requestCode == 2){
            // A cancelled recording returns no data, and nothing is uploaded.
            if (data == null) {
                return;
            }
            String vPath = data.getStringExtra("path");
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(vPath);
            // The first frame is saved as a JPEG in DCIM/callevel and announced to the media
            // scanner, but the upload sends the video file itself.
            Bitmap bitmap = media.getFrameAtTime();
            try { media.release(); } catch (IOException e) { e.printStackTrace(); }
            Bitmap map = bitmap;
            // Without mounted external storage the video is not uploaded either; only a toast
            // appears.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File appDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + File.separator
                        + "callevel/");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                try {
                    String path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath()
                            + File.separator
                            + "callevel/";
                    String fileName = "golf_" + System.currentTimeMillis();
                    File file = new File(path + fileName + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        map.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    Uri uri=Uri.fromFile(file);
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    String k = user_id + System.currentTimeMillis();
                    String picHash = Encryption.getMD5(k);
                    map.recycle();
                    postWithFile(vPath,getString(R.string.http_video),"0",picHash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            }
        }
    }
    //保存图片到指定位置
    public File getimage(String srcPath){
        // Decodes the file at a reduced size and passes it to compressImage, returning the JPEG
        // written there. Only the bounds are read first. The sample factor is the width divided by
        // 1080 for landscape or the height divided by 1920 for portrait, rounded down, so
        // 4000×3000 gives 3 and 3000×4000 gives 2. Square images, and images within the limit, are
        // decoded at full size.
        int multiple = 1;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float Rwh = 1080f;
        if(w > h) {
            //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            if (w > Rwh) {
                multiple = (int) (newOpts.outWidth / Rwh);
            }
        }else if(w < h){// 图片宽度小于高度时
            Rwh = 1920f;
            if (h > Rwh) {
                multiple = (int) (newOpts.outHeight / Rwh);
            }
        }
        // Keeps the factor at least 1 when the division rounds down to 0.
        if (multiple <= 0)
            multiple = 1;
        newOpts.inSampleSize = multiple;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        File photo = compressImage(bitmap);
        return photo;
    }
    /**
     * Encodes the bitmap as JPEG at quality 100 and lowers the quality by 10 while the result is
     * over 500 KB by integer division, so any size under 501 × 1024 = 513,024 bytes passes. The
     * bytes go to external storage as yyyyMMddHHmmss.jpg, so two calls in the same second share a
     * name. The input bitmap is recycled, so callers must not use it afterwards.
     */
    public File compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//压缩位数
        while (baos.toByteArray().length / 1024 > 500) {    //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            options -= 10;//图片质量每次减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
            int length = baos.toByteArray().length;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis()); //获取当前时间
        String str = formatter.format(date);          //格式转换
        File photo = new File(Environment.getExternalStorageDirectory(),str+".jpg");
        try {
            FileOutputStream fos=new FileOutputStream(photo);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("图片压缩",e.getMessage());
                e.printStackTrace();
            }
        } catch (FileNotFoundException e){
            Log.e("图片压缩",e.getMessage());
            e.printStackTrace();
        }
        recycleBitmap(image);
        return photo;
    }
    /**
     * Skips null and already recycled bitmaps, so the same bitmap may be passed more than once.
     */
    public  void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps==null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * Sets category c on each cached message of this room whose token matches, then writes the
     * whole array back under "id_match_room" + page_id with the same lifetime value as the other
     * cache writes. Nothing changes when the room has no cached messages or the token is not among
     * them.
     */
    private void setMessageToCache(String token,int c){
        String messageStr = mCache.getAsString("id_match_room" + page_id);
        if (messageStr != null) {
            try {
                JSONArray messageJA = new JSONArray(messageStr);
                JSONObject mjson;
                for (int k = 0; k < messageJA.length(); k++){
                    mjson = messageJA.getJSONObject(k);
                    if(mjson.getString("token").equals(token)){
                        mjson.put("category",c);
                        messageJA.put(k,mjson);
                    }
                }
                mCache.put("id_match_room" + page_id, messageJA.toString(), 1296000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges the messages in bc into the room's cache by token. A known token only has its state
     * raised to 1 when bc says 1, and an unknown one is appended with category 2. Unreadable cache
     * text is treated as an empty list.
     */
    private void updateMessageToCache(JSONArray bc){
        String messageStr = mCache.getAsString("id_match_room" + page_id);
        JSONArray messageJA = new JSONArray();
        if (messageStr != null) {
            try {
                messageJA = new JSONArray(messageStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            messageJA = new JSONArray();
        }
        try {
            int hasIndex;
            JSONObject mjson,bcJson;
            for (int k = 0; k < bc.length(); k++){
                bcJson = bc.getJSONObject(k);
                hasIndex = -1;
                for (int j = 0; j < messageJA.length(); j++){
                    mjson = messageJA.getJSONObject(j);
                    if(bcJson.getString("token").equals(mjson.getString("token"))){
                        hasIndex = j;
                        if(bc.getJSONObject(k).getInt("state") == 1){
                            mjson.put("state",1);
                            messageJA.put(hasIndex,mjson);
                        }
                    }
                }
                if(hasIndex == -1){
                    bcJson.put("category",2);
                    messageJA.put(bcJson);
                }
            }
            mCache.put("id_match_room" + page_id, messageJA.toString(), 1296000);
            ArrayList<String> list=new ArrayList<String>();
            JSONObject messageItem;
            for (int i = 0; i < messageJA.length(); i++) {
                messageItem = messageJA.getJSONObject(i);
                if(messageItem.getInt("type") == 1){
                    list.add(messageItem.getString("content").replace("-thumb",""));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends newMessage to the room's cached array without checking for an existing token, then
     * writes the array back.
     */
    private void addMessageToCache(JSONObject newMessage){
        String messageStr = mCache.getAsString("id_match_room" + page_id);
        JSONArray myVoice = new JSONArray();
        if (messageStr != null) {
            try {
                myVoice = new JSONArray(messageStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            myVoice = new JSONArray();
        }
        myVoice.put(newMessage);
        mCache.put("id_match_room" + page_id,  myVoice.toString(), 1296000);
    }
    public File getFileFromMediaUri(Context context, Uri uri) {
        if (uri.getScheme().toString().compareTo("content") == 0) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);// 根据Uri从数据库中找
            if (cursor != null) {
                cursor.moveToFirst();
                String filePath = cursor.getString(cursor.getColumnIndex("_data"));// 获取图片路径
                cursor.close();
                if (filePath != null) {
                    return new File(filePath);
                }
            }
        } else if (uri.getScheme().toString().compareTo("file") == 0) {
            return new File(uri.toString().replace("file://", ""));
        }
        return null;
    }
    /**
     * user_id is a string copy of my_uid made in onActivityResult; token_id comes from the saved
     * login. Both go with every upload and message.
     */
    private String CameraPhotoPath;
    private String user_id ;
    private String token_id;
    private int my_uid  ;
    private String user_pic;
    private String user_name;
    /**
     * Uploads the local file at url to urlStr + "/upload.php" with user_id, token_id and urlFather
     * as index. When the server answers code "1", its type and path become a room message under
     * Messagetoken through postMessage. Other codes show msg, and a failed request shows nothing.
     */
    private void postWithFile(String url,String urlStr,String urlFather,String Messagetoken) {
        KJHttp kjh= new KJHttp();
        HttpParams params = new HttpParams();
        params.put("file",new File(url));
        params.put("user_id",user_id);
        params.put("token_id",token_id);
        params.put("index",urlFather);
        kjh.post(urlStr+"/upload.php", params,false, new HttpCallBack() {
            //开始请求
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject info=new JSONObject(t);
                    if(info.getString("code").equals("1")){
                        postMessage(info.getString("type"),info.getString("path"),Messagetoken);
                    }else{
                        Toast.makeText(getApplicationContext(), info.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }
    /**
     * Posts the uploaded path as a message of the given type to room page_id. Code "1" marks the
     * cached entry for Messagetoken with category 2, other codes show msg, and an unreadable reply
     * shows a busy toast.
     */
    private void postMessage(String type,String message,String Messagetoken){
        //        上传信息
        KJHttp kjh= new KJHttp();
        HttpParams params = new HttpParams();
        params.put("user_id",user_id);
        params.put("token_id",token_id);
        params.put("token",Messagetoken);
        params.put("type",type);
        params.put("id",this.page_id);
        params.put("message",message);
        kjh.post(getString(R.string.http)+"Matchroom/message", params, new HttpCallBack() {
            //开始请求
            public void onPreStart() {
                super.onPreStart();
            }
            //请求成功
            public void onSuccess(Map<String, String> headers, byte[] b) {
                super.onSuccess(headers, b);
                try {
                    JSONObject info=new JSONObject(new String(b));
                    if(info.getString("code").equals("1")){
                        setMessageToCache(Messagetoken,2);
                    }else{
                        Toast.makeText(getApplication(), info.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplication(),"系统繁忙...", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            //请求失败
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    //    重新进入游戏界面刷新
    @Override
    protected void onResume() {
        // Requests fresh data on every return to the screen while the game runs, and turns pulling
        // off once it has ended.
        super.onResume();
        try {
            if(gameInfo.getInt("isEnd") == 0) {
                getGameInfo(gameInfo.getString("token"));
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    获取球赛id并进入直播室
    private void getdataGameId(String token) {
        // Asks the server for a game id with the token and the whole gameInfo, showing the loading
        // view in the meantime. Both callbacks return early once onDestroy has cleared
        // mLoadingView. A failure shows a network toast and opens nothing.
        mLoadingView.load();
        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("token",token);
        params.put("gameInfo",gameInfo.toString());
        kjh.post(getString(R.string.http)+"GolfGame/game_id", params, new HttpCallBack() {
            //开始请求
            public void onPreStart() {
                super.onPreStart();
            }
            //请求成功
            public void onSuccess(Map<String, String> headers, byte[] b) {
                super.onSuccess(headers, b);
                if (mLoadingView == null) return;
                mLoadingView.loadSuccess();
                try {
                    JSONObject info=new JSONObject(new String(b));
                    if(info.getString("code").equals("1")){
                        // Stores the new id so the next press opens the room directly, and
                        // uploads and refreshes use that room from now on.
                        gameInfo.put("id",info.getString("id"));
                        page_id = gameInfo.getString("id");
                        Intent intent = new Intent();
                        intent.setClass(gameDetailActivity.this.getApplicationContext(), MatchRoomActivity.class);
                        intent.putExtra("id",gameInfo.getString("id"));
                        intent.putExtra("gameInfo",gameInfo.toString());
                        intent.putExtra("token", gameInfo.getString("token"));
                        intent.putExtra("addtime", gameInfo.getString("addtime"));
                        intent.putExtra("users",gameInfo.getJSONArray("users").toString());
                        intent.putExtra("icon",iconArr.toString());
                        intent.putExtra("numberList",gameInfo.getJSONArray("numberList").toString());
                        intent.putExtra("name",gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("pks",gameInfo.getJSONObject("pk").getString("pk"));
                        intent.putExtra("scoreArr",gameInfo.getJSONObject("scoreObj").getJSONArray("score").toString());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //请求失败
            public void onFailure(int errorNo, String strMsg) {
                if (mLoadingView == null) return;
                mLoadingView.loadSuccess();
                Toast.makeText(getApplicationContext(), "当前网络不稳定无法进入直播室！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Share sheet: the first item passes 1 to ShowChoise and the second passes 0, the value that
     * reaches gameCreatImgActivity as type.
     */
    private void moresheet() {
        actionSheetDialog = new ActionSheetDialog(gameDetailActivity.this.mContext);
        actionSheetDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("分享到朋友圈", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShowChoise(1);
                            }
                        }).addSheetItem("分享给好友", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ShowChoise(0);
                    }
                }).show();

    }

    /**
     * Checks that sharing is allowed before offering what to share. A game with privacy 1 is
     * refused, and the saved user must be one of gameInfo.users. user_index is that player's
     * position, and userList lists every position, "0,1,2" for three players. Without a login the
     * saved info is empty, so the parse throws, user_index stays -1 and the no-permission toast
     * appears.
     */
    private void ShowChoise(int share){
        String info_str=getSharedPreferences("userInfo", MODE_PRIVATE).getString("info", "");
        int user_index = -1;
        String userList = "";
        try {
            if(gameInfo.has("privacy") && gameInfo.getInt("privacy")==1){
                CustomToast.showToast(mContext," 非公开球赛不可以分享哦 ^~^", Toast.LENGTH_SHORT);
                return;
            }
            JSONObject jsonObject = new JSONObject(new String(info_str));
            int share_user_id = jsonObject.getInt("user_id");
            for (int i=0;i<gameInfo.getJSONArray("users").length();i++){
                if(!gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").isEmpty()){
                    if(share_user_id == gameInfo.getJSONArray("users").getJSONObject(i).getInt("user_id")){
                        user_index = i;
                    }
                }
                if(userList.isEmpty()){
                    userList = userList + i;
                }else{
                    userList = userList + ","+ i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user_index == -1){
            CustomToast.showToast(mContext," 无分享权限", Toast.LENGTH_SHORT);
        }else{

            // Choice 0 shares only the user's own column and any other choice all columns, both
            // with the share value as type.
            AlertDialog.Builder builder = new AlertDialog.Builder(gameDetailActivity.this.mContext);
            builder.setTitle("选择一个分享的成绩");
            int finalUser_index = user_index;
            String finalUserListStr = userList;
            builder.setItems(new String[]{"仅自己的成绩", "所有球友成绩 "},new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e("gameDetailActivity",""+finalUserListStr);
                    if(which == 0){
                        Intent intent = new Intent();
                        intent.setClass(gameDetailActivity.this.mContext,gameCreatImgActivity.class);
                        intent.putExtra("gameInfo",gameInfo.toString());
                        intent.putExtra("users", ""+ finalUser_index);
                        intent.putExtra("type",share);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(gameDetailActivity.this.mContext,gameCreatImgActivity.class);
                        intent.putExtra("gameInfo",gameInfo.toString());
                        intent.putExtra("users", finalUserListStr);
                        intent.putExtra("type",share);
                        startActivity(intent);
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Multi-select dialog of player names. The confirm button joins the checked positions, so
     * checks on 0 and 2 give "0,2", and opens gameCreatImgActivity. lv is taken from the created
     * dialog before it is shown, and the button handlers read its checked positions later. The
     * initial checked array holds four false entries.
     */
    private void creatImgShare(String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择要生成图片的球友战绩");
        // 设置多选项
        builder.setMultiChoiceItems(items, new boolean[]{false, false, false, false},new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked)
            {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String users = "";
                for (int i = 0; i < items.length; i++) {
                    if (lv.getCheckedItemPositions().get(i)) {
                        if(users.isEmpty()){
                            users = users + i;
                        }else{
                            users = users + "," + i;
                        }
                    }
                }
                if (lv.getCheckedItemPositions().size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,gameCreatImgActivity.class);
                    intent.putExtra("gameInfo",gameInfo.toString());
                    intent.putExtra("users", users);
                    startActivity(intent);

                }else{
                    Toast.makeText(mContext, "至少选择一个球友", Toast.LENGTH_SHORT).show();
                }
                alertDialog3.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog3.dismiss();
            }
        });
        alertDialog3 = builder.create();
        // The handlers above read lv and alertDialog3, so both are assigned before show.
        lv = alertDialog3.getListView();

        alertDialog3.show();
    }

    /**
     * Applies a server copy of the game only when id equals page_id, result is not empty and its
     * lasttime is greater than the current one; an equal lasttime is ignored. It then repeats the
     * startup steps: initGameInfo, initListView, the selected row and progress set to the last
     * numberList entry, a new adapter, the scroll, setKick and initSelectCore.
     */
    public void updateGameUi(String id,String result){
        if(!id.equals(this.page_id) || result.isEmpty()) return;
        try {
            JSONObject json = new JSONObject(result);
            if(json.getInt("lasttime")>this.gameInfo.getInt("lasttime") ){
                gameInfo=json;
                this.initGameInfo();
                // initGameInfo has already run, so the scroll position taken inside initListView
                // reflects the new last hole.
                this.item_y =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                this.initListView();//初始化数据
                select_row =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                progress =gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
                adapter = new MyAdapter(getApplicationContext());
                listView.setAdapter(adapter);
                if(listViewSelection>2){ listViewSelection=listViewSelection-2; }
                listView.setSelection(listViewSelection);


                setKick(this.select_row);
                this.initSelectCore(this.select_row);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
