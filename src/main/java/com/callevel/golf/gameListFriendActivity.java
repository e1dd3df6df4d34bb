/*
 * Shows a list of friends' golf games fetched from the server, and opens a game's detail screen
 * when a row with a score is tapped. getdata posts the user and token to the friend-record
 * endpoint, turns the "near_games" array into row maps and installs a new MyAdapter over them. The
 * click listener reads the activity's list field by position, and MyAdapter binds the same maps
 * into recycled rows. The fetch runs from onResume, from the loading view's request hook and from
 * restartpage, and onDestroy nulls the context and static instance so that late replies are
 * dropped.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.MyProgress;
import com.callevel.golf.view.CustomToast;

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

public class gameListFriendActivity  extends BaseActivity {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so that other
     * code can reach restartpage while this screen exists.
     */
    public static gameListFriendActivity GMFT;
    /**
     * Row data: each map holds "id", "addtime", "uid", an Integer "type" (1 or 2) and "gameInfo"
     * as a JSON string; it is replaced, not changed in place, on each successful fetch.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    protected ListView list_view;
    private MyAdapter adapter;
    private Context mContext;
    protected CommonLoadingView	mLoadingView;
    private KJHttp kjh;
    private String user_id;
    private String token_id;
    /**
     * Kept so that onDestroy can cancel the request by the same URL it was posted to.
     */
    private String url;

    /**
     * Sets the title and back button, reads the user and token from the intent extras, wires the
     * loading view and row clicks, then starts loading.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list_friend);

        TextView textView = (TextView) findViewById(R.id.title_v);
        textView.setText("\u6218\u7ee9");

        mContext = this;

        GMFT = this;

        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();

        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // The loading view's request hook runs the same fetch as onResume.
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {

            @Override
            public void doRequestData() {
                getdata();;
            }
        });


        // These must be read before any fetch, since getdata sends them as the request parameters.
        user_id = bundle.getString("user_id");
        token_id = bundle.getString("token_id");

        list_view = (ListView) findViewById(R.id.listView);
        // The position indexes the activity's list field, which holds the same maps the current
        // adapter was built from.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> info = list.get(position);
                try {
                    JSONObject game_info = new JSONObject((String) info.get("gameInfo")); // game info
                    // Only games whose info has a "progress" key open the detail page; the others
                    // show a short toast.
                    if (!game_info.has("progress")) {
                        CustomToast.showToast(mContext, " \u5f53\u524d\u7403\u8d5b\u8fd8\u6ca1\u6709\u6210\u7ee9\uff01", Toast.LENGTH_SHORT);
                    }
                    else {
                        // open the detail page
                        Intent intent = new Intent();
                        intent.setClass(mContext, gameDetailActivity.class);
                        intent.putExtra("id", game_info.getString("id"));
                        intent.putExtra("gameInfo", (String) info.get("gameInfo"));
                        intent.putExtra("from", 0);
                        intent.putExtra("name", game_info.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("item_x", "0");
                        // The hole index passed on is capped at 17: progress 20 sends "17",
                        // progress 5 sends "5". A missing "golfFeildInfo" or "id" throws before
                        // startActivity, so nothing opens.
                        if (game_info.getInt("progress") >= 17) {
                            intent.putExtra("item_y", "17");
                        }
                        else {
                            intent.putExtra("item_y", String.valueOf(game_info.getInt("progress")));
                        }
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mLoadingView.load();


    }

    /**
     * Refetches each time the screen returns to the foreground, so the list reflects changes made
     * on other screens.
     */
    protected void onResume() {
        super.onResume();
        getdata();
    }


    /**
     * Posts the request and, on success, rebuilds the list and adapter; on failure only the
     * loading view's error state is shown.
     */
    private void getdata() {
        kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("user_id", "" + user_id);
        params.put("token_id", "" + token_id);
        params.put("time_category", "0");

        // The endpoint is the base address from the http string resource joined with the record
        // path.
        url = getString(R.string.http)+"GolfGame/game_record_list_friend";
        kjh.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);

                // onDestroy sets mContext to null, so a reply that arrives after the screen is
                // gone is ignored here.
                if (mContext == null) {
                    return;
                }

                JSONObject objs = null;
                try {
                    objs = new JSONObject(new String(t));

                    // A fresh list is built and replaces the field only after the whole array
                    // parses, rather than being cleared. The click listener reads this field, so
                    // it stays aligned with the adapter built from the same list below.
                    List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < objs.getJSONArray("near_games").length(); i++) {

                        JSONObject obj = objs.getJSONArray("near_games").getJSONObject(i);

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", obj.getString("id"));
                        map.put("addtime", obj.getString("addtime"));
                        map.put("uid", user_id);

                        JSONObject gameInfo = new JSONObject(obj.getString("info"));
                        // "isEnd" equal to "1" marks the row as type 2 and writes isEnd 1 into the
                        // stored game info; any other value, such as "0", gives type 1 and isEnd
                        // 0.
                        if (obj.getString("isEnd").equals("1")) {
                            map.put("type", 2);
                            gameInfo.put("isEnd", 1);
                        } else {
                            map.put("type", 1);
                            gameInfo.put("isEnd", 0);
                        }
                        map.put("gameInfo", gameInfo.toString());
                        newList.add(map);
                    }

                    // The new adapter gets the same list object as the field, so clicks and drawn
                    // rows index the same maps.
                    list = newList;
                    adapter = new MyAdapter(getApplicationContext(), list);
                    list_view.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse error, so the loading view leaves its loading state and
                // the previous list stays on screen.
                mLoadingView.loadSuccess();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mLoadingView.loadError();
            }
        });
    }


    /**
     * Public entry for reloading the list through the static GMFT handle.
     */
    public void restartpage() {
        getdata();
    }


    /**
     * Nulling mContext makes a pending onSuccess return early; the request is also cancelled by
     * its URL.
     */
    protected void onDestroy() {
        super.onDestroy();
        list_view = null;
        adapter = null;
        mContext = null;
        GMFT = null;
        kjh.cancel(url);
        url = null;
    }

    /**
     * Binds each row map to the game_item_a layout, holding the list it was constructed with.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;

        public MyAdapter(Context context, List<Map<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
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

            ViewHolder holder;
            // The map is read before inflation so the catch block below can still use its "type".
            Map<String, Object> info = list.get(position);
            // Recycled rows carry their ViewHolder as the tag, so every bind must set each view
            // again, which is why each branch below sets visibility or text explicitly.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.game_item_a, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
                holder.playing = (MyProgress) convertView.findViewById(R.id.playing);
                holder.user_pic_1 = (CircleImageView) convertView.findViewById(R.id.user_pic_1);
                holder.user_pic_2 = (CircleImageView) convertView.findViewById(R.id.user_pic_2);
                holder.user_pic_3 = (CircleImageView) convertView.findViewById(R.id.user_pic_3);
                holder.user_pic_4 = (CircleImageView) convertView.findViewById(R.id.user_pic_4);
                holder.user_1 = (TextView) convertView.findViewById(R.id.user_1);
                holder.user_2 = (TextView) convertView.findViewById(R.id.user_2);
                holder.user_3 = (TextView) convertView.findViewById(R.id.user_3);
                holder.user_4 = (TextView) convertView.findViewById(R.id.user_4);
                holder.user_game_list_box_2 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_2);
                holder.user_game_list_box_3 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_3);
                holder.user_game_list_box_4 = (LinearLayout) convertView.findViewById(R.id.user_game_list_box_4);
                holder.state = (ImageView) convertView.findViewById(R.id.state);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject game_info;
            try {
                game_info = new JSONObject((String) info.get("gameInfo"));
                holder.name.setText(game_info.getJSONObject("golfFeildInfo").getString("name"));
                // A missing "progress" shows as 0; any other missing key ends this bind through
                // the catch, which resets the state, players and time of the row.
                holder.playing.setProgress(game_info.optInt("progress"));

                // Type 1 shows the in-progress icon; type 2 and any other value show the finished
                // icon.
                if ((int) info.get("type") == 1) {
                    holder.state.setImageResource(R.mipmap.golf_is_now_list);
                }
                else if ((int) info.get("type") == 2) {
                    holder.state.setImageResource(R.mipmap.golf_is_end_list);
                }
                else {
                    holder.state.setImageResource(R.mipmap.golf_is_end_list);
                }

                // Up to four players are shown. The first is always filled, and an empty array
                // throws here into the catch. With three players, boxes 2 and 3 are visible and
                // box 4 is gone.
                JSONArray users = game_info.getJSONArray("users");
                App.imgShow.displayImage(holder.user_pic_1, users.getJSONObject(0).getString("photo"));
                holder.user_1.setText(users.getJSONObject(0).getString("alias"));

                if (users.length() > 1) {
                    App.imgShow.displayImage(holder.user_pic_2, users.getJSONObject(1).getString("photo"));
                    holder.user_2.setText(users.getJSONObject(1).getString("alias"));
                    holder.user_game_list_box_2.setVisibility(View.VISIBLE);
                }
                else {
                    holder.user_game_list_box_2.setVisibility(View.GONE);
                }

                if (users.length() > 2) {
                    App.imgShow.displayImage(holder.user_pic_3, users.getJSONObject(2).getString("photo"));
                    holder.user_3.setText(users.getJSONObject(2).getString("alias"));
                    holder.user_game_list_box_3.setVisibility(View.VISIBLE);
                }
                else {
                    holder.user_game_list_box_3.setVisibility(View.GONE);
                }

                if (users.length() > 3) {
                    App.imgShow.displayImage(holder.user_pic_4, users.getJSONObject(3).getString("photo"));
                    holder.user_4.setText(users.getJSONObject(3).getString("alias"));
                    holder.user_game_list_box_4.setVisibility(View.VISIBLE);
                }
                else {
                    holder.user_game_list_box_4.setVisibility(View.GONE);
                }

                // The stored "addtime" in the game info is turned into display text by
                // DateUtilsl.stampToDate.
                holder.addtime.setText(DateUtilsl.stampToDate(game_info.getString("addtime")));
            } catch (JSONException e) {
                // On a parse error the row keeps its state icon by type but clears the first
                // player and the time and hides the other player boxes, so data from a recycled
                // row does not show.
                holder.state.setImageResource((int) info.get("type") == 1 ? R.mipmap.golf_is_now_list : R.mipmap.golf_is_end_list);
                holder.user_pic_1.setImageDrawable(null);
                holder.user_1.setText("");
                holder.user_game_list_box_2.setVisibility(View.GONE);
                holder.user_game_list_box_3.setVisibility(View.GONE);
                holder.user_game_list_box_4.setVisibility(View.GONE);
                holder.addtime.setText("");

                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the row's child views, looked up once at inflation, for reuse when the row is
         * recycled.
         */
        class ViewHolder {

            public TextView name;
            public TextView addtime;
            public MyProgress playing;
            public ImageView state;

            public CircleImageView user_pic_1;
            public CircleImageView user_pic_2;
            public CircleImageView user_pic_3;
            public CircleImageView user_pic_4;

            public TextView user_1;
            public TextView user_2;
            public TextView user_3;
            public TextView user_4;

            public LinearLayout user_game_list_box_2;
            public LinearLayout user_game_list_box_3;
            public LinearLayout user_game_list_box_4;

        }
    }
}
