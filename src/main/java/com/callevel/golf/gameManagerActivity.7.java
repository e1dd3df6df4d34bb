package com.callevel.golf;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameManagerActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Holds one boolean per player slot, read by index 0 to 3 in selectUserCheck.
     */
    protected JSONArray PkMans = new JSONArray();
    private TextView setV;
    private CustomToast CustomToast_2;

    /**
     * 激活score
     */
    private void setUserScore(View view, String mainValue) {
        // Strips the sign, so a pressed "+2" shows as "2".
        mainValue = mainValue.replace("+", "");
        setV.setText(mainValue);
        setV.setVisibility(View.VISIBLE);
        // Set to 5 here while the field starts at 6. This is the only place in this file that
        // changes core_init.
        core_init=5;
        Button button = view.findViewById(R.id.button1);
        button.setText("<<");
        Button button2 = view.findViewById(R.id.button2);
        button2.setText("-1");
        Button button3 = view.findViewById(R.id.button3);
        button3.setText("0");
        Button button4 = view.findViewById(R.id.button4);
        button4.setText("+1");
        Button button5 = view.findViewById(R.id.button5);
        button5.setText("+2");
        Button button6 = view.findViewById(R.id.button6);
        button6.setText("+3");
        Button button7 = view.findViewById(R.id.button7);
        button7.setText("+4");
        Button button8 = view.findViewById(R.id.button8);
        button8.setText("+5");

        Button button9 = view.findViewById(R.id.button9);
        button9.setText(">>");

        // After the value is shown, scoring moves on to the next empty player slot, or finishes
        // when none remain.
        selectUserCheck(view);
    }


    private int core_init = 6;
    private int currIndex = 0;
    public JSONObject gameInfo = new JSONObject();
    /**
     * 球员选择检查
     */
    public void selectUserCheck(View view) {
        int mi=0;
        try {
            int index = currIndex;
            // Clamps currIndex to the last "order" entry, so positions past it use the most recent
            // order.
            if(index>gameInfo.getJSONArray("order").length()-1){
                index = gameInfo.getJSONArray("order").length()-1 ;
            }
            // The length of the order entry is the number of player slots. The loop finds the
            // first slot that PkMans enables and whose picker is still empty. mi is that slot
            // counted from 1, and 0 means no slot is left to fill.
            switch (gameInfo.getJSONArray("order").getJSONArray(index).length()) {
                case 1:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        mi=1;
                    }else{
                        mi=0;
                    }
                    break;
                case 2:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        mi=1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        mi=2;
                    }else {
                        mi=0;
                    }
                    break;
                case 3:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        mi=1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        mi=2;
                    } else if (PkMans.getBoolean(2) && ((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
                        mi=3;
                    }else{
                        mi=0;
                    }
                    break;
                case 4:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        mi=1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        mi=2;
                    } else if (PkMans.getBoolean(2) && ((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
                        mi=3;
                    }else if (PkMans.getBoolean(3) && ((TextView) findViewById(R.id.numberPicker_4)).getText().toString().isEmpty()) {
                        mi=4;
                    }else{
                        mi=0;
                    }
                    break;
                // More than four slots, or no slots, counts as complete.
                default:
                    mi=0;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or PkMans index is treated as complete.
            mi=0;
        }
        if (mi == 0) {
            // Assumes the popup was created and shown before this point. Otherwise dismiss is
            // called on null.
            popupWindow.dismiss();
            inputScore(0);
            try {
                // Below "progress" the update box is shown instead of saving. At or past
                // "progress" the score is saved and the box hidden.
                if(currIndex<gameInfo.getInt("progress")){
                    ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(View.VISIBLE);
                }else{
                    save_score_btn_click();
                    ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            inputScore(mi);
        }

    }

    /**
     * 校验并保存开球顺序
     */
    private void save_kick_order() {
        int[] gameot =new int[0];

        try {
            switch (gameInfo.getJSONArray("users").length()) {
                case 1:
                    gameot = new int[1];
                    gameot[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    break;
                case 2:
                    gameot = new int[2];
                    // A placeholder value means that slot is unset, and saving stops with a
                    // prompt.
                    if(((TextView) findViewById(R.id.textView11)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }else if(((TextView) findViewById(R.id.textView22)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    gameot[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    gameot[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22)).getText().toString());
                    break;
                case 3:
                    gameot = new int[3];
                    if(((TextView) findViewById(R.id.textView11)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }else if(((TextView) findViewById(R.id.textView22)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }else if(((TextView) findViewById(R.id.textView33)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    gameot[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    gameot[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22)).getText().toString());
                    gameot[2] = Integer.parseInt(((TextView) findViewById(R.id.textView33)).getText().toString());
                    break;
                case 4:
                    gameot = new int[4];
                    if(((TextView) findViewById(R.id.textView11)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }else if(((TextView) findViewById(R.id.textView22)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }else if(((TextView) findViewById(R.id.textView33)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }else if(((TextView) findViewById(R.id.textView44)).getText().toString().equals("\uff1f")){
                        CustomToast_2.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    gameot[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    gameot[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22)).getText().toString());
                    gameot[2] = Integer.parseInt(((TextView) findViewById(R.id.textView33)).getText().toString());
                    gameot[3] = Integer.parseInt(((TextView) findViewById(R.id.textView44)).getText().toString());
                    break;
                default:
                    break;
            }

            // Built before paixu runs, because paixu sorts gameot in place. The entered order is
            // saved as typed, not sorted.
            JSONArray itemJson = new JSONArray();
            for (int z=0 ; z < gameot.length; z++) {
                itemJson.put(z,gameot[z]);
            }


            // Accepts only a permutation of 1..n. For example [2,1,3] sorts to [1,2,3] and passes,
            // while [1,1,3] or [1,2,4] is rejected. An empty gameot, which happens when the user
            // count is not 1 to 4, passes trivially and an empty order is stored.
            int[] mii = paixu(gameot);
            for (int mj = 0; mj < mii.length; mj++) {
                int l = mj + 1;
                if (mii[mj]!=l) {
                    CustomToast_2.showToast(getApplicationContext(), " 设置开球顺序信息有误", 0);
                    return;
                }
            }

            // Replaces the last entry of "order". When "order" is empty, index 0 appends the first
            // entry.
            int index = gameInfo.getJSONArray("order").length()-1;
            index = index<0?0:index;

            if(!gameInfo.has("order")){
                gameInfo.put("order",new JSONArray());
            }
            gameInfo.getJSONArray("order").put(index,itemJson);

            // getIcon returns four strings, one for each of the four icon rows. All four rows are
            // written at the same index so they stay aligned with "order".
            JSONArray d =getIcon(index);
            gameInfo.getJSONArray("icon").getJSONArray(0).put(index,d.getString(0));
            gameInfo.getJSONArray("icon").getJSONArray(1).put(index,d.getString(1));
            gameInfo.getJSONArray("icon").getJSONArray(2).put(index,d.getString(2));
            gameInfo.getJSONArray("icon").getJSONArray(3).put(index,d.getString(3));


            ((RelativeLayout) findViewById(R.id.set_kick_off_order)).setVisibility(View.GONE);
            setshwoKickOrder(currIndex);
            showSetCore();
            creatStartGame();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stays null until a popup is assigned, and selectUserCheck dismisses it once every slot is
     * filled.
     */
    private PopupWindow popupWindow = null;


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 开球顺序升序排序（原地排序）
     */
    private int[] paixu(int[] a) {
        int temp;
        // The outer loop starts at 1. Its first pass leaves the overall maximum at a[1] and the
        // smaller of a[0] and a[1] at a[0]. Each later pass extends the ascending prefix by one,
        // so the array ends in ascending order.
        for (int i = 1; i < a.length; i++) {
            for (int j = 0; j < a.length; j++) {
                if (a[i] < a[j]) {
                    temp = a[i];
                    a[i] = a[j];
                    a[j] = temp;
                }
            }
        }
        return a;
    }
}
