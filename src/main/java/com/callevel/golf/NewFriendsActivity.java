/*
 * Shows the signed-in user's incoming friend requests and lets each be accepted or rejected.
 * initView creates an empty list and adapter, sets the loading view's handler to get_data, and
 * fetches once. get_data posts the stored user_id and token_id, replaces listViewJson with the
 * server's data array and records the fetch time under the "tip" preference. Tapping agree or
 * reject in a row calls checkFriends, which posts the decision and, on success, rewrites that
 * row's type in listViewJson so MyAdapter redraws it. listViewJson is the state that the request
 * callbacks write and the adapter reads on every layout pass.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class NewFriendsActivity extends BaseActivity {

    private Context TAG;
    public JSONArray listViewJson;
    protected ListView mListView;
    private MyAdapter adapter;
    protected CommonLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);TAG=this;
        ((TextView)findViewById(R.id.title_v)).setText("新球友");
        ((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run after setContentView because it looks up the listView and loadingView
        // by id.
        this.initView();
    }
    private void initView(){
        // Starts as an empty array so getCount returns 0 and the list can be attached before any
        // response arrives.
        listViewJson = new JSONArray();
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new MyAdapter(this);
        mListView.setAdapter(adapter);
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);

        mLoadingView.load();
        // doRequestData reruns get_data, so any reload the loading view triggers sends the same
        // request again.
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                get_data();
            }
        });
        get_data();
    }
    /**
     * Reads the login JSON saved under "info" in the userInfo preferences and posts its user_id
     * and token_id to the newFriends endpoint. If that JSON is missing, unparsable or lacks either
     * key, the JSONException is only printed, no request is sent and the loading view keeps its
     * current state. A response counts as success only when its code field is the string "1".
     */
    private void get_data(){
        this.mLoadingView.setMessage("加载中...");
        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String info = pref.getString("info", "");
        try {
            final JSONObject golfInfo = new JSONObject(new String(info));
            final KJHttp kjh = new KJHttp();
            HttpParams params = new HttpParams();
            params.put("user_id",golfInfo.getString("user_id"));
            params.put("token_id",golfInfo.getString("token_id"));
            kjh.post(this.getString(R.string.http)+"user/newFriends", params , new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    mLoadingView.load();
                }
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    try {
                        JSONObject response = new JSONObject(new String(t));
                        if(response.getString("code").equals("1")){
                            // An empty data array is reported with loadSuccess(true) and leaves
                            // listViewJson as it was. A non-empty one uses loadSuccess(false),
                            // replaces the whole array and refreshes the adapter.
                            if(response.getJSONArray("data").length()==0){
                                mLoadingView.loadSuccess(true);
                            }
                            else{
                                mLoadingView.loadSuccess(false);
                                listViewJson = response.getJSONArray("data");
                                adapter.notifyDataSetChanged();
                            }
                            // Runs for empty and non-empty lists alike. It reads the stored tip
                            // JSON, falling back to one with zero counters and empty times, and
                            // overwrites only friends_time, so the other keys are kept.
                            SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            String personInfos = pref.getString(
                                    "tip",
                                    "{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"\",\"invitate_time\":\"\"}");
                            JSONObject js = new JSONObject(personInfos);
                            // Stored in whole seconds, for example 12,345 ms since the epoch
                            // becomes 12.
                            js.put("friends_time", System.currentTimeMillis()/1000);
                            editor.putString("tip", js.toString());
                            // commit writes synchronously before returning.
                            editor.commit();
                        }
                        else{
                            // A code other than "1", a parse failure and a network failure all end
                            // in loadError.
                            mLoadingView.loadError();
                        }
                    } catch (JSONException e) {
                        mLoadingView.loadError();
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    mLoadingView.loadError();
                }
            });

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Sends the decision on one request. id is the request's id, type is 1 from the agree button
     * or 2 from reject, and user_id_f and token_id_f identify the other user; the signed-in user's
     * own credentials are read as in get_data.
     */
    private void checkFriends(String id ,int type,String user_id_f,String token_id_f){
        this.mLoadingView.setMessage("正在处理中...");
        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String info = pref.getString("info", "");
        try {
            final JSONObject golfInfo = new JSONObject(new String(info));
            KJHttp kjh = new KJHttp();
            HttpParams params = new HttpParams();
            params.put("id",id);
            params.put("type",type);
            params.put("user_id",golfInfo.getString("user_id"));
            params.put("token_id",golfInfo.getString("token_id"));
            params.put("user_id_f",user_id_f);
            params.put("token_id_f",token_id_f);
            kjh.post(getString(R.string.http)+"user/newFriendsChange", params , new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    mLoadingView.load();
                }
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    Log.e("onSuccess",new String(t));
                    try {
                        JSONObject response = new JSONObject(new String(t));
                        if(response.getString("code").equals("1")){
                            mLoadingView.loadSuccess(false);
                            // On code "1", every row whose id equals the sent id gets its type set
                            // in place to the sent value, so getView then shows the agreed or
                            // rejected label instead of the state_2 layout. No refetch is made.
                            for(int i = 0;i<listViewJson.length();i++){
                                if(listViewJson.getJSONObject(i).getString("id").equals(id)){
                                    listViewJson.getJSONObject(i).put("type",type);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        else{
                            // Every outcome here ends in loadSuccess(false) rather than loadError:
                            // a refusal, a parse error and a network failure alike. The problem is
                            // reported by toast, with the server's msg for a refusal and a fixed
                            // text otherwise.
                            mLoadingView.loadSuccess(false);
                            Toast.makeText(getApplicationContext(),response.getString("msg"),Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        mLoadingView.loadSuccess(false);
                        Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    mLoadingView.loadSuccess(false);
                    Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_LONG).show();
                }
            });

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
    /**
     * Renders listViewJson directly. getCount reads the field on each call, so replacing the array
     * and calling notifyDataSetChanged is enough to refresh the list.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listViewJson.length();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated, and its child views cached in a ViewHolder
            // tag, only when convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.new_friends_item,
                        null);
                holder.alias = (TextView) convertView.findViewById(R.id.user_alias);
                holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.photo = (ImageView) convertView.findViewById(R.id.user_pic);
                holder.state_1 = (RelativeLayout) convertView.findViewById(R.id.state_1);
                holder.state_2 = (RelativeLayout) convertView.findViewById(R.id.state_2);
                holder.agree = (Button) convertView.findViewById(R.id.agree);
                holder.reject = (Button) convertView.findViewById(R.id.reject);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final JSONObject jsonData = listViewJson.getJSONObject(position);

                holder.alias.setText(jsonData.getString("alias"));
                holder.addtime.setText(jsonData.getString("addtime"));
                App.imgShow.displayImage(holder.photo,jsonData.getString("photo"));
                // Types 0, 1 and 2 show state_1 with their own status text; type 3 shows state_2
                // instead and leaves the status text untouched. Any other type changes neither
                // layout, so a recycled row keeps the visibility it had before.
                if(jsonData.getInt("type")==0) {
                    holder.state_1.setVisibility(View.VISIBLE);
                    holder.state_2.setVisibility(View.GONE);
                    holder.state.setText("等待验证");
                }
                else if(jsonData.getInt("type")==1) {
                    holder.state_1.setVisibility(View.VISIBLE);
                    holder.state_2.setVisibility(View.GONE);
                    holder.state.setText("已同意");
                }
                else if(jsonData.getInt("type")==2) {
                    holder.state_1.setVisibility(View.VISIBLE);
                    holder.state_2.setVisibility(View.GONE);
                    holder.state.setText("已拒绝");
                }
                else if(jsonData.getInt("type")==3) {
                    holder.state_1.setVisibility(View.GONE);
                    holder.state_2.setVisibility(View.VISIBLE);
                }
                // Listeners are reattached on every call because the row may have been recycled
                // from another position. Each captures this position's jsonData, so a tap sends
                // this row's id, user_id and token_id.
                holder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            checkFriends(jsonData.getString("id"),1,jsonData.getString("user_id"),jsonData.getString("token_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same as agree but sends type 2.
                holder.reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            checkFriends(jsonData.getString("id"),2,jsonData.getString("user_id"),jsonData.getString("token_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (JSONException e) {
                // A row missing a key read above, such as alias, addtime, photo or type, stops
                // being filled at that key and is returned partly populated.
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Holds one row's child views, looked up once at inflation and stored as the row's tag so
     * later getView calls skip findViewById.
     */
    public final class ViewHolder {
        public TextView alias;
        public TextView addtime;
        public TextView state;
        public ImageView photo;
        public RelativeLayout state_1;
        public RelativeLayout state_2;
        public Button agree;
        public Button reject;
    }
}
