package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for the two player groups. Each group has four player check boxes (checkBox11–14
 * and checkBox21–24) and an adapter that marks which of six player pairs are selected.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener  {
	private pkSetActivity     mContext;

	public JSONArray          users = new JSONArray();
	public String[] user1;
	private PkUserAdapter     PkUserBiganAdapter;
	private PkUserBidongAdapter     PkUserBidongAdapter;
	private AlertDialog.Builder builder;

	private JSONObject        PkInfo;

	/**
	 * Key 0–5 picks a pair in the first group and 20–25 picks the same pair in the second. The
	 * pairs are 0=(1st,2nd), 1=(1st,3rd), 2=(2nd,3rd), 3=(1st,4th), 4=(2nd,4th) and 5=(3rd,4th).
	 * For example, key 4 or 24 ticks the 2nd and 4th boxes of its group.
	 */
	private void selectPkUsers(int key){

		if(key == 0||key == 1||key == 3){
			if(!((CheckBox)(findViewById(R.id.checkBox11))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox11)).setChecked(true);
			}
		}
		if(key == 0||key == 2||key == 4){
			if(!((CheckBox)(findViewById(R.id.checkBox12))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox12)).setChecked(true);
			}
		}
		if(key == 1||key == 2||key == 5){
			if(!((CheckBox)(findViewById(R.id.checkBox13))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox13)).setChecked(true);
			}
		}
		if(key == 3||key == 4||key == 5){
			if(!((CheckBox)(findViewById(R.id.checkBox14))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox14)).setChecked(true);
			}
		}
		if(key == 20||key == 21||key == 23){
			if(!((CheckBox)(findViewById(R.id.checkBox21))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox21)).setChecked(true);
			}
		}
		if(key == 20||key == 22||key == 24){
			if(!((CheckBox)(findViewById(R.id.checkBox22))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox22)).setChecked(true);
			}
		}
		if(key == 21||key == 22||key == 25){
			if(!((CheckBox)(findViewById(R.id.checkBox23))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox23)).setChecked(true);
			}
		}
		if(key == 23||key == 24||key == 25){
			if(!((CheckBox)(findViewById(R.id.checkBox24))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox24)).setChecked(true);
			}
		}

		// This rebuilds users on every call, so it holds only the current selection: box positions
		// 0–3 in ascending order.
		users = new JSONArray();
		// Any key of 10 or more is handled as the second group.
		if(key<10){
			try {
				// With four players, a box is cleared when none of its three pairs is selected in
				// the adapter; the 1st player, for example, is in pairs 0, 1 and 3. This runs
				// after the ticking above, so a just-ticked box stays only if the adapter already
				// marks one of its pairs. Other player counts skip the clearing.
				if(user1.length==4){
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(3)){
						((CheckBox)(findViewById(R.id.checkBox11))).setChecked(false);
					}
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(4)){
						((CheckBox)(findViewById(R.id.checkBox12))).setChecked(false);
					}
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox13))).setChecked(false);
					}
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(3)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(4)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox14))).setChecked(false);
					}
				}

				if(((CheckBox)(findViewById(R.id.checkBox11))).isChecked()){
					users.put(0);
				}
				if(((CheckBox)(findViewById(R.id.checkBox12))).isChecked()){
					users.put(1);
				}
				if(((CheckBox)(findViewById(R.id.checkBox13))).isChecked()){
					users.put(2);
				}
				if(((CheckBox)(findViewById(R.id.checkBox14))).isChecked()){
					users.put(3);
				}

				// Group type 1 is the first group; the second group saves as 2.
				savePkUserChange(1,users);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				if(user1.length==4){
					// Adapter indices here are 0–5, not the 20–25 keys.
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(3)){
						((CheckBox)(findViewById(R.id.checkBox21))).setChecked(false);
					}
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(4)){
						((CheckBox)(findViewById(R.id.checkBox22))).setChecked(false);
					}
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox23))).setChecked(false);
					}
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(3)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(4)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox24))).setChecked(false);
					}
				}
				if(((CheckBox)(findViewById(R.id.checkBox21))).isChecked()){
					users.put(0);
				}
				if(((CheckBox)(findViewById(R.id.checkBox22))).isChecked()){
					users.put(1);
				}
				if(((CheckBox)(findViewById(R.id.checkBox23))).isChecked()){
					users.put(2);
				}
				if(((CheckBox)(findViewById(R.id.checkBox24))).isChecked()){
					users.put(3);
				}
				savePkUserChange(2,users);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Item 0 sets isDingdong to 0 and leaves the stored dingdong value as it was. Items 1–4 set
	 * isDingdong to 1 and dingdong to the item index minus one, so item 3 stores dingdong 2.
	 */
	private void showSelectDingdong() {
		final String[] items = { "不顶洞", "顶洞全收", "par全收", "par收1，鸟收2", "par收1，鸟全收" };

		builder = new AlertDialog.Builder(mContext);
		builder.setTitle("选择顶洞类型");

		// Passing -1 means no item starts selected, whatever the stored setting is.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioButton_bidong_dingdong_on))).setChecked(false);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioButton_bidong_dingdong_off))).setChecked(true);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.GONE);

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.VISIBLE);

							PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.GONE);

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.VISIBLE);

							PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.GONE);

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.VISIBLE);

							PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 4:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.VISIBLE);

							PkInfo.getJSONObject("bidongSet").put("dingdong", 3);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;

				}
				// The dialog closes after any item tap, including indices that save nothing.
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		// A tap outside the dialog does not close it, so a choice is made through the list.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * lasiCat holds three flags, one per lasiCat box. A flag of 0 means the box is ticked and 1
	 * means it is unticked.
	 */
	private void initLasiCat() {
		try {
			// A missing lasiCat starts as [0,0,0], so all three boxes are ticked.
			if(!PkInfo.getJSONObject("lasiSet").has("lasiCat")){
				JSONArray lasiCat = new JSONArray();
				lasiCat.put(0);
				lasiCat.put(0);
				lasiCat.put(0);
				PkInfo.getJSONObject("lasiSet").put("lasiCat",lasiCat);
			}

			((CheckBox)(findViewById(R.id.lasiCat_1))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						if(isChecked){
							// With lasiScoreCat 1, ticking box 1 unsets flag 3, and ticking box 2
							// or 3 unsets flag 1. With lasiScoreCat 0, ticking box 1 unsets flags
							// 2 and 3. Only the stored flags change here.
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,0);
							// If lasiScoreCat is missing, getInt throws. The flag written just
							// above stays changed in memory but is neither saved nor shown.
							int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
							if(lasiScoreCat == 1){
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
							}else if(lasiScoreCat == 0){
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,1);
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
							}
						}else{
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,1);
						}
						savePkInfo();
						showLasiCatText();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			((CheckBox)(findViewById(R.id.lasiCat_2))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						if(isChecked){
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,0);
							int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
							if(lasiScoreCat == 1){
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,1);
							}
						}else{
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,1);
						}
						savePkInfo();
						showLasiCatText();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			((CheckBox)(findViewById(R.id.lasiCat_3))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						if(isChecked){
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,0);
							int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
							if(lasiScoreCat == 1){
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,1);
							}
						}else{
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
						}
						savePkInfo();
						showLasiCatText();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// The listeners are attached above, so any setChecked here that changes a box's state
			// runs its listener. That listener saves and may apply the exclusions before the
			// remaining boxes are synced.
			if( PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0) == 0){
				((CheckBox)(findViewById(R.id.lasiCat_1))).setChecked(true);
			}else{
				((CheckBox)(findViewById(R.id.lasiCat_1))).setChecked(false);
			}
			if( PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(1) == 0){
				((CheckBox)(findViewById(R.id.lasiCat_2))).setChecked(true);
			}else{
				((CheckBox)(findViewById(R.id.lasiCat_2))).setChecked(false);
			}
			if( PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(2) == 0){
				((CheckBox)(findViewById(R.id.lasiCat_3))).setChecked(true);
			}else{
				((CheckBox)(findViewById(R.id.lasiCat_3))).setChecked(false);
			}
			showLasiCatText();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
