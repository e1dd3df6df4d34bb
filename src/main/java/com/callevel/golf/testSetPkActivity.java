package com.callevel.golf;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;
import com.callevel.golf.view.listViewUI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the shared check-change listener for the boxes and radios registered in onCreate,
 * and the click listener for button3.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Points at the most recently created instance; onCreate assigns it.
     */
    public static testSetPkActivity pkSetAct;
    private CustomToast CustomToast_2;
    private JSONObject PkInfo;
    private PkUserBidongAdapter PkUserBidongAdapter;
    private PkUserAdapter PkUserBiganAdapter;
    private ListView listV;
    private MyAdapter mAdapter;
    private testSetPkActivity mContext;
    private ListView pk_bidong_list_view;
    private ListView pk_bigan_list_view;
    public String[] postion1;
    public String[][] postion2;
    private int rangGanType;
    public String[] user1;
    public String[][] user2;
    public JSONObject gameInfo = new JSONObject();
    public JSONArray ranggans = new JSONArray();
    public JSONArray users = new JSONArray();
    private int Dingdong = 0;
    private int lasiScoreCat = 0;
    private boolean loadFinish = false;
    List<Map<String, Object>> isAllUserList = new ArrayList<>();
    private int rangGanUserIndex = -1;
    private boolean loadComplete = true;

    /**
     * Builds the setup screen. It loads data, sizes the lists, and wires each control to write its
     * value into PkInfo and save. It then fills the user lists.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test_set_pk);
        this.mContext = this;
        pkSetAct = this;
        ((TextView) findViewById(R.id.title_v)).setText("模拟Pk");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testSetPkActivity.this.finish();
            }
        });
        // initdata() must run before the sizing below, which reads users.length().
        initdata();
        this.listV = (ListView) findViewById(R.id.listView);
        this.pk_bigan_list_view = (ListView) findViewById(R.id.bigan_user_for_pk);
        this.pk_bidong_list_view = (ListView) findViewById(R.id.bidong_user_for_pk);
        ViewGroup.LayoutParams layoutParams = this.pk_bigan_list_view.getLayoutParams();
        layoutParams.height = 420;
        this.pk_bigan_list_view.setLayoutParams(layoutParams);
        // Both user lists now hold the same LayoutParams object, so editing one list's params also
        // edits the other's.
        this.pk_bidong_list_view.setLayoutParams(layoutParams);
        // Scale the PK type list height by the number of players
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.listV.getLayoutParams();
        // Integer division comes first, then a multiple by player count. A 402 px height becomes
        // 100, then 200 for two players, 400 for three and 600 for four. setLayoutParams is only
        // called for those three counts.
        layoutParams2.height /= 4;
        if (this.users.length() == 2) {
            layoutParams2.height *= 2;
            this.listV.setLayoutParams(layoutParams2);
        } else if (this.users.length() == 3) {
            layoutParams2.height *= 4;
            this.listV.setLayoutParams(layoutParams2);
        } else if (this.users.length() == 4) {
            layoutParams2.height *= 6;
            this.listV.setLayoutParams(layoutParams2);
        }
        this.mAdapter = new MyAdapter(this, getData());
        this.listV.setAdapter(this.mAdapter);
        this.listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The row tag must be a ViewHolder or this cast fails. The box is toggled first
                // and its new state is copied into the adapter's map, so the map matches what is
                // shown.
                CheckBox checkBox = ((ViewHolder) view.getTag()).cb;
                checkBox.toggle();
                testSetPkActivity.this.mAdapter.getIsSelected().put(Integer.valueOf(i), Boolean.valueOf(checkBox.isChecked()));
                // Positions 0 to 3 each reveal their own settings panel, while 4 and 5 exclude
                // each other. For setVisibility, 0 is View.VISIBLE and 8 is View.GONE.
                if (checkBox.isChecked()) {
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        // Checking 5 clears 4 in the selection map and shows
                                        // num_pkSet instead of lasiSet. The refresh redraws row 4
                                        // as unchecked.
                                        if (i == 5) {
                                            testSetPkActivity.this.mAdapter.getIsSelected().put(4, false);
                                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.lasiSet)).setVisibility(8);
                                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pkSet)).setVisibility(0);
                                            testSetPkActivity.this.mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.lasiSet)).setVisibility(0);
                                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pkSet)).setVisibility(8);
                                        // Checking 4 is the mirror case: it clears 5 and shows
                                        // lasiSet instead of num_pkSet.
                                        testSetPkActivity.this.mAdapter.getIsSelected().put(5, false);
                                        testSetPkActivity.this.mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.tigerSet)).setVisibility(0);
                                }
                            } else {
                                ((LinearLayout) testSetPkActivity.this.findViewById(R.id.doudizhuSet)).setVisibility(0);
                            }
                        } else {
                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.bidongSet)).setVisibility(0);
                        }
                    } else {
                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.biganSet)).setVisibility(0);
                    }
                } else {
                    // Unchecking only hides the matching panel and leaves other rows' selection as
                    // it is.
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        if (i == 5) {
                                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pkSet)).setVisibility(8);
                                        }
                                    } else {
                                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.lasiSet)).setVisibility(8);
                                    }
                                } else {
                                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.tigerSet)).setVisibility(8);
                                }
                            } else {
                                ((LinearLayout) testSetPkActivity.this.findViewById(R.id.doudizhuSet)).setVisibility(8);
                            }
                        } else {
                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.bidongSet)).setVisibility(8);
                        }
                    } else {
                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.biganSet)).setVisibility(8);
                    }
                    testSetPkActivity.this.mAdapter.notifyDataSetChanged();
                }
                // changePkCat runs after every toggle, checked or not, once the map already holds
                // the new state.
                testSetPkActivity.this.changePkCat();
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getJSONObject throws JSONException when PkInfo lacks the sub-object. The
                    // flag is then not written, savePkInfo is skipped and only a stack trace is
                    // printed. Every sub-object handler below behaves the same way.
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isRanggan", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.ranggan_box)).setVisibility(8);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isRanggan", 1);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.ranggan_box)).setVisibility(0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.dingdong_box)).setVisibility(8);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.dingdong_box)).setVisibility(0);
                    // Unlike the other flag buttons, this one calls showSelectDingdong rather than
                    // savePkInfo.
                    testSetPkActivity.this.showSelectDingdong();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("doudizhuSet").put("isDingdong", 0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("doudizhuSet").put("isDingdong", 1);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_tiger_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // "tiger" is -1 when off. The on button and select_tiger_1 to 4 store 0 to 3.
                    // Reading the value back right after the put passes initTigerUser the stored
                    // value.
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("tiger", -1);
                    testSetPkActivity activity = testSetPkActivity.this;
                    activity.initTigerUser(activity.PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_tiger_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("tiger", 0);
                    testSetPkActivity activity = testSetPkActivity.this;
                    activity.initTigerUser(activity.PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("isDingdong", 0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("isDingdong", 1);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_lasi_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("fangshi", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.sila)).setVisibility(8);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_lasi_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("fangshi", 1);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.sila)).setVisibility(0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("isDingdong", 0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("isDingdong", 1);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // lasiSet isDingdong takes 0, 1 or 2 across its three buttons. numPkSet uses
                    // the same 0, 1, 2 scheme.
                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("isDingdong", 2);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("fangshi", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pk)).setVisibility(8);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("fangshi", 1);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pk)).setVisibility(0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("isDingdong", 0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("isDingdong", 1);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("isDingdong", 2);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.num_pk_fine_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // isFine is 0 for num_pk_fine_1 and 1 for num_pk_fine_2.
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("isFine", 0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.num_pk_fine_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("isFine", 1);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button) findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testSetPkActivity activity = testSetPkActivity.this;
                activity.showSelectDialog(activity.mContext, "设置让杆", testSetPkActivity.this.user1, testSetPkActivity.this.user2);
            }
        });
        ((CheckBox) findViewById(R.id.checkBox11)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox12)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox13)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox14)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox21)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox22)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox23)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox24)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox31)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox32)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox33)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox34)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.tiger_1)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.tiger_2)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.tiger_3)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.tiger_4)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox52)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox53)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.checkBox54)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radioGroupButton0)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radioGroupButton1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radioGroupButton2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.bird_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.bird_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.eagle_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.eagle_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.doudizhu_bird_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.doudizhu_bird_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.doudizhu_eagle_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.doudizhu_eagle_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tiger_bird_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tiger_bird_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tiger_eagle_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tiger_eagle_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.select_tiger_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This only stores the choice; none of the four select_tiger buttons calls
                    // initTigerUser.
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("tiger", 0);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.select_tiger_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("tiger", 1);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.select_tiger_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("tiger", 2);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.select_tiger_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    testSetPkActivity.this.PkInfo.getJSONObject("tigerSet").put("tiger", 3);
                    testSetPkActivity.this.savePkInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton) findViewById(R.id.lasi_bird_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.lasi_bird_2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.lasi_eagle_1)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.lasi_eagle_2)).setOnCheckedChangeListener(this);
        ((Button) findViewById(R.id.button3)).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.lasiScoreCat)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                try {
                    // Nothing is written or saved while loadFinish is false, so check changes made
                    // before then leave PkInfo untouched.
                    if (testSetPkActivity.this.loadFinish) {
                        // Each option stores lasiScoreCat 0, 1 or 2 and resets lasiCat. Option 1
                        // gives [0,1,1], option 2 gives [0,0,1] and option 3 gives [0,0,0]. Where
                        // the boxes are set, a 0 entry matches a checked lasiCat box.
                        if (checkedRadioButtonId != R.id.lasiScoreCat1) {
                            if (checkedRadioButtonId != R.id.lasiScoreCat2) {
                                if (checkedRadioButtonId == R.id.lasiScoreCat3) {
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 2);
                                    // JSONArray.put(index, value) overwrites the entry at that
                                    // index. A shorter array is padded with nulls up to the index.
                                    // A missing "lasiCat" throws JSONException, so nothing after
                                    // it is saved.
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 0);
                                    ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_1)).setChecked(true);
                                    ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_2)).setChecked(true);
                                    ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_3)).setChecked(true);
                                }
                            } else {
                                // Option 2 leaves the three lasiCat boxes as they are.
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 1);
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
                            }
                        } else {
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 0);
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 1);
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
                            ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_1)).setChecked(true);
                            ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_2)).setChecked(false);
                            ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_3)).setChecked(false);
                        }
                        // Text refresh and save come after all the writes, so both see the new
                        // lasiScoreCat and lasiCat.
                        testSetPkActivity.this.showLasiCatText();
                        testSetPkActivity.this.savePkInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setOnCheckedChangeListener(this);
        // initIsAll runs before the two user adapters are built over isAllUserList.
        initView();
        initIsAll();
        // The listeners are attached before the adapters exist. They only dereference the adapter
        // fields on a click, after onCreate has assigned them.
        this.pk_bigan_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Row tags in both user lists must be PkViewHolder instances for this cast.
                PkViewHolder pkViewHolder = (PkViewHolder) view.getTag();
                pkViewHolder.cb.toggle();
                testSetPkActivity.this.PkUserBiganAdapter.getIsSelected().put(i, Boolean.valueOf(pkViewHolder.cb.isChecked()));
                testSetPkActivity.this.PkUserBiganAdapter.notifyDataSetChanged();
                // setPkUserList runs after the map update, so it sees the new selection.
                testSetPkActivity.this.setPkUserList();
            }
        });
        this.pk_bidong_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                PkViewHolder pkViewHolder = (PkViewHolder) view.getTag();
                pkViewHolder.cb.toggle();
                testSetPkActivity.this.PkUserBidongAdapter.getIsSelected().put(i, Boolean.valueOf(pkViewHolder.cb.isChecked()));
                testSetPkActivity.this.PkUserBidongAdapter.notifyDataSetChanged();
                testSetPkActivity.this.setPkUserList();
            }
        });
        // Both adapters receive the same isAllUserList instance.
        this.PkUserBiganAdapter = new PkUserAdapter(this, this.isAllUserList);
        this.PkUserBidongAdapter = new PkUserBidongAdapter(this, this.isAllUserList);
        this.pk_bigan_list_view.setAdapter(this.PkUserBiganAdapter);
        this.pk_bidong_list_view.setAdapter(this.PkUserBidongAdapter);
        // These run after setAdapter, so each list already has its items when its height is set.
        listViewUI.setListViewHeightBasedOnChildren(this.pk_bigan_list_view);
        listViewUI.setListViewHeightBasedOnChildren(this.pk_bidong_list_view);
        // These run last, once both user lists have their adapters.
        intPkUserListView();
        addRangGanInit();
        initLasiCat();
        intPhotoCheckBox();
    }

    /**
     * Row holder for the PK type list; the item click handler reads cb from it.
     */
    public final class ViewHolder {
        public CheckBox cb;
        public ImageView img;
        public LinearLayout pk_item_box;
        public TextView p;
        public TextView title;
    }

    /**
     * Row holder for the bigan and bidong user lists; this file only reads cb from it.
     */
    public final class PkViewHolder {
        public Button btn_increase;
        public Button btn_reduce;
        public CheckBox cb;
        public TextView ding_btn;
        public TextView ding_txt;
        public View dotted_line;
        public LinearLayout item_box;
        public View line;
        public TextView pk_user_1;
        public TextView pk_user_2;
        public EditText scale_value;
    }
}
