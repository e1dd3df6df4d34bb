/*
 * Shows the signed-in user's QR code and offers WeChat sharing and QR scanning. initView reads the
 * stored login JSON, fills the header and renders a QR image for a qrCode page address built from
 * token_id, also keeping user_name and token_id for the invite share. The scan button opens
 * CaptureActivity. onActivityResult then either opens a recognised link in QRcodeHtmlActivity with
 * the user's token appended, or treats the scan as user JSON and opens makeFriendsActivity with
 * both users' ids and tokens. The two share methods build the same kind of web page message and
 * differ in address and title.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class QRcodeActivity extends BaseActivity {

    private QRcodeActivity TAG;
    ImageView qrCodeImage;
    Bitmap bitmap;
    public String userInfo;
    ImageView imageview;
    private QRcodeActivity mContext;
    private IWXAPI mWeixinAPI;
    private String share_img,share_title,share_text,share_url;
    private String user_name;
    private String token_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);TAG = this;
        this.initView();
        mContext = this;
        // The WeChat API object is created and registered here, before any share button can be
        // tapped.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        }
        findViewById(R.id.sheare_btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(1);//分享到朋友圈
            }
        });
        findViewById(R.id.sheare_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(0);//分享
            }
        });
        findViewById(R.id.qrcodeScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CaptureActivity.class);
                // Uses request code 0, the same as the QRcodeHtmlActivity launch; onActivityResult
                // branches only on resultCode and the scanned text.
                startActivityForResult(intent,0);
            }
        });
        findViewById(R.id.add_wx_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShareAddFriend(0);//分享
            }
        });
    }
    /**
     * Shares the download page. Flag 0 selects the chat session scene and any other value the
     * timeline, so the two buttons pass 0 and 1. The transaction is the current time in
     * milliseconds, used as this request's identifier.
     */
    private void wechatShare(int flag) {
        share_url = mContext.getString(R.string.http) + "Page/download";
        share_text = "超好用高球记分卡\n多种PK模式\n程序自动计算PK结果";
        share_title="欢迎下载高球现场APP！";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title =share_title;
        msg.description = share_text;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());;
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        mWeixinAPI.sendReq(req);
    }
    /**
     * Shares an invite page whose address ends in token_id and whose title starts with user_name;
     * initView sets both only when is_login is 1.
     */
    private void wechatShareAddFriend(int flag) {
        share_url = mContext.getString(R.string.http) + "Page/addWxFriend/"+token_id;
        share_text = "超好用高球记分卡\n多种PK模式\n程序自动计算PK结果";
        share_title=user_name+"邀请您为高球现场好友";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title =share_title;
        msg.description = share_text;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());;
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        mWeixinAPI.sendReq(req);
    }
    private void initView(){

        final ImageButton top_left_btn = (ImageButton) findViewById(R.id.top_left_btn);
        top_left_btn.setImageResource(R.mipmap.top_back_btn);
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView txtView = (TextView)findViewById(R.id.title_v);
        txtView.setText("高球现场");
            qrCodeImage = (ImageView)findViewById(R.id.ECoder_image);

        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int loginState = pref.getInt("is_login", 0);
        // Everything below runs only when is_login is 1; otherwise the photo, name and QR image
        // stay as laid out and user_name and token_id stay unset.
        if (loginState == 1) {
            userInfo = pref.getString("info", "");

            JSONObject jo = new JSONObject();
            try {
                JSONObject golfInfo = new JSONObject(new String(userInfo));
                user_name=golfInfo.getString("alias");
                token_id=golfInfo.getString("token_id");
                jo.put("photo", golfInfo.getString("photo"));
                jo.put("alias", golfInfo.getString("alias"));
                jo.put("user_id", golfInfo.getString("user_id"));
                jo.put("token_id",golfInfo.getString("token_id"));
                // userInfo first held the stored login JSON and is now overwritten with the qrCode
                // page address that the QR image encodes.
                userInfo = getString(R.string.http) + "Page/qrCode/"+golfInfo.getString("token_id");

                App.imgShow.displayImage((CircleImageView) findViewById(R.id.photo), golfInfo.getString("photo"));
                ((TextView)findViewById(R.id.username)).setText(golfInfo.getString("alias"));

                // The launcher icon is given rounded corners and passed with that address and a
                // 400 by 400 size to BitmapUtil.makeQRImage, whose result is shown. A
                // WriterException leaves the image unset.
                bitmap = BitmapUtil.gainBitmap(getApplicationContext(),R.mipmap.ic_launcher);
                try {
                    bitmap = BitmapUtil.GetRoundedCornerBitmap(bitmap);
                    bitmap = BitmapUtil.makeQRImage(bitmap, userInfo, 400, 400);
                    qrCodeImage.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for an http or https address whose host matches, ignoring case, the host
     * of the R.string.http base address. Null input and text containing a backslash are rejected
     * before parsing, and a missing scheme or host also returns false.
     */
    private boolean isOwnUrl(String url) {
        if (url == null || url.indexOf('\\') != -1) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null
                || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(getString(R.string.http)).getHost());
    }

    @Override
    public void onDestroy() {
        // Drops the references to the view and QR bitmap before the activity is torn down.
        qrCodeImage = null;
        bitmap = null;
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The signed-in user's login JSON is parsed first, so if it is
        // missing or malformed, neither branch runs and the exception is only printed.
        if(resultCode==RESULT_OK) {
            Bundle b=data.getExtras();  //data为B中回传的Intent
            String result = b.getString("result");//result即为回传的值

            SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String info = pref.getString("info", "");

            try {
                JSONObject self_info = new JSONObject(new String(info));

               if(result.indexOf("http://") != -1 || result.indexOf("https://") != -1){
                   if(isOwnUrl(result)) {
                       result += "/"+self_info.getString("token_id")+"/0";
                       Intent i = new Intent();       //创建Intent对象
                       i.setClass(mContext,QRcodeHtmlActivity.class);//指定要跳转到的Activity
                       i.putExtra("url", result);       //可传值，也可不用
                       startActivityForResult(i, 0);
                   }
               }else{
                   // Other text must parse as JSON with alias, user_id, photo and token_id, or the
                   // exception is printed and nothing opens.
                   JSONObject userInfo = new JSONObject(new String(result));
                   JSONObject jo = new JSONObject();
                   jo.put("alias",userInfo.getString("alias"));
                   jo.put("user_id",userInfo.getString("user_id"));
                   jo.put("photo",userInfo.getString("photo"));
                   jo.put("token_id",userInfo.getString("token_id"));
                   jo.put("is_creat_man",0);

                   // Lists the scanned user's user_id and token_id, then the signed-in user's,
                   // each preceded by a slash. For example, ids a and b with tokens x and y give
                   // /a/x/b/y.
                   String makeFriends = "/"+userInfo.getString("user_id")+"/"+userInfo.getString("token_id")+"/"+self_info.getString("user_id")+"/"+self_info.getString("token_id");
                   Intent intent = new Intent();
                   intent.putExtra("makeFriends",makeFriends);
                   intent.setClass(mContext,makeFriendsActivity.class);
                   startActivity(intent);
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
