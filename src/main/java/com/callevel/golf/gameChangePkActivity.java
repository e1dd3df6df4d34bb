/*
 * Edits the PK side-game settings of a golf game that arrives as a JSON string in the intent, then
 * hands the edited game back as the activity result. onCreate first parses the game and builds the
 * player name tables (initdata). It then builds the PK-type list (getData, MyAdapter), fills in
 * missing defaults in PkInfo (initView, initPkData, initIsAll, addRangGanInit, initLasiCat) and
 * wires every radio button, checkbox and stepper to write straight into PkInfo. PkInfo is the "pk"
 * object taken by reference from gameInfo, so each edit also changes gameInfo. Two flags order the
 * work: loadComplete makes onCheckedChanged ignore everything until onStart, and loadFinish keeps
 * the first round of setChecked calls from writing back. The submit button runs submitCheck, which
 * validates the players, copies PkInfo into the per-group pks array, rebuilds the icon strings and
 * returns gameInfo with result code 1001.
 */
package com.callevel.golf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.ImageLoaderUtil;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogRangGan;
import com.callevel.golf.view.CustomToast;
import com.callevel.golf.view.listViewUI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.hdodenhof.circleimageview.CircleImageView;
import android.util.Log;
import java.util.HashMap;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.content.Intent;
import android.widget.BaseAdapter;

