package com.callevel.golf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the PK settings in PkInfo, a JSONObject that both PK adapters read and edit in place on
 * each button press.
 */
public class testSetPkActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{


    private CustomToast CustomToast_2;
    private JSONObject PkInfo;
    private PkUserAdapter PkUserBiganAdapter;
    private PkUserBidongAdapter PkUserBidongAdapter;

    /**
     * 检查积分规则并显示
     */
    private void showLasiCatText() {
        try {
            // Mode 2 checks and locks all three boxes. setClickable(false) only blocks taps;
            // setChecked still changes a box from code.
            int cat = PkInfo.getJSONObject("lasiSet").getInt("lasiScoreCat");
            if(cat==2) {
                ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
                ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
                ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);

                ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(false);
                ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(false);
                ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(false);

            }else if(cat==1){
                ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);

                ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(false);

                // In mode 1 the first entry picks which of box 1 and box 3 is locked on; the other
                // is cleared and left free to tap.
                int lasiCat =  PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0);

                if(lasiCat==0)
                {
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(false);

                    ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
                    ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(true);

                }else{
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(false);
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(true);

                    ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(false);
                }


            }else if(cat==0){
                ((CheckBox) findViewById(R.id.lasiCat_3)).setChecked(false);
                ((CheckBox) findViewById(R.id.lasiCat_3)).setClickable(false);

                // Mode 0 needs at least two entries in lasiCat. Entry 0 governs box 1, entry 1
                // governs box 2, and box 3 is locked off.
                int lasiCat1 =  PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(0);
                if(lasiCat1==0)
                {
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(false);

                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(false);
                }else{

                    ((CheckBox) findViewById(R.id.lasiCat_1)).setClickable(true);
                }


                // Runs after the lasiCat[0] test, so when both entries are 0 this one wins: box 2
                // ends checked and box 1 unchecked, while box 1 stays unclickable.
                int lasiCat2 =  PkInfo.getJSONObject("lasiSet").getJSONArray("lasiCat").getInt(1);
                if(lasiCat2==0)
                {
                    ((CheckBox) findViewById(R.id.lasiCat_2)).setChecked(true);
                    ((CheckBox) findViewById(R.id.lasiCat_1)).setChecked(false);

                    ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(false);
                }else{

                    ((CheckBox) findViewById(R.id.lasiCat_2)).setClickable(true);
                }

            }
        } catch (JSONException e) {
            // A missing key or index lands here. Boxes updated before the throw keep their new
            // state, and the rest stay as they were.
            e.printStackTrace();
        }
    }



    private void savePkInfo() {
    }


    /**
     * Adapter for the bidongSet rows. Each row shows the "one" and "two" texts from mData with a
     * scale value stepped by the two buttons.
     */
    public class PkUserBidongAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> mData;
        private HashMap<Integer, Boolean> isSelected;

        public PkUserBidongAdapter(Context context, List data)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        private void initDate()
        {
            // Fills false for every index present now; the map is not resized if mData changes
            // afterwards.
            for (int i = 0; i < mData.size(); i++)
            {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int i)
        {

            // This adapter reads rows straight from mData by position; getItem and getItemId carry
            // no row data.
            return null;
        }

        @Override
        public long getItemId(int i)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            PkViewHolder holder = null;
            if (convertView == null) {


                holder = new PkViewHolder();
                // Inflated with a null parent, so layout params on the item layout's root are not
                // applied.
                convertView = mInflater.inflate(R.layout.pk_user_bidong_check_item, null);

                holder.pk_user_1 = (TextView) convertView.findViewById(R.id.pk_user_1);
                holder.pk_user_2 = (TextView) convertView.findViewById(R.id.pk_user_2);
                holder.line = (View) convertView.findViewById(R.id.line);
                holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
                holder.scale_value = (EditText) convertView.findViewById(R.id.scale_value);
                holder.item_box = (LinearLayout) convertView.findViewById(R.id.item_box);
                holder.ding_btn = (TextView) convertView.findViewById(R.id.ding_btn);
                holder.ding_txt = (TextView) convertView.findViewById(R.id.ding_txt);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
                holder.btn_reduce = (Button) convertView.findViewById(R.id.btn_reduce);
                holder.btn_increase = (Button) convertView.findViewById(R.id.btn_increase);
                convertView.setTag(holder);


            } else {
                holder = (PkViewHolder) convertView.getTag();
            }


            // Listeners are set on every bind, not only on inflate, because a recycled row must
            // act on its current position. A listener kept from inflate would still hold the old
            // one.
            holder.ding_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openSelectDingdongDilog(position);
                }
            });
            final PkViewHolder finalHolder = holder;
            holder.item_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map, not the CheckBox, decides the drawn state. The toggled value is
                    // copied into it, and the redraw reads it back to choose line or dotted_line.
                    finalHolder.cb.toggle();
                    // Goes through the activity's field rather than this instance, so this adapter
                    // has to be the one stored in PkUserBidongAdapter.
                    PkUserBidongAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
                    PkUserBidongAdapter.notifyDataSetChanged();

                    setPkUserList();
                    // Offset by 20; the other list passes its position unchanged, so the two lists
                    // give selectPkUsers distinct values while that list has fewer than 20 rows.
                    selectPkUsers(position+20);
                }
            });

            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int curScaleVluse =  PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 20;//最小值

                        // Steps down the ladder 2000, 1000, 900 … 200, 100, 50, 20, the reverse of
                        // the increase button. 50 gives 20 and 100 gives 50. Above 1000 it drops
                        // 1000 (3000 to 2000); anything else drops 100 (1000 to 900, 200 to 100).
                        // At 20 or below the array is left as is and only the toast shows.
                        if(curScaleVluse>20) {

                            if(curScaleVluse==50){
                                newScaleVluse = 20;
                            }else if(curScaleVluse==100){
                                newScaleVluse = 50;
                            }else if(curScaleVluse>1000){
                                newScaleVluse = curScaleVluse-1000;
                            }else{
                                newScaleVluse = curScaleVluse-100;
                            }

                            PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                            savePkInfo();
                        }else{
                            CustomToast.showToast(getApplicationContext(), " 每洞至少20 哦~_~");
                        }
                        // Runs even when the value did not change, redrawing every row.
                        PkUserBidongAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });



            holder.btn_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        int curScaleVluse =  PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 50;

                        // Climbs the same ladder. 20 or below jumps to 50; 21 to 50 adds 50 (50 to
                        // 100); 51 to 900 adds 100 (900 to 1000); above 900 adds 1000 (1000 to
                        // 2000). The strict bounds make both buttons round-trip: 900 goes up to
                        // 1000 and back down to 900.
                        if(curScaleVluse>900) {

                            newScaleVluse = curScaleVluse+1000;
                        }else if(curScaleVluse>50) {

                            newScaleVluse = curScaleVluse+100;
                        }else if(curScaleVluse>20){

                            newScaleVluse = curScaleVluse+50;
                        }
                        PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                        savePkInfo();

                        PkUserBidongAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });




            try {
                // scaleValue needs an entry for every row. If one is missing, the exception is
                // printed and the EditText keeps whatever text the recycled row last showed.
                holder.scale_value.setText(PkInfo.getJSONObject("bidongSet").getJSONArray("scaleValue").getString(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The selection map holds entries only for indices below the list size at
            // construction. A row added to mData later has no entry, and unboxing its null below
            // throws.
            holder.pk_user_1.setText((String) mData.get(position).get("one"));
            holder.pk_user_2.setText((String) mData.get(position).get("two"));

            // 根据isSelected来设置checkbox的选中状况
            if (getIsSelected().get(position))
            {
                holder.cb.setChecked(true);
                holder.line.setVisibility(View.VISIBLE);
                holder.dotted_line.setVisibility(View.GONE);

            }
            else
            {
                holder.cb.setChecked(false);
                holder.dotted_line.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected()
        {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected)
        {
            this.isSelected = isSelected;
        }

    }



    /**
     * Same row logic as PkUserBidongAdapter, bound to biganSet and passing the raw position to
     * selectPkUsers.
     */
    public class PkUserAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> mData;
        private HashMap<Integer, Boolean> isSelected;

        public PkUserAdapter(Context context, List data)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        private void initDate()
        {
            for (int i = 0; i < mData.size(); i++)
            {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int i)
        {

            return null;
        }

        @Override
        public long getItemId(int i)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            PkViewHolder holder = null;
            if (convertView == null) {


                holder = new PkViewHolder();
                convertView = mInflater.inflate(R.layout.pk_user_check_item, null);

                holder.pk_user_1 = (TextView) convertView.findViewById(R.id.pk_user_1);
                holder.pk_user_2 = (TextView) convertView.findViewById(R.id.pk_user_2);
                holder.line = (View) convertView.findViewById(R.id.line);
                holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
                holder.scale_value = (EditText) convertView.findViewById(R.id.scale_value);
                holder.item_box = (LinearLayout) convertView.findViewById(R.id.item_box);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
                holder.btn_reduce = (Button) convertView.findViewById(R.id.btn_reduce);
                holder.btn_increase = (Button) convertView.findViewById(R.id.btn_increase);
                convertView.setTag(holder);


            } else {
                holder = (PkViewHolder) convertView.getTag();
            }


            final PkViewHolder finalHolder = holder;
            holder.item_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.cb.toggle();
                    // Goes through the activity's field, so this adapter has to be the one stored
                    // in PkUserBiganAdapter.
                    PkUserBiganAdapter.getIsSelected().put(position, finalHolder.cb.isChecked());
                    PkUserBiganAdapter.notifyDataSetChanged();
                    setPkUserList();
                    selectPkUsers(position);
                }
            });





            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int curScaleVluse =  PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 20;//最小值

                        // Same ladder as in PkUserBidongAdapter, applied to biganSet.
                        if(curScaleVluse>20) {

                            if(curScaleVluse==50){
                                newScaleVluse = 20;
                            }else if(curScaleVluse==100){
                                newScaleVluse = 50;
                            }else if(curScaleVluse>1000){
                                newScaleVluse = curScaleVluse-1000;
                            }else{
                                newScaleVluse = curScaleVluse-100;
                            }

                            PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                            savePkInfo();
                        }else{
                            CustomToast.showToast(getApplicationContext(), " 每杆至少20 哦~_~");
                        }
                        PkUserBiganAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });



            holder.btn_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        int curScaleVluse =  PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getInt(position);

                        int newScaleVluse = 50;

                        // Same ladder as in PkUserBidongAdapter: 20 to 50 to 100, then +100 up to
                        // 1000, then +1000.
                        if(curScaleVluse>900) {

                            newScaleVluse = curScaleVluse+1000;
                        }else if(curScaleVluse>50) {

                            newScaleVluse = curScaleVluse+100;
                        }else if(curScaleVluse>20){

                            newScaleVluse = curScaleVluse+50;
                        }
                        PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").put(position,newScaleVluse);
                        savePkInfo();

                        PkUserBiganAdapter.notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });




            try {
                holder.scale_value.setText(PkInfo.getJSONObject("biganSet").getJSONArray("scaleValue").getString(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            holder.pk_user_1.setText((String) mData.get(position).get("one"));
            holder.pk_user_2.setText((String) mData.get(position).get("two"));

            // 根据isSelected来设置checkbox的选中状况
            if (getIsSelected().get(position))
            {
                holder.cb.setChecked(true);
                holder.line.setVisibility(View.VISIBLE);
                holder.dotted_line.setVisibility(View.GONE);
            }
            else
            {
                holder.cb.setChecked(false);
                holder.dotted_line.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected()
        {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected)
        {
            this.isSelected = isSelected;
        }



    }


    /**
     * Shared by both PK adapters. ding_btn and ding_txt are looked up only for the
     * pk_user_bidong_check_item layout and stay null on PkUserAdapter rows, whose getView never
     * touches them.
     */
    public final class PkViewHolder
    {
        public TextView pk_user_1;
        public TextView pk_user_2;

        public View line;
        public View dotted_line;

        public CheckBox cb;
        public EditText scale_value;
        public Button btn_reduce;
        public Button btn_increase;
        public LinearLayout item_box;

        public TextView ding_btn;
        public TextView ding_txt;
    }



    public final class Pk2ViewHolder
    {
        public TextView pk_user_1;
        public TextView pk_user_2;

        public CheckBox cb;
    }


    public final class ViewHolder
    {
        public TextView title;
        public TextView p;
        public ImageView img;
        public CheckBox cb;
        public LinearLayout pk_item_box;
    }
    /**
     * Rows carry "icon", "title" and "p"; a selected row gets a white background, others a
     * transparent one.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Map<String, Object>> mData;
        private HashMap<Integer, Boolean> isSelected;

        public MyAdapter(Context context, List data)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        private void initDate()
        {
            for (int i = 0; i < mData.size(); i++)
            {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int i)
        {

            return null;
        }

        @Override
        public long getItemId(int i)
        {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null) {


                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pk_items, null);

                holder.title = (TextView) convertView.findViewById(R.id.item_tv);
                holder.pk_item_box = (LinearLayout) convertView.findViewById(R.id.pk_item_box);
                holder.p = (TextView) convertView.findViewById(R.id.p);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);




                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // "icon" must hold an Integer resource id; the cast fails on any other type.
            holder.img.setBackgroundResource((Integer) mData.get(position).get("icon"));
            holder.title.setText((String) mData.get(position).get("title"));
            holder.p.setText((String) mData.get(position).get("p"));

            // 根据isSelected来设置checkbox的选中状况
            if (getIsSelected().get(position))
            {
                holder.cb.setChecked(true);
                holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else
            {
                holder.cb.setChecked(false);
                holder.pk_item_box.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected()
        {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected)
        {
            this.isSelected = isSelected;
        }

    }
}
