package com.callevel.golf;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the settings screen for the pk categories and for the player pairs in the bigan and
 * bidong sets. All choices are written into the "pk" object taken from gameInfo.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public JSONObject gameInfo = new JSONObject();
    private boolean loadComplete = true;
    private PkUserAdapter PkUserBiganAdapter;
    private PkUserBidongAdapter PkUserBidongAdapter;
    /**
     * These are player names, indexed by the numbers stored in each list entry's "user" array.
     */
    public String[] user1;
    private MyAdapter mAdapter;
    /**
     * This is the "pk" object of gameInfo, read and written by every settings method.
     */
    private JSONObject PkInfo;

    /**
     * Each avatar toggles its paired checkbox, and toggle fires that checkbox's change listener
     * just as a direct tap would. Avatar checkBox_pic11 pairs with checkBox11,
     * checkBox_pic_tiger_1 pairs with tiger_1, and so on.
     */
    private void intPhotoCheckBox() {
        ((CircleImageView) findViewById(R.id.checkBox_pic11)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox11)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic12)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox12)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic13)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox13)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic14)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox14)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic21)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox21)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic22)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox22)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic23)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox23)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic24)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox24)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic31)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox31)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic32)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox32)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic33)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox33)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic34)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.checkBox34)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic_tiger_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.tiger_1)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic_tiger_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.tiger_2)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic_tiger_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.tiger_3)).toggle();
            }
        });
        ((CircleImageView) findViewById(R.id.checkBox_pic_tiger_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)findViewById(R.id.tiger_4)).toggle();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is reset on every start, including a return from the background. The initial true
        // value holds only until the first onStart.
        loadComplete = false;
    }

    private void intPkUserListView() {
        try {
            // If pkUserList is shorter than the adapter's list, getInt throws. The loop then stops
            // and neither adapter is notified.
            for(int i = 0;i<PkUserBiganAdapter.getIsSelected().size();i++){
                // This reads the same inverted encoding that setPkUserList writes, where 0 means
                // selected. Entries are only ever set to true here, so an adapter entry that
                // already holds true keeps it even when the stored value is 1.
                if(PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").getInt(i)==0){
                    PkUserBiganAdapter.getIsSelected().put(i,true);
                }
            }
            for(int i = 0;i<PkUserBidongAdapter.getIsSelected().size();i++){
                if(PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").getInt(i)==0){
                    PkUserBidongAdapter.getIsSelected().put(i,true);
                }
            }
            PkUserBiganAdapter.notifyDataSetInvalidated();
            PkUserBidongAdapter.notifyDataSetInvalidated();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Each pkUserList index stands for one pair of players; its state is mirrored
    // into both cells of the symmetric pkAll matrix.
    private void setPkUserList(){
        Log.e("setPkUserList"," star");
        // Any JSONException, such as a missing set or a pkAll with fewer than four rows, jumps
        // past savePkInfo. Cells already written stay changed in memory, but nothing is saved.
        try{
            for(int i = 0;i<PkUserBiganAdapter.getIsSelected().size();i++){
                // The encoding is inverted: a selected pair is stored as 0 and an unselected one
                // as 1, in both pkUserList and pkAll.
                if(PkUserBiganAdapter.getIsSelected().get(i)){
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i,0);
                }else{
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i,1);
                }
                // Index i names one pair of seats: 0 is (0,1), 1 is (0,2), 2 is (1,2), 3 is (0,3),
                // 4 is (1,3) and 5 is (2,3). The first three pairs cover three players and the
                // last three add the fourth. Indices above 5 change only pkUserList.
                switch (i){
                    case 0:
                        if(PkUserBiganAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1,0);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0,0);
                        }else{
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1,1);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0,1);
                        }
                        break;
                    case 1:
                        if(PkUserBiganAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2,0);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0,0);
                        }else{
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2,1);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0,1);
                        }
                        break;
                    case 2:
                        if(PkUserBiganAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2,0);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1,0);
                        }else{
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2,1);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1,1);
                        }
                        break;
                    case 3:
                        if(PkUserBiganAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3,0);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0,0);
                        }else{
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3,1);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0,1);
                        }
                        break;
                    case 4:
                        if(PkUserBiganAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3,0);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1,0);
                        }else{
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3,1);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1,1);
                        }
                        break;
                    case 5:
                        if(PkUserBiganAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3,0);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2,0);
                        }else{
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3,1);
                            PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2,1);
                        }
                        break;
                }
            }

            for(int i = 0;i<PkUserBidongAdapter.getIsSelected().size();i++){
                if(PkUserBidongAdapter.getIsSelected().get(i)){
                    PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i,0);
                }else{
                    PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i,1);
                }
                switch (i){
                    case 0:
                        if(PkUserBidongAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1,0);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0,0);
                        }else{
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1,1);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0,1);
                        }
                        break;
                    case 1:
                        if(PkUserBidongAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2,0);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0,0);
                        }else{
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2,1);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0,1);
                        }
                        break;
                    case 2:
                        if(PkUserBidongAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2,0);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1,0);
                        }else{
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2,1);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1,1);
                        }
                        break;
                    case 3:
                        if(PkUserBidongAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3,0);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0,0);
                        }else{
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3,1);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0,1);
                        }
                        break;
                    case 4:
                        if(PkUserBidongAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3,0);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1,0);
                        }else{
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3,1);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1,1);
                        }
                        break;
                    case 5:
                        if(PkUserBidongAdapter.getIsSelected().get(i)){
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3,0);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2,0);
                        }else{
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3,1);
                            PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2,1);
                        }
                        break;
                }
            }
            Log.e("pkUserList dong",PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").toString());
            // This is reached only after both sets have been fully written.
            savePkInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initTigerUser(int posi) {
        RadioGroup radio = findViewById(R.id.tieger_radioGroup);
        // The group is cleared first, so a posi outside 0 to 3 leaves no choice checked.
        radio.clearCheck();
        if (posi == 0)
            radio.check(findViewById(R.id.select_tiger_1).getId());
        else if (posi == 1)
            radio.check(findViewById(R.id.select_tiger_2).getId());
        else if (posi == 2)
            radio.check(findViewById(R.id.select_tiger_3).getId());
        else if (posi == 3)
            radio.check(findViewById(R.id.select_tiger_4).getId());
        try {
            // A tiger value of -1 hides the whole tiger box. If tigerSet is missing, the rest of
            // this block is skipped.
            if (PkInfo.getJSONObject("tigerSet").getInt("tiger") == -1)
                ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.GONE);
            else
               ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.VISIBLE);
            // Entry 4 of "list" holds the tiger setup. Its "user" array stores indexes into user1
            // as strings.
            JSONObject jo = PkInfo.getJSONArray("list").getJSONObject(4);
            Log.e("tiger List", jo.toString());
            ((RadioButton)findViewById(R.id.select_tiger_1)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(0))]);
            ((RadioButton)findViewById(R.id.select_tiger_2)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(1))]);
            ((RadioButton)findViewById(R.id.select_tiger_3)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(2))]);
            // The fourth choice is shown only when both the tiger entry and user1 have exactly
            // four players.
            if (jo.getJSONArray("user").length() == 4&& user1.length ==4) {
                ((RadioButton)findViewById(R.id.select_tiger_4)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(3))]);
                findViewById(R.id.select_tiger_4).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.select_tiger_4).setVisibility(View.GONE);
                ((RadioButton)findViewById(R.id.select_tiger_4)).setChecked(false);
                // Otherwise, if none of the first three choices is checked, the first one becomes
                // the default, and tiger 0 is written and saved.
                if (!((RadioButton)findViewById(R.id.select_tiger_1)).isChecked() && !((RadioButton)findViewById(R.id.select_tiger_2)).isChecked() && !((RadioButton)findViewById(R.id.select_tiger_3)).isChecked() ){
                    ((RadioButton)findViewById(R.id.select_tiger_1)).setChecked(true);
                    PkInfo.getJSONObject("tigerSet").put("tiger", 0);
                    savePkInfo();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void changePkCat(){
        try {
            // The leading "0" keeps the string non-empty even when nothing is selected. initView
            // has no case for 0, so it is skipped on load.
            String pkc = "0";
            for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
                if (mAdapter.getIsSelected().get(i)) {
                    // Position i is written as code i+1, which matches the cases read back in
                    // initView. For example, selecting positions 0 and 3 gives "0,1,4".
                    pkc += ","+ (i+1) ;
                }
            }
            PkInfo.put("pk", pkc);
            savePkInfo();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView(){
        try {
            // PkInfo stays null until this line runs, so every method that reads it must run after
            // initView.
            PkInfo =gameInfo.getJSONObject("pk");
            initPkData();
            // When the "pk" string is empty, no panel is opened and showpkUser is not called.
            if (PkInfo.getString("pk").length() > 0) {
                // The split and parseInt expect only comma-separated integers, in the form
                // changePkCat writes.
                String p[] = PkInfo.getString("pk").split(",");
                for (int n = 0; n < p.length; n++) {
                    int no = Integer.parseInt(p[n]);
                    // Codes 1 to 6 map to adapter positions 0 to 5 and to their settings panels,
                    // and any other number is ignored. Selections are only added here and never
                    // cleared.
                    switch (no) {
                        case 1:
                            ((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(0, true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 2:
                            ((LinearLayout) findViewById(R.id.bidongSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(1, true);
                            mAdapter.notifyDataSetInvalidated();

                            break;
                        case 3:
                            ((LinearLayout) findViewById(R.id.doudizhuSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(2, true);
                            mAdapter.notifyDataSetInvalidated();

                            break;
                        case 4:
                            ((LinearLayout) findViewById(R.id.tigerSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(3, true);
                                mAdapter.notifyDataSetInvalidated();
                            break;
                        case 5:
                            ((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(4, true);
                            mAdapter.notifyDataSetInvalidated();

                            break;
                        case 6:
                            ((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(5, true);
                            mAdapter.notifyDataSetInvalidated();

                            break;
                    }
                }
                showpkUser(PkInfo.getJSONArray("list"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
