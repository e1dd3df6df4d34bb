/*
 * Shows a golf PK scorecard for up to four players, built from a "gameInfo" JSON string passed in
 * the starting intent. onCreate parses it, rewrites the per-hole icon strings through
 * set_tick_order and getIcon, and builds the flat row list listViewJson in initListView. After a
 * 500 ms delay it attaches MyAdapter, which draws header, hole and totals rows by their "type".
 * Tapping a played hole calls showRowInfo, which reruns setKick and initSelectCore to fill the
 * order boxes and the per-player score boxes through gameCountScore. Long presses open
 * gameDetailCoreItemActivity, and the JavaScriptObject callbacks replace gameInfo and rerun the
 * same rebuild on the UI thread.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds all shared state. gameInfo is the single source of data; select_row and
 * progress steer the row highlight and marker drawing. listViewJson and iconArr are derived from
 * gameInfo and have to be rebuilt together whenever it is replaced. The activity itself listens
 * for taps on the top-left back button and for long presses on the four total-score boxes.
 */
public class testPkDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Points at this activity once onCreate assigns it. The delayed adapter setup, every
     * gameCountScore instance and the outgoing intents use it as their Context.
     */
    public testPkDetailActivity mContext;
    /**
     * Bound by initTextView to the tick1 to tick4 views, the same views that setKick fills with
     * the current hole's order values.
     */
    public TextView  tick1,tick2,tick3,tick4;
    /**
     * Zero-based index of the latest played hole, which is gameInfo "progress" minus one. When
     * there is no icon data, getView draws computed markers only on rows whose row_num is at or
     * below this value.
     */
    public int progress;

    /**
     * Player column (item_x) and zero-based hole (item_y) last requested through showUserInfo or
     * initShowCore. The JavaScript callbacks also reset item_y to progress minus one.
     */
    public int item_x,item_y;

    /**
     * The scorecard list; it receives its adapter only inside the delayed runnable in onCreate.
     */
    public ListView listView ;
    /**
     * Stays null until the 500 ms delayed runnable in onCreate creates it. Any adapter call made
     * before that delay finds it null.
     */
    private MyAdapter adapter = null;
    /**
     * Flat row model read by MyAdapter. Each entry has "type" 1 for a section header (with
     * "name"), 0 for a hole (with "row_num", "par_num", "par", "par_id" and a "core" array holding
     * one score string per player), or 2 for a totals row (with "name" and "core"). initListView
     * replaces the whole array.
     */
    public JSONArray listViewJson;
    /**
     * The "icon" array of gameInfo, indexed first by player and then by position in "numberList";
     * each entry is a comma list of icon codes. It is an empty array when gameInfo has no "icon",
     * and that empty state makes getView compute markers itself from "pks".
     */
    private JSONArray iconArr;

    /**
     * Views of one inflated row. Each layout fills only the fields it contains: header rows set
     * name, totals rows set par and score_1 to score_4, and hole rows set all fields except name.
     */
    public final class ViewHolder{
        public TextView par,row,score_1,score_2,score_3,score_4;
        public ImageView lasi_icon_1,lasi_icon_2,lasi_icon_3,lasi_icon_4;
        public TextView score_bg_1,score_bg_2,score_bg_3,score_bg_4;
        public ImageView lasi_zhu_1,lasi_zhu_2,lasi_zhu_3,lasi_zhu_4;
        public ImageView lasi_icon_tiger_1,lasi_icon_tiger_2,lasi_icon_tiger_3,lasi_icon_tiger_4;
        public TextView name;
        public TextView repair;
    }

    /**
     * Loading overlay shown while the adapter is pending. Its postDelayed also schedules the
     * five-second reset after a row tap.
     */
    protected CommonLoadingView mLoadingView;


    /**
     * Whole game state. It starts empty and is replaced by the parsed intent extra in onCreate and
     * by each accepted JavaScript message.
     */
    public JSONObject gameInfo = new JSONObject();
    /**
     * Zero-based hole highlighted in the list. getView colours the number cell of the hole row
     * whose row_num equals it, and a negative value highlights nothing.
     */
    public int select_row = 0;
    /**
     * Initial list position, copied from select_row by initListView. onCreate scrolls the list to
     * it and passes it to initShowCore as the hole index.
     */
    private int listViewSelection = 0;

    /**
     * Builds the screen in a fixed order: views and listeners first, then the gameInfo parse, the
     * icon rewrite, the player header and the row model, and finally the delayed adapter attach. A
     * JSONException anywhere in the second try block skips everything after it, including the
     * adapter, so the list then stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pk_detail);
        // The intent must carry a "gameInfo" extra holding a JSON object string; it is parsed
        // further down, once the views are set up.
        Bundle bundle = this.getIntent().getExtras();

        initTextView();
        // The first player column is the default selection for the header score boxes.
        item_x = 0;
        try {
            item_y  = gameInfo.getInt("progress") - 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The title is fixed text meaning "PK result".
        TextView TitleView = (TextView) findViewById(R.id.title_v);
        TitleView.setText("PK结果");

        // The back button and the four total boxes get their listeners before any data is read, so
        // they are wired even when the parse below fails.
        listView = (ListView) findViewById(R.id.listView);
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(this);


        ((TextView) findViewById(R.id.total_score_1)).setOnLongClickListener(this);
        ((TextView) findViewById(R.id.total_score_2)).setOnLongClickListener(this);
        ((TextView) findViewById(R.id.total_score_3)).setOnLongClickListener(this);
        ((TextView) findViewById(R.id.total_score_4)).setOnLongClickListener(this);

        // Must be assigned before initShowCore below, which hands it to gameCountScore, and before
        // the delayed runnable builds the adapter from it.
        mContext = this;
        try {
            // Parsing replaces the empty initial object, so every later read works on the intent's
            // data.
            gameInfo    = new JSONObject(bundle.getString("gameInfo"));
            // Runs on the freshly parsed object and writes the recomputed icon codes into gameInfo
            // "icon", which iconArr takes up right after.
            set_tick_order();
            // Both hold the zero-based latest played hole. For example, a "progress" of 5 gives 4,
            // the fifth hole, and a progress of 0 gives -1, which highlights no row.
            select_row = gameInfo.getInt("progress") - 1;
            progress = gameInfo.getInt("progress") - 1;
            // An empty array is the signal getView uses to compute markers from "pks" instead of
            // reading stored icon strings.
            iconArr    = new JSONArray();
            if(gameInfo.has("icon")){
                iconArr    = gameInfo.getJSONArray("icon");
            }

            // initListView has to run after select_row is set, because it copies select_row into
            // listViewSelection.
            intPageView();
            initListView();

            // The loading view covers the list until the adapter is created 500 ms later. The
            // runnable attaches the adapter, scrolls to listViewSelection and only then calls
            // loadSuccess(false).
            mLoadingView = (CommonLoadingView)findViewById(R.id.loadingView);
            mLoadingView.load();
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter = new MyAdapter(mContext);
                    listView.setAdapter(adapter);
                    listView.setSelection(listViewSelection);

                    mLoadingView.loadSuccess(false);
                }
            }, 500);

            // Fills the order boxes and score boxes straight away for the first player at hole
            // listViewSelection, without waiting for the delayed adapter.
            initShowCore(listViewSelection,item_x);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Recomputes every icon string from "order" and "pks". For each index i of "numberList" it
     * asks getIcon(i) for the four players' comma lists and stores them at icon[p][i]. gameInfo
     * must already hold an "icon" array with four player arrays; otherwise the first write throws
     * and the whole loop stops. Because put(index) on an org.json array extends it when needed,
     * the player arrays grow to numberList's length.
     */
    private void set_tick_order(){
        try {
            JSONArray numArr = gameInfo.getJSONArray("numberList");
            for (int i = 0; i < numArr.length(); i ++) {
                //一行洞 会更新到icon
                JSONArray lineOrder = getIcon(i);

                // getIcon reads "order" and "pks" at index i, so icon position i holds the codes
                // computed from order row i.
                gameInfo.getJSONArray("icon").getJSONArray(0).put(i,lineOrder.getString(0));
                gameInfo.getJSONArray("icon").getJSONArray(1).put(i,lineOrder.getString(1));
                gameInfo.getJSONArray("icon").getJSONArray(2).put(i,lineOrder.getString(2));
                gameInfo.getJSONArray("icon").getJSONArray(3).put(i,lineOrder.getString(3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds listViewJson with a fixed 23-row layout: a front-nine header, holes 0 to 8, their
     * subtotal, a back-nine header, holes 9 to 17, their subtotal and the grand total. "par" needs
     * at least 18 entries, and every player's "score" array needs 18 strings, with an empty string
     * for an unplayed hole. Otherwise a JSONException reaches the caller and listViewJson keeps
     * only the rows built so far.
     */
    private void initListView() throws JSONException {
        listViewJson    = new JSONArray();
        JSONArray listViewJson_zong = new JSONArray();
        JSONObject row_obj;
        // counts holds one int stroke total per player, whereas the nine-hole subtotals below add
        // the raw score strings.
        JSONArray coresArr,counts = new JSONArray();

        for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
            // Totals start at 0 and each non-empty score adds the hole's par plus its offset. For
            // example, scores 1, -1 and 2 on three par-4 holes give 14.
            counts.put(j,0);
        }
        // The list is later scrolled to this value, taken from the select_row that onCreate or the
        // JavaScript callback set beforehand.
        listViewSelection = select_row;
        //前9洞
        row_obj    = new JSONObject();
        // par_id 1 marks this header and every front-nine hole. getView compares the par_id and
        // par_num of neighbouring rows.
        row_obj.put("type",1);
        row_obj.put("par_id",1);
        row_obj.put("name","前9洞");
        listViewJson.put(row_obj);
        // Per-player front-nine subtotal. It starts as an empty string, so a player without any
        // score on these holes shows a blank rather than 0.
        JSONArray counts_qian9 = new JSONArray();
        for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
            counts_qian9.put(j,"");
        }

        // row_num is the zero-based hole index used by taps, icons and highlighting. par_num is
        // the number 1 to 9 inside the section.
        for(int h = 0;h < 9;h ++){
            String h_name = "前" + (h + 1);
            row_obj    = new JSONObject();
            row_obj.put("type",0);
            row_obj.put("par_id",1);
            row_obj.put("row",h_name);
            row_obj.put("par_num",h + 1);
            row_obj.put("row_num",h);
            row_obj.put("par_name","");
            row_obj.put("par",gameInfo.getJSONArray("par").getJSONObject(h).getString("par"));
            coresArr = new JSONArray();
            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                // The score string is copied unchanged into the row's core, so getView can colour
                // it by its exact text.
                coresArr.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h));
                if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h).length() > 0){
                    int total_k = counts.getInt(j);
                    counts.put(j,total_k + Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(h).getString("par")) + Integer.parseInt(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h)));
                }
            }
            row_obj.put("core",coresArr);
            listViewJson.put(row_obj);
            //前9的总杆
            for(int j = 0;j < counts_qian9.length();j ++){
                if(!coresArr.getString(j).isEmpty()){
                    // The first score is stored as the string itself; later ones are parsed and
                    // summed, which turns the cell into an int.
                    if(counts_qian9.getString(j).isEmpty()){
                        counts_qian9.put(j,coresArr.getString(j));
                    }else{
                        counts_qian9.put(j,Integer.parseInt(counts_qian9.getString(j)) + Integer.parseInt(coresArr.getString(j)));
                    }
                }
            }
        }
        // Front-nine subtotal row. Type 2 rows use the totals layout, which shows "name" and the
        // core values.
        row_obj    = new JSONObject();
        row_obj.put("type",2);
        row_obj.put("par_id",1);
        row_obj.put("core",counts_qian9);
        row_obj.put("name","合计");
        listViewJson.put(row_obj);

        //后9洞
        row_obj    = new JSONObject();
        row_obj.put("type",1);
        row_obj.put("par_id",1);
        row_obj.put("name","后9洞");
        listViewJson.put(row_obj);
        JSONArray counts_hou9 = new JSONArray();
        for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
            counts_hou9.put(j,"");
        }

        // The back nine mirrors the front nine, with row_num 9 to 17 and par_num again 1 to 9.
        // Hole row_num 9 therefore appears as 10 in the list, since getView shows row_num plus
        // one.
        for(int h = 9;h < 18;h ++){
            String h_name = "后" + (h - 8);
            row_obj    = new JSONObject();
            row_obj.put("type",0);
            row_obj.put("par_id",1);
            row_obj.put("row",h_name);
            row_obj.put("row_num",h);
            row_obj.put("par_num",h - 8);
            row_obj.put("par_name","");
            row_obj.put("par",gameInfo.getJSONArray("par").getJSONObject(h).getString("par"));
            coresArr = new JSONArray();
            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                coresArr.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h));
                if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h).length() > 0){
                    int total_k = counts.getInt(j);
                    counts.put(j,total_k + Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(h).getString("par")) + Integer.parseInt(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h)));
                }
            }
            row_obj.put("core",coresArr);
            listViewJson.put(row_obj);
            //后9的总杆
            for(int j = 0;j < counts_hou9.length();j ++){
                if(!coresArr.getString(j).isEmpty()){
                    if(counts_hou9.getString(j).isEmpty()){
                        counts_hou9.put(j,coresArr.getString(j));
                    }else{
                        counts_hou9.put(j,Integer.parseInt(counts_hou9.getString(j)) + Integer.parseInt(coresArr.getString(j)));
                    }
                }
            }
        }
        // The back-nine subtotal and the grand total carry par_id 0.
        row_obj    = new JSONObject();
        row_obj.put("type",2);
        row_obj.put("par_id",0);
        row_obj.put("core",counts_hou9);
        row_obj.put("name","合计");
        listViewJson.put(row_obj);

        // Grand total row showing counts, which are stroke totals rather than score sums like the
        // two subtotals above.
        row_obj    = new JSONObject();
        row_obj.put("type",2);
        row_obj.put("par_id",0);
        row_obj.put("core",counts);
        row_obj.put("name","总杆数");
        listViewJson.put(row_obj);
    }


    /**
     * Alternative row builder that follows the course layout when gameInfo "golfFeildInfo" has an
     * "id" above 0. In that case it lays rows out by each par entry's "id" (section), "num" (hole
     * number) and "name". Otherwise it builds the same fixed two-nine layout as initListView. Like
     * initListView, it throws JSONException when any key it reads is missing.
     */
    private void initListViewbak() throws JSONException {
        listViewJson    = new JSONArray();
        JSONArray listViewJson_zong = new JSONArray();
        JSONObject row_obj;
        JSONArray coresArr,counts = new JSONArray();


        // Logs the course id that decides which layout is built. A missing "golfFeildInfo" or "id"
        // throws before any row is made.
        Log.e("initListView",""+gameInfo.getJSONObject("golfFeildInfo").getInt("id"));
        //总杆数初始化
        for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
            counts.put(j,0);
        }

        listViewSelection = select_row;
        if(gameInfo.getJSONObject("golfFeildInfo").getInt("id") > 0){
            ArrayList<String> listArray = new ArrayList<String>();
            // Each of the first 18 par entries becomes one hole row. Its par_id is the entry's
            // "id", its label and par_num are the entry's "num", and counts gains par plus score
            // for every non-empty score, as in initListView.
            for(int i = 0;i < 18;i ++){
                listArray.add(gameInfo.getJSONArray("par").getJSONObject(i).getString("id"));


                row_obj    = new JSONObject();
                coresArr = new JSONArray();
                row_obj.put("type",0);
                row_obj.put("par_id",gameInfo.getJSONArray("par").getJSONObject(i).getInt("id"));
                row_obj.put("par_num",gameInfo.getJSONArray("par").getJSONObject(i).getInt("num"));
                row_obj.put("par",gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
                row_obj.put("par_name",gameInfo.getJSONArray("par").getJSONObject(i).getString("name"));
                row_obj.put("row","" + gameInfo.getJSONArray("par").getJSONObject(i).getInt("num"));
                row_obj.put("row_num",i);

                for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                    coresArr.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i));
                    if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i).length() > 0){
                        int total_k = counts.getInt(j);
                        counts.put(j,total_k + Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(i).getString("par")) + Integer.parseInt(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(i)));
                    }
                }
                row_obj.put("core",coresArr);
                listViewJson_zong.put(row_obj);
            }

            // Orders rows by par_id and then par_num, so that each section's holes are contiguous
            // and ascending before headers are inserted.
            listViewJson_zong = bubbleSort(listViewJson_zong);


            for(int i = 0;i < listViewJson_zong.length();i ++){
                //插入分割行
                if(i > 0){
                    // This works because the rows are already sorted by par_id; a new section
                    // starts wherever par_id differs from the row before. The new header is named
                    // after that row's "par_name".
                    if(listViewJson_zong.getJSONObject(i).getInt("par_id") != listViewJson_zong.getJSONObject(i-1).getInt("par_id") ){
                        row_obj    = new JSONObject();
                        row_obj.put("type",1);
                        row_obj.put("par_id",listViewJson_zong.getJSONObject(i).getInt("par_id"));
                        row_obj.put("name",listViewJson_zong.getJSONObject(i).getString("par_name"));
                        listViewJson.put(row_obj);
                    }
                    listViewJson.put(listViewJson_zong.getJSONObject(i));
                }else{
                    row_obj    = new JSONObject();
                    row_obj.put("type",1);
                    row_obj.put("par_id",listViewJson_zong.getJSONObject(i).getInt("par_id"));
                    row_obj.put("name",listViewJson_zong.getJSONObject(i).getString("par_name"));
                    listViewJson.put(row_obj);

                    listViewJson.put(listViewJson_zong.getJSONObject(i));
                }
            }


            // Pads each section to nine numbered rows, using blank rows whose core holds one empty
            // string per player. Inside a section, gaps are filled: previous hole 3 and current
            // hole 6 add rows "4" and "5" with par_num -1. When par_id changes, rows after the
            // previous section's last hole up to 9 are added before the new header, so a section
            // ending at 7 gains "8" and "9".
            JSONArray newListViewJson = new JSONArray();
            for(int i = 0;i < listViewJson.length();i ++){
                //补齐分割行之间缺失的洞
                if(i > 0){

                    if(listViewJson.getJSONObject(i).getInt("par_id") != listViewJson.getJSONObject(i-1).getInt("par_id")){

                        // If the previous row is a header, counting restarts from 0 and nine blank
                        // rows follow.
                        int row_mun = listViewJson.getJSONObject(i-1).getInt("type") != 1 ? listViewJson.getJSONObject(i-1).getInt("par_num") : 0;
                        int row_max = 9 - row_mun;
                        for(int k = 0;k < row_max;k ++){
                            row_obj    = new JSONObject();
                            coresArr = new JSONArray();
                            row_obj.put("type",0);
                            row_obj.put("par_id",listViewJson.getJSONObject(i-1).getInt("par_id"));
                            row_obj.put("par_num",0);
                            row_obj.put("par","");
                            row_obj.put("par_name","");
                            row_obj.put("row","" + (row_mun + k + 1));
                            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                                coresArr.put(j,"");
                            }
                            row_obj.put("core",coresArr);
                            newListViewJson.put(row_obj);
                        }
                    }else{
                        // row_up is the hole number of the previous row, or 0 after a header, so
                        // rows row_up+1 to row_mun_now-1 are inserted as blanks. A section that
                        // starts at hole 3 directly after its header therefore gets "1" and "2".
                        int row_mun_now = listViewJson.getJSONObject(i).getInt("par_num");
                        int row_up  = listViewJson.getJSONObject(i - 1).getInt("type") !=1 ? listViewJson.getJSONObject(i-1).getInt("par_num") : 0;
                        for(int k = 1;k < (row_mun_now - row_up);k ++){
                            row_obj    = new JSONObject();
                            coresArr = new JSONArray();
                            row_obj.put("type",0);
                            row_obj.put("par_id",listViewJson.getJSONObject(i).getInt("par_id"));
                            row_obj.put("par_num",-1);
                            row_obj.put("par","");
                            row_obj.put("par_name","");
                            row_obj.put("row","" + (row_up + k));
                            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                                coresArr.put(j,"");
                            }
                            row_obj.put("core",coresArr);
                            newListViewJson.put(row_obj);
                        }
                    }

                }
                newListViewJson.put(listViewJson.getJSONObject(i));
                // After the final row, blank rows are appended up to hole 9, copying the par_id of
                // the row before it.
                if(i == listViewJson.length() - 1){
                    int row_mun = listViewJson.getJSONObject(i).getInt("par_num");
                    int row_max = 9 - row_mun;
                    for(int k = 0;k < row_max;k ++){
                        row_obj    = new JSONObject();
                        coresArr = new JSONArray();
                        row_obj.put("type",0);
                        row_obj.put("par_id",listViewJson.getJSONObject(i-1).getInt("par_id"));
                        row_obj.put("par_num",0);
                        row_obj.put("par","");
                        row_obj.put("par_name","");
                        row_obj.put("row","" + (row_mun + k + 1));
                        for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                            coresArr.put(j,"");
                        }
                        row_obj.put("core",coresArr);
                        newListViewJson.put(row_obj);
                    }
                }
            }

            listViewJson = newListViewJson;

            //在json中每9洞插入合计数组，在最后插入总杆数
            JSONArray totals = new JSONArray(),newListViewJson1 = new JSONArray();
            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                totals.put(j,"");
            }

            for(int m = 0;m < listViewJson.length();m ++){
                JSONObject listViewJsonHang = listViewJson.getJSONObject(m);
                // 生成每9洞的洞数和
                if(listViewJsonHang.getInt("type") == 0){
                    for(int j = 0;j < totals.length();j ++){
                        JSONArray plus = listViewJsonHang.getJSONArray("core");
                        if(!plus.getString(j).isEmpty()){
                            if(totals.getString(j).isEmpty()){
                                totals.put(j,plus.getString(j));
                            }else{
                                totals.put(j,Integer.parseInt(totals.getString(j)) + Integer.parseInt(plus.getString(j)));
                            }
                        }
                    }
                }
                if(m > 0 && listViewJsonHang.getInt("type") == 1){

                    row_obj    = new JSONObject();
                    row_obj.put("type",2);
                    row_obj.put("par_id",0);
                    row_obj.put("core",totals);
                    row_obj.put("name","合计");
                    newListViewJson1.put(row_obj);

                    // A fresh array is needed because the row just emitted keeps a reference to
                    // the old one.
                    totals = new JSONArray();
                    for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                        totals.put(j,"");
                    }
                }
                newListViewJson1.put(listViewJson.getJSONObject(m));

                // The last section's subtotal follows the final row.
                if(m == listViewJson.length() - 1){
                    row_obj    = new JSONObject();
                    row_obj.put("type",2);
                    row_obj.put("par_id",0);
                    row_obj.put("core",totals);
                    row_obj.put("name","合计");
                    newListViewJson1.put(row_obj);
                }
            }

            // The grand total of strokes from counts closes the list.
            row_obj    = new JSONObject();
            row_obj.put("type",2);
            row_obj.put("par_id",0);
            row_obj.put("core",counts);
            row_obj.put("name","总杆数");
            newListViewJson1.put(row_obj);

            listViewJson = newListViewJson1;
        }else{
            JSONObject row_obj1    = new JSONObject();
            row_obj1.put("type",1);
            row_obj1.put("par_id",1);
            row_obj1.put("name","前9洞");
            listViewJson.put(row_obj1);
            //前9洞
            JSONArray counts_qian9 = new JSONArray();
            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                counts_qian9.put(j,"");
            }
            for(int h = 0;h < 9;h ++){
                String h_name = "前" + (h + 1);
                row_obj    = new JSONObject();
                row_obj.put("type",0);
                row_obj.put("par_id",1);
                row_obj.put("row",h_name);
                row_obj.put("par_num",h + 1);
                row_obj.put("row_num",h);
                row_obj.put("par_name","");
                row_obj.put("par",gameInfo.getJSONArray("par").getJSONObject(h).getString("par"));
                coresArr = new JSONArray();
                for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                    coresArr.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h));
                    if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h).length() > 0){
                        int total_k = counts.getInt(j);
                        counts.put(j,total_k + Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(h).getString("par")) + Integer.parseInt(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h)));
                    }
                }
                row_obj.put("core",coresArr);
                listViewJson.put(row_obj);


                for(int j = 0;j < counts_qian9.length();j ++){
                    if(!coresArr.getString(j).isEmpty()){
                        if(counts_qian9.getString(j).isEmpty()){
                            counts_qian9.put(j,coresArr.getString(j));
                        }else{
                            counts_qian9.put(j,Integer.parseInt(counts_qian9.getString(j)) + Integer.parseInt(coresArr.getString(j)));
                        }
                    }
                }
            }
            row_obj1    = new JSONObject();
            row_obj1.put("type",2);
            row_obj1.put("par_id",1);
            row_obj1.put("core",counts_qian9);
            row_obj1.put("name","合计");
            listViewJson.put(row_obj1);

            row_obj1    = new JSONObject();
            row_obj1.put("type",1);
            row_obj1.put("par_id",1);
            row_obj1.put("name","后9洞");
            listViewJson.put(row_obj1);

            //后9洞
            JSONArray counts_hou9 = new JSONArray();
            for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                counts_hou9.put(j,"");
            }
            for(int h = 9;h < 18;h ++){
                String h_name = "后" + (h - 8);
                row_obj    = new JSONObject();
                row_obj.put("type",0);
                row_obj.put("par_id",1);
                row_obj.put("row",h_name);
                row_obj.put("row_num",h);
                row_obj.put("par_num",h - 8);
                row_obj.put("par_name","");
                row_obj.put("par",gameInfo.getJSONArray("par").getJSONObject(h).getString("par"));
                coresArr = new JSONArray();
                for(int j = 0;j < gameInfo.getJSONObject("scoreObj").getJSONArray("score").length();j ++){
                    coresArr.put(j,gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h));
                    if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h).length() > 0){
                        int total_k = counts.getInt(j);
                        counts.put(j,total_k + Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(h).getString("par")) + Integer.parseInt(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(j).getString(h)));
                    }
                }
                row_obj.put("core",coresArr);
                listViewJson.put(row_obj);

                for(int j = 0;j < counts_hou9.length();j ++){
                    if(!coresArr.getString(j).isEmpty()){
                        if(counts_hou9.getString(j).isEmpty()){
                            counts_hou9.put(j,coresArr.getString(j));
                        }else{
                            counts_hou9.put(j,Integer.parseInt(counts_hou9.getString(j)) + Integer.parseInt(coresArr.getString(j)));
                        }
                    }
                }
            }
            row_obj1    = new JSONObject();
            row_obj1.put("type",2);
            row_obj1.put("par_id",0);
            row_obj1.put("core",counts_hou9);
            row_obj1.put("name","合计");
            listViewJson.put(row_obj1);

            row_obj1    = new JSONObject();
            row_obj1.put("type",2);
            row_obj1.put("par_id",0);
            row_obj1.put("core",counts);
            row_obj1.put("name","总杆数");
            listViewJson.put(row_obj1);
        }

    }

    /**
     * Sorts the rows in place and returns the same array. The first exchange pass orders rows by
     * par_id; the second swaps only rows with equal par_id, to order them by par_num. For example,
     * (par_id, par_num) pairs (2,1), (1,5), (1,2) become (1,5), (1,2), (2,1) after the first pass
     * and (1,2), (1,5), (2,1) after the second. A row lacking either key makes only that one
     * comparison log and be skipped.
     */
    public static JSONArray bubbleSort(JSONArray arr) {
        for (int i = 0; i < arr.length() - 1; i++) {
            for (int j = i + 1; j < arr.length(); j++) {
                try {
                    // arr[i] is saved before the compare so the swap can still place it at j after
                    // arr[i] is overwritten.
                    JSONObject temp = arr.getJSONObject(i);
                    if (arr.getJSONObject(i).getInt("par_id") > arr.getJSONObject(j).getInt("par_id")) {
                        arr.put(i,arr.getJSONObject(j));
                        arr.put(j,temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The second pass touches only pairs sharing a par_id, which the first pass already made
        // contiguous, so the section order stays as it is.
        for (int i = 0; i < arr.length() - 1; i++) {
            for (int j = i + 1; j < arr.length(); j++) {
                try {
                    JSONObject temp = arr.getJSONObject(i);
                    if (arr.getJSONObject(i).getInt("par_id") == arr.getJSONObject(j).getInt("par_id")
                            && arr.getJSONObject(i).getInt("par_num") > arr.getJSONObject(j).getInt("par_num") ) {
                        arr.put(i,arr.getJSONObject(j));
                        arr.put(j,temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arr;
    }
    /**
     * Adapter over listViewJson. getCount reads the field on every call, so after initListView
     * replaces the array, notifyDataSetChanged is enough to show the new rows. getItem returns
     * null and getItemId returns 0 for every position, so rows cannot be looked up through the
     * adapter.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return listViewJson.length();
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
         * Picks a layout by the row's "type": 1 inflates game_detail_item2 for a header, 0
         * inflates game_detail_item for a hole, and any other value inflates game_detail_item3 for
         * totals. A fresh view is inflated on every call instead of reusing convertView, so
         * visibility, highlight and colour changes start from the layout defaults each time. A
         * JSONException is logged, and the view built up to that point is returned.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                final JSONObject row = listViewJson.getJSONObject(position);
                if(row.getInt("type") == 1){
                    holder=new ViewHolder();
                    convertView = mInflater.inflate(R.layout.game_detail_item2, null);
                    holder.name       = (TextView)convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                    holder.name.setText(row.getString("name"));
                }else  if(row.getInt("type") == 0){
                    holder=new ViewHolder();
                    convertView = mInflater.inflate(R.layout.game_detail_item, null);
                    holder.row      = (TextView)convertView.findViewById(R.id.row);
                    holder.repair   = (TextView)convertView.findViewById(R.id.repair);
                    holder.par      = (TextView)convertView.findViewById(R.id.par);
                    holder.score_1  = (TextView)convertView.findViewById(R.id.score_1);
                    holder.score_2  = (TextView)convertView.findViewById(R.id.score_2);
                    holder.score_3  = (TextView)convertView.findViewById(R.id.score_3);
                    holder.score_4  = (TextView)convertView.findViewById(R.id.score_4);
                    holder.score_bg_1  = (TextView)convertView.findViewById(R.id.score_bg_1);
                    holder.score_bg_2  = (TextView)convertView.findViewById(R.id.score_bg_2);
                    holder.score_bg_3  = (TextView)convertView.findViewById(R.id.score_bg_3);
                    holder.score_bg_4  = (TextView)convertView.findViewById(R.id.score_bg_4);
                    holder.lasi_icon_1    = (ImageView)convertView.findViewById(R.id.lasi_icon_1);
                    holder.lasi_icon_2    = (ImageView)convertView.findViewById(R.id.lasi_icon_2);
                    holder.lasi_icon_3    = (ImageView)convertView.findViewById(R.id.lasi_icon_3);
                    holder.lasi_icon_4    = (ImageView)convertView.findViewById(R.id.lasi_icon_4);
                    holder.lasi_zhu_1     = (ImageView)convertView.findViewById(R.id.lasi_zhu_1);
                    holder.lasi_zhu_2     = (ImageView)convertView.findViewById(R.id.lasi_zhu_2);
                    holder.lasi_zhu_3     = (ImageView)convertView.findViewById(R.id.lasi_zhu_3);
                    holder.lasi_zhu_4     = (ImageView)convertView.findViewById(R.id.lasi_zhu_4);
                    holder.lasi_icon_tiger_1     = (ImageView)convertView.findViewById(R.id.lasi_icon_tiger_1);
                    holder.lasi_icon_tiger_2     = (ImageView)convertView.findViewById(R.id.lasi_icon_tiger_2);
                    holder.lasi_icon_tiger_3     = (ImageView)convertView.findViewById(R.id.lasi_icon_tiger_3);
                    holder.lasi_icon_tiger_4     = (ImageView)convertView.findViewById(R.id.lasi_icon_tiger_4);

                    convertView.setTag(holder);

                    holder.par.setText(row.getString("par"));
                    // The visible number is row_num plus one, counting 1 to 18 across both nines
                    // rather than the section's par_num.
                    holder.row.setText(String.valueOf(row.getInt("row_num") + 1));

                    // select_row is -1 when progress is 0, so no row is highlighted in that case.
                    if(select_row >= 0 && select_row == row.getInt("row_num")){
                        holder.row.setBackgroundColor(getResources().getColor(R.color.main_color));
                    }

                    // All twelve marker images start hidden; the branches below reveal only the
                    // ones that apply.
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

                    // With icon data present, each player's markers come from the stored comma
                    // list of codes rather than being recomputed from "pks".
                    if(iconArr.length() > 0){
                        //玩家1：1为底注，2为老虎机，3为拉斯A，4为拉斯B
                        String player0 = geticonStr(0,row.getInt("row_num"));
                        if(!player0.isEmpty()){

                            // Codes map to markers: 1 shows lasi_zhu, 2 shows lasi_icon_tiger, and
                            // 3 or 4 show lasi_icon with image lasi_icon_a or lasi_icon_b. When
                            // both 3 and 4 appear, the later one in the list decides the image.
                            // For example, "1,4" shows lasi_zhu_1 and lasi_icon_b.
                            String[] pks   = player0.split(",");
                            int dizhu = 0,huajin = 0,laohu = 0;
                            for(int i = 0;i < pks.length;i ++){
                                int p = Integer.parseInt(pks[i]);
                                if(p == 1){
                                    dizhu = 1;
                                }else if(p == 2){
                                    huajin = 1;
                                }else if(p == 3){
                                    laohu = 3;
                                }else if(p == 4){
                                    laohu = 4;
                                }
                            }
                            if(dizhu == 1){
                                holder.lasi_zhu_1.setVisibility(View.VISIBLE);
                            }
                            if(huajin == 1){
                                holder.lasi_icon_tiger_1.setVisibility(View.VISIBLE);
                            }
                            if(laohu == 3){
                                holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_a);
                            }

                            if(laohu == 4){
                                holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }

                        //玩家2
                        String player1 = geticonStr(1,row.getInt("row_num"));
                        if(!player1.isEmpty()){
                            // Player 2's column uses the same decoding, writing to the views
                            // ending in _2.
                            String[] pks   = player1.split(",");
                            int dizhu = 0,huajin = 0,laohu = 0;
                            for(int i = 0;i < pks.length;i ++){
                                int p = Integer.parseInt(pks[i]);
                                if(p == 1){
                                    dizhu = 1;
                                }else if(p == 2){
                                    huajin = 1;
                                }else if(p == 3){
                                    laohu = 3;
                                }else if(p == 4){
                                    laohu = 4;
                                }
                            }
                            if(dizhu == 1){
                                holder.lasi_zhu_2.setVisibility(View.VISIBLE);
                            }
                            if(huajin == 1){
                                holder.lasi_icon_tiger_2.setVisibility(View.VISIBLE);
                            }
                            if(laohu == 3){
                                holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(laohu == 4){
                                holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }

                        //玩家3
                        String player2 = geticonStr(2,row.getInt("row_num"));
                        if(!player2.isEmpty()){
                            // Player 3's column uses the same decoding, writing to the views
                            // ending in _3.
                            String[] pks   = player2.split(",");
                            int dizhu = 0,huajin = 0,laohu = 0;
                            for(int i = 0;i < pks.length;i ++){
                                int p = Integer.parseInt(pks[i]);
                                if(p == 1){
                                    dizhu = 1;
                                }else if(p == 2){
                                    huajin = 1;
                                }else if(p == 3){
                                    laohu = 3;
                                }else if(p == 4){
                                    laohu = 4;
                                }
                            }
                            if(dizhu == 1){
                                holder.lasi_zhu_3.setVisibility(View.VISIBLE);
                            }
                            if(huajin == 1){
                                holder.lasi_icon_tiger_3.setVisibility(View.VISIBLE);
                            }
                            if(laohu == 3){
                                holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(laohu == 4){
                                holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }

                        //玩家4
                        String player3 = geticonStr(3,row.getInt("row_num"));
                        if(!player3.isEmpty()){
                            // Player 4's column uses the same decoding, writing to the views
                            // ending in _4.
                            String[] pks   = player3.split(",");
                            int dizhu = 0,huajin = 0,laohu = 0;
                            for(int i = 0;i < pks.length;i ++){
                                int p = Integer.parseInt(pks[i]);
                                if(p == 1){
                                    dizhu = 1;
                                }else if(p == 2){
                                    huajin = 1;
                                }else if(p == 3){
                                    laohu = 3;
                                }else if(p == 4){
                                    laohu = 4;
                                }
                            }
                            if(dizhu == 1){
                                holder.lasi_zhu_4.setVisibility(View.VISIBLE);
                            }
                            if(huajin == 1){
                                holder.lasi_icon_tiger_4.setVisibility(View.VISIBLE);
                            }
                            if(laohu == 3){
                                holder.lasi_icon_4.setVisibility(View.VISIBLE);
                                holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_a);
                            }
                            if(laohu == 4){
                                holder.lasi_icon_4.setVisibility(View.VISIBLE);
                                holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_b);
                            }
                        }
                    }else{
                        // Without icon data, the markers are computed from "pks" and "order". A
                        // row_num of 100 skips this computation entirely.
                        if(row.getInt("row_num") != 100) {
                            // Only holes up to progress, the latest played one, get computed
                            // markers; later holes stay bare.
                            if(row.getInt("row_num") <= progress){
                                //底注
                                if(isdizhu(0,row.getInt("row_num"))){
                                    holder.lasi_zhu_1.setVisibility(View.VISIBLE);
                                }
                                if(isdizhu(1,row.getInt("row_num"))){
                                    holder.lasi_zhu_2.setVisibility(View.VISIBLE);
                                }
                                if(isdizhu(2,row.getInt("row_num"))){
                                    holder.lasi_zhu_3.setVisibility(View.VISIBLE);
                                }
                                if(isdizhu(3,row.getInt("row_num"))){
                                    holder.lasi_zhu_4.setVisibility(View.VISIBLE);
                                }
                                //老虎机
                                if(islaohu(0,row.getInt("row_num"))){
                                    holder.lasi_icon_tiger_1.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(1,row.getInt("row_num"))){
                                    holder.lasi_icon_tiger_2.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(2,row.getInt("row_num"))){
                                    holder.lasi_icon_tiger_3.setVisibility(View.VISIBLE);
                                }
                                if(islaohu(3,row.getInt("row_num"))){
                                    holder.lasi_icon_tiger_4.setVisibility(View.VISIBLE);
                                }


                                // Lasi icons are drawn for all four players when the hole's
                                // comma-separated "pk" list contains code 5. islasi then picks
                                // image lasi_icon_a for the players it chooses and lasi_icon_b for
                                // the rest.
                                String[] pks = gameInfo.getJSONArray("pks").getJSONObject(row.getInt("row_num")).getString("pk").split(",");
                                boolean lasi = false;
                                for(int i = 0;i < pks.length;i ++){
                                    if(Integer.parseInt(pks[i]) == 5){
                                        lasi = true;
                                    }
                                }
                                //拉斯
                                if(lasi){
                                    holder.lasi_icon_1.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_2.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_3.setVisibility(View.VISIBLE);
                                    holder.lasi_icon_4.setVisibility(View.VISIBLE);

                                    if(islasi(0,row.getInt("row_num"))){
                                        holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_a);
                                    }else{
                                        holder.lasi_icon_1.setImageResource(R.mipmap.lasi_icon_b);
                                    }
                                    if(islasi(1,row.getInt("row_num"))){
                                        holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_a);
                                    }else{
                                        holder.lasi_icon_2.setImageResource(R.mipmap.lasi_icon_b);
                                    }
                                    if(islasi(2,row.getInt("row_num"))){
                                        holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_a);
                                    }else{
                                        holder.lasi_icon_3.setImageResource(R.mipmap.lasi_icon_b);
                                    }
                                    if(islasi(3,row.getInt("row_num"))){
                                        holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_a);
                                    }else{
                                        holder.lasi_icon_4.setImageResource(R.mipmap.lasi_icon_b);
                                    }
                                }
                            }


                            //隐藏多余的洞
                            if(row.getInt("row_num") > gameInfo.getJSONArray("order").length() - 1){
                                // Rows whose row_num lies past the last index of "order" lose the
                                // lasi icons again, because no order values exist for them.
                                holder.lasi_icon_1.setVisibility(View.GONE);
                                holder.lasi_icon_2.setVisibility(View.GONE);
                                holder.lasi_icon_3.setVisibility(View.GONE);
                                holder.lasi_icon_4.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Each player column present in core shows its raw score string and opens the
                    // hole detail screen on long press. Columns beyond the core array keep the
                    // layout's default text.
                    JSONArray coresArr = row.getJSONArray("core");
                    if(coresArr.length() > 0){
                        holder.score_1.setText(coresArr.getString(0));
                        //长按事件
                        holder.score_1.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                try {
                                    doubleClick(0,row.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });

                        // Colouring keys on the exact string. "0" uses core_par_corner, "-1" uses
                        // core_bird_corner, and "-2" or "-3" use core_eagle_corner. Any other
                        // non-empty value, such as "2" or "-4", gets dark text on a transparent
                        // background. An empty score keeps the layout's defaults.
                        if(!coresArr.getString(0).isEmpty()){
                            if(coresArr.getString(0).equals("0")){
                                holder.score_1.setTextColor(Color.rgb(14,187,221)) ;
                                holder.score_bg_1.setBackgroundResource(R.drawable.core_par_corner);
                            } else if(coresArr.getString(0).equals("-1")){
                                holder.score_1.setTextColor(Color.rgb(255,95,0)) ;
                                holder.score_bg_1.setBackgroundResource(R.drawable.core_bird_corner);
                            } else if(coresArr.getString(0).equals("-2") || coresArr.getString(0).equals("-3")){
                                holder.score_1.setTextColor(Color.rgb(4,156,0)) ;
                                holder.score_bg_1.setBackgroundResource(R.drawable.core_eagle_corner);
                            } else{
                                holder.score_1.setTextColor(Color.rgb(50,50,50)) ;
                                holder.score_bg_1.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }

                    if(coresArr.length() > 1){
                        // The second player's column follows the same text, long-press and colour
                        // rules as the first.
                        holder.score_2.setText(coresArr.getString(1));
                        //长按事件
                        holder.score_2.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                try {
                                    doubleClick(1,row.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        if(!coresArr.getString(1).isEmpty()){
                            if(coresArr.getString(1).equals("0")){
                                holder.score_2.setTextColor(Color.rgb(14,187,221)) ;
                                holder.score_bg_2.setBackgroundResource(R.drawable.core_par_corner);
                            } else if(coresArr.getString(1).equals("-1")){
                                holder.score_2.setTextColor(Color.rgb(255,95,0)) ;
                                holder.score_bg_2.setBackgroundResource(R.drawable.core_bird_corner);
                            } else if(coresArr.getString(1).equals("-2") || coresArr.getString(1).equals("-3")){
                                holder.score_2.setTextColor(Color.rgb(4,156,0)) ;
                                holder.score_bg_2.setBackgroundResource(R.drawable.core_eagle_corner);
                            } else{
                                holder.score_2.setTextColor(Color.rgb(50,50,50)) ;
                                holder.score_bg_2.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                    if(coresArr.length() > 2){
                        // The third player's column follows the same text, long-press and colour
                        // rules as the first.
                        holder.score_3.setText(coresArr.getString(2));
                        //长按事件
                        holder.score_3.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                try {
                                    doubleClick(2,row.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });

                        if(!coresArr.getString(2).isEmpty()){
                            if(coresArr.getString(2).equals("0")){
                                holder.score_3.setTextColor(Color.rgb(14,187,221)) ;
                                holder.score_bg_3.setBackgroundResource(R.drawable.core_par_corner);
                            } else if(coresArr.getString(2).equals("-1")){
                                holder.score_3.setTextColor(Color.rgb(255,95,0)) ;
                                holder.score_bg_3.setBackgroundResource(R.drawable.core_bird_corner);
                            } else if(coresArr.getString(2).equals("-2") || coresArr.getString(2).equals("-3")){
                                holder.score_3.setTextColor(Color.rgb(4,156,0)) ;
                                holder.score_bg_3.setBackgroundResource(R.drawable.core_eagle_corner);
                            } else{
                                holder.score_3.setTextColor(Color.rgb(50,50,50)) ;
                                holder.score_bg_3.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                    if(coresArr.length() > 3){
                        // The fourth player's column follows the same text, long-press and colour
                        // rules as the first.
                        holder.score_4.setText(coresArr.getString(3));
                        //长按事件
                        holder.score_4.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                try {
                                    doubleClick(3,row.getInt("row_num"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });

                        if(!coresArr.getString(3).isEmpty()){
                            if(coresArr.getString(3).equals("0")){
                                holder.score_4.setTextColor(Color.rgb(14,187,221)) ;
                                holder.score_bg_4.setBackgroundResource(R.drawable.core_par_corner);
                            } else if(coresArr.getString(3).equals("-1")){
                                holder.score_4.setTextColor(Color.rgb(255,95,0)) ;
                                holder.score_bg_4.setBackgroundResource(R.drawable.core_bird_corner);
                            } else if(coresArr.getString(3).equals("-2") || coresArr.getString(3).equals("-3")){
                                holder.score_4.setTextColor(Color.rgb(4,156,0)) ;
                                holder.score_bg_4.setBackgroundResource(R.drawable.core_eagle_corner);
                            } else{
                                holder.score_4.setTextColor(Color.rgb(50,50,50)) ;
                                holder.score_bg_4.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }


                    // Tapping the hole number acts only on played holes, where gameInfo "progress"
                    // exceeds row_num; progress 5 allows rows 0 to 4. It shows that hole's details
                    // and, five seconds later, switches back to the latest played hole, progress
                    // minus one, read at that moment.
                    holder.row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(gameInfo.getInt("progress") > row.getInt("row_num")){
                                    showRowInfo(row.getInt("row_num"));
                                    mLoadingView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                select_row = gameInfo.getInt("progress") - 1;
                                                showRowInfo(select_row);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 5000);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The repair label appears when the previous row has the same par_id and
                    // par_num and this row has a par value, which marks a repeated hole number.
                    // The fixed layout from initListView never repeats par_num within a section,
                    // so there the label stays hidden.
                    if(position > 1 ){
                        if(listViewJson.getJSONObject(position - 1).getInt("par_id") == row.getInt("par_id") &&
                                listViewJson.getJSONObject(position - 1).getInt("par_num") == row.getInt("par_num") &&
                                !row.getString("par").isEmpty()){
                            holder.repair.setVisibility(View.VISIBLE);
                        }
                    }




                }else{
                    // Totals rows: the "par" view shows the row's name, and up to four core values
                    // are written without colouring or listeners.
                    holder=new ViewHolder();
                    convertView = mInflater.inflate(R.layout.game_detail_item3, null);
                    holder.par      = (TextView)convertView.findViewById(R.id.par);
                    holder.score_1  = (TextView)convertView.findViewById(R.id.score_1);
                    holder.score_2  = (TextView)convertView.findViewById(R.id.score_2);
                    holder.score_3  = (TextView)convertView.findViewById(R.id.score_3);
                    holder.score_4  = (TextView)convertView.findViewById(R.id.score_4);
                    convertView.setTag(holder);
                    holder.par.setText(row.getString("name"));


                    JSONArray coresArr = row.getJSONArray("core");
                    if(coresArr.length() > 0)
                        holder.score_1.setText(coresArr.getString(0));
                    if(coresArr.length() > 1)
                        holder.score_2.setText(coresArr.getString(1));
                    if(coresArr.length() > 2)
                        holder.score_3.setText(coresArr.getString(2));
                    if(coresArr.length() > 3)
                        holder.score_4.setText(coresArr.getString(3));


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Selects player X at zero-based hole Y and stores both. It returns early when that score is
     * an empty string or cannot be read. Otherwise it refreshes the order boxes, runs
     * gameCountScore.calculateCore for holes 0 to Y of that player, and refreshes the score boxes
     * for hole Y. The return values of calculateCore in the loop are not used here.
     */
    public void showUserInfo(int Y,int X){
        item_x = X;
        item_y = Y;
        try {
            if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(X).getString(Y).isEmpty()){
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        setKick(Y);
        gameCountScore gameCountScorem = new gameCountScore(mContext,gameInfo);
        // Holes are visited from 0 upward, so calculateCore sees them in playing order, up to and
        // including Y.
        for(int i = 0;i < (Y + 1);i ++){
            gameCountScorem.calculateCore(i,X);
        }
        initSelectCore(Y);

    }
    /**
     * Same steps as showUserInfo, with the arguments in (row, user_id) order. Here a failed read
     * of the score is only logged and the refresh still goes ahead; only an empty score string
     * stops it.
     */
    public void initShowCore(int row,int user_id){
        item_x = user_id;
        item_y = row;

        try {
            if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(user_id).getString(row).isEmpty()){
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setKick(row);
        gameCountScore gameCountScorem = new gameCountScore(mContext,gameInfo);
        for(int i = 0;i < (row + 1);i ++){
            gameCountScorem.calculateCore(i,user_id);
        }

        initSelectCore(row);
    }
    /**
     * Fills the that_core and total_score boxes for up to four players at hole row; each player is
     * handled only when "users" has that many entries. A new gameCountScore built from the current
     * gameInfo gives each hole value through calculateCore(hole, player). this_core is the value
     * at row, and total_score is the sum over holes 0 to row. Both use the same colours:
     * 0xFFFE4140 above zero, 0xFF75B984 below zero and 0xFF666666 at zero.
     */
    public void initSelectCore(int row){
        setKick(row);
        JSONArray users;
        try {
            users = gameInfo.getJSONArray("users");
            gameCountScore gameCountScorem = new gameCountScore(mContext,gameInfo);


            if(users.length() > 0){
                int this_core       = gameCountScorem.calculateCore(row,0);
                if(this_core > 0){
                    ((TextView) findViewById(R.id.that_core_1)).setTextColor(0xFFFE4140);
                } else if(this_core < 0){
                    ((TextView) findViewById(R.id.that_core_1)).setTextColor(0xFF75B984);
                }else{
                    ((TextView) findViewById(R.id.that_core_1)).setTextColor(0xFF666666);
                }
                ((TextView) findViewById(R.id.that_core_1)).setText(String.valueOf(this_core));

                // For example, values 2, -1 and -1 on holes 0 to 2 with row 2 give this_core -1 in
                // the below-zero colour and total_score 0 in the grey colour. A row of -1 runs the
                // loop zero times and shows 0.
                int total_score=0;
                for(int i = 0;i < (row + 1);i ++){
                    total_score   += gameCountScorem.calculateCore(i,0);
                }
                ((TextView) findViewById(R.id.total_score_1)).setText(String.valueOf(total_score));

                if(total_score > 0){
                    ((TextView) findViewById(R.id.total_score_1)).setTextColor(0xFFFE4140);
                }else if(total_score < 0){
                    ((TextView) findViewById(R.id.total_score_1)).setTextColor(0xFF75B984);
                } else{
                    ((TextView) findViewById(R.id.total_score_1)).setTextColor(0xFF666666);
                }
            }

            if(users.length() > 1){
                // The second player follows the same rules, writing that_core_2 and total_score_2.
                int this_core       = gameCountScorem.calculateCore(row,1);
                if(this_core > 0){
                    ((TextView) findViewById(R.id.that_core_2)).setTextColor(0xFFFE4140);
                } else if(this_core < 0){
                    ((TextView) findViewById(R.id.that_core_2)).setTextColor(0xFF75B984);
                }else{
                    ((TextView) findViewById(R.id.that_core_2)).setTextColor(0xFF666666);
                }
                ((TextView) findViewById(R.id.that_core_2)).setText(String.valueOf(this_core));
                int total_score=0;
                for(int i = 0;i < (row + 1);i ++){
                    total_score   += gameCountScorem.calculateCore(i,1);
                }
                ((TextView) findViewById(R.id.total_score_2)).setText(String.valueOf(total_score));
                if(total_score > 0){
                    ((TextView) findViewById(R.id.total_score_2)).setTextColor(0xFFFE4140);
                }else if(total_score < 0){
                    ((TextView) findViewById(R.id.total_score_2)).setTextColor(0xFF75B984);
                } else{
                    ((TextView) findViewById(R.id.total_score_2)).setTextColor(0xFF666666);
                }
            }

            if(users.length() > 2){
                // The third player follows the same rules, writing that_core_3 and total_score_3.
                int this_core       = gameCountScorem.calculateCore(row,2);
                if(this_core > 0){
                    ((TextView) findViewById(R.id.that_core_3)).setTextColor(0xFFFE4140);
                } else if(this_core < 0){
                    ((TextView) findViewById(R.id.that_core_3)).setTextColor(0xFF75B984);
                }else{
                    ((TextView) findViewById(R.id.that_core_3)).setTextColor(0xFF666666);
                }
                ((TextView) findViewById(R.id.that_core_3)).setText(String.valueOf(this_core));
                int total_score=0;
                for(int i = 0;i < (row + 1);i ++){
                    total_score   += gameCountScorem.calculateCore(i,2);
                }
                ((TextView) findViewById(R.id.total_score_3)).setText(String.valueOf(total_score));
                if(total_score > 0){
                    ((TextView) findViewById(R.id.total_score_3)).setTextColor(0xFFFE4140);
                }else if(total_score < 0){
                    ((TextView) findViewById(R.id.total_score_3)).setTextColor(0xFF75B984);
                } else{
                    ((TextView) findViewById(R.id.total_score_3)).setTextColor(0xFF666666);
                }
            }
            if(users.length() > 3){
                // The fourth player follows the same rules, writing that_core_4 and total_score_4.
                int this_core       = gameCountScorem.calculateCore(row,3);
                if(this_core > 0){
                    ((TextView) findViewById(R.id.that_core_4)).setTextColor(0xFFFE4140);
                } else if(this_core < 0){
                    ((TextView) findViewById(R.id.that_core_4)).setTextColor(0xFF75B984);
                }else{
                    ((TextView) findViewById(R.id.that_core_4)).setTextColor(0xFF666666);
                }
                ((TextView) findViewById(R.id.that_core_4)).setText(String.valueOf(this_core));
                int total_score=0;
                for(int i = 0;i < (row + 1);i ++){
                    total_score   += gameCountScorem.calculateCore(i,3);
                }
                ((TextView) findViewById(R.id.total_score_4)).setText(String.valueOf(total_score));
                if(total_score > 0){
                    ((TextView) findViewById(R.id.total_score_4)).setTextColor(0xFFFE4140);
                }else if(total_score < 0){
                    ((TextView) findViewById(R.id.total_score_4)).setTextColor(0xFF75B984);
                } else{
                    ((TextView) findViewById(R.id.total_score_4)).setTextColor(0xFF666666);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the order values of hole row into the tick boxes. With one value, tick1 shows the
     * literal "1". With two to four values, those values are copied in order into tick1 onward.
     * Boxes beyond the count keep whatever they showed before, and any other count changes
     * nothing.
     */
    private void setKick(int row ){
        JSONArray order;
        try {
            order   = gameInfo.getJSONArray("order");
            // ps is the number of order values stored for this hole. A row past the end of "order"
            // throws, is only logged, and leaves the boxes unchanged.
            int ps = order.getJSONArray(row).length();
            if(ps == 1){
                ((TextView) findViewById(R.id.tick1)).setText("1");
            }else if(ps == 2){
                ((TextView) findViewById(R.id.tick1)).setText(order.getJSONArray(row).getString(0));
                ((TextView) findViewById(R.id.tick2)).setText(order.getJSONArray(row).getString(1));
            }else if(ps == 3){
                ((TextView) findViewById(R.id.tick1)).setText(order.getJSONArray(row).getString(0));
                ((TextView) findViewById(R.id.tick2)).setText(order.getJSONArray(row).getString(1));
                ((TextView) findViewById(R.id.tick3)).setText(order.getJSONArray(row).getString(2));
            }else if(ps == 4){

                ((TextView) findViewById(R.id.tick1)).setText(order.getJSONArray(row).getString(0));
                ((TextView) findViewById(R.id.tick2)).setText(order.getJSONArray(row).getString(1));
                ((TextView) findViewById(R.id.tick3)).setText(order.getJSONArray(row).getString(2));
                ((TextView) findViewById(R.id.tick4)).setText(order.getJSONArray(row).getString(3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Only the top-left back button is handled here; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_btn:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves the highlight to row and refreshes everything tied to it: list rows, order boxes and
     * score boxes. adapter must already exist; the only callers shown are a hole-row tap handler
     * and its delayed runnable, and the row views only exist once the adapter is set.
     */
    public void showRowInfo(int row){
        select_row = row;
        adapter.notifyDataSetChanged();

        setKick(row);
        initSelectCore(row);
        Log.e("showRowInfo",""+row);
    }

    /**
     * A long press on a total-score box opens the totals detail for that column's player, 0 to 3.
     * Returning true consumes the event, so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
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

    /**
     * Opens gameDetailCoreItemActivity for one player's totals. It passes the whole gameInfo as a
     * string, the player index and select_row as strings, type 1, and the player's alias followed
     * by a space as the name. Nothing starts when users has no entry at user_num, for example
     * user_num 3 in a three-player game.
     */
    private void doubleClickTotal(int user_num){
        Intent intent;
        intent     = new Intent();
        intent.setClass(mContext, gameDetailCoreItemActivity.class);
        intent.putExtra("gameInfo",gameInfo.toString());
        intent.putExtra("item_x",""+user_num);
        intent.putExtra("item_y",""+select_row);
        intent.putExtra("type",1);
        try {
            if(gameInfo.getJSONArray("users").length() < (user_num + 1)){
                return;
            }
            JSONArray par = gameInfo.getJSONArray("par");
            intent.putExtra("name",gameInfo.getJSONArray("users").getJSONObject(user_num).getString("alias") + " ");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens gameDetailCoreItemActivity for one cell, player X at hole Y, with the same extras
     * except type. It stops when that score is empty. The name joins the alias, par "name", par
     * "num" and the hole suffix, so alias "A" with name "East" and num "3" gives "A East3号洞".
     */
    private void doubleClick(int X,int Y){
        Intent intent;
        intent     = new Intent();
        intent.setClass(mContext, gameDetailCoreItemActivity.class);
        intent.putExtra("gameInfo",gameInfo.toString());
        intent.putExtra("item_x",""+X);
        intent.putExtra("item_y",""+Y);
        try {
            if(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(X).getString(Y).isEmpty()){
                return;
            }
            JSONArray par = gameInfo.getJSONArray("par");
            intent.putExtra("name",gameInfo.getJSONArray("users").getJSONObject(X).getString("alias") + " " + par.getJSONObject(Y).getString("name") + par.getJSONObject(Y).getString("num") + "号洞");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells whether player position carries the dizhu marker on hole row. This requires code 3 in
     * that hole's "pk" list, position among the players of list entry 3, and a "doudizhuSet"
     * object; a missing one throws and yields false. The first three of those players are ranked
     * by order value, highest first, and the middle one is chosen. Values 5, 3, 4 for players 0,
     * 1, 2 rank them 0, 2, 1, so player 2 is chosen, the same player getIcon picks for code 3.
     */
    private boolean isdizhu(int position,int row){
        try {
            String[] pks = gameInfo.getJSONArray("pks").getJSONObject(row).getString("pk").split(",");
            boolean dizhu = false;
            for(int i = 0;i < pks.length;i ++){
                if(Integer.parseInt(pks[i]) == 3){
                    dizhu = true;
                }
            }
            if(!dizhu){
                return false;
            }
            JSONArray score = gameInfo.getJSONArray("order");
            JSONArray scores = new JSONArray();
            JSONObject temp;
            // Each "o" is stored as a string taken from order and read back with getInt, which
            // accepts numeric strings.
            JSONArray user = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONArray("list").getJSONObject(3).getJSONArray("user");
            boolean islaohu = true;
            for(int k = 0;k < user.length();k ++){
                if(position == user.getInt(k)){
                    islaohu = false;
                }

                temp = new JSONObject();
                temp.put("p",user.getInt(k));
                temp.put("o",score.getJSONArray(row).getString(user.getInt(k)));
                scores.put(k,temp);
            }

            if(islaohu){
                return false;
            }

            JSONObject doudizhuSet = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("doudizhuSet");
            //按杆数从大到小排序
            for (int i = 0; i < 3; i ++) {
                // Only the first three entries are ranked, so list entry 3 needs at least three
                // players; with fewer, the read throws and false is returned.
                for (int j = i + 1; j < 3; j ++) {
                    temp = scores.getJSONObject(i);
                    if (scores.getJSONObject(j).getInt("o") > scores.getJSONObject(i).getInt("o")) {
                        scores.put(i,scores.getJSONObject(j));
                        scores.put(j,temp);
                    }
                }
            }

            if(position == scores.getJSONObject(1).getInt("p")){
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Tells whether player position gets lasi_icon_a on hole row, which requires code 5 in that
     * hole's "pk" list. With lasiSet "fangshi" 1, the two players named first in lasiSet "A" are
     * chosen. Otherwise all four players are ranked by their order values, highest first, and the
     * two middle ones are chosen. Values 5, 3, 4, 6 for players 0 to 3 rank them 3, 0, 2, 1, so
     * players 0 and 2 are chosen.
     */
    private boolean islasi(int position,int row){
        try {
            String[] pks = gameInfo.getJSONArray("pks").getJSONObject(row).getString("pk").split(",");
            boolean lasi = false;
            for(int i = 0;i < pks.length;i ++){
                if(Integer.parseInt(pks[i]) == 5){
                    lasi = true;
                }
            }
            if(!lasi){
                return false;
            }
            JSONObject lasiSet = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("lasiSet");
            if(lasiSet.getInt("fangshi") == 1){
                String A[] = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("lasiSet").getString("A").split(",");
                if(position == Integer.parseInt(A[0]) || position == Integer.parseInt(A[1])){
                    return true;
                }
            }else{
                // This path reads four entries from the hole's order row, so fewer than four
                // values throw and give false.
                JSONArray score = gameInfo.getJSONArray("order").getJSONArray(row);
                JSONArray scores = new JSONArray();
                JSONObject temp;
                for(int k = 0;k < 4;k ++){
                    temp = new JSONObject();
                    temp.put("p",k);
                    temp.put("o",score.getInt(k));
                    scores.put(k,temp);
                }

                //按杆数从大到小排序
                for (int i = 0; i < 4; i ++) {
                    for (int j = i + 1; j < 4; j ++) {
                        temp = scores.getJSONObject(i);
                        if (scores.getJSONObject(j).getInt("o") > scores.getJSONObject(i).getInt("o")) {
                            scores.put(i,scores.getJSONObject(j));
                            scores.put(j,temp);
                        }
                    }
                }
                if(position == scores.getJSONObject(1).getInt("p") || position == scores.getJSONObject(2).getInt("p")){
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Tells whether player position gets the tiger marker on hole row. It needs code 4 in the "pk"
     * list and position among list entry 4's players. The pick follows tigerSet "tiger": -1 takes
     * the player with the lowest order value, 0, 1 or 2 take that index of the user list, and any
     * other value keeps the highest-first ranking and takes its top player. Only the first three
     * players take part in the ranking.
     */
    private boolean islaohu(int position,int row){
        try {
            String[] pks = gameInfo.getJSONArray("pks").getJSONObject(row).getString("pk").split(",");
            boolean lasi = false;
            for(int i = 0;i < pks.length;i ++){
                if(Integer.parseInt(pks[i]) == 4){
                    lasi = true;
                }
            }
            if(!lasi){
                return false;
            }
            JSONArray user = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONArray("list").getJSONObject(4).getJSONArray("user");
            JSONArray score = gameInfo.getJSONArray("order");
            // scores and scores1 hold the same JSONObject instances. scores is reordered, while
            // scores1 keeps the user-list order that the fixed tiger choices index into.
            JSONArray scores = new JSONArray(),scores1 = new JSONArray();
            JSONObject temp;
            boolean islaohu = true;
            for(int k = 0;k < user.length();k ++){
                if(position == user.getInt(k)){
                    islaohu = false;
                }
                temp = new JSONObject();
                temp.put("p",user.getInt(k));
                temp.put("o",score.getJSONArray(row).getString(user.getInt(k)));
                scores.put(k,temp);
                scores1.put(k,temp);
            }
            if(islaohu){
                return false;
            }

            //按杆数从大到小排序
            for (int i = 0; i < 3; i ++) {
                for (int j = i + 1; j < 3; j ++) {
                    temp = scores.getJSONObject(i);
                    if (scores.getJSONObject(j).getInt("o") > scores.getJSONObject(i).getInt("o")) {
                        scores.put(i,scores.getJSONObject(j));
                        scores.put(j,temp);
                    }
                }
            }

            JSONObject tigerSet = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("tigerSet");

            // For example, players 0, 2, 3 with order values 4, 5, 3 give player 3 for tiger -1,
            // player 0 for tiger 0, player 2 for tiger 1, and player 2, the highest, for any value
            // not handled below.
            if(tigerSet.getInt("tiger") == -1){
                //按杆数从小到大排序
                for(int k = 0;k < scores.length();k ++){
                    scores.getJSONObject(k).put("o",score.getJSONArray(row).getString(scores.getJSONObject(k).getInt("p")));
                }
                for (int i = 0; i < 3; i ++) {
                    for (int j = i + 1; j < 3; j ++) {
                        temp = scores.getJSONObject(i);
                        if (scores.getJSONObject(j).getInt("o") < scores.getJSONObject(i).getInt("o")) {
                            scores.put(i,scores.getJSONObject(j));
                            scores.put(j,temp);
                        }
                    }
                }
            }else if(tigerSet.getInt("tiger") == 0){
                scores = scores1;
            }else if(tigerSet.getInt("tiger") == 1){
                scores.put(0,scores1.getJSONObject(1));
                scores.put(1,scores1.getJSONObject(0));
                scores.put(2,scores1.getJSONObject(2));
            }else if(tigerSet.getInt("tiger") == 2){
                scores.put(0,scores1.getJSONObject(2));
                scores.put(1,scores1.getJSONObject(0));
                scores.put(2,scores1.getJSONObject(1));
            }


            if(position == scores.getJSONObject(0).getInt("p")){
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Bridge object whose two annotated methods can be called from JavaScript in a WebView the
     * object is added to. Both accept the same message, a JSON object with "code", "game" and,
     * when accepted, "gameInfo", and they differ only in the tag of their first log line.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        /**
         * Only code 1 with game 2 is applied. gameInfo and item_y are replaced on the calling
         * bridge thread, and the rebuild is posted to the UI thread, because views and the adapter
         * may only be touched there. Any other code logs the message's "msg", and malformed JSON
         * is logged and ignored.
         */
        @JavascriptInterface
        public void funForAndroid(String Msg){
            Log.d(" detail funForAndroid",Msg);
            //在异常处理中输出日志。
            try {
                JSONObject jsonObject = new JSONObject(Msg);
                if(jsonObject.getInt("code") == 1){
                    if(jsonObject.getInt("game") == 2){
                        try{
                            gameInfo        = jsonObject.getJSONObject("gameInfo");
                            item_y          = gameInfo.getInt("progress") - 1;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same order as onCreate: icon strings first, then
                                        // progress and iconArr, then the row model, the highlight,
                                        // the list refresh and the header boxes for the latest
                                        // played hole.
                                        set_tick_order();
                                        progress = gameInfo.getInt("progress") - 1;
                                        iconArr = gameInfo.has("icon") ? gameInfo.getJSONArray("icon") : new JSONArray();
                                        initListView();
                                        select_row = gameInfo.getInt("progress") - 1;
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
                    Log.e("funOnlineForAndroid",jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                Log.d("JSONException e", "catch");
                //JSON格式错误
                e.printStackTrace();

            }
        }

        /**
         * Same handling as funForAndroid; only the tag of the first log line differs.
         */
        @JavascriptInterface
        public void funOnlineForAndroid(String Msg){
            Log.d("funOnlineForAndroid",Msg);
            //在异常处理中输出日志。
            try {
                JSONObject jsonObject = new JSONObject(Msg);
                if(jsonObject.getInt("code") == 1){
                    if(jsonObject.getInt("game") == 2){
                        try{
                            gameInfo        = jsonObject.getJSONObject("gameInfo");
                            item_y          = gameInfo.getInt("progress") - 1;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same rebuild sequence as in funForAndroid, run on the UI
                                        // thread.
                                        set_tick_order();
                                        progress = gameInfo.getInt("progress") - 1;
                                        iconArr = gameInfo.has("icon") ? gameInfo.getJSONArray("icon") : new JSONArray();
                                        initListView();
                                        select_row = gameInfo.getInt("progress") - 1;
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
                    Log.e("funOnlineForAndroid",jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                Log.d("JSONException e", "catch");
                //JSON格式错误
                e.printStackTrace();

            }
        }
    }

    /**
     * Binds the four tick fields; onCreate calls it before the first setKick.
     */
    public void initTextView() {
        tick1   = (TextView) findViewById(R.id.tick1);
        tick2   = (TextView) findViewById(R.id.tick2);
        tick3   = (TextView) findViewById(R.id.tick3);
        tick4   = (TextView) findViewById(R.id.tick4);
    }


    /**
     * Shows the first user's alias and photo, then reveals boxes 2 to 4 by the number of users: 2
     * users show box 2, 3 users show boxes 2 and 3, and 4 users show all three. Any other count,
     * such as 1 or 5, leaves only the first box filled. Each photo string is handed to
     * App.imgShow.displayImage with its avatar view. An empty users array throws on the first read
     * and is only logged.
     */
    public void intPageView() {
        JSONArray users;
        try {
            users = gameInfo.getJSONArray("users");
            ((TextView) findViewById(R.id.user_name_1)).setText(users.getJSONObject(0).getString("alias"));
            App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_1)),users.getJSONObject(0).getString("photo"));
            switch (users.length()){
                case 2:
                    ((LinearLayout) findViewById(R.id.user_box_2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_2)),users.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    ((LinearLayout) findViewById(R.id.user_box_2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_2)),users.getJSONObject(1).getString("photo"));

                    ((LinearLayout) findViewById(R.id.user_box_3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(users.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_3)),users.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    ((LinearLayout) findViewById(R.id.user_box_2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_2)),users.getJSONObject(1).getString("photo"));

                    ((LinearLayout) findViewById(R.id.user_box_3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(users.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_3)),users.getJSONObject(2).getString("photo"));

                    ((LinearLayout) findViewById(R.id.user_box_4)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_4)).setText(users.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_4)),users.getJSONObject(3).getString("photo"));

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    //获取某人在某洞的icon属性，格式：[人][洞]=icon
    private String geticonStr(int p,int row) {
        // Maps a zero-based hole to a position in "numberList" and returns iconArr[p] at that
        // position, or an empty string. The position is the index holding row; if no index holds
        // it but row is one more than numberList's last value, the position is numberList's
        // length. A position outside 0 to 17, an empty numberList or a missing entry gives "".
        // With numberList [0, 1, 2], row 1 reads position 1, row 3 reads position 3 and row 7
        // gives "".
        String icon = "";
        try {
            JSONArray numberList = gameInfo.getJSONArray("numberList");
            int r = -1;
            // This check runs before the loop, so an exact match found in the loop still overrides
            // it.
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
     * For one order row, builds one comma list of icon codes per player from the hole's "pk"
     * codes. Code 3 adds "1" for one player, code 4 adds "2" for one player, and codes 5 and 6 add
     * "4" for two chosen players and "3" for every other player. Codes are handled in "pk" order.
     * The result always has four entries, and a failure partway keeps what was built up to that
     * point.
     */
    private JSONArray getIcon(int row) {

        //每个玩家的icon字符串
        JSONArray itemOrder = new JSONArray();
        itemOrder.put("");
        itemOrder.put("");
        itemOrder.put("");
        itemOrder.put("");
        JSONArray order = new JSONArray();
        try {
            // Without an order row for this hole, four empty strings are returned and no pk code
            // is looked at.
            order = gameInfo.getJSONArray("order").getJSONArray(row);
        } catch (JSONException e) {
            e.printStackTrace();
            return itemOrder;
        }
        //玩家1图标字符串：1为底注，2为老虎机，3为拉斯A，4为拉斯B
        String player0 = "";
        //获取玩家2图标字符串
        String player1 = "";
        //获取玩家3图标字符串
        String player2 = "";
        //获取玩家4图标字符串
        String player3 = "";
        JSONObject temp;
        try {
            String[] pks = gameInfo.getJSONArray("pks").getJSONObject(row).getString("pk").split(",");
            JSONArray user;
            for(int i = 0;i < pks.length;i ++){
                // Every code, including codes without a branch below, needs an entry at that index
                // in the hole's "list" with a "user" array. Otherwise the read throws and the
                // remaining codes are skipped.
                user = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONArray("list").getJSONObject(Integer.parseInt(pks[i])).getJSONArray("user");
                int k = Integer.parseInt(pks[i]);
                // Code 3: the players of list entry 3 are ranked by order value, lowest first, and
                // the second of them gets "1". Values 5, 3, 4 for players 0, 1, 2 rank them 1, 2,
                // 0, so player 2 gets it.
                if(k == 3){
                    JSONArray scores = new JSONArray();
                    JSONObject doudizhuSet = new JSONObject();
                    for(int j = 0;j < user.length();j ++){

                        temp = new JSONObject();
                        temp.put("k",user.getInt(j));
                        temp.put("o",order.getString(user.getInt(j)));
                        scores.put(j,temp);
                    }
                    //按杆数从小到大排序
                    for (int j = 0; j < scores.length() - 1; j ++) {
                        for (int d = j + 1; d < scores.length(); d ++) {
                            if (Integer.parseInt(scores.getJSONObject(j).getString("o")) > Integer.parseInt(scores.getJSONObject(d).getString("o"))) {
                                temp = scores.getJSONObject(j);
                                scores.put(j,scores.getJSONObject(d));
                                scores.put(d,temp);
                            }
                        }
                    }


                    // The chosen player id decides which string grows; an id outside 0 to 3 adds
                    // nothing.
                    k = scores.getJSONObject(1).getInt("k");
                    if(k == 0){
                        if(player0.isEmpty()){
                            player0 = "1";
                        }else{
                            player0 += ",1";
                        }
                    }else if(k == 1){
                        if(player1.isEmpty()){
                            player1 = "1";
                        }else{
                            player1 += ",1";
                        }
                    }else if(k == 2){
                        if(player2.isEmpty()){
                            player2 = "1";
                        }else{
                            player2 += ",1";
                        }
                    }else if(k == 3){
                        if(player3.isEmpty()){
                            player3 = "1";
                        }else{
                            player3 += ",1";
                        }
                    }

                    continue;
                }
                // Code 4: with tigerSet "tiger" -1, the player of list entry 4 with the lowest
                // order value gets "2". Otherwise tiger is used as an index into that player list,
                // so tiger 1 with players [2, 0, 1] picks player 0.
                if(k == 4){

                    int tiger = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("tigerSet").getInt("tiger");
                    user = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONArray("list").getJSONObject(4).getJSONArray("user");

                    if(tiger == -1){
                        JSONArray score = gameInfo.getJSONArray("order");
                        JSONObject temp1;
                        JSONArray scores1 = new JSONArray();
                        //先按名字顺序把分数放到数组
                        for(int j = 0;j < user.length();j ++){
                            temp1 = new JSONObject();
                            temp1.put("p",user.getInt(j));
                            temp1.put("o",score.getJSONArray(row).getString(user.getInt(j)));


                            scores1.put(j,temp1);
                        }


                        //按杆数从小到大排序
                        for (int j = 0; j < user.length(); j ++) {
                            for (int d = j + 1; d < user.length(); d ++) {
                                temp1 = scores1.getJSONObject(j);
                                if (scores1.getJSONObject(d).getInt("o") < scores1.getJSONObject(j).getInt("o")) {
                                    scores1.put(j,scores1.getJSONObject(d));
                                    scores1.put(d,temp1);
                                }
                            }
                        }
                        k = scores1.getJSONObject(0).getInt("p");
                    }else{
                        k = user.getInt(tiger);
                    }
                    if(k == 0){
                        if(player0.isEmpty()){
                            player0 = "2";
                        }else{
                            player0 += ",2";
                        }
                    }else if(k == 1){
                        if(player1.isEmpty()){
                            player1 = "2";
                        }else{
                            player1 += ",2";
                        }
                    }else if(k == 2){
                        if(player2.isEmpty()){
                            player2 = "2";
                        }else{
                            player2 += ",2";
                        }
                    }else if(k == 3){
                        if(player3.isEmpty()){
                            player3 = "2";
                        }else{
                            player3 += ",2";
                        }
                    }
                    continue;
                }
                // Codes 5 and 6 choose two players from lasiSet or numPkSet respectively. Those
                // two are marked "4" and the other players "3", so every player string gains one
                // entry.
                if(k == 6 || k == 5){
                    if(k == 6){
                        int tiger = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("numPkSet").getInt("fangshi");
                        // Unless fangshi is 1, the two picked players are the ones with the lowest
                        // and the highest order value among the users, which needs at least four
                        // users. For example, values 5,4,6,3 for players 0..3 sort to players
                        // 3,1,0,2, so players 3 and 2 are picked. With fangshi 1 the first two
                        // numbers of the setting's B string (team B, code 4) are taken instead.
                        if(tiger != 1){
                            JSONArray scores = new JSONArray();
                            JSONObject doudizhuSet = new JSONObject();
                            for(int j = 0;j < user.length();j ++){
                                temp = new JSONObject();
                                temp.put("k",user.getInt(j));
                                temp.put("o",order.getString(user.getInt(j)));
                                scores.put(j,temp);
                            }
                            //按杆数从小到大排序
                            for (int m = 0; m < scores.length() - 1; m ++) {
                                for (int n = m + 1; n < scores.length(); n ++) {
                                    if (Integer.parseInt(scores.getJSONObject(m).getString("o")) > Integer.parseInt(scores.getJSONObject(n).getString("o"))) {

                                        temp = scores.getJSONObject(m);

                                        scores.put(m,scores.getJSONObject(n));
                                        scores.put(n,temp);
                                    }
                                }
                            }

                            scores.put(0,scores.getJSONObject(0).getInt("k"));
                            scores.put(1,scores.getJSONObject(3).getInt("k"));
                            user = scores;
                        }else{
                            // The numbers in "B" are taken as player ids, and only the first two
                            // are read.
                            String[] pks1 = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("numPkSet").getString("B").split(",");
                            user = new JSONArray();
                            user.put(0,Integer.parseInt(pks1[0]));
                            user.put(1,Integer.parseInt(pks1[1]));
                        }
                    }else{
                        // Code 5 applies the same rules to lasiSet. fangshi 1 takes the first two
                        // numbers of its "B" string; any other value takes the first and fourth
                        // players in lowest-first order among list entry 5's players, which again
                        // needs at least four of them.
                        int tiger = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("lasiSet").getInt("fangshi");
                        if(tiger != 1){
                            JSONArray scores = new JSONArray();
                            JSONObject doudizhuSet = new JSONObject();
                            for(int j = 0;j < user.length();j ++){
                                temp = new JSONObject();
                                temp.put("k",user.getInt(j));
                                temp.put("o",order.getString(user.getInt(j)));
                                scores.put(j,temp);
                            }
                            //按杆数从小到大排序
                            for (int m = 0; m < scores.length() - 1; m ++) {
                                for (int n = m + 1; n < scores.length(); n ++) {
                                    if (Integer.parseInt(scores.getJSONObject(m).getString("o")) > Integer.parseInt(scores.getJSONObject(n).getString("o"))) {
                                        temp = scores.getJSONObject(m);
                                        scores.put(m,scores.getJSONObject(n));
                                        scores.put(n,temp);
                                    }
                                }
                            }
                            scores.put(0,scores.getJSONObject(0).getInt("k"));
                            scores.put(1,scores.getJSONObject(3).getInt("k"));
                            user = scores;
                        }else{
                            String[] pks1 = gameInfo.getJSONArray("pks").getJSONObject(row).getJSONObject("lasiSet").getString("B").split(",");
                            user = new JSONArray();
                            user.put(0,Integer.parseInt(pks1[0]));
                            user.put(1,Integer.parseInt(pks1[1]));
                        }
                    }
                    //选中的两人为4，其余为3
                    int huajin = user.getInt(0);
                    String dizhu0 = "3",dizhu1 = "3",dizhu2 = "3",dizhu3 = "3";
                    if(huajin == 0){
                        dizhu0 = "4";
                    }else if(huajin == 1){
                        dizhu1 = "4";
                    }else if(huajin == 2){
                        dizhu2 = "4";
                    }else if(huajin == 3){
                        dizhu3 = "4";
                    }

                    huajin = user.getInt(1);
                    if(huajin == 0){
                        dizhu0 = "4";
                    }else if(huajin == 1){
                        dizhu1 = "4";
                    }else if(huajin == 2){
                        dizhu2 = "4";
                    }else if(huajin == 3){
                        dizhu3 = "4";
                    }

                    // Each of the four strings gets one new entry here, with a comma only when it
                    // already held codes.
                    if(player0.isEmpty()){
                        player0 = dizhu0;
                    }else{
                        player0 += "," + dizhu0;
                    }
                    if(player1.isEmpty()){
                        player1 = dizhu1;
                    }else{
                        player1 += "," + dizhu1;
                    }
                    if(player2.isEmpty()){
                        player2 = dizhu2;
                    }else{
                        player2 += "," + dizhu2;
                    }
                    if(player3.isEmpty()){
                        player3 = dizhu3;
                    }else{
                        player3 += "," + dizhu3;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The four strings are written even after a failure above, so partly built markers still
        // reach set_tick_order.
        try {
            itemOrder.put(0,player0);
            itemOrder.put(1,player1);
            itemOrder.put(2,player2);
            itemOrder.put(3,player3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return itemOrder;
    }
}
