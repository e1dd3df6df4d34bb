package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public String[] user1;
	private AlertDialog.Builder builder;
	public JSONObject gameInfo = new JSONObject();
	private JSONObject PkInfo;
	private pkSetActivity mContext;
	private PkUserAdapter PkUserBiganAdapter;
	private PkUserBidongAdapter PkUserBidongAdapter;
	private int rangGanType;
	private int rangGanUserIndex = -1;//让杆选择的球员UI位置
	
	
	protected void addRangGanUserSelect(String[] users,String title){
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		// -1 leaves no item checked, so the first tap always fires onClick with a real position.
		builder.setSingleChoiceItems(users, -1, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For types 0 and 1, which is a position in that mode's "user" array, not an index
				// into gameInfo users. The "user" array maps it to a player index.
				rangGanUserIndex = which;
				if(rangGanType == 0){
					try {
						// List entry 3 holds the doudizhu seating and entry 4 the tiger seating.
						// Both branches depend on that order of "list".
						JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user");
						int userAcc = userpos.getInt(rangGanUserIndex);
						String name = gameInfo.getJSONArray("users").getJSONObject(userAcc).getString("alias");
						showRangGanCommonDialog(name+"当地主获得让杆");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(rangGanType == 1){
						try {
							// 已选定老虎时以老虎为准
							if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1){
								rangGanUserIndex = PkInfo.getJSONObject("tigerSet").getInt("tiger");
							}
							JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user");
							int userAcc = userpos.getInt(rangGanUserIndex);
							String name = gameInfo.getJSONArray("users").getJSONObject(userAcc).getString("alias");
							showRangGanCommonDialog(name+"当老虎获得让杆");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else if(rangGanType == 2){
					
						try {
							// For type 2, which indexes gameInfo users directly, so the chooser
							// items must be in that same order.
							String name = gameInfo.getJSONArray("users").getJSONObject(rangGanUserIndex).getString("alias");
							showRangGanCommonDialog(name+"比总、比尾时获得让杆");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
				// Runs for every type, so an unknown rangGanType just closes the chooser.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	private void showRangGanCommonDialog(String title){
		// Each of the three rows holds a handicap count for par 3, 4 and 5 holes. The text must
		// parse as a float, and parseFloat throws uncaught otherwise.
		View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_ranggan_set, null);
		Button button1 = (Button)dialogView.findViewById(R.id.button1);
		Button button2 = (Button)dialogView.findViewById(R.id.button2);
		Button button3 = (Button)dialogView.findViewById(R.id.button3);
		Button button11 = (Button)dialogView.findViewById(R.id.button11);
		Button button22 = (Button)dialogView.findViewById(R.id.button22);
		Button button33 = (Button)dialogView.findViewById(R.id.button33);
		final TextView TextView1 = (TextView)dialogView.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView)dialogView.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView)dialogView.findViewById(R.id.TextView3);
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView1.getText().toString());
				// Steps of 0.5 stop at zero, so a value never goes negative: 0.5 -> "0.0", then
				// the button does nothing. Halves are exact in binary, so repeated steps do not
				// drift.
				if(number > 0){
					TextView1.setText(String.valueOf((float)(number-0.5)));
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView2.getText().toString());
				if(number > 0){
					TextView2.setText(String.valueOf((float)(number-0.5)));
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView3.getText().toString());
				if(number > 0){
					TextView3.setText(String.valueOf((float)(number-0.5)));
				}
			}
		});
		                                                                 
		button11.setOnClickListener(new View.OnClickListener(){
		@Override
			public void onClick(View arg0) {
				// Increments have no upper bound.
				float number = Float.parseFloat(TextView1.getText().toString());
				TextView1.setText(String.valueOf((float)(number+0.5)));
			}
		});
		button22.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView2.getText().toString());
				TextView2.setText(String.valueOf((float)(number+0.5)));
			}
		});
		button33.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView3.getText().toString());
				TextView3.setText(String.valueOf((float)(number+0.5)));
			}
		});
		CustomDialog.Builder dbuilder = new CustomDialog.Builder(mContext);
		dbuilder.setTitle(title);
		dbuilder.setContentView(dialogView);
		dbuilder.setNegativeButton("确定",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only rows above zero are stored. For example, 1.5 / 0 / 0.5 gives
				// [{k:3,v:1.5},{k:5,v:0.5}].
				dialog.dismiss();
				float number1 = Float.parseFloat(TextView1.getText().toString());
				float number2 = Float.parseFloat(TextView2.getText().toString());
				float number3 = Float.parseFloat(TextView3.getText().toString());
				try {
					JSONObject temp = new JSONObject();
					JSONArray rangGanInfo = new JSONArray();
					// k 为洞的标准杆数，v 为让杆数
					if(number1 > 0){
						JSONObject rangman = new JSONObject();
						rangman.put("k", 3);
						rangman.put("v", number1);
						rangGanInfo.put(rangman);
					}
					if(number2 > 0){
						JSONObject rangman = new JSONObject();
						rangman.put("k", 4);
						rangman.put("v", number2);
						rangGanInfo.put(rangman);
					}
					if(number3 > 0){
						JSONObject rangman = new JSONObject();
						rangman.put("k", 5);
						rangman.put("v", number3);
						rangGanInfo.put(rangman);
					}
					if(rangGanType == 0){
					// When every row is zero, only "u" becomes -1 and the old "data" stays.
					// Display and readers must treat u == -1 as no handicap.
					if(rangGanInfo.length() == 0){
						PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").put("u",-1);
					}else{
						JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user");
						// rangGanUserIndex still holds the chooser result, or the tiger position
						// for type 1, since this dialog is only opened from there.
						int userAcc = userpos.getInt(rangGanUserIndex);
						PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").put("u",userAcc);
						PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").put("data",rangGanInfo);
					}
					}
					else if(rangGanType == 1){
						if(rangGanInfo.length() == 0){
							PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").put("u",-1);
						}else{
							JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user");
							int userAcc = userpos.getInt(rangGanUserIndex);
							PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").put("u",userAcc);
							PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").put("data",rangGanInfo);
						}
						
					}
					else if(rangGanType == 2){
						if(rangGanInfo.length() == 0){
							PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").put("u",-1);
						}else{
							// Type 2 stores the chooser position itself as the player index, with
							// no seating lookup.
							PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").put("u",rangGanUserIndex);
							PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").put("data",rangGanInfo);
						}
						
					}
					showRangganText(rangGanType);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		dbuilder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		});
		CustomDialog Dialog = dbuilder.create();
		// Neither an outside touch nor back closes it, so only the confirm and cancel buttons end
		// the dialog.
		Dialog.setCanceledOnTouchOutside(false);
		Dialog.setCancelable(false);
		Dialog.show();
	}
	
	/**
	 * Rebuilds the handicap summary for one mode: 0 doudizhu, 1 tiger, 2 lasi. removeAllViews
	 * stops repeated calls from stacking lines.
	 */
	private void showRangganText(int type){
		String RangGanString = "";
		if (type == 0){
			try {
				// getJSONArray throws if no "data" was ever saved. The catch then skips the
				// refresh and the previous text stays.
				JSONArray data = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getJSONArray("data");
				if(PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && data.length() > 0){
					int position = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u");
					RangGanString = gameInfo.getJSONArray("users").getJSONObject(position).getString("alias")+"获得让杆：";
					for(int i = 0;i < data.length();i++){
						if(i == 0){
							// Builds text like "alias获得让杆：3杆洞（1.5杆）、5杆洞（0.5杆）". The separator goes
							// before every entry but the first.
							RangGanString += data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
						else{
							RangGanString += "、"+data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
					}
				}
				LinearLayout rangGanData = (LinearLayout)findViewById(R.id.dizhu_ranggan_info);
				rangGanData.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18f);
				tv.setText(RangGanString);
				rangGanData.addView(tv);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type == 1){
			try {
				JSONArray data = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getJSONArray("data");
				// u == -1 clears the text even when stale "data" remains from an earlier save.
				if(PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u") == -1){
					RangGanString = "";
				}else if(data.length() > 0){
					int position = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u");
					RangGanString = gameInfo.getJSONArray("users").getJSONObject(position).getString("alias")+"获得让杆：";
					for(int i = 0;i < data.length();i++){
						if(i == 0){
							RangGanString += data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
						else{
							RangGanString += "、"+data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
					}
				}
				LinearLayout rangGanData = (LinearLayout)findViewById(R.id.tiger_ranggan_info);
				rangGanData.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18f);
				tv.setText(RangGanString);
				rangGanData.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type == 2){
			try {
				JSONArray data = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getJSONArray("data");
				if(PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u") == -1){
					RangGanString = "";
				}else if(data.length() > 0){
					int position = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u");
					RangGanString = gameInfo.getJSONArray("users").getJSONObject(position).getString("alias")+"获得让杆：";
					for(int i = 0;i < data.length();i++){
						if(i == 0){
							RangGanString += data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
						else{
							RangGanString += "、"+data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
					}
					
				}
				LinearLayout rangGanData = (LinearLayout)findViewById(R.id.lasi_ranggan_info);
				rangGanData.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18f);
				tv.setText(RangGanString);
				rangGanData.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 1~4 对应比杆列表，21~24 对应比洞列表；取消与所选组合冲突的选项
	private void changeListPks(int listnum){
		
		// Each listnum clears a fixed set of adapter entries. The user1.length guards touch only
		// entries that can exist for the player count: entries 1 and 2 need three or more players,
		// and entries 3 to 5 need four.
		if(listnum == 1){
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBiganAdapter.getIsSelected().put(1, false);
			if(user1.length >3)PkUserBiganAdapter.getIsSelected().put(3, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 2){
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBiganAdapter.getIsSelected().put(2, false);
			if(user1.length >3)PkUserBiganAdapter.getIsSelected().put(4, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 3){
			if(user1.length >2){
				PkUserBiganAdapter.getIsSelected().put(1, false);
				PkUserBiganAdapter.getIsSelected().put(2, false);
			}
			if(user1.length >3)PkUserBiganAdapter.getIsSelected().put(5, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 4){
			// With fewer than four players, listnum 4 changes nothing and the list is not
			// refreshed.
			if(user1.length >3){
				PkUserBiganAdapter.getIsSelected().put(3, false);
				PkUserBiganAdapter.getIsSelected().put(4, false);
				PkUserBiganAdapter.getIsSelected().put(5, false);
				PkUserBiganAdapter.notifyDataSetChanged();
				setPkUserList();
			}
		}
		else if(listnum == 21){
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length >3)PkUserBidongAdapter.getIsSelected().put(3, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 22){
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length >3)PkUserBidongAdapter.getIsSelected().put(4, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 23){
			PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length >2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length >3)PkUserBidongAdapter.getIsSelected().put(5, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 24){
			if(user1.length >3){
				PkUserBidongAdapter.getIsSelected().put(3, false);
				PkUserBidongAdapter.getIsSelected().put(4, false);
				PkUserBidongAdapter.getIsSelected().put(5, false);
				PkUserBidongAdapter.notifyDataSetChanged();
				setPkUserList();
			}
		}
	}
	
}
