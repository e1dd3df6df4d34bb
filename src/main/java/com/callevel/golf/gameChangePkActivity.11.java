package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for handicap settings of three game modes, kept in PkInfo under doudizhuSet, tigerSet and
 * lasiSet; each change is written back at once through savePkInfo.
 */
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private gameChangePkActivity mContext;

	private CustomDialog.Builder CustomDialogBuilder;
	private AlertDialog.Builder builder;
	// 游戏信息json
	public JSONObject gameInfo = new JSONObject();
	// 设置信息json
	private JSONObject PkInfo;
	// 让杆类型
	private int rangGanType;
	// 让杆对象序号
	private int rangGanUserIndex = -1;

	// 初始化让杆设置及相关按钮事件
	protected void addRangGanInit() {
		try {
			JSONObject tmp = new JSONObject();
			tmp.put("u", -1);
			JSONArray tmp0 = new JSONArray();
			tmp.put("data", tmp0);
			// Defaults are added only when isRanggan is missing, so saved settings are kept. If a
			// set is missing, getJSONObject throws and the remaining defaults are skipped.
			if (!PkInfo.getJSONObject("doudizhuSet").has("isRanggan")) {
				PkInfo.getJSONObject("doudizhuSet").put("isRanggan", 0);
				PkInfo.getJSONObject("doudizhuSet").put("rangGAnInfo", tmp);
			}
			if (PkInfo.getJSONObject("tigerSet").has("isRanggan") == false) {
				PkInfo.getJSONObject("tigerSet").put("isRanggan", 0);
				PkInfo.getJSONObject("tigerSet").put("rangGAnInfo", tmp);
			}
			if (PkInfo.getJSONObject("lasiSet").has("isRanggan") == false) {
				PkInfo.getJSONObject("lasiSet").put("isRanggan", 0);
				PkInfo.getJSONObject("lasiSet").put("rangGAnInfo", tmp);
			}
			// lasiCat defaults to three zeros, apart from whether isRanggan was present.
			if (PkInfo.getJSONObject("lasiSet").has("lasiCat") == false) {
				JSONArray lasiCat = new JSONArray();
				lasiCat.put(0);
				lasiCat.put(0);
				lasiCat.put(0);
				PkInfo.getJSONObject("lasiSet").put("lasiCat", lasiCat );
			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		((RadioButton) (findViewById(R.id.radioButton_dizhu_ranggan_off)))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("doudizhuSet").put("isRanggan",
									0);
							// 让杆设置显示和隐藏

							((LinearLayout) findViewById(R.id.dizhu_ranggan_box))
									.setVisibility(View.GONE);
							// Each toggle is saved immediately, along with the visibility change.
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		((RadioButton) (findViewById(R.id.radioButton_dizhu_ranggan_on)))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("doudizhuSet").put("isRanggan",
									1);
							((LinearLayout) findViewById(R.id.dizhu_ranggan_box))
									.setVisibility(View.VISIBLE);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		((RadioButton) (findViewById(R.id.radioButton_tiger_ranggan_off)))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("tigerSet").put("isRanggan", 0);
							((LinearLayout) findViewById(R.id.tiger_ranggan_box))
									.setVisibility(View.GONE);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		((RadioButton) (findViewById(R.id.radioButton_tiger_ranggan_on)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("tigerSet").put("isRanggan", 1);
							((LinearLayout) findViewById(R.id.tiger_ranggan_box))
									.setVisibility(View.VISIBLE);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

		((RadioButton) (findViewById(R.id.radioButton_lasi_ranggan_off)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("lasiSet").put("isRanggan", 0);
							// 让杆设置显示和隐藏
							((LinearLayout) findViewById(R.id.lasi_ranggan_box))
									.setVisibility(View.GONE);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
		((RadioButton) (findViewById(R.id.radioButton_lasi_ranggan_on)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("lasiSet").put("isRanggan", 1);
							((LinearLayout) findViewById(R.id.lasi_ranggan_box))
									.setVisibility(View.VISIBLE);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

		((Button) (findViewById(R.id.add_dizhu_ranggan)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Entry 3 of list supplies the doudizhuSet candidates; its first three
							// values are indexes into gameInfo users.
							int u0 = PkInfo.getJSONArray("list")
									.getJSONObject(3).getJSONArray("user")
									.getInt(0);
							String user0 = gameInfo.getJSONArray("users")
									.getJSONObject(u0).getString("alias");
							int u1 = PkInfo.getJSONArray("list")
									.getJSONObject(3).getJSONArray("user")
									.getInt(1);
							String user1 = gameInfo.getJSONArray("users")
									.getJSONObject(u1).getString("alias");
							int u2 = PkInfo.getJSONArray("list")
									.getJSONObject(3).getJSONArray("user")
									.getInt(2);
							String user2 = gameInfo.getJSONArray("users")
									.getJSONObject(u2).getString("alias");
							String[] list = new String[] { user0, user1, user2 };
							// Set before the dialog opens; both the choice handler and the confirm
							// handler branch on it: 0 doudizhuSet, 1 tigerSet, 2 lasiSet.
							rangGanType = 0;
							addRangGanUserSelect(list, "当地主时获得让杆");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

		((Button) (findViewById(R.id.add_tiger_ranggan)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// A tiger value of -1 means no tiger is fixed, so every player in list
							// entry 4 is offered; otherwise only the fixed tiger is offered.
							if (PkInfo.getJSONObject("tigerSet").getInt(
									"tiger") == -1) {
								int u0 = PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.getInt(0);
								String user0 = gameInfo.getJSONArray("users")
										.getJSONObject(u0).getString("alias");
								int u1 = PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.getInt(1);
								String user1 = gameInfo.getJSONArray("users")
										.getJSONObject(u1).getString("alias");
								int u2 = PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.getInt(2);
								String user2 = gameInfo.getJSONArray("users")
										.getJSONObject(u2).getString("alias");
								// A fourth name is offered only when the user array holds exactly
								// four entries.
								if (PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.length() == 4) {
									int u3 = PkInfo.getJSONArray("list")
											.getJSONObject(4)
											.getJSONArray("user").getInt(3);
									String user3 = gameInfo
											.getJSONArray("users")
											.getJSONObject(u3)
											.getString("alias");
									String[] list = new String[] { user0,
											user1, user2, user3 };
									rangGanType = 1;
									addRangGanUserSelect(list, "当老虎时获得让杆");
								} else {
									String[] list = new String[] { user0, user1,
											user2 };
									rangGanType = 1;
									addRangGanUserSelect(list, "当老虎时获得让杆");
								}
							} else {
								int u0 = PkInfo.getJSONObject("tigerSet")
										.getInt("tiger");
								String user0 = gameInfo.getJSONArray("users")
										.getJSONObject(u0).getString("alias");
								String[] list = new String[] { user0 };
								rangGanType = 1;
								addRangGanUserSelect(list, "当老虎时获得让杆");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

		((Button) (findViewById(R.id.add_lasi_ranggan)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Needs at least four entries in gameInfo users, or getJSONObject
							// throws.
							String user0 = gameInfo.getJSONArray("users")
									.getJSONObject(0).getString("alias");
							String user1 = gameInfo.getJSONArray("users")
									.getJSONObject(1).getString("alias");
							String user2 = gameInfo.getJSONArray("users")
									.getJSONObject(2).getString("alias");
							String user3 = gameInfo.getJSONArray("users")
									.getJSONObject(3).getString("alias");
							String[] list = new String[] { user0, user1, user2,
									user3 };
							rangGanType = 2;
							addRangGanUserSelect(list, "比总、比尾时让杆");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	// 选择让杆人员弹出框
	protected void addRangGanUserSelect(String[] user, String vtext) {
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(vtext);
		builder.setSingleChoiceItems(user, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the position in the shown list. For types 0 and 1 it is mapped
						// through the user array of list entry 3 or 4 to a gameInfo user index;
						// for type 2 the list was built from users 0 to 3, so it is already that
						// index.
						rangGanUserIndex = which; // item序号便是被选中作为让杆的user
						if (rangGanType == 0) {
							try {
								int u0 = PkInfo.getJSONArray("list")
										.getJSONObject(3).getJSONArray("user")
										.getInt(rangGanUserIndex);
								String name = gameInfo.getJSONArray("users")
										.getJSONObject(u0).getString("alias");
								showRangGanCommonDialog(name + "当地主获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (rangGanType == 1) {
							try {
								// A fixed tiger means the list had one name, so which is always 0
								// here; the stored tiger value replaces it and is used as the
								// position in the user array of list entry 4.
								if (PkInfo.getJSONObject("tigerSet").getInt(
										"tiger") != -1) {
									rangGanUserIndex = PkInfo
											.getJSONObject("tigerSet").getInt(
													"tiger"); // 当指定老虎时，已选中让杆人员
								}
								int u0 = PkInfo.getJSONArray("list")
										.getJSONObject(4).getJSONArray("user")
										.getInt(rangGanUserIndex);
								String name = gameInfo.getJSONArray("users")
										.getJSONObject(u0).getString("alias");
								showRangGanCommonDialog(name + "当老虎获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (rangGanType == 2) {
							try {
								String name = gameInfo.getJSONArray("users")
										.getJSONObject(rangGanUserIndex)
										.getString("alias");
								showRangGanCommonDialog(name + "比总、比尾时获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// Reached after any branch, even when a lookup failed.
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Three values move in steps of 0.5 and become the data array of rangGAnInfo for the set
	 * chosen by rangGanType.
	 */
	private void showRangGanCommonDialog(final String vtext) {
		View rangganPop = null;

		LayoutInflater li = LayoutInflater.from(getApplicationContext());
		rangganPop = li.inflate(R.layout.dialog_ranggan_set, null);
		Button add1 = (Button) rangganPop.findViewById(R.id.button1);
		Button add2 = (Button) rangganPop.findViewById(R.id.button2);
		Button add3 = (Button) rangganPop.findViewById(R.id.button3);
		Button dec1 = (Button) rangganPop.findViewById(R.id.button11);
		Button dec2 = (Button) rangganPop.findViewById(R.id.button22);
		Button dec3 = (Button) rangganPop.findViewById(R.id.button33);

		final TextView TextView1 = (TextView) rangganPop.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView) rangganPop.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView) rangganPop.findViewById(R.id.TextView3);

		add1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lowers the value by 0.5 only while it is above 0, so from 1.0 it goes 0.5, then
				// 0.0, then stays. The text must parse as a float, or parseFloat throws.
				float r = Float.parseFloat(TextView1.getText()
						.toString());
				if (r > 0) {
					// The difference is a double; casting to float makes the text read like "0.5",
					// matching what parseFloat reads back.
					TextView1.setText(String.valueOf((float) (r - 0.5)) );

				}
			}
		});
		add2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float r = Float.parseFloat(TextView2.getText()
						.toString());
				if (r > 0) {
					TextView2.setText(String.valueOf((float) (r - 0.5)) );

				}
			}
		});
		add3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float r = Float.parseFloat(TextView3.getText()
						.toString());
				if (r > 0) {
					TextView3.setText(String.valueOf((float) (r - 0.5)) );

				}
			}
		});
		dec1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float r = Float.parseFloat(TextView1.getText()
						.toString());
				// Raises the value by 0.5 with no upper limit.
				TextView1.setText(String.valueOf((float) (r + 0.5)) );
			}
		});
		dec2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float r = Float.parseFloat(TextView2.getText()
						.toString());
				TextView2.setText(String.valueOf((float) (r + 0.5)) );
			}
		});
		dec3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float r = Float.parseFloat(TextView3.getText()
						.toString());
				TextView3.setText(String.valueOf((float) (r + 0.5)) );
			}
		});

		CustomDialogBuilder = new CustomDialog.Builder(mContext);
		CustomDialogBuilder.setTitle(vtext);
		CustomDialogBuilder.setContentView(rangganPop);
		CustomDialogBuilder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The TextViews stay readable after dismissal, so their values are read
						// afterwards.
						dialog.dismiss();
						float d0 = Float.parseFloat(TextView1.getText()
								.toString());
						float d1 = Float.parseFloat(TextView2.getText()
								.toString());
						float d2 = Float.parseFloat(TextView3.getText()
								.toString());

						try {
							JSONObject tmp0 = new JSONObject();
							JSONArray result = new JSONArray();
							// Only positive values are kept, with TextView1 to TextView3 giving k
							// 3, 4 and 5. For example 1.5, 0 and 0.5 give
							// [{k:3,v:1.5},{k:5,v:0.5}].
							if (d0 > 0) {
								JSONObject d = new JSONObject();

								d.put("k", 3);
								d.put("v", d0);

								result.put(d);
							}
							if (d1 > 0) {
								JSONObject d = new JSONObject();

								d.put("k", 4);
								d.put("v", d1);

								result.put(d);
							}
							if (d2 > 0) {
								JSONObject d = new JSONObject();

								d.put("k", 5);
								d.put("v", d2);

								result.put(d);
							}

							if (rangGanType == 0) {
								// 当地主获得让杆
								if (result.length() == 0) {
									PkInfo.getJSONObject("doudizhuSet").getJSONObject(
											"rangGAnInfo").put("u", -1); // 当为让杆为0时，默认为-1
								} else {
									// u holds the gameInfo user index, not the position in the
									// shown list.
									int userId = PkInfo.getJSONArray("list")
											.getJSONObject(3).getJSONArray("user")
											.getInt(rangGanUserIndex);
									PkInfo.getJSONObject("doudizhuSet").getJSONObject(
											"rangGAnInfo").put("u", userId);
									PkInfo.getJSONObject("doudizhuSet").getJSONObject(
											"rangGAnInfo").put("data", result);
								}
							} else if (rangGanType == 1) {
								// 当老虎获得让杆
								if (result.length() == 0) {
									PkInfo.getJSONObject("tigerSet").getJSONObject(
											"rangGAnInfo").put("u", -1);
								} else {
									int userId = PkInfo.getJSONArray("list")
											.getJSONObject(4).getJSONArray("user")
											.getInt(rangGanUserIndex);
									PkInfo.getJSONObject("tigerSet").getJSONObject(
											"rangGAnInfo").put("u", userId);
									PkInfo.getJSONObject("tigerSet").getJSONObject(
											"rangGAnInfo").put("data", result);
								}
							} else if (rangGanType == 2) {
								// 比总、比尾时让杆
								if (result.length() == 0) {
									PkInfo.getJSONObject("lasiSet").getJSONObject(
											"rangGAnInfo").put("u", -1);
								} else {
									// For lasiSet the chosen index is stored as it is, because
									// that list was built straight from gameInfo users.
									PkInfo.getJSONObject("lasiSet").getJSONObject(
											"rangGAnInfo").put("u", rangGanUserIndex);
									PkInfo.getJSONObject("lasiSet").getJSONObject(
											"rangGAnInfo").put("data", result);
								}
							}

							// The displayed text is refreshed before saving.
							showRangganText(rangGanType);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = CustomDialogBuilder.create();
		// The dialog can only be closed through its buttons.
		dialog.setCanceledOnTouchOutside(false); // Sets whether this dialog is
													// canceled when touched
													// outside the window's
													// bounds.
		dialog.setCancelable(false); // Sets whether this dialog is cancelable
										// with the BACK key.
		dialog.show();
	}
}
