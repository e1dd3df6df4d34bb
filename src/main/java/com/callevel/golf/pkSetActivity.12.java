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
 * Screen for PK settings, kept in the PkInfo JSON under lasiSet, biganSet and bidongSet. The
 * adapters edit that JSON in place and call savePkInfo after each change.
 */
public class pkSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private PkUserAdapter PkUserBiganAdapter; // pk详情适配
	private PkUserBidongAdapter PkUserBidongAdapter; // pk详情适配
	
	private CustomToast CustomToast_2;
	private JSONObject PkInfo;


	/**
	 * Syncs the three lasiCat boxes with lasiSet. A box set not clickable is forced by the chosen
	 * score category.
	 */
	private void showLasiCatText(){
		
		try {
			 int lasiScoreCat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
			 // 2 checks and locks all three boxes. 1 locks lasiCat_2 on and lets lasiCat[0] pick
			 // whether lasiCat_1 or lasiCat_3 is also locked on. 0 locks lasiCat_3 off. Any other
			 // value leaves the boxes untouched.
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
			// A missing lasiSet key or a short lasiCat array stops here and leaves the boxes as
			// they were.
			e.printStackTrace();
		}
	}


	public final class Pk2ViewHolder {
		public TextView pk_user_1;
		public TextView pk_user_2;
		public CheckBox cb;
	
	}
	 
	 
	/**
	 * Shared by both PK user lists. The bigan layout has no ding views, so ding_btn and ding_txt
	 * stay null in PkUserAdapter.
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
	
	 /**
	  * Lists player pairs for bidong, each with a checkbox and a per-row scale read from
	  * bidongSet.scaleValue at the same index.
	  */
	 public class PkUserBidongAdapter extends BaseAdapter {
	   
		 public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		private List<Map<String, Object>> mData;
	     private LayoutInflater mInflater;
	     
	     private HashMap<Integer,Boolean>  isSelected;
	        public PkUserBidongAdapter(Context context,List data) {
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

	        /**
	         * getItem always returns null and getItemId always returns 0, so callers can only work
	         * from positions.
	         */
	        public Object getItem(int i) {
	            return null;
	        }

	        public long getItemId(int i) {
	            return 0;
	        }

	        /**
	         * Listeners are reattached on every call because a recycled convertView may now show a
	         * different position.
	         */
	        public View getView(final int position, View convertView, ViewGroup viewGroup) {
	        	PkViewHolder holder;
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
					
					
					 // Only this layout has ding_btn. The bigan adapter never binds it.
					 openSelectDingdongDilog(position);
				
				}
			    });
	            
	            holder.item_box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					
						holder.cb.toggle();
			    		// This goes through the activity's field, not this, so the toggle only
			    		// reaches this list while that field holds this adapter.
			    		PkUserBidongAdapter.getIsSelected().put(position, holder.cb.isChecked());
			    		PkUserBidongAdapter.notifyDataSetChanged();
			    		setPkUserList();
			    		// Bidong rows are passed with 20 added, so row 0 of this list arrives as
			    		// 20, while bigan rows pass their plain position.
			    		selectPkUsers(position+20);
					}
				    });
	            
	           
	            
	            
	            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
	            	
					@Override
					public void onClick(View arg0) {         
						try {
							 // Reads the value from PkInfo, not from the EditText, so typed text
							 // is ignored by the step buttons.
							 int ScaleValue = PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);
							   
						    // The step ladder runs 20, 50, 100, 200 … 1000, 2000, 3000: 100 drops
						    // to 50, 50 to 20, anything above 1000 loses 1000 (2000 → 1000),
						    // everything else loses 100 (1000 → 900). At 20 or below nothing is
						    // saved and only the toast shows.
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
						    	CustomToast_2.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
						    }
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
							 int ScaleValue = PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);
						   
							  // This mirrors the reduce ladder so the two buttons undo each other:
							  // 1000 → 2000, 900 → 1000, 50 → 100, and any value of 20 or less
							  // jumps to 50.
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
	            
	            try {
					// scaleValue must have at least as many entries as mData. A shorter array
					// leaves the previous text of a recycled row in place.
					holder.scale_value.setText(PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getString(position));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

	           
	           
	            holder.pk_user_1.setText((String)mData.get(position).get("one"));
	            holder.pk_user_2.setText((String)mData.get(position).get("two"));

	            
	          
	            
	            // Unboxing needs a key for every position. initDate only fills keys for the size
	            // at construction, so rows added to mData later have no entry.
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
	  * Bigan counterpart of PkUserBidongAdapter, backed by biganSet.scaleValue.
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
			    		selectPkUsers(position);
					}
				    });
	            
	            
	            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
	            	
					@Override
					public void onClick(View arg0) {         
						try {
							 int ScaleValue = PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);
							   
						    // Same ladder as the bidong list, but applied to biganSet: 100 → 50 →
						    // 20, above 1000 minus 1000, otherwise minus 100. Values of 20 or less
						    // are never written back.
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
						    	CustomToast_2.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
						    }
						    PkUserBiganAdapter.notifyDataSetInvalidated();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				    });
	            
	            
	            holder.btn_increase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {         
						try {
							 int ScaleValue = PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);
						   
							  // Inverse of the reduce ladder for biganSet: above 900 add 1000,
							  // above 50 add 100, above 20 add 50, otherwise set 50.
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
					holder.scale_value.setText(PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getString(position));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

	           
	            holder.pk_user_1.setText((String)mData.get(position).get("one"));
	            holder.pk_user_2.setText((String)mData.get(position).get("two"));

	            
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
	 * Lists the selectable PK modes. Each mData entry needs an Integer icon resource and String
	 * title and p values.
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

	            // The cast fails if icon is missing or is not an Integer resource id.
	            holder.img.setBackgroundResource((Integer) mData.get(position).get("icon"));
	            holder.title.setText((String)mData.get(position).get("title"));
	            holder.p.setText((String)mData.get(position).get("p"));
	            
	            
	            // A selected row gets a white background and the others transparent. Both branches
	            // are needed because rows are recycled.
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
	
	
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView p;
		public LinearLayout pk_item_box;
		public CheckBox cb;
	}
	
	
}
