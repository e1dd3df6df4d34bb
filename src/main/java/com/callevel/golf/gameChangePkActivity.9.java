package com.callevel.golf;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    public JSONObject gameInfo = new JSONObject();
    private MyAdapter mAdapter;
    private boolean loadFinish = false;
    private int changeCat = -1;
    private CustomToast customToast;
    private JSONObject PkInfo;

    /*
     * 修改PK用户
     */
    private void savePkUserChange(int position, JSONArray userlist) throws JSONException {
        // Changes made before loading finishes are ignored.
        if(loadFinish){
            // 重置 用户
            PkInfo.getJSONArray("list").getJSONObject(position).put("user", userlist);
            // Tiger users are rebuilt before the list is redrawn and saved, and only when a tiger
            // is set.
            if(position==4) {
                if(PkInfo.getJSONObject("tigerSet").getInt("tiger")!=-1) {
                    Log.e("initTigerUser", "start 2");
                    initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                }
            }
            setPkUserList();
            savePkInfo();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changePkBtn:
                StringBuilder PKs = new StringBuilder();
                // This builds the selected mode indexes as a comma list, such as "1,2".
                for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
                    if (mAdapter.getIsSelected().get(i)) {
                        if (PKs.toString().isEmpty()) {
                            PKs.append(i);
                        } else {
                            PKs.append(",").append(i);
                        }
                    }
                }
                if(PKs.toString().split(",").length<1){
                    customToast.showToast(getApplicationContext(), " 请选择PK模式!");
                }else {
                    submitCheck(PKs.toString());
                }
                break;
        }
    }

    private void submitCheck(String pktype) {
        // Submission stops here unless at least one mode is selected.
        boolean pkcheck = true;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getIsSelected().get(i)) {
                pkcheck = false;
            }
        }
        if (pkcheck) {
            customToast.showToast(getApplicationContext(), " 请选择PK方式");
            return;
        }
        try {
            // Checkboxes map to user indexes 0 to 3. The list is written into PkInfo before the
            // count check, so a rejected submit still leaves it there.
            if(mAdapter.getIsSelected().get(1)) {
                JSONArray userlist = new JSONArray();
                if(((CheckBox)findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                if(((CheckBox)findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                if(((CheckBox)findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                if(((CheckBox)findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                PkInfo.getJSONArray("list").getJSONObject(1).put("user", userlist);
                if (PkInfo.getJSONArray("list").getJSONObject(1).getJSONArray("user").length() < 2) {
                    customToast.showToast(getApplicationContext(), " 比杆PK至少要选择两个球友 哦~_~");
                    return;
                }
            }

            if(mAdapter.getIsSelected().get(2)) {
                JSONArray userlist = new JSONArray();
                if(((CheckBox)findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                if(((CheckBox)findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                if(((CheckBox)findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                if(((CheckBox)findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                PkInfo.getJSONArray("list").getJSONObject(2).put("user", userlist);
                if (PkInfo.getJSONArray("list").getJSONObject(2).getJSONArray("user").length() < 2) {
                    customToast.showToast(getApplicationContext(), " 比洞PK至少要选择两个球友 哦~_~");
                    return;
                }
            }
            // Modes 3 and 4 are in the selection list only for some games. When a mode is absent,
            // its user list is reset to empty. Mode 3 needs exactly three users and mode 4 at
            // least three.
            if(mAdapter.getIsSelected().size()>3) {
                if (mAdapter.getIsSelected().get(3)) {
                    JSONArray userlist = new JSONArray();
                    if(((CheckBox)findViewById(R.id.checkBox31)).isChecked()) userlist.put(0);
                    if(((CheckBox)findViewById(R.id.checkBox32)).isChecked()) userlist.put(1);
                    if(((CheckBox)findViewById(R.id.checkBox33)).isChecked()) userlist.put(2);
                    if(((CheckBox)findViewById(R.id.checkBox34)).isChecked()) userlist.put(3);
                    PkInfo.getJSONArray("list").getJSONObject(3).put("user", userlist);
                    if (PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").length() != 3) {
                        customToast.showToast(getApplicationContext(), " 斗地主PK 必须是三个球友 哦 ~_~");
                        return;
                    }
                }
            }else{
                PkInfo.getJSONArray("list").getJSONObject(3).put("user", new JSONArray());
            }
            if(mAdapter.getIsSelected().size()>4) {
                if (mAdapter.getIsSelected().get(4)) {
                    JSONArray userlist = new JSONArray();
                    if(((CheckBox)findViewById(R.id.tiger_1)).isChecked()) userlist.put(0);
                    if(((CheckBox)findViewById(R.id.tiger_2)).isChecked()) userlist.put(1);
                    if(((CheckBox)findViewById(R.id.tiger_3)).isChecked()) userlist.put(2);
                    if(((CheckBox)findViewById(R.id.tiger_4)).isChecked()) userlist.put(3);
                    PkInfo.getJSONArray("list").getJSONObject(4).put("user", userlist);
                    if (PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length() < 3) {
                        customToast.showToast(getApplicationContext(), " 打老虎PK 必须是三个球友 哦 ~_~");
                        return;
                    }
                }
            }else{
                PkInfo.getJSONArray("list").getJSONObject(4).put("user", new JSONArray());
            }

           JSONArray pks = gameInfo.getJSONArray("pks");
           JSONArray order = gameInfo.getJSONArray("order");

            int user_sum = gameInfo.getJSONArray("users").length();
            // This is the last order index, or -1 when order is empty. The clamp below turns that
            // into 0.
            int order_sum = gameInfo.getJSONArray("order").length()-1;
            int startNum = order_sum;
            if(changeCat==0){
                // 从末尾往前找出人数齐全的连续记录的起点
                startNum = order_sum;
                // This walks back from the last order entry while each entry holds one item per
                // user. The first short entry stops it. For example, with 4 users and entry
                // lengths [4,4,3,4,4], startNum is 3. If the last entry is short, startNum stays
                // at the last index.
                for(int i=order_sum; i >= 0; i--){
                    if(order.getJSONArray(i).length()==user_sum){
                        startNum = i;
                    }else{
                        break;
                    }
                }


            }else if(changeCat != -1) {
                // Any other changeCat picks the first index whose numberList value equals it. If
                // none matches, startNum stays at the last order index.
                JSONArray numberList = gameInfo.getJSONArray("numberList");
                for (int i=0; i<numberList.length(); i++){
                    if(numberList.getInt(i) == changeCat) {
                        startNum = i;break;
                    }

                }
            }
            if(startNum<0)startNum=0;
            // 从起始位置到最后一洞都套用新的PK设置
            for(int i=17; i >= startNum; i--){
                pks.put(i, PkInfo);
            }

            // changePks counts applied changes and starts at 0 when it is missing. changePks_index
            // records where the latest change began.
            if(!gameInfo.has("changePks")){
                gameInfo.put("changePks", 0);
            }
            int change_num=gameInfo.getInt("changePks")+1;
            gameInfo.put("changePks",  change_num);
            gameInfo.put("changePks_index", startNum);
            gameInfo.put("pk", PkInfo);
            gameInfo.put("pks", pks);

            //运行时修改排序ICON
            for(int j=gameInfo.getJSONArray("order").length()-1; j >= startNum; j--) {
                JSONArray icons = getIcon(j);
                gameInfo.getJSONArray("icon").getJSONArray(0).put(j, icons.getString(0));
                gameInfo.getJSONArray("icon").getJSONArray(1).put(j, icons.getString(1));
                gameInfo.getJSONArray("icon").getJSONArray(2).put(j, icons.getString(2));
                gameInfo.getJSONArray("icon").getJSONArray(3).put(j, icons.getString(3));
            }
            // The caller gets result code 1001 with the whole gameInfo as a JSON string.
            Intent intent = new Intent();
            intent.putExtra("gameInfo", gameInfo.toString());
            setResult(1001, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
