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

public class testSetPkActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private JSONObject PkInfo;
	public String[] user1;
	public JSONObject gameInfo = new JSONObject(); // 游戏信息
	private PkUserAdapter PkUserBiganAdapter;
	private PkUserBidongAdapter PkUserBidongAdapter;
	private testSetPkActivity mContext;
	private int rangGanType; // 0:地主;1:老虎;2:比总、比头
	/**
	 * -1 means no choice yet. The value is kept between dialogs until the next selection.
	 */
	private int rangGanUserIndex = -1; // 选中让杆的人列表中的第几个

	/** 让杆选择哪个人弹出的dialog **/
	protected void addRangGanUserSelect(final String[] liststr, String title) {
		// rangGanUserIndex is kept in a field because the confirm handler of the handicap dialog
		// opened here reads it later. For types 0 and 1 it is a position in PkInfo.list[3].user or
		// list[4].user. For type 2 it is an index into gameInfo.users.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		// 默认不选中任何单选项（-1）
		builder.setSingleChoiceItems(liststr, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rangGanUserIndex = which;
						if (rangGanType == 0) {
							try {
								// Maps the position in the landlord list to an index in
								// gameInfo.users. For example, with user = [2, 0], picking row 0
								// shows the alias of users[2].
								int userIndex = PkInfo
										.getJSONArray("list")
										.getJSONObject(3)
										.getJSONArray("user")
										.getInt(rangGanUserIndex);
								String alias = gameInfo.getJSONArray("users")
										.getJSONObject(userIndex)
										.getString("alias");
								showRangGanCommonDialog(alias
										+ "当地主获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (rangGanType == 1) {
							try {
								// 已设置老虎时使用老虎的索引
								if (PkInfo.getJSONObject("tigerSet").getInt(
										"tiger") != -1)
									rangGanUserIndex = PkInfo.getJSONObject(
											"tigerSet").getInt("tiger");
								int userIndex = PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.getInt(rangGanUserIndex);
								String alias = gameInfo.getJSONArray("users")
										.getJSONObject(userIndex)
										.getString("alias");
								showRangGanCommonDialog(alias
										+ "当老虎获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (rangGanType == 2) {
							try {
								// The choice goes straight into gameInfo.users, so the row order
								// must match the users array.
								String alias = gameInfo.getJSONArray("users")
										.getJSONObject(rangGanUserIndex)
										.getString("alias");
								showRangGanCommonDialog(alias
										+ "比总、比头时获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});
		AlertDialog mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * 自定义弹出dialog:让杆 各个
	 * 
	 */
	private void showRangGanCommonDialog(String title) {
		View layout = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_ranggan_set, null);
		Button button1 = (Button) layout.findViewById(R.id.button1);
		Button button2 = (Button) layout.findViewById(R.id.button2);
		Button button3 = (Button) layout.findViewById(R.id.button3);
		Button button11 = (Button) layout.findViewById(R.id.button11);
		Button button22 = (Button) layout.findViewById(R.id.button22);
		Button button33 = (Button) layout.findViewById(R.id.button33);
		final TextView TextView1 = (TextView) layout
				.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView) layout
				.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView) layout
				.findViewById(R.id.TextView3);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label must always hold a float string. Each tap lowers it by 0.5 only while
				// it is above 0, so "1.5" becomes "1.0" and then "0.5", and "0.0" stays at 0.
				float currentNum = Float
						.parseFloat(TextView1.getText().toString());
				if (currentNum > 0)
					TextView1.setText((float) (currentNum - 0.5) + "");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView2.getText().toString());
				if (currentNum > 0)
					TextView2.setText((float) (currentNum - 0.5) + "");
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView3.getText().toString());
				if (currentNum > 0)
					TextView3.setText((float) (currentNum - 0.5) + "");
			}
		});
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView1.getText().toString());
				// There is no upper limit. Each tap adds 0.5, so "0.0" becomes "0.5".
				TextView1.setText((float) (currentNum + 0.5) + "");
			}
		});
		button22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView2.getText().toString());
				TextView2.setText((float) (currentNum + 0.5) + "");
			}
		});
		button33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float currentNum = Float
						.parseFloat(TextView3.getText().toString());
				TextView3.setText((float) (currentNum + 0.5) + "");
			}
		});
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		customBuilder.setTitle(title);
		customBuilder.setContentView(layout);
		customBuilder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is closed first. The final TextView references still
								// hold the chosen values afterwards.
								dialog.dismiss();
								float left3, left4, left5;
								left3 = Float.parseFloat(TextView1.getText()
										.toString());
								left4 = Float.parseFloat(TextView2.getText()
										.toString());
								left5 = Float.parseFloat(TextView3.getText()
										.toString());
								try {
									JSONObject rangGAnInfo = new JSONObject();
									JSONArray rangGAnData = new JSONArray();
									// Only holes with a positive handicap are recorded. For
									// example, 0 / 1.5 / 0 gives data [{"k":4,"v":1.5}].
									if (left3 > 0) {
										JSONObject rg3 = new JSONObject();
										rg3.put("k", 3);
										rg3.put("v", left3);
										rangGAnData.put(rg3);
									}
									if (left4 > 0) {
										JSONObject rg4 = new JSONObject();
										rg4.put("k", 4);
										rg4.put("v", left4);
										rangGAnData.put(rg4);
									}
									if (left5 > 0) {
										JSONObject rg5 = new JSONObject();
										rg5.put("k", 5);
										rg5.put("v", left5);
										rangGAnData.put(rg5);
									}
									if (rangGanType == 0) {
										// With no handicap left, only "u" is reset to -1 and the
										// old "data" stays in place. This works because
										// showRangganText ignores data whenever "u" is -1.
										if (rangGAnData.length() == 0) {
											PkInfo.getJSONObject("doudizhuSet")
													.getJSONObject("rangGAnInfo")
													.put("u", -1);
										} else {
											// The stored "u" is always an index into
											// gameInfo.users, translated from the list position
											// picked earlier. Type 2 stores the picked index
											// directly.
											int userIndex = PkInfo.getJSONArray(
													"list")
													.getJSONObject(3)
													.getJSONArray("user")
													.getInt(rangGanUserIndex);
											PkInfo.getJSONObject("doudizhuSet")
													.getJSONObject("rangGAnInfo")
													.put("u", userIndex);
											PkInfo.getJSONObject("doudizhuSet")
													.getJSONObject("rangGAnInfo")
													.put("data", rangGAnData);
										}
									} else if (rangGanType == 1) {
										if (rangGAnData.length() == 0) {
											PkInfo.getJSONObject("tigerSet")
													.getJSONObject("rangGAnInfo")
													.put("u", -1);
										} else {
											int userIndex = PkInfo.getJSONArray(
													"list")
													.getJSONObject(4)
													.getJSONArray("user")
													.getInt(rangGanUserIndex);
											PkInfo.getJSONObject("tigerSet")
													.getJSONObject("rangGAnInfo")
													.put("u", userIndex);
											PkInfo.getJSONObject("tigerSet")
													.getJSONObject("rangGAnInfo")
													.put("data", rangGAnData);
										}
									} else if (rangGanType == 2) {
										if (rangGAnData.length() == 0) {
											PkInfo.getJSONObject("lasiSet")
													.getJSONObject("rangGAnInfo")
													.put("u", -1);
										} else {
											PkInfo.getJSONObject("lasiSet")
													.getJSONObject("rangGAnInfo")
													.put("u", rangGanUserIndex);
											PkInfo.getJSONObject("lasiSet")
													.getJSONObject("rangGAnInfo")
													.put("data", rangGAnData);
										}
									}
									// Saving happens only if every JSON step above succeeded. A
									// missing key jumps to the catch and skips savePkInfo.
									showRangganText(rangGanType);
								savePkInfo();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
		customBuilder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
		 CustomDialog dialog  = customBuilder.create();  
		 // The dialog can be closed only through its two buttons, never by a back press or an
		 // outside touch.
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.setCancelable(false);
		 dialog.show(); 
	}

	/** 显示让杆信息 只需要循环即可 **/
	private void showRangganText(int type) {
		String text = "";
		if (type == 0) {
			try {
				JSONArray rangGAnData = PkInfo.getJSONObject("doudizhuSet")
						.getJSONObject("rangGAnInfo").getJSONArray("data");
				// Text is shown only when a user is set ("u" != -1) and at least one hole has a
				// handicap. For example, this gives "alias获得让杆：4杆洞（1.5杆）、5杆洞（0.5杆）".
				if (PkInfo.getJSONObject("doudizhuSet")
						.getJSONObject("rangGAnInfo").getInt("u") != -1
						&& rangGAnData.length() > 0) {
					int userIndex = PkInfo.getJSONObject("doudizhuSet")
							.getJSONObject("rangGAnInfo").getInt("u");
					text = gameInfo.getJSONArray("users")
							.getJSONObject(userIndex).getString("alias")
							+ "获得让杆：";
					for (int i = 0; i < rangGAnData.length(); i++) {
						if (i == 0)
							text += rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
						else
							text += "、"
									+ rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
					}
					// For type 0, the panel is redrawn only when there is text. With no handicap
					// it keeps what it showed before.
					LinearLayout myGrid = (LinearLayout) this
							.findViewById(R.id.dizhu_ranggan_info);
					myGrid.removeAllViews();
					TextView tv = new TextView(getApplicationContext());
					tv.setTextColor(Color.DKGRAY);
					tv.setTextSize(18);
					tv.setText(text);
					myGrid.addView(tv);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 1) {
			try {
				JSONArray rangGAnData = PkInfo.getJSONObject("tigerSet")
						.getJSONObject("rangGAnInfo").getJSONArray("data");
				if (PkInfo.getJSONObject("tigerSet")
						.getJSONObject("rangGAnInfo").getInt("u") != -1
						&& rangGAnData.length() > 0) {
					int userIndex = PkInfo.getJSONObject("tigerSet")
							.getJSONObject("rangGAnInfo").getInt("u");
					text = gameInfo.getJSONArray("users")
							.getJSONObject(userIndex).getString("alias")
							+ "获得让杆：";
					for (int i = 0; i < rangGAnData.length(); i++) {
						if (i == 0)
							text += rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
						else
							text += "、"
									+ rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
					}
				}
				// For type 1, the panel is always cleared and redrawn, so it shows an empty line
				// when there is no handicap.
				LinearLayout myGrid = (LinearLayout) this
						.findViewById(R.id.tiger_ranggan_info);
				myGrid.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18);
				tv.setText(text);
				myGrid.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				JSONArray rangGAnData = PkInfo.getJSONObject("lasiSet")
						.getJSONObject("rangGAnInfo").getJSONArray("data");
				if (PkInfo.getJSONObject("lasiSet")
						.getJSONObject("rangGAnInfo").getInt("u") != -1
						&& rangGAnData.length() > 0) {
					int userIndex = PkInfo.getJSONObject("lasiSet")
							.getJSONObject("rangGAnInfo").getInt("u");
					text = gameInfo.getJSONArray("users")
							.getJSONObject(userIndex).getString("alias")
							+ "获得让杆：";
					for (int i = 0; i < rangGAnData.length(); i++) {
						if (i == 0)
							text += rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
						else
							text += "、"
									+ rangGAnData.getJSONObject(i).getInt("k")
									+ "杆洞（"
									+ rangGAnData.getJSONObject(i)
											.getString("v") + "杆）";
					}
				}
				// For type 2, the panel is always cleared and redrawn, just as for type 1.
				LinearLayout myGrid = (LinearLayout) this
						.findViewById(R.id.lasi_ranggan_info);
				myGrid.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18);
				tv.setText(text);
				myGrid.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消与改动的 PK 组相关联的组的勾选状态，并刷新 PK 人员列表
	 * 
	 * @param type
	 *            改动的是哪个 PK 组（1~4 比杆，21~24 比洞）
	 * 
	 */
	private void changeListPks(int type) {
		// The adapters hold up to six rows. Rows 1 and 2 exist only with more than two users, and
		// rows 3 to 5 only with more than three. This is why most puts are guarded by
		// user1.length.
		switch (type) {
		case 1:
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBiganAdapter.getIsSelected().put(1, false);
			if(user1.length>3)PkUserBiganAdapter.getIsSelected().put(3, false);
			// Notify the adapter before rebuilding the list so the cleared checkboxes are shown.
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 2:
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBiganAdapter.getIsSelected().put(2, false);
			if(user1.length>3)PkUserBiganAdapter.getIsSelected().put(4, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 3:
			if(user1.length>2){
				PkUserBiganAdapter.getIsSelected().put(1, false);
				PkUserBiganAdapter.getIsSelected().put(2, false);
			}
			if(user1.length>3)PkUserBiganAdapter.getIsSelected().put(5, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 4:
			// With two or three users there is no row for group 4, so nothing changes and the list
			// is not refreshed.
			if(user1.length>3){
				PkUserBiganAdapter.getIsSelected().put(3, false);
				PkUserBiganAdapter.getIsSelected().put(4, false);
				PkUserBiganAdapter.getIsSelected().put(5, false);
				PkUserBiganAdapter.notifyDataSetChanged();
				setPkUserList();}
			break;
		case 21:
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length>3)PkUserBidongAdapter.getIsSelected().put(3, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 22:
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length>2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length>3)PkUserBidongAdapter.getIsSelected().put(4, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 23:
			PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length>2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length>3)PkUserBidongAdapter.getIsSelected().put(5, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
			break;
		case 24:
			// With two or three users there is no row for group 24, so nothing changes and the
			// list is not refreshed.
			if(user1.length>3){
				PkUserBidongAdapter.getIsSelected().put(3, false);
				PkUserBidongAdapter.getIsSelected().put(4, false);
				PkUserBidongAdapter.getIsSelected().put(5, false);
				PkUserBidongAdapter.notifyDataSetChanged();
				setPkUserList();
			}
			break;
		default:
			break;
		}
	}
}
