/*
 * Lets the user choose friends to invite from a friends list cached as JSON in the "userInfo"
 * shared preferences. showUserList parses that JSON and, only when its code is 1, turns each entry
 * of "list" into a map of id, alias and photo for MyAdapter. The adapter keeps a
 * position-to-boolean map of checked rows, which both a row tap and a check box tap update. The
 * confirm button joins the checked ids with commas and the aliases with "、". It returns them in a
 * JSON object under "ids" and "friends" with result code 1000, or shows a toast when nothing is
 * checked.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.callevel.golf.gamecommon.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class invitationFriendsActivity extends BaseActivity {
    private Context mContext;

    //存放多条条目
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Stays null until showUserList parses the cache successfully, which is why the confirm loop
     * checks it first.
     */
    private MyAdapter mAdapter;
    private ListView listView;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_friends);
        getIntent().getExtras();
//　标题栏
        TextView title = (TextView) findViewById(R.id.title_v);
        title.setText("选择邀约好友");

        ((Button) findViewById(R.id.top_right_btn_txt)).setText("确定");
        ((Button) findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 确认按钮
        ((Button) findViewById(R.id.top_right_btn_txt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select_Friends = "";
                String friends = "";
                // Rows are visited in position order, so the output follows list order. For
                // example, checked rows with ids 7 and 12 and aliases A and B give ids "7,12" and
                // friends "A、B".
                for (int i = 0; mAdapter != null && i < mAdapter.isSelected.size(); i++) {
                    // 判断条目是否被选中
                    if (mAdapter.isSelected.get(i)) {
                        Map<String, Object> m = mAdapter.list.get(i);
                        if (select_Friends.isEmpty()) {
                            select_Friends = (String) m.get("id");
                            friends = (String) m.get("alias");
                        } else {
                            select_Friends += (","+(String) m.get("id"));
                            friends += ("、"+(String) m.get("alias"));
                        }
                    }
                }
                try {
                    JSONObject obj = new JSONObject("{}");
                    obj.put("ids", select_Friends);
                    obj.put("friends", friends);

                    // A result is returned only when at least one id was collected; otherwise the
                    // screen stays open.
                    if(!select_Friends.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("select_Friends",obj.toString());
                        setResult(1000, intent);
                        finish();
                    }else{
                        Toast.makeText(mContext, "请选择球友", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Set after the listeners are attached, but those listeners and showUserList use it only
        // later, when it is already assigned.
        mContext = this;

        imageLoader = ImageLoader.getInstance();
        // The shared loader is initialised with the default configuration each time this screen is
        // created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(invitationFriendsActivity.this));

        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.my_logo)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 通过convertView 获取viewHolder
                MyAdapter.ViewHolder vHollder = (MyAdapter.ViewHolder) view.getTag();
                // 点击整条条目，改变checkBox的状态
                vHollder.ckbitem.toggle();
                // 并修改 map保存记录checkBox的状态
                mAdapter.isSelected.put(position, vHollder.ckbitem.isChecked());
            }
        });
        showUserList();
    }

    private void showUserList() {
        // 获取用户信息
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        // With nothing cached the empty string fails to parse, the exception is caught and no
        // adapter is set. The list stays empty and confirm shows the toast.
        String msg_info = settings.getString("friends", "");
        try {
            list = new ArrayList<Map<String, Object>>();
            JSONObject jsonObject = new JSONObject(msg_info);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                // Any entry missing one of the three fields throws. The adapter is set only after
                // the loop, so no partial list is shown.
                JSONArray msg_query = jsonObject.getJSONArray("list");
                for (int i = 0; i < msg_query.length(); i++) {
                    JSONObject users = msg_query.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", users.getString("user_id"));
                    map.put("alias", users.getString("alias"));
                    map.put("photo", users.getString("photo"));
                    list.add(map);
                }
                mAdapter = new MyAdapter(mContext, list);
                listView.setAdapter(mAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 定义内部类，适配器
    class MyAdapter extends BaseAdapter {
        //用于导入布局
        private LayoutInflater mInflater;
        public Map<Integer, Boolean> isSelected;
        private List<Map<String, Object>> list;

        public MyAdapter(Context context, List<Map<String, Object>> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            init();
        }

        // 初始化 设置所有item 都为未选择
        private void init() {
            isSelected = new HashMap<Integer, Boolean>();
            for (int i = 0; i < list.size(); i++) {
                isSelected.put(i, false);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null and id 0; the click handlers work from positions and the adapter's own
            // list instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Map<String, Object> mp = list.get(position);
            // Inflation and lookups happen only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // 根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.friends_select_item, null);
                holder.alias = (TextView) convertView.findViewById(R.id.alias);
                holder.photo = (CircleImageView) convertView.findViewById(R.id.photo);
                holder.ckbitem = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.alias.setText((String) mp.get("alias"));
            imageLoader.displayImage((String) mp.get("photo"), holder.photo, options);
            // 根据isSelected来设置checkbox的选中状况
            final CheckBox ckbitem = (CheckBox) convertView.findViewById(R.id.checkBox);
            // The stored state is applied on every bind, because a recycled view still shows the
            // check state of its previous row.
            holder.ckbitem.setChecked(isSelected.get(position));
            // A new listener is attached on each bind so the captured position matches the row now
            // shown. A tap on the box itself is recorded here, and a tap elsewhere on the row is
            // handled by onItemClick.
            ckbitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.isSelected.put(position, ckbitem.isChecked());
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            private TextView alias;
            public CheckBox ckbitem;
            private CircleImageView photo;
        }
    }
}
