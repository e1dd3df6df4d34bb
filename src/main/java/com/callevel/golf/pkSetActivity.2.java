package com.callevel.golf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogRangGan;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match settings screen. Participant checkboxes are restored from the PkInfo JSON, whose "list"
 * array holds one entry per mode at a fixed position.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

	/**
	 * Static handle to the live instance. onDestroy clears it, so any reader must expect null once
	 * the screen is gone.
	 */
	public static pkSetActivity pkSetAct; 
	private CustomDialog.Builder CustomDialogBuilder;
	private CustomDialogRangGan.Builder CustomDialogRangGanbuilder;
	private JSONObject PkInfo;//比赛设定信息
	private PkUserBidongAdapter PkUserBidongAdapter;
	private PkUserAdapter PkUserBiganAdapter;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private ListView listV;
	private MyAdapter mAdapter;
	private pkSetActivity mContext;
	private ListView pk_bidong_list_view;
	private ListView pk_bigan_list_view;
	public JSONObject gameInfo = new JSONObject();
	public JSONArray ranggans = new JSONArray();
	public JSONArray users = new JSONArray();
	List<Map<String, Object>> isAllUserList = new ArrayList<>();
	/**
	 * Starts true, but onStart resets it to false, so every start of the screen begins as not
	 * loaded.
	 */
	private boolean loadComplete = true;
	
	
	/** 点击头像时切换对应复选框 */
	private void intPhotoCheckBox() {
		
		// Each avatar is wired to the checkbox in the same row and column, so tapping the picture
		// acts like tapping the box. The checkbox is looked up at click time rather than cached.
		CircleImageView checkBox_pic = (CircleImageView) findViewById(R.id.checkBox_pic11);
		checkBox_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// toggle() goes through setChecked, so any checked-change listener on the box
				// fires just as it would for a direct tap.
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
		
		// The tiger avatars map to the ids tiger_1 to tiger_4 rather than following the checkBoxNN
		// pattern used above.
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
        // Everything below becomes null, so nothing may read these fields after destroy.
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
        // The list is emptied rather than nulled, so the field itself stays usable.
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
    	super.onStart();
    	// Reset on every start, including a return from the stopped state, not only on first
    	// launch.
    	loadComplete = false;
    }
    
    
    /** 初始化设定复选框 */
    public void init_pk_bigan(){    	
    	try {
			//勾选参与人员对应的复选框
			JSONArray jsonArray = PkInfo.getJSONArray("list");
			// Entry 1 of "list" belongs to this mode. Its "user" array holds participant slots as
			// values that parse to 0–3, each mapped to one of four checkboxes, and any other
			// number is ignored. A non-numeric value throws NumberFormatException, which the
			// JSONException catch does not handle. A missing entry or key is caught and logged, so
			// the remaining slots stay unchecked. Boxes are only ever checked here, never cleared,
			// so earlier checks remain. PkInfo must be set before this is called.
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
     * Same rules as init_pk_bigan, but reads entry 2 of "list" and maps to checkBox21–checkBox24.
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
     * Same rules as init_pk_bigan, but reads entry 3 of "list" and maps to checkBox31–checkBox34.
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
     * Same rules as init_pk_bigan, but reads entry 4 of "list" and maps to tiger_1–tiger_4.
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
     * Same rules as init_pk_bigan, but reads entry 5 of "list" and maps to checkBox41–checkBox44.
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
     * Same rules as init_pk_bigan, but reads entry 6 of "list" and maps to
     * num_pk_checkBox_1–num_pk_checkBox_4. None of the init_pk_* methods reads entry 0.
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
    
    
    
    /**
     * Marks an adapter row as selected where the matching pkUserList value is 0, and leaves it
     * unchanged for any other value. The loop runs over the adapter's map size, so pkUserList must
     * have at least that many entries. For example, with 4 rows but only 3 values, getInt(3)
     * throws. That skips the rest of this method, including the bidong pass and both notify calls.
     */
    private void intPkUserListView(){
        
        try {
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


            // Both adapters are invalidated only after both selection maps have been updated.
            PkUserBiganAdapter.notifyDataSetInvalidated();
            PkUserBidongAdapter.notifyDataSetInvalidated();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
