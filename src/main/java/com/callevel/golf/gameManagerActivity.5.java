package com.callevel.golf;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.zf.iosdialog.widget.ActionSheetDialog;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener  {
	private List<View> listViews;
	private ViewPager mPager;
	
	/**
	 * Counter incremented by showsetpop and shown in setV. Nothing here resets it.
	 */
	private int setorder =0;
	
	private gameManagerActivity mContext;
	/**
	 * This is the index of the shown hole. It serves as the par index and pager page, and it is
	 * the hole number looked up in numberList.
	 */
	private int currIndex = 0;
	
	
	/**
	 * This holds the round state. Keys read here are par, numberList, order, icon, users, pks,
	 * progress and scoreObj.score. score has one row per player and one string column per hole, ""
	 * when unscored.
	 */
	public JSONObject gameInfo = new JSONObject();
	
	
	private TextView setV;
	
	private CustomDialogChangeScore.Builder builder;
	
	/**
	 * First hole index that set_tick_order recomputes.
	 */
	private int scorePutIndex = 0;
	
	
	
	private void showsetpop(){
		setorder++;
		setV.setText(setorder+"");
	}
	
	
	private ActionSheetDialog setParActionSheetDialog;
	/**
	 * This opens a sheet of three par choices. Each item writes its par for the current hole,
	 * rebuilds the pager, saves, then refreshes that hole's view. The three listeners differ only
	 * in the value written.
	 */
	public void btOnClick(View v){
		if(isHasManagerPowers())
			return;
		
		setParActionSheetDialog = new ActionSheetDialog(mContext);
		setParActionSheetDialog
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("3\u6746\u6d1e", ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try
				        {
							// fromIndex is taken before the adapter is replaced. A new adapter
							// starts the pager at page 0, and setCurrentItem brings it back to the
							// edited hole.
							int fromIndex = currIndex;
							// The par is stored as a string, at index currIndex, which is also the
							// pager's page index.
							gameInfo.getJSONArray("par").getJSONObject(currIndex).put("par", "3");
							// A new adapter is built so the pages pick up the changed par.
							mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par"))); 
						    mPager.setCurrentItem(fromIndex); 
						    
						    saveToLoacl();
						    InitViewData(fromIndex);
						    
						}catch (JSONException e) {
					        e.printStackTrace();
					    } 
					}
				})
		.addSheetItem("4\u6746\u6d1e", ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try
				        {
							int fromIndex = currIndex;
							gameInfo.getJSONArray("par").getJSONObject(currIndex).put("par", "4");
							mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par"))); 
						    mPager.setCurrentItem(fromIndex); 
						    
						    saveToLoacl();
						    InitViewData(fromIndex);
						    
						}catch (JSONException e) {
					        e.printStackTrace();
					    } 
					}
				})
		.addSheetItem("5\u6746\u6d1e", ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						try
				        {
							int fromIndex = currIndex;
							gameInfo.getJSONArray("par").getJSONObject(currIndex).put("par", "5");
							mPager.setAdapter(new MyPagerAdapter(listViews,gameInfo.getJSONArray("par"))); 
						    mPager.setCurrentItem(fromIndex); 
						    
						    saveToLoacl();
						    InitViewData(fromIndex);
						    
						}catch (JSONException e) {
					        e.printStackTrace();
					    } 
					}
				})
		.show();
		
	}
	
	/** Recomputes the tee order and icons for the holes in numberList from the current hole on. */
	private void set_tick_order_c(){
		try
		{
			JSONArray useridx_t = gameInfo.getJSONArray("numberList");
			
			// position of the current hole in numberList, 0 if absent
			int takekey = 0;
			for(int i=0; i<useridx_t.length(); i++){
				int userIdx = useridx_t.getInt(i);
				if(userIdx==currIndex){
					takekey = i;
					break;
				}
			}
			
			for(int i=takekey; i<useridx_t.length(); i++){
				JSONArray new_tick_order_i = new JSONArray();
				for(int k=0; k<gameInfo.getJSONArray("order").getJSONArray(i).length(); k++){
					// This reads slot k's score for hole numberList[i]. k runs over the slots of
					// order[i], so score needs at least that many rows.
					new_tick_order_i.put(k, gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(k).getString(useridx_t.getInt(i))) ;
				}
				JSONArray next_tick_order = getOrderForNext(gameInfo.getJSONArray("order").getJSONArray(i),new_tick_order_i);
				
				// order is indexed by position in numberList while scores are indexed by hole
				// number. order[i+1] is built from order[i], so each pass builds on the entry the
				// previous pass just wrote. For the last position this writes one entry past
				// numberList's length.
				gameInfo.getJSONArray("order").put(i+1, next_tick_order);
				
				JSONArray now_icon_t = getIcon(i+1);
				// getIcon must return at least four entries, and icon must have four rows,
				// whatever the player count.
				gameInfo.getJSONArray("icon").getJSONArray(0).put(i+1,now_icon_t.getString(0));gameInfo.getJSONArray("icon").getJSONArray(1).put(i+1,now_icon_t.getString(1));
				gameInfo.getJSONArray("icon").getJSONArray(2).put(i+1,now_icon_t.getString(2));gameInfo.getJSONArray("icon").getJSONArray(3).put(i+1,now_icon_t.getString(3));
				
			}
			
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This ranks the slots for the next hole. order holds the current positions and new_order one
	 * score string per slot.
	 */
	private JSONArray getOrderForNext(JSONArray order,JSONArray new_order){
		JSONArray next_order = new JSONArray();
		
		JSONArray new_order_t = new JSONArray();
		JSONObject new_order_tempt = new JSONObject();
		 
		 try
	        {   
			 
		        // k = player slot, o = current order, s = score (100 when empty)
			 	for(int i = 0; i < order.length(); i++){
			 		new_order_tempt = new JSONObject();
			 		new_order_tempt.put("k", i);
			 		new_order_tempt.put("o", order.getInt(i));
			 		
			 		// An empty score becomes 100, so unscored players sort after scored ones. Any
			 		// other value must read as an int. Otherwise the JSONException ends the
			 		// method, and next_order is returned empty.
			 		if(new_order.getString(i).length() == 0){
			 			new_order_tempt.put("s", 100);	
			 		}else{
			 			new_order_tempt.put("s", new_order.getInt(i));	
			 		}
			 		
			    	new_order_t.put(new_order_tempt);
				}
		    
		    
			    
			   // sort by score, ties broken by the previous order
			   new_order_tempt = new JSONObject();
		 	    // This exchange sort orders by ascending score, with the lower previous order
		 	    // first on ties. Example: order [1,2,3] and scores "5","4","" give s 5,4,100. The
		 	    // slots sort as 1,0,2, so next_order is [2,1,3].
		 	    for(int i=0;i<order.length()-1;i++){
		 	    	int j=i+1;
		 	    	for(j=j;j<order.length();j++){
		 	    		int order_s_i = Integer.parseInt(new_order_t.getJSONObject(i).getString("s"));
		 	    		int order_s_j = Integer.parseInt(new_order_t.getJSONObject(j).getString("s"));
		 	    		if(order_s_i > order_s_j){
		 	    			new_order_tempt = new_order_t.getJSONObject(i);
		 	    			
		 	    			new_order_t.put(i, new_order_t.getJSONObject(j));
		 	    			new_order_t.put(j, new_order_tempt);
		 	    		}else if( (order_s_i == order_s_j) && (Integer.parseInt(new_order_t.getJSONObject(i).getString("o")) > Integer.parseInt(new_order_t.getJSONObject(j).getString("o"))) ){
		 	    			new_order_tempt = new_order_t.getJSONObject(i);
		 	    			
		 	    			new_order_t.put(i, new_order_t.getJSONObject(j));
		 	    			new_order_t.put(j, new_order_tempt);
		 	    		
		 	    			
		 	    		}
		 	    	}
		 	    }
		 	   
		 	   // next_order[k] is slot k's 1-based tee position, not the list of slots in tee
		 	   // order.
		 	   for(int i = 0; i < new_order_t.length(); i++){
		 		  next_order.put(new_order_t.getJSONObject(i).getInt("k"), i+1);
	    	   }
	        }catch(JSONException e){
	        	e.printStackTrace();
	        }
		 return next_order;
		
	}
	
	
	/** Recomputes the tee order for the following holes of numberList while the groups stay comparable. */
	private void set_tick_order_b(){
		try
		{
			JSONArray new_score = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
			JSONArray new_order = gameInfo.getJSONArray("order");
			JSONArray new_users = gameInfo.getJSONArray("users");	
			
			int useridx_list_len = gameInfo.getJSONArray("numberList").length();
			
			// position of the current hole in numberList, 0 if absent
			int takekey = 0;
			for(int i=0; i<useridx_list_len; i++){
				if(gameInfo.getJSONArray("numberList").getInt(i)==currIndex){
					takekey = i;
					break;
				}
			}
			
			int now_c = 0;
			// last order index written
			int last_c = 0;
			for(int i=takekey; i<useridx_list_len; i++){
				// now_c is the hole number at this numberList position. Scores and pks are read at
				// now_c, but order is read at i.
				now_c = gameInfo.getJSONArray("numberList").getInt(i);
				// The last order entry has no successor, so it is processed without the group-size
				// or pk check.
				if(i+1 < new_order.length()){
					int next_c = gameInfo.getJSONArray("numberList").getInt(i+1);
					// stop when the group size changes or the next hole has the same pk settings
					if(new_order.getJSONArray(i).length() != new_order.getJSONArray(i+1).length()
							|| gameInfo.getJSONArray("pks").getJSONObject(now_c).toString().equals(gameInfo.getJSONArray("pks").getJSONObject(next_c).toString())){
						break;
					}
				}
				
				
				JSONArray next_tick_order_i = new JSONArray(); 
				
				JSONArray new_order_t = new JSONArray();	
				JSONObject new_order_tempt = new JSONObject();
				
				String score_cuser_0 = new_score.getJSONArray(0).getString(now_c);
				String score_cuser_12 = "";
		 		String score_cuser_22 = "";
		 		String score_cuser_32 = "";
		 		
				if (new_score.length()>1){
			 		score_cuser_12 = new_score.getJSONArray(1).getString(now_c);
			 	}
			 	if (new_score.length()>2){
					score_cuser_22 = new_score.getJSONArray(2).getString(now_c);
				}
			 	if (new_score.length()>3){
			 		score_cuser_32 = new_score.getJSONArray(3).getString(now_c);
			 	}
			 		
			 	// Score rows that do not exist stay "" and so also become "999".
			 	String score_cuser_1 = score_cuser_12;
			 	String score_cuser_2 = score_cuser_22;
			 	String score_cuser_3 = score_cuser_32;
			 	
				// missing scores sort last
				if(score_cuser_0.equals("")){
					// A blank score becomes "999" here, not the 100 used by getOrderForNext.
					// Either way it sorts after real scores below that value.
					score_cuser_0 = "999";
				}
			 	if(score_cuser_1.equals("")){
					score_cuser_1 = "999";
				}
			 	if(score_cuser_2.equals("")){
			 		score_cuser_2 = "999";
			 	}
			 	if(score_cuser_3.equals("")){
			 		score_cuser_3 = "999";
			 	}
			 	
			 	// Only 1 to 4 players are handled. Any other users count leaves next_tick_order_i
			 	// empty, and that empty array is still stored as the next order. Score rows past
			 	// the fourth are never read.
			 	switch(new_users.length()){
				 	case 1:
				 		next_tick_order_i.put(0, 1);
				 		break;
				 	case 2:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
						break;
				 	case 3:
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						break;
						
				 	case 4:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 3);
	            		new_order_tempt.put("v", score_cuser_3);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(3)) );
	            		new_order_t.put(3, new_order_tempt); 
	            		
						break;
						
				 }
			 	
			 	// sort by score, ties broken by the previous order
			 	if(new_users.length()==2 || new_users.length()==3 || new_users.length()==4){
		 	    	for(int j=0;j<new_order_t.length()-1;j++){
		 	    		int k=j+1;
		 	    		for(k=k;k<new_order_t.length();k++){
		 	    			// Scores must be integer strings. A NumberFormatException is not a
		 	    			// JSONException and is not caught here.
		 	    			int order_s_i = Integer.parseInt(new_order_t.getJSONObject(j).getString("v"));
			 	    		int order_s_j = Integer.parseInt(new_order_t.getJSONObject(k).getString("v"));
			 	    		if(order_s_i > order_s_j){
			 	    			new_order_tempt = new_order_t.getJSONObject(j);
			 	    			
			 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
			 	    			new_order_t.put(k, new_order_tempt);
			 	    		}else if( (order_s_i == order_s_j) && ( Integer.parseInt(new_order_t.getJSONObject(j).getString("o")) > Integer.parseInt(new_order_t.getJSONObject(k).getString("o"))) ){
			 	    			new_order_tempt = new_order_t.getJSONObject(j);
			 	    			
			 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
			 	    			new_order_t.put(k, new_order_tempt);
			 	    			
			 	    		}
		 	    		}
		 	    	}
		 	    	
		 	    	for(int l = 0; l < new_order_t.length(); l++){
		 	    		next_tick_order_i.put(new_order_t.getJSONObject(l).getInt("k"), l+1);
		 		   }
		 	    	
		 	    }
			 	
			 	new_order.put(i+1, next_tick_order_i);
			 	// last_c is the latest order index written. It stays 0 if the loop writes nothing,
			 	// so icon column 0 is refreshed then.
			 	last_c = i+1;
				
			}
			gameInfo.put("order", new_order);
			
			// Only the icon column at last_c is refreshed, while set_tick_order_c refreshes every
			// column it writes.
			JSONArray now_icon_t = getIcon(last_c);
			gameInfo.getJSONArray("icon").getJSONArray(0).put(last_c,now_icon_t.getString(0));gameInfo.getJSONArray("icon").getJSONArray(1).put(last_c,now_icon_t.getString(1));
			gameInfo.getJSONArray("icon").getJSONArray(2).put(last_c,now_icon_t.getString(2));gameInfo.getJSONArray("icon").getJSONArray(3).put(last_c,now_icon_t.getString(3));
			
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Recomputes the tee order for every played hole from scorePutIndex up to progress. */
	private void set_tick_order(){
		try
	    {
			JSONArray new_score = gameInfo.getJSONObject("scoreObj").getJSONArray("score");
			JSONArray new_order = gameInfo.getJSONArray("order");
			JSONArray new_users = gameInfo.getJSONArray("users");
		 	
			// Here the hole index i indexes both scores and order directly. order[i+1] is built
			// from order[i], which the previous pass may have just rewritten. Nothing is
			// recomputed when progress is not above scorePutIndex.
			for(int i=scorePutIndex;i<gameInfo.getInt("progress");i++){

				JSONArray next_tick_order_i = new JSONArray(); 
				
				JSONArray new_order_t = new JSONArray();	
				JSONObject new_order_tempt = new JSONObject();
				
				 String score_cuser_0 = new_score.getJSONArray(0).getString(i);
				 String score_cuser_12 = "";
				 String score_cuser_22 = "";
				 String score_cuser_32 = "";
				 
				if (new_score.length()>1){
					score_cuser_12 = new_score.getJSONArray(1).getString(i);
				}
				if (new_score.length()>2){
					score_cuser_22 = new_score.getJSONArray(2).getString(i);
				}
				if (new_score.length()>3){
					score_cuser_32 = new_score.getJSONArray(3).getString(i);
				}
				 
				 String score_cuser_1 = score_cuser_12;
				 String score_cuser_2 = score_cuser_22;
				 String score_cuser_3 = score_cuser_32;
				 
				// missing scores sort last
				if(score_cuser_0.equals("")){
					score_cuser_0 = "999";
				}
				if(score_cuser_1.equals("")){
					score_cuser_1 = "999";
				}
				if(score_cuser_2.equals("")){
					score_cuser_2 = "999";
				}
				if(score_cuser_3.equals("")){
					score_cuser_3 = "999";
				}
				
				switch(new_users.length()){
				 	case 1:
				 		next_tick_order_i.put(0, 1);
				 		break;
				 	// Example with two players: order[i] = [1,2] and scores "5","4" sort as slot
				 	// 1, then slot 0, so order[i+1] = [2,1]. With equal scores the previous order
				 	// decides, and [1,2] is kept.
				 	case 2:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
						break;
				 	case 3:
 	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						break;
						
				 	case 4:
				 		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 0);
	            		new_order_tempt.put("v", score_cuser_0);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(0)) );
	            		new_order_t.put(0, new_order_tempt);
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 1);
	            		new_order_tempt.put("v", score_cuser_1);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(1)) );
	            		new_order_t.put(1, new_order_tempt); 
	            		
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 2);
	            		new_order_tempt.put("v", score_cuser_2);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(2)) );
	            		new_order_t.put(2, new_order_tempt); 
						
	            		new_order_tempt = new JSONObject();
	            		new_order_tempt.put("k", 3);
	            		new_order_tempt.put("v", score_cuser_3);
	            		new_order_tempt.put("o", Integer.parseInt(new_order.getJSONArray(i).getString(3)) );
	            		new_order_t.put(3, new_order_tempt); 
	            		
						break;
						
				}
				
				 // sort by score, ties broken by the previous order
			 	 for(int j=0;j<new_order_t.length()-1;j++){
			 	    		int k=j+1;
			 	    		for(k=k;k<new_order_t.length();k++){
			 	    			int order_s_i = Integer.parseInt(new_order_t.getJSONObject(j).getString("v"));
				 	    		int order_s_j = Integer.parseInt(new_order_t.getJSONObject(k).getString("v"));
				 	    		if(order_s_i > order_s_j){
				 	    			new_order_tempt = new_order_t.getJSONObject(j);
				 	    			
				 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
				 	    			new_order_t.put(k, new_order_tempt);
				 	    		}else if( (order_s_i == order_s_j) && ( Integer.parseInt(new_order_t.getJSONObject(j).getString("o")) > Integer.parseInt(new_order_t.getJSONObject(k).getString("o"))) ){
				 	    			new_order_tempt = new_order_t.getJSONObject(j);
				 	    			
				 	    			new_order_t.put(j, new_order_t.getJSONObject(k));
				 	    			new_order_t.put(k, new_order_tempt);
				 	    			
				 	    		}
			 	    		}
			 	 }
	    	   for(int k = 0; k < new_order_t.length(); k++){
	    		   next_tick_order_i.put(new_order_t.getJSONObject(k).getInt("k"), k+1);
	    	   }
			 	
			   new_order.put(i+1, next_tick_order_i);
				 
	       }
		   gameInfo.put("order", new_order);
		    
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
