/*
 * Builds and edits a game's PK settings before opening a detail screen. initdata parses the game
 * JSON from the launching Intent. initView takes that JSON's "pk" object by reference as PkInfo,
 * fills in missing sections and copies every field into checkboxes, radio buttons, list rows and
 * dialogs; each listener then writes the user's change straight back into PkInfo. Type code n
 * means list entry n and type row n-1, and pair rows 0 to 5 mean players
 * (0,1),(0,2),(1,2),(0,3),(1,3),(2,3). loadComplete and loadFinish keep listeners from writing
 * while onCreate restores the views.
 */
package com.callevel.golf;
import de.hdodenhof.circleimageview.CircleImageView;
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
import android.util.Log;
import android.widget.RelativeLayout;
import com.callevel.golf.gamecommon.App;
import java.util.HashMap;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogRangGan;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;
import android.widget.BaseAdapter;

/**
 * The activity itself is the CompoundButton listener for the player checkboxes, the grouping
 * checkboxes and the bird, eagle and dingdong radio buttons. It is also the click listener for
 * button3, the submit button. Every other control gets its own anonymous listener inside onCreate,
 * addRangGanInit, initLasiCat or showpkUser, and most of those write a single key of one PkInfo
 * section.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set to the instance being created in onCreate and never cleared in this class. It therefore
     * keeps pointing at the most recently created screen even after that screen finishes.
     */
    public static testSetPkActivity testSetPkAct;
    /**
     * The game's "pk" object, taken by reference in initView, so every change made here is also a
     * change to gameInfo. It holds the "pk" string of enabled type codes, the seven-slot "list" of
     * {value, user} entries, and the sections biganSet, bidongSet, doudizhuSet, tigerSet, lasiSet
     * and numPkSet.
     */
    private JSONObject PkInfo;
    /**
     * Pair rows for bidong. Its isSelected map is keyed by pair index, and true means the pair
     * plays; setPkUserList stores that as 0 in bidongSet.pkUserList.
     */
    private PkUserBidongAdapter PkUserBidongAdapter;
    /**
     * Pair rows for bigan, with the same pair-index keys; setPkUserList stores its state in
     * biganSet.pkUserList and biganSet.pkAll.
     */
    private PkUserAdapter PkUserBiganAdapter;
    private ListView listV;
    /**
     * Adapter of the PK type list. Its isSelected map is keyed by row, and row i stands for type
     * code i+1 in PkInfo.pk and for list slot i+1.
     */
    private MyAdapter mAdapter;
    /**
     * Always this activity. Listeners use it as the Context for toasts and dialogs.
     */
    private testSetPkActivity mContext;
    private ListView pk_bidong_list_view;
    private ListView pk_bigan_list_view;
    /**
     * postion1[i] is the string form of i. postion2[i] lists the other players' positions in
     * ascending order, in step with user2[i], so a pick made by name in the handicap dialog maps
     * back to a player position.
     */
    public String[]    postion1;
    public String[][] postion2;
	/**
	 * Chooses which section the common handicap dialogs edit: 0 doudizhuSet, 1 tigerSet, 2
	 * lasiSet. Each add button sets it before addRangGanUserSelect runs, and it is read again when
	 * the amounts are confirmed.
	 */
	private int rangGanType;

	public String[] user1 =null;  //选择PK的球员  
    /**
     * user2[i] holds the aliases of every player except player i, ordered by position, so each row
     * has one entry fewer than the number of players.
     */
    public String[][] user2;

    /**
     * Game JSON parsed in initdata. It must contain "users" and, for submission, "scoreObj". Its
     * "pk" entry is the same object as PkInfo.
     */
    public JSONObject gameInfo = new JSONObject();
	/**
	 * Bidong handicap entries, each {A, B, V:[{k, v}], position:[p1, p2]}. showpkUser points this
	 * field at bidongSet.rangganInfo itself, and showRangganDialog writes the array back after
	 * each edit, because removal on older API levels produces a new array.
	 */
	public JSONArray ranggans = new JSONArray();


    /**
     * Starts as the game's player array and sizes all the per-player arrays. selectPkUsers later
     * reuses the field as a scratch list of checked positions.
     */
    public JSONArray users = new JSONArray();
    private int Dingdong = 0;
    private int lasiScoreCat = 0;
	/**
	 * Becomes true only at the end of showpkUser. Until then onCheckedChanged, savePkUserChange,
	 * the lasiScoreCat group and the grouping boxes leave PkInfo alone, so restoring the views
	 * cannot rewrite the stored settings. If showpkUser is skipped or throws, the flag stays false
	 * and those handlers never write.
	 */
	private boolean loadFinish = false;
    /**
     * One {one, two} alias map per player pair, in pair-index order. Both pair adapters share this
     * single list as their data.
     */
    List<Map<String, Object>> isAllUserList = new ArrayList<>();
	/**
	 * Also written by openSelectDingdongDilog, which stores its choice in this same field.
	 */
	private int rangGanUserIndex = -1; // 选中让杆的人列表中的第几个
    /**
     * True while onCreate runs, so onCheckedChanged returns at once for every setChecked made
     * during restoration. onStart clears it, and it is never set back to true here.
     */
    private boolean loadComplete = true;

    /**
     * The order of the steps below matters. initdata must come first because the list heights,
     * getData and initView all read users and user1. initView must come before initIsAll and the
     * pair adapters, because those need PkInfo and the lists. intPkUserListView needs the
     * adapters' isSelected maps already filled and the pkUserList arrays present. If initdata
     * fails to parse, PkInfo stays null and the later steps fail as well.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test_set_pk);
        this.mContext = this;
        testSetPkAct = this;
        ((TextView) findViewById(R.id.title_v)).setText("模拟Pk");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testSetPkActivity.this.finish();
            }
        });
        initdata();
        this.listV = (ListView) findViewById(R.id.listView);
        this.pk_bigan_list_view = (ListView) findViewById(R.id.bigan_user_for_pk);
        this.pk_bidong_list_view = (ListView) findViewById(R.id.bidong_user_for_pk);
        // Both pair lists receive the same LayoutParams instance with a fixed height of 420
        // pixels. A later change to that object reaches both lists.
        ViewGroup.LayoutParams layoutParams = this.pk_bigan_list_view.getLayoutParams();
        layoutParams.height = 420;
        this.pk_bigan_list_view.setLayoutParams(layoutParams);
        this.pk_bidong_list_view.setLayoutParams(layoutParams);
        // Scale the PK type list height by the number of players
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.listV.getLayoutParams();
        // The height is cut to a quarter and multiplied by the number of rows getData will return.
        // With an original height of 400, two players give 200, three give 400 and four give 600,
        // which is 100 per type row. For any other count the quartered height stays in the shared
        // params object, with no setLayoutParams call.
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
        // getData returns 2, 4 or 6 type rows depending on the player count. MyAdapter starts
        // every row unselected, and initView later checks the rows named in PkInfo.pk.
        this.mAdapter = new MyAdapter(this, getData());
        this.listV.setAdapter(this.mAdapter);
        // A tap toggles the row's checkbox through its ViewHolder tag, stores the new state under
        // the row index, and shows or hides that type's settings panel. Rows 0 to 5 are bigan,
        // bidong, doudizhu, tiger, lasi and the 8421 type, and their panels are biganSet,
        // bidongSet, doudizhuSet, tigerSet, lasiSet and num_pkSet.
        this.listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                CheckBox checkBox = ((ViewHolder) view.getTag()).cb;
                checkBox.toggle();
                // The map is keyed by the row position, and changePkCat turns it into the "pk"
                // string at the end of this handler.
                testSetPkActivity.this.mAdapter.getIsSelected().put(Integer.valueOf(i), Boolean.valueOf(checkBox.isChecked()));
                if (checkBox.isChecked()) {
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        // Rows 4 and 5 exclude each other. Selecting row 5 clears
                                        // row 4's flag, hides lasiSet and shows num_pkSet, and
                                        // selecting row 4 does the reverse. Selecting one
                                        // therefore turns the other off both in the map and on
                                        // screen.
                                        if (i == 5) {
                                            testSetPkActivity.this.mAdapter.getIsSelected().put(4, false);
                                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.lasiSet)).setVisibility(View.GONE);
                                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pkSet)).setVisibility(View.VISIBLE);
                                            // The redraw is needed so that the row cleared in the
                                            // map is also shown unchecked. Without it, the old
                                            // checkbox state would stay visible until the next
                                            // scroll.
                                            testSetPkActivity.this.mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
                                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
                                        testSetPkActivity.this.mAdapter.getIsSelected().put(5, false);
                                        testSetPkActivity.this.mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.tigerSet)).setVisibility(View.VISIBLE);
                                }
                            } else {
                                ((LinearLayout) testSetPkActivity.this.findViewById(R.id.doudizhuSet)).setVisibility(View.VISIBLE);
                            }
                        } else {
                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.bidongSet)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.biganSet)).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Unselecting only hides the panel. Values already stored in that section of
                    // PkInfo stay as they are, so selecting the type again shows the earlier
                    // settings.
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        if (i == 5) {
                                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
                                        }
                                    } else {
                                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.lasiSet)).setVisibility(View.GONE);
                                    }
                                } else {
                                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.tigerSet)).setVisibility(View.GONE);
                                }
                            } else {
                                ((LinearLayout) testSetPkActivity.this.findViewById(R.id.doudizhuSet)).setVisibility(View.GONE);
                            }
                        } else {
                            ((LinearLayout) testSetPkActivity.this.findViewById(R.id.bidongSet)).setVisibility(View.GONE);
                        }
                    } else {
                        ((LinearLayout) testSetPkActivity.this.findViewById(R.id.biganSet)).setVisibility(View.GONE);
                    }
                    // Only the unselect path redraws here. On the select path, rows 0 to 3 rely on
                    // the toggled checkbox already showing the new state.
                    testSetPkActivity.this.mAdapter.notifyDataSetChanged();
                }
                // PkInfo.pk is rebuilt from the whole selection map after every tap, so the stored
                // string always matches the rows.
                testSetPkActivity.this.changePkCat();
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Turning the handicap off hides its box but keeps rangganInfo, so turning it
                    // back on shows the earlier entries again.
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isRanggan", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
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
                    // Turning it on only shows the box; entries are added through the add button
                    // and showRangganDialog.
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isRanggan", 1);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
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
                    // Turning dingdong off keeps the stored dingdong type, so showSelectDingdong
                    // later starts with the previous value still stored.
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.dingdong_box)).setVisibility(View.GONE);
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
                    // Turning dingdong on only sets isDingdong to 1 and opens showSelectDingdong,
                    // where the type is written. Choosing the first item in that dialog sets
                    // isDingdong back to 0.
                    testSetPkActivity.this.PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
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
                    // Doudizhu has only the flag, with no panel or type list to show.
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
                    // A tiger value of -1 means no fixed tiger. initTigerUser then clears the
                    // choice group and hides tiger_box. The on button writes 0, which preselects
                    // the first tiger candidate.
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
                    // Like the doudizhu flag, only isDingdong changes; no panel depends on it.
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
                    // A fangshi of 1 shows the sila panel and 0 hides it. The stored grouping A
                    // and B stays unchanged either way.
                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("fangshi", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.sila)).setVisibility(View.GONE);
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
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.sila)).setVisibility(View.VISIBLE);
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
                    // Lasi dingdong takes three values, 0, 1 and 2, one per radio button, and
                    // changeSwitchToRadioButtonInitInfo restores them the same way.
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
                    // Num pk fangshi works like lasi fangshi: 1 shows the num_pk panel and 0 hides
                    // it, and the group A and B strings are left as they are.
                    testSetPkActivity.this.PkInfo.getJSONObject("numPkSet").put("fangshi", 0);
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pk)).setVisibility(View.GONE);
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
                    ((LinearLayout) testSetPkActivity.this.findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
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
                    // As with lasi, num pk dingdong has three values, and the restore code maps 1
                    // and 2 to the two on buttons and anything else to off.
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
                    // isFine is 0 for the first button and 1 for the second.
                    // changeSwitchToRadioButtonInitInfo treats any value other than 1 as the
                    // first.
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
                // Opens the player-pair dialog with the aliases prepared by initdata. The chosen
                // pair goes on to showRangganDialog, which edits the bidong handicap list.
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
                    // These buttons write only the tiger index; unlike the tiger on and off
                    // buttons, they do not call initTigerUser, because the radio already shows the
                    // pick. The index points into list[4].user, not directly at a player: tiger 1
                    // with user [0,2,3] means player 2.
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
                // The id is read back from the group. While loadFinish is false the whole handler
                // does nothing, so showpkUser can check the stored radio without resetting
                // lasiCat.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                try {
                    if (testSetPkActivity.this.loadFinish) {
                        if (checkedRadioButtonId != R.id.lasiScoreCat1) {
                            if (checkedRadioButtonId != R.id.lasiScoreCat2) {
                                if (checkedRadioButtonId == R.id.lasiScoreCat3) {
                                    // Third button, score mode 2: all three category flags become
                                    // 0 and all three boxes are checked. Each setChecked runs that
                                    // box's own listener, which writes the same values again.
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 2);
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);
                                    testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 0);
                                    ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_1)).setChecked(true);
                                    ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_2)).setChecked(true);
                                    ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_3)).setChecked(true);
                                }
                            } else {
                                // Second button, score mode 1: the flags become [0,0,1] without
                                // touching the boxes, and showLasiCatText below draws and locks
                                // them to match.
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 1);
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);
                                testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
                            }
                        } else {
                            // First button, score mode 0: the flags become [0,1,1], which means
                            // only category 1 is on, and the boxes are set to match. The box
                            // listeners that fire then write those same flags.
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 0);
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 1);
                            testSetPkActivity.this.PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
                            ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_1)).setChecked(true);
                            ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_2)).setChecked(false);
                            ((CheckBox) testSetPkActivity.this.findViewById(R.id.lasiCat_3)).setChecked(false);
                        }
                        // Redraws and locks the category boxes for the new mode before the change
                        // is passed on.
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
        // initView sets PkInfo and restores most controls. initIsAll then adds the pair sections
        // and builds the pair rows, which must exist before the adapters below are created.
        initView();
        initIsAll();
        // A click on the list item toggles that row's checkbox and rewrites pkUserList and pkAll.
        // Unlike the row's own item_box handler in PkUserAdapter, this path does not call
        // selectPkUsers, so the player boxes are not adjusted.
        this.pk_bigan_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                PkViewHolder pkViewHolder = (PkViewHolder) view.getTag();
                pkViewHolder.cb.toggle();
                testSetPkActivity.this.PkUserBiganAdapter.getIsSelected().put(i, Boolean.valueOf(pkViewHolder.cb.isChecked()));
                testSetPkActivity.this.PkUserBiganAdapter.notifyDataSetChanged();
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
        // Both adapters share isAllUserList, and each constructor fills its own isSelected map
        // with false for every pair. intPkUserListView then sets the stored pairs, which is why it
        // runs after this point.
        this.PkUserBiganAdapter = new PkUserAdapter(this, this.isAllUserList);
        this.PkUserBidongAdapter = new PkUserBidongAdapter(this, this.isAllUserList);
        this.pk_bigan_list_view.setAdapter(this.PkUserBiganAdapter);
        this.pk_bidong_list_view.setAdapter(this.PkUserBidongAdapter);
        listViewUI.setListViewHeightBasedOnChildren(this.pk_bigan_list_view);
        listViewUI.setListViewHeightBasedOnChildren(this.pk_bidong_list_view);
        // intPkUserListView marks the stored pairs, addRangGanInit adds missing handicap fields
        // and binds their buttons, initLasiCat restores the lasi category boxes, and
        // intPhotoCheckBox makes the avatars act as checkbox taps.
        intPkUserListView();
        addRangGanInit();
        initLasiCat();
        intPhotoCheckBox();
    }

    /**
     * Row views of the PK type list. The item click in onCreate reads cb from the row's tag to
     * toggle it.
     */
    public final class ViewHolder {
        public CheckBox cb;
        public ImageView img;
        public LinearLayout pk_item_box;
        public TextView p;
        public TextView title;
    }

    /**
     * Row holder for the bigan and bidong user lists.
     */
    public final class PkViewHolder {
        /**
         * ding_btn and ding_txt are looked up only by PkUserBidongAdapter; PkUserAdapter leaves
         * them null.
         */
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

    /**
     * Each avatar toggles the checkbox beside it, so tapping a picture runs the same
     * onCheckedChanged rules as tapping the box itself, including being checked again when a
     * minimum count would be broken.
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

    /**
     * onStart runs after onCreate, so clearing loadComplete here lets onCheckedChanged respond
     * only once the restored state is on screen. It also runs on every return to the screen and
     * leaves the flag false each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadComplete = false;
    }

    /**
     * Walks the adapter's pair count (1, 3 or 6) and reads the same index of pkUserList, which
     * holds six entries; an entry of 0 marks the pair selected, and an entry of 1 keeps the
     * constructor's false. Example: pkUserList [0,1,0,1,1,1] with four players selects pairs (0,1)
     * and (1,2).
     */
    private void intPkUserListView() {
        try {
            for(int i = 0;i<PkUserBiganAdapter.getIsSelected().size();i++){
                if(PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").getInt(i)==0){
                    PkUserBiganAdapter.getIsSelected().put(i,true);
                }
            }
            for(int i = 0;i<PkUserBidongAdapter.getIsSelected().size();i++){
                if(PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").getInt(i)==0){
                    PkUserBidongAdapter.getIsSelected().put(i,true);
                }
            }
            // Both lists are redrawn so the rows show the restored selection.
            PkUserBiganAdapter.notifyDataSetInvalidated();
            PkUserBidongAdapter.notifyDataSetInvalidated();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Each pkUserList index stands for one pair of players; its state is mirrored
    // into both cells of the symmetric pkAll matrix.
    private void setPkUserList(){
        // Every pair is rewritten, not only the changed one, for bigan and then for bidong. The
        // selection map uses true for a playing pair, while pkUserList and pkAll use 0 for playing
        // and 1 for not. Example: pair 4 off gives pkUserList[4] = 1 and pkAll[1][3] = pkAll[3][1]
        // = 1. With fewer players the loop stops at the adapter size, and unused cells keep their
        // stored values.
        Log.e("setPkUserList"," star");
        try{
            for(int i = 0;i<PkUserBiganAdapter.getIsSelected().size();i++){
                if(PkUserBiganAdapter.getIsSelected().get(i)){
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i,0);
                }else{
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i,1);
                }
                switch (i){
                    // Pair index to players: 0 is (0,1), 1 is (0,2), 2 is (1,2), 3 is (0,3), 4 is
                    // (1,3) and 5 is (2,3). This is the same order initIsAll uses for the row
                    // labels and changeListPks uses to clear pairs.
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

            // The same pair numbering is written into bidongSet. The two sections have separate
            // arrays, so changing bidong never changes bigan.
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
            savePkInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * posi is the tiger's index within list[4].user, from 0 to 3, or -1 for none; after the group
     * is cleared it selects the matching radio. The select_tiger buttons respond to clicks only,
     * so check() writes nothing to PkInfo. Only the fallback branch below stores a value.
     */
    private void initTigerUser(int posi) {
        RadioGroup radio = findViewById(R.id.tieger_radioGroup);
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
            // Visibility follows the stored tiger value, not posi. Every caller passes that stored
            // value, so the two agree.
            if (PkInfo.getJSONObject("tigerSet").getInt("tiger") == -1)
                ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.GONE);
            else
               ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.VISIBLE);
            // The labels come from list[4].user, whose entries may be strings or numbers; parsing
            // the result of getString handles both. Example: user ["0","2","3"] labels the buttons
            // with user1[0], user1[2] and user1[3]. At least three tiger players are needed, or
            // the lookup throws and the remaining steps are skipped.
            JSONObject jo = PkInfo.getJSONArray("list").getJSONObject(4);
            Log.e("tiger List", jo.toString());
            ((RadioButton)findViewById(R.id.select_tiger_1)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(0))]);
            ((RadioButton)findViewById(R.id.select_tiger_2)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(1))]);
            ((RadioButton)findViewById(R.id.select_tiger_3)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(2))]);
            // The fourth choice appears only when the tiger type has four players and the game
            // also has four.
            if (jo.getJSONArray("user").length() == 4&& user1.length ==4) {
                ((RadioButton)findViewById(R.id.select_tiger_4)).setText(user1[Integer.parseInt(jo.getJSONArray("user").getString(3))]);
                findViewById(R.id.select_tiger_4).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.select_tiger_4).setVisibility(View.GONE);
                ((RadioButton)findViewById(R.id.select_tiger_4)).setChecked(false);
                // Otherwise, if the tiger game is on and none of the first three choices is
                // checked, the first one becomes the default, and tiger 0 is written and saved.
                if (posi != -1 && !((RadioButton)findViewById(R.id.select_tiger_1)).isChecked() && !((RadioButton)findViewById(R.id.select_tiger_2)).isChecked() && !((RadioButton)findViewById(R.id.select_tiger_3)).isChecked() ){
                    ((RadioButton)findViewById(R.id.select_tiger_1)).setChecked(true);
                    PkInfo.getJSONObject("tigerSet").put("tiger", 0);
                    savePkInfo();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds "0" followed by each selected type code in row order; rows 0 and 3 selected give
     * "0,1,4". The leading 0 is always present, so an empty selection gives "0". initView parses
     * this same form back into the rows.
     */
    private void changePkCat(){
        try {
            String pkc = "0";
            for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
                if (mAdapter.getIsSelected().get(i)) {
                    pkc += ","+ (i+1) ;
                }
            }
            PkInfo.put("pk", pkc);
            savePkInfo();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The "pk" string is split on commas and parsed as numbers. Code 0, the leading entry, and any
     * unknown code match no case. "0,2,5" checks rows 1 and 4 and shows bidongSet and lasiSet.
     * showpkUser runs only when the string is non-empty, and it is the method that sets
     * loadFinish.
     */
    private void initView(){
        try {
            PkInfo =gameInfo.getJSONObject("pk");
            initPkData();
            if (PkInfo.getString("pk").length() > 0) {
                String p[] = PkInfo.getString("pk").split(",");
                for (int n = 0; n < p.length; n++) {
                    int no = Integer.parseInt(p[n]);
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

	/**
	 * Fills in default PK settings (bidong, doudizhu, tiger, lasi and num PK) in PkInfo
	 * when they are missing.
	 */
	private void initPkData() throws JSONException {
		// Each block runs only when its section key is missing, and then it also overwrites the
		// matching list slot (2 to 6) with a default {value: 100, user} entry. The "list" array
		// must already exist, or getJSONArray throws and the remaining blocks are skipped.
		JSONObject bidongSet = new JSONObject();
		JSONObject bidongItem = new JSONObject();
		JSONArray bidongUser = new JSONArray();

		JSONObject doudizhuSet = new JSONObject();
		JSONObject doudizhuItem = new JSONObject();
		JSONArray doudizhuUser = new JSONArray();

		JSONObject tigerSet = new JSONObject();
		JSONObject tigerItem = new JSONObject();
		JSONArray tigerUser = new JSONArray();

		JSONObject bunkerSet = new JSONObject();
		JSONObject bunkerItem = new JSONObject();
		JSONArray bunkerUser = new JSONArray();

		// The default bidong section has all players and no dingdong or handicap. Its pair arrays
		// (pkAll, pkUserList, dingList, scaleValue) are added by initIsAll, which checks for
		// isAll.
		if (!PkInfo.has("bidongSet")) {
			bidongSet.put("bird", 0);
			bidongSet.put("eagle", 1);
			bidongSet.put("dingdong", 0);
			bidongSet.put("isDingdong", 0);
			bidongSet.put("isRanggan", 0);
			bidongSet.put("rangganInfo", new JSONArray());
			PkInfo.put("bidongSet", bidongSet);

			bidongItem.put("value", 100);
			bidongUser.put(0, "0");
			bidongUser.put(1, "1");
			bidongUser.put(2, "2");
			bidongUser.put(3, "3");
			bidongItem.put("user", bidongUser);
			PkInfo.getJSONArray("list").put(2, bidongItem);
		}

		// Doudizhu defaults to players 0, 1 and 2 with dingdong on, because the type always needs
		// exactly three players.
		if (!PkInfo.has("doudizhuSet")) {
			doudizhuSet.put("bird", 0);
			doudizhuSet.put("eagle", 1);
			doudizhuSet.put("dingdong", 0);
			doudizhuSet.put("isDingdong", 1);
			PkInfo.put("doudizhuSet", doudizhuSet);

			doudizhuItem.put("value", 100);
			doudizhuUser.put(0, "0");
			doudizhuUser.put(1, "1");
			doudizhuUser.put(2, "2");
			doudizhuItem.put("user", doudizhuUser);
			PkInfo.getJSONArray("list").put(3, doudizhuItem);
		}

		// Tiger defaults to no fixed tiger (-1) and to players 0 to 2, adding player 3 only when
		// the game has four players.
		if (!PkInfo.has("tigerSet")) {
			tigerSet.put("bird", 0);
			tigerSet.put("eagle", 1);
			tigerSet.put("dingdong", 0);
			tigerSet.put("isDingdong", 1);
			tigerSet.put("tiger", -1);
			PkInfo.put("tigerSet", tigerSet);

			tigerItem.put("value", 100);
			tigerUser.put(0, "0");
			tigerUser.put(1, "1");
			tigerUser.put(2, "2");
			if (gameInfo.getJSONArray("users").length() == 4) {
				tigerUser.put(3, "3");
			}
			tigerItem.put("user", tigerUser);
			PkInfo.getJSONArray("list").put(4, tigerItem);
		}

		// The lasi defaults pair players 0 and 1 against 2 and 3, with score mode 2. lasiCat is
		// added by addRangGanInit and initLasiCat.
		if (!PkInfo.has("lasiSet")) {
			bunkerSet.put("fangshi", 0);
			bunkerSet.put("A", "0,1");
			bunkerSet.put("B", "2,3");
			bunkerSet.put("bird", 0);
			bunkerSet.put("eagle", 1);
			bunkerSet.put("dingdong", 0);
			bunkerSet.put("isDingdong", 1);
			bunkerSet.put("lasiScoreCat", 2);
			PkInfo.put("lasiSet", bunkerSet);

			bunkerItem.put("value", 100);
			bunkerUser.put(0, "0");
			bunkerUser.put(1, "1");
			bunkerUser.put(2, "2");
			bunkerUser.put(3, "3");
			bunkerItem.put("user", bunkerUser);
			PkInfo.getJSONArray("list").put(5, bunkerItem);
		}

		// Num pk uses the same default grouping as lasi, with no dingdong and isFine 0.
		if (!PkInfo.has("numPkSet")) {

			JSONObject numPkSet = new JSONObject();
			JSONObject numPkItem = new JSONObject();
			JSONArray numPkUser = new JSONArray();

			numPkSet.put("fangshi", 0);
			numPkSet.put("A", "0,1");
			numPkSet.put("B", "2,3");
			numPkSet.put("isDingdong", 0);
			numPkSet.put("isFine", 0);
			PkInfo.put("numPkSet", numPkSet);

			numPkItem.put("value", 100);
			numPkUser.put(0, "0");
			numPkUser.put(1, "1");
			numPkUser.put(2, "2");
			numPkUser.put(3, "3");
			numPkItem.put("user", numPkUser);
			PkInfo.getJSONArray("list").put(6, numPkItem);
		}

	}

	/**
	 * Receives PkInfo's own list array, so a value put through PkInfo.getJSONArray("list") can be
	 * seen through list too; that lets each handler re-read the new value for its text field.
	 * Slots 1 to 6 must exist. The method binds six pairs of minus and plus buttons, checks each
	 * type's player boxes, restores the radios, and sets loadFinish last.
	 */
	private void showpkUser(final JSONArray list) throws JSONException {

		((EditText) this.findViewById(R.id.bigang_scale)).setText(list
				.getJSONObject(1).getString("value"));
		((EditText) this.findViewById(R.id.bidong_scale)).setText(list
				.getJSONObject(2).getString("value"));
		((EditText) this.findViewById(R.id.doudizu_scale)).setText(list
				.getJSONObject(3).getString("value"));
		((EditText) this.findViewById(R.id.tiger_scale)).setText(list
				.getJSONObject(4).getString("value"));
		((EditText) this.findViewById(R.id.lasi_scale)).setText(list
				.getJSONObject(5).getString("value"));
		((EditText) this.findViewById(R.id.num_pk_scale)).setText(list
				.getJSONObject(6).getString("value"));

		((Button) this.findViewById(R.id.btn_reduce_1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(1).getInt("value");
							// Minus steps: 100 goes to 50 and 50 to 20; above 1000 the value drops
							// by 1000, otherwise by 100. For example, 2000 gives 1000, 1000 gives
							// 900 and 300 gives 200. At 20 or below nothing changes and a toast is
							// shown.
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								// The bigan type value is copied into all six per-pair scaleValue
								// slots, replacing any values set on single pair rows. The pair
								// list is then invalidated so every row shows the new number.
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(0, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(1, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(2, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(3, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(4, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(5, value);
								PkUserBiganAdapter.notifyDataSetInvalidated();
								PkInfo.getJSONArray("list").getJSONObject(1).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.bigang_scale))
										.setText(list.getJSONObject(1)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每杆至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) this.findViewById(R.id.btn_increase_1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(1).getInt("value");
							// Plus steps: above 900 add 1000, above 50 add 100, above 20 add 50,
							// otherwise jump to 50. That gives 20 to 50, 50 to 100, 100 to 200,
							// 900 to 1000 and 1000 to 2000. No upper bound is checked.
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(0, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(1, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(2, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(3, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(4, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(5, value);
							PkUserBiganAdapter.notifyDataSetInvalidated();
							PkInfo.getJSONArray("list").getJSONObject(1).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		((Button) this.findViewById(R.id.btn_reduce_2))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(2).getInt("value");
							// Bidong uses the same minus steps, and like bigan it copies the
							// result into all six bidong pair slots before updating list slot 2.
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(0, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(1, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(2, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(3, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(4, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(5, value);
								PkUserBidongAdapter.notifyDataSetInvalidated();
								PkInfo.getJSONArray("list").getJSONObject(2).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.bidong_scale))
										.setText(list.getJSONObject(2)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) this.findViewById(R.id.btn_increase_2))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(2).getInt("value");
							// The bidong plus button follows the bigan plus steps and also
							// overwrites all six per-pair bidong values.
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(0, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(1, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(2, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(3, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(4, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(5, value);
							PkUserBidongAdapter.notifyDataSetInvalidated();
							PkInfo.getJSONArray("list").getJSONObject(2).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
							savePkInfo();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

		((Button) this.findViewById(R.id.btn_reduce_3))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Doudizhu has no pair rows, so only list slot 3 and its text field
							// change. The steps are the same as for bigan.
							int doudizu = list.getJSONObject(3).getInt("value");
							if (doudizu > 20) {
								if (doudizu == 100) {
									doudizu = 50;
								} else if (doudizu == 50) {
									doudizu = 20;
								} else if (doudizu > 1000) {
									doudizu = doudizu - 1000;
								} else {
									doudizu = doudizu - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(3).put("value", doudizu);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.doudizu_scale))
										.setText(list.getJSONObject(3)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		((Button) this.findViewById(R.id.btn_increase_3))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(3).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(3).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

		// 老虎机减号
		((Button) this.findViewById(R.id.btn_reduce_4))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(4).getInt("value");
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(4).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.tiger_scale))
										.setText(list.getJSONObject(4)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// 老虎机加号
		((Button) this.findViewById(R.id.btn_increase_4))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(4).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(4).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// 拉丝减号
		((Button) this.findViewById(R.id.btn_reduce_5))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(5).getInt("value");
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(5).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.lasi_scale))
										.setText(list.getJSONObject(5)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 拉丝加号
		((Button) this.findViewById(R.id.btn_increase_5))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(5).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(5).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 单杆PK减
		((Button) this.findViewById(R.id.btn_reduce_6))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(6).getInt("value");
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(6).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.num_pk_scale))
										.setText(list.getJSONObject(6)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 单杆PK加
		((Button) this.findViewById(R.id.btn_increase_6))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(6).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(6).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 比杆
		for (int i = 0; i < list.getJSONObject(1).getJSONArray("user")
				.length(); i++) {
			// Each entry of list[1].user is a player position from 0 to 3 and checks the matching
			// box. Positions not in the list leave their boxes as the layout set them. These
			// setChecked calls run while loadComplete is true, so onCheckedChanged ignores them.
			Log.e("pk的球友", list.getJSONObject(1).getJSONArray("user")
					.toString());
			switch (Integer.parseInt(list.getJSONObject(1)
					.getJSONArray("user").getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox11))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox12))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox13))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox14))
							.setChecked(true);
					break;
				}
			}
		}
		// 比洞
		for (int i = 0; i < list.getJSONObject(2).getJSONArray("user")
				.length(); i++) {
			// Bidong players are restored the same way into checkBox21 to checkBox24, and unknown
			// positions match no case.
			switch (Integer.parseInt(list.getJSONObject(2).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox21))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox22))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox23))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox24))
							.setChecked(true);
					break;
				}
			}
		}
		// 斗地主
		for (int i = 0; i < list.getJSONObject(3).getJSONArray("user")
				.length(); i++) {
			// Doudizhu players go to checkBox31 to checkBox34. The list usually holds three
			// positions, but nothing here enforces that.
			switch (Integer.parseInt(list.getJSONObject(3).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox31))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox32))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox33))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox34))
							.setChecked(true);
					break;
				}
			}
		}
		// 老虎机
		for (int i = 0; i < list.getJSONObject(4).getJSONArray("user")
				.length(); i++) {
			// Tiger players go to tiger_1 to tiger_4, and these boxes are the ones initTigerUser's
			// choice labels are drawn from.
			switch (Integer.parseInt(list.getJSONObject(4).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.tiger_1))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.tiger_2))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.tiger_3))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.tiger_4))
							.setChecked(true);
					break;
				}
			}
		}
		// 拉丝pk
		for (int i = 0; i < list.getJSONObject(5).getJSONArray("user")
				.length(); i++) {
			// Lasi players go to checkBox41 to checkBox44, the boxes that initpkifon labels only
			// for four players.
			switch (Integer.parseInt(list.getJSONObject(5).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox41))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox42))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox43))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox44))
							.setChecked(true);
					break;
				}
			}
		}
		// 单杆pk
		for (int i = 0; i < list.getJSONObject(6).getJSONArray("user")
				.length(); i++) {
			// Num pk players go to num_pk_checkBox_1 to num_pk_checkBox_4.
			switch (Integer.parseInt(list.getJSONObject(6).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_1))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_2))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_3))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_4))
							.setChecked(true);
					break;
				}
			}
		}

		// Boxes for positions the game does not have are forced off even if the stored list names
		// them. With three players the fourth box of each type is cleared; with two, the third and
		// fourth are.
		if (user1.length < 4) {
			((CheckBox) this.findViewById(R.id.checkBox14))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox24))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox34))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox44))
					.setChecked(false);
		}
		if (user1.length < 3) {
			((CheckBox) this.findViewById(R.id.checkBox13))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox23))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox33))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox43))
					.setChecked(false);
		}
		if (user1.length < 2) {
			((CheckBox) this.findViewById(R.id.checkBox12))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox22))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox32))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox42))
					.setChecked(false);
		}
		// Dingdong types 0 to 2 map to radioGroupButton0 to radioGroupButton2. Type 3 has no match
		// here and is restored in changeSwitchToRadioButtonInitInfo.
		if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 0) {
			((RadioButton) testSetPkActivity.this
					.findViewById(R.id.radioGroupButton0)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 1) {
			((RadioButton) testSetPkActivity.this
					.findViewById(R.id.radioGroupButton1)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 2) {
			((RadioButton) testSetPkActivity.this
					.findViewById(R.id.radioGroupButton2)).setChecked(true);
		}

		//拉丝方式
		if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat")==0){
			((RadioButton) testSetPkActivity.this.findViewById(R.id.lasiScoreCat1)).setChecked(true);
		}else if(PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat")==1){
			((RadioButton) testSetPkActivity.this.findViewById(R.id.lasiScoreCat2)).setChecked(true);
		}else if(PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat")==2){
			((RadioButton) testSetPkActivity.this.findViewById(R.id.lasiScoreCat3)).setChecked(true);
		}

		//按拉丝A设置的第二项勾选对应选项
		 String ss = PkInfo.getJSONObject("lasiSet").getString("A");
		 String[]  s = ss.split(",");
		// A is stored as "0,x", and x decides which grouping box is checked: 2 checks checkBox53,
		// 3 checks checkBox54, and anything else, including 1, checks checkBox52. Example: A "0,3"
		// checks checkBox54.
		if(Integer.parseInt(s[1]) == 2 ) {
			 ((CheckBox) this.findViewById(R.id.checkBox53)).setChecked(true);
		}else if(Integer.parseInt(s[1]) == 3 ){
			((CheckBox) this.findViewById(R.id.checkBox54)).setChecked(true);
		}else{
			((CheckBox) this.findViewById(R.id.checkBox52)).setChecked(true);
		}

		// The remaining restores are the radio pairs, the bidong handicap list and the bird and
		// eagle radios. loadFinish is set last, so only later user changes are written.
		changeSwitchToRadioButtonInitInfo();
		// ranggans now is the stored array itself, so puts on ranggans change
		// bidongSet.rangganInfo directly.
		ranggans = PkInfo.getJSONObject("bidongSet").getJSONArray("rangganInfo");
		showRanggan();
		select_bird_eagle();
		loadFinish = true;
	}

    /**
     * Both buttons of each on/off pair are set explicitly. Keys read with optInt count as 0 when
     * missing, but keys read with getInt throw when missing, which skips every restore after that
     * point.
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

            // With dingdong on, the group is cleared and only the stored type's button is checked
            // and made visible. Types 0 to 3 map to radioGroupButton0 to radioGroupButton3.
            if(PkInfo.getJSONObject("bidongSet").getInt("isDingdong") == 1){
                ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
                ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();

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

            // A non-zero handicap flag shows the doudizhu handicap box and draws its text with
            // showRangganText(0).
            if(PkInfo.getJSONObject("doudizhuSet").optInt("isRanggan") == 0){
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(0);
            }

            // Doudizhu dingdong treats 0 as off and any other value as on.
            if(PkInfo.getJSONObject("doudizhuSet").getInt("isDingdong") == 0){
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(true);
            }

            // The tiger handicap is restored like doudizhu, using showRangganText(1) for its text.
            if(PkInfo.getJSONObject("tigerSet").optInt("isRanggan") == 0){
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(1);
            }

            // With tiger -1, both tiger on/off radios keep their layout state. Otherwise
            // initTigerUser selects the stored choice and the on button is checked.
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

            // The lasi handicap is restored like the others, using showRangganText(2).
            if(PkInfo.getJSONObject("lasiSet").optInt("isRanggan") == 0){
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(2);
            }

            // fangshi 1 restores the on state and shows the sila panel; any other value restores
            // off.
            if(PkInfo.getJSONObject("lasiSet").getInt("fangshi") == 1){
                ((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(false);
                ((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(true);
                ((LinearLayout) findViewById(R.id.sila)).setVisibility(View.VISIBLE);

            }else {
                ((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(true);
                ((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(false);
                ((LinearLayout) findViewById(R.id.sila)).setVisibility(View.GONE);
            }

            // Values outside 0 to 2 match no case and leave the three radios as they are.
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

            // The second number of A picks the group box: 2 checks group_3, 3 checks group_4,
            // anything else checks group_2. The listeners those boxes trigger return early because
            // loadComplete is still true.
            String[] perNumGroup = PkInfo.getJSONObject("numPkSet").getString("A").split(",");
            if(Integer.parseInt(perNumGroup[1]) == 2){
                ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(true);
            }else if(Integer.parseInt(perNumGroup[1]) == 3){
                ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(true);
            }else{
                ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(true);
            }
            // isFine 1 checks the second button, and any other value checks the first.
            if(PkInfo.getJSONObject("numPkSet").getInt("isFine") == 1){
                ((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(false);
                ((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(true);
            }else {
                ((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(true);
                ((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(false);
            }

            // isDingdong 1 checks the first on button, 2 the second, and anything else checks off.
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
            e.printStackTrace();
        }

    }

    /**
     * For each section, a stored 1 selects the _2 button and any other value the _1 button. This
     * runs at load and after every bird, eagle or dingdong change, so the radios match PkInfo
     * again. numPkSet has no bird or eagle values.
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


    /**
     * Parses the "gameInfo" string from the Intent extras, optionally replaces its pk settings
     * with defaults, then builds the per-player alias and position arrays that the dialogs and the
     * pair rows use. Finally it labels the player boxes.
     */
    private void initdata(){

        Bundle bundle = this.getIntent().getExtras();
        try {
            gameInfo = new JSONObject(bundle.getString("gameInfo"));

            boolean isPlayUser = bundle.getBoolean("isPlayUser", false);
            // When isPlayUser is false or absent, pk is replaced by a full default object, so
            // every later section lookup finds its key. When it is true, the game's own pk is
            // kept, and initPkData, initIsAll and addRangGanInit fill in its missing parts.
            if(!isPlayUser){
                // Default settings: pk "0" (no type), list slots 1 to 6 valued 100, doudizhu with
                // three players, tiger -1, all six pairs playing (pkUserList of zeros), a scale of
                // 100 per pair, and the lasi and num pk groups A "0,1" and B "2,3".
                JSONObject DefaultPkInfo = new JSONObject("{\"pk\":\"0\",\"list\":[{\"value\":\"0\",\"user\":[0,1,2,3]},{\"value\":\"100\",\"user\":[0,1,2,3]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]}],\"bidongSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":0,\"isRanggan\":0,\"rangganInfo\":[],\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"dingList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]},\"doudizhuSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"tigerSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"tiger\":-1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"lasiSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"lasiScoreCat\":2,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]},\"lasiCat\":[0,0,0]},\"numPkSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"isDingdong\":0,\"isFine\":0},\"biganSet\":{\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]}}");
                gameInfo.put("pk", DefaultPkInfo);

                JSONArray DefaultPkInfos = new JSONArray();
                // pks gets 18 slots (17 + 1), and all of them refer to the same DefaultPkInfo
                // object that was also stored as pk. A change made through PkInfo therefore shows
                // in every pks slot as well.
                for (int i = 0; i < 17 + 1; i++) DefaultPkInfos.put(i, DefaultPkInfo);
                gameInfo.put("pks", DefaultPkInfos);
            }

            users = gameInfo.getJSONArray("users");
            // finish() only schedules closing, so the rest of this method still runs for a game
            // with fewer than two players.
            if(users.length() < 2) finish();

            user1 = new String[users.length()];
            user2 = new String[users.length()][users.length() - 1];

            postion1 = new String[users.length()];
            postion2 = new String[users.length()][users.length() - 1];

            for (int i = 0; i < users.length(); i++) {
                postion1[i] = String.valueOf(i);
                user1[i] = users.getJSONObject(i).getString("alias");
                // p2 counts only the other players: at p == i it is decremented, and the shared
                // increment restores it. With three players and i = 1, p = 0 fills slot 0 with
                // "0", p = 1 leaves p2 at 1, and p = 2 fills slot 1 with "2".
                int p2 = 0;
                for (int p = 0; p < users.length(); p++) {
                    if(p != i) {
                        postion2[i][p2] = String.valueOf(p);
                        user2[i][p2] = users.getJSONObject(p).getString("alias");
                    } else {
                        p2 = p2 - 1;
                    }
                    p2 = p2 + 1;
                }
            }
            // Runs after setContentView, so the player boxes it shows and labels already exist.
            initpkifon();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 設定PK組合
     */
    private void initIsAll() {
        // Fresh arrays are built for both sections on each call, but each section only receives
        // them when its key is missing. A stored game keeps its own pair settings.
        JSONObject biganSet = new JSONObject();
        try {
            // 每一洞PK組合的設定
            JSONArray biganUserList = new JSONArray();
            // Kept apart from biganUserList, as bidongScaleList is kept apart from scaleList, so
            // that biganSet and bidongSet never hold the same array instance.
            JSONArray bidongUserList = new JSONArray();
            // 分數權重
            JSONArray scaleList = new JSONArray();
            JSONArray bidongScaleList = new JSONArray();
            // Six slots cover every pair of four players. With fewer players the extra slots stay
            // unused by the rows but are still stored.
            for (int i = 0; i < 6; i++) {
                biganUserList.put(i, 0);
                bidongUserList.put(i, 0);
                scaleList.put(i, 100);
                bidongScaleList.put(i, 100);
            }

            JSONArray biganPkAll = new JSONArray();
            JSONArray bidongAll = new JSONArray();

            for (int i = 0; i < 4; i++) {
                JSONArray big = new JSONArray();
                JSONArray bidong = new JSONArray();
                for (int j = 0; j < 4; j++) {
                    big.put(j, 0);
                    bidong.put(j, 0);
                }
                biganPkAll.put(i, big);
                bidongAll.put(i, bidong);
            }

            if (!PkInfo.has("biganSet")) {
                biganSet.put("isAll", 0);
                biganSet.put("pkAll", biganPkAll);
                biganSet.put("pkUserList", biganUserList);
                biganSet.put("scaleValue", scaleList);
                PkInfo.put("biganSet", biganSet);
            }
            // bidongSet is tested by its isAll key. A bidongSet that already has isAll keeps
            // whatever pkAll, pkUserList and scaleValue it holds.
            if (!PkInfo.getJSONObject("bidongSet").has("isAll")) {
                PkInfo.getJSONObject("bidongSet").put("isAll", 0);
                PkInfo.getJSONObject("bidongSet").put("pkAll", bidongAll);
                PkInfo.getJSONObject("bidongSet").put("pkUserList", bidongUserList);
                PkInfo.getJSONObject("bidongSet").put("dingList", bidongUserList);
                PkInfo.getJSONObject("bidongSet").put("scaleValue", bidongScaleList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Pair rows are added in pair-index order (0,1),(0,2),(1,2),(0,3),(1,3),(2,3). Three
        // players get the first three rows and two players only the first. Any other count adds
        // none, so both pair adapters are then empty.
        Map<String, Object> map1 = new HashMap<>();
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
            default:
                break;
        }
    }

    /**
     * Only the player boxes the count needs are shown and labelled. Two players get the bigan and
     * bidong boxes; three also get doudizhu and tiger; four also get lasi, its grouping boxes, and
     * the num pk boxes and groups. Avatars load through App.imgShow from each user's "photo".
     * Boxes not listed keep their layout state.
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

                    // Avatar views are indexed like the boxes: picNM is player M-1 in type row N,
                    // matching the checkbox ids that intPhotoCheckBox toggles.
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));

                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                    break;
                // Three players add the doudizhu boxes 31 to 33 and three tiger boxes, but no lasi
                // or num pk boxes, since those types need four players.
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
                // Four players show every box, including the grouping boxes 51 to 54 and
                // num_pk_checkBox_group_1 to num_pk_checkBox_group_4, which are labelled with the
                // aliases used in the A and B groups.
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
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 展示让杆选择列表
	 */
	private void showSelectDialog(final Context context, final String message,
			final String[] user1, final String[][] user2) {
		// The builder's two choices index user1 and user2[one], and the same indexes look up
		// postion1 and postion2, so each handicap entry stores player positions next to the
		// aliases. With three players, one = 1 and tow = 1 gives user1[1] against user2[1][1],
		// which is player 2.
		final CustomDialogRangGan.Builder builder = new CustomDialogRangGan.Builder(
				mContext);
		builder.setData(user1, user2);
		builder.setTitle(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				int one = builder.getCurrentItemOne();
				int tow = builder.getCurrentItemTow();
				String userA = user1[one];
				String userB = user2[one][tow];
				showRangganDialog(userA + "对" + userB + "让杆", userA, userB,
						Integer.parseInt(postion1[one]),
						Integer.parseInt(postion2[one][tow]));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialogRangGan dilog = builder.create();
		// The dialog cannot be dismissed by a touch outside or by the back key, so only its two
		// buttons close it.
		dilog.setCanceledOnTouchOutside(false);
		dilog.setCancelable(false);
		dilog.show();
	}

	/**
	 * 展示让杆设置框
	 */
	private void showRangganDialog(final String message, final String user1,
			final String user2, final int p1, final int p2) {
		// Three counters start from the layout's text and move in steps of 0.5. The minus button
		// stops once the value is no longer above 0, so 0.5 becomes 0.0 and then stays there.
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.dialog_ranggan_set, null);
		Button reduce1 = (Button) view.findViewById(R.id.button1);
		Button reduce2 = (Button) view.findViewById(R.id.button2);
		Button reduce3 = (Button) view.findViewById(R.id.button3);
		Button add1 = (Button) view.findViewById(R.id.button11);
		Button add2 = (Button) view.findViewById(R.id.button22);
		Button add3 = (Button) view.findViewById(R.id.button33);
		final TextView TextView1 = (TextView) view.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView) view.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView) view.findViewById(R.id.TextView3);

		reduce1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pl - 0.5f is computed before the string is joined, so 1.5 becomes "1.0".
				float pl = Float.parseFloat(TextView1.getText().toString());
				if (pl > 0)
					TextView1.setText(pl - 0.5f + "");
			}
		});
		reduce2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView2.getText().toString());
				if (pl > 0)
					TextView2.setText(pl - 0.5f + "");
			}
		});
		reduce3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView3.getText().toString());
				if (pl > 0)
					TextView3.setText(pl - 0.5f + "");
			}
		});
		add1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView1.getText().toString());
				TextView1.setText(pl + 0.5f + "");
			}
		});
		add2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView2.getText().toString());
				TextView2.setText(pl + 0.5f + "");
			}
		});
		add3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView3.getText().toString());
				TextView3.setText(pl + 0.5f + "");
			}
		});

		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(message);
		builder.setContentView(view);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Each counter above 0 becomes a {k, v} entry, with k 3, 4 or 5 for the
						// first, second and third counter. If all three are 0, V is empty, and an
						// existing entry for the pair is then removed.
						float pl1 = Float.parseFloat(TextView1.getText()
								.toString());
						float pl2 = Float.parseFloat(TextView2.getText()
								.toString());
						float pl3 = Float.parseFloat(TextView3.getText()
								.toString());
						try {
							boolean isAdd = true;
							JSONObject ranggan = new JSONObject();
							JSONArray V = new JSONArray();
							if (pl1 > 0) {
								JSONObject pldd = new JSONObject();
								pldd.put("k", 3);
								pldd.put("v", pl1);
								V.put(pldd);
							}
							if (pl2 > 0) {
								JSONObject pldd = new JSONObject();
								pldd.put("k", 4);
								pldd.put("v", pl2);
								V.put(pldd);
							}
							if (pl3 > 0) {
								JSONObject pldd = new JSONObject();
								pldd.put("k", 5);
								pldd.put("v", pl3);
								V.put(pldd);
							}
							ranggan.put("A", user1);
							ranggan.put("B", user2);
							ranggan.put("V", V);
							JSONArray position = new JSONArray();
							position.put(0, p1);
							position.put(1, p2);
							ranggan.put("position", position);
							// An existing entry for the same pair (either order) is replaced, or removed if empty
							for (int i = 0; i < ranggans.length(); i++) {
								JSONObject obj = ranggans.getJSONObject(i);
								if ((user1.equals(obj.getString("A")) && user2
										.equals(obj.getString("B")))
										|| (user1.equals(obj.getString("B")) && user2
												.equals(obj.getString("A")))) {
									if (V.length() > 0)
										ranggans.put(i, ranggan);
									else {
										// JSONArray.remove is only available from API 19, so older
										// devices rebuild the array without index i.
										if (Build.VERSION.SDK_INT < 19)
											ranggans = removeFromJsonArray(
													ranggans, i);
										else
											ranggans.remove(i);
									}
									isAdd = false;
								}
							}
							// isAdd stays true only when no stored entry matches the pair in
							// either order. A new pair is appended whether or not V has entries.
							if (isAdd)
								ranggans.put(ranggan);

							// The array is written back because removeFromJsonArray may have
							// replaced ranggans with a new array.
							PkInfo.getJSONObject("bidongSet").put("rangganInfo",
									ranggans);
							showRanggan();

							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		CustomDialog dilog = builder.create();
		dilog.setCanceledOnTouchOutside(false);
		dilog.setCancelable(false);
		dilog.show();
	}

	/**
	 * The panel is rebuilt from scratch, with one dark-grey TextView at size 18 per entry and
	 * holes joined by "、". An entry with V [{k:3, v:1.5}, {k:5, v:0.5}] renders as
	 * A对B让杆：3杆洞(1.5杆)、5杆洞(0.5杆).
	 */
	private void showRanggan() {
		LinearLayout ranggan_info = (LinearLayout) findViewById(R.id.ranggan_info);
		ranggan_info.removeAllViews();
		try {
			for (int i = 0; i < ranggans.length(); i++) {
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18);
				JSONObject obj = ranggans.getJSONObject(i);
				JSONArray V = obj.getJSONArray("V");
				String pldds = "";
				for (int j = 0; j < V.length(); j++) {
					JSONObject pldd = V.getJSONObject(j);
					if (j == V.length() - 1)
						pldds += (pldd.getString("k") + "杆洞" + "("
								+ pldd.getString("v") + "杆)");
					else
						pldds += (pldd.getString("k") + "杆洞" + "("
								+ pldd.getString("v") + "杆)、");
				}
				tv.setText(obj.getString("A") + "对" + obj.getString("B")
						+ "让杆：" + pldds);
				ranggan_info.addView(tv);
			}
		} catch (JSONException e) {
			// A JSON error stops the loop, leaving only the entries already added on screen.
			Log.e("ranggan_data", "e.printStackTrace()");
			e.printStackTrace();			
		}
	}

	/**
	 * PK项具体参数
	 */
	private List<Map<String, Object>> getData() {
		// Row order fixes the type code: bigan and bidong always come first, doudizhu and tiger
		// need three players, and lasi and 8421 need four. Two players give 2 rows, three give 4
		// and four give 6, and the early returns make each list a prefix of the full one.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "比杆");
		map.put("p", "根据杆数进行PK");
		map.put("icon", R.mipmap.pk_icon2);
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "比洞");
		map.put("p", "根据洞数进行PK");
		map.put("icon", R.mipmap.pk_icon3);
		data.add(map);
		if (user1.length < 3)
			return data;
		map = new HashMap<String, Object>();
		map.put("title", "斗地主");
		map.put("p", "两个农民成绩结合斗地主");
		map.put("icon", R.mipmap.pk_icon4);
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "打老虎");
		map.put("p", "成绩最好的当老虎");
		map.put("icon", R.mipmap.pk_icon5);
		data.add(map);
		if (user1.length < 4)
			return data;
		map = new HashMap<String, Object>();
		map.put("title", "拉丝比洞");
		map.put("p", "分两组成绩集合进行");
		map.put("icon", R.mipmap.pk_icon6);
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "8421");
		map.put("p", "分两组得分总和PK");
		map.put("icon", R.mipmap.pk_icon7);
		data.add(map);
		return data;
	}


	/**
	 * Runs for every box and radio registered with this. Nothing happens while loadComplete is
	 * true. The first part writes bird, eagle and dingdong values for checked radios once loading
	 * has finished. The second part enforces player counts whether or not loading has finished,
	 * and records players through savePkUserChange, which itself waits for loadFinish.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if(loadComplete) return;
		try {
			// Only the newly checked radio writes. The unchecked partner's callback is ignored, so
			// each tap stores exactly one value.
			if (isChecked && loadFinish) {
				switch (button.getId()) {
				// bird buttons write only bird and eagle buttons write only eagle. A _1 button
				// gives 0 and a _2 button gives 1.
				case R.id.tiger_bird_1:
					PkInfo.getJSONObject("tigerSet").put("bird", 0);
					break;
				case R.id.tiger_bird_2:
					PkInfo.getJSONObject("tigerSet").put("bird", 1);

					break;
				case R.id.tiger_eagle_1:
					PkInfo.getJSONObject("tigerSet").put("eagle",0);
					break;
				case R.id.tiger_eagle_2:
					PkInfo.getJSONObject("tigerSet").put("eagle",1);
					break;
				case R.id.bird_1:
					PkInfo.getJSONObject("bidongSet").put("bird", 0);
					break;
				case R.id.bird_2:
					PkInfo.getJSONObject("bidongSet").put("bird", 1);
					break;
				case R.id.eagle_1:
					PkInfo.getJSONObject("bidongSet").put("eagle",0);
					break;
				case R.id.eagle_2:
					PkInfo.getJSONObject("bidongSet").put("eagle",1);
					break;
				case R.id.radioGroupButton0:
					PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
					break;
				case R.id.radioGroupButton1:
					PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
					break;
				case R.id.radioGroupButton2:
					PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
					break;
				case R.id.lasi_bird_1:
					PkInfo.getJSONObject("lasiSet").put("bird", 0);
					break;
				case R.id.lasi_bird_2:
					PkInfo.getJSONObject("lasiSet").put("bird", 1);
					break;
				case R.id.lasi_eagle_1:
					PkInfo.getJSONObject("lasiSet").put("eagle",0);
					break;
				case R.id.lasi_eagle_2:
					PkInfo.getJSONObject("lasiSet").put("eagle",1);
					break;
				case R.id.doudizhu_bird_1:
					PkInfo.getJSONObject("doudizhuSet").put("bird", 0);
					break;
				case R.id.doudizhu_bird_2:
					PkInfo.getJSONObject("doudizhuSet").put("bird", 1);
					break;
				case R.id.doudizhu_eagle_1:
					PkInfo.getJSONObject("doudizhuSet").put("eagle",0);
					break;
				case R.id.doudizhu_eagle_2:
					PkInfo.getJSONObject("doudizhuSet").put("eagle",1);
					break;
				}
				// These two calls run for any checked control after load, including player
				// checkboxes that match no case above.
				savePkInfo();
				select_bird_eagle();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Holds the positions of one type's checked boxes in ascending order. Boxes 11 and 13
		// checked give [0, 2].
		JSONArray currentPk1=new JSONArray();
		switch (button.getId()) {
		// Bigan needs at least two players. When clearing a box would leave fewer than two of the
		// other three boxes checked, the box is checked again, and that call re-enters this method
		// with isChecked true. With only 11 and 12 checked, clearing 11 finds one other box, so 11
		// is checked again; with two players neither box can ever be cleared.
		case R.id.checkBox11:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				// Writes list[1].user, then setPkUserList rewrites the pair arrays, all only once
				// loading has finished.
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Only when the box really ends up unchecked does changeListPks(1) deselect every
			// bigan pair containing player 0. A box that was checked again skips this, because
			// button.isChecked() is true.
			if(!button.isChecked()){
				changeListPks(1);
			}

			break;
		// Same rule for player 1: clearing is refused below two others, and a real clear deselects
		// pairs 0, 2 and 4 through changeListPks(2).
		case R.id.checkBox12:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
			    changeListPks(2);
			}

			break;
		// Player 2's box: a real clear deselects pairs 1, 2 and 5 through changeListPks(3).
		case R.id.checkBox13:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(3);
			}
			break;
		// Player 3's box: a real clear deselects pairs 3, 4 and 5 through changeListPks(4).
		case R.id.checkBox14:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(4);
			}
			break;
		// Bidong boxes 21 to 24 follow the same minimum of two, save into list[2], and clear
		// bidong pairs through codes 21 to 24.
		case R.id.checkBox21:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(21);
			}
			break;
		case R.id.checkBox22:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(22);
			}
			break;
		// Bidong player 2's box: a real clear calls changeListPks(23), which deselects bidong
		// pairs 1, 2 and 5.
		case R.id.checkBox23:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(23);;
			}
			break;
		case R.id.checkBox24:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(24);
			}
			break;
			
		// With four players, a box checked while the other three are already checked is unchecked
		// again, so at most three stay checked. That setChecked(false) re-enters this method
		// first, and this call then saves the same box states. There is no minimum here;
		// submitCheck requires exactly three.
		case R.id.checkBox31:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox31)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					// put(length(), x) appends to the end, which gives the same result as put(x).
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.checkBox32:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.checkBox33:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.checkBox34:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		
		// The three group boxes work as a single choice of who plays with player 0: group_2 pairs
		// player 0 with 1, group_3 with 2 and group_4 with 3, and the other two form B. Checking
		// one clears the other two. Clearing a box checks no other box, so all three can be
		// unchecked while A and B keep their last values.
		case R.id.num_pk_checkBox_group_2:
			if(isChecked){
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
			try {//保存选中的分组关系
				if(loadFinish){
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
			if(isChecked){
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
			try {
				if(loadFinish){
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
			if(isChecked){
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
			try {
				if(loadFinish){
				PkInfo.getJSONObject("numPkSet").put("A", "0,3");
				PkInfo.getJSONObject("numPkSet").put("B", "1,2");
				savePkInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
			break;
		// With fewer than four players, tiger boxes cannot be cleared. With four, clearing one
		// checks the other three again, so the result is the remaining three players; clearing
		// tiger_2 while all four are on gives list[4].user [0,2,3]. Each re-check re-enters this
		// method and saves, and this outer call saves last.
		case R.id.tiger_1:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{

					if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.tiger_2:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{
					if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()){
					((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()){
					((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
				}
					if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.tiger_3:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{

					if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.tiger_4:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{
					if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;


		// The lasi grouping works like the num pk groups and writes A and B into lasiSet once
		// loading has finished. checkBox53 gives A "0,2" and B "1,3".
		case R.id.checkBox52:
			if(isChecked){
				((CheckBox)findViewById(R.id.checkBox53)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox54)).setChecked(false);
				try {
					if(loadFinish){
						PkInfo.getJSONObject("lasiSet").put("A", "0,1");
						PkInfo.getJSONObject("lasiSet").put("B", "2,3");
						savePkInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.checkBox53:
			if(isChecked){
				((CheckBox)findViewById(R.id.checkBox52)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox54)).setChecked(false);
				// 保存选中的分组关系
				try {
					if(loadFinish){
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
			if(isChecked){
				((CheckBox)findViewById(R.id.checkBox53)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox52)).setChecked(false);
				try {
					if(loadFinish){
						PkInfo.getJSONObject("lasiSet").put("A", "0,3");
						PkInfo.getJSONObject("lasiSet").put("B", "1,2");
						savePkInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

	private CustomToast customToast;


	/**
	 * i is the list slot: 1 bigan, 2 bidong, 3 doudizhu, 4 tiger. The slot's user array is
	 * replaced by u1. For tiger with a fixed tiger, initTigerUser relabels the choices, because
	 * the stored tiger is an index into this array and its meaning shifts with it. setPkUserList
	 * then rewrites the pair arrays whichever slot changed.
	 */
	private void savePkUserChange(int i,JSONArray u1) throws JSONException {

		if(loadFinish) {




            PkInfo.getJSONArray("list").getJSONObject(i).put("user", u1);
            if(i==4){
				if(PkInfo.getJSONObject("tigerSet").getInt("tiger")!=-1){
                    Log.e("initTigerUser","start 2");
					initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
				}
			}


            setPkUserList();
            savePkInfo();
		}
	}




	/**
	 * Only button3 is routed here. Pktitle has the same form as PkInfo.pk; with no type selected
	 * it stays "0", splits into one part, and the toast stops the submission.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.button3:

				String Pktitle = "0";
				for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
					if (mAdapter.getIsSelected().get(i)) {
						Pktitle+=","+(i+1);
					}
				}


				if (Pktitle.split(",").length<2){
					customToast.showToast(mContext," 请选择PK模式!");
					break;
				}

				submitCheck(Pktitle);

				break;


		}


	}


	/**
	 * Reads each selected type's players again from the checkboxes rather than from the list,
	 * writes them to list slots 1 to 4, and stops with a toast at the first broken rule. Bigan and
	 * bidong need two or more players, doudizhu exactly three, and tiger three or more. Lasi and
	 * num pk players are not checked here.
	 */
	private  void submitCheck(String Pktitle){




		// isnull stays true only when no type row is selected.
		boolean isnull=true;
		for (int i=0;i<mAdapter.getCount();i++){
			if (mAdapter.getIsSelected().get(i)){
				isnull=false;
			}
		}
		if(isnull==true){
			customToast.showToast(getApplicationContext()," 请选择PK方式");
		}else{
			try {
				if(mAdapter.getIsSelected().get(0)) {
					JSONArray u1 = new JSONArray();
					if(((CheckBox)findViewById(R.id.checkBox11)).isChecked()){
						u1.put(0);
					}
					if(((CheckBox)findViewById(R.id.checkBox12)).isChecked()){
						u1.put(1);
					}
					if(((CheckBox)findViewById(R.id.checkBox13)).isChecked()){
						u1.put(2);
					}
					if(((CheckBox)findViewById(R.id.checkBox14)).isChecked()){
						u1.put(3);
					}

					PkInfo.getJSONArray("list").getJSONObject(1).put("user", u1);
					if(PkInfo.getJSONArray("list").getJSONObject(1).getJSONArray("user").length()<2){
						Toast.makeText(mContext,"比杆PK至少要选择两个球友 哦~_~", Toast.LENGTH_LONG).show();
						return;

					}
				}


				if(mAdapter.getIsSelected().get(1)) {
					JSONArray u1 = new JSONArray();
					if(((CheckBox)findViewById(R.id.checkBox21)).isChecked()){
						u1.put(0);
					}
					if(((CheckBox)findViewById(R.id.checkBox22)).isChecked()){
						u1.put(1);
					}
					if(((CheckBox)findViewById(R.id.checkBox23)).isChecked()){
						u1.put(2);
					}
					if(((CheckBox)findViewById(R.id.checkBox24)).isChecked()){
						u1.put(3);
					}

					PkInfo.getJSONArray("list").getJSONObject(2).put("user", u1);

					if(PkInfo.getJSONArray("list").getJSONObject(2).getJSONArray("user").length()<2){
						Toast.makeText(mContext,"比洞PK至少要选择两个球友 哦~_~", Toast.LENGTH_LONG).show();
						return;

					}
				}


				// size() is the number of type rows. More than 2 means the doudizhu row exists,
				// which needs three or more players, and more than 3 means the tiger row exists.
				// Without the row, the slot gets an empty user array; with the row present but
				// unselected, the slot is left unchanged.
				if(mAdapter.getIsSelected().size()>2) {
					if(mAdapter.getIsSelected().get(2)) {

						JSONArray u1 = new JSONArray();
						if(((CheckBox)findViewById(R.id.checkBox31)).isChecked()){
							u1.put(0);
						}
						if(((CheckBox)findViewById(R.id.checkBox32)).isChecked()){
							u1.put(1);
						}
						if(((CheckBox)findViewById(R.id.checkBox33)).isChecked()){
							u1.put(2);
						}
						if(((CheckBox)findViewById(R.id.checkBox34)).isChecked()){
							u1.put(3);
						}

						PkInfo.getJSONArray("list").getJSONObject(3).put("user", u1);
						if(PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").length()!=3){
							Toast.makeText(mContext,"斗地主PK 必须是三个球友 哦~_~", Toast.LENGTH_LONG).show();
							return;

						}
					}
				}else{

					PkInfo.getJSONArray("list").getJSONObject(3).put("user", new JSONArray());
				}



				if(mAdapter.getIsSelected().size()>3) {
					if(mAdapter.getIsSelected().get(3)) {
						JSONArray u1 = new JSONArray();
						if(((CheckBox)findViewById(R.id.tiger_1)).isChecked()){
							u1.put(0);
						}
						if(((CheckBox)findViewById(R.id.tiger_2)).isChecked()){
							u1.put(1);
						}
						if(((CheckBox)findViewById(R.id.tiger_3)).isChecked()){
							u1.put(2);
						}
						if(((CheckBox)findViewById(R.id.tiger_4)).isChecked()){
							u1.put(3);
						}

						PkInfo.getJSONArray("list").getJSONObject(4).put("user", u1);
						if(PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length()<3){
							Toast.makeText(mContext,"打老虎PK 必须是三个球友 哦~_~", Toast.LENGTH_LONG).show();
							return;

						}
					}
				}else{

					PkInfo.getJSONArray("list").getJSONObject(4).put("user", new JSONArray());
				}


				JSONArray a=new JSONArray();
				JSONArray b=new JSONArray();
				JSONArray c=new JSONArray();
				JSONArray ne=new JSONArray();



				// a holds 18 references to the same PkInfo object, one per pks slot, and c holds
				// 18 empty arrays for scoreObj.fixedScore. gameInfo must already contain scoreObj,
				// or getJSONObject throws, the exception is printed, and no screen starts.
				for(int j=0;j<18;j++){
					a.put(j,PkInfo);
					b.put(j,"");
					c.put(new JSONArray());
				}


				for(int v=0;v<user1.length;v++){
					ne.put(v,b);
				}

				new GameClass();

				JSONObject o=gameInfo.getJSONObject("scoreObj");
				o.put("fixedScore",c);

				gameInfo.put("pk",PkInfo);
				gameInfo.put("pks",a);
				gameInfo.put("scoreObj",o);



				Intent intent=new Intent();
				// gameInfo is passed as a JSON string, so the detail screen works on its own
				// parsed copy.
				intent.putExtra("gameInfo", gameInfo.toString());
				intent.setClass(mContext, testPkDetailActivity.class);
				startActivity(intent);


			} catch (JSONException e) {
				e.printStackTrace();
			}


		}
	}




	/**
	 * Returns a new array without the element at removeIndex. A negative index, or one beyond
	 * length, gives an empty array; an index equal to length copies every entry. Each kept element
	 * is read with getJSONObject, so an element that is not an object is dropped with a printed
	 * stack trace.
	 */
	public JSONArray removeFromJsonArray(JSONArray srcArray, int removeIndex)
	{
		JSONArray resArray = new JSONArray();
		if (removeIndex < 0)
		{
			return resArray;
		}

		int length = srcArray.length();
		if (removeIndex > length)
		{
			return resArray;
		}

		for (int i = 0; i < length; ++i)
		{
			if (i != removeIndex)
			{
				try {
					resArray.put(srcArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return resArray;
	}


	/**
	 * Shows the five dingdong choices with nothing preselected. The choice is only stored in
	 * rangGanUserIndex before the dialog closes, and no PkInfo setting changes.
	 */
	private void openSelectDingdongDilog(final int utemp){

		String []items={"不顶洞","顶洞全收","par全收","par收1，鸟收2","par收1，鸟全收"};
		AlertDialog .Builder radiobuild=new AlertDialog.Builder(mContext);
		radiobuild.setTitle("选择顶洞类型");
		radiobuild.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {

				rangGanUserIndex=which;
				dialog.dismiss();

			}
		});
		radiobuild.create().show();
	}



	/************************************************专门处理让杆*/
	protected void addRangGanInit(){



		// Adds handicap fields to each of the three sections that lacks isRanggan, and lasiCat
		// when it is missing, then binds the on/off radios and the add buttons. In these sections
		// the handicap is a single record {u, data}, where u is a player position or -1 and data
		// is a list of {k, v}.
		try{

			// Each set that lacks it gets its own copy of this params object.
			JSONObject params=new JSONObject();
			params.put("u",-1);
			params.put("data",new JSONArray());


			if(PkInfo.getJSONObject("doudizhuSet").has("isRanggan")==false){
				PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
				PkInfo.getJSONObject("doudizhuSet").put("rangGAnInfo",params);
			}

			if(PkInfo.getJSONObject("tigerSet").has("isRanggan")==false){
				PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
				PkInfo.getJSONObject("tigerSet").put("rangGAnInfo",new JSONObject(params.toString()));
			}

			if(PkInfo.getJSONObject("lasiSet").has("isRanggan")==false){
				PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
				PkInfo.getJSONObject("lasiSet").put("rangGAnInfo",new JSONObject(params.toString()));
			}

			if(PkInfo.getJSONObject("lasiSet").has("lasiCat")==false){
				JSONArray cat=new JSONArray();
				cat.put(0);
				cat.put(0);
				cat.put(0);
				PkInfo.getJSONObject("lasiSet").put("lasiCat",cat);
			}



		}catch (JSONException e){
			e.printStackTrace();
		}



		((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Turning the handicap off hides the box but keeps rangGAnInfo, so the earlier
					// record returns when it is turned on again.
					PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
					((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Turning it on only shows the box. A record is created through the add button
					// and the two dialogs that follow.
					PkInfo.getJSONObject("doudizhuSet").put("isRanggan",1);
					((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});






		((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tiger handicap switch behaves like the doudizhu one: the flag changes
					// and the stored record stays as it is.
					PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
					((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					PkInfo.getJSONObject("tigerSet").put("isRanggan",1);
					((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});








		((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Lasi has the same switch pair, writing only isRanggan and the box's
					// visibility.
					PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
					((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("lasiSet").put("isRanggan",1);
					((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});





		((Button)findViewById(R.id.add_dizhu_ranggan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// Lists the first three doudizhu players by alias in list[3].user order, so
					// the dialog's choice index is an index into that array. Fewer than three
					// entries make getInt throw, and no dialog opens.
					int u1=PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(0);
					String u1s=gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");

					int u2=PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(1);
					String u2s=gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
					int u3=PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(2);
					String u3s=gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");

					String[] items={u1s,u2s,u3s};
					rangGanType=0;
					addRangGanUserSelect(items,"当地主时获得让杆");



				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((Button)findViewById(R.id.add_tiger_ranggan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// With no fixed tiger, every tiger player is offered, three or four of them.
					// With a fixed tiger, only that player is offered, as choice 0, and
					// addRangGanUserSelect swaps the choice for the stored tiger index. Tiger 2
					// with user [0,1,3] offers only player 3.
					if(PkInfo.getJSONObject("tigerSet").getInt("tiger")==-1){
						int u1=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(0);
						String u1s=gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");

						int u2=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(1);
						String u2s=gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
						int u3=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(2);
						String u3s=gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");


						if(PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length()==4){
							int u4=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(3);
							String u4s=gameInfo.getJSONArray("users").getJSONObject(u4).getString("alias");

							String[] items={u1s,u2s,u3s,u4s};
							rangGanType=1;
							addRangGanUserSelect(items,"当老虎时获得让杆");
						}else{
							String[] items={u1s,u2s,u3s};
							rangGanType=1;
							addRangGanUserSelect(items,"当老虎时获得让杆");
						}

					}else{
						// The stored tiger value is an index into list[4].user, so it is turned
						// into a player position before the alias is looked up.
						int tiger=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
						String u1s=gameInfo.getJSONArray("users").getJSONObject(tiger).getString("alias");
						String[] items={u1s};
						rangGanType=1;
						addRangGanUserSelect(items,"当老虎时获得让杆");
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});



		((Button)findViewById(R.id.add_lasi_ranggan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// Offers players 0 to 3 by position, so the choice is the player position
					// itself. A game with fewer than four players throws at the fourth lookup, and
					// nothing opens.
					String u1s=gameInfo.getJSONArray("users").getJSONObject(0).getString("alias");
					String u2s=gameInfo.getJSONArray("users").getJSONObject(1).getString("alias");
					String u3s=gameInfo.getJSONArray("users").getJSONObject(2).getString("alias");
					String u4s=gameInfo.getJSONArray("users").getJSONObject(3).getString("alias");
					String[] items={u1s,u2s,u3s,u4s};
					rangGanType=2;
					addRangGanUserSelect(items,"比总、比尾时让杆");


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}

	/** 让杆选择哪个人弹出的dialog **/
	protected void addRangGanUserSelect(final String[] liststr, String title) {
		// A tap confirms the choice directly. The choice is stored in rangGanUserIndex and turned
		// into an alias for the title, the amount dialog opens, and this list closes. rangGanType
		// decides how the choice maps to a player, and showRangGanCommonDialog reads both fields
		// again when the amounts are confirmed.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		// 默认不选中任何单选项（-1）
		builder.setSingleChoiceItems(liststr, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rangGanUserIndex = which;
						if (rangGanType == 0) {
							try {
								// Doudizhu choices index list[3].user, the same order the add
								// button used to build the names.
								int userIndex = PkInfo
										.getJSONArray("list")
										.getJSONObject(3)
										.getJSONArray("user")
										.getInt(rangGanUserIndex);
								String alias = gameInfo.getJSONArray("users")
										.getJSONObject(userIndex)
										.getString("alias");
								showRangGanCommonDialog(alias
										+ "当地主获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (rangGanType == 1) {
							try {
								// 已设置老虎时使用老虎的索引
								if (PkInfo.getJSONObject("tigerSet").getInt(
										"tiger") != -1)
									rangGanUserIndex = PkInfo.getJSONObject(
											"tigerSet").getInt("tiger");
								// After the fixed-tiger swap above, the index always points into
								// list[4].user, so both tiger modes resolve through the same
								// lookup.
								int userIndex = PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.getInt(rangGanUserIndex);
								String alias = gameInfo.getJSONArray("users")
										.getJSONObject(userIndex)
										.getString("alias");
								showRangGanCommonDialog(alias
										+ "当老虎获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (rangGanType == 2) {
							try {
								// For lasi the choice already is a player position, so it indexes
								// users directly.
								String alias = gameInfo.getJSONArray("users")
										.getJSONObject(rangGanUserIndex)
										.getString("alias");
								showRangGanCommonDialog(alias
										+ "比总、比头时获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});
		AlertDialog mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * 自定义弹出dialog:让杆 各个
	 * 
	 */
	private void showRangGanCommonDialog(String title) {
		// Uses the same three counters in steps of 0.5 as showRangganDialog. On confirm, counters
		// above 0 become {k: 3, 4 or 5, v}. An empty result sets u to -1 and leaves the old data
		// in place, which showRangganText ignores because it needs u other than -1. Otherwise u
		// and data are both replaced.
		View layout = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_ranggan_set, null);
		Button button1 = (Button) layout.findViewById(R.id.button1);
		Button button2 = (Button) layout.findViewById(R.id.button2);
		Button button3 = (Button) layout.findViewById(R.id.button3);
		Button button11 = (Button) layout.findViewById(R.id.button11);
		Button button22 = (Button) layout.findViewById(R.id.button22);
		Button button33 = (Button) layout.findViewById(R.id.button33);
		final TextView TextView1 = (TextView) layout
				.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView) layout
				.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView) layout
				.findViewById(R.id.TextView3);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView1.getText().toString());
				// The subtraction runs in double and is narrowed back to float; for halves the
				// text comes out the same, so 2.0 becomes "1.5".
				if (currentNum > 0)
					TextView1.setText((float) (currentNum - 0.5) + "");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView2.getText().toString());
				if (currentNum > 0)
					TextView2.setText((float) (currentNum - 0.5) + "");
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView3.getText().toString());
				if (currentNum > 0)
					TextView3.setText((float) (currentNum - 0.5) + "");
			}
		});
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView1.getText().toString());
				TextView1.setText((float) (currentNum + 0.5) + "");
			}
		});
		button22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView2.getText().toString());
				TextView2.setText((float) (currentNum + 0.5) + "");
			}
		});
		button33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView3.getText().toString());
				TextView3.setText((float) (currentNum + 0.5) + "");
			}
		});
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		customBuilder.setTitle(title);
		customBuilder.setContentView(layout);
		customBuilder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is dismissed first; the values are then read from the
								// TextViews, which remain accessible after the dialog closes.
								dialog.dismiss();
								float left3, left4, left5;
								left3 = Float.parseFloat(TextView1.getText()
										.toString());
								left4 = Float.parseFloat(TextView2.getText()
										.toString());
								left5 = Float.parseFloat(TextView3.getText()
										.toString());
								try {
									JSONObject rangGAnInfo = new JSONObject();
									JSONArray rangGAnData = new JSONArray();
									if (left3 > 0) {
										JSONObject rg3 = new JSONObject();
										rg3.put("k", 3);
										rg3.put("v", left3);
										rangGAnData.put(rg3);
									}
									if (left4 > 0) {
										JSONObject rg4 = new JSONObject();
										rg4.put("k", 4);
										rg4.put("v", left4);
										rangGAnData.put(rg4);
									}
									if (left5 > 0) {
										JSONObject rg5 = new JSONObject();
										rg5.put("k", 5);
										rg5.put("v", left5);
										rangGAnData.put(rg5);
									}
									if (rangGanType == 0) {
										if (rangGAnData.length() == 0) {
											PkInfo.getJSONObject("doudizhuSet")
													.getJSONObject("rangGAnInfo")
													.put("u", -1);
										} else {
											// The choice becomes a player position through
											// list[3].user at confirm time, so u stores the
											// position, not the list index.
											int userIndex = PkInfo.getJSONArray(
													"list")
													.getJSONObject(3)
													.getJSONArray("user")
													.getInt(rangGanUserIndex);
											PkInfo.getJSONObject("doudizhuSet")
													.getJSONObject("rangGAnInfo")
													.put("u", userIndex);
											PkInfo.getJSONObject("doudizhuSet")
													.getJSONObject("rangGAnInfo")
													.put("data", rangGAnData);
										}
									} else if (rangGanType == 1) {
										if (rangGAnData.length() == 0) {
											PkInfo.getJSONObject("tigerSet")
													.getJSONObject("rangGAnInfo")
													.put("u", -1);
										} else {
											// For a fixed tiger, rangGanUserIndex already holds
											// the tiger index set in addRangGanUserSelect, so this
											// lookup gives the tiger's position.
											int userIndex = PkInfo.getJSONArray(
													"list")
													.getJSONObject(4)
													.getJSONArray("user")
													.getInt(rangGanUserIndex);
											PkInfo.getJSONObject("tigerSet")
													.getJSONObject("rangGAnInfo")
													.put("u", userIndex);
											PkInfo.getJSONObject("tigerSet")
													.getJSONObject("rangGAnInfo")
													.put("data", rangGAnData);
										}
									} else if (rangGanType == 2) {
										if (rangGAnData.length() == 0) {
											PkInfo.getJSONObject("lasiSet")
													.getJSONObject("rangGAnInfo")
													.put("u", -1);
										} else {
											// Lasi stores the chosen index itself as u, since its
											// choices were listed by player position.
											PkInfo.getJSONObject("lasiSet")
													.getJSONObject("rangGAnInfo")
													.put("u", rangGanUserIndex);
											PkInfo.getJSONObject("lasiSet")
													.getJSONObject("rangGAnInfo")
													.put("data", rangGAnData);
										}
									}
									// The text for the edited section is redrawn before the change
									// is passed on.
									showRangganText(rangGanType);
								savePkInfo();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
		customBuilder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
		 CustomDialog dialog  = customBuilder.create();  
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.setCancelable(false);
		 dialog.show(); 
	}

	/** 显示让杆信息 只需要循环即可 **/
	private void showRangganText(int type) {
		// Builds alias + "获得让杆：" followed by each hole, joined with "、". With u 2 and data [{k:3,
		// v:1.5}, {k:5, v:0.5}], the text is player 2's alias + "获得让杆：3杆洞（1.5杆）、5杆洞（0.5杆）".
		String text = "";
		if (type == 0) {
			try {
				JSONArray rangGAnData = PkInfo.getJSONObject("doudizhuSet")
						.getJSONObject("rangGAnInfo").getJSONArray("data");
				((LinearLayout) findViewById(R.id.dizhu_ranggan_info)).removeAllViews();
				// Type 0 requires a real player (u not -1) and at least one entry. Otherwise the
				// panel is left empty, because it was already cleared above.
				if (PkInfo.getJSONObject("doudizhuSet")
						.getJSONObject("rangGAnInfo").getInt("u") != -1
						&& rangGAnData.length() > 0) {
					int userIndex = PkInfo.getJSONObject("doudizhuSet")
							.getJSONObject("rangGAnInfo").getInt("u");
					text = gameInfo.getJSONArray("users")
							.getJSONObject(userIndex).getString("alias")
							+ "获得让杆：";
					for (int i = 0; i < rangGAnData.length(); i++) {
						if (i == 0)
							text += rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
						else
							text += "、"
									+ rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
					}
					// For type 0, the panel is cleared first and a text view is added only when
					// there is text.
					LinearLayout myGrid = (LinearLayout) this
							.findViewById(R.id.dizhu_ranggan_info);
					myGrid.removeAllViews();
					TextView tv = new TextView(getApplicationContext());
					tv.setTextColor(Color.DKGRAY);
					tv.setTextSize(18);
					tv.setText(text);
					myGrid.addView(tv);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 1) {
			try {
				JSONArray rangGAnData = PkInfo.getJSONObject("tigerSet")
						.getJSONObject("rangGAnInfo").getJSONArray("data");
				if (PkInfo.getJSONObject("tigerSet")
						.getJSONObject("rangGAnInfo").getInt("u") != -1
						&& rangGAnData.length() > 0) {
					int userIndex = PkInfo.getJSONObject("tigerSet")
							.getJSONObject("rangGAnInfo").getInt("u");
					text = gameInfo.getJSONArray("users")
							.getJSONObject(userIndex).getString("alias")
							+ "获得让杆：";
					for (int i = 0; i < rangGAnData.length(); i++) {
						if (i == 0)
							text += rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
						else
							text += "、"
									+ rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
					}
				}
				// Types 1 and 2 always clear their panel and add one TextView, which is empty when
				// u is -1 or data is empty, so a removed handicap disappears from view.
				LinearLayout myGrid = (LinearLayout) this
						.findViewById(R.id.tiger_ranggan_info);
				myGrid.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18);
				tv.setText(text);
				myGrid.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				JSONArray rangGAnData = PkInfo.getJSONObject("lasiSet")
						.getJSONObject("rangGAnInfo").getJSONArray("data");
				if (PkInfo.getJSONObject("lasiSet")
						.getJSONObject("rangGAnInfo").getInt("u") != -1
						&& rangGAnData.length() > 0) {
					int userIndex = PkInfo.getJSONObject("lasiSet")
							.getJSONObject("rangGAnInfo").getInt("u");
					text = gameInfo.getJSONArray("users")
							.getJSONObject(userIndex).getString("alias")
							+ "获得让杆：";
					for (int i = 0; i < rangGAnData.length(); i++) {
						if (i == 0)
							text += rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
						else
							text += "、"
									+ rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
					}
				}
				LinearLayout myGrid = (LinearLayout) this
						.findViewById(R.id.lasi_ranggan_info);
				myGrid.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18);
				tv.setText(text);
				myGrid.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消与改动的 PK 组相关联的组的勾选状态，并刷新 PK 人员列表
	 * 
	 * @param type
	 *            改动的是哪个 PK 组（1~4 比杆，21~24 比洞）
	 * 
	 */
	private void changeListPks(int type) {
		// Clears every pair that contains the unchecked player, using the pair numbering of
		// setPkUserList: player 0 is in pairs 0, 1 and 3, player 1 in 0, 2 and 4, player 2 in 1, 2
		// and 5, and player 3 in 3, 4 and 5. The length checks skip pair indexes that do not exist
		// for the player count, and setPkUserList then stores the new flags.
		switch (type) {
		case 1:
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBiganAdapter.getIsSelected().put(1, false);
			if(user1.length>3)PkUserBiganAdapter.getIsSelected().put(3, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 2:
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBiganAdapter.getIsSelected().put(2, false);
			if(user1.length>3)PkUserBiganAdapter.getIsSelected().put(4, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 3:
			// With two players, player 2's pairs do not exist, so nothing is cleared, but the list
			// is still redrawn and rewritten.
			if(user1.length>2){
				PkUserBiganAdapter.getIsSelected().put(1, false);
				PkUserBiganAdapter.getIsSelected().put(2, false);
			}
			if(user1.length>3)PkUserBiganAdapter.getIsSelected().put(5, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 4:
			// Player 3 exists only with four players; otherwise this case does nothing at all.
			if(user1.length>3){
				PkUserBiganAdapter.getIsSelected().put(3, false);
				PkUserBiganAdapter.getIsSelected().put(4, false);
				PkUserBiganAdapter.getIsSelected().put(5, false);
				PkUserBiganAdapter.notifyDataSetChanged();
				setPkUserList();}
			break;
		case 21:
			// The bidong codes 21 to 24 repeat the same pair sets on the bidong adapter.
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length>3)PkUserBidongAdapter.getIsSelected().put(3, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 22:
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length>3)PkUserBidongAdapter.getIsSelected().put(4, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 23:
			PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length>2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length>3)PkUserBidongAdapter.getIsSelected().put(5, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 24:
			if(user1.length>3){
				PkUserBidongAdapter.getIsSelected().put(3, false);
				PkUserBidongAdapter.getIsSelected().put(4, false);
				PkUserBidongAdapter.getIsSelected().put(5, false);
				PkUserBidongAdapter.notifyDataSetChanged();
				setPkUserList();
			}
			break;
		default:
			break;
		}
	}

    /**
     * PkType is a pair index from 0 to 5 for bigan, or 20 plus the pair index for bidong. First
     * both players of the tapped pair are checked. Then, with four players, any player whose three
     * pairs are all off is unchecked. Last, the checked positions are saved for that type. Each
     * setChecked runs onCheckedChanged for that box, and that also saves.
     */
    private void selectPkUsers(int PkType) {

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


        // The users field is reused as the result list, replacing the player array read in
        // initdata.
        users = new JSONArray();

        if (PkType < 10) {
            //比杆
            try {

                // Example with four players and only pair 5, players (2,3), selected: players 0
                // and 1 have no selected pair and are unchecked, which leaves [2,3] to save.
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


                // Saves into list slot 1. savePkUserChange writes only after load, which has
                // always finished by the time a row can be tapped.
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

                // Bidong saves into list slot 2 under the same rules.
                savePkUserChange(2, users);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Choice 0 turns dingdong off and syncs the on/off radios. Choices 1 to 4 set isDingdong to 1
     * and dingdong to the choice minus 1, leaving only that radioGroupButton visible and checked;
     * choice 3 stores dingdong 2 and shows only radioGroupButton2. Leaving with the back key keeps
     * the isDingdong of 1 set by the on button, along with the previous type.
     */
    private void showSelectDingdong() {

        final String[] datas = new String[]{"不顶洞", "顶洞全收", "par全收", "par收1，鸟收2", "par收1，鸟全收"};

        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(mContext);
        alertDialog.setTitle("选择顶洞类型");
        alertDialog.setSingleChoiceItems(datas, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {

                            case 0: {
                                try {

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

                                    PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);


                                    ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);

                                    ((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
                                    ((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                                    ((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);

                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
                                    ((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);


                                    // Checking radioGroupButton0 to radioGroupButton2 also runs
                                    // onCheckedChanged, which writes the same value after load.
                                    // radioGroupButton3 has no such listener, so type 3 is stored
                                    // only by this dialog.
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
                        dialog.dismiss();
                    }
                });

        AlertDialog activityDialog = alertDialog.create();
        activityDialog.setCanceledOnTouchOutside(false);
        activityDialog.show();

    }


    /**
     * lasiCat holds one flag per category box, where 0 means checked and 1 means unchecked. Each
     * box's listener writes its own flag and, in score modes 0 and 1, the flags of the boxes it
     * excludes, then redraws through showLasiCatText. These listeners are not gated by
     * loadComplete or loadFinish.
     */
    private void initLasiCat() {


        try {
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

                            // Checking box 1 sets flag 0 to 0. In mode 1 it also clears box 3's
                            // flag, and in mode 0 it clears the flags of boxes 2 and 3; in mode 2
                            // nothing else changes.
                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);

                            int scoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");

                            if (scoreCat == 1) {

                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);

                            } else if (scoreCat == 0) {

                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 1);
                                PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
                            }

                        } else {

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

                            // Checking box 2 in mode 1 also clears box 1's flag. In modes 0 and 2,
                            // only its own flag changes.
                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);

                            int scoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");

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

                            // Checking box 3 in mode 1 clears box 1's flag, so boxes 1 and 3
                            // replace each other in that mode.
                            PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 0);

                            int scoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");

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
            // box's state runs that box's listener, which may rewrite other lasiCat flags, so the
            // stored flags are read from a copy and put back afterwards.
            JSONArray storedCat = new JSONArray(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").toString());
            if (storedCat.getInt(0) == 0) {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
            } else {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_1)).setChecked(false);
            }

            if (storedCat.getInt(1) == 0) {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
            } else {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_2)).setChecked(false);
            }

            if (storedCat.getInt(2) == 0) {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);
            } else {
                ((android.widget.CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
            }
            // The copy taken before the setChecked calls is put back, so the stored flags come out
            // as they were read, whatever the listeners wrote in between.
            PkInfo.getJSONObject("lasiSet").put("lasiCat", storedCat);

            showLasiCatText();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 检查积分规则并显示
     */
    private void showLasiCatText() {
        // Mode 2 checks all three boxes and locks them. Mode 1 locks box 2 on and lets flag 0
        // choose between boxes 1 and 3, locking the checked one; checking box 3 in mode 1 sets
        // flag 0 to 1, so this redraw clears box 1 and locks box 3. Mode 0 locks box 3 off, and
        // checks and locks box 1 or box 2 when its flag is 0, clearing the other.
        try {
            int cat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
            if(cat==2) {
                ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
                ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
                ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);

                ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(false);
                ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(false);
                ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(false);

            }else if(cat==1){
                ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);

                ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(false);

                int lasiCat =  PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0);

                if(lasiCat==0)
                {
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(false);

                    ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
                    ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(true);

                }else{
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(false);
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(true);

                    ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(false);
                }


            }else if(cat==0){
                ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
                ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(false);

                int lasiCat1 =  PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0);
                if(lasiCat1==0)
                {
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(false);

                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(false);
                }else{

                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(true);
                }


                int lasiCat2 =  PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(1);
                if(lasiCat2==0)
                {
                    ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(false);

                    ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(false);
                }else{

                    ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(true);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void savePkInfo() {
    }


    /**
     * Pair rows for bidong, built from isAllUserList. Its isSelected map, from pair index to
     * playing, is the state setPkUserList turns into pkUserList and pkAll. getView binds its
     * listeners again on every call with the current position, so a recycled row acts on the pair
     * it now shows.
     */
    public class PkUserBidongAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> mData;
        private HashMap<Integer, Boolean> isSelected;

        public PkUserBidongAdapter(Context context, List data)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        private void initDate()
        {
            for (int i = 0; i < mData.size(); i++)
            {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int i)
        {

            return null;
        }

        @Override
        public long getItemId(int i)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            PkViewHolder holder = null;
            // A new row is inflated only when no view is recycled, and its holder is kept in the
            // tag for reuse.
            if (convertView == null) {


                holder = new PkViewHolder();
                convertView = mInflater.inflate(R.layout.pk_user_bidong_check_item, null);

                holder.pk_user_1 = (TextView) convertView.findViewById(R.id.pk_user_1);
                holder.pk_user_2 = (TextView) convertView.findViewById(R.id.pk_user_2);
                holder.line = (View) convertView.findViewById(R.id.line);
                holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
                holder.scale_value = (EditText) convertView.findViewById(R.id.scale_value);
                holder.item_box = (LinearLayout) convertView.findViewById(R.id.item_box);
                holder.ding_btn = (TextView) convertView.findViewById(R.id.ding_btn);
                holder.ding_txt = (TextView) convertView.findViewById(R.id.ding_txt);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
                holder.btn_reduce = (Button) convertView.findViewById(R.id.btn_reduce);
                holder.btn_increase = (Button) convertView.findViewById(R.id.btn_increase);
                convertView.setTag(holder);


            } else {
                holder = (PkViewHolder) convertView.getTag();
            }


            // The dingdong button opens the dingdong choice list for this row.
            holder.ding_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openSelectDingdongDilog(position);
                }
            });
            final PkViewHolder finalHolder = holder;
            // A row tap toggles the checkbox, stores the state, redraws, rewrites pkUserList and
            // pkAll, and then calls selectPkUsers(position + 20), so both players of the pair are
            // checked for bidong.
            holder.item_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.cb.toggle();
                    PkUserBidongAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
                    PkUserBidongAdapter.notifyDataSetChanged();

                    setPkUserList();
                    selectPkUsers(position+20);
                }
            });

            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The per-pair minus button uses the type-level steps on
                        // scaleValue[position] only, so 100 gives 50. List slot 2 keeps its value.
                        // At 20 or below only the toast appears.
                        int curScaleVluse =  PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 20;//最小值

                        if(curScaleVluse>20) {

                            if(curScaleVluse==50){
                                newScaleVluse = 20;
                            }else if(curScaleVluse==100){
                                newScaleVluse = 50;
                            }else if(curScaleVluse>1000){
                                newScaleVluse = curScaleVluse-1000;
                            }else{
                                newScaleVluse = curScaleVluse-100;
                            }

                            PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                            savePkInfo();
                        }else{
                            CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
                        }
                        // The list is invalidated even when nothing changed, so the text field
                        // always shows the stored value.
                        PkUserBidongAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });



            holder.btn_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        int curScaleVluse =  PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);

                        // Values of 20 or less fall through to 50. Otherwise the steps match the
                        // type-level plus button, so 50 gives 100 and 900 gives 1000.
                        int newScaleVluse = 50;

                        if(curScaleVluse>900) {

                            newScaleVluse = curScaleVluse+1000;
                        }else if(curScaleVluse>50) {

                            newScaleVluse = curScaleVluse+100;
                        }else if(curScaleVluse>20){

                            newScaleVluse = curScaleVluse+50;
                        }
                        PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                        savePkInfo();

                        PkUserBidongAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });




            try {
                // The field shows the pair's stored value, so after a type-level change every row
                // shows the copied number.
                holder.scale_value.setText(PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getString(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            holder.pk_user_1.setText((String) mData.get(position).get("one"));
            holder.pk_user_2.setText((String) mData.get(position).get("two"));

            // 根据isSelected来设置checkbox的选中状况
            if (getIsSelected().get(position))
            {
                // A playing pair is drawn with the solid line and an inactive pair with the dotted
                // line.
                holder.cb.setChecked(true);
                holder.line.setVisibility(View.VISIBLE);
                holder.dotted_line.setVisibility(View.GONE);

            }
            else
            {
                holder.cb.setChecked(false);
                holder.dotted_line.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected()
        {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected)
        {
            this.isSelected = isSelected;
        }

    }



    /**
     * Pair rows for bigan. They work like the bidong rows, with no dingdong button, and a row tap
     * calls selectPkUsers with the bare pair index.
     */
    public class PkUserAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> mData;
        private HashMap<Integer, Boolean> isSelected;

        public PkUserAdapter(Context context, List data)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        private void initDate()
        {
            for (int i = 0; i < mData.size(); i++)
            {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int i)
        {

            return null;
        }

        @Override
        public long getItemId(int i)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            PkViewHolder holder = null;
            if (convertView == null) {


                holder = new PkViewHolder();
                convertView = mInflater.inflate(R.layout.pk_user_check_item, null);

                holder.pk_user_1 = (TextView) convertView.findViewById(R.id.pk_user_1);
                holder.pk_user_2 = (TextView) convertView.findViewById(R.id.pk_user_2);
                holder.line = (View) convertView.findViewById(R.id.line);
                holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
                holder.scale_value = (EditText) convertView.findViewById(R.id.scale_value);
                holder.item_box = (LinearLayout) convertView.findViewById(R.id.item_box);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
                holder.btn_reduce = (Button) convertView.findViewById(R.id.btn_reduce);
                holder.btn_increase = (Button) convertView.findViewById(R.id.btn_increase);
                convertView.setTag(holder);


            } else {
                holder = (PkViewHolder) convertView.getTag();
            }


            final PkViewHolder finalHolder = holder;
            holder.item_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.cb.toggle();
                    PkUserBiganAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
                    PkUserBiganAdapter.notifyDataSetChanged();
                    setPkUserList();
                    // Without the +20 offset, selectPkUsers treats this tap as bigan and saves the
                    // players into list slot 1.
                    selectPkUsers(position);
                }
            });





            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Bigan per-pair values follow the same steps in biganSet.scaleValue; a
                        // later press of the type-level minus or plus button overwrites all six
                        // again.
                        int curScaleVluse =  PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 20;//最小值

                        if(curScaleVluse>20) {

                            if(curScaleVluse==50){
                                newScaleVluse = 20;
                            }else if(curScaleVluse==100){
                                newScaleVluse = 50;
                            }else if(curScaleVluse>1000){
                                newScaleVluse = curScaleVluse-1000;
                            }else{
                                newScaleVluse = curScaleVluse-100;
                            }

                            PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                            savePkInfo();
                        }else{
                            CustomToast.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
                        }
                        PkUserBiganAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });



            holder.btn_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        int curScaleVluse =  PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 50;

                        if(curScaleVluse>900) {

                            newScaleVluse = curScaleVluse+1000;
                        }else if(curScaleVluse>50) {

                            newScaleVluse = curScaleVluse+100;
                        }else if(curScaleVluse>20){

                            newScaleVluse = curScaleVluse+50;
                        }
                        PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                        savePkInfo();

                        // The whole list is invalidated so the changed row shows its new value.
                        PkUserBiganAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });




            try {
                holder.scale_value.setText(PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getString(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            holder.pk_user_1.setText((String) mData.get(position).get("one"));
            holder.pk_user_2.setText((String) mData.get(position).get("two"));

            // 根据isSelected来设置checkbox的选中状况
            if (getIsSelected().get(position))
            {
                holder.cb.setChecked(true);
                holder.line.setVisibility(View.VISIBLE);
                holder.dotted_line.setVisibility(View.GONE);
            }
            else
            {
                holder.cb.setChecked(false);
                holder.dotted_line.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected()
        {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected)
        {
            this.isSelected = isSelected;
        }



    }



    public final class Pk2ViewHolder
    {
        public TextView pk_user_1;
        public TextView pk_user_2;

        public CheckBox cb;
    }
    /**
     * PK type rows from getData. Its isSelected map, from row to on, is written by the item click
     * in onCreate and by initView, and read by changePkCat, onClick and submitCheck. A selected
     * row is drawn on white and the others on transparent.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Map<String, Object>> mData;
        private HashMap<Integer, Boolean> isSelected;

        public MyAdapter(Context context, List data)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        private void initDate()
        {
            for (int i = 0; i < mData.size(); i++)
            {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int i)
        {

            return null;
        }

        @Override
        public long getItemId(int i)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null) {


                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pk_items, null);

                holder.title = (TextView) convertView.findViewById(R.id.item_tv);
                holder.pk_item_box = (LinearLayout) convertView.findViewById(R.id.pk_item_box);
                holder.p = (TextView) convertView.findViewById(R.id.p);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);




                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The icon is a resource id stored as an Integer in the row map by getData.
            holder.img.setBackgroundResource((Integer) mData.get(position).get("icon"));
            holder.title.setText((String) mData.get(position).get("title"));
            holder.p.setText((String) mData.get(position).get("p"));

            // 根据isSelected来设置checkbox的选中状况
            if (getIsSelected().get(position))
            {
                // The checkbox and background follow the map rather than the checkbox's own state,
                // so a recycled row shows the right selection.
                holder.cb.setChecked(true);
                holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else
            {
                holder.cb.setChecked(false);
                holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected()
        {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected)
        {
            this.isSelected = isSelected;
        }

    }
}
