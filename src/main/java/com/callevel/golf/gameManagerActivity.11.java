package com.callevel.golf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.callevel.golf.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：进行比赛管理
 *
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private    ViewPager   mPager;

    private CustomToast CustomToast_2;

    /**
     * 弹出框位置
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }
    /**
     * Compared by ordinal against Location. BOTTOM gives a full-width popup with the bottom
     * animation, anchored bottom-centre with no offset.
     */
    private int from = Location.BOTTOM.ordinal();

    /**
     * 自定义弹出框示例对象
     */
    private PopupWindow popupWindow = null;

    /**
     * 核数
     */
    private int core_init = 6;

    /**
     * 选择第几个球员：0为不可选，1为第1个可选，等依此类推；
     */
    private int user_select = 0;

    private CustomDialogChangeScore.Builder builder;

    /**
     * 当前洞的索引
     */
    private int currIndex = 0;

    /**
     * 当前比赛的数据信息。
     */
    public JSONObject gameInfo = new JSONObject();
    private GridView gview;

    /**
     * Selects the getList page. Only -1, 0, 1 and 2 produce keys.
     */
    private int key_box_index = 0;
    /**
     * 软件键盘是否开启
     */
    private boolean input_key_box_page_is_show = false;

    /**
     * 当前裁判身份
     */
    private String manager_id;

    /**
     * 当前助理裁判身份
     */
    private String manager_user;

    /**
     * 当前用户id
     */
    private String uid;
    /**
     * Until this is true, isHasManagerPowers never blocks an action.
     */
    private boolean isLoadingFinish = false;

    /**
     *弹出层关闭事件监听器
     */
    class popupDismissListener implements android.widget.PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Alpha 1 means no dimming. The popup also sets 1 when shown, so the background never
            // changes.
            backgroundAlpha(1f);
        }
    }


    /**
     * 弹出框，实现单人比赛成绩的录入；
     * 受输入桩的设计，最多4个组员；
     */
    protected void initPopupWindow()
    {
        try {
            // user_select counts from 1, so a selected slot larger than this hole's group size has
            // no player. A user_select of 0 always passes. If the JSON lookup throws, the check is
            // skipped and the popup still opens.
            if (gameInfo.getJSONArray("order").getJSONArray(currIndex).length() < user_select) {
                CustomToast.showToast(getApplicationContext()," 该球友不可输入成绩",0);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every opening starts on the default page 5, which holds -1 to +5. The page values are 3
        // (-3 to +4), 5, 12 (+6 to +12), 19 (+13 to +19), 26 (+20 to +26) and 33 (+27 to +34).
        // Changing the step of 7 or either end value breaks the label formulas below.
        core_init = 5;
        LayoutInflater layoutInflater = getLayoutInflater();
        final    View popupWindowView = layoutInflater.inflate(R.layout.manager_set_core, null);

        if(Location.BOTTOM.ordinal()==this.from){
            popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        }else{
            popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
        }

        if(Location.LEFT.ordinal()==this.from){
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        }else if(Location.RIGHT.ordinal()==this.from){
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        }else if(Location.BOTTOM.ordinal()==this.from){
            popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        }

        //产生一个新的类似透明的背景，不然获取不到外部点击事件
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // These calls override the size given to the constructor, so the popup fills both
        // dimensions whatever from is.
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        if(Location.LEFT.ordinal()==this.from){
            View rootView = layoutInflater.inflate(R.layout.activity_main, null);
            popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 500);
        }else if(Location.RIGHT.ordinal()==this.from){
            View rootView = layoutInflater.inflate(R.layout.activity_main, null);
            popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 500);
        }else if(Location.BOTTOM.ordinal()==this.from){
            View rootView = layoutInflater.inflate(R.layout.activity_main, null);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        //设置背景图片透明度改变
        backgroundAlpha(1f);
        popupWindow.setOnDismissListener(new popupDismissListener());

        // Returning false leaves touches to the child views.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        Button button1 = (Button) popupWindowView.findViewById(R.id.button1);
        Button button2 = (Button) popupWindowView.findViewById(R.id.button2);
        Button button3 = (Button) popupWindowView.findViewById(R.id.button3);
        Button button4 = (Button) popupWindowView.findViewById(R.id.button4);
        Button button5 = (Button) popupWindowView.findViewById(R.id.button5);
        Button button6 = (Button) popupWindowView.findViewById(R.id.button6);
        Button button7 = (Button) popupWindowView.findViewById(R.id.button7);
        Button button8 = (Button) popupWindowView.findViewById(R.id.button8);
        Button button9 = (Button) popupWindowView.findViewById(R.id.button9);

        button1.setText("<<");
        button2.setText("-1");
        button3.setText("0");
        button4.setText("+1");
        button5.setText("+2");
        button6.setText("+3");
        button7.setText("+4");
        button8.setText("+5");
        button9.setText(">>");

        // On page 3 the left key is the score "-3" itself. On page 5 it switches to page 3. On
        // higher pages it steps back 7, and reaching 5 restores the default labels.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (core_init == 3) {

                    Button b = (Button)v;
                    setUserScore(popupWindowView, b.getText().toString());
                } else if (core_init == 5) {
                    core_init = 3;

                    button1.setText("-3");
                    button2.setText("-2");
                    button3.setText("-1");
                    button4.setText("0");
                    button5.setText("+1");
                    button6.setText("+2");
                    button7.setText("+3");
                    button8.setText("+4");
                    button9.setText(">>");
                } else {
                    // For example, 19 becomes 12, and the keys then show +6 to +12.
                    core_init -= 7;

                    if (core_init == 5) {
                        button1.setText("<<");
                        button2.setText("-1");
                        button3.setText("0");
                        button4.setText("+1");
                        button5.setText("+2");
                        button6.setText("+3");
                        button7.setText("+4");
                        button8.setText("+5");
                        button9.setText(">>");
                    } else {
                        button1.setText("<<");
                        button2.setText("+" + String.valueOf(core_init - 6));
                        button3.setText("+" + String.valueOf(core_init - 5));
                        button4.setText("+" + String.valueOf(core_init - 4));
                        button5.setText("+" + String.valueOf(core_init - 3));
                        button6.setText("+" + String.valueOf(core_init - 2));
                        button7.setText("+" + String.valueOf(core_init - 1));
                        button8.setText("+" + String.valueOf(core_init));
                        button9.setText(">>");
                    }

                }

            }

        });

        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        button8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button b = (Button)v;
                setUserScore(popupWindowView, b.getText().toString());
            }
        });

        // Mirror of the left key. On page 33 the right key is the score "+34". On page 3 it
        // returns to page 5. Otherwise it steps up 7.
        button9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (core_init == 33) {

                    Button b = (Button)v;
                    setUserScore(popupWindowView, b.getText().toString());
                } else if (core_init == 3) {
                    core_init = 5;

                    button1.setText("<<");
                    button2.setText("-1");
                    button3.setText("0");
                    button4.setText("+1");
                    button5.setText("+2");
                    button6.setText("+3");
                    button7.setText("+4");
                    button8.setText("+5");
                    button9.setText(">>");
                } else {
                    // For example, 5 becomes 12, and the keys then show +6 to +12.
                    core_init += 7;

                    if (core_init == 33) {
                        button1.setText("<<");
                        button2.setText("+" + String.valueOf(core_init - 6));
                        button3.setText("+" + String.valueOf(core_init - 5));
                        button4.setText("+" + String.valueOf(core_init - 4));
                        button5.setText("+" + String.valueOf(core_init - 3));
                        button6.setText("+" + String.valueOf(core_init - 2));
                        button7.setText("+" + String.valueOf(core_init - 1));
                        button8.setText("+" + String.valueOf(core_init));
                        // On the last page the right key carries a score instead of ">>", so no
                        // further page exists.
                        button9.setText("+" + String.valueOf(core_init+1));
                    } else {
                        button1.setText("<<");
                        button2.setText("+" + String.valueOf(core_init - 6));
                        button3.setText("+" + String.valueOf(core_init - 5));
                        button4.setText("+" + String.valueOf(core_init - 4));
                        button5.setText("+" + String.valueOf(core_init - 3));
                        button6.setText("+" + String.valueOf(core_init - 2));
                        button7.setText("+" + String.valueOf(core_init - 1));
                        button8.setText("+" + String.valueOf(core_init));
                        button9.setText(">>");
                    }
                }

            }

        });

        LinearLayout user1 = (LinearLayout) popupWindowView.findViewById(R.id.select_user_1);
        LinearLayout user2 = (LinearLayout) popupWindowView.findViewById(R.id.select_user_2);
        LinearLayout user3 = (LinearLayout) popupWindowView.findViewById(R.id.select_user_3);
        LinearLayout user4 = (LinearLayout) popupWindowView.findViewById(R.id.select_user_4);

        user1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the player who is already selected while the popup is showing rebuilds
                // the popup, which puts the keys back on page 5.
                if (user_select == 1 && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    initPopupWindow();
                } else {
                    inputScore(1);
                }
            }
        });
        user2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_select == 2 && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    initPopupWindow();
                } else {
                    inputScore(2);
                }
            }
        });
        user3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_select == 3 && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    initPopupWindow();
                } else {
                    inputScore(3);
                }
            }
        });
        user4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_select == 4 && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    initPopupWindow();
                } else {
                    inputScore(4);
                }
            }
        });

        checkPkMans();
    }

    /**
     *  根据推送后台的消息，去更新界面显示
     */
    public void updateGameUi(String str){

        try {

            JSONObject gameinfotemp = new JSONObject(str);

            // A push is applied only for the same game token and a strictly newer lasttime.
            // Duplicate or older pushes are ignored.
            if (gameinfotemp.getString("token").equals(gameInfo.getString("token")) && gameinfotemp.getLong("lasttime") > gameInfo.getLong("lasttime")) {
                // gameInfo is replaced before the manager fields are read. If "manager" is
                // missing, the new data stays but the old ids remain.
                gameInfo = gameinfotemp;

                manager_id = gameInfo.getJSONObject("manager").getString("user_id");
                manager_user = gameInfo.getJSONObject("manager").getString("user_ids");

                InitViewData(currIndex);
                mPager.setCurrentItem(currIndex);

                // The main referee keeps the current state. The assistant gets clicks enabled.
                // Anyone else loses clicks, the selection and any open popup.
                if (!uid.equals(manager_id)) {
                   if (uid.equals(manager_user)) {
                       clickActionOn();
                   } else {
                       clickActionOff();
                       inputScore(0);
                       if (popupWindow != null) {
                           popupWindow.dismiss();
                           popupWindow = null;
                       }
                   }
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断用户是否具有管理权限
     */
    public boolean isHasManagerPowers() {

        if (!isLoadingFinish) {
            return false;
        }

        // The result is inverted from the name: true means the user is neither referee nor
        // assistant and the caller should block. Before loading finishes it returns false without
        // checking. uid must be non-null here.
        if (!uid.equals(manager_id) && !uid.equals(manager_user)) {
            CustomToast.showToast(getApplicationContext()," 无操作权限！",0);
            return true;
        }

        return false;
    }

    /**
     * 给比赛数据中的numberList节点添加打分的洞号，
     */
    private boolean numberList(int index) {

        // Records a hole index in numberList once. Returns true if it was added and false if it
        // was already present. If numberList is missing, the exception is swallowed and true is
        // returned, even though nothing was stored.
        int temp = 0;
        boolean needInsert = true;
        try {
            JSONArray numberList = gameInfo.getJSONArray("numberList");

            for (int i=0; i<numberList.length(); i++) {
                temp = numberList.getInt(i);
                if (temp == index) {
                    needInsert = false;
                    break;
                }
            }
            if (needInsert) {
                numberList.put(index);
            }
            gameInfo.put("numberList", numberList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return needInsert;
    }

    /**
     * 将键盘箱展示在界面上
     */
    private void openKeyboardBox() {

        boolean notRecorded = true;

        try {
            JSONArray list = gameInfo.getJSONArray("numberList");
            for (int i = 0; i< list.length(); i++) {
                if (list.getInt(i) == currIndex) {
                    notRecorded = false;
                    break;
                }
            }
            // A hole that is already in numberList shows the modify box instead of the skip check.
            if (!notRecorded) {
                ((RelativeLayout)findViewById(R.id.updataBox)).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout)findViewById(R.id.updataBox)).setVisibility(View.GONE);
                // keng is the count of holes between the last entry added to numberList and the
                // current hole. For example, with a last entry of 2 and currIndex 5, keng is 2. An
                // empty numberList throws here, the dialog is skipped, and the keyboard still
                // opens.
                int keng = currIndex - list.getInt(list.length() - 1) - 1;

                if (keng > 0) {

                    boolean needShow = false;
                    int data = list.getInt(list.length() -1) + 1;

                    // Starting from the hole after the last entry, this advances past holes that
                    // are already recorded, so entries added out of order are not counted as gaps.
                    for (int m = 0; m < keng; m++) {
                        for (int k = 0; k < list.length(); k++) {
                            if (list.getInt(k) == data) {
                                    data += 1;
                            }
                        }
                    }

                    // If an unrecorded hole remains before the current one, the user is asked
                    // whether the skip is intended.
                    if (data < currIndex) {
                        needShow = true;
                    }

                    if (needShow) {
                        new CustomDialog.Builder(this)
                                .setTitle("系统提示")
                                .setMessage("您确定要跳洞吗？")
                                .setPositiveButton("不跳洞", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            JSONArray list = gameInfo.getJSONArray("numberList");
                                            // "Do not skip" moves the pager to the hole right
                                            // after the last recorded entry. "Confirm skip" only
                                            // closes the dialog.
                                            mPager.setCurrentItem(list.getInt(list.length() - 1) + 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                })

                                .setNegativeButton("确认跳洞",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .create()
                                .show();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String [] from ={"title"};
        int [] to = {R.id.text};

        LinearLayout mainkey = (LinearLayout) findViewById(R.id.input_key_box_page);
        mainkey.setVisibility(View.VISIBLE);

        // This runs even when the numberList checks above threw.
        GridAdapter adapter = new GridAdapter(getList());
        input_key_box_page_is_show = true;
        gview.setAdapter(adapter);

    }

    /**
     *  关闭键盘箱；
     */
    private void closeKeyboardBox() {

        input_key_box_page_is_show = false;
        LinearLayout mainkey = (LinearLayout) findViewById(R.id.input_key_box_page);
        mainkey.setVisibility(View.GONE);
    }

    /**
     *  设置键盘箱里的数据
     */
    public List<String> getList(){

        List<String> list = new ArrayList<String>();

        // Each page holds 9 keys. Page -1 has no "<<" and yields -3 to +4 then ">>". Zero is
        // written as "0", without a plus sign.
        if (key_box_index == -1) {
            for (int i=-3; i < 5; i++) {
                if (i > 0) {
                    list.add("+" + i);
                } else {
                    list.add("" + i);
                }

            }
            list.add(">>");
        }

        // The default page holds "<<", -1 to +5 and ">>".
        if (key_box_index == 0) {

            list.add("<<");
            for (int i=-1; i < 6; i++) {
                if (i > 0) {
                    list.add("+" + i);
                } else {
                    list.add("" + i);
                }
            }
            list.add(">>");
        }

        if (key_box_index == 1) {
            list.add("<<");
            for (int i=6; i < 13; i++) {
                    list.add("+" + i);
            }
            list.add(">>");
        }

        // The last page holds "<<" then +13 to +20, with no ">>". Any key_box_index outside -1 to
        // 2 yields an empty list.
        if (key_box_index == 2) {
            list.add("<<");
            for (int i=13; i < 21; i++) {
                list.add("+" + i);
            }
        }

        return list;
    }
}
