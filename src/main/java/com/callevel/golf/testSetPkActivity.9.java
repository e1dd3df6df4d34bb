package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {




    private MyAdapter mAdapter;

	public String [] user1;




    private JSONObject PkInfo ;
	public JSONObject gameInfo=new JSONObject();









    private boolean loadFinish=false;


	private testSetPkActivity mContext;

	private CustomToast customToast;
	/**
	 * 0 means dizhu, 1 means tiger and 2 means lasi, as set by the add buttons below.
	 */
	private int rangGanType;
	/**
	 * -1 means no choice has been made yet.
	 */
	private int  rangGanUserIndex=-1;


	private void savePkUserChange(int i,JSONArray u1) throws JSONException {

		// Changes are only written once loading has finished, so filling the views during load
		// does not save PkInfo.
		if(loadFinish) {




            PkInfo.getJSONArray("list").getJSONObject(i).put("user", u1);
            // If a fixed tiger is set (tiger is not -1), changing the players of list entry 4
            // reapplies that tiger.
            if(i==4){
				if(PkInfo.getJSONObject("tigerSet").getInt("tiger")!=-1){
                    Log.e("initTigerUser","start 2");
					initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
				}
			}


            setPkUserList();
            savePkInfo();
		}
	}




	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.button3:

				String Pktitle = "0";
				// The string starts with "0", and the 1-based index of each selected mode is
				// appended to it. For example, with modes 0 and 2 selected it becomes "0,1,3".
				for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
					if (mAdapter.getIsSelected().get(i)) {
						Pktitle+=","+(i+1);
					}
				}


				// A split length of 1 means only the leading "0" is there, so no mode was
				// selected.
				if (Pktitle.split(",").length<2){
					customToast.showToast(mContext," 请选择PK模式!");
					break;
				}

				submitCheck(Pktitle);

				break;


		}


	}


	private  void submitCheck(String Pktitle){




		boolean isnull=true;
		for (int i=0;i<mAdapter.getCount();i++){
			if (mAdapter.getIsSelected().get(i)){
				isnull=false;
			}
		}
		if(isnull==true){
			customToast.showToast(getApplicationContext()," 请选择PK方式");
		}else{
			try {
				// Adapter position k is stored at list entry k+1. Each checkbox column adds the
				// player index 0 to 3.
				if(mAdapter.getIsSelected().get(0)) {
					JSONArray u1 = new JSONArray();
					if(((CheckBox)findViewById(R.id.checkBox11)).isChecked()){
						u1.put(0);
					}
					if(((CheckBox)findViewById(R.id.checkBox12)).isChecked()){
						u1.put(1);
					}
					if(((CheckBox)findViewById(R.id.checkBox13)).isChecked()){
						u1.put(2);
					}
					if(((CheckBox)findViewById(R.id.checkBox14)).isChecked()){
						u1.put(3);
					}

					// This write happens before the check, and the return below does not undo it.
					// A rejected entry therefore stays in PkInfo, and so do entries already
					// written for earlier modes.
					PkInfo.getJSONArray("list").getJSONObject(1).put("user", u1);
					if(PkInfo.getJSONArray("list").getJSONObject(1).getJSONArray("user").length()<2){
						Toast.makeText(mContext,"比杆PK至少要选择两个球友 哦~_~", Toast.LENGTH_LONG).show();
						return;

					}
				}


				if(mAdapter.getIsSelected().get(1)) {
					JSONArray u1 = new JSONArray();
					if(((CheckBox)findViewById(R.id.checkBox21)).isChecked()){
						u1.put(0);
					}
					if(((CheckBox)findViewById(R.id.checkBox22)).isChecked()){
						u1.put(1);
					}
					if(((CheckBox)findViewById(R.id.checkBox23)).isChecked()){
						u1.put(2);
					}
					if(((CheckBox)findViewById(R.id.checkBox24)).isChecked()){
						u1.put(3);
					}

					PkInfo.getJSONArray("list").getJSONObject(2).put("user", u1);

					if(PkInfo.getJSONArray("list").getJSONObject(2).getJSONArray("user").length()<2){
						Toast.makeText(mContext,"比洞PK至少要选择两个球友 哦~_~", Toast.LENGTH_LONG).show();
						return;

					}
				}


				if(mAdapter.getIsSelected().size()>2) {
					if(mAdapter.getIsSelected().get(2)) {

						JSONArray u1 = new JSONArray();
						if(((CheckBox)findViewById(R.id.checkBox31)).isChecked()){
							u1.put(0);
						}
						if(((CheckBox)findViewById(R.id.checkBox32)).isChecked()){
							u1.put(1);
						}
						if(((CheckBox)findViewById(R.id.checkBox33)).isChecked()){
							u1.put(2);
						}
						if(((CheckBox)findViewById(R.id.checkBox34)).isChecked()){
							u1.put(3);
						}

						PkInfo.getJSONArray("list").getJSONObject(3).put("user", u1);
						// This mode needs exactly three players. The next mode needs at least
						// three.
						if(PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").length()!=3){
							Toast.makeText(mContext,"斗地主PK 必须是三个球友 哦~_~", Toast.LENGTH_LONG).show();
							return;

						}
					}
				}else{

					// When the adapter offers only two modes, this entry is emptied so stale
					// players from an earlier setup are not carried into the game.
					PkInfo.getJSONArray("list").getJSONObject(3).put("user", new JSONArray());
				}



				if(mAdapter.getIsSelected().size()>3) {
					if(mAdapter.getIsSelected().get(3)) {
						JSONArray u1 = new JSONArray();
						if(((CheckBox)findViewById(R.id.tiger_1)).isChecked()){
							u1.put(0);
						}
						if(((CheckBox)findViewById(R.id.tiger_2)).isChecked()){
							u1.put(1);
						}
						if(((CheckBox)findViewById(R.id.tiger_3)).isChecked()){
							u1.put(2);
						}
						if(((CheckBox)findViewById(R.id.tiger_4)).isChecked()){
							u1.put(3);
						}

						PkInfo.getJSONArray("list").getJSONObject(4).put("user", u1);
						if(PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length()<3){
							Toast.makeText(mContext,"打老虎PK 必须是三个球友 哦~_~", Toast.LENGTH_LONG).show();
							return;

						}
					}
				}else{

					PkInfo.getJSONArray("list").getJSONObject(4).put("user", new JSONArray());
				}


				JSONArray a=new JSONArray();
				JSONArray b=new JSONArray();
				JSONArray c=new JSONArray();
				JSONArray ne=new JSONArray();



				// Every one of the 18 entries is the same PkInfo object, so in memory a change to
				// one entry shows in all of them. They only become separate copies once gameInfo
				// is serialized below.
				for(int j=0;j<18;j++){
					a.put(j,PkInfo);
					b.put(j,"");
					c.put(new JSONArray());
				}


				for(int v=0;v<user1.length;v++){
					ne.put(v,b);
				}

				new GameClass();

				// gameInfo must already hold "scoreObj". If it does not, the JSONException is
				// caught below and the detail screen is not opened.
				JSONObject o=gameInfo.getJSONObject("scoreObj");
				// This replaces fixedScore with 18 empty arrays, so a new game always starts
				// without fixed scores.
				o.put("fixedScore",c);

				gameInfo.put("pk",PkInfo);
				gameInfo.put("pks",a);
				gameInfo.put("scoreObj",o);



				Intent intent=new Intent();
				// gameInfo travels as a JSON string, so the next screen gets its own parsed copy.
				intent.putExtra("gameInfo", gameInfo.toString());
				intent.setClass(mContext, testPkDetailActivity.class);
				startActivity(intent);


			} catch (JSONException e) {
				e.printStackTrace();
			}


		}
	}




	public JSONArray removeFromJsonArray(JSONArray srcArray, int removeIndex)
	{
		JSONArray resArray = new JSONArray();
		// A negative index returns an empty array, and so does an index above the length. An index
		// equal to the length removes nothing and returns a full copy.
		if (removeIndex < 0)
		{
			return resArray;
		}

		int length = srcArray.length();
		if (removeIndex > length)
		{
			return resArray;
		}

		for (int i = 0; i < length; ++i)
		{
			if (i != removeIndex)
			{
				try {
					// An element that is not a JSONObject makes this throw. The error is printed
					// and that element is left out of the result.
					resArray.put(srcArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return resArray;
	}


	private void openSelectDingdongDilog(final int utemp){

		String []items={"不顶洞","顶洞全收","par全收","par收1，鸟收2","par收1，鸟全收"};
		AlertDialog .Builder radiobuild=new AlertDialog.Builder(mContext);
		radiobuild.setTitle("选择顶洞类型");
		radiobuild.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// This stores the chosen row index (0 to 4). Closing the dialog without choosing
				// leaves the previous value.
				rangGanUserIndex=which;
				dialog.dismiss();

			}
		});
		radiobuild.create().show();
	}



	/************************************************专门处理让杆*/
	protected void addRangGanInit(){



		try{

			// This same params object is put into all three sets. An in-place change to one
			// rangGAnInfo is therefore visible in the others until PkInfo is parsed again.
			JSONObject params=new JSONObject();
			params.put("u",-1);
			params.put("data",new JSONArray());


			// Defaults are added only when the key is missing, so settings that were already saved
			// are kept.
			if(PkInfo.getJSONObject("doudizhuSet").has("isRanggan")==false){
				PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
				PkInfo.getJSONObject("doudizhuSet").put("rangGAnInfo",params);
			}

			if(PkInfo.getJSONObject("tigerSet").has("isRanggan")==false){
				PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
				PkInfo.getJSONObject("tigerSet").put("rangGAnInfo",params);
			}

			if(PkInfo.getJSONObject("lasiSet").has("isRanggan")==false){
				PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
				PkInfo.getJSONObject("lasiSet").put("rangGAnInfo",params);
			}

			if(PkInfo.getJSONObject("lasiSet").has("lasiCat")==false){
				JSONArray cat=new JSONArray();
				// This default is three zero entries.
				cat.put(0);
				cat.put(0);
				cat.put(0);
				PkInfo.getJSONObject("lasiSet").put("lasiCat",cat);
			}



		}catch (JSONException e){
			e.printStackTrace();
		}



		((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
					((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.GONE);
					// Each toggle is saved immediately, and the visibility of the box follows the
					// flag.
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("doudizhuSet").put("isRanggan",1);
					((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});






		((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
					((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					PkInfo.getJSONObject("tigerSet").put("isRanggan",1);
					((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});








		((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
					((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("lasiSet").put("isRanggan",1);
					((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});





		((Button)findViewById(R.id.add_dizhu_ranggan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// This needs at least three players in list entry 3, otherwise getInt throws
					// and no dialog opens.
					int u1=PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(0);
					String u1s=gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");

					int u2=PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(1);
					String u2s=gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
					int u3=PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(2);
					String u3s=gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");

					String[] items={u1s,u2s,u3s};
					rangGanType=0;
					addRangGanUserSelect(items,"当地主时获得让杆");



				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		((Button)findViewById(R.id.add_tiger_ranggan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// With no fixed tiger (-1), all three or four players of list entry 4 are
					// offered. Otherwise only the fixed tiger can be chosen.
					if(PkInfo.getJSONObject("tigerSet").getInt("tiger")==-1){
						int u1=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(0);
						String u1s=gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");

						int u2=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(1);
						String u2s=gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
						int u3=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(2);
						String u3s=gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");


						if(PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length()==4){
							int u4=PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(3);
							String u4s=gameInfo.getJSONArray("users").getJSONObject(u4).getString("alias");

							String[] items={u1s,u2s,u3s,u4s};
							rangGanType=1;
							addRangGanUserSelect(items,"当老虎时获得让杆");
						}else{
							String[] items={u1s,u2s,u3s};
							rangGanType=1;
							addRangGanUserSelect(items,"当老虎时获得让杆");
						}

					}else{
						int tiger=PkInfo.getJSONObject("tigerSet").getInt("tiger");
						String u1s=gameInfo.getJSONArray("users").getJSONObject(tiger).getString("alias");
						String[] items={u1s};
						rangGanType=1;
						addRangGanUserSelect(items,"当老虎时获得让杆");
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});



		((Button)findViewById(R.id.add_lasi_ranggan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// This reads users 0 to 3 directly, so it needs four players in gameInfo.
					String u1s=gameInfo.getJSONArray("users").getJSONObject(0).getString("alias");
					String u2s=gameInfo.getJSONArray("users").getJSONObject(1).getString("alias");
					String u3s=gameInfo.getJSONArray("users").getJSONObject(2).getString("alias");
					String u4s=gameInfo.getJSONArray("users").getJSONObject(3).getString("alias");
					String[] items={u1s,u2s,u3s,u4s};
					rangGanType=2;
					addRangGanUserSelect(items,"比总、比尾时让杆");


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}








}
