package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for changing a group's pk settings. gameInfo holds "order" (one array per group, indexed
 * by user number) and "pks" (one object per group with "pk", "list" and per-mode settings).
 */
public class gameChangePkActivity extends BaseActivity  implements CompoundButton.OnCheckedChangeListener , View.OnClickListener {


    /**
     * Read by getIcon(). Every lookup there assumes the "order" and "pks" arrays have an entry at
     * the group index asked for.
     */
    public JSONObject gameInfo = new JSONObject();


    private gameChangePkActivity mContext;

    /**
     * Holds the position (0 to 4) chosen in the dingdong dialog; -1 means nothing has been picked
     * yet.
     */
    private int rangGanUserIndex = -1;

    //返回四位玩家各自的pk图标编号，以逗号分隔
    private JSONArray getIcon(int groupIndex){
        // Four slots, one per user number 0 to 3. They stay empty strings if the group's order
        // cannot be read.
        JSONArray uarr = new JSONArray();
        uarr.put("");
        uarr.put("");
        uarr.put("");
        uarr.put("");
        String icon1 = "";
        String icon2 = "";
        String icon3 = "";
        String icon4 = "";
        JSONArray order = new JSONArray();
        try {
            order = gameInfo.getJSONArray("order").getJSONArray(groupIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            // Without the order array no ranking is possible, so the caller gets four empty icon
            // strings.
            return uarr;
        }
        //一个小队有多组pk
        try {
            //搜素当前小队pk列表
            JSONArray pkList = gameInfo.getJSONArray("pks");
            //搜素当前的pks中应该有几个pk
            String[] pks = pkList.getJSONObject(groupIndex).getString("pk").split(",");
            // Every entry of "pk" must parse as an integer and index into "list".
            // NumberFormatException is not caught here. A JSONException stops the loop, but icons
            // already built are still returned.
            for(int i = 0; i < pks.length; i++){
                JSONArray userArr = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONArray("list").getJSONObject(Integer.parseInt(pks[i])).getJSONArray("user");
                int userlen = userArr.length();
                int pkindex = Integer.parseInt(pks[i]);
                // Modes 3 and 4 add a code to one user only. Modes 5 and 6 add a code to all four.
                // So the n-th code in two users' strings may belong to different pks.
                if(pkindex == 3) {
                    //lasi
                    //对四人按o排序
                    JSONArray a = new JSONArray();
                    JSONObject bb = new JSONObject();
                    for(int j = 0; j < userlen; j++){
                        JSONObject aa = new JSONObject();
                        aa.put("k",userArr.getInt(j));
                        aa.put("o", order.getString(userArr.getInt(j)));
                        a.put(j, aa);
                    }
                    // Exchange sort by "o", smallest first. Equal values are never swapped, so
                    // ties keep their user-list order.
                    for (int x = 0; x < a.length() - 1; x++) {
                        for (int y = x + 1; y < a.length(); y++) {
                            if (Integer.parseInt(a.getJSONObject(x).getString("o")) > Integer.parseInt(a.getJSONObject(y).getString("o"))) {
                                bb = a.getJSONObject(x);
                                a.put(x, a.getJSONObject(y));
                                a.put(y, bb);
                            }
                        }
                    }
                    // The user ranked second by order gets icon "1". Example: order
                    // ["3","1","4","2"] ranks users 1,3,0,2, so user 3 gets it. A number outside 0
                    // to 3 adds nothing.
                    int iconPosition=a.getJSONObject(1).getInt("k");
                    if(iconPosition == 0){
                        if(icon1.isEmpty()){
                            icon1="1";
                        }else {
                            icon1+=",1";
                        }
                        continue;
                    }
                    if(iconPosition == 1){
                        if(icon2.isEmpty()){
                            icon2="1";
                        }else {
                            icon2+=",1";
                        }
                        continue;
                    }
                    if(iconPosition == 2){
                        if(icon3.isEmpty()){
                            icon3="1";
                        }else {
                            icon3+=",1";
                        }
                        continue;
                    }
                    if(iconPosition == 3){
                        if(icon4.isEmpty()){
                            icon4="1";
                        }else {
                            icon4+=",1";
                        }
                        continue;
                    }
                }else if(pkindex == 4){

                    int tiger = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("tigerSet").getInt("tiger");
                    int p = 0;
                    // This is list[4], the same array as userArr in this mode. Its length bounds
                    // the loops below.
                    JSONArray tempP = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONArray("list").getJSONObject(4).getJSONArray("user");
                    // -1 means random: the user with the smallest order value becomes p. Any other
                    // value is a position in userArr, not a user number.
                    if(tiger == -1){
                        //说明是随机的
                        JSONArray order2 = gameInfo.getJSONArray("order");
                        JSONObject bb = new JSONObject();
                        JSONArray a = new JSONArray();
                        for(int j = 0; j < tempP.length(); j++){
                            JSONObject aa = new JSONObject();
                            aa.put("p",userArr.getInt(j));
                            aa.put("o", order2.getJSONArray(groupIndex).getString(userArr.getInt(j)));
                            a.put(j, aa);
                        }
                        for (int x = 0; x < tempP.length(); x++) {
                            for (int y = x + 1; y < tempP.length(); y++) {
                                int m = a.getJSONObject(x).getInt("o");
                                int z = a.getJSONObject(y).getInt("o");
                                if (z < m) {
                                    bb = a.getJSONObject(x);
                                    a.put(x, a.getJSONObject(y));
                                    a.put(y, bb);
                                }
                            }
                        }
                        // p gets icon "2". A p outside 0 to 3 adds no icon.
                        p = a.getJSONObject(0).getInt("p");

                    }else{
                        //是玩家选择的 tiger为userArr中的索引
                        //位置即为用户编号
                        p = userArr.getInt(tiger);
                    }
                    //指定的tiger即这组的p
                    if(p == 0){
                        if(icon1.isEmpty()){
                            icon1="2";
                        }else {
                            icon1+=",2";
                        }
                        continue;
                    }
                    if(p == 1){
                        if(icon2.isEmpty()){
                            icon2="2";
                        }else {
                            icon2+=",2";
                        }
                        continue;
                    }
                    if(p == 2){
                        if(icon3.isEmpty()){
                            icon3="2";
                        }else {
                            icon3+=",2";
                        }
                        continue;
                    }
                    if(p == 3){
                        if(icon4.isEmpty()){
                            icon4="2";
                        }else {
                            icon4+=",2";
                        }
                        continue;
                    }
                }else if(pkindex == 5){
                    int fsChange = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("lasiSet").getInt("fangshi");
                    int p0=0,p1=0;
                    // Any value other than 1 picks the users with the lowest and highest order. 1
                    // takes the pair from lasiSet "A" as "x,y".
                    if(fsChange != 1){
                        //不随机指定 循环 获取变形拉丝的方式的队伍信息
                        JSONArray a = new JSONArray();
                        JSONObject bb = new JSONObject();
                        for(int j = 0; j < userlen; j++){
                            JSONObject aa = new JSONObject();
                            aa.put("k",userArr.getInt(j));
                            aa.put("o", order.getString(userArr.getInt(j)));
                            a.put(j, aa);
                        }
                        for (int x = 0; x < a.length() - 1; x++) {
                            for (int y = x + 1; y < a.length(); y++) {
                                if (Integer.parseInt(a.getJSONObject(x).getString("o")) > Integer.parseInt(a.getJSONObject(y).getString("o"))) {
                                    bb = a.getJSONObject(x);
                                    a.put(x, a.getJSONObject(y));
                                    a.put(y, bb);
                                }
                            }
                        }
                        //{k:1,o:1} {k:2,o:2}...
                        p0 = a.getJSONObject(0).getInt("k");
                        // Index 3 needs at least four users in the pk. With fewer, JSONException
                        // ends icon building for the remaining pks.
                        p1 = a.getJSONObject(3).getInt("k");
                    }else{
                        String[] tmpp = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("lasiSet").getString("A").split(",");
                        p0 = Integer.parseInt(tmpp[0]);
                        p1 = Integer.parseInt(tmpp[1]);
                    }
                    //p0、p1所在的两人为4，另外两人为3
                    String label0 = "3";
                    String label1 = "3";
                    String label2 = "3";
                    String label3 = "3";
                    switch (p0){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;
                    }
                    switch (p1){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;
                    }
                    // Appends to all four strings, so each user gets a code for this pk.
                    if(!icon1.isEmpty()) {
                        icon1 +=","+ label0;
                    }else{
                        icon1 = label0;
                    }
                    if(!icon2.isEmpty()) {
                        icon2 +=","+ label1;
                    }else{
                        icon2 = label1;
                    }
                    if(!icon3.isEmpty()) {
                        icon3 +=","+ label2;
                    }else{
                        icon3 = label2;
                    }
                    if(!icon4.isEmpty()) {
                        icon4 +=","+ label3;
                    }else{
                        icon4 = label3;
                    }
                }else if(pkindex == 6){
                    //变形拉丝
                    int fsChange = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("numPkSet").getInt("fangshi");
                    JSONArray tPKInfo = new JSONArray();
                    // Same selection as mode 5, but driven by numPkSet instead of lasiSet.
                    if(fsChange != 1){
                        //不随机指定 循环 获取变形拉丝的方式的队伍信息
                        JSONArray a = new JSONArray();
                        JSONObject bb = new JSONObject();
                        for(int j = 0; j < userlen; j++){
                            JSONObject aa = new JSONObject();
                            aa.put("k",userArr.getInt(j));
                            aa.put("o", order.getString(userArr.getInt(j)));
                            a.put(j, aa);
                        }
                        for (int x = 0; x < a.length() - 1; x++) {
                            for (int y = x + 1; y < a.length(); y++) {
                                if (Integer.parseInt(a.getJSONObject(x).getString("o")) > Integer.parseInt(a.getJSONObject(y).getString("o"))) {
                                    bb = a.getJSONObject(x);
                                    a.put(x, a.getJSONObject(y));
                                    a.put(y, bb);
                                }
                            }
                        }
                        //取o最小和最大的两人
                        tPKInfo.put(0,a.getJSONObject(0).getInt("k"));
                        // Example: order ["3","1","4","2"] gives the pair 1 and 2 (order 1 and
                        // order 4).
                        tPKInfo.put(1,a.getJSONObject(3).getInt("k"));

                    }else{
                        //随机指定
                        String[] tmpp = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("numPkSet").getString("A").split(",");
                        tPKInfo.put(0,Integer.parseInt(tmpp[0]));
                        tPKInfo.put(1,Integer.parseInt(tmpp[1]));
                    }
                    //tPKInfo 里为两组编号 如01  这两组为4，另外两组为3

                    String label0,label1,label2,label3;
                    label0 = "3";
                    label1 = "3";
                    label2 = "3";
                    label3 = "3";
                    switch (tPKInfo.getInt(0)){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;

                    }
                    switch (tPKInfo.getInt(1)){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;
                    }
                    if(!icon1.isEmpty()) {
                        icon1 +=","+ label0;
                    }else{
                        icon1 = label0;
                    }
                    if(!icon2.isEmpty()) {
                        icon2 +=","+ label1;
                    }else{
                        icon2 = label1;
                    }
                    if(!icon3.isEmpty()) {
                        icon3 +=","+ label2;
                    }else{
                        icon3 = label2;
                    }
                    if(!icon4.isEmpty()) {
                        icon4 +=","+ label3;
                    }else{
                        icon4 = label3;
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the four placeholders with the built strings, codes joined by commas, e.g.
        // "1,3".
        try {
            uarr.put(0,icon1);
            uarr.put(1,icon2);
            uarr.put(2,icon3);
            uarr.put(3,icon4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uarr;
    }

    /**
     * Returns a new array without the element at index; srcArr is not changed. A negative index or
     * one past the length gives an empty array. An index equal to the length removes nothing.
     */
    public JSONArray removeFromJsonArray(JSONArray srcArr, int index) {

        JSONArray outPut = new JSONArray();

        if(index < 0){
            return outPut;
        }

        if(index > srcArr.length()){
            return outPut;
        }

        for(int i=0; i<srcArr.length(); i++){
            if(i != index){
                try {
                    // Only JSONObject elements are copied. Any other element is logged and left
                    // out.
                    outPut.put(srcArr.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return outPut;
    }

    private AlertDialog.Builder builder;

    /**
     * Each call replaces the builder and shows a new dialog with no item preselected.
     */
    private void openSelectDingdongDilog(int index){
        String[] game_type = new String[]{"不顶洞",
                "顶洞全收",
                "par全收",
                "par收1，鸟收2",
                "par收1，鸟全收"};

        builder = new AlertDialog.Builder(mContext);
        builder.setTitle( "选择顶洞类型");
        builder.setSingleChoiceItems(game_type, -1, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which){
                // which is the position in game_type (0 to 4). Closing the dialog without a choice
                // keeps the earlier value.
                rangGanUserIndex=which;
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
