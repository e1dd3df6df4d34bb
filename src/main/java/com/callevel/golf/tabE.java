/*
 * Shows the logged-in user's golf friends as a letter-indexed, searchable list, and handles adding
 * friends by QR code, removing friends and the badge counters for new friends and invitations.
 * getdata posts to the server's user/friends endpoint and caches a reply with code 1 under
 * "friends" in the "userInfo" preferences. showUserList turns that cached JSON into row maps,
 * marking each friend online against online_user. initViewsPage then converts the maps to sorted
 * SortModels and binds the adapter and search box. Removal first strips the friend from the cache
 * and queues its id in "rmFriends", then confirms with the server. onResume calls into
 * MainActivity.MainInstance, so that instance is expected to exist whenever this screen resumes.
 */
package com.callevel.golf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.sortlistview.CharacterParser;
import com.callevel.golf.sortlistview.ClearEditText;
import com.callevel.golf.sortlistview.PinyinComparator;
import com.callevel.golf.sortlistview.SideBar;
import com.callevel.golf.sortlistview.SortAdapter;
import com.callevel.golf.sortlistview.SortModel;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.listViewUI;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class tabE extends BaseActivity {
	private ListView listView;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private TextView dialog;
    private SideBar sideBar;
    private CharacterParser characterParser;
    /**
     * Full sorted list that backs the adapter; filterData always filters from this list, never
     * from the adapter's current contents.
     */
    private List<SortModel> SourceDateList;
	private LinearLayout layout;
	private tabE mContext;
    private PopupWindow popupWindow;
    /**
     * Raw friend rows keyed by JSON field name; showUserList replaces it wholesale and removePost
     * searches it by "user_id".
     */
    protected List<Map<String, Object>> list= new ArrayList<Map<String, Object>>();
    protected CommonLoadingView mLoadingView;
    private PinyinComparator pinyinComparator;
    /**
     * Numeric ids of online users, replaced by showOnline; it starts empty, so every friend shows
     * offline until the first showOnline call.
     */
    private JSONArray online_user = new JSONArray();
    /**
     * Static handle to the live instance; onDestroy clears it only if it still points at this
     * object, so a newer instance is not unset.
     */
    public static tabE tabEct = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_e);
		listView = (ListView) findViewById(R.id.listView);
		
		((TextView) findViewById(R.id.title_v)).setText("球友");
		mContext = this;
		tabEct = this;
		mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        mLoadingView.loadSuccess(false);
	    ((TextView)findViewById(R.id.invitate_btn) ).setOnClickListener(
			      new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							mContext.startActivity(
									  new Intent(mContext,askingForGameActivity.class)
									);
							// Clears the invitation badge right after launching the invitation
							// screen, so the count resets even if the user backs out at once.
							setInvitateTip();
						}
			      }
			  );
		
	    ((TextView)findViewById(R.id.QRcodeAddFriend_btn) ).setOnClickListener(
			      new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent openCameraIntent = new Intent(mContext,CaptureActivity.class);
				        // Request code 0 opens the QR scanner; onActivityResult checks only the
				        // result code, not this request code.
				        startActivityForResult(openCameraIntent,0);
					}
			    	  
			      }
			  );
	    
	    ((TextView)findViewById(R.id.searchAddFriend_btn) ).setOnClickListener(
			      new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							mContext.startActivity(
									  new Intent(mContext,SearchAddFriendActivity.class)
									);	
						}
			      }
			  );
		
	    ((TextView)findViewById(R.id.newFriends) ).setOnClickListener(
			      new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// The new-friends badge is reset before the screen opens, so the
							// counter is already zero when the user returns.
							setFriendsTip();
							mContext.startActivity(
									  new Intent(mContext,NewFriendsActivity.class)
									);	
							
						}
			      }
			  );
		// onResume also calls getdata, so on first launch the friend list is fetched twice: once
		// here and once when the activity resumes.
		getdata();
	}
	
	@Override
	protected void onDestroy() {
	    if (tabEct == this) tabEct = null;
	    super.onDestroy();
	}
	/**
	 * Rebuilds the sort helpers, the side-bar and item listeners, and the adapter from the current
	 * list on every call; showUserList calls it after each successful parse.
	 */
	private void initViewsPage(){
	    //实例化汉字转拼音类
	    characterParser = CharacterParser.getInstance();
	    pinyinComparator = new PinyinComparator();
	    
	    sideBar = (SideBar) findViewById(R.id.sidrbar);
	    dialog = (TextView) findViewById(R.id.dialog);
	    sideBar.setTextView(dialog);
	    //设置右侧触摸监听
	    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
	    	
	        @Override
	        public void onTouchingLetterChanged(String s) {
	            //该字母首次出现的位置
	            int position = adapter.getPositionForSection(s.charAt(0));
	            if(position != -1){
	            	listView.setSelection(position);
	            }
	            
	        }
	    });
	    
	    listView = (ListView) findViewById(R.id.listView);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                long id) {
	            //这里要利用adapter.getItem(position)来获取当前position所对应的对象
	            Toast.makeText(getApplication(), ((SortModel)adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
	        }
	    });
	    
	    // Must run after characterParser is set above, because filledData uses it to compute each
	    // row's sort letter.
	    SourceDateList = filledData(list);
	    
	    // 根据a-z进行排序源数据
	    Collections.sort(SourceDateList, pinyinComparator);
	    adapter = new SortAdapter(this, SourceDateList);
	    listView.setAdapter(adapter);
		listViewUI.setListViewHeightBasedOnChildren(listView);

	    mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
	    mClearEditText.addTextChangedListener(new TextWatcher() {
	        
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            // Filters on every keystroke; clearing the box restores the full list.
	            filterData(s.toString());
	        }
	        
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count,
	                int after) {
	            
	        }
	        
	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });
	}
	
	
	/**
	 * Converts row maps to SortModels. Example: alias "Tom" with ID "1002" displays as "Tom(1002)"
	 * and is filed under "T"; an alias whose pinyin starts with a digit, such as "8ball", is filed
	 * under "#". The casts require String values and a Boolean "online" entry, which showUserList
	 * always supplies.
	 */
	private List<SortModel> filledData(List<Map<String, Object>> list){
	    List<SortModel> mSortList = new ArrayList<SortModel>();
	    for (int i=0; i<list.size(); i++) {
		    Map<String, Object> item = list.get(i);
	        SortModel sortModel = new SortModel();
	        sortModel.setName((String)item.get("alias")+"("+(String)item.get("ID")+")");
	        sortModel.setUserId((String)item.get("user_id"));
	        sortModel.setPic((String)item.get("photo"));
	        sortModel.setPhone((String)item.get("phone"));
	        sortModel.setToken((String)item.get("token_id"));
	        sortModel.setOnline((Boolean)item.get("online"));
	        //汉字转换成拼音
	        String pinyin = characterParser.getSelling((String)item.get("alias"));
	        // An empty pinyin would make substring(0, 1) throw, so such names fall back to "z" and
	        // are filed under "Z".
	        if (pinyin.isEmpty()) pinyin = "z";
	        String sortString = pinyin.substring(0, 1).toUpperCase();
	        
	        // 正则表达式，判断首字母是否是英文字母
	        if(sortString.matches("[A-Z]")){
	            sortModel.setSortLetters(sortString.toUpperCase());
	        }else{
	            sortModel.setSortLetters("#");
	        }
	        
	        mSortList.add(sortModel);
	    }
	    return mSortList;
	    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The online indicator is refreshed, the friend list is refetched and the badges are
		// redrawn every time the tab returns to the foreground.
		MainActivity.MainInstance.showOnlineUserUi();
		getdata();
		showTip();
	}

	public void initViews(){
		Toast.makeText(getApplicationContext(), "initViews", Toast.LENGTH_LONG).show();
		MainActivity.MainInstance.fun(" tabE to MainActivity  fun");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans, or any other result code, are ignored, so data is read only after a
		// successful result.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
			String info = mySharedPreferences.getString("info","");
			try {
				JSONObject user = new JSONObject(new String(info));
			    if( result.trim().startsWith("http://") || result.trim().startsWith("https://")){
			    	String url = isServerUrl(result)
			    			? result+"/"+user.getString("token_id")+"/"+0
			    			: result;
					Intent intent = new Intent();
			        intent.setClass(mContext,QRcodeHtmlActivity.class);
			        intent.putExtra("url", url);
			        startActivity(intent);
			    }else{//加好友
			    	// Any text that is not an http(s) link is treated as a friend card and must be
			    	// JSON with alias, user_id, photo and token_id.
			    	JSONObject userInfo = new JSONObject(new String(result));
			    	JSONObject addUser = new JSONObject();
			    	addUser.put("alias", userInfo.getString("alias"));
			    	addUser.put("user_id", userInfo.getString("user_id"));
			    	addUser.put("photo", userInfo.getString("photo"));
			    	addUser.put("token_id", userInfo.getString("token_id"));
			    	addUser.put("is_creat_man", 0);
			    	// Builds the path "/friendId/friendToken/myId/myToken". Example: friend 7 with
			    	// token a and me 3 with token b gives "/7/a/3/b".
			    	String url = "/"+userInfo.getString("user_id")+"/"+
			    					userInfo.getString("token_id")+"/"+
			    					user.getString("user_id")+"/"+
			    					user.getString("token_id");
					Intent intent = new Intent();
			        intent.setClass(mContext,makeFriendsActivity.class);
			        intent.putExtra("makeFriends",url);
			        startActivity(intent);
			    }

			} catch (JSONException e) {
				// Malformed scanned JSON, a missing key or an unreadable stored "info" ends here,
				// and no screen is opened.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Compares hosts case-insensitively. Text without a scheme parses with a null host, so this
	 * returns false and the scanned link is used as is.
	 */
	private boolean isServerUrl(String url){
		String host = Uri.parse(url.trim()).getHost();
		String serverHost = Uri.parse(getString(R.string.http)).getHost();
		return host != null && serverHost != null && host.equalsIgnoreCase(serverHost);
	}
	private void getdata(){
		SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		int is_login = mySharedPreferences.getInt("is_login",0);
		// Removals not yet confirmed by the server are sent with every fetch, so a failed removal
		// is retried on the next load.
		final String rmFriends = mySharedPreferences.getString("rmFriends","[]");
		if( is_login == 1){
			String info = mySharedPreferences.getString("info","");
			try {
				JSONObject user = new JSONObject(new String(info));
				KJHttp kjh = new KJHttp();
				HttpParams params = new HttpParams();
				params.put("rm_friends", rmFriends );
				params.put("user_id", user.getString("user_id"));
				params.put("token_id", user.getString("token_id"));
				kjh.post(
						getString(R.string.http)+"user/friends",
						params,
						new HttpCallBack() {@Override public void onPreStart() {super.onPreStart();}
							@Override public void onSuccess(Map<String, String> headers, byte[] b) {
								super.onSuccess(headers, b);
								try {
									 JSONObject info = new JSONObject(new String(b));
									 // Only a reply with code 1 replaces the cache; any other code
									 // leaves the old cache and the displayed list untouched.
									 if(info.getInt("code") == 1){
										 SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
										 SharedPreferences.Editor editor = mySharedPreferences.edit();
										 editor.putString("friends", new String(b));
										 editor.commit();
										 mLoadingView.loadSuccess(false);
										 showUserList();
									 }

								} catch (JSONException e) {
									e.printStackTrace();				    	  
								}
							}
							// On network failure the list is redrawn from whatever friends JSON
							// was cached by earlier calls.
							@Override public void onFailure(int errorNo, String strMsg) {
								mLoadingView.loadSuccess(false);
								showUserList();
							}
								});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Without a login nothing is fetched, and the list stays as it was.
			Toast.makeText(getApplicationContext(), "请先登录 ~_~", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * list is reset before parsing, so if the cached JSON is empty or malformed it remains empty
	 * while the adapter keeps showing its previous rows.
	 */
	private void showUserList(){
		 SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		 String friends = mySharedPreferences.getString("friends", "");
		 try {
				list= new ArrayList<Map<String, Object>>();
				JSONObject friendsList = new JSONObject(friends);
				if(friendsList.getInt("code") == 1){
					for(int i=0;i<friendsList.getJSONArray("list").length();i++){
						JSONObject oj = friendsList.getJSONArray("list").getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", oj.getString("user_id"));
						boolean online = false;
						// Marks the friend online if its numeric id appears anywhere in
						// online_user. Example: online_user [5,12] and user_id "12" give online
						// true.
						for(int j=0;j<online_user.length();j++){
							int num = Integer.parseInt(oj.getString("user_id"));
							if(num == online_user.getInt(j))
								online = true;
						}
						map.put("online", online);
						map.put("user_id", oj.getString("user_id"));
						map.put("ID", oj.getString("ID"));
						map.put("alias", oj.getString("alias"));
						map.put("photo", oj.getString("photo"));
						map.put("phone", oj.getString("phone"));
				        map.put("token_id", oj.getString("token_id"));
						list.add(map);
					}
				    // The views are rebuilt only when the cached reply has code 1; otherwise the
				    // previous adapter stays in place.
				    initViewsPage();
				}
			 
		 } catch (JSONException e) {
			e.printStackTrace();
		 }
	}
	/** 
	 * 呼叫. 
	 */  
	private void call(String tel) {  
	    // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
	    // itself.
	    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));  
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	    startActivity(intent);  
	}  
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
	    List<SortModel> filterDateList = new ArrayList<SortModel>();
	    
	    if(TextUtils.isEmpty(filterStr)){
	        filterDateList = SourceDateList;
	    }else{
	        filterDateList.clear();
	        for(SortModel sortModel : SourceDateList){
	            String name = sortModel.getName();
	            if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
	                filterDateList.add(sortModel);
	            }
	        }
	    }
	    
	    // 根据a-z进行排序
	    Collections.sort(filterDateList, pinyinComparator);
	    adapter.updateListView(filterDateList);
	}
	/**
	 * In this dialog the positive button is labelled "放弃" and only dismisses; the negative "确定"
	 * button carries out the removal.
	 */
	public void removePost(final String user_id){
		Log.e("user_id", user_id);
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
	      builder.setMessage("您确定要删除该球友吗 ？ ");
	      builder.setTitle("提示");
	      builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	          dialog.dismiss();  
	        }
	      });
	      builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick( final DialogInterface dialog, int which) {
					dialog.dismiss();
					int num = -1;
					for(int i=0;i<list.size();i++){
						Map<String, Object> oj = list.get(i);
						if( user_id.equals((String)oj.get("user_id"))){
							num = i;
							break;
						}
					}
					// An id not present in list does nothing; the dialog is already closed.
					if(num < 0 )
						return;
					final Map<String, Object> oj = list.get(num);
					SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
					String info = mySharedPreferences.getString("info","");
					String friends = mySharedPreferences.getString("friends", "");
					String rmFriends = mySharedPreferences.getString("rmFriends", "[]");
					try {
						final JSONObject user = new JSONObject(new String(info));
						final JSONArray rm_friends = new JSONArray(rmFriends);
						// The id is queued before the request is sent, so getdata will resend it
						// if this request never succeeds.
						rm_friends.put((String)oj.get("user_id"));
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("rmFriends", rm_friends.toString());
						editor.commit();	
						// The friend disappears from the cached list and the screen at once,
						// before the server answers.
						showRmFriends((String)oj.get("user_id"));
						KJHttp kjh = new KJHttp();
						HttpParams params = new HttpParams();
						params.put("rm_friends",  rm_friends.toString());
						params.put("user_id", user.getString("user_id"));
						params.put("token_id", user.getString("token_id"));
						kjh.post(
								mContext.getString(R.string.http)+"user/removefriend",
								params,
								new HttpCallBack() {@Override public void onPreStart() {super.onPreStart();}
									@Override public void onSuccess(Map<String, String> headers, byte[] b) {
										super.onSuccess(headers, b);
										try {
											 JSONObject info = new JSONObject(new String(b));
											 if(info.getInt("code") == 1){
												 SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
												 SharedPreferences.Editor editor = mySharedPreferences.edit();
												 editor.putString("friends", new String(b));
												 
												 // The queue is emptied only after the server
												 // confirms with code 1. Because no failure handler
												 // is set here, a failed request leaves the id queued
												 // for getdata to send.
												 editor.putString("rmFriends", "[]");
												 editor.commit();
												 mLoadingView.loadSuccess(false);
												 showUserList();
											 }
										} catch (JSONException e) {
											e.printStackTrace();				    	  
										}
									}
										});
					} catch (JSONException e) {
						e.printStackTrace();
					}
	
	          }
	      });
	      CustomDialog dialog = builder.create();  
	      // Prevents dismissal by an outside tap, so the user must pick one of the two buttons.
	      dialog.setCanceledOnTouchOutside(false);
	      dialog.show();
		
	}

	/**
	 * Opens the recommendation screen for the given friend, passing its id and name as extras.
	 */
	public void onpenRecommend(String userId,String userName){
		Intent intent = new Intent();
        intent.putExtra("user_id",userId);
        intent.putExtra("user_name",userName);
	    intent.setClass(mContext,recommendFriendActivity.class);
	    startActivity(intent);
	}
	/**
	 * Rewrites the cached friends JSON with every entry except user_id, keeping the other
	 * top-level fields, then redraws. If the cached code is not 1, "list" becomes an empty array.
	 */
	private void showRmFriends(String user_id){
		SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		String friends = mySharedPreferences.getString("friends", "");
		 try {
			 JSONObject friendsList = new JSONObject(friends);
			 JSONArray fooArray = new JSONArray();
			if(friendsList.getInt("code") == 1){
				for(int i=0;i<friendsList.getJSONArray("list").length();i++){
					JSONObject oj = friendsList.getJSONArray("list").getJSONObject(i);
					if( !oj.getString("user_id").equals(user_id))
						fooArray.put(oj);
				}
			}
			friendsList.put("list", fooArray);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("friends", friendsList.toString());
			editor.commit();
			showUserList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Reads the "tip" counters, which default to all zero. A count above zero shows the badge with
	 * that number; zero or less hides it with GONE so it takes no space.
	 */
	public void showTip(){
		tabE  mContext  = this.mContext ;
		SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		String tip = mySharedPreferences.getString("tip", "{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
		try {
			JSONObject json = new JSONObject(tip);
			int is_invitate_tip = json.getInt("invitate_tip");
			if(is_invitate_tip > 0 ){
				((TextView)findViewById(R.id.num_invitate)).setText(is_invitate_tip+"");
				((TextView)findViewById(R.id.num_invitate)).setVisibility(View.VISIBLE);;
			}else{
				((TextView)findViewById(R.id.num_invitate)).setText("");
				((TextView)findViewById(R.id.num_invitate)).setVisibility(View.GONE);
			}
			int is_friends_tip = json.getInt("friends_tip");
			if(is_friends_tip > 0 ){
				((TextView)findViewById(R.id.num_new_friends)).setText(is_friends_tip+"");
				((TextView)findViewById(R.id.num_new_friends)).setVisibility(View.VISIBLE);;
			}else{
				((TextView)findViewById(R.id.num_new_friends)).setText("");
				((TextView)findViewById(R.id.num_new_friends)).setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Zeroes only invitate_tip and keeps the other keys, then redraws the badges both here and in
	 * MainActivity so the two stay in step.
	 */
	private void setInvitateTip(){
		tabE  mContext  = this.mContext ;
		SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		String tip = mySharedPreferences.getString("tip", "{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
		try {
			JSONObject json = new JSONObject(tip);
			json.put("invitate_tip", 0);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("tip", json.toString());
			editor.commit();
			showTip();
			MainActivity.MainInstance.showTip();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as setInvitateTip but for friends_tip, the new-friend request counter.
	 */
	private void setFriendsTip(){
		tabE  mContext  = this.mContext ;
		SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		String tip = mySharedPreferences.getString("tip", "{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
		try {
			JSONObject json = new JSONObject(tip);
			json.put("friends_tip", 0);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("tip", json.toString());
			editor.commit();
			showTip();
			MainActivity.MainInstance.showTip();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * data must be a JSON array of numeric user ids. It replaces the whole online set and redraws
	 * the list from the cache; on invalid JSON the previous set is kept.
	 */
	public void showOnline(String data){
		try {
			online_user = new JSONArray(data);
			showUserList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
