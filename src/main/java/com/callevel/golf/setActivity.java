/*
 * Settings screen that shows the signed-in user's header and a list of account and app options,
 * both read from the JSON profile stored under "info" in the "userInfo" preferences. Each tap on a
 * list row leads to one of several outcomes: another screen, a WeChat login or share request, a
 * cache clear or a logout. onCreate wires the list, registers the WeChat API and calls setName,
 * which rebuilds the list through getData and fills the header. onActivityResult and setWx write
 * changes back into the stored profile and then rebuild the list, so every refresh reads the
 * updated profile. The row order built in getData must match the positions the click listener
 * handles.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.QRCodeUtil;
import com.callevel.golf.view.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class setActivity extends BaseActivity {
	private setActivity mContext;
	private ListView lv;

	/**
	 * Points at the running instance from onCreate until onDestroy sets it back to null, so
	 * anything reading it must handle null.
	 */
	public static setActivity addwxAct;

	private CustomDialog customdialog;


	private String share_url;
	private String share_text;
	private String share_title;
	private String share_img;

	/**
	 * Created and registered once in onCreate; both the login request in the list handler and
	 * wechatShare send through it, so it must exist before any row is tapped.
	 */
	private IWXAPI mWeixinAPI;

	protected CommonLoadingView mLoadingView;
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		TextView tv = (TextView) findViewById(R.id.title_v);
		tv.setText("");
		mContext = this;

		mCache = ACache.get(this);
		addwxAct = this;
		// initView must run before setName, because setName calls initListview, which sets the
		// adapter on lv.
		initView();
		mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
		mLoadingView.loadSuccess(false);
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
		}
		setName();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		addwxAct = null;
		customdialog = null;
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.listView);
		lv.setOnItemClickListener(lv1Listener);
	}

	/**
	 * Positions map to the rows built by getData: 0 phone, 1 third-party login, 2 email, 3 record
	 * visibility, 4 share, 5 feedback, 6 clear cache, 7 about, and 8 logout, which only exists
	 * when is_login is 1.
	 */
	AdapterView.OnItemClickListener lv1Listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (position) {
			case 0: // 添加手机
				Intent nextIntent = new Intent();
				nextIntent.setClass(mContext, addPhoneActivity.class);
				startActivity(nextIntent);

				break;
			case 1: // 第三方登录
				// Without the app installed the auth request could not be handled, so the handler
				// stops here with a toast and sends nothing.
				if (!mWeixinAPI.isWXAppInstalled()) {
					Toast.makeText(mContext, "请先安装微信 ", Toast.LENGTH_SHORT).show();
					return;
				}
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "yanboss";
				mWeixinAPI.sendReq(req);

				break;
			case 2: // 添加邮箱
				Intent nextIntent2 = new Intent();
				nextIntent2.setClass(mContext, addEmailActivity.class);
				startActivity(nextIntent2);

				break;
			case 3: // 战绩权限
				Intent nextIntent3 = new Intent();
				nextIntent3.setClass(mContext, WhoCanSeeActivity.class);
				// Request code 10000 is the one onActivityResult checks before reading the chosen
				// visibility back.
				startActivityForResult(nextIntent3, 10000);
				break;
			case 4: // 分享
				setDialog();

				break;
			case 5: // 意见反馈
				Intent nextIntent5 = new Intent();
				nextIntent5.setClass(mContext, feedbackActivity.class);
				startActivity(nextIntent5);

				break;
			case 6: // 清除缓存
				// After clearing, a fresh adapter is built so getData recomputes the cache size
				// shown on the 清除缓存 row.
				DataCleanManager.clearAllCache(mContext);
				SimpleAdapter adapter = new SimpleAdapter(
						mContext,
						getData(),
						R.layout.tab_d_item,
						new String[] { "name", "icon", "text" },
						new int[] { R.id.name, R.id.icon, R.id.text });
				lv.setAdapter(adapter);
				Toast.makeText(mContext, "缓存清除成功！", Toast.LENGTH_SHORT).show();
				break;
			case 7: // 关于
				startActivity(new Intent(getApplicationContext(), aboutUsActivity.class));
				break;
			case 8: // 退出
				// The dialog cannot be dismissed by touch or back, so the user has to pick a
				// button; the positive button only dismisses, and the negative one performs the
				// logout.
				customdialog = new CustomDialog.Builder(mContext)
						.setTitle("系统提示")
						.setMessage("您确定要退出登录吗？！")
						.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(android.content.DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setNegativeButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(android.content.DialogInterface dialog, int which) {

										dialog.dismiss();
										SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
										SharedPreferences.Editor spe = sp.edit();
										// commit writes synchronously, so is_login is already 0
										// when the login screen starts and reads the preferences.
										spe.putInt("is_login", 0);
										spe.commit();
										startActivity(new Intent(getApplicationContext(), loginActivity.class));
										SysApplication.getInstance().exit();
										finish();
									}
								}).create();
				customdialog.setCanceledOnTouchOutside(false);
				customdialog.setCancelable(false);
				customdialog.show();

				break;
			}
		}

	};
	/**
	 * Builds a bottom sheet with two share buttons and a QR code for the same download page that
	 * wechatShare sends. Button 1 shares to the timeline (flag 1) and button 2 to a chat (flag 0),
	 * and each closes the sheet after sending.
	 */
	private void setDialog() {
		final Dialog mCameraDialog = new Dialog(setActivity.this, R.style.BottomDialog);
		LinearLayout root = (LinearLayout) LayoutInflater.from(setActivity.this).inflate(
				R.layout.share_bottom_dialog, null);
		root.findViewById(R.id.sheare_btn_1).setOnClickListener(// 分享到朋友圈
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wechatShare(1);
						mCameraDialog.dismiss();
					}
				});
		root.findViewById(R.id.sheare_btn_2).setOnClickListener(// 分享到微信好友
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wechatShare(0);
						mCameraDialog.dismiss();

					}
				});

		Bitmap down_Bitmap;
		down_Bitmap = QRCodeUtil.createQRImage(mContext, getString(R.string.http) + "Page/download", null);
		ImageView imageView1 = (ImageView) root.findViewById(R.id.ECoder_image);
		imageView1.setImageBitmap(down_Bitmap);

		// 设置相关位置，一定要放在show()之前
		mCameraDialog.setContentView(root);
		Window dialogWindow = mCameraDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layout = dialogWindow.getAttributes();
		layout.x = 0;
		layout.y = 0;
		// 设置宽度为屏幕的宽度
		layout.width = getResources().getDisplayMetrics().widthPixels;
		// Measuring with zero specs, which equal UNSPECIFIED, lets the root report its full
		// content height, which the next step uses as the window height.
		root.measure(0, 0);
		// 设置高度为内容的测量高度
		layout.height = root.getMeasuredHeight();
		layout.alpha = 0.9f; // 设置透明度
		dialogWindow.setAttributes(layout);
		mCameraDialog.show();
	}

	/**
	 * Each map carries the keys name, icon and text that the adapters bind to R.id.name, R.id.icon
	 * and R.id.text, and the maps are added in click-position order.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);

		int is_login = sp.getInt("is_login", 0);
		String user_info_string = sp.getString("info", "");
		try {
			// An empty stored profile is parsed as "{}", so the phone, third-party and email rows
			// then all read 未设定 instead of failing.
			JSONObject user_info = new JSONObject(user_info_string.isEmpty() ? "{}" : user_info_string);
			map = new HashMap<String, Object>();
			map.put("name", "手机");
			if (user_info.optString("mobile_phone").isEmpty()) {
				map.put("text", "未设定");
			} else {
				map.put("text", user_info.optString("mobile_phone"));
			}
			map.put("icon", R.mipmap.set_icon_01);
			data.add(map);

			map = new HashMap<String, Object>();
			map.put("name", "第三方登录");
			// Only the presence of unionid matters here: any non-empty value shows 微信, and the id
			// itself is not displayed.
			if (user_info.optString("unionid").isEmpty()) {
				map.put("text", "未设定");
			} else {
				map.put("text", "微信");
			}
			map.put("icon", R.mipmap.set_icon_02);
			data.add(map);

			map = new HashMap<String, Object>();
			map.put("name", "邮箱");
			if (user_info.optString("email").isEmpty()) {
				map.put("text", "未设定");
			} else {
				map.put("text", user_info.optString("email"));
			}
			map.put("icon", R.mipmap.set_icon_03);
			data.add(map);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The record row defaults to 公开 and keeps it when the user is logged out, the profile is
		// empty, or military_exploits_type is missing or outside 0–3. Those cases either skip the
		// branches or throw a JSONException that is caught. For example, a type of 2 shows 部分好友可见.
		map = new HashMap<String, Object>();
		map.put("name", "战绩");
		map.put("text", "公开");
		try {

			JSONObject user_info = new JSONObject(new String(user_info_string));
			if (is_login == 1) {
				if (user_info.getInt("military_exploits_type") == 0) {
					map.put("text", "公开");
				} else if (user_info.getInt("military_exploits_type") == 1) {
					map.put("text", "私密");
				} else if (user_info.getInt("military_exploits_type") == 2) {
					map.put("text", "部分好友可见");
				} else if (user_info.getInt("military_exploits_type") == 3) {
					map.put("text", "部分好友不可见");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("icon", R.mipmap.set_icon_04);
		data.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "分享");
		map.put("text", "邀请下载");
		map.put("icon", R.mipmap.set_icon_05);
		data.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "意见反馈");
		map.put("text", "");
		map.put("icon", R.mipmap.set_icon_06);
		data.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "清除缓存");
		try {
			// getTotalCacheSize may throw; in that case the row still appears, with empty text.
			map.put("text", DataCleanManager.getTotalCacheSize(mContext));
		} catch (Exception e3) {
			map.put("text", "");
			e3.printStackTrace();
		}
		map.put("icon", R.mipmap.set_icon_07);
		data.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "关于高球现场");
		map.put("text", "");
		map.put("icon", R.mipmap.set_icon_08);
		data.add(map);

		// The logout row is appended last, so when present it always sits at position 8.
		if(is_login == 1){
			map = new HashMap<String, Object>();
			map.put("name", "退出登录");
			map.put("text", "");
			map.put("icon", R.mipmap.set_icon_09);
			data.add(map);
		}
		return data;

	}

	/**
	 * Always rebuilds the list first, then fills the header from the stored profile when logged
	 * in: the photo via App.imgShow, the name as alias plus "(ID:...)", and a separate "ID:..."
	 * label. When logged out it shows the login button and hides the user info block. A missing
	 * key throws at that point and leaves the later header fields unset.
	 */
	public void setName() {
		initListview();
		
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		int is_login = sp.getInt("is_login", 0);
		if (is_login == 1) {
			String user_info_string = sp.getString("info", "");
			try {
				JSONObject user_info = new JSONObject(new String(
						user_info_string));

				App.imgShow.displayImage(
						(CircleImageView) findViewById(R.id.imageView2),
						user_info.getString("photo"));
				TextView user_name = ((TextView) findViewById(R.id.user_name));
				user_name.setText(user_info.getString("alias") + "(ID:"+user_info.getString("ID")+")");
				TextView user_IDCode = ((TextView) findViewById(R.id.IDCode));
				user_IDCode.setText("ID:"+user_info.getString("ID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			((Button) findViewById(R.id.login_btn)).setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.user_info))
					.setVisibility(View.GONE);
		}
	}

	private void initListview() {
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				getData(),
				R.layout.tab_d_item,
				new String[] { "name", "icon", "text" },
				new int[] { R.id.name, R.id.icon,R.id.text });
		lv.setAdapter(adapter);
	}
	/**
	 * Handles only the visibility screen's reply with result code 100001, writing the chosen type
	 * (default 0) and friend list into the stored profile. The list is then rebuilt so row 3 shows
	 * the new label. The same pair is cached under "military_exploits_" plus user_id before
	 * MainActivity.MainInstance.militaryExploits() is called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10000 && resultCode == 100001) {
			String select_Friends = data.getStringExtra("select_Friends");
			int selected = data.getIntExtra("selected",0);
			Log.e("select_Friends",select_Friends);
			Log.e("selected",selected+"");
			SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			int is_login = sp.getInt("is_login", 0);
			if (is_login == 1) {
				String user_info_string = sp.getString("info", "");
				try {
					JSONObject user_info = new JSONObject(new String(user_info_string));
					user_info.put("military_exploits_type", selected);
					user_info.put("military_exploits", select_Friends);
					SharedPreferences.Editor spe = sp.edit();
					spe.putString("info", user_info.toString());
					spe.commit();
					initListview();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("military_exploits_type", selected);
					jsonObject.put("military_exploits", select_Friends);
					mCache.put("military_exploits_"+user_info.getString("user_id"), jsonObject.toString());
					MainActivity.MainInstance.militaryExploits();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Binds the WeChat account to the logged-in user by posting to user/set_wx with the user id,
	 * token id, the WeChat fields and Utils.channelId. The updated profile is built up front but
	 * only saved, with the header and list refreshed, when the server replies with code "1". Any
	 * other code shows the server's msg and leaves the stored profile unchanged. Logged-out users
	 * only get a toast.
	 */
	public void setWx(final String openid, final String unionid, final String alias, String photo, String sex2) {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);

		int is_login = sp.getInt("is_login", 0);

		if (is_login == 1) {
			String user_info_string = sp.getString("info", "");
			try {
				final JSONObject UserInfoJson = new JSONObject(new String(user_info_string));
				UserInfoJson.put("openid", openid);
				UserInfoJson.put("unionid", unionid);
				UserInfoJson.put("alias", alias);
				UserInfoJson.put("photo", photo);
				UserInfoJson.put("sex", sex2);

				KJHttp http = new KJHttp();
				HttpParams params = new HttpParams();
				params.put("user_id", UserInfoJson.getString("user_id"));// 用户ID
				params.put("token_id", UserInfoJson.getString("token_id"));
				params.put("openid", openid);// openid
				params.put("alias", alias);// 昵称
				params.put("photo", photo);// 头像
				params.put("sex", sex2);// 性别
				params.put("unionid", unionid);// unionid
				params.put("token", Utils.channelId);// 渠道号

				// The loading view is hidden again in both onSuccess and onFailure, before the
				// reply is parsed, so a malformed body does not leave it showing.
				mLoadingView.load();
				mLoadingView.setMessage("微信绑定中...");
				http.post(getString(R.string.http) + "user/set_wx", params, false, new HttpCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
					}

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						mLoadingView.loadSuccess(false);
						try {
							JSONObject json = new JSONObject(new String(t));
							if (json.getString("code").equals("1")) { // 绑定成功
								SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
								SharedPreferences.Editor spe = sp.edit();
								spe.putString("info", UserInfoJson.toString());
								spe.commit();
								setName();
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						mLoadingView.loadSuccess(false);
						Toast.makeText(mContext, "微信绑定失败",
								Toast.LENGTH_SHORT).show();
					}

				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"请先登录 ~_~", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends a web-page message pointing at the download page, with the launcher icon as thumbnail;
	 * flag 0 targets a chat session and any other value the timeline.
	 */
	private void wechatShare(int flag) {
		// 微信分享
		share_url = mContext.getString(R.string.http) + "Page/download";
		share_text = "超好用高球记分卡\n多种PK模式\n程序自动计算PK结果";
		share_title = "欢迎下载高球现场APP！";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = share_url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share_title;
		msg.description = share_text;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		mWeixinAPI.sendReq(req);
	}
}
