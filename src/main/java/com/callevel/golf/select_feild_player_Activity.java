/*
 * Keeps the draft game in gameInfo, which is loaded once in onCreate. Every change, whether from a
 * picker result, the nine popup, a removal or an added player, goes through the same two steps:
 * saveData writes the whole object back to gamePlaying Data, then showData rebuilds the course,
 * nines and player rows from it. All player sources end in addPlayer, which enforces the
 * four-player limit and skips known user ids. onActivityResult tells replies from other screens
 * apart by their pair of request and result codes.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialogInputUser;
import com.solratro.fieldParameterPopupwindow;
import com.zf.iosdialog.widget.ActionSheetDialog;
import com.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择场地和球友: works on the draft game in prefs gamePlaying "Data" (seeded by tabB or
 * askingForGameActivity). The course comes from nearByFieldActivity and its nines from
 * fieldParameterPopupwindow; up to four players come from SelectFriendsActivity, the scanner, a
 * typed name or a scan of the game's code (QrcodeAdd). Next saves Data and opens pkSetActivity.
 */
public class select_feild_player_Activity extends BaseActivity {
    /**
     * Points at the most recently created instance and is cleared only by that same instance in
     * onDestroy.
     */
    public static select_feild_player_Activity selectUserPlayAct;
    private JSONObject gameInfo;
    private fieldParameterPopupwindow addPopWindow;
    private CustomDialogInputUser.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_feild_player);
        selectUserPlayAct = this;
        ((TextView) findViewById(R.id.title_v)).setText("选择场地和球友");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        findViewById(R.id.top_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // A missing or empty Data string fails to parse, so the screen closes at once without
            // wiring any button.
            gameInfo = new JSONObject(getSharedPreferences("gamePlaying", MODE_PRIVATE).getString("Data", ""));
            // gameManagerActivity.saveToLoacl reads isEnd; tabB's draft has none.
            if (!gameInfo.has("isEnd")) gameInfo.put("isEnd", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        findViewById(R.id.golfFeild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), nearByFieldActivity.class);
                intent.putExtra("message", "");
                // Request 1000 is answered by result code 1001 in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });
        findViewById(R.id.field_par).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameter_btn_click();
            }
        });
        findViewById(R.id.add_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUser();
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so Data is stored before the next screen starts.
                saveData();
                startActivity(new Intent(getApplicationContext(), pkSetActivity.class));
            }
        });
        showData();
    }

    @Override
    protected void onDestroy() {
        // If an older instance is destroyed after a newer one was created, the newer handle stays
        // in place.
        if (selectUserPlayAct == this) selectUserPlayAct = null;
        super.onDestroy();
    }

    /** A player who scanned this game's code joins; his name and photo come from the friends cache. */
    public void QrcodeAdd(String user_id) {
        try {
            String friends = getSharedPreferences("userInfo", MODE_PRIVATE).getString("friends", "");
            // The friends cache is an object with a list array; an empty cache yields no match,
            // and an unknown id adds nobody.
            JSONArray list = friends.isEmpty() ? new JSONArray() : new JSONObject(friends).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject f = list.getJSONObject(i);
                if (f.getString("user_id").equals(user_id)) {
                    // Scanned players join as non-creators, with is_creat_man 0.
                    addPlayer(f.getString("alias"), user_id, f.getString("photo"), f.getString("token_id"), 0);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addUser() {
        new ActionSheetDialog(this).builder().setTitle("添加用户方式").setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Request code 0 is shared by the scanner and QRcodeHtmlActivity;
                                // onActivityResult tells them apart by result code.
                                startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), 0);
                            }
                        })
                .addSheetItem("选择球友", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                try {
                                    Intent select = new Intent(getApplicationContext(), SelectFriendsActivity.class);
                                    // The current players go along as a JSON string, and request
                                    // 1002 expects result code 1000 with the selection.
                                    select.putExtra("user", gameInfo.getJSONArray("users").toString());
                                    startActivityForResult(select, 1002);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showinputDilog();
                            }
                        }).show();
    }

    private void showinputDilog() {
        builder = new CustomDialogInputUser.Builder(this);
        // The value is the number of free places capped at three: no players gives 3, two players
        // give 2, three give 1.
        builder.setData(Math.min(3, 4 - gameInfo.optJSONArray("users").length()));
        builder.setTitle("手动输入球友");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // In this dialog the negative button confirms and the positive one cancels.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Typed players share a default photo under the http_web address and get an empty
                // user_id and token_id.
                String photo = getString(R.string.http_web) + "/app/public/img/default_photo.png";
                for (String name : new String[]{builder.getCurrentItemOne(), builder.getCurrentItemTow(), builder.getCurrentItemThree()}) {
                    // Empty fields are skipped, and each name goes through addPlayer, so any name
                    // past the fourth player is refused on its own with a toast.
                    if (!name.isEmpty()) addPlayer(name, "", photo, "", 0);
                }
            }
        });
        builder.create().show();
    }

    /** Appends a player unless the game is full or he is already in it; shows and saves the list. */
    private void addPlayer(String alias, String user_id, String photo, String token_id, int is_creat_man) {
        try {
            JSONArray users = gameInfo.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                // Players with an empty user_id, such as typed names, are never treated as
                // duplicates, so the same typed name can be added twice.
                if (!user_id.isEmpty() && users.getJSONObject(i).getString("user_id").equals(user_id)) {
                    Toast.makeText(getApplicationContext(), "球友已添加成功！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The duplicate check runs first, so re-adding a known player to a full game shows the
            // already-added toast.
            if (users.length() >= 4) {
                Toast.makeText(getApplicationContext(), "最多四位球友", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject addUser = new JSONObject();
            addUser.put("alias", alias);
            addUser.put("user_id", user_id);
            addUser.put("photo", photo);
            addUser.put("token_id", token_id);
            addUser.put("is_creat_man", is_creat_man);
            users.put(addUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a successful append or a JSON error, but not after either refusal, since
        // both return without saving.
        saveData();
        showData();
    }

    private void saveData() {
        getSharedPreferences("gamePlaying", MODE_PRIVATE).edit().putString("Data", gameInfo.toString()).commit();
    }

    private void showData() {
        try {
            // Everything runs in one try, so a draft without golfFeildInfo throws here, before the
            // player rows and the add button are updated.
            JSONObject field = gameInfo.getJSONObject("golfFeildInfo");
            ((TextView) findViewById(R.id.golfFeild)).setText(field.getString("name"));
            String nines = "";
            JSONArray par = field.getJSONArray("par");
            for (int i = 0; i < par.length(); i++) {
                // par1's name is prepended and par2's is appended after a slash, whatever their
                // order in par. Example: par [{id 3, A}, {id 5, B}] with par1 5 and par2 3 gives "
                // / A" at i = 0, then "B / A".
                if (par.getJSONObject(i).getString("id").equals(field.getString("par1"))) nines = par.getJSONObject(i).getString("name") + nines;
                if (par.getJSONObject(i).getString("id").equals(field.getString("par2"))) nines = nines + " / " + par.getJSONObject(i).getString("name");
            }
            ((TextView) findViewById(R.id.field_par)).setText(nines);
            LinearLayout box = (LinearLayout) findViewById(R.id.users_box);
            // Rows are rebuilt from scratch on each call, so the indices captured below always
            // match the current array.
            box.removeAllViews();
            final JSONArray users = gameInfo.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                View row = getLayoutInflater().inflate(R.layout.select_player_item, box, false);
                ((TextView) row.findViewById(R.id.name)).setText(users.getJSONObject(i).getString("alias"));
                final int index = i;
                Button remove = (Button) row.findViewById(R.id.remove_user);
                // The creator's row has no remove button.
                remove.setVisibility(users.getJSONObject(i).optInt("is_creat_man") == 1 ? View.GONE : View.VISIBLE);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing and then redrawing rebuilds every row, so the later rows get
                        // their new indices.
                        users.remove(index);
                        saveData();
                        showData();
                    }
                });
                box.addView(row);
            }
            // The add button hides once four players are present, matching the limit in addPlayer.
            findViewById(R.id.add_user).setVisibility(users.length() < 4 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Picks the front and back nine of the chosen course. */
    private void parameter_btn_click() {
        try {
            final JSONObject field = gameInfo.getJSONObject("golfFeildInfo");
            JSONArray par = field.getJSONArray("par");
            // These are parallel arrays: name[i] and id[i] describe the same entry of par, and the
            // popup receives them together with the current par1 and par2.
            String[] name = new String[par.length()];
            String[] id = new String[par.length()];
            for (int i = 0; i < par.length(); i++) {
                name[i] = par.getJSONObject(i).getString("name");
                id[i] = par.getJSONObject(i).getString("id");
            }
            addPopWindow = new fieldParameterPopupwindow(this, name, id, field.getString("par1"), field.getString("par2"));
            // The handler is created on the UI thread here, so handleMessage and the redraw run
            // there; only what == 1 carries a choice, passed as par1 and par2 in its data Bundle.
            addPopWindow.mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // field is the object held inside gameInfo, so writing to it here is
                            // enough for saveData to store the choice.
                            field.put("par1", msg.getData().getString("par1"));
                            field.put("par2", msg.getData().getString("par2"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        saveData();
                        showData();
                    }
                }
            };
            addPopWindow.showPopupWindow(findViewById(R.id.field_par));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1000 && resultCode == 1001) {
                JSONObject jTemp = new JSONObject();
                // GolfFieldId arrives as text and is stored as an integer; a non-numeric value
                // throws NumberFormatException, which is not a JSONException.
                jTemp.put("id", Integer.parseInt(data.getStringExtra("GolfFieldId")));
                jTemp.put("name", data.getStringExtra("golfFeild"));
                jTemp.put("par", new JSONArray(data.getStringExtra("par")));
                jTemp.put("par1", data.getStringExtra("par1"));
                jTemp.put("par2", data.getStringExtra("par2"));
                // The picked course replaces any earlier one, along with the nines chosen on the
                // course screen.
                gameInfo.put("golfFeildInfo", jTemp);
                saveData();
                showData();
                // A course with id 0 skips the nine picker; any other id opens it straight away.
                if (jTemp.getInt("id") != 0) {
                    parameter_btn_click();
                }
            } else if (requestCode == 1002 && resultCode == 1000) {
                JSONArray newUser = new JSONArray(data.getStringExtra("select_user"));
                for (int i = 0; i < newUser.length(); i++) {
                    JSONObject u = newUser.getJSONObject(i);
                    // Selected friends keep their is_creat_man flag, which is 0 when absent.
                    addPlayer(u.getString("alias"), u.getString("user_id"), u.getString("photo"), u.getString("token_id"), u.optInt("is_creat_man"));
                }
            } else if (requestCode == 0 && resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // A scanned address opens QRcodeHtmlActivity with this user's token_id and 1
                // appended as path parts. It uses request code 0 again, so its reply returns here.
                if (result.startsWith(getString(R.string.http))) {
                    JSONObject me = new JSONObject(getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("info", ""));
                    Intent addUserIntent = new Intent(this, QRcodeHtmlActivity.class);
                    addUserIntent.putExtra("url", result + "/" + me.getString("token_id") + "/1");
                    startActivityForResult(addUserIntent, 0);
                } else {
                    // Any other scanned text must be a JSON object holding the player's alias,
                    // user_id, photo and token_id.
                    JSONObject u = new JSONObject(result);
                    addPlayer(u.getString("alias"), u.getString("user_id"), u.getString("photo"), u.getString("token_id"), 0);
                }
            } else if (requestCode == 0 && resultCode == 10) {
                // Result code 10 on request 0 carries the player as JSON in the UserInfo extra.
                JSONObject u = new JSONObject(data.getStringExtra("UserInfo"));
                addPlayer(u.getString("alias"), u.getString("user_id"), u.getString("photo"), u.getString("token_id"), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
