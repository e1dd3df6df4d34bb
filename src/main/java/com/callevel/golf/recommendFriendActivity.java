/*
 * Lets the user pick friends from a list cached in the "userInfo" preferences under "friends",
 * with the user named by the intent's user_id left out. The picks are then either recommended to
 * that user through a server POST or, through a dialog, returned to the caller as JSON together
 * with up to three typed names. showUserList parses the cached response into maps and builds
 * MyAdapter, whose isSelected map records a checked state for each row position. Row clicks and
 * direct checkbox taps both write to that map, and the bottom button and the dialog's confirm both
 * read it. recomendFriends takes the signed-in user's id and token from the "info" preference,
 * shows the server's msg and finishes when its code is 1.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.view.CustomDialogInputUser;
import com.callevel.golf.view.listViewUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class recommendFriendActivity extends BaseActivity{
    private ListView listView;
    MyAdapter mAdapter;
    //加载数据对象
    protected List<Map<String, Object>> list = new ArrayList<>();
    private Context mContext;
    private String user_id;
    private String user_name;
    protected CommonLoadingView mLoadingView;
    /**
     * Kept in a field because the dialog's confirm handler reads the typed names back from this
     * builder.
     */
    private CustomDialogInputUser.Builder builder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recommend_friend);
        mContext = recommendFriendActivity.this;
        Bundle extras = getIntent().getExtras();
        // user_id is the friend who receives the recommendations (sent as user_id_f) and is left
        // out of the list. It must be non-null because isLeftOut calls equals on it.
        user_id = extras.getString("user_id");
        user_name = extras.getString("user_name");
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        mLoadingView.loadSuccess(false);
        ((TextView) findViewById(R.id.title_v)).setText(user_name+"推荐球友");
        ((Button) findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);

        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendFriendActivity.this.finish();
            }
        });

        ((Button) findViewById(R.id.Button)).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the user_id of each checked row with commas: if rows 0 and 2 are checked
                // with ids 12 and 40, this becomes "12,40".
                String select_ids = "";
                // mAdapter stays null when the cached friend list fails to parse or its code is
                // not 1, and then nothing can be selected. isSelected has one entry per row, so
                // its size bounds the index into the list.
                for (int i = 0; mAdapter != null && i < mAdapter.isSelected.size(); i++) {
                    if (mAdapter.isSelected.get(i)) {
                        Map<String,Object> map = mAdapter.list.get(i);
                        if(select_ids.isEmpty()){
                            select_ids = (String)map.get("user_id");
                        }else{
                            select_ids = select_ids + "," +(String)map.get("user_id");
                        }
                    }
                }

                // An empty string means no row is checked, so no request is sent.
                if(select_ids.length()>0){
                    recomendFriends(select_ids);
                }else{
                    Toast.makeText(recommendFriendActivity.this.getApplicationContext(), "请选择球友", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //listView 的Item 选择事件 点击里面item的内容
        listView = (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {

                // The ViewHolder comes from the tag set in getView; toggling through it keeps the
                // visible checkbox and isSelected in step.
                MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) row.getTag();
                // 改变CheckBox的状态
                holder.ckbitem.toggle();
                // 将CheckBox的选中状况记录下来
                mAdapter.isSelected.put(position, holder.ckbitem.isChecked());
            }

        });

        showUserList();
    }

    void open_input_user(int type){
        // 自定义对话框，在OnClick事件中调用：
        builder = new CustomDialogInputUser.Builder(mContext);
        builder.setData(type);
        builder.setTitle("手动输入球友");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // These read whatever the user typed into the dialog's three fields when confirm
                // is pressed.
                String itemOne = builder.getCurrentItemOne();
                String itemTwo = builder.getCurrentItemTow();
                String itemThree = builder.getCurrentItemThree();
                // If no friend is checked and all three typed names are empty, the dialog stays
                // open and only a toast is shown. Otherwise it is dismissed before the result is built.
                if(itemOne.isEmpty() && itemTwo.isEmpty() && itemThree.isEmpty()
                        && (mAdapter == null || !mAdapter.isSelected.containsValue(true))){
                    Toast.makeText(recommendFriendActivity.this.getApplicationContext(), "请选择球友", Toast.LENGTH_SHORT).show();
                }else{
                    // The check above guarantees at least one checked friend or typed name, so the
                    // dialog closes only when something will be returned.
                    dialog.dismiss();
                    try {
                        JSONArray select_arr = new JSONArray();
                        for (int i = 0; mAdapter != null && i < mAdapter.isSelected.size(); i++) {
                            JSONObject jo = new JSONObject();
                            // Checked friends come first, with their stored fields and
                            // is_creat_man as the number 2. Typed names follow with an empty
                            // user_id and token_id, a default photo under the http_web address,
                            // and is_creat_man as the string "0".
                            if (mAdapter.isSelected.get(i)) {
                                Map<String,Object> map = mAdapter.list.get(i);
                                jo.put("user_id",(String)map.get("user_id"));
                                jo.put("alias",(String)map.get("alias"));
                                jo.put("photo",(String)map.get("photo"));
                                jo.put("token_id",(String)map.get("token_id"));
                                jo.put("is_creat_man",2);
                                select_arr.put(jo);
                            }
                        }
                        if(!itemOne.isEmpty()){
                            JSONObject jo = new JSONObject();
                            jo.put("alias",itemOne);
                            jo.put("user_id","");
                            jo.put("photo",mContext.getString(R.string.http_web)+"/app/public/img/default_photo.png");
                            jo.put("token_id","");
                            jo.put("is_creat_man","0");
                            select_arr.put(jo);
                        }
                        if(!itemTwo.isEmpty()){
                            JSONObject jo = new JSONObject();
                            jo.put("alias",itemTwo);
                            jo.put("user_id","");
                            jo.put("photo",mContext.getString(R.string.http_web)+"/app/public/img/default_photo.png");
                            jo.put("token_id","");
                            jo.put("is_creat_man","0");
                            select_arr.put(jo);
                        }
                        if(!itemThree.isEmpty()){
                            JSONObject jo = new JSONObject();
                            jo.put("alias",itemThree);
                            jo.put("user_id","");
                            jo.put("photo",mContext.getString(R.string.http_web)+"/app/public/img/default_photo.png");
                            jo.put("token_id","");
                            jo.put("is_creat_man","0");
                            select_arr.put(jo);
                        }
                        if(select_arr.length()>0){
                            Intent data = new Intent();
                            data.putExtra("select_user", select_arr.toString());
                            // The caller receives result code 1000 and the array as a JSON string
                            // in the "select_user" extra.
                            setResult(1000, data);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialogInputUser dialog = builder.create();
        // Neither outside taps nor the back key close the dialog; only its buttons do, and
        // confirming with nothing chosen leaves it open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showUserList() {
        final SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        final String friends = preferences.getString("friends","");
        try {
            // 读取好友列表
            list = new ArrayList<>();
            // An empty or malformed "friends" value throws JSONException here; the exception is
            // printed, the list stays empty and mAdapter stays null.
            JSONObject Friends_Obj = new JSONObject(friends) ;
            int code = Friends_Obj.getInt("code");
            // Only a stored response with code 1 fills the list; any other code leaves the
            // ListView without an adapter.
            if(code == 1){
                for(int i=0;i<Friends_Obj.getJSONArray("list").length();i++){
                    JSONObject jo =  Friends_Obj.getJSONArray("list").getJSONObject(i);
                    String fid = jo.getString("user_id");
                    // Leaves out the friend being recommended to, so a user is never offered to
                    // themselves.
                    if(!isLeftOut(fid)){
                        Map<String, Object> _map = new HashMap<>();
                        _map.put("user_id", jo.getString("user_id"));
                        _map.put("alias",jo.getString("alias"));
                        _map.put("photo",jo.getString("photo"));
                        _map.put("token_id",jo.getString("token_id"));
                        list.add(_map);
                    }

                }


                mAdapter = new MyAdapter(mContext,list);
                listView.setAdapter(mAdapter);
                listViewUI.setListViewHeightBasedOnChildren(listView);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    boolean isLeftOut(String fid) {
        // Plain string equality on user_id; the field must be non-null.
        return user_id.equals(fid);
    }

    /**
     * isSelected maps row position to checked state, so it stays correct only while the list it
     * was built from is not reordered or resized.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list ;
        public Map<Integer, Boolean> isSelected;


        public MyAdapter(Context context,List<Map<String, Object>> _list){
            this.mInflater = LayoutInflater.from(context);
            this.list = _list;
            init();
        }

        /**
         * Every position starts unchecked, so the unboxing get in getView finds a value for each
         * row.
         */
        private void init() {
            isSelected = new HashMap<>();
            // 初始化数据
            for (int i = 0; i < list.size(); i++) {
                isSelected.put(i, false);
            }
        }

        @Override
        public int getCount() {

            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Map<String,Object> map = list.get(position);
            // Rows are recycled: a new view is inflated only when none is passed in, and the
            // holder caches its child views in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.friends_select_item, null);
                holder.alias=(TextView)convertView.findViewById(R.id.alias);
                holder.photo=(CircleImageView) convertView.findViewById(R.id.photo);
                holder.ckbitem=(CheckBox)convertView.findViewById(R.id.checkBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.alias.setText((String)map.get("alias"));
            App.imgShow.displayImage(holder.photo,(String)map.get("photo"));
            final CheckBox ckbitem = (CheckBox) convertView.findViewById(R.id.checkBox);


            // Restoring the state from isSelected is needed because a recycled row otherwise keeps
            // the previous row's checkbox state.
            holder.ckbitem.setChecked((isSelected.get(position)));

            // A direct tap toggles the checkbox itself, so the listener only records the new
            // state. It is replaced on each bind, so position always refers to the row currently
            // shown.
            ckbitem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 记录CheckBox的状态
                    mAdapter.isSelected.put(position, ckbitem.isChecked());
                }
            });

            return convertView;
        }

        public final class ViewHolder{
            private TextView alias;
            private CircleImageView photo;
            public CheckBox ckbitem;

        }
    }
    @Override
    protected void onDestroy() {
        builder = null;
        // The adapter holds this same list instance, so clearing it also empties the adapter's
        // data.
        list.clear();
        mAdapter = null;
        listView = null;
        mContext = null;
        super.onDestroy();
    }

    private void recomendFriends(String select_ids) {
        mLoadingView.setMessage("正在处理中...");
        final SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

        final String info = preferences.getString("info", "");
        try {
            // An empty or malformed "info" value throws here and no request is sent, though the
            // loading message has already changed.
            JSONObject mObj = new JSONObject(new String(info));

            KJHttp kjh2 = new KJHttp();
            HttpParams params = new HttpParams();
            // user_id and token_id identify the signed-in user, user_id_f is the friend receiving
            // the recommendations, and user_id_f_s is the comma-joined list of picked ids.
            params.put("user_id", mObj.getString("user_id"));
            params.put("token_id", mObj.getString("token_id"));
            params.put("user_id_f", user_id);
            params.put("user_id_f_s", select_ids);

            kjh2.post(getString(R.string.http)+"user/recommendFriends", params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    mLoadingView.load();
                }
                @Override
                public void onSuccess (Map < String, String > headers, byte[] t){
                    super.onSuccess(headers, t);
                    // 关闭进度条
                    mLoadingView.loadSuccess();
                    try {
                        // The response must be JSON with msg and code: msg is always shown, and
                        // the activity finishes only when code is 1.
                        JSONObject mObj2 = new JSONObject(new String(t));
                        Toast.makeText(recommendFriendActivity.this.getApplicationContext(), mObj2.getString("msg"), Toast.LENGTH_LONG).show();
                        if(mObj2.getInt("code")==1){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String errorMsg) {
                    // 提交失败
                    mLoadingView.loadSuccess();
                    // A network failure only hides the loading view and shows a toast; the
                    // selection is kept so the user can press the button again.
                    Toast.makeText(recommendFriendActivity.this.getApplicationContext(), "网络正忙...", Toast.LENGTH_LONG).show();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
