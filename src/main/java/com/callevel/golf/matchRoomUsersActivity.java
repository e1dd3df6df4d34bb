/*
 * Shows, as a grid, the users watching a match room, and opens a user's record page when a cell is
 * tapped. onCreate sets up the header and shows the loading view, then intData posts the "uids"
 * and "id" extras to "user/match_room_users", together with the stored user_id and token_id. On
 * code 1 the response's "list" is copied into the shared grid list. MyAdapter and the click
 * listener are then attached; both read grid by position. The title gets the user count.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class matchRoomUsersActivity extends BaseActivity {
    protected matchRoomUsersActivity mContext;
    protected CommonLoadingView mLoadingView;
    /**
     * Shared by the response handler, MyAdapter and the click listener; each map has grid_image,
     * grid_text, token_id, user_id, id and online (an Integer), and list position equals grid
     * position.
     */
    public ArrayList<HashMap<String, Object>> grid = new ArrayList<HashMap<String, Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_room_users);
        mContext = this;
        TextView title_v = (TextView) this.findViewById(R.id.title_v);
        title_v.setText("观战球友");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // Stays visible until the request's callbacks, or the parse failure at the end of intData,
        // clear it.
        mLoadingView.load();
        intData();
    }

    private void intData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent is expected to carry extras holding "uids" and "id".
        String uids = bundle.getString("uids");
        String id = bundle.getString("id");
        SharedPreferences userInfo = getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
        String info = userInfo.getString("info","");
        try {
            // The stored user JSON needs "user_id" and "token_id"; without either, the catch at
            // the end hides the loading view and no request is sent.
            final JSONObject info_obj = new JSONObject(new String(info));
            KJHttp kjh = new KJHttp();
            HttpParams p = new HttpParams();
            p.put("user_ids", uids);
            p.put("id", id);
            p.put("user_id", info_obj.getString("user_id"));
            p.put("token_id", info_obj.getString("token_id"));
            kjh.post(getString(R.string.http) + "user/match_room_users", p, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // onFinish calls loadSuccess(false) as well, so the loading view is cleared
                    // whether the body parses or not.
                    mLoadingView.loadSuccess(false);
                    try {
                        JSONObject info_obj = new JSONObject(new String(t));
                        // getInt accepts a numeric code or a numeric string such as "1"; any other
                        // code leaves the grid empty and the title unchanged.
                        if(info_obj.getInt("code") == 1){
                            int i = 0;
                            // Each entry of "list" becomes one map in grid; the server's
                            // upper-case "ID" is stored under "id".
                            while(i < info_obj.getJSONArray("list").length()){
                                JSONObject o = info_obj.getJSONArray("list").getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("grid_image", o.getString("photo"));
                                map.put("grid_text", o.getString("alias"));
                                map.put("token_id", o.getString("token_id"));
                                map.put("user_id", o.getString("user_id"));
                                map.put("id", o.getString("ID"));
                                // Kept as an Integer so getView can cast it back and compare it
                                // with 1.
                                map.put("online", o.getInt("online"));
                                grid.add(map);
                                i++;
                            }
                            // The adapter is attached only after the loop has filled grid, so its
                            // first draw already sees every entry.
                            GridView gridView = (GridView) findViewById(R.id.gridView);
                            MyAdapter sim_adapter = new MyAdapter(mContext);
                            gridView.setAdapter(sim_adapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, RecordFriendActivity.class);
                                    // The alias passed on joins name and id, so alias "Tom" with
                                    // ID "12" becomes "Tom(12)".
                                    intent.putExtra("alias", grid.get(position).get("grid_text") + "(" + grid.get(position).get("id") + ")");
                                    intent.putExtra("user_id", (String) grid.get(position).get("user_id"));
                                    intent.putExtra("photo", (String) grid.get(position).get("grid_image"));
                                    intent.putExtra("token_id", (String) grid.get(position).get("token_id"));
                                    mContext.startActivity(intent);
                                }
                            });
                            TextView title_v = (TextView) findViewById(R.id.title_v);
                            // The title shows the number of entries in grid, so three users read
                            // "观战球友(3人)".
                            title_v.setText("观战球友(" + grid.size() + "人)");
                        }
                    } catch (JSONException e) {
                        // If a later entry lacks a field, the earlier entries stay in grid but no
                        // adapter is attached, so nothing is shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    mLoadingView.loadSuccess(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure, so the loading view is always cleared once
                    // the request ends.
                    mLoadingView.loadSuccess(false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            mLoadingView.loadSuccess(false);
        }
    }

    /**
     * Backed directly by the outer grid list; the row count is grid.size().
     */
    public class MyAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        public MyAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return grid.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing calls getItem or getItemId here; the click listener and getView index grid
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a newly inflated cell looks up its views; a recycled cell reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.match_room_users_item, null);
                holder.img = (ImageView)convertView.findViewById(R.id.grid_image);
                holder.online = (ImageView)convertView.findViewById(R.id.online);
                holder.title = (TextView)convertView.findViewById(R.id.grid_text);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Passes the photo string stored for this position, together with the cell's image
            // view, to App.imgShow.displayImage.
            App.imgShow.displayImage(holder.img,(String) grid.get(position).get("grid_image"));
            // Only an online value of 1 shows the marker; both branches set visibility because a
            // recycled cell keeps whatever state it had before.
            if((int) grid.get(position).get("online") == 1){
                holder.online.setVisibility(View.VISIBLE);
            }else{
                holder.online.setVisibility(View.GONE);
            }
            holder.title.setText((String) grid.get(position).get("grid_text"));
            return convertView;
        }
    }

    /**
     * Caches a cell's image, name and online views so reused cells skip findViewById.
     */
    public final class ViewHolder{
        public ImageView img;
        public TextView title;
        public ImageView online;
    }
}
