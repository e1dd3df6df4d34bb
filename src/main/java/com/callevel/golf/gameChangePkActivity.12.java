package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for changing PK settings. Players are referred to by index 0..3 into the users list of
 * gameInfo. The six head-to-head pairs are referred to by index 0..5: 0 = players 0/1, 1 = 0/2, 2
 * = 1/2, 3 = 0/3, 4 = 1/3, 5 = 2/3. The keys of both adapters' getIsSelected maps, changeListPks
 * and selectPkUsers all use this pair numbering.
 */
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    private gameChangePkActivity mContext;
    private AlertDialog.Builder builder;

    private JSONObject PkInfo; //PK信息

    /**
     * Its length is taken as the player count. Pairs that need a third player (1, 2) or a fourth
     * (3, 4, 5) are only touched when the length allows them.
     */
    public String[] user1;

    public JSONObject gameInfo = new JSONObject();
    /**
     * Player indices rebuilt by selectPkUsers from the four player checkboxes, e.g. [0, 2, 3].
     */
    public JSONArray users = new JSONArray();

    private PkUserAdapter PkUserBiganAdapter;
    private PkUserBidongAdapter PkUserBidongAdapter;

    //显示让杆信息
    private void showRangganText(int which) {

        // which selects the game: 0 doudizhuSet, 1 tigerSet, 2 lasiSet; any other value does
        // nothing. Each set's rangGAnInfo holds u, a player index or -1 for none, and data, a list
        // of {k, v} entries. Example: u = 1 and data = [{k:3,v:"1"},{k:7,v:"2"}] gives "<alias of
        // player 1>获得让杆：3杆洞（1杆）、7杆洞（2杆）".
        if (which == 0) { //斗地主
            try {
                JSONArray rangganData = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getJSONArray("data");
                // In this branch the container is only rebuilt when there is a player and data, so
                // otherwise whatever it showed before stays. The tiger and lasi branches below
                // always clear it and add a text view, which is empty when there is nothing to
                // show.
                if (PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && rangganData.length() > 0) {
                    int ranggan_user = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u");
                    // A u outside the users array makes getJSONObject throw. The catch below only
                    // prints it, so the display is left untouched.
                    String ranggan_user_name = gameInfo.getJSONArray("users").getJSONObject(ranggan_user).getString("alias");
                    String text = ranggan_user_name + "获得让杆：";
                    for (int i = 0; i < rangganData.length(); i++) {
                        // Only entries after the first get the 、 separator.
                        if (i == 0) {
                            text = text + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        } else {
                            text = text + "、" + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        }
                    }
                    LinearLayout dizhu_ranggan = (LinearLayout) findViewById(R.id.dizhu_ranggan_info);
                    dizhu_ranggan.removeAllViews();
                    TextView rangganInfo = new TextView(getApplication());
                    rangganInfo.setTextColor(Color.DKGRAY);
                    rangganInfo.setTextSize(18);
                    rangganInfo.setText(text);
                    dizhu_ranggan.addView(rangganInfo);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }

        } else if (which == 1) { //老虎机
            try {
                JSONArray rangganData = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getJSONArray("data");
                String text = "";
                if (PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && rangganData.length() > 0) {
                    int ranggan_user = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u");
                    String ranggan_user_name = gameInfo.getJSONArray("users").getJSONObject(ranggan_user).getString("alias");
                    text = ranggan_user_name + "获得让杆：";
                    for (int i = 0; i < rangganData.length(); i++) {
                        if (i == 0) {
                            text = text + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        } else {
                            text = text + "、" + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        }
                    }
                }
                LinearLayout tiger_ranggan = (LinearLayout) findViewById(R.id.tiger_ranggan_info);
                tiger_ranggan.removeAllViews();
                TextView rangganInfo = new TextView(getApplicationContext());
                rangganInfo.setTextColor(Color.DKGRAY);
                rangganInfo.setTextSize(18);
                rangganInfo.setText(text);
                tiger_ranggan.addView(rangganInfo);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } else if (which == 2) { //拉丝
            try {
                JSONArray rangganData = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getJSONArray("data");
                String text = "";
                if (PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && rangganData.length() > 0) {
                    int ranggan_user = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u");
                    String ranggan_user_name = gameInfo.getJSONArray("users").getJSONObject(ranggan_user).getString("alias");
                    text = ranggan_user_name + "获得让杆：";
                    for (int i = 0; i < rangganData.length(); i++) {
                        if (i == 0) {
                            text = text + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        } else {
                            text = text + "、" + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        }
                    }
                }
                LinearLayout lasi_ranggan = (LinearLayout) findViewById(R.id.lasi_ranggan_info);
                lasi_ranggan.removeAllViews();
                TextView rangganInfo = new TextView(getApplicationContext());
                rangganInfo.setTextColor(Color.DKGRAY);
                rangganInfo.setTextSize(18);
                rangganInfo.setText(text);
                lasi_ranggan.addView(rangganInfo);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Deselects every pair that includes one player, then refreshes that adapter and calls
     * setPkUserList. 1..4 name players 0..3 on the 比杆 adapter, and 21..24 the same players on the
     * 比动 adapter; other values do nothing. E.g. 2 clears pairs 0, 2 and 4, the pairs containing
     * player 1.
     */
    private void changeListPks(int isSelected) {
        switch (isSelected) {
            case 1: {
                PkUserBiganAdapter.getIsSelected().put(0, false);
                // Pairs 1 and 2 exist only with three or more players, pairs 3 to 5 only with
                // four.
                if (user1.length > 2) {
                    PkUserBiganAdapter.getIsSelected().put(1, false);
                }
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(3, false);
                }
                PkUserBiganAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 2: {
                PkUserBiganAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBiganAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(4, false);
                }
                PkUserBiganAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 3: {
                if (user1.length > 2) {
                    PkUserBiganAdapter.getIsSelected().put(1, false);
                    PkUserBiganAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(5, false);
                }
                PkUserBiganAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 4: {
                // With fewer than four players there are no pairs to clear, so neither the adapter
                // nor the list is refreshed.
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(3, false);
                    PkUserBiganAdapter.getIsSelected().put(4, false);
                    PkUserBiganAdapter.getIsSelected().put(5, false);
                    PkUserBiganAdapter.notifyDataSetChanged();
                    setPkUserList();
                }
                break;
            }

            case 21: {
                PkUserBidongAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBidongAdapter.getIsSelected().put(1, false);
                }
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(3, false);
                }
                PkUserBidongAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 22: {
                PkUserBidongAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBidongAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(4, false);
                }
                PkUserBidongAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 23: {
                PkUserBidongAdapter.getIsSelected().put(1, false);
                if (user1.length > 2) {
                    PkUserBidongAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(5, false);
                }
                PkUserBidongAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 24: {
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(3, false);
                    PkUserBidongAdapter.getIsSelected().put(4, false);
                    PkUserBidongAdapter.getIsSelected().put(5, false);
                    PkUserBidongAdapter.notifyDataSetChanged();
                    setPkUserList();
                }
                break;
            }
        }
    }

    /**
     * isSelected is a pair index: 0..5 for 比杆, and 20..25 for the same pairs on 比动; anything below
     * 10 counts as 比杆. The checkboxes of both players in that pair are checked. Then, with exactly
     * four players, any player left in no selected pair is unchecked, and the checked players are
     * saved as the new users array.
     */
    private void selectPkUsers(int isSelected) {

        // Pairs 0, 1 and 3 all contain player 0, so checkBox11 is checked for them. The blocks
        // below follow the same pair table for the other players and for the 比动 boxes.
        if (isSelected == 0 || isSelected == 1 || isSelected == 3) {
            if (!((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox11)).setChecked(true);
            }
        }
        if (isSelected == 0 || isSelected == 2 || isSelected == 4) {
            if (!((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox12)).setChecked(true);
            }
        }
        if (isSelected == 1 || isSelected == 2 || isSelected == 5) {
            if (!((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox13)).setChecked(true);
            }
        }
        if (isSelected == 3 || isSelected == 4 || isSelected == 5) {
            if (!((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox14)).setChecked(true);
            }
        }

        if (isSelected == 20 || isSelected == 21 || isSelected == 23) {
            if (!((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox21)).setChecked(true);
            }
        }
        if (isSelected == 20 || isSelected == 22 || isSelected == 24) {
            if (!((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox22)).setChecked(true);
            }
        }
        if (isSelected == 21 || isSelected == 22 || isSelected == 25) {
            if (!((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox23)).setChecked(true);
            }
        }
        if (isSelected == 23 || isSelected == 24 || isSelected == 25) {
            if (!((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox24)).setChecked(true);
            }
        }

        //清空组合
        users = new JSONArray();

        if (isSelected < 10) { //比杆

            try {
                // Unchecking only happens with four players. With two or three, a player checked
                // earlier stays checked even if none of its pairs remain selected.
                if (user1.length == 4) {
                    if (!PkUserBiganAdapter.getIsSelected().get(0) && !PkUserBiganAdapter.getIsSelected().get(1) && !PkUserBiganAdapter.getIsSelected().get(3)) {
                        ((CheckBox) findViewById(R.id.checkBox11)).setChecked(false);
                    }
                    if (!PkUserBiganAdapter.getIsSelected().get(0) && !PkUserBiganAdapter.getIsSelected().get(2) && !PkUserBiganAdapter.getIsSelected().get(4)) {
                        ((CheckBox) findViewById(R.id.checkBox12)).setChecked(false);
                    }
                    if (!PkUserBiganAdapter.getIsSelected().get(1) && !PkUserBiganAdapter.getIsSelected().get(2) && !PkUserBiganAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox13)).setChecked(false);
                    }
                    if (!PkUserBiganAdapter.getIsSelected().get(3) && !PkUserBiganAdapter.getIsSelected().get(4) && !PkUserBiganAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox14)).setChecked(false);
                    }
                }

                // Indices are added in player order, so users is always ascending and has no
                // duplicates.
                if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                    users.put(0);
                }
                if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                    users.put(1);
                }
                if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                    users.put(2);
                }
                if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                    users.put(3);
                }
                // 1 marks the 比杆 list, and 2 below the 比动 list. If savePkUserChange throws, the
                // exception is only printed, and users already holds the new selection that was
                // not saved.
                savePkUserChange(1, users);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } else { //比动
            try {
                if (user1.length == 4) {
                    if (!PkUserBidongAdapter.getIsSelected().get(0) && !PkUserBidongAdapter.getIsSelected().get(1) && !PkUserBidongAdapter.getIsSelected().get(3)) {
                        ((CheckBox) findViewById(R.id.checkBox21)).setChecked(false);
                    }
                    if (!PkUserBidongAdapter.getIsSelected().get(0) && !PkUserBidongAdapter.getIsSelected().get(2) && !PkUserBidongAdapter.getIsSelected().get(4)) {
                        ((CheckBox) findViewById(R.id.checkBox22)).setChecked(false);
                    }
                    if (!PkUserBidongAdapter.getIsSelected().get(1) && !PkUserBidongAdapter.getIsSelected().get(2) && !PkUserBidongAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox23)).setChecked(false);
                    }
                    if (!PkUserBidongAdapter.getIsSelected().get(3) && !PkUserBidongAdapter.getIsSelected().get(4) && !PkUserBidongAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox24)).setChecked(false);
                    }
                }

                if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                    users.put(0);
                }
                if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                    users.put(1);
                }
                if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                    users.put(2);
                }
                if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                    users.put(3);
                }
                savePkUserChange(2, users);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

    }

    /**
     * Offers five 顶洞 options with nothing preselected. Option 0 sets isDingdong to 0 and hides
     * dingdong_box. Option n from 1 to 4 sets isDingdong to 1 and dingdong to n - 1, and shows
     * only radioGroupButton(n - 1), checked. Every choice is saved through savePkInfo and closes
     * the dialog.
     */
    private void showSelectDingdong() {
        final String[] list_item = new String[]{"不顶洞", "顶洞全收", "par全收", "par收1，鸟收2", "par收1，鸟全收"};
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择顶洞类型");
        builder.setSingleChoiceItems(list_item, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0: {
                        try {
                            //不可顶洞
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
                            ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.GONE);
                            ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
                            ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            // Clears the earlier selection before the one remaining button is
                            // checked, so the group shows exactly the chosen type.
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 4: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 3);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog. The back key still cancels it, since
        // setCancelable is not turned off, and then nothing is changed or saved.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
