/*
 * Shows the About screen: a version line, a back button and a four-item menu. getData supplies the
 * items, and onItemClick maps each position by index to opening the user agreement page, opening
 * the download page, or sharing a download link to WeChat through wechatShare. The WeChat API
 * object is created and registered in onCreate, before any share can be requested.
 */
package com.callevel.golf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class aboutUsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private aboutUsActivity mContext;
    private ListView lv;
    private String share_img;
    private String share_text;
    private String share_title;
    private String share_url;
    private IWXAPI wxApi;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.title_v)).setText("关于高球现场");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aboutUsActivity.this.finish();
            }
        });
        this.mContext = this;
        ((TextView) findViewById(R.id.versionTextView)).setText("当前版本号：V " + com.callevel.golf.gamecommon.Utils.getVerName(this));
        this.lv = (ListView) findViewById(R.id.listView);
        // Item order in getData must match the switch cases in onItemClick, since items are
        // identified only by position.
        this.lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, getData()));
        this.lv.setOnItemClickListener(this);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registers with the same app id the API object was created with.
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private List<String> getData() {
        List<String> data = new ArrayList<>();
        data.add("用户协议");
        data.add("高球现场二维码");
        data.add("分享到朋友圈");
        data.add("分享给微信好友");
        return data;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent In;
        switch (position) {
            case 0:
                In = new Intent();
                In.setClass(this.mContext, HtmlViewActivity.class);
                startActivity(In);
                return;
            case 1:
                In = new Intent();
                In.setClass(this.mContext, DownLoadAppActivity.class);
                startActivity(In);
                return;
            case 2:
                wechatShare(1);
                return;
            case 3:
                wechatShare(0);
                return;
            default:
                return;
        }
    }

    // flag 0 shares to a WeChat friend, anything else to Moments
    private void wechatShare(int flag) {
        // The shared link is the R.string.http base URL plus "Page/download", sent as a web page
        // with a fixed title, description and the launcher icon as its thumbnail.
        this.share_url = this.mContext.getString(R.string.http) + "Page/download";
        this.share_text = "超好用高球记分卡\n多种PK模式\n程序自动计算PK结果";
        this.share_title = "欢迎下载高球现场APP！";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = this.share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = this.share_title;
        msg.description = this.share_text;
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any non-zero flag becomes scene 1; menu position 2 passes 1 and position 3 passes 0.
        req.scene = flag == 0 ? 0 : 1;
        this.wxApi.sendReq(req);
    }
}
