package com.callevel.golf;
import android.view.View;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public JSONObject gameInfo = new JSONObject();
    private JSONObject PkInfo;
    //初始化游戏数据
    private void initPkData() throws JSONException {

        JSONObject pkData = new JSONObject();
        JSONObject PkS = new JSONObject();
        JSONArray userData = new JSONArray();
        if ( ! PkInfo.has("bidongSet")) {//玩法设置为空，
            // Fresh objects are needed for every mode. The previous ones are already stored in
            // PkInfo, so reusing them would overwrite that mode's settings.
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",0);
            pkData.put("isRanggan",0);
            pkData.put("rangganInfo", new JSONArray());
            PkInfo.put("bidongSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            userData.put(3,"3");
            PkS.put("user",userData);
            // Each mode owns a fixed slot in list (2 to 6). put(index) replaces that slot, or pads
            // the array with nulls up to it.
            PkInfo.getJSONArray("list").put(2,PkS);
        }

        if ( ! PkInfo.has("doudizhuSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",1);
            PkInfo.put("doudizhuSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(3,PkS);
        }

        if ( ! PkInfo.has("tigerSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",1);
            pkData.put("tiger",-1);
            PkInfo.put("tigerSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            // A fourth player index is added only in a four-player game; with 3 users the array is
            // ["0","1","2"].
            if(gameInfo.getJSONArray("users").length() == 4){
                userData.put(3,"3");
            }
            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(4,PkS);
        }

        if ( ! PkInfo.has("lasiSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("fangshi",0);
            // A and B hold comma-separated player indices, in the same string form as the user
            // array.
            pkData.put("A","0,1");
            pkData.put("B","2,3");
            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",1);
            pkData.put("lasiScoreCat",2);
            PkInfo.put("lasiSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            userData.put(3,"3");

            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(5,PkS);
        }

        if ( ! PkInfo.has("numPkSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("fangshi",0);
            pkData.put("A","0,1");
            pkData.put("B","2,3");
            pkData.put("isDingdong",0);
            pkData.put("isFine",0);
            PkInfo.put("numPkSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            userData.put(3,"3");

            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(6,PkS);
        }

    }


}
