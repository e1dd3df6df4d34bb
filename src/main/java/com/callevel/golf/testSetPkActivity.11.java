package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

/**
 * This screen sets up PK players and options. Pair picks, the dingdong choice and the lasiCat
 * flags are all written into PkInfo and persisted through savePkInfo or savePkUserChange.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private testSetPkActivity mContext;
    private PkUserAdapter PkUserBiganAdapter;
    private PkUserBidongAdapter PkUserBidongAdapter;
    private JSONObject PkInfo;
    /**
     * The uncheck pass in selectPkUsers only runs when this array holds exactly four entries.
     */
    public String[] user1;

    private void selectPkUsers(int PkType) {

        // PkType 0..5 names one pair of the four players, in the order 1-2, 1-3, 2-3, 1-4, 2-4,
        // 3-4, and both players of that pair are ticked. Example: PkType 4 ticks players 2 and 4.
        if (PkType == 0 || PkType == 1 || PkType == 3) {
            //有1
            if (!((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox11)).setChecked(true);
            }
        }

        if (PkType == 0 || PkType == 2 || PkType == 4) {
            //有2
            if (!((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox12)).setChecked(true);
            }
        }

        if (PkType == 1 || PkType == 2 || PkType == 5) {
            //有3
            if (!((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox13)).setChecked(true);
            }
        }

        if (PkType == 3 || PkType == 4 || PkType == 5) {
            //有4
            if (!((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox14)).setChecked(true);
            }
        }


        // This uses the same pair table for the 必洞 boxes, offset by 20. Example: PkType 23 ticks
        // players 1 and 4.
        if (PkType == 20 || PkType == 21 || PkType == 23) {
            //有1
            if (!((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox21)).setChecked(true);
            }
        }

        if (PkType == 20 || PkType == 22 || PkType == 24) {
            //有2
            if (!((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox22)).setChecked(true);
            }
        }

        if (PkType == 21 || PkType == 22 || PkType == 25) {
            //有3
            if (!((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox23)).setChecked(true);
            }
        }

        if (PkType == 23 || PkType == 24 || PkType == 25) {
            //有4
            if (!((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox24)).setChecked(true);
            }
        }


        // The array is rebuilt on every call, so the saved list holds each player index at most
        // once.
        users = new JSONArray();

        // Values below 10 go to the 比杆 list (mode 1). Every other value, including 20..25, goes to
        // the 必洞 list (mode 2).
        if (PkType < 10) {
            //比杆
            try {

                // The uncheck pass reads six pair slots, so it only runs with exactly four
                // players. With any other count, the boxes ticked above stay ticked.
                if (user1.length == 4) {

                    // This pass runs after the pair boxes above were forced on, so a player stays
                    // ticked only if some selected pair still includes them. Adapter slots 0..5
                    // are the pairs 1-2, 1-3, 2-3, 1-4, 2-4 and 3-4. Player 1 appears in slots 0,
                    // 1 and 3.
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


                // Player indexes are added in ascending order, one per ticked box. With no box
                // ticked, an empty array is saved.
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


                // Mode 1 stores the 比杆 player list, and the matching call below stores mode 2.
                savePkUserChange(1, users);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //必洞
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * This field is replaced with a new array on each selectPkUsers call, so an earlier reference
     * keeps the old contents.
     */
    public JSONArray users = new JSONArray();


    private void showSelectDingdong() {

        final String[] datas = new String[]{"不顶洞", "顶洞全收", "par全收", "par收1，鸟收2", "par收1，鸟全收"};

        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(mContext);
        alertDialog.setTitle("选择顶洞类型");
        // The -1 leaves no row preselected, so the dialog does not show the stored choice.
        alertDialog.setSingleChoiceItems(datas, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row of datas. Row 0 turns dingdong off. Rows 1..4
                        // turn it on, store dingdong as which - 1, and leave only the matching
                        // radio button visible and checked. Example: row 3 stores dingdong 2 and
                        // shows only radioGroupButton2.
                        switch (which) {

                            case 0: {
                                try {

                                    // If bidongSet is missing, this throws before any view
                                    // changes, so nothing is saved, but the dialog still closes
                                    // below.
                                    PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);

                                    ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.GONE);

                                    ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
                                    ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);

                                    savePkInfo();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                            case 1: {
                                try {

                                    // clearCheck runs before the buttons are hidden, so no hidden
                                    // button is left checked.
                                    PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);


                                    ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);

                                    ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
                                    ((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);

                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);


                                    PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                                    savePkInfo();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                            case 2: {

                                try {

                                    PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

                                    ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);

                                    ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);


                                    ((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
                                    ((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);

                                    PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                                    savePkInfo();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                            break;
                            case 3: {

                                try {

                                    PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

                                    ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);

                                    ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
                                    ((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);


                                    ((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
                                    ((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);

                                    PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                                    savePkInfo();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                            case 4: {

                                try {

                                    PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

                                    ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);

                                    ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
                                    ((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);

                                    ((RadioButton) findViewById(R.id.radioGroupButton3)).setChecked(true);
                                    ((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);

                                    PkInfo.getJSONObject("bidongSet").put("dingdong", 3);
                                    savePkInfo();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                        }
                        // This runs for every row, including when the JSON update threw.
                        dialog.dismiss();
                    }
                });

        AlertDialog activityDialog = alertDialog.create();
        // Touching outside the dialog does not close it. Tapping a row closes it through the
        // dismiss call in the listener.
        activityDialog.setCanceledOnTouchOutside(false);
        activityDialog.show();

    }


    private void initLasiCat() {


        // If lasiSet is absent, getJSONObject throws before any listener is attached, and the
        // boxes keep their layout state.
        try {
            // lasiCat holds one flag per box, with 0 for ticked and 1 for unticked. A missing
            // array starts as [0, 0, 0], so all three boxes are ticked.
            if (!PkInfo.getJSONObject("lasiSet").has("lasiCat")) {

                JSONArray lasiCat = new JSONArray();
                lasiCat.put(0);
                lasiCat.put(0);
                lasiCat.put(0);

                PkInfo.getJSONObject("lasiSet").put("lasiCat", lasiCat);
            }

            ((android.widget.CheckBox) findViewById(R.id.lasiCat_1)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {


                    try {

                        if (isChecked) {

                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);

                            // This is read after the flag write above. If lasiScoreCat is missing,
                            // flag 0 is already changed in memory, but savePkInfo and the text
                            // refresh are skipped.
                            int scoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");

                            // With lasiScoreCat 1, ticking box 1 clears box 3's flag. With 0, it
                            // clears the flags of boxes 2 and 3. Only the stored flags change
                            // here; the other boxes' widgets are not touched.
                            if (scoreCat == 1) {

                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);

                            } else if (scoreCat == 0) {

                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 1);
                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
                            }

                        } else {

                            // Unticking sets only this box's own flag to 1.
                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 1);
                        }


                        savePkInfo();

                        showLasiCatText();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

            ((android.widget.CheckBox) findViewById(R.id.lasiCat_2)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {

                    try {

                        if (isChecked) {

                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);

                            int scoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");

                            // With lasiScoreCat 1, ticking box 2 clears box 1's flag. With any
                            // other value, only box 2's flag changes.
                            if (scoreCat == 1) {

                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 1);

                            }

                        } else {

                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 1);

                        }

                        savePkInfo();


                        showLasiCatText();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

            ((android.widget.CheckBox) findViewById(R.id.lasiCat_3)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {

                    try {

                        if (isChecked) {

                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 0);

                            int scoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");

                            // This follows the same rule as box 2: under lasiScoreCat 1, ticking
                            // box 3 clears box 1's flag.
                            if (scoreCat == 1) {

                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 1);

                            }

                        } else {

                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);

                        }

                        savePkInfo();

                        showLasiCatText();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

            // The listeners are already attached at this point. Any setChecked here that changes a
            // box's state runs that box's listener, which may rewrite other lasiCat flags and save
            // before the next flag is read.
            if (PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0) == 0) {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
            } else {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_1)).setChecked(false);
            }

            if (PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(1) == 0) {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
            } else {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_2)).setChecked(false);
            }

            if (PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(2) == 0) {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);
            } else {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
            }

            // The summary text is refreshed once, after all three boxes have been synced from the
            // flags.
            showLasiCatText();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
