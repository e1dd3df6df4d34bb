/*
 * Shows another player's golf record screen. The intent extras supply the player's alias, user_id
 * and token_id. onCreate first checks the stored friends list, then getdata posts one request
 * whose response fills both the game list and the honor statistics panel. Each game row is kept as
 * a map whose "gameInfo" JSON string is parsed again by the adapter when drawing and by the click
 * handler when opening MatchRoomActivity. A game opens only if it has "progress" and isFriend is
 * true; non-friends instead get a top-right button that sends a friend request through
 * add_send_post.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.MyProgress;
import com.callevel.golf.view.CustomToast;
import com.callevel.golf.view.listViewUI;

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

public class HonorActivity extends BaseActivity {
	protected ListView list_view;
	/**
	 * Rows of the game list; each map holds id, addtime, uid, type and the gameInfo string.
	 * getdata replaces the whole list, and the adapter is built on that same reference, so click
	 * positions index the rows that are shown.
	 */
	protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private MyAdapter adapter;
	private Context mContext;
	private KJHttp kjh;
	private String user_id;
	private String token_id;
	protected CommonLoadingView mLoadingView;
	
	/**
	 * Endpoint of the list request, kept so onDestroy can cancel that request by its URL.
	 */
	private String url;
	/**
	 * Set only by checkFriend. It stays false when user_id is not a number or no stored friend
	 * matches, which both blocks opening games and shows the add-friend button.
	 */
	private boolean isFriend = false;
	/**
	 * Becomes true only after the server accepts a friend request; from then on, taps on the
	 * button return early.
	 */
	private boolean isAddFriend = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor);
		mContext = this;
		
		// topbar
		((TextView) this.findViewById(R.id.title_v)).setText("战绩");
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setImageResource(R.mipmap.top_back_btn);
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		// The extras must be present, since alias, user_id and token_id are all read from them.
		Bundle extras = getIntent().getExtras();  
		
		((TextView) this.findViewById(R.id.user_name)).setText(extras.getString("alias"));
		
		mContext = this;
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.fullScroll(ScrollView.FOCUS_UP);//这行代码可以使scrollview回到顶部
		
		mLoadingView = (CommonLoadingView) this.findViewById(R.id.loadingView);
		// The loading view's retry reruns getdata, which is the list request.
		mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
			@Override
			public void doRequestData() {
				getdata();
			}
		});
		
		user_id = extras.getString("user_id");
		token_id = extras.getString("token_id");
		
		// A user_id that is not an integer skips the friend check entirely, so isFriend stays
		// false and no add-friend button is set up.
		try {
			checkFriend(Integer.parseInt(user_id));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		list_view = (ListView) this.findViewById(R.id.listView);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns null, so the row's map is read from the activity's list
				// directly.
				Map<String, Object> mm = list.get(position);
				try {					
					JSONObject gameinfo = new JSONObject((String) mm.get("gameInfo"));
					
					// Games without "progress" get the no-score message, and this is checked
					// before friendship.
					if(!gameinfo.has("progress")){
						CustomToast.showToast(mContext, " 当前球赛还没有成绩！", Toast.LENGTH_SHORT);
					} else {
						if(!isFriend){
							CustomToast.showToast(mContext, "非球友成绩不能查看！", Toast.LENGTH_SHORT);
						} else {
							// Every key below but icon (sent empty when missing) must exist in
							// gameInfo. If one is missing, a JSONException is thrown and nothing opens.
							Intent intent = new Intent();
					        intent.setClass(mContext, MatchRoomActivity.class);
					        intent.putExtra("id", gameinfo.getString("id"));
					        intent.putExtra("gameInfo", gameinfo.toString());
					        intent.putExtra("token", gameinfo.getString("token"));
					        intent.putExtra("addtime", gameinfo.getString("addtime"));
					        intent.putExtra("users", gameinfo.getJSONArray("users").toString());
					        intent.putExtra("icon", gameinfo.has("icon") ? gameinfo.getJSONArray("icon").toString() : "[]");
					        intent.putExtra("numberList", gameinfo.getJSONArray("numberList").toString());
					        intent.putExtra("name", gameinfo.getJSONObject("golfFeildInfo").getString("name"));
					        intent.putExtra("pks", gameinfo.getJSONObject("pk").getString("pk"));
					        intent.putExtra("scoreArr", gameinfo.getJSONObject("scoreObj").getJSONArray("score").toString());
					        startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Puts the view in its loading state before the first request; getdata's callback ends it
		// with loadSuccess or loadError.
		mLoadingView.load();

		getdata();
	}
	
	/**
	 * Scans the cached "friends" preference, a JSON object with "code" and "list", for an entry
	 * whose user_id matches. Entries are counted only when code is 1. An empty or malformed
	 * preference throws JSONException and leaves isFriend false.
	 */
	private void checkFriend(int user_id){
		SharedPreferences sp =getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String temp_friends = sp.getString("friends", "");
		
		try {
			// The list is reset here; getdata later replaces it with the server rows.
			list = new ArrayList<Map<String, Object>>();
			JSONObject jsonObj = new JSONObject(temp_friends);
			if(jsonObj.getInt("code") == 1){
				for(int i = 0; i < jsonObj.getJSONArray("list").length(); i++){
					if(jsonObj.getJSONArray("list").getJSONObject(i).getInt("user_id") == user_id){
						isFriend = true;
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only non-friends get the top-right button made visible and given a click handler.
		if(!isFriend){
			((TextView)findViewById(R.id.top_right_btn_txt)).setText("加为球友");
			((TextView)findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.top_right_btn_txt)).setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(isAddFriend){
						return;
					}
					add_send_post();
				}
			});
		}
	}
	
	/**
	 * Sends a friend request that pairs the viewed player (user_id_f and token_id_f, taken from
	 * the extras) with the user_id and token_id stored in the "info" preference. If that
	 * preference is not valid JSON, nothing is sent.
	 */
	private void add_send_post(){
		// The message goes on the same loading view that the list request uses.
		mLoadingView.setMessage("正在加球友...");
		SharedPreferences sp =getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String temp_info = sp.getString("info", "");
		try {
			JSONObject jsonObj = new JSONObject(new String(temp_info));
			
			KJHttp kjh = new KJHttp();
			HttpParams params = new HttpParams();
			params.put("user_id_f", user_id);
			params.put("token_id_f", token_id);
			params.put("user_id", jsonObj.getString("user_id"));
			params.put("token_id", jsonObj.getString("token_id"));
			
			mLoadingView.load();
			String url = getString(R.string.http)+"user/addFriends";
			kjh.post(url, params, new HttpCallBack() {
				@Override
				public void onPreStart() {
					super.onPreStart();
				}

				@Override
				public void onSuccess(Map<String, String> headers, byte[] t) {
					super.onSuccess(headers, t);
					// onDestroy sets mContext to null, so a response that arrives after the screen
					// is gone stops here.
					if (mContext == null) {
						return;
					}
					mLoadingView.loadSuccess(false);
					try {
						JSONObject jsonObj = new JSONObject(new String(t));
						// getString turns a numeric code into text, so both 1 and "1" match.
						if(jsonObj.getString("code").equals("1")){
							// The button text and the flag change together on the UI thread; once
							// isAddFriend is set, later taps return early.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									((TextView)findViewById(R.id.top_right_btn_txt)).setText("等待验证");
									isAddFriend = true;
								}
							});
						} else {
							Toast.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e3) {
						e3.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					// Shows the error state; a retry from it reruns getdata, not this friend
					// request.
					mLoadingView.loadError();
				}
			});
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
	
	protected void onResume() {  
        super.onResume();  
    }
	/**
	 * Requests the player's game records with time_category "0". The response must contain a
	 * "near_games" array and an "honor" object.
	 */
	private void getdata() {
		kjh = new KJHttp();
		HttpParams params = new HttpParams();
		params.put("user_id", "" + user_id);
		params.put("token_id", "" + token_id);
		params.put("time_category", "0");
		
		url = getString(R.string.http)+"GolfGame/game_record_list_b";
		kjh.post(url, params, new HttpCallBack() {
					@Override
					public void onPreStart() {
						super.onPreStart();
					}
					
					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						// Same guard as in add_send_post: after onDestroy, the response is
						// dropped.
						if (mContext == null) {
							return;
						}

						try {
							JSONObject jsonObj = new JSONObject(new String(t));
							List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < jsonObj.getJSONArray("near_games").length(); i++) {
								// Each near_games entry becomes one row map; its "info" field is a
								// JSON string that is parsed and re-serialised with isEnd added.
								JSONObject game_arr = jsonObj.getJSONArray("near_games").getJSONObject(i);
								
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", game_arr.getString("id"));
								map.put("addtime", game_arr.getString("addtime"));
								map.put("uid", user_id);
								
								JSONObject info_obj = new JSONObject(game_arr.getString("info"));
								// Worked example: isEnd "1" gives type 2 and gameInfo.isEnd 1; any
								// other value, such as "0", gives type 1 and isEnd 0. The adapter
								// picks the row's state icon from type.
								if(game_arr.getString("isEnd").equals("1")){
									map.put("type", 2);
									info_obj.put("isEnd", 1);
								} else {
									map.put("type", 1);
									info_obj.put("isEnd", 0);
								}
								
								map.put("gameInfo", info_obj.toString());					
								newList.add(map);
							}
							
							// The list and adapter are swapped only after every entry has parsed.
							// A JSONException keeps the previous rows and skips showHonor.
							list = newList;
							adapter = new MyAdapter(getApplicationContext(), list);
							list_view.setAdapter(adapter);
							// Must run after each new adapter so the list height matches the new
							// row count.
							listViewUI.setListViewHeightBasedOnChildren(list_view);
							showHonor(jsonObj.getJSONObject("honor"));
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						// Runs even when parsing failed, so a malformed response still ends the
						// loading state.
						mLoadingView.loadSuccess();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						mLoadingView.loadError();
					}
				});

	}
	
	/**
	 * Draws one game row from the game_item_a layout, reusing inflated views through the
	 * ViewHolder stored in each view's tag.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> list;

		public MyAdapter(Context context, List<Map<String, Object>> list) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns null here and 0 in getItemId; the click handler uses list positions instead of
		 * these.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final ViewHolder holder;
			Map<String, Object> map = list.get(position);
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.game_item_a, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
				holder.playing = (MyProgress) convertView.findViewById(R.id.playing);
				holder.user_pic_1 = (CircleImageView) convertView.findViewById(R.id.user_pic_1);
				holder.user_pic_2 = (CircleImageView) convertView.findViewById(R.id.user_pic_2);
				holder.user_pic_3 = (CircleImageView) convertView.findViewById(R.id.user_pic_3);
				holder.user_pic_4 = (CircleImageView) convertView.findViewById(R.id.user_pic_4);
				holder.user_1 = (TextView) convertView.findViewById(R.id.user_1);
				holder.user_2 = (TextView) convertView.findViewById(R.id.user_2);
				holder.user_3 = (TextView) convertView.findViewById(R.id.user_3);
				holder.user_4 = (TextView) convertView.findViewById(R.id.user_4);
				holder.user_game_list_box_2 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_2);
				holder.user_game_list_box_3 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_3);
				holder.user_game_list_box_4 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_4);
				holder.state = (ImageView) convertView.findViewById(R.id.state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Fields are filled in order. If a key is missing, the rest of this row is left as it
			// was, which on a recycled view means the previous row's values.
			try {
				JSONObject gameInfo = new JSONObject((String) map.get("gameInfo"));
				holder.name.setText(gameInfo.getJSONObject("golfFeildInfo").getString("name"));
				// optInt gives 0 when "progress" is absent.
				holder.playing.setProgress(gameInfo.optInt("progress"));
				// Type 1 shows golf_is_now_list; type 2 and any other value show golf_is_end_list.
				if((int)map.get("type") == 1){
					holder.state.setImageResource(R.mipmap.golf_is_now_list);
				} else if((int)map.get("type") == 2){
					holder.state.setImageResource(R.mipmap.golf_is_end_list);
				} else {
					holder.state.setImageResource(R.mipmap.golf_is_end_list);
				}
				// At least one user is required. Slots 2 to 4 are optional, and each slot's box is
				// hidden when the array is shorter; for example, two users show box 2 and hide
				// boxes 3 and 4.
				JSONArray users = gameInfo.getJSONArray("users");
				App.imgShow.displayImage(holder.user_pic_1, users.getJSONObject(0).getString("photo"));
				holder.user_1.setText(users.getJSONObject(0).getString("alias"));
				if(users.length() > 1){
					App.imgShow.displayImage(holder.user_pic_2, users.getJSONObject(1).getString("photo"));
					holder.user_2.setText(users.getJSONObject(1).getString("alias"));
					holder.user_game_list_box_2.setVisibility(View.VISIBLE);
				} else {
					holder.user_game_list_box_2.setVisibility(View.GONE);
				}
				
				if(users.length() > 2){
					App.imgShow.displayImage(holder.user_pic_3, users.getJSONObject(2).getString("photo"));
					holder.user_3.setText(users.getJSONObject(2).getString("alias"));
					holder.user_game_list_box_3.setVisibility(View.VISIBLE);
				} else {
					holder.user_game_list_box_3.setVisibility(View.GONE);
				}
				
				if(users.length() > 3){
					App.imgShow.displayImage(holder.user_pic_4, users.getJSONObject(3).getString("photo"));
					holder.user_4.setText(users.getJSONObject(3).getString("alias"));
					holder.user_game_list_box_4.setVisibility(View.VISIBLE);
				} else {
					holder.user_game_list_box_4.setVisibility(View.GONE);
				}
				
				holder.addtime.setText(DateUtilsl.stampToDate(gameInfo.getString("addtime")));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView user_1;
			public TextView user_2;
			public TextView user_3;
			public TextView user_4;
			public TextView addtime;
			public MyProgress playing;
			public ImageView state;
			public CircleImageView user_pic_1;
			public CircleImageView user_pic_2;
			public CircleImageView user_pic_3;
			public CircleImageView user_pic_4;
			public LinearLayout user_game_list_box_2;
			public LinearLayout user_game_list_box_3;
			public LinearLayout user_game_list_box_4;
		}

	}
	
	/**
	 * Copies fourteen honor fields into their TextViews in order. A missing key stops at that
	 * field, so later views keep their old text.
	 */
	private void showHonor(JSONObject honor){
		try {
			((TextView) this.findViewById(R.id.total)).setText(honor.getString("total"));
			((TextView) this.findViewById(R.id.average)).setText(honor.getString("average"));
			((TextView) this.findViewById(R.id.eagle)).setText(honor.getString("eagle"));
			((TextView) this.findViewById(R.id.bird)).setText(honor.getString("bird"));
			((TextView) this.findViewById(R.id.par)).setText(honor.getString("par"));
			((TextView) this.findViewById(R.id.boji)).setText(honor.getString("boji"));
			((TextView) this.findViewById(R.id.bojis)).setText(honor.getString("bojis"));
			((TextView) this.findViewById(R.id.other)).setText(honor.getString("other"));
			((TextView) this.findViewById(R.id.eagle_average)).setText(honor.getString("eagle_average"));
			((TextView) this.findViewById(R.id.bird_average)).setText(honor.getString("bird_average"));
			((TextView) this.findViewById(R.id.par_average)).setText(honor.getString("par_average"));
			((TextView) this.findViewById(R.id.boji_average)).setText(honor.getString("boji_average"));
			((TextView) this.findViewById(R.id.bojis_average)).setText(honor.getString("bojis_average"));
			((TextView) this.findViewById(R.id.other_average)).setText(honor.getString("other_average"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling mContext makes late HTTP callbacks return early; the list request is then
		// cancelled through the URL stored by getdata.
		list_view = null;
		adapter = null;
		mContext = null;
		kjh.cancel(url);
		url = null;
	}
}
