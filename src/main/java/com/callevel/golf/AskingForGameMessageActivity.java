/*
 * Shows the message board of one invitation in a WebView and lets the signed-in user post a new
 * message to it. onCreate reads the page id and title from Intent extras and the user_id from the
 * stored "userInfo" JSON. It then calls initViwe to wire the back and send buttons, and initViews
 * to set up the loading overlay and load a page on port 2123 keyed by room and uid. Sending posts
 * to Invitation/message through KJHttp. The overlay is hidden when the page finishes, when page
 * script calls onloadForAndroid on the "callevelObj" bridge, or after 2.5 seconds.
 */
package com.callevel.golf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AskingForGameMessageActivity extends BaseActivity {
	public AskingForGameMessageActivity mContext;
	/**
	 * Taken from the "id" extra; it is sent as the room in the page URL and as the id field when
	 * posting.
	 */
	private int page_id;
	private int uid;
	private WebView sokectGameWebView;
	/**
	 * Stays null if the stored info is absent or unparsable; string concatenation then puts
	 * "uid=null" into the URL.
	 */
	private String user_id;
	protected CommonLoadingView mLoadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asking_for_game_message);
		mContext = this;
		Bundle data = getIntent().getExtras();
		// getInt returns 0 when the "id" extra is absent.
		page_id = data.getInt("id");
		((TextView)findViewById(R.id.title_v)).setText(data.getString("title"));
		
		
		SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String this_info = userSharedPreferences.getString("info", "");
		try {
			JSONObject info = new JSONObject(
					new String(this_info));
			user_id =info.getString("user_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initViwe();
		initViews();
	}
	private void initViwe(){
		
		((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
		((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AskingForGameMessageActivity.this.finish();
			}
		});
		((Button)findViewById(R.id.send)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The length is checked untrimmed, so a message made only of spaces is still sent.
				if(((EditText)findViewById(R.id.message)).getText().toString().length()<1)
				{
					Toast.makeText(getApplicationContext(), "请输入留言内容！", Toast.LENGTH_LONG).show();
				}else{
					postMessage();
				}
				
			}
		});
	}
	private void postMessage(){
		SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		int isLogined = userSharedPreferences.getInt("is_login",0);
		// Login is checked only at send time; viewing the page does not require it.
		if(isLogined==1){
			String this_info = userSharedPreferences.getString("info", "");
			try {
				JSONObject info = new JSONObject(
						new String(this_info));
				// The result is discarded, but the call still throws if user_id is missing, which
				// stops the request before it is built.
				info.getString("user_id");
				
				KJHttp http = new KJHttp();
				HttpParams params = new HttpParams();
				params.put("user_id", info.getString("user_id"));
				params.put("token_id", info.getString("token_id"));
				params.put("id", page_id);
				params.put("message", ((EditText)findViewById(R.id.message)).getText().toString());
				Log.e("user_id",info.getString("user_id"));
				Log.e("id",""+page_id);
				Log.e("message",((EditText)findViewById(R.id.message)).getText().toString());
				http.post(getString(R.string.http)+ "Invitation/message", params, new HttpCallBack() {
					// 在请求开始时执行(可以调用此方法时显示一个进度条)
					@Override
					public void onPreStart() {
						super.onPreStart();
					}
					// 成功返回数据时执行
					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						try {
							JSONObject jo = new JSONObject(new String(t));
							// On code "1" the input box is cleared; any other code shows the
							// server's "msg". An unparsable body shows a busy notice.
							if(jo.getString("code").equals("1")){
								
								((EditText)findViewById(R.id.message)).setText("");
								
							}else{
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "系统繁忙...", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getApplicationContext(), "请先登录 ~_~", Toast.LENGTH_LONG).show();
		}
	}
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initViews() {
    	mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
		// The overlay's retry hook reloads the WebView. The field is assigned below, but the
		// handler only runs later, when the user retries.
		mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {

			@Override
			public void doRequestData() {
				sokectGameWebView.reload();
			}
		});
		mLoadingView.load();
		mLoadingView.loadSuccess(false);
    	sokectGameWebView = (WebView) findViewById(R.id.webView);
    	sokectGameWebView.getSettings().setDefaultTextEncodingName("utf-8");
		sokectGameWebView.getSettings().setJavaScriptEnabled(true);
		sokectGameWebView.addJavascriptInterface(new JavaScriptObject(mContext), "callevelObj");
		sokectGameWebView.getSettings().setUseWideViewPort(true);
		sokectGameWebView.getSettings().setLoadWithOverviewMode(true);
		// When online, the normal cache policy applies. When offline, a cached copy is used even
		// if stale, falling back to the network.
		if (isNetworkAvailable(this.getApplicationContext())) {
			// 正常情况下缓存模式(先从缓存获取，再进行网络请求)
			sokectGameWebView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
		} else {
			sokectGameWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		sokectGameWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mLoadingView.load();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadingView.loadSuccess(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Puts the overlay in its error state, from which a retry reaches doRequestData.
				mLoadingView.loadError();
			}
		});
		sokectGameWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));// 设置透明背景
		sokectGameWebView.addJavascriptInterface(new JavaScriptObject(mContext),"callevelObj");
		// For example, page 5 and user 42 give the R.string.http_invitation base plus
		// ":2123/message.php?room=5&uid=42".
		sokectGameWebView.loadUrl(getString(R.string.http_invitation)+":2123/message.php?room="+page_id+"&uid="+user_id);
		Log.e("url",getString(R.string.http_web)+":2123/message.php?room="+page_id+"&uid="+user_id);
		// Fallback that hides the overlay after 2500 ms if neither onPageFinished nor the bridge
		// callback has done so.
		mLoadingView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadingView.loadSuccess(false);
			}
		}, 2500);
    }
    public class JavaScriptObject {
		Context mContxt;
		public JavaScriptObject(Context c) {
			mContxt = c;
		}
		@JavascriptInterface
		public void onloadForAndroid(){
			mLoadingView.loadSuccess(false);
		}
		@JavascriptInterface
		public void funOnlineForAndroid(String message){
			
		}
	}
    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Child views are removed before destroy, and destroy runs after super.onDestroy.
        sokectGameWebView.removeAllViews();
        sokectGameWebView.destroy();
	}
	/**
	 * Clears history and cache, blanks the page, pauses timers and drops the reference. The null
	 * check makes a second call do nothing.
	 */
	public void destroyWebView() {
		if (null != sokectGameWebView) {
			sokectGameWebView.clearHistory();
			sokectGameWebView.clearCache(true);
			sokectGameWebView.loadUrl("about:blank");
			sokectGameWebView.freeMemory();
			sokectGameWebView.pauseTimers();
			sokectGameWebView = null;
		}
	}
	/**
	 * Returns true only when an active network exists, reports isConnected, and is in state
	 * CONNECTED. A null ConnectivityManager falls through to false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if (networkinfo == null || !networkinfo.isConnected()) {
				return false;
			} else {
				if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
}
