package com.callevel.golf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.BaseActivity;
import com.solratro.fieldParameterPopupwindow;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameManagerActivity extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener {
	private gameManagerActivity mContext;
	private ViewPager mPager;
	private List<View> listViews;
	private int currIndex = 0;
	private ACache mCache;
	public JSONObject gameInfo = new JSONObject();
	private fieldParameterPopupwindow addPopWindow;
	private int setOrerIndex = 1;
	private boolean isPutDataToSever = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {
			try {
				// cache entry kept for two days (seconds)
				mCache.put("game_change_" + gameInfo.getString("id"), "0",
						172800);
				gameInfo = new JSONObject(data.getStringExtra("gameInfo"));
				int gameNumber = gameInfo.getJSONArray("order").length();
				if (gameInfo.getInt("changePks_index") == (gameNumber - 1)) {
					isPutDataToSever = false;
				}
				saveToLoacl();
				InitViewData(currIndex);
				checkPkMans();
				checkIsAddUserSetPk();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data = null;
		}

		if (requestCode == 2000 && resultCode == 1001) {
			JSONObject jTemp = new JSONObject();
			try {
				jTemp.put("id",
						Integer.parseInt(data.getStringExtra("GolfFieldId")));
				jTemp.put("name", data.getStringExtra("golfFeild"));

				JSONArray par = new JSONArray(new String(
						data.getStringExtra("par")));
				jTemp.put("par", par);
				jTemp.put("par1", data.getStringExtra("par1"));
				jTemp.put("par2", data.getStringExtra("par2"));
				gameInfo.put("golfFeildInfo", jTemp);
				show_field();
				if (Integer.parseInt(data.getStringExtra("GolfFieldId")) != 0) {
					parameter_btn_click();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 2000 && resultCode == 2001) {
			try {
				gameInfo = new JSONObject(data.getStringExtra("gameInfo"));
				saveToLoacl();
				InitViewData(currIndex);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		if (requestCode == 1002 && resultCode == 1000) {
			String select_user = data.getStringExtra("select_user");
			try {
				JSONArray newUser = new JSONArray(select_user);
				for (int i = 0; i < newUser.length(); i++) {
					gameInfo.getJSONArray("users").put(newUser.getJSONObject(i));
				}
				if (newUser.length() > 0) {
					gameInfo.getJSONArray("games").put(
							gameInfo.getInt("progress"));
					mCache.put("game_change_" + gameInfo.getString("id"), "1",
							172800);
					saveToLoacl();
					isHasInputOrder();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// 处理扫描结果
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (result.indexOf("http://") != -1) {
				SharedPreferences userinfo = getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);
				String version = userinfo.getString("info", "");
				try {
					JSONObject temp = new JSONObject(new String(version));
					result = result + "/" + temp.getString("token_id") + "/1";
					Intent addUserIntent = new Intent();
					addUserIntent.setClass(mContext,
							com.callevel.golf.QRcodeHtmlActivity.class);
					addUserIntent.putExtra("url", result);
					startActivityForResult(addUserIntent, 0);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject userinfo = new JSONObject(new String(result));
					JSONObject addUser = new JSONObject();
					addUser.put("alias", userinfo.getString("alias"));
					addUser.put("user_id", userinfo.getString("user_id"));
					addUser.put("photo", userinfo.getString("photo"));
					addUser.put("token_id", userinfo.getString("token_id"));
					addUser.put("is_creat_man", 0);
					mCache.put("game_change_" + gameInfo.getString("id"), "1",
							172800);
					gameInfo.getJSONArray("users").put(addUser);
					gameInfo.getJSONArray("games").put(
							gameInfo.getInt("progress"));
					saveToLoacl();
					isHasInputOrder();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 0 && resultCode == 10) {
			Bundle bundle = data.getExtras();
			try {
				JSONObject userinfo = new JSONObject(bundle.getString("UserInfo"));
				JSONObject addUser = new JSONObject();
				addUser.put("alias", userinfo.getString("alias"));
				addUser.put("user_id", userinfo.getString("user_id"));
				addUser.put("photo", userinfo.getString("photo"));
				addUser.put("token_id", userinfo.getString("token_id"));
				addUser.put("is_creat_man", 0);
				boolean userIshas = false;
				for (int i = 0; i < gameInfo.getJSONArray("users").length(); i++) {
					if (userinfo.getString("user_id").equals(
							gameInfo.getJSONArray("users").getJSONObject(i)
									.getString("user_id"))) {
						userIshas = true;
					}
				}
				if (userIshas) {
					Toast.makeText(getApplicationContext(), "球友已添加成功！",
							Toast.LENGTH_LONG).show();
				} else {
					mCache.put("game_change_" + gameInfo.getString("id"), "1",
							172800);
					gameInfo.getJSONArray("users").put(addUser);
					gameInfo.getJSONArray("games").put(
							gameInfo.getInt("progress"));
					saveToLoacl();
					isHasInputOrder();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void isHasInputOrder() {
		try {
			JSONArray numberList = gameInfo.getJSONArray("numberList");

			JSONArray order = gameInfo.getJSONArray("order");
			if (order.length() > numberList.length()) {
				JSONArray users = gameInfo.getJSONArray("users");
				JSONArray last_order_array = order
						.getJSONArray(order.length() - 1);
				if (last_order_array.length() < users.length()) {
					((TextView) findViewById(R.id.textView11)).setText("？");
					((TextView) findViewById(R.id.textView22)).setText("？");
					((TextView) findViewById(R.id.textView33)).setText("？");
					((TextView) findViewById(R.id.textView44)).setText("？");

					setOrerIndex = 0;
					checkSelectOrderInput();
					showSetTickOrder();
					checkIsAddUserSetPk();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void checkIsAddUserSetPk() {
		String game_changed;
		try {
			game_changed = mCache.getAsString("game_change_"
					+ gameInfo.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
			game_changed = null;
		}

		if (game_changed != null && game_changed.equals("1")) {
			((LinearLayout) findViewById(R.id.order_input_key))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.after_add_user_btn))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.set_order_page_title))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout2))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.set_privacy_box))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) findViewById(R.id.after_add_user_btn))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.order_input_key))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.set_order_page_title))
					.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout2))
					.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.set_privacy_box))
					.setVisibility(View.VISIBLE);
		}
	}

	private void show_field() {
		try {
			((TextView) findViewById(R.id.title_v)).setText(gameInfo
					.getJSONObject("golfFeildInfo").getString("name"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parameter_btn_click() {
		try {
			JSONArray par = gameInfo.getJSONObject("golfFeildInfo")
					.getJSONArray("par");

			String[] name = new String[par.length()];
			String[] id = new String[par.length()];
			for (int i = 0; i < par.length(); i++) {
				name[i] = par.getJSONObject(i).getString("name");
				id[i] = par.getJSONObject(i).getString("id");

			}
			addPopWindow = new fieldParameterPopupwindow(mContext, name, id,
					gameInfo.getJSONObject("golfFeildInfo").getString("par1"),
					gameInfo.getJSONObject("golfFeildInfo").getString("par2"));

			addPopWindow.mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						Bundle bundle = msg.getData();
						try {
							gameInfo.getJSONObject("golfFeildInfo").put("par1",
									bundle.getString("par1"));
							gameInfo.getJSONObject("golfFeildInfo").put("par2",
									bundle.getString("par2"));
							JSONArray par = gameInfo
									.getJSONObject("golfFeildInfo")
									.getJSONArray("par");
							JSONArray newPar = new JSONArray();
							JSONObject tempValue = new JSONObject();
							for (int i = 0; i < par.length(); i++) {
								tempValue = new JSONObject();
								if (par.getJSONObject(i).getString("id")
										.equals(bundle.getString("par1"))) {
									for (int j = 0; j < 9; j++) {
										tempValue = new JSONObject();
										tempValue.put("id", par.getJSONObject(i)
												.getString("id"));
										tempValue.put("name",
												par.getJSONObject(i)
														.getString("name"));
										tempValue.put("par",
												par.getJSONObject(i)
														.getJSONArray("value")
														.getInt(j));
										tempValue.put("num", j);
										newPar.put(tempValue);
									}
								}
							}
							for (int i = 0; i < par.length(); i++) {
								tempValue = new JSONObject();
								if (par.getJSONObject(i).getString("id")
										.equals(bundle.getString("par2"))) {
									for (int j = 0; j < 9; j++) {
										tempValue = new JSONObject();
										tempValue.put("id", par.getJSONObject(i)
												.getString("id"));
										tempValue.put("name",
												par.getJSONObject(i)
														.getString("name"));
										tempValue.put("par",
												par.getJSONObject(i)
														.getJSONArray("value")
														.getInt(j));
										tempValue.put("num", j);
										newPar.put(tempValue);
									}
								}
							}
							gameInfo.put("par", newPar);

							mPager.setAdapter(new MyPagerAdapter(listViews,
									gameInfo.getJSONArray("par")));
							mPager.setCurrentItem(currIndex);
							saveToLoacl();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			addPopWindow.showPopupWindow((LinearLayout) findViewById(R.id.head_layout));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
