package com.callevel.golf;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the saved game and PK settings from the "gamePlaying" preferences and mirrors them onto
 * the radio buttons, check boxes and panels of this screen.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Parsed from the "Data" preference in initdata. Replaced as a whole there.
     */
    public JSONObject gameInfo = new JSONObject();
    public JSONArray users = new JSONArray();
    private JSONObject PkInfo;


    /**
     * Per user, the aliases of all other users in index order. Sized n by n-1.
     */
    public String[][] user2 ;
    public String[][] postion2 ;

    /**
     * Aliases in the same order as the users array. postion1 holds each index as a string.
     */
    public String[] user1;
    public String[] postion1;

    //两两用户名配对的列表
    List<Map<String, Object>> isAllUserList = new ArrayList<Map<String, Object>>();



    /*
        小鸟小鹰选择默认
     */
    private void select_bird_eagle() throws JSONException {
        // For each bird and eagle setting, a stored 1 selects the _2 button and any other value
        // selects _1.
        if(PkInfo.getJSONObject("bidongSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.bird_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("bidongSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.eagle_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("doudizhuSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.doudizhu_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.doudizhu_bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_bird_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("doudizhuSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("tigerSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.tiger_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.tiger_bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("tigerSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.tiger_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.tiger_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_eagle_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("lasiSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.lasi_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.lasi_bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("lasiSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.lasi_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.lasi_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_eagle_1)).setChecked(true);
        }

    }

    /*
        改变开关为radioButton默认值
     */
    private void changeSwitchToRadioButtonInitInfo(){
        // Any missing key throws JSONException and ends the whole restore at that point, so every
        // later section keeps its layout defaults.
        try {
            //卜冬设置
            //让杆里的
            if(PkInfo.getJSONObject("bidongSet").getInt("isRanggan") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_ranggan_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_ranggan_on)).setChecked(false);
                ((LinearLayout)findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
            }
            //动动打
            if(PkInfo.getJSONObject("bidongSet").getInt("isDingdong") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
                ((RadioGroup)findViewById(R.id.radioGroup1)).clearCheck();
                // The group is cleared first so only the stored option stays checked. Values
                // outside 0–3 leave nothing selected.
                switch (PkInfo.getJSONObject("bidongSet").getInt("dingdong")){
                    case 0:
                        ((RadioButton)findViewById(R.id.radioGroupButton0)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ((RadioButton)findViewById(R.id.radioGroupButton1)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((RadioButton)findViewById(R.id.radioGroupButton2)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ((RadioButton)findViewById(R.id.radioGroupButton3)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
                        break;
                }
            }else{
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
            }
            //斗地主设置
            //斗地主让杆
            if(PkInfo.getJSONObject("doudizhuSet").getInt("isRanggan") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
                // The argument picks the section: 0 for doudizhu, 1 for tiger and 2 for lasi.
                showRangganText(0);
            }

            //斗地主动动打
            if(PkInfo.getJSONObject("doudizhuSet").getInt("isDingdong") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(true);
            }

            //大老虎
            if(PkInfo.getJSONObject("tigerSet").getInt("isRanggan") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(1);
            }
            // -1 marks tiger as off. In that case neither tiger button is touched here.
            if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1)
            {
                initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                ((RadioButton)findViewById(R.id.radioButton_tiger_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_on)).setChecked(true);
            }
            if(PkInfo.getJSONObject("tigerSet").getInt("isDingdong") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(true);
            }

            //拉斯设置
            //拉斯让杆
            if(PkInfo.getJSONObject("lasiSet").getInt("isRanggan") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(2);
            }
            //拉斯方式
            if(PkInfo.getJSONObject("lasiSet").getInt("fangshi") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_lasi_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.sila)).setVisibility(View.VISIBLE);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_lasi_on)).setChecked(false);
                ((LinearLayout)findViewById(R.id.sila)).setVisibility(View.GONE);
            }

            //拉斯动动打
            switch (PkInfo.getJSONObject("lasiSet").getInt("isDingdong")){
                case 0:
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(true);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
                    break;
                case 1:
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(true);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
                    break;
                case 2:
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(true);
                    break;
            }

            //对碰方式
            if(PkInfo.getJSONObject("numPkSet").getInt("fangshi") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_on)).setChecked(false);
                ((LinearLayout)findViewById(R.id.num_pk)).setVisibility(View.GONE);
            }

            // "A" must hold at least two comma-separated fields, and the second must be an
            // integer. Neither ArrayIndexOutOfBoundsException nor NumberFormatException is caught
            // here.
            String num_pk[] = PkInfo.getJSONObject("numPkSet").getString("A").split(",");
            // A second field of 2 selects group_3 and 3 selects group_4. Any other value falls
            // back to group_2.
            if(Integer.parseInt(num_pk[1])==2)
            {
                ((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setChecked(true);
            }else if(Integer.parseInt(num_pk[1])==3)
            {
                ((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setChecked(true);
            }else
            {
                ((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setChecked(true);
            }

            if((PkInfo.getJSONObject("numPkSet").getInt("isFine")==1))
            {
                ((RadioButton)findViewById(R.id.num_pk_fine_1)).setChecked(false);
                ((RadioButton)findViewById(R.id.num_pk_fine_2)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.num_pk_fine_1)).setChecked(true);
                ((RadioButton)findViewById(R.id.num_pk_fine_2)).setChecked(false);
            }
            //连续动动打
            if((PkInfo.getJSONObject("numPkSet").getInt("isDingdong")==1))
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(true);
            }else  if(PkInfo.getJSONObject("numPkSet").getInt("isDingdong")==2)
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    保存pk设置信息
     */
    private void savePkInfo()
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = getSharedPreferences("gamePlaying", 0);
        SharedPreferences.Editor editor = settings.edit();
        // The whole PkInfo object is stored as one JSON string under "pk".
        editor.putString("pk", PkInfo.toString());
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
    }

    private void initdata() {
        getIntent().getExtras();
        SharedPreferences settings = getSharedPreferences("gamePlaying", 0);
        String dataStr = settings.getString("Data", "");
        try {
            gameInfo = new JSONObject(dataStr);
            users = gameInfo.getJSONArray("users");
            user1 = new String[users.length()];
            // Each row holds everyone except that user, so the second size is one less than the
            // user count. With three users, row 1 is positions "0","2". An empty users array gives
            // a size of -1, which makes Array.newInstance throw NegativeArraySizeException, so at
            // least one user is required.
            user2 = (String[][]) Array.newInstance(String.class, users.length(), users.length()-1);
            postion1 = new String[users.length()];
            postion2 = (String[][]) Array.newInstance(String.class, users.length(), users.length()-1);
            for(int i=0;i<users.length();i++)
            {
                // Positions are stored as strings, so postion1[i] is "0", "1" and so on.
                postion1[i] = String.valueOf(i);
                user1[i] = users.getJSONObject(i).getString("alias");
                // 除自己以外的其他用户
                int count = 0;
                for(int j=0;j<users.length();j++)
                {
                    if(j==i)
                    {
                        continue;
                    }
                    // postion2 and user2 share the same count index, so postion2[i][k] is always
                    // the position of the user named in user2[i][k].
                    postion2[i][count] =  String.valueOf(j);
                    user2[i][count] = users.getJSONObject(j).getString("alias");
                    count++;
                }
            }
            // This runs only after every array is filled. If the stored Data is missing or not
            // valid JSON, the JSONException skips it and leaves user1, user2, postion1 and
            // postion2 null.
            initpkifon();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
        全对不全对信息
     */
    private void initIsAll() {
        //没有值的时候初始化数据
        JSONObject biganSet = new JSONObject();
        try {
            JSONArray p = new JSONArray();
            JSONArray p4 =  new JSONArray();
            JSONArray scaleValue1  = new JSONArray();
            JSONArray scaleValue2  = new JSONArray();
            // Six slots each: user-list entries start at 0 and scale values at 100.
            for(int i=0;i<6;i++)
            {
                p.put(i,0);
                p4.put(i,0);
                scaleValue1.put(i,100);
                scaleValue2.put(i,100);
            }

            JSONArray pkAll =  new JSONArray();
            JSONArray pkAll2 =  new JSONArray();
            // These build two separate 4x4 grids of zeros.
            for(int i=0;i<4;i++)
            {
                JSONArray p3 = new JSONArray();
                JSONArray p5 = new JSONArray();
                for(int j=0;j<4;j++)
                {
                    p3.put(j,0);
                    p5.put(j,0);
                }
                pkAll.put(i,p3);
                pkAll2.put(i,p5);
            }



            // Defaults are written only when the key is absent, so a saved biganSet is never
            // overwritten here.
            if (!PkInfo.has("biganSet")) {
                biganSet.put("isAll", 0);
                biganSet.put("pkAll", pkAll);
                biganSet.put("pkUserList", p);
                biganSet.put("scaleValue",scaleValue1);
                PkInfo.put("biganSet", biganSet);
            }

            //补动打
            if(!(PkInfo.getJSONObject("bidongSet").has("isAll")))
            {
                PkInfo.getJSONObject("bidongSet").put("isAll",0);
                // pkAll2 is built separately from pkAll, so biganSet and bidongSet never share a
                // matrix.
                PkInfo.getJSONObject("bidongSet").put("pkAll",pkAll2);
                PkInfo.getJSONObject("bidongSet").put("pkUserList",p4);
                // pkUserList and dingList are given the same JSONArray instance, so a change made
                // through one key shows through the other.
                PkInfo.getJSONObject("bidongSet").put("dingList",p4);
                PkInfo.getJSONObject("bidongSet").put("scaleValue",scaleValue2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        Map map = new HashMap<String,String>();
        // n users give n(n-1)/2 pairs: 2 gives 1, 3 gives 3, 4 gives 6. Other counts add nothing.
        // Each call appends, so a second call duplicates the pairs. user1 must already be set by
        // initdata, or reading its length throws NullPointerException.
        switch (user1.length){
            case 2:
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[1]);
                isAllUserList.add(map);
                break;
            case 3:
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[1]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[2]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[1]);
                map.put("two",user1[2]);
                isAllUserList.add(map);
                break;
            case 4:
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[1]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[2]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[1]);
                map.put("two",user1[2]);
                isAllUserList.add(map);

                // The pairs with the fourth user come after the three-user pairs, so the first
                // three entries match the order used in case 3.
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[3]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[1]);
                map.put("two",user1[3]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[2]);
                map.put("two",user1[3]);
                isAllUserList.add(map);

                break;
        }




    }
}
