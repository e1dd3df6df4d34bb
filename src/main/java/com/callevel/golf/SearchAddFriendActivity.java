/*
 * Lets the user look up another player by phone number or email, send them a friend request, or
 * accept or reject a request from them. search_post reads the saved session JSON from the
 * "userInfo" preferences and posts the typed key with the session's user_id and token_id. On a
 * match it fills the user card, keeps the found user's user_id and token_id in user_id_f and
 * token_id_f, and shows one of the relation panels state_0 to state_3 according to the response's
 * type. add_send_post and checkFriends send those stored fields, so a successful search must come
 * first. All three requests drive the one shared CommonLoadingView.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SearchAddFriendActivity extends BaseActivity {
	/**
	 * Holds the activity itself as a Context for Toast calls; it is assigned in onCreate, so it is
	 * null before that.
	 */
	private Context TAG;
	/**
	 * Filled by search_post only when the response code is "1"; until a search succeeds, add and
	 * agree/reject requests send null here.
	 */
	public String user_id_f;
	public String token_id_f;
	/**
	 * Set only when a search returns type 3; the agree and reject buttons pass it to checkFriends,
	 * and other types leave the previous value in place.
	 */
	public String request_id;
	protected CommonLoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_add_friend);
		// Must be assigned before any Toast, because the Toast calls use TAG as their context.
		this.TAG = this;
		((TextView) this.findViewById(R.id.title_v)).setText("添加球友");
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setImageResource(R.mipmap.top_back_btn);
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SearchAddFriendActivity.this.finish();
					}
				});

		// Runs after setContentView, because initView looks up views that only exist once the
		// layout is inflated.
		initView();
	}

	private void initView() {

		mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
		mLoadingView.setMessage("正在查找球友...");
		// This is the same call every success callback makes before it reads the response.
		mLoadingView.loadSuccess(false);

		((Button) findViewById(R.id.send))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						search_post();
					}
				});
		((Button) findViewById(R.id.addSend))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						add_send_post();
					}
				});
		((Button) findViewById(R.id.agree))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Agree sends type 1 and reject (below) sends type 2, both with the
						// request_id from the last type-3 search.
						checkFriends(request_id, 1);
					}
				});
		((Button) findViewById(R.id.reject))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkFriends(request_id, 2);
					}
				});

	}

	// 添加球友发送
	private void add_send_post() {
		mLoadingView.setMessage("正在加球友...");
		// With no stored session the default "" makes the JSONObject constructor throw, so the
		// catch at the end skips the request without any message.
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String userInfoString = sp.getString("info", "");
		try {
			JSONObject userInfo = new JSONObject(new String(userInfoString));
			KJHttp kjh_add_send = new KJHttp();
			HttpParams params = new HttpParams();
			params.put("user_id_f", this.user_id_f);
			params.put("token_id_f", this.token_id_f);
			// getString throws JSONException if the stored session lacks this key, which also
			// skips the request.
			params.put("user_id", userInfo.getString("user_id"));
			params.put("token_id", userInfo.getString("token_id"));
			// The endpoint is the R.string.http resource with the path appended, so that resource
			// must end with a slash or the path must carry one.
			kjh_add_send.post(getString(R.string.http) + "user/addFriends",
					params, new HttpCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							mLoadingView.load();
						}

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] t) {
							super.onSuccess(headers, t);
							// The loading view is cleared before parsing, so a malformed body only
							// prints a stack trace and the view does not stay in its loading
							// state.
							mLoadingView.loadSuccess(false);
							try {
								JSONObject r = new JSONObject(new String(t));
								// The code is compared as the string "1". On success only state_2
								// is shown, which is the same panel a search shows for type 2.
								if (r.getString("code").equals("1")) {
									((RelativeLayout) SearchAddFriendActivity.this
											.findViewById(R.id.state_0))
											.setVisibility(View.GONE);
									((RelativeLayout) SearchAddFriendActivity.this
											.findViewById(R.id.state_1))
											.setVisibility(View.GONE);
									((RelativeLayout) SearchAddFriendActivity.this
											.findViewById(R.id.state_2))
											.setVisibility(View.VISIBLE);
									((RelativeLayout) SearchAddFriendActivity.this
											.findViewById(R.id.state_3))
											.setVisibility(View.GONE);

								} else {
									// Any other code shows the server's msg text; if msg is
									// missing, the catch swallows the error and nothing is shown.
									Toast.makeText(TAG, r.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							// Network or HTTP failure switches the loading view to its error state
							// and leaves the panels as they were.
							mLoadingView.loadError();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	public void search_post() {
		mLoadingView.setMessage("正在查找球友...");
		// The result card and the "no user" text are hidden before validation, so a blank query
		// also clears the last result.
		mLoadingView.loadSuccess(false);
		((TextView) this.findViewById(R.id.no_user)).setVisibility(View.GONE);
		((LinearLayout) this.findViewById(R.id.user_box))
				.setVisibility(View.GONE);
		// Only the trimmed text is checked for emptiness; the key actually posted is the untrimmed
		// text, so "  a@b " is sent with its spaces.
		if (TextUtils.isEmpty(((EditText) findViewById(R.id.message)).getText()
				.toString().trim())) {
			Toast.makeText(this.TAG, "请输入手机或者邮箱！", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String userInfoString = sp.getString("info", "");
		try {
			JSONObject userInfo = new JSONObject(new String(userInfoString));
			// Logs the query and the user id at error level on every search.
			Log.e("key", ((EditText) findViewById(R.id.message)).getText()
					.toString());

			Log.e("user_id", userInfo.getString("user_id"));

			KJHttp kjh = new KJHttp();
			HttpParams params = new HttpParams();
			params.put("key", ((EditText) findViewById(R.id.message)).getText()
					.toString());

			params.put("user_id", userInfo.getString("user_id"));

			params.put("token_id", userInfo.getString("token_id"));

			kjh.post(getString(R.string.http) + "user/searchFriends", params,
					new HttpCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							mLoadingView.load();
						}

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] t) {
							super.onSuccess(headers, t);
							mLoadingView.loadSuccess(false);
							try {
								JSONObject r = new JSONObject(new String(t));
								// Any code other than "1" is treated as no match: the no_user text
								// is shown and the card stays hidden.
								if (r.getString("code").equals("1")) {
									App.imgShow
											.displayImage(
													(ImageView) SearchAddFriendActivity.this
															.findViewById(R.id.user_pic),
													r.getJSONObject(
															"user_info")
															.getString("photo")

											);
									((TextView) SearchAddFriendActivity.this
											.findViewById(R.id.user_alias))
											.setText(r.getJSONObject(
													"user_info").getString(
													"alias"));

									((TextView) SearchAddFriendActivity.this
											.findViewById(R.id.phone))
											.setText(r
													.getJSONObject("user_info")
													.getString("mobile_phone"));

									// These ids belong to the found user and are what
									// add_send_post and checkFriends later send as user_id_f and
									// token_id_f.
									SearchAddFriendActivity.this.user_id_f = r
											.getJSONObject("user_info")
											.getString("user_id");

									SearchAddFriendActivity.this.token_id_f = r
											.getJSONObject("user_info")
											.getString("token_id");
									((TextView) SearchAddFriendActivity.this
											.findViewById(R.id.no_user))
											.setVisibility(View.GONE);
									((LinearLayout) SearchAddFriendActivity.this
											.findViewById(R.id.user_box))
											.setVisibility(View.VISIBLE);

									// Show the relation panel matching the returned type
									if (r.getInt("type") == 0) {
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_0))
												.setVisibility(View.VISIBLE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_1))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_2))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_3))
												.setVisibility(View.GONE);

									} else if (r.getInt("type") == 1) {

										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_0))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_1))
												.setVisibility(View.VISIBLE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_2))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_3))
												.setVisibility(View.GONE);

									} else if (r.getInt("type") == 2) {
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_0))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_1))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_2))
												.setVisibility(View.VISIBLE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_3))
												.setVisibility(View.GONE);

									} else if (r.getInt("type") == 3) {
										// A type-3 response must carry an "id"; if it does not,
										// getString throws before the panel switch and request_id
										// keeps its old value.
										SearchAddFriendActivity.this.request_id = r.getString("id");
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_0))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_1))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_2))
												.setVisibility(View.GONE);
										((RelativeLayout) SearchAddFriendActivity.this
												.findViewById(R.id.state_3))
												.setVisibility(View.VISIBLE);

									}

								} else {
									((TextView) SearchAddFriendActivity.this
											.findViewById(R.id.no_user))
											.setVisibility(View.VISIBLE);
									((LinearLayout) SearchAddFriendActivity.this
											.findViewById(R.id.user_box))
											.setVisibility(View.GONE);

								}
							} catch (JSONException e) {
								// A parse error partway through leaves any views already updated
								// as they are.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							mLoadingView.loadError();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 处理添加好友
	private void checkFriends(String id, final int type) {

		// Uses the same stored-session loading as the other requests; a missing or invalid session
		// skips the request without any message.
		mLoadingView.setMessage("正在处理中...");
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String userInfoString = sp.getString("info", "");
		try {
			JSONObject userInfo = new JSONObject(new String(userInfoString));
			KJHttp kjh = new KJHttp();
			HttpParams params = new HttpParams();
			params.put("id", id);
			// type is 1 for agree or 2 for reject, as passed by the button listeners in initView.
			params.put("type", type);
			params.put("user_id", userInfo.getString("user_id"));
			params.put("token_id", userInfo.getString("token_id"));
			// Also sends the found user's ids from the last successful search, not only the
			// request id.
			params.put("user_id_f", this.user_id_f);
			params.put("token_id_f", this.token_id_f);
			kjh.post(getString(R.string.http) + "user/newFriendsChange",
					params, new HttpCallBack() {
						@Override
						public void onPreStart() {
							super.onPreStart();
							mLoadingView.load();
						}

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] t) {
							super.onSuccess(headers, t);
							// Logs the full raw response body at error level before parsing.
							Log.e("onSuccess", new String(t));
							mLoadingView.loadSuccess(false);
							try {
								JSONObject r = new JSONObject(new String(t));
								if (r.getString("code").equals("1")) {
									// A successful answer only clears the loading view again; no
									// panel or field changes, so state_3 stays on screen.
									mLoadingView.loadSuccess(false);

								} else {
									// This Toast uses the application context and a long duration,
									// unlike the activity-context Toasts elsewhere in the class.
									Toast.makeText(getApplicationContext(),
											r.getString("msg"), Toast.LENGTH_LONG).show();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							mLoadingView.loadError();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
