/*
 * Runs a live match room screen: a two-page scorecard for up to four players, a chat list of text,
 * image and video messages, and WeChat sharing. onCreate reads the launching intent's extras and
 * the stored login record in intData, which has to run before initUI, initWebView,
 * initMessageListView and initShareInfo because they read the id, users, ids, scoreArr and user_id
 * it fills. A web page on port 2123 calls back through JavaScriptObject to refresh the online
 * count, append other users' messages and trigger getGameInfo, which rebuilds the scorecard pager
 * from the server's score arrays. Outgoing messages are appended to the list and stored in an
 * ACache entry keyed by the match id, where postWithFile and postMessage move each row's category
 * to 1 after an upload and to 2 after a successful post. getMessage later merges the server's list
 * into that cache by message token.
 */
package com.callevel.golf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.custom.camera.CameraActivity;
import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.DisplayUtil;
import com.callevel.golf.gamecommon.LoadingView;
import com.callevel.golf.view.BubblePopupWindow;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomToast;
import com.callevel.golf.view.HorizontalListViewAdapter;
import com.callevel.imagezoom.util.ImageZoom;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MatchRoomActivity extends BaseActivity {
    /**
     * Request parameters for getGameInfo, built once in intData with only the intent's token;
     * later writes to the token field do not reach them.
     */
    private HttpParams GameInfoparams;
    /**
     * HTTP client reused by every getGameInfo call; onDestroy sets it to null.
     */
    public KJHttp kjhGame;
    private String name;
    private String addtime;

    /**
     * The two inflated scorecard pages, front nine and back nine. Every MyPagerAdapter built later
     * gets this same list, so the page views and the marks set on them persist across adapter
     * rebuilds.
     */
    private List<View> listViews;
    private ViewPager mPager;
    private MyPagerAdapter ListViewAdapter;

    /**
     * user_id of the first entry in the users extra, set in intData.
     */
    public String mannage_user_id;

    /**
     * One bubble popup that clickMessage reuses for every message.
     */
    private BubblePopupWindow messagecheckWindow;
    private PopupMenu.OnMenuItemClickListener popupClickListener;

    HorizontalListViewAdapter hListViewAdapter;
    /**
     * Hole indices from the intent and later from gameInfo. A last entry above 8 makes the pager
     * open on the back-nine page, and geticonStr uses an entry's position to pick an icon string.
     */
    private JSONArray numberList=new JSONArray();
    /**
     * Index of the scorecard page last selected, kept by MyOnPageChangeListener.
     */
    private int currIndex=0;

    private ActionSheetDialog actionSheetDialog;
    private LinearLayout share_btn_box;
    private ImageButton show_share_box;

    private RecyclerView mRecyclerView;

    private ChartListVIewAdapter chartListVIewAdapter;

    /**
     * Set to this activity in onCreate and to null in onDestroy; JavaScriptObject.updateOnline
     * checks it before touching views.
     */
    public MatchRoomActivity mContent;

    protected CommonLoadingView mLoadingView;

    /**
     * The live match page; null when initWebView was skipped or stopped at the login check, and
     * again after destroyWebView.
     */
    private WebView sokectMacthRoomWebView;
    private JavaScriptObject jsObj;

    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy so it does
     * not point at a destroyed activity.
     */
    public static MatchRoomActivity ActMatchRoom;

    private String id;
    /**
     * Holds the intent's match token, except between initWebView and initMessageListView, where
     * initWebView overwrites it with the user's token_id before the later steps read the intent
     * value back.
     */
    private String token;

    public String user_id;
    private String user_pic;
    private String user_name;
    private  String token_id;

    /**
     * Whether the score box is visible; the toggle button flips it and swaps its own image.
     */
    public boolean score_is_open=true;

    /**
     * Cache holding this match's messages as a JSON array string under "id_match_room" plus the
     * match id.
     */
    private ACache mCache;

    /**
     * Match data, first parsed from the gameInfo extra and replaced whole by getGameInfo or
     * dataFromDetail. Its lasttime, progress, privacy and id fields drive live refresh, score
     * navigation and sharing.
     */
    public JSONObject gameInfo=new JSONObject();

    /**
     * Vertical layout manager for the chat list that catches IndexOutOfBoundsException from a
     * layout pass and prints it, so a mismatch between the adapter's count and the rows
     * RecyclerView already holds ends that pass instead of crashing the activity.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Wires the toolbar, share and media buttons, then runs intData, initUI, initWebView (only for
     * an id other than empty or "0"), initViwe, initMessageListView, WeChat registration and
     * initShareInfo in that order, and getMessage last. intData fills id, users, ids, scoreArr and
     * user_id, which every later step reads, and mRecyclerView gets its layout manager before
     * initMessageListView attaches an adapter and scrolls it.
     */
    @SuppressLint("WrongViewCast")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_room);

        ActMatchRoom=this;
        mCache= ACache.get(this);

        // Shows a toast only for the reply item and returns false for every item, so no click is
        // reported as consumed.
        popupClickListener= new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.reply) {
                    Toast.makeText(getApplicationContext(), "回复", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        };


        ((ImageButton) this.findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) this.findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RadioButton) findViewById(R.id.btn_1)).setOnClickListener(new View.OnClickListener() {
            // Records a video: getCameraPermission opens and releases the camera as a probe, and
            // only if that works callevelVideoActivity starts with request code 2, which the video
            // branch of onActivityResult handles; otherwise openSet offers the settings screen.
            public void onClick(View v) {
                getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.callevel.golf");
                if(getCameraPermission(getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), callevelVideoActivity.class);
                    startActivityForResult(intent, 2);
                }else{
                    openSet();
                }
            }
        });
        ((RadioButton) findViewById(R.id.btn_2)).setOnClickListener(new View.OnClickListener() {
            // Opens the image picker; the result comes back with request code 0.
            public void onClick(View v) {
                pickImageFromGallery();
            }
        });
        ((RadioButton) findViewById(R.id.btn_3)).setOnClickListener(new View.OnClickListener() {
            // Takes a photo through startCamera, request code 500, behind the same camera probe as
            // the video button.
            public void onClick(View v) {
                getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.callevel.golf");
                if(getCameraPermission(getApplicationContext())) {
                    startCamera();
                }else{
                    openSet();
                }
            }
        });
        ((RadioButton) findViewById(R.id.btn_4)).setOnClickListener(new View.OnClickListener() {
            // Shares to a WeChat chat with flag 0; the next button passes 1 for the timeline.
            public void onClick(View v) {
                wechatShare(0);
            }
        });
        ((RadioButton) findViewById(R.id.btn_5)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(1);
            }
        });
        ((ImageButton) findViewById(R.id.is_show_score_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides or shows score_box and switches the button to the icon for the opposite
                // action.
                if(score_is_open){
                    score_is_open=false;
                    ((LinearLayout) findViewById(R.id.score_box)).setVisibility(View.GONE);
                    ((ImageButton) findViewById(R.id.is_show_score_btn)).setImageResource(R.mipmap.score_open);
                }else{
                    score_is_open=true;
                    ((LinearLayout) findViewById(R.id.score_box)).setVisibility(View.VISIBLE);
                    ((ImageButton) findViewById(R.id.is_show_score_btn)).setImageResource(R.mipmap.score_close);
                }
            }
        });

        ((Button) findViewById(R.id.score_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With progress below 1 a toast says there are no scores yet and the detail
                    // screen is not opened.
                    if(gameInfo.getInt("progress")<1){
                        Toast.makeText(mContent,"当前球赛还没有成绩哦～_～",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(mContent, gameDetailActivity.class);
                    intent.putExtra("id",gameInfo.getString("id"));
                    intent.putExtra("gameInfo",gameInfo.toString());
                    intent.putExtra("from",0);
                    intent.putExtra("name",gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                    intent.putExtra("item_x","0");
                    // item_y is progress capped at 17, the highest hole index in the 0–17 range
                    // used by setTotalData: progress 12 passes "12", progress 20 passes "17".
                    if(gameInfo.getInt("progress") >= 17){
                        intent.putExtra("item_y","17");
                    }else{
                        intent.putExtra("item_y",String.valueOf(gameInfo.getInt("progress")));
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ((TextView) findViewById(R.id.title_v)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member list with ids, the online user ids, which updateOnline replaces
                // whenever the web page reports a new list.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),matchRoomUsersActivity.class);
                intent.putExtra("uids",ids.toString());
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        mContent=this;

        messagecheckWindow=new BubblePopupWindow(getApplicationContext());

        // The loading view is started and marked successful at once here; initWebView starts it
        // again and the page's load progress ends it.
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        mLoadingView.loadSuccess();

        intData();
        initUI();
        // A missing or "0" match id skips the live web page, so the JavaScript callbacks and live
        // refresh never run, and onPause and onResume find sokectMacthRoomWebView null.
        if( ! id.isEmpty() && !id.equals("0")){
            initWebView();
        }

        initViwe();

        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        // The wrapping layout manager is in place before initMessageListView attaches the adapter.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        initMessageListView();

        // Registers the app with the WeChat SDK so wechatShare can send requests through wxApi.
        wxApi= WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        initShareInfo();

        ((LinearLayout)findViewById(R.id.page)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideInputMethod(getApplicationContext(),v);
                return false;
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideInputMethod(getApplicationContext(),v);
                return false;
            }
        });

        show_share_box=(ImageButton)this.findViewById(R.id.show_share_box);
        share_btn_box=(LinearLayout) this.findViewById(R.id.share_btn_box);
        // The share toggle opens the row of share buttons; tapping the chat list or the message
        // field closes it again.
        show_share_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_btn_box.setVisibility(View.VISIBLE);
            }
        });

        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_btn_box.setVisibility(View.GONE);
            }
        });

        ((EditText) this.findViewById(R.id.message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_btn_box.setVisibility(View.GONE);
            }
        });

        ((EditText) this.findViewById(R.id.message)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // While the message field has text, the share toggle and the share row are hidden;
                // emptying the field brings back only the toggle, and the row stays closed until
                // tapped.
                if(s.length() > 0){
                    show_share_box.setVisibility(View.GONE);
                    share_btn_box.setVisibility(View.GONE);
                }else{
                    show_share_box.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs last so the server's message list is merged into the cache that initMessageListView
        // has already shown.
        getMessage();

    }

    /**
     * Shows the cached chat for this match before any network reply. A cached array builds the
     * adapter together with the full-size image URLs, type 1 contents with "-thumb" removed, for
     * the zoom viewer, and the list scrolls to its last row. With no cache an empty list is shown
     * and an empty array is stored, so later setMessageToCache calls find an entry.
     */
    private void initMessageListView() {
        Bundle extras = getIntent().getExtras();
        token = extras.getString("token");
        String matchMessage=mCache.getAsString("id_match_room"+id);
        if(matchMessage!=null){
            try {
                JSONArray matchMessageArr=new JSONArray(matchMessage);
                List<String> imgList=new ArrayList<>();
                for (int i = 0; i < matchMessageArr.length(); i++){
                    JSONObject jj=matchMessageArr.getJSONObject(i);
                    if(jj.getInt("type")==1){
                        String imgStr=jj.getString("content").replace("-thumb","");
                        imgList.add(imgStr);
                    }
                }
                chartListVIewAdapter=new ChartListVIewAdapter(matchMessageArr,getApplicationContext(),user_id,mRecyclerView,id,imgList);
                mRecyclerView.setAdapter(chartListVIewAdapter);
                mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            JSONArray matchMessageArr=new JSONArray();
            List<String> imgList=new ArrayList<>();
            chartListVIewAdapter=new ChartListVIewAdapter(matchMessageArr,getApplicationContext(),user_id,mRecyclerView,id,imgList);
            mRecyclerView.setAdapter(chartListVIewAdapter);
            // 15*24*60*60 is 1,296,000, the number of seconds in 15 days, the same lifetime every
            // write to this key in the class uses.
            mCache.put("id_match_room"+id,matchMessageArr.toString(),15*24*60*60 );
        }

    }

    private IWXAPI wxApi;
    private String share_title;
    private String share_img;
    /**
     * share_url is the WeChat authorization link that initShareInfo builds around the intent
     * token.
     */
    private String share_url;

    /**
     * Builds the share link from the intent token and the http string resource, and the share text
     * from the match name, player aliases, chosen game modes and add time. The pks extra is split
     * on commas and its first element skipped; each later element is an integer index into tloc.
     * "0,1,3" gives tloc[1]|tloc[3], and a lone element such as "0" gives tloc[0]. An index
     * outside 0–6 throws ArrayIndexOutOfBoundsException, which nothing here catches.
     */
    private void initShareInfo() {
        Bundle extras = getIntent().getExtras();
        token = extras.getString("token");
        share_url="https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_OFFICIAL_APP_ID&redirect_uri="+getApplicationContext().getString(R.string.http)+"Page/match/"+token+"&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect";
        Log.e("share_url",share_url);
        SharedPreferences pref =  getSharedPreferences("userInfo",MODE_PRIVATE);
        String info = pref.getString("info","");
        share_title="高球现场观战室分享";
        String active_pk_str=extras.getString("pks");
        String[] active_pk_arr=active_pk_str.split(",");
        String activePks="";
        String[] tloc={"卫生球","比杆","比洞","斗地主","打老虎","拉丝","8421"};
        if(active_pk_arr.length==1){
            activePks="卫生球";
        }else{
            for (int i = 1; i < active_pk_arr.length; i++) {
                if(activePks.isEmpty()){
                    activePks=tloc[Integer.parseInt(active_pk_arr[i])];
                }else{
                    activePks+="|"+tloc[Integer.parseInt(active_pk_arr[i])];
                }
            }
        }
        // The players' aliases joined by "|", for example "Ann|Bo|Cy".
        String aliases="";
        // users was filled by intData; if its parse failed it is still the empty array and aliases
        // stays empty.
        for (int i = 0; i < users.length(); i++) {
            aliases+=(i>0?"|":"")+users.optJSONObject(i).optString("alias");
        }
        // DateUtilsl.timeslashData formats the addtime extra, which follows two spaces after the
        // modes.
        share_text=extras.getString("name")+"\n"+aliases+"\n"+activePks+"  "+ DateUtilsl.timeslashData(extras.getString("addtime"));
    }

    /**
     * Sends the match link as a WeChat web page message. A match whose privacy field is 1 is
     * refused with a toast; a missing or unreadable privacy field lets the share go ahead. flag 0
     * targets a chat session and any other value the timeline, and the transaction id is the
     * current time in milliseconds.
     */
    private void wechatShare(int flag){

        try {
            if (gameInfo.has("privacy")){
                if (gameInfo.getInt("privacy")==1){
                    CustomToast.showToast(mContent, " 非公开球赛不可以分享哦 ^~^", Toast.LENGTH_SHORT);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share_title;
        msg.description = share_text;
        // The thumbnail is the app launcher icon decoded at its resource size.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Grabs one frame of a local or remote video and sizes it by kind. http, https and widevine
     * URLs go through the overload that takes a header map; anything else is read as a local path.
     * Any failure while reading leaves bitmap null so the method returns null, and the retriever
     * is released in every case.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://"))
                retriever.setDataSource(url, new Hashtable<String, String>());
            else
                retriever.setDataSource(url);
            // A negative time lets the retriever return whichever frame it considers
            // representative.
            bitmap = retriever.getFrameAtTime(-1);

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) return null;
        // MINI_KIND scales the longer side down to 512 keeping the aspect ratio: 1920x1080 gives
        // scale 0.2667 and 512x288. A frame whose longer side is 512 or less is left as it is.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if(kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    96,
                    96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    public final class ViewHolder {
        public TextView title;
        public TextView info;
        public Button viewBtn;
        public LoadingView customView;
        public ImageView img;
        public ImageView imgV;
    }
    /**
     * Player entries from the users extra in seat order; entries 0 to 3 fill the four scorecard
     * rows, and the first sets mannage_user_id.
     */
    private JSONArray users=new JSONArray();
    /**
     * User ids behind the online count: first the non-empty, non-"0" player ids, later replaced by
     * the list the web page sends to updateOnline.
     */
    private JSONArray ids=new JSONArray();
    /**
     * One array of hole scores per player, as strings indexed 0–17; an empty string marks an
     * unscored hole.
     */
    private JSONArray scoreArr=new JSONArray();

    /**
     * Two rows of four total strings, row 0 for holes 0–8 and row 1 for holes 9–17, written by
     * setTotalData and read by instantiateItem.
     */
    private JSONArray scoreTotalArr=new JSONArray();
    /**
     * True when the logged-in user is among the players. It picks the fuller action sheet, and
     * while it is true the live refreshes in heartbeatLive and dataFromDetail are skipped.
     */
    public boolean Isplaying=false;

    /**
     * Reads the intent extras and the stored login record into fields. All JSON parsing shares one
     * try block, so the first JSONException stops the rest: a bad users extra leaves icon,
     * numberList, scoreArr, user_id, Isplaying and ids at their initial values.
     */
    private void intData(){
        Bundle extras = getIntent().getExtras();
        token = extras.getString("token");
        id = extras.getString("id");

        kjhGame = new KJHttp();
        GameInfoparams = new HttpParams();

        GameInfoparams.put("token",token);
        name = extras.getString("name");
        addtime = extras.getString("addtime");
        SharedPreferences pref =  getSharedPreferences("userInfo",MODE_PRIVATE);
        String info = pref.getString("info","");
        try {



            gameInfo = new JSONObject(extras.getString("gameInfo"));
            JSONArray iconJsonArr=new JSONArray();
            // One array of 18 empty strings is put four times, so all four entries of iconJson
            // refer to the same array and a change through one shows in all.
            for (int i = 0; i <18 ; i++) {
                iconJsonArr.put("");
            }
            // iconJson is declared at the end of the class, but its initializer runs when the
            // object is constructed, before onCreate, so it is not null here.
            iconJson.put(iconJsonArr);
            iconJson.put(iconJsonArr);
            iconJson.put(iconJsonArr);
            iconJson.put(iconJsonArr);

            this.iconJsonArr=iconJson;
            // Two rows of four empty totals, one per half, so setTotalData can write into index 0
            // to 3 of either row.
            JSONArray scoreArr1=new JSONArray();
            scoreArr1.put("");
            scoreArr1.put("");
            scoreArr1.put("");
            scoreArr1.put("");
            JSONArray scoreArr2 =new JSONArray();
            scoreArr2.put("");
            scoreArr2.put("");
            scoreArr2.put("");
            scoreArr2.put("");
            scoreTotalArr.put(scoreArr1);
            scoreTotalArr.put(scoreArr2);

            this.users = new JSONArray(extras.getString("users"));
            mannage_user_id=this.users.getJSONObject(0).getString("user_id");
            this.icon=new JSONArray(extras.getString("icon"));
            this.numberList=new JSONArray(extras.getString("numberList"));
            scoreArr=new JSONArray(extras.getString("scoreArr"));
            // info is the login record from the "userInfo" preferences; its user_id, photo, alias
            // and token_id are used to send and upload messages.
            JSONObject infoJ = new JSONObject(new String(info));
            user_id = infoJ.getString("user_id");
            user_pic = infoJ.getString("photo");
            user_name = infoJ.getString("alias");
            token_id = infoJ.getString("token_id");

            // Isplaying is set when any player's user_id equals the logged-in user's; the loop
            // stops at the first match.
            for (int i = 0; i <users.length(); i++) {
                if(user_id.equals(users.getJSONObject(i).getString("user_id"))){
                    Isplaying = true;
                    break;
                }
            }

            // Empty ids and "0" are left out: user_ids "7", "0" and "9" give ids ["7","9"] and the
            // title reads two online.
            for (int i = 0; i < users.length(); i++) {
                if(!users.getJSONObject(i).getString("user_id").isEmpty() && !users.getJSONObject(i).getString("user_id").equals("0")){
                    ids.put(users.getJSONObject(i).getString("user_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sums each player's scores over one half into scoreTotalArr. minPosition 0 covers holes 0–8
     * and row 0, any other value holes 9–17 and row 1. Empty scores are skipped, so "4", "", "5"
     * total "9", and a player with no scored hole keeps the total string the row already had. A
     * JSONException, such as asking for a fourth player's array when only three exist, is caught
     * per hole after the earlier players for that hole were added; a non-integer score throws
     * NumberFormatException, which is not caught.
     */
    public void setTotalData(int minPosition){
        if(minPosition==0){
            String total1="";
            String total2="";
            String total3="";
            String total4="";
            // Totals stay strings so that "" can mean no score yet, apart from any real total.
            for (int i = 0; i <9 ; i++) {
                try {
                    //第一个用户分数
                    if(!scoreArr.getJSONArray(0).getString(i).isEmpty()){
                        if(total1.isEmpty()){
                            total1=scoreArr.getJSONArray(0).getString(i);
                        }else{
                            total1=String.valueOf(Integer.parseInt(total1)+Integer.parseInt(scoreArr.getJSONArray(0).getString(i)));
                        }
                    }
                    if(!scoreArr.getJSONArray(1).getString(i).isEmpty()){
                        if(total2.isEmpty()){
                            total2=scoreArr.getJSONArray(1).getString(i);
                        }else{
                            total2=String.valueOf(Integer.parseInt(total2)+Integer.parseInt(scoreArr.getJSONArray(1).getString(i)));
                        }
                    }
                    if(!scoreArr.getJSONArray(2).getString(i).isEmpty()){
                        if(total3.isEmpty()){
                            total3=scoreArr.getJSONArray(2).getString(i);
                        }else{
                            total3=String.valueOf(Integer.parseInt(total3)+Integer.parseInt(scoreArr.getJSONArray(2).getString(i)));
                        }
                    }
                    if(!scoreArr.getJSONArray(3).getString(i).isEmpty()){
                        if(total4.isEmpty()){
                            total4=scoreArr.getJSONArray(3).getString(i);
                        }else{
                            total4=String.valueOf(Integer.parseInt(total4)+Integer.parseInt(scoreArr.getJSONArray(3).getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only non-empty totals are written, so an earlier value stays in place when the new
            // sums are empty.
            try {
                if(!total1.isEmpty()){
                    this.scoreTotalArr.getJSONArray(0).put(0,total1);
                }
                if(!total2.isEmpty()){
                    this.scoreTotalArr.getJSONArray(0).put(1,total2);
                }
                if(!total3.isEmpty()){
                    this.scoreTotalArr.getJSONArray(0).put(2,total3);
                }
                if(!total4.isEmpty()){
                    this.scoreTotalArr.getJSONArray(0).put(3,total4);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            String total1="";
            String total2="";
            String total3="";
            String total4="";
            for (int i = 9; i <18 ; i++) {
                try {
                    //第一个用户分数
                    if(!scoreArr.getJSONArray(0).getString(i).isEmpty()){
                        if(total1.isEmpty()){
                            total1=scoreArr.getJSONArray(0).getString(i);
                        }else{
                            total1=String.valueOf(Integer.parseInt(total1)+Integer.parseInt(scoreArr.getJSONArray(0).getString(i)));
                        }
                    }
                    if(!scoreArr.getJSONArray(1).getString(i).isEmpty()){
                        if(total2.isEmpty()){
                            total2=scoreArr.getJSONArray(1).getString(i);
                        }else{
                            total2=String.valueOf(Integer.parseInt(total2)+Integer.parseInt(scoreArr.getJSONArray(1).getString(i)));
                        }
                    }
                    if(!scoreArr.getJSONArray(2).getString(i).isEmpty()){
                        if(total3.isEmpty()){
                            total3=scoreArr.getJSONArray(2).getString(i);
                        }else{
                            total3=String.valueOf(Integer.parseInt(total3)+Integer.parseInt(scoreArr.getJSONArray(2).getString(i)));
                        }
                    }
                    if(!scoreArr.getJSONArray(3).getString(i).isEmpty()){
                        if(total4.isEmpty()){
                            total4=scoreArr.getJSONArray(3).getString(i);
                        }else{
                            total4=String.valueOf(Integer.parseInt(total4)+Integer.parseInt(scoreArr.getJSONArray(3).getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                if(!total1.isEmpty()){
                    this.scoreTotalArr.getJSONArray(1).put(0,total1);
                }
                if(!total2.isEmpty()){
                    this.scoreTotalArr.getJSONArray(1).put(1,total2);
                }
                if(!total3.isEmpty()){
                    this.scoreTotalArr.getJSONArray(1).put(2,total3);
                }
                if(!total4.isEmpty()){
                    this.scoreTotalArr.getJSONArray(1).put(3,total4);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Shows the online count from ids, points the top-right button at the player menu or the
     * viewer menu depending on Isplaying, and builds the scorecard pager; it needs ids, users,
     * scoreArr and numberList filled by intData first.
     */
    private void initUI()
    {

        ((TextView) findViewById(R.id.title_v)).setText("在线"+ids.length()+"人");
        ((ImageButton) findViewById(R.id.top_right_btn)).setImageResource(R.mipmap.manager_core_right_btn);
        ((ImageButton) findViewById(R.id.top_right_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Isplaying)
                {
                    moresheet();
                }else{
                    moresheetFriend();
                }
            }
        });
        InitViewPager();
    }

    /**
     * Icon code strings per player from the icon extra; icon[p][k] belongs to the hole at position
     * k of numberList.
     */
    private JSONArray icon=new JSONArray();
    public void updataUI()
    {
        hListViewAdapter.notifyDataSetChanged();
    }
    /**
     * Inflates the front-nine and back-nine layouts once and hands them with users and scoreArr to
     * a MyPagerAdapter. The pager opens on page 0 and moves to page 1 when the last numberList
     * entry is above 8, the first back-nine index; an empty numberList makes getInt(-1) throw and
     * the pager stays on page 0.
     */
    private void InitViewPager()
    {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        listViews.add(mInflater.inflate(R.layout.match_room_score, null));
        listViews.add(mInflater.inflate(R.layout.match_room_score_a, null));
        ListViewAdapter = new MyPagerAdapter(listViews,users,scoreArr);

        mPager.setAdapter(ListViewAdapter);
        mPager.setCurrentItem(0);
        try {
            if(this.numberList.getInt(this.numberList.length()-1)>8){
                mPager.setCurrentItem(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());


        currIndex=0;
    }

    /**
     * Returns the icon code string of player flag for hole i. The hole is looked up in numberList
     * and its position there indexes icon[flag]: with numberList [0,1,2,9], hole 9 reads
     * icon[flag][3]. A hole not found in numberList falls back to position 0, and any
     * JSONException yields "".
     */
    private String geticonStr(int flag,int i) {
        int j=0;
        try {
            for (int k = 0; k < this.numberList.length(); k++) {
                if(i==this.numberList.getInt(k)){
                    j=k;
                    break;
                }
            }
            return icon.getJSONArray(flag).getString(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Fills the two scorecard pages from users and scoreArr as each page is instantiated. Every
     * instance is handed the same view list, so a rebuild in getGameInfo or dataFromDetail
     * rewrites texts on the existing views.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;
        public JSONArray users;
        public JSONArray scoreArr;
        public MyPagerAdapter(List<View> mListViews,JSONArray users,JSONArray scoreArr) {
            this.mListViews = mListViews;
            this.users=users;
            this.scoreArr=scoreArr;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        /**
         * Adds the page view, recomputes that half's totals, then fills one block per player
         * present in users, up to four. Each block sets the alias, writes the half total into the
         * row's last child when that is a TextView, and for each RelativeLayout child shows its
         * score and marks. Child i maps to hole half+(i-1)/2 with half 0 or 9: children 1 and 2
         * read hole 0, 3 and 4 hole 1, child 0 also hole 0 because Java integer division truncates
         * toward zero, and on page 1 child 5 reads hole 11.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            // Totals are computed first because the rows below read scoreTotalArr for this
            // position.
            setTotalData(position);
            int half=0;
            if(position==0){
                half=0;
                TextView half_v = (TextView) mListViews.get(position).findViewById(R.id.half_name);
                half_v.setText("前9洞");
            }else{
                half=9;
                TextView half_v = (TextView) mListViews.get(position).findViewById(R.id.half_name);
                half_v.setText("后9洞");
            }
            try {
                if(this.users.length()>0){
                    TextView user_name=(TextView) mListViews.get(position).findViewById(R.id.user_name_1);
                    user_name.setText(this.users.getJSONObject(0).getString("alias"));

                    LinearLayout linearLayout=(LinearLayout)mListViews.get(position).findViewById(R.id.scores_box_1);
                    int child_num=linearLayout.getChildCount();
                    // The row's last child holds the half total, scoreTotalArr[position][0] for
                    // the first player.
                    if(linearLayout.getChildAt(child_num-1) instanceof TextView){
                        TextView t=(TextView)linearLayout.getChildAt(child_num-1);
                        t.setText(scoreTotalArr.getJSONArray(position).getString(0));
                    }

                    for (int i = 0; i <child_num ; i++) {

                        if(linearLayout.getChildAt(i) instanceof RelativeLayout){
                            RelativeLayout relativeLayout=(RelativeLayout) linearLayout.getChildAt(i);
                            // Child 3 of each hole cell is the score text; showTextValue leaves it
                            // unchanged when the score is empty.
                            if(relativeLayout.getChildAt(3) instanceof TextView){
                                TextView t=(TextView)relativeLayout.getChildAt(3);

                                showTextValue(t,this.scoreArr.getJSONArray(0).getString(half+(i-1)/2));
                            }

                            // Marks are only considered for scored holes, using the code string
                            // geticonStr returns for the same hole.
                            if(!this.scoreArr.getJSONArray(0).getString(half+(i-1)/2).isEmpty()){
                                String icon_str=geticonStr(0,half+(i-1)/2);
                                boolean hasLandlordMark=false;
                                boolean hasTigerMark=false;
                                int lasiMark=0;
                                // The icon string holds comma-separated codes, for example "1,3".
                                // Code 1 shows child 1, code 2 shows child 2, code 3 shows child 4
                                // and code 4 shows child 0. Codes 3 and 4 share lasiMark, so the later
                                // one in the string wins. A code that is not an integer throws
                                // NumberFormatException, which the JSONException handler does not
                                // catch.
                                if(!icon_str.isEmpty()){
                                    String[] iconLA=icon_str.split(",");
                                    for (int j = 0; j <iconLA.length ; j++) {
                                        int k=Integer.parseInt(iconLA[j]);
                                        switch (k){
                                            case 1:
                                                hasLandlordMark=true;
                                                break;
                                            case 2:
                                                hasTigerMark=true;
                                                break;
                                            case 3:
                                                lasiMark=3;
                                                break;
                                            case 4:
                                                lasiMark=4;
                                                break;
                                        }
                                    }
                                }
                                // Marks are only ever made visible here, never hidden, so on the
                                // reused page views a mark once shown stays shown for the life of
                                // the view.
                                if(relativeLayout.getChildAt(1) instanceof ImageView){
                                    if(hasLandlordMark == true){
                                        ((ImageView) relativeLayout.getChildAt(1)).setVisibility(View.VISIBLE);
                                    }
                                }
                                if(hasTigerMark == true){
                                    ((ImageView) relativeLayout.getChildAt(2)).setVisibility(View.VISIBLE);
                                }
                                ImageView img=(ImageView)relativeLayout.getChildAt(0);
                                ImageView imgv=(ImageView)relativeLayout.getChildAt(4);
                                if(lasiMark==3){
                                    imgv.setVisibility(View.VISIBLE);
                                }else if(lasiMark==4){
                                    img.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                // The second to fourth players repeat the same steps with their own name and score
                // box ids, total index and scoreArr row.
                if(this.users.length()>1){
                    TextView user_name=(TextView) mListViews.get(position).findViewById(R.id.user_name_2);
                    user_name.setText(this.users.getJSONObject(1).getString("alias"));

                    LinearLayout linearLayout=(LinearLayout)mListViews.get(position).findViewById(R.id.scores_box_2);
                    int child_num=linearLayout.getChildCount();
                    if(linearLayout.getChildAt(child_num-1) instanceof TextView){
                        TextView t=(TextView)linearLayout.getChildAt(child_num-1);
                        t.setText(scoreTotalArr.getJSONArray(position).getString(1));
                    }

                    for (int i = 0; i <child_num ; i++) {
                        if(linearLayout.getChildAt(i) instanceof RelativeLayout){
                            RelativeLayout relativeLayout=(RelativeLayout) linearLayout.getChildAt(i);
                            if(relativeLayout.getChildAt(3) instanceof TextView){
                                TextView t=(TextView)relativeLayout.getChildAt(3);

                                showTextValue(t,this.scoreArr.getJSONArray(1).getString(half+(i-1)/2));
                            }

                            if(!this.scoreArr.getJSONArray(1).getString(half+(i-1)/2).isEmpty()){

                                String icon_str=geticonStr(1,half+(i-1)/2);

                                boolean hasLandlordMark=false;
                                boolean hasTigerMark=false;
                                int lasiMark=0;
                                if(!icon_str.isEmpty()){
                                    String[] iconLA=icon_str.split(",");

                                    for (int j = 0; j <iconLA.length ; j++) {
                                        int k=Integer.parseInt(iconLA[j]);
                                        switch (k){
                                            case 1:
                                                hasLandlordMark=true;
                                                break;
                                            case 2:
                                                hasTigerMark=true;
                                                break;
                                            case 3:
                                                lasiMark=3;
                                                break;
                                            case 4:
                                                lasiMark=4;
                                                break;
                                        }
                                    }
                                }
                                if(relativeLayout.getChildAt(1) instanceof ImageView){
                                    if(hasLandlordMark == true){
                                        ((ImageView) relativeLayout.getChildAt(1)).setVisibility(View.VISIBLE);
                                    }
                                }
                                if(hasTigerMark == true){
                                    ((ImageView) relativeLayout.getChildAt(2)).setVisibility(View.VISIBLE);
                                }
                                ImageView img=(ImageView)relativeLayout.getChildAt(0);
                                ImageView imgv=(ImageView)relativeLayout.getChildAt(4);
                                if(lasiMark==3){
                                    imgv.setVisibility(View.VISIBLE);
                                }else if(lasiMark==4){
                                    img.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                }

                if(this.users.length()>2){
                    TextView user_name=(TextView) mListViews.get(position).findViewById(R.id.user_name_3);
                    user_name.setText(this.users.getJSONObject(2).getString("alias"));

                    LinearLayout linearLayout=(LinearLayout)mListViews.get(position).findViewById(R.id.scores_box_3);
                    int child_num=linearLayout.getChildCount();
                    if(linearLayout.getChildAt(child_num-1) instanceof TextView){
                        TextView t=(TextView)linearLayout.getChildAt(child_num-1);
                        t.setText(scoreTotalArr.getJSONArray(position).getString(2));
                    }

                    for (int i = 0; i <child_num ; i++) {
                        if(linearLayout.getChildAt(i) instanceof RelativeLayout){
                            RelativeLayout relativeLayout=(RelativeLayout) linearLayout.getChildAt(i);
                            if(relativeLayout.getChildAt(3) instanceof TextView){
                                TextView t=(TextView)relativeLayout.getChildAt(3);

                                showTextValue(t,this.scoreArr.getJSONArray(2).getString(half+(i-1)/2));
                            }

                            if(!this.scoreArr.getJSONArray(2).getString(half+(i-1)/2).isEmpty()){

                                String icon_str=geticonStr(2,half+(i-1)/2);

                                boolean hasLandlordMark=false;
                                boolean hasTigerMark=false;
                                int lasiMark=0;
                                if(!icon_str.isEmpty()){
                                    String[] iconLA=icon_str.split(",");

                                    for (int j = 0; j <iconLA.length ; j++) {
                                        int k=Integer.parseInt(iconLA[j]);
                                        switch (k){
                                            case 1:
                                                hasLandlordMark=true;
                                                break;
                                            case 2:
                                                hasTigerMark=true;
                                                break;
                                            case 3:
                                                lasiMark=3;
                                                break;
                                            case 4:
                                                lasiMark=4;
                                                break;
                                        }
                                    }
                                }
                                if(relativeLayout.getChildAt(1) instanceof ImageView){
                                    if(hasLandlordMark == true){
                                        ((ImageView) relativeLayout.getChildAt(1)).setVisibility(View.VISIBLE);
                                    }
                                }
                                if(hasTigerMark == true){
                                    ((ImageView) relativeLayout.getChildAt(2)).setVisibility(View.VISIBLE);
                                }
                                ImageView img=(ImageView)relativeLayout.getChildAt(0);
                                ImageView imgv=(ImageView)relativeLayout.getChildAt(4);
                                if(lasiMark==3){
                                    imgv.setVisibility(View.VISIBLE);
                                }else if(lasiMark==4){
                                    img.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                if(this.users.length()>3){

                    TextView user_name=(TextView) mListViews.get(position).findViewById(R.id.user_name_4);
                    user_name.setText(this.users.getJSONObject(3).getString("alias"));

                    LinearLayout linearLayout=(LinearLayout)mListViews.get(position).findViewById(R.id.scores_box_4);
                    int child_num=linearLayout.getChildCount();
                    if(linearLayout.getChildAt(child_num-1) instanceof TextView){
                        TextView t=(TextView)linearLayout.getChildAt(child_num-1);
                        t.setText(scoreTotalArr.getJSONArray(position).getString(3));
                    }

                    for (int i = 0; i <child_num ; i++) {

                        if(linearLayout.getChildAt(i) instanceof RelativeLayout){
                            RelativeLayout relativeLayout=(RelativeLayout) linearLayout.getChildAt(i);
                            if(relativeLayout.getChildAt(3) instanceof TextView){
                                TextView t=(TextView)relativeLayout.getChildAt(3);

                                showTextValue(t,this.scoreArr.getJSONArray(3).getString(half+(i-1)/2));
                            }

                            if(!this.scoreArr.getJSONArray(3).getString(half+(i-1)/2).isEmpty()){

                                String icon_str=geticonStr(3,half+(i-1)/2);

                                boolean hasLandlordMark=false;
                                boolean hasTigerMark=false;
                                int lasiMark=0;
                                if(!icon_str.isEmpty()){
                                    String[] iconLA=icon_str.split(",");

                                    for (int j = 0; j <iconLA.length ; j++) {
                                        int k=Integer.parseInt(iconLA[j]);
                                        switch (k){
                                            case 1:
                                                hasLandlordMark=true;
                                                break;
                                            case 2:
                                                hasTigerMark=true;
                                                break;
                                            case 3:
                                                lasiMark=3;
                                                break;
                                            case 4:
                                                lasiMark=4;
                                                break;
                                        }
                                    }
                                }
                                if(relativeLayout.getChildAt(1) instanceof ImageView){
                                    if(hasLandlordMark == true){
                                        ((ImageView) relativeLayout.getChildAt(1)).setVisibility(View.VISIBLE);
                                    }
                                }
                                if(hasTigerMark == true){
                                    ((ImageView) relativeLayout.getChildAt(2)).setVisibility(View.VISIBLE);
                                }
                                ImageView img=(ImageView)relativeLayout.getChildAt(0);
                                ImageView imgv=(ImageView)relativeLayout.getChildAt(4);
                                if(lasiMark==3){
                                    imgv.setVisibility(View.VISIBLE);
                                }else if(lasiMark==4){
                                    img.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException, such as a missing alias or a short score array, ends the
                // filling for every later row and hole, but the page view is still returned.
                e.printStackTrace();
            }


            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved; pages are rebuilt from the current fields whenever the pager
         * recreates them.
         */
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

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            currIndex=position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Writes a non-empty score and colors it: -3 and -2 in rgb(255,198,0), -1 in rgb(255,95,0), 0
     * in rgb(14,187,221), any other value grey rgb(150,150,150). An empty score leaves text and
     * color as they were, and a non-integer throws NumberFormatException to the caller.
     */
    private void showTextValue(TextView t,String score)
    {
        if(!score.isEmpty()){
            t.setText(score);

            int iscore= Integer.parseInt(score);

            switch (iscore)
            {
                case -3:
                    t.setTextColor(Color.rgb(255,198,0));
                    break;
                case -2:
                    t.setTextColor(Color.rgb(255,198,0));
                    break;
                case -1:
                    t.setTextColor(Color.rgb(255,95,0));
                    break;
                case 0:
                    t.setTextColor(Color.rgb(14,187,221));
                    break;
                default:
                    t.setTextColor(Color.rgb(150,150,150));
                    break;

            }
        }
    }


    /**
     * Tears down the web view first, then clears the static and instance references, the dialog
     * and the HTTP client, so the static ActMatchRoom no longer refers to this instance.
     */
    @Override
    protected void  onDestroy(){
        super.onDestroy();
        destroyWebView();
        mContent=null;
        ActMatchRoom=null;
        jsObj=null;

        mRecyclerView=null;
        chartListVIewAdapter=null;
        hListViewAdapter=null;

        mPager = null;
        listViews=null;

        if(actionSheetDialog!=null){
            actionSheetDialog=null;
        }

        kjhGame=null;
        GameInfoparams=null;
    }

    public void destroyWebView() {
        if(sokectMacthRoomWebView!=null){
            // The web view is removed from its parent before destroy(), and JavaScript is disabled
            // first, so the page cannot call back into callevelObj during teardown. Any Throwable
            // from destroy() is ignored.
            ViewParent parent = sokectMacthRoomWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(sokectMacthRoomWebView);
            }
            sokectMacthRoomWebView.stopLoading();
            sokectMacthRoomWebView.getSettings().setJavaScriptEnabled(false);
            sokectMacthRoomWebView.clearHistory();
            sokectMacthRoomWebView.clearView();
            sokectMacthRoomWebView.removeAllViews();
            try {
                sokectMacthRoomWebView.destroy();
            } catch (Throwable ex) {

            }
            // Clearing the field makes a second call do nothing and lets onPause and onResume skip
            // the view.
            sokectMacthRoomWebView = null;
        }


    }


    /**
     * Loads the live match page into sokectMacthRoomWebView with JavaScript enabled and
     * JavaScriptObject registered as callevelObj. A user not marked logged in is sent to
     * loginActivity and the web view is never set up. The URL is the http_match string, port 2123
     * and the match id, user id and token_id as query parameters; the loading view's retry handler
     * reloads the page.
     */
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView(){
        Context con=getApplicationContext();
        SharedPreferences pref =con.getSharedPreferences("userInfo",MODE_PRIVATE);

        if(pref.getInt("is_login",0)!=1){
            Intent loginIntent=new Intent(getApplicationContext(),loginActivity.class);
            startActivity(loginIntent);
            return;
        }

        String info = pref.getString("info","");
        try {
            JSONObject infoJ = new JSONObject(new String(info));
            String user_id=infoJ.getString("user_id");
            // token is replaced by the stored token_id for the page URL; initMessageListView and
            // initShareInfo later read the intent token back into the same field.
            token=infoJ.getString("token_id");

            mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
            mLoadingView.loadSuccess(false);
            mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {

                @Override
                public void doRequestData() {
                    sokectMacthRoomWebView.reload();
                }
            });
            mLoadingView.load();

            mLoadingView.loadSuccess(false);

            sokectMacthRoomWebView = (WebView) findViewById(R.id.sokect_match_room);
            sokectMacthRoomWebView .getSettings().setDefaultTextEncodingName("utf-8");

            // Built with the application context, which only its login method uses, for toasts.
            jsObj=new JavaScriptObject(getApplication());

            sokectMacthRoomWebView.getSettings().setJavaScriptEnabled(true);
            // The interface is registered before loadUrl so the loaded page can reach callevelObj
            // as soon as its scripts run.
            sokectMacthRoomWebView.addJavascriptInterface(jsObj,"callevelObj");

            sokectMacthRoomWebView.loadUrl(getApplicationContext().getString(R.string.http_match) + ":2123/match_room_t.html?gid="+id+"&uid="+user_id+"&token="+token);
            Log.e("url",getApplicationContext().getString(R.string.http_match) + ":2123/match_room.html?gid="+id+"&uid="+user_id);

            // The loading view is marked done once progress reaches 100, and again when the page
            // calls onloadForAndroid.
            sokectMacthRoomWebView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if(newProgress>=100) {
                        mLoadingView.loadSuccess(false);
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 网页通过 callevelObj 调用的接口
    public class JavaScriptObject {
        /**
         * WebView calls these methods on its own bridge thread, not the main thread, which is why
         * the view updates below are posted with runOnUiThread.
         */
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }
        @JavascriptInterface
        public void login(String message) {
            Toast.makeText(mContxt, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * The page reports the match's latest lasttime; when it differs from gameInfo's and the
         * user is not a player, getGameInfo fetches fresh scores. Players are never refreshed this
         * way.
         */
        @JavascriptInterface
        public void heartbeatLive(String lasttime) {
            try {
                if(!gameInfo.getString("lasttime").equals(lasttime)){
                    if(!Isplaying){
                        getGameInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * online must be a JSON array of user ids; it replaces ids at once, while the title update
         * is posted to the main thread and skipped once onDestroy has cleared mContent.
         */
        @JavascriptInterface
        public void updateOnline(String online) {
            try {
                ids=new JSONArray(online);
                if(mContent!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.title_v)).setText("在线"+ids.length()+"人");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The payload is only parsed as a check: a string that is not a JSON object skips the
         * refresh, and otherwise getGameInfo runs on the main thread whatever the payload holds.
         */
        @JavascriptInterface
        public void updateScores(String scores) {
            try {
                final JSONObject scoresObj = new JSONObject(scores);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getGameInfo();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends a message pushed by the page when its code is 1. Messages whose uid is the
         * logged-in user's are skipped, since the sending paths in this class append them locally.
         * The row gets category 2 and goes into matchMessageArr, which is separate from the
         * adapter's array, and into the adapter; image rows also extend the zoom list. Pushed rows
         * are not written to the cache.
         */
        @JavascriptInterface
        public void updateMessage(String scores) {
            try {
                final JSONObject scoresObj = new JSONObject(scores);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(scoresObj.getInt("code")==1){

                                // The position is the adapter's own row count, so the row is appended.
                                int position=chartListVIewAdapter.getItemCount();

                                if(!scoresObj.getJSONObject("data").getString("uid").equals(user_id)){
                                    scoresObj.getJSONObject("data").put("category",2);
                                    matchMessageArr.put(scoresObj.getJSONObject("data"));
                                    chartListVIewAdapter.addData(scoresObj.getJSONObject("data"),position);
                                    if(scoresObj.getJSONObject("data").getInt("type")==1){
                                        String imgStr=scoresObj.getJSONObject("data").getString("content").replace("-thumb","");
                                        chartListVIewAdapter.addImg(imgStr);
                                    }
                                    mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Lets the page signal that it has finished loading; the loading view is ended on the main
         * thread.
         */
        @JavascriptInterface
        public void onloadForAndroid() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.loadSuccess(false);
                }
            });
        }
    }

    /**
     * Bridge object whose only method toasts the online payload it receives.
     */
    public class JSObject{
        Context mContxt;

        public JSObject(Context mContxt) {
            this.mContxt = mContxt;
        }
        public  @JavascriptInterface
        void updateOnline(String t){
            Toast.makeText(mContxt, "updateOnline:"+t, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, which onResume
     * undoes. When finishing, the page is swapped for about:blank and the content view for an
     * empty FrameLayout, so the page stops and the layout is detached before onDestroy runs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(sokectMacthRoomWebView==null){
            return;
        }
        sokectMacthRoomWebView.pauseTimers();
        if(isFinishing()){
            sokectMacthRoomWebView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(sokectMacthRoomWebView!=null){
            sokectMacthRoomWebView.resumeTimers();
        }
    }

    /**
     * True only when an active network exists, reports connected and is in the CONNECTED state;
     * with no connectivity service or no active network it returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivity!=null){
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if(info!=null && info.isConnected() && info.getState()==NetworkInfo.State.CONNECTED){
                return true;
            }
        }
        return false;
    }

    /**
     * Chat list over a JSONArray of message objects with type (0 text, 1 image, 2 video), uid,
     * name, pic, content, addtime and, for own rows, category. The adapter owns its array: addData
     * appends to it, and updateMessageToCache replaces the whole adapter. Imglist holds full-size
     * image URLs for the zoom viewer and grows through the constructor argument and addImg.
     */
    public class ChartListVIewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public JSONArray matchMessageArr=new JSONArray();
        /**
         * Timestamp of the row above the one being bound, reset from previousTime at each bind.
         */
        private long time_val=0L;
        private String user_id;
        private RecyclerView mRecyclerView;
        public Context context;
        public List<String> Imglist=new ArrayList<>();
        private String id;

        public ChartListVIewAdapter(JSONArray matchMessageArr,Context context,String user_id,RecyclerView mRecyclerView,String id,List<String> Imglist){
            this.matchMessageArr=matchMessageArr;
            this.user_id=user_id;
            this.mRecyclerView=mRecyclerView;
            this.context=context;
            this.Imglist=Imglist;
            this.id=id;
        }

        public void addData(JSONObject m,int position) {
            try {
                // Callers pass getItemCount(), so put(index, value) appends the row and
                // notifyItemInserted tells RecyclerView that one row was added at that position.
                matchMessageArr.put(position,m);
                notifyItemInserted(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends to the zoom list without notifying; the list is only read when a picture is
         * tapped.
         */
        public void addImg(String imgStr) {
            Imglist.add(imgStr);
        }

        /**
         * Six view types, own and others' text, image and video rows, each paired with a layout in
         * onCreateViewHolder.
         */
        public static final int sendTxtVIew = 0;
        public static final int fromTxtVIew = 1;
        public static final int sendImgVIew = 2;
        public static final int fromImgVIew = 3;
        public static final int sendVideoVIew = 4;
        public static final int fromVideoVIew = 5;
        /**
         * Chooses by type and by whether uid equals the logged-in user. A row with another type or
         * unreadable fields falls to super, which returns 0, so it is drawn as the user's own text
         * row.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                JSONObject t=matchMessageArr.getJSONObject(position);

                if(t.getInt("type")==0){
                    if(t.getString("uid").equals(user_id)){
                        return sendTxtVIew;
                    }else{
                        return fromTxtVIew;
                    }
                }else if(t.getInt("type")==1){
                    if(t.getString("uid").equals(user_id)){
                        return sendImgVIew;
                    }else{
                        return fromImgVIew;
                    }
                }else if(t.getInt("type")==2){
                    if(t.getString("uid").equals(user_id)){
                        return sendVideoVIew;
                    }else{
                        return fromVideoVIew;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return super.getItemViewType(position);
        }

        /**
         * Inflates the layout for the view type; the null return is reached only for a type
         * outside 0–5, which getItemViewType never produces.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if(viewType==sendTxtVIew){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_message_right, parent, false);
                return new SendTxtVIewHolder(view);
            }else if(viewType==fromTxtVIew){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_room_message_left, parent, false);
                return new FromTxtVIewHolder(view);
            }else if(viewType==sendImgVIew){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_img_right, parent, false);
                return new SendImageVIewHolder(view);
            }else if(viewType==fromImgVIew){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_img_left, parent, false);
                return new FromImageVIewHolder(view);
            }else if(viewType==sendVideoVIew){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_video_right, parent, false);
                return new SendVideoVIewHolder(view);
            }else if(viewType==fromVideoVIew){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_video_left, parent, false);
                return new FromVideoVIewHolder(view);
            }
            return null;
        }

        /**
         * Fills one row. A time label shows when the row's addtime is more than 60 milliseconds
         * after the row above, so with minute-precision times 10:05 after 10:04 differs by 60000
         * and shows it, while rows in the same minute hide it. Rows with an empty addtime, such as
         * locally sent text, leave the label as the recycled view had it.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            try {
                final JSONObject t= this.matchMessageArr.getJSONObject(position);
                // previousTime gives 0 for the first row, so the first dated row always shows its
                // time.
                time_val = previousTime(position);
                if(holder instanceof SendTxtVIewHolder){
                    ((SendTxtVIewHolder) holder).user_name.setText(t.getString("name"));
                    App.imgShow.displayImage(((SendTxtVIewHolder) holder).photo,t.getString("pic"));
                    // The row keeps the category it had when the adapter was built: a freshly sent
                    // row carries 2 and shows no retry button, while rows rebuilt from the cache
                    // show it until their cached category reaches 2. A tap hides the button and
                    // retries by the position captured at bind time.
                    if(t.getInt("category")==2){
                        ((SendTxtVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                    }else{
                        ((SendTxtVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                        ((SendTxtVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.GONE);
                                rePostMessag(position);
                            }
                        });
                    }
                    ((SendTxtVIewHolder) holder).content.setText(t.getString("content"));
                    if(!t.getString("addtime").isEmpty()) {
                        try {
                            long val=dateToStamp(t.getString("addtime"));
                            if((val-time_val)>60) {
                                time_val=val;
                                ((SendTxtVIewHolder) holder).time_txt.setText(t.getString("addtime"));
                                ((SendTxtVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                            }else{
                                ((SendTxtVIewHolder) holder).time_txt.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    ((SendTxtVIewHolder) holder).content.setOnLongClickListener(new View.OnLongClickListener()
                    {

                        @Override
                        public boolean onLongClick(View v)
                        {
                            // Returning false leaves the long press unconsumed, so the view's
                            // default long-press handling still runs.
                            return false;
                        }
                    });
                }else if(holder instanceof FromTxtVIewHolder){
                    ((FromTxtVIewHolder) holder).user_name.setText(t.getString("name"));
                    App.imgShow.displayImage(((FromTxtVIewHolder) holder).photo,t.getString("pic"));
                    ((FromTxtVIewHolder) holder).content.setText(t.getString("content"));
                    ((FromTxtVIewHolder) holder).content.setOnLongClickListener(new View.OnLongClickListener()
                    {

                        @Override
                        public boolean onLongClick(View v)
                        {
                            return false;
                        }
                    });
                    ((FromTxtVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                    if(!t.getString("addtime").isEmpty()) {
                        try {
                            long val=dateToStamp(t.getString("addtime"));
                            if((val-time_val)>60) {
                                time_val=val;
                                ((FromTxtVIewHolder) holder).time_txt.setText(t.getString("addtime"));
                                ((FromTxtVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                            }else{
                                ((FromTxtVIewHolder) holder).time_txt.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(holder instanceof SendImageVIewHolder){
                    ((SendImageVIewHolder) holder).user_name.setText(t.getString("name"));
                    App.imgShow.displayImage(((SendImageVIewHolder) holder).photo,t.getString("pic"));
                    App.imgShow.displayImage(((SendImageVIewHolder) holder).pic,t.getString("content"));
                    String Path=t.getString("content");
                    if(t.getInt("category")==2){
                        ((SendImageVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                    }else{
                        ((SendImageVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                        ((SendImageVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.GONE);
                                rePostMessag(position);
                            }
                        });
                    }
                    if(!t.getString("addtime").isEmpty()) {
                        try {
                            long val=dateToStamp(t.getString("addtime"));
                            if((val-time_val)>60) {
                                time_val=val;
                                ((SendImageVIewHolder) holder).time_txt.setText(t.getString("addtime"));
                                ((SendImageVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                            }else{
                                ((SendImageVIewHolder) holder).time_txt.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    ((SendImageVIewHolder) holder).pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens the zoom viewer on the full-size URL, content without
                            // "-thumb", with Imglist as the set to browse.
                            String path=Path.replace("-thumb","");
                            Log.e("Imglist",Imglist.toString());
                            ImageZoom.show(mContent, path,Imglist);
                        }
                    });
                    ((SendImageVIewHolder) holder).pic.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            return false;
                        }
                    });
                }else if(holder instanceof FromImageVIewHolder){
                    ((FromImageVIewHolder) holder).user_name.setText(t.getString("name"));
                    App.imgShow.displayImage(((FromImageVIewHolder) holder).photo,t.getString("pic"));
                    App.imgShow.displayImage(((FromImageVIewHolder) holder).pic,t.getString("content"));
                    String Path=t.getString("content");
                    ((FromImageVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                    if(!t.getString("addtime").isEmpty()) {
                        try {
                            long val=dateToStamp(t.getString("addtime"));
                            if((val-time_val)>60) {
                                time_val=val;
                                ((FromImageVIewHolder) holder).time_txt.setText(t.getString("addtime"));
                                ((FromImageVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                            }else{
                                ((FromImageVIewHolder) holder).time_txt.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    ((FromImageVIewHolder) holder).pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            String path=Path.replace("-thumb","");
                            Log.e("Imglist",Imglist.toString());
                            ImageZoom.show(mContent,path,Imglist);
                        }
                    });
                    ((FromImageVIewHolder) holder).pic.setOnLongClickListener(new View.OnLongClickListener()
                    {

                        @Override
                        public boolean onLongClick(View v)
                        {
                            return false;
                        }
                    });
                }else if(holder instanceof SendVideoVIewHolder){
                    ((SendVideoVIewHolder) holder).user_name.setText(t.getString("name"));
                    App.imgShow.displayImage(((SendVideoVIewHolder) holder).photo,t.getString("pic"));
                    Log.e("video url",t.getString("content"));
                    setVideo(((SendVideoVIewHolder) holder).mVideoView,t.getString("content"));
                    if(t.getInt("category")==2){
                        ((SendVideoVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                    }else{
                        ((SendVideoVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                        ((SendVideoVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.GONE);
                                rePostMessag(position);
                            }
                        });
                    }
                    if(!t.getString("addtime").isEmpty()) {
                        try {
                            long val=dateToStamp(t.getString("addtime"));
                            if((val-time_val)>60) {
                                time_val=val;
                                ((SendVideoVIewHolder) holder).time_txt.setText(t.getString("addtime"));
                                ((SendVideoVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                            }else{
                                ((SendVideoVIewHolder) holder).time_txt.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Own video rows play the local clip in "video" when present and otherwise
                    // content; others' rows always play content. The player also gets a file name
                    // of match id, underscore and bind position plus .mp4, such as 12_3.mp4.
                    final String finalPath=t.getString("content");
                    String videoPath=finalPath;
                    if(t.has("video")){
                        videoPath=t.getString("video");
                    }

                    final String finalVideoPath = videoPath;
                    ((SendVideoVIewHolder) holder).mVideoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getApplicationContext(),playVideoActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("path",finalVideoPath);
                            bundle.putString("mp4",id+"_"+position+".mp4");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    ((SendVideoVIewHolder) holder).mVideoView.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            return false;
                        }
                    });

                }else if(holder instanceof FromVideoVIewHolder){
                    ((FromVideoVIewHolder) holder).user_name.setText(t.getString("name"));
                    App.imgShow.displayImage(((FromVideoVIewHolder) holder).photo,t.getString("pic"));
                    setVideo(((FromVideoVIewHolder) holder).mVideoView,t.getString("content"));
                    final String finalPath=t.getString("content");
                    ((FromVideoVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                    if(!t.getString("addtime").isEmpty()) {
                        try {
                            long val=dateToStamp(t.getString("addtime"));
                            if((val-time_val)>60) {
                                time_val=val;
                                ((FromVideoVIewHolder) holder).time_txt.setText(t.getString("addtime"));
                                ((FromVideoVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                            }else{
                                ((FromVideoVIewHolder) holder).time_txt.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    ((FromVideoVIewHolder) holder).mVideoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,playVideoActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("path",finalPath);
                            bundle.putString("mp4",id+"_"+position+".mp4");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    ((FromVideoVIewHolder) holder).mVideoView.setOnLongClickListener(new View.OnLongClickListener()
                    {

                        @Override
                        public boolean onLongClick(View v)
                        {
                            return false;
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows a video row's picture. For remote content, the part after the last dot becomes jpg
         * when that dot comes after the last slash, so .../v/a.mp4 gives .../v/a.jpg, and
         * otherwise .jpg is appended, so .../v.d/clip gives .../v.d/clip.jpg. Content without
         * "http", such as the file URI of the first frame saved when recording, is shown as it is.
         */
        private void setVideo(ImageView mVideoView, String content) {
            if(content.indexOf("http")!=-1){

                int dot=content.lastIndexOf('.');
                String path=(dot>content.lastIndexOf('/')?content.substring(0,dot):content)+".jpg";
                App.imgShow.displayImage( mVideoView,path);
            }else{
                App.imgShow.displayImage( mVideoView,content);
            }


        }


        @Override
        public int getItemCount() {
            // Tracks the array length, which the constructor argument and addData set.
            return this.matchMessageArr.length();
        }

        /**
         * Holders cache the row views found by id; the six classes differ only in which fields
         * their layouts provide.
         */
        class SendTxtVIewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout match_room_item_box;
            private ImageView photo;
            private ImageView fail_btn;
            private TextView user_name;
            private TextView content;
            private TextView time_txt;
            public SendTxtVIewHolder(View v){
                super(v);
                match_room_item_box=(RelativeLayout) v.findViewById(R.id.match_room_item_box);
                photo=(ImageView) v.findViewById(R.id.chatlist_image);
                fail_btn=(ImageView) v.findViewById(R.id.fail_btn);
                user_name=(TextView) v.findViewById(R.id.user_name);
                content=(TextView) v.findViewById(R.id.chatlist_text);
                time_txt=(TextView) v.findViewById(R.id.time_txt);
            }
        }
        class FromTxtVIewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout match_room_item_box;
            private ImageView photo;
            private ImageView fail_btn;
            private TextView user_name;
            private TextView content;
            private TextView time_txt;
            public FromTxtVIewHolder(View v){
                super(v);
                match_room_item_box=(RelativeLayout) v.findViewById(R.id.match_room_item_box);
                photo=(ImageView) v.findViewById(R.id.chatlist_image);
                fail_btn=(ImageView) v.findViewById(R.id.fail_btn);
                user_name=(TextView) v.findViewById(R.id.user_name);
                time_txt=(TextView) v.findViewById(R.id.time_txt);
                content=(TextView) v.findViewById(R.id.chatlist_text);
            }
        }

        class SendImageVIewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout match_room_item_box;
            private ImageView photo;
            private ImageView fail_btn;
            private TextView user_name;
            private TextView time_txt;
            private ImageView pic;
            private LoadingView loading;
            public SendImageVIewHolder(View v){
                super(v);
                match_room_item_box=(RelativeLayout) v.findViewById(R.id.match_room_item_box);
                photo=(ImageView) v.findViewById(R.id.chatlist_image);
                fail_btn=(ImageView) v.findViewById(R.id.fail_btn);
                user_name=(TextView) v.findViewById(R.id.user_name);
                time_txt=(TextView) v.findViewById(R.id.time_txt);
                pic=(ImageView) v.findViewById(R.id.img);
                loading=(LoadingView)v.findViewById(R.id.loading_view);
            }
        }
        class FromImageVIewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout match_room_item_box;
            private ImageView photo;
            private ImageView fail_btn;
            private TextView user_name;
            private TextView time_txt;
            private ImageView pic;
            private LoadingView loading;
            public FromImageVIewHolder(View v){
                super(v);
                match_room_item_box=(RelativeLayout) v.findViewById(R.id.match_room_item_box);
                photo=(ImageView) v.findViewById(R.id.chatlist_image);
                user_name=(TextView) v.findViewById(R.id.user_name);
                time_txt=(TextView) v.findViewById(R.id.time_txt);
                pic=(ImageView) v.findViewById(R.id.img);
                fail_btn=(ImageView) v.findViewById(R.id.fail_btn);
                loading=(LoadingView)v.findViewById(R.id.loading_view);
            }
        }
        class SendVideoVIewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout match_room_item_box;
            private ImageView photo;
            private ImageView fail_btn;
            private TextView user_name;
            private TextView time_txt;
            private ImageView mVideoView;
            private ImageView play;
            private LoadingView loading;
            public SendVideoVIewHolder(View v){
                super(v);
                match_room_item_box=(RelativeLayout) v.findViewById(R.id.match_room_item_box);
                photo=(ImageView) v.findViewById(R.id.chatlist_image);
                fail_btn=(ImageView) v.findViewById(R.id.fail_btn);
                user_name=(TextView) v.findViewById(R.id.user_name);
                time_txt=(TextView) v.findViewById(R.id.time_txt);
                mVideoView=(ImageView) v.findViewById(R.id.video_img);
                play=(ImageView) v.findViewById(R.id.video_img);
                loading=(LoadingView)v.findViewById(R.id.loading_view);
            }
        }
        class FromVideoVIewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout match_room_item_box;
            private ImageView photo;
            private ImageView fail_btn;
            private TextView user_name;
            private TextView time_txt;
            private ImageView mVideoView;
            private ImageView play;
            private LoadingView loading;
            public FromVideoVIewHolder(View v){
                super(v);
                match_room_item_box=(RelativeLayout) v.findViewById(R.id.match_room_item_box);
                photo=(ImageView) v.findViewById(R.id.chatlist_image);
                fail_btn=(ImageView) v.findViewById(R.id.fail_btn);
                user_name=(TextView) v.findViewById(R.id.user_name);
                time_txt=(TextView) v.findViewById(R.id.time_txt);
                mVideoView=(ImageView) v.findViewById(R.id.video_img);
                play=(ImageView) v.findViewById(R.id.video_img);
                loading=(LoadingView)v.findViewById(R.id.loading_view);
            }
        }

        /** The time of the message before position, or 0 for the first row or an unreadable time. */
        private long previousTime(int position) {
            try {
                return dateToStamp(matchMessageArr.getJSONObject(position - 1).getString("addtime"));
            } catch (JSONException | ParseException e) {
                return 0L;
            }
        }

        /**
         * Parses "yyyy-MM-dd HH:mm" in the device's default time zone into milliseconds since the
         * epoch; text in another format throws ParseException, which the bind code catches,
         * leaving the label as it was.
         */
        public Long dateToStamp(String s) throws ParseException {
            SimpleDateFormat simpleDateFormat;
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date=simpleDateFormat.parse(s);
            return date.getTime();
        }

    }


    /**
     * Hex MD5 of the string's UTF-8 bytes, 32 lowercase characters. Callers hash user_id plus the
     * current milliseconds into a per-message token that links a local row, its cache entry and
     * the server's copy; the exception paths return "".
     */
    private static String getMD5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));//update处理
            byte[] encryption = digest.digest();//调用该方法完成计算
            return bytes2Hex(encryption);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }
    /**
     * Masks each byte with 0xFF so negative bytes become 0–255, and pads single digits: 0x0A gives
     * "0a", 0xF3 gives "f3".
     */
    private static String bytes2Hex(byte[] bts){
        String des = "";
        String tmp =null;
        for (int i = 0; i < bts.length; i++) {
            tmp =(Integer.toHexString(bts[i] & 0xFF));
            if(tmp.length()==1) {
                des +="0";
                des +=tmp;
            }else {
                des += tmp;
            }
        }
        return des;
    }

    /**
     * Activity-side message list: getMessage replaces it with the server list, and each local send
     * and pushed message is appended. The adapter keeps its own array, so new rows are added to
     * both.
     */
    private JSONArray matchMessageArr=new JSONArray();
    private JSONArray iconArr=new JSONArray();

    /**
     * Sets up the send button for text. A send builds the message JSON with a fresh MD5 token,
     * uid, name, pic, category 2 and an empty addtime, appends it to the list, stores it in the
     * cache and posts it. The typed text goes through JSONObject.quote so quotes and line breaks
     * in it stay valid JSON.
     */
    private void initViwe()
    {
        ((Button) this.findViewById(R.id.send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((EditText)findViewById(R.id.message)).getText().toString().length()<1){
                    Toast.makeText(getApplicationContext(), "请输入留言内容！", Toast.LENGTH_LONG).show();
                    return;
                }
                // This local token shadows the field: it is the message token, not the session
                // token.
                String token=getMD5(user_id+ System.currentTimeMillis());
                String messageS="{\"id\":\"0\",\"gid\":\""+id+"\",\"token\":\""+token+"\",\"uid\":\""+user_id+"\",\"type\":\"0\",\"state\":\"0\",\"category\":\"2\",\"content\":"+JSONObject.quote(((EditText)findViewById(R.id.message)).getText().toString())+",\"addtime\":\"\",\"name\":\""+user_name+"\",\"pic\":\""+user_pic+"\"}";

                try {

                    JSONObject message=new JSONObject(messageS);
                    int position=chartListVIewAdapter.getItemCount();
                    matchMessageArr.put(message);
                    chartListVIewAdapter.addData(message,position);
                    mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);

                    //缓存消息
                    addMessageToCache(message);
                    // The cached copy drops to category 1 before posting; postMessage's success
                    // raises it to 2, so a row rebuilt from the cache shows the retry button until
                    // a post succeeds.
                    setMessageToCache(token,1);

                    // The text is read again here, before the field is cleared on the next line;
                    // the other order would post an empty message.
                    postMessage("0",((EditText)findViewById(R.id.message)).getText().toString(),token);

                    ((EditText)findViewById(R.id.message)).setText("");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the match's message list for a logged-in user and merges it into the cache through
     * updateMessageToCache, which also rebuilds the chat adapter. The request carries the current
     * text of the message field too, empty when onCreate calls this. A user not marked logged in
     * only gets a toast, and a network failure leaves the cached list on screen.
     */
    private void getMessage() {
        Context con=getApplicationContext();
        SharedPreferences pref =con.getSharedPreferences("userInfo",MODE_PRIVATE);

        if(pref.getInt("is_login",0)==1){
            String info = pref.getString("info","");
            try {
                JSONObject infoJ = new JSONObject(new String(info));
                infoJ.getString("user_id");

                KJHttp kjh = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("user_id",infoJ.getString("user_id"));
                params.put("token_id",infoJ.getString("token_id"));
                params.put("id",id);
                params.put("message",((EditText)findViewById(R.id.message)).getText().toString());

                kjh.post(getString(R.string.http) + "Matchroom/message_list", params, new HttpCallBack(){
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] data) {
                        super.onSuccess(headers, data);
                        try {
                            JSONObject json_obj = new JSONObject(new String(data));
                            // The server list also becomes matchMessageArr, replacing the
                            // activity's earlier list.
                            matchMessageArr=json_obj.getJSONArray("data");
                            updateMessageToCache(matchMessageArr);

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(),"系统繁忙...", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg){

                        Toast.makeText(getApplicationContext(),"很抱歉！当前网络不稳定～_～", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(getApplicationContext(),"请先登录 ~_~", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns a run of backslash-u escapes into characters. The text is split on the literal
     * backslash-u, the part before the first escape is dropped, and each later part is parsed
     * whole as hex, so backslash-u 0041 backslash-u 0042 gives "AB"; a part with any non-hex
     * character throws NumberFormatException.
     */
    public static String unicode2String(String unicode){
        StringBuffer string = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);
            // 追加成string
            string.append((char) data);
        }
        return string.toString();
    }

    /**
     * Player menu with six items: short video, photo, gallery, share to chat, share to timeline
     * and customer service; the first two use the same camera probe as the toolbar buttons.
     */
    private void moresheet(){
        actionSheetDialog = new ActionSheetDialog(mContent);
        actionSheetDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("小视频", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.callevel.golf");
                                if(getCameraPermission(getApplicationContext())) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), callevelVideoActivity.class);
                                    startActivityForResult(intent, 2);
                                }else{
                                    openSet();
                                }
                            }
                        })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.callevel.golf");
                                if(getCameraPermission(getApplicationContext())) {
                                    startCamera();
                                }else{
                                    openSet();
                                }
                            }
                        })
                .addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickImageFromGallery();
                            }
                        })
                .addSheetItem("分享给好友", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                wechatShare(0);
                            }
                        })
                .addSheetItem("分享到朋友圈", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                wechatShare(1);
                            }
                        })
                .addSheetItem("联系客服", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent= new Intent();
                            intent.setClass(getApplicationContext(), matchRoomFeedbackActivity.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                    }).show();

    }

    /**
     * Viewer menu with three items: customer service, share to chat and share to timeline, with no
     * media sending.
     */
    private void moresheetFriend(){
        actionSheetDialog = new ActionSheetDialog(mContent);
        actionSheetDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("联系客服", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent=new Intent();
                                intent.setClass(getApplicationContext(), matchRoomFeedbackActivity.class);
                                intent.putExtra("id",id);
                                startActivity(intent);
                            }
                        })
                .addSheetItem("分享给好友", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                wechatShare(0);
                            }
                        })
                .addSheetItem("分享到朋友圈", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                wechatShare(1);
                            }
                        }).show();
    }

    /**
     * Opens CameraActivity with request code 500 only when external storage is mounted;
     * onActivityResult accepts its reply only with result code 50 and a filePath extra.
     */
    public void startCamera(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(getApplicationContext(),CameraActivity.class);
            startActivityForResult(intent, 500);
        }else{
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the system video capture with request code 2, the same code as the in-app recorder, so
     * its result goes through the branch that reads a path extra.
     */
    public void startVideo(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, 2);
    }

    /**
     * Picks an image with request code 0.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * Photo file read by the request code 1 branch of onActivityResult.
     */
    private String CameraPhotoPath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new java.util.Date());
        if(requestCode==500){
            // Only result code 50 with a non-empty file counts; any other reply from the camera
            // screen is ignored.
            if(resultCode==50) {
                String path = data.getStringExtra("filePath");
                File file = new File(path);
                if (file.length() > 0) {
                    Uri tempUri = Uri.fromFile(file);
                    String MD5=getMD5(user_id + System.currentTimeMillis());
                    String messageS="{\"id\":\"0\",\"gid\":\""+id+"\",\"token\":\""+MD5+"\",\"uid\":\""+user_id+"\",\"type\":\"1\",\"state\":\"0\",\"category\":\"2\",\"content\":\""+tempUri.toString()+"\",\"addtime\":\"" + date + "\",\"name\":\""+user_name+"\",\"pic\":\""+user_pic+"\"}";
                    try {
                        JSONObject message=new JSONObject(messageS);
                        int position=chartListVIewAdapter.getItemCount();
                        matchMessageArr.put(message);
                        chartListVIewAdapter.addData(message,position);
                        mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);

                        if(message.getInt("type")==1){
                            String imgStr=message.getString("content").replace("-thumb","");
                            chartListVIewAdapter.addImg(imgStr);
                        }

                        // getimage writes a downsampled JPEG that compressImage has brought to 500
                        // KB or less in whole kilobytes; that copy is uploaded while the row keeps
                        // showing the original file URI.
                        File sendFile = getimage(file.getAbsolutePath());

                        //缓存消息
                        addMessageToCache(message);
                        // Category 0 marks the cached row as not yet uploaded; upload success sets
                        // 1 and post success 2.
                        setMessageToCache(MD5,0);

                        postWithFile(sendFile.getAbsolutePath(), getString(R.string.http_image),String.valueOf(chartListVIewAdapter.matchMessageArr.length()-1),MD5);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if (requestCode == 0) {
            // A cancelled pick returns no data and nothing is sent.
            if (data == null){
                return;
            }
            Uri imageUri = data.getData();
            // getFileFromMediaUri returns null for schemes other than content and file, and for
            // content rows without a file path; such picks are turned back.
            File picked = getFileFromMediaUri(getApplicationContext(), imageUri);
            if (picked == null) {
                Toast.makeText(getApplicationContext(), "无法读取所选图片", Toast.LENGTH_SHORT).show();
                return;
            }
            String MD5=getMD5(user_id + System.currentTimeMillis());
            // The row shows the picked URI itself, while the file found behind it is what gets
            // compressed and uploaded.
            String messageS="{\"id\":\"0\",\"gid\":\""+id+"\",\"token\":\""+MD5+"\",\"uid\":\""+user_id+"\",\"type\":\"1\",\"state\":\"0\",\"category\":\"2\",\"content\":\""+ imageUri.toString() +"\",\"addtime\":\"" + date + "\",\"name\":\""+user_name+"\",\"pic\":\""+user_pic+"\"}";
            try {
                JSONObject message=new JSONObject(messageS);
                int position=chartListVIewAdapter.getItemCount();
                matchMessageArr.put(message);
                chartListVIewAdapter.addData(message,position);
                mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);

                File file = getimage(picked.getAbsolutePath());

                //缓存消息
                addMessageToCache(message);
                setMessageToCache(MD5,0);

                postWithFile(file.getAbsolutePath(), getString(R.string.http_image),String.valueOf(chartListVIewAdapter.matchMessageArr.length()-1),MD5);

                if(message.getInt("type")==1){
                    String imgStr=message.getString("content").replace("-thumb","");
                    chartListVIewAdapter.addImg(imgStr);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            try {
                // The saved photo is decoded at a quarter of its width and height (inSampleSize
                // 4), added to the media store and announced to the media scanner before the
                // message is built; if the file cannot be opened, FileNotFoundException ends the
                // branch.
                File file=new File(CameraPhotoPath);
                if(file.length()>0){
                        Uri uri = Uri.fromFile(file);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
                        options.inSampleSize = 4;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);

                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        String MD5=getMD5(user_id + System.currentTimeMillis());
                        bitmap.recycle();
                        String messageS="{\"id\":\"0\",\"gid\":\""+id+"\",\"token\":\""+MD5+"\",\"uid\":\""+user_id+"\",\"type\":\"1\",\"state\":\"0\",\"category\":\"2\",\"content\":\""+uri.toString()+"\",\"addtime\":\"" + date + "\",\"name\":\""+user_name+"\",\"pic\":\""+user_pic+"\"}";
                        try {
                            JSONObject message=new JSONObject(messageS);
                            int position=chartListVIewAdapter.getItemCount();
                            matchMessageArr.put(message);
                            chartListVIewAdapter.addData(message,position);
                            mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);


                            File sendFile = getimage(file.getAbsolutePath());

                            //缓存消息
                            addMessageToCache(message);
                            setMessageToCache(MD5,0);

                            postWithFile(sendFile.getAbsolutePath(), getString(R.string.http_image),String.valueOf(chartListVIewAdapter.matchMessageArr.length()-1),MD5);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else if(requestCode == 2){
            if(data==null){return;}
            // The recorder returns its file in the "path" extra. The first frame is saved as a
            // JPEG under DCIM/callevel/golf_<millis>.jpg and used as the row's picture, while the
            // video file itself is what gets uploaded.
            String localPath=data.getStringExtra("path");
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(localPath);
            Bitmap bitmap = media.getFrameAtTime();
            try { media.release(); } catch (IOException e) { e.printStackTrace(); }
            // Without mounted external storage the frame cannot be saved, so only a toast is
            // shown.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "callevel/");
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                try {
                //获得保存图片的路径
                    String pictureS=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "callevel/";

                    //用当前时间命名新保存的文件
                    String dateS="golf_"+System.currentTimeMillis();

                    // The name uses the current milliseconds, so each recording gets its own JPEG.
                    File bit=new File(pictureS+dateS+".jpg");
                    FileOutputStream out=new FileOutputStream(bit);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    Uri uri = Uri.fromFile(bit);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    String MD5=getMD5(user_id + System.currentTimeMillis());

                    bitmap.recycle();

                    // content holds the first-frame file URI for display and video the local clip
                    // path, which rePostMessag and the own video row read.
                    String messageS="{\"id\":\"0\",\"gid\":\""+id+"\",\"token\":\""+MD5+"\",\"uid\":\""+user_id+"\",\"type\":\"2\",\"state\":\"0\",\"category\":\"2\",\"content\":\""+uri.toString()+"\",\"video\":\""+localPath+"\",\"addtime\":\"" + date + "\",\"name\":\""+user_name+"\",\"pic\":\""+user_pic+"\"}";

                    try {
                        JSONObject message=new JSONObject(messageS);

                        int position=chartListVIewAdapter.getItemCount();
                        matchMessageArr.put(message);
                        chartListVIewAdapter.addData(message,position);
                        mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);

                        //缓存消息
                        addMessageToCache(message);
                        setMessageToCache(MD5,0);

                        // The clip, not the frame, is uploaded to the http_video server.
                        postWithFile(localPath, getString(R.string.http_video),String.valueOf(chartListVIewAdapter.matchMessageArr.length()-1),MD5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }catch (Exception e) {
                    // Any failure while writing the frame or building the row lands here, and
                    // nothing is sent.
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Sets category on every cached message whose token matches. With no cache entry nothing
     * changes, and an unreadable entry is left as it was.
     */
    private void setMessageToCache(String token,int category) {
        String matchMessage=mCache.getAsString("id_match_room"+id);
        if(matchMessage!=null){
            try {
                JSONArray matchMessageArr=new JSONArray(matchMessage);
                List<String> imgList=new ArrayList<>();
                for (int i = 0; i < matchMessageArr.length(); i++){
                    JSONObject jj=matchMessageArr.getJSONObject(i);
                    if(jj.getString("token").equals(token)){
                        jj.put("category",category);
                        matchMessageArr.put(i,jj);
                    }
                }
                mCache.put("id_match_room"+id,matchMessageArr.toString(),15*24*60*60 );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges the server list into the cached list by message token and rebuilds the chat adapter
     * from the result. A server message whose token is cached only copies state 1 into the cached
     * copy; an unmatched one is appended with category 2. For cached tokens a, b and server
     * messages b with state 1 and c, the result is a, b with state 1, c. The image list is rebuilt
     * from every type 1 row before a new adapter and layout manager replace the old ones.
     */
    private void updateMessageToCache(JSONArray messageList) {
        String matchMessage=mCache.getAsString("id_match_room"+id);
        JSONArray matchMessageArrOld=new JSONArray();
        if(matchMessage!=null){
            try {
                // An unreadable cache string is treated as empty, so only the server messages
                // survive the write below.
                matchMessageArrOld=new JSONArray(matchMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            matchMessageArrOld=new JSONArray();
        }

        try {
            for (int i = 0; i < messageList.length(); i++){
                JSONObject messageObjT=messageList.getJSONObject(i);
                // j records the last cached index with the same token; -1 after the scan means the
                // message is new.
                int j=-1;
                for (int k = 0; k < matchMessageArrOld.length(); k++){
                    JSONObject messageObjOld=matchMessageArrOld.getJSONObject(k);
                    if(messageObjT.getString("token").equals(messageObjOld.getString("token"))){
                        if(messageObjT.getInt("state")==1){
                            messageObjOld.put("state",1);
                            matchMessageArrOld.put(k,messageObjOld);
                        }
                        j=k;
                    }
                }

                if(j==-1){
                    messageObjT.put("category",2);
                    matchMessageArrOld.put(messageObjT);
                }
            }

            mCache.put("id_match_room"+id,matchMessageArrOld.toString(),15*24*60*60 );

            List<String> imgList=new ArrayList<>();
            for (int k = 0; k < matchMessageArrOld.length(); k++){
                JSONObject messageObjOld=matchMessageArrOld.getJSONObject(k);
                if(messageObjOld.getInt("type")==1){
                    imgList.add(messageObjOld.getString("content").replace("-thumb",""));
                }
            }

            chartListVIewAdapter=new ChartListVIewAdapter(matchMessageArrOld,getApplicationContext(),user_id,mRecyclerView,id,imgList);
            mRecyclerView.setAdapter(chartListVIewAdapter);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
            mRecyclerView.scrollToPosition(chartListVIewAdapter.getItemCount()-1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one message to the cached list and rewrites it with the 15-day lifetime; an
     * unreadable cache string is replaced by a list holding only the new message.
     */
    private void addMessageToCache(JSONObject message) {
        String matchMessage=mCache.getAsString("id_match_room"+id);
        JSONArray matchMessageArr=new JSONArray();
        if(matchMessage!=null){
            try {
                matchMessageArr=new JSONArray(matchMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            matchMessageArr=new JSONArray();
        }
        matchMessageArr.put(message);
        mCache.put("id_match_room"+id,matchMessageArr.toString(),15*24*60*60 );
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to picture.jpg in the bitmap disk cache folder,
     * replacing any earlier file of that name, and returns its path, or null on a write error. The
     * bitmap is recycled in every case, so callers must not use it afterwards.
     */
    private String saveImageFile(Bitmap bitmap) {
        File dir = com.callevel.golf.custom.camera.Utils.getDiskCacheDir(this, "bitmap");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "picture.jpg");
        try {
            BufferedOutputStream oos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oos); // 绘制到文件
            oos.flush();
            oos.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (bitmap!=null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

        }
        return null;
    }
    /**
     * Decodes the local file at the given path at full size; a missing file returns null.
     */
    public Bitmap getBitmapByUrl(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the DATA column of the first row for a media URI through an activity-managed
     * managedQuery cursor.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public File getFileFromMediaUri(Context context, Uri uri) {
        if(uri.getScheme().toString().compareTo("content")==0)
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String filePath = cursor.getString(column_index);
                cursor.close();
                if (filePath != null) {
                    return new File(filePath);
                }
            }
        }
        else if(uri.getScheme().toString().compareTo("file")==0)
        {
            return new File(uri.toString().replace("file://", ""));
        }

        return null;
    }

    /**
     * Uploads the local file at url to http plus /upload.php with user_id, token_id and the row
     * index j. On code "1" the cached row for messageToken moves to category 1, its server path is
     * stored, and postMessage sends the message with the type and path the server returned. Any
     * other code toasts the server's msg; a network failure does nothing, leaving the row at
     * category 0 for a retry.
     */
    private void postWithFile(String url,String http,final String j,final String messageToken) {
        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("file",new File(url));
        params.put("user_id",user_id);
        params.put("token_id",token_id);
        params.put("index",j);

        kjh.post(http+"/upload.php", params, false, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json=new JSONObject(t);
                    if(json.getString("code").equals("1")){
                        setMessageToCache(messageToken,1);
                        setMessagePathToCache(messageToken,json.getString("path"));
                        postMessage(json.getString("type"),json.getString("path"),messageToken);
                    }else{
                        Toast.makeText(getApplicationContext(),json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg){
            }
        });
    }

    /**
     * Posts one message with its token, type and content, the typed text or the uploaded path, to
     * Matchroom/message. Code "1" moves the cached row to category 2; any other code toasts msg,
     * and a network failure leaves the cached category unchanged.
     */
    private void postMessage(String type, String content,final String messageToken) {

        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("user_id",user_id);
        params.put("token_id",token_id);
        params.put("token",messageToken);
        params.put("type",type);
        params.put("id",id);
        params.put("message",content);

        kjh.post(getString(R.string.http) + "Matchroom/message", params, new HttpCallBack(){
            @Override
            public void onPreStart() {
                super.onPreStart();
            }
            @Override
            public void onSuccess(Map<String, String> headers, byte[] data) {
                super.onSuccess(headers, data);
                try {
                    JSONObject json_obj = new JSONObject(new String(data));
                    if(json_obj.getString("code").equals("1")){
                        setMessageToCache(messageToken,2);
                    }else{
                        Toast.makeText(getApplication(),json_obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplication(),"系统繁忙...", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg){
            }

        });
    }

    /**
     * Stores the server path on every cached row with the token, so rePostMessag can post a
     * category 1 row without uploading again.
     */
    private void setMessagePathToCache(String token,String path) {
        String matchMessage=mCache.getAsString("id_match_room"+id);
        if(matchMessage!=null){
            try {
                JSONArray matchMessageArr=new JSONArray(matchMessage);
                List<String> imgList=new ArrayList<>();
                for (int i = 0; i < matchMessageArr.length(); i++){
                    JSONObject jj=matchMessageArr.getJSONObject(i);
                    if(jj.getString("token").equals(token)){
                        jj.put("path",path);
                        matchMessageArr.put(i,jj);
                    }
                }
                mCache.put("id_match_room"+id,matchMessageArr.toString(),15*24*60*60 );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dialog shown when the camera probe fails. The positive button only dismisses; the negative
     * one opens the general system settings screen, not this app's own page. Touching outside does
     * not close it.
     */
    private void openSet() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("当相机权限已被禁止，请在权限管理中开启。\n 现在设置");
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reports whether the default camera can be opened and its parameters written back.
     * Camera.open fails both when the permission is missing and when another client holds the
     * camera, so false covers both; the camera is released whenever it was opened.
     */
    public static boolean isCameraUseable() {
        boolean canUse = true;

        android.hardware.Camera mCamera = null;

        try {

            mCamera = android.hardware.Camera.open();
            android.hardware.Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            canUse = false;

        }
        if(mCamera != null) {

            mCamera.release();

        }
        return canUse;
    }
    /**
     * The same probe as isCameraUseable, also catching any Throwable and releasing the camera on
     * every path before returning; it gates the video recorder and the photo camera.
     */
    public boolean getCameraPermission(Context con) {
        android.hardware.Camera camera = null;
        try {

            // 能打开相机并设置参数才视为有权限
            camera=android.hardware.Camera.open();

            camera.setParameters(camera.getParameters());

        } catch (Exception e) {
            if(camera != null){
                try {
                    camera.release();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } catch (Throwable e) {
            if(camera != null){
                try {
                    camera.release();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
        if(camera != null){
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and lowers quality by 10 while the result exceeds
     * 500 KB in whole kilobytes: 512,000 bytes, 500 KB, passes, while 513,024 bytes, 501 KB, does
     * not. The bytes go to a file named by the current second in the external storage root, so two
     * calls within one second write the same file. The bitmap is recycled and the file returned
     * even when writing failed.
     */
    public File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 逐步降低质量，直到小于500KB
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = format.format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("图片压缩", e.getMessage());
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Log.e("图片压缩", e.getMessage());
            e.printStackTrace();
        }
        recycleBitmap(bitmap);
        return file;
    }

    /**
     * Recycles each non-null bitmap not yet recycled; a null array and null entries are skipped.
     */
    public void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * Decodes the image downsampled toward 1080 wide or 1920 tall and hands it to compressImage.
     * The factor is the long side divided by its limit, truncated: 4000x3000 gives 4000/1080 = 3,
     * 1080x2400 gives 2400/1920 = 1. A square image matches neither branch and is decoded at full
     * size, as is any image within the limits.
     */
    public File getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ww = 1080f;
        float hh = 1920f;
        // 按长边缩放到1080x1920以内
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    /**
     * Shows bubbleView in the shared popup, anchored at anchor with the given gravity.
     */
    public void clickMessage(View anchor,View bubbleView,int gravity){
        messagecheckWindow.setBubbleView(bubbleView);
        messagecheckWindow.show(anchor, gravity);
    }

    /**
     * This handler and the two after it only write a log line.
     */
    public void deleMessage(View v)
    {
        Log.e("删除",""+"");
    }

    public void replyMessage(View v)
    {
        Log.e("删除",""+"");
    }

    public void gagMessage(View v)
    {
        Log.e("删除",""+"");
    }

    /**
     * Retries by the adapter position bound when the row was drawn. Text (type 0) is always posted
     * again. Images (type 1) with category 0 re-upload the file behind the content URI, videos
     * (type 2) the clip in "video". Category 1 posts the stored server path without uploading again. Media rows with any
     * other category do nothing.
     */
    public void rePostMessag(int position) {
        Log.e("rePostMessag",""+position);

        try {
            JSONObject t=chartListVIewAdapter.matchMessageArr.getJSONObject(position);
            Log.e("rePostMessag",""+t.toString());

            if(t.getInt("type")==0){
                postMessage("0",t.getString("content"),t.getString("token"));
            }else if(t.getInt("type")==1){
                if(t.getInt("category")==0){
                    // content is a file: URI (camera) or a content: URI (gallery).
                    File file=getFileFromMediaUri(getApplicationContext(),Uri.parse(t.getString("content")));
                    postWithFile(file.getAbsolutePath(), getString(R.string.http_image),String.valueOf(position),t.getString("token"));
                }else if(t.getInt("category")==1){
                    postMessage(t.getString("type"),t.getString("path"),t.getString("token"));
                }
            }else if(t.getInt("type")==2){
                if(t.getInt("category")==0){
                    // The clip itself is in "video"; "content" is its first-frame picture.
                    File file=new File(t.getString("video"));
                    postWithFile(file.getAbsolutePath(), getString(R.string.http_video),String.valueOf(position),t.getString("token"));
                }else if(t.getInt("category")==1){
                    postMessage(t.getString("type"),t.getString("path"),t.getString("token"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches match data with the intent token and, on code 1, replaces gameInfo, scoreArr and
     * numberList, rebuilds the pager adapter over the same page views and moves to the half
     * holding the last numberList entry. Detail, match and friend-list screens still reachable
     * through their static fields are then told to refresh. users is not refetched, so names and
     * player count stay as the intent gave them.
     */
    public void getGameInfo()
    {
        kjhGame.post(getString(R.string.http) + "GolfGame/info", GameInfoparams, new HttpCallBack(){
            @Override
            public void onPreStart() {
                super.onPreStart();
            }
            @Override
            public void onSuccess(Map<String, String> headers, byte[] data) {
                super.onSuccess(headers, data);
                try {
                    final JSONObject obj = new JSONObject(new String(data));

                    if(obj.getInt("code")==1)
                    {
                        JSONObject json=obj.getJSONObject("data");
                        gameInfo=json;
                        scoreArr=gameInfo.getJSONObject("scoreObj").getJSONArray("score");
                        ListViewAdapter = new MyPagerAdapter(listViews, users,scoreArr);
                        mPager.setAdapter(ListViewAdapter);
                        numberList=gameInfo.getJSONArray("numberList");
                        try {
                            if(numberList.getInt(numberList.length()-1)>8){
                                mPager.setCurrentItem(1);
                            }else{
                                mPager.setCurrentItem(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(gameDetailActivity.gameDetail!=null)
                            gameDetailActivity.gameDetail.updateGameUi(gameInfo.getString("id"),gameInfo.toString());

                        if(gameMatchActivity.GMT!=null){
                            gameMatchActivity.GMT.restartpage();
                        }

                        if(gameListFriendActivity.GMFT!=null){
                            gameListFriendActivity.GMFT.restartpage();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies match data passed in as a JSON string shaped like the GolfGame/info reply. Nothing
     * changes when lasttime is the same or the user is a player; otherwise it updates like
     * getGameInfo but does not call gameDetailActivity.updateGameUi.
     */
    public void dataFromDetail(String update_game_data)
    {
        try {
            JSONObject obj = new JSONObject(update_game_data);
            if(obj.getInt("code")==1){
                JSONObject json=obj.getJSONObject("data");
                if(!gameInfo.getString("lasttime").equals(json.getString("lasttime"))){
                    if(!Isplaying){
                        gameInfo=json;
                        scoreArr=gameInfo.getJSONObject("scoreObj").getJSONArray("score");
                        ListViewAdapter = new MyPagerAdapter(listViews, users,scoreArr);

                        mPager.setAdapter(ListViewAdapter);
                        numberList=gameInfo.getJSONArray("numberList");
                        try {
                            if(numberList.getInt(numberList.length()-1)>8){
                                mPager.setCurrentItem(1);
                            }else{
                                mPager.setCurrentItem(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(gameMatchActivity.GMT!=null){
                            gameMatchActivity.GMT.restartpage();
                        }

                        if(gameListFriendActivity.GMFT!=null){
                            gameListFriendActivity.GMFT.restartpage();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Four references to one 18-entry array, built in intData.
     */
    private JSONArray iconJson=new JSONArray();
    private JSONArray iconJsonArr=new JSONArray();

    /**
     * Description for WeChat shares, set by initShareInfo and empty until then.
     */
    private String share_text="";
}
