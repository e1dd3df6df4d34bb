package com.callevel.golf;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the PK game settings held in PkInfo. It handles its own check changes and
 * clicks.
 */
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	private CustomToast CustomToast_2;


	/**
	 * Game settings. Entries 1 to 6 of "list" hold the six stake values and their "user" arrays.
	 * "biganSet", "bidongSet" and "lasiSet" hold per-mode options.
	 */
	private JSONObject PkInfo;
	/**
	 * Starts empty; showpkUser replaces it with bidongSet.rangganInfo.
	 */
	public JSONArray ranggans = new JSONArray();
	/**
	 * Invalidated after each change to biganSet.scaleValue.
	 */
	private PkUserAdapter PkUserBiganAdapter;
	/**
	 * Invalidated after each change to bidongSet.scaleValue.
	 */
	private PkUserBidongAdapter PkUserBidongAdapter;

	/**
	 * False until showpkUser has filled every widget.
	 */
	private boolean loadFinish = false;

	/**
	 * Player list. Only its length is read here: below 4, 3 or 2 it clears the matching player
	 * columns.
	 */
	public String user1[];

	//pk赛获取pk球友类别
	private void showpkUser(final JSONArray list) throws JSONException {
		((EditText) findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
		((EditText) findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
		((EditText) findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
		((EditText) findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
		((EditText) findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
		((EditText) findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
		((Button) findViewById(R.id.btn_reduce_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Reduce ladder. Values above 1000 drop by 1000, 100 goes to 50, 50 goes to
					// 20, and anything else drops by 100. For example, 3000 becomes 2000, 1000
					// becomes 900 and 300 becomes 200. At 20 or below nothing changes and only the
					// toast shows, so 20 is the floor.
					int num = list.getJSONObject(1).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num == 100) {
							num = 50;
						} else if (num > 1000){
							num = num - 1000;
						} else{
							num = num - 100;
						}
						// All six scaleValue slots get the same num, and the adapter is
						// invalidated only after the last put.
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(0, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(1, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(2, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(3, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(4, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(5, num);
						PkUserBiganAdapter.notifyDataSetInvalidated();
						PkInfo.getJSONArray("list").getJSONObject(1).put("value", num);
						((EditText) findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
						savePkInfo();
					} else {
						CustomToast_2.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
					}
				} catch (JSONException e) {
					// On a JSONException, puts already made stay in PkInfo, but savePkInfo is not
					// called.
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Increase ladder, the mirror of the reduce one. 20 or below jumps to 50, 50
					// goes to 100, up to 900 adds 100, and above 900 adds 1000, so 900 goes to
					// 1000 and then 2000. An off-ladder value is not snapped: 950 becomes 1950,
					// and reducing that gives 950 again.
					int num = list.getJSONObject(1).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(0, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(1, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(2, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(3, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(4, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(5, num);
					PkUserBiganAdapter.notifyDataSetInvalidated();
					PkInfo.getJSONArray("list").getJSONObject(1).put("value", num);
					((EditText) findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(2).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						// Same stepping as the stroke row, but it writes to bidongSet. The rows at
						// list index 1 and 2 are the only ones that also update scaleValue.
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(0, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(1, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(2, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(3, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(4, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(5, num);
						PkUserBidongAdapter.notifyDataSetInvalidated();
						PkInfo.getJSONArray("list").getJSONObject(2).put("value", num);
						((EditText) findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
						savePkInfo();
					} else {
						CustomToast_2.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(2).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(0, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(1, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(2, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(3, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(4, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(5, num);
					PkUserBidongAdapter.notifyDataSetInvalidated();
					PkInfo.getJSONArray("list").getJSONObject(2).put("value", num);
					((EditText) findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(3).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						// Rows 3 to 6 change only the list value. No scaleValue array is touched.
						PkInfo.getJSONArray("list").getJSONObject(3).put("value", num);
						((EditText) findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
						savePkInfo();
					} else {
						CustomToast_2.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(3).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(3).put("value", num);
					((EditText) findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_4)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(4).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(4).put("value", num);
						((EditText) findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
						savePkInfo();
					} else {
						CustomToast_2.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_4)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(4).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(4).put("value", num);
					((EditText) findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_5)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(5).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(5).put("value", num);
						((EditText) findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
						savePkInfo();
					} else {
						CustomToast_2.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_5)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(5).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(5).put("value", num);
					((EditText) findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_6)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(6).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(6).put("value", num);
						((EditText) findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
						savePkInfo();
					} else {
						CustomToast_2.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_6)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(6).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(6).put("value", num);
					((EditText) findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Entries of "user" are numeric strings naming player slots 0 to 3, and any other number
		// is skipped. A non-numeric entry throws NumberFormatException out of this method. These
		// loops only check boxes and never clear them. Log.e prints the whole array once per
		// entry.
		for (int i = 0; i < list.getJSONObject(1).getJSONArray("user").length(); i++) {
			Log.e("pk的球友",list.getJSONObject(1).getJSONArray("user").toString());
			switch (Integer.parseInt(list.getJSONObject(1).getJSONArray("user").getString(i))) {
				case 0:
					((CheckBox) findViewById(R.id.checkBox11)).setChecked(true);
					break;
				case 1:
					((CheckBox) findViewById(R.id.checkBox12)).setChecked(true);
					break;
				case 2:
					((CheckBox) findViewById(R.id.checkBox13)).setChecked(true);
					break;
				case 3:
					((CheckBox) findViewById(R.id.checkBox14)).setChecked(true);
					break;
			}
		}
		for (int i = 0; i < list.getJSONObject(2).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(2).getJSONArray("user").getString(i))) {
				case 0:
					((CheckBox) findViewById(R.id.checkBox21)).setChecked(true);
					break;
				case 1:
					((CheckBox) findViewById(R.id.checkBox22)).setChecked(true);
					break;
				case 2:
					((CheckBox) findViewById(R.id.checkBox23)).setChecked(true);
					break;
				case 3:
					((CheckBox) findViewById(R.id.checkBox24)).setChecked(true);
					break;
			}
		}
		for (int i = 0; i < list.getJSONObject(3).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(3).getJSONArray("user").getString(i))) {
				case 0:
					((CheckBox) findViewById(R.id.checkBox31)).setChecked(true);
					break;
				case 1:
					((CheckBox) findViewById(R.id.checkBox32)).setChecked(true);
					break;
				case 2:
					((CheckBox) findViewById(R.id.checkBox33)).setChecked(true);
					break;
				case 3:
					((CheckBox) findViewById(R.id.checkBox34)).setChecked(true);
					break;
			}
		}
		for (int i = 0; i < list.getJSONObject(4).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(4).getJSONArray("user").getString(i))) {
				case 0:
					((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
					break;
				case 1:
					((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
					break;
				case 2:
					((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
					break;
				case 3:
					((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
					break;
			}
		}
		for (int i = 0; i < list.getJSONObject(5).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(5).getJSONArray("user").getString(i))) {
				case 0:
					((CheckBox) findViewById(R.id.checkBox41)).setChecked(true);
					break;
				case 1:
					((CheckBox) findViewById(R.id.checkBox42)).setChecked(true);
					break;
				case 2:
					((CheckBox) findViewById(R.id.checkBox43)).setChecked(true);
					break;
				case 3:
					((CheckBox) findViewById(R.id.checkBox44)).setChecked(true);
					break;
			}
		}
		for (int i = 0; i < list.getJSONObject(6).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(6).getJSONArray("user").getString(i))) {
				case 0:
					((CheckBox) findViewById(R.id.num_pk_checkBox_1)).setChecked(true);
					break;
				case 1:
					((CheckBox) findViewById(R.id.num_pk_checkBox_2)).setChecked(true);
					break;
				case 2:
					((CheckBox) findViewById(R.id.num_pk_checkBox_3)).setChecked(true);
					break;
				case 3:
					((CheckBox) findViewById(R.id.num_pk_checkBox_4)).setChecked(true);
					break;
			}
		}
		//根据运动员数量之间复选框的状态

		if (user1.length < 4) {
			((CheckBox) findViewById(R.id.checkBox14)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox24)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);

			((CheckBox) findViewById(R.id.checkBox44)).setChecked(false);
		}
		// This block and its neighbours run after the loops, so they override saved choices. Slots
		// at or past user1.length are unchecked; with 2 players, columns 3 and 4 are cleared. They
		// cover checkBox1x to checkBox4x only, so the tiger and num_pk rows keep what the loops
		// set. user1 must be non-null here.
		if (user1.length < 3) {
			((CheckBox) findViewById(R.id.checkBox13)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox23)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox43)).setChecked(false);
		}
		if (user1.length < 2) {
			((CheckBox) findViewById(R.id.checkBox12)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox22)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox42)).setChecked(false);
		}
		// dingdong 0, 1 or 2 picks a radio button. Any other value leaves the group as it was.
		if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 0) {
			((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 1) {
			((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 2) {
			((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
		}
		//读取俩丝部分
		if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 0) {
			((RadioButton) findViewById(R.id.lasiScoreCat1)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 1) {
			((RadioButton) findViewById(R.id.lasiScoreCat2)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 2) {
			((RadioButton) findViewById(R.id.lasiScoreCat3)).setChecked(true);
		}
		// "A" must hold at least two comma-separated parts, otherwise
		// ArrayIndexOutOfBoundsException is thrown. A second part of 2 picks checkBox53 and 3
		// picks checkBox54. Any other number falls back to checkBox52, and a non-numeric one
		// throws NumberFormatException.
		String lasi[] = PkInfo.getJSONObject("lasiSet").getString("A").split(",");
		if (Integer.parseInt(lasi[1]) == 2) {
			((CheckBox) findViewById(R.id.checkBox53)).setChecked(true);
		} else if (Integer.parseInt(lasi[1]) == 3) {
			((CheckBox) findViewById(R.id.checkBox54)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.checkBox52)).setChecked(true);
		}

		changeSwitchToRadioButtonInitInfo();
		// 比洞比杆鹰鸟啥的默认选中问题
		ranggans = PkInfo.getJSONObject("bidongSet").getJSONArray("rangganInfo");
		// ranggans is assigned from bidongSet.rangganInfo before showRanggan is called, replacing
		// the empty array from the field initialiser.
		showRanggan();
//		上边的为两丝/比洞设置中  的让杆
		select_bird_eagle();
		// Set last, so it reads false while every setChecked above runs and true only after the
		// whole screen is filled.
		loadFinish = true;
	}

}
