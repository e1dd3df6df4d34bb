package com.callevel.golf;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.Encryption;
import com.callevel.golf.gamecommon.GameAdd;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.gamecommon.updateToHttpSever;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.callevel.golf.view.CustomToast;
import com.solratro.fieldParameterPopupwindow;
import com.zf.iosdialog.widget.ActionSheetDialog;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpParams;

public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    public enum Location {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the live screen only between those
     * two calls.
     */
    public static gameManagerActivity gameManager = null;
    private gameManagerActivity mContext;
    private ACache mCache;
    protected CommonLoadingView mLoadingView;
    private PopupWindow popupWindow = null;
    /**
     * Ordinal of BOTTOM, which is 3.
     */
    private int from = Location.BOTTOM.ordinal();
    private fieldParameterPopupwindow addPopWindow;
    private int core_init = 6;
    private int setorder=0 ;
    private int user_select = 0;
    private int currIndex = 0;//当前页卡编号
    ProgressDialog dialog = null;
    public JSONObject gameInfo = new JSONObject();
    private String token_v;
    private int scorePutIndex = 0;
    protected JSONArray PkMans = new JSONArray();
    private CustomDialogChangeScore.Builder builder;
    private ActionSheetDialog setParActionSheetDialog;
    private AlertDialog.Builder AlertDialogBuilder;
    private ActionSheetDialog addUserActionSheetDialog;
    private int key_box_index = 0;
    private int setOrerIndex = 1;
    private boolean input_key_box_page_is_show = false;
    private GameFun gameFun;
    private GameAdd insert_dbClass;
    private gameCountScore countScoreClass;
    private boolean isLoadingFinish = false;
    private String addManagerUserId = "";
    private boolean isPutDataToSever = true;
    private updateToHttpSever UpdateToSever;
    private ActionSheetDialog actionSheetDialog;
    private KJHttp kjh;
    private HttpParams params;
    private CustomToast CustomToast_2;
    private GridView gview;
    private List<View> listViews;
    private ViewPager mPager;
    private String manager_id;
    private String manager_user;
    private TextView previous_score;
    private TextView setV;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_manager);
        mContext = this;
        gameManager = this;
        mCache = ACache.get(this);
        gameFun = new GameFun(getApplicationContext());
        ((ImageButton) findViewById(R.id.top_right_btn)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.top_right_btn_txt)).setText("观战室");
        ((LinearLayout) findViewById(R.id.close_keyboard)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboardBox();
            }
        });
        gview = (GridView) findViewById(R.id.input_key_box);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                gridViewClick(position);
            }
        });
        insert_dbClass = new GameAdd(getApplicationContext());
        ((Button) findViewById(R.id.top_right_btn_txt)).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A game whose id is empty or "0" has no server id yet. This fetches one and
                    // returns without opening the room.
                    if (gameInfo.getString("id").isEmpty() || gameInfo.getString("id").equals("0")) {
                        getdataGameId(gameInfo.getString("token"));
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MatchRoomActivity.class);
                    intent.putExtra("id", gameInfo.getString("id"));
                    intent.putExtra("gameInfo", gameInfo.toString());
                    intent.putExtra("token", gameInfo.getString("token"));
                    intent.putExtra("addtime", gameInfo.getString("addtime"));
                    intent.putExtra("users", gameInfo.getJSONArray("users").toString());
                    intent.putExtra("icon", gameInfo.getJSONArray("icon").toString());
                    intent.putExtra("numberList", gameInfo.getJSONArray("numberList").toString());
                    intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                    intent.putExtra("pks", gameInfo.getJSONObject("pk").getString("pk"));
                    intent.putExtra("scoreArr", gameInfo.getJSONObject("scoreObj").getJSONArray("score").toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Order matters: initGameInfo sets uid and manager_id, which ListenerAction and
        // InitGameInfoData read.
        initGameInfo();
        ListenerAction();
        mLoadingView = ((CommonLoadingView) findViewById(R.id.loadingView));
        mLoadingView.load();
        mLoadingView.loadSuccess();
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.back_off)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.forward)).setOnClickListener(this);
        ((Button) findViewById(R.id.score)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.for_right_btn)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.for_left_btn)).setOnClickListener(this);
        InitGameInfoData();
        ((Button) findViewById(R.id.rechangeScore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RelativeLayout) findViewById(R.id.end_game_page)).setVisibility(View.GONE);
            }
        });
        ((Button) findViewById(R.id.end_game)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-game action runs only when isHasManagerPowers() returns false. The
                // add-user buttons below follow the same rule.
                if (isHasManagerPowers()) {
                    return;
                }
                endBtnClick();
                return;
            }
        });
        // Set only after all views and listeners are in place.
        isLoadingFinish = true;
        isHasInputOrder();
        showPrivacy();
    }

    protected void showPrivacy() {

        try {
            // A stored privacy of 1 selects the second radio button. With the key absent, 0 is
            // written so later reads find it.
            if(gameInfo.has("privacy")){
                if(gameInfo.getInt("privacy")==1){
                    ((RadioButton)findViewById(R.id.privact_one)).setChecked(false);
                    ((RadioButton)findViewById(R.id.privact_two)).setChecked(true);
                }
            }else{
                gameInfo.put("privacy",0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((RadioGroup)findViewById(R.id.privacy_box)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Keeps gameInfo "privacy" in step with the radio group: first button 0, second
                // button 1.
                switch (checkedId){
                    case R.id.privact_one:
                        try {
                            gameInfo.put("privacy",0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.privact_two:
                        try {
                            gameInfo.put("privacy",1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        // Clears the static reference, so the class does not keep the destroyed activity
        // reachable.
        gameManager = null;
        gameFun = null;
        mPager = null;
        listViews.clear();
        PkMans = null;
        mLoadingView = null;
        gview = null;
        gameInfo = null;
        token_v = null;
        if (addPopWindow != null) {
            // Drops the popup's handler before releasing the popup.
            addPopWindow.mHandler = null;
            addPopWindow = null;
        }
        if (builder != null) {
            builder = null;
        }
        if (setParActionSheetDialog != null) {
            setParActionSheetDialog = null;
        }
        if (AlertDialogBuilder != null) {
            AlertDialogBuilder = null;
        }
        if (addUserActionSheetDialog != null) {
            addUserActionSheetDialog = null;
        }
        insert_dbClass = null;
        countScoreClass = null;
        UpdateToSever = null;
        actionSheetDialog = null;
        kjh = null;
        params = null;
    }

    /**
     * Rebuilds PkMans as one boolean per index of gameInfo "users", true when that player is in
     * the PK for the hole at currIndex. The hole's "pk" is a comma list of indexes into its
     * "list"; each listed entry's "user" array names player indexes. Example: 4 users, pk "1,2",
     * list[1].user [0,2], list[2].user [3] gives [true,false,true,true].
     */
    private void checkPkMans() {
        PkMans = new JSONArray();
        JSONArray pks_array = new JSONArray();
        try {
            int i = currIndex;
            int i2 = currIndex;
            JSONObject par_obj = gameInfo.getJSONArray("pks").getJSONObject(currIndex);
            int users_length = gameInfo.getJSONArray("users").length();
            // Start every player at false so that only indexes found below turn true and the array
            // always has users_length entries.
            for (int i3 = 0; i3 < users_length; i3++) {
                PkMans.put(i3, false);
            }
            String[] pks = par_obj.getString("pk").split(",");
            // No groups, or the single group "0", means every player takes part in the PK.
            if (pks.length == 0) {
                for (int i4 = 0; i4 < users_length; i4++) {
                    PkMans.put(i4, true);
                }
            } else if (pks.length == 1 && pks[0].equals("0")) {
                for (int i4 = 0; i4 < users_length; i4++) {
                    PkMans.put(i4, true);
                }
            } else {
                for (int i4 = 0; i4 < pks.length; i4++) {
                    // Group index 0 is skipped, so a 0 mixed into the list adds no players.
                    if (Integer.parseInt(pks[i4]) != 0) {
                        JSONArray a = par_obj.getJSONArray("list").getJSONObject(Integer.parseInt(pks[i4])).getJSONArray("user");
                        for (int j = 0; j < a.length(); j++) {
                            pks_array.put(a.getInt(j));
                        }
                    }
                }
                // Linear search of the collected indexes. A player listed in several groups is
                // still marked only once.
                for (int j2 = 0; j2 < users_length; j2++) {
                    boolean hasData = false;
                    int j3 = 0;
                    while (true) {
                        if (j3 >= pks_array.length()) {
                            break;
                        } else if (pks_array.getInt(j3) == j2) {
                            hasData = true;
                            break;
                        } else {
                            j3++;
                        }
                    }
                    if (hasData) {
                        PkMans.put(j2, true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void ListenerAction() {
        ((RelativeLayout) findViewById(R.id.numberPicker_box_1)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_1)).setOnLongClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_2)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_2)).setOnLongClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_3)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_3)).setOnLongClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_4)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.numberPicker_box_4)).setOnLongClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_21)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_21)).setOnLongClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_22)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_22)).setOnLongClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_23)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_23)).setOnLongClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_24)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_24)).setOnLongClickListener(this);
        ((Button) findViewById(R.id.end_btn)).setOnClickListener(this);
        uid.equals(manager_id);
        ((Button) findViewById(R.id.pk)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_1)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_2)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_3)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_4)).setOnClickListener(this);
        ((Button) findViewById(R.id.save_tick_order)).setOnClickListener(this);
        ((Button) findViewById(R.id.reset)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_field)).setOnClickListener(this);
        ((Button) findViewById(R.id.set_start)).setOnClickListener(this);
        ((Button) findViewById(R.id.save_change_score)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel_change_score)).setOnClickListener(this);
        ((Button) findViewById(R.id.save_edit_core)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel_edit_core)).setOnClickListener(this);
        ((Button) findViewById(R.id.show_score_process)).setOnClickListener(this);
        ((Button) findViewById(R.id.show_score_change)).setOnClickListener(this);

        ((ImageButton) findViewById(R.id.user_btn_add_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_22)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_23)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_24)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        // Only the manager (user_id) or the co-manager (user_ids) gets the active click handlers.
        // Everyone else gets them turned off.
        if (uid.equals(manager_id) || uid.equals(manager_user)) {
            clickActionOn();
        } else {
            clickActionOff();
        }
    }

    /**
     * Loads gameInfo and sets uid, manager_id and manager_user. ListenerAction and
     * InitGameInfoData read these fields, so this must run before them in onCreate.
     */
    private void initGameInfo() {
        token_v = getIntent().getExtras().getString("token");
        // An empty token means the game is resumed from the "gamePlaying" preferences. A new token
        // is made as the MD5 of user_id plus today's addtime.
        if (token_v.isEmpty()) {
            SharedPreferences settings = getSharedPreferences("gamePlaying", 0);
            String gameString = settings.getString("gameInfo", "{}");
            SharedPreferences settingss = getSharedPreferences("userInfo", 0);
            String response = settingss.getString("info", "");
            try {
                gameInfo = new JSONObject(gameString);
                String addtime = DateUtilsl.dataOne(DateUtilsl.getCurrentTime_Today());
                DateUtilsl.getTodayDate();
                JSONObject userData = new JSONObject(new String(response));
                uid = userData.getString("user_id");
                token_v = Encryption.getMD5(userData.getString("user_id") + addtime);
                // Backfills "numberList" with 0..progress-1 when progress is above 1; progress 3
                // gives [0,1,2]. For progress 1 or less it stays empty.
                if (!gameInfo.has("numberList")) {
                    JSONArray nums = new JSONArray();
                    if (gameInfo.getInt("progress") > 1) {
                        for (int j = 0; j < gameInfo.getInt("progress"); j++) {
                            nums.put(j, j);
                        }
                    }
                    gameInfo.put("numberList", nums);
                }
                // Four empty arrays, one per "icon" slot, so code that reads "icon" finds the key
                // present.
                if (!gameInfo.has("icon")) {
                    JSONArray icons = new JSONArray();
                    icons.put(new JSONArray());
                    icons.put(new JSONArray());
                    icons.put(new JSONArray());
                    icons.put(new JSONArray());
                    gameInfo.put("icon", icons);
                }

                if (!gameInfo.has("token")) {
                    gameInfo.put("token", token_v);
                } else {
                    // A stored token shorter than 10 characters is replaced by the newly generated
                    // one. A longer one is kept.
                    if(gameInfo.getString("token").length() < 10){
                        gameInfo.put("token", token_v);
                    }
                }

                gameInfo.put("addtime", addtime);
                // An id of "0" makes the spectator button call getdataGameId instead of opening
                // MatchRoomActivity.
                gameInfo.put("id", "0");
                gameInfo.put("order", new JSONArray());
                // A missing "user_ids" defaults to "0", so the getString below does not throw.
                if (!gameInfo.getJSONObject("manager").has("user_ids"))
                    gameInfo.getJSONObject("manager").put("user_ids", "0");
                manager_id = gameInfo.getJSONObject("manager").getString("user_id");
                manager_user = gameInfo.getJSONObject("manager").getString("user_ids");
                if (uid.equals(manager_id) || uid.equals(manager_user)) {
                    clickActionOn();
                } else {
                    clickActionOff();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A non-empty token is the key for the locally stored game in GameFun.
            String gameString = gameFun.getGame(token_v);
            SharedPreferences settings = getSharedPreferences("userInfo", 0);
            String response = settings.getString("info", "");
            try {
                gameInfo = new JSONObject(gameString);
                if (!gameInfo.getJSONObject("manager").has("user_ids"))
                    gameInfo.getJSONObject("manager").put("user_ids", "0");
                JSONObject userData = new JSONObject(new String(response));
                uid = userData.getString("user_id");
                manager_id = gameInfo.getJSONObject("manager").getString("user_id");
                manager_user = gameInfo.getJSONObject("manager").getString("user_ids");
                if (uid.equals(manager_id) || uid.equals(manager_user)) {
                    clickActionOn();
                } else {
                    clickActionOff();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a live MainActivity, that activity is relaunched with CLEAR_TOP and this one
        // finishes.
        if (MainActivity.MainInstance == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果该Activity在栈中，则将该activity上的所有activity移除掉，使该Activity在最顶层
            startActivity(intent);
            finish();
        }
        getGameInfo();
    }

    private void InitGameInfoData() {
        try {
            // An empty gameInfo leaves the screen unfilled.
            if (gameInfo.length() < 1) {
                return;
            }
            // Only the manager or co-manager can tap the title to pick a new field. The result
            // comes back under request code 2000.
            if (uid.equals(manager_id) || uid.equals(manager_user)) {
                ((TextView) findViewById(R.id.title_v)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("message", "");
                        intent.setClass(getApplicationContext(), nearByFieldActivity.class);
                        startActivityForResult(intent, 2000);
                    }
                });
            }
            ((TextView) findViewById(R.id.title_v)).setText(gameInfo.getJSONObject("golfFeildInfo").getString("name"));
            InitViewPager(gameInfo.getJSONArray("par"));
            InitViewData(currIndex);
            // The tick-order screen shows when no order is set yet, or when progress is above 0
            // and equals both the last entry of "games" and the order length. Every other case
            // shows the score entry screen.
            if (gameInfo.getJSONArray("order").length() > 0) {
                if (gameInfo.getInt("progress") == gameInfo.getJSONArray("games").getInt(gameInfo.getJSONArray("games").length() - 1) && gameInfo.getInt("progress") > 0 && gameInfo.getInt("progress") == gameInfo.getJSONArray("order").length()) {
                    showSetTickOrder();
                } else {
                    showSetCore();
                }
            } else {
                showSetTickOrder();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
