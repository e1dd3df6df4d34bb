package com.callevel.golf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// PK settings screen: reacts to checkbox and radio changes, updates the stored PK configuration
// for birds, eagles, dingdong, tiger, lasi and number groups, and enforces how many players may be selected.
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
    //提示
    private CustomToast CustomToast_2;
    //pk参数
    private JSONObject PkInfo;
    //参与球局的人员
    public String[] user1;
    //是否数据初始化完毕
    private boolean loadFinish = false;
    //是否PK设置回显正常
    private boolean loadComplete = true;


    /**
     * Handles every checkbox and radio button on the screen in two passes. First, turning on a
     * bird, eagle or dingdong option writes it into PkInfo. Then the player rows, pairing rows and
     * tiger boxes apply their count rules and save the player list or pairing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // loadComplete starts out true, and while it stays true every callback returns here.
        // During that time none of the rules below are applied and nothing is stored. That
        // includes the player-count limits and the mutual exclusion between group boxes, so
        // setChecked calls made in that state leave PkInfo and the saved player lists untouched.
        if(loadComplete) {
            return;
        }

        try {
            // Only the turning-on event writes to PkInfo. When a radio selection moves, the button
            // losing it fires with isChecked false and is ignored here, so each choice writes
            // once.
            if(isChecked) {
                if(loadFinish) {
                    // Nothing is written to PkInfo until loadFinish is set. Boxes turned on while
                    // the screen is being filled do not store anything.
                    switch (buttonView.getId()) {
                        //鸟盘蛋盘选项
                        case R.id.bird_1:
                            // bird and eagle are always written together with the same value,
                            // whichever box of the pair is tapped, so the two keys never differ
                            // within a set through this handler. The _1 boxes store 0 and the _2
                            // boxes store 1; the same holds for tigerSet, lasiSet and doudizhuSet.
                            PkInfo.getJSONObject("bidongSet").put("bird", 0);
                            PkInfo.getJSONObject("bidongSet").put("eagle", 0);
                            break;
                        case R.id.bird_2:
                            PkInfo.getJSONObject("bidongSet").put("bird", 1);
                            PkInfo.getJSONObject("bidongSet").put("eagle", 1);
                            break;
                        case R.id.eagle_1:
                            PkInfo.getJSONObject("bidongSet").put("bird", 0);
                            PkInfo.getJSONObject("bidongSet").put("eagle", 0);
                            break;
                        case R.id.eagle_2:
                            PkInfo.getJSONObject("bidongSet").put("bird", 1);
                            PkInfo.getJSONObject("bidongSet").put("eagle", 1);
                            break;
                        case R.id.tiger_bird_1:
                            PkInfo.getJSONObject("tigerSet").put("bird", 0);
                            PkInfo.getJSONObject("tigerSet").put("eagle", 0);
                            break;
                        case R.id.tiger_bird_2:
                            PkInfo.getJSONObject("tigerSet").put("bird", 1);
                            PkInfo.getJSONObject("tigerSet").put("eagle", 1);
                            break;
                        case R.id.tiger_eagle_1:
                            PkInfo.getJSONObject("tigerSet").put("bird", 0);
                            PkInfo.getJSONObject("tigerSet").put("eagle", 0);
                            break;
                        case R.id.tiger_eagle_2:
                            PkInfo.getJSONObject("tigerSet").put("bird", 1);
                            PkInfo.getJSONObject("tigerSet").put("eagle", 1);
                            break;
                        case R.id.lasi_bird_1:
                            PkInfo.getJSONObject("lasiSet").put("bird", 0);
                            PkInfo.getJSONObject("lasiSet").put("eagle", 0);
                            break;
                        case R.id.lasi_bird_2:
                            PkInfo.getJSONObject("lasiSet").put("bird", 1);
                            PkInfo.getJSONObject("lasiSet").put("eagle", 1);
                            break;
                        case R.id.lasi_eagle_1:
                            PkInfo.getJSONObject("lasiSet").put("bird", 0);
                            PkInfo.getJSONObject("lasiSet").put("eagle", 0);
                            break;
                        case R.id.lasi_eagle_2:
                            PkInfo.getJSONObject("lasiSet").put("bird", 1);
                            PkInfo.getJSONObject("lasiSet").put("eagle", 1);
                            break;
                        case R.id.doudizhu_bird_1:
                            PkInfo.getJSONObject("doudizhuSet").put("bird", 0);
                            PkInfo.getJSONObject("doudizhuSet").put("eagle", 0);
                            break;
                        case R.id.doudizhu_bird_2:
                            PkInfo.getJSONObject("doudizhuSet").put("bird", 1);
                            PkInfo.getJSONObject("doudizhuSet").put("eagle", 1);
                            break;
                        case R.id.doudizhu_eagle_1:
                            PkInfo.getJSONObject("doudizhuSet").put("bird", 0);
                            PkInfo.getJSONObject("doudizhuSet").put("eagle", 0);
                            break;
                        case R.id.doudizhu_eagle_2:
                            PkInfo.getJSONObject("doudizhuSet").put("bird", 1);
                            PkInfo.getJSONObject("doudizhuSet").put("eagle", 1);
                            break;

                        // dingdong takes 0, 1 or 2 from the three radio buttons, and only
                        // bidongSet carries it.
                        case R.id.radioGroupButton0:
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                            break;
                        case R.id.radioGroupButton1:
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                            break;
                        case R.id.radioGroupButton2:
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                            break;

                        default:
                            break;
                    }

                    // The default branch only breaks, so any box turned on after loadFinish
                    // reaches these two calls. That includes the player, group and tiger boxes
                    // handled by the second switch, so PkInfo is saved for them too, before their
                    // own handling below. savePkInfo runs before select_bird_eagle.
                    savePkInfo();
                    select_bird_eagle();//禽类pk大盘小盘互斥控制效果

                }
            }
        } catch (JSONException e) {
            // getJSONObject throws when a set object is missing, and then savePkInfo and
            // select_bird_eagle are skipped for this event. The second switch below still runs.
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        // None of these ids appear in the first switch, so each button is handled by only one of
        // the two switches. This switch runs whether or not loadFinish is set, so player lists are
        // saved even before loading finishes.
        switch (buttonView.getId()) {
            //设置球友
            case R.id.checkBox11:
                // Rule for rows one and two: a box may be turned off only if at least two of the
                // other three stay on. Example: with 11 and 12 on, unchecking 12 counts 1 other,
                // so it is refused. The count ignores user1, and turning a box on is never
                // limited, so all four may be on.
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        // setChecked(true) calls this method again with isChecked true, and that
                        // inner call saves the restored list. This outer call then carries on and
                        // saves the same list a second time.
                        buttonView.setChecked(true);
                    }
                }
                // The list holds player indexes in ascending order, built from the boxes' current
                // state after any revert above. Example: 11 and 13 on gives [0,2].
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    // Each row saves under its own number: 1 for this row, 2 for the second, 3 for
                    // the third and 4 for the tiger boxes.
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This reads buttonView.isChecked() instead of isChecked on purpose. After a
                // refused uncheck the box is on again, so changeListPks runs only when the uncheck
                // actually took effect. This row passes 1 to 4; the second row passes 21 to 24.
                if(!buttonView.isChecked()) {
                    changeListPks(1);
                }
                break;
            case R.id.checkBox12:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(2);
                }
                break;
            case R.id.checkBox13:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(3);
                }
                break;
            case R.id.checkBox14:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        total += 1;
                    }
                    if(total <2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(4);
                }
                break;
            // The second row follows the same minimum-of-two rule as the first. Its list is saved
            // under 2, and changeListPks receives 21 to 24 for boxes 21 to 24.
            case R.id.checkBox21:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(21);
                }
                break;
            case R.id.checkBox22:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(22);
                }
                break;
            case R.id.checkBox23:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(23);
                }
                break;
            case R.id.checkBox24:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast_2.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(24);
                }
                break;
            case R.id.checkBox31:
                // The third row has a maximum instead of a minimum. The cap of three applies only
                // when user1 has exactly four entries; with fewer, every box may be on. Turning
                // boxes off is never refused, so this row can end up empty.
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox32)).isChecked() && ((CheckBox) findViewById(R.id.checkBox33)).isChecked() && ((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox31)).setChecked(false);
                    // The box was turned off just above, and that call re-entered this method with
                    // isChecked false. The nested call skips the cap check and saves the
                    // three-player list; the save below then stores the same list again.
                    CustomToast_2.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        // put(length, value) appends, the same as put(value) in the rows above, so
                        // the order is still ascending. Example: 31, 32 and 34 on gives [0,1,3].
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox32:
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox31)).isChecked() && ((CheckBox) findViewById(R.id.checkBox33)).isChecked() && ((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
                    CustomToast_2.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox33:
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox32)).isChecked() && ((CheckBox) findViewById(R.id.checkBox31)).isChecked() && ((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
                    CustomToast_2.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox34:
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox32)).isChecked() && ((CheckBox) findViewById(R.id.checkBox33)).isChecked() && ((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
                    CustomToast_2.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox52:
                // Turning the chosen box off does nothing here, so the row can be left with none
                // checked while lasiSet keeps the last pairing. Clearing the other two boxes fires
                // their callbacks with isChecked false, and those do nothing in this branch.
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);

                    try {
                        // Before loadFinish the boxes still exclude each other on screen, but
                        // lasiSet is not written. This lets the stored values be shown without
                        // saving them back.
                        if(loadFinish) {
                            // The three boxes are the three ways to split players 0 to 3 into two
                            // pairs: 52 gives 0,1 against 2,3, 53 gives 0,2 against 1,3, and 54
                            // gives 0,3 against 1,2. Player 0 is always in A. Both sides are
                            // stored as comma-separated strings, not JSON arrays.
                            PkInfo.getJSONObject("lasiSet").put("A", "0,1");
                            PkInfo.getJSONObject("lasiSet").put("B", "2,3");

                            // This is the second savePkInfo for the same event, because turning
                            // this box on already reached the save in the first block.
                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.checkBox53:
                if(isChecked) {
                //与其他选择互斥
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,2");
                            PkInfo.getJSONObject("lasiSet").put("B", "1,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.checkBox54:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,3");
                            PkInfo.getJSONObject("lasiSet").put("B", "1,2");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.num_pk_checkBox_group_2:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);

                    try {
                        if(loadFinish) {
                            // Same pairing scheme as the lasi row, stored in numPkSet: group_2
                            // gives 0,1 against 2,3, group_3 gives 0,2 against 1,3, and group_4
                            // gives 0,3 against 1,2. The same rule applies: unchecking keeps the
                            // last pairing, and nothing is written before loadFinish.
                            PkInfo.getJSONObject("numPkSet").put("A", "0,1");
                            PkInfo.getJSONObject("numPkSet").put("B", "2,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.num_pk_checkBox_group_3:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,2");
                            PkInfo.getJSONObject("numPkSet").put("B", "1,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.num_pk_checkBox_group_4:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,3");
                            PkInfo.getJSONObject("numPkSet").put("B", "1,2");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tiger_1:
                if(!isChecked) {
                    // With fewer than four players, no tiger box can be turned off; it is switched
                    // back on at once. With four players, turning one off switches the other three
                    // back on. So at most one box is off at a time, and the selection is always
                    // all four or exactly three.
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        // Each setChecked(true) here calls this method again with isChecked true,
                        // and that inner call saves an in-between list. The save below runs last,
                        // so the final stored list matches the screen.
                        if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                // Example: all four on, then tiger_3 turned off, gives [0,1,3]. If tiger_1 is then
                // turned off, tiger_3 comes back on and the list becomes [1,2,3].
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    // Tiger lists use the same player indexes 0 to 3 as the other rows and are
                    // saved under 4.
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_2:
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_3:
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_4:
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

}
