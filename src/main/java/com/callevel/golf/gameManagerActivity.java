/*
 * Drives the live scoring screen for one golf game of up to four players, keeping all game state
 * in the single JSONObject gameInfo and redrawing the views from it. onCreate loads gameInfo,
 * either from the gamePlaying SharedPreferences entry when the launching token is empty or from
 * GameFun by token. It then wires listeners, builds an 18-page ViewPager whose selected page sets
 * currIndex, and shows either the tee-order panel or the scoring panel. When a typed score leaves
 * no pk player of a new hole without a value, save_score_btn_click records the hole in numberList,
 * copies the values into scoreObj.score, derives the next hole's tee order and icons, persists
 * through saveToLoacl and redraws with InitViewData. saveToLoacl writes locally through GameFun
 * and posts through MainActivity.MainInstance, while getGameInfo and updateGameUi pull newer
 * server copies matched by token and lasttime; editing is gated by lacksManagerPowers.
 */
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.callevel.golf.gamecommon.App;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;
import com.callevel.golf.view.CustomDialog;
import android.view.LayoutInflater;
import java.util.ArrayList;
import android.view.WindowManager;
import android.util.Log;
import android.annotation.TargetApi;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.zxing.activity.CaptureActivity;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import android.view.Gravity;
import android.graphics.Color;
import java.util.HashMap;
import java.util.Map;
import org.kymjs.kjframe.http.HttpCallBack;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Serves as both the click and the long-click listener for its own views: onClick dispatches on
 * the view id, and onLongClick sends every score-box long press to emptyScore.
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Popup placement side. Code compares its ordinal() with the from field to choose the popup
     * size, animation and gravity. In the shown code, from is only ever assigned BOTTOM: at its
     * declaration and in the set_field click.
     */
    public enum Location {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * Static handle on the live instance. It is set in onCreate and reset to null in onDestroy, so
     * it is null whenever no instance sits between those two calls.
     */
    public static gameManagerActivity gameManager = null;
    /**
     * The same object as this, kept as a typed field for building dialogs and action sheets;
     * onDestroy nulls it.
     */
    private gameManagerActivity mContext;
    /**
     * Disk cache for the game_change_<id> flag. onActivityResult writes "1" when players are added
     * and "0" after the pk editor returns, each with a lifetime of 172800 seconds.
     * checkIsAddUserSetPk reads the flag to choose the tee-order panel layout.
     */
    private ACache mCache;
    /**
     * Loading overlay looked up in onCreate; getdataGameId and changeMannager show it around their
     * work.
     */
    protected CommonLoadingView mLoadingView;
    /**
     * Shared slot for whichever popup opened last: the course list from setFieldBtnClick or the
     * score keypad from initPopupWindow. selectUserCheck, BtnClosenClick, the course rows and
     * updateGameUi all dismiss through this one reference.
     */
    private PopupWindow popupWindow = null;
    /**
     * Ordinal of a Location value, compared with Location ordinals wherever a popup is built.
     */
    private int from = Location.BOTTOM.ordinal();
    /**
     * Field-parameter popup created by parameter_btn_click. Its mHandler receives the chosen pair
     * of nines, and onDestroy clears that handler before dropping the popup.
     */
    private fieldParameterPopupwindow addPopWindow;
    /**
     * Page state of the nine-button score popup: 5 is the default page, 3 the negative page, and
     * 12, 19, 26 and 33 are the higher pages reached in steps of 7. initPopupWindow and
     * setUserScore reset it to 5 before use.
     */
    private int core_init = 6;
    /**
     * Counter that showsetpop writes into setV; showSetTickOrder and the reset button set it back
     * to 0.
     */
    private int setorder=0 ;
    /**
     * 1-based player slot currently receiving a score, or 0 when none. inputScore sets it, and
     * initPopupWindow compares it with the hole's group size.
     */
    private int user_select = 0;
    /**
     * Also the 0-based hole index (0..17) used as the column into scoreObj.score and fixedScore
     * and as the index into par.
     */
    private int currIndex = 0;//当前页卡编号
    ProgressDialog dialog = null;
    /**
     * The whole game as one JSON document, holding users, par, order, numberList, scoreObj (score
     * and fixedScore), pks, icon, manager, progress, token, id, lasttime and more. Most methods
     * read and change it in place. The pk and order editors and updateGameUi replace it as a
     * whole, and onDestroy sets it to null.
     */
    public JSONObject gameInfo = new JSONObject();
    /**
     * Game token from the launching intent. When the extra is empty, initGameInfo replaces it with
     * Encryption.getMD5 of the user id followed by addtime, and getGameInfo sends whichever value
     * it ends up holding.
     */
    private String token_v;
    /**
     * Hole index where the latest score was written; insertScore, tiaoDongSave and noTiaoDongSave
     * set it to currIndex. set_tick_order starts its loop here, and hintSetPk reads pks at this
     * index.
     */
    private int scorePutIndex = 0;
    /**
     * One boolean per player for the current hole, rebuilt by checkPkMans. An entry is true when
     * the player takes part in a pk on that hole, or for everyone when the hole has no pk.
     * selectUserCheck and selectUserCheckNew skip players marked false when choosing the next slot
     * to score.
     */
    protected JSONArray PkMans = new JSONArray();
    /**
     * Builder of the manual result-change dialog; the confirm handler reads the edited values back
     * from it.
     */
    private CustomDialogChangeScore.Builder builder;
    /**
     * Par sheet built by btOnClick; the reference is kept so onDestroy can drop it.
     */
    private ActionSheetDialog setParActionSheetDialog;
    /**
     * Builder of the scorer-selection dialog in change_person.
     */
    private AlertDialog.Builder AlertDialogBuilder;
    /**
     * Sheet from addUser that offers QR scanning or friend selection.
     */
    private ActionSheetDialog addUserActionSheetDialog;
    /**
     * Keypad page shown by getList and decoded by gridViewClick; it takes the values -1, 0, 1 or
     * 2. gridViewClick resets it to 0 after every submitted value.
     */
    private int key_box_index = 0;
    /**
     * Tee-order slot (1..4) that the next number button fills in setOrerBtnClick.
     * setSelectOrderInput keeps it in step with the highlighted box, and isHasInputOrder sets it
     * to 0 so that focus restarts at slot 1.
     */
    private int setOrerIndex = 1;
    /**
     * Whether the inline keypad page is visible, so that the back key closes the keypad instead of
     * finishing the activity.
     */
    private boolean input_key_box_page_is_show = false;
    /**
     * Local game store; getGame, update, creatGame, endGame and insert_history_db are all reached
     * through this object.
     */
    private GameFun gameFun;
    /**
     * Used only by nextBtnClick to write the finished game.
     */
    private GameAdd insert_dbClass;
    /**
     * Rebuilt by showperviousScore on every redraw so that it works on the current gameInfo.
     */
    private gameCountScore countScoreClass;
    /**
     * False while onCreate runs and during each InitViewData pass. This keeps the permission check
     * from blocking or showing a toast during setup and redraws.
     */
    private boolean isLoadingFinish = false;
    /**
     * User id picked in the change_person scorer dialog; written to manager.user_ids when the
     * dialog is confirmed.
     */
    private String addManagerUserId = "";
    /**
     * Gate for the server post at the end of saveToLoacl. onActivityResult clears it when the pk
     * editor changed the last order entry, and saveToLoacl sets it again once changePks_index
     * falls behind the last order entry.
     */
    private boolean isPutDataToSever = true;
    private updateToHttpSever UpdateToSever;
    /**
     * Sheet built by changePkBtnClick to choose the hole where pk changes start.
     */
    private ActionSheetDialog actionSheetDialog;
    /**
     * HTTP client and its parameters; getdataGameId and getGameInfo recreate both for each
     * request.
     */
    private KJHttp kjh;
    private HttpParams params;
    /**
     * Grid of the inline score keypad; its item positions 0..8 go to gridViewClick.
     */
    private GridView gview;
    /**
     * The 18 hole pages, inflated once in InitViewPager and shared by every MyPagerAdapter built
     * afterwards.
     */
    private List<View> listViews;
    /**
     * Pager with one page per hole; every par change rebuilds its adapter and restores currIndex.
     */
    private ViewPager mPager;
    /**
     * manager.user_id of the game, the main scorer.
     */
    private String manager_id;
    /**
     * manager.user_ids, the assistant scorer. It is "0" when there is none, and InitViewData
     * treats "0" as no assistant when placing the manager marks.
     */
    private String manager_user;
    private TextView previous_score;
    /**
     * TextView that a keypad or popup value is written to. inputScore points it at the picker of
     * slot 1..4, and inputScore(0) leaves it where it was.
     */
    private TextView setV;
    /**
     * Logged-in user id, taken from the "info" JSON in the userInfo SharedPreferences; every
     * permission decision compares it with manager_id and manager_user.
     */
    private String uid;

    /**
     * Setup order matters here. gameFun must exist before initGameInfo reads a stored game, and
     * initGameInfo must set uid before ListenerAction and InitGameInfoData compare it.
     * isLoadingFinish is raised only after all views are drawn, so that lacksManagerPowers stays
     * silent during setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_manager);
        mContext = this;
        // Published for static access; onDestroy clears it again.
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
        // The keypad grid's item listener forwards the tapped position, and gridViewClick turns it
        // into a value using key_box_index.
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
                // Opens the watch room. A game without a server id ("" or "0") first requests one
                // through getdataGameId, whose success handler opens the same room with the same
                // extras, so the two extra lists must stay in step.
                try {
                    // getString throws when a key is missing; the catch below then leaves the
                    // screen as it was and nothing opens.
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
        // Must come before ListenerAction, which compares uid with the manager ids straight away.
        initGameInfo();
        ListenerAction();
        mLoadingView = ((CommonLoadingView) findViewById(R.id.loadingView));
        // The overlay is started and ended at once here; later loads reuse it.
        mLoadingView.load();
        mLoadingView.loadSuccess();
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.back_off)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.forward)).setOnClickListener(this);
        ((Button) findViewById(R.id.score)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.for_right_btn)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.for_left_btn)).setOnClickListener(this);
        // Builds the pager, moves currIndex to the hole after the last scored one, and chooses
        // which panel to show.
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
                // The end-game action runs only when lacksManagerPowers() returns false. The
                // add-user buttons below follow the same rule.
                if (lacksManagerPowers()) {
                    return;
                }
                endBtnClick();
                return;
            }
        });
        // From here on, lacksManagerPowers actually compares uid with the scorer ids.
        isLoadingFinish = true;
        // Opens the tee-order panel when players were added after the last stored order entry.
        isHasInputOrder();
        // Runs last, and attaches the radio listener only after setting the initial state, so the
        // listener does not fire for that initial state.
        showPrivacy();
    }

    /**
     * Shows the stored privacy value: 1 checks the second button, and any other value keeps the
     * layout default. Every change writes 0 or 1 back into gameInfo, and the next saveToLoacl
     * persists it.
     */
    protected void showPrivacy() {

        try {
            if(gameInfo.has("privacy")){
                if(gameInfo.getInt("privacy")==1){
                    ((RadioButton)findViewById(R.id.privact_one)).setChecked(false);
                    ((RadioButton)findViewById(R.id.privact_two)).setChecked(true);
                }
            }else{
                // A missing key is filled with 0, so gameInfo carries privacy after this call.
                gameInfo.put("privacy",0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((RadioGroup)findViewById(R.id.privacy_box)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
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

    /**
     * Releases the references the activity holds. Clearing gameInfo makes a late server response
     * in updateGameUi return early. The popup's mHandler is cleared first so the popup no longer
     * points back at this activity through that handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        gameManager = null;
        gameFun = null;
        mPager = null;
        // listViews is emptied as well as dropped, so the inflated pages lose their references
        // from this list.
        if (listViews != null) listViews.clear();
        PkMans = null;
        mLoadingView = null;
        gview = null;
        gameInfo = null;
        token_v = null;
        if (addPopWindow != null) {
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
     * Rebuilds PkMans for the hole at currIndex from pks[currIndex].pk, a comma-separated list of
     * indexes into pks[currIndex].list. A lone "0", or a split with no entries, marks every
     * player; otherwise the players named in each non-zero entry's user array are marked. Example
     * with four players: pk "3" with list[3].user [0,2] gives [true,false,true,false], and pk
     * "3,5" with list[5].user [1,3] gives all true.
     */
    private void checkPkMans() {
        PkMans = new JSONArray();
        JSONArray pks_array = new JSONArray();
        try {
            int i = currIndex;
            int i2 = currIndex;
            JSONObject par_obj = gameInfo.getJSONArray("pks").getJSONObject(currIndex);
            int users_length = gameInfo.getJSONArray("users").length();
            // Every player starts as false, so PkMans has one entry per player even when a later
            // lookup throws.
            for (int i3 = 0; i3 < users_length; i3++) {
                PkMans.put(i3, false);
            }
            String[] pks = par_obj.getString("pk").split(",");
            if (pks.length == 0) {
                for (int i4 = 0; i4 < users_length; i4++) {
                    PkMans.put(i4, true);
                }
            } else if (pks.length == 1 && pks[0].equals("0")) {
                for (int i4 = 0; i4 < users_length; i4++) {
                    PkMans.put(i4, true);
                }
            } else {
                // Collects the user indexes of every non-zero pk into pks_array; the same player
                // may appear more than once.
                for (int i4 = 0; i4 < pks.length; i4++) {
                    if (Integer.parseInt(pks[i4]) != 0) {
                        JSONArray a = par_obj.getJSONArray("list").getJSONObject(Integer.parseInt(pks[i4])).getJSONArray("user");
                        for (int j = 0; j < a.length(); j++) {
                            pks_array.put(a.getInt(j));
                        }
                    }
                }
                // Marks a player true when their index appears anywhere in pks_array, using a
                // linear scan per player.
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


    /**
     * Wires every click on both panels. The four numberPicker boxes and the four set_box_2x boxes
     * also get long-click handling, which onLongClick routes to emptyScore.
     */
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
        ((TextView) findViewById(R.id.previous_score1)).setOnClickListener(this);
        ((TextView) findViewById(R.id.previous_score2)).setOnClickListener(this);
        ((TextView) findViewById(R.id.previous_score3)).setOnClickListener(this);
        ((TextView) findViewById(R.id.previous_score4)).setOnClickListener(this);

        ((ImageButton) findViewById(R.id.user_btn_add_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each add-player button runs addUser only for the manager or the assistant;
                // anyone else gets the no-permission toast.
                if (lacksManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lacksManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lacksManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_22)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lacksManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_23)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lacksManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        ((ImageButton) findViewById(R.id.user_btn_add_24)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lacksManagerPowers()) {
                    return;
                }
                addUser();
            }
        });
        // Chooses between the clickActionOn and clickActionOff hooks by comparing uid with the
        // main and assistant scorer.
        if (uid.equals(manager_id) || uid.equals(manager_user)) {
            clickActionOn();
        } else {
            clickActionOff();
        }
    }

    /**
     * Loads gameInfo, uid and the manager ids. An empty token extra means a new game taken from
     * the gamePlaying SharedPreferences: a token, addtime, an empty order and id "0" are filled
     * in, and numberList and icon get defaults. Otherwise the stored game is read from GameFun by
     * token. A JSONException in either branch leaves gameInfo, uid or the manager ids partly
     * unset.
     */
    private void initGameInfo() {
        // getExtras() must carry a "token" string; an empty one selects the new-game branch.
        token_v = getIntent().getExtras().getString("token");
        if (token_v.isEmpty()) {
            SharedPreferences settings = getSharedPreferences("gamePlaying", MODE_PRIVATE);
            // Falls back to "{}", so a missing draft parses to an empty object and the later reads
            // throw into the catch.
            String gameString = settings.getString("gameInfo", "{}");
            SharedPreferences settingss = getSharedPreferences("userInfo", MODE_PRIVATE);
            String response = settingss.getString("info", "");
            try {
                gameInfo = new JSONObject(gameString);
                String addtime = DateUtilsl.dataOne(DateUtilsl.getCurrentTime_Today());
                DateUtilsl.getTodayDate();
                // The userInfo "info" entry is a JSON object whose user_id is the logged-in user.
                JSONObject userData = new JSONObject(new String(response));
                uid = userData.getString("user_id");
                // The new token is Encryption.getMD5 of the user id followed by addtime.
                token_v = Encryption.getMD5(userData.getString("user_id") + addtime);
                // Without numberList, holes 0..progress-1 are taken as scored when progress is
                // above 1. Progress 3 gives [0,1,2], while progress 0 or 1 leaves the list empty.
                if (!gameInfo.has("numberList")) {
                    JSONArray nums = new JSONArray();
                    if (gameInfo.getInt("progress") > 1) {
                        for (int j = 0; j < gameInfo.getInt("progress"); j++) {
                            nums.put(j, j);
                        }
                    }
                    gameInfo.put("numberList", nums);
                }
                // Four empty icon lists, one per player slot, indexed later by numberList
                // position.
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
                    // A stored token shorter than 10 characters is replaced with the new one.
                    if(gameInfo.getString("token").length() < 10){
                        gameInfo.put("token", token_v);
                    }
                }

                // addtime is reset, id becomes "0" (no server id yet) and order is emptied, so
                // InitGameInfoData opens the tee-order panel.
                gameInfo.put("addtime", addtime);
                gameInfo.put("id", "0");
                gameInfo.put("order", new JSONArray());
                // user_ids defaults to "0" so the getString below does not throw, and InitViewData
                // can treat "0" as no assistant.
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
            // Existing game: the local store returns its JSON by token.
            String gameString = gameFun.getGame(token_v);
            SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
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

    /**
     * Without a MainActivity instance this screen cannot post saves or fetch updates, so it
     * restarts MainActivity with CLEAR_TOP and finishes. getGameInfo still runs afterwards in both
     * cases and asks the server for a newer copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.MainInstance == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果该Activity在栈中，则将该activity上的所有activity移除掉，使该Activity在最顶层
            startActivity(intent);
            finish();
        }
        getGameInfo();
    }

    /**
     * Draws the first state; an empty gameInfo stops here. For the manager or assistant, the title
     * opens nearByFieldActivity with request 2000, and a 1001 result replaces golfFeildInfo. The
     * tee-order panel is chosen when order is empty, or when progress equals both the last entry
     * of games and the order length, meaning players were added at this point. Otherwise the
     * scoring panel is shown.
     */
    private void InitGameInfoData() {
        try {
            if (gameInfo.length() < 1) {
                return;
            }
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
            // InitViewPager also sets currIndex, so it must run before InitViewData(currIndex).
            InitViewPager(gameInfo.getJSONArray("par"));
            InitViewData(currIndex);
            if (gameInfo.getJSONArray("order").length() > 0) {
                // Example: games [0,9], progress 9 and nine order entries open the tee-order
                // panel; with ten order entries the scoring panel opens.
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

    private CustomToast customToast;

    /**
     * Shows the tee-order panel and fills it. The four slots show the order entry stored at the
     * current hole's numberList position, or placeholders when that position is 0. Names and
     * photos are filled for the player count, and the add buttons appear for the next free slot.
     * With a single player the slot is set to 1 and save_kick_order runs at once, so no choice is
     * asked.
     */
    private void showSetTickOrder() {
        setorder = 0;
        int numlistIndex = 0;
        try {
            JSONArray numList = gameInfo.getJSONArray("numberList");
            // Starts at the list length, so an unscored hole points past the scored positions, at
            // the order entry prepared for the next hole.
            numlistIndex = numList.length();
            for (int i = 0; i < numList.length(); i++) {
                if (numList.getInt(i) == currIndex) {
                    numlistIndex = i;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Position 0, meaning the first scored hole or an empty list, starts from blank
        // placeholders.
        if (numlistIndex == 0) {
            ((TextView) findViewById(R.id.textView11)).setText("？");
            ((TextView) findViewById(R.id.textView22)).setText("？");
            ((TextView) findViewById(R.id.textView33)).setText("？");
            ((TextView) findViewById(R.id.textView44)).setText("？");
        } else {
            ((TextView) findViewById(R.id.textView11)).setText("？");
            ((TextView) findViewById(R.id.textView22)).setText("？");
            ((TextView) findViewById(R.id.textView33)).setText("？");
            ((TextView) findViewById(R.id.textView44)).setText("？");
            try {
                JSONArray orderArr = gameInfo.getJSONArray("order");
                // A missing entry at that position throws, and the catch leaves the placeholders
                // in place.
                int netArrCount = orderArr.getJSONArray(numlistIndex).length();
                if (netArrCount > 0) {
                    ((TextView) findViewById(R.id.textView11)).setText(orderArr.getJSONArray(numlistIndex).getString(0));
                }
                if (netArrCount > 1) {
                    ((TextView) findViewById(R.id.textView22)).setText(orderArr.getJSONArray(numlistIndex).getString(1));
                }
                if (netArrCount > 2) {
                    ((TextView) findViewById(R.id.textView33)).setText(orderArr.getJSONArray(numlistIndex).getString(2));
                }
                if (netArrCount > 3) {
                    ((TextView) findViewById(R.id.textView44)).setText(orderArr.getJSONArray(numlistIndex).getString(3));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((RelativeLayout) findViewById(R.id.set_kick_off_order)).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.set_core)).setVisibility(View.GONE);
        try {
            JSONArray usersArr = gameInfo.getJSONArray("users");
            ((TextView) findViewById(R.id.textView1)).setText(usersArr.getJSONObject(0).getString("alias"));
            ((TextView) findViewById(R.id.user_name_1)).setText(usersArr.getJSONObject(0).getString("alias"));
            App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_1), usersArr.getJSONObject(0).getString("photo"));
            App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_21), usersArr.getJSONObject(0).getString("photo"));
            // Only player counts 1 to 4 have a layout; any other count leaves the boxes as they
            // were.
            switch (usersArr.length()) {
                case 1:
                    ((TextView) findViewById(R.id.textView11)).setText("1");
                    // A lone player can only have order 1, so that order is saved immediately.
                    save_kick_order();
                    break;
                case 2:
                    findViewById(R.id.set_box_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_22).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_24).setVisibility(View.GONE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_2), usersArr.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    findViewById(R.id.user_btn_add_22).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_23).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_24).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_2), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_3), usersArr.getJSONObject(2).getString("photo"));
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    findViewById(R.id.user_btn_add_22).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_23).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_24).setVisibility(View.GONE);
                    findViewById(R.id.set_box_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_2), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    ((TextView) findViewById(R.id.textView4)).setText(usersArr.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_3), usersArr.getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_4), usersArr.getJSONObject(3).getString("photo"));
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_24).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_4)).setText(usersArr.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_24), usersArr.getJSONObject(3).getString("photo"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the scoring panel, fills names and photos for up to four players, and shows the
     * add button for the next free slot. showAddUserBtn then runs with true once any hole is
     * scored, which hides all three add buttons again, so adding players from this panel works
     * only before the first score.
     */
    private void showSetCore() {
        ((RelativeLayout) findViewById(R.id.set_kick_off_order)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.set_core)).setVisibility(View.VISIBLE);
        try {
            JSONArray usersArr = gameInfo.getJSONArray("users");
            ((TextView) findViewById(R.id.user_name_1)).setText(usersArr.getJSONObject(0).getString("alias"));
            App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_21), usersArr.getJSONObject(0).getString("photo"));
            switch (usersArr.length()) {
                case 1:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_4).setVisibility(View.GONE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_24).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_4)).setText(usersArr.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_24), usersArr.getJSONObject(3).getString("photo"));
                    break;
            }
            // True whenever at least one hole is scored.
            boolean isOK = (gameInfo.getJSONArray("numberList").length() > 0 ? true : false);
            showAddUserBtn(isOK);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share one handler: forward and for_right_btn, back_off and for_left_btn.
        // Every branch guarded by lacksManagerPowers() returns early when that call is true.
        switch (v.getId()) {
            // Buttons of the manual-change bar: cancel reloads the hole from gameInfo, and save
            // runs the full save path.
            case R.id.cancel_change_score:
                cancel_change_btn_click();
                break;
            case R.id.save_change_score:
                save_change_score_btn_click();
                break;
            case R.id.pk:
                if (lacksManagerPowers())
                    return;
                changePkBtnClick();
                break;
            case R.id.top_left_btn:
                finish();
                break;
            case R.id.previous_score1:
                // Opens the result detail of one player on this hole; showScoreInfo stays put when
                // that player has no score here.
                showScoreInfo(0, currIndex);
                break;
            case R.id.previous_score2:
                showScoreInfo(1, currIndex);
                break;
            case R.id.previous_score3:
                showScoreInfo(2, currIndex);
                break;
            case R.id.previous_score4:
                showScoreInfo(3, currIndex);
                break;

            case R.id.numberPicker_box_1:
                if (lacksManagerPowers())
                    return;
                inputScore(1);
                openKeyboardBox();
                break;
            case R.id.numberPicker_box_2:
                try {
                    // Slots 2 to 4 ignore taps when the game has fewer players, and this check
                    // comes before the permission check, so no toast appears.
                    if (gameInfo.getJSONArray("users").length() < 2) {
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (lacksManagerPowers())
                    return;
                inputScore(2);
                openKeyboardBox();
                break;
            case R.id.numberPicker_box_3:
                try {
                    if (gameInfo.getJSONArray("users").length() < 3) {
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (lacksManagerPowers())
                    return;
                inputScore(3);
                openKeyboardBox();
                break;
            case R.id.numberPicker_box_4:
                try {
                    if (gameInfo.getJSONArray("users").length() < 4) {
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (lacksManagerPowers())
                    return;
                inputScore(4);
                openKeyboardBox();
                break;
            case R.id.save_edit_core:
                if (lacksManagerPowers())
                    return;
                savaChangeScore();
                break;
            case R.id.cancel_edit_core:
                cancelChangeScore();
                break;
            case R.id.change_person:
                if (lacksManagerPowers())
                    return;
                break;
            case R.id.forward:
                forWardBtnClick();
                break;
            case R.id.back_off:
                backOffBtnClick();
                break;
            case R.id.end_btn:
                if (lacksManagerPowers())
                    return;
                endBtnClick();
                break;
            case R.id.for_right_btn:
                forWardBtnClick();
                break;
            case R.id.for_left_btn:
                backOffBtnClick();
                break;
            // The set_box_2x boxes on the scoring panel act like the numberPicker boxes. The
            // set_box_1..4 boxes on the tee-order panel pick the slot that the next number fills.
            case R.id.set_box_21:
                if (lacksManagerPowers())
                    return;
                inputScore(1);
                openKeyboardBox();
                break;
            case R.id.set_box_1:
                setSelectOrderInput(1);
                break;
            case R.id.set_box_22:
                if (lacksManagerPowers())
                    return;
                inputScore(2);
                openKeyboardBox();
                break;
            case R.id.set_box_2:
                setSelectOrderInput(2);
                break;
            case R.id.set_box_23:
                if (lacksManagerPowers())
                    return;
                inputScore(3);
                openKeyboardBox();
                break;
            case R.id.set_box_3:
                setSelectOrderInput(3);
                break;
            case R.id.set_box_24:
                if (lacksManagerPowers())
                    return;
                inputScore(4);
                openKeyboardBox();
                break;
            case R.id.set_box_4:
                setSelectOrderInput(4);
                break;
            case R.id.set_start:
                //修改开球顺序
                if (lacksManagerPowers())
                    return;
                openSetOrder();
                break;
            case R.id.reset:
                ((TextView) findViewById(R.id.textView11)).setText("？");
                ((TextView) findViewById(R.id.textView22)).setText("？");
                ((TextView) findViewById(R.id.textView33)).setText("？");
                ((TextView) findViewById(R.id.textView44)).setText("？");
                // After every slot is cleared, the counter restarts and focus returns to slot 1;
                // checkSelectOrderInput also repaints the cleared slots.
                setorder = 0;

                checkSelectOrderInput();
                setSelectOrderInput(1);
                break;
            case R.id.save_tick_order:
                if (lacksManagerPowers())
                    return;
                save_kick_order();
                break;

            case R.id.set_field:
                if (lacksManagerPowers())
                    return;
                // The course list is shown from the bottom on every use of this button.
                from = Location.BOTTOM.ordinal();
                setFieldBtnClick();
                break;
            case R.id.show_score_change:
                if (lacksManagerPowers())
                    return;
                show_score_change_open();
                break;
            case R.id.show_score_process:
                show_score_process_open();
                break;
            case R.id.score:
                try {
                    // The full scorecard opens only once progress counts at least one hole; a
                    // missing progress key gets the same toast.
                    if (gameInfo.has("progress")) {
                        if (gameInfo.getInt("progress") < 1) {
                            CustomToast.showToast(getApplicationContext(), " 当前球赛还没有成绩！", Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), gameDetailActivity.class);
                        intent.putExtra("id", "0");
                        intent.putExtra("from", 1);
                        intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("item_x", "0");
                        intent.putExtra("item_y", "" + gameInfo.getInt("progress"));
                        intent.putExtra("gameInfo", gameInfo.toString());
                        startActivity(intent);
                    } else {
                        CustomToast.showToast(getApplicationContext(), " 当前球赛还没有成绩！", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Opens the all-players view of the current hole, passing the full gameInfo and the hole
     * index; the title joins the par entry's name and num.
     */
    private void show_score_process_open() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), gameAllCoreItemActivity.class);
        intent.putExtra("gameInfo", gameInfo.toString());
        intent.putExtra("item_y", currIndex + "");
        intent.putExtra("type", 0);
        try {
            JSONArray item = gameInfo.getJSONArray("par");
            intent.putExtra("name", item.getJSONObject(currIndex).getString("name")+item.getJSONObject(currIndex).getString("num") + "号洞");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the manager overwrite each player's result for this hole. The dialog receives the
     * results now shown in previous_score1..n and each player's typed score. On confirm, the
     * edited values go back into those views, and savaChangeScore validates them and stores them
     * as fixedScore.
     */
    private void show_score_change_open() {
        JSONArray finalScore = new JSONArray();
        JSONArray users = new JSONArray();
        JSONObject userObject;
        // Player 1 is always included; players 2 to 4 are added only when present.
        finalScore.put(((TextView) this.findViewById(R.id.previous_score1)).getText().toString());
        try{
            userObject = new JSONObject();
            userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(0).getString("alias"));
            userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
            userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_1)).getText().toString());
            users.put(userObject);

            if(gameInfo.getJSONArray("users").length() > 1){
                finalScore.put(((TextView) this.findViewById(R.id.previous_score2)).getText().toString());
                userObject = new JSONObject();
                userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(1).getString("alias"));
                userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_2)).getText().toString());
                users.put(userObject);
            }
            if(gameInfo.getJSONArray("users").length() > 2){
                finalScore.put(((TextView) this.findViewById(R.id.previous_score3)).getText().toString());
                userObject = new JSONObject();
                userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(2).getString("alias"));
                userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_3)).getText().toString());
                users.put(userObject);
            }
            if(gameInfo.getJSONArray("users").length() > 3){
                finalScore.put(((TextView) this.findViewById(R.id.previous_score4)).getText().toString());
                userObject = new JSONObject();
                userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(3).getString("alias"));
                userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));
                userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_4)).getText().toString());
                users.put(userObject);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        builder = new CustomDialogChangeScore.Builder(mContext);
        builder.setData(finalScore, users);
        builder.setTitle("手动修改得分");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // All four result views are compared, whatever the player count; when
                        // every one matches the edited values, the dialog changes nothing.
                        if( ((TextView)findViewById(R.id.previous_score1)).getText().toString().equals(builder.getCurrentItemOne())&&
                                ((TextView)findViewById(R.id.previous_score2)).getText().toString().equals(builder.getCurrentItemTow())&&
                        ((TextView)findViewById(R.id.previous_score3)).getText().toString().equals(builder.getCurrentItemThree())&&
                        ((TextView)findViewById(R.id.previous_score4)).getText().toString().equals(builder.getCurrentItemFour())){
                            return;
                        }
                        // Player 1's value is written unconditionally; the others only for players
                        // who exist.
                        set_score_change((TextView)findViewById(R.id.previous_score1),builder.getCurrentItemOne());
                        try{
                            if(gameInfo.getJSONArray("users").length() > 1){
                                set_score_change((TextView)findViewById(R.id.previous_score2),builder.getCurrentItemTow());
                            }
                            if(gameInfo.getJSONArray("users").length() > 2){
                                set_score_change((TextView)findViewById(R.id.previous_score3),builder.getCurrentItemThree());
                            }
                            if(gameInfo.getJSONArray("users").length() > 3){
                                set_score_change((TextView)findViewById(R.id.previous_score4),builder.getCurrentItemFour());
                            }
                            // savaChangeScore checks the sum and stores the values. A rejected sum
                            // leaves the edited text in the views until the next redraw.
                            savaChangeScore();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });

        CustomDialogChangeScore dialog = builder.create();
        // The dialog cannot be dismissed by touching outside it or by the back key; only its two
        // buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Writes one edited result into a view and colors it by sign, using the same three colors
     * showperviousScore uses for positive, zero and negative. An empty string is ignored. Text
     * that does not parse as an int is logged and leaves the view unchanged.
     */
    public void set_score_change(TextView showTextView,String receiveStr){
        if (!receiveStr.isEmpty()){
            try{
                int num = Integer.parseInt(receiveStr);
                if (num > 0){
                    showTextView.setTextColor(0xFFFE4140);
                }else if(num == 0){
                    showTextView.setTextColor(0xFF888888);
                }else{
                    showTextView.setTextColor(0xFF75B984);
                }
                showTextView.setText(receiveStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers the assistant-scorer role to every player after player 0 who has a real user id
     * (neither empty nor "0"). A first row stands for none, and the current assistant is
     * preselected. Confirming writes addManagerUserId into manager.user_ids and refreshes through
     * changeMannager. With fewer than two players, or no eligible player, only a toast is shown.
     */
    private void change_person() {
        try {
            if (gameInfo.getJSONArray("users").length() > 1) {
                JSONArray userArray = new JSONArray();
                JSONObject userObj = new JSONObject();
                userObj.put("id", "");
                userObj.put("alias", "不添加记分人");
                userArray.put(userObj);
                int select_x = 0;
                // Starts at 1, so player 0 is never offered.
                for (int i = 1; i < gameInfo.getJSONArray("users").length(); i++) {
                    if (gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals(null) ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").length() <= 0 ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").isEmpty() ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals("0") ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals("")) {
                    }
                    else {
                        JSONObject object = new JSONObject();
                        if (gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals(gameInfo.getJSONObject("manager").getString("user_ids"))) {
                            select_x = userArray.length();// 当前选择记分人
                        }

                        object.put("id", gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id"));
                        object.put("alias", gameInfo.getJSONArray("users").getJSONObject(i).getString("alias"));
                        userArray.put(object);
                    }
                }
                // Parallel id and name arrays; index 0 is the "none" row with an empty id.
                final String[] user_ids = new String[userArray.length()];
                String[] user_names = new String[userArray.length()];
                for (int i = 0; i < userArray.length(); i++) {
                    user_ids[i] = userArray.getJSONObject(i).getString("id");
                    user_names[i] = userArray.getJSONObject(i).getString("alias");
                }

                // The dialog is shown only when there is more than the "none" row.
                if (user_ids.length > 1) {

                    AlertDialogBuilder = new AlertDialog.Builder(mContext);

                    AlertDialogBuilder.setTitle("添加记分人");

                    // 指定下拉列表的显示数据

                    // 设置一个下拉的列表选择项

                    AlertDialogBuilder.setSingleChoiceItems(user_names, select_x,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only a tap on a row updates addManagerUserId.
                                    addManagerUserId = user_ids[which];

                                }
                            });
                    AlertDialogBuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        gameInfo.getJSONObject("manager").put("user_ids", addManagerUserId);
                                        changeMannager();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                }
                            });

                    AlertDialogBuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    AlertDialogBuilder.show();
                } else {

                    CustomToast.showToast(getApplicationContext(),
                            " 当前无记分人可添加！");

                }

            } else {

                CustomToast.showToast(getApplicationContext(),
                        " 非法操作！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Persists the new assistant, then rereads both manager ids so that the permission checks and
     * the manager marks in InitViewData use the new value. The loading view is shown and dismissed
     * within this same call.
     */
    private void changeMannager() {
        mLoadingView.setMessage("切换记分人处理中");
        mLoadingView.load();
        saveToLoacl();

        try
        {
            manager_id=gameInfo.getJSONObject("manager").getString("user_id");
            manager_user=gameInfo.getJSONObject("manager").getString("user_ids");

            InitViewData(currIndex);
        }
        catch(JSONException e){
            e.printStackTrace();
        }

        mLoadingView.loadSuccess();

    }

    /**
     * Opens the score detail of player itemx on hole itemy. Nothing opens when that score string
     * is empty. The title combines the player's alias with the hole's name and num.
     */
    private void showScoreInfo(int itemx, int itemy) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), gameDetailCoreItemActivity.class);
        intent.putExtra("gameInfo", gameInfo.toString());
        intent.putExtra("item_x", itemx + "");
        intent.putExtra("item_y", itemy + "");
        intent.putExtra("type", 0);
        try {
            String scoreInfo = gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(itemx).getString(itemy);
            if (scoreInfo.isEmpty()) {
                return;
            }
            JSONArray infoArray = gameInfo.getJSONArray("par");
            intent.putExtra("name", gameInfo.getJSONArray("users").getJSONObject(itemx).getString("alias") + " " + infoArray.getJSONObject(itemy).getString("name") + infoArray.getJSONObject(itemy).getString("num") + "号洞");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm bar on an already scored hole: hides the keypad and the bar, then runs the full save
     * path.
     */
    private void save_change_score_btn_click() {
        closeKeyboardBox();
        ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(View.GONE);

        save_score_btn_click();
    }

    /**
     * Discards typed values by hiding the keypad and the bar and redrawing the hole from gameInfo.
     */
    private void cancel_change_btn_click() {
        closeKeyboardBox();
        ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(View.GONE);
        InitViewData(currIndex);

    }

    /**
     * Restyles the four pickers by content: an empty one gets the plain background and dark text,
     * and a filled one gets the filled background and white text. Runs after every keypad value
     * and every redraw.
     */
    private void inputScoreUi() {
        Drawable aD_1 = getResources().getDrawable(R.drawable.maneger_core_bg_corner);
        Drawable aD_2 = getResources().getDrawable(R.drawable.maneger_core_blue_bg_corner);
        if (((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_1)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_1)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_1)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_1)).setTextColor(0xFFFFFFFF);
        }
        if (((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_2)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_2)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_2)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_2)).setTextColor(0xFFFFFFFF);
        }
        if (((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_3)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_3)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_3)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_3)).setTextColor(0xFFFFFFFF);
        }
        if (((TextView) findViewById(R.id.numberPicker_4)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_4)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_4)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_4)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_4)).setTextColor(0xFFFFFFFF);
        }


    }

    /**
     * Selects player slot i for input. All four boxes are reset to the unselected style with a "+"
     * hint, box i is highlighted, setV points at its picker, and only that slot's marker icon
     * shows. With i as 0, or any value outside 1..4, every slot is deselected and setV keeps its
     * previous view.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inputScore(int i) {

        user_select = i;
        //记录数字选择器
        Drawable aD_1 = getResources().getDrawable(R.drawable.corner_border_gray_box);
        ((LinearLayout) findViewById(R.id.set_box_21)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_1)).setHint("+");
        ((LinearLayout) findViewById(R.id.set_box_22)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_2)).setHint("+");
        ((LinearLayout) findViewById(R.id.set_box_23)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_3)).setHint("+");
        ((LinearLayout) findViewById(R.id.set_box_24)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_4)).setHint("+");

        Drawable aD_2 = getResources().getDrawable(R.drawable.corner_border_gray_bg_gray);

        switch (i) {
            case 1:

                setV = (TextView) findViewById(R.id.numberPicker_1);
                setV.setHint("");

                ((LinearLayout) findViewById(R.id.set_box_21)).setBackground(aD_2);
                break;
            case 2:

                setV = (TextView) findViewById(R.id.numberPicker_2);
                setV.setHint("");
                ((LinearLayout) findViewById(R.id.set_box_22)).setBackground(aD_2);
                break;
            case 3:
                setV = (TextView) findViewById(R.id.numberPicker_3);
                setV.setHint("");
                ((LinearLayout) findViewById(R.id.set_box_23)).setBackground(aD_2);
                break;
            case 4:
                setV = (TextView) findViewById(R.id.numberPicker_4);
                setV.setHint("");
                ((LinearLayout) findViewById(R.id.set_box_24)).setBackground(aD_2);
                break;
        }

        try {
            // A slot beyond the player count dismisses the score popup.
            if (user_select > gameInfo.getJSONArray("users").length()) {
                popupWindow.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.user_icon_1)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_2)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_3)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_4)).setVisibility(View.GONE);


        switch (user_select) {
            case 1:
                ((ImageView) findViewById(R.id.user_icon_1)).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((ImageView) findViewById(R.id.user_icon_2)).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((ImageView) findViewById(R.id.user_icon_3)).setVisibility(View.VISIBLE);
                break;
            case 4:
                ((ImageView) findViewById(R.id.user_icon_4)).setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Returns false only for the single string "-"; every other string, digits or not, returns
     * true.
     */
    public static boolean isNumeric(String str) {

        if (str.length() == 1 && str.equals("-")) {

            return false;

        } else {

            return true;

        }

    }

    /**
     * Reads the four result views, treats empty ones as 0, and requires the four values to sum to
     * zero. Example: 2, -1, -1, 0 is stored, while 2, -1, 0, 0 sums to 1 and is refused with a
     * toast. Accepted values go into fixedScore at currIndex as a four-element array, then the
     * game is saved and the hole redrawn.
     */
    private void savaChangeScore() {
        int score_1 = 0;
        int score_2 = 0;
        int score_3 = 0;
        int score_4 = 0;


        // Empty text leaves that score at 0; only a lone "-" is rejected by this check.
        if (((TextView) findViewById(R.id.previous_score1)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score1)).getText().toString())) {
                CustomToast.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_1 = Integer.parseInt(((TextView) findViewById(R.id.previous_score1)).getText().toString());

            }
        }
        if (((TextView) findViewById(R.id.previous_score2)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score2)).getText().toString())) {
                CustomToast.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_2 = Integer.parseInt(((TextView) findViewById(R.id.previous_score2)).getText().toString());

            }
        }
        if (((TextView) findViewById(R.id.previous_score3)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score3)).getText().toString())) {
                CustomToast.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_3 = Integer.parseInt(((TextView) findViewById(R.id.previous_score3)).getText().toString());

            }
        }
        if (((TextView) findViewById(R.id.previous_score4)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score4)).getText().toString())) {
                CustomToast.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_4 = Integer.parseInt(((TextView) findViewById(R.id.previous_score4)).getText().toString());

            }
        }
        int allscore = score_1 + score_2 + score_3 + score_4;


        if (allscore != 0) {
            CustomToast.showToast(getApplicationContext(),
                    " 请正确输入最后得分");

            return;
        }
        JSONArray score = new JSONArray();
        try {
            score.put(0, score_1);
            score.put(1, score_2);
            score.put(2, score_3);
            score.put(3, score_4);

            // fixedScore is indexed by hole, and each entry holds four values whatever the player
            // count.
            gameInfo.getJSONObject("scoreObj").getJSONArray("fixedScore").put(currIndex, score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveToLoacl();

        ((LinearLayout) findViewById(R.id.change_score_btn_box)).setVisibility(View.GONE);

        InitViewData(currIndex);
    }

    /**
     * Redraws from gameInfo, dropping any values written into the result views, and hides the
     * change buttons.
     */
    private void cancelChangeScore() {
        InitViewData(currIndex);
        ((LinearLayout) findViewById(R.id.change_score_btn_box)).setVisibility(View.GONE);

    }

    /**
     * Moves to the next hole. On the last hole (index 17), a non-manager gets a toast, and the
     * manager sees the end-game page once numberList holds 18 holes. In the remaining cases the
     * call reaches setCurrentItem(18), which ViewPager clamps to the last of its 18 pages.
     */
    private void forWardBtnClick() {

        if (currIndex == 17) {
            try {
                if (!uid.equals(manager_id) && !uid.equals(manager_user)) {
                    CustomToast.showToast(mContext,
                            " 当前已经是最后一洞了");
                    return;
                }
                if (gameInfo.getJSONArray("numberList").length() >= 18) {
                    ((RelativeLayout) findViewById(R.id.end_game_page)).setVisibility(View.VISIBLE);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        mPager.setCurrentItem(currIndex + 1);

    }

    /**
     * Moves one hole back; on hole 0 a toast appears instead.
     */
    private void backOffBtnClick() {
        if (currIndex == 0) {
            CustomToast.showToast(getApplicationContext(),
                    " 当前已经是最前一洞了");
            return;
        }
        mPager.setCurrentItem(currIndex - 1);
    }

    /**
     * Restores full window brightness whenever a popup closes, undoing the dimming set by
     * setFieldBtnClick.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }

    }

    /**
     * Keeps currIndex in step with the page the pager shows.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Redraws only when the hole actually changed; checkDataIsLast runs on every selection
            // and may request a server copy.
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

    /**
     * 结束比赛
     */
    private void endBtnClick() {
        // Asks before ending the game. The positive button cancels. The negative button sets isEnd
        // to 1 and saves, which writes the game to history and ends it through GameFun. It then
        // opens the result page with the full gameInfo and finishes this screen.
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
                                    gameInfo.put("isEnd", 1);

                                    saveToLoacl();
                                    CustomToast.showToast(getApplicationContext(), " 结束成功~_~", Toast.LENGTH_LONG);

                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameDetailActivity.class);
                                    intent.putExtra("id", "0");
                                    intent.putExtra("from", 1);
                                    intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                                    intent.putExtra("item_x", "0");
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
        // Has the View-parameter signature that a layout onClick attribute needs, and opens the pk
        // editor.
        pkBtnClick();
    }

    /**
     * 设置pk点
     */
    private void pkBtnClick() {
        // Opens the pk editor for the whole game (changeCat -1) with request 1000;
        // onActivityResult replaces gameInfo on a 1001 result.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), gameChangePkActivity.class);
        intent.putExtra("gameInfo", gameInfo.toString());
        intent.putExtra("changeCat", -1);
        startActivityForResult(intent, 1000);
    }

    /**
     * 顺序按钮
     */
    private void openSetOrder() {
        // Opens the tee-order editor for the current hole, with request 2000, when its order entry
        // holds more than one player; a 2001 result replaces gameInfo. The same request code with
        // result 1001 belongs to the course picker.
        try {
            int type = gameInfo.getJSONArray("order").getJSONArray(currIndex).length();
            if (type > 1) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), gameMannagerChangeOrder.class);
                intent.putExtra("gameInfo", gameInfo.toString());
                intent.putExtra("currIndex", currIndex);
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

        // Builds the course-list popup on the side given by from, dims the window to half, and
        // fills the list from golfFeildInfo.par. Each row's buttons call changePar(row, hole)
        // after closing the popup.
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

        // Returning false lets touches on the popup content reach its children.
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                return false;
            }
        });

        ListView lv = (ListView) view.findViewById(R.id.listView);
        try {
            // The adapter receives golfFeildInfo.par, the courses of the chosen field, not the
            // game's own per-hole par array.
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
        // Full save of the current hole, and the order of steps matters. numberList(currIndex)
        // just above has already added the hole, which set_tick_order_c needs to find its
        // position. insertScore must write the picker values that set_tick_order_c ranks.
        // saveToLoacl sets progress from numberList before InitViewData redraws.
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
            // Copies the picker texts into scoreObj.score at column currIndex, for as many players
            // as the hole's order entry holds. That entry is found by the hole's position in
            // numberList, or position 0 when the hole is absent. Example: numberList [0,1,4] with
            // currIndex 4 uses order[2]; with three players there, score[0..2][4] are written and
            // score[3] is untouched. An empty picker stores "", which later code treats as no
            // score.
            JSONArray scoreObj = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
            JSONArray order_list = gameInfo.getJSONArray("order");
            scorePutIndex = currIndex;
            int numberList_count = gameInfo.getJSONArray("numberList").length();
            int order_i = 0;
            for (int i = 0; i < numberList_count; i++) {
                int number = gameInfo.getJSONArray("numberList").getInt(i);
                if (number == currIndex) {
                    order_i = i;
                    break;
                }
            }
            switch (gameInfo.getJSONArray("order").getJSONArray(order_i).length()) {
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
            inputScoreUi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调动保存
     */
    private void tiaoDongSave() {
        // Writes the pickers into score for currIndex, taking the group size from order indexed
        // directly by hole. It raises progress when the hole is at or past it, recomputes tee
        // orders from scorePutIndex, then saves and redraws. saveToLoacl resets progress to the
        // numberList length, so the raise here only widens the loop in set_tick_order.
        try {
            JSONArray scoreObj = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
            JSONArray order_list = gameInfo.getJSONArray("order");
            int progress = gameInfo.getInt("progress");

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
            // Example: progress 5 with currIndex 5 becomes 6, so set_tick_order recomputes
            // order[6] from hole 5.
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
        // Same steps as tiaoDongSave: write the scores, raise progress, recompute tee orders, save
        // and redraw.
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
        // After a negative score, reminds the manager to set bonus points when the hole's pk list
        // ends in an index above 1. Only the last entry of the comma list decides, because each
        // loop pass overwrites pking: "0,3" prompts and "3,1" does not. -1 and lower values get
        // different messages, and the second button opens the pk editor with request 1000.
        if (currScore < 0) {
            try {
                String pkUserStr = gameInfo.getJSONArray("pks").getJSONObject(scorePutIndex).getString("pk");
                String[] pkUserList = pkUserStr.split(",");
                int pking = 0;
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
                    new com.zf.iosdialog.widget.AlertDialog(gameManagerActivity.this).builder()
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
        // When the current hole lies beyond the last played one, offers to jump there by rotating
        // par. Holes before progress stay in place, holes currIndex..17 follow them, and the
        // skipped holes move to the end. Example with progress 3 and currIndex 5: the new order of
        // the original entries is 0, 1, 2, 5, 6, ..., 17, 3, 4. The pager is rebuilt on the new
        // par and the game is saved.
        try {
            int progress = gameInfo.getInt("progress");
            // Here progress becomes the last played position, used for the message; the confirm
            // handler reads the raw progress again for the rotation.
            if (progress > 0) {
                progress = progress - 1;
            }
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
                new com.zf.iosdialog.widget.AlertDialog(gameManagerActivity.this).builder()
                        .setTitle("跳洞提示")
                        .setMsg(msg)
                        .setPositiveButton("确认", new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                JSONArray newPar = new JSONArray();
                                try {
                                    int progress = gameInfo.getInt("progress");
                                    JSONArray par = gameInfo.getJSONArray("par");
                                    for (int i = 0; i < progress; i++) {


                                        newPar.put(i, par.getJSONObject(i));


                                    }
                                    // Shifts entries currIndex..17 down by currIndex-progress
                                    // positions.
                                    for (int i = currIndex; i < 18; i++) {
                                        newPar.put(i - (currIndex - progress), par.getJSONObject(i));
                                    }
                                    // Places the skipped holes progress..currIndex-1 at the end,
                                    // starting at position 18-(currIndex-progress).
                                    for (int i = progress; i < currIndex; i++) {
                                        newPar.put(18 - currIndex + i, par.getJSONObject(i));
                                    }
                                    gameInfo.put("par", newPar);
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
     * 保存成绩
     */
    private void saveToLoacl() {
        // Single persistence point. It stamps lasttime in seconds, which updateGameUi compares
        // against server copies, and sets progress to the number of scored holes. It then writes
        // through GameFun, to history when isEnd is 1 and as an update otherwise, and posts the
        // JSON through MainActivity unless isPutDataToSever is false.
        long lastTime = System.currentTimeMillis() / 1000;
        try {
            gameInfo.put("lasttime", lastTime);
            // progress counts numberList entries, not the highest hole index: [0,1,5] gives 3.
            gameInfo.put("progress", gameInfo.getJSONArray("numberList").length());
            if (gameInfo.getInt("isEnd") == 1) {
                gameFun.insert_history_db(gameInfo.getString("id"), gameInfo.toString(), gameInfo.getString("token"), uid, gameInfo.getString("addtime"));
                gameFun.endGame(gameInfo.getString("token"));
            } else {
                gameFun.update(gameInfo.toString(), gameInfo.getString("token"), lastTime);
            }
            // Example: changePks_index 9 with ten order entries keeps the post off; once an
            // eleventh entry exists, 9 < 10 turns it back on until the pk editor clears it again.
            if (!isPutDataToSever && gameInfo.has("changePks")) {
                int order_count = gameInfo.getJSONArray("order").length();
                if (gameInfo.getInt("changePks_index") < (order_count - 1)) {
                    isPutDataToSever = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isPutDataToSever) {
            MainActivity.MainInstance.post_game_info_to_sever(gameInfo.toString());
        }
    }

    /**
     * 下一洞
     */
    private void nextBtnClick() {
        // Before hole 17, jumps to page progress, which is the first unscored hole when holes were
        // played in sequence. On hole 17 it finishes the game: an id of "0" in gamePlaying only
        // shows a toast. Otherwise isEnd is set and the game is written through GameAdd; on
        // success the draft is cleared, the game saved and the screen finished.
        if (currIndex < 17) {
            try {
                mPager.setCurrentItem(gameInfo.getInt("progress"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences sp = getSharedPreferences("gamePlaying", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String tag = sp.getString("id", "0");
            if (tag.equals("0")) {
                CustomToast.showToast(getApplicationContext(), " 结束成功~_~", Toast.LENGTH_LONG);
            } else {
                boolean saveResult;
                try {
                    gameInfo.put("isEnd", 1);
                    saveResult = insert_dbClass.insert_db(gameInfo.toString(), uid, tag);
                    if (saveResult) {
                        CustomToast.showToast(getApplicationContext(), " 结束成功~_~", Toast.LENGTH_LONG);
                        editor.clear();
                        editor.commit();
                        saveToLoacl();
                        finish();
                    } else {
                        CustomToast.showToast(getApplicationContext(), " 结束成功~_~", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
	
	
	
	/**
	 * Writes the next counter value into setV, which must already point at a view.
	 */
	private void showsetpop(){
		setorder++;
		setV.setText(setorder+"");
	}
	/**
	 * Manager-only sheet that sets the current hole's par to 3, 4 or 5. Each choice writes the
	 * string into par[currIndex], rebuilds the pager adapter so the page labels change, returns to
	 * the same hole, saves and redraws.
	 */
	public void btOnClick(View v){
		if(lacksManagerPowers())
			return;
		
		setParActionSheetDialog = new ActionSheetDialog(mContext);
		setParActionSheetDialog
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("3\u6746\u6d1e", ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try
				        {
							// Captured before the adapter swap and used for the restore, the save
							// and the redraw.
							int fromIndex = currIndex;
							gameInfo.getJSONArray("par").getJSONObject(currIndex).put("par", "3");
							mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par"))); 
						    mPager.setCurrentItem(fromIndex); 
						    
						    saveToLoacl();
						    InitViewData(fromIndex);
						    
						}catch (JSONException e) {
					        e.printStackTrace();
					    } 
					}
				})
		.addSheetItem("4\u6746\u6d1e", ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try
				        {
							int fromIndex = currIndex;
							gameInfo.getJSONArray("par").getJSONObject(currIndex).put("par", "4");
							mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par"))); 
						    mPager.setCurrentItem(fromIndex); 
						    
						    saveToLoacl();
						    InitViewData(fromIndex);
						    
						}catch (JSONException e) {
					        e.printStackTrace();
					    } 
					}
				})
		.addSheetItem("5\u6746\u6d1e", ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try
				        {
							int fromIndex = currIndex;
							gameInfo.getJSONArray("par").getJSONObject(currIndex).put("par", "5");
							mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par"))); 
						    mPager.setCurrentItem(fromIndex); 
						    
						    saveToLoacl();
						    InitViewData(fromIndex);
						    
						}catch (JSONException e) {
					        e.printStackTrace();
					    } 
					}
				})
		.show();
		
	}
	
	/** Recomputes the tee order and icons for the holes in numberList from the current hole on. */
	private void set_tick_order_c(){
		try
		{
			JSONArray useridx_t = gameInfo.getJSONArray("numberList");
			
			// position of the current hole in numberList, 0 if absent
			int takekey = 0;
			for(int i=0; i<useridx_t.length(); i++){
				int userIdx = useridx_t.getInt(i);
				if(userIdx==currIndex){
					takekey = i;
					break;
				}
			}
			
			// For each position i from the current hole on, ranks the scores of hole numberList[i]
			// for the players in order[i], stores the result as order[i+1], and recomputes the
			// icons for i+1. Example: numberList [0,1,2] with currIndex 1 rewrites order[2] and
			// order[3].
			for(int i=takekey; i<useridx_t.length(); i++){
				JSONArray new_tick_order_i = new JSONArray();
				for(int k=0; k<gameInfo.getJSONArray("order").getJSONArray(i).length(); k++){
					// score is indexed by player and then by hole, so numberList maps the position
					// back to the hole.
					new_tick_order_i.put(k, gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(k).getString(useridx_t.getInt(i))) ;
				}
				JSONArray next_tick_order = getOrderForNext(gameInfo.getJSONArray("order").getJSONArray(i),new_tick_order_i);
				
				// order[i+1] is the order for the next position, so the entry at
				// numberList.length() holds the order for the next unscored hole.
				gameInfo.getJSONArray("order").put(i+1, next_tick_order);
				
				JSONArray now_icon_t = getIcon(i+1);
				gameInfo.getJSONArray("icon").getJSONArray(0).put(i+1,now_icon_t.getString(0));gameInfo.getJSONArray("icon").getJSONArray(1).put(i+1,now_icon_t.getString(1));
				gameInfo.getJSONArray("icon").getJSONArray(2).put(i+1,now_icon_t.getString(2));gameInfo.getJSONArray("icon").getJSONArray(3).put(i+1,now_icon_t.getString(3));
				
			}
			
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ranks the players of one hole by score, lowest first, with ties keeping the earlier kick
	 * order, and returns each slot's 1-based rank. An empty score counts as 100. Example: order
	 * [1,2,3] with scores "5","4","" gives [2,1,3]; order [2,1] with scores "4","4" gives [2,1]. A
	 * score that getInt cannot read throws, and the partly built result is returned.
	 */
	private JSONArray getOrderForNext(JSONArray order,JSONArray new_order){
		JSONArray next_order = new JSONArray();
		
		JSONArray new_order_t = new JSONArray();
		JSONObject new_order_tempt = new JSONObject();
		 
		 try
	        {   
			 
		        // k = player slot, o = current order, s = score (100 when empty)
			 	for(int i = 0; i < order.length(); i++){
			 		new_order_tempt = new JSONObject();
			 		new_order_tempt.put("k", i);
			 		new_order_tempt.put("o", order.getInt(i));
			 		
			 		if(new_order.getString(i).length() == 0){
			 			new_order_tempt.put("s", 100);	
			 		}else{
			 			new_order_tempt.put("s", new_order.getInt(i));	
			 		}
			 		
			    	new_order_t.put(new_order_tempt);
				}
		    
		    
			    
			   // sort by score, ties broken by the previous order
			   new_order_tempt = new JSONObject();
		 	    // Exchange sort: each position is compared with every later one and swapped when
		 	    // out of order.
		 	    for(int i=0;i<order.length()-1;i++){
		 	    	int j=i+1;
		 	    	for(j=j;j<order.length();j++){
		 	    		int order_s_i = Integer.parseInt(new_order_t.getJSONObject(i).getString("s"));
		 	    		int order_s_j = Integer.parseInt(new_order_t.getJSONObject(j).getString("s"));
		 	    		if(order_s_i > order_s_j){
		 	    			new_order_tempt = new_order_t.getJSONObject(i);
		 	    			
		 	    			new_order_t.put(i, new_order_t.getJSONObject(j));
		 	    			new_order_t.put(j, new_order_tempt);
		 	    		}else if( (order_s_i == order_s_j) && (Integer.parseInt(new_order_t.getJSONObject(i).getString("o")) > Integer.parseInt(new_order_t.getJSONObject(j).getString("o"))) ){
		 	    			new_order_tempt = new_order_t.getJSONObject(i);
		 	    			
		 	    			new_order_t.put(i, new_order_t.getJSONObject(j));
		 	    			new_order_t.put(j, new_order_tempt);
		 	    		
		 	    			
		 	    		}
		 	    	}
		 	    }
		 	   
		 	   // Turns the sorted list back into ranks indexed by player slot.
		 	   for(int i = 0; i < new_order_t.length(); i++){
		 		  next_order.put(new_order_t.getJSONObject(i).getInt("k"), i+1);
	    	   }
	        }catch(JSONException e){
	        	e.printStackTrace();
	        }
		 return next_order;
		
	}
	
	
	/** Recomputes the tee order for the following holes of numberList while the groups stay comparable. */
	private void set_tick_order_b(){
		try
		{
			// Unlike set_tick_order_c, this indexes score and pks by hole number, uses "999" for a
			// missing score, and builds the rows by player count rather than group size.
			JSONArray new_score = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
			JSONArray new_order = gameInfo.getJSONArray("order");
			JSONArray new_users = gameInfo.getJSONArray("users");	
			
			int useridx_list_len = gameInfo.getJSONArray("numberList").length();
			
			// position of the current hole in numberList, 0 if absent
			int takekey = 0;
			for(int i=0; i<useridx_list_len; i++){
				if(gameInfo.getJSONArray("numberList").getInt(i)==currIndex){
					takekey = i;
					break;
				}
			}
			
			int now_c = 0;
			// last order index written
			int last_c = 0;
			for(int i=takekey; i<useridx_list_len; i++){
				now_c = gameInfo.getJSONArray("numberList").getInt(i);
				// The stop test runs only while order has an entry after i.
				if(i+1 < new_order.length()){
					int next_c = gameInfo.getJSONArray("numberList").getInt(i+1);
					// stop when the group size changes or the next hole has the same pk settings
					if(new_order.getJSONArray(i).length() != new_order.getJSONArray(i+1).length()
							|| gameInfo.getJSONArray("pks").getJSONObject(now_c).toString().equals(gameInfo.getJSONArray("pks").getJSONObject(next_c).toString())){
						break;
					}
				}
				
				
				JSONArray next_tick_order_i = new JSONArray(); 
				
				JSONArray new_order_t = new JSONArray();	
				JSONObject new_order_tempt = new JSONObject();
				
				String score_cuser_0 = new_score.getJSONArray(0).getString(now_c);
				String score_cuser_12 = "";
		 		String score_cuser_22 = "";
		 		String score_cuser_32 = "";
		 		
				if (new_score.length()>1){
			 		score_cuser_12 = new_score.getJSONArray(1).getString(now_c);
			 	}
			 	if (new_score.length()>2){
					score_cuser_22 = new_score.getJSONArray(2).getString(now_c);
				}
			 	if (new_score.length()>3){
			 		score_cuser_32 = new_score.getJSONArray(3).getString(now_c);
			 	}
			 		
			 	String score_cuser_1 = score_cuser_12;
			 	String score_cuser_2 = score_cuser_22;
			 	String score_cuser_3 = score_cuser_32;
			 	
				// missing scores sort last
				if(score_cuser_0.equals("")){
					score_cuser_0 = "999";
				}
			 	if(score_cuser_1.equals("")){
					score_cuser_1 = "999";
				}
			 	if(score_cuser_2.equals("")){
			 		score_cuser_2 = "999";
			 	}
			 	if(score_cuser_3.equals("")){
			 		score_cuser_3 = "999";
			 	}
			 	
			 	// Rows carry slot k, score v and previous order o; a single player simply gets
			 	// order [1].
			 	switch(new_users.length()){
				 	case 1:
				 		next_tick_order_i.put(0, 1);
				 		break;
				 	case 2:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
						break;
				 	case 3:
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						break;
						
				 	case 4:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 3);
	            		new_order_tempt.put("v", score_cuser_3);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(3)) );
	            		new_order_t.put(3, new_order_tempt); 
	            		
						break;
						
				 }
			 	
			 	// sort by score, ties broken by the previous order
			 	if(new_users.length()==2 || new_users.length()==3 || new_users.length()==4){
		 	    	for(int j=0;j<new_order_t.length()-1;j++){
		 	    		int k=j+1;
		 	    		for(k=k;k<new_order_t.length();k++){
		 	    			int order_s_i = Integer.parseInt(new_order_t.getJSONObject(j).getString("v"));
			 	    		int order_s_j = Integer.parseInt(new_order_t.getJSONObject(k).getString("v"));
			 	    		if(order_s_i > order_s_j){
			 	    			new_order_tempt = new_order_t.getJSONObject(j);
			 	    			
			 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
			 	    			new_order_t.put(k, new_order_tempt);
			 	    		}else if( (order_s_i == order_s_j) && ( Integer.parseInt(new_order_t.getJSONObject(j).getString("o")) > Integer.parseInt(new_order_t.getJSONObject(k).getString("o"))) ){
			 	    			new_order_tempt = new_order_t.getJSONObject(j);
			 	    			
			 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
			 	    			new_order_t.put(k, new_order_tempt);
			 	    			
			 	    		}
		 	    		}
		 	    	}
		 	    	
		 	    	for(int l = 0; l < new_order_t.length(); l++){
		 	    		next_tick_order_i.put(new_order_t.getJSONObject(l).getInt("k"), l+1);
		 		   }
		 	    	
		 	    }
			 	
			 	// Each pass writes the next position's order. Icons are recomputed only for the
			 	// last position written, or for position 0 when nothing was written.
			 	new_order.put(i+1, next_tick_order_i);
			 	last_c = i+1;
				
			}
			gameInfo.put("order", new_order);
			
			JSONArray now_icon_t = getIcon(last_c);
			gameInfo.getJSONArray("icon").getJSONArray(0).put(last_c,now_icon_t.getString(0));gameInfo.getJSONArray("icon").getJSONArray(1).put(last_c,now_icon_t.getString(1));
			gameInfo.getJSONArray("icon").getJSONArray(2).put(last_c,now_icon_t.getString(2));gameInfo.getJSONArray("icon").getJSONArray(3).put(last_c,now_icon_t.getString(3));
			
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Recomputes the tee order for every played hole from scorePutIndex up to progress. */
	private void set_tick_order(){
		try
	    {
			JSONArray new_score = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
			JSONArray new_order = gameInfo.getJSONArray("order");
			JSONArray new_users = gameInfo.getJSONArray("users");
		 	
			// Here score, order and progress are all indexed by hole directly, not through
			// numberList. Example with two players: scores "0" and "-1" on hole 4 with order[4]
			// [1,2] give order[5] [2,1].
			for(int i=scorePutIndex;i<gameInfo.getInt("progress");i++){

				JSONArray next_tick_order_i = new JSONArray(); 
				
				JSONArray new_order_t = new JSONArray();	
				JSONObject new_order_tempt = new JSONObject();
				
				 // Each score array must reach index i; a shorter one throws and stops the whole
				 // recomputation.
				 String score_cuser_0 = new_score.getJSONArray(0).getString(i);
				 String score_cuser_12 = "";
				 String score_cuser_22 = "";
				 String score_cuser_32 = "";
				 
				if (new_score.length()>1){
					score_cuser_12 = new_score.getJSONArray(1).getString(i);
				}
				if (new_score.length()>2){
					score_cuser_22 = new_score.getJSONArray(2).getString(i);
				}
				if (new_score.length()>3){
					score_cuser_32 = new_score.getJSONArray(3).getString(i);
				}
				 
				 String score_cuser_1 = score_cuser_12;
				 String score_cuser_2 = score_cuser_22;
				 String score_cuser_3 = score_cuser_32;
				 
				// missing scores sort last
				if(score_cuser_0.equals("")){
					score_cuser_0 = "999";
				}
				if(score_cuser_1.equals("")){
					score_cuser_1 = "999";
				}
				if(score_cuser_2.equals("")){
					score_cuser_2 = "999";
				}
				if(score_cuser_3.equals("")){
					score_cuser_3 = "999";
				}
				
				// Rows are built by player count; any other count leaves both the row list and the
				// new order entry empty.
				switch(new_users.length()){
				 	case 1:
				 		next_tick_order_i.put(0, 1);
				 		break;
				 	case 2:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
						break;
				 	case 3:
 	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						break;
						
				 	case 4:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 3);
	            		new_order_tempt.put("v", score_cuser_3);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(3)) );
	            		new_order_t.put(3, new_order_tempt); 
	            		
						break;
						
				}
				
				 // sort by score, ties broken by the previous order
			 	 for(int j=0;j<new_order_t.length()-1;j++){
			 	    		int k=j+1;
			 	    		for(k=k;k<new_order_t.length();k++){
			 	    			int order_s_i = Integer.parseInt(new_order_t.getJSONObject(j).getString("v"));
				 	    		int order_s_j = Integer.parseInt(new_order_t.getJSONObject(k).getString("v"));
				 	    		if(order_s_i > order_s_j){
				 	    			new_order_tempt = new_order_t.getJSONObject(j);
				 	    			
				 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
				 	    			new_order_t.put(k, new_order_tempt);
				 	    		}else if( (order_s_i == order_s_j) && ( Integer.parseInt(new_order_t.getJSONObject(j).getString("o")) > Integer.parseInt(new_order_t.getJSONObject(k).getString("o"))) ){
				 	    			new_order_tempt = new_order_t.getJSONObject(j);
				 	    			
				 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
				 	    			new_order_t.put(k, new_order_tempt);
				 	    			
				 	    		}
			 	    		}
			 	 }
	    	   // Assigns rank k+1 to the slot found at sorted position k.
	    	   for(int k = 0; k < new_order_t.length(); k++){
	    		   next_tick_order_i.put(new_order_t.getJSONObject(k).getInt("k"), k+1);
	    	   }
			 	
			   new_order.put(i+1, next_tick_order_i);
				 
	       }
		   gameInfo.put("order", new_order);
		    
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Redraws the hole at index id from gameInfo: flags, pickers, manager marks, the result row,
     * add buttons, the set_start button and the player boxes. It then refreshes PkMans and the
     * picker styles. isLoadingFinish is cleared first, so lacksManagerPowers returns false during
     * the redraw. A JSONException part way through skips the remaining view updates, but
     * checkPkMans and inputScoreUi still run.
     */
    public void InitViewData(int id){
        isLoadingFinish = false;
        showEmptyTip();
        try {
            // The watch-room button appears once any tee order exists and is not hidden again
            // here.
            if (gameInfo.getJSONArray("order").length() > 0){
                ((Button) findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
            }

            JSONArray list = gameInfo.getJSONArray("numberList");
            // index becomes the hole's numberList position, or the list length when the hole is
            // unscored; findIndex records which case applies.
            int index  = list.length();
            boolean findIndex = false;
            for (int i = 0; i < list.length(); i++) {
                if (list.getInt(i) ==  id){
                    index  = i;
                    findIndex =true;
                    break;
                }
            }
            setshwoKickOrder(id);
            // Player 1's picker is filled for every player count; players 2 to 4 are filled by
            // count below.
            if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(id).isEmpty()){
                ((TextView) findViewById(R.id.numberPicker_1)).setText("");
            }else{
                ((TextView) findViewById(R.id.numberPicker_1)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(id));
            }

            ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.manager_mark_3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.manager_mark_4)).setVisibility(View.GONE);
            int user_Len = gameInfo.getJSONArray("users").length();
            switch (user_Len){
                case 2:
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_2)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id));
                    }
                    // The assistant mark shows on whichever of players 2 to 4 has a user_id equal
                    // to manager_user, unless that id is "0".
                    if (gameInfo.getJSONArray("users").getJSONObject(1).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_2)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id));
                    }
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_3)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_3)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id));
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(1).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.VISIBLE);
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(2).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_3)).setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_2)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_2)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(id));
                    }
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_3)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_3)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(2).getString(id));
                    }
                    if (gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(3).getString(id).isEmpty()){
                        ((TextView) findViewById(R.id.numberPicker_4)).setText("");
                    }else {
                        ((TextView) findViewById(R.id.numberPicker_4)).setText(gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(3).getString(id));
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(1).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_2)).setVisibility(View.VISIBLE);
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(2).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_3)).setVisibility(View.VISIBLE);
                    }
                    if (gameInfo.getJSONArray("users").getJSONObject(3).getString("user_id").equals(manager_user) && !manager_user.equals("0")) {
                        ((ImageView) findViewById(R.id.manager_mark_4)).setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // The result row is shown only for scored holes.
            if (findIndex){
                ((LinearLayout)findViewById(R.id.previous_score)).setVisibility(View.VISIBLE);
            }else
            {
                ((LinearLayout)findViewById(R.id.previous_score)).setVisibility(View.GONE);
            }
            showAddUserBtn(findIndex);
            showperviousScore(index);
            // set_start appears when the order entry at index id holds more than one player and
            // either id is 0 or the entry is larger than the previous one, that is, where the
            // group grew.
            if (gameInfo.getJSONArray("order").getJSONArray(id).length() > 1){
                if (id==0){
                    ((Button) findViewById(R.id.set_start)).setVisibility(View.VISIBLE);
                }else{
                    if (id>0 && gameInfo.getJSONArray("order").getJSONArray(id).length() > gameInfo.getJSONArray("order").getJSONArray(id-1).length())
                    {
                        ((Button) findViewById(R.id.set_start)).setVisibility(View.VISIBLE);
                    }else{
                        ((Button) findViewById(R.id.set_start)).setVisibility(View.GONE);
                    }
                }

            }else{
                ((Button) findViewById(R.id.set_start)).setVisibility(View.GONE);
            }
            showUserBoxList(id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Rebuilds PkMans from currIndex, not from id.
        checkPkMans();
        inputScoreUi();
        isLoadingFinish = true;
    }

    /**
     * Shows one input box, picker, flag and result pair per entry of the order found at the hole's
     * numberList position, so an unscored hole uses the order prepared for it. Example: numberList
     * [0,1,2] with hole 3 uses order[3]. The total-score views for slots 2 to 4 follow the same
     * group size, and group sizes outside 1..4 leave visibility unchanged.
     */
    private void showUserBoxList(int id) {
        try {
            JSONArray list = gameInfo.getJSONArray("numberList");
            int index  = list.length();
            for (int i = 0; i < list.length(); i++) {
                if (list.getInt(i) ==  id){
                    index  = i;
                    break;
                }
            }
            JSONArray order = gameInfo.getJSONArray("order");
            ((TextView)findViewById(R.id.flag_1)).setText(order.getJSONArray(index).getString(0));
            switch (order.getJSONArray(index).length()){
                case 2:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.VISIBLE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.VISIBLE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((LinearLayout)findViewById(R.id.set_box_21)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.set_box_22)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.set_box_23)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.set_box_24)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.numberPicker_2)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.numberPicker_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.numberPicker_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.flag_2)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.flag_3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.flag_4)).setVisibility(View.GONE);

                    ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score4)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score3)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.total_score2)).setVisibility(View.GONE);
                    break;
            }
            // The pk markers are drawn only for games with more than two players.
            if (gameInfo.getJSONArray("users").length() > 2) {
                showdoudizuLasiSelect(id);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Hides all three add buttons. On a hole not yet scored, it then shows player 1's result views
     * and the add button for the next free slot; with four players no button appears.
     */
    private void showAddUserBtn(boolean findIndex) {
        ((ImageButton)findViewById(R.id.user_btn_add_2)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.user_btn_add_3)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.user_btn_add_4)).setVisibility(View.GONE);
        if (findIndex) {
            return;
        }
        ((TextView)findViewById(R.id.previous_score1)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.total_score1)).setVisibility(View.VISIBLE);

        try {
            switch (gameInfo.getJSONArray("users").length()) {
                case 4:
                    break;
                case 3:
                    ((ImageButton)findViewById(R.id.user_btn_add_4)).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((ImageButton)findViewById(R.id.user_btn_add_3)).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((ImageButton)findViewById(R.id.user_btn_add_2)).setVisibility(View.VISIBLE);
                    break;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills each player's result for position index and the running total over positions 0..index,
     * both taken from gameCountScore.calculateCore, and colors each by sign. Example: index 2
     * totals calculateCore at positions 0, 1 and 2. The calculator is rebuilt first so it sees the
     * current gameInfo.
     */
    private void showperviousScore(int index) throws JSONException {
        countScoreClass = new gameCountScore(getApplicationContext(), gameInfo);
        for ( int user_index = 0; user_index< gameInfo.getJSONArray("users").length(); user_index++)
        {
            int core_s = countScoreClass.calculateCore( index, user_index);
            int total_s = 0;
            // Recomputes the whole prefix for every player on each redraw.
            for (int i = 0; i<index+1;i++){
                total_s += countScoreClass.calculateCore( i, user_index);
            }
            if (user_index == 0){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score1)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score1)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score1)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score1)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score1)).setVisibility(View.VISIBLE);
                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score1)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score1)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score1)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score1)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score1)).setVisibility(View.VISIBLE);
            }else if (user_index == 1){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score2)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score2)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score2)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score2)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score2)).setVisibility(View.VISIBLE);

                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score2)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score2)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score2)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score2)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score2)).setVisibility(View.VISIBLE);
            }else if (user_index == 2){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score3)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score3)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score3)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score3)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score3)).setVisibility(View.VISIBLE);

                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score3)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score3)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score3)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score3)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score3)).setVisibility(View.VISIBLE);
            }else if (user_index == 3){
                if (core_s>0) {
                    ((TextView) findViewById(R.id.previous_score4)).setTextColor(0xFFFE4140);
                } else if(core_s==0) {
                    ((TextView) findViewById(R.id.previous_score4)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.previous_score4)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.previous_score4)).setText(""+core_s);
                ((TextView)findViewById(R.id.previous_score4)).setVisibility(View.VISIBLE);

                if (total_s>0) {
                    ((TextView) findViewById(R.id.total_score4)).setTextColor(0xFFFE4140);
                } else if(total_s==0) {
                    ((TextView) findViewById(R.id.total_score4)).setTextColor(0xFF888888);
                }else{
                    ((TextView) findViewById(R.id.total_score4)).setTextColor(0xFF75B984);
                }
                ((TextView)findViewById(R.id.total_score4)).setText(""+total_s);
                ((TextView)findViewById(R.id.total_score4)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates 18 identical hole pages, attaches an adapter over the given per-hole par array, and
     * opens on the hole after the last scored one, capped at 17. numberList [0,1,2] opens hole 3,
     * a list ending in 17 stays on 17, and an empty list opens hole 0. The page is set before the
     * listener is attached, so the listener causes no redraw here.
     */
    private void InitViewPager(JSONArray numberList) throws JSONException {
        mPager = (ViewPager) findViewById(R.id.vPager);

        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        for (int i = 0; i <18; i++) {
            listViews.add(mInflater.inflate(R.layout.manager_core, null));
        }

        mPager.setAdapter(new MyPagerAdapter(listViews, numberList));
        currIndex = 0;
        if (gameInfo.getJSONArray("numberList").length() > 0)
        {
            // The last entry decides, not the largest one, because holes are appended in the order
            // they were scored.
            currIndex = gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1);
        }
        if ((currIndex<17) && gameInfo.getJSONArray("numberList").length() > 0 ){
            currIndex ++;
        }
        mPager.setCurrentItem(currIndex);
        mPager.setOnPageChangeListener(new gameManagerActivity.MyOnPageChangeListener()); // 添加viewpage滑动事件监听器
    }

    /**
     * Every score-box long press asks to clear the hole through emptyScore. Returning false leaves
     * the long press unconsumed, so the box's click handler also runs when the finger lifts.
     */
    @Override
    public boolean onLongClick(View view){
        switch (view.getId()){
            case R.id.numberPicker_box_1:
                emptyScore();
                break;
            case R.id.numberPicker_box_2:
                emptyScore();
                break;
            case R.id.numberPicker_box_3:
                emptyScore();
                break;
            case R.id.numberPicker_box_4:
                emptyScore();
                break;
            case R.id.set_box_21:
                emptyScore();
                break;
            case R.id.set_box_22:
                emptyScore();
                break;
            case R.id.set_box_23:
                emptyScore();
                break;
            case R.id.set_box_24:
                emptyScore();
                break;
            default:
                break;
        }
        return  false;
    }

    /**
     * Asks MainActivity for the server copy when the stored gameLastUpdate time is at least two
     * whole minutes old: 90 seconds gives 1 and nothing happens, while 130 seconds gives 2 and a
     * fetch starts. A missing last_time reads as 0, so the fetch happens. This method never writes
     * last_time.
     */
    private void checkDataIsLast(){
        long timestamp = System.currentTimeMillis();
        Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("gameLastUpdate", MODE_PRIVATE);
        long lasttime = preferences.getLong("last_time", 0);
        Long tsLong = (timestamp-lasttime)/(1000 * 60);
        // Reload the game info when the last update is more than a minute old
        if (tsLong > 1 ) {
            try {
                MainActivity.MainInstance.getGameInfo(gameInfo.getString("token"));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the score popup and deselects every player slot.
     */
    public void BtnClosenClick(View v){
        popupWindow.dismiss();
        inputScore(0);
    }

    /**
     * 激活score
     */
    private void setUserScore(View view, String mainValue) {
        // Takes a popup button's label as the score, removing any "+": "+3" becomes "3", while
        // "-1" and "0" stay as they are. The popup returns to its default page (core_init 5), and
        // selectUserCheck moves input to the next player.
        mainValue = mainValue.replace("+", "");
        setV.setText(mainValue);
        setV.setVisibility(View.VISIBLE);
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

        selectUserCheck(view);
    }
    /**
     * 球员选择检查
     */
    public void selectUserCheck(View view) {
        // Picks the next slot to score: the first player in a pk on this hole whose picker is
        // empty, checked in slot order up to the group size. When no slot is left, the popup
        // closes; a hole before progress shows the confirm bar, and any other hole is saved at
        // once. Example: three players, all in the pk, with player 1 filled selects slot 2.
        int mi=0;
        try {
            int index = currIndex;
            // Holes past the stored order entries use the last entry.
            if(index>gameInfo.getJSONArray("order").length()-1){
                index = gameInfo.getJSONArray("order").length()-1 ;
            }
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
                default:
                    mi=0;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mi=0;
        }
        if (mi == 0) {
            popupWindow.dismiss();
            inputScore(0);
            try {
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
        // Starts empty, so an unsupported player count stores an empty order.
        int[] teeOrder =new int[0];

        try {
            // Every slot up to the player count must be set, and the first placeholder found stops
            // the save with a toast. A single player needs no check, because showSetTickOrder
            // writes 1 into that slot.
            switch (gameInfo.getJSONArray("users").length()) {
                case 1:
                    teeOrder = new int[1];
                    teeOrder[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    break;
                case 2:
                    teeOrder = new int[2];
                    if(((TextView) findViewById(R.id.textView11)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }else if(((TextView) findViewById(R.id.textView22)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }
                    teeOrder[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    teeOrder[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22)).getText().toString());
                    break;
                case 3:
                    teeOrder = new int[3];
                    if(((TextView) findViewById(R.id.textView11)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }else if(((TextView) findViewById(R.id.textView22)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }else if(((TextView) findViewById(R.id.textView33)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }
                    teeOrder[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    teeOrder[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22)).getText().toString());
                    teeOrder[2] = Integer.parseInt(((TextView) findViewById(R.id.textView33)).getText().toString());
                    break;
                case 4:
                    teeOrder = new int[4];
                    if(((TextView) findViewById(R.id.textView11)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }else if(((TextView) findViewById(R.id.textView22)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }else if(((TextView) findViewById(R.id.textView33)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }else if(((TextView) findViewById(R.id.textView44)).getText().toString().equals("\uff1f")){
                        CustomToast.showToast(getApplicationContext(), " 请完整设置球友的开球顺序", Toast.LENGTH_SHORT);
                        return;
                    }
                    teeOrder[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11)).getText().toString());
                    teeOrder[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22)).getText().toString());
                    teeOrder[2] = Integer.parseInt(((TextView) findViewById(R.id.textView33)).getText().toString());
                    teeOrder[3] = Integer.parseInt(((TextView) findViewById(R.id.textView44)).getText().toString());
                    break;
                default:
                    break;
            }

            // Built before paixu runs, because paixu sorts teeOrder in place. The entered order is
            // saved as typed, not sorted.
            JSONArray itemJson = new JSONArray();
            for (int z=0 ; z < teeOrder.length; z++) {
                itemJson.put(z,teeOrder[z]);
            }


            // Accepts only a permutation of 1..n. For example [2,1,3] sorts to [1,2,3] and passes,
            // while [1,1,3] or [1,2,4] is rejected. An empty teeOrder, which happens when the user
            // count is not 1 to 4, passes trivially and an empty order is stored.
            int[] sortedOrder = paixu(teeOrder);
            for (int i = 0; i < sortedOrder.length; i++) {
                int l = i + 1;
                if (sortedOrder[i]!=l) {
                    CustomToast.showToast(getApplicationContext(), " 设置开球顺序信息有误", Toast.LENGTH_SHORT);
                    return;
                }
            }

            // The typed order replaces the last order entry, or goes to index 0 when there is
            // none; it never appends. After players join, that last entry is the order prepared
            // for the next hole.
            int index = gameInfo.getJSONArray("order").length()-1;
            index = index<0?0:index;

            if(!gameInfo.has("order")){
                gameInfo.put("order",new JSONArray());
            }
            gameInfo.getJSONArray("order").put(index,itemJson);

            // Icons for the same entry are recomputed so the markers follow the new order.
            JSONArray d =getIcon(index);
            gameInfo.getJSONArray("icon").getJSONArray(0).put(index,d.getString(0));
            gameInfo.getJSONArray("icon").getJSONArray(1).put(index,d.getString(1));
            gameInfo.getJSONArray("icon").getJSONArray(2).put(index,d.getString(2));
            gameInfo.getJSONArray("icon").getJSONArray(3).put(index,d.getString(3));


            ((RelativeLayout) findViewById(R.id.set_kick_off_order)).setVisibility(View.GONE);
            setshwoKickOrder(currIndex);
            showSetCore();
            // Stores the game as started and posts it; this runs after every successful tee-order
            // save.
            creatStartGame();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets the activity window's alpha: 0.5 dims it under the course popup, and 1 restores it.
     */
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
        // Example: [3,1,2] becomes [1,2,3] through the swaps at i=1, j=0 and i=2, j=1. Each i is
        // compared with every j, not only the later ones, and the result still comes out
        // ascending.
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
	
	// Builds one comma-separated list of icon codes per player position (4 positions).
	private JSONArray getIcon(int order_id){
		// Starts with four empty strings, which is also the result when order has no entry at
		// order_id.
		JSONArray array=new JSONArray();
		array.put("");
		array.put("");
		array.put("");
		array.put("");
		String[] icon=new String[4];
		icon[0]="";
		icon[1]="";
		icon[2]="";
		icon[3]="";
		JSONArray orders = null;
		try {
			orders = gameInfo.getJSONArray("order").getJSONArray(order_id);
		} catch (JSONException e) {
			e.printStackTrace();
			
			return array;
		}
		int fistP;
		try {

			// Reads pks at position order_id and handles each listed pk index: 4 adds code "2" to
			// one player, 3 adds "1" to one player, and 5 and 6 add "4" to two chosen players and
			// "3" to every other slot. Other indexes add nothing. An exception part way keeps the
			// codes gathered so far.
			JSONObject spk= gameInfo.getJSONArray("pks").getJSONObject(order_id);
			String[] tigerPk = spk.getString("pk").split(",");
			
			for(int i=0;i<tigerPk.length;i++){
				// Every listed index, including 0, must exist in list, or this lookup throws.
				JSONArray pkUsers= gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONArray("list").getJSONObject(Integer.parseInt(tigerPk[i])).getJSONArray("user");
				
				if(Integer.parseInt(tigerPk[i])==4){
					// A tiger value of -1 means choose by kick order; any other value is an index
					// into list[4].user.
					fistP=  gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("tigerSet").getInt("tiger");
					JSONArray tusers=gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONArray("list").getJSONObject(4).getJSONArray("user");
					if(fistP==-1){
						// no fixed player: take the one who kicks first
						JSONArray orderarr=gameInfo.getJSONArray("order");
						
						JSONObject to=null;					
						JSONArray torder= new JSONArray() ;
						
						for(int m=0;m<tusers.length();m++){
							JSONObject o=new JSONObject();
							o.put("p",pkUsers.getInt(m));
							o.put("o",orderarr.getJSONArray(order_id).getString(pkUsers.getInt(m)));
							torder.put(m,o);
						}
		
						
						// Exchange sort by kick order, leaving the earliest kicker at index 0.
						for(int n=0;n<tusers.length();n++){
							for(int z=n+1;z<tusers.length();z++){
								
								if(torder.getJSONObject(n).getInt("o")>torder.getJSONObject(z).getInt("o")){
									 to=torder.getJSONObject(n);
									torder.put(n, torder.getJSONObject(z));
									torder.put(z, to);
								}
							}
						}
						
						fistP=torder.getJSONObject(0).getInt("p");			

						
					}else{
						fistP=pkUsers.getInt(fistP);
					}
					
					if(fistP==0){
						if(icon[0].isEmpty()){
							icon[0]="2";
						}else{
							icon[0]=icon[0]+","+"2";
						}
					}else if (fistP==1){
						if(icon[1].isEmpty()){
							icon[1]="2";
						}else{
							icon[1]=icon[1]+","+"2";
						}
					}else if (fistP==2){
						if(icon[2].isEmpty()){
							icon[2]="2";
						}else{
							icon[2]=icon[2]+","+"2";
						}
					}else if(fistP==3){
						if(icon[3].isEmpty()){
							icon[3]="2";
						}else{
							icon[3]=icon[3]+","+"2";
						}
					}
					
					
				}else if(Integer.parseInt(tigerPk[i])==3){
					JSONObject to=null;					
					JSONArray torder= new JSONArray() ;
					
					for(int m=0;m<pkUsers.length();m++){
						JSONObject o=new JSONObject();
						o.put("k",pkUsers.getInt(m));
						o.put("o",orders.getString(pkUsers.getInt(m)));
						torder.put(m,o);
					}

					for(int n=0;n<torder.length()-1;n++){
						for(int z=n+1;z<torder.length();z++){
							if(Integer.parseInt(torder.getJSONObject(n).getString("o"))>Integer.parseInt(torder.getJSONObject(z).getString("o"))){
								 to=torder.getJSONObject(n);
								 		torder.put(n, torder.getJSONObject(z));
										torder.put(z, to);
							}
						}
					}
					
					// the player second in kick order gets the icon
					int second=torder.getJSONObject(1).getInt("k");
					
					if(second==0){
						if(icon[0].isEmpty()){
							icon[0]="1";
						}else{
							icon[0]=icon[0]+","+"1";
						}
					}else if (second==1){
						if(icon[1].isEmpty()){
							icon[1]="1";
						}else{
							icon[1]=icon[1]+","+"1";
						}
					}else if (second==2){
						if(icon[2].isEmpty()){
							icon[2]="1";
						}else{
							icon[2]=icon[2]+","+"1";
						}
					}else if(second==3){
						if(icon[3].isEmpty()){
							icon[3]="1";
						}else{
							icon[3]=icon[3]+","+"1";
						}
					}
					
				}else if(Integer.parseInt(tigerPk[i])==5){
					JSONArray users;
					
				// A fangshi other than 1 picks the first and fourth kickers among the list's
				// users, so that list needs at least four entries; fangshi 1 reads the pair from
				// the comma string A.
				if(gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("lasiSet").getInt("fangshi")!=1){
				JSONArray orderarr=gameInfo.getJSONArray("order");
				
				JSONObject to=null;					
				JSONArray torder= new JSONArray() ;
				
				for(int m=0;m<pkUsers.length();m++){
					JSONObject o=new JSONObject();
					o.put("k",pkUsers.getInt(m));
					o.put("o",orderarr.getJSONArray(order_id).getString(pkUsers.getInt(m)));
					torder.put(m,o);
				}

				
				for(int n=0;n<torder.length()-1;n++){
					for(int z=n+1;z<torder.length();z++){
												
						if(Integer.parseInt(torder.getJSONObject(n).getString("o"))>Integer.parseInt(torder.getJSONObject(z).getString("o"))){
							 to=torder.getJSONObject(n);
							 		torder.put(n, torder.getJSONObject(z));
									torder.put(z, to);
						}
					}
				}
				
				// first and last in kick order
				users=new JSONArray();
				users.put(0,torder.getJSONObject(0).getInt("k"));
				users.put(1,torder.getJSONObject(3).getInt("k"));		
				
			}else{
				String []usel=gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("lasiSet").getString("A").split(",");
				users=new JSONArray();
				users.put(0,Integer.parseInt(usel[0]));
				users.put(1,Integer.parseInt(usel[1]));
			}
				// Every slot receives a code, so all four icon strings grow for this pk: "4" for
				// the two chosen players and "3" for the rest.
				String lasiCode1="3",lasiCode2="3",lasiCode3="3",lasiCode4="3";
				
				
				
					switch (users.getInt(0)) {
					case 0:
						lasiCode1="4";
						break;

					case 1:
						lasiCode2="4";
						break;
					case 2:
						lasiCode3="4";
						break;
					case 3:
						lasiCode4="4";
						break;
					default:
						break;
					}
		
					switch (users.getInt(1)) {
					case 0:
						lasiCode1="4";
						break;
					case 1:
						lasiCode2="4";
						break;
					case 2:
						lasiCode3="4";

						break;
					case 3:
						lasiCode4="4";
						break;
					default:
						break;
					}		
					
					// Example: pk "3,5", order [2,1,4,3], both lists holding players 0..3 and
					// fangshi 0. Index 3 gives the second kicker, player 0, code "1". Index 5
					// picks the first kicker (player 1) and the fourth (player 2), so the result
					// is "1,3", "4", "4", "3".
					if(!icon[0].isEmpty()){
						icon[0]=icon[0]+","+lasiCode1;
					}else{
						icon[0]=lasiCode1;
					}
					
					if(!icon[1].isEmpty()){
						icon[1]=icon[1]+","+lasiCode2;
					}else{
						icon[1]=lasiCode2;
					}
					
					if(!icon[2].isEmpty()){
						icon[2]=icon[2]+","+lasiCode3;
						
					}else{
						icon[2]=lasiCode3;
					}
					
					if(!icon[3].isEmpty()){
						icon[3]=icon[3]+","+lasiCode4;						
					}else{
						icon[3]=lasiCode4;
					}
					
				}else if(Integer.parseInt(tigerPk[i])==6){
					JSONArray users;
					
					// Same selection as for index 5, but read from numPkSet.
					if(gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("numPkSet").getInt("fangshi")!=1){
					JSONArray orderarr=gameInfo.getJSONArray("order");
					
					JSONObject to=null;					
					JSONArray torder= new JSONArray() ;
					
					for(int m=0;m<pkUsers.length();m++){
						JSONObject o=new JSONObject();
						o.put("k",pkUsers.getInt(m));
						o.put("o",orderarr.getJSONArray(order_id).getString(pkUsers.getInt(m)));
						torder.put(m,o);
					}
	
					for(int n=0;n<torder.length()-1;n++){
						for(int z=n+1;z<torder.length();z++){
							if(Integer.parseInt(torder.getJSONObject(n).getString("o"))>Integer.parseInt(torder.getJSONObject(z).getString("o"))){
								 to=torder.getJSONObject(n);
								 		torder.put(n, torder.getJSONObject(z));
										torder.put(z, to);
							}
						}
					}
					
					// first and last in kick order
					users=new JSONArray();
					users.put(0,torder.getJSONObject(0).getInt("k"));
					users.put(1,torder.getJSONObject(3).getInt("k"));		
					
				}else{
					String []usel=gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("numPkSet").getString("A").split(",");
					users=new JSONArray();
					users.put(0,Integer.parseInt(usel[0]));
					users.put(1,Integer.parseInt(usel[1]));
				}
					String numCode1="3",numCode2="3",numCode3="3",numCode4="3";
					
					
					
						switch (users.getInt(0)) {
						case 0:
							numCode1="4";
							break;

						case 1:
							numCode2="4";
							break;
						case 2:
							numCode3="4";
							break;
						case 3:
							numCode4="4";
							break;
						default:
							break;
						}
			
						switch (users.getInt(1)) {
						case 0:
							numCode1="4";
							break;
						case 1:
							numCode2="4";
							break;
						case 2:
							numCode3="4";

							break;
						case 3:
							numCode4="4";
							break;
						default:
							break;
						}		
						
						if(!icon[0].isEmpty()){
							icon[0]=icon[0]+","+numCode1;
						}else{
							icon[0]=numCode1;
						}
						
						if(!icon[1].isEmpty()){
							icon[1]=icon[1]+","+numCode2;
						}else{
							icon[1]=numCode2;
						}
						
						if(!icon[2].isEmpty()){
							icon[2]=icon[2]+","+numCode3;
							
						}else{
							icon[2]=numCode3;
						}
						
						if(!icon[3].isEmpty()){
							icon[3]=icon[3]+","+numCode4;						
						}else{
							icon[3]=numCode4;
						}
						
					
				}
				
		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			array.put(0,icon[0]);
			array.put(1,icon[1]);
			array.put(2,icon[2]);
			array.put(3,icon[3]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return array;
		
	}

	/**
	 * Creates the game in the local store with the current progress and a fresh lasttime. On
	 * success, the gamePlaying draft is cleared and the player-selection and pk-setup activities
	 * are finished if they are still alive. The server post happens whether or not the local
	 * create succeeded.
	 */
	private void creatStartGame(){
		try {
			long nowts=System.currentTimeMillis()/1000;
			gameInfo.put("lasttime", nowts);
			if(this.gameFun.creatGame(gameInfo.toString(), gameInfo.getString("token"), uid, gameInfo.getJSONObject("manager").getString("user_id"), gameInfo.getString("addtime"),gameInfo.getInt("progress"),nowts)){
				SharedPreferences.Editor editor_gaming = getSharedPreferences("gamePlaying",Context.MODE_PRIVATE).edit();
				editor_gaming.clear();
				editor_gaming.commit();
				if(select_feild_player_Activity.selectUserPlayAct!=null){
					select_feild_player_Activity.selectUserPlayAct.finish();
				}
				if(pkSetActivity.pkSetAct!=null){
					pkSetActivity.pkSetAct.finish();
				}
			}
			MainActivity.MainInstance.post_game_info_to_sever(gameInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	
	
	/**
	 * Writes the kick order of the hole into flag_1..flag_4, clearing flags 2 to 4 first. The
	 * entry used is the one at the hole's numberList position, so an unscored hole shows the order
	 * prepared for it. An entry with one player shows 1.
	 */
	private void setshwoKickOrder(int userNumber) {
		int orderid;
		try {
			// not found: index past the end of numberList
			orderid=gameInfo.getJSONArray("numberList").length();
			for(int i=0;i<gameInfo.getJSONArray("numberList").length();i++){
				if(gameInfo.getJSONArray("numberList").getInt(i)==userNumber){
					orderid=i;
					break;
				}
			}
			
			
		
		JSONArray orders = gameInfo.getJSONArray("order");
		
		((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));

		int len= orders.getJSONArray(orderid).length();
		((TextView)findViewById(R.id.flag_2)).setText("");
		((TextView)findViewById(R.id.flag_3)).setText("");
		((TextView)findViewById(R.id.flag_4)).setText("");
		Log.e("order tag",orderid+"  "+len);
		switch (len) {
		case 1:
			((TextView)findViewById(R.id.flag_1)).setText("1");
			
			break;
		case 2:
			((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));
			
			((TextView)findViewById(R.id.flag_2)).setText(orders.getJSONArray(orderid).getString(1));
			
			break;
		case 3:

			((TextView)findViewById(R.id.flag_3)).setText(orders.getJSONArray(orderid).getString(2));

			((TextView)findViewById(R.id.flag_2)).setText(orders.getJSONArray(orderid).getString(1));
			
			((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));
			
			break;
		case 4:

			((TextView)findViewById(R.id.flag_4)).setText(orders.getJSONArray(orderid).getString(3));
			
			((TextView)findViewById(R.id.flag_3)).setText(orders.getJSONArray(orderid).getString(2));
			
			((TextView)findViewById(R.id.flag_2)).setText(orders.getJSONArray(orderid).getString(1));
			
			((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));
			
			break;
		default:
			break;
		}	
		
		// With more than two players the pk markers are redrawn as well, so one InitViewData pass
		// reaches showdoudizuLasiSelect twice: once here and once from showUserBoxList.
		if(gameInfo.getJSONArray("users").length()>2){
		showdoudizuLasiSelect(userNumber);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*
	 * PK斗地主，显示闲家
	 * */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showdoudizuLasiSelect(int currIndex){
		// Draws the per-player pk markers of a hole. The parameter is a hole number and hides the
		// field of the same name; order and pks are then read at the hole's numberList position.
		// All markers are hidden first, then each listed pk index adds its own. Indexes 5 and 6
		// show an icon on all four slots and switch two chosen players to the other image; 4 shows
		// the tiger mark on one player; 3 shows the zhu mark on the second kicker; 0 to 2 show
		// nothing.
		try {
			JSONArray numberList = gameInfo.getJSONArray("numberList");
			int holeindex = numberList.length();
			for(int w = 0; w < numberList.length(); w++){
				if(numberList.getInt(w) == currIndex){
					holeindex = w;
					break;
				}
			}

			// numbers is the hole's kick order by player slot, used to rank the listed players.
			JSONArray numbers = gameInfo.getJSONArray("order").getJSONArray(holeindex);
			String datastring  = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getString("pk");
			String[] ssIndex = datastring.split(",");
			JSONArray xianjia = new JSONArray();
			findViewById(R.id.lasi_zhu_1).setVisibility(View.GONE);
			findViewById(R.id.lasi_zhu_2).setVisibility(View.GONE);
			findViewById(R.id.lasi_zhu_3).setVisibility(View.GONE);
			findViewById(R.id.lasi_zhu_4).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_1).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_2).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_3).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_4).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_1).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_2).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_3).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_4).setVisibility(View.GONE);
			for (int i = 0; i < ssIndex.length; i++){
				JSONArray user = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONArray("list").getJSONObject(Integer.parseInt(ssIndex[i])).getJSONArray("user");
				switch (Integer.parseInt(ssIndex[i]))
				{
					case 5://拉丝
						((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_bb);
						findViewById(R.id.lasi_icon_1).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_2).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_3).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_4).setVisibility(View.VISIBLE);
						if(gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("lasiSet").getInt("fangshi") == 1){//自定义拉丝
							String[] selectValue = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("lasiSet").getString("A").split(",");
							xianjia.put(0, Integer.parseInt(selectValue[0]));
							xianjia.put(1, Integer.parseInt(selectValue[1]));
						}else {//默认按order排序，取第一个和第四个
							JSONArray selectXianjia = new JSONArray();//按order升序排列
							JSONObject chooseObject = new JSONObject();
							for(int k = 0; k < user.length(); k++){
								JSONObject temp = new JSONObject();
								temp.put("k", user.getInt(k));
								temp.put("o", numbers.getString(user.getInt(k)));
								selectXianjia.put(k, temp);
							}
							// Exchange sort of the listed players by kick order, so positions 0
							// and 3 hold the first and fourth kicker.
							for(int k = 0; k < selectXianjia.length() -1;k++){
								for(int j = k + 1;j < selectXianjia.length();j++){
									if(Integer.parseInt(selectXianjia.getJSONObject(k).getString("o")) > Integer.parseInt(selectXianjia.getJSONObject(j).getString("o"))){
										chooseObject = selectXianjia.getJSONObject(k);
										selectXianjia.put(k,selectXianjia.getJSONObject(j));
										selectXianjia.put(j,chooseObject);
									}
								}
							}
							xianjia.put(0, selectXianjia.getJSONObject(0).getInt("k"));
							xianjia.put(1, selectXianjia.getJSONObject(3).getInt("k"));
						}
						switch (xianjia.getInt(0)){//第一个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						switch (xianjia.getInt(1)){//第二个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						break;
					case 6://BB拉丝
						((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_bb);
						findViewById(R.id.lasi_icon_1).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_2).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_3).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_4).setVisibility(View.VISIBLE);
						if(gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("numPkSet").getInt("fangshi") == 1){//自定义组合，填入
							String[] selectValue = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("numPkSet").getString("A").split(",");
							xianjia.put(0, Integer.parseInt(selectValue[0]));
							xianjia.put(1, Integer.parseInt(selectValue[1]));
						}else{//默认按order排序，取第一个和第四个
							JSONArray selectXianjia = new JSONArray();//按order升序排列
							JSONObject chooseObject = new JSONObject();
							for(int k = 0; k < user.length(); k++){
								JSONObject temp = new JSONObject();
								temp.put("k", user.getInt(k));
								temp.put("o", numbers.getString(user.getInt(k)));
								selectXianjia.put(k, temp);
							}
							for(int k = 0; k < selectXianjia.length() -1;k++){
								for(int j = k + 1;j < selectXianjia.length();j++){
									if(Integer.parseInt(selectXianjia.getJSONObject(k).getString("o")) > Integer.parseInt(selectXianjia.getJSONObject(j).getString("o"))){
										chooseObject = selectXianjia.getJSONObject(k);
										selectXianjia.put(k,selectXianjia.getJSONObject(j));
										selectXianjia.put(j,chooseObject);
									}
								}
							}
							xianjia.put(0, selectXianjia.getJSONObject(0).getInt("k"));
							xianjia.put(1, selectXianjia.getJSONObject(3).getInt("k"));
						}
						switch (xianjia.getInt(0)){//第一个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						switch (xianjia.getInt(1)){//第二个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						break;
					case 4://棒虎
						int tiger = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("tigerSet").getInt("tiger");
						JSONArray pkArray = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONArray("list").getJSONObject(4).getJSONArray("user");
						if(tiger == -1){//默认，取order最小者
							JSONArray orders = gameInfo.getJSONArray("order");
							JSONObject chooseObject = new JSONObject();
							JSONArray selectpkuser = new JSONArray();//按order升序排列
							for(int w = 0; w < pkArray.length(); w++){
								JSONObject usernumber= new JSONObject();
								// For index 4, user and pkArray are the same list[4].user array.
								usernumber.put("p", user.getInt(w));
								usernumber.put("o", orders.getJSONArray(holeindex).getString(user.getInt(w)));
								selectpkuser.put(w, usernumber);
							}
							for(int w = 0; w < pkArray.length(); w++){
								for(int j = w + 1;j < pkArray.length();j++){
									if(selectpkuser.getJSONObject(w).getInt("o") > selectpkuser.getJSONObject(j).getInt("o")){
										chooseObject = selectpkuser.getJSONObject(w);
										selectpkuser.put(w,selectpkuser.getJSONObject(j));
										selectpkuser.put(j,chooseObject);
									}
								}
							}
							tiger = selectpkuser.getJSONObject(0).getInt("p");
						}else {//手动设定
							tiger = user.getInt(tiger);
						}
						if(tiger == 0){
							findViewById(R.id.tiger_mark_1).setVisibility(View.VISIBLE);
						}else if(tiger == 1){
							findViewById(R.id.tiger_mark_2).setVisibility(View.VISIBLE);
						}else if(tiger == 2){
							findViewById(R.id.tiger_mark_3).setVisibility(View.VISIBLE);
						}else if(tiger == 3){
							findViewById(R.id.tiger_mark_4).setVisibility(View.VISIBLE);
						}
						break;
					case 3://招竹
						JSONArray selectpkuser = new JSONArray();//按order升序排列
						JSONObject chooseObject = new JSONObject();
						for(int w = 0; w < user.length(); w++){
							JSONObject temp = new JSONObject();
							temp.put("k", user.getInt(w));
							temp.put("o", numbers.getString(user.getInt(w)));
							selectpkuser.put(w, temp);
						}
						for(int w = 0; w < selectpkuser.length() -1;w++){
							for(int j = w + 1;j < selectpkuser.length();j++){
								if(Integer.parseInt(selectpkuser.getJSONObject(w).getString("o")) > Integer.parseInt(selectpkuser.getJSONObject(j).getString("o"))){
									chooseObject = selectpkuser.getJSONObject(w);
									selectpkuser.put(w,selectpkuser.getJSONObject(j));
									selectpkuser.put(j,chooseObject);
								}
							}
						}
						// After sorting, index 1 is the second kicker among the listed players.
						int zhuType = selectpkuser.getJSONObject(1).getInt("k");
						if(zhuType == 0){
							findViewById(R.id.lasi_zhu_1).setVisibility(View.VISIBLE);
						}else if(zhuType == 1){
							findViewById(R.id.lasi_zhu_2).setVisibility(View.VISIBLE);
						}else if(zhuType == 2){
							findViewById(R.id.lasi_zhu_3).setVisibility(View.VISIBLE);
						}else if(zhuType == 3){
							findViewById(R.id.lasi_zhu_4).setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						break;
					case 1:
						break;
					case 0:
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	* 设置当前洞号总标准杆值
	 */
	public void changePar(int GK, int par){
		// Replaces the current hole's par entry with hole number par (1-based) of course GK in
		// golfFeildInfo. id and name come from the course, num is par, and the par value is
		// value[par-1]. Example: GK 1 with par 3 copies course 1's third value. The pager is
		// rebuilt on the new par list, but nothing is saved here.
		JSONObject parObject = new JSONObject();
		try {
			JSONObject temp = gameInfo.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(GK);

			parObject.put("id", temp.getString("id"));
			parObject.put("name", temp.getString("name"));
			parObject.put("num", par);
			parObject.put("par", temp.getJSONArray("value").get(par - 1));
			gameInfo.getJSONArray("par").put(currIndex, parObject);
			mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par")));
			mPager.setCurrentItem(currIndex);
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers two ways to add a player: the QR scanner with request 0, whose result goes through
	 * the RESULT_OK branch of onActivityResult, or the friend picker with request 1002, which
	 * receives the current users and returns 1000.
	 */
	public void addUser(){
		addUserActionSheetDialog = new ActionSheetDialog(mContext);
		addUserActionSheetDialog.builder().setTitle("添加用户方式").setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
								startActivityForResult(intent, 0);

							}
						})
				.addSheetItem("选择球友", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								try{
									Intent select = new Intent();
									select.putExtra("user",gameInfo.getJSONArray("users").toString());
									select.setClass(getApplicationContext(), SelectFriendsActivity.class);
									startActivityForResult(select, 1002);
								}catch (JSONException e){
									e.printStackTrace();
								}
							}
						}).show();
	}
	/**
	 * Asks for a guest name and appends a player with an empty user_id and the default photo, then
	 * reopens the tee-order panel and offers to set pks. An empty name reopens the same dialog.
	 * The soft keyboard is requested after 100 ms from a Timer thread.
	 */
	private void showinputDilog(){
		final EditText inputServer = new EditText(getApplicationContext());
		inputServer.setFocusable(true);
		inputServer.setFocusableInTouchMode(true);
		inputServer.requestFocus();
		inputServer.setHint("请输入球友称呼或姓名");
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		builder.setTitle("球友称呼或姓名").setView(inputServer)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						if(inputServer.getText().toString().length() > 0){
							try{
								JSONObject addUser = new JSONObject();
								addUser.put("alias", inputServer.getText().toString());//球友称呼
								addUser.put("user_id", "");//用户id
								addUser.put("photo", getApplicationContext().getString(R.string.http_web) + "app/public/img/default_photo.jpg");
								addUser.put("token_id", "");
								addUser.put("is_creat_man", "0");

								// The new player is appended in memory only; nothing is saved
								// here.
								gameInfo.getJSONArray("users").put(addUser);
								showSetTickOrder();

								CustomDialog.Builder builder = new CustomDialog.Builder(gameManagerActivity.this);
								builder.setMessage("增加球友，以前的PK无效 ~_~ ");
								builder.setTitle("提示");
								builder.setPositiveButton("只记分", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.setNegativeButton("设置PK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										pkBtnClick();
									}
								});
								CustomDialog mydialog = builder.create();
								mydialog.setCanceledOnTouchOutside(false);
								mydialog.show();
							}catch (JSONException je){
								je.printStackTrace();
							}
						}else{
							showinputDilog();
						}
					}
				}).setNegativeButton("取消", null).show();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) inputServer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputServer, 0);
			}
		}, 100);
	}

	/**
	 * Handles the results of every child screen. Codes: 1000/1001 from the pk editor, 2000/1001
	 * from the course picker, 2000/2001 from the tee-order editor, 1002/1000 from the friend
	 * picker, RESULT_OK from the scanner, and 0/10 from the QR page. The RESULT_OK branch matches
	 * whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pk editor returns a whole new gameInfo. The add-player flag is reset to "0", and
		// when the change started at the last order entry, the server post stays off until more
		// holes are played.
		if (requestCode == 1000 && resultCode == 1001) {
			try {
				// cache entry kept for two days (seconds)
				mCache.put("game_change_" + gameInfo.getString("id"), "0",
						172800);
				gameInfo = new JSONObject(data.getStringExtra("gameInfo"));
				int gameNumber = gameInfo.getJSONArray("order").length();
				// Example: ten order entries with changePks_index 9 turn isPutDataToSever off.
				if (gameInfo.getInt("changePks_index") == (gameNumber - 1)) {
					isPutDataToSever = false;
				}
				saveToLoacl();
				InitViewData(currIndex);
				checkPkMans();
				checkIsAddUserSetPk();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data = null;
		}

		// The course picker returns the id, name, par and the two nine ids; a non-zero id opens
		// the nine selection.
		if (requestCode == 2000 && resultCode == 1001) {
			JSONObject jTemp = new JSONObject();
			try {
				jTemp.put("id",
						Integer.parseInt(data.getStringExtra("GolfFieldId")));
				jTemp.put("name", data.getStringExtra("golfFeild"));

				JSONArray par = new JSONArray(new String(
						data.getStringExtra("par")));
				jTemp.put("par", par);
				jTemp.put("par1", data.getStringExtra("par1"));
				jTemp.put("par2", data.getStringExtra("par2"));
				gameInfo.put("golfFeildInfo", jTemp);
				show_field();
				if (Integer.parseInt(data.getStringExtra("GolfFieldId")) != 0) {
					parameter_btn_click();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 2000 && resultCode == 2001) {
			try {
				gameInfo = new JSONObject(data.getStringExtra("gameInfo"));
				saveToLoacl();
				InitViewData(currIndex);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		// New friends are appended, progress is recorded in games as the point where the group
		// changed, the flag is set to "1", and isHasInputOrder asks for a fresh tee order.
		if (requestCode == 1002 && resultCode == 1000) {
			String select_user = data.getStringExtra("select_user");
			try {
				JSONArray newUser = new JSONArray(select_user);
				for (int i = 0; i < newUser.length(); i++) {
					gameInfo.getJSONArray("users").put(newUser.getJSONObject(i));
				}
				if (newUser.length() > 0) {
					gameInfo.getJSONArray("games").put(
							gameInfo.getInt("progress"));
					mCache.put("game_change_" + gameInfo.getString("id"), "1",
							172800);
					saveToLoacl();
					isHasInputOrder();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// 处理扫描结果
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (result.startsWith(getString(R.string.http))) {
				SharedPreferences userinfo = getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);
				String version = userinfo.getString("info", "");
				try {
					JSONObject temp = new JSONObject(new String(version));
					result = result + "/" + temp.getString("token_id") + "/1";
					Intent addUserIntent = new Intent();
					addUserIntent.setClass(mContext,
							com.callevel.golf.QRcodeHtmlActivity.class);
					addUserIntent.putExtra("url", result);
					startActivityForResult(addUserIntent, 0);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject userinfo = new JSONObject(new String(result));
					JSONObject addUser = new JSONObject();
					addUser.put("alias", userinfo.getString("alias"));
					addUser.put("user_id", userinfo.getString("user_id"));
					addUser.put("photo", userinfo.getString("photo"));
					addUser.put("token_id", userinfo.getString("token_id"));
					addUser.put("is_creat_man", 0);
					mCache.put("game_change_" + gameInfo.getString("id"), "1",
							172800);
					gameInfo.getJSONArray("users").put(addUser);
					gameInfo.getJSONArray("games").put(
							gameInfo.getInt("progress"));
					saveToLoacl();
					isHasInputOrder();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 0 && resultCode == 10) {
			Bundle bundle = data.getExtras();
			try {
				JSONObject userinfo = new JSONObject(bundle.getString("UserInfo"));
				JSONObject addUser = new JSONObject();
				addUser.put("alias", userinfo.getString("alias"));
				addUser.put("user_id", userinfo.getString("user_id"));
				addUser.put("photo", userinfo.getString("photo"));
				addUser.put("token_id", userinfo.getString("token_id"));
				addUser.put("is_creat_man", 0);
				boolean userIshas = false;
				for (int i = 0; i < gameInfo.getJSONArray("users").length(); i++) {
					if (userinfo.getString("user_id").equals(
							gameInfo.getJSONArray("users").getJSONObject(i)
									.getString("user_id"))) {
						userIshas = true;
					}
				}
				if (userIshas) {
					Toast.makeText(getApplicationContext(), "球友已添加成功！",
							Toast.LENGTH_LONG).show();
				} else {
					mCache.put("game_change_" + gameInfo.getString("id"), "1",
							172800);
					gameInfo.getJSONArray("users").put(addUser);
					gameInfo.getJSONArray("games").put(
							gameInfo.getInt("progress"));
					saveToLoacl();
					isHasInputOrder();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the tee-order panel when a new player has no place in the prepared order: order must
	 * hold more entries than numberList, and its last entry fewer slots than there are players.
	 * Example: five scored holes, six order entries, a last entry [2,1,3] and four players.
	 * Setting setOrerIndex to 0 makes checkSelectOrderInput focus slot 1.
	 */
	private void isHasInputOrder() {
		try {
			JSONArray numberList = gameInfo.getJSONArray("numberList");

			JSONArray order = gameInfo.getJSONArray("order");
			if (order.length() > numberList.length()) {
				JSONArray users = gameInfo.getJSONArray("users");
				JSONArray last_order_array = order
						.getJSONArray(order.length() - 1);
				if (last_order_array.length() < users.length()) {
					((TextView) findViewById(R.id.textView11)).setText("？");
					((TextView) findViewById(R.id.textView22)).setText("？");
					((TextView) findViewById(R.id.textView33)).setText("？");
					((TextView) findViewById(R.id.textView44)).setText("？");

					setOrerIndex = 0;
					checkSelectOrderInput();
					showSetTickOrder();
					checkIsAddUserSetPk();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses the tee-order panel layout from the game_change flag. "1" (players added) hides the
	 * order keys, the title, the second row and the privacy box, and shows the after-add buttons.
	 * Any other value, or no cache entry, shows the normal layout.
	 */
	private void checkIsAddUserSetPk() {
		String game_changed;
		try {
			game_changed = mCache.getAsString("game_change_"
					+ gameInfo.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
			game_changed = null;
		}

		if (game_changed != null && game_changed.equals("1")) {
			((LinearLayout) findViewById(R.id.order_input_key))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.after_add_user_btn))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.set_order_page_title))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout2))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.set_privacy_box))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) findViewById(R.id.after_add_user_btn))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.order_input_key))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.set_order_page_title))
					.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout2))
					.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.set_privacy_box))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Puts the chosen course name in the title.
	 */
	private void show_field() {
		try {
			((TextView) findViewById(R.id.title_v)).setText(gameInfo
					.getJSONObject("golfFeildInfo").getString("name"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the nine-selection popup with every course's name and id and the current par1 and
	 * par2. On message 1, the two chosen ids are stored and par is rebuilt as nine holes of the
	 * par1 course followed by nine of the par2 course, with num restarting at 1 for each nine.
	 * Then the pager is rebuilt and the game saved.
	 */
	private void parameter_btn_click() {
		try {
			JSONArray par = gameInfo.getJSONObject("golfFeildInfo")
					.getJSONArray("par");

			String[] name = new String[par.length()];
			String[] id = new String[par.length()];
			for (int i = 0; i < par.length(); i++) {
				name[i] = par.getJSONObject(i).getString("name");
				id[i] = par.getJSONObject(i).getString("id");

			}
			addPopWindow = new fieldParameterPopupwindow(mContext, name, id,
					gameInfo.getJSONObject("golfFeildInfo").getString("par1"),
					gameInfo.getJSONObject("golfFeildInfo").getString("par2"));

			addPopWindow.mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						Bundle bundle = msg.getData();
						try {
							gameInfo.getJSONObject("golfFeildInfo").put("par1",
									bundle.getString("par1"));
							gameInfo.getJSONObject("golfFeildInfo").put("par2",
									bundle.getString("par2"));
							JSONArray par = gameInfo
									.getJSONObject("golfFeildInfo")
									.getJSONArray("par");
							JSONArray newPar = new JSONArray();
							JSONObject tempValue = new JSONObject();
							// An id that matches no course adds nothing, so par can end up with
							// fewer than 18 entries; the same id chosen twice repeats that course.
							for (int i = 0; i < par.length(); i++) {
								tempValue = new JSONObject();
								if (par.getJSONObject(i).getString("id")
										.equals(bundle.getString("par1"))) {
									// Reads exactly nine values from each matching course's value
									// array.
									for (int j = 0; j < 9; j++) {
										tempValue = new JSONObject();
										tempValue.put("id", par.getJSONObject(i)
												.getString("id"));
										tempValue.put("name",
												par.getJSONObject(i)
														.getString("name"));
										tempValue.put("par",
												par.getJSONObject(i)
														.getJSONArray("value")
														.getInt(j));
										tempValue.put("num", j + 1 + "");
										newPar.put(tempValue);
									}
								}
							}
							for (int i = 0; i < par.length(); i++) {
								tempValue = new JSONObject();
								if (par.getJSONObject(i).getString("id")
										.equals(bundle.getString("par2"))) {
									for (int j = 0; j < 9; j++) {
										tempValue = new JSONObject();
										tempValue.put("id", par.getJSONObject(i)
												.getString("id"));
										tempValue.put("name",
												par.getJSONObject(i)
														.getString("name"));
										tempValue.put("par",
												par.getJSONObject(i)
														.getJSONArray("value")
														.getInt(j));
										tempValue.put("num", j + 1 + "");
										newPar.put(tempValue);
									}
								}
							}
							gameInfo.put("par", newPar);

							mPager.setAdapter(new MyPagerAdapter(listViews,
									gameInfo.getJSONArray("par")));
							mPager.setCurrentItem(currIndex);
							saveToLoacl();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			addPopWindow.showPopupWindow((LinearLayout) findViewById(R.id.head_layout));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


    /**
     * 弹出框，实现单人比赛成绩的录入；
     * 受输入桩的设计，最多4个组员；
     */
    protected void initPopupWindow()
    {
        // Builds the nine-button score popup for the selected slot; a slot beyond the hole's group
        // size gets a toast and no popup. The outer buttons page through value ranges tracked in
        // core_init, and the inner ones submit their label through setUserScore. Tapping the
        // selected player's row again reopens the popup on its default page.
        try {
            if (gameInfo.getJSONArray("order").getJSONArray(currIndex).length() < user_select) {
                CustomToast.showToast(getApplicationContext()," 该球友不可输入成绩", Toast.LENGTH_SHORT);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every new popup starts on the default page.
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

        // Left button: on the negative page (3) it submits its own label "-3"; on the default page
        // (5) it switches to the negative page. On any other page it steps down by 7 and shows the
        // default labels on reaching 5. Example: stepping from 19 to 12 shows +6..+12.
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
                        // Page labels run from core_init-6 to core_init, so at 12 they read
                        // +6..+12.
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

        // Right button: on the top page (33) it submits its own label "+34"; on the negative page
        // it returns to the default page; otherwise it steps up by 7 through 5, 12, 19, 26 and 33.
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

                // Tapping the slot that is already selected while the popup shows rebuilds the
                // popup; any other tap just moves input to that slot.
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

        // PkMans is refreshed so selectUserCheck skips players outside the hole's pk.
        checkPkMans();
    }

    /**
     *  根据推送后台的消息，去更新界面显示
     */
    public void updateGameUi(String str){

        // After onDestroy the screen state is released, so a late response is dropped.
        if (gameInfo == null) {
            return;
        }

        // Applies a server copy of the game only when it has the same token and a strictly larger
        // lasttime (seconds, stamped by saveToLoacl); with local 1000 and server 1000 the local
        // copy is kept. On acceptance, the manager ids are reread and the current hole redrawn,
        // and a user who is neither scorer loses input and the score popup.
        try {

            JSONObject gameinfotemp = new JSONObject(str);

            if (gameinfotemp.getString("token").equals(gameInfo.getString("token")) && gameinfotemp.getLong("lasttime") > gameInfo.getLong("lasttime")) {
                gameInfo = gameinfotemp;

                manager_id = gameInfo.getJSONObject("manager").getString("user_id");
                manager_user = gameInfo.getJSONObject("manager").getString("user_ids");

                InitViewData(currIndex);
                mPager.setCurrentItem(currIndex);

                // The main scorer keeps control unchanged; only other users are re-evaluated.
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
    public boolean lacksManagerPowers() {

        if (!isLoadingFinish) {
            return false;
        }

        // True means the user is neither referee nor assistant and the caller should block.
        // Before loading finishes it returns false without checking. uid must be non-null here.
        if (!uid.equals(manager_id) && !uid.equals(manager_user)) {
            // Each blocking call shows this toast, including the calls from showEmptyTip and
            // emptyScore.
            CustomToast.showToast(getApplicationContext()," 无操作权限！", Toast.LENGTH_SHORT);
            return true;
        }

        return false;
    }

    /**
     * 给比赛数据中的numberList节点添加打分的洞号，
     */
    private boolean numberList(int index) {

        // Appends the hole index to numberList unless it is already there, and returns whether it
        // appended. The list keeps scoring order, not sorted order: [0,1,2] plus 5 gives
        // [0,1,2,5], and adding 1 again returns false and changes nothing.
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

        // Shows the inline keypad for the current key_box_index page, and for an already scored
        // hole also the confirm bar for an edit. For a new hole it checks for a jump. Starting
        // from the hole after the last scored one, it skips holes already scored; if the hole
        // reached is still before currIndex, the manager is asked. Example: numberList [0,1,2]
        // with currIndex 5 gives keng 2, data 3 and the question.
        boolean notRecorded = true;

        try {
            JSONArray list = gameInfo.getJSONArray("numberList");
            for (int i = 0; i< list.length(); i++) {
                if (list.getInt(i) == currIndex) {
                    notRecorded = false;
                    break;
                }
            }
            if (!notRecorded) {
                ((RelativeLayout)findViewById(R.id.updataBox)).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout)findViewById(R.id.updataBox)).setVisibility(View.GONE);
                // With an empty numberList, getInt(-1) throws here; the catch skips the jump check
                // and the keypad still opens.
                int keng = currIndex - list.getInt(list.length() - 1) - 1;

                if (keng > 0) {

                    boolean needShow = false;
                    int data = list.getInt(list.length() -1) + 1;

                    for (int m = 0; m < keng; m++) {
                        for (int k = 0; k < list.length(); k++) {
                            if (list.getInt(k) == data) {
                                    data += 1;
                            }
                        }
                    }

                    if (data < currIndex) {
                        needShow = true;
                    }

                    if (needShow) {
                        new CustomDialog.Builder(this)
                                .setTitle("系统提示")
                                .setMessage("您确定要跳洞吗？")
                                .setPositiveButton("不跳洞", new DialogInterface.OnClickListener() {
                                    // The positive button goes back to the hole after the last
                                    // scored one; the negative button only closes the dialog, and
                                    // input continues on this hole.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            JSONArray list = gameInfo.getJSONArray("numberList");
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

        GridAdapter adapter = new GridAdapter(getList());
        // Set before the adapter swap, so the back key closes the keypad from now on.
        input_key_box_page_is_show = true;
        gview.setAdapter(adapter);

    }

    /**
     *  关闭键盘箱；
     */
    private void closeKeyboardBox() {

        // Hides the inline keypad and clears the flag that the back key checks.
        input_key_box_page_is_show = false;
        LinearLayout mainkey = (LinearLayout) findViewById(R.id.input_key_box_page);
        mainkey.setVisibility(View.GONE);
    }

    /**
     *  设置键盘箱里的数据
     */
    public List<String> getList(){

        // Returns the nine labels of keypad page key_box_index, in the grid positions that
        // gridViewClick decodes. Page -1 is -3..+4 and >>; page 0 is <<, -1..+5 and >>; page 1 is
        // <<, +6..+12 and >>; page 2 is << and +13..+20. Any other index gives an empty list.
        List<String> list = new ArrayList<String>();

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

        if (key_box_index == 2) {
            list.add("<<");
            for (int i=13; i < 21; i++) {
                list.add("+" + i);
            }
        }

        return list;
    }

    /**
     * The same four pages built as maps, each with a single title key.
     */
    public List<Map<String, Object>> getList_bak() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (key_box_index == -1) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "-3");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "-2");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "-1");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "0");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+1");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+2");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+3");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+4");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", ">>");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        if (key_box_index == 0) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "<<");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "-1");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "0");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "+1");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+2");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+3");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+4");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+5");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", ">>");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        if (key_box_index == 1) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "<<");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "+6");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "+7");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "+8");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+9");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+10");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+11");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+12");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", ">>");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        if (key_box_index == 2) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "<<");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "+13");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "+14");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "+15");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+16");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+17");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+18");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+19");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", "+20");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        return list;
    }

    /**
     * Turns a keypad position into a score. Positions 0 and 8 page back or forward while a page
     * remains in that direction, and on the outermost pages submit -3 and 20. Positions 1..7 give
     * the position plus an offset of -3, -2, +5 or +12 for pages -1, 0, 1 and 2, so page 1
     * position 3 gives 8. A submitted value goes into setV, selectUserCheckNew chooses the next
     * player, and the keypad returns to page 0.
     */
    private void gridViewClick(final int key) {
        boolean refresh = true;
        int ret = 0;
        switch (key) {
            case 0:
                if (key_box_index > -1) {
                    key_box_index -= 1;
                    // Paging calls openKeyboardBox again, which repeats the jump check as well.
                    openKeyboardBox();
                    refresh = false;
                } else {
                    ret = -3;
                }
                break;
            case 1:
                if (key_box_index == -1) {
                    ret = -2;
                } else if (key_box_index == 0) {
                    ret = -1;
                } else if (key_box_index == 1) {
                    ret = 6;
                } else if (key_box_index == 2) {
                    ret = 13;
                }
                break;
            case 2:
                if (key_box_index == -1) {
                    ret = -1;
                } else if (key_box_index == 0) {
                    ret = 0;
                } else if (key_box_index == 1) {
                    ret = 7;
                } else if (key_box_index == 2) {
                    ret = 14;
                }
                break;
            case 3:
                if (key_box_index == -1) {
                    ret = 0;
                } else if (key_box_index == 0) {
                    ret = 1;
                } else if (key_box_index == 1) {
                    ret = 8;
                } else if (key_box_index == 2) {
                    ret = 15;
                }
                break;
            case 4:
                if (key_box_index == -1) {
                    ret = 1;
                } else if (key_box_index == 0) {
                    ret = 2;
                } else if (key_box_index == 1) {
                    ret = 9;
                } else if (key_box_index == 2) {
                    ret = 16;
                }
                break;

            case 5:
                if (key_box_index == -1) {
                    ret = 2;
                } else if (key_box_index == 0) {
                    ret = 3;
                } else if (key_box_index == 1) {
                    ret = 10;
                } else if (key_box_index == 2) {
                    ret = 17;
                }
                break;

            case 6:
                if (key_box_index == -1) {
                    ret = 3;
                } else if (key_box_index == 0) {
                    ret = 4;
                } else if (key_box_index == 1) {
                    ret = 11;
                } else if (key_box_index == 2) {
                    ret = 18;
                }
                break;

            case 7:
                if (key_box_index == -1) {
                    ret = 4;
                } else if (key_box_index == 0) {
                    ret = 5;
                } else if (key_box_index == 1) {
                    ret = 12;
                } else if (key_box_index == 2) {
                    ret = 19;
                }
                break;

            case 8:
                if (key_box_index < 2) {
                    key_box_index += 1;
                    openKeyboardBox();
                    refresh = false;
                } else {
                    ret = 20;
                }
                break;
            default:
                break;
        }
        if (refresh) {
            key_box_index = 0;
            setV.setText(""+ret);
            selectUserCheckNew();
            String[] from = {"title"};
            int[] to = {R.id.text};
            GridAdapter adapter = new GridAdapter(getList());
            gview.setAdapter(adapter);
        }
        inputScoreUi();
    }

    /**
     * Keypad counterpart of selectUserCheck: selects the first pk player with an empty picker, up
     * to the group size of the hole's order entry. When nobody is left, a new hole is saved and
     * the keypad closed. A hole already in numberList returns at once, leaving the confirm bar
     * opened by openKeyboardBox. Example: four players with PkMans [true,false,true,false] go from
     * slot 1 straight to slot 3.
     */
    public void selectUserCheckNew () {
        int user_select = 0;
        try {
            // Local copies of currIndex and user_select hide the fields, and the order index is
            // capped at the last entry.
            int currIndex = this.currIndex > gameInfo.getJSONArray("order").length() - 1 ? gameInfo.getJSONArray("order").length() - 1 : this.currIndex;
            switch (gameInfo.getJSONArray("order").getJSONArray(currIndex).length()) {
                case 1:
                    if (!PkMans.getBoolean(0)) {

                    } else if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    }
                    break;
                case 2:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        user_select = 2;
                    }
                    break;
                case 3:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        user_select = 2;
                    } else if (PkMans.getBoolean(2) && ((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
                        user_select = 3;
                    }
                    break;
                case 4:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        user_select = 2;
                    } else if (PkMans.getBoolean(2) && ((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
                        user_select = 3;
                    } else if (PkMans.getBoolean(3) && ((TextView) findViewById(R.id.numberPicker_4)).getText().toString().isEmpty()) {
                        user_select = 4;
                    }
                    break;
            }
        } catch (JSONException e) {
            user_select = 0;
            e.printStackTrace();
        }
        if (user_select == 0) {
            inputScore(0);
            try {
                JSONArray numberList = gameInfo.getJSONArray("numberList");
                boolean equals = false;
                for (int i = 0; i < numberList.length(); i ++) {
                    if (numberList.getInt(i) == currIndex) {
                        equals = true;
                        break;
                    }
                }
                if (equals) return;
                closeKeyboardBox();
                save_score_btn_click();
                ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(RelativeLayout.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            inputScore(user_select);
        }
    }

    /**
     * 客户端请求接口，服务器获取一个游戏ID此ID为主播直播码
     * @param token token
     */
    private void getdataGameId(String token) {
        // Asks the server for a game id by posting the token and the whole gameInfo to the
        // GolfGame/game_id path. On code "1" the id is stored and saved, and the watch room opens
        // with the same extras as the direct path in onCreate. A failure shows a toast, and any
        // other code only closes the loading view.
        mLoadingView.load();
        kjh = new KJHttp();
        params = new HttpParams();
        params.put("token", token);
        params.put("gameInfo", gameInfo.toString());
        kjh.post(getString(R.string.http) + "GolfGame/game_id", params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                mLoadingView.loadSuccess();
                // 获取直播ID成功后，记录下直播ID，并进入直播间
                try {
                    JSONObject rsp = new JSONObject(new String(t));
                    if (rsp.getString("code").equals("1")) {
                        gameInfo.put("id", rsp.getString("id"));
                        saveToLoacl();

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
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mLoadingView.loadSuccess();
                Toast.makeText(getApplicationContext(), "当前网络不稳定无法进入直播室！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击选择出手顺序
     * */
    public void setOrerBtnClick(View view) {
        // Handles a number button on the tee-order panel. Blank slots become placeholders, and any
        // slot already holding the pressed number is cleared so each number is used once. The
        // number then goes into slot setOrerIndex and focus moves on. Example with two players:
        // slot 1 holds 1 and focus is on slot 2; pressing 1 clears slot 1, puts 1 into slot 2, and
        // focus returns to slot 1.
        Button currView = (Button) view;

        if (((TextView) findViewById(R.id.textView11)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView11)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView22)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView33)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView44)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView11)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView22)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView33)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView44)).setText("？") ;
        }

        switch (setOrerIndex) {
            case 1:
                ((TextView) findViewById(R.id.textView11)).setText(currView.getText().toString());
                break;
            case 2:
                ((TextView) findViewById(R.id.textView22)).setText(currView.getText().toString());
                break;
            case 3:
                ((TextView) findViewById(R.id.textView33)).setText(currView.getText().toString());
                break;
            case 4:
                ((TextView) findViewById(R.id.textView44)).setText(currView.getText().toString());
                break;
        }
        checkSelectOrderInput();
    }

    /**
     * Repaints the four slots, with placeholders plain and set slots filled with white text, then
     * moves focus to the next open slot after setOrerIndex, up to the player count. Example with
     * three players: focus 1 with slot 2 open moves to 2, while focus 3 with slots 1 and 2 set
     * stays on 3. A setOrerIndex of 0 keeps the default and focuses slot 1.
     */
    private void checkSelectOrderInput () {
        Drawable unSelected = getResources().getDrawable(R.drawable.maneger_core_bg_corner);
        Drawable selected = getResources().getDrawable(R.drawable.maneger_core_blue_bg_corner);


        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView11)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView11)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView11)).setBackground(selected);
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView22)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView22)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView22)).setBackground(selected);
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView33)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView33)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView33)).setBackground(selected);
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView44)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView44)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView44)).setBackground(selected);
        }

        try {
            int no = 1;
            int users = gameInfo.getJSONArray("users").length();
            switch (setOrerIndex) {
                case 0:
                    break;
                case 1:
                    if (users > 1) {
                        if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                            no = 2;
                        } else if (users > 2) {
                            if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
                                no = 3;
                            } else if (users > 3) {
                                if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
                                    no = 4;
                                }
                            }
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        }
                    }
                    break;
                case 2:
                    if (users > 2) {
                        if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
                            no = 3;
                        } else if (users > 3) {
                            if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
                                no = 4;
                            } else {
                                no = setOrerIndex;
                            }
                        } else if (!((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = setOrerIndex;
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        } else {
                            no = setOrerIndex;
                        }
                    }
                    break;
                case 3:
                    if (users > 3) {
                        if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
                            no = 4;
                        } else if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        } else if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                            no = 2;
                        } else {
                            no = setOrerIndex;
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        } else if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                            no = 2;
                        } else {
                            no = setOrerIndex;
                        }
                    }
                    break;
                case 4:
                    if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                        no = 1;
                    } else if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                        no = 2;
                    } else if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
                        no = 3;
                    } else {
                        no = setOrerIndex;
                    }
                    break;
                default:
                    no = setOrerIndex;
                    break;
            }
            setSelectOrderInput (no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the empty-scores tip while the most recently scored hole is displayed, which is the
     * hole emptyScore can clear. It is called from InitViewData while isLoadingFinish is false, so
     * the permission branch returns false there. An empty numberList throws and leaves the tip as
     * it was.
     */
    private void showEmptyTip(){
        if (lacksManagerPowers()) {
            TextView clickActionOn = (TextView) findViewById(R.id.empty_scores_tip);
            clickActionOn.setVisibility(View.GONE);
        }
        else{
            try {
                if(gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1)==currIndex)
                {
                    TextView clickActionOn = (TextView) findViewById(R.id.empty_scores_tip);
                    clickActionOn.setVisibility(View.VISIBLE);
                }
                else{
                    TextView clickActionOn = (TextView) findViewById(R.id.empty_scores_tip);
                    clickActionOn.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the most recently scored hole after confirmation, for the manager or assistant and
     * only while that hole is shown. numberList loses its last entry, the hole's scores and
     * fixedScore are blanked, the last order entry is removed on API 19 and up, and progress
     * becomes the new list length. Example: numberList [0,1,2] with four order entries becomes
     * [0,1] with three entries and progress 2.
     */
    private void emptyScore() {
        if (lacksManagerPowers()) return;
        else{
            try {
                if(gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1)!=currIndex)
                {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As in endBtnClick, the positive button cancels and the negative one confirms.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        CustomDialog dialog = builder.setTitle("系统提示").setMessage("您确定要撤销并清空本洞成绩吗？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @TargetApi(19)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    JSONArray numberList = new JSONArray();
                    JSONArray orderList = new JSONArray();
                    for (int i = 0; i < gameInfo.getJSONArray("numberList").length()-1; i++) {
                        numberList.put(gameInfo.getJSONArray("numberList").getInt(i));
                        orderList.put(gameInfo.getJSONArray("order").getJSONArray(i));
                    }
                    JSONObject scoreObj = gameInfo.getJSONObject("scoreObj");
                    scoreObj.getJSONArray("fixedScore").put(currIndex,new JSONArray());
                    // All four score rows are cleared, so score must hold four arrays whatever the
                    // player count.
                    scoreObj.getJSONArray("score").getJSONArray(0).put(currIndex, "");
                    scoreObj.getJSONArray("score").getJSONArray(1).put(currIndex, "");
                    scoreObj.getJSONArray("score").getJSONArray(2).put(currIndex, "");
                    scoreObj.getJSONArray("score").getJSONArray(3).put(currIndex, "");
                    gameInfo.put("numberList", numberList);
                    gameInfo.put("scoreObj", scoreObj);

                    // JSONArray.remove exists from API 19; on older versions the last order entry
                    // stays.
                    if(Build.VERSION.SDK_INT>=19){
                        if(gameInfo.getJSONArray("order").length()>0)
                            gameInfo.getJSONArray("order").remove(gameInfo.getJSONArray("order").length()-1);
                    }
                    gameInfo.put("progress",gameInfo.getJSONArray("numberList").length());

                    saveToLoacl();
                    InitViewData(currIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * Highlights tee-order slot opt and makes it the target of the next number; a value outside
     * 1..4 clears every highlight and leaves setOrerIndex as it was.
     */
    private void setSelectOrderInput(int opt) {
        ImageView userImageBorder_1 = (ImageView) findViewById(R.id.user_icon_set_order_1);
        ImageView userImageBorder_2 = (ImageView) findViewById(R.id.user_icon_set_order_2);
        ImageView userImageBorder_3 = (ImageView) findViewById(R.id.user_icon_set_order_3);
        ImageView userImageBorder_4 = (ImageView) findViewById(R.id.user_icon_set_order_4);
        userImageBorder_1.setVisibility(View.GONE);
        userImageBorder_2.setVisibility(View.GONE);
        userImageBorder_3.setVisibility(View.GONE);
        userImageBorder_4.setVisibility(View.GONE);

        Drawable DrawableBorder = this.getResources().getDrawable(R.drawable.corner_border_gray_box);
        LinearLayout h_box_1 = (LinearLayout) findViewById(R.id.set_box_1);
        h_box_1.setBackground(DrawableBorder);
        LinearLayout h_box_2 = (LinearLayout) findViewById(R.id.set_box_2);
        h_box_2.setBackground(DrawableBorder);
        LinearLayout h_box_3 = (LinearLayout) findViewById(R.id.set_box_3);
        h_box_3.setBackground(DrawableBorder);
        LinearLayout h_box_4 = (LinearLayout) findViewById(R.id.set_box_4);
        h_box_4.setBackground(DrawableBorder);

        Drawable SetDrawableBorder = this.getResources().getDrawable(R.drawable.corner_border_gray_bg_gray);
        switch (opt) {
            case 1:
                setOrerIndex = 1;
                userImageBorder_1.setVisibility(View.VISIBLE);
                h_box_1.setBackground(SetDrawableBorder);
                break;
            case 2:
                setOrerIndex = 2;
                userImageBorder_2.setVisibility(View.VISIBLE);
                h_box_2.setBackground(SetDrawableBorder);
                break;
            case 3:
                setOrerIndex = 3;
                userImageBorder_3.setVisibility(View.VISIBLE);
                h_box_3.setBackground(SetDrawableBorder);
                break;
            case 4:
                setOrerIndex = 4;
                userImageBorder_4.setVisibility(View.VISIBLE);
                h_box_4.setBackground(SetDrawableBorder);
                break;
        }
    }

    /**
     * On a back press, closes the keypad if it is open and otherwise finishes; either way the
     * event is reported as unhandled. Menu and Home are swallowed. Other keys go to onKeyDown with
     * their key code.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (input_key_box_page_is_show) {
                LinearLayout x = (LinearLayout) findViewById(R.id.input_key_box_page);
                x.setVisibility(View.GONE);
                input_key_box_page_is_show = false;
            } else
                finish();
            return false;
        }
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(event.getKeyCode(), event);
    }


    /**
     * Chooses where a pk change starts. start is the first position of the trailing run of order
     * entries that hold every player. If the current hole's numberList position lies before it,
     * the editor opens from hole 0. Otherwise the manager picks between the first hole of that run
     * (shown 1-based) and the current hole. Example with three players, order sizes [2,2,3,3,3]
     * and numberList [0,1,2,3]: hole 1 opens from 0, and hole 3 offers starting at hole 3.
     */
    private void changePkBtnClick() {
        try {
            JSONArray orderList = this.gameInfo.getJSONArray("order");
            int length = this.gameInfo.getJSONArray("order").length();
            int count = this.gameInfo.getJSONArray("users").length();
            // first index of the trailing run of complete groupings
            int start = 0;
            for (int i = length - 1; i >= 0; i--) {
                if (orderList.getJSONArray(i).length() == count)
                    start = i;
                else
                    break;
            }

            JSONArray numberList = this.gameInfo.getJSONArray("numberList");
            // A hole missing from numberList counts as the last position.
            int ssindex = numberList.length() - 1;
            for (int i = numberList.length() - 1; i >= 0; i--) {
                if (numberList.getInt(i) == currIndex) {
                    ssindex = i;
                    break;
                }
            }

            if (ssindex < start) {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), gameChangePkActivity.class);
                intent.putExtra("gameInfo", this.gameInfo.toString());
                intent.putExtra("changeCat", 0);
                startActivityForResult(intent, 1000);
                return;
            }

            final int ssindex_arr = numberList.getInt(start);

            int displayHole = numberList.getInt(start) + 1;
            actionSheetDialog = new ActionSheetDialog(this.mContext);
            actionSheetDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("第" + displayHole + "洞开始修改", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameChangePkActivity.class);
                                    intent.putExtra("gameInfo", gameInfo.toString());
                                    intent.putExtra("changeCat", ssindex_arr);
                                    startActivityForResult(intent, 1000);
                                }
                            })
                    .addSheetItem("当前洞开始修改", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameChangePkActivity.class);
                                    intent.putExtra("gameInfo", gameInfo.toString());
                                    intent.putExtra("changeCat", currIndex);
                                    startActivityForResult(intent, 1000);
                                }
                            }).show();


            return;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts token_v to the GolfGame/info path and hands the data object of a code 1 reply to
     * updateGameUi, which keeps it only when it is newer. No failure callback is set, so a failed
     * request changes nothing.
     */
    public void getGameInfo() {


        if (this.token_v.isEmpty()) return;

        kjh = new KJHttp();
        params = new HttpParams();
        params.put("token", token_v);

        kjh.post(getString(R.string.http) + "GolfGame/info",
                params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {

                        super.onSuccess(headers, t);
                        try {
                            JSONObject jsonData = new JSONObject(new String(t));
                            if (jsonData.getInt("code") == 1) {
                                updateGameUi(jsonData.getJSONObject("data").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }
                });

    }


    private void clickActionOn() {
    }

    private void clickActionOff() {
    }


    /**
     * Adapter for the keypad grid, with one text cell per label from getList.
     */
    public class GridAdapter extends BaseAdapter {
        private List<String> mNameList;
        private LayoutInflater mInflater;

        public GridAdapter(List<String> nameList) {
            super();
            this.mNameList = nameList;
            this.mInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return this.mNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewTag viewTag;
            // Each cell is inflated once and its TextView cached in the tag; later calls only
            // change the text.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.grid_view_mannger_input_key_box_item, null);
                viewTag = new ItemViewTag(
                        (TextView) convertView.findViewById(R.id.text)
                );
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }
            String name = this.mNameList.get(position);

            viewTag.mName.setText(name);

            return convertView;
        }

        class ItemViewTag {
            protected TextView mName;

            public ItemViewTag(TextView name) {
                super();
                this.mName = name;
            }
        }
    }

    /**
     * Rows of the course popup: one row per course with nine buttons, where button n calls
     * changePar(row, n) after closing the popup.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context, JSONArray list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        private JSONArray list;

        @Override
        public int getCount() {
            return list.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            JSONObject setelm = null;
            try {
                setelm = list.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.manager_set_fiel_item, null);
                holder.field_name = (TextView) v.findViewById(R.id.field_name);
                holder.button1 = (Button) v.findViewById(R.id.button1);
                holder.button2 = (Button) v.findViewById(R.id.button2);
                holder.button3 = (Button) v.findViewById(R.id.button3);
                holder.button4 = (Button) v.findViewById(R.id.button4);
                holder.button5 = (Button) v.findViewById(R.id.button5);
                holder.button6 = (Button) v.findViewById(R.id.button6);
                holder.button7 = (Button) v.findViewById(R.id.button7);
                holder.button8 = (Button) v.findViewById(R.id.button8);
                holder.button9 = (Button) v.findViewById(R.id.button9);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            try {
                holder.field_name.setText(setelm.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Listeners are set on every getView call, because a recycled row may now stand for a
            // different position.
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 1);
                }
            });
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 2);
                }
            });
            holder.button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 3);
                }
            });
            holder.button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 4);
                }
            });
            holder.button5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 5);
                }
            });
            holder.button6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 6);
                }
            });
            holder.button7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 7);
                }
            });
            holder.button8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 8);
                }
            });
            holder.button9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 9);
                }
            });
            return v;
        }

        private class ViewHolder {
            public TextView field_name;
            public Button button1;
            public Button button2;
            public Button button3;
            public Button button4;
            public Button button5;
            public Button button6;
            public Button button7;
            public Button button8;
            public Button button9;
        }
    }


    /**
     * Pager adapter over the shared listViews; each instantiated page shows the par entry's name,
     * its 1-based page number and its par value.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;
        public JSONArray par;

        public MyPagerAdapter(List<View> mListViews, JSONArray par) {
            this.mListViews = mListViews;
            this.par = par;
        }

        /**
         * Removes the page's view; the same view object is added again by the next instantiateItem
         * for that position.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            // The number shown is the page position plus one, not the num field of the par entry.
            int num = arg1 + 1;
            try {
                TextView holename = (TextView) mListViews.get(arg1).findViewById(R.id.name);
                holename.setText(par.getJSONObject(arg1).getString("name"));
                TextView holenum = (TextView) mListViews.get(arg1).findViewById(R.id.num);
                holenum.setText(num + "");
                TextView holepar = (TextView) mListViews.get(arg1).findViewById(R.id.par);
                holepar.setText(par.getJSONObject(arg1).getString("par"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
}
