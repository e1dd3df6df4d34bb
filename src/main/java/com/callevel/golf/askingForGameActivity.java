/*
 * Shows the signed-in user's golf game invitations in a list and lets the user create, edit,
 * delete, start, join, leave and share them. On resume, postAddData first uploads any invitation
 * left in the local cache and then calls getdata, which replaces listViewJson with the server's
 * list. MyAdapter builds each row from listViewJson and picks its controls by the entry's "type"
 * field. Each row action posts to the server and then updates listViewJson by row position before
 * notifying the adapter. The share fields are filled by a row's share click just before moresheet
 * opens, and wechatShare reads them when an option is chosen.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.view.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The screen's state lives in the fields below; listViewJson is the one source the adapter reads,
 * and mContext doubles as an "activity still alive" flag for the HTTP callbacks.
 */
public class askingForGameActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy; every HTTP callback tests it for null and returns
     * early, so a response that arrives after the screen closes does not touch released views.
     */
    public askingForGameActivity mContext;
    private ACache mCache;
    public ListView listView;//邀约列表
    /**
     * The adapter reads its length and entries on every call, so replacing this reference and
     * calling notifyDataSetChanged is enough to redraw the list.
     */
    public JSONArray listViewJson;//当前邀约列表数据
    private MyAdapter adapter;
    private String user_id;//用户ID
    private String token_id;//用户Token
    /**
     * Lookup table for the comma-separated "pks" field of each invitation; each index there must
     * be 0 to 6, e.g. "1,3" renders as "比杆/斗地主".
     */
    private String[] pks = {"卫生球", "比杆", "比洞", "斗地主", "打老虎", "拉丝", "8421"}; //比赛类型
    /**
     * A new client is created for every request and stored here, so the field only holds the most
     * recent one.
     */
    private KJHttp kjh;
    protected CommonLoadingView mLoadingView;//加载页面

    private IWXAPI wxApi;//微信分享类

    /**
     * share_url, share_title and share_text are written by a row's share listener right before
     * moresheet and read later by wechatShare, so they describe the row whose share icon was
     * tapped last.
     */
    private String share_url;//微信分享链接
    private String share_title;
    private String share_text;
    private String share_img;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy; code holding
     * it can call resFun to reload the list, and it is null while no instance exists.
     */
    public static askingForGameActivity AskGame;//本类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen, then reads the login data that the later requests need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking_for_game);//请求一个软件界面

        mContext = this;//初始化本类
        // The cache is only read in postAddData, under the key "invitation".
        mCache = ACache.get(this);//初始化本地缓存
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        // The retry handler of the loading view calls getdata, so a failed list load shown by
        // loadError can be retried from the loading view.
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                getdata();
            }
        });
        // Must run before onResume, which the lifecycle guarantees, because it fills user_id and
        // token_id, which getdata and postAddData send as request parameters.
        initViwe();
        AskGame = this;//初始化本类
        // The WeChat API object has to be created and registered here because wechatShare sends
        // its requests through it.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");//初始化微信分享
        wxApi.registerApp("YOUR_WECHAT_APP_ID");//初始化微信分享
    }

    /**
     * Reloads the list, posting the work to the UI thread so callers on any thread can use it.
     */
    public void resFun(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getdata();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing mContext is what the pending HTTP callbacks check, and clearing AskGame stops
        // outside code from reaching a finished instance.
        super.onDestroy();

        AskGame = null;
        mCache = null;
        mContext = null;
        listViewJson = null;
        listView = null;
        adapter = null;
        user_id = null;
        token_id = null;
        pks = null;
        kjh = null;
        mLoadingView = null;
        wxApi = null;
        share_url = null;
        share_title = null;
        share_text = null;
        share_img = null;
    }

    /**
     * 初始化界面
     */
    private void initViwe() {

        ((TextView) findViewById(R.id.title_v)).setText("邀约");

        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen; onDestroy then clears the shared fields.
                finish();//关闭本页面
            }
        });

        ((Button) findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with id 0, time_type 1 and empty pks, where edit_btn_click
                // passes the real values of an existing row.
                Intent intent = new Intent();
                intent.setClass(mContext, askingForGameAddActivity.class);
                intent.putExtra("id", 0);
                intent.putExtra("time_type", 1);
                intent.putExtra("pks", "");
                startActivity(intent);
            }
        });

        // Starting with an empty array before the adapter is attached lets getCount return 0
        // instead of failing while the first request is still in flight.
        listViewJson = new JSONArray();//初始化邀约列表数据
        listView = (ListView) findViewById(R.id.listView);//邀约列表
        adapter = new MyAdapter(this);//初始化邀约列表适配器
        listView.setAdapter(adapter);//导入邀约列表
        //获取本地用户信息
        SharedPreferences localvalues = getSharedPreferences("userInfo", MODE_PRIVATE);//本地用户信息
        // Only a stored is_login of 1 fills the credentials; otherwise, or if the stored info
        // fails to parse, user_id and token_id stay null and are sent that way.
        int is_login = localvalues.getInt("is_login", 0);
        if (is_login == 1) {
            String pathinfo = localvalues.getString("info", "");//用户信息
            try {
                JSONObject info = new JSONObject(new String(pathinfo));//用户信息
                user_id = info.getString("user_id");
                token_id = info.getString("token_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on first show and each time the user comes back, e.g. from the add or edit screen,
        // so any invitation cached there is uploaded and the list is refetched.
        super.onResume();
        postAddData();
    }

    /**
     * 获取后台数据
     */
    private void getdata() {
        // Fetches the whole invitation list with the stored credentials. A "code" of "1" replaces
        // listViewJson with "data" and records when invitations were last viewed. Any other code
        // shows the server's "msg". A body that is not the expected JSON shows a toast and closes
        // the screen. A network failure switches the loading view to its error state, whose retry
        // handler calls this method again.
        kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("user_id", user_id);
        params.put("token_id", token_id);
        kjh.post(getString(R.string.http) + "Invitation/list_json", params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                if (mContext == null) {
                    return;
                }
                // The loading view is dismissed before the body is parsed, so it is hidden even
                // when the server returns an error code.
                mLoadingView.loadSuccess(false);//加载动画
                try {
                    JSONObject r_list = new JSONObject(new String(t));
                    if (r_list.getString("code").equals("1")) {
                        listViewJson = r_list.getJSONArray("data");
                        adapter.notifyDataSetChanged();//更新数据
                        SharedPreferences Sharedata = getSharedPreferences("userInfo", MODE_PRIVATE);
                        // The "tip" entry is a JSON string shared with other screens; when it is
                        // missing, this default with zero counters and empty times is used as the
                        // starting point.
                        String r = Sharedata.getString("tip", "{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
                        JSONObject json = new JSONObject(r);
                        // Stores whole seconds: a clock reading of 12345678 ms is saved as 12345.
                        json.put("invitate_time", System.currentTimeMillis() / 1000);//更新
                        SharedPreferences.Editor editor = Sharedata.edit();
                        editor.putString("tip", json.toString());
                        // commit writes synchronously, so the new time is on disk before this
                        // callback returns.
                        editor.commit();
                    } else {
                        //提示错误信息
                        Toast.makeText(mContext, r_list.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "系统繁忙...", Toast.LENGTH_SHORT).show();
                    // A malformed list response is treated as fatal for the screen rather than
                    // leaving an empty list on view.
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (mContext == null) {
                    return;
                }
                mLoadingView.loadError();//加载出错
            }
        });
    }

    /**
     * 以当前用户身份更改邀约状态
     */
    private void invitation_itme_btn_click(final int position, final int type) {
        // Posts the current user's join, accept or leave action for one row. The user's stored
        // info is copied into a user JSON with is_creat_man 0 and sent with the row id and the
        // row's type. Reply code "1" replaces the row with the returned data. Code "2" marks the
        // row ended, so its button reads 已过期 and further taps are ignored. Code "3" drops the row,
        // and any other code shows the server's msg.
        SharedPreferences localvalues = getSharedPreferences("userInfo", MODE_PRIVATE);//本地用户信息
        int islogin = localvalues.getInt("is_login", 0);

        try {
            String pathinfo = localvalues.getString("info", "");//用户信息
            // The row is read before the login check, so a bad position fails into the outer catch
            // even for a logged-out user.
            JSONObject j = listViewJson.getJSONObject(position);
            if (islogin == 1) {
                JSONObject info = new JSONObject(new String(pathinfo));//用户信息
                JSONObject jso = new JSONObject();
                jso.put("user_id", info.getString("user_id"));
                jso.put("token_id", info.getString("token_id"));
                jso.put("alias", info.getString("alias"));
                jso.put("photo", info.getString("photo"));
                jso.put("is_creat_man", 0);//是否是赛事创建人
                kjh = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("id", j.getString("id"));
                // type is the row's own type as passed by the adapter's button listener, e.g. 2
                // for an invitation waiting for acceptance or 3 for one the user can leave.
                params.put("type", type);
                params.put("user", jso.toString());
                kjh.post(getString(R.string.http) + "Invitation/user_change", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        if (mContext == null) {
                            return;
                        }
                        Log.e("r", new String(t));
                        try {
                            JSONObject r_add = new JSONObject(new String(t));
                            if (r_add.getString("code").equals("1")) {
                                // JSONArray.put(index, value) overwrites the entry at that index,
                                // so the row stays in place with the server's new content.
                                listViewJson.put(position, r_add.getJSONObject("data"));//刷新该比赛的列表
                                adapter.notifyDataSetChanged();//更新数据
                            } else if (r_add.getString("code").equals("2")) {
                                //邀约已结束
                                listViewJson.getJSONObject(position).put("is_end", 1);
                                adapter.notifyDataSetChanged();//更新数据
                            } else if (r_add.getString("code").equals("3")) {
                                //从列表中移除该邀约
                                JSONArray remove_list = new JSONArray();
                                // Copies every entry except the removed one into a new array, so
                                // later rows move up: with three rows and position 1, old rows 0
                                // and 2 become rows 0 and 1.
                                for (int i = 0; i < listViewJson.length(); i++) {
                                    if (i != position) {
                                        remove_list.put(listViewJson.getJSONObject(i));
                                    }
                                }
                                listViewJson = remove_list;
                                adapter.notifyDataSetChanged();//更新数据
                            } else {
                                //提示错误信息
                                Toast.makeText(mContext, r_add.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e2) {
                            Toast.makeText(mContext, "网络请求出错...", Toast.LENGTH_SHORT).show();
                            e2.printStackTrace();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "请先登录 ~_~", Toast.LENGTH_LONG).show();//提示需要登录
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Starts play for a row only when no other game is recorded as running. A running game is
     * detected by a non-empty "pks" value in the "gamePlaying" preferences. The row's "json"
     * object is saved as "Data" with "pk" and "pks" reset to empty, and then the player-selection
     * screen opens.
     */
    private void start_btn_click(int position) {
        getApplicationContext();//上下文
        SharedPreferences localvalues1 = getSharedPreferences("gamePlaying", MODE_PRIVATE);//正在进行的比赛
        String plays = localvalues1.getString("pks", "");//获取正在进行的pk
        SharedPreferences localvalues2 = getSharedPreferences("userInfo", MODE_PRIVATE);
        // An empty "pks" string, which is also the default when the key is absent, means no game
        // is in progress.
        if (plays.length() < 1) {
            try {
                JSONObject j = listViewJson.getJSONObject(position);
                SharedPreferences.Editor local = localvalues1.edit();
                local.putString("Data", j.getJSONObject("json").toString());//比赛数据
                local.putString("pk", "");//pk状态
                local.putString("pks", "");
                // commit finishes the write before the next screen starts, so that screen can read
                // "Data" straight away.
                local.commit();//递交数据
                mContext.startActivity(new Intent(mContext, select_feild_player_Activity.class));//转向新页面
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请先结束以前的球赛！", Toast.LENGTH_LONG).show();//提示只能进行一场比赛
        }
    }

    /**
     * Opens the add screen in edit mode with this row's values. Only "invitationFriends" is read
     * with optString, so a missing key there becomes an empty string. Any other missing field
     * throws, is caught, and no screen opens.
     */
    private void edit_btn_click(int position) {
        try {
            JSONObject j = listViewJson.getJSONObject(position);
            Intent intent = new Intent();
            intent.setClass(mContext, askingForGameAddActivity.class);
            intent.putExtra("id", j.getInt("id"));
            intent.putExtra("json", j.getJSONObject("json").toString());
            intent.putExtra("start_time", j.getString("start_time"));
            intent.putExtra("time_type", j.getInt("time_type"));
            intent.putExtra("pks", j.getString("pks"));
            intent.putExtra("public_private", j.getInt("public_private"));
            intent.putExtra("invitationFriends", j.optString("invitationFriends"));
            intent.putExtra("title", "修改邀约");
            intent.putExtra("btn", "确定");
            startActivity(intent);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Deletes a whole invitation for the current user. Like invitation_itme_btn_click, it needs
     * is_login 1 and sends a user JSON built from the stored info. It posts the row id to
     * Invitation/dele. Reply code "1" shows the message and drops the row from listViewJson; any
     * other code only shows the message.
     */
    private void post_delete(int position) {
        SharedPreferences localvalues = getSharedPreferences("userInfo", MODE_PRIVATE);//本地用户信息
        int islogin = localvalues.getInt("is_login", 0);

        try {
            String pathinfo = localvalues.getString("info", "");//用户信息
            JSONObject j = listViewJson.getJSONObject(position);
            if (islogin == 1) {
                JSONObject info = new JSONObject(new String(pathinfo));//用户信息
                JSONObject jso = new JSONObject();
                jso.put("user_id", info.getString("user_id"));
                jso.put("token_id", info.getString("token_id"));
                jso.put("alias", info.getString("alias"));
                jso.put("photo", info.getString("photo"));
                jso.put("is_creat_man", 0);//是否是赛事创建人
                kjh = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("id", j.getString("id"));
                params.put("user", jso.toString());
                kjh.post(getString(R.string.http) + "Invitation/dele", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        if (mContext == null) {
                            return;
                        }
                        Log.e("r", new String(t));
                        try {
                            JSONObject r_add = new JSONObject(new String(t));
                            if (r_add.getString("code").equals("1")) {
                                //删除成功
                                Toast.makeText(mContext, r_add.getString("msg"), Toast.LENGTH_SHORT).show();//提示用户信息
                                //删除该比赛的列表
                                JSONArray remove_list = new JSONArray();
                                // Rebuilds the array without the deleted position, shifting later
                                // rows up by one as in invitation_itme_btn_click.
                                for (int i = 0; i < listViewJson.length(); i++) {
                                    if (i != position) {
                                        remove_list.put(listViewJson.getJSONObject(i));
                                    }
                                }
                                listViewJson = remove_list;
                                adapter.notifyDataSetChanged();//更新数据
                            } else {
                                //提示错误信息
                                Toast.makeText(mContext, r_add.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e2) {
                            Toast.makeText(mContext, "网络请求出错...", Toast.LENGTH_SHORT).show();
                            e2.printStackTrace();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "请先登录 ~_~", Toast.LENGTH_LONG).show();//提示需要登录
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /***
     * 打开分享
     * **/
    private void moresheet() {
        // Opens a two-item sheet; the first item shares to the WeChat moments timeline (flag 1)
        // and the second to a chat (flag 0).
        new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("分享到朋友圈", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                wechatShare(1);//微信分享
                            }
                        }).addSheetItem("分享给好友", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        wechatShare(0);//微信分享
                    }
                }).show();
    }

    /**
     * 微信分享
     */
    private void wechatShare(int flag) {
        // Builds a WeChat web-page message from the share fields set by the last share click,
        // using the app launcher icon as the thumbnail. The current time in milliseconds serves as
        // the request's transaction string. A flag of 0 picks the chat scene and any other value
        // picks the timeline.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share_title;
        msg.description = share_text;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Handles a tap on a player avatar in the user's own invitation rows. Empty slots are skipped:
     * a user_id that is empty or "0" returns without showing anything. Otherwise a sheet offers
     * the player's record or removal after a confirmation dialog.
     */
    public void clickUser(final int postion, final int user_index) {
        try {
            String user_id = listViewJson.getJSONObject(postion).getJSONObject("json").getJSONArray("users").getJSONObject(user_index).getString("user_id");
            if (user_id.isEmpty() || user_id.equals("0")) {
                return;
            }
            new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("查看他的战绩", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // postion and user_index are final parameters, so the sheet's
                                    // callbacks still see the row and slot that were tapped.
                                    initOpenUserHonor(postion, user_index);
                                }
                            }).addSheetItem("删除他", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setMessage("您确定要删除该球友吗 ？ ");
                            builder.setTitle("提示");
                            // The positive button is labelled 放弃 and only dismisses, so a user who
                            // cancels does not remove the player.
                            builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Only the button labelled 确定 goes on to post_delete_user.
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    post_delete_user(postion, user_index);
                                }
                            });
                            CustomDialog ad = builder.create();
                            // Touching outside the dialog does not close it, so the user has to
                            // choose one of the two buttons.
                            ad.setCanceledOnTouchOutside(false);
                            ad.show();// 显示对话框
                        }
                    }).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入球友的荣誉馆
     */
    private void initOpenUserHonor(int flag, int type) {
        // flag is the row position and type is the index into that row's users array. Reading a
        // slot that does not exist throws, and the exception is caught, so nothing opens.
        try {
            JSONObject j = listViewJson.getJSONObject(flag);
            openUserHonor(j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("alias")
                    , j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("user_id")
                    , j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("photo")
                    , j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("token_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开球友的荣誉馆
     */
    private void openUserHonor(String title, String id, String photo, String token) {
        // Opens the player's honor screen. An empty or "0" id means an empty slot and returns
        // without opening anything.
        if (id.isEmpty() || id.equals("0")) {
            return;
        }
        Intent i = new Intent();
        i.setClass(mContext, HonorActivity.class);
        // The label adds 96850 to the numeric id, e.g. alias "Tom" with id "5" becomes
        // "Tom(96855)"; id must therefore be decimal text that parseInt accepts.
        i.putExtra("alias", title + "(" + (Integer.parseInt(id) + 96850) + ")");
        i.putExtra("user_id", id);
        i.putExtra("photo", photo);
        i.putExtra("token_id", token);
        mContext.startActivity(i);
    }

    /**
     * getCount reads listViewJson directly, so the adapter holds no copy of the data and always
     * reflects the current field.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        //  创建时候触发
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listViewJson.length();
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
            // Each call inflates a new row and binds it from the entry at this position. Type 1
            // uses invitation_item_a, and types 2, 3 and any other value use invitation_item_b.
            // The time suffix is 上午 for time_type 1, 下午 for 2 and empty otherwise.
            try {
                ViewHolder holder;
                final JSONObject j = listViewJson.getJSONObject(position);
                String pklist = "";//比赛类型
                String t = j.getInt("time_type") == 1 ? "  上午" : j.getInt("time_type") == 2 ? "  下午" : "";
                if (j.getInt("type") == 1) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.invitation_item_a, null);
                } else if (j.getInt("type") == 2) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.invitation_item_b, null);
                } else if (j.getInt("type") == 3) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.invitation_item_b, null);
                } else {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.invitation_item_b, null);
                }

                //信息
                holder.message = (ImageView) convertView.findViewById(R.id.message);
                holder.invitation_itme_share_btn = (ImageView) convertView.findViewById(R.id.invitation_itme_share_btn);
                holder.field = (TextView) convertView.findViewById(R.id.textView29);
                holder.pks = (TextView) convertView.findViewById(R.id.pks);
                holder.start_time = (TextView) convertView.findViewById(R.id.textView27);
                holder.user_pic_1 = (CircleImageView) convertView.findViewById(R.id.user_pic_1);
                holder.user_name_1 = (TextView) convertView.findViewById(R.id.user_name_1);
                holder.user_pic_2 = (CircleImageView) convertView.findViewById(R.id.user_pic_2);
                holder.user_name_2 = (TextView) convertView.findViewById(R.id.user_name_2);
                holder.user_pic_3 = (CircleImageView) convertView.findViewById(R.id.user_pic_3);
                holder.user_name_3 = (TextView) convertView.findViewById(R.id.user_name_3);
                holder.user_pic_4 = (CircleImageView) convertView.findViewById(R.id.user_pic_4);
                holder.user_name_4 = (TextView) convertView.findViewById(R.id.user_name_4);
                // Type 1 rows carry delete, start and edit controls; other types carry one action
                // button, and the later code touches only the controls found here for that type.
                if (j.getInt("type") == 1) {
                    holder.invitation_itme_delete_btn = (ImageView) convertView.findViewById(R.id.invitation_itme_delete_btn);
                    holder.invitation_itme_start_btn = (Button) convertView.findViewById(R.id.invitation_itme_start_btn);
                    holder.invitation_itme_edit_btn = (ImageView) convertView.findViewById(R.id.invitation_itme_edit_btn);
                } else {
                    holder.invitation_itme_btn = (Button) convertView.findViewById(R.id.invitation_itme_btn);
                }
                convertView.setTag(holder);


                //继续赋值
                holder.field.setText(j.getJSONObject("json").getJSONObject("golfFeildInfo").getString("name"));//场地名称
                // The isEmpty check matters because "".split(",") yields one empty string, which
                // parseInt would reject; with "0,2" the loop builds "卫生球/比洞".
                String pkid[] = j.getString("pks").split(",");//比赛类型数组
                if (!j.getString("pks").isEmpty()) {
                    for (int k = 0; k < pkid.length; k++) {
                        if (pklist.isEmpty()) {
                            pklist = pks[Integer.parseInt(pkid[k])];
                        } else {
                            pklist += "/" + pks[Integer.parseInt(pkid[k])];
                        }
                    }
                }
                holder.pks.setText(pklist);//比赛类型
                holder.start_time.setText(j.getString("start_time") + t);//开球时间
                //按钮文字
                if (j.getInt("type") != 1) {
                    if (j.getInt("is_end") == 1) {
                        holder.invitation_itme_btn.setText("已过期");
                    } else if (j.getInt("type") == 2) {
                        holder.invitation_itme_btn.setText("同意加入");
                    } else if (j.getInt("type") == 3) {
                        holder.invitation_itme_btn.setText("退出");
                    } else {
                        holder.invitation_itme_btn.setText("加入");
                    }
                }
                // Up to four player slots are filled in order. The first slot is only filled,
                // never made visible here, while slots two to four are made visible only when that
                // many users exist.
                if (j.getJSONObject("json").getJSONArray("users").length() > 0) {
                    App.imgShow.displayImage(holder.user_pic_1, j.getJSONObject("json").getJSONArray("users").getJSONObject(0).getString("photo"));
                    holder.user_name_1.setText(j.getJSONObject("json").getJSONArray("users").getJSONObject(0).getString("alias"));
                }
                if (j.getJSONObject("json").getJSONArray("users").length() > 1) {
                    holder.user_pic_2.setVisibility(View.VISIBLE);
                    App.imgShow.displayImage(holder.user_pic_2, j.getJSONObject("json").getJSONArray("users").getJSONObject(1).getString("photo"));
                    holder.user_name_2.setText(j.getJSONObject("json").getJSONArray("users").getJSONObject(1).getString("alias"));
                }
                if (j.getJSONObject("json").getJSONArray("users").length() > 2) {
                    holder.user_pic_3.setVisibility(View.VISIBLE);
                    App.imgShow.displayImage(holder.user_pic_3, j.getJSONObject("json").getJSONArray("users").getJSONObject(2).getString("photo"));
                    holder.user_name_3.setText(j.getJSONObject("json").getJSONArray("users").getJSONObject(2).getString("alias"));
                }
                // A fourth user means the game is full, so the join button is hidden except on
                // type 1 rows, which have no such button, and type 3 rows, which keep 退出 so a
                // member can still leave.
                if (j.getJSONObject("json").getJSONArray("users").length() > 3) {
                    holder.user_pic_4.setVisibility(View.VISIBLE);
                    App.imgShow.displayImage(holder.user_pic_4, j.getJSONObject("json").getJSONArray("users").getJSONObject(3).getString("photo"));
                    holder.user_name_4.setText(j.getJSONObject("json").getJSONArray("users").getJSONObject(3).getString("alias"));
                    //人数已满时隐藏加入按钮
                    if (j.getInt("type") != 1 && j.getInt("type") != 3) {
                        holder.invitation_itme_btn.setVisibility(View.GONE);
                    }
                }
                //分享操作
                final String finalPklist = pklist;
                // Only type 3 rows log the built share link.
                final boolean logShareUrl = j.getInt("type") == 3;
                View.OnClickListener shareListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The link wraps this invitation's page, the server base string plus
                            // Page/invitate/ and the row's json token, as the redirect target of a
                            // WeChat authorization URL.
                            share_url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_MP_APP_ID&redirect_uri=" + mContext.getString(R.string.http) + "Page/invitate/" + j.getJSONObject("json").getString("token") + "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect";
                            // The share text has three lines: field name, start time and the game
                            // type list built above.
                            share_text = j.getJSONObject("json").getJSONObject("golfFeildInfo").getString("name") + "\n" + j.getString("start_time") + "\n" + finalPklist;//比赛类型;
                            // The title uses the first user's alias, so a row whose users array is
                            // empty throws here, and the exception is caught without opening the
                            // sheet.
                            share_title = j.getJSONObject("json").getJSONArray("users").getJSONObject(0).getString("alias") + "约球，等您加入！";
                            if (logShareUrl) {
                                Log.e("share_url", share_url);
                            }
                            moresheet();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Type 1 rows: delete asks for confirmation first, start and edit act directly,
                // and slot taps go through clickUser, which offers a record view or removal.
                if (j.getInt("type") == 1) {
                    //删除操作
                    holder.invitation_itme_delete_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setMessage("您确定要删除该次约球吗 ？ ");
                            builder.setTitle("提示");
                            builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // As in clickUser, the button labelled 确定 is the one that acts, here
                            // by deleting the whole invitation.
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    post_delete(position);//删除邀约
                                }
                            });
                            CustomDialog ad = builder.create();
                            ad.setCanceledOnTouchOutside(false);
                            ad.show();// 显示对话框
                        }
                    });
                    //开始操作
                    holder.invitation_itme_start_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            start_btn_click(position);
                        }
                    });
                    holder.invitation_itme_share_btn.setOnClickListener(shareListener);
                    //编辑操作
                    holder.invitation_itme_edit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            edit_btn_click(position);
                        }
                    });
                    // Only slots two to four get listeners in this branch; the first slot, index
                    // 0, is left without one.
                    holder.user_pic_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickUser(position, 1);
                        }
                    });
                    holder.user_pic_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickUser(position, 2);
                        }
                    });
                    holder.user_pic_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickUser(position, 3);
                        }
                    });
                } else {
                    //按钮操作
                    holder.invitation_itme_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (j.getInt("is_end") != 1) {
                                    invitation_itme_btn_click(position, j.getInt("type"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Type 3 rows keep sharing; all other non-type-1 rows hide both the message
                    // and share icons.
                    if (j.getInt("type") == 3) {
                        holder.invitation_itme_share_btn.setOnClickListener(shareListener);
                    } else {
                        //发布信息
                        holder.message.setVisibility(View.GONE);
                        holder.invitation_itme_share_btn.setVisibility(View.GONE);
                    }
                    // In these rows every slot, including the first, opens the honor screen
                    // directly; empty slots stop in openUserHonor, and missing ones fail inside
                    // initOpenUserHonor.
                    holder.user_pic_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initOpenUserHonor(position, 0);
                        }
                    });
                    holder.user_pic_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initOpenUserHonor(position, 1);
                        }
                    });
                    holder.user_pic_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initOpenUserHonor(position, 2);
                        }
                    });
                    holder.user_pic_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initOpenUserHonor(position, 3);
                        }
                    });
                }
                //打开邀约留言
                holder.message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(mContext, AskingForGameMessageActivity.class);
                            intent.putExtra("id", j.getInt("id"));
                            intent.putExtra("title", j.getJSONObject("json").getJSONObject("golfFeildInfo").getString("name"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Returned even when binding stopped at a JSONException, so a row can show with only
            // part of its data filled.
            return convertView;
        }
    }

    /**
     * 列表项控件
     */
    final public class ViewHolder {
        /**
         * Holds the views found by id for one row; which button fields are filled depends on the
         * row type, as set in getView.
         */
        public ImageView invitation_itme_delete_btn;
        public ImageView message;
        public ImageView invitation_itme_share_btn;
        public TextView field;
        public TextView pks;
        public TextView start_time;
        public CircleImageView user_pic_1;
        public TextView user_name_1;
        public CircleImageView user_pic_2;
        public TextView user_name_2;
        public CircleImageView user_pic_3;
        public TextView user_name_3;
        public CircleImageView user_pic_4;
        public TextView user_name_4;
        public Button invitation_itme_btn;
        public Button invitation_itme_start_btn;
        public ImageView invitation_itme_edit_btn;
    }

    /**
     * Uploads an invitation saved in the cache under "invitation", and otherwise just loads the
     * list. The cached JSON must hold id, json and time_type, which are posted with the
     * credentials to Invitation/add. A reply code of "1" removes the cache entry. Any other reply
     * or a network failure leaves it, so the next onResume tries again. getdata follows both a
     * parsed reply and a network failure, so the list is refreshed in either case.
     */
    private void postAddData() {
        String data = mCache.getAsString("invitation");
        // No pending upload, so only the list is fetched.
        if (data == null) {
            getdata();
        } else {
            try {
                JSONObject j = new JSONObject(data);
                kjh = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("id", j.getString("id"));
                params.put("json", j.getString("json"));
                params.put("time_type", j.getString("time_type"));
                params.put("user_id", user_id);
                params.put("token_id", token_id);
                kjh.post(getString(R.string.http) + "Invitation/add", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        // Even after the screen is gone, a successful upload still clears the
                        // entry through a fresh cache handle on the application context, so the
                        // same invitation is not posted again on a later visit.
                        if (mContext == null) {
                            try {
                                if (new JSONObject(new String(t)).getString("code").equals("1")) {
                                    ACache.get(getApplicationContext()).remove("invitation");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        mLoadingView.loadSuccess(false);//加载动画
                        try {
                            JSONObject r_add = new JSONObject(new String(t));
                            if (r_add.getString("code").equals("1")) {
                                mCache.remove("invitation");
                            }
                            getdata();
                        } catch (JSONException e2) {
                            Toast.makeText(mContext, "系统繁忙...", Toast.LENGTH_SHORT).show();
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        if (mContext == null) {
                            return;
                        }
                        // The failure path also refreshes the list, so the user sees the server's
                        // current state with the toast.
                        mLoadingView.loadSuccess(false);//加载动画
                        Toast.makeText(mContext, "网络请求出错...", Toast.LENGTH_SHORT).show();
                        getdata();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     *删除用户
     */
    private void post_delete_user(int position, int type) {
        // Removes another player from one of the user's own invitations. The posted user JSON is
        // built from that player's entry in the row, not from the current user's stored info, and
        // type is fixed at 3. Replies are handled exactly as in invitation_itme_btn_click. Code
        // "1" replaces the row with the server's data, code "2" marks it ended, code "3" drops it,
        // and any other code shows msg.
        try {
            JSONObject j = listViewJson.getJSONObject(position);
            JSONObject jso = new JSONObject();
            jso.put("user_id", j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("user_id"));
            jso.put("token_id", j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("token_id"));
            jso.put("alias", j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("alias"));
            jso.put("photo", j.getJSONObject("json").getJSONArray("users").getJSONObject(type).getString("photo"));
            jso.put("is_creat_man", 0);//是否是赛事创建人
            kjh = new KJHttp();
            HttpParams params = new HttpParams();
            params.put("id", j.getString("id"));
            params.put("type", 3);
            params.put("user", jso.toString());
            kjh.post(getString(R.string.http) + "Invitation/user_change", params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    if (mContext == null) {
                        return;
                    }
                    Log.e("r", new String(t));
                    try {
                        JSONObject r_add = new JSONObject(new String(t));
                        if (r_add.getString("code").equals("1")) {
                            // Replacing the row with the returned data is what removes the
                            // player's avatar from the slot after the next redraw.
                            listViewJson.put(position, r_add.getJSONObject("data"));//刷新该比赛的列表
                            adapter.notifyDataSetChanged();//更新数据
                        } else if (r_add.getString("code").equals("2")) {
                            //邀约已结束
                            listViewJson.getJSONObject(position).put("is_end", 1);
                            adapter.notifyDataSetChanged();//更新数据
                        } else if (r_add.getString("code").equals("3")) {
                            //从列表中移除该邀约
                            JSONArray remove_list = new JSONArray();
                            for (int i = 0; i < listViewJson.length(); i++) {
                                if (i != position) {
                                    remove_list.put(listViewJson.getJSONObject(i));
                                }
                            }
                            listViewJson = remove_list;
                            adapter.notifyDataSetChanged();//更新数据
                        } else {
                            //提示错误信息
                            Toast.makeText(mContext, r_add.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e2) {
                        Toast.makeText(mContext, "网络请求出错...", Toast.LENGTH_SHORT).show();
                        e2.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
