/*
 * Builds the PK settings screen for a game: players come from the "Data" preference and the PK
 * setup from the "pk" preference, both in the "gamePlaying" store, and the setup is held as the
 * JSONObject PkInfo. initView fills in missing mode sections, then the category rows, per-mode
 * panels, player checkboxes and pair lists are set from PkInfo; after that each listener edits
 * PkInfo and calls savePkInfo, which writes the whole object back under "pk". onCreate must run
 * initdata before any adapter is built, because user1 and gameInfo decide which rows, pairs and
 * checkboxes exist. Two flags keep restore code from being stored back: loadComplete stays true
 * until onStart, and loadFinish turns true at the end of showpkUser. The submit button checks the
 * chosen modes and players, packs PkInfo with an empty score frame into the game object, stores it
 * and opens gameManagerActivity.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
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
import android.app.Activity;
import android.content.SharedPreferences;
import java.lang.reflect.Array;
import java.util.HashMap;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import com.callevel.golf.gamecommon.App;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * PK settings screen: game category list, per-game option controls and the
 * user lists, each control writing its choice into the PK configuration.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Category list. Its rows come from getData, and their checked state is kept in mAdapter's
	 * isSelected map, keyed by row position, which is also the category number written into
	 * PkInfo.pk.
	 */
	private ListView listV;
	/**
	 * Category adapter. Its isSelected map decides which rows are drawn as selected, which numbers
	 * changePkCat writes, and which modes submitCheck checks.
	 */
	private MyAdapter mAdapter;
	/**
	 * Pair list for bidongSet. It uses the same pair rows as the bigan list but its own adapter
	 * and selection map, and each row also shows and edits that pair's entry in
	 * bidongSet.scaleValue.
	 */
	private ListView pk_bidong_list_view;
	/**
	 * Pair list for biganSet. Each row is one pair of players from isAllUserList, and its selected
	 * state becomes biganSet.pkUserList and pkAll through setPkUserList.
	 */
	private ListView pk_bigan_list_view;
	/**
	 * Chooses which set the rangGAnInfo dialogs edit: 0 writes doudizhuSet, 1 tigerSet and 2
	 * lasiSet. The add buttons in addRangGanInit set it just before addRangGanUserSelect opens,
	 * and the confirm handler in showRangGanCommonDialog reads it afterwards.
	 */
	private int rangGanType;
	
	/**
	 * Holds the builder of the AlertDialog opened last. openSelectDingdongDilog,
	 * addRangGanUserSelect and showSelectDingdong each replace it with a new builder.
	 */
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	/**
	 * postion1[i] is player index i as a string, in the same order as user1. The pair picker uses
	 * it to turn a chosen name back into an index.
	 */
	public String[] postion1;
	/**
	 * postion2[i] lists, as strings and in ascending order, every player index except i. For three
	 * players postion2[1] is {"0","2"}, which lines up with the names in user2[1].
	 */
	public String[][] postion2; 
    /**
     * Player aliases in the order of gameInfo's users array. Its length is the player count that
     * decides which category rows, pair rows and player checkboxes exist anywhere on the screen.
     */
    public String[] user1;


    /**
     * user2[i] holds the aliases of every player except i, in the order of postion2[i].
     * showSelectDialog passes it to the pair picker as the second column.
     */
    public String[][] user2 ;

	/**
	 * Static reference to the live screen; onCreate sets it and onDestroy clears it.
	 */
	public static pkSetActivity pkSetAct; 
	
	/**
	 * Builder of the last confirm dialog opened by showRangganDialog. Its confirm listener reads
	 * the three value views that were captured when the dialog was built.
	 */
	private CustomDialog.Builder CustomDialogBuilder;
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder; // 弹窗构造
	/**
	 * Game object parsed from the "Data" preference. Its users array supplies aliases and photos.
	 * submitCheck adds pk, order, pks, scoreObj, par, progress and games to it and stores the
	 * result as "gameInfo".
	 */
	public JSONObject gameInfo = new JSONObject();
	/**
	 * Working array for bidongSet.rangganInfo. showpkUser points it at the array inside PkInfo,
	 * showRangganDialog edits it and writes it back, and showRanggan draws one line per entry.
	 */
	public JSONArray ranggans = new JSONArray();
	/**
	 * Starts as gameInfo's users array. selectPkUsers later replaces it with a plain list of the
	 * checked player indices before passing it to savePkUserChange.
	 */
	public JSONArray users = new JSONArray();
	
	/**
	 * The activity itself, used as the context of the custom and alert dialogs.
	 */
	private pkSetActivity mContext;
	
	private int Dingdong = 0;
	private int lasiScoreCat = 0;
	/**
	 * Set to true only at the end of showpkUser. Until then onCheckedChanged's value writes, the
	 * lasiScoreCat group listener, the group-box handlers and savePkUserChange leave PkInfo alone,
	 * so putting the saved state back into the widgets does not store a half-restored setup.
	 */
	private boolean loadFinish = false;

    //两两用户名配对的列表
    List<Map<String, Object>> isAllUserList = new ArrayList<Map<String, Object>>();
	/**
	 * Row picked in the last single-choice dialog. For rangGanType 0 and 1 it is a position in
	 * that mode's user list; for type 2 it is used directly as a player index.
	 */
	private int rangGanUserIndex = -1;
	/**
	 * True from construction until onStart. While it is true, onCheckedChanged returns at once, so
	 * the CompoundButton changes made during onCreate reach neither the value writes nor the
	 * player-count rules in that handler.
	 */
	private boolean loadComplete = true;

	/**
	 * Both pair adapters wrap the same isAllUserList but keep separate selection maps. A pair can
	 * therefore be on in one list and off in the other, and setPkUserList converts each map into
	 * its own set's arrays.
	 */
	private PkUserBidongAdapter PkUserBidongAdapter;
	private PkUserAdapter PkUserBiganAdapter;
    /**
     * @Description: pk设置
     */
    private JSONObject PkInfo;
	/**
	 * Cached views of one category row, stored as the row view's tag. The category click handler
	 * in onCreate reads it back to toggle the row's checkbox.
	 */
	public final class ViewHolder{
		public LinearLayout pk_item_box;
		public CheckBox cb;
		public TextView title;
		public TextView p;
		public ImageView img;
	}
	
	/**
	 * Builds the screen in a fixed order. initdata sets up players, getData and MyAdapter build
	 * the categories, the listeners are attached, initView loads PkInfo and restores the widgets,
	 * and initIsAll adds the pair settings and pair rows. Then the pair adapters are created and
	 * their selections restored, missing rangGAnInfo and lasiCat defaults are added, and the
	 * lasiCat boxes are synced.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set first, because initdata already labels player rows through
		// findViewById.
		setContentView(R.layout.activity_pk_set);
		mContext = this;
		// This static field holds the most recently created instance. It is reassigned on every
		// onCreate and cleared in onDestroy.
		pkSetAct = this;
		
		
		((TextView) findViewById(R.id.title_v)).setText("PK设置");
		((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
		((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Has to run before getData and every initializer below, since they read user1, the
		// postion arrays and gameInfo. It also labels the player rows and loads their photos
		// through initpkifon.
		this.initdata();
		listV =  (ListView) findViewById(R.id.listView);
		pk_bigan_list_view = (ListView) findViewById(R.id.bigan_user_for_pk);
		pk_bidong_list_view = (ListView) findViewById(R.id.bidong_user_for_pk);
		
		// One LayoutParams object, with its height set to 420 pixels, is given to both pair lists.
		// A later change to its height affects both lists.
		ViewGroup.LayoutParams linearParams5 = pk_bigan_list_view.getLayoutParams(); 
		linearParams5.height = 420;
		pk_bigan_list_view.setLayoutParams(linearParams5);
		pk_bidong_list_view.setLayoutParams(linearParams5);
		
		
		// getData returns one to seven rows depending on user1.length, and MyAdapter starts every
		// row unselected; initView later marks the rows saved in PkInfo.pk.
		mAdapter = new MyAdapter(this, getData());  
		listV.setAdapter(mAdapter);  
		listViewUI.setListViewHeightBasedOnChildren(listV);
		
		
		// Toggles the tapped category and applies the exclusions. Row 0 clears rows 1 to 6 and
		// hides every mode panel. Rows 1 to 4 clear row 0 and show their panel. Rows 5 and 6
		// exclude each other. Example: with row 5 on, tapping row 6 sets rows 0 and 5 to false,
		// hides lasiSet and shows num_pkSet.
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
	            
	            // Exclusions are applied only when the row turns on; turning a row off just hides
	            // a panel and redraws.
	            if(vh.cb.isChecked()){
	            	switch(position){
		    		case 0:
		    			// These writes set keys 1 to 6 even when getData made fewer rows. The
		    			// extra keys hold false, so changePkCat and submitCheck find them
		    			// unselected.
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
		    		// Rows 1 to 4 can be on together; each one shows its own panel and only
		    		// removes row 0.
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
		    		// Row 5 shows lasiSet and removes rows 0 and 6 and the num_pkSet panel, the
		    		// mirror of case 6 below.
		    		case 5:
		    			((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
		    			//隐藏撸旋
		    			((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.GONE);
		    			//取消全部
		    			mAdapter.getIsSelected().put(0, false);
		    			mAdapter.getIsSelected().put(6, false);
		    			mAdapter.notifyDataSetChanged();
		    			break;
		    		// Row 6 removes rows 0 and 5, hides lasiSet and shows num_pkSet.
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
	            	// Unchecking hides the panel picked by the row; no other row is changed.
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
	            	// Redraw once after the panel change so every row's checkbox and background
	            	// follow the map.
	            	mAdapter.notifyDataSetChanged();
	            }
	            
	            
	            // Rewrites PkInfo.pk as a comma list of the selected row numbers and saves, so the
	            // stored category choice follows every tap.
	            changePkCat();
	        }
	    });
		
		//让杆setting
		((RadioButton) findViewById(R.id.radioButton_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
					// bidongSet.isRanggan is 0 for off and 1 for on. The off button also hides
					// ranggan_box, the on button shows it, and both save at once.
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
					// Turning it on only reveals the box; the entries themselves are added through
					// the add button and showRangganDialog.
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
					// The off button stores isDingdong 0, hides dingdong_box and saves at once.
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
					// The on button stores isDingdong 1 but does not save. showSelectDingdong
					// saves after a variant is picked, and picking row 0 there turns the option
					// off again.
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
					// doudizhuSet.isDingdong is 0 or 1 and is saved at once; no panel depends on
					// it.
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
					// tiger -1 means no choice. initTigerUser clears the radio group, hides
					// tiger_box and relabels the choices from list[4].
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
					// Turning the option on starts at choice 0, the first player in list[4].user.
					// initTigerUser checks that button and shows tiger_box.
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
					// tigerSet.isDingdong is 0 or 1; changeSwitchToRadioButtonInitInfo reads any
					// value other than 0 as on.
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
					// lasiSet.fangshi is 0 or 1. Off hides the sila panel and on shows it,
					// matching what changeSwitchToRadioButtonInitInfo does on load.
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
					// lasiSet.isDingdong takes 0, 1 or 2 from three buttons.
					// changeSwitchToRadioButtonInitInfo restores it with a switch on the same
					// three values.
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
					// numPkSet.fangshi is 0 or 1 and shows or hides the num_pk panel, the same
					// pattern as lasiSet.fangshi.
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
					// numPkSet.isDingdong takes 0, 1 or 2. On load a 1 or 2 checks its button and
					// any other value checks the off button.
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
					// The third button stores 2, the same value the restore code maps back to
					// radioButton_num_pk_dingdong_on_2.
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
					// numPkSet.isFine is 0 from num_pk_fine_1 and 1 from num_pk_fine_2. On load a
					// 1 checks fine_2 and any other value checks fine_1.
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
            	// Opens the pair picker with every alias and, for each, the aliases of the others.
            	// The confirmed pair goes to showRangganDialog, and the result ends up in
            	// bidongSet.rangganInfo.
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
					// tiger stores a position in list[4].user, not a player index. With the user
					// list [0,2,3], choice 2 names player 3; addRangGanInit and
					// addRangGanUserSelect map it the same way.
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
		            int radioButtonId = group.getCheckedRadioButtonId();  
		            try {
						// ignore changes made while the screen is still loading
						if(loadFinish){
							// Each score mode rewrites all three lasiCat flags, where 0 means the
							// box is checked. Mode 0 keeps only box 1, mode 1 keeps boxes 1 and 2,
							// and mode 2 keeps all three. The setChecked calls run the lasiCat box
							// listeners, which may save on their own.
							switch(radioButtonId){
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
				            // Locks or frees the three boxes to match the mode just stored, before
				            // the final save.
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

		
		// Needs mAdapter in place, because restoring the saved categories marks its rows. It also
		// runs showpkUser, which sets loadFinish, so every listener guarded by that flag is active
		// once this returns.
		initView();
		
		// Must come before the pair adapters: their constructors size isSelected from
		// isAllUserList, and setPkUserList needs the biganSet and bidongSet arrays added here.
		initIsAll();
		
		// Taps on a row toggle that pair and rewrite biganSet.pkUserList and pkAll. The row's
		// item_box has its own listener, set in getView, which also calls selectPkUsers.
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
	            
	            setPkUserList();
	        }
	    });
		
		// Same handling for the bidong pairs, writing bidongSet through setPkUserList.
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
		
		// The adapters are created only now, after initIsAll has filled isAllUserList, because
		// their constructors read its size once.
		PkUserBiganAdapter = new PkUserAdapter(this , isAllUserList);
		PkUserBidongAdapter = new PkUserBidongAdapter(this , isAllUserList);
		pk_bigan_list_view.setAdapter(PkUserBiganAdapter);
		pk_bidong_list_view.setAdapter(PkUserBidongAdapter);
		// listViewUI.setListViewHeightBasedOnChildren is applied to each pair list after its
		// adapter is set.
		listViewUI.setListViewHeightBasedOnChildren(pk_bigan_list_view);
		listViewUI.setListViewHeightBasedOnChildren(pk_bidong_list_view);
		
		// Marks the pairs whose stored pkUserList entry is 0. With the all-zero default lists,
		// every pair starts selected.
		intPkUserListView();
		
		// Adds missing rangGAnInfo defaults and attaches the on/off and add listeners for the
		// doudizhu, tiger and lasi sets.
		addRangGanInit();
		
		// Runs last among the PkInfo readers because its listeners save right away, and it expects
		// lasiSet.lasiScoreCat to be present.
		initLasiCat();
		
		// Makes the avatars act as checkbox toggles for the bigan, bidong, doudizhu and tiger
		// rows.
		intPhotoCheckBox();
	}
	 
	 
	/**
	 * Views of one pair row, shared by both pair adapters. ding_btn and ding_txt are only looked
	 * up by the bidong layout.
	 */
	public final class PkViewHolder {
		public TextView pk_user_1;
		public TextView pk_user_2;
		public TextView ding_txt;
		public TextView ding_btn;
		public View dotted_line;
		public View line;
		public LinearLayout item_box;
		public EditText scale_value;
		public Button btn_reduce;
		public Button btn_increase;
		public CheckBox cb;
	}
	
	
	/** 点击头像时切换对应复选框 */
	private void intPhotoCheckBox() {
		
		// Each avatar toggles the checkbox next to it. toggle goes through the checkbox's
		// listener, so an avatar tap is checked against the player-count rules and saved like a
		// tap on the box itself.
		CircleImageView checkBox_pic = (CircleImageView) findViewById(R.id.checkBox_pic11);
		checkBox_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox11);
				checkBox.toggle(); // 转换选中
			}
		});
		
		CircleImageView checkBox_pic12 = (CircleImageView) findViewById(R.id.checkBox_pic12);
		checkBox_pic12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox12);
				checkBox.toggle(); 
			}
		});		
		
		CircleImageView checkBox_pic13 = (CircleImageView) findViewById(R.id.checkBox_pic13);
		checkBox_pic13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox13);
				checkBox.toggle(); 
			}
		});
		
		CircleImageView checkBox_pic14 = (CircleImageView) findViewById(R.id.checkBox_pic14);
		checkBox_pic14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox14);
				checkBox.toggle(); 
			}
		});
		
		
		CircleImageView checkBox_pic21 = (CircleImageView) findViewById(R.id.checkBox_pic21);
		checkBox_pic21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox21);
				checkBox.toggle(); 
			}
		});
		
		CircleImageView checkBox_pic22 = (CircleImageView) findViewById(R.id.checkBox_pic22);
		checkBox_pic22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox22);
				checkBox.toggle(); 
			}
		});
		
		CircleImageView checkBox_pic23 = (CircleImageView) findViewById(R.id.checkBox_pic23);
		checkBox_pic23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox23);
				checkBox.toggle(); // 转换选中
			}
		});
		
		CircleImageView checkBox_pic24 = (CircleImageView) findViewById(R.id.checkBox_pic24);
		checkBox_pic24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox24);
				checkBox.toggle(); // 转换选中
			}
		});	
		
		CircleImageView checkBox_pic31 = (CircleImageView) findViewById(R.id.checkBox_pic31);
		checkBox_pic31.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox31);
				checkBox.toggle(); // 转换选中
			}
		});
		
		CircleImageView checkBox_pic32 = (CircleImageView) findViewById(R.id.checkBox_pic32);
		checkBox_pic32.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox32);
				checkBox.toggle(); // 转换选中
			}
		});
		
		CircleImageView checkBox_pic33 = (CircleImageView) findViewById(R.id.checkBox_pic33);
		checkBox_pic33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox33);
				checkBox.toggle(); // 转换选中
			}
		});
		
		CircleImageView checkBox_pic34 = (CircleImageView) findViewById(R.id.checkBox_pic34);
		checkBox_pic34.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox34);
				checkBox.toggle(); // 转换选中
			}
		});		
		
		// Tiger avatars follow the same rule. With fewer than four players, onCheckedChanged
		// reverts an attempt to clear a tiger box.
		CircleImageView checkBox_pic_tiger_1 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_1);
		checkBox_pic_tiger_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.tiger_1);
				checkBox.toggle(); // 转换选中
			}
		});			

		CircleImageView checkBox_pic_tiger_2 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_2);
		checkBox_pic_tiger_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.tiger_2);
				checkBox.toggle(); // 转换选中
			}
		});	
		
		CircleImageView checkBox_pic_tiger_3 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_3);
		checkBox_pic_tiger_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.tiger_3);
				checkBox.toggle(); // 转换选中
			}
		});	
		
		CircleImageView checkBox_pic_tiger_4 = (CircleImageView) findViewById(R.id.checkBox_pic_tiger_4);
		checkBox_pic_tiger_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) findViewById(R.id.tiger_4);
				checkBox.toggle(); // 转换选中
			}
		});			
	}

	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references the screen holds, including the static pkSetAct, and empties the
        // pair list the two pair adapters share. The dialog builders are cleared too.
        mContext = null;
        pkSetAct = null;
        listV = null;
        pk_bigan_list_view = null;
        pk_bidong_list_view = null;
        mAdapter = null;
        PkUserBiganAdapter = null;
        PkUserBidongAdapter = null;
        gameInfo = null;
        ranggans = null;
        users = null;
        PkInfo = null;
        isAllUserList.clear();
    	if(builder != null)
    		builder = null;
    	if(dialog != null)
    		dialog = null;    	
    	if(CustomDialogRangGanbuilder != null)
    		CustomDialogRangGanbuilder = null;
    	if(CustomDialogBuilder != null)
    		CustomDialogBuilder = null;
        
    }
    
    /** 设定等待标志为未完毕*/
    @Override
    protected void onStart() {
    	// From here on onCheckedChanged handles changes; anything fired during onCreate was
    	// skipped because loadComplete was still true.
    	super.onStart();
    	loadComplete = false;
    }
    
    
    /** 初始化设定复选框 */
    public void init_pk_bigan(){    	
    	// Checks the box of each player listed in list[1].user. Entries may be numbers or numeric
    	// strings, so they are read as strings and parsed. Indices outside 0 to 3 are ignored, and
    	// this method only checks boxes, it does not clear them.
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			for(int i=0; i<jsonArray.getJSONObject(1).getJSONArray("user").length(); i++){
				//将参与人员下标转化成数值类型
				int user_index = Integer.parseInt(jsonArray.getJSONObject(1).getJSONArray("user").getString(i));
				switch(user_index){
					case 0:
						CheckBox checkBox0 = (CheckBox) findViewById(R.id.checkBox11);  
				    	checkBox0.setChecked(true); 
						break;
					case 1:
						CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox12);  
				    	checkBox1.setChecked(true); 
						break;
					case 2:
						CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox13);  
				    	checkBox2.setChecked(true); 
						break;
					case 3:
						CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox14);  
				    	checkBox3.setChecked(true); 
						break;
					default:
						break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same restore for list[2] into checkBox21 to checkBox24.
     */
    public void init_pk_bidong(){    	
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			for(int i=0; i<jsonArray.getJSONObject(2).getJSONArray("user").length(); i++){
				//将参与人员下标转化成数值类型
				int user_index = Integer.parseInt(jsonArray.getJSONObject(2).getJSONArray("user").getString(i));
				switch(user_index){
					case 0:
						CheckBox checkBox0 = (CheckBox) findViewById(R.id.checkBox21);  
				    	checkBox0.setChecked(true); 
						break;
					case 1:
						CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox22);  
				    	checkBox1.setChecked(true); 
						break;
					case 2:
						CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox23);  
				    	checkBox2.setChecked(true); 
						break;
					case 3:
						CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox24);  
				    	checkBox3.setChecked(true); 
						break;
					default:
						break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * Same restore for list[3] into checkBox31 to checkBox34.
     */
    public void init_pk_doudizhu(){    	
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			for(int i=0; i<jsonArray.getJSONObject(3).getJSONArray("user").length(); i++){
				//将参与人员下标转化成数值类型
				int user_index = Integer.parseInt(jsonArray.getJSONObject(3).getJSONArray("user").getString(i));
				switch(user_index){
					case 0:
						CheckBox checkBox0 = (CheckBox) findViewById(R.id.checkBox31);  
				    	checkBox0.setChecked(true); 
						break;
					case 1:
						CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox32);  
				    	checkBox1.setChecked(true); 
						break;
					case 2:
						CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox33);  
				    	checkBox2.setChecked(true); 
						break;
					case 3:
						CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox34);  
				    	checkBox3.setChecked(true); 
						break;
					default:
						break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same restore for list[4] into the four tiger boxes.
     */
    public void init_pk_tiger(){    	
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			for(int i=0; i<jsonArray.getJSONObject(4).getJSONArray("user").length(); i++){
				//将参与人员下标转化成数值类型
				int user_index = Integer.parseInt(jsonArray.getJSONObject(4).getJSONArray("user").getString(i));
				switch(user_index){
					case 0:
						CheckBox checkBox0 = (CheckBox) findViewById(R.id.tiger_1);  
				    	checkBox0.setChecked(true); 
						break;
					case 1:
						CheckBox checkBox1 = (CheckBox) findViewById(R.id.tiger_2);  
				    	checkBox1.setChecked(true); 
						break;
					case 2:
						CheckBox checkBox2 = (CheckBox) findViewById(R.id.tiger_3);  
				    	checkBox2.setChecked(true); 
						break;
					case 3:
						CheckBox checkBox3 = (CheckBox) findViewById(R.id.tiger_4);  
				    	checkBox3.setChecked(true); 
						break;
					default:
						break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    

    /**
     * Same restore for list[5] into checkBox41 to checkBox44.
     */
    public void init_pk_lasi(){    	
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			for(int i=0; i<jsonArray.getJSONObject(5).getJSONArray("user").length(); i++){
				//将参与人员下标转化成数值类型
				int user_index = Integer.parseInt(jsonArray.getJSONObject(5).getJSONArray("user").getString(i));
				switch(user_index){
					case 0:
						CheckBox checkBox0 = (CheckBox) findViewById(R.id.checkBox41);  
				    	checkBox0.setChecked(true); 
						break;
					case 1:
						CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox42);  
				    	checkBox1.setChecked(true); 
						break;
					case 2:
						CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox43);  
				    	checkBox2.setChecked(true); 
						break;
					case 3:
						CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox44);  
				    	checkBox3.setChecked(true); 
						break;
					default:
						break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }    
    
    /**
     * Same restore for list[6] into the four num_pk player boxes.
     */
    public void init_pk_num(){    	
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			for(int i=0; i<jsonArray.getJSONObject(6).getJSONArray("user").length(); i++){
				//将参与人员下标转化成数值类型
				int user_index = Integer.parseInt(jsonArray.getJSONObject(6).getJSONArray("user").getString(i));
				switch(user_index){
					case 0:
						CheckBox checkBox0 = (CheckBox) findViewById(R.id.num_pk_checkBox_1);  
				    	checkBox0.setChecked(true); 
						break;
					case 1:
						CheckBox checkBox1 = (CheckBox) findViewById(R.id.num_pk_checkBox_2);  
				    	checkBox1.setChecked(true); 
						break;
					case 2:
						CheckBox checkBox2 = (CheckBox) findViewById(R.id.num_pk_checkBox_3);  
				    	checkBox2.setChecked(true); 
						break;
					case 3:
						CheckBox checkBox3 = (CheckBox) findViewById(R.id.num_pk_checkBox_4);  
				    	checkBox3.setChecked(true); 
						break;
					default:
						break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }   
    
    
    
    private void intPkUserListView(){
        
        try {
            // Loops over the map size, so with three players only pkUserList entries 0 to 2 are
            // read; a 0 there selects the pair. Selections are only added here, never removed.
            for (int i=0 ; i<PkUserBiganAdapter.getIsSelected().size();i++ ){
                if(PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").getInt(i)==0){
                    PkUserBiganAdapter.getIsSelected().put(i, true);
                }
            }
            for (int i=0 ; i<PkUserBidongAdapter.getIsSelected().size();i++ ){
                if(PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").getInt(i)==0){
                    PkUserBidongAdapter.getIsSelected().put(i, true);
                }
            }


            // notifyDataSetInvalidated makes both lists redraw every row from the updated maps.
            PkUserBiganAdapter.notifyDataSetInvalidated();
            PkUserBidongAdapter.notifyDataSetInvalidated();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each pair selection map into its set's pkUserList and the 4 by 4 pkAll matrix, where 0
     * means the pair plays and 1 means it does not. Pair row i stands for players (0,1), (0,2),
     * (1,2), (0,3), (1,3), (2,3) in that order, matching isAllUserList. Example: deselecting
     * bidong row 4 writes pkUserList[4] = 1 and pkAll[1][3] = pkAll[3][1] = 1.
     */
    private void setPkUserList() {
        try {
            for (int i = 0; i < PkUserBiganAdapter.getIsSelected().size(); i++) {
                if (PkUserBiganAdapter.getIsSelected().get(i)) {
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 0);
                } else {
                    PkInfo.getJSONObject("biganSet").getJSONArray("pkUserList").put(i, 1);
                }
                // Both mirror cells are written, so pkAll[a][b] and pkAll[b][a] stay equal. The
                // diagonal is never written and keeps its stored value.
                if (i == 0) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
                    }
                } else if (i == 1) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
                    }
                } else if (i == 2) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
                    }
                } else if (i == 3) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
                    }
                } else if (i == 4) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
                    }
                } else if (i == 5) {
                    if (PkUserBiganAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
                    } else {
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
                        PkInfo.getJSONObject("biganSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
                    }
                }
            }

            // The bidong list uses the same pair numbering and the same 0/1 meaning, written into
            // bidongSet.
            for (int i = 0; i < PkUserBidongAdapter.getIsSelected().size(); i++) {
                if (PkUserBidongAdapter.getIsSelected().get(i)) {
                    PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 0);
                } else {
                    PkInfo.getJSONObject("bidongSet").getJSONArray("pkUserList").put(i, 1);
                }
                if (i == 0) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(1, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(0, 1);
                    }
                } else if (i == 1) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(2, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(0, 1);
                    }
                } else if (i == 2) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(2, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(1, 1);
                    }
                } else if (i == 3) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(0).put(3, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(0, 1);
                    }
                } else if (i == 4) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(1).put(3, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(1, 1);
                    }
                } else if (i == 5) {
                    if (PkUserBidongAdapter.getIsSelected().get(i)) {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 0);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 0);
                    } else {
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(2).put(3, 1);
                        PkInfo.getJSONObject("bidongSet").getJSONArray("pkAll").getJSONArray(3).put(2, 1);
                    }
                }
            }
            // One save covers both sets; savePkUserChange saves again right after calling this.
            savePkInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows tiger choice i in the radio group, shows tiger_box unless tigerSet.tiger is -1, and
     * labels the choices with the aliases of list[4].user. With three tiger players and no choice
     * left checked, it picks choice 0 and saves.
     */
    private void initTigerUser(int i) {
        // Clearing first means -1, or any value other than 0 to 3, leaves no choice checked.
        RadioGroup rg = (RadioGroup) findViewById(R.id.tieger_radioGroup);
        rg.clearCheck();// 清空选项
        if (i == 0) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_1))
                    .getId());
        } else if (i == 1) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_2))
                    .getId());
        } else if (i == 2) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_3))
                    .getId());
        } else if (i == 3) {
            rg.check(((RadioButton) findViewById(R.id.select_tiger_4))
                    .getId());
        }

        // Visibility follows the stored value, not the argument, so the box state matches PkInfo
        // even when the caller passes a different number.
        try {
            if (PkInfo.getJSONObject("tigerSet").getInt("tiger") == -1) {
                ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) findViewById(R.id.tiger_box)).setVisibility(View.VISIBLE);
            }
            // Labels come from user1 through the player indices in list[4].user, so choice k shows
            // the k-th listed tiger player. At least three entries are read.
            JSONObject tigerInfo = PkInfo.getJSONArray("list").getJSONObject(4);
            ((RadioButton) findViewById(R.id.select_tiger_1)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(0))]);
            ((RadioButton) findViewById(R.id.select_tiger_2)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(1))]);
            ((RadioButton) findViewById(R.id.select_tiger_3)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(2))]);
            // The fourth choice is offered only when both the tiger list and the player list have
            // four entries; otherwise it is hidden and unchecked.
            if (tigerInfo.getJSONArray("user").length() == 4 && user1.length == 4) {
                ((RadioButton) findViewById(R.id.select_tiger_4)).setText(user1[Integer.parseInt(tigerInfo.getJSONArray("user").getString(3))]);
                ((RadioButton) findViewById(R.id.select_tiger_4)).setVisibility(View.VISIBLE);
            }else  {
                ((RadioButton) findViewById(R.id.select_tiger_4)).setVisibility(View.GONE);
                ((RadioButton) findViewById(R.id.select_tiger_4)).setChecked(false);
                // With three players a stored choice of 3 leaves nothing checked. While the tiger
                // game is on, the first player becomes the default, and that default is saved so
                // the stored value matches the screen.
                if(i != -1
                    && !((RadioButton) findViewById(R.id.select_tiger_1)).isChecked()
                            && !((RadioButton) findViewById(R.id.select_tiger_2)).isChecked()
                            && !((RadioButton) findViewById(R.id.select_tiger_3)).isChecked()
                    ) {
                    ((RadioButton) findViewById(R.id.select_tiger_1)).setChecked(true);
                    PkInfo.getJSONObject("tigerSet").put("tiger",0);
                    savePkInfo();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds PkInfo.pk from the selected rows. Example: rows 1 and 2 selected give "1,2". With
     * nothing selected it is an empty string, which initView reads as no choices.
     */
    private void changePkCat() {
        try {
            String pks = "";
            for (int i = 0; i < mAdapter.getIsSelected().size(); i++) {
                if (mAdapter.getIsSelected().get(i)) {
                    // The first number is added without a comma and the rest with a leading comma,
                    // so the string splits cleanly on ",".
                    if (pks.isEmpty()) pks += i;
                    else pks += "," + i;
                }
            }

            PkInfo.put("pk", pks);
            savePkInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView( ) {
        SharedPreferences settings;
        // The match setup is read from the "gamePlaying" preferences under key "pk". An empty value
        // gets the default setup; a non-JSON value makes the JSONObject constructor throw.
        settings = getSharedPreferences(
                "gamePlaying", Activity.MODE_PRIVATE);
        String pk = settings.getString("pk", "");
        // Default setup: pk "0" and seven list entries, indexed like the category rows, each with
        // a value and a user array. Some user arrays hold numbers and others numeric strings, and
        // the doudizhu entry lists three players. Every mode section starts with its switches off
        // or at their first option.
        if(pk.isEmpty()) pk = "{\"pk\":\"0\",\"list\":[{\"value\":\"0\",\"user\":[0,1,2,3]},{\"value\":\"100\",\"user\":[0,1,2,3]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]}],\"bidongSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":0,\"isRanggan\":0,\"rangganInfo\":[],\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"dingList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]},\"doudizhuSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"tigerSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"tiger\":-1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"lasiSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"lasiScoreCat\":2,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]},\"lasiCat\":[0,0,0]},\"numPkSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"isDingdong\":0,\"isFine\":0},\"biganSet\":{\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]}}";
        try {
            // initPkData fills in missing mode sections before anything reads them; it reads
            // gameInfo, which initdata set.
            PkInfo = new JSONObject(pk);
            initPkData();
            // Each number in pk selects a category row and shows its panel. Example: "1,5" marks
            // rows 1 and 5 and shows biganSet and lasiSet. A non-numeric entry makes parseInt
            // throw NumberFormatException, which the JSONException catch below does not handle.
            if(PkInfo.getString("pk").length() > 0){
                String[] pkSelect = PkInfo.getString("pk").split(",");
                for(int i = 0; i < pkSelect.length; i++){
                    int pkCat = Integer.parseInt(pkSelect[i]);
                    switch (pkCat){
                        case 0:
                            mAdapter.getIsSelected().put(0,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 1:
                            ((LinearLayout) findViewById(R.id.biganSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(1,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 2:
                            ((LinearLayout) findViewById(R.id.bidongSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(2,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 3:
                            ((LinearLayout) findViewById(R.id.doudizhuSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(3,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 4:
                            ((LinearLayout) findViewById(R.id.tigerSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(4,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 5:
                            ((LinearLayout) findViewById(R.id.lasiSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(5,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                        case 6:
                            ((LinearLayout) findViewById(R.id.num_pkSet)).setVisibility(View.VISIBLE);
                            mAdapter.getIsSelected().put(6,true);
                            mAdapter.notifyDataSetInvalidated();
                            break;
                    }
                }
            }
            // showpkUser gets PkInfo's own list array, not a copy, so its stepper handlers read
            // the current values through it.
            showpkUser(PkInfo.getJSONArray("list"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // Adds default settings for any game type missing from PkInfo
    private void initPkData() throws JSONException {
        // Each missing section also overwrites its list slot, 2 to 6, with value 100 and a default
        // user list. Sections are checked one by one, so a stored object missing only tigerSet
        // keeps every other slot. The doudizhu slot lists three players.
        JSONObject set = new JSONObject();
        JSONObject setPkInfo = new JSONObject();
        JSONArray setUser = new JSONArray();
        if(!PkInfo.has("bidongSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 0);
            set.put("isRanggan", 0);
            set.put("rangganInfo", new JSONArray());
            PkInfo.put("bidongSet", set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setUser.put(3, "3");
            setPkInfo.put("user", setUser);
            // The slot index matches the category row, so list[2] pairs with bidongSet.
            PkInfo.getJSONArray("list").put(2, setPkInfo);
        }


        if(!PkInfo.has("doudizhuSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 1);
            PkInfo.put("doudizhuSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(3, setPkInfo);
        }


        if(!PkInfo.has("tigerSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 1);
            set.put("tiger", -1);
            PkInfo.put("tigerSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            // The default tiger list gets a fourth player only when gameInfo has four users, which
            // is why initdata must already have run.
            if(gameInfo.getJSONArray("users").length() == 4){
                setUser.put(3, "3");
            }
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(4, setPkInfo);
        }

        if(!PkInfo.has("lasiSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("fangshi", 0);
            set.put("A", "0,1");
            set.put("B", "2,3");
            set.put("bird", 0);
            set.put("eagle", 1);
            set.put("dingdong", 0);
            set.put("isDingdong", 1);
            set.put("lasiScoreCat",2);
            PkInfo.put("lasiSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setUser.put(3, "3");
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(5, setPkInfo);
        }
        if(!PkInfo.has("numPkSet")){
            set = new JSONObject();
            setPkInfo = new JSONObject();
            setUser = new JSONArray();
            set.put("fangshi", 0);
            set.put("A", "0,1");
            set.put("B", "2,3");
            set.put("isDingdong", 0);
            set.put("isFine",0);
            PkInfo.put("numPkSet",set);
            setPkInfo.put("value", 100);
            setUser.put(0, "0");
            setUser.put(1, "1");
            setUser.put(2, "2");
            setUser.put(3, "3");
            setPkInfo.put("user", setUser);
            PkInfo.getJSONArray("list").put(6, setPkInfo);
        }
    }

	/**
	 * Restores the scale fields, player boxes, radio choices and ranggan list from PkInfo, and
	 * wires the six scale steppers. It sets loadFinish last, so the listeners guarded by that flag
	 * do not store the restored state back.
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
							int scale = list.getJSONObject(1).getInt("value");
							// Steps down the ladder 2000, 1000, 900, and so on down to 200, then
							// 100, 50 and 20. A value of 1000 drops by 100, because only values
							// above 1000 lose 1000. At 20 or below a toast is shown and nothing
							// changes.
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
								// The bigan stepper also copies the new value into all six entries
								// of biganSet.scaleValue, replacing any per-pair values set in the
								// pair list.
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
								// Redraw so the pair rows show the per-pair values just
								// overwritten.
								PkUserBiganAdapter
										.notifyDataSetInvalidated();

								// list is the same array PkInfo holds, so the edit box is filled
								// with the value just written.
								PkInfo.getJSONArray("list").getJSONObject(1)
										.put("value", scale);
								((EditText) findViewById(R.id.bigang_scale))
										.setText(list.getJSONObject(1)
												.getString("value"));

								savePkInfo();
							} else {
								CustomToast.showToast(
										getApplicationContext(), " 每杆至少20 哦~_~");
							}
						} catch (JSONException e) {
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
							// Climbs from 20 to 50 and 100, then by 100 up to 1000, then by 1000.
							// A value of 900 becomes 1000 because only values above 900 gain 1000,
							// and any value of 20 or below jumps to 50. This inverts the reduce
							// ladder step for step.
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
							int scale = list.getJSONObject(2).getInt("value");
							// Same ladder for the bidong value; it is also copied into all six
							// entries of bidongSet.scaleValue.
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
							int scale = list.getJSONObject(2).getInt("value");
							// Same climb as the bigan increase, mirrored into
							// bidongSet.scaleValue.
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
							// The steppers for list entries 3 to 6 change only the list value.
							// Those modes have no per-pair scale values to keep in step.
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
							// Same climb as the other increase buttons, writing list[3].value
							// only.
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
							// Tiger stepper, same ladder, writing list[4].value.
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
							// Lasi stepper, same ladder, writing list[5].value.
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
							// num_pk stepper, same ladder, writing list[6].value.
							int scale = list.getJSONObject(6)
									.getInt("value");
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
			// This local named user1 hides the field only inside the loop; the player-count checks
			// below use the field.
			int user1 = Integer.parseInt(list.getJSONObject(1)
					.getJSONArray("user").getString(i));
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

		// Clears the boxes of players who do not exist, counted from user1.length. Example: with
		// three players the fourth box of the bigan, bidong, doudizhu and lasi rows is unchecked
		// even if the stored list names player 3.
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

		// dingdong values 0 to 2 check their button. Other values leave the group as the layout
		// set it; changeSwitchToRadioButtonInitInfo also handles 3.
		if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 0) {
			((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 1) {
			((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
		} else if (PkInfo.getJSONObject("bidongSet").getInt("dingdong") == 2) {
			((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
		}
		// While this runs loadFinish is still false, so the lasiScoreCat group listener does not
		// rewrite lasiCat.
		if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 0) {
			((RadioButton) findViewById(R.id.lasiScoreCat1)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 1) {
			((RadioButton) findViewById(R.id.lasiScoreCat2)).setChecked(true);
		} else if (PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat") == 2) {
			((RadioButton) findViewById(R.id.lasiScoreCat3)).setChecked(true);
		}
		// A holds the group with player 0, and its second index picks the box: 2 checks
		// checkBox53, 3 checks checkBox54, and anything else checkBox52. Example: "0,3" checks
		// checkBox54.
		String[] lasiScore = PkInfo.getJSONObject("lasiSet").getString("A")
				.split(",");
		if (Integer.parseInt(lasiScore[1]) == 2) {
			((CheckBox) findViewById(R.id.checkBox53)).setChecked(true);
		} else if (Integer.parseInt(lasiScore[1]) == 3) {
			((CheckBox) findViewById(R.id.checkBox54)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.checkBox52)).setChecked(true);
		}
		
		// Sets every on/off switch and shows the panels they gate, including the tiger choices
		// when tiger is not -1.
		changeSwitchToRadioButtonInitInfo();

		// ranggans now refers to the array held in PkInfo, not a copy, so appending to it changes
		// PkInfo directly.
		ranggans = PkInfo.getJSONObject("bidongSet").getJSONArray("rangganInfo");
		showRanggan();

		// Runs before loadFinish is set; onCheckedChanged skips these changes anyway because
		// loadComplete is still true during onCreate.
		select_bird_eagle();

		// From here on the guarded listeners write their changes into PkInfo and save.
		loadFinish = true;
	}



    /*
        小鸟小鹰选择默认
     */
    private void select_bird_eagle() throws JSONException {
        // For each of four sets, a stored 1 checks the _2 button and any other value checks the _1
        // button, clearing the partner explicitly. onCheckedChanged calls this after every save,
        // pushing the radios back to the stored state; setChecked on a button already in that
        // state fires no listener, so the calls do not loop.
        if(PkInfo.getJSONObject("bidongSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.bird_1)).setChecked(true);
        }

        // eagle follows the same rule as bird, on its own pair of buttons.
        if(PkInfo.getJSONObject("bidongSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.eagle_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("doudizhuSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.doudizhu_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.doudizhu_bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_bird_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("doudizhuSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.doudizhu_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.doudizhu_eagle_1)).setChecked(true);
        }

        if(PkInfo.getJSONObject("tigerSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.tiger_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.tiger_bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("tigerSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.tiger_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.tiger_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.tiger_eagle_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("lasiSet").getInt("bird")==1)
        {
            ((RadioButton)findViewById(R.id.lasi_bird_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_bird_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.lasi_bird_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_bird_1)).setChecked(true);
        }
        if(PkInfo.getJSONObject("lasiSet").getInt("eagle")==1)
        {
            ((RadioButton)findViewById(R.id.lasi_eagle_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_eagle_2)).setChecked(true);
        }else
        {
            ((RadioButton)findViewById(R.id.lasi_eagle_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.lasi_eagle_1)).setChecked(true);
        }

    }

    /*
        改变开关为radioButton默认值
     */
    private void changeSwitchToRadioButtonInitInfo(){
        // Puts the stored switches of every set into their radio buttons and shows the panels they
        // gate. It runs inside showpkUser before loadFinish is set, and through initTigerUser it
        // may save the tiger default.
        try {
            //卜冬设置
            //让杆里的
            if(PkInfo.getJSONObject("bidongSet").getInt("isRanggan") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.ranggan_box)).setVisibility(View.VISIBLE);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_ranggan_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_ranggan_on)).setChecked(false);
                ((LinearLayout)findViewById(R.id.ranggan_box)).setVisibility(View.GONE);
            }
            //动动打
            if(PkInfo.getJSONObject("bidongSet").getInt("isDingdong") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.dingdong_box)).setVisibility(View.VISIBLE);
                ((RadioGroup)findViewById(R.id.radioGroup1)).clearCheck();
                // Only the button for the stored variant is made visible here; the others keep the
                // visibility the layout or showSelectDingdong gave them.
                switch (PkInfo.getJSONObject("bidongSet").getInt("dingdong")){
                    case 0:
                        ((RadioButton)findViewById(R.id.radioGroupButton0)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton0)).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ((RadioButton)findViewById(R.id.radioGroupButton1)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton1)).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((RadioButton)findViewById(R.id.radioGroupButton2)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton2)).setVisibility(View.VISIBLE);
                        break;
                    // Value 3 has its own button here, matching the fifth choice of
                    // showSelectDingdong.
                    case 3:
                        ((RadioButton)findViewById(R.id.radioGroupButton3)).setChecked(true);
                        ((RadioButton)findViewById(R.id.radioGroupButton3)).setVisibility(View.VISIBLE);
                        break;
                }
            }else{
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_bidong_dingdong_on)).setChecked(false);
            }
            //斗地主设置
            //斗地主让杆
            if(PkInfo.getJSONObject("doudizhuSet").getInt("isRanggan") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
                // Draws the stored doudizhu rangGAnInfo into its box while the switch is on.
                showRangganText(0);
            }

            //斗地主动动打
            if(PkInfo.getJSONObject("doudizhuSet").getInt("isDingdong") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_doudizu_dingdong_on)).setChecked(true);
            }

            //大老虎
            if(PkInfo.getJSONObject("tigerSet").getInt("isRanggan") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(1);
            }
            // A stored tiger choice also relabels the choices and turns the on button on. With -1
            // the on/off radios keep their layout state.
            if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1)
            {
                initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                ((RadioButton)findViewById(R.id.radioButton_tiger_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_on)).setChecked(true);
            }
            // Any isDingdong other than 0 counts as on here.
            if(PkInfo.getJSONObject("tigerSet").getInt("isDingdong") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_tiger_dingdong_on)).setChecked(true);
            }

            //拉斯设置
            //拉斯让杆
            if(PkInfo.getJSONObject("lasiSet").getInt("isRanggan") == 0)
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
                showRangganText(2);
            }
            //拉斯方式
            if(PkInfo.getJSONObject("lasiSet").getInt("fangshi") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_lasi_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.sila)).setVisibility(View.VISIBLE);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_lasi_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_lasi_on)).setChecked(false);
                ((LinearLayout)findViewById(R.id.sila)).setVisibility(View.GONE);
            }

            //拉斯动动打
            switch (PkInfo.getJSONObject("lasiSet").getInt("isDingdong")){
                // The three buttons are set explicitly for values 0, 1 and 2; other values leave
                // them untouched.
                case 0:
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(true);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
                    break;
                case 1:
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(true);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(false);
                    break;
                case 2:
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_off)).setChecked(false);
                    ((RadioButton)findViewById(R.id.radioButton_lasi_dingdong_on_2)).setChecked(true);
                    break;
            }

            //对碰方式
            if(PkInfo.getJSONObject("numPkSet").getInt("fangshi") == 1)
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_on)).setChecked(true);
                ((LinearLayout)findViewById(R.id.num_pk)).setVisibility(View.VISIBLE);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_on)).setChecked(false);
                ((LinearLayout)findViewById(R.id.num_pk)).setVisibility(View.GONE);
            }

            // Same rule as the lasi groups: the second index of A picks the group box, with 2 for
            // group_3, 3 for group_4 and anything else for group_2.
            String num_pk[] = PkInfo.getJSONObject("numPkSet").getString("A").split(",");
            if(Integer.parseInt(num_pk[1])==2)
            {
                ((CheckBox)findViewById(R.id.num_pk_checkBox_group_3)).setChecked(true);
            }else if(Integer.parseInt(num_pk[1])==3)
            {
                ((CheckBox)findViewById(R.id.num_pk_checkBox_group_4)).setChecked(true);
            }else
            {
                ((CheckBox)findViewById(R.id.num_pk_checkBox_group_2)).setChecked(true);
            }

            // isFine 1 checks num_pk_fine_2 and anything else num_pk_fine_1.
            if((PkInfo.getJSONObject("numPkSet").getInt("isFine")==1))
            {
                ((RadioButton)findViewById(R.id.num_pk_fine_1)).setChecked(false);
                ((RadioButton)findViewById(R.id.num_pk_fine_2)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.num_pk_fine_1)).setChecked(true);
                ((RadioButton)findViewById(R.id.num_pk_fine_2)).setChecked(false);
            }
            //连续动动打
            if((PkInfo.getJSONObject("numPkSet").getInt("isDingdong")==1))
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(true);
            }else  if(PkInfo.getJSONObject("numPkSet").getInt("isDingdong")==2)
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(true);
            }else
            {
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_off)).setChecked(true);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on)).setChecked(false);
                ((RadioButton)findViewById(R.id.radioButton_num_pk_dingdong_on_2)).setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    保存pk设置信息
     */
    private void savePkInfo()
    {
        // Writes all of PkInfo under "pk" on every call, even for a one-field change. commit
        // writes synchronously on the calling thread.
        SharedPreferences settings = getSharedPreferences("gamePlaying", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pk", PkInfo.toString());
        editor.commit();
    }

    /**
     * Parses the "Data" preference into gameInfo and derives user1, user2, postion1 and postion2
     * from its users array. Example with aliases P, Q, R: user2 is {{Q,R},{P,R},{P,Q}} and
     * postion2 is {{"1","2"},{"0","2"},{"0","1"}}.
     */
    private void initdata() {
        getIntent().getExtras();
        SharedPreferences settings = getSharedPreferences("gamePlaying", MODE_PRIVATE);
        String dataStr = settings.getString("Data", "");
        try {
            // An empty or non-JSON value throws JSONException, which is only printed, leaving
            // user1 and the postion arrays unset; later steps read user1, so Data must hold a game
            // object with a users array.
            gameInfo = new JSONObject(dataStr);
            users = gameInfo.getJSONArray("users");
            user1 = new String[users.length()];
            // Array.newInstance builds a rectangular n by n-1 array, one row per player, filled
            // below with the other players.
            user2 = (String[][]) Array.newInstance(String.class, users.length(), users.length()-1);
            postion1 = new String[users.length()];
            postion2 = (String[][]) Array.newInstance(String.class, users.length(), users.length()-1);
            for(int i=0;i<users.length();i++)
            {
                postion1[i] = String.valueOf(i);
                user1[i] = users.getJSONObject(i).getString("alias");
                // 除自己以外的其他用户
                int count = 0;
                // count advances only for other players, so row i is packed without a gap where
                // player i would be.
                for(int j=0;j<users.length();j++)
                {
                    if(j==i)
                    {
                        continue;
                    }
                    postion2[i][count] =  String.valueOf(j);
                    user2[i][count] = users.getJSONObject(j).getString("alias");
                    count++;
                }
            }
            // Runs once user1 and gameInfo are ready, since it labels the player rows with them.
            initpkifon();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
        全对不全对信息
     */
    private void initIsAll() {
        //没有值的时候初始化数据
        JSONObject biganSet = new JSONObject();
        // Builds fresh default arrays on each call: six zero flags twice, six scales of 100 twice,
        // and two 4 by 4 zero matrices. They are used only for sections that lack them.
        try {
            JSONArray p = new JSONArray();
            JSONArray p4 =  new JSONArray();
            JSONArray scaleValue1  = new JSONArray();
            JSONArray scaleValue2  = new JSONArray();
            for(int i=0;i<6;i++)
            {
                p.put(i,0);
                p4.put(i,0);
                scaleValue1.put(i,100);
                scaleValue2.put(i,100);
            }

            JSONArray pkAll =  new JSONArray();
            JSONArray pkAll2 =  new JSONArray();
            for(int i=0;i<4;i++)
            {
                JSONArray p3 = new JSONArray();
                JSONArray p5 = new JSONArray();
                for(int j=0;j<4;j++)
                {
                    p3.put(j,0);
                    p5.put(j,0);
                }
                pkAll.put(i,p3);
                pkAll2.put(i,p5);
            }



            // A missing biganSet gets isAll 0, an all-zero pkAll, an all-zero pkUserList and
            // scales of 100, so every bigan pair starts selected.
            if (!PkInfo.has("biganSet")) {
                biganSet.put("isAll", 0);
                biganSet.put("pkAll", pkAll);
                biganSet.put("pkUserList", p);
                biganSet.put("scaleValue",scaleValue1);
                PkInfo.put("biganSet", biganSet);
            }

            //补动打
            if(!(PkInfo.getJSONObject("bidongSet").has("isAll")))
            {
                // A bidongSet without isAll gets isAll, pkAll, pkUserList, dingList and scaleValue
                // together. pkUserList and dingList receive the same array instance, so until
                // PkInfo is parsed again from its saved string a write to one also shows in the
                // other.
                PkInfo.getJSONObject("bidongSet").put("isAll",0);
                PkInfo.getJSONObject("bidongSet").put("pkAll",pkAll2);
                PkInfo.getJSONObject("bidongSet").put("pkUserList",p4);
                PkInfo.getJSONObject("bidongSet").put("dingList",p4);
                PkInfo.getJSONObject("bidongSet").put("scaleValue",scaleValue2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Pairs are listed in a fixed order: (0,1), (0,2), (1,2), then (0,3), (1,3), (2,3) with
        // four players. setPkUserList, changeListPks and selectPkUsers rely on this numbering.
        // Other player counts add no rows.
        Map map = new HashMap<String,String>();
        switch (user1.length){
            case 2:
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[1]);
                isAllUserList.add(map);
                break;
            case 3:
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[1]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[2]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[1]);
                map.put("two",user1[2]);
                isAllUserList.add(map);
                break;
            case 4:
                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[1]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[2]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[1]);
                map.put("two",user1[2]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[0]);
                map.put("two",user1[3]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[1]);
                map.put("two",user1[3]);
                isAllUserList.add(map);

                map = new HashMap<String,String>();
                map.put("one",user1[2]);
                map.put("two",user1[3]);
                isAllUserList.add(map);

                break;
        }




    }

    /**
	 * 初始化
	 */
	private void initpkifon() {
		try {
			// Shows and labels the player rows for the player count. Two players fill the bigan
			// and bidong rows, three add doudizhu and tiger, and four add the 4x rows, the group
			// boxes 51 to 54 and the num_pk rows. Any other count changes nothing.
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

				// Each avatar gets users[i].photo through App.imgShow.displayImage, with the same
				// player index as its name label.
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
			// With three players the lasi and num_pk rows stay as the layout set them, matching
			// getData, which offers those modes only with four players.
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
			// With four players every mode's rows are shown, and the group boxes get the names
			// used for the A/B groups.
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
				
				// The same photo of player i goes into that player's avatar in every mode.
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
			// Counts other than 2 to 4 leave every row as the layout set it.
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	

    /**
	 * 选择弹窗
	 */
	private void showSelectDialog(Context context, String title,
			final String[] string1, final String[][] string2) {
		// The builder keeps the two name arrays. The confirm handler reads the two picker
		// positions, where the second indexes the first player's list of others, and maps both
		// back to player indices through postion1 and postion2.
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
						// Example with three players: first position 1 and second position 1 give
						// user1[1] against user2[1][1], which is player postion2[1][1] = 2.
						String strpd1 = string1[item1];
						String strpd2 = string2[item1][item2];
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
		CustomDialogRangGan dialogTips = CustomDialogRangGanbuilder.create();
		// The picker closes only through its own buttons, not by touching outside or pressing
		// back.
		dialogTips.setCanceledOnTouchOutside(false); // 点击到外部不关闭Dialog
		dialogTips.setCancelable(false); // 点击返回不关闭Dialog
		dialogTips.show();
	}


	/**
	 * Edits three non-negative counts in steps of 0.5 in the layout's TextView1 to TextView3. On
	 * confirm it stores them as one rangganInfo entry for the pair, replacing or removing an entry
	 * for the same pair.
	 */
	private void showRangganDialog(String title, String playerA, String playerB, final int leftPosition,
			final int rightPosition) {
		
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// The layout is inflated without a parent; the custom dialog builder receives it as its
		// content.
		View view = inflater.inflate(R.layout.dialog_ranggan_set, null);
		
		Button button1 = (Button) view.findViewById(R.id.button1);
		Button button2 = (Button) view.findViewById(R.id.button2);
		Button button3 = (Button) view.findViewById(R.id.button3);
		Button button11 = (Button) view.findViewById(R.id.button11);
		Button button22 = (Button) view.findViewById(R.id.button22);
		Button button33 = (Button) view.findViewById(R.id.button33);
		
		final TextView valueView1 = (TextView) view.findViewById(R.id.TextView1);
		final TextView valueView2 = (TextView) view.findViewById(R.id.TextView2);
		final TextView valueView3 = (TextView) view.findViewById(R.id.TextView3);
		
		final String username1 = playerA;
		final String username2 = playerB;
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Minus steps only while the value is above 0, so 0.5 goes to 0.0 and stops there.
				// The text is parsed back on every press, so it has to stay numeric.
				float value = Float.parseFloat(valueView1.getText().toString());
				if(value>0){
					valueView1.setText(String.valueOf((float)(value - 0.5)) );
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView2.getText().toString());
				if(value>0){
					valueView2.setText(String.valueOf((float)(value - 0.5)) );
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView3.getText().toString());
				if(value>0){
					valueView3.setText(String.valueOf((float)(value - 0.5)) );
				}
			}
		});
		button11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plus has no upper bound.
				float value = Float.parseFloat(valueView1.getText().toString());
				valueView1.setText(String.valueOf((float)(value + 0.5)) );
			}
		});
		button22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView2.getText().toString());
				valueView2.setText(String.valueOf((float)(value + 0.5)) );
			}
		});
		button33.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				float value = Float.parseFloat(valueView3.getText().toString());
				valueView3.setText(String.valueOf((float)(value + 0.5)) );
			}
		});
		
		
		CustomDialogBuilder = new CustomDialog.Builder(mContext);
		CustomDialogBuilder.setTitle(title);
		CustomDialogBuilder.setContentView(view);
		// Confirm is wired through setNegativeButton and cancel through setPositiveButton; the
		// labels tell them apart, not the button roles.
		CustomDialogBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						
						// The values are read from the views after dismissing, as the user left
						// them.
						float value1 = Float.parseFloat(valueView1.getText().toString());
						float value2 = Float.parseFloat(valueView2.getText().toString());
						float value3 = Float.parseFloat(valueView3.getText().toString());
						try {
							JSONObject rangganObject = new JSONObject();
							JSONArray values = new JSONArray();
							// Only positive values are kept, tagged k 3, 4 and 5 for the three
							// fields. Example: 1.5, 0 and 0.5 give V = [{k:3,v:1.5},{k:5,v:0.5}].
							if(value1>0){
								JSONObject valueObject = new JSONObject();
								valueObject.put("k", 3);
								valueObject.put("v", value1);
								values.put(valueObject);
							}
							if(value2>0){
								JSONObject valueObject = new JSONObject();
								valueObject.put("k", 4);
								valueObject.put("v", value2);
								values.put(valueObject);
							}
							if(value3>0){
								JSONObject valueObject = new JSONObject();
								valueObject.put("k", 5);
								valueObject.put("v", value3);
								values.put(valueObject);
							}
							rangganObject.put("A", username1);
							rangganObject.put("B", username2);
							rangganObject.put("V", values);
							// position keeps the two player indices next to the two aliases.
							JSONArray position = new JSONArray();
							position.put(0, leftPosition);
							position.put(1, rightPosition);
							rangganObject.put("position", position);
							
							// Replace or remove an existing entry for the same pair, otherwise append
							boolean rangganFlag = true;
							for(int i = 0 ; i < ranggans.length() ; i ++ ){
								JSONObject ranggan = ranggans.getJSONObject(i);
								// A pair matches in either order, so A against B and B against A
								// share one entry.
								if( (username1.equals(ranggan.getString("A")) && username2.equals(ranggan.getString("B"))) || username1.equals(ranggan.getString("B")) && username2.equals(ranggan.getString("A"))){
									rangganFlag = false;
									 // An all-zero result removes the pair's entry instead of
									 // storing an empty V.
									 if(values.length()>0){
										 ranggans.put(i, rangganObject);
									 }else{
										 // JSONArray.remove is only available from API 19
										 if(Build.VERSION.SDK_INT < 19){
												ranggans = removeFromJsonArray(ranggans, i);
										}else{
											ranggans.remove(i);
										}
									 }
									
								}
							}
							// A pair with no existing entry is appended, even when V is empty.
							if(rangganFlag){
								ranggans.put(rangganObject);
							}
							
							// Written back because the removal path can replace ranggans with a
							// new array.
							PkInfo.getJSONObject("bidongSet").put("rangganInfo", ranggans);
							
							// Redraw before saving so the list on screen matches what is stored.
							showRanggan();
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		CustomDialogBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		
		
		CustomDialog customDialog = CustomDialogBuilder.create();
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(false);
		customDialog.show();
	
	}
	
	


	/**
	 * Redraws ranggan_info from scratch with one line per entry, for example
	 * "A对B让杆：3杆洞(1.5杆)、5杆洞(0.5杆)".
	 */
	private void showRanggan(){

		LinearLayout dom = (LinearLayout) findViewById(R.id.ranggan_info);
		dom.removeAllViews();
		
		try {
			for (int i = 0; i < ranggans.length(); i++) {
				TextView rangganInfoTextView = new TextView(getApplicationContext());
				rangganInfoTextView.setTextColor(Color.DKGRAY);
				rangganInfoTextView.setTextSize(18);
				JSONObject ranggan = ranggans.getJSONObject(i);
				JSONArray values = ranggan.getJSONArray("V");
				String value = "";
				// The last item has no trailing separator; an entry with an empty V prints only
				// the pair and the label.
				for (int j = 0; j < values.length(); j++) {
					JSONObject object = values.getJSONObject(j);
					if(j == values.length() -1 ){
						value += object.getString("k")
								+ "杆洞(" + object.getString("v") + "杆)";
					}else{
						value += object.getString("k")
								+ "杆洞(" + object.getString("v") + "杆)、";
					}
				}
				rangganInfoTextView.setText(ranggan.getString("A")+"对"+ranggan.getString("B")+"让杆：" + value);
				dom.addView(rangganInfoTextView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	

	/**
	 * Row positions are fixed category numbers 0 to 6, and the list is cut by player count. One
	 * player gets row 0 only, two get rows 0 to 2, three get rows 0 to 4, and four get all seven.
	 * Row i is category i in PkInfo.pk and list[i].
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "卫生球");
		map.put("p", "只记成绩，无任何pk");
		map.put("icon", R.mipmap.pk_icon1);
		list.add(map);
		// Stopping early keeps every row's position equal to its category number, since only rows
		// at the end are dropped.
		if(user1.length<2 ){
			return list;
		}
		map = new HashMap<String, Object>();
		map.put("title", "比杆");
		map.put("p", "根据杆数进行PK");
		map.put("icon", R.mipmap.pk_icon2);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "比洞");
		map.put("p", "根据洞数进行PK");
		map.put("icon", R.mipmap.pk_icon3);
		list.add(map);
		if(user1.length<3 ){
			return list;
		}
		map = new HashMap<String, Object>();
		map.put("title", "斗地主");
		map.put("p", "两个农民成绩结合斗地主");
		map.put("icon", R.mipmap.pk_icon4);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "打老虎");
		map.put("p", "成绩最好的当老虎");
		map.put("icon", R.mipmap.pk_icon5);
		list.add(map);
		if(user1.length<4 ){
			return list;
		}
		map = new HashMap<String, Object>();
		map.put("title", "拉丝比洞");
		map.put("p", "分两组成绩集合进行");
		map.put("icon", R.mipmap.pk_icon6);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "8421");
		map.put("p", "分两组得分总和PK");
		map.put("icon", R.mipmap.pk_icon7);
		list.add(map);
		return list;
	}
    private CustomToast customToast;

    /**
     * Shared handler for the player boxes, group boxes and the bird, eagle and dingdong radios.
     * The first part stores a radio choice in its set and saves. The second part applies the
     * player-count rules to the boxes and saves the mode's user list through savePkUserChange.
     */
    @Override
    public void onCheckedChanged(CompoundButton id, boolean ischecke) {
        // Skips everything fired during onCreate; see loadComplete.
        if (loadComplete)return;
        try {
            // Only checked events write values, so a radio pair writes once per switch, from the
            // button that was just checked.
            if (ischecke && loadFinish) {
                switch (id.getId()) {
                    case R.id.radioGroupButton0:
                        PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
                        break;
                    case R.id.radioGroupButton1:
                        PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
                        break;
                    case R.id.radioGroupButton2:
                        PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
                        break;
                    case R.id.bird_1:
                        // bird boxes write only bird and eagle boxes write only eagle. The _1
                        // boxes store 0 and the _2 boxes store 1.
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

                }
                // Runs for any checked button that gets here while loadFinish is true, including
                // player boxes that match no case, so a player box check also saves and re-asserts
                // the bird/eagle radios.
                savePkInfo();
                select_bird_eagle();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The second part runs whether or not loadFinish is set; savePkUserChange is the step that
        // ignores changes before it.
        JSONArray userlist = new JSONArray();
        int a = 0;
        switch (id.getId()) {
            // 比洞 / 斗地主: 至少保留两个球友
            case R.id.checkBox11:
                // Clearing a box needs at least two other boxes still on; otherwise the box is
                // checked again, which runs this handler again with true. Example: with boxes 1, 2
                // and 3 on, clearing 3 leaves a = 2 and is allowed; with only 1 and 2 on, clearing
                // 2 gives a = 1 and is undone.
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }

                // Rebuilt from all four boxes after any undo, so the saved list matches what the
                // boxes show. Indices go in ascending order.
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Pairs containing this player are deselected only when the box ended up cleared;
                // changeListPks gets 1 to 4 for this column.
                if (!id.isChecked()) {
                    changeListPks(1);
                }
                break;
            case R.id.checkBox12:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(2);
                }
                break;
            case R.id.checkBox13:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(3);
                }
                break;
            case R.id.checkBox14:

                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox11)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox12)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox13)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox14)).isChecked()) userlist.put(3);
                    savePkUserChange(1, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(4);
                }
                break;

            // Same rule for the bidong boxes, saving list[2] and passing 21 to 24 to
            // changeListPks.
            case R.id.checkBox21:

                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(21);
                }
                break;
            case R.id.checkBox22:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(22);
                }
                break;
            case R.id.checkBox23:
                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(23);
                }
                break;
            case R.id.checkBox24:

                if (!ischecke) {
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) a++;
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) a++;
                    if (a < 2) {
                        customToast.showToast(getApplicationContext(), " 必须选两个球友哦 ~_~");
                        id.setChecked(true);
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox21)).isChecked()) userlist.put(0);
                    if (((CheckBox) findViewById(R.id.checkBox22)).isChecked()) userlist.put(1);
                    if (((CheckBox) findViewById(R.id.checkBox23)).isChecked()) userlist.put(2);
                    if (((CheckBox) findViewById(R.id.checkBox24)).isChecked()) userlist.put(3);
                    savePkUserChange(2, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!id.isChecked()) {
                    changeListPks(24);
                }
                break;

            // 拉丝: 四人时最多选三个
            case R.id.checkBox31:
                // With four players a fourth box cannot be added: when three others are on, the
                // new box is cleared again. With fewer players this handler sets no limit;
                // submitCheck later requires exactly three.
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox32)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox33)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox34)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox31)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }
                // put(length(), v) appends, the same as put(v).
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox32:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox31)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox33)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox34)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox32)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox33:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox32)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox31)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox34)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox33)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.checkBox34:
                if (ischecke) {
                    if (user1.length == 4) {
                        if (((CheckBox) findViewById(R.id.checkBox32)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox33)).isChecked()) a++;
                        if (((CheckBox) findViewById(R.id.checkBox31)).isChecked()) a++;
                        if (a == 3) {
                            ((CheckBox) findViewById(R.id.checkBox34)).setChecked(false);
                            customToast.showToast(getApplicationContext(), " 最多只能选择三个人哦 ~_~");
                        }
                    }
                }

                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.checkBox31)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.checkBox32)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.checkBox33)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.checkBox34)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(3, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The three group boxes act as a one-of choice. Checking one clears the other two and,
            // once loading is done, stores which player joins player 0 in group A and puts the
            // other two in B. Clearing a box stores nothing.
            case R.id.checkBox52:
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);
                    try {
                        if (loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,1");
                            PkInfo.getJSONObject("lasiSet").put("B", "2,3");
                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // checkBox53 pairs player 0 with player 2, leaving players 1 and 3 in B.
            case R.id.checkBox53:
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox54)).setChecked(false);
                    try {
                        if (loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,2");
                            PkInfo.getJSONObject("lasiSet").put("B", "1,3");
                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // checkBox54 pairs player 0 with player 3, leaving players 1 and 2 in B.
            case R.id.checkBox54:
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.checkBox53)).setChecked(false);
                    ((CheckBox) findViewById(R.id.checkBox52)).setChecked(false);
                    try {
                        if (loadFinish) {
                            PkInfo.getJSONObject("lasiSet").put("A", "0,3");
                            PkInfo.getJSONObject("lasiSet").put("B", "1,2");
                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Same one-of choice for numPkSet's A and B groups, with the same three splits.
            case R.id.num_pk_checkBox_group_2:
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
                    try {
                        if (loadFinish) {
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_4)).setChecked(false);
                    try {
                        if (loadFinish) {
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
                if (ischecke) {
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_2)).setChecked(false);
                    ((CheckBox) findViewById(R.id.num_pk_checkBox_group_3)).setChecked(false);
                    try {
                        if (loadFinish) {
                            PkInfo.getJSONObject("numPkSet").put("A", "0,3");
                            PkInfo.getJSONObject("numPkSet").put("B", "1,2");
                            savePkInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // 老虎: 取消一个时其余全部选中, 不足四人时不能取消
            case R.id.tiger_1:
                // With fewer than four players no tiger box can be cleared. With four, clearing
                // one re-checks any other cleared box, so at most one is off and the list holds
                // three or four players.
                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }

                // Rebuilt after the re-checks; savePkUserChange also relabels the tiger choices
                // when one is set.
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_2:
                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_3:

                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_4)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_4)).setChecked(true);
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiger_4:

                if (!ischecke) {
                    if (user1.length < 4) {
                        id.setChecked(true);
                    } else {
                        if (!((CheckBox) findViewById(R.id.tiger_1)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_1)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_2)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_2)).setChecked(true);
                        }
                        if (!((CheckBox) findViewById(R.id.tiger_3)).isChecked()) {
                            ((CheckBox) findViewById(R.id.tiger_3)).setChecked(true);
                        }
                    }
                }
                userlist = new JSONArray();
                try {
                    if (((CheckBox) findViewById(R.id.tiger_1)).isChecked())
                        userlist.put(userlist.length(), 0);
                    if (((CheckBox) findViewById(R.id.tiger_2)).isChecked())
                        userlist.put(userlist.length(), 1);
                    if (((CheckBox) findViewById(R.id.tiger_3)).isChecked())
                        userlist.put(userlist.length(), 2);
                    if (((CheckBox) findViewById(R.id.tiger_4)).isChecked())
                        userlist.put(userlist.length(), 3);
                    savePkUserChange(4, userlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Does nothing until loadFinish. It writes the mode's user list into list[index], relabels the
     * tiger choices when the tiger list changes and a choice exists, then recomputes the pair
     * data. setPkUserList already saves, so PkInfo is written twice.
     */
    private void savePkUserChange(int index, JSONArray arr) throws JSONException {
        if(loadFinish){
            PkInfo.getJSONArray("list").getJSONObject(index).put("user",arr);
            if(index == 4){//当老虎pk玩家信息改变时，自动更新老虎信息列表
                if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1){
                    initTigerUser(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                }
            }
            // Runs for every mode's list, so any player change also rewrites both pair sets from
            // their selection maps.
            setPkUserList();
            savePkInfo();//保存数据
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // button3 submits. The selected rows are joined the same way as in changePkCat and passed
        // to submitCheck, which does the checking.
        if(view.getId() == R.id.button3){//提交信息
            String pks = "";
            for (int i=0;i < mAdapter.getIsSelected().size();i++){
                if(mAdapter.getIsSelected().get(i)){
                    if(pks.isEmpty()){
                        pks+= i+"";
                    }else{
                        pks+= ","+i;
                    }
                }
            }
            if(pks.split(",").length < 1) {
                CustomToast.showToast(getApplicationContext()," 请选择PK模式!");
                return;
            }
            submitCheck(pks);
        }

    }

    /**
     * PK数据提交校验
     */
    private void submitCheck(String pks){
        // Stops with a toast when no row is selected. For each selected mode it rebuilds the user
        // list from the boxes and requires at least two players for rows 1 and 2, exactly three
        // for row 3 and at least three for row 4. The first failure returns with a toast, and
        // nothing is stored or started.
        boolean b = true;
        for (int i=0;i < mAdapter.getCount();i++){
            if(mAdapter.getIsSelected().get(i)){
                b = false;
            }
        }
        if(b){//如果没选
            CustomToast.showToast(getApplicationContext()," 请选择PK模式!");
            return;
        }
        try {
            // The map-size checks guard rows that exist only with enough players; rows 5 and 6
            // have no player check here.
            if(mAdapter.getIsSelected().size() > 1){
                if(mAdapter.getIsSelected().get(1)){//比杆PK
                    JSONArray arr = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.checkBox11)).isChecked()) {
                        arr.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox12)).isChecked()) {
                        arr.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox13)).isChecked()) {
                        arr.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox14)).isChecked()){
                        arr.put(3);
                    }
                    // The rebuilt lists are written into PkInfo before the count check, so a
                    // failed check still leaves them updated in memory.
                    PkInfo.getJSONArray("list").getJSONObject(1).put("user",arr);
                    if(PkInfo.getJSONArray("list").getJSONObject(1).getJSONArray("user").length() < 2){
                        CustomToast.showToast(getApplicationContext()," 比杆PK至少要选择两个球友 哦~_~");
                        return;
                    }
                }
                if(mAdapter.getIsSelected().get(2)){//比洞PK
                    JSONArray arr1 = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.checkBox21)).isChecked()) {
                        arr1.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox22)).isChecked()) {
                        arr1.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox23)).isChecked()) {
                        arr1.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox24)).isChecked()){
                        arr1.put(3);
                    }
                    PkInfo.getJSONArray("list").getJSONObject(2).put("user",arr1);
                    if(PkInfo.getJSONArray("list").getJSONObject(2).getJSONArray("user").length() < 2){
                        CustomToast.showToast(getApplicationContext()," 比洞PK至少要选择两个球友 哦~_~~");
                        return;
                    }
                }

            }
            if(mAdapter.getIsSelected().size() > 3){//斗地主
                if(mAdapter.getIsSelected().get(3)){
                    JSONArray arr0 = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.checkBox31)).isChecked()) {
                        arr0.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox32)).isChecked()) {
                        arr0.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox33)).isChecked()) {
                        arr0.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.checkBox34)).isChecked()){
                        arr0.put(3);
                    }

                    PkInfo.getJSONArray("list").getJSONObject(3).put("user",arr0);
                    if(PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").length() != 3){
                        CustomToast.showToast(getApplicationContext()," 斗地主PK 必须是三个球友 哦~_~ ");
                        return;
                    }

                }
            }else{
                // When the map has at most three entries the doudizhu list is emptied; at most
                // four entries empties the tiger list the same way.
                PkInfo.getJSONArray("list").getJSONObject(3).put("user",new JSONArray() );
            }
            if(mAdapter.getIsSelected().size() > 4 ) {
                if(mAdapter.getIsSelected().get(4)){//打老虎
                    JSONArray arr0 = new JSONArray();
                    if( (( CheckBox)findViewById(R.id.tiger_1)).isChecked()) {
                        arr0.put(0);
                    }
                    if(((CheckBox)findViewById(R.id.tiger_2)).isChecked()) {
                        arr0.put(1);
                    }
                    if(((CheckBox)findViewById(R.id.tiger_3)).isChecked()) {
                        arr0.put(2);
                    }
                    if(((CheckBox)findViewById(R.id.tiger_4)).isChecked()){
                        arr0.put(3);
                    }

                    PkInfo.getJSONArray("list").getJSONObject(4).put("user",arr0);
                    if(PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length() < 3){
                        CustomToast.showToast(getApplicationContext()," 打老虎PK 必须是三个球友 哦~_~ ");
                        return;
                    }
                }
            }else{
                PkInfo.getJSONArray("list").getJSONObject(4).put("user",new JSONArray() );
            }
            SharedPreferences mShare = getSharedPreferences("gamePlaying", MODE_PRIVATE);
            mShare.getString("pks", "");//无用
            SharedPreferences.Editor mShareEdit = mShare.edit();
            // Builds an empty score frame: 18 hole slots with an empty fixed-score array each, and
            // a score table of four rows that all refer to one 18-slot array of empty strings, so
            // they serialise as four identical rows.
            JSONArray scores0 = new JSONArray();
            JSONArray scores1 = new JSONArray();//分数集合
            JSONArray fixedScores = new JSONArray();//固定分集合
            JSONArray br0 = new JSONArray();
            for(int i = 0; i < 18; i++){
                // Every one of the 18 slots of pks refers to the same PkInfo object, so the stored
                // string repeats the current setup once per hole.
                br0.put(i,PkInfo);
                scores0.put(i,"");
                fixedScores.put(new JSONArray());

            }
            for (int i = 0; i < 4; i++){
                scores1.put(i,scores0);
            }
            GameClass gameC = new GameClass();
            // The array returned by GameClass.setPar for the game JSON is stored under par.
            JSONArray pars = gameC.setPar(gameInfo.toString());
            JSONObject scoreO = new JSONObject();
            scoreO.put("fixedScore",fixedScores);
            scoreO.put("score",scores1);
            // gameInfo now carries the PK setup together with an empty order list, the per-hole
            // pks, the score frame, par, progress 0 and games [0].
            gameInfo.put("pk",PkInfo);
            gameInfo.put("order", new JSONArray());//球友顺序
            gameInfo.put("pks", br0);//PK信息
            gameInfo.put("scoreObj",scoreO);//绑定分数信息
            gameInfo.put("par",pars);//球洞标准杆
            gameInfo.put("progress",0);
            JSONArray arrS = new JSONArray();
            arrS.put(0);
            gameInfo.put("games", arrS);//设置pk模式
            // type 1 is stored next to the new pks and gameInfo strings, all in one commit.
            mShareEdit.putInt("type",1);//记录pk类型
            mShareEdit.putString("pks",br0.toString());
            mShareEdit.putString("gameInfo", gameInfo.toString());
            mShareEdit.commit();//提交分数更新
            Intent intent;
            intent = new Intent();
            // The new screen is started with an empty token extra; this screen is not finished.
            intent.setClass(getApplicationContext(),gameManagerActivity.class);
            intent.putExtra("token","");
            startActivity(intent);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Copies every element except fromIdx into a new array. Example: three entries and fromIdx 1
     * give entries 0 and 2. An index below 0 or above the length returns an empty array, and an
     * index equal to the length copies everything.
     */
    public JSONArray removeFromJsonArray(JSONArray arr,int fromIdx){
        JSONArray newArr = new JSONArray();
        if(fromIdx < 0 ) return newArr;
        if(fromIdx > arr.length()) return newArr;
        for(int i = 0;  i < arr.length();i++){
            if(i != fromIdx){
                try {
                    // Elements are read with getJSONObject, so they have to be objects; any other
                    // element throws here, is printed and is left out.
                    newArr.put(arr.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return newArr;
    }
    /**
     * 打开顶洞选项弹窗
     */
    private void openSelectDingdongDilog(int type){
        // Shows the five variants and stores the chosen row in rangGanUserIndex, then closes;
        // nothing is written to PkInfo.
        final String[] list = new String[]{"不顶洞","顶洞全收","par全收","par收1，鸟收2","par收1，鸟全收"};
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择顶洞类型" );
        builder.setSingleChoiceItems(list, -1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                rangGanUserIndex = i;
                dialogInterface.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 让杆设置初始化
     */
    protected void addRangGanInit() {
        // Adds missing isRanggan, rangGAnInfo and lasiCat defaults, then wires the on/off switches
        // and add buttons of the doudizhu, tiger and lasi sets.
        try {
            // Every set that lacks it gets its own copy of this ranggan object. The defaults are
            // u = -1 for no player and an empty data list.
            JSONObject ranggan = new JSONObject();
            ranggan.put("u",-1);
            ranggan.put("data",new JSONArray());
            // A set that already has isRanggan keeps its stored rangGAnInfo; only a set without
            // isRanggan gets both keys.
            if(!PkInfo.getJSONObject("doudizhuSet").has("isRanggan")){
                PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
                PkInfo.getJSONObject("doudizhuSet").put("rangGAnInfo",ranggan);
            }
            if(!PkInfo.getJSONObject("tigerSet").has("isRanggan")){
                PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
                PkInfo.getJSONObject("tigerSet").put("rangGAnInfo",new JSONObject(ranggan.toString()));
            }
            if(!PkInfo.getJSONObject("lasiSet").has("isRanggan")){
                PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
                PkInfo.getJSONObject("lasiSet").put("rangGAnInfo",new JSONObject(ranggan.toString()));
            }
            // lasiCat starts with all three flags 0, meaning all three boxes checked.
            if(!PkInfo.getJSONObject("lasiSet").has("lasiCat")){
                JSONArray t = new JSONArray();
                t.put(0);
                t.put(0);
                t.put(0);
                PkInfo.getJSONObject("lasiSet").put("lasiCat",t);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // isRanggan off and on for doudizhuSet; the switch also hides or shows
                    // dizhu_ranggan_box and saves.
                    PkInfo.getJSONObject("doudizhuSet").put("isRanggan",0);
                    ((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.GONE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        ((RadioButton)findViewById(R.id.radioButton_dizhu_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("doudizhuSet").put("isRanggan",1);
                    ((LinearLayout)findViewById(R.id.dizhu_ranggan_box)).setVisibility(View.VISIBLE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same switch for tigerSet and tiger_ranggan_box.
                    PkInfo.getJSONObject("tigerSet").put("isRanggan",0);
                    ((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.GONE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_tiger_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("tigerSet").put("isRanggan",1);
                    ((LinearLayout)findViewById(R.id.tiger_ranggan_box)).setVisibility(View.VISIBLE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same switch for lasiSet and lasi_ranggan_box.
                    PkInfo.getJSONObject("lasiSet").put("isRanggan",0);
                    ((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.GONE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RadioButton)findViewById(R.id.radioButton_lasi_ranggan_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PkInfo.getJSONObject("lasiSet").put("isRanggan",1);
                    ((LinearLayout)findViewById(R.id.lasi_ranggan_box)).setVisibility(View.VISIBLE);
                    savePkInfo();//数据保存
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button)findViewById(R.id.add_dizhu_ranggan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Lists the three doudizhu players by alias in list[3].user order. With fewer
                    // than three entries getInt throws, the exception is printed and no dialog
                    // opens.
                    int u1 = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(0);
                    String u1Alias = gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");
                    int u2 = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(1);
                    String u2Alias = gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
                    int u3 = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user").getInt(2);
                    String u3Alias = gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");
                    String[] list = new String[]{u1Alias,u2Alias,u3Alias};
                    rangGanType = 0;
                    addRangGanUserSelect(list,"当地主时获得让杆");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button)findViewById(R.id.add_tiger_ranggan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without a tiger choice every tiger player is offered, three or four by list
                    // length; with a choice only that player is listed.
                    if(PkInfo.getJSONObject("tigerSet").getInt("tiger") == -1 ) {
                        int u1 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(0);
                        String u1Alias = gameInfo.getJSONArray("users").getJSONObject(u1).getString("alias");
                        int u2 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(1);
                        String u2Alias = gameInfo.getJSONArray("users").getJSONObject(u2).getString("alias");
                        int u3 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(2);
                        String u3Alias = gameInfo.getJSONArray("users").getJSONObject(u3).getString("alias");
                        if (PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").length() == 4) {
                            int u4 = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(3);
                            String u4Alias = gameInfo.getJSONArray("users").getJSONObject(u4).getString("alias");
                            String[] list = new String[]{u1Alias, u2Alias, u3Alias, u4Alias};
                            rangGanType = 1;
                            addRangGanUserSelect(list, "当老虎时获得让杆");
                        } else {
                            String[] list = new String[]{u1Alias, u2Alias, u3Alias};
                            rangGanType = 1;
                            addRangGanUserSelect(list, "当老虎时获得让杆");
                        }
                    }else{
                        // tiger is a position in list[4].user and is mapped to a player index
                        // here.
                        int tigerU = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user").getInt(PkInfo.getJSONObject("tigerSet").getInt("tiger"));
                        String tigerName = gameInfo.getJSONArray("users").getJSONObject(tigerU).getString("alias");
                        String[] list = new String[]{tigerName};
                        rangGanType = 1;
                        addRangGanUserSelect(list, "当老虎时获得让杆");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((Button)findViewById(R.id.add_lasi_ranggan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The lasi list is the first four players of gameInfo, so it expects four
                    // players.
                    String u1Alias = gameInfo.getJSONArray("users").getJSONObject(0).getString("alias");
                    String u2Alias = gameInfo.getJSONArray("users").getJSONObject(1).getString("alias");
                    String u3Alias = gameInfo.getJSONArray("users").getJSONObject(2).getString("alias");
                    String u4Alias = gameInfo.getJSONArray("users").getJSONObject(3).getString("alias");
                    String[] list = new String[]{u1Alias,u2Alias,u3Alias,u4Alias};
                    rangGanType = 2;
                    addRangGanUserSelect(list,"比总、比尾时让杆");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
	
	
	/**
	 * Records the picked row and opens the value dialog titled with that player's alias. Types 0
	 * and 1 map the row through the mode's user list; type 2 uses the row as the player index.
	 */
	protected void addRangGanUserSelect(String[] users,String title){
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setSingleChoiceItems(users, -1, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rangGanUserIndex = which;
				if(rangGanType == 0){
					try {
						JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user");
						// The row indexes the doudizhu user list, which maps it to a player index
						// for the alias.
						int userAcc = userpos.getInt(rangGanUserIndex);
						String name = gameInfo.getJSONArray("users").getJSONObject(userAcc).getString("alias");
						showRangGanCommonDialog(name+"当地主获得让杆");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(rangGanType == 1){
						try {
							// 已选定老虎时以老虎为准
							if(PkInfo.getJSONObject("tigerSet").getInt("tiger") != -1){
								rangGanUserIndex = PkInfo.getJSONObject("tigerSet").getInt("tiger");
							}
							// When a tiger is chosen only one row is offered, so the stored tiger
							// position is used in place of the row picked.
							JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user");
							int userAcc = userpos.getInt(rangGanUserIndex);
							String name = gameInfo.getJSONArray("users").getJSONObject(userAcc).getString("alias");
							showRangGanCommonDialog(name+"当老虎获得让杆");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else if(rangGanType == 2){
					
						try {
							// Type 2 offers the first four players in order, so the row is the
							// player index.
							String name = gameInfo.getJSONArray("users").getJSONObject(rangGanUserIndex).getString("alias");
							showRangGanCommonDialog(name+"比总、比尾时获得让杆");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
				// The list dialog closes after the value dialog has been opened.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Same 0.5 steppers as showRangganDialog. On confirm it builds the k/v list, stores it with
	 * the player index u in the set chosen by rangGanType, redraws that set's text and saves.
	 */
	private void showRangGanCommonDialog(String title){
		// The layout is inflated again for each dialog, so each dialog starts from the layout's
		// own values, not from stored ones.
		View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_ranggan_set, null);
		Button button1 = (Button)dialogView.findViewById(R.id.button1);
		Button button2 = (Button)dialogView.findViewById(R.id.button2);
		Button button3 = (Button)dialogView.findViewById(R.id.button3);
		Button button11 = (Button)dialogView.findViewById(R.id.button11);
		Button button22 = (Button)dialogView.findViewById(R.id.button22);
		Button button33 = (Button)dialogView.findViewById(R.id.button33);
		final TextView TextView1 = (TextView)dialogView.findViewById(R.id.TextView1);
		final TextView TextView2 = (TextView)dialogView.findViewById(R.id.TextView2);
		final TextView TextView3 = (TextView)dialogView.findViewById(R.id.TextView3);
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Minus stops at 0 the same way as in showRangganDialog.
				float number = Float.parseFloat(TextView1.getText().toString());
				if(number > 0){
					TextView1.setText(String.valueOf((float)(number-0.5)));
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView2.getText().toString());
				if(number > 0){
					TextView2.setText(String.valueOf((float)(number-0.5)));
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView3.getText().toString());
				if(number > 0){
					TextView3.setText(String.valueOf((float)(number-0.5)));
				}
			}
		});
		                                                                 
		button11.setOnClickListener(new View.OnClickListener(){
		@Override
			public void onClick(View arg0) {
				// Plus has no upper bound.
				float number = Float.parseFloat(TextView1.getText().toString());
				TextView1.setText(String.valueOf((float)(number+0.5)));
			}
		});
		button22.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView2.getText().toString());
				TextView2.setText(String.valueOf((float)(number+0.5)));
			}
		});
		button33.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				float number = Float.parseFloat(TextView3.getText().toString());
				TextView3.setText(String.valueOf((float)(number+0.5)));
			}
		});
		CustomDialog.Builder dbuilder = new CustomDialog.Builder(mContext);
		dbuilder.setTitle(title);
		dbuilder.setContentView(dialogView);
		// Confirm is again wired through setNegativeButton and cancel through setPositiveButton.
		dbuilder.setNegativeButton("确定",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				float number1 = Float.parseFloat(TextView1.getText().toString());
				float number2 = Float.parseFloat(TextView2.getText().toString());
				float number3 = Float.parseFloat(TextView3.getText().toString());
				try {
					JSONObject temp = new JSONObject();
					JSONArray rangGanInfo = new JSONArray();
					// k 为洞的标准杆数，v 为让杆数
					if(number1 > 0){
						JSONObject rangman = new JSONObject();
						rangman.put("k", 3);
						rangman.put("v", number1);
						rangGanInfo.put(rangman);
					}
					if(number2 > 0){
						JSONObject rangman = new JSONObject();
						rangman.put("k", 4);
						rangman.put("v", number2);
						rangGanInfo.put(rangman);
					}
					if(number3 > 0){
						JSONObject rangman = new JSONObject();
						rangman.put("k", 5);
						rangman.put("v", number3);
						rangGanInfo.put(rangman);
					}
					// An all-zero result sets u to -1 and leaves the old data in place;
					// showRangganText then prints an empty line.
					if(rangGanType == 0){
					if(rangGanInfo.length() == 0){
						PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").put("u",-1);
					}else{
						JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(3).getJSONArray("user");
						// u stores the player index taken from the doudizhu list, not the row in
						// the dialog.
						int userAcc = userpos.getInt(rangGanUserIndex);
						PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").put("u",userAcc);
						PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").put("data",rangGanInfo);
					}
					}
					else if(rangGanType == 1){
						if(rangGanInfo.length() == 0){
							PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").put("u",-1);
						}else{
							JSONArray userpos = PkInfo.getJSONArray("list").getJSONObject(4).getJSONArray("user");
							int userAcc = userpos.getInt(rangGanUserIndex);
							PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").put("u",userAcc);
							PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").put("data",rangGanInfo);
						}
						
					}
					else if(rangGanType == 2){
						if(rangGanInfo.length() == 0){
							PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").put("u",-1);
						}else{
							// For lasi the row is stored directly as u, since its list is the
							// players in order.
							PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").put("u",rangGanUserIndex);
							PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").put("data",rangGanInfo);
						}
						
					}
					// Redraw uses the same type, so only the edited set's box changes.
					showRangganText(rangGanType);
					savePkInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		dbuilder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		});
		CustomDialog Dialog = dbuilder.create();
		Dialog.setCanceledOnTouchOutside(false);
		Dialog.setCancelable(false);
		Dialog.show();
	}
	
	/**
	 * Draws one set's rangGAnInfo into its info box, replacing what was there with a single line
	 * such as "<alias>获得让杆：3杆洞（1.5杆）、4杆洞（1.0杆）". When u is -1 the line is empty.
	 */
	private void showRangganText(int type){
		String RangGanString = "";
		if (type == 0){
			try {
				JSONArray data = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getJSONArray("data");
				// Type 0 needs both a player and a non-empty data list. Types 1 and 2 check u
				// first and then data, with the same result for these cases.
				if(PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u") != -1 && data.length() > 0){
					int position = PkInfo.getJSONObject("doudizhuSet").getJSONObject("rangGAnInfo").getInt("u");
					RangGanString = gameInfo.getJSONArray("users").getJSONObject(position).getString("alias")+"获得让杆：";
					for(int i = 0;i < data.length();i++){
						if(i == 0){
							RangGanString += data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
						else{
							RangGanString += "、"+data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
					}
				}
				// The box always receives exactly one TextView, empty or not, so repeated calls do
				// not stack lines.
				LinearLayout rangGanData = (LinearLayout)findViewById(R.id.dizhu_ranggan_info);
				rangGanData.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18f);
				tv.setText(RangGanString);
				rangGanData.addView(tv);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type == 1){
			try {
				JSONArray data = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getJSONArray("data");
				if(PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u") == -1){
					RangGanString = "";
				}else if(data.length() > 0){
					int position = PkInfo.getJSONObject("tigerSet").getJSONObject("rangGAnInfo").getInt("u");
					RangGanString = gameInfo.getJSONArray("users").getJSONObject(position).getString("alias")+"获得让杆：";
					for(int i = 0;i < data.length();i++){
						if(i == 0){
							RangGanString += data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
						else{
							RangGanString += "、"+data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
					}
				}
				LinearLayout rangGanData = (LinearLayout)findViewById(R.id.tiger_ranggan_info);
				rangGanData.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18f);
				tv.setText(RangGanString);
				rangGanData.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type == 2){
			try {
				JSONArray data = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getJSONArray("data");
				if(PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u") == -1){
					RangGanString = "";
				}else if(data.length() > 0){
					int position = PkInfo.getJSONObject("lasiSet").getJSONObject("rangGAnInfo").getInt("u");
					RangGanString = gameInfo.getJSONArray("users").getJSONObject(position).getString("alias")+"获得让杆：";
					for(int i = 0;i < data.length();i++){
						if(i == 0){
							RangGanString += data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
						else{
							RangGanString += "、"+data.getJSONObject(i).getInt("k")+"杆洞（"+data.getJSONObject(i).getString("v")+"杆）";
						}
					}
					
				}
				LinearLayout rangGanData = (LinearLayout)findViewById(R.id.lasi_ranggan_info);
				rangGanData.removeAllViews();
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.DKGRAY);
				tv.setTextSize(18f);
				tv.setText(RangGanString);
				rangGanData.addView(tv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 1~4 对应比杆列表，21~24 对应比洞列表；取消与所选组合冲突的选项
	private void changeListPks(int listnum){
		
		// Pair numbers per player follow isAllUserList: player 0 is in pairs 0, 1 and 3, player 1
		// in 0, 2 and 4, player 2 in 1, 2 and 5, and player 3 in 3, 4 and 5. The user1.length
		// guards skip pairs that do not exist, for example pair 3 with three players.
		if(listnum == 1){
			PkUserBiganAdapter.getIsSelected().put(0, false);
			// Pair 0 exists with two or more players; pairs 1 and 2 need three, and pairs 3 to 5
			// need four.
			if(user1.length >2)PkUserBiganAdapter.getIsSelected().put(1, false);
			if(user1.length >3)PkUserBiganAdapter.getIsSelected().put(3, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 2){
			PkUserBiganAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBiganAdapter.getIsSelected().put(2, false);
			if(user1.length >3)PkUserBiganAdapter.getIsSelected().put(4, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 3){
			// The bigan column for player 2 clears pairs 1 and 2, plus 5 with four players.
			if(user1.length >2){
				PkUserBiganAdapter.getIsSelected().put(1, false);
				PkUserBiganAdapter.getIsSelected().put(2, false);
			}
			if(user1.length >3)PkUserBiganAdapter.getIsSelected().put(5, false);
			PkUserBiganAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 4){
			// Player 3 exists only with four players, so nothing changes otherwise.
			if(user1.length >3){
				PkUserBiganAdapter.getIsSelected().put(3, false);
				PkUserBiganAdapter.getIsSelected().put(4, false);
				PkUserBiganAdapter.getIsSelected().put(5, false);
				PkUserBiganAdapter.notifyDataSetChanged();
				setPkUserList();
			}
		}
		else if(listnum == 21){
			// Codes 21 to 24 apply the same per-player pairs to the bidong list.
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length >3)PkUserBidongAdapter.getIsSelected().put(3, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 22){
			PkUserBidongAdapter.getIsSelected().put(0, false);
			if(user1.length >2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length >3)PkUserBidongAdapter.getIsSelected().put(4, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 23){
			// Code 23 clears pair 1 without checking the player count, then pairs 2 and 5 as the
			// count allows.
			PkUserBidongAdapter.getIsSelected().put(1, false);
			if(user1.length >2)PkUserBidongAdapter.getIsSelected().put(2, false);
			if(user1.length >3)PkUserBidongAdapter.getIsSelected().put(5, false);
			PkUserBidongAdapter.notifyDataSetChanged();
			setPkUserList();
		}
		else if(listnum == 24){
			if(user1.length >3){
				PkUserBidongAdapter.getIsSelected().put(3, false);
				PkUserBidongAdapter.getIsSelected().put(4, false);
				PkUserBidongAdapter.getIsSelected().put(5, false);
				PkUserBidongAdapter.notifyDataSetChanged();
				setPkUserList();
			}
		}
	}

	/**
	 * key is the pair row, plus 20 for the bidong list. It checks both players of a selected pair,
	 * then with four players clears any player left in no selected pair, and stores the resulting
	 * player list. Example: key 4 checks checkBox12 and checkBox14.
	 */
	private void selectPkUsers(int key){

		// Each box is checked for the three pair keys that include its player; setChecked runs
		// onCheckedChanged, which also saves the list.
		if(key == 0||key == 1||key == 3){
			if(!((CheckBox)(findViewById(R.id.checkBox11))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox11)).setChecked(true);
			}
		}
		if(key == 0||key == 2||key == 4){
			if(!((CheckBox)(findViewById(R.id.checkBox12))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox12)).setChecked(true);
			}
		}
		if(key == 1||key == 2||key == 5){
			if(!((CheckBox)(findViewById(R.id.checkBox13))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox13)).setChecked(true);
			}
		}
		if(key == 3||key == 4||key == 5){
			if(!((CheckBox)(findViewById(R.id.checkBox14))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox14)).setChecked(true);
			}
		}
		// Bidong keys run from 20 to 25 for pair rows 0 to 5, so key 25 checks checkBox23 and
		// checkBox24.
		if(key == 20||key == 21||key == 23){
			if(!((CheckBox)(findViewById(R.id.checkBox21))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox21)).setChecked(true);
			}
		}
		if(key == 20||key == 22||key == 24){
			if(!((CheckBox)(findViewById(R.id.checkBox22))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox22)).setChecked(true);
			}
		}
		if(key == 21||key == 22||key == 25){
			if(!((CheckBox)(findViewById(R.id.checkBox23))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox23)).setChecked(true);
			}
		}
		if(key == 23||key == 24||key == 25){
			if(!((CheckBox)(findViewById(R.id.checkBox24))).isChecked()){
				((CheckBox) findViewById(R.id.checkBox24)).setChecked(true);
			}
		}

		// Replaces the users field with a new list of checked player indices.
		users = new JSONArray();
		if(key<10){
			try {
				// Clearing players with no pair is done only with four players. With fewer, each
				// player is in more than one remaining pair, and the two-player minimum in
				// onCheckedChanged also applies.
				if(user1.length==4){
					// A player box is cleared when none of the three pairs that contain that
					// player is selected.
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(3)){
						((CheckBox)(findViewById(R.id.checkBox11))).setChecked(false);
					}
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(4)){
						((CheckBox)(findViewById(R.id.checkBox12))).setChecked(false);
					}
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox13))).setChecked(false);
					}
					if(!(Boolean)PkUserBiganAdapter.getIsSelected().get(3)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(4)&&!(Boolean)PkUserBiganAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox14))).setChecked(false);
					}
				}

				if(((CheckBox)(findViewById(R.id.checkBox11))).isChecked()){
					users.put(0);
				}
				if(((CheckBox)(findViewById(R.id.checkBox12))).isChecked()){
					users.put(1);
				}
				if(((CheckBox)(findViewById(R.id.checkBox13))).isChecked()){
					users.put(2);
				}
				if(((CheckBox)(findViewById(R.id.checkBox14))).isChecked()){
					users.put(3);
				}

				// savePkUserChange is skipped until loadFinish.
				savePkUserChange(1,users);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				// Same clearing rule for the bidong boxes, reading the bidong selection map.
				if(user1.length==4){
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(3)){
						((CheckBox)(findViewById(R.id.checkBox21))).setChecked(false);
					}
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(0)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(4)){
						((CheckBox)(findViewById(R.id.checkBox22))).setChecked(false);
					}
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(1)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(2)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox23))).setChecked(false);
					}
					if(!(Boolean)PkUserBidongAdapter.getIsSelected().get(3)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(4)&&!(Boolean)PkUserBidongAdapter.getIsSelected().get(5)){
						((CheckBox)(findViewById(R.id.checkBox24))).setChecked(false);
					}
				}
				if(((CheckBox)(findViewById(R.id.checkBox21))).isChecked()){
					users.put(0);
				}
				if(((CheckBox)(findViewById(R.id.checkBox22))).isChecked()){
					users.put(1);
				}
				if(((CheckBox)(findViewById(R.id.checkBox23))).isChecked()){
					users.put(2);
				}
				if(((CheckBox)(findViewById(R.id.checkBox24))).isChecked()){
					users.put(3);
				}
				// The bidong result goes into list[2].
				savePkUserChange(2,users);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Row 0 turns the option off, hides dingdong_box and flips the radios to off. Rows 1 to 4 set
	 * isDingdong to 1 and dingdong to the row minus one, and leave only radioGroupButton for that
	 * value visible and checked. Example: row 3 stores dingdong 2 and shows radioGroupButton2
	 * alone.
	 */
	private void showSelectDingdong() {
		final String[] items = { "不顶洞", "顶洞全收", "par全收", "par收1，鸟收2", "par收1，鸟全收" };

		builder = new AlertDialog.Builder(mContext);
		builder.setTitle("选择顶洞类型");

		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each case writes PkInfo and saves itself; the dialog closes after the switch.
				switch (which) {
					case 0:
						try {
							// Row 0 also puts the radios back to off, since the on button was
							// checked before this dialog opened.
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 0);
							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioButton_bidong_dingdong_on))).setChecked(false);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioButton_bidong_dingdong_off))).setChecked(true);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							// Checking radioGroupButton0 below also runs onCheckedChanged, which
							// writes dingdong 0 on its own before this case writes it.
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.GONE);

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.VISIBLE);

							// dingdong is written explicitly after the radio changes, so the
							// stored value does not depend on onCheckedChanged running.
							PkInfo.getJSONObject("bidongSet").put("dingdong", 0);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.GONE);

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.VISIBLE);

							// Row 2 stores dingdong 1 with radioGroupButton1 alone visible.
							PkInfo.getJSONObject("bidongSet").put("dingdong", 1);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.GONE);

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.VISIBLE);

							// Row 3 stores dingdong 2 with radioGroupButton2 alone visible.
							PkInfo.getJSONObject("bidongSet").put("dingdong", 2);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 4:
						try {
							PkInfo.getJSONObject("bidongSet").put("isDingdong", 1);

							((LinearLayout)(pkSetActivity.this.findViewById(R.id.dingdong_box))).setVisibility(View.VISIBLE);
							((RadioGroup)(pkSetActivity.this.findViewById(R.id.radioGroup1))).clearCheck();

							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton1))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton2))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton0))).setVisibility(View.GONE);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setChecked(true);
							((RadioButton)(pkSetActivity.this.findViewById(R.id.radioGroupButton3))).setVisibility(View.VISIBLE);

							// Row 4 stores dingdong 3. radioGroupButton3 has no onCheckedChanged
							// listener, so this line is the only write of that value.
							PkInfo.getJSONObject("bidongSet").put("dingdong", 3);
							savePkInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;

				}
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		// Outside taps do not close it; the back key still can, and then nothing is written.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Attaches the three lasiCat box listeners, then syncs the boxes from the stored flags and
	 * saves. In lasiCat, 0 means the box is checked and 1 that it is not.
	 */
	private void initLasiCat() {
		try {
			// Needed when addRangGanInit has not added lasiCat; a set that already has it is left
			// alone.
			if(!PkInfo.getJSONObject("lasiSet").has("lasiCat")){
				JSONArray lasiCat = new JSONArray();
				lasiCat.put(0);
				lasiCat.put(0);
				lasiCat.put(0);
				PkInfo.getJSONObject("lasiSet").put("lasiCat",lasiCat);
			}

			((CheckBox)(findViewById(R.id.lasiCat_1))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						// Checking box 1 also clears the flag of box 3 in score mode 1, and of
						// boxes 2 and 3 in mode 0; showLasiCatText then moves the boxes to match.
						if(isChecked){
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,0);
							// Score mode 2 has no extra rule here, since showLasiCatText locks all
							// three boxes on.
							int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
							if(lasiScoreCat == 1){
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
							}else if(lasiScoreCat == 0){
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,1);
								PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,1);
							}
						}else{
							// Clearing a box only sets its own flag to 1.
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(0,1);
						}
						savePkInfo();
						showLasiCatText();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			((CheckBox)(findViewById(R.id.lasiCat_2))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						if(isChecked){
							// In score mode 1, checking box 2 or box 3 clears box 1's flag; modes
							// 0 and 2 apply no extra rule here.
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,0);
							int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
							if(lasiScoreCat == 1){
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
			((CheckBox)(findViewById(R.id.lasiCat_3))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						if(isChecked){
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(2,0);
							int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
							if(lasiScoreCat == 1){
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
			// The listeners are attached above, so any setChecked here that changes a box's state
			// runs its listener. That listener saves and may apply the exclusions before the
			// remaining boxes are synced. The stored flags are read from a copy and put back
			// afterwards.
			JSONArray storedCat = new JSONArray(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").toString());
			if( storedCat.getInt(0) == 0){
				((CheckBox)(findViewById(R.id.lasiCat_1))).setChecked(true);
			}else{
				((CheckBox)(findViewById(R.id.lasiCat_1))).setChecked(false);
			}
			if( storedCat.getInt(1) == 0){
				((CheckBox)(findViewById(R.id.lasiCat_2))).setChecked(true);
			}else{
				((CheckBox)(findViewById(R.id.lasiCat_2))).setChecked(false);
			}
			if( storedCat.getInt(2) == 0){
				((CheckBox)(findViewById(R.id.lasiCat_3))).setChecked(true);
			}else{
				((CheckBox)(findViewById(R.id.lasiCat_3))).setChecked(false);
			}
			// The copy made before syncing is put back, so the stored flags stay what was loaded
			// whatever the listeners wrote during the sync.
			PkInfo.getJSONObject("lasiSet").put("lasiCat",storedCat);
			savePkInfo();
			// Applies the locks for the current score mode after the flags have been put back.
			showLasiCatText();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Makes the boxes match lasiScoreCat. Mode 2 checks and locks all three. Mode 1 locks box 2 on
	 * and makes boxes 1 and 3 a one-of pair driven by flag 0. Mode 0 locks box 3 off and lets
	 * flags 0 and 1 pick box 1 or box 2. A setChecked that changes a box runs that box's listener,
	 * which rewrites lasiCat, saves and calls back here.
	 */
	private void showLasiCatText(){
		
		try {
			 // Score modes outside 0 to 2 change no box.
			 int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
			 if(lasiScoreCat==2) { //全部分数
					((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(true);
					
					((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(false);
					((CheckBox)findViewById(R.id.lasiCat_2)).setClickable(false);
					((CheckBox)findViewById(R.id.lasiCat_3)).setClickable(false);
					
				}else if(lasiScoreCat==1) {//有分数的拉丝
					((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(true);
					((CheckBox)findViewById(R.id.lasiCat_2)).setClickable(false);
				
					 // Flag 0 decides the pair: 0 keeps box 1 on and locked with box 3 off,
					 // otherwise box 3 is on and locked with box 1 off.
					 JSONArray lasiCat = PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat");
					 if(lasiCat.getInt(0)==0) {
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
				}else if (lasiScoreCat==0) {//无分数的拉丝
					 ((CheckBox)findViewById(R.id.lasiCat_3)).setChecked(false);
					 ((CheckBox)findViewById(R.id.lasiCat_3)).setClickable(false);
					 
					 //拉丝默认选中小分
					 JSONArray lasiCat = PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat");
					 // Box 1 is locked on when flag 0 is 0. The flag 1 check that follows runs
					 // after this one, so when both flags are 0 it wins, leaving box 2 checked and
					 // box 1 cleared.
					 if(lasiCat.getInt(0)==0) {
						 ((CheckBox)findViewById(R.id.lasiCat_1)).setChecked(true);
						 ((CheckBox)findViewById(R.id.lasiCat_2)).setChecked(false);
						 ((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(false);
					 }else{
						 ((CheckBox)findViewById(R.id.lasiCat_1)).setClickable(true);
					 }
					 
					 //默认未选中大分
					 if(lasiCat.getInt(1)==0) {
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


	/**
	 * Holder for a row with two player names and one checkbox.
	 */
	public final class Pk2ViewHolder {
		public TextView pk_user_1;
		public TextView pk_user_2;
		public CheckBox cb;
	
	}
	
	 /**
	  * Adapter for the bidong pair rows over isAllUserList. Row i takes its checked state from
	  * isSelected and its scale from bidongSet.scaleValue[i]. Every listener is attached again on
	  * each getView call, so a reused row view acts on its current position.
	  */
	 public class PkUserBidongAdapter extends BaseAdapter {
	   
		 /**
		  * Returns the live map, not a copy; the activity writes selections into it directly.
		  */
		 public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		private List<Map<String, Object>> mData;
	     private LayoutInflater mInflater;
	     
	     private HashMap<Integer,Boolean>  isSelected;
	        /**
	         * The data list is kept by reference; isAllUserList must be filled before
	         * construction, because the map is sized only here.
	         */
	        public PkUserBidongAdapter(Context context,List data) {
	        	mInflater = LayoutInflater.from(context);
	            mData = data;
	            
	      
	            isSelected = new HashMap<Integer,Boolean>();
	            initDate();
	        }
	        
	        //初始化isSelected的数据
	        private void initDate(){
	            // Every pair starts unselected; intPkUserListView then marks the stored
	            // selections.
	            for(int i=0; i<mData.size();i++) {
	                getIsSelected().put(i,false);
	            }   
	        }
	    
	        public int getCount() {
	            return mData.size();
	        }

	        /**
	         * No item objects are exposed; rows read mData by position.
	         */
	        public Object getItem(int i) {
	            return null;
	        }

	        public long getItemId(int i) {
	            return 0;
	        }

	        /**
	         * Fills one pair row: names, stored scale and the line style for the selection. The
	         * ding, row, minus and plus listeners are attached on every call.
	         */
	        public View getView(final int position, View convertView, ViewGroup viewGroup) {
	        	PkViewHolder holder;
	            // A new row is inflated only when there is no view to reuse; the holder is kept as
	            // the view's tag.
	            if (convertView == null) {
	                holder = new PkViewHolder();  
	                convertView = mInflater.inflate(R.layout.pk_user_bidong_check_item, null);
	                holder.pk_user_1 = (TextView) convertView.findViewById(R.id.pk_user_1);
	                holder.pk_user_2 = (TextView) convertView.findViewById(R.id.pk_user_2);
	                holder.line = (View) convertView.findViewById(R.id.line);
	                holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
	                holder.scale_value = (EditText) convertView.findViewById(R.id.scale_value);
	                holder.item_box = (LinearLayout) convertView.findViewById(R.id.item_box);
	                holder.ding_btn = (TextView) convertView.findViewById(R.id.ding_btn);
	                holder.ding_txt = (TextView) convertView.findViewById(R.id.ding_txt);
	                
	                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
	                holder.btn_reduce = (Button) convertView.findViewById(R.id.btn_reduce);
	                holder.btn_increase = (Button) convertView.findViewById(R.id.btn_increase);

	                convertView.setTag(holder);
	            } else {
	                holder = (PkViewHolder) convertView.getTag();
	            }
	            
	            

	            //顶洞玩家审核
	            holder.ding_btn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					
					
					 // Opens the variant picker for this row; the choice is stored in
					 // rangGanUserIndex.
					 openSelectDingdongDilog(position);
				
				}
			    });
	            
	            // Tapping the row toggles the pair, rewrites the pair data, then checks both
	            // players of the pair through selectPkUsers with position + 20.
	            holder.item_box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					
						holder.cb.toggle();
			    		// It refers to the activity field, which holds this same adapter once
			    		// onCreate has assigned it.
			    		PkUserBidongAdapter.getIsSelected().put(position, holder.cb.isChecked());
			    		PkUserBidongAdapter.notifyDataSetChanged();
			    		setPkUserList();
			    		selectPkUsers(position+20);
					}
				    });
	            
	           
	            
	            
	            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
	            	
					@Override
					public void onClick(View arg0) {         
						try {
							 // Per-pair scale, same downward ladder as the mode steppers: 100 to
							 // 50 to 20, above 1000 minus 1000, otherwise minus 100.
							 int ScaleValue = PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);
							   
						    if(ScaleValue>20) {
							  if(ScaleValue==100) {
								  ScaleValue = 50;
							  }else if(ScaleValue==50) {
								  ScaleValue = 20;
							  }else if(ScaleValue>1000) {
								  ScaleValue = ScaleValue-1000;
							  }else {
								  ScaleValue = ScaleValue-100;
							  }
							  PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position,ScaleValue); 
							  savePkInfo();
						    }else {
						    	CustomToast.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
						    }
						    // Redraws even when the value was not changed, so the row keeps
						    // showing the stored value.
						    PkUserBidongAdapter.notifyDataSetInvalidated();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				    });
	            
	            
	            holder.btn_increase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {         
						try {
							 // Same upward ladder as the mode steppers: 20 or below to 50, above
							 // 20 plus 50, above 50 plus 100, above 900 plus 1000.
							 int ScaleValue = PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);
						   
							  if(ScaleValue>900) {
								  ScaleValue = ScaleValue+1000;
							  }else if(ScaleValue>50) {
								  ScaleValue = ScaleValue+100;
							  }else if(ScaleValue>20) {
								  ScaleValue = ScaleValue+50;
							  }else {
								  ScaleValue = 50;
							  }
							  PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position,ScaleValue); 
							  savePkInfo();
						    	
						    PkUserBidongAdapter.notifyDataSetInvalidated();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				    });
	            
	            // The shown scale comes straight from PkInfo, so it follows the latest step and
	            // the mode-wide stepper.
	            try {
					holder.scale_value.setText(PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getString(position));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

	           
	           
	            holder.pk_user_1.setText((String)mData.get(position).get("one"));
	            holder.pk_user_2.setText((String)mData.get(position).get("two"));

	            
	          
	            
	            // A selected row shows the solid line and hides the dotted one; an unselected row
	            // shows the reverse.
	            if (isSelected.get(position)) {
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
	    }
	 
	 
	 /**
	  * Adapter for the bigan pair rows; same layout logic as the bidong adapter without the ding
	  * button, reading biganSet.scaleValue and calling selectPkUsers with the plain position.
	  */
	 public class PkUserAdapter extends BaseAdapter {
	   
		 public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		private List<Map<String, Object>> mData;
	     private LayoutInflater mInflater;
	     
	     private HashMap<Integer,Boolean>  isSelected;
	        /**
	         * Sized once from the data list, like the bidong adapter.
	         */
	        public PkUserAdapter(Context context,List data) {
	        	mInflater = LayoutInflater.from(context);
	            mData = data;
	            
	      
	            isSelected = new HashMap<Integer,Boolean>();
	            initDate();
	        }
	        
	        //初始化isSelected的数据
	        private void initDate(){
	            for(int i=0; i<mData.size();i++) {
	                getIsSelected().put(i,false);
	            }   
	        }
	    
	        public int getCount() {
	            return mData.size();
	        }

	        public Object getItem(int i) {
	            return null;
	        }

	        public long getItemId(int i) {
	            return 0;
	        }

	        /**
	         * Fills one bigan pair row from mData, PkInfo and isSelected, attaching the listeners
	         * again for this position.
	         */
	        public View getView(final int position, View convertView, ViewGroup viewGroup) {
	        	PkViewHolder holder;
	            if (convertView == null) {
	                holder = new PkViewHolder();  
	                convertView = mInflater.inflate(R.layout.pk_user_check_item, null);
	                holder.pk_user_1 = (TextView) convertView.findViewById(R.id.pk_user_1);
	                holder.pk_user_2 = (TextView) convertView.findViewById(R.id.pk_user_2);
	                holder.line = (View) convertView.findViewById(R.id.line);
	                holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
	                holder.scale_value = (EditText) convertView.findViewById(R.id.scale_value);
	                holder.item_box = (LinearLayout) convertView.findViewById(R.id.item_box);
	                
	                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
	                holder.btn_reduce = (Button) convertView.findViewById(R.id.btn_reduce);
	                holder.btn_increase = (Button) convertView.findViewById(R.id.btn_increase);

	                convertView.setTag(holder);
	            } else {
	                holder = (PkViewHolder) convertView.getTag();
	            }
	            
	            holder.item_box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					
						holder.cb.toggle();
			    		PkUserBiganAdapter.getIsSelected().put(position, holder.cb.isChecked());
			    		PkUserBiganAdapter.notifyDataSetChanged();
			    		setPkUserList();
			    		// Keys 0 to 5 select the bigan player boxes in selectPkUsers.
			    		selectPkUsers(position);
					}
				    });
	            
	            
	            // Same per-pair downward ladder, writing biganSet.scaleValue and saving only when
	            // the value changes.
	            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
	            	
					@Override
					public void onClick(View arg0) {         
						try {
							 int ScaleValue = PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);
							   
						    if(ScaleValue>20) {
							  if(ScaleValue==100) {
								  ScaleValue = 50;
							  }else if(ScaleValue==50) {
								  ScaleValue = 20;
							  }else if(ScaleValue>1000) {
								  ScaleValue = ScaleValue-1000;
							  }else {
								  ScaleValue = ScaleValue-100;
							  }
							  PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position,ScaleValue); 
							  savePkInfo();
						    }else {
						    	CustomToast.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
						    }
						    PkUserBiganAdapter.notifyDataSetInvalidated();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				    });
	            
	            
	            // Same upward ladder, writing biganSet.scaleValue and saving each step.
	            holder.btn_increase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {         
						try {
							 int ScaleValue = PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);
						   
							  if(ScaleValue>900) {
								  ScaleValue = ScaleValue+1000;
							  }else if(ScaleValue>50) {
								  ScaleValue = ScaleValue+100;
							  }else if(ScaleValue>20) {
								  ScaleValue = ScaleValue+50;
							  }else {
								  ScaleValue = 50;
							  }
							  PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position,ScaleValue); 
							  savePkInfo();
						    	
						    PkUserBiganAdapter.notifyDataSetInvalidated();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				    });
	            
	            try {
					// The shown scale is read from biganSet on every draw.
					holder.scale_value.setText(PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getString(position));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

	           
	            holder.pk_user_1.setText((String)mData.get(position).get("one"));
	            holder.pk_user_2.setText((String)mData.get(position).get("two"));

	            
	            // Same line styling by selection as the bidong rows.
	            if (isSelected.get(position)) {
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
	    }
	
	 
	 
	/**
	 * Category adapter. Row data come from getData, and the checked state comes from isSelected,
	 * which the click listener and initView write.
	 */
	public class MyAdapter extends BaseAdapter {

		 public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		private List<Map<String, Object>> mData;
	     private LayoutInflater mInflater;
	     
	     private HashMap<Integer,Boolean>  isSelected;
	        /**
	         * Every row starts unselected; the map gets one key per row of data.
	         */
	        public MyAdapter(Context context,List data) {
	        	mInflater = LayoutInflater.from(context);
	            mData = data;
	            
	      
	            isSelected = new HashMap<Integer,Boolean>();
	            initDate();
	        }
	        
	        //初始化isSelected的数据
	        private void initDate(){
	            for(int i=0; i<mData.size();i++) {
	                getIsSelected().put(i,false);
	            }   
	        }
	    
	        public int getCount() {
	            return mData.size();
	        }

	        public Object getItem(int i) {
	            return null;
	        }

	        public long getItemId(int i) {
	            return 0;
	        }

	        /**
	         * Fills icon, title and description from the getData map and styles the row by its
	         * selected flag.
	         */
	        public View getView(int position, View convertView, ViewGroup viewGroup) {
	            ViewHolder holder;
	            if (convertView == null) {
	                holder = new ViewHolder();  
	                convertView = mInflater.inflate(R.layout.pk_items, null);
	                holder.title = (TextView) convertView.findViewById(R.id.item_tv);
	                holder.pk_item_box = (LinearLayout) convertView.findViewById(R.id.pk_item_box);
	                holder.p = (TextView) convertView.findViewById(R.id.p);
	                holder.img = (ImageView) convertView.findViewById(R.id.img);
	                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);

	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }

	            // The icon value is stored in the map as a resource id and set as the image's
	            // background.
	            holder.img.setBackgroundResource((Integer) mData.get(position).get("icon"));
	            holder.title.setText((String)mData.get(position).get("title"));
	            holder.p.setText((String)mData.get(position).get("p"));
	            
	            
	            // Selected rows get a white background, the others a transparent one, and the
	            // checkbox follows the map.
	            if (isSelected.get(position)) {
	                holder.cb.setChecked(true);
	                holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.white));
	                
	            }else{

	                holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.transparent));
	                holder.cb.setChecked(false);
	            }

	            return convertView;
	        }
	    }
	
}
