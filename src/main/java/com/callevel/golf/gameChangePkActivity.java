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

/**
 * Screen for changing a game's PK settings. Each mode keeps its values in a sub-object of PkInfo:
 * bidongSet, doudizhuSet, tigerSet, lasiSet and numPkSet. Most controls write one field and call
 * savePkInfo straight away. The check box and radio buttons registered with this activity share
 * its onCheckedChanged, and changePkBtn uses its onClick.
 */
public class gameChangePkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	private gameChangePkActivity mContext;
	private ListView listV;
	private MyAdapter mAdapter;
	public JSONObject gameInfo=new JSONObject();
	private JSONObject PkInfo;
	public JSONArray ranggans=new JSONArray();
	public JSONArray users=new JSONArray();
	public String [] postion1;
	public String [][] postion2;
	//让杆对话框参数
	public String [] user1;
	public String [][] user2;
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder;
	private int rangGanType;
	private ListView pk_bigan_list_view,pk_bidong_list_view;  //设置PK对象列表
	private PkUserAdapter  PkUserBiganAdapter;
	private PkUserBidongAdapter PkUserBidongAdapter;
	private int Dingdong=0;
	private int lasiScoreCat=0;
	private boolean loadFinish=false;
	private AlertDialog.Builder builder; 
	private AlertDialog dialog;
	private CustomToast CustomToast_2;
	private CustomDialog.Builder CustomDialogBuilder;
	public static gameChangePkActivity pkSetAct=null;
	/**
	 * Row holder for MyAdapter. The mode list's item click reads it back with view.getTag(), so
	 * each row must carry one.
	 */
	public final class ViewHolder {       
		public   CheckBox   cb;       
		public   TextView   title;       
		public   ImageView   img;       
		public   TextView   p;  
		public   LinearLayout pk_item_box;
	}
	/**
	 * Row holder for the two PK user lists. Their click handlers cast view.getTag() to this type.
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
	List<Map<String,Object>> isAllUserList= new ArrayList<Map<String,Object>>(); 
	private int rangGanUserIndex=-1;
	private boolean loadComplete=true;
	private int changeCat=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_change_pk);
		// The shared image loader is created only if no earlier screen has made it.
		if(App.imgShow == null){App.imgShow=ImageLoaderUtil.getInstance(this);}
		mContext=this;
		// The static field points to the screen created most recently, so other classes can reach
		// it.
		pkSetAct=this;
		((TextView)findViewById(R.id.title_v)).setText("修改PK");
		((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
		((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Most choices are saved as they are made, so the back button only closes the
				// screen.
				finish();
			}
		});
		initdata();
		
		listV=(ListView)findViewById(R.id.listView);
		
		pk_bigan_list_view=(ListView)findViewById(R.id.bigan_user_for_pk);
		pk_bidong_list_view=(ListView)findViewById(R.id.bidong_user_for_pk);
		// Both lists are given this one LayoutParams object, so any later change to its height
		// applies to both views.
		ViewGroup.LayoutParams layoutParams = pk_bigan_list_view.getLayoutParams();
		layoutParams.height =420;
		pk_bigan_list_view.setLayoutParams(layoutParams);
		pk_bidong_list_view.setLayoutParams(layoutParams);
		mAdapter =new MyAdapter(getApplicationContext(), getData()); //自定义适配器  
		listV.setAdapter(mAdapter);
		listViewUI.setListViewHeightBasedOnChildren(listV);
		 listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The row's checkbox is toggled by hand and copied into the adapter's map,
					// keyed by list position. The switch below reads that map, so the positions
					// must stay in step with the order of rows from getData().
					ViewHolder holder=(ViewHolder) view.getTag();  
					holder.cb.toggle();  
					mAdapter.getIsSelected().put(position, holder.cb.isChecked());  
					if(holder.cb.isChecked()){//改变状态
						// Position 0 means no PK. Checking it clears positions 1 to 6 and hides
						// every settings panel. Checking any of 1 to 6 clears position 0.
						// Positions 5 and 6 also exclude each other: checking one clears the other
						// and hides its panel.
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
					// This runs after every toggle, whether the row ended up checked or not.
					changePkCat();
				}  
			 });
		((RadioButton)findViewById(R.id.radioButton_ranggan_off)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Every handler below reads PkInfo when clicked, not when registered, so
					// PkInfo must be set before the first click. If a sub-object such as bidongSet
					// is missing, getJSONObject throws JSONException. The catch only prints it, so
					// neither the view change nor savePkInfo runs.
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
					// isRanggan, like most isDingdong flags here, is 0 for off and 1 for on. The
					// matching box is shown or hidden to match.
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
					PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
					((LinearLayout)findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
					// Unlike the off button and the other handlers, this one does not call
					// savePkInfo itself. It passes control to showSelectDingdong.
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
					// tiger is -1 when the mode is off and 0 to 3 when on. The on button starts it
					// at 0. initTigerUser gets the value just stored, so it sees -1 or 0.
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
					// fangshi 1 shows the sila panel and 0 hides it. numPkSet uses the same values
					// for the num_pk panel.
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
					// For lasiSet and numPkSet, isDingdong takes 0, 1 or 2. The other sets use
					// only 0 and 1.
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
					// isFine is 0 for the first option and 1 for the second.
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
			    // user1 and user2 supply the choices for the handicap dialog.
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
					// select_tiger_1 to select_tiger_4 store 0 to 3 in the same tiger field. They
					// only save and do not call initTigerUser.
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
					int checkedRadioButtonId=group.getCheckedRadioButtonId();
					try {
						// A RadioGroup calls this listener for checks made in code as well as by
						// the user. The loadFinish flag keeps those from rewriting lasiSet and
						// saving. Until it is true, only the radio button state changes.
						if(loadFinish){
							switch (checkedRadioButtonId){
								case  R.id.lasiScoreCat1:
									PkInfo.getJSONObject("lasiSet").put("lasiScoreCat",0);
									// In lasiCat, 0 goes with a ticked box and 1 with a clear one.
									// Case 1 writes [0,1,1] and ticks lasiCat_1 only, while case 3
									// writes [0,0,0] and ticks all three. JSONArray.put(index,
									// value) pads a shorter array with nulls up to that index. A
									// missing lasiCat key throws JSONException, so nothing is
									// saved.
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
							// This also runs for an id outside the three cases, such as -1 when
							// the group is cleared. In that case it refreshes the text and saves
							// lasiSet unchanged.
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
		initView();
		initIsAll();
		pk_bigan_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's tag must be a PkViewHolder, or this cast throws. Each click flips one
				// user's state in this list's own selection map, then calls setPkUserList.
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
		// Both adapters are built on the same isAllUserList object, so a change to that list shows
		// in both once each adapter is notified. The click listeners above read these fields only
		// when clicked, so creating the adapters after them is fine.
		PkUserBiganAdapter =new PkUserAdapter(this, isAllUserList); //自定义适配器  
		PkUserBidongAdapter =new PkUserBidongAdapter(this, isAllUserList); //自定义适配器  
		pk_bigan_list_view.setAdapter(PkUserBiganAdapter);
		pk_bidong_list_view.setAdapter(PkUserBidongAdapter);
		listViewUI.setListViewHeightBasedOnChildren(pk_bigan_list_view);
		listViewUI.setListViewHeightBasedOnChildren(pk_bidong_list_view);
		intPkUserListView();
		addRangGanInit();
		initLasiCat();
		intPhotoCheckBox();
	}
}
