package com.callevel.golf;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private pkSetActivity mContext;

	private JSONObject PkInfo;
	public String[] user1;
	public JSONArray ranggans = new JSONArray();
	private CustomDialog.Builder CustomDialogBuilder;


	/**
	 * Builds a dialog for three concessions between playerA and playerB; leftPosition and
	 * rightPosition are stored with the entry when it is confirmed.
	 */
	private void showRangganDialog(String title, String playerA, String playerB, final int leftPosition,
			final int rightPosition) {
		
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.dialog_ranggan_set, null);
		
		Button button1 = (Button) view.findViewById(R.id.button1);
		Button button2 = (Button) view.findViewById(R.id.button2);
		Button button3 = (Button) view.findViewById(R.id.button3);
		Button button11 = (Button) view.findViewById(R.id.button11);
		Button button22 = (Button) view.findViewById(R.id.button22);
		Button button33 = (Button) view.findViewById(R.id.button33);
		
		final TextView valueView1 = (TextView) view.findViewById(R.id.TextView1);
		final TextView valueView2 = (TextView) view.findViewById(R.id.TextView2);
		final TextView valueView3 = (TextView) view.findViewById(R.id.TextView3);
		
		final String username1 = playerA;
		final String username2 = playerB;
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The minus buttons step down by 0.5 only while the value is above 0, so a field
				// starting at 0 or a positive half-step never goes negative (0.5 -> 0.0, then no
				// change).
				float value = Float.parseFloat(valueView1.getText().toString());
				if(value>0){
					valueView1.setText(String.valueOf((float)(value - 0.5)) );
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView2.getText().toString());
				if(value>0){
					valueView2.setText(String.valueOf((float)(value - 0.5)) );
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView3.getText().toString());
				if(value>0){
					valueView3.setText(String.valueOf((float)(value - 0.5)) );
				}
			}
		});
		button11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView1.getText().toString());
				// The plus buttons have no upper bound. Halves are exact in float, so repeated
				// steps do not drift (1.0 -> 1.5 -> 2.0).
				valueView1.setText(String.valueOf((float)(value + 0.5)) );
			}
		});
		button22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView2.getText().toString());
				valueView2.setText(String.valueOf((float)(value + 0.5)) );
			}
		});
		button33.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView3.getText().toString());
				valueView3.setText(String.valueOf((float)(value + 0.5)) );
			}
		});
		
		
		CustomDialogBuilder = new CustomDialog.Builder(mContext);
		CustomDialogBuilder.setTitle(title);
		CustomDialogBuilder.setContentView(view);
		CustomDialogBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						
						// Field 1 is saved under k 3, field 2 under k 4 and field 3 under k 5.
						// Zero values are left out, so V may end up empty.
						float value1 = Float.parseFloat(valueView1.getText().toString());
						float value2 = Float.parseFloat(valueView2.getText().toString());
						float value3 = Float.parseFloat(valueView3.getText().toString());
						try {
							JSONObject rangganObject = new JSONObject();
							JSONArray values = new JSONArray();
							if(value1>0){
								JSONObject valueObject = new JSONObject();
								valueObject.put("k", 3);
								valueObject.put("v", value1);
								values.put(valueObject);
							}
							if(value2>0){
								JSONObject valueObject = new JSONObject();
								valueObject.put("k", 4);
								valueObject.put("v", value2);
								values.put(valueObject);
							}
							if(value3>0){
								JSONObject valueObject = new JSONObject();
								valueObject.put("k", 5);
								valueObject.put("v", value3);
								values.put(valueObject);
							}
							rangganObject.put("A", username1);
							rangganObject.put("B", username2);
							rangganObject.put("V", values);
							JSONArray position = new JSONArray();
							position.put(0, leftPosition);
							position.put(1, rightPosition);
							rangganObject.put("position", position);
							
							// Replace or remove an existing entry for the same pair, otherwise append
							boolean rangganFlag = true;
							for(int i = 0 ; i < ranggans.length() ; i ++ ){
								JSONObject ranggan = ranggans.getJSONObject(i);
								if( (username1.equals(ranggan.getString("A")) && username2.equals(ranggan.getString("B"))) || username1.equals(ranggan.getString("B")) && username2.equals(ranggan.getString("A"))){
									rangganFlag = false;
									 if(values.length()>0){
										 ranggans.put(i, rangganObject);
									 }else{
										 // JSONArray.remove is only available from API 19
										 if(Build.VERSION.SDK_INT < 19){
												// This returns a new array, so the result has to be
												// assigned back to ranggans.
												ranggans = removeFromJsonArray(ranggans, i);
										}else{
											ranggans.remove(i);
										}
									 }
									
								}
							}
							if(rangganFlag){
								ranggans.put(rangganObject);
							}
							
							// PkInfo must hold the new list before savePkInfo runs, or the save
							// would miss this change.
							PkInfo.getJSONObject("bidongSet").put("rangganInfo", ranggans);
							
							showRanggan();
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		CustomDialogBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		
		
		CustomDialog customDialog = CustomDialogBuilder.create();
		customDialog.setCanceledOnTouchOutside(false);
		// Only the two buttons close the dialog; touching outside or pressing back does nothing.
		customDialog.setCancelable(false);
		customDialog.show();
	
	}
	
	


	/**
	 * Rebuilds the ranggan_info rows from ranggans each time, so rows never pile up across calls.
	 */
	private void showRanggan(){

		LinearLayout dom = (LinearLayout) findViewById(R.id.ranggan_info);
		dom.removeAllViews();
		
		try {
			for (int i = 0; i < ranggans.length(); i++) {
				TextView rangganInfoTextView = new TextView(getApplicationContext());
				rangganInfoTextView.setTextColor(Color.DKGRAY);
				rangganInfoTextView.setTextSize(18);
				JSONObject ranggan = ranggans.getJSONObject(i);
				JSONArray values = ranggan.getJSONArray("V");
				String value = "";
				for (int j = 0; j < values.length(); j++) {
					JSONObject object = values.getJSONObject(j);
					// Separators go only between items, e.g. "3杆洞(1.5杆)、4杆洞(0.5杆)".
					if(j == values.length() -1 ){
						value += object.getString("k")
								+ "杆洞(" + object.getString("v") + "杆)";
					}else{
						value += object.getString("k")
								+ "杆洞(" + object.getString("v") + "杆)、";
					}
				}
				rangganInfoTextView.setText(ranggan.getString("A")+"对"+ranggan.getString("B")+"让杆：" + value);
				dom.addView(rangganInfoTextView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	

	/**
	 * Lists the modes allowed by the player count in user1: one for fewer than 2, three for 2,
	 * five for 3, and seven for 4 or more. Each entry gets its own map so entries do not share
	 * state.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "卫生球");
		map.put("p", "只记成绩，无任何pk");
		map.put("icon", R.mipmap.pk_icon1);
		list.add(map);
		if(user1.length<2 ){
			return list;
		}
		map = new HashMap<String, Object>();
		map.put("title", "比杆");
		map.put("p", "根据杆数进行PK");
		map.put("icon", R.mipmap.pk_icon2);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "比洞");
		map.put("p", "根据洞数进行PK");
		map.put("icon", R.mipmap.pk_icon3);
		list.add(map);
		if(user1.length<3 ){
			return list;
		}
		map = new HashMap<String, Object>();
		map.put("title", "斗地主");
		map.put("p", "两个农民成绩结合斗地主");
		map.put("icon", R.mipmap.pk_icon4);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "打老虎");
		map.put("p", "成绩最好的当老虎");
		map.put("icon", R.mipmap.pk_icon5);
		list.add(map);
		if(user1.length<4 ){
			return list;
		}
		map = new HashMap<String, Object>();
		map.put("title", "拉丝比洞");
		map.put("p", "分两组成绩集合进行");
		map.put("icon", R.mipmap.pk_icon6);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "8421");
		map.put("p", "分两组得分总和PK");
		map.put("icon", R.mipmap.pk_icon7);
		list.add(map);
		return list;
	}

	
}
