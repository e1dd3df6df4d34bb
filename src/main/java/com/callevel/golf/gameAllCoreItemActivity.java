/*
 * Shows a detail screen for one item of a game: a title, a header with each player's name, photo,
 * tee-off order and score for that item, and four lists of score rows. onCreate reads the game as
 * a JSON string from the intent extras. It asks gameCountScore for four row lists, either the
 * per-item rows or the total rows, and binds each to its own ListView through MyAdapter. Then
 * show_info reveals one header slot per player, and setshwoKickOrder fills in order and scores.
 * For games with more than two users, setshwoKickOrder calls showdoudizuLasiSelect, which places
 * per-play-type marker images over the player slots.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.listViewUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and the back button in the top bar is the only view
 * wired to it.
 */
public class gameAllCoreItemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so it can be passed to gameCountScore as its context.
     */
    public gameAllCoreItemActivity mContext;
    /**
     * Starts as an empty object, so it stays non-null if the extra fails to parse. The lookups in
     * show_info and the two mark methods then throw JSONException, which their catch blocks print
     * and swallow.
     */
    public JSONObject gameInfo = new JSONObject();


    private ListView listView1,listView2,listView3,listView4;
    /**
     * One row list per ListView. onCreate replaces all four with lists returned by gameCountScore,
     * so these empty lists only exist until then.
     */
    private List<Map<String,Object>> data1 =new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> data2 =new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> data3 =new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> data4 =new ArrayList<Map<String,Object>>();
    /**
     * The item number from the extras. It is matched against the values in gameInfo.numberList to
     * find a row of gameInfo.order, and it is also used directly as an index into each player's
     * score array and into gameInfo.pks.
     */
    private int item_y ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_all_core_item);

        // The extras must carry "name", "item_y" as a numeric string, "gameInfo" as a JSON string
        // and "type" as an int.
        Bundle bundle = this.getIntent().getExtras();
        mContext = this;
        String name = bundle.getString("name");
        ((TextView)findViewById(R.id.title_v)).setText(name);
        ((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(this);

        // Integer.parseInt throws an uncaught NumberFormatException if "item_y" is absent or not a
        // number.
        item_y   = Integer.parseInt(bundle.getString("item_y"));

        try {
            // On a JSONException, gameInfo keeps its empty default and the screen still builds.
            gameInfo = new JSONObject(bundle.getString("gameInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        listView3 = (ListView) findViewById(R.id.listView3);
        listView4 = (ListView) findViewById(R.id.listView4);

        // A single gameCountScore instance is queried four times, with indexes 0 to 3 for the four
        // lists and the same item_y each time.
        gameCountScore gs = new gameCountScore(mContext,gameInfo);

        // Bundle.getInt returns 0 for a missing key, so without a "type" extra the per-item
        // ScoreItems rows are shown. Only type 1 selects the ScoreTotalItems rows.
        if(bundle.getInt("type") == 1){
            data1 = gs.ScoreTotalItems(0,item_y);
            data2 = gs.ScoreTotalItems(1,item_y);
            data3 = gs.ScoreTotalItems(2,item_y);
            data4 = gs.ScoreTotalItems(3,item_y);
        }else{
            data1 = gs.ScoreItems(0,item_y);
            data2 = gs.ScoreItems(1,item_y);
            data3 = gs.ScoreItems(2,item_y);
            data4 = gs.ScoreItems(3,item_y);
        }

        // Each list gets its own adapter over its own data list before listViewUI sizes that list
        // from its children.
        listView1.setAdapter(new MyAdapter(this,data1));
        listViewUI.setListViewHeightBasedOnChildren(listView1);

        listView2.setAdapter(new MyAdapter(this,data2));
        listViewUI.setListViewHeightBasedOnChildren(listView2);

        listView3.setAdapter(new MyAdapter(this,data3));
        listViewUI.setListViewHeightBasedOnChildren(listView3);

        listView4.setAdapter(new MyAdapter(this,data4));
        listViewUI.setListViewHeightBasedOnChildren(listView4);

        // show_info first makes the player slots visible. setshwoKickOrder then writes order flags
        // and scores into them and, for three or more users, the play-type marks.
        show_info();
        setshwoKickOrder(item_y);



    }

    /**
     * Header for the players in gameInfo.users. The first user's alias and photo are always set,
     * and each further user fills the next numbered slot.
     */
    private void show_info(){
        try {
            JSONArray users = gameInfo.getJSONArray("users");
            ((TextView)findViewById(R.id.user_name_1)).setText(users.getJSONObject(0).getString("alias"));
            App.imgShow.displayImage(((CircleImageView)findViewById(R.id.user_img_21)), users.getJSONObject(0).getString("photo"));

            // Each case repeats the work of the smaller cases and adds one more slot. A count of
            // 1, or any count above 4, leaves only the first slot filled.
            int numUser = users.length();
            switch (numUser){
                case 2:
                    ((TextView) findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_22)), users.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    ((TextView) findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_22)), users.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.flag_3)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_23)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(users.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_23)), users.getJSONObject(2).getString("photo"));


                    break;
                case 4:
                    ((TextView) findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(users.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_22)), users.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.flag_3)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_23)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(users.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_23)), users.getJSONObject(2).getString("photo"));
                    ((TextView) findViewById(R.id.flag_4)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_24)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_4)).setText(users.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage(((CircleImageView) findViewById(R.id.user_img_24)), users.getJSONObject(3).getString("photo"));
                    break;
            }
        } catch (JSONException e) {
            // A missing users array, alias or photo stops the method at that point, and the slots
            // not yet reached stay as the layout defines them.
            e.printStackTrace();
        }
    }
    /*
    * 设置出杆顺序
    * */
    private void setshwoKickOrder(int item_y){

        // Builds the per-player flags from gameInfo.order and the per-player scores from
        // gameInfo.scoreObj.score for this item.
        try {
            // numberList maps positions to item numbers. For example, numberList [5,6,7] with
            // item_y 6 gives pos_y 1. If item_y is not found, pos_y stays at the list length, and
            // order.getJSONArray(pos_y) then throws JSONException, which the catch block prints.
            JSONArray holeNumberList = gameInfo.getJSONArray("numberList");

            int     pos_y = holeNumberList.length();
            for(int i=0;i<holeNumberList.length();i++){
                if(holeNumberList.getInt(i) == item_y){
                    pos_y = i;
                    break;
                }
            }
            // order is indexed by the position found above, while the score arrays below are
            // indexed by item_y itself.
            JSONArray order = gameInfo.getJSONArray("order");
            ((TextView) findViewById(R.id.flag_1)).setText(order.getJSONArray(pos_y).getString(0));
            ((TextView) findViewById(R.id.score_1)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(item_y));

            // The player count here comes from the length of the order row, not from the users
            // array that show_info used.
            int numUser = order.getJSONArray(pos_y).length();
            ((TextView)findViewById(R.id.flag_2)).setText("");
            ((TextView)findViewById(R.id.flag_3)).setText("");
            ((TextView)findViewById(R.id.flag_4)).setText("");
            // Flags 2 to 4 are cleared just above so that values from a larger count cannot
            // remain. Each case sets flag_n to order[pos_y][n-1] and score_n to
            // scoreObj.score[n-1][item_y]. A count outside 2 to 4 leaves only flag_1 and score_1
            // set.
            switch (numUser){
                case 2:
                    ((TextView)findViewById(R.id.flag_1)).setText(order.getJSONArray(pos_y).getString(0));
                    ((TextView)findViewById(R.id.flag_2)).setText(order.getJSONArray(pos_y).getString(1));
                    ((TextView)findViewById(R.id.score_1)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(item_y));
                    ((TextView)findViewById(R.id.score_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(item_y));
                    break;
                // flag_1 and score_1 were already set before the switch, so the cases for 3 and 4
                // only fill the higher slots and the scores.
                case 3:
                    ((TextView)findViewById(R.id.flag_3)).setText(order.getJSONArray(pos_y).getString(2));
                    ((TextView)findViewById(R.id.flag_2)).setText(order.getJSONArray(pos_y).getString(1));
                    ((TextView)findViewById(R.id.score_1)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(item_y));
                    ((TextView)findViewById(R.id.score_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(item_y));
                    ((TextView)findViewById(R.id.score_3)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(item_y));
                    break;
                case 4:
                    ((TextView)findViewById(R.id.flag_4)).setText(order.getJSONArray(pos_y).getString(3));
                    ((TextView)findViewById(R.id.flag_3)).setText(order.getJSONArray(pos_y).getString(2));
                    ((TextView)findViewById(R.id.flag_2)).setText(order.getJSONArray(pos_y).getString(1));
                    ((TextView)findViewById(R.id.score_1)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(item_y));
                    ((TextView)findViewById(R.id.score_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(item_y));
                    ((TextView)findViewById(R.id.score_3)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(item_y));
                    ((TextView)findViewById(R.id.score_4)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(3).getString(item_y));
                    break;
            }

            // The play-type marks are shown only when there are more than two users.
            if(gameInfo.getJSONArray("users").length() > 2){
                showdoudizuLasiSelect(item_y);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
    * 显示斗地主各玩法的标记
    * */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showdoudizuLasiSelect(int item_y){

        // Works out which player slot gets each marker for the play types listed for this item in
        // gameInfo.pks.
        try {
            // This is the same search as in setshwoKickOrder: the position of item_y in
            // numberList, or the list length if it is absent, which makes order.getJSONArray
            // throw.
            JSONArray holeNumberList = gameInfo.getJSONArray("numberList");
            int  pos_y1 = holeNumberList.length();
            for(int i=0;i<holeNumberList.length();i++){
                if(holeNumberList.getInt(i) == item_y){
                    pos_y1 = i;
                    break;
                }
            }

            JSONArray order = gameInfo.getJSONArray("order");

            // sortOrder holds one order value per player, indexed by player index. The sorts below
            // compare these values as numbers.
            JSONArray  sortOrder = order.getJSONArray(pos_y1);
            JSONArray sortList;
            JSONArray   psList;
            sortList = gameInfo.getJSONArray("pks");
            // The "pk" field is a comma-separated list of play-type ids. Each id is also used as
            // an index into pks[item_y].list to get that type's participating players.
            String[] fangshiOrderA = sortList.getJSONObject(item_y).getString("pk").split(",");
            int  pkType;
            // This holds two player indexes chosen by case 5 or case 6. It is shared across loop
            // passes, and each of those cases overwrites both entries.
            JSONArray pkTypeSel = new JSONArray();

            ((ImageView) findViewById(R.id.lasi_zhu_1)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.lasi_zhu_2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.lasi_zhu_3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.lasi_zhu_4)).setVisibility(View.GONE);

            ((ImageView) findViewById(R.id.tiger_mark_1)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.tiger_mark_2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.tiger_mark_3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.tiger_mark_4)).setVisibility(View.GONE);

            ((ImageView) findViewById(R.id.lasi_icon_1)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.lasi_icon_2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.lasi_icon_3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.lasi_icon_4)).setVisibility(View.GONE);

            // All twelve marker images are hidden before the loop, so only a type handled below
            // can show one. A JSONException in any pass ends the loop, and the types after it get
            // no marks. A non-numeric id throws an uncaught NumberFormatException.
            for(int i=0;i<fangshiOrderA.length;i++){
                // 当前玩法参与的玩家下标
                psList = sortList.getJSONObject(item_y).getJSONArray("list").getJSONObject(Integer.parseInt(fangshiOrderA[i])).getJSONArray("user");
                pkType = Integer.parseInt(fangshiOrderA[i]);
                int zhu;
                switch(pkType){
                    case    3://拉丝抓
                        {
                            // Each entry pairs a participant's player index "k" with that player's
                            // order value "o".
                            JSONArray orderInfo2      = new JSONArray();
                            JSONObject thisObj       = new JSONObject();

                            for(int k=0;k<psList.length(); k++){
                                JSONObject obj = new JSONObject();
                                obj.put("k", psList.getInt(k));
                                obj.put("o", sortOrder.getString(psList.getInt(k)));
                                orderInfo2.put(k,obj);
                            }
                            // This sort compares slot w with each later slot and swaps whenever
                            // the later value is smaller, so after pass w slot w holds the
                            // smallest remaining order. For example, participants [0,2,3] with
                            // sortOrder ["2","1","4","3"] give (0,2),(2,4),(3,3), which sort to
                            // (0,2),(3,3),(2,4).
                            for(int w=0;w<orderInfo2.length()-1;w++){
                                int min = w;
                                for(int p=w+1;p<orderInfo2.length();p++){
                                    if(Integer.parseInt(orderInfo2.getJSONObject(min).getString("o")) > Integer.parseInt(orderInfo2.getJSONObject(p).getString("o"))){
                                        thisObj = orderInfo2.getJSONObject(min);
                                        orderInfo2.put(min, orderInfo2.getJSONObject(p));
                                        orderInfo2.put(p, thisObj);
                                    }
                                }
                            }
                            // 出杆顺序第二位的玩家
                            zhu = orderInfo2.getJSONObject(1).getInt("k");
                            // zhu is the player second in order, so player 3 in the example above,
                            // which shows lasi_zhu_4. With fewer than two participants,
                            // getJSONObject(1) throws. A value outside 0 to 3 shows no mark.
                            if(zhu == 0){
                                ((ImageView) findViewById(R.id.lasi_zhu_1)).setVisibility(View.VISIBLE);
                            }else if(zhu == 1){
                                ((ImageView) findViewById(R.id.lasi_zhu_2)).setVisibility(View.VISIBLE);
                            }else if(zhu == 2){
                                ((ImageView) findViewById(R.id.lasi_zhu_3)).setVisibility(View.VISIBLE);
                            }else if(zhu == 3){
                                ((ImageView) findViewById(R.id.lasi_zhu_4)).setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 4://老虎机
                        // tiger is -1 when the mark goes to the participant first in order.
                        // Otherwise it is an index into the participant list, not a player index.
                        int tiger = sortList.getJSONObject(item_y).getJSONObject("tigerSet").getInt("tiger");
                        // Because pkType is 4 here, list_tiger is the same list as psList. The
                        // loops take their length from list_tiger and read values through psList.
                        JSONArray list_tiger = sortList.getJSONObject(item_y).getJSONArray("list").getJSONObject(4).getJSONArray("user");

                        int tiger_pos;
                        if(tiger == -1){// 取出杆顺序最靠前的玩家
                            JSONArray orderInfo      = gameInfo.getJSONArray("order");
                            JSONObject  thisObj = new JSONObject();
                            JSONArray orderInfo2 = new JSONArray();
                            for(int k=0;k<list_tiger.length(); k++){
                                JSONObject obj = new JSONObject();
                                obj.put("p", psList.getInt(k));
                                // The order value is stored as a string. getInt("o") below still
                                // works, because org.json converts numeric strings when asked for
                                // an int.
                                obj.put("o", orderInfo.getJSONArray(pos_y1).getString(psList.getInt(k)));
                                orderInfo2.put(k,obj);
                            }
                            // The outer loop runs to the full length, unlike the other sorts, but
                            // its last pass compares nothing.
                            for(int w=0;w<list_tiger.length();w++){
                                int min = w;
                                for(int p=w+1;p<list_tiger.length();p++){
                                    if(orderInfo2.getJSONObject(min).getInt("o") > orderInfo2.getJSONObject(p).getInt("o")){
                                        thisObj = orderInfo2.getJSONObject(min);
                                        orderInfo2.put(min, orderInfo2.getJSONObject(p));
                                        orderInfo2.put(p, thisObj);
                                    }
                                }
                            }
                            // After the ascending sort, slot 0 holds the participant earliest in
                            // order.
                            tiger_pos = orderInfo2.getJSONObject(0).getInt("p");
                        }else {
                            // For example, participants [1,3] with tiger 1 pick player 3, which
                            // shows tiger_mark_4.
                            tiger_pos = psList.getInt(tiger);
                        }

                        // Player indexes 0 to 3 map to tiger_mark_1 to tiger_mark_4. Any other
                        // value shows no mark.
                        if(tiger_pos == 0){
                            ((ImageView) findViewById(R.id.tiger_mark_1)).setVisibility(View.VISIBLE);
                        }else if(tiger_pos == 1){
                            ((ImageView) findViewById(R.id.tiger_mark_2)).setVisibility(View.VISIBLE);
                        }else if(tiger_pos == 2){
                            ((ImageView) findViewById(R.id.tiger_mark_3)).setVisibility(View.VISIBLE);
                        }else if(tiger_pos == 3){
                            ((ImageView) findViewById(R.id.tiger_mark_4)).setVisibility(View.VISIBLE);
                        }
                        break;
                    // All four icons are reset to the lasi_icon_bb image and shown. The two picked
                    // players are then switched to lasi_icon_aa.
                    case     5:
                        ((ImageView) findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_bb);
                        ((ImageView) findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_bb);
                        ((ImageView) findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_bb);
                        ((ImageView) findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_bb);

                        ((ImageView) findViewById(R.id.lasi_icon_1)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.lasi_icon_2)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.lasi_icon_3)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.lasi_icon_4)).setVisibility(View.VISIBLE);

                        // When fangshi is 1, lasiSet.A names the two player indexes directly, and
                        // only its first two entries are read. Fewer than two entries throws an
                        // uncaught ArrayIndexOutOfBoundsException.
                        if(gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("lasiSet").getInt("fangshi") == 1){
                            String[] fangshiOrder = gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("lasiSet").getString("A").split(",");
                            pkTypeSel.put(0,Integer.parseInt(fangshiOrder[0]));
                            pkTypeSel.put(1,Integer.parseInt(fangshiOrder[1]));
                        }else{// 按出杆顺序取第一和第四位
                            // Otherwise the participants are sorted by order value as in case 3.
                            JSONArray orderInfo2      = new JSONArray();
                            JSONObject thisObj       = new JSONObject();
                            for(int k=0;k<psList.length(); k++){
                                JSONObject obj = new JSONObject();
                                obj.put("k", psList.getInt(k));
                                obj.put("o", sortOrder.getString(psList.getInt(k)));
                                orderInfo2.put(k,obj);
                            }
                            for(int w=0;w<orderInfo2.length()-1;w++){
                                int min = w;
                                for(int p=w+1;p<orderInfo2.length();p++){
                                    if(Integer.parseInt(orderInfo2.getJSONObject(min).getString("o")) > Integer.parseInt(orderInfo2.getJSONObject(p).getString("o"))){
                                        thisObj = orderInfo2.getJSONObject(min);
                                        orderInfo2.put(min, orderInfo2.getJSONObject(p));
                                        orderInfo2.put(p, thisObj);
                                    }
                                }
                            }
                            // The picks are the first and fourth in order, so fewer than four
                            // participants makes getJSONObject(3) throw. For example, a sorted
                            // order (2,1,0,3) picks players 2 and 3.
                            pkTypeSel.put(0,orderInfo2.getJSONObject(0).getInt("k"));
                            pkTypeSel.put(1,orderInfo2.getJSONObject(3).getInt("k"));
                        }
                        // Each pick switches one icon to lasi_icon_aa. If both picks name the same
                        // player, only one icon changes, and a value outside 0 to 3 changes none.
                        switch (pkTypeSel.getInt(0)){
                            case 0:
                                ((ImageView) findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 1:
                                ((ImageView) findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 2:
                                ((ImageView) findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 3:
                                ((ImageView) findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                        }
                        switch (pkTypeSel.getInt(1)){
                            case 0:
                                ((ImageView) findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 1:
                                ((ImageView) findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 2:
                                ((ImageView) findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 3:
                                ((ImageView) findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                        }
                        break;
                    // Case 6 follows case 5 but reads its settings from numPkSet. Both cases drive
                    // the same four lasi_icon views, so when both ids are listed, whichever comes
                    // later in "pk" decides what is shown.
                    case 6:
                        ((ImageView) findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_bb);
                        ((ImageView) findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_bb);
                        ((ImageView) findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_bb);
                        ((ImageView) findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_bb);

                        ((ImageView) findViewById(R.id.lasi_icon_1)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.lasi_icon_2)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.lasi_icon_3)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.lasi_icon_4)).setVisibility(View.VISIBLE);

                        // The fangshi and A fields have the same meaning as in lasiSet above.
                        if(gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("numPkSet").getInt("fangshi") == 1){
                            String[] fangshiOrder = gameInfo.getJSONArray("pks").getJSONObject(item_y).getJSONObject("numPkSet").getString("A").split(",");
                            pkTypeSel.put(0,Integer.parseInt(fangshiOrder[0]));
                            pkTypeSel.put(1,Integer.parseInt(fangshiOrder[1]));
                        }else{// 按出杆顺序取第一和第四位
                            // This repeats the ordering of case 5 and needs at least four
                            // participants for index 3.
                            JSONArray orderInfo2      = new JSONArray();
                            JSONObject thisObj       = new JSONObject();
                            for(int k=0;k<psList.length(); k++){
                                JSONObject obj = new JSONObject();
                                obj.put("k", psList.getInt(k));
                                obj.put("o", sortOrder.getString(psList.getInt(k)));
                                orderInfo2.put(k,obj);
                            }
                            for(int w=0;w<orderInfo2.length()-1;w++){
                                int min = w;
                                for(int p=w+1;p<orderInfo2.length();p++){
                                    if(Integer.parseInt(orderInfo2.getJSONObject(min).getString("o")) > Integer.parseInt(orderInfo2.getJSONObject(p).getString("o"))){
                                        thisObj = orderInfo2.getJSONObject(min);
                                        orderInfo2.put(min, orderInfo2.getJSONObject(p));
                                        orderInfo2.put(p, thisObj);
                                    }
                                }
                            }
                            pkTypeSel.put(0,orderInfo2.getJSONObject(0).getInt("k"));
                            pkTypeSel.put(1,orderInfo2.getJSONObject(3).getInt("k"));
                        }
                        switch (pkTypeSel.getInt(0)){
                            case 0:
                                ((ImageView) findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 1:
                                ((ImageView) findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 2:
                                ((ImageView) findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 3:
                                ((ImageView) findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                        }
                        switch (pkTypeSel.getInt(1)){
                            case 0:
                                ((ImageView) findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 1:
                                ((ImageView) findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 2:
                                ((ImageView) findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                            case 3:
                                ((ImageView) findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
                                break;
                        }
                        break;
                }


            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top-left back button closes the screen.
            case R.id.top_left_btn:
                finish();
                break;
        }
    }

    /**
     * Renders one score list. Each row is a map with an Integer "type" from 0 to 3 that selects
     * the layout, a String "text", and for types 1 to 3 a String "num".
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
        public MyAdapter(Context context,List<Map<String,Object>> data){
            this.mInflater = LayoutInflater.from(context);
            // The adapter stores the caller's list reference, so rows added to that list later are
            // counted by getCount.
            this.data = data;
        }
        @Override
        public int getCount() {
            // The row count is the list size, so an empty list shows no rows.
            return data.size();

        }
        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values, so a ListView lookup of an item or its id
            // gets null or 0 for every row.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The unboxing cast needs "type" to be present and an Integer.
            int type = (Integer) data.get(position).get("type");
            View   view = convertView;

            // Each branch inflates a new row rather than reusing convertView. For a type outside 0
            // to 3, convertView is returned as it arrived.
            if(type == 0) {
                ViewHolder holder = null;
                // Inflating with a null parent uses the layout without parent-based layout params.
                view = mInflater.inflate(R.layout.detail_score_itmes_a, null);
                holder = new ViewHolder();

                holder.text = (TextView) view.findViewById(R.id.text);

                view.setTag(holder);
                holder.text.setText((String) data.get(position)
                        .get("text"));
            }else if (type == 1){
                ViewHolder holder = null;
                view = mInflater.inflate(R.layout.detail_score_itmes_b, null);
                holder = new ViewHolder();

                holder.text = (TextView) view.findViewById(R.id.text);
                holder.num = (TextView)view.findViewById(R.id.num);

                view.setTag(holder);
                holder.text.setText((String) data.get(position).get("text"));
                holder.num.setText((String) data.get(position).get("num"));

                // "num" must be a non-null String. An empty value skips coloring, zero keeps the
                // layout's color, a positive value gets one color and a negative value another.
                // Non-numeric text throws NumberFormatException.
                String numStr  = (String) data.get(position)
                        .get("num");
                if(!numStr.isEmpty()){
                    if(Integer.parseInt(numStr) > 0) {
                        holder.num.setTextColor(0xFFFE4140);
                    }else if(Integer.parseInt(numStr) < 0){
                        holder.num.setTextColor(0xFF75B984);
                    }
                }
            }else if (type == 2){
                ViewHolder holder = null;
                // Type 2 rows use their own layout but follow the same text and coloring rules as
                // type 1.
                view = mInflater.inflate(R.layout.detail_score_itmes_c, null);
                holder = new ViewHolder();

                holder.text = (TextView) view.findViewById(R.id.text);
                holder.num = (TextView)view.findViewById(R.id.num);

                view.setTag(holder);
                holder.text.setText((String) data.get(position).get("text"));
                holder.num.setText((String) data.get(position).get("num"));

                String numStr  = (String) data.get(position)
                        .get("num");
                // Each time a type 2 row is built, its num value is written to the error log under
                // the tag "numStr".
                Log.e("numStr",numStr);
                if(!numStr.isEmpty()){
                    if(Integer.parseInt(numStr) > 0) {
                        holder.num.setTextColor(0xFFFE4140);
                    }else if(Integer.parseInt(numStr) < 0){
                        holder.num.setTextColor(0xFF75B984);
                    }
                }
            }else if (type == 3){
                ViewHolder holder = null;
                // Type 3 rows differ from types 1 and 2 only in the layout they inflate.
                view = mInflater.inflate(R.layout.detail_score_itmes_d, null);
                holder = new ViewHolder();

                holder.text = (TextView) view.findViewById(R.id.text);
                holder.num = (TextView)view.findViewById(R.id.num);

                view.setTag(holder);
                holder.text.setText((String) data.get(position).get("text"));
                holder.num.setText((String) data.get(position).get("num"));

                String numStr  = (String) data.get(position)
                        .get("num");
                if(!numStr.isEmpty()){
                    if(Integer.parseInt(numStr) > 0) {
                        holder.num.setTextColor(0xFFFE4140);
                    }else if(Integer.parseInt(numStr) < 0){
                        holder.num.setTextColor(0xFF75B984);
                    }
                }
            }


            // The row just inflated is returned whether or not a convertView was passed in.
            return view;
        }


    }

    /**
     * Holds a row's text and num views. Type 0 rows fill only text.
     */
    public final class ViewHolder{
        public TextView text;
        public TextView num;
    }


}
