package com.callevel.golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Score-entry screen over a ViewPager of 18 pages (ids 0 to 17). For a page id, "numberList" says
 * whether that page already has a recorded entry, "order" holds one row per page, and
 * "scoreObj.score" holds one array per user indexed by page id.
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener  {

    private String manager_user;
    private PopupWindow popupWindow = null;
    private int currIndex = 0;
    public JSONObject gameInfo = new JSONObject();
    private gameCountScore countScoreClass;
    private boolean isLoadingFinish = false;
    private List<View> listViews;
    private ViewPager mPager;

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        /**
         * Runs on every page selection, including reselecting the current page.
         */
        @Override
        public void onPageSelected(int position) {
            // Views are rebuilt only when the page actually changes, but the freshness check below
            // runs every time.
            if (position!=currIndex){
                currIndex = position;
                InitViewData(position);
            }
            checkDataIsLast();
        }
    }

    /**
     * Rebuilds every widget for page id. isLoadingFinish is false while this runs and is set true
     * at the end even if a JSON lookup failed. A failed lookup skips the rest of the try block,
     * but checkPkMans and inputScoreUi still run.
     */
    public void InitViewData(int id){
        isLoadingFinish = false;
        showEmptyTip();
        try {
            // The top-right button is only ever made visible here, never hidden, so it stays shown
            // after leaving a page.
            if (gameInfo.getJSONArray("order").length() > 0){
                ((Button) findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
            }

            // index is the position of id within numberList, or numberList's length when id is
            // absent. For example, numberList [0,1,2] with id 5 gives index 3 and findIndex false.
            JSONArray list = gameInfo.getJSONArray("numberList");
            int index  = list.length();
            boolean findIndex = false;
            for (int i = 0; i < list.length(); i++) {
                if (list.getInt(i) ==  id){
                    index  = i;
                    findIndex =true;
                    break;
                }
            }
            setshwoKickOrder(id);
            // score[0] is read for every page, so each user's score array must have an entry at
            // id. A missing entry throws and aborts the rest of this rebuild.
            if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(id).isEmpty()){
                ((TextView) findViewById(R.id.numberPicker_1)).setText("");
            }else{
                ((TextView) findViewById(R.id.numberPicker_1)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(id));
            }

            ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.manager_mark_3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.manager_mark_4)).setVisibility(View.GONE);
            // All marks were just hidden, so only users 1 to 3 whose user_id matches manager_user
            // get one. A manager_user of "0" never matches. User 0 has no mark, and counts other
            // than 2, 3 or 4 fill only picker 1.
            int user_Len = gameInfo.getJSONArray("users").length();
            switch (user_Len){
                case 2:
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_2)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id));
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(1).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_2)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id));
                    }
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_3)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_3)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id));
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(1).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.VISIBLE);
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(2).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_3)).setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_2)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id));
                    }
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_3)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_3)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id));
                    }
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(3).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_4)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_4)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(3).getString(id));
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(1).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.VISIBLE);
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(2).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_3)).setVisibility(View.VISIBLE);
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(3).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_4)).setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // The previous-score row shows only for pages already present in numberList.
            if (findIndex){
                ((LinearLayout)findViewById(R.id.previous_score)).setVisibility(View.VISIBLE);
            }else
            {
                ((LinearLayout)findViewById(R.id.previous_score)).setVisibility(View.GONE);
            }
            // On recorded pages this only hides the add buttons.
            showAddUserBtn(findIndex);
            // Takes the numberList position, not the page id. Position and id differ whenever
            // numberList skips pages.
            showperviousScore(index);
            // "order" is indexed by page id here, while showUserBoxList indexes it by numberList
            // position. set_start shows when this row has more than one entry and, after page 0,
            // when it is longer than the previous page's row. For example, rows of length 2 then 3
            // show it on the second page.
            if (gameInfo.getJSONArray("order").getJSONArray(id).length() > 1){
                if (id==0){
                    ((Button) findViewById(R.id.set_start)).setVisibility(View.VISIBLE);
                }else{
                    if (id>0 && gameInfo.getJSONArray("order").getJSONArray(id).length() > gameInfo.getJSONArray("order").getJSONArray(id-1).length())
                    {
                        ((Button) findViewById(R.id.set_start)).setVisibility(View.VISIBLE);
                    }else{
                        ((Button) findViewById(R.id.set_start)).setVisibility(View.GONE);
                    }
                }

            }else{
                ((Button) findViewById(R.id.set_start)).setVisibility(View.GONE);
            }
            showUserBoxList(id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        checkPkMans();
        inputScoreUi();
        isLoadingFinish = true;
    }

    /**
     * Sizes the per-user boxes to the length of the "order" row found at the numberList position
     * of id. When id is absent, that position is numberList's length, so "order" needs one row
     * beyond numberList or the lookup throws.
     */
    private void showUserBoxList(int id) {
        try {
            JSONArray list = gameInfo.getJSONArray("numberList");
            int index  = list.length();
            for (int i = 0; i < list.length(); i++) {
                if (list.getInt(i) ==  id){
                    index  = i;
                    break;
                }
            }
            JSONArray order = gameInfo.getJSONArray("order");
            ((TextView)findViewById(R.id.flag_1)).setText(order.getJSONArray(index).getString(0));
            // Lengths other than 1 to 4 change no visibility, so the previous page's layout stays.
            switch (order.getJSONArray(index).length()){
                case 2:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.VISIBLE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.VISIBLE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.GONE);
                    break;
            }
            // The extra selector applies only when there are more than two users.
            if (gameInfo.getJSONArray("users").length() > 2) {
                showdoudizuLasiSelect(id);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * All add buttons are hidden first, so at most one shows: the slot after the last user (users
     * 1 to 3 give slots 2 to 4, and 4 users give none). Recorded pages return before any button or
     * score field is shown.
     */
    private void showAddUserBtn(boolean findIndex) {
        ((ImageButton)findViewById(R.id.user_btn_add_2)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.user_btn_add_3)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.user_btn_add_4)).setVisibility(View.GONE);
        if (findIndex) {
            return;
        }
        ((TextView)findViewById(R.id.previous_score1)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.total_score1)).setVisibility(View.VISIBLE);

        try {
            switch (gameInfo.getJSONArray("users").length()) {
                case 4:
                    break;
                case 3:
                    ((ImageButton)findViewById(R.id.user_btn_add_4)).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((ImageButton)findViewById(R.id.user_btn_add_3)).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((ImageButton)findViewById(R.id.user_btn_add_2)).setVisibility(View.VISIBLE);
                    break;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * For each of the first four users, shows the score at numberList position index and the
     * running total over positions 0 through index inclusive. For example, index 2 sums
     * calculateCore at 0, 1 and 2. The text color is chosen separately for positive, zero and
     * negative values.
     */
    private void showperviousScore(int index) throws JSONException {
        // A new scorer is built from gameInfo on every call.
        countScoreClass = new gameCountScore(getApplicationContext(), gameInfo);
        for ( int user_index = 0; user_index< gameInfo.getJSONArray("users").length(); user_index++)
        {
            int core_s = countScoreClass.calculateCore( index, user_index);
            int total_s = 0;
            // calculateCore runs index+2 times per user per call, because the sum recomputes
            // earlier positions.
            for (int i = 0; i<index+1;i++){
                total_s += countScoreClass.calculateCore( i, user_index);
            }
            if (user_index == 0){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score1)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score1)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score1)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score1)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score1)).setVisibility(View.VISIBLE);
                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score1)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score1)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score1)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score1)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score1)).setVisibility(View.VISIBLE);
            }else if (user_index == 1){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score2)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score2)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score2)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score2)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);

                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score2)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score2)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score2)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score2)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
            }else if (user_index == 2){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score3)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score3)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score3)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score3)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);

                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score3)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score3)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score3)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score3)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
            }else if (user_index == 3){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score4)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score4)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score4)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score4)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.VISIBLE);

                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score4)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score4)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score4)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score4)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score4)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the same layout 18 times, so valid page ids are 0 to 17. It starts on the page
     * after the last numberList entry.
     */
    private void InitViewPager(JSONArray numberList) throws JSONException {
        mPager = (ViewPager) findViewById(R.id.vPager);

        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        for (int i = 0; i <18; i++) {
            listViews.add(mInflater.inflate(R.layout.manager_core, null));
        }

        mPager.setAdapter(new MyPagerAdapter(listViews, numberList));
        currIndex = 0;
        // An empty numberList starts on page 0.
        if (gameInfo.getJSONArray("numberList").length() > 0)
        {
            // Uses the last element, not the largest, so numberList is expected to be in ascending
            // order.
            currIndex = gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
        }
        // Capped at 17. For example, a last entry of 16 opens page 17, and a last entry of 17
        // stays on 17.
        if ((currIndex<17) && gameInfo.getJSONArray("numberList").length() > 0 ){
            currIndex ++;
        }
        // Set before the listener is attached, so this initial jump does not reach onPageSelected
        // through this listener.
        mPager.setCurrentItem(currIndex);
        mPager.setOnPageChangeListener(new gameManagerActivity.MyOnPageChangeListener()); // 添加viewpage滑动事件监听器
    }

    /**
     * Every listed picker and box clears the score the same way.
     */
    @Override
    public boolean onLongClick(View view){
        switch (view.getId()){
            case R.id.numberPicker_1:
                emptyScore();
                break;
            case R.id.numberPicker_2:
                emptyScore();
                break;
            case R.id.numberPicker_3:
                emptyScore();
                break;
            case R.id.numberPicker_4:
                emptyScore();
                break;
            case R.id.set_box_21:
                emptyScore();
                break;
            case R.id.set_box_22:
                emptyScore();
                break;
            case R.id.set_box_23:
                emptyScore();
                break;
            case R.id.set_box_24:
                emptyScore();
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // can still fire when the press is released.
        return  false;
    }

    /**
     * Asks MainActivity to reload the game when the stored "last_time" is old. A missing key reads
     * as 0, so the first check always reloads.
     */
    private void checkDataIsLast(){
        long timestamp = System.currentTimeMillis();
        Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("gameLastUpdate", MODE_PRIVATE);
        long lasttime = preferences.getLong("last_time", 0);
        // Whole elapsed minutes, truncated. For example, 150000 ms gives 2 and reloads, while
        // 119000 ms gives 1 and does not, so a reload needs at least 120 seconds.
        Long tsLong = (timestamp-lasttime)/(1000 * 60);
        // Reload the game info when the last update is more than a minute old
        if (tsLong > 1 ) {
            try {
                // A missing "token" throws and is caught, so no reload happens.
                MainActivity.MainInstance.getGameInfo(gameInfo.getString("token"));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * popupWindow starts as null, so it must have been created before this handler runs. The popup
     * is dismissed before the score input runs.
     */
    public void BtnClosenClick(View v){
        popupWindow.dismiss();
        inputScore(0);
    }

}
