package com.callevel.golf;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialogRangGan;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up PK options for 2 to 4 players. initpkifon fills the player slots for the current count,
 * and showSelectDialog picks the pair for a 让杆 setting.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private pkSetActivity mContext;

	/**
	 * Parallel to the string1 array passed to showSelectDialog. postion1[i] holds the number for
	 * option i, and postion2[i][j] holds the number for string2[i][j].
	 */
	public String[] postion1;
	public String[][] postion2;
	public String[] user1;
	/**
	 * Starts empty. Until "users" is filled in, initpkifon sets the names and then stops at the
	 * first avatar with a caught JSONException.
	 */
	public JSONObject gameInfo = new JSONObject();
	/**
	 * Kept in a field so the positive-button listener reads the selection from the same builder
	 * that created the dialog. Each showSelectDialog call replaces it.
	 */
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder; // 弹窗构造

    /**
	 * 初始化
	 */
	private void initpkifon() {
		try {
			// The player count picks which slots appear. 2 players fill rows 1 and 2, and 3
			// players add row 3 and the tiger row. 4 players add row 4, the checkBox51 to
			// checkBox54 labels and the num_pk group. Views are only ever made VISIBLE here and
			// never hidden, so a later call with fewer players leaves the earlier slots showing.
			switch (user1.length) {
			case 2:
				((RelativeLayout) findViewById(R.id.checkBox_box11))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name11))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box12))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name12))
						.setText(user1[1]);
				((RelativeLayout) findViewById(R.id.checkBox_box21))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name21))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box22))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name22))
						.setText(user1[1]);

				// Photos come by index from gameInfo's "users" array, while names come from user1,
				// so user1[i] and users[i] must be the same player. A missing "users" array or
				// "photo" key throws JSONException at the first such call. The names above are
				// then already shown, and this and every later avatar stay unset.
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic11),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic12),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic21),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic22),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));
				break;
			case 3:
				((RelativeLayout) findViewById(R.id.checkBox_box11))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name11))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box12))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name12))
						.setText(user1[1]);
				((RelativeLayout) findViewById(R.id.checkBox_box13))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name13))
						.setText(user1[2]);
				
				((RelativeLayout) findViewById(R.id.checkBox_box21))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name21))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box22))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name22))
						.setText(user1[1]);
				((RelativeLayout) findViewById(R.id.checkBox_box23))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name23))
						.setText(user1[2]);
				
				((RelativeLayout) findViewById(R.id.checkBox_box31))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name31))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box32))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name32))
						.setText(user1[1]);
				((RelativeLayout) findViewById(R.id.checkBox_box33))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name33))
						.setText(user1[2]);
				
				
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_1))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_1))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_2))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_2))
						.setText(user1[1]);
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_3))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_3))
						.setText(user1[2]);
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic11),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic12),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic13),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic21),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic22),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic23),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
				
				App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.checkBox_pic31),
						gameInfo.getJSONArray("users").getJSONObject(0)
								.getString("photo"));
				App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.checkBox_pic32),
						gameInfo.getJSONArray("users").getJSONObject(1)
								.getString("photo"));
				App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.checkBox_pic33),
						gameInfo.getJSONArray("users").getJSONObject(2)
								.getString("photo"));
				
				App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.checkBox_pic_tiger_1),
						gameInfo.getJSONArray("users").getJSONObject(0)
								.getString("photo"));
				App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.checkBox_pic_tiger_2),
						gameInfo.getJSONArray("users").getJSONObject(1)
								.getString("photo"));
				App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.checkBox_pic_tiger_3),
						gameInfo.getJSONArray("users").getJSONObject(2)
								.getString("photo"));
				break;
			case 4:
				
				((RelativeLayout) findViewById(R.id.checkBox_box11))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name11))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box12))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name12))
						.setText(user1[1]);				
				
				((RelativeLayout) findViewById(R.id.checkBox_box13))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name13))
						.setText(user1[2]);
				((RelativeLayout) findViewById(R.id.checkBox_box14))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name14))
						.setText(user1[3]);
				
				((RelativeLayout) findViewById(R.id.checkBox_box21))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name21))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box22))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name22))
						.setText(user1[1]);				
				
				((RelativeLayout) findViewById(R.id.checkBox_box23))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name23))
						.setText(user1[2]);
				((RelativeLayout) findViewById(R.id.checkBox_box24))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name24))
						.setText(user1[3]);
				
				((RelativeLayout) findViewById(R.id.checkBox_box31))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name31))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box32))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name32))
						.setText(user1[1]);				
				
				((RelativeLayout) findViewById(R.id.checkBox_box33))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name33))
						.setText(user1[2]);
				((RelativeLayout) findViewById(R.id.checkBox_box34))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name34))
						.setText(user1[3]);
				
				
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_1))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_1))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_2))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_2))
						.setText(user1[1]);				
				
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_3))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_3))
						.setText(user1[2]);
				((RelativeLayout) findViewById(R.id.checkBox_box_tiger_4))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name_tiger_4))
						.setText(user1[3]);
				
				((RelativeLayout) findViewById(R.id.checkBox_box41))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name41))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.checkBox_box42))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name42))
						.setText(user1[1]);				
				
				((RelativeLayout) findViewById(R.id.checkBox_box43))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name43))
						.setText(user1[2]);
				((RelativeLayout) findViewById(R.id.checkBox_box44))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.checkBox_name44))
						.setText(user1[3]);
				
				
				((CheckBox) findViewById(R.id.checkBox51))
				.setText(user1[0]);
				((CheckBox) findViewById(R.id.checkBox52))
				.setText(user1[1]);
				((CheckBox) findViewById(R.id.checkBox53))
				.setText(user1[2]);
				((CheckBox) findViewById(R.id.checkBox54))
				.setText(user1[3]);
				
				((RelativeLayout) findViewById(R.id.num_pk_1))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.num_pk_checkBox_name_1))
						.setText(user1[0]);
				((RelativeLayout) findViewById(R.id.num_pk_2))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.num_pk_checkBox_name_2))
						.setText(user1[1]);				
				
				((RelativeLayout) findViewById(R.id.num_pk_3))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.num_pk_checkBox_name_3))
						.setText(user1[2]);
				((RelativeLayout) findViewById(R.id.num_pk_4))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.num_pk_checkBox_name_4))
						.setText(user1[3]);
				
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_1))
				.setText(user1[0]);
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_2))
				.setText(user1[1]);
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_3))
				.setText(user1[2]);
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_4))
				.setText(user1[3]);
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic11),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic12),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));				
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic13),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic14),
								gameInfo.getJSONArray("users").getJSONObject(3)
										.getString("photo"));
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic21),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic22),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));				
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic23),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
                App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic24),
								gameInfo.getJSONArray("users").getJSONObject(3)
										.getString("photo"));
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic31),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic32),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));				
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic33),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
                App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic34),
								gameInfo.getJSONArray("users").getJSONObject(3)
										.getString("photo"));
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic_tiger_1),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic_tiger_2),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));				
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic_tiger_3),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
                App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic_tiger_4),
								gameInfo.getJSONArray("users").getJSONObject(3)
										.getString("photo"));
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic41),
								gameInfo.getJSONArray("users").getJSONObject(0)
										.getString("photo"));
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic42),
								gameInfo.getJSONArray("users").getJSONObject(1)
										.getString("photo"));				
				
				App.imgShow
						.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic43),
								gameInfo.getJSONArray("users").getJSONObject(2)
										.getString("photo"));
                App.imgShow
							.displayImage(
								(CircleImageView) findViewById(R.id.checkBox_pic44),
								gameInfo.getJSONArray("users").getJSONObject(3)
										.getString("photo"));
				
                
                App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.num_pk_checkBox_pic_1),
						gameInfo.getJSONArray("users").getJSONObject(0)
								.getString("photo"));
                App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.num_pk_checkBox_pic_2),
						gameInfo.getJSONArray("users").getJSONObject(1)
								.getString("photo"));				
                
                App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.num_pk_checkBox_pic_3),
						gameInfo.getJSONArray("users").getJSONObject(2)
								.getString("photo"));
                App.imgShow
				.displayImage(
						(CircleImageView) findViewById(R.id.num_pk_checkBox_pic_4),
						gameInfo.getJSONArray("users").getJSONObject(3)
								.getString("photo"));
				
				break;
			// Any other count, including 0 and 1, leaves the layout untouched. A null user1 throws
			// NullPointerException, which the catch below does not handle.
			default:
				break;
			}
		} catch (JSONException e) {
			// Only JSONException is swallowed, and the views changed before the failure keep their
			// new text and visibility.
			e.printStackTrace();
		}
	}

	

    /**
	 * 选择弹窗
	 */
	private void showSelectDialog(Context context, String title,
			final String[] string1, final String[][] string2) {
		// The builder is built on mContext rather than the context argument.
		CustomDialogRangGanbuilder = new CustomDialogRangGan.Builder(mContext);
		// 传值
		CustomDialogRangGanbuilder.setData(string1, string2);
		CustomDialogRangGanbuilder.setTitle(title);
		CustomDialogRangGanbuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 显示点击的那一个并显示指定值
						int item1 = CustomDialogRangGanbuilder.getCurrentItemOne();
						int item2 = CustomDialogRangGanbuilder.getCurrentItemTow();
						// item1 indexes string1 and postion1 and picks the row of string2 and
						// postion2. item2 indexes that row. Each pair must stay parallel in
						// length, or this handler throws ArrayIndexOutOfBoundsException.
						String strpd1 = string1[item1];
						String strpd2 = string2[item1][item2];
						// Both positions must be decimal integer strings, since Integer.parseInt
						// throws NumberFormatException otherwise and nothing here catches it. For
						// string1 "A" and row entry "B" the title reads "A对B让杆".
						showRangganDialog(strpd1 + "对" + strpd2 + "让杆", strpd1,
								strpd2,
								Integer.parseInt(postion1[item1]),
								Integer.parseInt(postion2[item1][item2]));
					}
				});
		CustomDialogRangGanbuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// With both cancel paths turned off below, the two buttons are the only way to close the
		// dialog.
		CustomDialogRangGan dialogTips = CustomDialogRangGanbuilder.create();
		dialogTips.setCanceledOnTouchOutside(false); // 点击到外部不关闭Dialog
		dialogTips.setCancelable(false); // 点击返回不关闭Dialog
		dialogTips.show();
	}

}
