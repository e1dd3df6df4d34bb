package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private JSONObject PkInfo;//PK信息
    public JSONObject gameInfo = new JSONObject();
    private CustomToast CustomToast_2;
    private AlertDialog.Builder builder;
    private pkSetActivity mContext;
    private MyAdapter mAdapter;
    private boolean loadFinish = false;
    private int rangGanType;//jsonArr 0打地主，1老虎 2比总和比尾数癞子
    private int rangGanUserIndex = -1;


    /**
     * Does nothing until loadFinish is true, so a change fired before loading ends never reaches
     * PkInfo. list index 4 is the tiger PK. A tiger of -1 means no fixed tiger, so the tiger list
     * is rebuilt only when one is set.
     */
    private void savePkUserChange(int index, JSONArray arr) throws JSONException {
        if(loadFinish){
            PkInfo.getJSONArray("list").getJSONObject(index).put("user",arr);
            if(index == 4){//当老虎pk玩家信息改变时，自动更新老虎信息列表
                if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1){
                    initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                }
            }
            setPkUserList();
            savePkInfo();//保存数据
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.button3){//提交信息
            String pks = "";
            for (int i=0;i < mAdapter.getIsSelected().size();i++){
                if(mAdapter.getIsSelected().get(i)){
                    // Builds a comma-separated list of selected adapter positions; positions 1 and
                    // 3 selected give "1,3".
                    if(pks.isEmpty()){
                        pks+= i+"";
                    }else{
                        pks+= ","+i;
                    }
                }
            }
            if(pks.split(",").length < 1) {
                CustomToast_2.showToast(getApplicationContext()," 请选择PK模式!");
                return;
            }
            submitCheck(pks);
        }

    }

    /**
     * PK数据提交校验
     */
    private void submitCheck(String pks){
        // Selection is checked here again, because the caller only builds the pks string.
        boolean b = true;
        for (int i=0;i < mAdapter.getCount();i++){
            if(mAdapter.getIsSelected().get(i)){
                b = false;
            }
        }
        if(b){//如果没选
            CustomToast_2.showToast(getApplicationContext()," 请选择PK模式!");
            return;
        }
        try {
            if(mAdapter.getIsSelected().size() > 1){
                if(mAdapter.getIsSelected().get(1)){//比杆PK
                    JSONArray arr = new JSONArray();
                    // Checkbox 1 to 4 in each row maps to player index 0 to 3 in gameInfo users,
                    // kept in ascending order.
                    if( (( CheckBox)findViewById(R.id.checkBox11)).isChecked()) {
                        arr.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox12)).isChecked()) {
                        arr.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox13)).isChecked()) {
                        arr.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox14)).isChecked()){
                        arr.put(3);
                    }
                    // The selection is written into PkInfo before it is validated. If the count
                    // check fails, the new player list stays stored, even though submission stops.
                    PkInfo.getJSONArray("list").getJSONObject(1).put("user",arr);
                    if(PkInfo.getJSONArray("list").getJSONObject(1).getJSONArray("user").length() < 2){
                        CustomToast_2.showToast(getApplicationContext()," 比杆PK至少要选择两个球友 哦~_~");
                        return;
                    }
                }
                if(mAdapter.getIsSelected().get(2)){//比洞PK
                    JSONArray arr1 = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.checkBox21)).isChecked()) {
                        arr1.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox22)).isChecked()) {
                        arr1.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox23)).isChecked()) {
                        arr1.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox24)).isChecked()){
                        arr1.put(3);
                    }
                    PkInfo.getJSONArray("list").getJSONObject(2).put("user",arr1);
                    if(PkInfo.getJSONArray("list").getJSONObject(2).getJSONArray("user").length() < 2){
                        CustomToast_2.showToast(getApplicationContext()," 比洞PK至少要选择两个球友 哦~_~~");
                        return;
                    }
                }

            }
            if(mAdapter.getIsSelected().size() > 3){//斗地主
                if(mAdapter.getIsSelected().get(3)){
                    JSONArray arr0 = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.checkBox31)).isChecked()) {
                        arr0.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox32)).isChecked()) {
                        arr0.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox33)).isChecked()) {
                        arr0.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox34)).isChecked()){
                        arr0.put(3);
                    }

                    PkInfo.getJSONArray("list").getJSONObject(3).put("user",arr0);
                    // Landlord PK needs exactly three players; two or four are both refused.
                    if(PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").length() != 3){
                        CustomToast_2.showToast(getApplicationContext()," 斗地主PK 必须是三个球友 哦~_~ ");
                        return;
                    }

                }
            }else{
                // When the adapter has no landlord entry, its player list is cleared so an older
                // selection is not carried into the game.
                PkInfo.getJSONArray("list").getJSONObject(3).put("user",new JSONArray() );
            }
            if(mAdapter.getIsSelected().size() > 4 ) {
                if(mAdapter.getIsSelected().get(4)){//打老虎
                    JSONArray arr0 = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.tiger_1)).isChecked()) {
                        arr0.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.tiger_2)).isChecked()) {
                        arr0.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.tiger_3)).isChecked()) {
                        arr0.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.tiger_4)).isChecked()){
                        arr0.put(3);
                    }

                    PkInfo.getJSONArray("list").getJSONObject(4).put("user",arr0);
                    // Tiger PK accepts three or four players, so only fewer than three is refused.
                    if(PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length() < 3){
                        CustomToast_2.showToast(getApplicationContext()," 打老虎PK 必须是三个球友 哦~_~ ");
                        return;
                    }
                }
            }else{
                PkInfo.getJSONArray("list").getJSONObject(4).put("user",new JSONArray() );
            }
            SharedPreferences mShare = getSharedPreferences("gamePlaying", MODE_PRIVATE);
            mShare.getString("pks", "");//无用
            SharedPreferences.Editor mShareEdit = mShare.edit();
            // scores0 holds 18 empty strings, one per hole, and fixedScores holds 18 empty arrays.
            // score gets one row per player, four rows.
            JSONArray scores0 = new JSONArray();
            JSONArray scores1 = new JSONArray();//分数集合
            JSONArray fixedScores = new JSONArray();//固定分集合
            JSONArray br0 = new JSONArray();
            // All 18 hole slots of br0 hold the same PkInfo object, and all four score rows hold
            // the same scores0 array. Editing one in memory changes them all. They only become
            // independent copies once serialized by toString below.
            for(int i = 0; i < 18; i++){
                br0.put(i,PkInfo);
                scores0.put(i,"");
                fixedScores.put(new JSONArray());

            }
            for (int i = 0; i < 4; i++){
                scores1.put(i,scores0);
            }
            GameClass gameC = new GameClass();
            JSONArray pars = gameC.setPar(gameInfo.toString());
            JSONObject scoreO = new JSONObject();
            scoreO.put("fixedScore",fixedScores);
            scoreO.put("score",scores1);
            gameInfo.put("pk",PkInfo);
            gameInfo.put("order", new JSONArray());//球友顺序
            gameInfo.put("pks", br0);//PK信息
            gameInfo.put("scoreObj",scoreO);//绑定分数信息
            gameInfo.put("par",pars);//球洞标准杆
            // A new game starts at progress 0 with an empty player order.
            gameInfo.put("progress",0);
            JSONArray arrS = new JSONArray();
            // games is saved as [0].
            arrS.put(0);
            gameInfo.put("games", arrS);//设置pk模式
            // type 1 is stored alongside gameInfo and pks.
            mShareEdit.putInt("type",1);//记录pk类型
            mShareEdit.putString("pks",br0.toString());
            mShareEdit.putString("gameInfo", gameInfo.toString());
            // commit writes synchronously, so gameInfo and pks are stored before the game screen
            // is started below.
            mShareEdit.commit();//提交分数更新
            Intent intent;
            intent = new Intent();
            intent.setClass(getApplicationContext(),gameManagerActivity.class);
            intent.putExtra("token","");
            startActivity(intent);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of arr without the element at fromIdx. A negative index, or one above
     * arr.length(), yields an empty array. fromIdx equal to arr.length() yields a full copy.
     * Elements that are not JSONObjects are dropped, because getJSONObject throws and the error is
     * only logged.
     */
    public JSONArray removeFromJsonArray(JSONArray arr,int fromIdx){
        JSONArray newArr = new JSONArray();
        if(fromIdx < 0 ) return newArr;
        if(fromIdx > arr.length()) return newArr;
        for(int i = 0;  i < arr.length();i++){
            if(i != fromIdx){
                try {
                    newArr.put(arr.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return newArr;
    }
    /**
     * 打开顶洞选项弹窗
     */
    private void openSelectDingdongDilog(int type){
        final String[] list = new String[]{"不顶洞","顶洞全收","par全收","par收1，鸟收2","par收1，鸟全收"};
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择顶洞类型" );
        builder.setSingleChoiceItems(list, -1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The picked option index, 0 to 4 in list order, is stored in rangGanUserIndex,
                // which starts at -1 for nothing picked.
                rangGanUserIndex = i;
                dialogInterface.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 让杆设置初始化
     */
    protected void addRangGanInit() {
        try {
            // This one ranggan object is inserted into every set that lacks it, so those sets
            // share it in memory until saved. The defaults are u = -1 for no player and an empty
            // data list.
            JSONObject ranggan = new JSONObject();
            ranggan.put("u",-1);
            ranggan.put("data",new JSONArray());
            // Defaults are added only when the key is missing, so settings saved earlier keep
            // their values; isRanggan 0 means off.
            if(!PkInfo.getJSONObject("doudizhuSet").has("isRanggan")){
                PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
                PkInfo.getJSONObject("doudizhuSet").put("rangGAnInfo",ranggan);
            }
            if(!PkInfo.getJSONObject("tigerSet").has("isRanggan")){
                PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
                PkInfo.getJSONObject("tigerSet").put("rangGAnInfo",ranggan);
            }
            if(!PkInfo.getJSONObject("lasiSet").has("isRanggan")){
                PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
                PkInfo.getJSONObject("lasiSet").put("rangGAnInfo",ranggan);
            }
            if(!PkInfo.getJSONObject("lasiSet").has("lasiCat")){
                // lasiCat defaults to three zeros when absent.
                JSONArray t = new JSONArray();
                t.put(0);
                t.put(0);
                t.put(0);
                PkInfo.getJSONObject("lasiSet").put("lasiCat",t);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each radio button writes its flag, shows or hides the matching box and saves
                    // at once, so the stored state follows the screen.
                    PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
                    ((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.GONE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("doudizhuSet").put("isRanggan",1);
                    ((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
                    ((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.GONE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("tigerSet").put("isRanggan",1);
                    ((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
                    ((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.GONE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("lasiSet").put("isRanggan",1);
                    ((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button)findViewById(R.id.add_dizhu_ranggan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The landlord list must hold three player indexes. With fewer, getInt throws,
                    // the error is logged and no dialog opens.
                    int u1 = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(0);
                    String u1Alias = gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");
                    int u2 = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(1);
                    String u2Alias = gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
                    int u3 = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(2);
                    String u3Alias = gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");
                    String[] list = new String[]{u1Alias,u2Alias,u3Alias};
                    // rangGanType records which dialog was opened, using the values listed at the
                    // field: 0 landlord, 1 tiger, 2 totals and last digits.
                    rangGanType = 0;
                    addRangGanUserSelect(list,"当地主时获得让杆");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button)findViewById(R.id.add_tiger_ranggan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With no fixed tiger (-1), every tiger PK player is offered, three or four
                    // depending on the list length. Otherwise only the tiger player is offered.
                    if(PkInfo.getJSONObject("tigerSet").getInt("tiger") == -1 ) {
                        int u1 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(0);
                        String u1Alias = gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");
                        int u2 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(1);
                        String u2Alias = gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
                        int u3 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(2);
                        String u3Alias = gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");
                        if (PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length() == 4) {
                            int u4 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(3);
                            String u4Alias = gameInfo.getJSONArray("users").getJSONObject(u4).getString("alias");
                            String[] list = new String[]{u1Alias, u2Alias, u3Alias, u4Alias};
                            rangGanType = 1;
                            addRangGanUserSelect(list, "当老虎时获得让杆");
                        } else {
                            String[] list = new String[]{u1Alias, u2Alias, u3Alias};
                            rangGanType = 1;
                            addRangGanUserSelect(list, "当老虎时获得让杆");
                        }
                    }else{
                        int tigerU = PkInfo.getJSONObject("tigerSet").getInt("tiger");
                        String tigerName = gameInfo.getJSONArray("users").getJSONObject(tigerU).getString("alias");
                        String[] list = new String[]{tigerName};
                        rangGanType = 1;
                        addRangGanUserSelect(list, "当老虎时获得让杆");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button)findViewById(R.id.add_lasi_ranggan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Offers all four players of gameInfo users. A game with fewer than four users
                    // throws here, and no dialog opens.
                    String u1Alias = gameInfo.getJSONArray("users").getJSONObject(0).getString("alias");
                    String u2Alias = gameInfo.getJSONArray("users").getJSONObject(1).getString("alias");
                    String u3Alias = gameInfo.getJSONArray("users").getJSONObject(2).getString("alias");
                    String u4Alias = gameInfo.getJSONArray("users").getJSONObject(3).getString("alias");
                    String[] list = new String[]{u1Alias,u2Alias,u3Alias,u4Alias};
                    rangGanType = 2;
                    addRangGanUserSelect(list,"比总、比尾时让杆");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
