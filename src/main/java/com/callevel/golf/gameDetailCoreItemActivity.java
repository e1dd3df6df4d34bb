/*
 * Shows a score breakdown for one selected item of a game, as a list under a header of players.
 * onCreate reads the title, the item_x and item_y values and the game JSON from the intent extras.
 * It asks gameCountScore for a list of row maps: ScoreTotalItems when the "type" extra is 1, which
 * also hides the player header, and ScoreItems otherwise. That list goes to MyAdapter through the
 * shared data field, and show_info then fills the header with aliases and photos. Each row map
 * carries an Integer "type" from 0 to 3 that picks its layout, a String "text" and, for types 1 to
 * 3, a String "num".
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameDetailCoreItemActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * onCreate replaces this list once, and MyAdapter reads it for both the count and each row. It
     * must be assigned before the adapter is attached.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Parsed from string extras in onCreate and passed to gameCountScore to choose which rows it
     * builds.
     */
    private int item_x;
    private int item_y;

    /**
     * Starts as an empty object, so a failed parse below still hands gameCountScore a non-null
     * object.
     */
    public JSONObject gameInfo = new JSONObject();
    /**
     * The activity itself, passed to gameCountScore.
     */
    public gameDetailCoreItemActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail_core_item);

        Bundle extras = getIntent().getExtras();

        mContext = this;
        String name = extras.getString("name");
        TextView title_v = (TextView) findViewById(R.id.title_v);
        title_v.setText(name);


        ImageButton top_left_btn = (ImageButton)findViewById(R.id.top_left_btn);
        top_left_btn.setImageResource(R.mipmap.top_back_btn);
        top_left_btn.setOnClickListener(this);

        // Both values arrive as strings and go through Integer.parseInt, so a non-numeric extra
        // throws before the list is built.
        item_x = Integer.parseInt(extras.getString("item_x"));
        item_y = Integer.parseInt(extras.getString("item_y"));

        try {
            gameInfo = new JSONObject(extras.getString("gameInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView = (ListView)findViewById(R.id.listView);

        gameCountScore game_count = new gameCountScore(mContext,gameInfo);
        int type = extras.getInt("type");
        // show_info still runs for type 1 and fills the header views that are hidden here.
        if(type==1){
            data = game_count.ScoreTotalItems(item_x,item_y);
            RelativeLayout user_box = (RelativeLayout)findViewById(R.id.user_box);
            user_box.setVisibility(View.GONE);
        }
        else{
            data = game_count.ScoreItems(item_x,item_y);
        }

        MyAdapter adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // show_info only touches the header views, so running it after the adapter is attached
        // does not affect the list.
        show_info();
    }

    /**
     * The first player is always filled. For 2, 3 or 4 players, each case reveals the flag and set
     * box of slots 2 up to the count and fills their alias and photo. For example, three players
     * reveal slots 2 and 3, while slot 4 keeps its layout visibility. One player, or more than
     * four, fills only the first slot. An empty users array throws at index 0, and the catch
     * prints it.
     */
    private void show_info(){

        try {

            JSONArray users = this.gameInfo.getJSONArray("users");
            TextView user_name_view_1  = (TextView)findViewById(R.id.user_name_1);
            user_name_view_1.setText(users.getJSONObject(0).getString("alias"));

            CircleImageView user_img_view_1  = (CircleImageView)findViewById(R.id.user_img_21);
            App.imgShow.displayImage(user_img_view_1,users.getJSONObject(0).getString("photo"));

            int user_num = users.length();

            switch (user_num){
                case 1:
                    break;
                case 2:
                    TextView flag_2  = (TextView)findViewById(R.id.flag_2);
                    flag_2.setVisibility(View.VISIBLE);
                    LinearLayout set_box2  = (LinearLayout)findViewById(R.id.set_box_22);
                    set_box2.setVisibility(View.VISIBLE);

                    TextView user_name_view_2  = (TextView)findViewById(R.id.user_name_2);
                    user_name_view_2.setText(users.getJSONObject(1).getString("alias"));

                    CircleImageView user_img_view_2  = (CircleImageView)findViewById(R.id.user_img_22);
                    App.imgShow.displayImage(user_img_view_2,users.getJSONObject(1).getString("photo"));
                    break;
                case 3:

                    TextView flag_2_2  = (TextView)findViewById(R.id.flag_2);
                    flag_2_2.setVisibility(View.VISIBLE);
                    LinearLayout set_box2_12  = (LinearLayout)findViewById(R.id.set_box_22);
                    set_box2_12.setVisibility(View.VISIBLE);
                    TextView user_name_view_2_2  = (TextView)findViewById(R.id.user_name_2);
                    user_name_view_2_2.setText(users.getJSONObject(1).getString("alias"));

                    CircleImageView user_img_view_2_2  = (CircleImageView)findViewById(R.id.user_img_22);
                    App.imgShow.displayImage(user_img_view_2_2,users.getJSONObject(1).getString("photo"));



                    TextView flag_3  = (TextView)findViewById(R.id.flag_3);
                    flag_3.setVisibility(View.VISIBLE);
                    LinearLayout set_box3  = (LinearLayout)findViewById(R.id.set_box_23);
                    set_box3.setVisibility(View.VISIBLE);

                    TextView user_name_view_3  = (TextView)findViewById(R.id.user_name_3);
                    user_name_view_3.setText(users.getJSONObject(2).getString("alias"));

                    CircleImageView user_img_view_3  = (CircleImageView)findViewById(R.id.user_img_23);
                    App.imgShow.displayImage(user_img_view_3,users.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    TextView flag_2_3  = (TextView)findViewById(R.id.flag_2);
                    flag_2_3.setVisibility(View.VISIBLE);
                    LinearLayout set_box2_13  = (LinearLayout)findViewById(R.id.set_box_22);
                    set_box2_13.setVisibility(View.VISIBLE);
                    TextView user_name_view_2_3  = (TextView)findViewById(R.id.user_name_2);
                    user_name_view_2_3.setText(users.getJSONObject(1).getString("alias"));

                    CircleImageView user_img_view_2_3  = (CircleImageView)findViewById(R.id.user_img_22);
                    App.imgShow.displayImage(user_img_view_2_3,users.getJSONObject(1).getString("photo"));



                    TextView flag_3_2  = (TextView)findViewById(R.id.flag_3);
                    flag_3_2.setVisibility(View.VISIBLE);
                    LinearLayout set_box3_2  = (LinearLayout)findViewById(R.id.set_box_23);
                    set_box3_2.setVisibility(View.VISIBLE);

                    TextView user_name_view_3_2  = (TextView)findViewById(R.id.user_name_3);
                    user_name_view_3_2.setText(users.getJSONObject(2).getString("alias"));

                    CircleImageView user_img_view_3_2  = (CircleImageView)findViewById(R.id.user_img_23);
                    App.imgShow.displayImage(user_img_view_3_2,users.getJSONObject(2).getString("photo"));



                    TextView flag_4  = (TextView)findViewById(R.id.flag_4);
                    flag_4.setVisibility(View.VISIBLE);
                    LinearLayout set_box4  = (LinearLayout)findViewById(R.id.set_box_24);
                    set_box4.setVisibility(View.VISIBLE);

                    TextView user_name_view_4  = (TextView)findViewById(R.id.user_name_4);
                    user_name_view_4.setText(users.getJSONObject(3).getString("alias"));

                    CircleImageView user_img_view_4  = (CircleImageView)findViewById(R.id.user_img_24);
                    App.imgShow.displayImage(user_img_view_4,users.getJSONObject(3).getString("photo"));
                    break;
                case 0:
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_left_btn) {
            this.finish();
        }

    }

    /**
     * Renders the rows in data. getItem and getItemId return fixed values, so the list relies only
     * on getCount and getView here.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data.size();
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
            // Rows of type 0 to 3 always get a freshly inflated view; for any other type,
            // convertView is returned as given.
            View v = convertView;
            // The "type" value is unboxed for each comparison, so every row map needs it as an
            // Integer.
            if ((Integer) data.get(position).get("type") == 0) {
                ViewHolder holder = new ViewHolder();

                v = this.mInflater.inflate(R.layout.detail_score_itmes_a, null);
                holder.text = (TextView) v.findViewById(R.id.text);
                v.setTag(holder);

                // Type 0 is a text-only row.
                holder.text.setText((String) data.get(position).get("text"));
            }
            else if((Integer) data.get(position).get("type") == 1){
                ViewHolder holder = new ViewHolder();

                v = this.mInflater.inflate(R.layout.detail_score_itmes_b, null);
                holder.text = (TextView) v.findViewById(R.id.text);
                holder.num = (TextView) v.findViewById(R.id.num);
                v.setTag(holder);

                holder.text.setText((String) data.get(position).get("text"));
                holder.num.setText((String) data.get(position).get("num"));
                // num must be empty or an integer string. Positive values get colour 0xFFFE4140
                // and negative values 0xFF75B984, while zero or empty keeps the layout colour. For
                // example, "2" takes the first colour, "-1" the second, and "0" stays unchanged.
                String num = (String) data.get(position).get("num");
                if(!num.isEmpty()){
                    if(Integer.parseInt(num)>0){
                        holder.num.setTextColor(0xFFFE4140);

                    }
                    else if(Integer.parseInt(num)<0) {

                        holder.num.setTextColor(0xFF75B984);
                    }
                }
            }else if((Integer) data.get(position).get("type") == 2){
                ViewHolder holder = new ViewHolder();

                // Type 2 uses layout c and colours num with the same sign rule as type 1. It also
                // writes its text and num to the error log.
                v = this.mInflater.inflate(R.layout.detail_score_itmes_c, null);
                holder.text = (TextView) v.findViewById(R.id.text);
                holder.num = (TextView) v.findViewById(R.id.num);
                v.setTag(holder);

                holder.text.setText((String) data.get(position).get("text"));
                holder.num.setText((String) data.get(position).get("num"));

                String num = (String) data.get(position).get("num");
                String text = (String) data.get(position).get("text");
                Log.e("text",text);
                Log.e("numStr",num);
                if(!num.isEmpty()){
                    if(Integer.parseInt(num)>0){
                        holder.num.setTextColor(0xFFFE4140);

                    }
                    else if(Integer.parseInt(num)<0) {

                        holder.num.setTextColor(0xFF75B984);
                    }
                }
            }else if((Integer) data.get(position).get("type") == 3){
                ViewHolder holder = new ViewHolder();

                // Type 3 uses layout d, again with the same sign rule for num.
                v = this.mInflater.inflate(R.layout.detail_score_itmes_d, null);
                holder.text = (TextView) v.findViewById(R.id.text);
                holder.num = (TextView) v.findViewById(R.id.num);
                v.setTag(holder);

                holder.text.setText((String) data.get(position).get("text"));
                holder.num.setText((String) data.get(position).get("num"));
                String num = (String) data.get(position).get("num");
                if(!num.isEmpty()){
                    if(Integer.parseInt(num)>0){
                        holder.num.setTextColor(0xFFFE4140);

                    }
                    else if(Integer.parseInt(num)<0) {

                        holder.num.setTextColor(0xFF75B984);
                    }
                }
            }

            return v;
        }

    }

    /**
     * Holds a row's text view and, for types 1 to 3, its num view. It is attached with setTag
     * whenever a row is inflated.
     */
    public class ViewHolder {
        public TextView text;
        public TextView num;
    }
}
