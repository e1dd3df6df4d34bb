package com.callevel.golf;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.GameFun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{
	public JSONObject gameInfo=new JSONObject();
	private GameFun gameFun;
	private String uid;
	
	// Builds one comma-separated list of icon codes per player position (4 positions).
	private JSONArray getIcon(int order_id){
		JSONArray array=new JSONArray();
		array.put("");
		array.put("");
		array.put("");
		array.put("");
		String[] icon=new String[4];
		icon[0]="";
		icon[1]="";
		icon[2]="";
		icon[3]="";
		JSONArray orders = null;
		try {
			orders = gameInfo.getJSONArray("order").getJSONArray(order_id);
		} catch (JSONException e) {
			e.printStackTrace();
			
			// Without an order row for order_id, the result is four empty strings.
			return array;
		}
		int fistP;
		try {

			JSONObject spk= gameInfo.getJSONArray("pks").getJSONObject(order_id);
			String[] tigerPk = spk.getString("pk").split(",");
			
			for(int i=0;i<tigerPk.length;i++){
				JSONArray pkUsers= gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONArray("list").getJSONObject(Integer.parseInt(tigerPk[i])).getJSONArray("user");
				
				if(Integer.parseInt(tigerPk[i])==4){
					fistP=  gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("tigerSet").getInt("tiger");
					JSONArray tusers=gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONArray("list").getJSONObject(4).getJSONArray("user");
					// When tiger is -1, the player is picked by kick order. Otherwise tiger is an
					// index into this pk's user list, not a player position.
					if(fistP==-1){
						// no fixed player: take the one who kicks first
						JSONArray orderarr=gameInfo.getJSONArray("order");
						
						JSONObject to=null;					
						JSONArray torder= new JSONArray() ;
						
						for(int m=0;m<tusers.length();m++){
							JSONObject o=new JSONObject();
							o.put("p",pkUsers.getInt(m));
							o.put("o",orderarr.getJSONArray(order_id).getString(pkUsers.getInt(m)));
							torder.put(m,o);
						}
		
						
						for(int n=0;n<tusers.length();n++){
							for(int z=n+1;z<tusers.length();z++){
								
								// The order values were stored with getString; getInt here parses
								// numeric strings, so "3" sorts after "1".
								if(torder.getJSONObject(n).getInt("o")>torder.getJSONObject(z).getInt("o")){
									 to=torder.getJSONObject(n);
									torder.put(n, torder.getJSONObject(z));
									torder.put(z, to);
								}
							}
						}
						
						fistP=torder.getJSONObject(0).getInt("p");			

						
					}else{
						fistP=pkUsers.getInt(fistP);
					}
					
					if(fistP==0){
						if(icon[0].isEmpty()){
							icon[0]="2";
						}else{
							icon[0]=icon[0]+","+"2";
						}
					}else if (fistP==1){
						if(icon[1].isEmpty()){
							icon[1]="2";
						}else{
							icon[1]=icon[1]+","+"2";
						}
					}else if (fistP==2){
						if(icon[2].isEmpty()){
							icon[2]="2";
						}else{
							icon[2]=icon[2]+","+"2";
						}
					}else if(fistP==3){
						if(icon[3].isEmpty()){
							icon[3]="2";
						}else{
							icon[3]=icon[3]+","+"2";
						}
					}
					
					
				}else if(Integer.parseInt(tigerPk[i])==3){
					JSONObject to=null;					
					JSONArray torder= new JSONArray() ;
					
					for(int m=0;m<pkUsers.length();m++){
						JSONObject o=new JSONObject();
						o.put("k",pkUsers.getInt(m));
						o.put("o",orders.getString(pkUsers.getInt(m)));
						torder.put(m,o);
					}

					// Exchange sort by ascending kick order, so the earliest kicker ends at index
					// 0.
					for(int n=0;n<torder.length()-1;n++){
						for(int z=n+1;z<torder.length();z++){
							if(Integer.parseInt(torder.getJSONObject(n).getString("o"))>Integer.parseInt(torder.getJSONObject(z).getString("o"))){
								 to=torder.getJSONObject(n);
								 		torder.put(n, torder.getJSONObject(z));
										torder.put(z, to);
							}
						}
					}
					
					// the player second in kick order gets the icon
					int second=torder.getJSONObject(1).getInt("k");
					
					if(second==0){
						if(icon[0].isEmpty()){
							icon[0]="1";
						}else{
							icon[0]=icon[0]+","+"1";
						}
					}else if (second==1){
						if(icon[1].isEmpty()){
							icon[1]="1";
						}else{
							icon[1]=icon[1]+","+"1";
						}
					}else if (second==2){
						if(icon[2].isEmpty()){
							icon[2]="1";
						}else{
							icon[2]=icon[2]+","+"1";
						}
					}else if(second==3){
						if(icon[3].isEmpty()){
							icon[3]="1";
						}else{
							icon[3]=icon[3]+","+"1";
						}
					}
					
				}else if(Integer.parseInt(tigerPk[i])==5){
					JSONArray users;
					
				// With fangshi 1 the two players come from the "A" setting as "x,y" positions; any
				// other value picks first and last in kick order.
				if(gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("lasiSet").getInt("fangshi")!=1){
				JSONArray orderarr=gameInfo.getJSONArray("order");
				
				JSONObject to=null;					
				JSONArray torder= new JSONArray() ;
				
				for(int m=0;m<pkUsers.length();m++){
					JSONObject o=new JSONObject();
					o.put("k",pkUsers.getInt(m));
					o.put("o",orderarr.getJSONArray(order_id).getString(pkUsers.getInt(m)));
					torder.put(m,o);
				}

				
				for(int n=0;n<torder.length()-1;n++){
					for(int z=n+1;z<torder.length();z++){
												
						if(Integer.parseInt(torder.getJSONObject(n).getString("o"))>Integer.parseInt(torder.getJSONObject(z).getString("o"))){
							 to=torder.getJSONObject(n);
							 		torder.put(n, torder.getJSONObject(z));
									torder.put(z, to);
						}
					}
				}
				
				// first and last in kick order
				users=new JSONArray();
				users.put(0,torder.getJSONObject(0).getInt("k"));
				// Index 3 takes the last kicker only when the pk has exactly four users; other
				// sizes give a different player or throw.
				users.put(1,torder.getJSONObject(3).getInt("k"));		
				
			}else{
				String []usel=gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("lasiSet").getString("A").split(",");
				users=new JSONArray();
				users.put(0,Integer.parseInt(usel[0]));
				users.put(1,Integer.parseInt(usel[1]));
			}
				// Every position gets a code appended for this pk type, 3 by default, unlike types
				// 3 and 4, which mark only one position.
				String i1="3",i2="3",i3="3",i4="3";
				
				
				
					// If both picked users are the same position, only that one gets 4. Values
					// outside 0 to 3 change nothing.
					switch (users.getInt(0)) {
					case 0:
						i1="4";
						break;

					case 1:
						i2="4";
						break;
					case 2:
						i3="4";
						break;
					case 3:
						i4="4";
						break;
					default:
						break;
					}
		
					switch (users.getInt(1)) {
					case 0:
						i1="4";
						break;
					case 1:
						i2="4";
						break;
					case 2:
						i3="4";

						break;
					case 3:
						i4="4";
						break;
					default:
						break;
					}		
					
					if(!icon[0].isEmpty()){
						icon[0]=icon[0]+","+i1;
					}else{
						icon[0]=i1;
					}
					
					if(!icon[1].isEmpty()){
						icon[1]=icon[1]+","+i2;
					}else{
						icon[1]=i2;
					}
					
					if(!icon[2].isEmpty()){
						icon[2]=icon[2]+","+i3;
						
					}else{
						icon[2]=i3;
					}
					
					if(!icon[3].isEmpty()){
						icon[3]=icon[3]+","+i4;						
					}else{
						icon[3]=i4;
					}
					
				}else if(Integer.parseInt(tigerPk[i])==6){
					JSONArray users;
					
					if(gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("numPkSet").getInt("fangshi")!=1){
					JSONArray orderarr=gameInfo.getJSONArray("order");
					
					JSONObject to=null;					
					JSONArray torder= new JSONArray() ;
					
					for(int m=0;m<pkUsers.length();m++){
						JSONObject o=new JSONObject();
						o.put("k",pkUsers.getInt(m));
						o.put("o",orderarr.getJSONArray(order_id).getString(pkUsers.getInt(m)));
						torder.put(m,o);
					}
	
					for(int n=0;n<torder.length()-1;n++){
						for(int z=n+1;z<torder.length();z++){
							if(Integer.parseInt(torder.getJSONObject(n).getString("o"))>Integer.parseInt(torder.getJSONObject(z).getString("o"))){
								 to=torder.getJSONObject(n);
								 		torder.put(n, torder.getJSONObject(z));
										torder.put(z, to);
							}
						}
					}
					
					// first and last in kick order
					users=new JSONArray();
					users.put(0,torder.getJSONObject(0).getInt("k"));
					users.put(1,torder.getJSONObject(3).getInt("k"));		
					
				}else{
					String []usel=gameInfo.getJSONArray("pks").getJSONObject(order_id).getJSONObject("numPkSet").getString("A").split(",");
					users=new JSONArray();
					users.put(0,Integer.parseInt(usel[0]));
					users.put(1,Integer.parseInt(usel[1]));
				}
					String i1="3",i2="3",i3="3",i4="3";
					
					
					
						switch (users.getInt(0)) {
						case 0:
							i1="4";
							break;

						case 1:
							i2="4";
							break;
						case 2:
							i3="4";
							break;
						case 3:
							i4="4";
							break;
						default:
							break;
						}
			
						switch (users.getInt(1)) {
						case 0:
							i1="4";
							break;
						case 1:
							i2="4";
							break;
						case 2:
							i3="4";

							break;
						case 3:
							i4="4";
							break;
						default:
							break;
						}		
						
						if(!icon[0].isEmpty()){
							icon[0]=icon[0]+","+i1;
						}else{
							icon[0]=i1;
						}
						
						if(!icon[1].isEmpty()){
							icon[1]=icon[1]+","+i2;
						}else{
							icon[1]=i2;
						}
						
						if(!icon[2].isEmpty()){
							icon[2]=icon[2]+","+i3;
							
						}else{
							icon[2]=i3;
						}
						
						if(!icon[3].isEmpty()){
							icon[3]=icon[3]+","+i4;						
						}else{
							icon[3]=i4;
						}
						
					
				}
				
		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			array.put(0,icon[0]);
			array.put(1,icon[1]);
			array.put(2,icon[2]);
			array.put(3,icon[3]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return array;
		
	}

	private void creatStartGame(){
		try {
			// Seconds since the epoch. The same value is stored as lasttime and passed to
			// creatGame, so they match.
			long nowts=System.currentTimeMillis()/1000;
			gameInfo.put("lasttime", nowts);
			if(this.gameFun.creatGame(gameInfo.toString(), gameInfo.getString("token"), uid, gameInfo.getJSONObject("manager").getString("user_id"), gameInfo.getString("addtime"),gameInfo.getInt("progress"),nowts)){
				// The saved in-progress game and the setup screens are cleared only when creatGame
				// returns true.
				SharedPreferences.Editor editor_gaming = getSharedPreferences("gamePlaying",Context.MODE_PRIVATE).edit();
				editor_gaming.clear();
				editor_gaming.commit();
				if(select_feild_player_Activity.selectUserPlayAct!=null){
					select_feild_player_Activity.selectUserPlayAct.finish();
				}
				if(pkSetActivity.pkSetAct!=null){
					pkSetActivity.pkSetAct.finish();
				}
			}
			// The game info is posted whether or not creatGame succeeded.
			MainActivity.MainInstance.post_game_info_to_sever(gameInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	
	
	private void setshwoKickOrder(int userNumber) {
		int orderid;
		try {
			// not found: index past the end of numberList
			orderid=gameInfo.getJSONArray("numberList").length();
			for(int i=0;i<gameInfo.getJSONArray("numberList").length();i++){
				if(gameInfo.getJSONArray("numberList").getInt(i)==userNumber){
					orderid=i;
					break;
				}
			}
			
			
		
		JSONArray orders = gameInfo.getJSONArray("order");
		
		((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));

		int len= orders.getJSONArray(orderid).length();
		((TextView)findViewById(R.id.flag_2)).setText("");
		((TextView)findViewById(R.id.flag_3)).setText("");
		((TextView)findViewById(R.id.flag_4)).setText("");
		Log.e("order tag",orderid+"  "+len);
		// A single entry always shows "1". Lengths above 4 leave flag_1 with the first entry and
		// flags 2 to 4 blank. An empty row throws at the getString(0) above.
		switch (len) {
		case 1:
			((TextView)findViewById(R.id.flag_1)).setText("1");
			
			break;
		case 2:
			((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));
			
			((TextView)findViewById(R.id.flag_2)).setText(orders.getJSONArray(orderid).getString(1));
			
			break;
		case 3:

			((TextView)findViewById(R.id.flag_3)).setText(orders.getJSONArray(orderid).getString(2));

			((TextView)findViewById(R.id.flag_2)).setText(orders.getJSONArray(orderid).getString(1));
			
			((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));
			
			break;
		case 4:

			((TextView)findViewById(R.id.flag_4)).setText(orders.getJSONArray(orderid).getString(3));
			
			((TextView)findViewById(R.id.flag_3)).setText(orders.getJSONArray(orderid).getString(2));
			
			((TextView)findViewById(R.id.flag_2)).setText(orders.getJSONArray(orderid).getString(1));
			
			((TextView)findViewById(R.id.flag_1)).setText(orders.getJSONArray(orderid).getString(0));
			
			break;
		default:
			break;
		}	
		
		// The lasi selection is shown only for games with more than two users.
		if(gameInfo.getJSONArray("users").length()>2){
		showdoudizuLasiSelect(userNumber);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	

	
	
	
}
