package com.callevel.golf;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing which match types are played and their settings. The whole state lives in
 * PkInfo, and every change is written back through savePkInfo.
 */
public class pkSetActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private JSONObject PkInfo;
    private MyAdapter mAdapter;
    public JSONObject gameInfo = new JSONObject();

    private PkUserBidongAdapter PkUserBidongAdapter;
    private PkUserAdapter PkUserBiganAdapter;

    public String[] user1;

    private void setPkUserList() {
        try {
            for (int i = 0; i < PkUserBiganAdapter.getIsSelected().size(); i++) {
                if (PkUserBiganAdapter.getIsSelected().get(i)) {
                    // pkUserList mirrors the checkbox positions one to one: 0 when box i is
                    // ticked, 1 when it is not. An index past the current end is padded with nulls
                    // by JSONArray.put.
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 0);
                } else {
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 1);
                }
                // Each box i stands for one pair of players in the 4x4 matrix pkAll: 0→(0,1),
                // 1→(0,2), 2→(1,2), 3→(0,3), 4→(1,3), 5→(2,3). Both cells are written so the
                // matrix stays symmetric. Boxes past 5 only touch pkUserList.
                if (i == 0) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        // Writing row 3 needs pkAll to have four rows. With fewer rows
                        // getJSONArray throws, the bidong loop is skipped, and nothing is saved,
                        // but the writes already made stay in memory.
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
                    }
                } else if (i == 1) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
                    }
                } else if (i == 2) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
                    }
                } else if (i == 3) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
                    }
                } else if (i == 4) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
                    }
                } else if (i == 5) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
                    }
                }
            }

            // The same pair mapping as above, applied to the bidongSet section.
            for (int i = 0; i < PkUserBidongAdapter.getIsSelected().size(); i++) {
                if (PkUserBidongAdapter.getIsSelected().get(i)) {
                    PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 0);
                } else {
                    PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 1);
                }
                if (i == 0) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
                    }
                } else if (i == 1) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
                    }
                } else if (i == 2) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
                    }
                } else if (i == 3) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
                    }
                } else if (i == 4) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
                    }
                } else if (i == 5) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
                    }
                }
            }
            // Saves only when both sections were written without an exception.
            savePkInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * i is the stored tiger choice, 0 to 3. Any other value leaves all buttons unchecked.
     */
    private void initTigerUser(int i) {
        RadioGroup rg = (RadioGroup) findViewById(R.id.tieger_radioGroup);
        rg.clearCheck();// 清空选项
        if (i == 0) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_1))
                    .getId());
        } else if (i == 1) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_2))
                    .getId());
        } else if (i == 2) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_3))
                    .getId());
        } else if (i == 3) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_4))
                    .getId());
        }

        try {
            // A tiger value of -1 means no tiger is set, so the whole box is hidden.
            if (PkInfo.getJSONObject("tigerSet").getInt("tiger") == -1) {
                ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.VISIBLE);
            }
            // Entry 4 of "list" is the tiger slot that initPkData fills. Its "user" entries are
            // numeric strings used as indexes into user1.
            JSONObject tigerInfo = PkInfo.getJSONArray("list").getJSONObject(4);
            ((RadioButton) findViewById(R.id.select_tiger_1)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(0))]);
            ((RadioButton) findViewById(R.id.select_tiger_2)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(1))]);
            ((RadioButton) findViewById(R.id.select_tiger_3)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(2))]);
            // The fourth button is shown only when both the slot and user1 hold four players.
            if (tigerInfo.getJSONArray("user").length() == 4 && user1.length == 4) {
                ((RadioButton) findViewById(R.id.select_tiger_4)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(3))]);
                ((RadioButton) findViewById(R.id.select_tiger_4)).setVisibility(View.VISIBLE);
            }else  {
                ((RadioButton) findViewById(R.id.select_tiger_4)).setVisibility(View.GONE);
                ((RadioButton) findViewById(R.id.select_tiger_4)).setChecked(false);
                // With three players a stored choice of 3 leaves nothing checked. The first player
                // becomes the default, and that default is saved so the stored value matches the
                // screen.
                if(
                    !((RadioButton) findViewById(R.id.select_tiger_1)).isChecked()
                            && !((RadioButton) findViewById(R.id.select_tiger_2)).isChecked()
                            && !((RadioButton) findViewById(R.id.select_tiger_3)).isChecked()
                    ) {
                    ((RadioButton) findViewById(R.id.select_tiger_1)).setChecked(true);
                    PkInfo.getJSONObject("tigerSet").put("tiger",0);
                    savePkInfo();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the ticked match types as ascending, comma-separated indexes, e.g. ticks at 1 and 4
     * give "1,4". With no ticks it saves "".
     */
    private void changePkCat() {
        try {
            String pks = "";
            for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
                if (mAdapter.getIsSelected().get(i)) {
                    if (pks.isEmpty()) pks += i;
                    else pks += "," + i;
                }
            }

            PkInfo.put("pk", pks);
            savePkInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView( ) {
        SharedPreferences settings;
        // The match setup is read from the "gamePlaying" preferences under key "pk". An empty or
        // non-JSON value makes the JSONObject constructor throw, and the screen stays unfilled.
        settings = getSharedPreferences(
                "gamePlaying", Activity.MODE_PRIVATE);
        String pk = settings.getString("pk", "");
        if(pk.length() < 0)return;
        try {
            PkInfo = new JSONObject(pk);
            // Defaults must be added before the reads below, since they assume every section and
            // list slot exists.
            initPkData();
            if(PkInfo.getString("pk").length() > 0){
                // Each index turns its box back on and shows that type's settings panel. Type 0
                // has no panel, and numbers outside 0–6 are ignored.
                String[] pkSelect = PkInfo.getString("pk").split(",");
                for(int i = 0; i < pkSelect.length; i++){
                    int pkCat = Integer.parseInt(pkSelect[i]);
                    switch (pkCat){
                        case 0:
                            mAdapter.getIsSelected().put(0,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 1:
                            ((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(1,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 2:
                            ((LinearLayout) findViewById(R.id.bidongSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(2,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 3:
                            ((LinearLayout) findViewById(R.id.doudizhuSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(3,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 4:
                            ((LinearLayout) findViewById(R.id.tigerSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(4,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 5:
                            ((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(5,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 6:
                            ((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(5,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                    }
                }
            }
            // Runs even when no match type is selected, so the player lists always show.
            showpkUser(PkInfo.getJSONArray("list"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // Adds default settings for any game type missing from PkInfo
    private void initPkData() throws JSONException {
        // Each missing section also gets its slot in "list" at a fixed index: 2 bidong, 3
        // doudizhu, 4 tiger, 5 lasi, 6 numPk. PkInfo must already contain "list", or the first put
        // throws.
        JSONObject set = new JSONObject();
        JSONObject setPkInfo = new JSONObject();
        JSONArray setUser = new JSONArray();
        if(!PkInfo.has("bidongSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 0);
            set.put("isRanggan", 0);
            set.put("rangganInfo", new JSONArray());
            PkInfo.put("bidongSet", set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setUser.put(3, "3");
            setPkInfo.put("user", setUser);
            // put(index) replaces whatever is already at that slot. It pads with nulls if the list
            // is shorter.
            PkInfo.getJSONArray("list").put(2, setPkInfo);
        }


        // This type defaults to three players, so its user list has only indexes 0–2.
        if(!PkInfo.has("doudizhuSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 1);
            PkInfo.put("doudizhuSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(3, setPkInfo);
        }


        if(!PkInfo.has("tigerSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 1);
            // -1 is the "no tiger chosen" value that initTigerUser checks to hide the tiger box.
            set.put("tiger", -1);
            PkInfo.put("tigerSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            // gameInfo must already hold a "users" array. With the empty default object
            // getJSONArray throws, and no sections after this one are added.
            if(gameInfo.getJSONArray("users").length() == 4){
                setUser.put(3, "3");
            }
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(4, setPkInfo);
        }

        if(!PkInfo.has("lasiSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("fangshi", 0);
            // Default team split: players 0 and 1 against players 2 and 3.
            set.put("A", "0,1");
            set.put("B", "2,3");
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 1);
            set.put("lasiScoreCat",2);
            PkInfo.put("lasiSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setUser.put(3, "3");
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(5, setPkInfo);
        }
        if(!PkInfo.has("numPkSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("fangshi", 0);
            set.put("A", "0,1");
            set.put("B", "2,3");
            set.put("isDingdong", 0);
            set.put("isFine",0);
            PkInfo.put("numPkSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setUser.put(3, "3");
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(6, setPkInfo);
        }
    }
}
