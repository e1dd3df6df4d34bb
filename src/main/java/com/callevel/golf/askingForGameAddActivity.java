/*
 * Builds or edits a golf game invitation from a chosen field, a play date, a public or private
 * choice, invited friends, checked game options numbered 0 to 6, a time type and a player list.
 * The finished invitation is written as JSON to the ACache under "invitation", and then the
 * activity finishes. onCreate calls iniUserinfo, which seeds gameInfo with the signed-in user as
 * manager and only player, and then initViwe, which wires the listeners. In edit mode initViwe
 * also replaces gameInfo with the JSON passed in the intent. gameInfo and invitationJson are
 * changed by the dialogs and by onActivityResult for request codes 1000 (field), 1001 (friends)
 * and 1002 (extra players).
 */
package com.callevel.golf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.ButtonUtils;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.Encryption;
import com.callevel.golf.view.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import lw.com.timelibrary.CalendarPickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class askingForGameAddActivity extends BaseActivity {
    /**
     * Cache that submitInvitationBtnClick writes the finished invitation into.
     */
    private ACache mCache;
    private Context mContext;

    //    发起邀约  时间设置
    private String initSetDateTime = "2017年3月6日 14:44";
    /**
     * Latest date the picker allows: one month after the moment initViwe runs.
     */
    private Calendar month;
    private EditText text;

    /**
     * Game record holding token, power, isEnd, users, manager and golfFeildInfo. In edit mode it
     * is replaced as a whole by the "json" extra.
     */
    private JSONObject gameInfo = new JSONObject();
    /**
     * Outer payload. invitationFriends is added when friends are picked or restored; gameInfo,
     * public_private, start_time and pks are added on submit.
     */
    private JSONObject invitationJson = new JSONObject();

    /**
     * Zero means a new invitation and a value above zero means editing. It is read from the extras
     * twice, in iniUserinfo and again in initViwe.
     */
    private int id = 0;
    /**
     * Comma-separated indexes of the checked pks boxes, for example "0,3,5". It comes in through
     * the extras and is rebuilt on submit.
     */
    private String pks = "";
    /**
     * Entry for the signed-in user. It is the same object placed in users[0] and under manager,
     * and the reset button restores it as the only player.
     */
    private JSONObject mannagerJson = new JSONObject();
    /**
     * 1 for per_date, 2 for next_date. If neither radio is checked on submit, the value from the
     * extras is kept.
     */
    private int time_type = 0;
    protected CommonLoadingView mLoadingView;
    /**
     * Checked together with the double-click filter before a submit is allowed.
     */
    protected boolean isSubmitNow=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking_for_game_add);
        mContext = this;
        mCache = ACache.get(this);
        mLoadingView=(CommonLoadingView) findViewById(R.id.loadingView);

        mLoadingView.load();
        mLoadingView.loadSuccess(false);

        // Order matters: iniUserinfo must build the default gameInfo before initViwe may overwrite
        // it in edit mode. showUser runs last so it renders whichever gameInfo remains.
        iniUserinfo();
        initViwe();
        showUser();
    }

    /**
     * Joins the player aliases with " | ", so players A, B and C show as "A | B | C". It then
     * toggles the add and reset buttons by player count. If gameInfo has no users array, the
     * JSONException is caught and the views keep their layout state.
     */
    private void showUser() {
        try {
            JSONArray users = gameInfo.getJSONArray("users");
            String usersString = "";
            for (int i = 0; i < users.length(); i++) {
                if (usersString.isEmpty()) {
                    usersString = users.getJSONObject(i).getString("alias");
                } else {
                    usersString += " | " + users.getJSONObject(i).getString("alias");
                }
            }
            ((TextView) findViewById(R.id.users)).setText(usersString);
            // The add button is visible only below four players: three players show it and four
            // hide it.
            if(users.length()<4){
                ((Button) findViewById(R.id.add_user)).setVisibility(View.VISIBLE);
            }else{
                ((Button) findViewById(R.id.add_user)).setVisibility(View.GONE);
            }
            // Reset appears only when someone besides the first player is present.
            if(users.length()>1){
                ((Button) findViewById(R.id.reset_user)).setVisibility(View.VISIBLE);
            }else{
                ((Button) findViewById(R.id.reset_user)).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void iniUserinfo() {
        // Assumes the intent carries extras; getExtras() is dereferenced directly.
        id = getIntent().getExtras().getInt("id");
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // If no "info" is stored, the empty string fails to parse on the next lines, the
        // JSONException is caught, and mannagerJson and gameInfo stay empty.
        String userinfo = sp.getString("info", "");
        String today = DateUtilsl.dataOne(DateUtilsl.getCurrentTime_Today());
        JSONObject userInfo = null;
        try {
            userInfo = new JSONObject(new String(userinfo));
            mannagerJson.put("alias",userInfo.getString("alias"));
            mannagerJson.put("user_id", userInfo.getString("user_id"));
            mannagerJson.put("photo", userInfo.getString("photo"));
            mannagerJson.put("token_id", userInfo.getString("token_id"));
            // Marks the creator with the integer 1. Players typed in by hand get the string "0".
            mannagerJson.put("is_creat_man", 1);
            if (id == 0) {
                // Token is the MD5 of the user_id followed by today's date string, so the same
                // user gets a new token each day.
                gameInfo.put("token", Encryption.getMD5(userInfo.getString("user_id") + today));
                // The default game record exists only for new invitations. In edit mode these keys
                // come from the passed JSON instead.
                gameInfo.put("power", 0);
                gameInfo.put("isEnd", 0);
                gameInfo.put("users",new JSONArray());
                gameInfo.getJSONArray("users").put(mannagerJson);
                gameInfo.put("manager",mannagerJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViwe() {
        ((TextView) findViewById(R.id.title_v)).setText("发起邀约");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text = (EditText) findViewById(R.id.set_time);
        month = Calendar.getInstance();
        // The date picker range runs from now until one month ahead.
        month.add(Calendar.MONTH, 1);

        ((EditText) findViewById(R.id.set_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CalendarPickerView dialogView = (CalendarPickerView) getLayoutInflater().inflate(R.layout.dialog_date, null, false);
                // An empty date field preselects today. Otherwise the current text is parsed as
                // yyyy-MM-dd and preselected.
                if (((EditText) findViewById(R.id.set_time)).getText().toString().equals("")) {
                    // minDate 使用当前设备时间
                    dialogView.init(new Date(), month.getTime()).withSelectedDate(new Date());
                } else {
                    Date dateyy= DateUtils.getDate(text.getText().toString(), "yyyy-MM-dd");
                    dialogView.init(new Date(), month.getTime()).withSelectedDate(dateyy);
                }

                final AlertDialog show = new AlertDialog.Builder(mContext)
                .setTitle("时间选择控件").setView(dialogView)
                .setNeutralButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Turns the picked date's milliseconds back into a Date before formatting
                        // it.
                        long a = dialogView.getSelectedDate().getTime();
                        Log.e("tt", a + "");
                        Date currentTime = new Date(a);
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTime(currentTime);

                        // The pattern ends in a space, so the field text, and later start_time,
                        // carries a trailing space after the yyyy-MM-dd date.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                        String dateString = simpleDateFormat.format(gc.getTime());
                        System.out.println(dateString);
                        ((EditText) findViewById(R.id.set_time)).setText(dateString);
                        dialog.dismiss();
                    }
                }).create();
                show.show();
            }
        });

        ((EditText) findViewById(R.id.golfFeild)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("message", "");
                intent.setClass(mContext, nearByFieldActivity.class);
                // Request 1000 opens the field picker. onActivityResult accepts its answer only
                // with result code 1001.
                startActivityForResult(intent, 1000);
            }
        });
        ((Button) findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, invitationFriendsActivity.class);
                // Request 1001 opens the friend picker. onActivityResult accepts its answer only
                // with result code 1000.
                startActivityForResult(intent, 1001);
            }
        });
        ((Button) findViewById(R.id.submit_invitation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when the click is not a fast repeat and isSubmitNow is false.
                if (!ButtonUtils.isFastDoubleClick(R.id.submit_invitation) && !isSubmitNow) {
                    submitInvitationBtnClick();
                }
            }
        });

        ((RadioButton) findViewById(R.id.radioButton_1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // radioButton_1 hides the friend box. On submit, any radio other than
                // radioButton_2 produces public_private 1.
                if (isChecked) {
                    ((LinearLayout) findViewById(R.id.invitation_box)).setVisibility(View.GONE);
                }
            }
        });
        ((RadioButton) findViewById(R.id.radioButton_2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // radioButton_2 shows the friend box and produces public_private 0 on submit.
                if (isChecked) {
                    ((LinearLayout) findViewById(R.id.invitation_box)).setVisibility(View.VISIBLE);
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        id = extras.getInt("id");
        // pks is expected in the extras; isEmpty() is called on it below.
        pks = extras.getString("pks");
        time_type = extras.getInt("time_type");
        // Edit mode: title, button text, game JSON, start time and, for private games, the invited
        // friends all come from the extras.
        if (id > 0) {
            //<--显示 修改 数据
            String json = extras.getString("json");
            ((TextView) findViewById(R.id.title_v)).setText(extras.getString("title"));
            ((Button) findViewById(R.id.submit_invitation)).setText(extras.getString("btn"));
            try {
                // Replaces the default record built in iniUserinfo, so users and manager come from
                // the passed JSON.
                gameInfo = new JSONObject(json);
                ((EditText) findViewById(R.id.golfFeild)).setText(gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                ((EditText) findViewById(R.id.set_time)).setText(extras.getString("start_time"));
                // public_private 0 means a private game: radioButton_2 is checked and the saved
                // friend list is restored into invitationJson.
                if (extras.getInt("public_private") == 0) {
                    ((RadioButton) findViewById(R.id.radioButton_2)).setChecked(true);
                    JSONObject invitationFriends = new JSONObject(extras.getString("invitationFriends"));
                    ((TextView) findViewById(R.id.friends)).setText(invitationFriends.getString("friends"));
                    invitationJson.put("invitationFriends", invitationFriends);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //-->显示 修改 数据
        }
        // Each comma-separated entry must parse as an integer. "0,3,5" checks pks_0, pks_3 and
        // pks_5, and values outside 0 to 6 match no case and are ignored.
        if (!pks.isEmpty()) {
            String pksx[] = pks.split(",");
            for (int i = 0; i < pksx.length; i++) {
                int pk = Integer.parseInt(pksx[i]);
                switch (pk) {
                    case 0:
                        ((CheckBox) findViewById(R.id.pks_0)).setChecked(true);
                        break;
                    case 1:
                        ((CheckBox) findViewById(R.id.pks_1)).setChecked(true);
                        break;
                    case 2:
                        ((CheckBox) findViewById(R.id.pks_2)).setChecked(true);
                        break;
                    case 3:
                        ((CheckBox) findViewById(R.id.pks_3)).setChecked(true);
                        break;
                    case 4:
                        ((CheckBox) findViewById(R.id.pks_4)).setChecked(true);
                        break;
                    case 5:
                        ((CheckBox) findViewById(R.id.pks_5)).setChecked(true);
                        break;
                    case 6:
                        ((CheckBox) findViewById(R.id.pks_6)).setChecked(true);
                        break;
                }
            }
        }
        // time_type 1 selects per_date, 2 selects next_date, and any other value leaves the layout
        // defaults.
        if (time_type == 1) {
            ((RadioButton) findViewById(R.id.next_date)).setChecked(false);
            ((RadioButton) findViewById(R.id.per_date)).setChecked(true);
        }
        if (time_type == 2) {
            ((RadioButton) findViewById(R.id.per_date)).setChecked(false);
            ((RadioButton) findViewById(R.id.next_date)).setChecked(true);
        }

        ((Button) findViewById(R.id.add_user)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUser();
            }
        });
        ((Button) findViewById(R.id.reset_user)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset rebuilds users so that it holds only the signed-in user's entry.
                    gameInfo.put("users",new JSONArray());
                    gameInfo.getJSONArray("users").put(mannagerJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showUser();
            }
        });

    }

    /**
     * Requires a field and a date, showing a toast and returning if either is empty. It then fills
     * invitationJson from the widgets, wraps it with id and time_type, caches the result and
     * finishes.
     */
    private void submitInvitationBtnClick() {
        if (((EditText) findViewById(R.id.golfFeild)).getText().toString().isEmpty()) {
            Toast.makeText(mContext, "请选择场地 ", Toast.LENGTH_SHORT).show();
            return;
        }

        if (((EditText) findViewById(R.id.set_time)).getText().toString().isEmpty()) {
            Toast.makeText(mContext, "请选择玩球时间 ", Toast.LENGTH_SHORT).show();
            return;
        }

        String today = DateUtilsl.dataOne(DateUtilsl.getCurrentTime_Today());
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userinfo = sp.getString("info", "");
        JSONObject userInfo = null;
        try {
            // If the stored user info is not valid JSON, the JSONException skips everything below:
            // nothing is cached and the activity stays open.
            userInfo = new JSONObject(new String(userinfo));


            invitationJson.put("gameInfo", gameInfo);

            if (((RadioButton) findViewById(R.id.radioButton_2)).isChecked() == true) {
                invitationJson.put("public_private", 0);
            } else {
                invitationJson.put("public_private", 1);
            }
            invitationJson.put("start_time", ((EditText) findViewById(R.id.set_time)).getText().toString());
            // Rebuilt in box order 0 to 6. Boxes 1 and 4 checked give "1,4"; no boxes checked give
            // "".
            pks = "";
            if (((CheckBox) findViewById(R.id.pks_0)).isChecked() == true) {
                pks = "0";
            }
            if (((CheckBox) findViewById(R.id.pks_1)).isChecked() == true) {
                if (pks.isEmpty()) {
                    pks = "1";
                } else {
                    pks += ",1";
                }
            }
            if (((CheckBox) findViewById(R.id.pks_2)).isChecked() == true) {
                if (pks.isEmpty()) {
                    pks = "2";
                } else {
                    pks += ",2";
                }
            }
            if (((CheckBox) findViewById(R.id.pks_3)).isChecked() == true) {
                if (pks.isEmpty()) {
                    pks = "3";
                } else {
                    pks += ",3";
                }
            }
            if (((CheckBox) findViewById(R.id.pks_4)).isChecked() == true) {
                if (pks.isEmpty()) {
                    pks = "4";
                } else {
                    pks += ",4";
                }
            }
            if (((CheckBox) findViewById(R.id.pks_5)).isChecked() == true) {
                if (pks.isEmpty()) {
                    pks = "5";
                } else {
                    pks += ",5";
                }
            }
            if (((CheckBox) findViewById(R.id.pks_6)).isChecked() == true) {
                if (pks.isEmpty()) {
                    pks = "6";
                } else {
                    pks += ",6";
                }
            }

            // If both radios report checked, next_date wins because it is tested last.
            if (((RadioButton) findViewById(R.id.per_date)).isChecked() == true) {
                time_type = 1;
            }
            if (((RadioButton) findViewById(R.id.next_date)).isChecked() == true) {
                time_type = 2;
            }

            invitationJson.put("pks", pks);

            // Wrapper stored in the cache. json holds invitationJson as a string, not a nested
            // object, so a reader must parse it a second time.
            JSONObject data = new JSONObject();
            data.put("id", this.id);
            data.put("json", this.invitationJson.toString());
            data.put("time_type", time_type);

            // The lifetime argument is 15 * 60 * 60 = 54000.
            mCache.put("invitation", data.toString(), 15 * 60 * 60);

            // No setResult is called; the result is delivered only through the cache entry written
            // above.
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mCache = null;
        initSetDateTime = null;
        mContext = null;
        gameInfo = null;
        invitationJson = null;
        month = null;
        text = null;
        pks = null;
        mannagerJson = null;
        mLoadingView=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {
            JSONObject golfFeildInfo = new JSONObject();
            try {
                golfFeildInfo.put("id", data.getStringExtra("GolfFieldId"));

                golfFeildInfo.put("name", data.getStringExtra("golfFeild"));
                // par must be a JSON array string. If parsing fails, golfFeildInfo is never
                // attached and the field text is not updated.
                golfFeildInfo.put("par", new JSONArray(new String(data.getStringExtra("par"))));
                golfFeildInfo.put("par1", data.getStringExtra("par1"));
                golfFeildInfo.put("par2", data.getStringExtra("par2"));
                gameInfo.put("golfFeildInfo", golfFeildInfo);
                ((TextView) findViewById(R.id.golfFeild)).setText(data.getStringExtra("golfFeild"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1001 && resultCode == 1000) {
            // The friend picker returns a JSON object whose "friends" text is shown and which is
            // stored whole as invitationFriends.
            String json = data.getStringExtra("select_Friends");
            JSONObject invitationFriends = null;
            try {
                invitationFriends = new JSONObject(json);
                ((TextView) findViewById(R.id.friends)).setText(invitationFriends.getString("friends"));
                invitationJson.put("invitationFriends", invitationFriends);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (requestCode == 1002 && resultCode == 1000) {
            String userString = data.getStringExtra("select_user");

            try {
                // Each selected player is appended after the existing entries as-is, then the list
                // and buttons are redrawn.
                JSONArray userliesti=new JSONArray(userString);
                for(int i=0;i<userliesti.length();i++){
                    gameInfo.getJSONArray("users").put(userliesti.getJSONObject(i));
                }
                showUser();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the current player list as a JSON string to the friend selector and waits for request
     * 1002.
     */
    public void addUser(){
        try {
            Intent intent = new Intent();
            intent.putExtra("user",gameInfo.getJSONArray("users").toString());
            intent.setClass(mContext, SelectFriendsActivity.class);
            startActivityForResult(intent, 1002);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Asks for a player alias and appends a guest entry with empty user_id and token_id, the
     * default photo under http_web, and is_creat_man "0". An empty entry reopens the dialog.
     */
    private void showinputDilog() {

        final EditText inputServer = new EditText(mContext);
        inputServer.setFocusable(true);
        inputServer.setFocusableInTouchMode(true);
        inputServer.requestFocus();
        inputServer.setHint("请输入球友称呼或姓名");

        AlertDialog show = new AlertDialog.Builder(mContext)
                .setTitle("球友称呼或姓名")
                .setView(inputServer)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (inputServer.getText().toString().length() > 0) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("alias", inputServer.getText().toString());
                                json.put("user_id", "");
                                json.put("photo",mContext.getString(R.string.http_web)+"/app/public/img/default_photo.jpg");
                                json.put("token_id", "");
                                json.put("is_creat_man", "0");
                                gameInfo.getJSONArray("users").put(json);
                                showUser();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showinputDilog();
                        }
                    }
                })
                .setNegativeButton("取消", null).show();

        // After 100 ms a Timer thread asks the input manager to show the keyboard, so the request
        // comes after the dialog is shown.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputServer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputServer, 0);
            }
        }, 100);

    }

}
