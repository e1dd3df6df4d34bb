/*
 * Hosts the app's main tabbed screen and keeps a link to the server open while it runs. onCreate
 * builds seven tabs and reads the logged-in user from the "userInfo" preferences. It then loads a
 * WebView page whose JavaScript calls back into JSObject, sends a first heartbeat, retries cached
 * uploads and starts a location fix. Heartbeat replies and JavaScript callbacks update the "tip"
 * counters in preferences and refresh whichever other screens have set their static instance
 * fields. Network change events gate the offline uploads through netMobile, and onDestroy removes
 * the receiver, location updates, handlers and the WebView.
 */
package com.callevel.golf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.updateToHttpSever;
import com.callevel.golf.networkMonitoring.NetBroadcastReceiver;
import com.callevel.golf.networkMonitoring.networkBroadcast;
import com.callevel.golf.view.CustomDialog;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/*
 * 主页面主要功能包括ui 循环执行方法
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class MainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		networkBroadcast.NetEvent {

	// Static handle to the live instance, set in onCreate and cleared in onDestroy; update()
	// starts its install intent through it, so static access after destruction sees null.
	public static MainActivity MainInstance;
	// Same object as this; showTip, HeartBeatLiveGetData and post_game_info_to_sever read
	// preferences through it.
	public MainActivity mCtontent = null;
	private TabHost mTabHost;
	private Intent mBIntent, mEIntent, mFIntent, mNIntent, mGIntent, mHIntent,
			mSIntent;
	private WebView mWebView;
	private JSObject jsObj;
	// Filled from "token_id" in the stored user info by initWebView, and sent with the exploit and
	// invitation uploads.
	private String token = "";
	// Set by initUser and again by initWebView; it also forms the cache key for pending military
	// exploits, so changing it between caching and upload makes the upload read a different key.
	private String user_id = "";
	// JSON array text of online users from the last heartbeat or showOnlineUser callback; an empty
	// string means none has arrived, and showOnlineUserUi then does nothing.
	private String user_online = "";
	// Written from the JavaScript callback by HeartBeatLive; true when the latest heartbeat array
	// holds something new.
	private boolean HeartBeatLiveNew;
	private LocationManager locationManager;
	// Shared HTTP client; HeartBeatLiveGetData and the other posting methods need it, so onCreate
	// creates it before the first heartbeat. isHasWillPostData replaces it with a new instance.
	public KJHttp kjh;
	// Shared request parameters, rebuilt before each post that uses them; getGameInfo and
	// HeartBeatLiveGetData use local instances instead.
	public HttpParams params;

	public SharedPreferences sharedPreferencesAllupdate;
	// 上传离线数据
	private updateToHttpSever UpdateToSever;
	// Last network type passed to onNetChange; -1 means no connection is known yet, and every
	// upload path checks it before touching UpdateToSever.
	private int netMobile = -1;
	// Disk cache holding pending uploads under the keys "military_exploits_<user_id>" and
	// "invitation".
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MainInstance = this;
		this.mCtontent = this;
		// 获取缓存
		mCache = ACache.get(this);
		// Must run first among the UI steps because setupIntent, called from here, creates
		// mTabHost, which onCheckedChanged and change_tab use.
		initTab();
		// 实例化网络请求类
		kjh = new KJHttp();
		// 实例化http参数
		params = new HttpParams();
		// 初始化用户信息
		initUser();
		// 初始化webview
		initWebView();
		// 请求心跳数据
		JSONArray js = new JSONArray();
		// Four-slot heartbeat payload, three numbers and a text slot, the same shape HeartBeatLive
		// checks; the first three slots are non-zero, so this start-up call matches a heartbeat
		// that HeartBeatLive would forward.
		js.put(1);
		js.put(1);
		js.put(1);
		js.put("0");
		this.HeartBeatLiveGetData(js.toString());
		// 初始化其余变量参数
		this.initVariable();
		// 判断有无网络并且上传离线数据
		this.isHasWillPostData();
		// 获取GPS
		this.locationGet();
		// 获得网络广播
		if (null == netBroadcastReceiver) {
			// Registers for connectivity broadcasts once; onNetChange then receives the network
			// type, and onDestroy unregisters the receiver.
			netBroadcastReceiver = new NetBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netBroadcastReceiver, filter);
			netBroadcastReceiver.setNetEvent(this);
		}
		// Needed before any upload path passes the netMobile check, since post_game_info_to_sever
		// and isHasWillPostData call it directly.
		UpdateToSever = new updateToHttpSever(MainActivity.this);
	}

	// 监听网络变化
	private NetBroadcastReceiver netBroadcastReceiver;

	// Re-fetches the "WillPostData" preferences handle that isHasWillPostData also assigns.
	public void changeAllUpdate() {
		sharedPreferencesAllupdate = getSharedPreferences("WillPostData",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if ("com.baidu.pushdemo.action.LOGIN".equals(intent.getAction())) {
			intent.getStringExtra("access_token");
		}
	}

	// Redirects to loginActivity and finishes when "is_login" is not 1. Otherwise it parses the
	// stored "info" JSON for user_id and token_id and loads the socket page with both in its query
	// string. If either key is missing, the catch leaves the WebView uncreated and user_id at "0"
	// or the value already parsed.
	public void initWebView() {
		SharedPreferences userSharedPreferences = this.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		int status = userSharedPreferences.getInt("is_login", 0);
		if (status != 1) {
			Intent intent = new Intent(this.getApplicationContext(),
					loginActivity.class);
			this.startActivity(intent);
			// onCreate keeps running after finish(), so the rest of its setup still executes once.
			finish();
			return;
		}
		String open_id = userSharedPreferences.getString("info", "");
		user_id = "0";
		try {
			JSONObject json_a = new JSONObject(new String(open_id));
			user_id = json_a.getString("user_id");
			token = json_a.getString("token_id");

			// Created with the application context and added into WebView_box; destroyWebView
			// later removes it from that parent.
			mWebView = new WebView(this.getApplicationContext());
			LinearLayout WebView_box = (LinearLayout) this
					.findViewById(R.id.WebView_box);
			WebView_box.addView(mWebView);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.getSettings().setJavaScriptEnabled(true);

			// 背景色透明
			mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
			jsObj = new JSObject(MainActivity.this.getApplicationContext());
			// 添加交互接口
			mWebView.addJavascriptInterface(jsObj, "myObj");
			mWebView.loadUrl(this.getApplicationContext().getString(
					R.string.http_socket)
					+ ":2123/sokect.html?user_id=" + user_id + "&token="
					+ token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when the login redirect left mWebView null.
		if (mWebView != null) {
			mWebView.resumeTimers();
		}
		// Redraws the badge from stored tips and retries any cached exploit upload each time the
		// screen returns.
		this.showTip();
		this.militaryExploits();
	}

	// Reads user_id from the same "info" JSON; if it is missing or not valid JSON, user_id keeps
	// its previous value and the error is only printed.
	private void initUser() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String Info = sharedPreferences.getString("info", "");
		try {
			JSONObject userObj = new JSONObject(new String(Info));
			user_id = userObj.getString("user_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the four footer buttons map to tags, and an unchecked event does nothing, since
		// checking one RadioGroup button also unchecks the previous one.
		switch (buttonView.getId()) {
		case R.id.menu_btn_1:
			if (isChecked) {
				this.mTabHost.setCurrentTabByTag("tab_a");
			}
			break;
		case R.id.menu_btn_2:
			if (isChecked) {
				this.mTabHost.setCurrentTabByTag("tab_b");
			}
			break;
		case R.id.menu_btn_3:
			if (isChecked) {
				this.mTabHost.setCurrentTabByTag("tab_c");
			}
			break;
		case R.id.menu_btn_4:
			if (isChecked) {
				this.mTabHost.setCurrentTabByTag("tab_d");
			}
			break;
		default:
			break;
		}
	}

	// The intents must exist before setupIntent, which hands them to the tab specs.
	protected void initTab() {
		this.mBIntent = new Intent(this, tabB.class);
		this.mNIntent = new Intent(this, gamePalyingActivity.class);
		this.mEIntent = new Intent(this, tabE.class);
		this.mFIntent = new Intent(this, RecordActivity.class);
		this.mSIntent = new Intent(this, setActivity.class);
		// 添加比赛入口
		this.mGIntent = new Intent(this, gameMatchActivity.class);
		this.mHIntent = new Intent(this, gameListActivity.class);

		// find ui element
		RadioButton menu_btn_1 = (RadioButton) this
				.findViewById(R.id.menu_btn_1);
		RadioButton menu_btn_2 = (RadioButton) this
				.findViewById(R.id.menu_btn_2);
		RadioButton menu_btn_3 = (RadioButton) this
				.findViewById(R.id.menu_btn_3);
		RadioButton menu_btn_4 = (RadioButton) this
				.findViewById(R.id.menu_btn_4);
		menu_btn_1.setOnCheckedChangeListener(this);
		menu_btn_2.setOnCheckedChangeListener(this);
		menu_btn_3.setOnCheckedChangeListener(this);
		menu_btn_4.setOnCheckedChangeListener(this);
		this.setupIntent();
	}

	private TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(this.getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	// Registers seven tabs in a fixed order and starts on tab_b. tab_n, tab_g and tab_h reuse
	// footer_btn_4's icon and have no case in onCheckedChanged, so change_tab reaches them by tag.
	private void setupIntent() {
		this.mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;

		localTabHost.addTab(buildTabSpec("tab_a", R.string.footer_btn_text_1,
				R.mipmap.footer_btn_1, this.mEIntent));
		localTabHost.addTab(buildTabSpec("tab_b", R.string.footer_btn_text_2,
				R.mipmap.footer_btn_2, this.mBIntent));
		localTabHost.addTab(buildTabSpec("tab_c", R.string.footer_btn_text_3,
				R.mipmap.footer_btn_3, this.mFIntent));
		localTabHost.addTab(buildTabSpec("tab_d", R.string.footer_btn_text_4,
				R.mipmap.footer_btn_4, this.mSIntent));
		localTabHost.addTab(buildTabSpec("tab_n", R.string.footer_btn_text_5,
				R.mipmap.footer_btn_4, this.mNIntent));
		// 添加比赛控制
		localTabHost.addTab(buildTabSpec("tab_g", R.string.footer_btn_text_6,
				R.mipmap.footer_btn_4, this.mGIntent));
		localTabHost.addTab(buildTabSpec("tab_h", R.string.footer_btn_text_7,
				R.mipmap.footer_btn_4, this.mHIntent));
		this.mTabHost.setCurrentTabByTag("tab_b");
	}

	// Clears the footer first so no stale button stays checked, then checks the child for the tag:
	// tab_b is child 0, tab_a child 1, tab_c child 2 and tab_d child 3. Checking fires
	// onCheckedChanged, and the final setCurrentTabByTag also covers tags with no button, such as
	// tab_g.
	public void change_tab(String tag) {
		RadioGroup footer_menus = (RadioGroup) this
				.findViewById(R.id.footer_menus);
		footer_menus.clearCheck();
		if (tag.equals("tab_a")) {
			RadioButton in_4 = (RadioButton) footer_menus.getChildAt(1);
			in_4.setChecked(true);
		} else if (tag.equals("tab_b")) {
			RadioButton in_1 = (RadioButton) footer_menus.getChildAt(0);
			in_1.setChecked(true);
		} else if (tag.equals("tab_c")) {
			RadioButton in_3 = (RadioButton) footer_menus.getChildAt(2);
			in_3.setChecked(true);
		} else if (tag.equals("tab_d")) {
			RadioButton in_4 = (RadioButton) footer_menus.getChildAt(3);
			in_4.setChecked(true);
		}
		this.mTabHost.setCurrentTabByTag(tag);
	}

	// Runs only for a logged-in user. It posts the stored tip JSON with credentials to "user/tip"
	// and, on code 1, replaces the stored tip with the reply's data object and redraws the badge
	// from inside the HTTP callback.
	public void getTip() {
		SharedPreferences settingsu = this.getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		int status = settingsu.getInt("is_login", 0);
		if (status == 1) {
			String userInfo = settingsu.getString("info", "");
			JSONObject userObj;
			try {
				// Default used when no tip is stored: zero counts and empty times.
				String tip = settingsu
						.getString("tip",
								"{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
				userObj = new JSONObject(new String(userInfo));
				params = new HttpParams();
				params.put("user_id", userObj.getString("user_id"));
				params.put("token_id", userObj.getString("token_id"));
				params.put("tip", tip);
				kjh.post(this.getString(R.string.http) + "user/tip", params,
						new HttpCallBack() {

							@Override
							public void onPreStart() {
								super.onPreStart();
							}

							@Override
							public void onSuccess(Map<String, String> headers,
									byte[] json) {
								super.onSuccess(headers, json);
								try {
									JSONObject jsondata = new JSONObject(
											new String(json));
									int code = jsondata.getInt("code");
									if (code == 1) {
										SharedPreferences settingsu = MainActivity.this
												.getApplicationContext()
												.getSharedPreferences(
														"userInfo",
														Context.MODE_PRIVATE);
										Editor userInfoEditor = settingsu
												.edit();
										userInfoEditor.putString("tip",
												jsondata.getJSONObject("data")
														.toString());
										userInfoEditor.commit();
										MainActivity.this.showTip();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	// jscallback
	public class JSObject {
		Context mContxt;

		public JSObject(Context c) {
			mContxt = c;
		}

		@JavascriptInterface
		public void fun1FromAndroid(String string) {
			Toast.makeText(mContxt, string, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void fun2(String string) {
			Toast.makeText(mContxt, "调用fun2:" + string, Toast.LENGTH_SHORT)
					.show();
		}

		/**
		 * Passes the user id to QrcodeAdd on the UI thread, and only when the player selection
		 * screen has set its static instance.
		 */
		@JavascriptInterface
		public void enterToGame(final String user_id) {
			if (select_feild_player_Activity.selectUserPlayAct != null) {
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						select_feild_player_Activity.selectUserPlayAct
								.QrcodeAdd(user_id);
					}
				});
			}
		}

		/**
		 * Expects [n0, n1, n2, "text"] and flags new data when any of the first three is above 0
		 * or the fourth string is longer than one character; it then requests full data with the
		 * same string. For example, [0,0,3,"0"] stops at index 2 and posts, while [0,0,0,"0"]
		 * posts nothing.
		 */
		@JavascriptInterface
		public void HeartBeatLive(String str) {
			try {
				JSONArray js = new JSONArray(str);
				// Reset before each scan so an earlier positive heartbeat does not carry over.
				MainActivity.this.HeartBeatLiveNew = false;
				for (int i = 0; i < js.length(); i++) {
					// Index 3 is read as text, not a number, so it is tested by length; "0" has
					// length 1 and counts as nothing new, and elements after index 3 are never
					// read.
					if (i == 3) {
						if (js.getString(i).length() > 1) {
							MainActivity.this.HeartBeatLiveNew = true;
						}
						break;
					} else {
						if (js.getInt(i) > 0) {
							MainActivity.this.HeartBeatLiveNew = true;
							break;
						}
					}
				}
				if (MainActivity.this.HeartBeatLiveNew) {
					MainActivity.this.HeartBeatLiveGetData(str);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void invitateChange(String json) {
			if (askingForGameActivity.AskGame != null) {
				askingForGameActivity.AskGame.resFun(json);
			}
		}

		@JavascriptInterface
		public void gameInfoChange(String data) {
			// The string is used as the game token that getGameInfo posts.
			getGameInfo(data);
		}

		/**
		 * Compares the installed versionCode with "versionCode" in the JSON; only a strictly
		 * larger remote code builds the prompt and calls doNewVersionUpdate with "url". For
		 * example, installed 5 and remote 5 does nothing, while remote 6 takes the update path.
		 */
		@JavascriptInterface
		public void funVersion(String info) {
			int version_code = com.callevel.golf.gamecommon.Utils
					.getVerCode(MainActivity.this.getApplicationContext());
			String version_name = com.callevel.golf.gamecommon.Utils
					.getVerName(MainActivity.this.getApplicationContext());
			JSONObject jsondata;
			try {
				jsondata = new JSONObject(info);
				if (version_code < jsondata.getInt("versionCode")) {
					String msg = "当前版本：" + version_name + " Code:"
							+ version_code + " ,发现新版本："
							+ jsondata.getString("versionName") + " Code:"
							+ jsondata.getInt("versionCode") + " ,是否更新？";
					doNewVersionUpdate(msg, jsondata.getString("url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Adds incoming counts onto the stored ones instead of replacing them and takes the
		 * incoming time; for example, a stored friends_tip of 2 plus an incoming 3 stores 5. Each
		 * pair is applied only when its "_tip" key is present, and a present tip without its time
		 * throws JSONException, so nothing is saved.
		 */
		@JavascriptInterface
		public void newTip(final String data) {
			SharedPreferences settingsu = MainActivity.this
					.getApplicationContext().getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
			String caddyInfo = settingsu
					.getString("tip",
							"{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
			JSONObject caddyObj;
			JSONObject dataObj;
			try {
				caddyObj = new JSONObject(caddyInfo);
				dataObj = new JSONObject(data);
				if (dataObj.has("friends_tip")) {
					caddyObj.put("friends_time", dataObj.getString("friends_time"));
					caddyObj.put("friends_tip", caddyObj.getInt("friends_tip") + dataObj.getInt("friends_tip"));
				}
				if (dataObj.has("invitate_tip")) {
					caddyObj.put("invitate_tip", caddyObj.getInt("invitate_tip") + dataObj.getInt("invitate_tip"));
					caddyObj.put("invitate_time", dataObj.getString("invitate_time"));
				}
				Editor userInfoEditor = settingsu.edit();
				userInfoEditor.putString("tip", caddyObj.toString());
				userInfoEditor.commit();
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.showTip();
						// getCurrentActivity returns the activity of the tab now shown, so tabE
						// redraws only when it is the visible tab.
						Activity now = MainActivity.this.getCurrentActivity();
						if (now instanceof tabE) {
							((tabE) now).showTip();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void getNewData(String data) {
			// Ignores its argument and asks tabB to reload, if that screen exists.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (tabB.tabAct != null) {
						tabB.tabAct.getdata();
					}
				}
			});
		}

		/**
		 * Stores the "online" array only when code is 1 and the array is non-empty, so an empty
		 * list leaves the previous user_online in place.
		 */
		@JavascriptInterface
		public void showOnlineUser(String data) {
			try {
				JSONObject jsondata;
				jsondata = new JSONObject(data);
				if (jsondata.getInt("code") == 1) {
					if (jsondata.getJSONArray("online").length() > 0) {
						user_online = jsondata.getJSONArray("online")
								.toString();
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MainActivity.this.showOnlineUserUi();
							}
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	// 上传缓存的军功值
	public void militaryExploits() {
		// The key includes user_id, so cached exploits upload only under the user who cached them.
		// The cache entry is removed only on code 1, so failed or rejected posts retry on the next
		// onResume.
		final String exploits = mCache.getAsString("military_exploits_"
				+ user_id);
		if (exploits != null) {
			params = new HttpParams();
			params.put("user_id", user_id);
			params.put("token_id", token);
			params.put("military_exploits", exploits);
			kjh.post(MainActivity.this.getString(R.string.http)
					+ "user/military_exploits", params, new HttpCallBack() {
				@Override
				public void onPreStart() {
					super.onPreStart();
				}

				@Override
				public void onSuccess(Map<String, String> headers, byte[] json) {
					super.onSuccess(headers, json);
					try {
						JSONObject jsondata = new JSONObject(new String(json));
						int code = jsondata.getInt("code");
						if (code == 1) {
							ACache.get(getApplicationContext()).remove("military_exploits_" + user_id);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void endgame(String data) {
		Log.d("endgame to js", data);
	}

	public void fun(String data) {
		Log.d("fun", data);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's setup: it unregisters the receiver, drops the queued location retry
		// and listener updates, and destroys the WebView. Clearing MainInstance makes later static
		// access through it see null.
		super.onDestroy();
		if (netBroadcastReceiver != null) {
			unregisterReceiver(this.netBroadcastReceiver);
		}

		m_mainHandler = null;
		m_progressDlg = null;
		MainInstance = null;
		UpdateToSever = null;
		if (m_locationHandler != null) {
			// Removes the pending two-second getLocation retry that locationGet may have posted.
			m_locationHandler.removeCallbacksAndMessages(null);
		}
		m_locationHandler = null;
		// Covers the listener whether toggleGPS or getLocation registered it.
		this.locationManager.removeUpdates(this.locationListener);
		this.destroyWebView();
		kjh = null;
		mCache = null;
		params = null;
		jsObj = null;
	}

	// Detaches the WebView from its parent, then stops loading, turns off JavaScript, clears
	// history and child views, and destroys it; any Throwable from destroy is swallowed.
	public void destroyWebView() {
		WebView webview = this.mWebView;
		if (webview != null) {
			ViewParent parent = webview.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(this.mWebView);
			}
			webview.stopLoading();
			webview.getSettings().setJavaScriptEnabled(false);
			webview.clearHistory();
			webview.clearView();
			webview.removeAllViews();
			try {
				webview.destroy();
			} catch (Throwable ex) {
			}
		}
	}

	// Calls resFun with a fixed message on the asking screen's static instance.
	public void mainToAsk() {
		askingForGameActivity.AskGame
				.resFun("MainActivity to askingForGameActivity  resFun");
	}

	// Sums friends_tip and invitate_tip from the stored tip JSON; a positive total is shown in
	// newNum, and zero or less hides it. For example, 2 friends plus 1 invitation shows "3".
	public void showTip() {
		SharedPreferences settingsu = this.mCtontent
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String tip = settingsu
				.getString("tip",
						"{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
		JSONObject tipObj = null;
		try {
			tipObj = new JSONObject(tip);
			int newnum = tipObj.getInt("friends_tip")
					+ tipObj.getInt("invitate_tip");
			if (newnum > 0) {
				((TextView) this.findViewById(R.id.newNum)).setText(newnum + "");
				((TextView) this.findViewById(R.id.newNum))
						.setVisibility(View.VISIBLE);
			} else {
				((TextView) this.findViewById(R.id.newNum)).setText("");
				((TextView) this.findViewById(R.id.newNum))
						.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// The parameter token is the game token from JavaScript and hides the login token field; an
	// empty token is ignored. On code 1 it records the current time as last_time in
	// "gameLastUpdate" and pushes the reply's data into each game screen that has a static
	// instance.
	public void getGameInfo(final String token) {
		if (token.isEmpty()) {
			return;
		}
		HttpParams params = new HttpParams();
		params.put("token", token);
		kjh.post(this.getString(R.string.http) + "GolfGame/info", params,
				new HttpCallBack() {

					@Override
					public void onPreStart() {
						super.onPreStart();
					}

					@Override
					public void onSuccess(Map<String, String> headers,
							byte[] json) {
						super.onSuccess(headers, json);
						try {
							JSONObject jsondata = new JSONObject(new String(
									json));
							int code = jsondata.getInt("code");
							if (code == 1) {
								SharedPreferences gameup = MainActivity.this
										.getSharedPreferences("gameLastUpdate",
												MODE_PRIVATE);
								Editor gameupEditor = gameup.edit();
								gameupEditor.putLong("last_time",
										System.currentTimeMillis());
								gameupEditor.commit();
								MainActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												try {
													if (tabB.tabAct != null) {
														tabB.tabAct.getdata();
													}
													if (gameDetailActivity.gameDetail != null) {
														gameDetailActivity.gameDetail
																.updateGameUi(
																		jsondata.getJSONObject(
																				"data")
																				.getString(
																						"id"),
																		jsondata.getJSONObject(
																				"data")
																				.toString());
													}
													if (gameManagerActivity.gameManager != null) {
														gameManagerActivity.gameManager
																.updateGameUi(jsondata
																		.getJSONObject(
																				"data")
																		.toString());
													}

													if (gamePalyingActivity.Act != null) {
														gamePalyingActivity.Act
																.updateUi();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	public void showOnlineUserUi() {
		if (!user_online.isEmpty()) {
			if (tabE.tabEct != null) {
				tabE.tabEct.showOnline(user_online);
			}
		}
	}

	// -------------------------------------------------------------------update
	static ProgressDialog m_progressDlg;

	// Created in initVariable and cleared in onDestroy.
	Handler m_mainHandler;

	// Builds a horizontal, determinate progress dialog that stays up on outside touches; the field
	// is static so that downThread can cancel it.
	private void initVariable() {
		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(MainActivity.this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		m_progressDlg.setCanceledOnTouchOutside(false);

	}

	private void downFile(final String url) {
	}

	// Static nested thread that uses only static members: it cancels the progress dialog and then
	// calls update().
	private static class downThread extends Thread {
		@Override
		public void run() {
			m_progressDlg.cancel();
			update();
		}
	}

	private void down() {
		new downThread().start();
	}

	// Opens "callevel_golf.apk" from the root of external storage with the package-archive MIME
	// type in a new task, then kills this process; it depends on MainInstance being set.
	public static void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "callevel_golf.apk")),
				"application/vnd.android.package-archive");
		MainInstance.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// An empty url ends here; otherwise it sets the dialog's title and message and passes the url
	// to downFile.
	private void doNewVersionUpdate(String msg, final String url) {
		if (url.isEmpty()) {
			return;
		}
		m_progressDlg.setTitle("软件更新中");
		m_progressDlg.setMessage("请稍候...");
		downFile(url);
	}

	// -------------------------------gameInfo---
	public void post_game_info_to_sever(final String gameInfo) {
		// Saves the game info under "gameInfo" in "WillPostData" before trying to send it, so it
		// is kept while offline. The upload starts only when a network is known and UpdateToSever
		// is not already loading; isHasWillPostData retries from the same key.
		SharedPreferences logSharedPreferences = mCtontent
				.getSharedPreferences("WillPostData", MODE_PRIVATE);
		Editor logSharedPreferencesEditor = logSharedPreferences.edit();
		logSharedPreferencesEditor.putString("gameInfo", gameInfo);
		logSharedPreferencesEditor.commit();
		if (netMobile != -1) {
			if (!this.UpdateToSever.isOnLoading) {
				UpdateToSever.singleGameUpdate(gameInfo);
			}
		}
	}

	// Resends saved game info longer than five characters when online and not already loading; for
	// example, "{}" is skipped. Then, only while askingForGameActivity has no instance, it posts a
	// cached invitation to "Invitation/add" and deletes it on code "1"; on failure the entry stays
	// for the next call.
	public void isHasWillPostData() {
		sharedPreferencesAllupdate = getSharedPreferences("WillPostData",
				Context.MODE_PRIVATE);
		String gameInfo = sharedPreferencesAllupdate.getString("gameInfo",
				"");
		if (gameInfo.length() > 5) {
			if (netMobile != -1) {
				if (!this.UpdateToSever.isOnLoading) {
					UpdateToSever.singleGameUpdate(gameInfo);
				}
			}
		}
		if (askingForGameActivity.AskGame == null) {
			// 上传缓存的邀请
			final String invitation = mCache.getAsString("invitation");
			if (null != invitation) {
				try {
					JSONObject jsonInvitation = new JSONObject(invitation);
					// Replaces the shared client and params with new instances.
					kjh = new KJHttp();
					params = new HttpParams();
					params.put("id", jsonInvitation.getString("id"));
					params.put("json", jsonInvitation.getString("json"));
					params.put("time_type",
							jsonInvitation.getString("time_type"));
					params.put("user_id", user_id);
					params.put("token_id", token);
					kjh.post(MainActivity.this.getString(R.string.http)
							+ "Invitation/add", params, new HttpCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
						}

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] json) {
							super.onSuccess(headers, json);
							try {
								JSONObject jsondata = new JSONObject(new String(
										json));
								// The code is read as a string and compared with "1", unlike the
								// other handlers, which use getInt.
								String code = jsondata.getString("code");
								if (code.equals("1")) {
									ACache.get(getApplicationContext()).remove("invitation");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {

						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Created only when GPS is off, to hold the delayed retry; onDestroy clears its queue.
	Handler m_locationHandler;

	// With GPS enabled it reads a fix directly; otherwise it sends the settings toggle, which also
	// starts network-provider updates, and retries getLocation after 2000 ms.
	private void locationGet() {
		this.locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSprovider = this.locationManager.isProviderEnabled("gps");
		if (GPSprovider) {
			this.getLocation();
		} else {
			toggleGPS();
			m_locationHandler = new Handler() {

			};
			m_locationHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MainActivity.this.getLocation();
				}
			}, 2 * 1000);
		}
	}

	// Sends an immediate PendingIntent broadcast to the settings app's widget provider. Then, if
	// either location permission is granted, it asks the network provider for updates every 1000
	// ms with no minimum distance and stores its last known fix.
	private void toggleGPS() {
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(MainActivity.this, 0, gpsIntent, PendingIntent.FLAG_IMMUTABLE)
					.send();
		} catch (CanceledException e) {
			e.printStackTrace();
		}
		if (ActivityCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(MainActivity.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		this.locationManager.requestLocationUpdates("network", 1000, 0,
				this.locationListener);
		Location gpsLocation = this.locationManager
				.getLastKnownLocation("network");
		// A fix at exactly (0, 0) is treated as no fix and ignored; getLocation and the listener
		// apply the same rule.
		if ((gpsLocation != null) && ((gpsLocation.getLatitude() != 0.0D)
				|| (gpsLocation.getLongitude() != 0.0D))) {
			Utils.latitude = gpsLocation.getLatitude();
			Utils.longitude = gpsLocation.getLongitude();
		}
	}

	// Returns silently without either location permission. It uses the last known GPS fix if one
	// exists and otherwise registers for GPS updates; a stored (0,0) fix is ignored, and no
	// updates are requested in that case.
	private void getLocation() {
		if (ActivityCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(MainActivity.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location gpsLocation = this.locationManager
				.getLastKnownLocation("gps");
		if (gpsLocation != null) {
			if ((gpsLocation.getLatitude() != 0.0D)
					|| (gpsLocation.getLongitude() != 0.0D)) {
				Utils.latitude = gpsLocation.getLatitude();
				Utils.longitude = gpsLocation.getLongitude();
			}
		} else {
			this.locationManager.requestLocationUpdates("gps", 1000, 0,
					this.locationListener);
		}
	}

	// Removes its own updates after the first non-null location, so each request yields one fix;
	// as a field it can also be removed by onDestroy.
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				if ((location.getLatitude() != 0.0D)
						|| (location.getLongitude() != 0.0D)) {
					Utils.latitude = location.getLatitude();
					Utils.longitude = location.getLongitude();
				}
				MainActivity.this.locationManager
						.removeUpdates(MainActivity.this.locationListener);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	// ---------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu presses are consumed here; back's key-down is turned into a confirm dialog
		// in dispatchKeyEvent.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// On back key-down it shows a dialog that cannot be cancelled: the "取消" button only closes it
	// and "确定" ends the process with System.exit(0). Menu and home events are consumed, and all
	// other events go to the default dispatch.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int i;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				CustomDialog dialog = new CustomDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("确定要退出吗！")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss(); // 销毁对话框
							}
						})
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								System.exit(0);
							}
						}).create();

				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				return false;
			}
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			i = event.getKeyCode();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	// Stamps any empty friends_time or invitate_time in the stored tip with the current Unix
	// seconds before posting to "welcome/app", so both times are always sent. The reply is then
	// applied in three parts: tip counts, online users and changed games.
	public void HeartBeatLiveGetData(final String data) {
		SharedPreferences settingsu = this.mCtontent.getSharedPreferences(
				"userInfo",
				Context.MODE_PRIVATE);
		String tip = settingsu
				.getString("tip",
						"{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
		JSONObject tipObj = null;
		try {
			tipObj = new JSONObject(tip);
			if (tipObj.getString("friends_time").isEmpty()) {
				// Converts milliseconds to seconds; for example, 123,456 ms becomes 123.
				tipObj.put("friends_time", System.currentTimeMillis() / 1000);
				Editor userInfoEditor = settingsu.edit();
				userInfoEditor.putString("tip", tipObj.toString());
				userInfoEditor.commit();
			}
			if (tipObj.getString("invitate_time").isEmpty()) {
				tipObj.put("invitate_time", System.currentTimeMillis() / 1000);
				Editor userInfoEditor = settingsu.edit();
				userInfoEditor.putString("tip", tipObj.toString());
				userInfoEditor.commit();
			}
			HttpParams params = new HttpParams();
			params.put("data", data);
			params.put("user_id", user_id);
			params.put("friends_time", tipObj.getString("friends_time"));
			params.put("invitate_time", tipObj.getString("invitate_time"));
			kjh.post(this.getString(R.string.http) + "welcome/app", params,
					new HttpCallBack() {

						@Override
						public void onPreStart() {
							super.onPreStart();
						}

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] json) {
							super.onSuccess(headers, json);
							try {
								JSONObject jsondata = new JSONObject(new String(
										json));
								// Unlike newTip, the server counts replace the stored counts
								// rather than add to them, and they are written only when at least
								// one is positive, so a reply of zeros leaves the badge as it is.
								if (jsondata.getInt("invitate_tip") > 0
										|| jsondata.getInt("friends_tip") > 0) {
									SharedPreferences settingsu = MainActivity.this
											.getSharedPreferences("userInfo",
													Context.MODE_PRIVATE);
									String tip = settingsu
											.getString("tip",
													"{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
									JSONObject tipObj = null;
									tipObj = new JSONObject(tip);
									tipObj.put("friends_tip",
											jsondata.getInt("friends_tip"));
									tipObj.put("invitate_tip",
											jsondata.getInt("invitate_tip"));
									Editor userInfoEditor = settingsu.edit();
									userInfoEditor.putString("tip",
											tipObj.toString());
									userInfoEditor.commit();
									MainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											MainActivity.this.showTip();
											Activity now = MainActivity.this
													.getCurrentActivity();
											if (now instanceof tabE) {
												((tabE) now).showTip();
											}
										}
									});

								}

								// A missing "onlineUser" or "games" key throws and skips the
								// remaining parts of the reply.
								if (jsondata.getJSONArray("onlineUser")
										.length() > 0) {
									user_online = jsondata.getJSONArray(
											"onlineUser").toString();
									MainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											MainActivity.this
													.showOnlineUserUi();
										}
									});

								}
								// One UI runnable is posted per game, so tabB reloads once for
								// each changed game; gameObj is final, so each runnable sees its
								// own game.
								if (jsondata.getJSONArray("games").length() > 0) {
									for (int i = 0; i < jsondata.getJSONArray(
											"games").length(); i++) {
										final JSONObject gameObj = jsondata
												.getJSONArray("games")
												.getJSONObject(i);
										MainActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													if (tabB.tabAct != null) {
														tabB.tabAct.getdata();
													}
													if (gameDetailActivity.gameDetail != null) {
														gameDetailActivity.gameDetail.updateGameUi(
																gameObj.getString("id"),
																gameObj.getString("info"));
													}
													if (gameManagerActivity.gameManager != null) {
														gameManagerActivity.gameManager.updateGameUi(gameObj
																.getString("info"));
													}
													if (gamePalyingActivity.Act != null) {
														gamePalyingActivity.Act
																.updateUi();
													}
												} catch (JSONException e2) {
													e2.printStackTrace();
												}
											}
										});

									}
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Reloads the socket page when a network appears after none (-1 to any other type), then acts
	// only on a real change of type. For example, -1 then 1 reloads and uploads, while 1 then 1
	// does nothing.
	@Override
	public void onNetChange(int netType) {
		if ((this.netMobile == -1) && (netType != -1)) {
			if (this.mWebView != null) {
				this.mWebView.reload();
			}
		}
		if (this.netMobile != netType) {
			this.netMobile = netType;
			this.isNetConnect();
		}
	}

	// Only types 0 and 1 trigger isHasWillPostData; -1 and any other value do nothing.
	private void isNetConnect() {
		switch (this.netMobile) {
		case 0:
			this.isHasWillPostData();
			break;
		case 1:
			this.isHasWillPostData();
			break;
		default:
			break;
		}
	}
}
