package com.callevel.golf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each game's player boxes map to indices 0 to 3 in box order and are saved as a JSONArray through
 * savePkUserChange: boxes 11-14 under 1, 21-24 under 2, 31-34 under 3 and tiger_1 to tiger_4 under
 * 4.
 */
public class pkSetActivity extends BaseActivity implements android.widget.CompoundButton.OnCheckedChangeListener, android.view.View.OnClickListener {
    /**
     * @Description: pk设置
     */
    private JSONObject PkInfo;
    private boolean loadFinish = false;  //读取数据是否结束
    private boolean loadComplete = true; //只读不保存  保存时 false
    private CustomToast customToast;
    /**
     * Its length is taken as the player count. A length of 4 enables the three-player limit for
     * lasi and allows a tiger box to be cleared.
     */
    public String[] user1;

    /**
     * This is the single listener for every checkbox on the screen. A setChecked call inside it
     * re-enters this method before the outer call continues, so one click can save several times.
     * The outer call always saves last, so its list is the one that stays.
     */
    @Override
    public void onCheckedChanged(CompoundButton id, boolean ischecke) {
        // While loadComplete is true every change is ignored, including setChecked calls made
        // while filling the screen. None of the rules below run and nothing is saved.
        if (loadComplete)return;
        try {
            // Only a check writes here, so clearing a box never changes the stored setting.
            if (ischecke && loadFinish) {
                switch (id.getId()) {
                    case R.id.radioGroupButton0:
                        PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                        break;
                    case R.id.radioGroupButton1:
                        PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                        break;
                    case R.id.radioGroupButton2:
                        PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                        break;
                    case R.id.bird_1:
                        // bird and eagle are always written together with the same value. The _1
                        // boxes store 0 and the _2 boxes store 1, whichever of the two was
                        // clicked.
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

                }
                // This runs for every box that gets checked once loading has finished, not only
                // the bird, eagle and radio ones. Checking a player box also saves PkInfo and
                // calls select_bird_eagle.
                savePkInfo();
                select_bird_eagle();
            }

        } catch (JSONException e) {
            // A missing section makes getJSONObject throw, which skips savePkInfo and
            // select_bird_eagle for this event. The player rules below still run.
            e.printStackTrace();
        }


        // This second pass handles player selection and pairing, separate from the setting writes
        // above, so one box can trigger both.
        JSONArray userlist = new JSONArray();
        int a = 0;
        switch (id.getId()) {
            // 比洞 / 斗地主: 至少保留两个球友
            case R.id.checkBox11:
                // Only an uncheck is guarded. a counts the other three boxes, and the removal is
                // refused when fewer than two would remain. For example, with 11, 12 and 13
                // checked, unchecking 11 gives a = 2, so it stands and [1, 2] is saved.
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        // Re-checking the box fires this method again with ischecke true before
                        // the code below runs, so the same list is saved twice. For example, with
                        // only 12 still checked, unchecking 11 gives a = 1, the box is restored
                        // and the saved list stays [0, 1].
                        id.setChecked(true);
                    }
                }

                userlist = new JSONArray();
                try {
                    // The whole list is rebuilt from all four boxes on every change in this group,
                    // not just the clicked one, and indices follow box order 11 to 14.
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This tests the box's current state, not ischecke, because the guard above may
                // have re-checked it. changeListPks runs only for a removal that stood.
                if (!id.isChecked()) {
                    // Group one passes 1 to 4 for boxes 11 to 14, and group two passes 21 to 24.
                    // changeListPks is not called for the lasi or tiger groups.
                    changeListPks(1);
                }
                break;
            case R.id.checkBox12:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(2);
                }
                break;
            case R.id.checkBox13:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(3);
                }
                break;
            case R.id.checkBox14:

                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(4);
                }
                break;

            case R.id.checkBox21:

                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    // The same two-player minimum as group one applies here, saved under 2.
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(21);
                }
                break;
            case R.id.checkBox22:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(22);
                }
                break;
            case R.id.checkBox23:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(23);
                }
                break;
            case R.id.checkBox24:

                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(24);
                }
                break;

            // 拉丝: 四人时最多选三个
            case R.id.checkBox31:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox32)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox33)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox34)).isChecked()) a++;
                        // A check is undone only when there are four players and the other three
                        // are already checked (a == 3). With fewer players there is no limit.
                        // user1 must be non-null whenever a box in this group is checked.
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox31)).setChecked(false);
                            // The setChecked(false) above re-enters with ischecke false, which
                            // skips this limit and saves the three-player list. The save below
                            // then repeats it.
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    // put(userlist.length(), v) appends, so the list holds only checked indices in
                    // box order. For example, with 31 and 33 checked the list is [0, 2].
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox32:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox31)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox33)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox34)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox33:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox32)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox31)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox34)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox34:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox32)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox33)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox31)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox52:
                // Only a check acts here. Clearing the other two boxes re-enters with ischecke
                // false and does nothing in this switch. Unchecking the selected box leaves none
                // checked and the stored pairing unchanged.
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);
                    try {
                        // Before loading has finished the other boxes are still cleared, but
                        // lasiSet is not written.
                        if (loadFinish) {
                            // The three boxes cover every way to split players 0 to 3 into two
                            // pairs. A and B are stored as comma-separated index strings.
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);
                    try {
                        if (loadFinish) {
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);
                    try {
                        if (loadFinish) {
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
                    try {
                        if (loadFinish) {
                            // These are the same three pairings as the lasi boxes, written to
                            // numPkSet instead.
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
                    try {
                        if (loadFinish) {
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
                    try {
                        if (loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,3");
                            PkInfo.getJSONObject("numPkSet").put("B", "1,2");
                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // 老虎: 取消一个时其余全部选中, 不足四人时不能取消
            case R.id.tiger_1:
                if (!ischecke) {
                    // With fewer than four players a tiger box cannot be cleared. It is re-checked
                    // with no toast, and the re-check re-enters and saves the full list.
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        // With four players, clearing one tiger box checks the other three, so
                        // exactly three end up checked. For example, clearing tiger_2 saves [0, 2,
                        // 3]. Each setChecked(true) re-enters and saves a partial list, and the
                        // save below runs last with the final state.
                        if (!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_2:
                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_3:

                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_4:

                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
