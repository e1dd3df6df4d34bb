/*
 * Shows a match's per-hole result details. onCreate reads the title, position, user_index and
 * serialized gameInfo from the launching Intent, then filters gameInfo's numberList into the
 * numberList field. initJosnArr then builds a gameCountScore over gameInfo and runs the scoring
 * passes; each pass walks the kept holes and calls the scorer for unfixed holes whose pk list
 * contains that pass's code.
 */
package com.callevel.golf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailPkResultActivity extends BaseActivity {
    public ListView listView;
    /**
     * numberList starts empty and gets one {index, position} object per kept hole; index points
     * into gameInfo's parallel arrays pks, order and scoreObj.fixedScore.
     */
    public JSONArray listViewJson, numberList = new JSONArray();
    private JSONObject gameInfo;
    private gameCountScore countScoreClass;
    /**
     * position selects the hole filter and user_index is passed to every scorer call;
     * Bundle.getInt gives 0 for either when the extra is absent.
     */
    int position = 0, user_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pk_result);

        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        // 设置单击事件监听器
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 获取Intent对象
        Intent intent = getIntent();
        // 获取Bundle对象
        Bundle bundle = intent.getExtras();
        ((TextView) findViewById(R.id.title_v)).setText(bundle.getString("title"));
        listView = (ListView) findViewById(R.id.listView);
        position = bundle.getInt("position");
        user_index = bundle.getInt("user_index");
        try {
            // A JSONException here skips the filtering and every scoring pass.
            gameInfo = new JSONObject(bundle.getString("gameInfo"));
            int length = gameInfo.getJSONArray("numberList").length();
            for (int i = 0; i < length; i++) {
                JSONObject o = new JSONObject();
                o.put("index",i);
                o.put("position",gameInfo.getJSONArray("numberList").getInt(i));
                // 10 keeps hole numbers 0 to 8 and 21 keeps 9 and above; numberList [7, 8, 9]
                // yields indexes 0 and 1 under 10, index 2 under 21, all three otherwise.
                if(position == 10){
                    if(gameInfo.getJSONArray("numberList").getInt(i) <9){
                        numberList.put(o);
                    }
                }else if(position == 21){
                    if(gameInfo.getJSONArray("numberList").getInt(i) >8){
                        numberList.put(o);
                    }
                }else{
                    numberList.put(o);
                }
            }
            Log.e("numberList", numberList.toString());
            initJosnArr();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initJosnArr() {

        // The scorer must exist before the passes below call it.
        countScoreClass = new gameCountScore(getApplicationContext(), gameInfo);
        initJosnBigan();
        initJosnBidong();
        initJosnDoudizhu();
        initJosnTiger();
        initJosnLasi();
        initJosnNum();
    }
    private void initJosnNum() {
        try {
            int length = numberList.length();

            for (int i = 0; i < length; i++) {
                JSONObject item = numberList.getJSONObject(i);
                JSONObject pkItem = gameInfo.getJSONArray("pks").getJSONObject(item.getInt("index"));
                // 校验该洞的order数据存在，缺失时抛出JSONException
                gameInfo.getJSONArray("order").getJSONArray(item.getInt("index"));
                // Only holes whose fixedScore entry is an empty array are scored; a JSONException
                // on one hole, such as a missing pks, order or fixedScore entry, ends the loop for
                // all later holes.
                if (gameInfo.getJSONObject("scoreObj").getJSONArray("fixedScore").getJSONArray(item.getInt("index")).length() == 0) {
                    String[] arr = pkItem.getString("pk").split(",");
                    boolean is = false;
                    for (int k = 0; k < arr.length; k++) {
                        // pk is a comma-separated list of integer codes; "1,6" or "6,6" each
                        // trigger one call.
                        if (Integer.parseInt(arr[k]) == 6) {
                            is = true;
                        }
                    }
                    if (is) {
                        countScoreClass.getNumPkCore(item.getInt("index"), user_index);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same walk as initJosnNum but keyed on code 5; it runs first, so a hole listing both 5 and 6
     * reaches getLashiCore before getNumPkCore.
     */
    private void initJosnLasi() {
        try {
            int length = numberList.length();

            for (int i = 0; i < length; i++) {
                JSONObject item = numberList.getJSONObject(i);
                JSONObject pkItem = gameInfo.getJSONArray("pks").getJSONObject(item.getInt("index"));
                // 校验该洞的order数据存在，缺失时抛出JSONException
                gameInfo.getJSONArray("order").getJSONArray(item.getInt("index"));
                if (gameInfo.getJSONObject("scoreObj").getJSONArray("fixedScore").getJSONArray(item.getInt("index")).length() == 0) {
                    String[] arr = pkItem.getString("pk").split(",");
                    boolean is = false;
                    for (int k = 0; k < arr.length; k++) {
                        if (Integer.parseInt(arr[k]) == 5) {
                            is = true;
                        }
                    }
                    if (is) {
                        countScoreClass.getLashiCore(item.getInt("index"), user_index);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initJosnBidong() {

    }

    private void initJosnBigan() {

    }

    private void initJosnDoudizhu() {

    }

    private void initJosnTiger() {

    }

    /**
     * Releases the parsed game data, scorer and views when the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameInfo = null;
        listView = null;
        listViewJson = null;
        numberList = null;
        countScoreClass = null;
    }
}
