package com.callevel.golf;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * The pk settings shown on screen; each set (bidongSet, doudizhuSet, tigerSet, lasiSet,
     * numPkSet) is read by key.
     */
    private JSONObject PkInfo;
    public JSONObject gameInfo = new JSONObject();
    /**
     * user1[i] is the alias of user i; user2[i] lists the aliases of every other user in index
     * order.
     */
    public String[] user1;
    public String[][] user2;
    public JSONArray  users   = new JSONArray();
    /**
     * Same layout as user1/user2 but holding user indices as strings.
     */
    public String[]    postion1;
    public String[][]    postion2;

    /**
     * Copies the pk settings in PkInfo onto the radio buttons, check boxes and panels. PkInfo must
     * already be set, and every set read here must be present.
     */
    private void changeSwitchToRadioButtonInitInfo(){
        try {
            if(PkInfo.getJSONObject("bidongSet").getInt("isRanggan") == 1){
                ((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setChecked(true);
                ((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setChecked(false);
                ((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
            }

            // Here only 1 counts as on. The sets below test against 0, so a value such as 2 reads
            // as off for bidongSet but as on for the others.
            if(PkInfo.getJSONObject("bidongSet").getInt("isDingdong") == 1){
                ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
                ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();

                // clearCheck above runs first, so a value outside 0 to 3 leaves no button in the
                // group checked.
                switch (PkInfo.getJSONObject("bidongSet").getInt("dingdong")){
                    case 0:
                        ((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
                        ((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
                        ((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
                        ((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ((RadioButton) findViewById(R.id.radioGroupButton3)).setChecked(true);
                        ((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
                        break;
                }

            }else {
                ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
                ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
            }

            // Any value other than 0 counts as on. The box is only ever made visible here, never
            // hidden, so the off state depends on the box's initial visibility.
            if(PkInfo.getJSONObject("doudizhuSet").getInt("isRanggan") == 0){
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
                // Index 0 is used for doudizhuSet, 1 for tigerSet and 2 for lasiSet.
                showRangganText(0);
            }

            if(PkInfo.getJSONObject("doudizhuSet").getInt("isDingdong") == 0){
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(true);
            }

            if(PkInfo.getJSONObject("tigerSet").getInt("isRanggan") == 0){
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(1);
            }

            // -1 stands for no tiger and is the default. There is no else branch, so with -1 both
            // tiger buttons keep their existing state.
            if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1){
                initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                ((RadioButton) findViewById(R.id.radioButton_tiger_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_on)).setChecked(true);
            }

            if(PkInfo.getJSONObject("tigerSet").getInt("isDingdong") == 0){
                ((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(true);
            }

            if(PkInfo.getJSONObject("lasiSet").getInt("isRanggan") == 0){
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(2);
            }

            // 1 shows the sila box and every other value hides it; unlike isRanggan, both branches
            // set visibility.
            if(PkInfo.getJSONObject("lasiSet").getInt("fangshi") == 1){
                ((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.sila)).setVisibility(View.VISIBLE);

            }else {
                ((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(true);
                ((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(false);
                ((LinearLayout) findViewById(R.id.sila)).setVisibility(View.GONE);
            }

            // Only 0, 1 and 2 are handled; any other value leaves all three buttons unchanged.
            switch  (PkInfo.getJSONObject("lasiSet").getInt("isDingdong")){
                case 0:
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(true);
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
                    break;
                case 1:
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(true);
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
                    break;
                case 2:
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
                    ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(true);
                    break;

            }

            if(PkInfo.getJSONObject("numPkSet").getInt("fangshi") == 1){
                ((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setChecked(true);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setChecked(false);
                ((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.GONE);
            }

            // "A" is a comma-separated pair such as "0,1"; only the second number is read. The
            // default "0,1" gives 1, which falls to group_2.
            String[] perNumGroup = PkInfo.getJSONObject("numPkSet").getString("A").split(",");
            // 2 checks group_3, 3 checks group_4, and any other value checks group_2. A value with
            // no comma or a non-number throws an exception that is not a JSONException, so the
            // catch below does not handle it.
            if(Integer.parseInt(perNumGroup[1]) == 2){
                ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(true);
            }else if(Integer.parseInt(perNumGroup[1]) == 3){
                ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(true);
            }else{
                ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(true);
            }
            // 1 checks fine_2; every other value checks fine_1.
            if(PkInfo.getJSONObject("numPkSet").getInt("isFine") == 1){
                ((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(false);
                ((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(true);
                ((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(false);
            }

            // 1 selects on, 2 selects on_2, and anything else, including a missing-but-zero value,
            // selects off.
            if (PkInfo.getJSONObject("numPkSet").getInt("isDingdong") == 1){
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(true);
            }else if(PkInfo.getJSONObject("numPkSet").getInt("isDingdong") == 2){
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(true);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
            }

        } catch (JSONException e) {
            // A missing key or a wrong type stops the method at that point, and every widget after
            // it keeps whatever state it already had.
            e.printStackTrace();
        }

    }

    /**
     * Failures are passed to the caller rather than caught here. For both bird and eagle in every
     * set, 1 selects the *_2 button and any other value selects *_1. The defaults give bird 0 and
     * eagle 1.
     */
    private void select_bird_eagle() throws JSONException {

        if(PkInfo.getJSONObject("bidongSet").getInt("bird") == 1){
            ((RadioButton)findViewById(R.id.bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.bird_2)).setChecked(true);
        }else {
            ((RadioButton) findViewById(R.id.bird_2)).setChecked(false);
            ((RadioButton) findViewById(R.id.bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("bidongSet").getInt("eagle") == 1){
            ((RadioButton)findViewById(R.id.eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.eagle_2)).setChecked(true);
        }else{
            ((RadioButton)findViewById(R.id.eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.eagle_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("doudizhuSet").getInt("bird") == 1){
            ((RadioButton)findViewById(R.id.doudizhu_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_bird_2)).setChecked(true);
        }else {
            ((RadioButton) findViewById(R.id.doudizhu_bird_2)).setChecked(false);
            ((RadioButton) findViewById(R.id.doudizhu_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("doudizhuSet").getInt("eagle") == 1){
            ((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setChecked(true);
        }else{
            ((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("tigerSet").getInt("bird") == 1){
            ((RadioButton)findViewById(R.id.tiger_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_bird_2)).setChecked(true);
        }else {
            ((RadioButton) findViewById(R.id.tiger_bird_2)).setChecked(false);
            ((RadioButton) findViewById(R.id.tiger_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("tigerSet").getInt("eagle") == 1){
            ((RadioButton)findViewById(R.id.tiger_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_eagle_2)).setChecked(true);
        }else{
            ((RadioButton)findViewById(R.id.tiger_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_eagle_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("lasiSet").getInt("bird") == 1){
            ((RadioButton)findViewById(R.id.lasi_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_bird_2)).setChecked(true);
        }else {
            ((RadioButton) findViewById(R.id.lasi_bird_2)).setChecked(false);
            ((RadioButton) findViewById(R.id.lasi_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("lasiSet").getInt("eagle") == 1){
            ((RadioButton)findViewById(R.id.lasi_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_eagle_2)).setChecked(true);
        }else{
            ((RadioButton)findViewById(R.id.lasi_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_eagle_1)).setChecked(true);
        }
    }


    private void initdata(){

        Bundle bundle = this.getIntent().getExtras();
        try {
            // The extras must contain a "gameInfo" string holding a JSON object. If they do not,
            // the catch below leaves users, the name arrays and the positions unbuilt.
            gameInfo = new JSONObject(bundle.getString("gameInfo"));

            boolean isPlayUser = bundle.getBoolean("isPlayUser", false);
            // Only non-players get these defaults; for a player, gameInfo must already carry its
            // own "pk" and "pks".
            if(!isPlayUser){
                JSONObject DefaultPkInfo = new JSONObject("{\"pk\":\"0\",\"list\":[{\"value\":\"0\",\"user\":[0,1,2,3]},{\"value\":\"100\",\"user\":[0,1,2,3]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]}],\"bidongSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":0,\"isRanggan\":0,\"rangganInfo\":[],\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"dingList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]},\"doudizhuSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"tigerSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"tiger\":-1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"lasiSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"lasiScoreCat\":2,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]},\"lasiCat\":[0,0,0]},\"numPkSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"isDingdong\":0,\"isFine\":0},\"biganSet\":{\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]}}");
                gameInfo.put("pk", DefaultPkInfo);

                JSONArray DefaultPkInfos = new JSONArray();
                // The loop writes indices 0 through 17, 18 entries in all, and every index
                // receives the same DefaultPkInfo instance.
                for (int i = 0; i < 17 + 1; i++) DefaultPkInfos.put(i, DefaultPkInfo);
                gameInfo.put("pks", DefaultPkInfos);
            }

            users = gameInfo.getJSONArray("users");
            // Fewer than two users leaves no opponents to list, so the screen is closed.
            if(users.length() < 2) finish();

            user1 = new String[users.length()];
            // Each row leaves out the user it belongs to, so it holds one fewer entry than there
            // are users; with 4 users every row has 3 slots.
            user2 = new String[users.length()][users.length() - 1];

            postion1 = new String[users.length()];
            postion2 = new String[users.length()][users.length() - 1];

            // Every user entry must have an "alias"; a missing one aborts the loop, and initpkifon
            // is not called.
            for (int i = 0; i < users.length(); i++) {
                postion1[i] = String.valueOf(i);
                user1[i] = users.getJSONObject(i).getString("alias");
                int p2 = 0;
                for (int p = 0; p < users.length(); p++) {
                    if(p != i) {
                        postion2[i][p2] = String.valueOf(p);
                        user2[i][p2] = users.getJSONObject(p).getString("alias");
                    } else {
                        // Skipping the row's own user cancels the increment below, so p2 only
                        // advances on a write. For 4 users and i = 1, postion2[1] becomes
                        // {"0","2","3"} and user2[1] holds the matching aliases.
                        p2 = p2 - 1;
                    }
                    p2 = p2 + 1;
                }
            }
            // This runs only after users, user1/user2 and postion1/postion2 are filled in.
            initpkifon();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
