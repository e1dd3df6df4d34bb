package com.callevel.golf;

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

public class pkSetActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public String[] user1;
	private JSONObject PkInfo;
	public JSONArray ranggans = new JSONArray();
	private PkUserAdapter PkUserBiganAdapter;
	private PkUserBidongAdapter PkUserBidongAdapter;
	private CustomToast CustomToast_2;
	private boolean loadFinish = false;

	/**
	 * Fills the settings screen from list and wires the +/- buttons. It expects list to hold
	 * entries 1–6, each with "value" and "user". Entry 0 is not read here. PkInfo and both
	 * adapters must already be set, because the handlers use them.
	 */
	private void showpkUser(final JSONArray list) throws JSONException {

		((EditText) findViewById(R.id.bigang_scale)).setText(list
				.getJSONObject(1).getString("value"));
		((EditText) findViewById(R.id.bidong_scale)).setText(list
				.getJSONObject(2).getString("value"));
		((EditText) findViewById(R.id.doudizu_scale)).setText(list
				.getJSONObject(3).getString("value"));
		((EditText) findViewById(R.id.tiger_scale)).setText(list
				.getJSONObject(4).getString("value"));
		((EditText) findViewById(R.id.lasi_scale)).setText(list
				.getJSONObject(5).getString("value"));
		((EditText) findViewById(R.id.num_pk_scale)).setText(list
				.getJSONObject(6).getString("value"));

		((Button) findViewById(R.id.btn_reduce_1))  //大杆 减
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Each step down undoes one step of the matching increase: 2000→1000,
							// 1000→900, 200→100, 100→50, 50→20. Values of 20 or less are refused
							// with a toast and nothing changes.
							int scale = list.getJSONObject(1).getInt("value");
							// The floor check comes before the ladder, so a value of 20 never
							// reaches the switch.
							if (scale > 20) {
								switch (scale) {
								case 100:
									scale = 50;
									break;
								case 50:
									scale = 20;
									break;
								default:
									if (scale > 1000) {
										scale -= 1000;
									} else {
										scale -= 100;
									}
									break;
								}
								// Every slot 0–5 of biganSet's scaleValue gets the same scale, so
								// any per-slot values stored there are overwritten by a change to
								// the shared scale.
								PkInfo.getJSONObject("biganSet")
										.getJSONArray("scaleValue")
										.put(0, scale);
								PkInfo.getJSONObject("biganSet")
										.getJSONArray("scaleValue")
										.put(1, scale);
								PkInfo.getJSONObject("biganSet")
										.getJSONArray("scaleValue")
										.put(2, scale);
								PkInfo.getJSONObject("biganSet")
										.getJSONArray("scaleValue")
										.put(3, scale);
								PkInfo.getJSONObject("biganSet")
										.getJSONArray("scaleValue")
										.put(4, scale);
								PkInfo.getJSONObject("biganSet")
										.getJSONArray("scaleValue")
										.put(5, scale);
								// Runs after all six puts so the bigan list redraws with the new
								// values.
								PkUserBiganAdapter
										.notifyDataSetInvalidated();

								// The new value goes into PkInfo's "list", but the EditText is
								// refreshed from the captured list, and the next click reads from
								// there too. Both show the new value only when list is the same
								// array that PkInfo holds under "list".
								PkInfo.getJSONArray("list").getJSONObject(1)
										.put("value", scale);
								((EditText) findViewById(R.id.bigang_scale))
										.setText(list.getJSONObject(1)
												.getString("value"));

								// Called only after the model and display are updated, so it sees
								// the new scale.
								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每杆至少20 哦~_~");
							}
						} catch (JSONException e) {
							// A JSONException part way through leaves the earlier puts applied and
							// skips savePkInfo, so the model can be partly changed and unsaved.
							e.printStackTrace();
						}

					}
				});

		((Button) findViewById(R.id.btn_increase_1)) //大杆 加
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(1).getInt("value");
							// Each step up follows the ladder 20→50→100→200…→900→1000→2000→3000.
							// 900 is not above 900, so it gains 100 to reach 1000. Anything at or
							// below 20 jumps to 50.
							if (scale > 900) {
								scale += 1000;
							} else if (scale > 50) {
								scale += 100;
							} else if (scale > 20) {
								scale += 50;
							} else {
								scale = 50;
							}
							PkInfo.getJSONObject("biganSet")
									.getJSONArray("scaleValue").put(0, scale);
							PkInfo.getJSONObject("biganSet")
									.getJSONArray("scaleValue").put(1, scale);
							PkInfo.getJSONObject("biganSet")
									.getJSONArray("scaleValue").put(2, scale);
							PkInfo.getJSONObject("biganSet")
									.getJSONArray("scaleValue").put(3, scale);
							PkInfo.getJSONObject("biganSet")
									.getJSONArray("scaleValue").put(4, scale);
							PkInfo.getJSONObject("biganSet")
									.getJSONArray("scaleValue").put(5, scale);
							// Runs after scaleValue is fully written so the rows redraw with the
							// new scale.
							PkUserBiganAdapter.notifyDataSetInvalidated();
							PkInfo.getJSONArray("list").getJSONObject(1)
									.put("value", scale);
							((EditText) findViewById(R.id.bigang_scale))
									.setText(list.getJSONObject(1).getString(
											"value"));

							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_reduce_2))  //洞 减
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Same ladder as the bigan reduce, applied to entry 2 and bidongSet.
							int scale = list.getJSONObject(2).getInt("value");
							if (scale > 20) {
								switch (scale) {
								case 100:
									scale = 50;
									break;
								case 50:
									scale = 20;
									break;
								default:
									if (scale > 1000) {
										scale -= 1000;
									} else {
										scale -= 100;
									}
									break;
								}
								// All six scaleValue slots of bidongSet are set to the one scale,
								// as with bigan.
								PkInfo.getJSONObject("bidongSet")
										.getJSONArray("scaleValue")
										.put(0, scale);
								PkInfo.getJSONObject("bidongSet")
										.getJSONArray("scaleValue")
										.put(1, scale);
								PkInfo.getJSONObject("bidongSet")
										.getJSONArray("scaleValue")
										.put(2, scale);
								PkInfo.getJSONObject("bidongSet")
										.getJSONArray("scaleValue")
										.put(3, scale);
								PkInfo.getJSONObject("bidongSet")
										.getJSONArray("scaleValue")
										.put(4, scale);
								PkInfo.getJSONObject("bidongSet")
										.getJSONArray("scaleValue")
										.put(5, scale);
								// Runs after the six puts so the bidong rows show the new values.
								PkUserBidongAdapter
										.notifyDataSetInvalidated();
								PkInfo.getJSONArray("list").getJSONObject(2)
										.put("value", scale);
								((EditText) findViewById(R.id.bidong_scale))
										.setText(list.getJSONObject(2)
												.getString("value"));

								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_increase_2))  //洞加
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Same ladder as the bigan increase, applied to entry 2 and bidongSet.
							int scale = list.getJSONObject(2).getInt("value");
							if (scale > 900) {
								scale += 1000;
							} else if (scale > 50) {
								scale += 100;
							} else if (scale > 20) {
								scale += 50;
							} else {
								scale = 50;
							}
							PkInfo.getJSONObject("bidongSet")
									.getJSONArray("scaleValue").put(0, scale);
							PkInfo.getJSONObject("bidongSet")
									.getJSONArray("scaleValue").put(1, scale);
							PkInfo.getJSONObject("bidongSet")
									.getJSONArray("scaleValue").put(2, scale);
							PkInfo.getJSONObject("bidongSet")
									.getJSONArray("scaleValue").put(3, scale);
							PkInfo.getJSONObject("bidongSet")
									.getJSONArray("scaleValue").put(4, scale);
							PkInfo.getJSONObject("bidongSet")
									.getJSONArray("scaleValue").put(5, scale);
							PkUserBidongAdapter.notifyDataSetInvalidated();
							PkInfo.getJSONArray("list").getJSONObject(2)
									.put("value", scale);
							((EditText) findViewById(R.id.bidong_scale))
									.setText(list.getJSONObject(2).getString(
											"value"));

							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_reduce_3))  //斗地主 减
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(3).getInt("value");
							if (scale > 20) {
								switch (scale) {
									case 100:
										scale = 50;
										break;
									case 50:
										scale = 20;
										break;
									default:
										if (scale > 1000) {
											scale -= 1000;
										} else {
											scale -= 100;
										}
										break;
								}
								// From entry 3 on, only "list" is updated. No scaleValue array or
								// adapter is touched for these settings.
								PkInfo.getJSONArray("list").getJSONObject(3)
										.put("value", scale);
								((EditText) findViewById(R.id.doudizu_scale))
										.setText(list.getJSONObject(3)
												.getString("value"));

								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_increase_3))//斗地主 加
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(3).getInt("value");
							if (scale > 900) {
								scale += 1000;
							} else if (scale > 50) {
								scale += 100;
							} else if (scale > 20) {
								scale += 50;
							} else {
								scale = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(3)
									.put("value", scale);
							((EditText) findViewById(R.id.doudizu_scale))
									.setText(list.getJSONObject(3).getString(
											"value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_reduce_4))//虎 减
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(4).getInt("value");
							if (scale > 20) {
								switch (scale) {
									case 100:
										scale = 50;
										break;
									case 50:
										scale = 20;
										break;
									default:
										if (scale > 1000) {
											scale -= 1000;
										} else {
											scale -= 100;
										}
										break;
								}
								PkInfo.getJSONArray("list").getJSONObject(4)
										.put("value", scale);
								((EditText) findViewById(R.id.tiger_scale))
										.setText(list.getJSONObject(4)
												.getString("value"));

								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_increase_4)) //虎 加
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(4).getInt("value");
							if (scale > 900) {
								scale += 1000;
							} else if (scale > 50) {
								scale += 100;
							} else if (scale > 20) {
								scale += 50;
							} else {
								scale = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(4)
									.put("value", scale);
							((EditText) findViewById(R.id.tiger_scale))
									.setText(list.getJSONObject(4)
											.getString("value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_reduce_5))//拉死 减
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(5).getInt("value");
							if (scale > 20) {
								switch (scale) {
									case 100:
										scale = 50;
										break;
									case 50:
										scale = 20;
										break;
									default:
										if (scale > 1000) {
											scale -= 1000;
										} else {
											scale -= 100;
										}
										break;
								}
								PkInfo.getJSONArray("list").getJSONObject(5)
										.put("value", scale);
								((EditText) findViewById(R.id.lasi_scale))
										.setText(list.getJSONObject(5)
												.getString("value"));

								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_increase_5))//拉死 加
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(5).getInt("value");
							if (scale > 900) {
								scale += 1000;
							} else if (scale > 50) {
								scale += 100;
							} else if (scale > 20) {
								scale += 50;
							} else {
								scale = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(5)
									.put("value", scale);
							((EditText) findViewById(R.id.lasi_scale))
									.setText(list.getJSONObject(5).getString(
											"value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_reduce_6))  //轮数减
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(6)
									.getInt("value");
							// This setting uses the same 20 floor and money-style ladder as the
							// others.
							if (scale > 20) {
								switch (scale) {
									case 100:
										scale = 50;
										break;
									case 50:
										scale = 20;
										break;
									default:
										if (scale > 1000) {
											scale -= 1000;
										} else {
											scale -= 100;
										}
										break;
								}
								PkInfo.getJSONArray("list").getJSONObject(6)
										.put("value", scale);
								((EditText) findViewById(R.id.num_pk_scale))
										.setText(list.getJSONObject(6)
												.getString("value"));

								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每洞至少20 哦~_~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		((Button) findViewById(R.id.btn_increase_6))  //轮数加
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int scale = list.getJSONObject(6)
									.getInt("value");
							if (scale > 900) {
								scale += 1000;
							} else if (scale > 50) {
								scale += 100;
							} else if (scale > 20) {
								scale += 50;
							} else {
								scale = 50;
							}
							PkInfo.getJSONArray("list").getJSONObject(6)
									.put("value", scale);
							((EditText) findViewById(R.id.num_pk_scale))
									.setText(list.getJSONObject(6).getString(
											"value"));
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

		// 大杆
		for (int i = 0; i < list.getJSONObject(1).getJSONArray("user").length(); i++) {
			// Entries in "user" are read as strings and parsed, so a non-numeric entry throws
			// NumberFormatException, which the JSONException clause does not catch.
			int user1 = Integer.parseInt(list.getJSONObject(1)
					.getJSONArray("user").getString(i));
			// Only player indices 0–3 tick a box, and other numbers are ignored. These loops only
			// set boxes on and never clear a box left from an earlier call.
			switch (user1) {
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
		// 洞
		for (int i = 0; i < list.getJSONObject(2).getJSONArray("user").length(); i++) {
			int user2 = Integer.parseInt(list.getJSONObject(2)
					.getJSONArray("user").getString(i));
			switch (user2) {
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
		// 斗地主
		for (int i = 0; i < list.getJSONObject(3).getJSONArray("user").length(); i++) {
			int user2 = Integer.parseInt(list.getJSONObject(3)
					.getJSONArray("user").getString(i));
			switch (user2) {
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
		// 虎
		for (int i = 0; i < list.getJSONObject(4).getJSONArray("user").length(); i++) {
			int user2 = Integer.parseInt(list.getJSONObject(4)
					.getJSONArray("user").getString(i));
			switch (user2) {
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
		// 拉死
		for (int i = 0; i < list.getJSONObject(5).getJSONArray("user").length(); i++) {
			int user2 = Integer.parseInt(list.getJSONObject(5)
					.getJSONArray("user").getString(i));
			switch (user2) {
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
		// 轮数
		for (int i = 0; i < list.getJSONObject(6).getJSONArray("user").length(); i++) {
			int user2 = Integer.parseInt(list.getJSONObject(6)
					.getJSONArray("user").getString(i));
			switch (user2) {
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

		// The loops above declare a local user1 that ends with them, so this reads the field
		// user1, which must be non-null here. It clears player columns beyond its length. With
		// three players, the fourth box of each of these four groups is unticked even if the saved
		// data ticked it. This must stay after the loops so it overrides them.
		if (user1.length < 4) {
			((CheckBox) findViewById(R.id.checkBox14)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox24)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox44)).setChecked(false);
		}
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

		// dingdong 0, 1 or 2 selects one radio button. Any other value leaves the group as the
		// layout set it.
		if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 0) {
			((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 1) {
			((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 2) {
			((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
		}
		// lasiScoreCat follows the same 0–2 rule as dingdong.
		if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 0) {
			((RadioButton) findViewById(R.id.lasiScoreCat1)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 1) {
			((RadioButton) findViewById(R.id.lasiScoreCat2)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 2) {
			((RadioButton) findViewById(R.id.lasiScoreCat3)).setChecked(true);
		}
		// "A" holds comma-separated values and must split into at least two parts, or reading
		// index 1 throws.
		String[] lasiScore = PkInfo.getJSONObject("lasiSet").getString("A")
				.split(",");
		// The second part picks one box: 2 ticks checkBox53, 3 ticks checkBox54, and every other
		// number falls back to checkBox52.
		if (Integer.parseInt(lasiScore[1]) == 2) {
			((CheckBox) findViewById(R.id.checkBox53)).setChecked(true);
		} else if (Integer.parseInt(lasiScore[1]) == 3) {
			((CheckBox) findViewById(R.id.checkBox54)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.checkBox52)).setChecked(true);
		}
		
		// Runs after the boxes above are set, so it starts from their final state.
		changeSwitchToRadioButtonInitInfo();

		// ranggans is replaced with the array held in bidongSet before showRanggan runs, so it
		// must be assigned first.
		ranggans = PkInfo.getJSONObject("bidongSet").getJSONArray("rangganInfo");
		showRanggan();

		select_bird_eagle();

		// Set only at the end, so the flag stays false while every setChecked call above runs.
		loadFinish = true;
	}
}
