package com.callevel.golf;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomDialog;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.zf.iosdialog.widget.ActionSheetDialog;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the ordinal of BOTTOM, which is 3.
     */
    private int from = Location.BOTTOM.ordinal();


    private int currIndex = 0;
    public JSONObject gameInfo = new JSONObject();



    private String token_v;


    /**
     * Matches the rule in emptyScore: the tip is visible only to non-managers and only on the hole
     * recorded last in numberList. An empty numberList throws here and leaves the tip as it was.
     */
    private void showEmptyTip(){
        if (isHasManagerPowers()) {
            TextView clickActionOn = (TextView) findViewById(R.id.empty_scores_tip);
            clickActionOn.setVisibility(View.GONE);
        }
        else{
            try {
                if(gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1)==currIndex)
                {
                    TextView clickActionOn = (TextView) findViewById(R.id.empty_scores_tip);
                    clickActionOn.setVisibility(View.VISIBLE);
                }
                else{
                    TextView clickActionOn = (TextView) findViewById(R.id.empty_scores_tip);
                    clickActionOn.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            // Restores full background opacity when the popup closes.
            backgroundAlpha(1f);
        }
    }

    private void emptyScore() {
        // Managers return at once; everyone else may only clear the hole that was recorded last in
        // numberList.
        if (isHasManagerPowers()) return;
        else{
            try {
                if(gameInfo.getJSONArray("numberList").getInt(gameInfo.getJSONArray("numberList").length()-1)!=currIndex)
                {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The positive button is the cancel choice and only dismisses; the negative button carries
        // the confirmation and does the clearing.
        CustomDialog dialog = builder.setTitle("系统提示").setMessage("您确定要撤销并清空本洞成绩吗？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @TargetApi(19)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    JSONArray numberList = new JSONArray();
                    JSONArray orderList = new JSONArray();
                    // Copies every entry but the last, which drops the most recent hole from
                    // numberList. The order entry at each of those positions is read too, so order
                    // must be at least that long or the copy throws and nothing is cleared.
                    for (int i = 0; i < gameInfo.getJSONArray("numberList").length()-1; i++) {
                        numberList.put(gameInfo.getJSONArray("numberList").getInt(i));
                        orderList.put(gameInfo.getJSONArray("order").getJSONArray(i));
                    }
                    JSONObject scoreObj = gameInfo.getJSONObject("scoreObj");
                    // Clears the current hole in the fixed-score list and in each of the four
                    // score rows; put at an index past the end pads the row with nulls.
                    scoreObj.getJSONArray("fixedScore").put(currIndex,new JSONArray());
                    scoreObj.getJSONArray("score").getJSONArray(0).put(currIndex, "");
                    scoreObj.getJSONArray("score").getJSONArray(1).put(currIndex, "");
                    scoreObj.getJSONArray("score").getJSONArray(2).put(currIndex, "");
                    scoreObj.getJSONArray("score").getJSONArray(3).put(currIndex, "");
                    gameInfo.put("numberList", numberList);
                    gameInfo.put("scoreObj", scoreObj);

                    // JSONArray.remove exists only from API 19, so on older devices the last order
                    // entry is kept while numberList still shrinks.
                    if(Build.VERSION.SDK_INT>=19){
                        if(gameInfo.getJSONArray("order").length()>0)
                            gameInfo.getJSONArray("order").remove(gameInfo.getJSONArray("order").length()-1);
                    }
                    // progress follows the shortened numberList, e.g. five recorded holes become a
                    // progress of 4.
                    gameInfo.put("progress",gameInfo.getJSONArray("numberList").length());

                    saveToLoacl();
                    InitViewData(currIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).create();
        dialog.show();
    }

    private PopupWindow popupWindow = null;

    /**
     * Highlights one of four order slots and records it in setOrerIndex. Every slot is reset
     * first, so a value outside 1 to 4 leaves none highlighted and setOrerIndex unchanged.
     */
    private void setSelectOrderInput(int opt) {
        ImageView userImageBorder_1 = (ImageView) findViewById(R.id.user_icon_set_order_1);
        ImageView userImageBorder_2 = (ImageView) findViewById(R.id.user_icon_set_order_2);
        ImageView userImageBorder_3 = (ImageView) findViewById(R.id.user_icon_set_order_3);
        ImageView userImageBorder_4 = (ImageView) findViewById(R.id.user_icon_set_order_4);
        userImageBorder_1.setVisibility(View.GONE);
        userImageBorder_2.setVisibility(View.GONE);
        userImageBorder_3.setVisibility(View.GONE);
        userImageBorder_4.setVisibility(View.GONE);

        Drawable DrawableBorder = this.getResources().getDrawable(R.drawable.corner_border_gray_box);
        LinearLayout h_box_1 = (LinearLayout) findViewById(R.id.set_box_1);
        h_box_1.setBackground(DrawableBorder);
        LinearLayout h_box_2 = (LinearLayout) findViewById(R.id.set_box_2);
        h_box_2.setBackground(DrawableBorder);
        LinearLayout h_box_3 = (LinearLayout) findViewById(R.id.set_box_3);
        h_box_3.setBackground(DrawableBorder);
        LinearLayout h_box_4 = (LinearLayout) findViewById(R.id.set_box_4);
        h_box_4.setBackground(DrawableBorder);

        Drawable SetDrawableBorder = this.getResources().getDrawable(R.drawable.corner_border_gray_bg_gray);
        switch (opt) {
            case 1:
                setOrerIndex = 1;
                userImageBorder_1.setVisibility(View.VISIBLE);
                h_box_1.setBackground(SetDrawableBorder);
                break;
            case 2:
                setOrerIndex = 2;
                userImageBorder_2.setVisibility(View.VISIBLE);
                h_box_2.setBackground(SetDrawableBorder);
                break;
            case 3:
                setOrerIndex = 3;
                userImageBorder_3.setVisibility(View.VISIBLE);
                h_box_3.setBackground(SetDrawableBorder);
                break;
            case 4:
                setOrerIndex = 4;
                userImageBorder_4.setVisibility(View.VISIBLE);
                h_box_4.setBackground(SetDrawableBorder);
                break;
        }
    }

    private int setOrerIndex = 1;
    private boolean input_key_box_page_is_show = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        // Back first closes the key-input overlay if it is open, and only otherwise finishes the
        // activity; either way false is returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (input_key_box_page_is_show) {
                LinearLayout x = (LinearLayout) findViewById(R.id.input_key_box_page);
                x.setVisibility(View.GONE);
                input_key_box_page_is_show = false;
            } else
                finish();
            return false;
        }
        // Menu and Home are consumed and do nothing.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        // All remaining keys, on both down and up actions, are routed to onKeyDown.
        return super.onKeyDown(event.getKeyCode(), event);
    }


    private void changePkBtnClick() {
        try {
            JSONArray orderList = this.gameInfo.getJSONArray("order");
            int length = this.gameInfo.getJSONArray("order").length();
            int count = this.gameInfo.getJSONArray("users").length();
            // first index of the trailing run of complete groupings
            int start = 0;
            // Walks back from the newest grouping and moves start down while each entry lists
            // every player; the first short entry ends the run. With four players and entry sizes
            // [4, 2, 4, 4], start ends at 2. If the newest entry is short, or there are no
            // entries, start stays 0.
            for (int i = length - 1; i >= 0; i--) {
                if (orderList.getJSONArray(i).length() == count)
                    start = i;
                else
                    break;
            }

            JSONArray numberList = this.gameInfo.getJSONArray("numberList");
            // Position in numberList of the last record of the current hole; if the hole is not
            // listed, the last position is used.
            int ssindex = numberList.length() - 1;
            for (int i = numberList.length() - 1; i >= 0; i--) {
                if (numberList.getInt(i) == currIndex) {
                    ssindex = i;
                    break;
                }
            }

            // When the current hole was recorded before the trailing run of complete groupings
            // began, editing opens at once with changeCat 0 and no choice is offered.
            if (ssindex < start) {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), gameChangePkActivity.class);
                intent.putExtra("gameInfo", this.gameInfo.toString());
                intent.putExtra("changeCat", 0);
                startActivityForResult(intent, 1000);
                return;
            }

            // This is a hole index taken from numberList, not a position in it; it is final so the
            // sheet callback can pass it as changeCat.
            final int ssindex_arr = numberList.getInt(start);

            // Shown 1-based, so hole index 0 is labelled hole 1.
            int displayHole = numberList.getInt(start) + 1;
            actionSheetDialog = new ActionSheetDialog(this.mContext);
            actionSheetDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("第" + displayHole + "洞开始修改", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameChangePkActivity.class);
                                    intent.putExtra("gameInfo", gameInfo.toString());
                                    intent.putExtra("changeCat", ssindex_arr);
                                    startActivityForResult(intent, 1000);
                                }
                            })
                    .addSheetItem("当前洞开始修改", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), gameChangePkActivity.class);
                                    intent.putExtra("gameInfo", gameInfo.toString());
                                    // currIndex is read when the item is tapped, not when the
                                    // sheet is built.
                                    intent.putExtra("changeCat", currIndex);
                                    startActivityForResult(intent, 1000);
                                }
                            }).show();


            return;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private KJHttp kjh;
    private HttpParams params;
    private gameManagerActivity mContext;
    private ActionSheetDialog actionSheetDialog;
    private CustomDialogChangeScore.Builder builder;

    public void getGameInfo() {


        // No request is sent without a token; token_v must already be set, since null is not
        // checked.
        if (this.token_v.isEmpty()) return;

        kjh = new KJHttp();
        params = new HttpParams();
        params.put("token", token_v);

        kjh.post(getString(R.string.http) + "GolfGame/info",
                params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {

                        super.onSuccess(headers, t);
                        try {
                            JSONObject jsonData = new JSONObject(new String(t));
                            // Only a response with code 1 updates the UI; other codes and
                            // unparsable bodies are ignored.
                            if (jsonData.getInt("code") == 1) {
                                updateGameUi(jsonData.getJSONObject("data").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }
                });

    }


    private void clickActionOn() {
    }

    private void clickActionOff() {
    }


    public class GridAdapter extends BaseAdapter {
        private List<String> mNameList;
        private LayoutInflater mInflater;

        public GridAdapter(List<String> nameList) {
            super();
            this.mNameList = nameList;
            this.mInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return this.mNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewTag viewTag;
            // Inflated only when no view is recycled; the tag caches the text view so later binds
            // skip findViewById.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.grid_view_mannger_input_key_box_item, null);
                viewTag = new ItemViewTag(
                        (TextView) convertView.findViewById(R.id.text)
                );
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }
            String name = this.mNameList.get(position);

            viewTag.mName.setText(name);

            return convertView;
        }

        class ItemViewTag {
            protected TextView mName;

            public ItemViewTag(TextView name) {
                super();
                this.mName = name;
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // InitViewData runs only when the page really changes, while checkDataIsLast runs on
            // every selection.
            if (arg0 != currIndex) {
                currIndex = arg0;
                InitViewData(arg0);
            }
            checkDataIsLast();
        }
    }

    /**
     * Each row shows a name and nine buttons; button n closes popupWindow and calls changePar with
     * the row position and n, so popupWindow must be set before a row is clicked.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context, JSONArray list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        private JSONArray list;

        @Override
        public int getCount() {
            return list.length();
        }

        /**
         * Rows are never looked up through the adapter, so getItem and getItemId return fixed
         * values.
         */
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
            View v = convertView;
            JSONObject setelm = null;
            try {
                setelm = list.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.manager_set_fiel_item, null);
                holder.field_name = (TextView) v.findViewById(R.id.field_name);
                holder.button1 = (Button) v.findViewById(R.id.button1);
                holder.button2 = (Button) v.findViewById(R.id.button2);
                holder.button3 = (Button) v.findViewById(R.id.button3);
                holder.button4 = (Button) v.findViewById(R.id.button4);
                holder.button5 = (Button) v.findViewById(R.id.button5);
                holder.button6 = (Button) v.findViewById(R.id.button6);
                holder.button7 = (Button) v.findViewById(R.id.button7);
                holder.button8 = (Button) v.findViewById(R.id.button8);
                holder.button9 = (Button) v.findViewById(R.id.button9);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            try {
                holder.field_name.setText(setelm.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Listeners are attached again on every bind so a recycled row acts on its new
            // position.
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 1);
                }
            });
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 2);
                }
            });
            holder.button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 3);
                }
            });
            holder.button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 4);
                }
            });
            holder.button5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 5);
                }
            });
            holder.button6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 6);
                }
            });
            holder.button7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 7);
                }
            });
            holder.button8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 8);
                }
            });
            holder.button9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changePar(position, 9);
                }
            });
            return v;
        }

        private class ViewHolder {
            public TextView field_name;
            public Button button1;
            public Button button2;
            public Button button3;
            public Button button4;
            public Button button5;
            public Button button6;
            public Button button7;
            public Button button8;
            public Button button9;
        }
    }


    /**
     * One page per hole view; par supplies each page's name and par value and needs at least as
     * many entries as mListViews.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;
        public JSONArray par;

        public MyPagerAdapter(List<View> mListViews, JSONArray par) {
            this.mListViews = mListViews;
            this.par = par;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the page at child index 0 and returns the view itself as the key, which
         * isViewFromObject compares by identity. The hole number shown is the position plus one.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            int num = arg1 + 1;
            try {
                TextView holename = (TextView) mListViews.get(arg1).findViewById(R.id.name);
                holename.setText(par.getJSONObject(arg1).getString("name"));
                TextView holenum = (TextView) mListViews.get(arg1).findViewById(R.id.num);
                holenum.setText(num + "");
                TextView holepar = (TextView) mListViews.get(arg1).findViewById(R.id.par);
                holepar.setText(par.getJSONObject(arg1).getString("par"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved, so restoreState has nothing to read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }


    public enum Location {LEFT, RIGHT, TOP, BOTTOM}
}
