package com.callevel.golf;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Members used here but declared in other parts of the class:
//   private void initTigerUser(int i)
//   private void initpkifon()
//   private void showRangganText(int i)
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {
	public String[] user1;
	public String[][] user2;
	public String[] postion1;
	public String[][] postion2;
	private JSONObject PkInfo;
	public JSONObject gameInfo = new JSONObject();
	public JSONArray users = new JSONArray();
	List<Map<String, Object>> isAllUserList = new ArrayList<Map<String, Object>>();

	private int changeCat = -1;

	/**
	 * Sets the bird and eagle buttons for each of the four modes. A stored 1 selects option _2,
	 * and any other value selects option _1. Each branch unchecks the opposite button before
	 * checking the other one, so the pair never shows two checked.
	 */
	private void select_bird_eagle() throws JSONException {
		if (this.PkInfo.getJSONObject("bidongSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("bidongSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.eagle_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("doudizhuSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.doudizhu_bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.doudizhu_bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("doudizhuSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.doudizhu_eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.doudizhu_eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_eagle_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("tigerSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.tiger_bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.tiger_bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("tigerSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.tiger_eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.tiger_eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_eagle_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("lasiSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.lasi_bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.lasi_bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("lasiSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.lasi_eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.lasi_eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_eagle_1)).setChecked(true);
		}
	}

	private void changeSwitchToRadioButtonInitInfo() {
		// All reads share one try block, so the first missing key or non-int value skips every
		// widget after it.
		try {

			if (this.PkInfo.getJSONObject("bidongSet").getInt("isRanggan") == 1) {
				((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
			} else {
				((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setChecked(false);
				((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
			}
			if (this.PkInfo.getJSONObject("bidongSet").getInt("isDingdong") == 1) {
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
				((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
				switch (this.PkInfo.getJSONObject("bidongSet").getInt("dingdong")) {
				case 0:
					((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
					break;
				case 1:
					((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
					break;
				case 2:
					((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
					break;
				case 3:
					((RadioButton) findViewById(R.id.radioGroupButton3)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
					break;

				}
			} else {
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
			}
			// Only the "on" branch changes the ranggan box visibility. The "off" branch leaves the
			// box as the layout set it.
			if (this.PkInfo.getJSONObject("doudizhuSet").getInt("isRanggan") == 0) {
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
				// The argument picks the mode whose ranggan text is shown: 0 here, 1 for tiger, 2
				// for lasi.
				showRangganText(0);
			}
			if (this.PkInfo.getJSONObject("doudizhuSet").getInt("isDingdong") == 0) {
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("tigerSet").getInt("isRanggan") == 0) {
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
				showRangganText(1);
			}
			// A value of -1 means no tiger player. Any other value is passed on as the player
			// index.
			if (this.PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1) {
				initTigerUser(this.PkInfo.getJSONObject("tigerSet").getInt("tiger"));
				((RadioButton) findViewById(R.id.radioButton_tiger_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_on)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("tigerSet").getInt("isDingdong") == 0) {
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("lasiSet").getInt("isRanggan") == 0) {
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
				showRangganText(2);
			}
			if (this.PkInfo.getJSONObject("lasiSet").getInt("fangshi") == 1) {
				((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.sila)).setVisibility(View.VISIBLE);
			} else {
				((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(false);
				((LinearLayout) findViewById(R.id.sila)).setVisibility(View.GONE);
			}
			// Only the values 0, 1 and 2 change the buttons. Any other value leaves the three
			// buttons as they were.
			switch (this.PkInfo.getJSONObject("lasiSet").getInt("isDingdong")) {
			case 0:
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
				break;
			case 1:
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
				break;
			case 2:
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(true);
				break;
			}
			if (this.PkInfo.getJSONObject("numPkSet").getInt("fangshi") == 1) {
				((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
			} else {
				((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setChecked(false);
				((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.GONE);
			}
			// "A" must hold at least two comma-separated fields, and the second must be an
			// integer. Otherwise the split or parseInt throws an unchecked exception that the
			// JSONException handler does not catch. Example: "x,3" checks group_4, and any second
			// value other than 2 or 3 checks group_2.
			String[] numPkArr = this.PkInfo.getJSONObject("numPkSet").getString("A").split(",");
			if (Integer.parseInt(numPkArr[1]) == 2) {
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(true);
			} else if (Integer.parseInt(numPkArr[1]) == 3) {
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(true);
			} else {
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("numPkSet").getInt("isFine") == 1) {
				((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(false);
				((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(true);
				((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(false);
			}
			// A value of 1 selects "on", 2 selects "on_2", and anything else selects "off".
			if (this.PkInfo.getJSONObject("numPkSet").getInt("isDingdong") == 1) {
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(true);
			} else if (this.PkInfo.getJSONObject("numPkSet").getInt("isDingdong") == 2) {
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initdata() {
		// The launching intent must carry extras. Without them b is null and the next line throws.
		Bundle b = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, which replaces the -1 set in the field
		// initializer.
		this.changeCat = b.getInt("changeCat");
		try {
			gameInfo = new JSONObject(b.getString("gameInfo"));
			users = gameInfo.getJSONArray("users");
			// finish() does not return from this method, so the statements below still run.
			if (users.length() < 2) {
				finish();
			}
			user1 = new String[users.length()];
			// Each row has one slot fewer than the number of users because a player is never
			// listed against themselves.
			user2 = new String[users.length()][users.length() - 1];
			postion1 = new String[users.length()];
			postion2 = new String[users.length()][users.length() - 1];
			for (int i = 0; i < users.length(); i++) {
				postion1[i] = String.valueOf(i);
				user1[i] = users.getJSONObject(i).getString("alias");
				int x = 0;
				// Builds, for each player i, the list of every other player in original order. x
				// is stepped back on j == i so the following x++ leaves the slot unused. Example
				// with three users at i = 1: postion2[1] = {"0", "2"} and user2[1] holds the
				// aliases of users 0 and 2.
				for (int j = 0; j < users.length(); j++) {
					if (j == i) {
						x--;
					} else {
						postion2[i][x] = String.valueOf(j);
						user2[i][x] = users.getJSONObject(j).getString("alias");
					}
					x++;
				}
			}
			initpkifon();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initIsAll() {
		JSONObject biganSetIsAll = new JSONObject();
		try {
			JSONArray mArray = new JSONArray();
			JSONArray mArray1 = new JSONArray();
			JSONArray mArray4 = new JSONArray();
			JSONArray mArray5 = new JSONArray();
			for (int i = 0; i < 6; i++) {
				mArray.put(i, 0);
				mArray1.put(i, 0);
				mArray4.put(i, 100);
				mArray5.put(i, 100);
			}
			JSONArray mArray2 = new JSONArray();
			JSONArray mArray3 = new JSONArray();
			// The 4x4 grids are built as separate rows so that pkAll in biganSet and pkAll in
			// bidongSet share no row objects.
			for (int i = 0; i < 4; i++) {
				JSONArray tArray = new JSONArray();
				JSONArray tArray2 = new JSONArray();
				for (int x = 0; x < 4; x++) {
					tArray.put(x, 0);
					tArray2.put(x, 0);
				}
				mArray2.put(i, tArray);
				mArray3.put(i, tArray2);
			}
			// Defaults are written only when the key is absent, so settings already in PkInfo are
			// kept. The six-slot arrays are index-aligned, with 0 for the user lists and 100 for
			// scaleValue.
			if (PkInfo.has("biganSet") == false) {
				biganSetIsAll.put("isAll", 0);
				biganSetIsAll.put("pkAll", mArray2);
				biganSetIsAll.put("pkUserList", mArray);
				biganSetIsAll.put("scaleValue", mArray4);
				PkInfo.put("biganSet", biganSetIsAll);
			}
			if (PkInfo.getJSONObject("bidongSet").has("isAll") == false) {
				PkInfo.getJSONObject("bidongSet").put("isAll", 0);
				PkInfo.getJSONObject("bidongSet").put("pkAll", mArray3);
				PkInfo.getJSONObject("bidongSet").put("pkUserList", mArray1);
				// pkUserList and dingList hold the same JSONArray instance, so a change made
				// through one key is seen through the other.
				PkInfo.getJSONObject("bidongSet").put("dingList", mArray1);
				PkInfo.getJSONObject("bidongSet").put("scaleValue", mArray5);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even if the JSON block above threw, because the exception is caught and only
		// printed.
		Map<String, Object> map = new HashMap<String, Object>();
		// Lists each unordered pair of players once, grouped by the higher index. For four players
		// the order is (0,1), (0,2), (1,2), (0,3), (1,3), (2,3). Any count other than 2, 3 or 4
		// leaves isAllUserList empty. This reads user1, so initdata must run first.
		switch (user1.length) {
		case 2:
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[1]);
			isAllUserList.add(map);
			break;
		case 3:
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[1]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[1]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			break;
		case 4:
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[1]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[1]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[3]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[1]);
			map.put("two", user1[3]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[2]);
			map.put("two", user1[3]);
			isAllUserList.add(map);
			break;
		}
	}
}
