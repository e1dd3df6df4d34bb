/*
 * Lets the user pick one of four fixed visibility options and returns the choice to the caller.
 * setData builds the rows in lists, which the adapter holds as mData, and the adapter's
 * selectedPosition marks the chosen row. Rows 0 and 1 are selected on tap, while rows 2 and 3 open
 * friendsSelectActivity and are selected only when it returns a friend list, which is stored in
 * that row's "sub" object. initSelected restores a saved choice from the "userInfo" preferences,
 * and the Done button returns the row index and, for rows 2 and 3, the sub object as JSON text.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoCanSeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listV;
    /**
     * Created in onCreate before initSelected and the click handlers use it, so every later method
     * relies on it being non-null.
     */
    private MyAdapter mAdapter;
    private WhoCanSeeActivity mContext;
    /**
     * The same JSONArray object is passed to the adapter, so writes through mAdapter.mData and
     * through lists affect the same rows.
     */
    public JSONArray lists = new JSONArray();

    /**
     * Caches one row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public ImageView cb;
        public TextView firends;
        public LinearLayout sub_box;
        public TextView text;
        public TextView title;
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Index of the highlighted row; 0, the first option, until onItemClick, initSelected or
         * onActivityResult changes it.
         */
        private int selectedPosition = 0;
        private LayoutInflater mInflater;
        public JSONArray mData;

        public MyAdapter(Context context, JSONArray datas) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = datas;
        }

        public int getCount() {
            return this.mData.length();
        }

        /**
         * The activity reads rows from mData by index, so getItem and getItemId are not used for
         * lookup in this file.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getSelected() {
            return this.selectedPosition;
        }

        /**
         * Rows are inflated once and reused. The selected row gets the check image, and its friend
         * box is visible only at index 2 or 3; each other row gets the transparent image and a
         * hidden box, so a recycled view never keeps an earlier row's selection.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.who_can_see_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.textView23);
                holder.text = (TextView) convertView.findViewById(R.id.textView24);
                holder.cb = (ImageView) convertView.findViewById(R.id.imageView);
                holder.sub_box = (LinearLayout) convertView.findViewById(R.id.sub_box);
                holder.firends = (TextView) convertView.findViewById(R.id.firends);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (this.selectedPosition == position) {
                convertView.setSelected(true);
                convertView.setPressed(true);
                holder.cb.setImageResource(R.mipmap.check);
                if (position == 2 || position == 3) {
                    holder.sub_box.setVisibility(View.VISIBLE);
                } else {
                    holder.sub_box.setVisibility(View.GONE);
                }
            } else {
                holder.sub_box.setVisibility(View.GONE);
                convertView.setSelected(false);
                convertView.setPressed(false);
                holder.cb.setImageResource(R.mipmap.transparent);
            }
            try {
                holder.title.setText(this.mData.getJSONObject(position).getString("title"));
                holder.text.setText(this.mData.getJSONObject(position).getString("text"));
                // The "friends" key is read only when sub has entries; setData gives every row an
                // empty sub, so a row shows friend names only after initSelected or
                // onActivityResult fills it.
                if (this.mData.getJSONObject(position).getJSONObject("sub").length() > 0) {
                    holder.firends.setText(this.mData.getJSONObject(position).getJSONObject("sub").getString("friends"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_can_see);
        this.mContext = this;
        ((TextView) findViewById(R.id.title_v)).setText("谁可以查看");
        ((Button) findViewById(R.id.top_right_btn_txt)).setText("完成");
        ((Button) findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WhoCanSeeActivity.this.finish();
            }
        });
        ((Button) findViewById(R.id.top_right_btn_txt)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent();
                // Indexes 2 and 3 return their sub object as JSON text; any other index returns an
                // empty string. The result code 100001 and the "selected" index are what the
                // caller receives in every case.
                if (WhoCanSeeActivity.this.mAdapter.getSelected() == 2 || WhoCanSeeActivity.this.mAdapter.getSelected() == 3) {
                    try {
                        in.putExtra("select_Friends", WhoCanSeeActivity.this.mAdapter.mData.getJSONObject(WhoCanSeeActivity.this.mAdapter.getSelected()).getJSONObject("sub").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    in.putExtra("select_Friends", "");
                }
                in.putExtra("selected", WhoCanSeeActivity.this.mAdapter.getSelected());
                WhoCanSeeActivity.this.setResult(100001, in);
                WhoCanSeeActivity.this.finish();
            }
        });
        // setData must run before the adapter is attached, because setAdapter reads getCount from
        // the shared array; initSelected runs last because it needs mAdapter.
        setData();
        ListView list = (ListView) findViewById(R.id.listView2);
        this.mAdapter = new MyAdapter(this, this.lists);
        list.setAdapter(this.mAdapter);
        list.setOnItemClickListener(this);
        initSelected();
    }

    private void initSelected() {
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Only a stored is_login of 1 restores a saved choice; otherwise the default first row
        // stays selected.
        if (userInfo.getInt("is_login", 0) == 1) {
            String info = userInfo.getString("info", "");
            try {
                JSONObject myobject = new JSONObject(new String(info));
                // The saved military_exploits_type is used directly as the row index, e.g. 3
                // highlights the last row. For 2 or 3, military_exploits must itself be JSON text,
                // which replaces that row's sub. Any JSONException skips the remaining steps, so a
                // type that parses but a sub that does not leaves the new index set without a
                // redraw.
                this.mAdapter.setSelectedPosition(myobject.getInt("military_exploits_type"));
                if (myobject.getInt("military_exploits_type") == 2 || myobject.getInt("military_exploits_type") == 3) {
                    this.mAdapter.mData.getJSONObject(myobject.getInt("military_exploits_type")).put("sub", new JSONObject(myobject.getString("military_exploits")));
                }
                // Forces the list to rebuild its rows so the new selection and sub data show.
                this.mAdapter.notifyDataSetInvalidated();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes map to rows: 1002 fills row 2 and 1003 fills row 3, matching
        // onItemClick. Only resultCode 1000 is handled, so leaving the picker any other way keeps
        // the previous selection and sub.
        if (requestCode == 1002 && resultCode == 1000) {
            String select_Friends = data.getStringExtra("select_Friends");
            try {
                this.mAdapter.setSelectedPosition(2);
                this.mAdapter.mData.getJSONObject(2).put("sub", new JSONObject(select_Friends));
                this.mAdapter.notifyDataSetInvalidated();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1003 && resultCode == 1000) {
            String select_Friends2 = data.getStringExtra("select_Friends");
            try {
                this.mAdapter.setSelectedPosition(3);
                this.mAdapter.mData.getJSONObject(3).put("sub", new JSONObject(select_Friends2));
                this.mAdapter.notifyDataSetInvalidated();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows go into fixed indexes 0 to 3, and those indexes are the values used elsewhere: 2 and 3
     * are the friend-list options, and the Done button returns the index as "selected".
     */
    private void setData() {
        try {
            JSONObject Obj = new JSONObject();
            Obj.put("title", "公开");
            Obj.put("text", "所有球友可见");
            Obj.put("sub", new JSONObject());
            this.lists.put(0, Obj);
            Obj = new JSONObject();
            Obj.put("title", "私密");
            Obj.put("text", "仅自己可见");
            Obj.put("sub", new JSONObject());
            this.lists.put(1, Obj);
            Obj = new JSONObject();
            Obj.put("title", "部分可见");
            Obj.put("text", "选中的球友可见");
            Obj.put("sub", new JSONObject());
            this.lists.put(2, Obj);
            Obj = new JSONObject();
            Obj.put("title", "不给谁看");
            Obj.put("text", "选中的球友不可见");
            Obj.put("sub", new JSONObject());
            this.lists.put(3, Obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows 0 and 1 are selected at once; rows 2 and 3 only start the picker, and their selection
     * happens in onActivityResult.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (position < 2) {
            this.mAdapter.setSelectedPosition(position);
            this.mAdapter.notifyDataSetInvalidated();
        } else if (position == 2) {
            Intent in = new Intent();
            in.putExtra("name", "选择可见球友");
            in.setClass(this.mContext, friendsSelectActivity.class);
            startActivityForResult(in, 1002);
        } else if (position == 3) {
            Intent in2 = new Intent();
            in2.putExtra("name", "选择不可见球友");
            in2.setClass(this.mContext, friendsSelectActivity.class);
            startActivityForResult(in2, 1003);
        }
    }
}