public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	/**
	 * Always the same object as this once onCreate has run; dialog builders take it as their
	 * context because they need an activity rather than the application context. onDestroy clears
	 * it.
	 */
	private gameChangePkActivity mContext;
	private ListView listV;
	/**
	 * Adapter for the PK-type list; its isSelected map is keyed by row, and row number equals PK
	 * type number because getData adds the types in order.
	 */
	private MyAdapter mAdapter;
	/**
	 * Parsed in initdata from the "gameInfo" extra. The code reads its users, order, pks, icon,
	 * numberList, changePks and pk entries, and submitCheck sends the whole object back as a
	 * string.
	 */
	public JSONObject gameInfo=new JSONObject();
	/**
	 * The "pk" object inside gameInfo, taken by reference in initView, so every put on it also
	 * changes gameInfo. Nearly every listener in this class writes here. Sub-objects biganSet,
	 * bidongSet, doudizhuSet, tigerSet, lasiSet and numPkSet each hold one game's options, and
	 * "list" holds one entry per PK number with its stake "value" and "user" indices.
	 */
	private JSONObject PkInfo;
	/**
	 * Working copy of bidongSet.rangganInfo, loaded near the end of showpkUser. Each entry is {A,
	 * B, V, position}. showRangganDialog may swap in a rebuilt array and then writes the field
	 * back into bidongSet, so the field and the stored key stay the same array.
	 */
	public JSONArray ranggans=new JSONArray();
	/**
	 * The users array of gameInfo after initdata; selectPkUsers later reuses the field as a
	 * scratch list of player indices before saving it.
	 */
	public JSONArray users=new JSONArray();
	/**
	 * Player index as a string for each seat, parallel to user1; showSelectDialog turns a picked
	 * row back into a player index through it.
	 */
	public String [] postion1;
	/**
	 * For each seat i, the indices of all other seats in ascending order, parallel to user2. With
	 * three players postion2[1] is {"0","2"}.
	 */
	public String [][] postion2;
	//让杆对话框参数
	public String [] user1;
	/**
	 * For each seat, the aliases of the other players in the same order as postion2; it fills the
	 * second column of the ranggan pair picker.
	 */
	public String [][] user2;
	/**
	 * Kept as a field because the picker's positive button reads both selected items back from the
	 * builder after the dialog has been built.
	 */
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder;
	/**
	 * Tells the shared handicap dialogs which game they edit: 0 for doudizhuSet, 1 for tigerSet, 2
	 * for lasiSet. The add buttons in addRangGanInit set it before calling addRangGanUserSelect.
	 */
	private int rangGanType;
	/**
	 * Lists of player pairs for the bigan and bidong games; both show rows from isAllUserList.
	 */
	private ListView pk_bigan_list_view,pk_bidong_list_view;  //设置PK对象列表
	private PkUserAdapter  PkUserBiganAdapter;
	private PkUserBidongAdapter PkUserBidongAdapter;
	private int Dingdong=0;
	private int lasiScoreCat=0;
	/**
	 * Stays false until showpkUser has restored every control from PkInfo. Handlers that test it
	 * skip writing, so the restore pass cannot overwrite stored values with intermediate states.
	 */
	private boolean loadFinish=false;
	/**
	 * Reused by each single-choice dialog (dingdong type, handicap player); only the latest
	 * builder is kept.
	 */
	private AlertDialog.Builder builder; 
	private AlertDialog dialog;
	private CustomDialog.Builder CustomDialogBuilder;
	/**
	 * Static handle on the running instance, set in onCreate and cleared in onDestroy.
	 */
	public static gameChangePkActivity changePkAct=null;
	/**
	 * Cached views of one PK-type row, stored as the row's tag so the item click handler can reach
	 * its checkbox.
	 */
	public final class ViewHolder {       
		public   CheckBox   cb;       
		public   TextView   title;       
		public   ImageView   img;       
		public   TextView   p;  
		public   LinearLayout pk_item_box;
	}
	/**
	 * Cached views of one player-pair row, used by both pair adapters; the bigan row layout does
	 * not fill ding_btn or ding_txt.
	 */
	public final class PkViewHolder{    
		public CheckBox cb;       
		public TextView pk_user_1;       
		public TextView pk_user_2;       
		public Button btn_reduce;
		public Button btn_increase;       
		public TextView ding_txt;
		public LinearLayout item_box;
		public TextView ding_btn;
		public EditText scale_value;
		public View line;
		public View dotted_line;
	}  
	/**
	 * One map per player pair with keys "one" and "two", in the fixed order (0,1), (0,2), (1,2),
	 * (0,3), (1,3), (2,3), cut short for fewer players. Row i of both pair lists, slot i of
	 * pkUserList and scaleValue, and case i in setPkUserList all refer to this same pair.
	 */
	List<Map<String,Object>> isAllUserList= new ArrayList<Map<String,Object>>(); 
	/**
	 * Row picked in the last single-choice dialog. For tiger and doudizhu it indexes the game's
	 * "user" list; for lasi it is used directly as a player index.
	 */
	private int rangGanUserIndex=-1;
	/**
	 * Starts true, so onCheckedChanged returns at once for every setChecked made during onCreate.
	 * onStart sets it false, and from then on only real changes reach the handler.
	 */
	private boolean loadComplete=true;
	/**
	 * Read from the intent in initdata. submitCheck uses it to pick the first group that gets the
	 * new settings: 0 means the start of the trailing run of full groups, -1 means only the last
	 * group, and any other value is looked up in numberList.
	 */
	private int changeCat=-1;
	/**
	 * Order matters here. initdata must fill user1 before getData and the adapters are built.
	 * initView then restores the controls, initIsAll builds the pair list, and only after that are
	 * the pair adapters created and filled from the stored selection. addRangGanInit, initLasiCat
	 * and intPhotoCheckBox come last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_change_pk);
		// Created lazily because initpkifon, reached from initdata below, loads player photos
		// through it.
		if(App.imgShow == null){App.imgShow=ImageLoaderUtil.getInstance(this);}
		mContext=this;
		changePkAct=this;
		((TextView)findViewById(R.id.title_v)).setText("修改PK");
		((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
		((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the game has fewer than two users, initdata calls finish(), but onCreate still runs
		// to the end.
		initdata();
		
		listV=(ListView)findViewById(R.id.listView);
		
		pk_bigan_list_view=(ListView)findViewById(R.id.bigan_user_for_pk);
		pk_bidong_list_view=(ListView)findViewById(R.id.bidong_user_for_pk);
		// Both pair lists get the same LayoutParams object with a starting height of 420 px;
		// setListViewHeightBasedOnChildren is called on them again once their adapters are set.
		ViewGroup.LayoutParams layoutParams = pk_bigan_list_view.getLayoutParams();
		layoutParams.height =420;
		pk_bigan_list_view.setLayoutParams(layoutParams);
		pk_bidong_list_view.setLayoutParams(layoutParams);
		// getData returns one map per PK type the player count allows; MyAdapter marks them all
		// unselected until initView ticks the stored ones.
		mAdapter =new MyAdapter(getApplicationContext(), getData()); //自定义适配器  
		listV.setAdapter(mAdapter);
		listViewUI.setListViewHeightBasedOnChildren(listV);
		 // Clicking a PK-type row toggles its checkbox, stores the new state in the adapter map
		 // and then applies the exclusion rules. Row 0 clears every other row and hides all
		 // panels, rows 5 and 6 exclude each other, and any other checked row clears row 0.
		 // changePkCat then rebuilds the "pk" string from the map.
		 listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The tag was set by MyAdapter.getView, so every row view carries its
					// ViewHolder.
					ViewHolder holder=(ViewHolder) view.getTag();  
					holder.cb.toggle();  
					mAdapter.getIsSelected().put(position, holder.cb.isChecked());  
					if(holder.cb.isChecked()){//改变状态
						// Checking a type shows its settings panel. The put calls with fixed keys
						// may add map entries for rows the current player count does not show.
						switch (position) {
						    case  0:
							 //不设置
							mAdapter.getIsSelected().put(1, false);//改变状态
							mAdapter.getIsSelected().put(2, false);//改变状态
							mAdapter.getIsSelected().put(3, false);//改变状态
							mAdapter.getIsSelected().put(4, false);//改变状态
							mAdapter.getIsSelected().put(5, false);//改变状态
							mAdapter.getIsSelected().put(6, false);//改变状态
							mAdapter.notifyDataSetChanged();
							((LinearLayout)findViewById(R.id.biganSet)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.bidongSet)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.doudizhuSet)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.tigerSet)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.lasiSet)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
							break;
						    case  1:
								//大肝PK
							mAdapter.getIsSelected().put(0, false);//改变状态
							((LinearLayout)findViewById(R.id.biganSet)).setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
							break;
						    case  2:
							//标准差PK
							mAdapter.getIsSelected().put(0, false);//改变状态
							((LinearLayout)findViewById(R.id.bidongSet)).setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
							break;
						    case  3:
							//3.斗地主
							mAdapter.getIsSelected().put(0, false);//改变状态
							((LinearLayout)findViewById(R.id.doudizhuSet)).setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
							break;
						    case  4:
							//4.老虎机
							mAdapter.getIsSelected().put(0, false);//改变状态
							((LinearLayout)findViewById(R.id.tigerSet)).setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
							break;
						    // Lasi (row 5) and the number PK (row 6) cannot be on together:
						    // checking 5 hides the num_pk panel and clears row 6, and checking 6
						    // does the reverse.
						    case  5:
							//5.嘶啦
							((LinearLayout)findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
							((LinearLayout)findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
							mAdapter.getIsSelected().put(0, false);//改变状态
							mAdapter.getIsSelected().put(6, false);//改变状态
							mAdapter.notifyDataSetChanged();
							break;
							case  6:
								//6.数字PK
								mAdapter.getIsSelected().put(0, false);//改变状态
								mAdapter.getIsSelected().put(5, false);//改变状态
								((LinearLayout)findViewById(R.id.lasiSet)).setVisibility(View.GONE);
								((LinearLayout)findViewById(R.id.num_pkSet)).setVisibility(View.VISIBLE);
								mAdapter.notifyDataSetChanged();
								break;
						}
					}else{//改变状态
						// Unchecking only hides a panel; other rows keep their state, so
						// unchecking the last row leaves no type selected.
						switch (position) {
					    case  0:
						//不设置
						((LinearLayout)findViewById(R.id.biganSet)).setVisibility(View.GONE);
						break;
					    case  1:
						//大肝PK
						((LinearLayout)findViewById(R.id.biganSet)).setVisibility(View.GONE);
						break;
					    case  2:
						//标准差PK
						((LinearLayout)findViewById(R.id.bidongSet)).setVisibility(View.GONE);
						break;
					    case  3:
						//3.斗地主
						((LinearLayout)findViewById(R.id.doudizhuSet)).setVisibility(View.GONE);
						break;
					    case  4:
						//4.老虎机
						((LinearLayout)findViewById(R.id.tigerSet)).setVisibility(View.GONE);
						break;
					    case  5:
						//5.嘶啦
						((LinearLayout)findViewById(R.id.lasiSet)).setVisibility(View.GONE);
						break;
						case  6:
							//6.数字PK
							((LinearLayout)findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
							break;
					}
						mAdapter.notifyDataSetChanged();
					}
					// Runs after the map update so the stored "pk" list matches what the rows now
					// show.
					changePkCat();
				}  
			 });
		((RadioButton)findViewById(R.id.radioButton_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			// The radio handlers below follow one pattern: write one flag into a sub-object of
			// PkInfo, show or hide the dependent panel, and call savePkInfo. They use click
			// listeners, so the setChecked calls made while restoring state do not run them.
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("bidongSet").put("isRanggan", 0);
					((LinearLayout)findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_ranggan_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("bidongSet").put("isRanggan", 1);
					((LinearLayout)findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
					((LinearLayout)findViewById(R.id.dingdong_box)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Switching dingdong on writes isDingdong 1 and then opens the type chooser,
					// which writes the dingdong mode. If that dialog is closed with the back key,
					// isDingdong stays 1 with the earlier mode.
					PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
					((LinearLayout)findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
					showSelectDingdong();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("doudizhuSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("doudizhuSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_tiger_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// -1 means the tiger game is off; initTigerUser reads it back to clear the
					// selection and hide tiger_box.
					PkInfo.getJSONObject("tigerSet").put("tiger", -1);
					initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_tiger_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Turning the tiger on stores position 0 in the tiger player list, so
					// initTigerUser checks the first tiger button.
					PkInfo.getJSONObject("tigerSet").put("tiger", 0);
					initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("tigerSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("tigerSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_lasi_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// fangshi 0 hides the 'sila' panel holding the group checkboxes, and fangshi 1
					// shows it; getIcon later reads fangshi to choose how the two teams are
					// formed.
					PkInfo.getJSONObject("lasiSet").put("fangshi", 0);
					((LinearLayout)findViewById(R.id.sila)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_lasi_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("lasiSet").put("fangshi", 1);
					((LinearLayout)findViewById(R.id.sila)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("lasiSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("lasiSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Lasi has three dingdong states, 0, 1 and 2, one per radio button.
					PkInfo.getJSONObject("lasiSet").put("isDingdong", 2);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		//数字PK
		((RadioButton)findViewById(R.id.radioButton_num_pk_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Same on/off scheme as lasi, stored in numPkSet and toggling the num_pk
					// panel.
					PkInfo.getJSONObject("numPkSet").put("fangshi", 0);
					((LinearLayout)findViewById(R.id.num_pk)).setVisibility(View.GONE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_num_pk_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("numPkSet").put("fangshi", 1);
					((LinearLayout)findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("numPkSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("numPkSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("numPkSet").put("isDingdong", 2);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.num_pk_fine_1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// isFine is 0 for the first option and 1 for the second;
					// changeSwitchToRadioButtonInitInfo reads it back the same way.
					PkInfo.getJSONObject("numPkSet").put("isFine", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((RadioButton)findViewById(R.id.num_pk_fine_2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("numPkSet").put("isFine", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


		((Button)findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
			    // Opens the pair picker over all players; the chosen pair then opens
			    // showRangganDialog, which edits bidongSet.rangganInfo.
			    showSelectDialog(getApplicationContext(),"设置让杆",user1,user2); 
			   
		    }
		});
		((CheckBox)findViewById(R.id.checkBox11)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox12)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox13)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox14)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox21)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox22)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox23)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox24)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox31)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox32)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox33)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox34)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.tiger_1)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.tiger_2)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.tiger_3)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.tiger_4)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox52)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox53)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.checkBox54)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radioGroupButton0)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radioGroupButton1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radioGroupButton2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.bird_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.bird_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.eagle_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.doudizhu_bird_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.doudizhu_bird_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tiger_bird_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tiger_bird_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tiger_eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tiger_eagle_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.select_tiger_1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The select_tiger buttons store a position in the tiger game's "user" list,
					// not a player index. getIcon and addRangGanUserSelect map it through that
					// list, so tiger 1 with users [0,2,3] means player 2.
					PkInfo.getJSONObject("tigerSet").put("tiger", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		((RadioButton)findViewById(R.id.select_tiger_2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("tigerSet").put("tiger", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		((RadioButton)findViewById(R.id.select_tiger_3)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("tigerSet").put("tiger", 2);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		((RadioButton)findViewById(R.id.select_tiger_4)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PkInfo.getJSONObject("tigerSet").put("tiger", 3);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		((RadioButton)findViewById(R.id.lasi_bird_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.lasi_bird_2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.lasi_eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.lasi_eagle_2)).setOnCheckedChangeListener(this);
		((Button)findViewById(R.id.changePkBtn)).setOnClickListener(gameChangePkActivity.this);
		((RadioGroup)findViewById(R.id.lasiScoreCat)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					// This RadioGroup listener is not gated by loadComplete, so the loadFinish
					// check below is what keeps the restore pass in showpkUser from resetting
					// lasiCat.
					int checkedRadioButtonId=group.getCheckedRadioButtonId();
					try {
						if(loadFinish){
							// Each scoring category resets the lasiCat flags, where 0 means a
							// category is included. The first option stores [0,1,1], the second
							// [0,0,1] and the third [0,0,0]. The setChecked calls also run
							// initLasiCat's box listeners, which write the same values, and
							// showLasiCatText then locks the boxes that match the category.
							switch (checkedRadioButtonId){
								case  R.id.lasiScoreCat1:
									PkInfo.getJSONObject("lasiSet").put("lasiScoreCat",0);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,0);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,1);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
									((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
									((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(false);
									((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(false);
									break;
								case  R.id.lasiScoreCat2:
									PkInfo.getJSONObject("lasiSet").put("lasiScoreCat",1);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,0);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,0);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
								    break;
								case  R.id.lasiScoreCat3:
									PkInfo.getJSONObject("lasiSet").put("lasiScoreCat",2);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,0);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,0);
									PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,0);
									((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
									((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(true);
									((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(true);
									break;
							}
							// Runs after lasiScoreCat is stored because showLasiCatText reads it
							// to decide which boxes are locked.
							showLasiCatText();
							savePkInfo();
						}
					} catch (JSONException e) {
							e.printStackTrace();
					}
			}
		});
		((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setOnCheckedChangeListener(this);
		((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setOnCheckedChangeListener(this);
		// initView restores controls from PkInfo and calls setChecked many times; onCheckedChanged
		// ignores all of it because loadComplete is still true here.
		initView();
		// Fills isAllUserList and creates biganSet or the bidongSet pair keys if they are missing,
		// so it must come before the pair adapters below.
		initIsAll();
		// Tapping a pair row toggles the pair, stores it in the adapter map and lets setPkUserList
		// rewrite pkUserList and the pkAll matrix. The row's own item_box listener in the adapter
		// does the same and also runs selectPkUsers.
		pk_bigan_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PkViewHolder holder=(PkViewHolder) view.getTag();  
				holder.cb.toggle();  
				PkUserBiganAdapter.getIsSelected().put(position, holder.cb.isChecked());  
				PkUserBiganAdapter.notifyDataSetChanged();
				setPkUserList();
			}  
		 });
		pk_bidong_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PkViewHolder holder=(PkViewHolder) view.getTag();  
				holder.cb.toggle();  
				PkUserBidongAdapter.getIsSelected().put(position, holder.cb.isChecked());  
				PkUserBidongAdapter.notifyDataSetChanged();
				setPkUserList();
			}  
		 });
		// Both adapters share isAllUserList, so row i means the same pair in both lists; each
		// starts with every pair unselected.
		PkUserBiganAdapter =new PkUserAdapter(this, isAllUserList); //自定义适配器  
		PkUserBidongAdapter =new PkUserBidongAdapter(this, isAllUserList); //自定义适配器  
		pk_bigan_list_view.setAdapter(PkUserBiganAdapter);
		pk_bidong_list_view.setAdapter(PkUserBidongAdapter);
		listViewUI.setListViewHeightBasedOnChildren(pk_bigan_list_view);
		listViewUI.setListViewHeightBasedOnChildren(pk_bidong_list_view);
		// Ticks the pairs stored as selected in pkUserList; this needs the adapters built and
		// initIsAll done.
		intPkUserListView();
		// Creates isRanggan and rangGAnInfo for doudizhu, tiger and lasi if they are missing, then
		// binds the handicap buttons. It runs after initView, which is why the restore code reads
		// isRanggan with optInt.
		addRangGanInit();
		// Attaches the lasiCat box listeners before restoring those boxes; see the note inside
		// initLasiCat.
		initLasiCat();
		intPhotoCheckBox();
	}

	/**
	 * Tapping a player photo toggles the checkbox under it, so the change goes through
	 * onCheckedChanged just like tapping the box itself.
	 */
	private void intPhotoCheckBox() {
		CircleImageView pic11 = (CircleImageView) findViewById(R.id.checkBox_pic11);
		pic11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb11 = (CheckBox) findViewById(R.id.checkBox11);
				cb11.toggle();
			}
		});
		CircleImageView pic12 = (CircleImageView) findViewById(R.id.checkBox_pic12);
		pic12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb12 = (CheckBox) findViewById(R.id.checkBox12);
				cb12.toggle();
			}
		});
		CircleImageView pic13 = (CircleImageView) findViewById(R.id.checkBox_pic13);
		pic13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb13 = (CheckBox) findViewById(R.id.checkBox13);
				cb13.toggle();
			}
		});
		CircleImageView pic14 = (CircleImageView) findViewById(R.id.checkBox_pic14);
		pic14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb14 = (CheckBox) findViewById(R.id.checkBox14);
				cb14.toggle();
			}
		});
		CircleImageView pic21 = (CircleImageView) findViewById(R.id.checkBox_pic21);
		pic21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb21 = (CheckBox) findViewById(R.id.checkBox21);
				cb21.toggle();
			}
		});
		CircleImageView pic22 = (CircleImageView) findViewById(R.id.checkBox_pic22);
		pic22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb22 = (CheckBox) findViewById(R.id.checkBox22);
				cb22.toggle();
			}
		});
		CircleImageView pic23 = (CircleImageView) findViewById(R.id.checkBox_pic23);
		pic23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb23 = (CheckBox) findViewById(R.id.checkBox23);
				cb23.toggle();
			}
		});
		CircleImageView pic24 = (CircleImageView) findViewById(R.id.checkBox_pic24);
		pic24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb24 = (CheckBox) findViewById(R.id.checkBox24);
				cb24.toggle();
			}
		});
		CircleImageView pic31 = (CircleImageView) findViewById(R.id.checkBox_pic31);
		pic31.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb31 = (CheckBox) findViewById(R.id.checkBox31);
				cb31.toggle();
			}
		});
		CircleImageView pic32 = (CircleImageView) findViewById(R.id.checkBox_pic32);
		pic32.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb32 = (CheckBox) findViewById(R.id.checkBox32);
				cb32.toggle();
			}
		});
		CircleImageView pic33 = (CircleImageView) findViewById(R.id.checkBox_pic33);
		pic33.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb33 = (CheckBox) findViewById(R.id.checkBox33);
				cb33.toggle();
			}
		});
		CircleImageView pic34 = (CircleImageView) findViewById(R.id.checkBox_pic34);
		pic34.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb34 = (CheckBox) findViewById(R.id.checkBox34);
				cb34.toggle();
			}
		});
		CircleImageView pic1 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_1);
		pic1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb1 = (CheckBox) findViewById(R.id.tiger_1);
				tigerCb1.toggle();
			}
		});
		CircleImageView pic2 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_2);
		pic2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb2 = (CheckBox) findViewById(R.id.tiger_2);
				tigerCb2.toggle();
			}
		});
		CircleImageView pic3 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_3);
		pic3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb3 = (CheckBox) findViewById(R.id.tiger_3);
				tigerCb3.toggle();
			}
		});
		CircleImageView pic4 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_4);
		pic4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tigerCb4 = (CheckBox) findViewById(R.id.tiger_4);
				tigerCb4.toggle();
			}
		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every reference is dropped here; a listener that fires after this would find these
		// fields null.
		mContext = null;
		// Clearing the static changePkAct stops the class from holding the destroyed activity. The
		// other references are dropped as well, and isAllUserList is emptied rather than set to
		// null.
		changePkAct= null;
		 listV= null;
		 pk_bigan_list_view= null;
		 pk_bidong_list_view= null;
		mAdapter = null;
		PkUserBiganAdapter = null;
		PkUserBidongAdapter = null;
		CustomDialogBuilder = null;

		 gameInfo = null;
		 ranggans = null;
		 users = null;
		PkInfo = null;
		// The list object stays but is emptied, because both pair adapters hold the same instance.
		isAllUserList.clear();
		if (builder != null) {
			builder = null;
		}
		if (dialog != null) {
			dialog = null;
		}
		if (CustomDialogRangGanbuilder != null) {
			CustomDialogRangGanbuilder = null;
		}

		if (CustomDialogBuilder != null) {
			CustomDialogBuilder = null;
		}

	}


	/**
	 * Clearing loadComplete here, after onCreate has set every control, is what lets
	 * onCheckedChanged start reacting to the user.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		 loadComplete = false;
	}

	/**
	 * Restores pair selections from the stored lists, where 0 means selected and 1 means not. For
	 * example, pkUserList [0,1,0] ticks pairs 0 and 2.
	 */
	private void intPkUserListView() {
		try {
			// The loop runs once per adapter map key, which is one per pair, so a stored list
			// shorter than that throws JSONException and stops the rest of the restore.
			for (int i = 0; i < PkUserBiganAdapter.getIsSelected().size(); i++) {
				if (PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").getInt(i) == 0) {
					PkUserBiganAdapter.getIsSelected().put(i, true);
				}
			}
			for (int i = 0; i < PkUserBidongAdapter.getIsSelected().size(); i++) {
				if (PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").getInt(i) == 0) {
					PkUserBidongAdapter.getIsSelected().put(i, true);
				}
			}
			// Redraws the pair rows so their checkboxes and line styles reflect the restored map.
			PkUserBiganAdapter.notifyDataSetInvalidated();
			PkUserBidongAdapter.notifyDataSetInvalidated();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


   //设置下所有详细的pk对阵信息
	private void setPkUserList() {
		// Writes each pair's state into pkUserList (0 selected, 1 not) and into both mirror cells
		// of the 4x4 pkAll matrix, using the pair order of isAllUserList. Pair 4, players 1 and 3,
		// sets pkAll[1][3] and pkAll[3][1], for example.
		try {
			for (int i = 0; i < PkUserBiganAdapter.getIsSelected().size(); i++) {
				if (PkUserBiganAdapter.getIsSelected().get(i)) {
					PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 0);
				} else {
					PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 1);
				}
				// Case number to seat pair: 0→(0,1), 1→(0,2), 2→(1,2), 3→(0,3), 4→(1,3), 5→(2,3).
				// This must stay in step with initIsAll, changeListPks and selectPkUsers.
				switch (i) {
				case 0:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
					}
					break;
				case 1:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
					}
					break;
				case 2:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
					}
					break;
				case 3:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
					}
					break;
				case 4:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
					}
					break;
				case 5:
					if (PkUserBiganAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
					} else {
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
						PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
					}
					break;
				}
			}
			// Same mapping for the bidong pairs, written into bidongSet.
			for (int i = 0; i < PkUserBidongAdapter.getIsSelected().size(); i++) {
				if (PkUserBidongAdapter.getIsSelected().get(i)) {
					PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 0);
				} else {
					PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 1);
				}
				switch (i) {
				case 0:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
					}
					break;
				case 1:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
					}
					break;
				case 2:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
					}
					break;
				case 3:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
					}
					break;
				case 4:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
					}
					break;
				case 5:
					if (PkUserBidongAdapter.getIsSelected().get(i)) {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
					} else {
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
						PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
					}
					break;
				}
			}

			savePkInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the stored tiger choice. tigerUserId is a position in the tiger "user" list, or -1
	 * when the game is off. The buttons are labelled with the aliases of the players in that list,
	 * and the fourth button is shown only when both the list and the game have four players.
	 */
	private void initTigerUser(int tigerUserId) {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tieger_radioGroup);
		// The group is cleared first so a -1 value leaves no button checked. These buttons use
		// click listeners, so checking them here writes nothing.
		radioGroup.clearCheck();
		switch (tigerUserId) {
			case 0:
				radioGroup.check(findViewById(R.id.select_tiger_1).getId());
				break;

			case 1:
				radioGroup.check(findViewById(R.id.select_tiger_2).getId());
				break;

			case 2:
				radioGroup.check(findViewById(R.id.select_tiger_3).getId());
				break;

			case 3:
				radioGroup.check(findViewById(R.id.select_tiger_4).getId());
				break;
		}
		 try {
			 // Reads the stored value rather than the argument, so the panel follows whatever
			 // PkInfo now holds.
			 if(PkInfo.getJSONObject("tigerSet").getInt("tiger")==-1){
				 (findViewById(R.id.tiger_box)).setVisibility(View.GONE);//如果关闭老虎机，这个button也隐藏。
			 }else{
				 (findViewById(R.id.tiger_box)).setVisibility(View.VISIBLE);
			 }
				// Entry 4 of "list" holds the tiger players. initPkData stores them as strings and
				// the checkbox handlers store ints; getString followed by parseInt reads both
				// forms.
				JSONObject data = PkInfo.getJSONArray("list").getJSONObject(4);
			 Log.e("tiger List",data.toString());
				((RadioButton)findViewById(R.id.select_tiger_1)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(0))]);
				((RadioButton)findViewById(R.id.select_tiger_2)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(1))]);
				((RadioButton)findViewById(R.id.select_tiger_3)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(2))]);
				//在4人赛的时候显示第四个玩家按钮
				if(data.getJSONArray("user").length() == 4&&user1.length==4) {
					((RadioButton)findViewById(R.id.select_tiger_4)).setText(user1[Integer.parseInt(data.getJSONArray("user").getString(3))]);
					((RadioButton)findViewById(R.id.select_tiger_4)).setVisibility(View.VISIBLE);
				} else {
					((RadioButton)findViewById(R.id.select_tiger_4)).setVisibility(View.GONE);
					((RadioButton)findViewById(R.id.select_tiger_4)).setChecked(false);

					// With three players the fourth button is hidden and unchecked. If that leaves
					// no button checked while the tiger game is on, the first player is checked and
					// tiger is stored as 0, so the saved setting matches the screen.
					if(tigerUserId != -1 && !((RadioButton)findViewById(R.id.select_tiger_1)).isChecked() &&
							!((RadioButton)findViewById(R.id.select_tiger_2)).isChecked() &&
							!((RadioButton)findViewById(R.id.select_tiger_3)).isChecked()){
						((RadioButton)findViewById(R.id.select_tiger_1)).setChecked(true);
						PkInfo.getJSONObject("tigerSet").put("tiger",0);
						savePkInfo();

					}
				}

		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	 }

	/**
	 * Builds the comma list of selected PK numbers in ascending key order; rows 1 and 4 give
	 * "1,4", and no selection gives an empty string. The result replaces PkInfo's "pk".
	 */
	private void changePkCat() {
		String mPkSet="";
		try {
			for(int i=0; i<mAdapter.getIsSelected().size(); i++){
				if(mAdapter.getIsSelected().get(i)){
					if(mPkSet.isEmpty()){
						mPkSet+=i;
					}else{
						mPkSet+=","+i;
					}
				}
			}
			PkInfo.put("pk", mPkSet);
			savePkInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
		初始化控件
	 */

	private void initView() {
		// 初始化PK的调整默认人选和选择列表

		try {
			// PkInfo is bound to gameInfo's "pk" object here. initPkData runs next, so every later
			// reader finds each game's sub-object.
			PkInfo = gameInfo.getJSONObject("pk");
			initPkData();
			// Each number in "pk" ticks the matching row and shows its panel; 0 only ticks its
			// row. With an empty "pk", showpkUser is skipped and loadFinish stays false, so the
			// handlers gated on it write nothing.
			if (PkInfo.getString("pk").length()>0){
				String[] PkStr = PkInfo.getString("pk").split(",");
				for(int i=0; i<PkStr.length; i++){
					switch(Integer.parseInt(PkStr[i])){
						case 0:
							mAdapter.getIsSelected().put(0,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 1:
							findViewById(R.id.biganSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(1,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 2:
							findViewById(R.id.bidongSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(2,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 3:
							findViewById(R.id.doudizhuSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(3,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 4:
							findViewById(R.id.tigerSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(4,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 5:
							findViewById(R.id.lasiSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(5,true);
							mAdapter.notifyDataSetInvalidated();
							break;
						case 6:
							findViewById(R.id.num_pkSet).setVisibility(View.VISIBLE);
							mAdapter.getIsSelected().put(6,true);
							mAdapter.notifyDataSetInvalidated();
					}
				}
				// showpkUser takes the "list" array itself, so its steppers write to the same
				// entries the display reads back.
				showpkUser(PkInfo.getJSONArray("list"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
    //初始化游戏数据
    private void initPkData() throws JSONException {

        // Adds a default sub-object and a default "list" entry for each game that lacks one. The
        // entry index equals the PK number: bidong 2, doudizhu 3, tiger 4, lasi 5, number PK 6.
        // biganSet is created later, in initIsAll. If PkInfo has no "list", the first put here
        // throws and initView stops.
        JSONObject pkData = new JSONObject();
        JSONObject PkS = new JSONObject();
        JSONArray userData = new JSONArray();
        // Bidong defaults: bird 0, eagle 1, dingdong mode 0, dingdong off, no handicap and an
        // empty rangganInfo array.
        if ( ! PkInfo.has("bidongSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",0);
            pkData.put("isRanggan",0);
            pkData.put("rangganInfo", new JSONArray());
            PkInfo.put("bidongSet",pkData);

            // Each default entry has stake value 100, and most list seats 0 to 3 regardless of
            // player count; showpkUser later unticks boxes for seats that do not exist.
            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            userData.put(3,"3");
            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(2,PkS);
        }

        // Doudizhu defaults to exactly three seats, 0 to 2, with dingdong on.
        if ( ! PkInfo.has("doudizhuSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",1);
            PkInfo.put("doudizhuSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(3,PkS);
        }

        // tiger -1 means no fixed tiger, and getIcon then picks one from the order.
        if ( ! PkInfo.has("tigerSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",1);
            pkData.put("tiger",-1);
            PkInfo.put("tigerSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            // Seat 3 is added only in a four-player game, so initTigerUser shows the fourth button
            // only then.
            if(gameInfo.getJSONArray("users").length() == 4){
                userData.put(3,"3");
            }
            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(4,PkS);
        }

        if ( ! PkInfo.has("lasiSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            // fangshi 0 plus groups A "0,1" and B "2,3"; lasiScoreCat 2 is the option that
            // includes all three lasiCat categories.
            pkData.put("fangshi",0);
            pkData.put("A","0,1");
            pkData.put("B","2,3");
            pkData.put("bird",0);
            pkData.put("eagle",1);
            pkData.put("dingdong",0);
            pkData.put("isDingdong",1);
            pkData.put("lasiScoreCat",2);
            PkInfo.put("lasiSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            userData.put(3,"3");

            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(5,PkS);
        }

        // Number-PK defaults mirror lasi's groups, without bird or eagle options; isFine starts at
        // 0.
        if ( ! PkInfo.has("numPkSet")) {//玩法设置为空，
            pkData =   new JSONObject();
            PkS = new JSONObject();
            userData = new JSONArray();

            pkData.put("fangshi",0);
            pkData.put("A","0,1");
            pkData.put("B","2,3");
            pkData.put("isDingdong",0);
            pkData.put("isFine",0);
            PkInfo.put("numPkSet",pkData);

            PkS.put("value",100);
            userData.put(0,"0");
            userData.put(1,"1");
            userData.put(2,"2");
            userData.put(3,"3");

            PkS.put("user",userData);
            PkInfo.getJSONArray("list").put(6,PkS);
        }

    }

	//pk赛获取pk球友类别
	private void showpkUser(final JSONArray list) throws JSONException {
		((EditText) findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
		((EditText) findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
		((EditText) findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
		((EditText) findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
		((EditText) findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
		((EditText) findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
		((Button) findViewById(R.id.btn_reduce_1)).setOnClickListener(new View.OnClickListener() {
			// The steppers for the six games share one ladder. Reduce maps 50→20, 100→50, above
			// 1000 subtracts 1000 and otherwise subtracts 100 (300→200, 1500→500, 1000→900); at 20
			// or below it only shows a toast. Increase maps above 900 to +1000, above 50 to +100,
			// above 20 to +50, and anything else to 50 (20→50, 50→100, 900→1000, 1000→2000). Every
			// value written is also shown in that game's EditText.
			@Override
			public void onClick(View v) {
				try {
					// list is the same array as PkInfo's "list", so the value read here is the one
					// the last click wrote.
					int num = list.getJSONObject(1).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num == 100) {
							num = 50;
						} else if (num > 1000){
							num = num - 1000;
						} else{
							num = num - 100;
						}
						// Bigan and bidong also copy the new stake into all six per-pair
						// scaleValue slots, so this button overwrites any stake set on a single
						// pair row.
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(0, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(1, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(2, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(3, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(4, num);
						PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(5, num);
						// PkUserBiganAdapter is created after this method returns, but the handler
						// runs only on a click, by which time it exists.
						PkUserBiganAdapter.notifyDataSetInvalidated();
						PkInfo.getJSONArray("list").getJSONObject(1).put("value", num);
						((EditText) findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
						savePkInfo();
					} else {
						CustomToast.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(1).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(0, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(1, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(2, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(3, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(4, num);
					PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(5, num);
					PkUserBiganAdapter.notifyDataSetInvalidated();
					PkInfo.getJSONArray("list").getJSONObject(1).put("value", num);
					((EditText) findViewById(R.id.bigang_scale)).setText(list.getJSONObject(1).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_2)).setOnClickListener(new View.OnClickListener() {
			// Same ladder for bidong with the checks in a different order; the results are the
			// same because 100 is not above 1000.
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(2).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(0, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(1, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(2, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(3, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(4, num);
						PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(5, num);
						PkUserBidongAdapter.notifyDataSetInvalidated();
						PkInfo.getJSONArray("list").getJSONObject(2).put("value", num);
						((EditText) findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
						savePkInfo();
					} else {
						CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(2).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(0, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(1, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(2, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(3, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(4, num);
					PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(5, num);
					PkUserBidongAdapter.notifyDataSetInvalidated();
					PkInfo.getJSONArray("list").getJSONObject(2).put("value", num);
					((EditText) findViewById(R.id.bidong_scale)).setText(list.getJSONObject(2).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_3)).setOnClickListener(new View.OnClickListener() {
			// Doudizhu, tiger, lasi and number PK have no per-pair stakes, so only the list value
			// changes.
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(3).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(3).put("value", num);
						((EditText) findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
						savePkInfo();
					} else {
						CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(3).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(3).put("value", num);
					((EditText) findViewById(R.id.doudizu_scale)).setText(list.getJSONObject(3).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_4)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(4).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(4).put("value", num);
						((EditText) findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
						savePkInfo();
					} else {
						CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_4)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(4).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(4).put("value", num);
					((EditText) findViewById(R.id.tiger_scale)).setText(list.getJSONObject(4).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_5)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(5).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(5).put("value", num);
						((EditText) findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
						savePkInfo();
					} else {
						CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_5)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(5).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(5).put("value", num);
					((EditText) findViewById(R.id.lasi_scale)).setText(list.getJSONObject(5).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_reduce_6)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(6).getInt("value");
					if (num > 20) {
						if (num == 50) {
							num = 20;
						} else if (num > 1000){
							num = num - 1000;
						} else if (num == 100){
							num = 50;
						} else
							num = num - 100;
						PkInfo.getJSONArray("list").getJSONObject(6).put("value", num);
						((EditText) findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
						savePkInfo();
					} else {
						CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((Button) findViewById(R.id.btn_increase_6)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int num = list.getJSONObject(6).getInt("value");
					if (num > 900) {
						num += 1000;
					} else
					if (num > 50) {
						num += 100;
					} else if (num > 20) {
						num += 50;
					} else
						num = 50;
					PkInfo.getJSONArray("list").getJSONObject(6).put("value", num);
					((EditText) findViewById(R.id.num_pk_scale)).setText(list.getJSONObject(6).getString("value"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Ticks the bigan player boxes from the stored seat indices, such as users ["0","2"]
		// ticking checkBox11 and checkBox13. These setChecked calls are ignored by
		// onCheckedChanged because loadComplete is still true.
		for (int i = 0; i < list.getJSONObject(1).getJSONArray("user").length(); i++) {
			Log.e("pk的球友",list.getJSONObject(1).getJSONArray("user").toString());
			switch (Integer.parseInt(list.getJSONObject(1).getJSONArray("user").getString(i))) {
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
		// Same for bidong, from list entry 2.
		for (int i = 0; i < list.getJSONObject(2).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(2).getJSONArray("user").getString(i))) {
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
		// Same for doudizhu, from list entry 3.
		for (int i = 0; i < list.getJSONObject(3).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(3).getJSONArray("user").getString(i))) {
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
		// Same for the tiger boxes, from list entry 4.
		for (int i = 0; i < list.getJSONObject(4).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(4).getJSONArray("user").getString(i))) {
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
		// List entry 5 drives checkBox41 to checkBox44.
		for (int i = 0; i < list.getJSONObject(5).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(5).getJSONArray("user").getString(i))) {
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
		// List entry 6 drives the number-PK player boxes.
		for (int i = 0; i < list.getJSONObject(6).getJSONArray("user").length(); i++) {
			switch (Integer.parseInt(list.getJSONObject(6).getJSONArray("user").getString(i))) {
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
		//根据运动员数量之间复选框的状态

		if (user1.length < 4) {
			((CheckBox) findViewById(R.id.checkBox14)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox24)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);

			((CheckBox) findViewById(R.id.checkBox44)).setChecked(false);
		}
		// Defaults list seats the game may not have, so boxes for missing seats are unticked
		// again: under four players seat 3, under three seat 2, and under two seat 1.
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
		// Restores the dingdong mode radio; mode 3 has no button here and is handled in
		// changeSwitchToRadioButtonInitInfo.
		if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 0) {
			((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 1) {
			((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 2) {
			((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
		}
		//读取俩丝部分
		if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 0) {
			((RadioButton) findViewById(R.id.lasiScoreCat1)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 1) {
			((RadioButton) findViewById(R.id.lasiScoreCat2)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 2) {
			((RadioButton) findViewById(R.id.lasiScoreCat3)).setChecked(true);
		}
		// The partner of seat 0 in group A picks the group checkbox: "0,2" ticks checkBox53, "0,3"
		// ticks checkBox54, anything else checkBox52. Their handlers ignore this because
		// loadComplete is still true.
		String lasi[] = PkInfo.getJSONObject("lasiSet").getString("A").split(",");
		if (Integer.parseInt(lasi[1]) == 2) {
			((CheckBox) findViewById(R.id.checkBox53)).setChecked(true);
		} else if (Integer.parseInt(lasi[1]) == 3) {
			((CheckBox) findViewById(R.id.checkBox54)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.checkBox52)).setChecked(true);
		}

		changeSwitchToRadioButtonInitInfo();
		// 比洞比杆鹰鸟啥的默认选中问题
		ranggans = PkInfo.getJSONObject("bidongSet").getJSONArray("rangganInfo");
		// Draws the bidong handicap lines from ranggans, which was just reloaded from
		// bidongSet.rangganInfo.
		showRanggan();
//		上边的为两丝/比洞设置中  的让杆
		select_bird_eagle();
		// Set last, so every restore step above has run before the handlers that test loadFinish
		// start saving.
		loadFinish = true;
	}

	/**
	 * For bidong, doudizhu, tiger and lasi, a stored bird or eagle value of 1 checks the _2 button
	 * and any other value checks _1, and the other button of each pair is unchecked explicitly.
	 * onCheckedChanged calls this after each write, so the buttons always end matching PkInfo.
	 */
	private void select_bird_eagle() throws JSONException {
		// Setting a button that is already in the wanted state fires no change event, so the call
		// from onCheckedChanged does not loop.
		if (this.PkInfo.getJSONObject("bidongSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("bidongSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.eagle_1)).setChecked(true);
		}
		// Doudizhu bird and eagle, restored the same way from doudizhuSet.
		if (this.PkInfo.getJSONObject("doudizhuSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.doudizhu_bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.doudizhu_bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("doudizhuSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.doudizhu_eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.doudizhu_eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.doudizhu_eagle_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("tigerSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.tiger_bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.tiger_bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("tigerSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.tiger_eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.tiger_eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.tiger_eagle_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("lasiSet").getInt("bird") == 1) {
			((RadioButton) findViewById(R.id.lasi_bird_1)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_bird_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.lasi_bird_2)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_bird_1)).setChecked(true);
		}
		if (this.PkInfo.getJSONObject("lasiSet").getInt("eagle") == 1) {
			((RadioButton) findViewById(R.id.lasi_eagle_1)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_eagle_2)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.lasi_eagle_2)).setChecked(false);
			((RadioButton) findViewById(R.id.lasi_eagle_1)).setChecked(true);
		}
	}

	/**
	 * Copies each stored flag onto its radio pair and panel. Any missing key throws JSONException
	 * and skips the remaining flags.
	 */
	private void changeSwitchToRadioButtonInitInfo() {
		try {

			// isRanggan 1 checks the on button and shows ranggan_box; any other value checks off
			// and hides it.
			if (this.PkInfo.getJSONObject("bidongSet").getInt("isRanggan") == 1) {
				((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
			} else {
				((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setChecked(false);
				((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
			}
			// With dingdong on, the group is cleared and the button for the stored mode 0 to 3 is
			// checked and made visible; modes outside 0 to 3 leave nothing checked.
			if (this.PkInfo.getJSONObject("bidongSet").getInt("isDingdong") == 1) {
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
				((RadioGroup) findViewById(R.id.radioGroup1)).clearCheck();
				switch (this.PkInfo.getJSONObject("bidongSet").getInt("dingdong")) {
				case 0:
					((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
					break;
				case 1:
					((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
					break;
				case 2:
					((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
					break;
				case 3:
					((RadioButton) findViewById(R.id.radioGroupButton3)).setChecked(true);
					((RadioButton) findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
					break;

				}
			} else {
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
			}
			// optInt is used because addRangGanInit adds isRanggan for doudizhu, tiger and lasi
			// only after this runs; a missing key reads as 0 and shows off.
			if (this.PkInfo.getJSONObject("doudizhuSet").optInt("isRanggan") == 0) {
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
				// When isRanggan is on, showRangganText draws the stored handicap; a missing
				// rangGAnInfo is caught inside that method.
				showRangganText(0);
			}
			if (this.PkInfo.getJSONObject("doudizhuSet").getInt("isDingdong") == 0) {
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("tigerSet").optInt("isRanggan") == 0) {
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
				showRangganText(1);
			}
			// There is no else branch: with tiger -1 the on and off radios keep their layout
			// defaults.
			if (this.PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1) {
				initTigerUser(this.PkInfo.getJSONObject("tigerSet").getInt("tiger"));
				((RadioButton) findViewById(R.id.radioButton_tiger_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_on)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("tigerSet").getInt("isDingdong") == 0) {
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(true);
			}
			if (this.PkInfo.getJSONObject("lasiSet").optInt("isRanggan") == 0) {
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
				showRangganText(2);
			}
			if (this.PkInfo.getJSONObject("lasiSet").getInt("fangshi") == 1) {
				((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.sila)).setVisibility(View.VISIBLE);
			} else {
				((RadioButton) findViewById(R.id.radioButton_lasi_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_lasi_on)).setChecked(false);
				((LinearLayout) findViewById(R.id.sila)).setVisibility(View.GONE);
			}
			// Lasi dingdong has three states, each checking one radio and unchecking the other
			// two; other values change nothing.
			switch (this.PkInfo.getJSONObject("lasiSet").getInt("isDingdong")) {
			case 0:
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
				break;
			case 1:
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
				break;
			case 2:
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(true);
				break;
			}
			if (this.PkInfo.getJSONObject("numPkSet").getInt("fangshi") == 1) {
				((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setChecked(true);
				((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
			} else {
				((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setChecked(false);
				((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.GONE);
			}
			// Same partner rule as lasi: "0,2" ticks group box 3, "0,3" group box 4, anything else
			// group box 2.
			String[] numPkArr = this.PkInfo.getJSONObject("numPkSet").getString("A").split(",");
			if (Integer.parseInt(numPkArr[1]) == 2) {
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(true);
			} else if (Integer.parseInt(numPkArr[1]) == 3) {
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(true);
			} else {
				((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(true);
			}
			// isFine 1 selects the second option; any other value selects the first.
			if (this.PkInfo.getJSONObject("numPkSet").getInt("isFine") == 1) {
				((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(false);
				((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.num_pk_fine_1)).setChecked(true);
				((RadioButton) findViewById(R.id.num_pk_fine_2)).setChecked(false);
			}
			if (this.PkInfo.getJSONObject("numPkSet").getInt("isDingdong") == 1) {
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(true);
			} else if (this.PkInfo.getJSONObject("numPkSet").getInt("isDingdong") == 2) {
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(true);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
				((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initdata() {
		// The extras carry "changeCat" (an int) and "gameInfo" (the whole game as a JSON string).
		Bundle b = getIntent().getExtras();
		this.changeCat = b.getInt("changeCat");
		try {
			gameInfo = new JSONObject(b.getString("gameInfo"));
			users = gameInfo.getJSONArray("users");
			// finish() does not return here; the tables below are still built from whatever users
			// holds.
			if (users.length() < 2) {
				finish();
			}
			user1 = new String[users.length()];
			// Each row has one slot fewer than there are players, because a player is never paired
			// with themself.
			user2 = new String[users.length()][users.length() - 1];
			postion1 = new String[users.length()];
			postion2 = new String[users.length()][users.length() - 1];
			// x is the write slot in row i. When j equals i, x-- and the following x++ cancel out,
			// so that seat is skipped. With three players and i=1: j=0 writes slot 0 = seat 0, j=1
			// is skipped, and j=2 writes slot 1 = seat 2.
			for (int i = 0; i < users.length(); i++) {
				postion1[i] = String.valueOf(i);
				user1[i] = users.getJSONObject(i).getString("alias");
				int x = 0;
				for (int j = 0; j < users.length(); j++) {
					if (j == i) {
						x--;
					} else {
						postion2[i][x] = String.valueOf(j);
						user2[i][x] = users.getJSONObject(j).getString("alias");
					}
					x++;
				}
			}
			// Runs after user1 is filled, since it shows and labels the views per seat.
			initpkifon();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates biganSet if it is missing, with isAll 0, a 4x4 pkAll matrix of zeros, six pkUserList
	 * zeros (0 means selected, so every pair starts selected) and six scaleValue stakes of 100. It
	 * adds the same kinds of keys to bidongSet when bidongSet has no isAll. It then fills
	 * isAllUserList with the pairs for the player count.
	 */
	private void initIsAll() {
		JSONObject biganSetIsAll = new JSONObject();
		try {
			JSONArray mArray = new JSONArray();
			JSONArray mArray1 = new JSONArray();
			JSONArray mArray4 = new JSONArray();
			JSONArray mArray5 = new JSONArray();
			// Six slots cover every pair of four players; fewer players simply leave the extra
			// slots unused.
			for (int i = 0; i < 6; i++) {
				mArray.put(i, 0);
				mArray1.put(i, 0);
				mArray4.put(i, 100);
				mArray5.put(i, 100);
			}
			JSONArray mArray2 = new JSONArray();
			JSONArray mArray3 = new JSONArray();
			// Builds two separate 4x4 zero matrices so bigan and bidong do not share one.
			for (int i = 0; i < 4; i++) {
				JSONArray tArray = new JSONArray();
				JSONArray tArray2 = new JSONArray();
				for (int x = 0; x < 4; x++) {
					tArray.put(x, 0);
					tArray2.put(x, 0);
				}
				mArray2.put(i, tArray);
				mArray3.put(i, tArray2);
			}
			if (PkInfo.has("biganSet") == false) {
				biganSetIsAll.put("isAll", 0);
				biganSetIsAll.put("pkAll", mArray2);
				biganSetIsAll.put("pkUserList", mArray);
				biganSetIsAll.put("scaleValue", mArray4);
				PkInfo.put("biganSet", biganSetIsAll);
			}
			// This assumes bidongSet exists, which initPkData has ensured; the five keys are added
			// together when isAll is missing.
			if (PkInfo.getJSONObject("bidongSet").has("isAll") == false) {
				PkInfo.getJSONObject("bidongSet").put("isAll", 0);
				PkInfo.getJSONObject("bidongSet").put("pkAll", mArray3);
				PkInfo.getJSONObject("bidongSet").put("pkUserList", mArray1);
				PkInfo.getJSONObject("bidongSet").put("dingList", mArray1);
				PkInfo.getJSONObject("bidongSet").put("scaleValue", mArray5);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// Pair order must match setPkUserList's switch: two players give (0,1); three add (0,2)
		// and (1,2); four add (0,3), (1,3) and (2,3). Any other count leaves the list empty.
		switch (user1.length) {
		case 2:
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[1]);
			isAllUserList.add(map);
			break;
		case 3:
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[1]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[1]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			break;
		case 4:
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[1]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[1]);
			map.put("two", user1[2]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[0]);
			map.put("two", user1[3]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[1]);
			map.put("two", user1[3]);
			isAllUserList.add(map);
			map = new HashMap<String, Object>();
			map.put("one", user1[2]);
			map.put("two", user1[3]);
			isAllUserList.add(map);
			break;
		}
	}
	// Shows and fills the player views for a group of two, three or four players
	private void initpkifon(){
		try {
			// Shows and labels the player boxes for each game the count allows. Two players get
			// the bigan and bidong boxes; three add doudizhu and tiger; four add the fourth seat,
			// the lasi boxes, the group checkboxes and the number-PK boxes. Photos come from each
			// user's "photo" field through App.imgShow. Other counts change nothing.
			switch (user1.length) {
				case 2:
					((RelativeLayout)findViewById(R.id.checkBox_box11)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name11)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box12)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name12)).setText(user1[1]);
					((RelativeLayout)findViewById(R.id.checkBox_box21)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name21)).setText(user1[0]);
					((RelativeLayout)findViewById(R.id.checkBox_box22)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.checkBox_name22)).setText(user1[1]);
					// Each photo is loaded per box, so the same user's photo is requested once for
					// every game section.
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic11), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic12), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic21), gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
					App.imgShow.displayImage((CircleImageView) findViewById(R.id.checkBox_pic22), gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
					break;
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
				default:
					break;
			}
		}
		catch (JSONException e){
			e.printStackTrace();
		}
	}
	// Lets the user pick two players, then opens the ranggan dialog for that pair
	private void showSelectDialog(Context context, String title, final String[] position1,final String[][] position2) {
		CustomDialogRangGanbuilder = new CustomDialogRangGan.Builder(mContext);

		// The first column lists every player; the second lists, for the picked row, the other
		// players from position2.
		CustomDialogRangGanbuilder.setData(position1, position2);
		CustomDialogRangGanbuilder.setTitle(title);
		CustomDialogRangGanbuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// one is the row in the first column and tow the row in the second. With
						// three players, one=1 and tow=1 give user1[1] against user2[1][1], which
						// is user1[2], with indices 1 and 2 from postion1 and postion2.
						int one = CustomDialogRangGanbuilder.getCurrentItemOne();
						int tow =CustomDialogRangGanbuilder.getCurrentItemTow();
						final String groupuser1=position1[one];
						final String groupuser2=position2[one][tow];
						// The title is built from the two aliases; the dialog gets the aliases and
						// the seat indices of the pair.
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
		// Not cancellable by touch or back, so one of the two buttons has to close it.
		CustomDialogRangGan index = CustomDialogRangGanbuilder.create();
		index.setCanceledOnTouchOutside(false);
		index.setCancelable(false);
		index.show();
	}

    /**
     * Edits bidong handicap strokes for one pair, with one counter each for par-3, par-4 and par-5
     * holes (k 3, 4 and 5). Confirming replaces any entry for the same pair in either order,
     * removes it when every counter is 0, or appends it when the pair is new.
     */
    private void showRangganDialog(String pk,final String userA,final String userB,final int aInd,final int bInd){
        View layout;
        // Each call inflates a fresh layout, so the counters start from the layout's text rather
        // than any stored value.
        layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_ranggan_set, null);
        Button button1 = (Button)layout.findViewById(R.id.button1);
        Button button2 = (Button)layout.findViewById(R.id.button2);
        Button button3 = (Button)layout.findViewById(R.id.button3);
        Button button11 = (Button)layout.findViewById(R.id.button11);
        Button button22 = (Button)layout.findViewById(R.id.button22);
        Button button33 = (Button)layout.findViewById(R.id.button33);
        final TextView TextView1 = (TextView)layout.findViewById(R.id.TextView1);
        final TextView TextView2 = (TextView)layout.findViewById(R.id.TextView2);
        final TextView TextView3 = (TextView)layout.findViewById(R.id.TextView3);
        // button1 to button3 subtract 0.5 only while the value is above 0, so 0.5 becomes 0.0 and
        // a further click changes nothing. button11 to button33 add 0.5 without a limit.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView1.getText().toString());
                if(v>0){
                    TextView1.setText(String.valueOf((float)(v - 0.5)));
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView2.getText().toString());
                if(v>0){
                    TextView2.setText(String.valueOf((float)(v - 0.5)));
                }
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView3.getText().toString());
                if(v>0){
                    TextView3.setText(String.valueOf((float)(v - 0.5)));
                }
            }
        });
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView1.getText().toString());
                TextView1.setText(String.valueOf((float)(v + 0.5)));
            }
        });
        button22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView2.getText().toString());
                TextView2.setText(String.valueOf((float)(v + 0.5)));
            }
        });
        button33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float v = Float.parseFloat(TextView3.getText().toString());
                TextView3.setText(String.valueOf((float)(v + 0.5)));
            }
        });
        CustomDialogBuilder = new CustomDialog.Builder(mContext);
        CustomDialogBuilder.setTitle(pk);
        CustomDialogBuilder.setContentView(layout);
        CustomDialogBuilder.setNegativeButton("\u786e\u5b9a",new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The counters are parsed from their text; a value that is not a float would throw
                // NumberFormatException here.
                float v1 = Float.parseFloat(TextView1.getText().toString());//三杆
                float v2 = Float.parseFloat(TextView2.getText().toString());//四杆
                float v3 = Float.parseFloat(TextView3.getText().toString());//五杆

                try{
                    // V keeps only the counters above 0. Counters 0, 1.5 and 0 give V = [{k:4,
                    // v:1.5}], and all zeros give an empty V, which the loop below treats as a
                    // delete.
                    JSONObject single = new JSONObject();
                    JSONArray jArr = new JSONArray();//单个让杆规则
                    if(v1>0){
                        JSONObject jo = new JSONObject();
                        jo.put("k",3);
                        jo.put("v",v1);
                        jArr.put(jo);
                    }
                    if(v2>0){
                        JSONObject jo = new JSONObject();
                        jo.put("k",4);
                        jo.put("v",v2);
                        jArr.put(jo);
                    }
                    if(v3>0){
                        JSONObject jo = new JSONObject();
                        jo.put("k",5);
                        jo.put("v",v3);
                        jArr.put(jo);
                    }

                    single.put("A", userA);
                    single.put("B", userB);
                    single.put("V",jArr);
                    // position stores the two seat indices beside the aliases A and B.
                    JSONArray position = new JSONArray();
                    position.put(0,aInd);
                    position.put(1,bInd);
                    single.put("position",position);


                    // 重新组装 只保留最新的
                    boolean isPush = true;
                    // A pair matches whether stored as A,B or B,A; a match is replaced, or removed
                    // when V is empty, and blocks the append below.
                    for(int i = 0;i<ranggans.length();i++){
                        JSONObject lastInfo = ranggans.getJSONObject(i);


                        if(userA.equals(lastInfo.getString("A")) && userB.equals(lastInfo.getString("B"))
                                || userA.equals(lastInfo.getString("B")) && userB.equals(lastInfo.getString("A"))){
                            // 如果值为0则删除
                            if(jArr.length()>0){
                                ranggans.put(i,single);
                            }else{ // 删除
                               // JSONArray.remove only exists from API 19, so older devices get a
                               // rebuilt copy from removeFromJsonArray assigned to ranggans.
                               if(android.os.Build.VERSION.SDK_INT < 19){
                                   ranggans = removeFromJsonArray(ranggans,i);
                               }else{
                                   ranggans.remove(i);
                               }
                            }
                            isPush = false;
                        }
                    }
                    if(isPush){
                        ranggans.put(single);
                    }
                    // Written back because ranggans may now be a new array that bidongSet does not
                    // yet hold.
                    PkInfo.getJSONObject("bidongSet").put("rangganInfo",ranggans);
                    showRanggan();
                    savePkInfo();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        CustomDialogBuilder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog dialog = CustomDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    // 展示让杆信息
    private void showRanggan(){
        // Rebuilds the list of handicap lines from scratch on each call, one line per entry.
        LinearLayout showRanggan = (LinearLayout)this.findViewById(R.id.ranggan_info);
        showRanggan.removeAllViews();
        try{
            for(int i = 0;i<ranggans.length();i++){
                TextView ctv = new TextView(getApplicationContext());
                ctv.setTextColor(Color.DKGRAY);
                ctv.setTextSize(18);
                JSONObject singleRanggan = ranggans.getJSONObject(i);
                JSONArray singleRangganInfo = singleRanggan.getJSONArray("V");
                String rangganTxt = "";
                // Joins the parts of V with 、 with no separator after the last. V
                // [{k:3,v:1},{k:4,v:0.5}] gives the par-3 part then the par-4 part.
                for(int j = 0; j<singleRangganInfo.length();j++){
                    JSONObject s = singleRangganInfo.getJSONObject(j);
                    if(j == singleRangganInfo.length()-1){
                        rangganTxt += s.getString("k") +"杆洞("+ s.getString("v")+"杆)";
                    }else{
                        rangganTxt += s.getString("k") +"杆洞("+ s.getString("v")+"杆)、";
                    }
                }
                ctv.setText(singleRanggan.getString("A")+"对"+ singleRanggan.getString("B")+"让杆："+ rangganTxt);
                showRanggan.addView(ctv);
            }

        }catch (JSONException e){
            Log.e("ranggan_data","e.printStackTrace()");
            e.printStackTrace();
        }
    }

    /**
     * Row order is the PK number stored in "pk": 0 is the no-PK option, 1 and 2 need two players,
     * 3 and 4 need three, and 5 and 6 need four. The early returns cut the list to what the player
     * count allows, so a two-player game offers only rows 0 to 2.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();
        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("title", "卫生球");//标题文字
        map0.put("p", "只记成绩，无任何pk");//内容文字
        map0.put("icon", R.mipmap.pk_icon1);//图片
        listitem.add(map0);


        // With fewer than two players only row 0 is offered.
        if(user1.length < 2) return listitem;

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title", "比杆");//标题文字
        map1.put("p", "根据杆数进行PK");//内容文字
        map1.put("icon",R.mipmap.pk_icon2);//图片
        listitem.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", "比洞");//标题文字
        map2.put("p", "根据洞数进行PK");//内容文字
        map2.put("icon", R.mipmap.pk_icon3);//图片
        listitem.add(map2);




        if(user1.length < 3) return listitem;

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("title", "斗地主");//标题文字
        map3.put("p", "两个农民成绩结合斗地主");//内容文字
        map3.put("icon", R.mipmap.pk_icon4);//图片
        listitem.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("title", "打老虎");
        map4.put("p", "成绩最好的当老虎");
        map4.put("icon", R.mipmap.pk_icon5);
        listitem.add(map4);



        if(user1.length < 4) return listitem;

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("title", "拉丝比洞");
        map5.put("p", "分两组成绩集合进行");
        map5.put("icon", R.mipmap.pk_icon6);
        listitem.add(map5);


        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("title", "8421");
        map6.put("p", "分两组得分总和PK");
        map6.put("icon", R.mipmap.pk_icon7);
        listitem.add(map6);
        return listitem;
    }


    /**
     * Shared handler for every checkbox and radio button registered with this. It does nothing
     * until onStart clears loadComplete. The first part stores bird, eagle and dingdong choices;
     * the second keeps each game's player boxes valid and stores them. Many branches call
     * setChecked, which runs this handler again for the box that changed, before the outer call
     * continues.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(loadComplete) {
            return;
        }

        try {
            // The first part acts only on a check and only after loadFinish, so unchecking the
            // other button of a pair writes nothing.
            if(isChecked) {
                if(loadFinish) {
                    switch (buttonView.getId()) {
                        //鸟盘蛋盘选项
                        case R.id.bird_1:
                            // bird boxes write only bird and eagle boxes write only eagle. The _1
                            // boxes store 0 and the _2 boxes store 1; the same holds for tigerSet,
                            // lasiSet and doudizhuSet.
                            PkInfo.getJSONObject("bidongSet").put("bird", 0);
                            break;
                        case R.id.bird_2:
                            PkInfo.getJSONObject("bidongSet").put("bird", 1);
                            break;
                        case R.id.eagle_1:
                            PkInfo.getJSONObject("bidongSet").put("eagle", 0);
                            break;
                        case R.id.eagle_2:
                            PkInfo.getJSONObject("bidongSet").put("eagle", 1);
                            break;
                        case R.id.tiger_bird_1:
                            PkInfo.getJSONObject("tigerSet").put("bird", 0);
                            break;
                        case R.id.tiger_bird_2:
                            PkInfo.getJSONObject("tigerSet").put("bird", 1);
                            break;
                        case R.id.tiger_eagle_1:
                            PkInfo.getJSONObject("tigerSet").put("eagle", 0);
                            break;
                        case R.id.tiger_eagle_2:
                            PkInfo.getJSONObject("tigerSet").put("eagle", 1);
                            break;
                        case R.id.lasi_bird_1:
                            PkInfo.getJSONObject("lasiSet").put("bird", 0);
                            break;
                        case R.id.lasi_bird_2:
                            PkInfo.getJSONObject("lasiSet").put("bird", 1);
                            break;
                        case R.id.lasi_eagle_1:
                            PkInfo.getJSONObject("lasiSet").put("eagle", 0);
                            break;
                        case R.id.lasi_eagle_2:
                            PkInfo.getJSONObject("lasiSet").put("eagle", 1);
                            break;
                        case R.id.doudizhu_bird_1:
                            PkInfo.getJSONObject("doudizhuSet").put("bird", 0);
                            break;
                        case R.id.doudizhu_bird_2:
                            PkInfo.getJSONObject("doudizhuSet").put("bird", 1);
                            break;
                        case R.id.doudizhu_eagle_1:
                            PkInfo.getJSONObject("doudizhuSet").put("eagle", 0);
                            break;
                        case R.id.doudizhu_eagle_2:
                            PkInfo.getJSONObject("doudizhuSet").put("eagle", 1);
                            break;

                        // Only radioGroupButton0 to radioGroupButton2 are registered with this
                        // handler; mode 3 is written only by showSelectDingdong.
                        case R.id.radioGroupButton0:
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                            break;
                        case R.id.radioGroupButton1:
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                            break;
                        case R.id.radioGroupButton2:
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                            break;

                        default:
                            break;
                    }

                    // select_bird_eagle re-applies every bird and eagle pair after each write;
                    // buttons it changes re-enter this handler and store the same values again.
                    savePkInfo();
                    select_bird_eagle();//禽类pk大盘小盘互斥控制效果

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The player-box part runs on every change, checked or not, and does not test loadFinish;
        // savePkUserChange does that test before writing.
        JSONArray jsonArray = new JSONArray();
        switch (buttonView.getId()) {
            //设置球友
            case R.id.checkBox11:
                // A bigan box may be unchecked only if at least two of the other three stay
                // checked. With three checked, unchecking one leaves two and is allowed; with two
                // checked, the box is re-checked with a toast. The re-check re-enters this handler
                // and saves, and this call then saves again.
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                // The list is rebuilt from the boxes in seat order, so it always comes out
                // ascending, such as [0,2,3], and becomes list[1].user.
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the box really ended unchecked, every bigan pair that includes seat 0 is
                // deselected; the codes passed are 1 to 4 for bigan and 21 to 24 for bidong.
                if(!buttonView.isChecked()) {
                    changeListPks(1);
                }
                break;
            case R.id.checkBox12:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(2);
                }
                break;
            case R.id.checkBox13:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(3);
                }
                break;
            case R.id.checkBox14:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        total += 1;
                    }
                    if(total <2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(1, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(4);
                }
                break;
            // Bidong boxes follow the same two-player minimum and write list[2].user.
            case R.id.checkBox21:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(21);
                }
                break;
            case R.id.checkBox22:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(22);
                }
                break;
            case R.id.checkBox23:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(23);
                }
                break;
            case R.id.checkBox24:
                if(!isChecked){
                    int total = 0;
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        total += 1;
                    }
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        total += 1;
                    }
                    if(total < 2) {
                        CustomToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        buttonView.setChecked(true);
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                        jsonArray.put(0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                        jsonArray.put(1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                        jsonArray.put(2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                        jsonArray.put(3);
                    }
                    savePkUserChange(2, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!buttonView.isChecked()){
                    changeListPks(24);
                }
                break;
            case R.id.checkBox31:
                // For doudizhu in a four-player game, checking a box when the other three are
                // already checked is undone with a toast, which keeps at most three. There is no
                // minimum here; submitCheck requires exactly three.
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox32)).isChecked() && ((CheckBox) findViewById(R.id.checkBox33)).isChecked() && ((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox31)).setChecked(false);
                    CustomToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        // put at index length() appends, giving the same ascending list as the
                        // bigan branches.
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox32:
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox31)).isChecked() && ((CheckBox) findViewById(R.id.checkBox33)).isChecked() && ((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
                    CustomToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox33:
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox32)).isChecked() && ((CheckBox) findViewById(R.id.checkBox31)).isChecked() && ((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
                    CustomToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox34:
                if(isChecked && user1.length == 4 && ((CheckBox) findViewById(R.id.checkBox32)).isChecked() && ((CheckBox) findViewById(R.id.checkBox33)).isChecked() && ((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                    //当人数为4个时，只能勾选3个
                    ((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
                    CustomToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.checkBox31)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox32)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox33)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.checkBox34)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(3, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox52:
                // Group boxes 52, 53 and 54 choose seat 0's partner. Checking one clears the other
                // two and, after loadFinish, stores A and B: 52 gives "0,1" vs "2,3", 53 gives
                // "0,2" vs "1,3", and 54 gives "0,3" vs "1,2". Unchecking does nothing, so all
                // three can end unchecked.
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,1");
                            PkInfo.getJSONObject("lasiSet").put("B", "2,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.checkBox53:
                if(isChecked) {
                //与其他选择互斥
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,2");
                            PkInfo.getJSONObject("lasiSet").put("B", "1,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.checkBox54:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,3");
                            PkInfo.getJSONObject("lasiSet").put("B", "1,2");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Number-PK group boxes use the same partner rule and write numPkSet.A and numPkSet.B.
            case R.id.num_pk_checkBox_group_2:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,1");
                            PkInfo.getJSONObject("numPkSet").put("B", "2,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.num_pk_checkBox_group_3:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,2");
                            PkInfo.getJSONObject("numPkSet").put("B", "1,3");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.num_pk_checkBox_group_4:
                if(isChecked) {
                    //与其他选择互斥
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);

                    try {
                        if(loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,3");
                            PkInfo.getJSONObject("numPkSet").put("B", "1,2");

                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tiger_1:
                // Under four players a tiger box cannot be unchecked. With four, unchecking one
                // re-checks the other three, so exactly three remain. If tiger_1 is unchecked
                // while tiger_4 was off, tiger_4 comes back and the list becomes [1,2,3].
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    // Saving list[4].user also makes savePkUserChange relabel the tiger buttons
                    // through initTigerUser.
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_2:
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_3:
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_4)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_4:
                if(!isChecked) {
                    if(user1.length < 4) {
                        buttonView.setChecked(true);
                    } else {
                        //其余三人必须选上
                        if(!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if(!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox)findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                jsonArray = new JSONArray();
                try {
                    if(((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 0);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 1);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 2);
                    }
                    if(((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                        jsonArray.put(jsonArray.length(), 3);
                    }
                    savePkUserChange(4, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
    private CustomToast customToast;

    /*
     * 修改PK用户
     */
    private void savePkUserChange(int position, JSONArray userlist) throws JSONException {
        // Nothing is written before loadFinish, so the restore pass cannot overwrite stored player
        // lists. After that, position selects the "list" entry: 1 bigan, 2 bidong, 3 doudizhu, 4
        // tiger.
        if(loadFinish){
            // 重置 用户
            PkInfo.getJSONArray("list").getJSONObject(position).put("user", userlist);
            // When the tiger game is on, the buttons are relabelled for the new player list; with
            // three players and none checked, initTigerUser also resets tiger to 0.
            if(position==4) {
                if(PkInfo.getJSONObject("tigerSet").getInt("tiger")!=-1) {
                    Log.e("initTigerUser", "start 2");
                    initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                }
            }
            // Rewrites the pair data of both bigan and bidong from the adapter maps, whatever
            // position was changed.
            setPkUserList();
            savePkInfo();

        }
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the selected PK numbers the same way changePkCat does, so rows 1 and 4 give
        // "1,4"; submitCheck checks the map again itself.
        switch (v.getId()) {
            case R.id.changePkBtn:
                StringBuilder PKs = new StringBuilder();
                for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
                    if (mAdapter.getIsSelected().get(i)) {
                        if (PKs.toString().isEmpty()) {
                            PKs.append(i);
                        } else {
                            PKs.append(",").append(i);
                        }
                    }
                }
                if(PKs.toString().split(",").length<1){
                    customToast.showToast(getApplicationContext(), " 请选择PK模式!");
                }else {
                    submitCheck(PKs.toString());
                }
                break;
        }
    }

    private void submitCheck(String pktype) {
        // Stays true only when no row is selected, and then submitCheck stops with a toast.
        boolean pkcheck = true;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getIsSelected().get(i)) {
                pkcheck = false;
            }
        }
        if (pkcheck) {
            customToast.showToast(getApplicationContext(), " 请选择PK方式");
            return;
        }
        try {
            // The player lists are rebuilt from the boxes once more before the counts are checked,
            // so the saved lists match the screen even when loadFinish blocked the earlier saves.
            if(mAdapter.getIsSelected().get(1)) {
                JSONArray userlist = new JSONArray();
                if(((CheckBox)findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                if(((CheckBox)findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                if(((CheckBox)findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                if(((CheckBox)findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                PkInfo.getJSONArray("list").getJSONObject(1).put("user", userlist);
                // Bigan needs at least two players; submission stops before anything is copied
                // into pks.
                if (PkInfo.getJSONArray("list").getJSONObject(1).getJSONArray("user").length() < 2) {
                    customToast.showToast(getApplicationContext(), " 比杆PK至少要选择两个球友 哦~_~");
                    return;
                }
            }

            if(mAdapter.getIsSelected().get(2)) {
                JSONArray userlist = new JSONArray();
                if(((CheckBox)findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                if(((CheckBox)findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                if(((CheckBox)findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                if(((CheckBox)findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                PkInfo.getJSONArray("list").getJSONObject(2).put("user", userlist);
                if (PkInfo.getJSONArray("list").getJSONObject(2).getJSONArray("user").length() < 2) {
                    customToast.showToast(getApplicationContext(), " 比洞PK至少要选择两个球友 哦~_~");
                    return;
                }
            }
            // Doudizhu is checked only when the map has more than three keys, so in a smaller game
            // its list is emptied instead.
            if(mAdapter.getIsSelected().size()>3) {
                if (mAdapter.getIsSelected().get(3)) {
                    JSONArray userlist = new JSONArray();
                    if(((CheckBox)findViewById(R.id.checkBox31)).isChecked()) userlist.put(0);
                    if(((CheckBox)findViewById(R.id.checkBox32)).isChecked()) userlist.put(1);
                    if(((CheckBox)findViewById(R.id.checkBox33)).isChecked()) userlist.put(2);
                    if(((CheckBox)findViewById(R.id.checkBox34)).isChecked()) userlist.put(3);
                    PkInfo.getJSONArray("list").getJSONObject(3).put("user", userlist);
                    // Doudizhu needs exactly three players, while tiger below needs at least
                    // three.
                    if (PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").length() != 3) {
                        customToast.showToast(getApplicationContext(), " 斗地主PK 必须是三个球友 哦 ~_~");
                        return;
                    }
                }
            }else{
                PkInfo.getJSONArray("list").getJSONObject(3).put("user", new JSONArray());
            }
            if(mAdapter.getIsSelected().size()>4) {
                if (mAdapter.getIsSelected().get(4)) {
                    JSONArray userlist = new JSONArray();
                    if(((CheckBox)findViewById(R.id.tiger_1)).isChecked()) userlist.put(0);
                    if(((CheckBox)findViewById(R.id.tiger_2)).isChecked()) userlist.put(1);
                    if(((CheckBox)findViewById(R.id.tiger_3)).isChecked()) userlist.put(2);
                    if(((CheckBox)findViewById(R.id.tiger_4)).isChecked()) userlist.put(3);
                    PkInfo.getJSONArray("list").getJSONObject(4).put("user", userlist);
                    if (PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length() < 3) {
                        customToast.showToast(getApplicationContext(), " 打老虎PK 必须是三个球友 哦 ~_~");
                        return;
                    }
                }
            }else{
                // When the map has no more than four keys, the tiger list is emptied.
                PkInfo.getJSONArray("list").getJSONObject(4).put("user", new JSONArray());
            }

           JSONArray pks = gameInfo.getJSONArray("pks");
           JSONArray order = gameInfo.getJSONArray("order");

            // order holds one seat array per group; it is compared with the player count below.
            int user_sum = gameInfo.getJSONArray("users").length();
            // Index of the last entry in order; startNum defaults to this, which is the only group
            // updated when changeCat is -1 or no match is found.
            int order_sum = gameInfo.getJSONArray("order").length()-1;
            int startNum = order_sum;
            // Walks back from the last entry while each entry lists every player, and starts at
            // the earliest entry of that unbroken run. With four players and entry lengths
            // [3,4,4,4], startNum is 1; if the last entry is short, startNum stays at the last
            // index.
            if(changeCat==0){
                // 从末尾往前找出人数齐全的连续记录的起点
                startNum = order_sum;
                for(int i=order_sum; i >= 0; i--){
                    if(order.getJSONArray(i).length()==user_sum){
                        startNum = i;
                    }else{
                        break;
                    }
                }


            }else if(changeCat != -1) {
                // The first index whose numberList value equals changeCat becomes the start.
                JSONArray numberList = gameInfo.getJSONArray("numberList");
                for (int i=0; i<numberList.length(); i++){
                    if(numberList.getInt(i) == changeCat) {
                        startNum = i;break;
                    }

                }
            }
            // An empty order makes order_sum -1, so this clamps the start to slot 0.
            if(startNum<0)startNum=0;
            // 从起始位置到最后一洞都套用新的PK设置
            for(int i=17; i >= startNum; i--){
                // Slots 17 down to startNum all receive the same PkInfo object rather than copies;
                // put past the current end pads the array with nulls.
                pks.put(i, PkInfo);
            }

            // changePks counts submissions, created at 0 on the first one, and changePks_index
            // records where this one started.
            if(!gameInfo.has("changePks")){
                gameInfo.put("changePks", 0);
            }
            int change_num=gameInfo.getInt("changePks")+1;
            gameInfo.put("changePks",  change_num);
            gameInfo.put("changePks_index", startNum);
            gameInfo.put("pk", PkInfo);
            gameInfo.put("pks", pks);

            //运行时修改排序ICON
            for(int j=gameInfo.getJSONArray("order").length()-1; j >= startNum; j--) {
                // Icons are rebuilt from the last order entry down to startNum; getIcon reads the
                // pks slots just written, and its four strings go into icon[0] to icon[3] at index
                // j.
                JSONArray icons = getIcon(j);
                gameInfo.getJSONArray("icon").getJSONArray(0).put(j, icons.getString(0));
                gameInfo.getJSONArray("icon").getJSONArray(1).put(j, icons.getString(1));
                gameInfo.getJSONArray("icon").getJSONArray(2).put(j, icons.getString(2));
                gameInfo.getJSONArray("icon").getJSONArray(3).put(j, icons.getString(3));
            }
            Intent intent = new Intent();
            intent.putExtra("gameInfo", gameInfo.toString());
            // The whole edited game goes back as a string under "gameInfo" with result code 1001.
            setResult(1001, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //返回四位玩家各自的pk图标编号，以逗号分隔
    private JSONArray getIcon(int groupIndex){
        // Builds one comma-joined code string per seat for group groupIndex; each PK in that
        // group's "pk" can append a code. PK 3 appends "1" to one seat, PK 4 appends "2" to the
        // tiger, and PKs 5 and 6 append "4" to two seats and "3" to the other two. Other PK
        // numbers add nothing. A missing order entry returns four empty strings.
        JSONArray uarr = new JSONArray();
        uarr.put("");
        uarr.put("");
        uarr.put("");
        uarr.put("");
        String icon1 = "";
        String icon2 = "";
        String icon3 = "";
        String icon4 = "";
        JSONArray order = new JSONArray();
        // order here is the seat array of this group only, indexed by seat, so
        // order.getString(seat) is that seat's order value.
        try {
            order = gameInfo.getJSONArray("order").getJSONArray(groupIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            return uarr;
        }
        //一个小队有多组pk
        try {
            //搜素当前小队pk列表
            JSONArray pkList = gameInfo.getJSONArray("pks");
            //搜素当前的pks中应该有几个pk
            String[] pks = pkList.getJSONObject(groupIndex).getString("pk").split(",");
            for(int i = 0; i < pks.length; i++){
                // Each PK's players come from that slot's "list" entry at the PK number.
                JSONArray userArr = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONArray("list").getJSONObject(Integer.parseInt(pks[i])).getJSONArray("user");
                int userlen = userArr.length();
                int pkindex = Integer.parseInt(pks[i]);
                if(pkindex == 3) {
                    //lasi
                    //对四人按o排序
                    JSONArray a = new JSONArray();
                    // PK 3: the players are sorted by their order value, parsed as int, and the
                    // second-lowest one gets "1". With users [0,1,2] and order values 3, 1 and 2,
                    // the sort gives seats 1, 2, 0, so seat 2 gets "1".
                    JSONObject bb = new JSONObject();
                    for(int j = 0; j < userlen; j++){
                        JSONObject aa = new JSONObject();
                        aa.put("k",userArr.getInt(j));
                        aa.put("o", order.getString(userArr.getInt(j)));
                        a.put(j, aa);
                    }
                    // Swap sort in ascending order of o; only a smaller o moves forward, so ties
                    // keep their relative order.
                    for (int x = 0; x < a.length() - 1; x++) {
                        for (int y = x + 1; y < a.length(); y++) {
                            if (Integer.parseInt(a.getJSONObject(x).getString("o")) > Integer.parseInt(a.getJSONObject(y).getString("o"))) {
                                bb = a.getJSONObject(x);
                                a.put(x, a.getJSONObject(y));
                                a.put(y, bb);
                            }
                        }
                    }
                    // The continue calls stop a seat from getting a second code from the same PK.
                    int iconPosition=a.getJSONObject(1).getInt("k");
                    if(iconPosition == 0){
                        if(icon1.isEmpty()){
                            icon1="1";
                        }else {
                            icon1+=",1";
                        }
                        continue;
                    }
                    if(iconPosition == 1){
                        if(icon2.isEmpty()){
                            icon2="1";
                        }else {
                            icon2+=",1";
                        }
                        continue;
                    }
                    if(iconPosition == 2){
                        if(icon3.isEmpty()){
                            icon3="1";
                        }else {
                            icon3+=",1";
                        }
                        continue;
                    }
                    if(iconPosition == 3){
                        if(icon4.isEmpty()){
                            icon4="1";
                        }else {
                            icon4+=",1";
                        }
                        continue;
                    }
                }else if(pkindex == 4){

                    // PK 4: with tiger -1 the tiger is the player with the lowest order value in
                    // the tiger list; otherwise tiger is a position in that list. tiger 1 with
                    // users [0,2,3] makes seat 2 the tiger and gives it "2".
                    int tiger = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("tigerSet").getInt("tiger");
                    int p = 0;
                    // tempP and userArr are both the "list" entry at index 4 here, so the loop
                    // bounds and the values read come from the same array.
                    JSONArray tempP = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONArray("list").getJSONObject(4).getJSONArray("user");
                    if(tiger == -1){
                        //说明是随机的
                        JSONArray order2 = gameInfo.getJSONArray("order");
                        // Same swap sort as above, reading o through getInt, which also accepts
                        // the string values.
                        JSONObject bb = new JSONObject();
                        JSONArray a = new JSONArray();
                        for(int j = 0; j < tempP.length(); j++){
                            JSONObject aa = new JSONObject();
                            aa.put("p",userArr.getInt(j));
                            aa.put("o", order2.getJSONArray(groupIndex).getString(userArr.getInt(j)));
                            a.put(j, aa);
                        }
                        for (int x = 0; x < tempP.length(); x++) {
                            for (int y = x + 1; y < tempP.length(); y++) {
                                int m = a.getJSONObject(x).getInt("o");
                                int z = a.getJSONObject(y).getInt("o");
                                if (z < m) {
                                    bb = a.getJSONObject(x);
                                    a.put(x, a.getJSONObject(y));
                                    a.put(y, bb);
                                }
                            }
                        }
                        p = a.getJSONObject(0).getInt("p");

                    }else{
                        //是玩家选择的 tiger为userArr中的索引
                        //位置即为用户编号
                        p = userArr.getInt(tiger);
                    }
                    //指定的tiger即这组的p
                    if(p == 0){
                        // Both paths end with p as a seat index 0 to 3; any other value adds no
                        // code.
                        if(icon1.isEmpty()){
                            icon1="2";
                        }else {
                            icon1+=",2";
                        }
                        continue;
                    }
                    if(p == 1){
                        if(icon2.isEmpty()){
                            icon2="2";
                        }else {
                            icon2+=",2";
                        }
                        continue;
                    }
                    if(p == 2){
                        if(icon3.isEmpty()){
                            icon3="2";
                        }else {
                            icon3+=",2";
                        }
                        continue;
                    }
                    if(p == 3){
                        if(icon4.isEmpty()){
                            icon4="2";
                        }else {
                            icon4+=",2";
                        }
                        continue;
                    }
                }else if(pkindex == 5){
                    // PK 5: with fangshi other than 1, the players with the lowest and highest
                    // order values (a[0] and a[3], so four players are needed) form the "4" pair.
                    // With fangshi 1, the pair is lasiSet.A. For A "0,2" the codes are "4", "3",
                    // "4", "3".
                    int fsChange = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("lasiSet").getInt("fangshi");
                    int p0=0,p1=0;
                    if(fsChange != 1){
                        //不随机指定 循环 获取变形拉丝的方式的队伍信息
                        JSONArray a = new JSONArray();
                        JSONObject bb = new JSONObject();
                        for(int j = 0; j < userlen; j++){
                            JSONObject aa = new JSONObject();
                            aa.put("k",userArr.getInt(j));
                            aa.put("o", order.getString(userArr.getInt(j)));
                            a.put(j, aa);
                        }
                        for (int x = 0; x < a.length() - 1; x++) {
                            for (int y = x + 1; y < a.length(); y++) {
                                if (Integer.parseInt(a.getJSONObject(x).getString("o")) > Integer.parseInt(a.getJSONObject(y).getString("o"))) {
                                    bb = a.getJSONObject(x);
                                    a.put(x, a.getJSONObject(y));
                                    a.put(y, bb);
                                }
                            }
                        }
                        //{k:1,o:1} {k:2,o:2}...
                        p0 = a.getJSONObject(0).getInt("k");
                        p1 = a.getJSONObject(3).getInt("k");
                    }else{
                        String[] tmpp = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("lasiSet").getString("A").split(",");
                        p0 = Integer.parseInt(tmpp[0]);
                        p1 = Integer.parseInt(tmpp[1]);
                    }
                    //p0、p1所在的两人为4，另外两人为3
                    String label0 = "3";
                    String label1 = "3";
                    String label2 = "3";
                    String label3 = "3";
                    // Each seat starts at "3" and the two seats of the pair become "4"; the same
                    // seat named twice leaves only one "4".
                    switch (p0){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;
                    }
                    switch (p1){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;
                    }
                    // Unlike PKs 3 and 4, this adds a code to all four seats, even a seat outside
                    // the game.
                    if(!icon1.isEmpty()) {
                        icon1 +=","+ label0;
                    }else{
                        icon1 = label0;
                    }
                    if(!icon2.isEmpty()) {
                        icon2 +=","+ label1;
                    }else{
                        icon2 = label1;
                    }
                    if(!icon3.isEmpty()) {
                        icon3 +=","+ label2;
                    }else{
                        icon3 = label2;
                    }
                    if(!icon4.isEmpty()) {
                        icon4 +=","+ label3;
                    }else{
                        icon4 = label3;
                    }
                }else if(pkindex == 6){
                    //变形拉丝
                    int fsChange = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("numPkSet").getInt("fangshi");
                    // PK 6 uses the same pairing rule, read from numPkSet, with the pair kept in
                    // tPKInfo.
                    JSONArray tPKInfo = new JSONArray();
                    if(fsChange != 1){
                        //不随机指定 循环 获取变形拉丝的方式的队伍信息
                        JSONArray a = new JSONArray();
                        JSONObject bb = new JSONObject();
                        for(int j = 0; j < userlen; j++){
                            JSONObject aa = new JSONObject();
                            aa.put("k",userArr.getInt(j));
                            aa.put("o", order.getString(userArr.getInt(j)));
                            a.put(j, aa);
                        }
                        for (int x = 0; x < a.length() - 1; x++) {
                            for (int y = x + 1; y < a.length(); y++) {
                                if (Integer.parseInt(a.getJSONObject(x).getString("o")) > Integer.parseInt(a.getJSONObject(y).getString("o"))) {
                                    bb = a.getJSONObject(x);
                                    a.put(x, a.getJSONObject(y));
                                    a.put(y, bb);
                                }
                            }
                        }
                        //取o最小和最大的两人
                        tPKInfo.put(0,a.getJSONObject(0).getInt("k"));
                        tPKInfo.put(1,a.getJSONObject(3).getInt("k"));

                    }else{
                        //随机指定
                        String[] tmpp = gameInfo.getJSONArray("pks").getJSONObject(groupIndex).getJSONObject("numPkSet").getString("A").split(",");
                        tPKInfo.put(0,Integer.parseInt(tmpp[0]));
                        tPKInfo.put(1,Integer.parseInt(tmpp[1]));
                    }
                    //tPKInfo 里为两组编号 如01  这两组为4，另外两组为3

                    String label0,label1,label2,label3;
                    label0 = "3";
                    label1 = "3";
                    label2 = "3";
                    label3 = "3";
                    // Same labelling: the two seats in tPKInfo get "4" and the rest keep "3".
                    switch (tPKInfo.getInt(0)){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;

                    }
                    switch (tPKInfo.getInt(1)){
                        case 0:
                            label0 = "4";
                            break;
                        case 1:
                            label1= "4";
                            break;
                        case 2:
                            label2= "4";
                            break;
                        case 3:
                            label3= "4";
                            break;
                    }
                    if(!icon1.isEmpty()) {
                        icon1 +=","+ label0;
                    }else{
                        icon1 = label0;
                    }
                    if(!icon2.isEmpty()) {
                        icon2 +=","+ label1;
                    }else{
                        icon2 = label1;
                    }
                    if(!icon3.isEmpty()) {
                        icon3 +=","+ label2;
                    }else{
                        icon3 = label2;
                    }
                    if(!icon4.isEmpty()) {
                        icon4 +=","+ label3;
                    }else{
                        icon4 = label3;
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The four strings replace the empty placeholders in seat order.
        try {
            uarr.put(0,icon1);
            uarr.put(1,icon2);
            uarr.put(2,icon3);
            uarr.put(3,icon4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uarr;
    }

    /**
     * Returns a new array without the element at index; a negative index or one past the end
     * returns an empty array, and an index equal to the length removes nothing. Elements that are
     * not JSON objects are logged and dropped.
     */
    public JSONArray removeFromJsonArray(JSONArray srcArr, int index) {

        JSONArray outPut = new JSONArray();

        if(index < 0){
            return outPut;
        }

        if(index > srcArr.length()){
            return outPut;
        }

        for(int i=0; i<srcArr.length(); i++){
            if(i != index){
                try {
                    outPut.put(srcArr.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return outPut;
    }

    /**
     * Opens the dingdong type chooser for a bidong pair row. The chosen option index is stored
     * only in rangGanUserIndex, and PkInfo is not changed.
     */
    private void openSelectDingdongDilog(int index){
        String[] game_type = new String[]{"不顶洞",
                "顶洞全收",
                "par全收",
                "par收1，鸟收2",
                "par收1，鸟全收"};

        builder = new AlertDialog.Builder(mContext);
        builder.setTitle( "选择顶洞类型");
        // -1 shows no option pre-selected, so the dialog does not open with an earlier choice
        // highlighted.
        builder.setSingleChoiceItems(game_type, -1, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which){
                rangGanUserIndex=which;
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

	// 初始化让杆设置及相关按钮事件
	protected void addRangGanInit() {
		// Defaults for the three per-game handicaps: isRanggan 0 and rangGAnInfo {u:-1, data:[]}.
		// Tiger and lasi get parsed copies so the three games never share one object; doudizhu
		// gets tmp itself.
		try {
			JSONObject tmp = new JSONObject();
			tmp.put("u", -1);
			JSONArray tmp0 = new JSONArray();
			tmp.put("data", tmp0);
			if (!PkInfo.getJSONObject("doudizhuSet").has("isRanggan")) {
				PkInfo.getJSONObject("doudizhuSet").put("isRanggan", 0);
				PkInfo.getJSONObject("doudizhuSet").put("rangGAnInfo", tmp);
			}
			if (PkInfo.getJSONObject("tigerSet").has("isRanggan") == false) {
				PkInfo.getJSONObject("tigerSet").put("isRanggan", 0);
				PkInfo.getJSONObject("tigerSet").put("rangGAnInfo", new JSONObject(tmp.toString()));
			}
			if (PkInfo.getJSONObject("lasiSet").has("isRanggan") == false) {
				PkInfo.getJSONObject("lasiSet").put("isRanggan", 0);
				PkInfo.getJSONObject("lasiSet").put("rangGAnInfo", new JSONObject(tmp.toString()));
			}
			// lasiCat [0,0,0] means all three categories are included; initLasiCat has the same
			// fallback.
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
					// These on/off radios only flip isRanggan and the matching box; the handicap
					// data itself is set by the add buttons below.
					@Override
					public void onClick(View v) {
						try {
							PkInfo.getJSONObject("doudizhuSet").put("isRanggan",
									0);
							// 让杆设置显示和隐藏

							((LinearLayout) findViewById(R.id.dizhu_ranggan_box))
									.setVisibility(View.GONE);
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
							// Offers the first three doudizhu players; with fewer than three in
							// list[3].user the JSONException is caught and no dialog opens.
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
							// rangGanType is set before the dialog opens because the dialog's
							// click handler reads it to know which game to edit.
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
							// With no fixed tiger, every tiger player (three or four) is offered;
							// with a fixed tiger, only that player is listed.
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
								// The stored tiger is a position in the tiger list, mapped here to
								// a seat and then to an alias.
								int u0 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user")
										.getInt(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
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
							// Lasi offers seats 0 to 3 straight from the game's users array, so
							// the picked row is itself a seat index.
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
		// The picked row goes into rangGanUserIndex and opens showRangGanCommonDialog titled with
		// that player's alias; rangGanType decides how the row maps to a player.
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(vtext);
		builder.setSingleChoiceItems(user, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
								if (PkInfo.getJSONObject("tigerSet").getInt(
										"tiger") != -1) {
									// With a fixed tiger only one name was listed, so the row is
									// replaced by the stored tiger position, keeping the index
									// right for the tiger list.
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
							// For lasi the row equals the seat index, so no mapping through a
							// "list" entry is needed.
							try {
								String name = gameInfo.getJSONArray("users")
										.getJSONObject(rangGanUserIndex)
										.getString("alias");
								showRangGanCommonDialog(name + "比总、比尾时获得让杆");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// Dismissed after the next dialog is shown, so the handicap dialog appears
						// on top.
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Shared handicap editor for doudizhu, tiger and lasi, using the same three-counter layout as
	 * showRangganDialog. On confirm it writes rangGAnInfo for the game chosen by rangGanType.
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

		// Despite the local names, add1 to add3 subtract 0.5 while above 0, and dec1 to dec3 add
		// 0.5.
		add1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float r = Float.parseFloat(TextView1.getText()
						.toString());
				if (r > 0) {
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
						// The kept parts follow the same rule as the bidong pairs: only counters
						// above 0 become {k, v} entries, with k 3, 4 or 5.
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

							// When every counter is 0, u is set to -1 and data is left as it was;
							// showRangganText then draws nothing because u is -1.
							if (rangGanType == 0) {
								// 当地主获得让杆
								if (result.length() == 0) {
									PkInfo.getJSONObject("doudizhuSet").getJSONObject(
											"rangGAnInfo").put("u", -1); // 当为让杆为0时，默认为-1
								} else {
									// For doudizhu and tiger, u is the seat found through the
									// game's "user" list. With tiger users [1,2,3] and row 0
									// picked, u is 1.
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
									// For lasi the row is already a seat, so it is stored as u
									// unchanged.
									PkInfo.getJSONObject("lasiSet").getJSONObject(
											"rangGAnInfo").put("u", rangGanUserIndex);
									PkInfo.getJSONObject("lasiSet").getJSONObject(
											"rangGAnInfo").put("data", result);
								}
							}

							// Refreshes only the text of the game just edited.
							showRangganText(rangGanType);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		CustomDialogBuilder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = CustomDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false); // Sets whether this dialog is
													// canceled when touched
													// outside the window's
													// bounds.
		dialog.setCancelable(false); // Sets whether this dialog is cancelable
										// with the BACK key.
		dialog.show();
	}

    //显示让杆信息
    private void showRangganText(int which) {

        // Builds "alias获得让杆：" followed by the parts joined with 、. Data [{k:3,v:1.0},{k:4,v:0.5}]
        // gives the par-3 part with 1.0 and then the par-4 part with 0.5. which selects doudizhu
        // (0), tiger (1) or lasi (2).
        if (which == 0) { //斗地主
            try {
                JSONArray rangganData = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getJSONArray("data");
                ((LinearLayout) findViewById(R.id.dizhu_ranggan_info)).removeAllViews();
                // In this branch the container is always cleared, and a text view is added only
                // when there is a player and data. The tiger and lasi branches below
                // always clear it and add a text view, which is empty when there is nothing to
                // show.
                if (PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && rangganData.length() > 0) {
                    // u is a seat index into gameInfo's users, as stored by
                    // showRangGanCommonDialog.
                    int ranggan_user = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u");
                    String ranggan_user_name = gameInfo.getJSONArray("users").getJSONObject(ranggan_user).getString("alias");
                    String text = ranggan_user_name + "获得让杆：";
                    for (int i = 0; i < rangganData.length(); i++) {
                        if (i == 0) {
                            text = text + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        } else {
                            text = text + "、" + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        }
                    }
                    LinearLayout dizhu_ranggan = (LinearLayout) findViewById(R.id.dizhu_ranggan_info);
                    dizhu_ranggan.removeAllViews();
                    TextView rangganInfo = new TextView(getApplication());
                    rangganInfo.setTextColor(Color.DKGRAY);
                    rangganInfo.setTextSize(18);
                    rangganInfo.setText(text);
                    dizhu_ranggan.addView(rangganInfo);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }

        } else if (which == 1) { //老虎机
            try {
                JSONArray rangganData = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getJSONArray("data");
                String text = "";
                // When nothing is set the text stays empty, but an empty TextView is still added
                // after the container is cleared.
                if (PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && rangganData.length() > 0) {
                    int ranggan_user = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u");
                    String ranggan_user_name = gameInfo.getJSONArray("users").getJSONObject(ranggan_user).getString("alias");
                    text = ranggan_user_name + "获得让杆：";
                    for (int i = 0; i < rangganData.length(); i++) {
                        if (i == 0) {
                            text = text + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        } else {
                            text = text + "、" + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        }
                    }
                }
                LinearLayout tiger_ranggan = (LinearLayout) findViewById(R.id.tiger_ranggan_info);
                tiger_ranggan.removeAllViews();
                TextView rangganInfo = new TextView(getApplicationContext());
                rangganInfo.setTextColor(Color.DKGRAY);
                rangganInfo.setTextSize(18);
                rangganInfo.setText(text);
                tiger_ranggan.addView(rangganInfo);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } else if (which == 2) { //拉丝
            try {
                JSONArray rangganData = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getJSONArray("data");
                String text = "";
                if (PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && rangganData.length() > 0) {
                    int ranggan_user = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u");
                    String ranggan_user_name = gameInfo.getJSONArray("users").getJSONObject(ranggan_user).getString("alias");
                    text = ranggan_user_name + "获得让杆：";
                    for (int i = 0; i < rangganData.length(); i++) {
                        if (i == 0) {
                            text = text + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        } else {
                            text = text + "、" + rangganData.getJSONObject(i).getInt("k") + "杆洞（" + rangganData.getJSONObject(i).getString("v") + "杆）";
                        }
                    }
                }
                LinearLayout lasi_ranggan = (LinearLayout) findViewById(R.id.lasi_ranggan_info);
                lasi_ranggan.removeAllViews();
                TextView rangganInfo = new TextView(getApplicationContext());
                rangganInfo.setTextColor(Color.DKGRAY);
                rangganInfo.setTextSize(18);
                rangganInfo.setText(text);
                lasi_ranggan.addView(rangganInfo);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Runs after a player box ends unchecked and deselects every pair row containing that seat,
     * using the isAllUserList order. Code 1 (seat 0) clears pairs 0, 1 and 3; code 3 (seat 2)
     * clears pairs 1, 2 and 5. The length guards skip pairs that do not exist for the player
     * count.
     */
    private void changeListPks(int isSelected) {
        switch (isSelected) {
            case 1: {
                PkUserBiganAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBiganAdapter.getIsSelected().put(1, false);
                }
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(3, false);
                }
                PkUserBiganAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 2: {
                PkUserBiganAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBiganAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(4, false);
                }
                PkUserBiganAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 3: {
                if (user1.length > 2) {
                    PkUserBiganAdapter.getIsSelected().put(1, false);
                    PkUserBiganAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(5, false);
                }
                PkUserBiganAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            // Seat 3 only exists with four players, so codes 4 and 24 do nothing otherwise.
            case 4: {
                if (user1.length > 3) {
                    PkUserBiganAdapter.getIsSelected().put(3, false);
                    PkUserBiganAdapter.getIsSelected().put(4, false);
                    PkUserBiganAdapter.getIsSelected().put(5, false);
                    PkUserBiganAdapter.notifyDataSetChanged();
                    setPkUserList();
                }
                break;
            }

            // Codes 21 to 24 repeat the same mapping for the bidong pair list.
            case 21: {
                PkUserBidongAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBidongAdapter.getIsSelected().put(1, false);
                }
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(3, false);
                }
                PkUserBidongAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 22: {
                PkUserBidongAdapter.getIsSelected().put(0, false);
                if (user1.length > 2) {
                    PkUserBidongAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(4, false);
                }
                PkUserBidongAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 23: {
                PkUserBidongAdapter.getIsSelected().put(1, false);
                if (user1.length > 2) {
                    PkUserBidongAdapter.getIsSelected().put(2, false);
                }
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(5, false);
                }
                PkUserBidongAdapter.notifyDataSetChanged();
                setPkUserList();
                break;
            }

            case 24: {
                if (user1.length > 3) {
                    PkUserBidongAdapter.getIsSelected().put(3, false);
                    PkUserBidongAdapter.getIsSelected().put(4, false);
                    PkUserBidongAdapter.getIsSelected().put(5, false);
                    PkUserBidongAdapter.notifyDataSetChanged();
                    setPkUserList();
                }
                break;
            }
        }
    }

    /**
     * Runs when a pair row is tapped: 0 to 5 for bigan, 20 to 25 for bidong. It ticks both players
     * of that pair, then in a four-player game unticks any player with no selected pair left, and
     * saves the resulting player list.
     */
    private void selectPkUsers(int isSelected) {

        // Each seat's condition lists the pairs containing it: seat 0 is in pairs 0, 1 and 3. Pair
        // 4 therefore ticks checkBox12 and checkBox14, seats 1 and 3. The ticks happen whether the
        // row was just selected or deselected.
        if (isSelected == 0 || isSelected == 1 || isSelected == 3) {
            if (!((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox11)).setChecked(true);
            }
        }
        if (isSelected == 0 || isSelected == 2 || isSelected == 4) {
            if (!((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox12)).setChecked(true);
            }
        }
        if (isSelected == 1 || isSelected == 2 || isSelected == 5) {
            if (!((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox13)).setChecked(true);
            }
        }
        if (isSelected == 3 || isSelected == 4 || isSelected == 5) {
            if (!((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox14)).setChecked(true);
            }
        }

        if (isSelected == 20 || isSelected == 21 || isSelected == 23) {
            if (!((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox21)).setChecked(true);
            }
        }
        if (isSelected == 20 || isSelected == 22 || isSelected == 24) {
            if (!((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox22)).setChecked(true);
            }
        }
        if (isSelected == 21 || isSelected == 22 || isSelected == 25) {
            if (!((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox23)).setChecked(true);
            }
        }
        if (isSelected == 23 || isSelected == 24 || isSelected == 25) {
            if (!((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox24)).setChecked(true);
            }
        }

        //清空组合
        users = new JSONArray();

        // Codes below 10 are bigan pairs, and the rest are bidong pairs offset by 20.
        if (isSelected < 10) { //比杆

            try {
                // Unticking a seat here goes through onCheckedChanged, which re-ticks it if fewer
                // than two other boxes remain checked.
                if (user1.length == 4) {
                    if (!PkUserBiganAdapter.getIsSelected().get(0) && !PkUserBiganAdapter.getIsSelected().get(1) && !PkUserBiganAdapter.getIsSelected().get(3)) {
                        ((CheckBox) findViewById(R.id.checkBox11)).setChecked(false);
                    }
                    if (!PkUserBiganAdapter.getIsSelected().get(0) && !PkUserBiganAdapter.getIsSelected().get(2) && !PkUserBiganAdapter.getIsSelected().get(4)) {
                        ((CheckBox) findViewById(R.id.checkBox12)).setChecked(false);
                    }
                    if (!PkUserBiganAdapter.getIsSelected().get(1) && !PkUserBiganAdapter.getIsSelected().get(2) && !PkUserBiganAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox13)).setChecked(false);
                    }
                    if (!PkUserBiganAdapter.getIsSelected().get(3) && !PkUserBiganAdapter.getIsSelected().get(4) && !PkUserBiganAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox14)).setChecked(false);
                    }
                }

                if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) {
                    users.put(0);
                }
                if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) {
                    users.put(1);
                }
                if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) {
                    users.put(2);
                }
                if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) {
                    users.put(3);
                }
                // The seat list is rebuilt in ascending order and saved as list[1].user; the else
                // branch saves list[2].user.
                savePkUserChange(1, users);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } else { //比动
            try {
                if (user1.length == 4) {
                    if (!PkUserBidongAdapter.getIsSelected().get(0) && !PkUserBidongAdapter.getIsSelected().get(1) && !PkUserBidongAdapter.getIsSelected().get(3)) {
                        ((CheckBox) findViewById(R.id.checkBox21)).setChecked(false);
                    }
                    if (!PkUserBidongAdapter.getIsSelected().get(0) && !PkUserBidongAdapter.getIsSelected().get(2) && !PkUserBidongAdapter.getIsSelected().get(4)) {
                        ((CheckBox) findViewById(R.id.checkBox22)).setChecked(false);
                    }
                    if (!PkUserBidongAdapter.getIsSelected().get(1) && !PkUserBidongAdapter.getIsSelected().get(2) && !PkUserBidongAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox23)).setChecked(false);
                    }
                    if (!PkUserBidongAdapter.getIsSelected().get(3) && !PkUserBidongAdapter.getIsSelected().get(4) && !PkUserBidongAdapter.getIsSelected().get(5)) {
                        ((CheckBox) findViewById(R.id.checkBox24)).setChecked(false);
                    }
                }

                if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) {
                    users.put(0);
                }
                if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) {
                    users.put(1);
                }
                if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) {
                    users.put(2);
                }
                if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) {
                    users.put(3);
                }
                savePkUserChange(2, users);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

    }

    /**
     * Option 0 turns bidong dingdong off. Options 1 to 4 turn it on with mode option-1, show only
     * the matching radio and check it. Option 3, for example, stores dingdong 2 and leaves only
     * radioGroupButton2 visible.
     */
    private void showSelectDingdong() {
        final String[] list_item = new String[]{"不顶洞", "顶洞全收", "par全收", "par收1，鸟收2", "par收1，鸟全收"};
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择顶洞类型");
        builder.setSingleChoiceItems(list_item, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0: {
                        try {
                            //不可顶洞
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
                            ((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.GONE);
                            ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
                            ((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            // clearCheck unchecks the current button first, which reaches
                            // onCheckedChanged only as an uncheck and writes nothing there.
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
                            // radioGroupButton0 to radioGroupButton2 also write dingdong through
                            // onCheckedChanged when checked; mode 3 is stored only here.
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        break;
                    }
                    case 4: {
                        try {
                            //是可以顶洞的
                            PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
                            LinearLayout ll = (LinearLayout) findViewById(R.id.dingdong_box);
                            ll.setVisibility(View.VISIBLE);
                            RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                            rg.clearCheck();
                            ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.GONE);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setChecked(true);
                            ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
                            PkInfo.getJSONObject("bidongSet").put("dingdong", 3);
                            savePkInfo();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Outside touches do not close the chooser, but the back key can, which leaves the
        // isDingdong 1 written by the radio handler.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
	/**
	 * lasiCat holds one flag per category: 0 means included with the box checked, and 1 means
	 * excluded. Box listeners update the flags and enforce the category rules, then
	 * showLasiCatText re-locks the boxes.
	 */
	private void initLasiCat(){
		try {		
			if(!PkInfo.getJSONObject("lasiSet").has("lasiCat")){//兼容
	        	JSONArray n=new JSONArray();
				n.put(0);
				n.put(0);
				n.put(0);
	        	PkInfo.getJSONObject("lasiSet").put("lasiCat",n);
	        }	
		
			CheckBox ck_lasiCat_1=(CheckBox)findViewById(R.id.lasiCat_1);
			ck_lasiCat_1.setOnCheckedChangeListener( new  CompoundButton.OnCheckedChangeListener(){
	            @Override
	            public  void  onCheckedChanged(CompoundButton buttonView,  boolean  isChecked) {
	            	try {		
	            		// Checking box 1 marks slot 0 included. Under lasiScoreCat 1 it also
	            		// excludes slot 2, and under 0 it excludes slots 1 and 2, so box 1 ends
	            		// the only included one.
	            		if(isChecked){
	            			PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,0);//选中
	            			int lasiScoreCat=PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
	            		    int lasiCat=lasiScoreCat;
	            		    if(lasiCat==1){
	            		    	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
	            		    }else if(lasiCat==0){
	            		    	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,1);
	            		    	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
	            		    }
	            		}else{
	            			// Unchecking any box only marks its own slot excluded.
	            			PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,1);
	            		}
	            
						savePkInfo();
						showLasiCatText();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            	
	            }
	        });
			
			CheckBox ck_lasiCat_2=(CheckBox)findViewById(R.id.lasiCat_2);
			ck_lasiCat_2.setOnCheckedChangeListener( new  CompoundButton.OnCheckedChangeListener(){
	            @Override
	            public  void  onCheckedChanged(CompoundButton buttonView,  boolean  isChecked) {
	            	try {
						if(isChecked){
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,0);//选中
							int lasiScoreCat=PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
        					int lasiCat=lasiScoreCat;
	    				   
	    				    // Under lasiScoreCat 1, checking box 2 or box 3 excludes slot 0; box 3
	    				    // follows the same rule.
	    				    if(lasiCat==1){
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
			
			CheckBox ck_lasiCat_3=(CheckBox)findViewById(R.id.lasiCat_3);
			
			ck_lasiCat_3.setOnCheckedChangeListener( new  CompoundButton.OnCheckedChangeListener(){
	            @Override
	            public  void  onCheckedChanged(CompoundButton buttonView,  boolean  isChecked) {
	            	try {
						if(isChecked){
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,0);//选中
							
							int lasiScoreCat=PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
        					int lasiCat=lasiScoreCat;
	    				    if(lasiCat==1){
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
			
			// The listeners above are already attached, so each setChecked here that changes a box
			// runs that box's listener, which can rewrite later slots. The stored flags are read
			// from a copy and put back afterwards.
			JSONArray storedCat = new JSONArray(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").toString());
			// Reads the copy, not the live array, because the listener run by an earlier
			// setChecked may already have changed later slots.
			if(storedCat.getInt(0)==0){
				ck_lasiCat_1.setChecked(true);
			}else{
				ck_lasiCat_1.setChecked(false);
			}
			if(storedCat.getInt(1)==0){
				ck_lasiCat_2.setChecked(true);
			}else{
				ck_lasiCat_2.setChecked(false);
			}
			if(storedCat.getInt(2)==0){
				ck_lasiCat_3.setChecked(true);
			}else{
				ck_lasiCat_3.setChecked(false);
			}
			// Puts the copied flags back so the stored state is exactly what was loaded, whatever
			// the listeners wrote while the boxes were set.
			PkInfo.getJSONObject("lasiSet").put("lasiCat",storedCat);
			showLasiCatText();
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Locks boxes to match lasiScoreCat; setClickable(false) blocks taps only, so setChecked still
	 * works. The setChecked calls run the initLasiCat listeners, which can rewrite lasiCat.
	 */
	private void showLasiCatText(){
		try {
			int lasiScoreCat=PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");	
			// Category 2 includes all three, with every box checked and locked.
			if(lasiScoreCat==2){
				((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
				((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(true);
				((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(true);
				((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(false);
				((CheckBox)findViewById(R.id.lasiCat_2)).setClickable(false);
				((CheckBox)findViewById(R.id.lasiCat_3)).setClickable(false);
			}else if(lasiScoreCat==1){
				((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(true);
				((CheckBox)findViewById(R.id.lasiCat_2)).setClickable(false);
				// Category 1 keeps box 2 locked on and lets box 1 or box 3 be the other choice.
				// With lasiCat [1,0,0], box 1 is unchecked and tappable, and box 3 is checked and
				// locked.
				if(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0)==0){
					((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(false);
					((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(false);
					((CheckBox)findViewById(R.id.lasiCat_3)).setClickable(true);
				}else{
					((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(false);
					((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(true);
					((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_3)).setClickable(false);
				}
					
			}else if(lasiScoreCat==0){
				((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(false);
				((CheckBox)findViewById(R.id.lasiCat_3)).setClickable(false);
				// Category 0 locks box 3 off and treats boxes 1 and 2 as alternatives: whichever
				// is included is checked and locked, and the other is unchecked.
				if(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0)==0){
					((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(false);
					((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(false);	
				}else{
					((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(true);	
				}
				if(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(1)==0){
					((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(false);
					((CheckBox)findViewById(R.id.lasiCat_2)).setClickable(false);
				}else{
					((CheckBox)findViewById(R.id.lasiCat_2)).setClickable(true);
				}
			}
				
		} catch (JSONException e) {
				e.printStackTrace();
		}
	
	}
	private void savePkInfo(){
		
	}

	/**
	 * 调整PK用户Adapter
	 */
    public class PkUserBidongAdapter extends BaseAdapter {
    	/**
    	 * Rows are the player pairs of the bidong game. Selection lives in isSelected keyed by
    	 * row, and each row's stake is bidongSet.scaleValue at the row index. The ding button
    	 * opens the dingdong chooser.
    	 */
    	private LayoutInflater mInflater;
    	private List<Map<String,Object>> mData;
    	/**
    	 * Row to selected flag. Other code writes through getIsSelected, so this map is shared
    	 * state, not a cache.
    	 */
    	private HashMap<Integer,Boolean> isSelected;
        public PkUserBidongAdapter(Context context, List mData){
        	mInflater = LayoutInflater.from(context);
        	this.mData=mData;
            isSelected = new HashMap<Integer,Boolean>();
            // Every pair starts unselected; intPkUserListView applies the stored selection
            // afterwards.
            initDate();
        }
        private void initDate(){
            for(int i=0;i<mData.size();i++)
            {
                getIsSelected().put(i,false);
            }
        }
        @Override
        public int getCount() {
        	return mData.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
        	PkViewHolder holder = null;
        	if(convertView == null){
        			holder = new PkViewHolder();
        			convertView=mInflater.inflate(R.layout.pk_user_bidong_check_item, null);
        			holder.pk_user_1 = (TextView)convertView.findViewById(R.id.pk_user_1);
        			holder.pk_user_2 = (TextView)convertView.findViewById(R.id.pk_user_2);
        			holder.line = (View)convertView.findViewById(R.id.line);
        			holder.dotted_line = (View)convertView.findViewById(R.id.dotted_line);
         			
        			holder.scale_value=(EditText)convertView.findViewById(R.id.scale_value);
        			holder.item_box=(LinearLayout)convertView.findViewById(R.id.item_box);
        			holder.ding_btn=(TextView)convertView.findViewById(R.id.ding_btn);
        			holder.ding_txt=(TextView)convertView.findViewById(R.id.ding_txt);
        			holder.cb = (CheckBox)convertView.findViewById(R.id.item_cb);
        			
        			holder.btn_reduce=(Button)convertView.findViewById(R.id.btn_reduce);
        			holder.btn_increase=(Button)convertView.findViewById(R.id.btn_increase);
        			  
        			convertView.setTag(holder);
        	}else{
        			holder = (PkViewHolder)convertView.getTag();
        	}
        	
        	
        	// Listeners are set again on every getView because rows are recycled; each one
        	// captures the position of this bind.
        	holder.ding_btn.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				openSelectDingdongDilog(position);
    			}
    		});
            final PkViewHolder  finalHolder=holder;
        	holder.item_box.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				finalHolder.cb.toggle();
    				PkUserBidongAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
    				PkUserBidongAdapter.notifyDataSetChanged();
    				setPkUserList();
    				// Offsets the row by 20 so selectPkUsers treats it as a bidong pair.
    				selectPkUsers(position+20);
    			}
    		});
        	
        	holder.btn_reduce.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				try {
    					
    					// Per-pair stake, using the same ladder as the game steppers: 100→50,
    					// 50→20, 1500→500, 300→200; at 20 or below only the toast shows.
    					int new_scale_value_int=PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);
						if(new_scale_value_int<=20){
							CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
						}else{

		    				if(new_scale_value_int==50){
		    					new_scale_value_int=20;
		    				}else if(new_scale_value_int==100){
		        				new_scale_value_int=50;
		        				
		        			}else if(new_scale_value_int>1000){
		        				
		        				new_scale_value_int=new_scale_value_int-1000;  		
		        			}else{
		        				new_scale_value_int=new_scale_value_int-100;
		        				
		        			}
		    	
		    				PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position, new_scale_value_int);	
		    				savePkInfo();		
						}
						
						// Redraws the rows even when nothing changed, so the EditText always shows
						// the stored stake.
						PkUserBidongAdapter.notifyDataSetInvalidated();
				
					} catch (JSONException e) {
						e.printStackTrace();
					}			
    			}
    		});
        	
        	holder.btn_increase.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				try {
    					int new_scale_value_int=PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);	
        				// 20→50, 50→100, 900→1000, 1000→2000.
        				if(new_scale_value_int>900){
        					new_scale_value_int=new_scale_value_int+1000;
        				}else if(new_scale_value_int>50){
        					
        					new_scale_value_int=new_scale_value_int+100;
        				}else if(new_scale_value_int>20){
        					new_scale_value_int=new_scale_value_int+50;
        				}else if(new_scale_value_int<=20){
        					new_scale_value_int=50;
        				}
    	        		
    	        		PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position, new_scale_value_int);
						savePkInfo();
						PkUserBidongAdapter.notifyDataSetInvalidated();
					} catch (JSONException e) {
						e.printStackTrace();
					}			
    			}
    		});

        	try {
				 // Reads the stake at the row index, so scaleValue needs at least as many slots as
				 // there are pairs.
				 holder.scale_value.setText(PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getString(position));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	holder.pk_user_1.setText((String)mData.get(position).get("one"));				
        	holder.pk_user_2.setText((String)mData.get(position).get("two"));
        	
        	// Selected rows show the solid line and unselected rows the dotted one.
        	if(this.getIsSelected().get(position) == true)
            {
            	holder.cb.setChecked(true);
            	holder.line.setVisibility(View.VISIBLE);
            	holder.dotted_line.setVisibility(View.GONE);
            }else{
            	holder.cb.setChecked(false);
            	holder.dotted_line.setVisibility(View.VISIBLE);
            	holder.line.setVisibility(View.GONE);
            }
        	return convertView;
        }  
        public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}
        
      
    } 
	


	/**
	 * PkUserAdapter
	 */
    public class PkUserAdapter extends BaseAdapter {
    	/**
    	 * Same as PkUserBidongAdapter but for bigan pairs: stakes come from biganSet.scaleValue,
    	 * and a row tap passes the plain row number to selectPkUsers.
    	 */
    	private LayoutInflater mInflater;
    	private List<Map<String,Object>> mData;
    	private  HashMap<Integer,Boolean> isSelected;
        public PkUserAdapter(Context context, List mData){
        	mInflater = LayoutInflater.from(context);
        	this.mData=mData;
            isSelected = new HashMap<Integer,Boolean>();
            initDate();
        }
        private void initDate(){
            for(int i=0;i<mData.size();i++)
            {
                getIsSelected().put(i,false);
            
            }
        }
        @Override
        public int getCount() {
        	return mData.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
       
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
        	PkViewHolder holder = null;
        	if(convertView == null){
        			holder = new PkViewHolder();
        			convertView=mInflater.inflate(R.layout.pk_user_check_item, null);
        			holder.pk_user_1 = (TextView)convertView.findViewById(R.id.pk_user_1);
        			holder.pk_user_2 = (TextView)convertView.findViewById(R.id.pk_user_2);
        			holder.line = (View)convertView.findViewById(R.id.line);
        			holder.dotted_line = (View)convertView.findViewById(R.id.dotted_line);
         			
        			holder.scale_value=(EditText)convertView.findViewById(R.id.scale_value);
        			holder.item_box=(LinearLayout)convertView.findViewById(R.id.item_box);
        			
        			holder.cb = (CheckBox)convertView.findViewById(R.id.item_cb);
        			
        			holder.btn_reduce=(Button)convertView.findViewById(R.id.btn_reduce);
        			holder.btn_increase=(Button)convertView.findViewById(R.id.btn_increase);
        			  
        			convertView.setTag(holder);
        	}else{
        			holder = (PkViewHolder)convertView.getTag();
        	}
        	
            final PkViewHolder  finalHolder=holder;
        	holder.item_box.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				
    				finalHolder.cb.toggle();
    				// Writes through the activity's PkUserBiganAdapter field, which is this
    				// adapter.
    				PkUserBiganAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
    				PkUserBiganAdapter.notifyDataSetChanged();
    				setPkUserList();
    				selectPkUsers(position);
    			}
    		});
        	
        	holder.btn_reduce.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				try {
    					
    					// Same ladder as the bidong rows, applied to the bigan stake of this pair.
    					int new_scale_value_int=PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);
						if(new_scale_value_int<=20){
							CustomToast.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
						}else{

		    				if(new_scale_value_int==50){
		    					new_scale_value_int=20;
		    				}else if(new_scale_value_int==100){
		        				new_scale_value_int=50;
		        				
		        			}else if(new_scale_value_int>1000){
		        				
		        				new_scale_value_int=new_scale_value_int-1000;  		
		        			}else{
		        				new_scale_value_int=new_scale_value_int-100;
		        				
		        			}
		    	
		    				PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position, new_scale_value_int);	    		
		    				savePkInfo();		
						}
						
						PkUserBiganAdapter.notifyDataSetInvalidated();
				
					} catch (JSONException e) {
						e.printStackTrace();
					}			
    			}
    		});
        	
        	holder.btn_increase.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				try {
    					int new_scale_value_int=PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);	
        				// 20→50, 50→100, 900→1000, 1000→2000, as in the bidong rows.
        				if(new_scale_value_int>900){
        					new_scale_value_int=new_scale_value_int+1000;
        				}else if(new_scale_value_int>50){
        					
        					new_scale_value_int=new_scale_value_int+100;
        				}else if(new_scale_value_int>20){
        					new_scale_value_int=new_scale_value_int+50;
        				}else if(new_scale_value_int<=20){
        					new_scale_value_int=50;
        				}
    	        		
    	        		PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position, new_scale_value_int);
						savePkInfo();
						PkUserBiganAdapter.notifyDataSetInvalidated();
					} catch (JSONException e) {
						e.printStackTrace();
					}			
    			}
    		});

        	try {
				 holder.scale_value.setText(PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getString(position));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	holder.pk_user_1.setText((String)mData.get(position).get("one"));
        	holder.pk_user_2.setText((String)mData.get(position).get("two"));
        	
        	// Checked rows draw the solid line, others the dotted line, as in the bidong adapter.
        	if(this.getIsSelected().get(position) == true)
            {
            	holder.cb.setChecked(true);
            	holder.line.setVisibility(View.VISIBLE);
            	holder.dotted_line.setVisibility(View.GONE);
            }else{
            	holder.cb.setChecked(false);
            	holder.dotted_line.setVisibility(View.VISIBLE);
            	holder.line.setVisibility(View.GONE);
            }
        
        	return convertView;
        }  
        public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}
          
    } 
	
    public final class Pk2ViewHolder{
        public TextView pk_user_1;
        public TextView pk_user_2;
        public CheckBox cb;
      
    }
	
	/**
	 * Rows are the PK types from getData, with row number equal to PK number. Selected rows get a
	 * white background and the others a transparent one. The isSelected map is the source of truth
	 * that changePkCat, onClick and submitCheck read.
	 */
	public class MyAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	private List<Map<String,Object>> mData;
    	/**
    	 * Filled with false for each row in the constructor; initView and the item click handler
    	 * change it.
    	 */
    	private HashMap<Integer,Boolean> isSelected;
        public MyAdapter(Context context, List mData){
        	mInflater = LayoutInflater.from(context);
        	this.mData=mData;
            isSelected = new HashMap<Integer,Boolean>();
            initDate();
        }
        private void initDate(){
            for(int i=0;i<mData.size();i++)
            {
                getIsSelected().put(i,false);
            }
        }
        @Override
        public int getCount() {
        	return mData.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
        	ViewHolder holder = null;
        	if(convertView == null){
        			holder = new ViewHolder();
        			convertView=mInflater.inflate(R.layout.pk_items, null);
        			holder.title = (TextView)convertView.findViewById(R.id.item_tv);
        			holder.pk_item_box = (LinearLayout)convertView.findViewById(R.id.pk_item_box);
        			holder.p = (TextView)convertView.findViewById(R.id.p);
        			holder.img = (ImageView)convertView.findViewById(R.id.img);
        			holder.cb = (CheckBox)convertView.findViewById(R.id.item_cb);
        			convertView.setTag(holder);
        	}else{
        			holder = (ViewHolder)convertView.getTag();
        	}
        	
        	
        	// The icon is a drawable resource id stored as an Integer in the row map.
        	holder.img.setBackgroundResource((Integer)mData.get(position).get("icon"));
        	holder.title.setText((String)mData.get(position).get("title"));
        	holder.p.setText((String)mData.get(position).get("p"));
        	
        	// Only the map decides the checkbox state, so the row click handler updates the map
        	// and then calls notifyDataSetChanged.
        	if(this.getIsSelected().get(position) == true)
            {
            	holder.cb.setChecked(true);
            	holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
            	holder.cb.setChecked(false);
            	holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        	return convertView;
        }  
        public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}
        
      
    }
}
