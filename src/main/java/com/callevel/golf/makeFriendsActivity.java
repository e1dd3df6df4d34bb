/*
 * Shows a server-rendered add-friend page in a WebView and closes once the page reports the
 * outcome. The URL is the server base plus user/makeFriends, with the launching Intent's
 * makeFriends extra appended. The page calls back through a JavaScript bridge registered as
 * callevelObj.
 */
package com.callevel.golf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;

// 扫描二维码加好友
public class makeFriendsActivity extends BaseActivity {
	
	private Context mContext;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_friends);
		mContext = this;
		initWebView();
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		// The launching Intent must carry extras: getExtras returns null otherwise, and building
		// the URL below would then throw.
		Bundle bundle = getIntent().getExtras();
		TextView txtTitle=(TextView)findViewById(R.id.title_v);
		txtTitle.setText("扫描添加球友");

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		mWebView.addJavascriptInterface(new JavaScriptObject(mContext),"callevelObj");
		mWebView.loadUrl(getString(R.string.http) + "user/makeFriends"
				+ bundle.getString("makeFriends"));
	}

	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context c) {
			mContxt = c;
		}

		/**
		 * 这个方法必须声明
		 * 
		 * @param back
		 */
		@JavascriptInterface
		public void funForAndroid(int back) { // 0代表出错，1代表已是好友，2代表成功
			
			// Outcome codes are 0 for error, 1 for already friends and 2 for added. Any other
			// value shows no Toast, but the activity finishes in every case.
			if (back == 0) {
				Toast.makeText(getApplicationContext(), "添加朋友出错！",
						Toast.LENGTH_LONG).show();
			}else if (back == 1) {
				Toast.makeText(getApplicationContext(), "你们已经是好友了！",
						Toast.LENGTH_LONG).show();
			}else if (back == 2) {
				Toast.makeText(getApplicationContext(), "添加朋友成功！",
						Toast.LENGTH_LONG).show();
			}

			finish();
		}

		/**
		 * 这个方法必须声明
		 * 
		 * @param back
		 */
		@JavascriptInterface
		public void funOnlineForAndroid(String back) {

		}
	}//class JavaScriptObject

}
