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
 * Screen for choosing pk options among the players of one group. It handles both check-box changes
 * and clicks.
 */
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	private gameChangePkActivity mContext;
	/**
	 * This starts as an empty object. If initpkifon runs before it holds a "users" array, the
	 * names are set but the first photo lookup throws and is caught.
	 */
	public JSONObject gameInfo=new JSONObject();
	// Shows and fills the player views for a group of two, three or four players
	private void initpkifon(){
		try {
			// user1 must be non-null before this runs. A null array throws NullPointerException,
			// which the JSONException handler below does not catch.
			switch (user1.length) {
				// Two players fill only rows 1 and 2; a pair gets no tiger row.
				case 2:
					((RelativeLayout)findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name11)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name12)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name21)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name22)).setText(user1[1]);
					// Names come from user1 but photos come from gameInfo's "users" array at the
					// same index. Both must list the players in the same order, and the array must
					// hold at least user1.length entries; a missing key or entry throws
					// JSONException.
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					break;
				// Three players add a third row and the tiger row. Every row repeats the same
				// players in the same order.
				case 3:

					((RelativeLayout)findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name11)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name12)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box13)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name13)).setText(user1[2]);

					((RelativeLayout)findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name21)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name22)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box23)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name23)).setText(user1[2]);

					((RelativeLayout)findViewById(R.id.checkBox_box31)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name31)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box32)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name32)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box33)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name33)).setText(user1[2]);

					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_1)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_1)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_2)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_2)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_3)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_3)).setText(user1[2]);
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic13), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic23), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic31), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic32), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic33), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_1), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_2), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_3), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					break;
				// Only a four-player group fills row 4, checkBox51 to checkBox54 and the num_pk
				// views.
				case 4:
					((RelativeLayout)findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name11)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name12)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box13)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name13)).setText(user1[2]);
					((RelativeLayout)findViewById(R.id.checkBox_box14)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name14)).setText(user1[3]);

					((RelativeLayout)findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name21)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name22)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box23)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name23)).setText(user1[2]);
					((RelativeLayout)findViewById(R.id.checkBox_box24)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name24)).setText(user1[3]);

					((RelativeLayout)findViewById(R.id.checkBox_box31)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name31)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box32)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name32)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box33)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name33)).setText(user1[2]);
					((RelativeLayout)findViewById(R.id.checkBox_box34)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name34)).setText(user1[3]);

					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_1)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_1)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_2)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_2)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_3)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_3)).setText(user1[2]);
					((RelativeLayout)findViewById(R.id.checkBox_box_tiger_4)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name_tiger_4)).setText(user1[3]);

					((RelativeLayout)findViewById(R.id.checkBox_box41)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name41)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box42)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name42)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box43)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name43)).setText(user1[2]);
					((RelativeLayout)findViewById(R.id.checkBox_box44)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name44)).setText(user1[3]);

					((CheckBox)findViewById(R.id.checkBox51)).setText(user1[0]);
					((CheckBox)findViewById(R.id.checkBox52)).setText(user1[1]);
					((CheckBox)findViewById(R.id.checkBox53)).setText(user1[2]);
					((CheckBox)findViewById(R.id.checkBox54)).setText(user1[3]);

					((RelativeLayout)findViewById(R.id.num_pk_1)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.num_pk_checkBox_name_1)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.num_pk_2)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.num_pk_checkBox_name_2)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.num_pk_3)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.num_pk_checkBox_name_3)).setText(user1[2]);
					((RelativeLayout)findViewById(R.id.num_pk_4)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.num_pk_checkBox_name_4)).setText(user1[3]);

					((CheckBox)findViewById(R.id.num_pk_checkBox_group_1)).setText(user1[0]);
					((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setText(user1[1]);
					((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setText(user1[2]);
					((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setText(user1[3]);

					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic13), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic14), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic23), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic24), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic31), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic32), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic33), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic34), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_1), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_2), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_3), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic_tiger_4), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic41), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic42), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic43), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic44), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));

					App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_1), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_2), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_3), gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.num_pk_checkBox_pic_4), gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));
					break;
				// Any other group size changes no views here.
				default:
					break;
			}
		}
		catch (JSONException e){
			// A JSONException stops the fill at the failing call. Views set before it stay
			// visible, the rest are left as they were, and the error is only logged.
			e.printStackTrace();
		}
	}
	/**
	 * These hold the numbers matching the names given to showSelectDialog, laid out the same way.
	 * Each entry is parsed with Integer.parseInt when the positive button is pressed.
	 */
	public String[] postion1;
	public String[][] postion2;
	/**
	 * Player names in display order. The length, 2 to 4, decides which views initpkifon shows.
	 */
	public String[] user1;
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder;
	// Lets the user pick two players, then opens the ranggan dialog for that pair
	private void showSelectDialog(Context context, String title, final String[] position1,final String[][] position2) {
		// The builder is kept in a field because the positive-button listener reads the current
		// selections from it. It is rebuilt on every call, so the listener only ever sees the
		// latest dialog's selections.
		CustomDialogRangGanbuilder = new CustomDialogRangGan.Builder(mContext);

		CustomDialogRangGanbuilder.setData(position1, position2);
		CustomDialogRangGanbuilder.setTitle(title);
		CustomDialogRangGanbuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int one = CustomDialogRangGanbuilder.getCurrentItemOne();
						int tow =CustomDialogRangGanbuilder.getCurrentItemTow();
						final String groupuser1=position1[one];
						// The second list is indexed under the first choice, so position2[one] is
						// the list offered for the chosen first player and tow must stay within
						// it.
						final String groupuser2=position2[one][tow];
						// postion1 and postion2 are read at the same indices as position1 and
						// position2, so the fields must have the same shape as the arrays passed
						// in and hold integer text. A non-numeric entry throws
						// NumberFormatException, which nothing here catches. For example, choosing
						// row 1 and column 0 passes position1[1], position2[1][0] and the parsed
						// postion1[1] and postion2[1][0].
						showRangganDialog(groupuser1+"对"+groupuser2+"让杆",groupuser1,groupuser2,Integer.parseInt(postion1[one]),Integer.parseInt(postion2[one][tow]));
					}
				});

		CustomDialogRangGanbuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialogRangGan index = CustomDialogRangGanbuilder.create();
		// Both calls are needed so the dialog closes only through its two buttons. The first
		// blocks touches outside the dialog and the second blocks the back key.
		index.setCanceledOnTouchOutside(false);
		index.setCancelable(false);
		index.show();
	}

}
