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
import com.callevel.golf.gamecommon.BaseActivity;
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
 * PK settings screen: game category list, per-game option controls and the
 * user lists, each control writing its choice into the PK configuration.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private ListView listV;
	private MyAdapter mAdapter;
	private ListView pk_bidong_list_view;
	private ListView pk_bigan_list_view;
	private int rangGanType;
	
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	public String[] postion1;
	public String[][] postion2; 
	public String[] user1;
	public String[][] user2;
	public static pkSetActivity pkSetAct;
	
	private CustomDialog.Builder CustomDialogBuilder;
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder;
	private CustomToast CustomToast_2;
	
	public JSONObject gameInfo = new JSONObject();
	public JSONArray ranggans = new JSONArray();
	public JSONArray users = new JSONArray();
	
	private pkSetActivity mContext;
	
	private int Dingdong = 0;
	private int lasiScoreCat = 0;
	/**
	 * This stays false until it is set elsewhere. Until then the scoring-mode listener drops every
	 * change, so setting the radio group while loading does not overwrite lasiSet.
	 */
	private boolean loadFinish = false;
	List<Map<String, Object>> isAllUserList = new ArrayList<>();
	private int rangGanUserIndex = -1;
	private boolean loadComplete = true;

	private PkUserBidongAdapter PkUserBidongAdapter;
	private PkUserAdapter PkUserBiganAdapter;
	
	private JSONObject PkInfo;
	/**
	 * This holds the views of one row in the game category list. Its cb is the box toggled by row
	 * clicks.
	 */
	public final class ViewHolder{
		public LinearLayout pk_item_box;
		public CheckBox cb;
		public TextView title;
		public TextView p;
		public ImageView img;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pk_set);
		mContext = this;
		// This static field holds the most recently created instance. It is reassigned on every
		// onCreate and never cleared in this class.
		pkSetAct = this;
		
		
		((TextView) findViewById(R.id.title_v)).setText("PK设置");
		((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
		((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// initdata() runs before any view lookup and before getData() builds the category rows.
		this.initdata();
		listV =  (ListView) findViewById(R.id.listView);
		pk_bigan_list_view = (ListView) findViewById(R.id.bigan_user_for_pk);
		pk_bidong_list_view = (ListView) findViewById(R.id.bidong_user_for_pk);
		
		// Both user lists are given the same LayoutParams object. Changing its height later
		// changes both lists at once. The height of 420 is in pixels.
		ViewGroup.LayoutParams linearParams5 = pk_bigan_list_view.getLayoutParams(); 
		linearParams5.height = 420;
		pk_bigan_list_view.setLayoutParams(linearParams5);
		pk_bidong_list_view.setLayoutParams(linearParams5);
		
		
		mAdapter = new MyAdapter(this, getData());  
		listV.setAdapter(mAdapter);  
		listViewUI.setListViewHeightBasedOnChildren(listV);
		
		
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
	            // Get the checkbox.
	            ViewHolder vh = (ViewHolder)view.getTag();
	 
	            // change the checkbox state
	            vh.cb.toggle();    
	 
	            // Save the checkbox selection status.
	            mAdapter.getIsSelected().put(position, vh.cb.isChecked());
	            
	            // Row positions 0 to 6 are hard-wired to the row order returned by getData(). Row
	            // 0 excludes all others. Rows 1 to 4 only clear row 0. Rows 5 and 6 exclude each
	            // other. Reordering or inserting a row in getData() breaks every case below.
	            if(vh.cb.isChecked()){
	            	switch(position){
		    		// Choosing row 0 unticks rows 1 to 6 and hides every option panel.
		    		// notifyDataSetChanged() is needed so the other rows redraw their now-cleared
		    		// boxes.
		    		case 0:
		    			mAdapter.getIsSelected().put(1, false);
		    			mAdapter.getIsSelected().put(2, false);
		    			mAdapter.getIsSelected().put(3, false);
		    			mAdapter.getIsSelected().put(4, false);
		    			mAdapter.getIsSelected().put(5, false);
		    			mAdapter.getIsSelected().put(6, false);
		    			mAdapter.notifyDataSetChanged();
		    			//大眼隐藏
		    			((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.GONE);
		    			//碧洞隐藏
		    			((LinearLayout) findViewById(R.id.bidongSet)).setVisibility(View.GONE);
		    			//斗地主
		    			((LinearLayout) findViewById(R.id.doudizhuSet)).setVisibility(View.GONE);
		    			//老虎机
		    			((LinearLayout) findViewById(R.id.tigerSet)).setVisibility(View.GONE);
		    			//四季
		    			((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.GONE);
		    			//撸旋
		    			((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
		    			break;
		    		case 1:
		    			mAdapter.getIsSelected().put(0, false);
		    			((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.VISIBLE);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		case 2:
		    			mAdapter.getIsSelected().put(0, false);
		    			((LinearLayout) findViewById(R.id.bidongSet)).setVisibility(View.VISIBLE);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		case 3:
		    			mAdapter.getIsSelected().put(0, false);
		    			((LinearLayout) findViewById(R.id.doudizhuSet)).setVisibility(View.VISIBLE);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		case 4:
		    			mAdapter.getIsSelected().put(0, false);
		    			((LinearLayout) findViewById(R.id.tigerSet)).setVisibility(View.VISIBLE);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		// Row 5 does not hide its own panel again; it only hides the row 6 panel and
		    		// clears rows 0 and 6, so at most one of the two panels is shown.
		    		case 5:
		    			((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
		    			//隐藏撸旋
		    			((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
		    			//取消全部
		    			mAdapter.getIsSelected().put(0, false);
		    			mAdapter.getIsSelected().put(6, false);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		// This mirrors row 5: it clears rows 0 and 5, hides the row 5 panel and shows
		    		// its own.
		    		case 6:
		    			//取消全部
		    			mAdapter.getIsSelected().put(0, false);
		    			//取消四季
		    			mAdapter.getIsSelected().put(5, false);
		    			//隐藏四季
		    			((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.GONE);
		    			//显示撸旋
		    			((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.VISIBLE);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		}
	            }else{
	            	switch(position){
		    		case 0:
		    			//隐藏大眼
		    			((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.GONE);
		    			break;
		    		case 1:
		    			//隐藏大眼
		    			((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.GONE);
		    			break;
		    		case 2:
		    			//隐藏碧洞
		    			((LinearLayout) findViewById(R.id.bidongSet)).setVisibility(View.GONE);
		    			
		    			break;
		    		case 3:
		    			//隐藏斗地主
		    			((LinearLayout) findViewById(R.id.doudizhuSet)).setVisibility(View.GONE);
		    			break;
		    		case 4:
		    			//隐藏老虎机
		    			((LinearLayout) findViewById(R.id.tigerSet)).setVisibility(View.GONE);
		    			break;
		    		case 5:
		    			//隐藏四季
		    			((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.GONE);
		    			break;
		    		case 6:
		    			//隐藏撸旋
		    			((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
		    			break;
		    		}
	            	// This redraws the row whose box was just unticked; the cases above change
	            	// only panel visibility.
	            	mAdapter.notifyDataSetChanged();
	            }
	            
	            
	            // This runs on every toggle, ticked or not, after the selection map has been
	            // updated, so it always sees the new state.
	            changePkCat();
	        }
	    });
		
		//让杆setting
		((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Every handler below dereferences PkInfo, so it must be assigned before any
            	// control can be tapped. If the named sub-object is missing, getJSONObject throws;
            	// the exception is only printed, and the visibility change and savePkInfo() after
            	// it are skipped.
            	try {
					PkInfo.getJSONObject("bidongSet").put("isRanggan", 0);
					
					((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.GONE);//隐藏
					
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("bidongSet").put("isRanggan", 1);
					((LinearLayout) findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);//显示
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//碧洞顶洞setting
		((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
					((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.GONE);//隐藏
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_bidong_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					// Unlike the off branch, this does not call savePkInfo(). The 1 stays only in
					// memory until showSelectDingdong() or a later handler saves PkInfo.
					PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);
					((LinearLayout) findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);//显示
					showSelectDingdong();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//斗地主顶洞setting
		((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("doudizhuSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_doudizu_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("doudizhuSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//老虎机setting
		((RadioButton) findViewById(R.id.radioButton_tiger_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					// For "tiger", -1 means off and 0 to 3 select one of the four machines.
					// Switching on always starts again at machine 0, whatever was picked before.
					// The value is read back from PkInfo so initTigerUser gets exactly what was
					// stored.
					PkInfo.getJSONObject("tigerSet").put("tiger", -1);
					initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_tiger_on)).setOnClickListener(new View.OnClickListener() {
            @Override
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
		
		//老虎机顶洞setting
		((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("tigerSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_tiger_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("tigerSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//四季setting
		((RadioButton) findViewById(R.id.radioButton_lasi_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("lasiSet").put("fangshi", 0);
					((LinearLayout) findViewById(R.id.sila)).setVisibility(View.GONE);//隐藏
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_lasi_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("lasiSet").put("fangshi", 1);
					((LinearLayout) findViewById(R.id.sila)).setVisibility(View.VISIBLE);//显示
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
             }
        });
		
		//四季顶洞setting
		((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("lasiSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("lasiSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_lasi_dingdong_on_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					// isDingdong for this game takes three values (0, 1, 2), so code reading
					// lasiSet must not treat it as a boolean. numPkSet uses the same three values.
					PkInfo.getJSONObject("lasiSet").put("isDingdong", 2);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//撸旋setting
		((RadioButton) findViewById(R.id.radioButton_num_pk_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("numPkSet").put("fangshi", 0);
					((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.GONE);//隐藏
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_num_pk_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("numPkSet").put("fangshi", 1);
					((LinearLayout) findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);//显示
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
             }
        });
		
		//撸旋顶洞setting
		((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("numPkSet").put("isDingdong", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("numPkSet").put("isDingdong", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
             }
        });
		
		((RadioButton) findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("numPkSet").put("isDingdong", 2);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
             }
        });
		
		//撸旋isFine setting
		((RadioButton) findViewById(R.id.num_pk_fine_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					// isFine is stored as 0 or 1, not as a boolean.
					PkInfo.getJSONObject("numPkSet").put("isFine", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		((RadioButton) findViewById(R.id.num_pk_fine_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("numPkSet").put("isFine", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
             }
        });
		
		
		//修改让杆内容
		((Button) findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// user1 and user2 are passed as they stand; this screen does not fill or check
            	// them.
            	showSelectDialog(getApplicationContext(),"设置让杆", user1 , user2);
            }
        });
		
		//大眼
		((CheckBox) findViewById(R.id.checkBox11)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox12)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox13)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox14)).setOnCheckedChangeListener(this);
		
		//碧洞
		((CheckBox) findViewById(R.id.checkBox21)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox22)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox23)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox24)).setOnCheckedChangeListener(this);
		
		//斗地主
		((CheckBox) findViewById(R.id.checkBox31)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox32)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox33)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox34)).setOnCheckedChangeListener(this);
		
		//老虎机
		((CheckBox) findViewById(R.id.tiger_1)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.tiger_2)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.tiger_3)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.tiger_4)).setOnCheckedChangeListener(this);
		
		//四季
		((CheckBox) findViewById(R.id.checkBox52)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox53)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.checkBox54)).setOnCheckedChangeListener(this);
		
		((RadioButton) findViewById(R.id.radioGroupButton0)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioGroupButton1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioGroupButton2)).setOnCheckedChangeListener(this);
		
		//小鸟
		((RadioButton) findViewById(R.id.bird_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.bird_2)).setOnCheckedChangeListener(this);
		
		//老鹰
		((RadioButton) findViewById(R.id.eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.eagle_2)).setOnCheckedChangeListener(this);
		
		//斗地主
		//小鸟
		((RadioButton) findViewById(R.id.doudizhu_bird_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.doudizhu_bird_2)).setOnCheckedChangeListener(this);
		//老鹰
		((RadioButton) findViewById(R.id.doudizhu_eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.doudizhu_eagle_2)).setOnCheckedChangeListener(this);
		
		//老虎机
		//小鸟
		((RadioButton) findViewById(R.id.tiger_bird_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.tiger_bird_2)).setOnCheckedChangeListener(this);
		//老鹰
		((RadioButton) findViewById(R.id.tiger_eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.tiger_eagle_2)).setOnCheckedChangeListener(this);
		
		//老虎机选择
		//第一台
		((RadioButton) findViewById(R.id.select_tiger_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					// The machine pickers write indexes 0 to 3 without calling initTigerUser(),
					// unlike the on and off buttons.
					PkInfo.getJSONObject("tigerSet").put("tiger", 0);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//第二台
		((RadioButton) findViewById(R.id.select_tiger_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("tigerSet").put("tiger", 1);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//第三台
		((RadioButton) findViewById(R.id.select_tiger_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("tigerSet").put("tiger", 2);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		//第四台
		((RadioButton) findViewById(R.id.select_tiger_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					PkInfo.getJSONObject("tigerSet").put("tiger", 3);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
            }
        });
		
		//四季
		//小鸟
		((RadioButton) findViewById(R.id.lasi_bird_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.lasi_bird_2)).setOnCheckedChangeListener(this);
		//老鹰
		((RadioButton) findViewById(R.id.lasi_eagle_1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.lasi_eagle_2)).setOnCheckedChangeListener(this);
		((Button) findViewById(R.id.button3)).setOnClickListener(this);
		
		//四季分数方式
		((RadioGroup) findViewById(R.id.lasiScoreCat)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    @Override  
		    public void onCheckedChanged(RadioGroup group, int checkedId) {  
		            // The id is read from the group, which matches checkedId here; -1 matches no
		            // case, so only the label refresh and the save run.
		            int radioButtonId = group.getCheckedRadioButtonId();  
		            try {
						// ignore changes made while the screen is still loading
						if(loadFinish){
							switch(radioButtonId){
				            // The lasiCat array is rewritten in full for each scoring mode: mode 0
				            // gives [0,1,1], mode 1 gives [0,0,1], mode 2 gives [0,0,0]. In modes
				            // 0 and 2, a 0 entry goes with a ticked lasiCat box, so the array and
				            // the three boxes must be changed together.
				            case R.id.lasiScoreCat1:
				            	PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 0);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 1);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
				            	((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
				            	((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(false);
				            	((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
				            	break;
				            case R.id.lasiScoreCat2:
				            	PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 1);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 1);
				            	break;
				            case R.id.lasiScoreCat3:
				            	PkInfo.getJSONObject("lasiSet").put("lasiScoreCat", 2);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0, 0);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1, 0);
				            	PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2, 0);
				            	((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
				            	((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
				            	((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);
				            	break;
				           }
				            // The label is refreshed before saving, so the text and the stored
				            // lasiCat match even if the save fails.
				            showLasiCatText();
							savePkInfo();
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					} 
		    }    
		});

		//撸旋
		((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setOnCheckedChangeListener(this);

		
		initView();
		
		initIsAll();
		
		// These click listeners are installed before the adapters exist. That works because the
		// adapter fields are read only when a row is tapped, by which time they are assigned.
		pk_bigan_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
	            // Get the checkbox.
	            PkViewHolder vh = (PkViewHolder)view.getTag();
	 
	            // change the checkbox state
	            vh.cb.toggle();    
	 
	            // Save the checkbox selection status.
	            PkUserBiganAdapter.getIsSelected().put(position, vh.cb.isChecked());
	            PkUserBiganAdapter.notifyDataSetChanged();
	            
	            // The stored PK user list is rebuilt after each toggle in either list, so the two
	            // lists stay in step with it.
	            setPkUserList();
	        }
	    });
		
		pk_bidong_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
	            // Get the checkbox.
	            PkViewHolder vh = (PkViewHolder)view.getTag();
	 
	            // change the checkbox state
	            vh.cb.toggle();    
	 
	            // Save the checkbox selection status.
	            PkUserBidongAdapter.getIsSelected().put(position, vh.cb.isChecked());
	            PkUserBidongAdapter.notifyDataSetChanged();
	            
	            setPkUserList();
	        }
	    });
		
		// Both user adapters are handed the same isAllUserList instance, so the two lists are
		// built from one set of users. It must be filled by the time these adapters are created.
		PkUserBiganAdapter = new PkUserAdapter(this , isAllUserList);
		PkUserBidongAdapter = new PkUserBidongAdapter(this , isAllUserList);
		pk_bigan_list_view.setAdapter(PkUserBiganAdapter);
		pk_bidong_list_view.setAdapter(PkUserBidongAdapter);
		listViewUI.setListViewHeightBasedOnChildren(pk_bigan_list_view);
		listViewUI.setListViewHeightBasedOnChildren(pk_bidong_list_view);
		
		// These four calls come last because they fill and adjust views and adapters created
		// above.
		intPkUserListView();
		
		addRangGanInit();
		
		initLasiCat();
		
		intPhotoCheckBox();
	}
   
	/**
	 * This holds the views of one row in the bigan or bidong user lists. Its cb is the box toggled
	 * by row clicks.
	 */
	public final class PkViewHolder{
		public TextView pk_user_1;
		public TextView pk_user_2;
		public CheckBox cb;

		public LinearLayout item_box;
		public TextView ding_btn;
		public TextView ding_txt;
		public View line;
		public View dotted_line;
		
		public Button btn_reduce;
		public Button btn_increase;
		public EditText scale_value;
	}
	
}
