/*
 * Loads the address passed in the url extra into a WebView and lets the page report back through a
 * JavaScript bridge named callevelObj. The page calls funForAndroid to show a message and close,
 * optionally returning data to the launcher as the UserInfo and msg extras.
 */
package com.callevel.golf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;

public class QRcodeHtmlActivity extends BaseActivity {
    private WebView mWebView;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_html);
        this.initView();
        // mContext must be set before initWebView, which hands it to the bridge object.
        mContext = this;
        this.initWebView();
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
        txtView.setText("扫码结果");
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView(){
        Intent intent = getIntent();//跳转过来需要的
        Bundle bundle = intent.getExtras();
        mWebView = (WebView)findViewById(R.id.webView);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        mWebView.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        // A plain WebViewClient keeps followed links loading inside this WebView rather than in an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Fully transparent, so the layout behind the WebView shows through.
        mWebView.setBackgroundColor(Color.argb(0,0,0,0));
        mWebView.addJavascriptInterface(new JavaScriptObject(mContext), "callevelObj");//添加js监听 这样html就能调用客户端

        // Loads the url extra, which QRcodeActivity sets to a scanned link with the user's token
        // appended.
        mWebView.loadUrl(bundle.getString("url"));
        Log.e("mWebView.loadUrl",bundle.getString("url"));
    }
    public class JavaScriptObject{
        Context mContxt;
        public JavaScriptObject(Context context){
            this.mContxt = context;
        }
        @JavascriptInterface
        public void funForAndroid(int state,String data,String msg){
            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
            if(state == 0)
            {
                finish();
            }
            else{
                if(data.isEmpty()){
                    finish();
                }
                else{
                    Intent intent=getIntent();
                    Bundle b=new Bundle();
                    b.putString("UserInfo", data);
                    b.putString("msg", msg);
                    intent.putExtras(b);

                    setResult(10, intent);//intent为A传来的带有Bundle的intent，当然也可以自己定义新的Bundle
                    finish();
                }

            }

        }
        @JavascriptInterface
        public void funOnlineForAndroid(String UserInfo){
        }
    }
}
