package com.callevel.golf;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for PK options. Each check change either writes a rule into a sub-object of
 * PkInfo (tigerSet, bidongSet, lasiSet, doudizhuSet, numPkSet) or rebuilds the index list of the
 * players chosen for one of four groups and saves it.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	private boolean loadFinish=false;//当前是否加载完成
	private boolean loadComplete=true;//加载是否全部完成
	/**
	 * Must hold the sub-objects named below. getJSONObject throws JSONException when a key is
	 * absent, and the throw skips that save.
	 */
	private JSONObject PkInfo;

	/**
	 * Only its length is read. Group 3 and the tiger boxes compare it with 4, so it must be
	 * assigned before those boxes change, or the length read throws.
	 */
	public String[] user1 =null;  //选择PK的球员  
	private CustomToast CustomToast_2;
	private testSetPkActivity mContext;


	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Every event is dropped while loadComplete is true, and true is its starting value, so
		// none of the handling below runs until it is cleared.
		if(loadComplete) return;
		try {
			// loadFinish gates only this block and the pairing writes further down. The
			// player-list saves below run whether or not loading has finished.
			if (isChecked && loadFinish) {
				switch (button.getId()) {
				// bird and eagle are always written together with the same value. A _1 button
				// gives 0 and a _2 button gives 1, whether it is the bird or the eagle button.
				case R.id.tiger_bird_1:
					PkInfo.getJSONObject("tigerSet").put("bird", 0);
					PkInfo.getJSONObject("tigerSet").put("eagle",0);
					break;
				case R.id.tiger_bird_2:
					PkInfo.getJSONObject("tigerSet").put("bird", 1);
					PkInfo.getJSONObject("tigerSet").put("eagle",1);

					break;
				case R.id.tiger_eagle_1:
					PkInfo.getJSONObject("tigerSet").put("bird", 0);
					PkInfo.getJSONObject("tigerSet").put("eagle",0);
					break;
				case R.id.tiger_eagle_2:
					PkInfo.getJSONObject("tigerSet").put("bird", 1);
					PkInfo.getJSONObject("tigerSet").put("eagle",1);
					break;
				case R.id.bird_1:
					PkInfo.getJSONObject("bidongSet").put("bird", 0);
					PkInfo.getJSONObject("bidongSet").put("eagle",0);
					break;
				case R.id.bird_2:
					PkInfo.getJSONObject("bidongSet").put("bird", 1);
					PkInfo.getJSONObject("bidongSet").put("eagle",1);
					break;
				case R.id.eagle_1:
					PkInfo.getJSONObject("bidongSet").put("bird", 0);
					PkInfo.getJSONObject("bidongSet").put("eagle",0);
					break;
				case R.id.eagle_2:
					PkInfo.getJSONObject("bidongSet").put("bird", 1);
					PkInfo.getJSONObject("bidongSet").put("eagle",1);
					break;
				// dingdong takes 0, 1 or 2, matching the button's index.
				case R.id.radioGroupButton0:
					PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
					break;
				case R.id.radioGroupButton1:
					PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
					break;
				case R.id.radioGroupButton2:
					PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
					break;
				case R.id.lasi_bird_1:
					PkInfo.getJSONObject("lasiSet").put("bird", 0);
					PkInfo.getJSONObject("lasiSet").put("eagle",0);
					break;
				case R.id.lasi_bird_2:
					PkInfo.getJSONObject("lasiSet").put("bird", 1);
					PkInfo.getJSONObject("lasiSet").put("eagle",1);
					break;
				case R.id.lasi_eagle_1:
					PkInfo.getJSONObject("lasiSet").put("bird", 0);
					PkInfo.getJSONObject("lasiSet").put("eagle",0);
					break;
				case R.id.lasi_eagle_2:
					PkInfo.getJSONObject("lasiSet").put("bird", 1);
					PkInfo.getJSONObject("lasiSet").put("eagle",1);
					break;
				case R.id.doudizhu_bird_1:
					PkInfo.getJSONObject("doudizhuSet").put("bird", 0);
					PkInfo.getJSONObject("doudizhuSet").put("eagle",0);
					break;
				case R.id.doudizhu_bird_2:
					PkInfo.getJSONObject("doudizhuSet").put("bird", 1);
					PkInfo.getJSONObject("doudizhuSet").put("eagle",1);
					break;
				case R.id.doudizhu_eagle_1:
					PkInfo.getJSONObject("doudizhuSet").put("bird", 0);
					PkInfo.getJSONObject("doudizhuSet").put("eagle",0);
					break;
				case R.id.doudizhu_eagle_2:
					PkInfo.getJSONObject("doudizhuSet").put("bird", 1);
					PkInfo.getJSONObject("doudizhuSet").put("eagle",1);
					break;
				}
				// This runs for every checked button while loadFinish is set, including buttons
				// not listed above, such as the player boxes.
				savePkInfo();
				select_bird_eagle();
			}
		} catch (JSONException e) {
			// A missing set object skips savePkInfo, but the second switch below still runs.
			e.printStackTrace();
		}


		// Every case that uses this array replaces it with a fresh one.
		JSONArray currentPk1=new JSONArray();
		switch (button.getId()) {
		// Group 1 (checkBox11-14): a box may be unchecked only if at least two of the other three
		// stay checked, so the group never drops below two.
		case R.id.checkBox11:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				// Example: with 11 and 12 checked, unchecking 11 leaves count 1, so 11 is checked
				// again. With 11, 12 and 13 checked, count is 2 and the uncheck stands.
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					// setChecked fires this listener again with isChecked true. The nested call
					// saves the restored list before this call saves the same list.
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			// The states are read after the guard, so the saved list reflects the corrected state.
			// Example: 11, 13 and 14 checked gives [0,2,3].
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// changeListPks runs only when the uncheck stood. Its argument names the box: 1-4 for
			// group 1 and 21-24 for group 2.
			if(!button.isChecked()){
				changeListPks(1);
			}

			break;
		case R.id.checkBox12:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				// The three flags count the other boxes whatever their variable names say. Only
				// the total matters.
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
			    changeListPks(2);
			}

			break;
		case R.id.checkBox13:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(3);
			}
			break;
		case R.id.checkBox14:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox11))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox12))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox13))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox14))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(1, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(4);
			}
			break;
		// Group 2 (checkBox21-24) follows the same at-least-two rule, saved under group 2.
		case R.id.checkBox21:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(21);
			}
			break;
		case R.id.checkBox22:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(22);
			}
			break;
		case R.id.checkBox23:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(23);;
			}
			break;
		case R.id.checkBox24:
			// 不允许只选择一个的
			if (!isChecked) {
				//判断多个选中的之处和具体选择的几个人员
				// 求之前选了几个
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				int count = 0;
				if (checked2) {
					count++;
				}
				if (checked3) {
					count++;
				}
				if (checked4) {
					count++;
				}
				if(count < 2){
					CustomToast.showToast(mContext, " 必须选两个球友哦 ~_~");
					button.setChecked(true);
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox21))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox22))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox23))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox24))
						.isChecked();
				if (checked1) {
					currentPk1.put(0);
				}
				if (checked2) {
					currentPk1.put(1);
				}
				if (checked3) {
					currentPk1.put(2);
				}
				if (checked4) {
					currentPk1.put(3);
				}
				savePkUserChange(2, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(!button.isChecked()){
				changeListPks(24);
			}
			break;
			
		case R.id.checkBox31:
			// Group 3 (checkBox31-34): with four players, checking a fourth box unchecks it again,
			// so at most three are chosen. user1 is read only when a box is being checked.
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox31)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			// The setChecked(false) above re-enters this handler with isChecked false. That skips
			// the limit check and saves the three-box list, and this call then saves it again.
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					// put(length(), v) appends, the same as put(v) in groups 1 and 2. Indexes
					// always come out in ascending order.
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.checkBox32:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.checkBox33:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.checkBox34:
			if (isChecked && user1.length == 4) {
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				// PK 人数只能为3
				if (checked2&&checked3&&checked4) {
					((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
					CustomToast.showToast(mContext, " 最多只能选择三个人哦 ~_~");
				}
			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.checkBox31))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.checkBox32))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.checkBox33))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.checkBox34))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(3, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		
		// The three group boxes are the three ways to split players 0-3 into two pairs. group_N
		// pairs player 0 with player N-1.
		case R.id.num_pk_checkBox_group_2:
			// Unchecking the selected box re-checks nothing and writes nothing, so all three can
			// end up unchecked.
			if(isChecked){
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
			// The two setChecked(false) calls above re-enter with isChecked false and do nothing.
			// Only this branch writes A and B, and only after loading has finished.
			try {//保存选中的分组关系
				if(loadFinish){
					PkInfo.getJSONObject("numPkSet").put("A", "0,1");
					PkInfo.getJSONObject("numPkSet").put("B", "2,3");
					savePkInfo();
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
			break;
		case R.id.num_pk_checkBox_group_3:
			if(isChecked){
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
			try {
				if(loadFinish){
				PkInfo.getJSONObject("numPkSet").put("A", "0,2");
				PkInfo.getJSONObject("numPkSet").put("B", "1,3");
				savePkInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
			break;
		case R.id.num_pk_checkBox_group_4:
			if(isChecked){
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
				((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
			try {
				if(loadFinish){
				PkInfo.getJSONObject("numPkSet").put("A", "0,3");
				PkInfo.getJSONObject("numPkSet").put("B", "1,2");
				savePkInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
			break;
		// Tiger boxes: with fewer than four players, no box can be unchecked. With four,
		// unchecking one forces the other three on, so exactly one player can be left out.
		case R.id.tiger_1:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{

					// Each forced setChecked(true) re-enters this handler with isChecked true and
					// saves. This call's save below then records the final three-player list.
					if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				// Saved as group 4. Example: unchecking tiger_2 with four players saves [0,2,3].
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.tiger_2:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{
					if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()){
					((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()){
					((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
				}
					if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.tiger_3:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{

					if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.tiger_4:
			if (!isChecked) {
				// 少于四人时不允许取消
				if (user1.length < 4) {
					button.setChecked(true);
				}
				else{
					if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
					}
					if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()){
						((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
					}
				}

			}
			// 获得修改的值
			currentPk1 = new JSONArray();
			try {
				boolean checked1 = ((CheckBox) findViewById(R.id.tiger_1))
						.isChecked();
				boolean checked2 = ((CheckBox) findViewById(R.id.tiger_2))
						.isChecked();
				boolean checked3 = ((CheckBox) findViewById(R.id.tiger_3))
						.isChecked();
				boolean checked4 = ((CheckBox) findViewById(R.id.tiger_4))
						.isChecked();
				if (checked1) {
					currentPk1.put(currentPk1.length(), 0);
				}
				if (checked2) {
					currentPk1.put(currentPk1.length(), 1);
				}
				if (checked3) {
					currentPk1.put(currentPk1.length(), 2);
				}
				if (checked4) {
					currentPk1.put(currentPk1.length(), 3);
				}
				savePkUserChange(4, currentPk1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;


		// Same three pairings as the numPkSet boxes, but written into lasiSet, the object that the
		// lasi bird and eagle buttons also write to.
		case R.id.checkBox52:
			if(isChecked){
				((CheckBox)findViewById(R.id.checkBox53)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox54)).setChecked(false);
				try {
					if(loadFinish){
						PkInfo.getJSONObject("lasiSet").put("A", "0,1");
						PkInfo.getJSONObject("lasiSet").put("B", "2,3");
						savePkInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.checkBox53:
			if(isChecked){
				((CheckBox)findViewById(R.id.checkBox52)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox54)).setChecked(false);
				// 保存选中的分组关系
				try {
					if(loadFinish){
						PkInfo.getJSONObject("lasiSet").put("A", "0,2");
						PkInfo.getJSONObject("lasiSet").put("B", "1,3");
						savePkInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.checkBox54:
			if(isChecked){
				((CheckBox)findViewById(R.id.checkBox53)).setChecked(false);
				((CheckBox)findViewById(R.id.checkBox52)).setChecked(false);
				try {
					if(loadFinish){
						PkInfo.getJSONObject("lasiSet").put("A", "0,3");
						PkInfo.getJSONObject("lasiSet").put("B", "1,2");
						savePkInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

}
