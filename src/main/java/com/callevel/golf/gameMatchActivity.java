/*
 * Shows the signed-in user's list of golf games to spectate, fetched page by page from the
 * GolfGame/game_match_list endpoint, and opens a game's detail screen when a row is tapped.
 * onCreate builds the view and list wiring through initpage, and onResume starts the first fetch
 * through restartpage. getdata posts the page number with the stored user_id and token_id, then
 * turns each returned entry into a row map holding the raw game JSON. The inner MyAdapter draws
 * those maps by parsing that JSON again for every row. The static GMT reference lets updateGameUi
 * swap one row's JSON while the screen is alive.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.DragView;
import com.callevel.golf.gamecommon.MyProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class gameMatchActivity extends BaseActivity implements
        DynamicListView.DynamicListViewListener {
	private gameMatchActivity mContext;
	protected DynamicListView list_view;
	protected CommonLoadingView mLoadingView;
	protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private MyAdapter adapter;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static gameMatchActivity GMT;
	public boolean is_loading = false;
	/**
	 * One-based page number sent with each request; 1 means the list is rebuilt from scratch
	 * rather than appended to.
	 */
	protected int pages = 1;
	protected String city = "";
	private String user_id = "0";
	
	protected boolean is_remove = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_match);
		TextView title_v = (TextView) findViewById(R.id.title_v);
		title_v.setText("观战列表");
		mContext = this;
		GMT=this;
		
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setImageResource(R.mipmap.top_back_btn);
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Going back asks the main activity to switch to "tab_b" instead of
						// finishing this activity.
						MainActivity.MainInstance.change_tab("tab_b");
					}
				});
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The "userInfo" preferences mark a login with is_login == 1 and keep the user record as a
		// JSON string under "info".
		boolean is_login = sp.getInt("is_login", 0) == 1;
		if (is_login) {
			String info = sp.getString("info", "");
			try {
				JSONObject jsonObj = new JSONObject(new String(info));
				user_id = jsonObj.getString("user_id");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}}
		mLoadingView = (CommonLoadingView) this.findViewById(R.id.loadingView);
		// The loading view stays in its loading state until a request succeeds, fails, or the user
		// is found to be logged out.
		mLoadingView.load();
		// Must run before onResume calls restartpage, because getdata and its callbacks use
		// list_view and adapter.
		initpage();
	}
	@Override
	protected void onResume() {
		super.onResume();
		restartpage();
	}


	/**
	 * 初始化列表页面
	 */
	protected void initpage() {
		list_view = ((DynamicListView) findViewById(R.id.listView));
		list_view.setDoMoreWhenBottom(false);
		list_view.setOnMoreListener(this);
		adapter = new MyAdapter(mContext, list);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int i, long l) {	
				Log.e("list",list.toString());
				// The click position is one ahead of the data index, so position 1 opens list
				// element 0.
				Map<String, Object> item = list.get(i - 1);
				try {
					JSONObject jsonObj = new JSONObject((String) item
							.get("gameInfo"));
					Intent intent = new Intent();
					intent.setClass(mContext,
							gameDetailActivity.class);
					intent.putExtra("id", jsonObj.getString("id"));
					intent.putExtra("gameInfo", jsonObj.toString());
					intent.putExtra("from", 0);

					intent.putExtra("name", jsonObj
							.getJSONObject("golfFeildInfo").getString("name"));
					intent.putExtra("item_x", "0");
					// Progress is capped at 17 for the starting row: progress 12 passes "12",
					// progress 18 passes "17".
					if (jsonObj.getInt("progress") >= 17) {
						intent.putExtra("item_y", "17");
					} else {
						intent.putExtra("item_y", jsonObj.getInt("progress")
								+ "");
					}
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Reloads from the first page; it runs on every resume, so returning from the detail screen
	 * refreshes the list.
	 */
	public void restartpage() {
		pages = 1;
		getdata();
	}

	private KJHttp kjh;
	private String url;
	private JSONObject gameInfo;

	/**
	 * 加载数据
	 */
	private void getdata() {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		boolean is_login = sp.getInt("is_login", 0) == 1;
		if (is_login) {
			String info = sp.getString("info", "");
			try {
				JSONObject jsonObj = new JSONObject(new String(info));
				// The uid read here is copied into every row map and into rows rebuilt by
				// updateGameUi.
				uid = jsonObj.getString("user_id");
				kjh = new KJHttp();
				HttpParams params = new HttpParams();
				params.put("page", pages);
				params.put("user_id", uid);
				params.put("token_id", jsonObj.getString("token_id"));
				url = getString(R.string.http) + "GolfGame/game_match_list";
				kjh.post(url, params, new HttpCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
					}

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						// onDestroy nulls mContext, so a response arriving after the screen closes
						// is dropped before it touches the views.
						if (mContext == null) return;
						list_view.doneMore();
						if (pages == 1) {
							// Page 1 starts a new list object while later pages append to the
							// current one, e.g. page 2 adds its entries after page 1's rows.
							list = new ArrayList<Map<String, Object>>();
						}
						try {
							JSONObject jsonObj = new JSONObject(new String(t));
							// A status other than "1" is reported through loadSuccess(true) rather
							// than loadError, and the list keeps whatever it already held.
							if(jsonObj.getString("status").equals("1")){
								mLoadingView.loadSuccess();
								for(int a=0;a<jsonObj.getJSONArray("list").length();a++){
									JSONObject config_info =jsonObj.getJSONArray("list").getJSONObject(a);
									JSONObject item_info = new JSONObject(
											config_info.getString("info"));
									Map<String, Object> item = new HashMap<String, Object>();
									item.put("id", config_info.getString("id"));
									item.put("isEnd", config_info.getString("isEnd"));
									item.put("addtime", DateUtilsl.timeslashData(item_info.getString("addtime")));
									item.put("uid", uid);
									item.put("gameInfo",
											config_info.getString("info"));
									item.put("type", 3);
									list.add(item);
								}
							}else{
								mLoadingView.loadSuccess(true);
							}
							
							// The adapter keeps its own reference, so it must be pointed at list
							// again whenever page 1 has replaced the list object.
							adapter.list = list;
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						// Only network or HTTP failures reach here; a malformed body is caught in
						// onSuccess instead.
						mLoadingView.loadError();
					}

					@Override
					public void onFinish() {
						if (mContext == null) return;
						list_view.doneMore();
					}
				});
			} catch (JSONException e) {
				list_view.doneMore();
				e.printStackTrace();
			}
		} else {
			list_view.doneMore();
			mLoadingView.loadSuccess(true);
			// Without a login no request is sent, so the pull state is ended here and the empty
			// state is shown.
			Toast.makeText(getApplicationContext(), "请先登录 ~_~",Toast.LENGTH_LONG).show();		}
	}

	@Override
	public boolean onRefreshOrMore(DynamicListView listView, boolean isRefresh) {
		// A refresh restarts at page 1; a load-more increments the page before fetching, e.g. from
		// 2 to 3.
		if (isRefresh) {
			pages = 1;
			getdata();
		} else {
			pages += 1;
			getdata();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		list_view = null;
		adapter = null;
		// no request is made when the user is not logged in
		if (kjh != null) {
			// Cancels any request still pending for the last URL so its callbacks are not
			// delivered after teardown.
			kjh.cancel(url);
		}
		url = null;
		mContext=null;
		GMT = null;
		gameInfo=null;
	}
	/**
	 * Builds a new list with the same order and length, replacing only the rows whose stored game
	 * id equals gameId; rows whose JSON fails to parse are kept unchanged.
	 */
	public void updateGameUi(String gameId,String gameInfo){
		List<Map<String, Object>> listNew = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> item = list.get(i);
			try {
				this.gameInfo = new JSONObject((String) item.get("gameInfo"));
				if(gameId.equals(this.gameInfo.getString("id"))){
					Map<String, Object> item_data = new HashMap<String, Object>();
					item_data.put("id", this.gameInfo.getString("id"));
					// id, isEnd and addtime come from the row's previously stored JSON, while only
					// the "gameInfo" value takes the new string passed in.
					item_data.put("isEnd", this.gameInfo.getString("isEnd"));
					item_data.put("addtime",DateUtilsl.timeslashData(this.gameInfo.getString("addtime")));
					item_data.put("uid", uid);
					item_data.put("gameInfo", gameInfo);
					item_data.put("type", 3);
					listNew.add(item_data);
				}else{
					listNew.add(item);
				}
			} catch (JSONException e) {
				listNew.add(item);
				e.printStackTrace();
			}
			
		}
		// Like getdata, the adapter must be repointed because a new list object replaced the old
		// one.
		this.list = listNew;
		adapter.list = this.list;
		adapter.notifyDataSetChanged();		
	}
	private String uid;

	class ViewHolder {
		public TextView name;
		public TextView addtime;
		public MyProgress playing;
		public TextView user_1;
		public TextView user_2;
		public TextView user_3;
		public TextView user_4;
		public CircleImageView user_pic_1;
		public CircleImageView user_pic_2;
		public CircleImageView user_pic_3;
		public CircleImageView user_pic_4;
		public LinearLayout user_game_list_box_2;
		public LinearLayout user_game_list_box_3;
		public LinearLayout user_game_list_box_4;
		public ImageView state;
	}

	/**
	 * Renders each row map by parsing its "gameInfo" JSON on every getView call; positions are not
	 * used as item ids.
	 */
	class MyAdapter extends BaseAdapter {
		List<DragView> views = new ArrayList<DragView>();
		private LayoutInflater mInflater;
		private List<Map<String, Object>> list;

		public MyAdapter(Context context, List<Map<String, Object>> list) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup root) {
			ViewHolder holder;
			// Rows are read straight from the adapter's own list, which is the one the activity
			// last assigned.
			final Map<String, Object> item = list.get(position);
			// A recycled row reuses the ViewHolder stored in its tag, so every field below must be
			// set again or it keeps the previous game's values.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.game_match_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.addtime = (TextView) convertView
						.findViewById(R.id.addtime);
				holder.playing = (MyProgress) convertView
						.findViewById(R.id.playing);
				holder.user_pic_1 = (CircleImageView) convertView
						.findViewById(R.id.user_pic_1);
				holder.user_pic_2 = (CircleImageView) convertView
						.findViewById(R.id.user_pic_2);
				holder.user_pic_3 = (CircleImageView) convertView
						.findViewById(R.id.user_pic_3);
				holder.user_pic_4 = (CircleImageView) convertView
						.findViewById(R.id.user_pic_4);
				holder.user_1 = (TextView) convertView.findViewById(R.id.user_1);
				holder.user_2 = (TextView) convertView.findViewById(R.id.user_2);
				holder.user_3 = (TextView) convertView.findViewById(R.id.user_3);
				holder.user_4 = (TextView) convertView.findViewById(R.id.user_4);
				holder.user_game_list_box_2 = (LinearLayout) convertView
						.findViewById(R.id.user_game_list_box_2);
				holder.user_game_list_box_3 = (LinearLayout) convertView
						.findViewById(R.id.user_game_list_box_3);
				holder.user_game_list_box_4 = (LinearLayout) convertView
						.findViewById(R.id.user_game_list_box_4);
				holder.state = (ImageView) convertView
						.findViewById(R.id.state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject gameInfo = new JSONObject((String) item.get("gameInfo"));
				holder.name.setText(gameInfo.getJSONObject("golfFeildInfo")
						.getString("name"));
				holder.playing.setProgress(gameInfo.getInt("progress"));
				// The "in progress" icon is set first so a recycled row that showed a finished
				// game is reset; isEnd "1" then switches it to the finished icon.
				holder.state.setImageResource(R.mipmap.golf_is_now_list);
				if(((String) item.get("isEnd")).equals("1")){
					holder.state.setImageResource(R.mipmap.golf_is_end_list);
				}
				// The first player is always drawn; if "users" is empty the lookup throws, the
				// catch skips the rest, and the row keeps its earlier contents.
				JSONArray users = gameInfo.getJSONArray("users");
				App.imgShow.displayImage(holder.user_pic_1,
						users.getJSONObject(0).getString("photo"));
				holder.user_1.setText(users.getJSONObject(0).getString("alias"));
				// Boxes 2 to 4 are shown only when that many players exist, e.g. 3 players show
				// boxes 2 and 3 and hide box 4.
				if (users.length() > 1) {
					App.imgShow.displayImage(holder.user_pic_2,
							users.getJSONObject(1).getString("photo"));
					holder.user_2.setText(users.getJSONObject(1).getString(
							"alias"));
					holder.user_game_list_box_2.setVisibility(View.VISIBLE);
				} else {
					holder.user_game_list_box_2.setVisibility(View.GONE);
				}
				if (users.length() > 2) {
					App.imgShow.displayImage(holder.user_pic_3,
							users.getJSONObject(2).getString("photo"));
					holder.user_3.setText(users.getJSONObject(2).getString(
							"alias"));
					holder.user_game_list_box_3.setVisibility(View.VISIBLE);
				} else {
					holder.user_game_list_box_3.setVisibility(View.GONE);
				}
				if (users.length() > 3) {
					App.imgShow.displayImage(holder.user_pic_4,
							users.getJSONObject(3).getString("photo"));
					holder.user_4.setText(users.getJSONObject(3).getString(
							"alias"));
					holder.user_game_list_box_4.setVisibility(View.VISIBLE);
				} else {
					holder.user_game_list_box_4.setVisibility(View.GONE);
				}
				// This row date is formatted with stampToDate from the JSON, unlike the row map's
				// addtime, which getdata formatted with timeslashData.
				holder.addtime.setText(DateUtilsl.stampToDate(gameInfo.getString("addtime")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}


		/**
		 * Plays the closing animation on each tracked DragView that is currently open and leaves
		 * closed ones alone.
		 */
		public void close() {
			for (int i = 0; i < views.size(); i++) {
				if (views.get(i).isOpen()) {
					views.get(i).closeAnim();
				}
			}
		}
	}
}
