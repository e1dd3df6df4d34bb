package com.callevel.golf;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits PkInfo in place. lasiSet drives the three lasiCat boxes, and bidongSet and biganSet each
 * hold a scaleValue array with one entry per row of the two user lists.
 */
public class gameChangePkActivity extends BaseActivity  implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	private JSONObject PkInfo;
	private PkUserBidongAdapter  PkUserBidongAdapter;
	private PkUserAdapter PkUserBiganAdapter;
	/**
	 * Needs lasiSet with an int lasiScoreCat. Any JSONException stops the rest of the setup and is
	 * only printed.
	 */
	private void initLasiCat(){
		try {		
			// lasiCat keeps one flag per box, where 0 means checked and 1 means unchecked. A
			// missing array becomes three zeros, so all three boxes count as checked.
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
	            		// With lasiScoreCat 1, checking box 1 clears slot 2. With 0, it clears
	            		// slots 1 and 2. With 2, only slot 0 changes.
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
							// Under lasiScoreCat 1, checking box 2 also clears slot 0. Under other
							// modes only slot 1 changes.
							PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").put(1,0);//选中
							int lasiScoreCat=PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
        					int lasiCat=lasiScoreCat;
	    				   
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
							// Under lasiScoreCat 1, checking box 3 clears slot 0, so box 1 and box
							// 3 stay exclusive.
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
			// runs that box's listener. The listener can rewrite later slots before they are read.
			// For example, with lasiScoreCat 0, checking box 1 sets slots 1 and 2 to 1 before slot
			// 1 is tested below.
			if(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0)==0){
				ck_lasiCat_1.setChecked(true);
			}else{
				ck_lasiCat_1.setChecked(false);
			}
			if(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(1)==0){
				ck_lasiCat_2.setChecked(true);
			}else{
				ck_lasiCat_2.setChecked(false);
			}
			if(PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(2)==0){
				ck_lasiCat_3.setChecked(true);
			}else{
				ck_lasiCat_3.setChecked(false);
			}
		
			showLasiCatText();
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Every setChecked in this method can fire a box listener that calls this method again. The
	 * nesting ends because a listener runs only when a box's state actually changes.
	 */
	private void showLasiCatText(){
		try {
			int lasiScoreCat=PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");	
			// Mode 2 checks and locks all three boxes. Mode 1 keeps box 2 on and exactly one of
			// box 1 and box 3 on, locking whichever is on so it cannot be cleared. Mode 0 keeps
			// box 3 off and locked, and makes box 1 and box 2 exclusive.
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
				// Slot 0 is tested before slot 1, so box 1 wins when both are 0. Clearing box 2
				// here runs its listener, which sets slot 1 to 1 before the next test.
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
    	private LayoutInflater mInflater;
    	private List<Map<String,Object>> mData;
    	private HashMap<Integer,Boolean> isSelected;
        public PkUserBidongAdapter(Context context, List mData){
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
        	
        	
        	// Listeners are set again on every bind because a recycled view still carries the
        	// previous row's listeners. Each new listener captures this row's position.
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
    				// This works on the activity field PkUserBidongAdapter, whose name hides the
    				// class name. The row therefore has to belong to the adapter held in that
    				// field, not just to any instance.
    				PkUserBidongAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
    				PkUserBidongAdapter.notifyDataSetChanged();
    				setPkUserList();
    				// This list passes position+20, while PkUserAdapter passes its position
    				// unshifted. The two ranges overlap only if that list has 20 or more rows.
    				selectPkUsers(position+20);
    			}
    		});
        	
        	holder.btn_reduce.setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View v) {
    				try {
    					
    					// The step ladder runs 20, 50, 100, 200 … 900, 1000, 2000, 3000 ….
    					// Stepping down from 3000 gives 2000, then 1000, then 900 (1000 is not
    					// above 1000, so 100 is taken off), and so on down to 100, 50, 20. At 20
    					// or below the value is left as is and a toast is shown.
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
    					// This is the upward mirror of the ladder. Values of 20 or below jump to
    					// 50, 50 goes to 100, values above 50 add 100 up to 1000, and values above
    					// 900 add 1000. For example, 900 becomes 1000, and 1000 becomes 2000.
    					int new_scale_value_int=PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);	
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
				 // scaleValue is indexed by row position. If the entry is missing, the exception
				 // is printed and a recycled row keeps the previous row's text.
				 holder.scale_value.setText(PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getString(position));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	holder.pk_user_1.setText((String)mData.get(position).get("one"));				
        	holder.pk_user_2.setText((String)mData.get(position).get("two"));
        	
        	// isSelected needs a key for every position. Keys are only added in the constructor,
        	// so a row added to mData later unboxes null here and throws.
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
    				// This updates the adapter held in the activity field PkUserBiganAdapter
    				// rather than this instance.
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
    					
    					// This uses the same downward ladder as the bidong list, applied to
    					// biganSet.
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
    					// This uses the same upward ladder as the bidong list, applied to
    					// biganSet.
    					int new_scale_value_int=PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);	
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
        	
        	// isSelected needs a key for every position. Only the constructor fills it.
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
     * Both user adapters share this holder. PkUserAdapter never looks up ding_btn or ding_txt, so
     * those fields stay null for its rows.
     */
    public final class PkViewHolder{
        public TextView pk_user_1;
        public TextView pk_user_2;
        public View line;
        public View dotted_line;
        public CheckBox cb;
        public EditText scale_value;
        public Button btn_reduce;
        public Button btn_increase;
        public LinearLayout item_box;
        public TextView ding_btn;
        public TextView ding_txt;
    }

	private CustomToast CustomToast_2;
	
	/**
	 * Rows are built from maps holding "icon" as an Integer resource id, plus "title" and "p".
	 * Selected rows get a white background and the rest are transparent. Selection changes only
	 * through the isSelected map.
	 */
	public class MyAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	private List<Map<String,Object>> mData;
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
        	
        	
        	// A non-Integer "icon" value throws ClassCastException here.
        	holder.img.setBackgroundResource((Integer)mData.get(position).get("icon"));
        	holder.title.setText((String)mData.get(position).get("title"));
        	holder.p.setText((String)mData.get(position).get("p"));
        	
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

    public final class ViewHolder{
        public LinearLayout pk_item_box;
        public ImageView img;
        public TextView title;
        public TextView p;
        public CheckBox cb;
    }
	
}
