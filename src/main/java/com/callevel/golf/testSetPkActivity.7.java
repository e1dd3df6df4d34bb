package com.callevel.golf;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogRangGan;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testSetPkActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private JSONObject PkInfo;

	public String[] postion1;
	public String[][] postion2;
	public String[] user1;
	public JSONArray ranggans = new JSONArray();
	private testSetPkActivity mContext;

	/**
	 * 展示让杆选择列表
	 */
	private void showSelectDialog(final Context context, final String message,
			final String[] user1, final String[][] user2) {
		final CustomDialogRangGan.Builder builder = new CustomDialogRangGan.Builder(
				mContext);
		builder.setData(user1, user2);
		builder.setTitle(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				int one = builder.getCurrentItemOne();
				int tow = builder.getCurrentItemTow();
				// The second index is only valid within the row picked first, so user2[one] and
				// postion2[one] must have the same length.
				String userA = user1[one];
				String userB = user2[one][tow];
				// postion1 and postion2 must mirror user1 and user2 entry for entry and hold
				// integer strings, or parseInt throws here.
				showRangganDialog(userA + "对" + userB + "让杆", userA, userB,
						Integer.parseInt(postion1[one]),
						Integer.parseInt(postion2[one][tow]));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialogRangGan dilog = builder.create();
		dilog.setCanceledOnTouchOutside(false);
		// Both setCancelable(false) and setCanceledOnTouchOutside(false) are set, so the dialog
		// closes only through its two buttons.
		dilog.setCancelable(false);
		dilog.show();
	}

	/**
	 * 展示让杆设置框
	 */
	private void showRangganDialog(final String message, final String user1,
			final String user2, final int p1, final int p2) {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.dialog_ranggan_set, null);
		Button reduce1 = (Button) view.findViewById(R.id.button1);
		Button reduce2 = (Button) view.findViewById(R.id.button2);
		Button reduce3 = (Button) view.findViewById(R.id.button3);
		Button add1 = (Button) view.findViewById(R.id.button11);
		Button add2 = (Button) view.findViewById(R.id.button22);
		Button add3 = (Button) view.findViewById(R.id.button33);
		final TextView TextView1 = (TextView) view.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView) view.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView) view.findViewById(R.id.TextView3);

		reduce1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text must always parse as a float, because every button handler and the
				// confirm handler parse it again.
				float pl = Float.parseFloat(TextView1.getText().toString());
				// The guard keeps the count from going below zero, since steps of 0.5 go from 0.5
				// to 0.0 and then stop. The add buttons have no upper bound.
				if (pl > 0)
					TextView1.setText(pl - 0.5f + "");
			}
		});
		reduce2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView2.getText().toString());
				if (pl > 0)
					TextView2.setText(pl - 0.5f + "");
			}
		});
		reduce3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView3.getText().toString());
				if (pl > 0)
					TextView3.setText(pl - 0.5f + "");
			}
		});
		add1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView1.getText().toString());
				TextView1.setText(pl + 0.5f + "");
			}
		});
		add2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView2.getText().toString());
				TextView2.setText(pl + 0.5f + "");
			}
		});
		add3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float pl = Float.parseFloat(TextView3.getText().toString());
				TextView3.setText(pl + 0.5f + "");
			}
		});

		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(message);
		builder.setContentView(view);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						float pl1 = Float.parseFloat(TextView1.getText()
								.toString());
						float pl2 = Float.parseFloat(TextView2.getText()
								.toString());
						float pl3 = Float.parseFloat(TextView3.getText()
								.toString());
						try {
							boolean isAdd = true;
							JSONObject ranggan = new JSONObject();
							JSONArray V = new JSONArray();
							// Only positive counts are stored, so a hole kind left at zero gets no
							// entry, and all three at zero leaves V empty.
							if (pl1 > 0) {
								JSONObject pldd = new JSONObject();
								// The k values 3, 4 and 5 are shown by showRanggan as the "<k>杆洞"
								// label, and v is the number of strokes for that kind.
								pldd.put("k", 3);
								pldd.put("v", pl1);
								V.put(pldd);
							}
							if (pl2 > 0) {
								JSONObject pldd = new JSONObject();
								pldd.put("k", 4);
								pldd.put("v", pl2);
								V.put(pldd);
							}
							if (pl3 > 0) {
								JSONObject pldd = new JSONObject();
								pldd.put("k", 5);
								pldd.put("v", pl3);
								V.put(pldd);
							}
							ranggan.put("A", user1);
							ranggan.put("B", user2);
							ranggan.put("V", V);
							JSONArray position = new JSONArray();
							// The position array holds the two players' positions in picker order,
							// p1 first, matching A and B.
							position.put(0, p1);
							position.put(1, p2);
							ranggan.put("position", position);
							// An existing entry for the same pair (either order) is replaced, or removed if empty
							for (int i = 0; i < ranggans.length(); i++) {
								JSONObject obj = ranggans.getJSONObject(i);
								if ((user1.equals(obj.getString("A")) && user2
										.equals(obj.getString("B")))
										|| (user1.equals(obj.getString("B")) && user2
												.equals(obj.getString("A")))) {
									if (V.length() > 0)
										ranggans.put(i, ranggan);
									else {
										// JSONArray.remove(int) exists only from API level 19, so
										// older devices rebuild the array through
										// removeFromJsonArray instead.
										if (Build.VERSION.SDK_INT < 19)
											ranggans = removeFromJsonArray(
													ranggans, i);
										else
											ranggans.remove(i);
									}
									isAdd = false;
								}
							}
							if (isAdd)
								ranggans.put(ranggan);

							// PkInfo must already hold a "bidongSet" object, or this throws and
							// neither the display refresh nor the save below runs.
							PkInfo.getJSONObject("bidongSet").put("rangganInfo",
									ranggans);
							showRanggan();

							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		CustomDialog dilog = builder.create();
		dilog.setCanceledOnTouchOutside(false);
		dilog.setCancelable(false);
		dilog.show();
	}

	/**
	 * Rebuilds the whole ranggan_info list from ranggans each time. A malformed entry ends the
	 * loop early, so later entries are not shown.
	 */
	private void showRanggan() {
		LinearLayout ranggan_info = (LinearLayout) findViewById(R.id.ranggan_info);
		ranggan_info.removeAllViews();
		try {
			for (int i = 0; i < ranggans.length(); i++) {
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18);
				JSONObject obj = ranggans.getJSONObject(i);
				JSONArray V = obj.getJSONArray("V");
				String pldds = "";
				for (int j = 0; j < V.length(); j++) {
					JSONObject pldd = V.getJSONObject(j);
					// The "、" separator goes between entries only, so the last one has none. For
					// example, "3杆洞(1.0杆)、5杆洞(0.5杆)".
					if (j == V.length() - 1)
						pldds += (pldd.getString("k") + "杆洞" + "("
								+ pldd.getString("v") + "杆)");
					else
						pldds += (pldd.getString("k") + "杆洞" + "("
								+ pldd.getString("v") + "杆)、");
				}
				tv.setText(obj.getString("A") + "对" + obj.getString("B")
						+ "让杆：" + pldds);
				ranggan_info.addView(tv);
			}
		} catch (JSONException e) {
			Log.e("ranggan_data", "e.printStackTrace()");
			e.printStackTrace();			
		}
	}

	/**
	 * PK项具体参数
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "比杆");
		map.put("p", "根据杆数进行PK");
		map.put("icon", R.mipmap.pk_icon1);
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "比洞");
		map.put("p", "根据洞数进行PK");
		map.put("icon", R.mipmap.pk_icon2);
		data.add(map);
		// The modes offered grow with the player count. Fewer than three players get two modes,
		// three players get four, and four or more get all six.
		if (user1.length < 3)
			return data;
		map = new HashMap<String, Object>();
		map.put("title", "斗地主");
		map.put("p", "两个农民成绩结合斗地主");
		map.put("icon", R.mipmap.pk_icon3);
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "打老虎");
		map.put("p", "成绩最好的当老虎");
		map.put("icon", R.mipmap.pk_icon4);
		data.add(map);
		if (user1.length < 4)
			return data;
		map = new HashMap<String, Object>();
		map.put("title", "拉丝比洞");
		map.put("p", "分两组成绩集合进行");
		map.put("icon", R.mipmap.pk_icon5);
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "8421");
		map.put("p", "分两组得分总和PK");
		map.put("icon", R.mipmap.pk_icon6);
		data.add(map);
		return data;
	}
}
