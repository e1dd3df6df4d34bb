package com.callevel.golf;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener  {
    private JSONObject PkInfo;
    private gameChangePkActivity mContext;
    public String[] user1;

    private CustomDialog.Builder CustomDialogBuilder;
    /**
     * Each entry holds A, B, V (list of {k, v}) and position; the dialog keeps at most one entry
     * per unordered pair of players.
     */
    public JSONArray ranggans = new JSONArray();

    /**
     * Lets the user set how many strokes userA gives userB on par-3, par-4 and par-5 holes, then
     * replaces, removes or appends that pair's entry in ranggans and saves.
     */
    private void showRangganDialog(String pk,final String userA,final String userB,final int aInd,final int bInd){
        View layout;
        layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_ranggan_set, null);
        Button button1 = (Button)layout.findViewById(R.id.button1);
        Button button2 = (Button)layout.findViewById(R.id.button2);
        Button button3 = (Button)layout.findViewById(R.id.button3);
        Button button11 = (Button)layout.findViewById(R.id.button11);
        Button button22 = (Button)layout.findViewById(R.id.button22);
        Button button33 = (Button)layout.findViewById(R.id.button33);
        final TextView TextView1 = (TextView)layout.findViewById(R.id.TextView1);
        final TextView TextView2 = (TextView)layout.findViewById(R.id.TextView2);
        final TextView TextView3 = (TextView)layout.findViewById(R.id.TextView3);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text must parse as a float, or parseFloat throws and nothing here catches
                // it.
                float v = Float.parseFloat(TextView1.getText().toString());
                // Values start and move in 0.5 steps, so the floor is 0: 0.5 becomes 0.0 and 0.0
                // stays put.
                if(v>0){
                    TextView1.setText(String.valueOf((float)(v - 0.5)));
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView2.getText().toString());
                if(v>0){
                    TextView2.setText(String.valueOf((float)(v - 0.5)));
                }
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView3.getText().toString());
                if(v>0){
                    TextView3.setText(String.valueOf((float)(v - 0.5)));
                }
            }
        });
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView1.getText().toString());
                TextView1.setText(String.valueOf((float)(v + 0.5)));
            }
        });
        button22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView2.getText().toString());
                TextView2.setText(String.valueOf((float)(v + 0.5)));
            }
        });
        button33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView3.getText().toString());
                TextView3.setText(String.valueOf((float)(v + 0.5)));
            }
        });
        CustomDialogBuilder = new CustomDialog.Builder(mContext);
        CustomDialogBuilder.setTitle(pk);
        CustomDialogBuilder.setContentView(layout);
        // This negative-slot button is the one that applies and saves the values.
        CustomDialogBuilder.setNegativeButton("\u786e\u5b9a",new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                float v1 = Float.parseFloat(TextView1.getText().toString());//三杆
                float v2 = Float.parseFloat(TextView2.getText().toString());//四杆
                float v3 = Float.parseFloat(TextView3.getText().toString());//五杆

                try{
                    JSONObject single = new JSONObject();
                    JSONArray jArr = new JSONArray();//单个让杆规则
                    // Only pars with a positive handicap are stored, e.g. 0, 1.5, 0.5 gives V =
                    // [{k:4,v:1.5},{k:5,v:0.5}].
                    if(v1>0){
                        JSONObject jo = new JSONObject();
                        jo.put("k",3);
                        jo.put("v",v1);
                        jArr.put(jo);
                    }
                    if(v2>0){
                        JSONObject jo = new JSONObject();
                        jo.put("k",4);
                        jo.put("v",v2);
                        jArr.put(jo);
                    }
                    if(v3>0){
                        JSONObject jo = new JSONObject();
                        jo.put("k",5);
                        jo.put("v",v3);
                        jArr.put(jo);
                    }

                    single.put("A", userA);
                    single.put("B", userB);
                    single.put("V",jArr);
                    JSONArray position = new JSONArray();
                    // The two players' indices are kept beside their names in the entry.
                    position.put(0,aInd);
                    position.put(1,bInd);
                    single.put("position",position);


                    // 重新组装 只保留最新的
                    boolean isPush = true;
                    for(int i = 0;i<ranggans.length();i++){
                        JSONObject lastInfo = ranggans.getJSONObject(i);


                        // The pair matches in either order, so A-B and B-A count as the same
                        // entry; && binds tighter than ||, which makes this "(A,B) equal or (B,A)
                        // equal".
                        if(userA.equals(lastInfo.getString("A")) && userB.equals(lastInfo.getString("B"))
                                || userA.equals(lastInfo.getString("B")) && userB.equals(lastInfo.getString("A"))){
                            // 如果值为0则删除
                            if(jArr.length()>0){
                                // Replaces in place, so the pair keeps its place in the list.
                                ranggans.put(i,single);
                            }else{ // 删除
                               // JSONArray.remove exists only from API 19, so older devices get a
                               // rebuilt array; that replaces the ranggans reference, which is why
                               // it is stored into PkInfo again afterwards.
                               if(android.os.Build.VERSION.SDK_INT < 19){
                                   ranggans = removeFromJsonArray(ranggans,i);
                               }else{
                                   ranggans.remove(i);
                               }
                            }
                            // Set whether the entry was replaced or removed, so the pair is never
                            // appended twice.
                            isPush = false;
                        }
                    }
                    if(isPush){
                        ranggans.put(single);
                    }
                    // Throws JSONException if PkInfo has no "bidongSet" object; the catch then
                    // skips both the redraw and the save.
                    PkInfo.getJSONObject("bidongSet").put("rangganInfo",ranggans);
                    // Redraw first, then persist the updated PkInfo.
                    showRanggan();
                    savePkInfo();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        CustomDialogBuilder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog dialog = CustomDialogBuilder.create();
        // Neither outside taps nor back close the dialog; only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    // 展示让杆信息
    private void showRanggan(){
        LinearLayout showRanggan = (LinearLayout)this.findViewById(R.id.ranggan_info);
        // Clears old rows so each call rebuilds the list instead of adding duplicates.
        showRanggan.removeAllViews();
        try{
            for(int i = 0;i<ranggans.length();i++){
                TextView ctv = new TextView(getApplicationContext());
                ctv.setTextColor(Color.DKGRAY);
                ctv.setTextSize(18);
                JSONObject singleRanggan = ranggans.getJSONObject(i);
                JSONArray singleRangganInfo = singleRanggan.getJSONArray("V");
                String rangganTxt = "";
                for(int j = 0; j<singleRangganInfo.length();j++){
                    JSONObject s = singleRangganInfo.getJSONObject(j);
                    // The last item gets no trailing separator.
                    if(j == singleRangganInfo.length()-1){
                        rangganTxt += s.getString("k") +"杆洞("+ s.getString("v")+"杆)";
                    }else{
                        rangganTxt += s.getString("k") +"杆洞("+ s.getString("v")+"杆)、";
                    }
                }
                ctv.setText(singleRanggan.getString("A")+"对"+ singleRanggan.getString("B")+"让杆："+ rangganTxt);
                showRanggan.addView(ctv);
            }

        }catch (JSONException e){
            Log.e("ranggan_data","e.printStackTrace()");
            e.printStackTrace();
        }
    }

    /**
     * Modes depend on player count: 1 player gives 1 entry, 2 gives 3, 3 gives 5, 4 or more gives
     * all 7, always in this order.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();
        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("title", "卫生球");//标题文字
        map0.put("p", "只记成绩，无任何pk");//内容文字
        map0.put("icon", R.mipmap.pk_icon1);//图片
        listitem.add(map0);


        if(user1.length < 2) return listitem;

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title", "比杆");//标题文字
        map1.put("p", "根据杆数进行PK");//内容文字
        map1.put("icon",R.mipmap.pk_icon2);//图片
        listitem.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", "比洞");//标题文字
        map2.put("p", "根据洞数进行PK");//内容文字
        map2.put("icon", R.mipmap.pk_icon3);//图片
        listitem.add(map2);




        if(user1.length < 3) return listitem;

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("title", "斗地主");//标题文字
        map3.put("p", "两个农民成绩结合斗地主");//内容文字
        map3.put("icon", R.mipmap.pk_icon4);//图片
        listitem.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("title", "打老虎");
        map4.put("p", "成绩最好的当老虎");
        map4.put("icon", R.mipmap.pk_icon5);
        listitem.add(map4);



        if(user1.length < 4) return listitem;

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("title", "拉丝比洞");
        map5.put("p", "分两组成绩集合进行");
        map5.put("icon", R.mipmap.pk_icon6);
        listitem.add(map5);


        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("title", "8421");
        map6.put("p", "分两组得分总和PK");
        map6.put("icon", R.mipmap.pk_icon7);
        listitem.add(map6);
        return listitem;
    }

}
