package com.callevel.golf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK settings screen for two to four players. The layout shown and the pair list both follow the
 * length of user1.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Expected to hold a "users" array in the same order as user1. Entry i supplies the "photo"
     * shown beside the name user1[i].
     */
    public JSONObject gameInfo = new JSONObject();
    /**
     * Player names. Only a length of 2, 3 or 4 shows any boxes or builds any pairs. Other lengths
     * leave both untouched.
     */
    public String[] user1;
    /**
     * Must be set before initIsAll runs. A null value throws NullPointerException, and the
     * JSONException catch does not handle that.
     */
    private JSONObject PkInfo;
    /**
     * Each entry holds one pair of names under "one" and "two". Entries are appended without
     * clearing, so every call to initIsAll adds another full set.
     */
    List<Map<String, Object>> isAllUserList = new ArrayList<>();


    /**
     * 設定PK組合
     */
    private void initIsAll() {
        // Built on every call but stored only when "biganSet" is absent.
        JSONObject isAll = new JSONObject();
        try {
            // 每一洞PK組合的設定
            JSONArray gameAll = new JSONArray();
            // Kept apart from gameAll, as scaleListBk is kept apart from scaleList, so that
            // biganSet and bidongSet never hold the same array instance.
            JSONArray gameAllNum = new JSONArray();
            // 分數權重
            JSONArray scaleList = new JSONArray();
            JSONArray scaleListBk = new JSONArray();
            // Fills indices 0 to 5: pair settings start at 0 and each weight starts at 100. Four
            // players give six pairs below.
            for (int i = 0; i < 6; i++) {
                gameAll.put(i, 0);
                gameAllNum.put(i, 0);
                scaleList.put(i, 100);
                scaleListBk.put(i, 100);
            }

            JSONArray bigaDongAll = new JSONArray();
            JSONArray bidongAll = new JSONArray();

            // A 4×4 grid of zeros. Four is also the largest player count handled below.
            for (int i = 0; i < 4; i++) {
                JSONArray big = new JSONArray();
                JSONArray bidong = new JSONArray();
                for (int j = 0; j < 4; j++) {
                    big.put(j, 0);
                    bidong.put(j, 0);
                }
                bigaDongAll.put(i, big);
                bidongAll.put(i, bidong);
            }

            // Defaults are written only when the key is missing, so settings already in PkInfo are
            // kept unchanged.
            if (!PkInfo.has("biganSet")) {
                isAll.put("isAll", 0);
                isAll.put("pkAll", bigaDongAll);
                isAll.put("pkUserList", gameAll);
                isAll.put("scaleValue", scaleList);
                PkInfo.put("biganSet", isAll);
            }
            // getJSONObject throws JSONException when "bidongSet" is absent or is not an object,
            // so PkInfo must already hold it. The catch then skips the rest of the defaults, but
            // the pair list below is still built.
            if (!PkInfo.getJSONObject("bidongSet").has("isAll")) {
                PkInfo.getJSONObject("bidongSet").put("isAll", 0);
                PkInfo.getJSONObject("bidongSet").put("pkAll", bidongAll);
                PkInfo.getJSONObject("bidongSet").put("pkUserList", gameAllNum);
                PkInfo.getJSONObject("bidongSet").put("dingList", gameAllNum);
                PkInfo.getJSONObject("bidongSet").put("scaleValue", scaleListBk);
            }

        } catch (JSONException e) {
            // Logged only. Execution continues to the pair list with whatever defaults were
            // written before the failure.
            e.printStackTrace();
        }

        Map<String, Object> map1 = new HashMap<>();
        // Builds every unordered pair of players exactly once: 2 players give 1 pair, 3 give 3,
        // and 4 give 6.
        switch (user1.length) {
            case 2:
                map1 = new HashMap<>();
                map1.put("one", user1[0]);
                map1.put("two", user1[1]);
                isAllUserList.add(map1);
                break;
            case 3:
                map1 = new HashMap<>();
                map1.put("one", user1[0]);
                map1.put("two", user1[1]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[0]);
                map1.put("two", user1[2]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[1]);
                map1.put("two", user1[2]);
                isAllUserList.add(map1);
                break;
            // Pairs are ordered by their higher index: (0,1), (0,2), (1,2), then (0,3), (1,3),
            // (2,3). The first three therefore match the three-player list, and four players give
            // 4×3/2 = 6 pairs.
            case 4:
                map1 = new HashMap<>();
                map1.put("one", user1[0]);
                map1.put("two", user1[1]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[0]);
                map1.put("two", user1[2]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[1]);
                map1.put("two", user1[2]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[0]);
                map1.put("two", user1[3]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[1]);
                map1.put("two", user1[3]);
                isAllUserList.add(map1);
                map1 = new HashMap<>();
                map1.put("one", user1[2]);
                map1.put("two", user1[3]);
                isAllUserList.add(map1);
                break;
            // Fewer than two or more than four names produce no pairs.
            default:
                break;
        }
    }

    /**
     * Shows and fills the boxes for the current player count. Two players get groups 1x and 2x.
     * Three players add group 3x and the tiger row. Four players add group 4x, checkBox51 to
     * checkBox54 and the num_pk row. Every box shows user1[i] beside the photo of users[i].
     */
    private void initpkifon() {
        try {
            switch (user1.length) {
                case 2:
                    // 雙人牛、雙人洞
                    ((RelativeLayout) findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name11)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name12)).setText(user1[1]);
                    // 雙人信心、雙人生死洞
                    ((RelativeLayout) findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name21)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name22)).setText(user1[1]);

                    // Photos are read only after every name and box in this case has been set. A
                    // "users" array shorter than user1 throws here, which leaves the names shown
                    // with some photos missing.
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    // 雙人牛、雙人洞
                    ((RelativeLayout) findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name11)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name12)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box13)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name13)).setText(user1[2]);
                    // 雙人信心、雙人生死洞
                    ((RelativeLayout) findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name21)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name22)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box23)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name23)).setText(user1[2]);
                    // 一對二
                    ((RelativeLayout) findViewById(R.id.checkBox_box31)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name31)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box32)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name32)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box33)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name33)).setText(user1[2]);


                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_1)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_1)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_2)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_3)).setText(user1[2]);
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic13), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic23), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic31), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic32), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic33), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_1), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_2), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_3), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));

                    break;
                case 4:
                    // 雙人牛、雙人洞
                    ((RelativeLayout) findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name11)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name12)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box13)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name13)).setText(user1[2]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box14)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name14)).setText(user1[3]);
                    // 雙人信心、雙人生死洞
                    ((RelativeLayout) findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name21)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name22)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box23)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name23)).setText(user1[2]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box24)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name24)).setText(user1[3]);
                    // 一對二
                    ((RelativeLayout) findViewById(R.id.checkBox_box31)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name31)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box32)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name32)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box33)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name33)).setText(user1[2]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box34)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name34)).setText(user1[3]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_1)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_1)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_2)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_3)).setText(user1[2]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box_tiger_4)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name_tiger_4)).setText(user1[3]);

                    ((RelativeLayout) findViewById(R.id.checkBox_box41)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name41)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box42)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name42)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box43)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name43)).setText(user1[2]);
                    ((RelativeLayout) findViewById(R.id.checkBox_box44)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.checkBox_name44)).setText(user1[3]);

                    ((CheckBox) findViewById(R.id.checkBox51)).setText(user1[0]);
                    ((CheckBox) findViewById(R.id.checkBox52)).setText(user1[1]);
                    ((CheckBox) findViewById(R.id.checkBox53)).setText(user1[2]);
                    ((CheckBox) findViewById(R.id.checkBox54)).setText(user1[3]);

                    ((RelativeLayout) findViewById(R.id.num_pk_1)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.num_pk_checkBox_name_1)).setText(user1[0]);
                    ((RelativeLayout) findViewById(R.id.num_pk_2)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.num_pk_checkBox_name_2)).setText(user1[1]);
                    ((RelativeLayout) findViewById(R.id.num_pk_3)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.num_pk_checkBox_name_3)).setText(user1[2]);
                    ((RelativeLayout) findViewById(R.id.num_pk_4)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.num_pk_checkBox_name_4)).setText(user1[3]);

                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_1)).setText(user1[0]);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setText(user1[1]);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setText(user1[2]);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setText(user1[3]);

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic13), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic14), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic23), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic24), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic31), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic32), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic33), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic34), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_1), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_2), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_3), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_4), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic41), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic42), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic43), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic44), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_1), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_2), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_3), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_4), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

                    break;
                // Other lengths leave every box untouched.
                default:
                    break;
            }
        } catch (JSONException e) {
            // A failure stops the remaining photo loads of the case. Views already set stay as
            // they are.
            e.printStackTrace();
        }
    }
}
