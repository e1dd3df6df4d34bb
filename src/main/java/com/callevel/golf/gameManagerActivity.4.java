package com.callevel.golf;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.GameAdd;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.callevel.golf.view.CustomToast;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen for one round. All state lives in the gameInfo JSON: par, order, scoreObj.score,
 * numberList, progress, pks and isEnd. Every save writes the whole object back through gameFun.
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private PopupWindow popupWindow = null;
    // 弹出窗口的方向
    private int from = Location.BOTTOM.ordinal();
    /**
     * Index of the page currently shown. It is also used as the hole column in scoreObj.score.
     */
    private int currIndex = 0;
    public JSONObject gameInfo = new JSONObject();
    /**
     * Set to currIndex on each save. hintSetPk reads the pk entry at this index, and changePar
     * redraws it.
     */
    private int scorePutIndex = 0;

    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            // Undoes the 0.5 dimming applied when the popup was shown.
            backgroundAlpha(1f);
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // The page is reloaded only when the selection actually changes, but checkDataIsLast
            // runs on every selection.
            if (arg0 != currIndex) {
                currIndex = arg0;
                InitViewData(arg0);
            }
            checkDataIsLast();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private CustomDialogChangeScore.Builder builder;
    private GameFun gameFun;
    private String uid;
    private CustomToast CustomToast_2;
    private ViewPager mPager;// 页卡内容
    private List<android.view.View> listViews;//Tab页面列表

    private GameAdd insert_dbClass;

    /**
     * 结束比赛
     */
    private void endBtnClick() {
        new CustomDialog.Builder(gameManagerActivity.this)
                .setTitle("系统提示")
                .setMessage("结束当前球赛以后你将不能记分和修改成绩，确定结束？")
                .setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("确认结束",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // isEnd must be set before saveToLoacl so the save goes to
                                    // history and ends the game by token, rather than only
                                    // updating it.
                                    gameInfo.put("isEnd", 1);

                                    saveToLoacl();
                                    CustomToast.showToast(getApplicationContext(), " 结束成功~_~", 1);

                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameDetailActivity.class);
                                    intent.putExtra("id", "0");
                                    intent.putExtra("from", 1);
                                    // If golfFeildInfo or its name is missing, the game is already
                                    // ended and saved, but no navigation happens.
                                    intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                                    intent.putExtra("item_x", "0");
                                    // Read after saveToLoacl, so it equals the length of
                                    // numberList.
                                    intent.putExtra("item_y", String.valueOf(gameInfo.getInt("progress")));
                                    intent.putExtra("gameInfo", gameInfo.toString());
                                    startActivity(intent);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create().show();
    }

    /**
     * 设置加分xml
     */
    public void addusersetpk(View view) {
        pkBtnClick();
    }

    /**
     * 设置pk点
     */
    private void pkBtnClick() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), gameChangePkActivity.class);
        intent.putExtra("gameInfo", gameInfo.toString());
        // -1 is passed as changeCat. Request code 1000 identifies the pk result.
        intent.putExtra("changeCat", -1);
        startActivityForResult(intent, 1000);
    }

    /**
     * 顺序按钮
     */
    private void openSetOrder() {
        try {
            // The order screen opens only when the current hole has more than one entry in its
            // order list.
            int type = gameInfo.getJSONArray("order").getJSONArray(currIndex).length();
            if (type > 1) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), gameMannagerChangeOrder.class);
                intent.putExtra("gameInfo", gameInfo.toString());
                intent.putExtra("currIndex", currIndex);
                // Request code 2000 identifies the order-change result.
                startActivityForResult(intent, 2000);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击顶部设置球场
     */
    private void setFieldBtnClick() {
        // 利用layoutInflater获得View
        final android.view.View view = getLayoutInflater().inflate(R.layout.manager_set_field, null);

        // Bottom popups span the width. Left and right popups span the height.
        if (Location.BOTTOM.ordinal() == from) {
            popupWindow = new PopupWindow(view, android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow = new PopupWindow(view, android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.MATCH_PARENT, true);
        }

        // 设置menu窗口的动画
        // 根据从哪个方向
        if (Location.LEFT.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.RIGHT.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        } else if (Location.BOTTOM.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        }

        // 利用ColorDrawable对PopUpWindow设置背景
        ColorDrawable cd = new ColorDrawable(-1);
        popupWindow.setBackgroundDrawable(cd);
        // 根据from 选择在屏幕的哪个位置显示菜单
        if (Location.LEFT.ordinal() == from) {
            popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), android.view.Gravity.LEFT, 0, 500);
        } else if (Location.RIGHT.ordinal() == from) {
            popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), android.view.Gravity.RIGHT, 0, 500);
        } else if (Location.BOTTOM.ordinal() == from) {
            popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // 设置背景半透明
        backgroundAlpha(0.5f);
        // 关闭事件
        popupWindow.setOnDismissListener(new popupDismissListener());

        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                // Returns false so touches still reach the list inside the popup.
                return false;
            }
        });

        ListView lv = (ListView) view.findViewById(R.id.listView);
        try {
            // The list shows the par array of golfFeildInfo, not gameInfo.par. On a JSON error the
            // popup stays open with an empty list.
            MyAdapter adapter = new MyAdapter(getApplicationContext(), gameInfo.getJSONObject("golfFeildInfo").getJSONArray("par"));
            lv.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * =======记分开始=========================================================================================================
     */
    private void save_score_btn_click() {
        //点击保存记分
        numberList(currIndex);
        insertScore();
        set_tick_order_c();
        saveToLoacl();
        InitViewData(currIndex);
    }

    /**
     * 插入到gameInfo
     */
    private void insertScore() {
        //开始插入数据到gameInfo
        try {
            JSONArray scoreObj = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
            JSONArray order_list = gameInfo.getJSONArray("order");
            scorePutIndex = currIndex;
            int numberList_count = gameInfo.getJSONArray("numberList").length();
            int order_i = 0;
            // order_i stays 0 when currIndex is not found in numberList.
            for (int i = 0; i < numberList_count; i++) {
                int number = gameInfo.getJSONArray("numberList").getInt(i);
                if (number == currIndex) {
                    order_i = i;
                    break;
                }
            }
            // The length of the order entry (1 to 4) decides how many pickers are read. Any other
            // length writes no score.
            switch (gameInfo.getJSONArray("order").getJSONArray(order_i).length()) {
                case 3:
                    // Scores are stored as picker text strings in column currIndex. JSONArray.put
                    // with an index past the end pads the gap with nulls.
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    scoreObj.getJSONArray(2).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_3)).getText().toString());

                    break;
                case 1:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());

                    break;
                case 2:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    break;
                case 4:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    scoreObj.getJSONArray(2).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_3)).getText().toString());
                    scoreObj.getJSONArray(3).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_4)).getText().toString());
                    break;
            }
            gameInfo.getJSONObject("scoreObj").put("score", scoreObj);
            inputScoreUi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调动保存
     */
    private void tiaoDongSave() {
        try {
            JSONArray scoreObj = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
            JSONArray order_list = gameInfo.getJSONArray("order");
            int progress = gameInfo.getInt("progress");

            scorePutIndex = currIndex;
            // Unlike insertScore, this indexes order by currIndex directly, not through
            // numberList.
            switch (gameInfo.getJSONArray("order").getJSONArray(scorePutIndex).length()) {
                case 3:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    scoreObj.getJSONArray(2).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_3)).getText().toString());

                    break;
                case 1:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());

                    break;
                case 2:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    break;
                case 4:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    scoreObj.getJSONArray(2).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_3)).getText().toString());
                    scoreObj.getJSONArray(3).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_4)).getText().toString());
                    break;
            }
            gameInfo.getJSONObject("scoreObj").put("score", scoreObj);
            // Advances progress only when saving the newest hole. Re-saving an earlier hole leaves
            // it unchanged.
            if (currIndex >= gameInfo.getInt("progress")) {
                gameInfo.put("progress", gameInfo.getInt("progress") + 1);
            }
            set_tick_order();

            saveToLoacl();
            InitViewData(scorePutIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 不调动保存
     */
    private void noTiaoDongSave() {
        try {
            JSONArray scoreObj = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
            JSONArray order_list = gameInfo.getJSONArray("order");
            int progress = gameInfo.getInt("progress");
            JSONArray numberList = new JSONArray();
            scorePutIndex = currIndex;
            switch (gameInfo.getJSONArray("order").getJSONArray(scorePutIndex).length()) {
                case 3:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    scoreObj.getJSONArray(2).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_3)).getText().toString());

                    break;
                case 1:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());

                    break;
                case 2:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    break;
                case 4:
                    scoreObj.getJSONArray(0).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_1)).getText().toString());
                    scoreObj.getJSONArray(1).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_2)).getText().toString());
                    scoreObj.getJSONArray(2).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_3)).getText().toString());
                    scoreObj.getJSONArray(3).put(scorePutIndex, ((TextView) findViewById(R.id.numberPicker_4)).getText().toString());
                    break;
            }
            gameInfo.getJSONObject("scoreObj").put("score", scoreObj);

            if (currIndex >= gameInfo.getInt("progress")) {
                gameInfo.put("progress", gameInfo.getInt("progress") + 1);
            }
            set_tick_order();

            saveToLoacl();
            InitViewData(scorePutIndex);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记完成绩后提示设置pk点
     */
    private void hintSetPk(int currScore) {
        // Only under-par results prompt: -1 is a birdie, below -1 an eagle.
        if (currScore < 0) {
            try {
                String pkUserStr = gameInfo.getJSONArray("pks").getJSONObject(scorePutIndex).getString("pk");
                String[] pkUserList = pkUserStr.split(",");
                int pking = 0;
                // Only the last value in the comma list is kept. The prompt shows when that value
                // is above 1.
                for (int i = 0; i < pkUserList.length; i++) {
                    pking = Integer.parseInt(pkUserList[i]);
                }
                if (pking > 1) {
                    String msg = "";
                    if (currScore == -1) {
                        msg = "当前出现小鸟，您是否已经设置加分了？";
                    } else if (currScore < -1) {
                        msg = "当前出现老鹰，您是否已经设置加分了？";
                    }
                    new com.zf.iosdialog.widget.AlertDialog(getApplicationContext()).builder()
                            .setTitle("老鹰小鸟加分提醒")
                            .setMsg(msg)
                            .setPositiveButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setNegativeButton("去设置一下", new View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameChangePkActivity.class);
                                    intent.putExtra("gameInfo", gameInfo.toString());
                                    // Request code 1000 is the same one pkBtnClick uses, so both
                                    // return through the same result path.
                                    startActivityForResult(intent, 1000);
                                }
                            }).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ==处理跳洞=========================================================================================================
     */
    private void changePar() {
        try {
            int progress = gameInfo.getInt("progress");
            if (progress > 0) {
                progress = progress - 1;
            }
            // The prompt shows only when the current page is past the last played hole.
            if (currIndex > progress) {
                String msg = "确定：" + gameInfo.getJSONArray("par").getJSONObject(progress).getString("name");
                msg += gameInfo.getJSONArray("par").getJSONObject(progress).getString("num");
                msg += "号洞跳到";
                msg += gameInfo.getJSONArray("par").getJSONObject(currIndex).getString("name");
                msg += gameInfo.getJSONArray("par").getJSONObject(currIndex).getString("num");
                msg += "号洞  取消：返回";
                msg += gameInfo.getJSONArray("par").getJSONObject(progress).getString("name");
                msg += gameInfo.getJSONArray("par").getJSONObject(progress).getString("num");
                msg += "号洞";
                new com.zf.iosdialog.widget.AlertDialog(getApplicationContext()).builder()
                        .setTitle("跳洞提示")
                        .setMsg(msg)
                        .setPositiveButton("确认", new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                // Rotates the 18 holes. Holes already played keep their places.
                                // The chosen hole and the ones after it move up. The skipped holes
                                // go to the end. For example, with progress 3 and currIndex 7:
                                // entries 0-2 stay, 7-17 move to 3-13, and 3-6 move to 14-17.
                                JSONArray newPar = new JSONArray();
                                try {
                                    // Read again unadjusted. The check above used progress - 1,
                                    // clamped at 0, as the last hole played.
                                    int progress = gameInfo.getInt("progress");
                                    JSONArray par = gameInfo.getJSONArray("par");
                                    for (int i = 0; i < progress; i++) {


                                        newPar.put(i, par.getJSONObject(i));


                                    }
                                    // Assumes par holds exactly 18 entries.
                                    for (int i = currIndex; i < 18; i++) {
                                        newPar.put(i - (currIndex - progress), par.getJSONObject(i));
                                    }
                                    for (int i = progress; i < currIndex; i++) {
                                        newPar.put(18 - currIndex + i, par.getJSONObject(i));
                                    }
                                    gameInfo.put("par", newPar);
                                    // A fresh adapter is needed because the page order changed.
                                    // The listener is attached again along with it.
                                    mPager.setAdapter(new MyPagerAdapter(listViews, gameInfo.getJSONArray("par")));
                                    mPager.setCurrentItem(currIndex);
                                    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                InitViewData(scorePutIndex);
                                saveToLoacl();
                            }

                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ========保存====================================================================================================
     */

    private boolean isPutDataToSever = true;

    /**
     * 保存成绩
     */
    private void saveToLoacl() {
        // Seconds, not milliseconds. The same value is stored in gameInfo and passed to
        // gameFun.update, so the two stay equal.
        long lastTime = System.currentTimeMillis() / 1000;
        try {
            gameInfo.put("lasttime", lastTime);
            // progress is recomputed here as the number of entries in numberList. Any progress
            // value set before this call, such as the increment in tiaoDongSave, is replaced.
            gameInfo.put("progress", gameInfo.getJSONArray("numberList").length());
            // getInt throws if isEnd is absent. The catch then skips the local write, but the
            // server post below still runs.
            if (gameInfo.getInt("isEnd") == 1) {
                // An ended game goes to history and is closed by token. An open game is only
                // updated in place.
                gameFun.insert_history_db(gameInfo.getString("id"), gameInfo.toString(), gameInfo.getString("token"), uid, gameInfo.getString("addtime"));
                gameFun.endGame(gameInfo.getString("token"));
            } else {
                gameFun.update(gameInfo.toString(), gameInfo.getString("token"), lastTime);
            }
            // This block can only switch the server post back on, and only when changePks_index is
            // before the last order entry. It never switches it off.
            if (!isPutDataToSever && gameInfo.has("changePks")) {
                int order_count = gameInfo.getJSONArray("order").length();
                if (gameInfo.getInt("changePks_index") < (order_count - 1)) {
                    isPutDataToSever = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the game is posted even when the local save above failed.
        if (isPutDataToSever) {
            MainActivity.MainInstance.post_game_info_to_sever(gameInfo.toString());
        }
    }

    /**
     * 下一洞
     */
    private void nextBtnClick() {
        // Before the final hole (index 17), this jumps to the page at progress, the first unsaved
        // hole, not to the next page.
        if (currIndex < 17) {
            try {
                mPager.setCurrentItem(gameInfo.getInt("progress"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences sp = getSharedPreferences("gamePlaying", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // "0" is the default when gamePlaying has no stored id. In that case only the toast is
            // shown and the game is left open.
            String tag = sp.getString("id", "0");
            if (tag.equals("0")) {
                CustomToast.showToast(getApplicationContext(), " 结束成功~_~", 1);
            } else {
                boolean saveResult;
                try {
                    // isEnd is set before insert_db, so the stored copy is already marked ended.
                    // It stays set in memory even when the insert fails.
                    gameInfo.put("isEnd", 1);
                    saveResult = insert_dbClass.insert_db(gameInfo.toString(), uid, tag);
                    if (saveResult) {
                        CustomToast.showToast(getApplicationContext(), " 结束成功~_~", 1);
                        // Preferences are cleared before saveToLoacl. That save then takes the
                        // ended branch, because isEnd is 1.
                        editor.clear();
                        editor.commit();
                        saveToLoacl();
                        finish();
                    } else {
                        CustomToast.showToast(getApplicationContext(), " 结束成功~_~", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
