package com.callevel.golf;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.zf.iosdialog.widget.ActionSheetDialog;
import com.zxing.activity.CaptureActivity;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 分洞计分界面 球友分数编辑界面
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener  {
	private gameManagerActivity mContext;
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private int currIndex = 0;//当前页卡编号
	public JSONObject gameInfo = new JSONObject();//比赛信息
	private ActionSheetDialog addUserActionSheetDialog;
	private CustomDialogChangeScore.Builder builder;
	/**
	 * Keeps currIndex in step with the pager. Page data is reloaded only when the page actually
	 * changes, but checkDataIsLast runs on every selection.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageindex) {
			// A re-selection of the same page skips InitViewData.
			if(!(pageindex==currIndex)){
				currIndex = pageindex;
				InitViewData(pageindex);
			}	
			checkDataIsLast();
		}	
	}

	/*
	 * PK斗地主，显示闲家
	 * */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showdoudizuLasiSelect(int currIndex){
		try {
			// Player markers for the PKs of one hole depend on that hole's position in numberList,
			// not on the page index. "order" and "pks" are indexed by that position.
			JSONArray numberList = gameInfo.getJSONArray("numberList");
			// If currIndex is not in numberList, holeindex stays one past the end. The lookups
			// below then throw JSONException and the method returns before any marker is hidden.
			int holeindex = numberList.length();
			for(int w = 0; w < numberList.length(); w++){
				if(numberList.getInt(w) == currIndex){
					holeindex = w;
					break;
				}
			}

			JSONArray numbers = gameInfo.getJSONArray("order").getJSONArray(holeindex);
			String datastring  = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getString("pk");
			String[] ssIndex = datastring.split(",");
			JSONArray xianjia = new JSONArray();
			// All markers are hidden first, so only the PK types listed for this hole turn theirs
			// back on.
			findViewById(R.id.lasi_zhu_1).setVisibility(View.GONE);
			findViewById(R.id.lasi_zhu_2).setVisibility(View.GONE);
			findViewById(R.id.lasi_zhu_3).setVisibility(View.GONE);
			findViewById(R.id.lasi_zhu_4).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_1).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_2).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_3).setVisibility(View.GONE);
			findViewById(R.id.tiger_mark_4).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_1).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_2).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_3).setVisibility(View.GONE);
			findViewById(R.id.lasi_icon_4).setVisibility(View.GONE);
			// "pk" is a comma-separated list of PK type codes. Each code is also the index of its
			// entry in "list".
			for (int i = 0; i < ssIndex.length; i++){
				JSONArray user = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONArray("list").getJSONObject(Integer.parseInt(ssIndex[i])).getJSONArray("user");
				switch (Integer.parseInt(ssIndex[i]))
				{
					case 5://拉丝
						((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_bb);
						findViewById(R.id.lasi_icon_1).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_2).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_3).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_4).setVisibility(View.VISIBLE);
						if(gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("lasiSet").getInt("fangshi") == 1){//自定义拉丝
							String[] selectValue = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("lasiSet").getString("A").split(",");
							// "A" must hold at least two comma-separated player positions. The
							// first two are taken as the idle players.
							xianjia.put(0, Integer.parseInt(selectValue[0]));
							xianjia.put(1, Integer.parseInt(selectValue[1]));
						}else {//默认按order排序，取第一个和第四个
							// Pairs each player position ("k") with its order on this hole ("o"),
							// then exchange-sorts ascending.
							JSONArray selectXianjia = new JSONArray();//按order升序排列
							JSONObject chooseObject = new JSONObject();
							for(int k = 0; k < user.length(); k++){
								JSONObject temp = new JSONObject();
								temp.put("k", user.getInt(k));
								temp.put("o", numbers.getString(user.getInt(k)));
								selectXianjia.put(k, temp);
							}
							for(int k = 0; k < selectXianjia.length() -1;k++){
								for(int j = k + 1;j < selectXianjia.length();j++){
									// "o" is compared as an int, not as text, so order 10 sorts
									// after 9. Example: orders 3,1,4,2 for positions 0..3 sort to
									// positions 1,3,0,2.
									if(Integer.parseInt(selectXianjia.getJSONObject(k).getString("o")) > Integer.parseInt(selectXianjia.getJSONObject(j).getString("o"))){
										chooseObject = selectXianjia.getJSONObject(k);
										selectXianjia.put(k,selectXianjia.getJSONObject(j));
										selectXianjia.put(j,chooseObject);
									}
								}
							}
							// The lowest and fourth-lowest order become the idle players, so this
							// PK needs at least four users. With fewer, the JSONException skips
							// the remaining PK types.
							xianjia.put(0, selectXianjia.getJSONObject(0).getInt("k"));
							xianjia.put(1, selectXianjia.getJSONObject(3).getInt("k"));
						}
						// Positions 0 to 3 map to icons 1 to 4. Any other value leaves all four
						// icons on the bb image.
						switch (xianjia.getInt(0)){//第一个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						switch (xianjia.getInt(1)){//第二个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						break;
					case 6://BB拉丝
						((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_bb);
						((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_bb);
						findViewById(R.id.lasi_icon_1).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_2).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_3).setVisibility(View.VISIBLE);
						findViewById(R.id.lasi_icon_4).setVisibility(View.VISIBLE);
						// Same selection as case 5, but read from numPkSet instead of lasiSet.
						if(gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("numPkSet").getInt("fangshi") == 1){//自定义组合，填入
							String[] selectValue = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("numPkSet").getString("A").split(",");
							xianjia.put(0, Integer.parseInt(selectValue[0]));
							xianjia.put(1, Integer.parseInt(selectValue[1]));
						}else{//默认按order排序，取第一个和第四个
							JSONArray selectXianjia = new JSONArray();//按order升序排列
							JSONObject chooseObject = new JSONObject();
							for(int k = 0; k < user.length(); k++){
								JSONObject temp = new JSONObject();
								temp.put("k", user.getInt(k));
								temp.put("o", numbers.getString(user.getInt(k)));
								selectXianjia.put(k, temp);
							}
							for(int k = 0; k < selectXianjia.length() -1;k++){
								for(int j = k + 1;j < selectXianjia.length();j++){
									if(Integer.parseInt(selectXianjia.getJSONObject(k).getString("o")) > Integer.parseInt(selectXianjia.getJSONObject(j).getString("o"))){
										chooseObject = selectXianjia.getJSONObject(k);
										selectXianjia.put(k,selectXianjia.getJSONObject(j));
										selectXianjia.put(j,chooseObject);
									}
								}
							}
							xianjia.put(0, selectXianjia.getJSONObject(0).getInt("k"));
							xianjia.put(1, selectXianjia.getJSONObject(3).getInt("k"));
						}
						switch (xianjia.getInt(0)){//第一个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						switch (xianjia.getInt(1)){//第二个是闲家
							case 0:
								((ImageView)findViewById(R.id.lasi_icon_1)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 1:
								((ImageView)findViewById(R.id.lasi_icon_2)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 2:
								((ImageView)findViewById(R.id.lasi_icon_3)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
							case 3:
								((ImageView)findViewById(R.id.lasi_icon_4)).setImageResource(R.mipmap.lasi_icon_aa);
								break;
						}
						break;
					case 4://棒虎
						int tiger = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONObject("tigerSet").getInt("tiger");
						// In this case ssIndex[i] is 4, so pkArray and user are the same array and
						// the loop bounds match the reads.
						JSONArray pkArray = gameInfo.getJSONArray("pks").getJSONObject(holeindex).getJSONArray("list").getJSONObject(4).getJSONArray("user");
						// A tiger of -1 means no manual choice: the player with the lowest order
						// on this hole is taken.
						if(tiger == -1){//默认，取order最小者
							JSONArray orders = gameInfo.getJSONArray("order");
							JSONObject chooseObject = new JSONObject();
							JSONArray selectpkuser = new JSONArray();//按order升序排列
							for(int w = 0; w < pkArray.length(); w++){
								JSONObject usernumber= new JSONObject();
								usernumber.put("p", user.getInt(w));
								usernumber.put("o", orders.getJSONArray(holeindex).getString(user.getInt(w)));
								selectpkuser.put(w, usernumber);
							}
							for(int w = 0; w < pkArray.length(); w++){
								for(int j = w + 1;j < pkArray.length();j++){
									// getInt accepts the numeric order strings stored under "o".
									if(selectpkuser.getJSONObject(w).getInt("o") > selectpkuser.getJSONObject(j).getInt("o")){
										chooseObject = selectpkuser.getJSONObject(w);
										selectpkuser.put(w,selectpkuser.getJSONObject(j));
										selectpkuser.put(j,chooseObject);
									}
								}
							}
							tiger = selectpkuser.getJSONObject(0).getInt("p");
						}else {//手动设定
							// A manual tiger is an index into this PK's user list. It is converted
							// here to a player position 0 to 3.
							tiger = user.getInt(tiger);
						}
						if(tiger == 0){
							findViewById(R.id.tiger_mark_1).setVisibility(View.VISIBLE);
						}else if(tiger == 1){
							findViewById(R.id.tiger_mark_2).setVisibility(View.VISIBLE);
						}else if(tiger == 2){
							findViewById(R.id.tiger_mark_3).setVisibility(View.VISIBLE);
						}else if(tiger == 3){
							findViewById(R.id.tiger_mark_4).setVisibility(View.VISIBLE);
						}
						break;
					case 3://招竹
						JSONArray selectpkuser = new JSONArray();//按order升序排列
						JSONObject chooseObject = new JSONObject();
						for(int w = 0; w < user.length(); w++){
							JSONObject temp = new JSONObject();
							temp.put("k", user.getInt(w));
							temp.put("o", numbers.getString(user.getInt(w)));
							selectpkuser.put(w, temp);
						}
						for(int w = 0; w < selectpkuser.length() -1;w++){
							for(int j = w + 1;j < selectpkuser.length();j++){
								if(Integer.parseInt(selectpkuser.getJSONObject(w).getString("o")) > Integer.parseInt(selectpkuser.getJSONObject(j).getString("o"))){
									chooseObject = selectpkuser.getJSONObject(w);
									selectpkuser.put(w,selectpkuser.getJSONObject(j));
									selectpkuser.put(j,chooseObject);
								}
							}
						}
						// The marked player is the one with the second-lowest order, so this PK
						// needs at least two users.
						int zhuType = selectpkuser.getJSONObject(1).getInt("k");
						if(zhuType == 0){
							findViewById(R.id.lasi_zhu_1).setVisibility(View.VISIBLE);
						}else if(zhuType == 1){
							findViewById(R.id.lasi_zhu_2).setVisibility(View.VISIBLE);
						}else if(zhuType == 2){
							findViewById(R.id.lasi_zhu_3).setVisibility(View.VISIBLE);
						}else if(zhuType == 3){
							findViewById(R.id.lasi_zhu_4).setVisibility(View.VISIBLE);
						}
						break;
					// Types 0 to 2 have no per-player marker on this screen.
					case 2:
						break;
					case 1:
						break;
					case 0:
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	* 设置当前洞号总标准杆值
	 */
	public void changePar(int GK, int par){
		// Replaces the par entry for the current page with hole GK of the course, played as a par
		// value.
		JSONObject parObject = new JSONObject();
		try {
			JSONObject temp = gameInfo.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(GK);

			parObject.put("id", temp.getString("id"));
			parObject.put("name", temp.getString("name"));
			parObject.put("num", par);
			// par is 1-based: par 3 reads value[2]. A par of 0 or past the end throws, and nothing
			// is changed.
			parObject.put("par", temp.getJSONArray("value").get(par - 1));
			// This writes into the currIndex slot, which is the page index.
			gameInfo.getJSONArray("par").put(currIndex, parObject);
			// The adapter is rebuilt so the pages show the new par. The page and the listener are
			// then set again, because a new adapter does not keep them.
			mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par")));
			mPager.setCurrentItem(currIndex);
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers two ways to add a player. The request codes 0 (scan) and 1002 (friend list) tell the
	 * results apart when they return.
	 */
	public void addUser(){
		addUserActionSheetDialog = new ActionSheetDialog(mContext);
		addUserActionSheetDialog.builder().setTitle("添加用户方式").setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
								startActivityForResult(intent, 0);

							}
						})
				.addSheetItem("选择球友", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								try{
									Intent select = new Intent();
									// The current users are passed as a JSON string so the friend
									// list knows who is already in the game.
									select.putExtra("user",gameInfo.getJSONArray("users").toString());
									select.setClass(getApplicationContext(), SelectFriendsActivity.class);
									startActivityForResult(select, 1002);
								}catch (JSONException e){
									e.printStackTrace();
								}
							}
						}).show();
	}
	/**
	 * Adds a player known only by a typed name.
	 */
	private void showinputDilog(){
		final EditText inputServer = new EditText(getApplicationContext());
		inputServer.setFocusable(true);
		inputServer.setFocusableInTouchMode(true);
		inputServer.requestFocus();
		inputServer.setHint("请输入球友称呼或姓名");
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		builder.setTitle("球友称呼或姓名").setView(inputServer)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						// An empty name reopens the dialog instead of adding a player.
						if(inputServer.getText().toString().length() > 0){
							try{
								JSONObject addUser = new JSONObject();
								addUser.put("alias", inputServer.getText().toString());//球友称呼
								// user_id and token_id stay empty because this player has no
								// account.
								addUser.put("user_id", "");//用户id
								addUser.put("photo", getApplicationContext().getString(R.string.http_web) + "app/public/img/default_photo.jpg");
								addUser.put("token_id", "");
								addUser.put("is_creat_man", "0");

								// The user is appended before showSetTickOrder so the tee order
								// includes the new player.
								gameInfo.getJSONArray("users").put(addUser);
								showSetTickOrder();

								// Adding a player invalidates the existing PKs. The user can just
								// keep scoring or go straight to PK setup.
								CustomDialog.Builder builder = new CustomDialog.Builder(getApplicationContext());
								builder.setMessage("增加球友，以前的PK无效 ~_~ ");
								builder.setTitle("提示");
								builder.setPositiveButton("只记分", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.setNegativeButton("设置PK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										pkBtnClick();
									}
								});
								CustomDialog mydialog = builder.create();
								mydialog.setCanceledOnTouchOutside(false);
								mydialog.show();
							}catch (JSONException je){
								je.printStackTrace();
							}
						}else{
							showinputDilog();
						}
					}
				}).setNegativeButton("取消", null).show();
		// Waits 100 ms so the dialog's EditText is shown and focused before the soft keyboard is
		// requested.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) inputServer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputServer, 0);
			}
		}, 100);
	}
}
