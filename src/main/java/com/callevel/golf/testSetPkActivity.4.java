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
 * Settings screen for the PK game modes. Each mode has a score step and a set of player check
 * boxes, and every change is written back into PkInfo and saved at once.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Entries shown by showRanggan. showpkUser replaces this with the array stored under
	 * bidongSet.rangganInfo, so edits to it change PkInfo directly.
	 */
	public JSONArray ranggans = new JSONArray();

	/**
	 * Its length is the player count. Check boxes for slots beyond it are cleared after loading.
	 */
	public String[] user1;

	private JSONObject PkInfo;
	private CustomToast CustomToast_2;
	/**
	 * Set true only at the end of showpkUser, after every view has been filled.
	 */
	private boolean loadFinish = false;

	private PkUserAdapter PkUserBiganAdapter;

	private PkUserBidongAdapter PkUserBidongAdapter;

	/**
	 * Fills the mode settings from list entries 1 to 6: bigan, bidong, doudizu, tiger, lasi and
	 * single-club PK, going by the view ids. Entry 0 is not read here. Throws JSONException if any
	 * of these entries or their "value" is missing. The click handlers capture list and read the
	 * current value from it on every click, but they write the new value into PkInfo's "list". The
	 * steps only advance, and the text fields only show the new value, when list is that same
	 * array.
	 */
	private void showpkUser(final JSONArray list) throws JSONException {

		((EditText) this.findViewById(R.id.bigang_scale)).setText(list
				.getJSONObject(1).getString("value"));
		((EditText) this.findViewById(R.id.bidong_scale)).setText(list
				.getJSONObject(2).getString("value"));
		((EditText) this.findViewById(R.id.doudizu_scale)).setText(list
				.getJSONObject(3).getString("value"));
		((EditText) this.findViewById(R.id.tiger_scale)).setText(list
				.getJSONObject(4).getString("value"));
		((EditText) this.findViewById(R.id.lasi_scale)).setText(list
				.getJSONObject(5).getString("value"));
		((EditText) this.findViewById(R.id.num_pk_scale)).setText(list
				.getJSONObject(6).getString("value"));

		((Button) this.findViewById(R.id.btn_reduce_1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(1).getInt("value");
							// Score ladder going down: 2000 -> 1000 (steps of 1000 above 1000),
							// then 1000 -> 900 ... 200 -> 100 (steps of 100), then 100 -> 50 ->
							// 20. At 20 or below the value stays and a toast gives the minimum of
							// 20.
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								// All six scaleValue slots get the same score before the adapter
								// is invalidated, so its rows redraw with the new value.
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(0, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(1, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(2, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(3, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(4, value);
								PkInfo.getJSONObject("biganSet").getJSONArray(
										"scaleValue").put(5, value);
								PkUserBiganAdapter.notifyDataSetInvalidated();
								// The list entry is written after scaleValue, and savePkInfo runs
								// last. If any write throws, savePkInfo is skipped, and the writes
								// already made stay in memory unsaved.
								PkInfo.getJSONArray("list").getJSONObject(1).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.bigang_scale))
										.setText(list.getJSONObject(1)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每杆至少20 哦~_~");
							}
						} catch (JSONException e) {
							// Failure is only logged, so the button just seems to do nothing.
							e.printStackTrace();
						}

					}
				});
		((Button) this.findViewById(R.id.btn_increase_1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(1).getInt("value");
							// Mirror of the reduce ladder: 20 or less -> 50, 50 -> 100, 100 -> 200
							// ... 900 -> 1000, then 1000 -> 2000 and up in steps of 1000. There is
							// no upper limit.
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								// Any value of 20 or less, including zero or negative, resets to
								// 50.
								value = 50;
							}
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(0, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(1, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(2, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(3, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(4, value);
							PkInfo.getJSONObject("biganSet").getJSONArray(
									"scaleValue").put(5, value);
							PkUserBiganAdapter.notifyDataSetInvalidated();
							PkInfo.getJSONArray("list").getJSONObject(1).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		((Button) this.findViewById(R.id.btn_reduce_2))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// This button applies two steps per click. The first needs more than
							// 100 and drops the value by 100, or by 1000 above 1000. The second
							// then runs on that result with the usual floor of 20. Examples: 300
							// -> 200 -> 100, 200 -> 100 -> 50, 1100 -> 100 -> 50. At 100 the first
							// step shows the 100 toast, yet the second still takes it to 50.
							// savePkInfo can run twice in one click.
							int bidong = list.getJSONObject(2).getInt("value");
							if (bidong > 100) {
								if (bidong > 1000) {
									bidong -= 1000;
								} else {
									bidong -= 100;
								}
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(0, bidong);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(1, bidong);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(2, bidong);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(3, bidong);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(4, bidong);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(5, bidong);
								PkUserBidongAdapter.notifyDataSetInvalidated();
								PkInfo.getJSONArray("list").getJSONObject(2).put("value", bidong);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.bidong_scale))
										.setText(list.getJSONObject(2)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每洞至少100 哦~_~");
							}
							//分值的变化
							int value = bidong;
							// Second step, using the same ladder as the other reduce buttons,
							// applied to bidong as the first step left it.
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(0, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(1, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(2, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(3, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(4, value);
								PkInfo.getJSONObject("bidongSet").getJSONArray(
										"scaleValue").put(5, value);
								PkUserBidongAdapter.notifyDataSetInvalidated();
								PkInfo.getJSONArray("list").getJSONObject(2).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.bidong_scale))
										.setText(list.getJSONObject(2)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) this.findViewById(R.id.btn_increase_2))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(2).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(0, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(1, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(2, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(3, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(4, value);
							PkInfo.getJSONObject("bidongSet").getJSONArray(
									"scaleValue").put(5, value);
							PkUserBidongAdapter.notifyDataSetInvalidated();
							PkInfo.getJSONArray("list").getJSONObject(2).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
							savePkInfo();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

		((Button) this.findViewById(R.id.btn_reduce_3))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int doudizu = list.getJSONObject(3).getInt("value");
							if (doudizu > 20) {
								if (doudizu == 100) {
									doudizu = 50;
								} else if (doudizu == 50) {
									doudizu = 20;
								} else if (doudizu > 1000) {
									doudizu = doudizu - 1000;
								} else {
									doudizu = doudizu - 100;
								}
								// This mode has no scaleValue array or adapter, so only the list
								// entry and its text field change.
								PkInfo.getJSONArray("list").getJSONObject(3).put("value", doudizu);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.doudizu_scale))
										.setText(list.getJSONObject(3)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		((Button) this.findViewById(R.id.btn_increase_3))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(3).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(3).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

		// 老虎机减号
		((Button) this.findViewById(R.id.btn_reduce_4))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(4).getInt("value");
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(4).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.tiger_scale))
										.setText(list.getJSONObject(4)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// 老虎机加号
		((Button) this.findViewById(R.id.btn_increase_4))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(4).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(4).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// 拉丝减号
		((Button) this.findViewById(R.id.btn_reduce_5))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(5).getInt("value");
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(5).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.lasi_scale))
										.setText(list.getJSONObject(5)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 拉丝加号
		((Button) this.findViewById(R.id.btn_increase_5))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(5).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(5).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 单杆PK减
		((Button) this.findViewById(R.id.btn_reduce_6))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//分值的变化
							int value = list.getJSONObject(6).getInt("value");
							if (value > 20) {
								if (value == 100) {
									value = 50;
								} else if (value == 50) {
									value = 20;
								} else if (value > 1000) {
									value = value - 1000;
								} else {
									value = value - 100;
								}
								PkInfo.getJSONArray("list").getJSONObject(6).put("value", value);
								((EditText) testSetPkActivity.this
										.findViewById(R.id.num_pk_scale))
										.setText(list.getJSONObject(6)
												.getString("value"));
								savePkInfo();
							} else {
								CustomToast_2.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 单杆PK加
		((Button) this.findViewById(R.id.btn_increase_6))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int value = list.getJSONObject(6).getInt("value");
							if (value > 900) {
								value = value + 1000;
							} else if (value > 50) {
								value = value + 100;
							} else if (value > 20) {
								value = value + 50;
							} else {
								value = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(6).put("value", value);
							((EditText) testSetPkActivity.this
									.findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 比杆
		for (int i = 0; i < list.getJSONObject(1).getJSONArray("user")
				.length(); i++) {
			// Logs the whole user array once per entry.
			Log.e("pk的球友", list.getJSONObject(1).getJSONArray("user")
					.toString());
			// Player indices are stored as strings and parsed. Values 0 to 3 tick the matching box
			// and other numbers are ignored. A non-numeric entry throws NumberFormatException,
			// which is not caught here. Boxes are only ever ticked in these loops, never cleared.
			switch (Integer.parseInt(list.getJSONObject(1)
					.getJSONArray("user").getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox11))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox12))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox13))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox14))
							.setChecked(true);
					break;
				}
			}
		}
		// 比洞
		for (int i = 0; i < list.getJSONObject(2).getJSONArray("user")
				.length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(2).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox21))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox22))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox23))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox24))
							.setChecked(true);
					break;
				}
			}
		}
		// 斗地主
		for (int i = 0; i < list.getJSONObject(3).getJSONArray("user")
				.length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(3).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox31))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox32))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox33))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox34))
							.setChecked(true);
					break;
				}
			}
		}
		// 老虎机
		for (int i = 0; i < list.getJSONObject(4).getJSONArray("user")
				.length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(4).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.tiger_1))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.tiger_2))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.tiger_3))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.tiger_4))
							.setChecked(true);
					break;
				}
			}
		}
		// 拉丝pk
		for (int i = 0; i < list.getJSONObject(5).getJSONArray("user")
				.length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(5).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.checkBox41))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.checkBox42))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.checkBox43))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.checkBox44))
							.setChecked(true);
					break;
				}
			}
		}
		// 单杆pk
		for (int i = 0; i < list.getJSONObject(6).getJSONArray("user")
				.length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(6).getJSONArray("user")
					.getString(i))) {
				case 0: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_1))
							.setChecked(true);
					break;
				}
				case 1: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_2))
							.setChecked(true);
					break;
				}
				case 2: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_3))
							.setChecked(true);
					break;
				}
				case 3: {
					((CheckBox) this.findViewById(R.id.num_pk_checkBox_4))
							.setChecked(true);
					break;
				}
			}
		}

		// Runs after all the loops, so it overrides any tick for a player slot that does not
		// exist. Fewer than 4 players clears slot 4, fewer than 3 also clears slot 3, and fewer
		// than 2 also clears slot 2. Only the bigan, bidong, doudizu and lasi boxes are cleared;
		// the tiger and single-club PK boxes keep what was stored. Slot 1 is never cleared. user1
		// must be set before this runs.
		if (user1.length < 4) {
			((CheckBox) this.findViewById(R.id.checkBox14))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox24))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox34))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox44))
					.setChecked(false);
		}
		if (user1.length < 3) {
			((CheckBox) this.findViewById(R.id.checkBox13))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox23))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox33))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox43))
					.setChecked(false);
		}
		if (user1.length < 2) {
			((CheckBox) this.findViewById(R.id.checkBox12))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox22))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox32))
					.setChecked(false);
			((CheckBox) this.findViewById(R.id.checkBox42))
					.setChecked(false);
		}
		// dingdong values 0, 1 and 2 select the matching radio button. Any other value leaves the
		// group as it was.
		if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 0) {
			((RadioButton) testSetPkActivity.this
					.findViewById(R.id.radioGroupButton0)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 1) {
			((RadioButton) testSetPkActivity.this
					.findViewById(R.id.radioGroupButton1)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 2) {
			((RadioButton) testSetPkActivity.this
					.findViewById(R.id.radioGroupButton2)).setChecked(true);
		}

		//拉丝方式
		if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat")==0){
			((RadioButton) testSetPkActivity.this.findViewById(R.id.lasiScoreCat1)).setChecked(true);
		}else if(PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat")==1){
			((RadioButton) testSetPkActivity.this.findViewById(R.id.lasiScoreCat2)).setChecked(true);
		}else if(PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat")==2){
			((RadioButton) testSetPkActivity.this.findViewById(R.id.lasiScoreCat3)).setChecked(true);
		}

		//按拉丝A设置的第二项勾选对应选项
		 String ss = PkInfo.getJSONObject("lasiSet").getString("A");
		 // "A" is a comma-separated string, and its second field picks the box: 2 -> checkBox53, 3
		 // -> checkBox54, anything else -> checkBox52. With fewer than two fields s[1] throws
		 // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		 String[]  s = ss.split(",");
		if(Integer.parseInt(s[1]) == 2 ) {
			 ((CheckBox) this.findViewById(R.id.checkBox53)).setChecked(true);
		}else if(Integer.parseInt(s[1]) == 3 ){
			((CheckBox) this.findViewById(R.id.checkBox54)).setChecked(true);
		}else{
			((CheckBox) this.findViewById(R.id.checkBox52)).setChecked(true);
		}

		// These run only after every field, box and radio button above is set.
		changeSwitchToRadioButtonInitInfo();
		// ranggans is pointed at the stored array before showRanggan, so it displays what PkInfo
		// holds.
		ranggans = PkInfo.getJSONObject("bidongSet").getJSONArray("rangganInfo");
		showRanggan();
		select_bird_eagle();
		// This is the last step, so anything that checks loadFinish sees false while the views
		// above are being set in code.
		loadFinish = true;
	}
}
