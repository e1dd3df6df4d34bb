package com.callevel.golf;

import android.view.View;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private JSONObject PkInfo;

	public JSONObject gameInfo = new JSONObject();

	/**
	 * Fills in default PK settings (bidong, doudizhu, tiger, lasi and num PK) in PkInfo
	 * when they are missing.
	 */
	private void initPkData() throws JSONException {
		// PkInfo must be non-null and already contain a "list" array. Each block runs only when
		// its settings key is absent, so settings already stored are never overwritten.
		JSONObject bidongSet = new JSONObject();
		JSONObject bidongItem = new JSONObject();
		JSONArray bidongUser = new JSONArray();

		JSONObject doudizhuSet = new JSONObject();
		JSONObject doudizhuItem = new JSONObject();
		JSONArray doudizhuUser = new JSONArray();

		JSONObject tigerSet = new JSONObject();
		JSONObject tigerItem = new JSONObject();
		JSONArray tigerUser = new JSONArray();

		JSONObject bunkerSet = new JSONObject();
		JSONObject bunkerItem = new JSONObject();
		JSONArray bunkerUser = new JSONArray();

		if (!PkInfo.has("bidongSet")) {
			bidongSet.put("bird", 0);
			bidongSet.put("eagle", 1);
			bidongSet.put("dingdong", 0);
			bidongSet.put("isDingdong", 0);
			bidongSet.put("isRanggan", 0);
			bidongSet.put("rangganInfo", new JSONArray());
			PkInfo.put("bidongSet", bidongSet);

			bidongItem.put("value", 100);
			// User entries are stored as strings, not numbers.
			bidongUser.put(0, "0");
			bidongUser.put(1, "1");
			bidongUser.put(2, "2");
			bidongUser.put(3, "3");
			bidongItem.put("user", bidongUser);
			// On org.json arrays, put(index, value) pads any gap with nulls. Slots 2 to 6 of
			// "list" therefore stay fixed positions for each PK type, even while lower slots are
			// empty.
			PkInfo.getJSONArray("list").put(2, bidongItem);
		}

		if (!PkInfo.has("doudizhuSet")) {
			doudizhuSet.put("bird", 0);
			doudizhuSet.put("eagle", 1);
			doudizhuSet.put("dingdong", 0);
			doudizhuSet.put("isDingdong", 1);
			PkInfo.put("doudizhuSet", doudizhuSet);

			doudizhuItem.put("value", 100);
			doudizhuUser.put(0, "0");
			doudizhuUser.put(1, "1");
			doudizhuUser.put(2, "2");
			doudizhuItem.put("user", doudizhuUser);
			PkInfo.getJSONArray("list").put(3, doudizhuItem);
		}

		if (!PkInfo.has("tigerSet")) {
			tigerSet.put("bird", 0);
			tigerSet.put("eagle", 1);
			tigerSet.put("dingdong", 0);
			tigerSet.put("isDingdong", 1);
			tigerSet.put("tiger", -1);
			PkInfo.put("tigerSet", tigerSet);

			tigerItem.put("value", 100);
			tigerUser.put(0, "0");
			tigerUser.put(1, "1");
			tigerUser.put(2, "2");
			// Only a users array of exactly 4 adds a fourth entry; any other length leaves three.
			// gameInfo starts as an empty object, so it must hold "users" before this runs, or
			// getJSONArray throws.
			if (gameInfo.getJSONArray("users").length() == 4) {
				tigerUser.put(3, "3");
			}
			tigerItem.put("user", tigerUser);
			PkInfo.getJSONArray("list").put(4, tigerItem);
		}

		if (!PkInfo.has("lasiSet")) {
			bunkerSet.put("fangshi", 0);
			bunkerSet.put("A", "0,1");
			bunkerSet.put("B", "2,3");
			bunkerSet.put("bird", 0);
			bunkerSet.put("eagle", 1);
			bunkerSet.put("dingdong", 0);
			bunkerSet.put("isDingdong", 1);
			bunkerSet.put("lasiScoreCat", 2);
			PkInfo.put("lasiSet", bunkerSet);

			bunkerItem.put("value", 100);
			bunkerUser.put(0, "0");
			bunkerUser.put(1, "1");
			bunkerUser.put(2, "2");
			bunkerUser.put(3, "3");
			bunkerItem.put("user", bunkerUser);
			PkInfo.getJSONArray("list").put(5, bunkerItem);
		}

		if (!PkInfo.has("numPkSet")) {

			JSONObject numPkSet = new JSONObject();
			JSONObject numPkItem = new JSONObject();
			JSONArray numPkUser = new JSONArray();

			numPkSet.put("fangshi", 0);
			numPkSet.put("A", "0,1");
			numPkSet.put("B", "2,3");
			numPkSet.put("isDingdong", 0);
			numPkSet.put("isFine", 0);
			PkInfo.put("numPkSet", numPkSet);

			numPkItem.put("value", 100);
			numPkUser.put(0, "0");
			numPkUser.put(1, "1");
			numPkUser.put(2, "2");
			numPkUser.put(3, "3");
			numPkItem.put("user", numPkUser);
			PkInfo.getJSONArray("list").put(6, numPkItem);
		}

	}
}
