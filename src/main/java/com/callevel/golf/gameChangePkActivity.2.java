package com.callevel.golf;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogRangGan;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for changing a game's PK settings. The settings live in PkInfo, taken from the "pk"
 * object of gameInfo, and each change is stored through savePkInfo.
 */
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public JSONObject gameInfo = new JSONObject();
	public JSONArray ranggans = new JSONArray();
	public JSONArray users = new JSONArray();

	private JSONObject PkInfo;
	private gameChangePkActivity mContext;

	private CustomDialog.Builder CustomDialogBuilder;
	private MyAdapter mAdapter;
	private PkUserAdapter PkUserBiganAdapter;
	private PkUserBidongAdapter PkUserBidongAdapter;
	List<Map<String, Object>> isAllUserList = new ArrayList<Map<String, Object>>();
	
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder;

	public static gameChangePkActivity pkSetAct;
	public String[] user1;
	private ListView pk_bigan_list_view;
	private ListView pk_bidong_list_view;
	private ListView listV;
	
	private boolean loadComplete = true;

	private void intPhotoCheckBox() {
		// Each avatar toggles the check box with the same suffix: 11 to 34 for the grid, 1 to 4
		// for the tiger boxes. toggle() runs the box's checked-change listener just as tapping the
		// box itself would.
		CircleImageView pic11 = (CircleImageView) findViewById(R.id.checkBox_pic11);
		pic11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb11 = (CheckBox) findViewById(R.id.checkBox11);
				cb11.toggle();
			}
		});
		CircleImageView pic12 = (CircleImageView) findViewById(R.id.checkBox_pic12);
		pic12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb12 = (CheckBox) findViewById(R.id.checkBox12);
				cb12.toggle();
			}
		});
		CircleImageView pic13 = (CircleImageView) findViewById(R.id.checkBox_pic13);
		pic13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb13 = (CheckBox) findViewById(R.id.checkBox13);
				cb13.toggle();
			}
		});
		CircleImageView pic14 = (CircleImageView) findViewById(R.id.checkBox_pic14);
		pic14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb14 = (CheckBox) findViewById(R.id.checkBox14);
				cb14.toggle();
			}
		});
		CircleImageView pic21 = (CircleImageView) findViewById(R.id.checkBox_pic21);
		pic21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb21 = (CheckBox) findViewById(R.id.checkBox21);
				cb21.toggle();
			}
		});
		CircleImageView pic22 = (CircleImageView) findViewById(R.id.checkBox_pic22);
		pic22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb22 = (CheckBox) findViewById(R.id.checkBox22);
				cb22.toggle();
			}
		});
		CircleImageView pic23 = (CircleImageView) findViewById(R.id.checkBox_pic23);
		pic23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb23 = (CheckBox) findViewById(R.id.checkBox23);
				cb23.toggle();
			}
		});
		CircleImageView pic24 = (CircleImageView) findViewById(R.id.checkBox_pic24);
		pic24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb24 = (CheckBox) findViewById(R.id.checkBox24);
				cb24.toggle();
			}
		});
		CircleImageView pic31 = (CircleImageView) findViewById(R.id.checkBox_pic31);
		pic31.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb31 = (CheckBox) findViewById(R.id.checkBox31);
				cb31.toggle();
			}
		});
		CircleImageView pic32 = (CircleImageView) findViewById(R.id.checkBox_pic32);
		pic32.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb32 = (CheckBox) findViewById(R.id.checkBox32);
				cb32.toggle();
			}
		});
		CircleImageView pic33 = (CircleImageView) findViewById(R.id.checkBox_pic33);
		pic33.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb33 = (CheckBox) findViewById(R.id.checkBox33);
				cb33.toggle();
			}
		});
		CircleImageView pic34 = (CircleImageView) findViewById(R.id.checkBox_pic34);
		pic34.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb34 = (CheckBox) findViewById(R.id.checkBox34);
				cb34.toggle();
			}
		});
		CircleImageView pic1 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_1);
		pic1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb1 = (CheckBox) findViewById(R.id.tiger_1);
				tigerCb1.toggle();
			}
		});
		CircleImageView pic2 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_2);
		pic2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb2 = (CheckBox) findViewById(R.id.tiger_2);
				tigerCb2.toggle();
			}
		});
		CircleImageView pic3 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_3);
		pic3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb3 = (CheckBox) findViewById(R.id.tiger_3);
				tigerCb3.toggle();
			}
		});
		CircleImageView pic4 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_4);
		pic4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb4 = (CheckBox) findViewById(R.id.tiger_4);
				tigerCb4.toggle();
			}
		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContext = null;
		// Clearing the static pkSetAct stops the class from holding the destroyed activity. The
		// other references are dropped as well, and isAllUserList is emptied rather than set to
		// null.
		pkSetAct= null;
		 listV= null;
		 pk_bigan_list_view= null;
		 pk_bidong_list_view= null;
		mAdapter = null;
		PkUserBiganAdapter = null;
		PkUserBidongAdapter = null;
		CustomDialogBuilder = null;

		 gameInfo = null;
		 ranggans = null;
		 users = null;
		PkInfo = null;
		isAllUserList.clear();
		if (builder != null) {
			builder = null;
		}
		if (dialog != null) {
			dialog = null;
		}
		if (CustomDialogRangGanbuilder != null) {
			CustomDialogRangGanbuilder = null;
		}

		if (CustomDialogBuilder != null) {
			CustomDialogBuilder = null;
		}

	}


	@Override
	protected void onStart() {
		super.onStart();
		 // loadComplete starts as true but is set to false on every start, including the first.
		 loadComplete = false;
	}

	private void intPkUserListView() {
		try {
			for (int i = 0; i < PkUserBiganAdapter.getIsSelected().size(); i++) {
				// Only stored 0 entries set a box, and no box is ever cleared here, so boxes that
				// are already checked stay checked. If pkUserList is shorter than the adapter's
				// map, getInt throws, the rest is skipped and neither list is refreshed.
				if (PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").getInt(i) == 0) {
					PkUserBiganAdapter.getIsSelected().put(i, true);
				}
			}
			for (int i = 0; i < PkUserBidongAdapter.getIsSelected().size(); i++) {
				if (PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").getInt(i) == 0) {
					PkUserBidongAdapter.getIsSelected().put(i, true);
				}
			}
			PkUserBiganAdapter.notifyDataSetInvalidated();
			PkUserBidongAdapter.notifyDataSetInvalidated();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


   //设置下所有详细的pk对阵信息
	private void setPkUserList() {
		try {
			// A checked pair is stored as 0 and an unchecked one as 1, both in pkUserList and in
			// pkAll. intPkUserListView reads the same encoding back, so the two must change
			// together.
			for (int i = 0; i < PkUserBiganAdapter.getIsSelected().size(); i++) {
				if (PkUserBiganAdapter.getIsSelected().get(i)) {
					PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 0);
				} else {
					PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 1);
				}
				// Each index names one pair of players, and both cells of that pair in pkAll are
				// written so the matrix stays symmetric: 0 is players 0 and 1, 1 is 0 and 2, 2 is
				// 1 and 2, 3 is 0 and 3, 4 is 1 and 3, 5 is 2 and 3. For example a checked index 4
				// writes 0 to pkAll[1][3] and pkAll[3][1]. Indexes above 5 change only pkUserList.
				switch (i) {
				case 0:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
					}
					break;
				case 1:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
					}
					break;
				case 2:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
					}
					break;
				case 3:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
					}
					break;
				case 4:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
					}
					break;
				case 5:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
					}
					break;
				}
			}
			// Same pair mapping and encoding as the bigan loop, applied to bidongSet.
			for (int i = 0; i < PkUserBidongAdapter.getIsSelected().size(); i++) {
				if (PkUserBidongAdapter.getIsSelected().get(i)) {
					PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 0);
				} else {
					PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 1);
				}
				switch (i) {
				case 0:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
					}
					break;
				case 1:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
					}
					break;
				case 2:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
					}
					break;
				case 3:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
					}
					break;
				case 4:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
					}
					break;
				case 5:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
					}
					break;
				}
			}

			savePkInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initTigerUser(int tigerUserId) {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tieger_radioGroup);
		radioGroup.clearCheck();
		// Ids 0 to 3 check the first to fourth button. Any other value leaves the group with
		// nothing checked.
		switch (tigerUserId) {
			case 0:
				radioGroup.check(findViewById(R.id.select_tiger_1).getId());
				break;

			case 1:
				radioGroup.check(findViewById(R.id.select_tiger_2).getId());
				break;

			case 2:
				radioGroup.check(findViewById(R.id.select_tiger_3).getId());
				break;

			case 3:
				radioGroup.check(findViewById(R.id.select_tiger_4).getId());
				break;
		}
		 try {
			 // A tiger value of -1 means the tiger game is off, so its box is hidden.
			 if(PkInfo.getJSONObject("tigerSet").getInt("tiger")==-1){
				 (findViewById(R.id.tiger_box)).setVisibility(View.GONE);//如果关闭老虎机，这个button也隐藏。
			 }else{
				 (findViewById(R.id.tiger_box)).setVisibility(View.VISIBLE);
			 }
				// The fifth entry of "list" holds the tiger game's players. Each "user" item is a
				// number kept as a string and used as an index into user1 for the button label.
				JSONObject data = PkInfo.getJSONArray("list").getJSONObject(4);
			 Log.e("tiger List",data.toString());
				((RadioButton)findViewById(R.id.select_tiger_1)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(0))]);
				((RadioButton)findViewById(R.id.select_tiger_2)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(1))]);
				((RadioButton)findViewById(R.id.select_tiger_3)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(2))]);
				//在4人赛的时候显示第四个玩家按钮
				if(data.getJSONArray("user").length() == 4&&user1.length==4) {
					((RadioButton)findViewById(R.id.select_tiger_4)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(3))]);
					((RadioButton)findViewById(R.id.select_tiger_4)).setVisibility(View.VISIBLE);
				} else {
					((RadioButton)findViewById(R.id.select_tiger_4)).setVisibility(View.GONE);
					((RadioButton)findViewById(R.id.select_tiger_4)).setChecked(false);

					// With three players the fourth button is hidden and unchecked. If that leaves
					// no button checked, the first player is checked and tiger is stored as 0, so
					// the saved setting matches the screen.
					if(!((RadioButton)findViewById(R.id.select_tiger_1)).isChecked() &&
							!((RadioButton)findViewById(R.id.select_tiger_2)).isChecked() &&
							!((RadioButton)findViewById(R.id.select_tiger_3)).isChecked()){
						((RadioButton)findViewById(R.id.select_tiger_1)).setChecked(true);
						PkInfo.getJSONObject("tigerSet").put("tiger",0);
						savePkInfo();

					}
				}

		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	 }

	private void changePkCat() {
		String mPkSet="";
		try {
			// Builds the checked indexes as a comma list. For example, rows 1 and 4 checked give
			// "1,4". With none checked "pk" becomes an empty string, which initView treats as no
			// PK type.
			for(int i=0; i<mAdapter.getIsSelected().size(); i++){
				if(mAdapter.getIsSelected().get(i)){
					if(mPkSet.isEmpty()){
						mPkSet+=i;
					}else{
						mPkSet+=","+i;
					}
				}
			}
			PkInfo.put("pk", mPkSet);
			savePkInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
		初始化控件
	 */

	private void initView() {
		// 初始化PK的调整默认人选和选择列表

		try {
			// PkInfo must be set before anything below, since every later step reads it.
			PkInfo = gameInfo.getJSONObject("pk");
			initPkData();
			// Reads the string written by changePkCat. The length check matters: splitting an
			// empty string gives one empty entry, and parseInt on it throws NumberFormatException,
			// which the JSONException handler below does not catch.
			if (PkInfo.getString("pk").length()>0){
				String[] PkStr = PkInfo.getString("pk").split(",");
				for(int i=0; i<PkStr.length; i++){
					// Index 0 only marks its row, while 1 to 6 also show their settings panel. Any
					// other number is ignored.
					switch(Integer.parseInt(PkStr[i])){
						case 0:
							mAdapter.getIsSelected().put(0,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 1:
							findViewById(R.id.biganSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(1,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 2:
							findViewById(R.id.bidongSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(2,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 3:
							findViewById(R.id.doudizhuSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(3,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 4:
							findViewById(R.id.tigerSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(4,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 5:
							findViewById(R.id.lasiSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(5,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 6:
							findViewById(R.id.num_pkSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(6,true);
							mAdapter.notifyDataSetInvalidated();
					}
				}
				// The pairing list is shown only when at least one PK type is stored.
				showpkUser(PkInfo.getJSONArray("list"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
