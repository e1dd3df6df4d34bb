/*
 * Lets the user pick a golf course near the current position and returns it to the calling
 * activity with result code 1001. On create it fills a local SQLite table from asset SQL files if
 * the table is empty. It then shows up to 20 rows, ordered by coordinate distance to
 * Utils.latitude/longitude and filtered by the search box text. Tapping a row looks up that
 * course's par layouts in par.json. The top-right button instead accepts a typed course name with
 * an all-zero par layout. A server path posts the search text, page, city and coordinates, and
 * pages results into the same shared list and adapter.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.city.CityPicker;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.JsonUtil;
import com.callevel.golf.gamecommon.JtFtConvert;
import com.callevel.golf.gamecommon.LocationUtils;
import com.callevel.golf.gamecommon.fieldDB;
import com.callevel.golf.view.CustomDialogInputField;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

/**
 * Implements the DynamicListView listener so the list can call onRefreshOrMore; the list registers
 * it with setDoMoreWhenBottom(false).
 */
public class nearByFieldActivity extends BaseActivity implements DynamicListView.DynamicListViewListener{

    private CustomDialogInputField.Builder builder;

    /**
     * The adapter keeps its own reference to the row list, so every code path that replaces list
     * must also assign adapter.list before notifying.
     */
    private MyAdapter adapter;
    private nearByFieldActivity mContext = null;
    private nearByFieldActivity TAG ;
    protected CommonLoadingView mLoadingView;
    protected DynamicListView list_view;
    /**
     * Shared by the local query, the server paging and the item click handler. It is replaced with
     * a new object rather than cleared, except in onDestroy.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public boolean is_loading = false;
    /**
     * One-based page number sent to the server. A city change resets it to 1 and each load-more
     * request increments it.
     */
    protected int pages = 1;
    /**
     * Stays empty until a city is picked in the popup, and is sent as is with every server
     * request.
     */
    protected String city="";

    /**
     * Mirrors the search box; the text watcher updates it and select_db reads it.
     */
    protected String keyWord="";

    fieldDB myHelper;

    AssetManager assets = null;
    /**
     * Filled only when sql1.txt is imported.
     */
    String[] assets_files = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_field);
        ((TextView)findViewById(R.id.title_v)).setText("附近场地");
        ((Button)findViewById(R.id.top_right_btn_txt)).setText("自定义");
        ((Button)findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
        mContext = this;
        TAG = this;

        ((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                finish();
            }
        });



        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // Every successful server response makes the same call with false; true is used only when
        // the server returns an empty list.
        mLoadingView.loadSuccess(false);
        // A retry from the loading view calls getdata again with the current pages and city
        // values.
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                getdata();
            }
        });

        // Must run before the text watcher is attached and before select_db at the end of
        // onCreate, because both dereference adapter and list_view, which initpage creates.
        initpage();

        ((Button)findViewById(R.id.top_right_btn_txt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
            }
        });

        ((EditText) findViewById(R.id.key)).addTextChangedListener(watcher);


        myHelper = new fieldDB(getApplicationContext(),
                "664550744golf_field.db", null, 1);

        SQLiteDatabase db = myHelper.getReadableDatabase();
        // The assets fill the table once, while it is still empty.
        boolean isEmpty = DatabaseUtils.queryNumEntries(db, "gamefield") == 0;

        // Each import is guarded by the same isEmpty flag, computed before either script runs.
        Boolean isHasSql1=isEmpty && isFileExists("sql1.txt");
        if(isHasSql1){
            // readFromAssets returns only the first line of the file, so the whole script must sit
            // on that one line and be a single statement for execSQL.
            String sql1=readFromAssets("sql1.txt");

            db.delete("gamefield","1",null);

            db.execSQL(sql1);

            assets = getAssets();
            try {
                assets_files = assets.list("");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // isEmpty still holds the value from before sql1 ran, so sql2 also executes on the first
        // run even though sql1 has filled the table.
        Boolean isHasSql2=isEmpty && isFileExists("sql2.txt");
        if(isHasSql2){

            Log.e("insert sql 2","start");
            String sql2=readFromAssets("sql2.txt");
            db.execSQL(sql2);
        }


        // Closed here because select_db opens its own readable database.
        db.close();

        Log.e("var ","a");

        Log.e("var ","'a'");

        select_db();


    }
    /**
     * Reads column 0 as id, 1 as name, 2 as longitude and 3 as latitude. Each row becomes a map
     * with empty par fields and a distance from LocationUtils.getDistance. The ORDER BY key is the
     * squared difference in degrees, used only for ranking. For example, with the user at lng 120,
     * lat 30, a row at lng 120.1, lat 30.2 scores 0.01 + 0.04 = 0.05 and sorts before one at lng
     * 120.3, lat 30 (0.09).
     */
    private void select_db(){
        list = new ArrayList<Map<String, Object>>();

        String sql;
        String[] args = null;
        if(!keyWord.isEmpty()){
            JtFtConvert jt = new JtFtConvert();
            // The keyword is passed through JtFtConvert with mode 0 before matching. It is bound
            // as a parameter inside %...% wildcards, while the coordinates are concatenated into
            // the SQL text.
            String key = jt.convert(keyWord, 0);
            sql="select * from gamefield  where name LIKE ? ORDER BY (lng-"+Utils.longitude+")*(lng-"+Utils.longitude+")+(lat-"+Utils.latitude+")*(lat-"+Utils.latitude+") ASC  LIMIT 20 ";
            args = new String[]{"%"+key+"%"};
        }else{
            sql="select * from gamefield  where 1 ORDER BY (lng-"+Utils.longitude+")*(lng-"+Utils.longitude+")+(lat-"+Utils.latitude+")*(lat-"+Utils.latitude+") ASC  LIMIT 20 ";
        }
        SQLiteDatabase db = myHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            String nearstGolfFieldId = cursor.getString(0);
            String nearstGolfFieldName = cursor.getString(1);
            Map<String, Object> map = new HashMap<>();
            map.put("id",    nearstGolfFieldId );
            map.put("name",    nearstGolfFieldName );
            map.put("par","");
            map.put("par1","");
            map.put("par2","");
            map.put("distance",   LocationUtils.getDistance( Utils.latitude,Utils.longitude,cursor.getDouble(3),cursor.getDouble(2)));
            list.add(map);
        }
        cursor.close();

        db.close();

        // list is a new object at this point, so the adapter must be given the new reference or it
        // would keep drawing the old rows.
        adapter.list=list;
        adapter.notifyDataSetChanged();
        // Ends the list view's loading state after a local refresh.
        list_view.doneMore();
    }

    /**
     * Builds a dialog whose confirm button returns a user-typed course name in place of a database
     * row.
     */
    private void showInput() {

        builder = new CustomDialogInputField.Builder(mContext);
        builder.setTitle("自定义场地");
        builder.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String msg =builder.getMessage();
                        // An empty name returns without dismissing, so the dialog stays open for
                        // another try.
                        if (msg.isEmpty() || msg==null )return;

                        dialog.dismiss();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("golfFeild", msg);
                        // Id "0" marks a custom course. The par extra is a one-entry layout list
                        // with nine zero values, the same shape the row click builds when par.json
                        // holds no layout.
                        mIntent.putExtra("GolfFieldId", "0");
                        String par = "[{\"id\":0,\"name\":\"\\u672a\\u77e5\",\"value\":[0,0,0,0,0,0,0,0,0]}]";
                        mIntent.putExtra("par",par);
                        mIntent.putExtra("par1", "0");
                        mIntent.putExtra("par2",  "0");
                        setResult(1001,mIntent);
                        finish();
                    }
                }
        );

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialogInputField dialog_input_txt = builder.create();
        // Touches outside the dialog do not close it, so only the two buttons do.
        dialog_input_txt.setCanceledOnTouchOutside(false);/*设置点击外围不要解散*/
        dialog_input_txt.show();
    }

    protected void initpage(){

        ((Button)findViewById(R.id.send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one character, then reruns the same local query the text
                // watcher already runs on each edit.
                if(((EditText)findViewById(R.id.key)).getText().toString().length()<1){
                    Toast.makeText(TAG, "请输入场地", Toast.LENGTH_LONG).show();
                    return;
                }
                select_db();
            }
        });

        list_view = (DynamicListView) findViewById(R.id.listView);
        list_view.setDoMoreWhenBottom(false);
        //设置数据适配器
        adapter = new MyAdapter(TAG,list);
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The click position is shifted by one before indexing list, so position 1 maps to
                // the first row.
                Map<String, Object> map = list.get(i-1);
                Intent mIntent = new Intent();
                mIntent.putExtra("golfFeild", (String) map.get("name"));
                mIntent.putExtra("GolfFieldId",(String) map.get("id"));
                // par.json is read on every tap and keyed by course id; each value is an array of
                // par layouts. If the id has no key, getJSONArray throws, the catch below only
                // logs it, and the activity stays open with no result.
                String parJson = JsonUtil.getJson("par.json", getApplicationContext());
                JSONObject operate_data = null;
                try {
                    operate_data = new JSONObject(parJson);




                    // With two or more layouts, par1 and par2 are the ids of the first two. With
                    // exactly one, both take the first layout's id.
                    if(operate_data.getJSONArray((String) map.get("id")).length()>1){
                    mIntent.putExtra("par", operate_data.getJSONArray((String) map.get("id") ).toString());
                    mIntent.putExtra("par1", operate_data.getJSONArray((String) map.get("id")).getJSONObject(0).getString("id"));
                    mIntent.putExtra("par2", operate_data.getJSONArray((String) map.get("id")).getJSONObject(1).getString("id"));
                  }else if(operate_data.getJSONArray((String) map.get("id")).length()>0){
                        mIntent.putExtra("par", operate_data.getJSONArray((String) map.get("id") ).toString());
                        mIntent.putExtra("par1", operate_data.getJSONArray((String) map.get("id")).getJSONObject(0).getString("id"));
                        mIntent.putExtra("par2", operate_data.getJSONArray((String) map.get("id")).getJSONObject(0).getString("id"));
                    }else{
                        // With an empty array, a default single layout is built: id 0, the name
                        // shown, and nine zero hole values.
                        JSONObject parlevel = new JSONObject();



                        JSONArray  golfHoleStandardList  = new JSONArray();

                        JSONArray    golfHoleStandard  = new JSONArray();
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);
                        golfHoleStandard.put(0);

                        parlevel.put("id",0);
                        parlevel.put("name","未知");
                        parlevel.put("value",golfHoleStandard);
                        golfHoleStandardList.put(parlevel);

                        mIntent.putExtra("par", golfHoleStandardList.toString());
                        mIntent.putExtra("par1", "0");
                        mIntent.putExtra("par2",  "0");
                    }

                    setResult(1001,mIntent);
                    // The keyboard is hidden before finishing so it does not stay up over the
                    // calling screen.
                    hintKbTwo();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows a city picker popup the full screen width wide and 500 pixels tall. Confirming stores
     * the choice in city, shows it on the top-right button, and restarts server paging from page
     * 1.
     */
    private void showPopupWindow(View v){

        View vPopWindow=((LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_select_city, null, false);

        int width = this.getWindowManager().getDefaultDisplay().getWidth() ;

        //创建popWindow（内容，宽度，高度）
        final PopupWindow popWindow= new PopupWindow(vPopWindow, width, 500, true);

        Button c_z=(Button)vPopWindow.findViewById(R.id.button1);//点击回调，通过id拿到控件
        c_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPicker cityPicker=(CityPicker) vPopWindow.findViewById(R.id.citypicker);
                // Selection index 0 in the city wheel makes the province text the chosen value;
                // any other index uses the city text.
                if(cityPicker.cityPicker.getSelected()==0){
                    city=cityPicker.provincePicker.getSelectedText();
                    ((Button)findViewById(R.id.top_right_btn_txt)).setText(cityPicker.provincePicker.getSelectedText());
                }else{
                    city=cityPicker.cityPicker.getSelectedText();
                    ((Button)findViewById(R.id.top_right_btn_txt)).setText(cityPicker.cityPicker.getSelectedText());
                }


                // Paging is reset before getdata so the new city's first page replaces the list
                // instead of appending to it.
                list_view.setDoMoreWhenBottom(false);
                pages =1;
                getdata();
                popWindow.dismiss();
            }
        });

        //点击空白处时，隐藏掉pop窗口
        popWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Together with the background drawable set above, this lets a touch outside the popup
        // dismiss it.
        popWindow.setOutsideTouchable(true);

        //设置Popupwindow显示位置
        popWindow.showAsDropDown(v,((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()/2-popWindow.getWidth()/2,0);
        // Dims the activity window to 0.4 alpha while the popup is up; the dismiss listener
        // restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Shows the loading view and posts the search text, page, city and coordinates to the
     * nearFieldList endpoint. Response rows carry the server's par fields and distance as strings.
     */
    private void getdata(){


        mLoadingView.load();
        KJHttp http = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("field",((EditText)findViewById(R.id.key)).getText().toString());
        params.put("page",pages);
        params.put("city",city);
        params.put("lng",(Utils.longitude)+"");
        params.put("lat",(Utils.latitude)+"");
        http.post(
                getString(R.string.http)+"GolfField/nearFieldList",
                params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        mLoadingView.loadSuccess(false);
                        try {

                            JSONObject operate_data = new JSONObject(new String(t));

                            // Status is compared as the string "1"; any other value only shows a
                            // toast and leaves the list unchanged.
                            if(operate_data.getString("status").equals("1")){


                                // Page 1 starts a new list; later pages append to whatever list
                                // holds, which may be rows from select_db.
                                if(pages ==1){
                                    list = new ArrayList<Map<String, Object>>();
                                }

                                operate_data.getJSONArray("list");

                                // Each item must carry all six keys; a missing one throws
                                // JSONException, stops the loop, and falls to the toast in the
                                // catch.
                                for (int i = 0; i < operate_data.getJSONArray("list").length(); i++) {
                                    JSONObject mmap = operate_data.getJSONArray("list").getJSONObject(i);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("id",    mmap.getString("id") );
                                    map.put("name",    mmap.getString("name") );
                                    map.put("par",mmap.getString("par"));
                                    map.put("par1",mmap.getString("par1"));
                                    map.put("par2",mmap.getString("par2"));
                                    map.put("distance",mmap.getString("distance"));

                                    list.add(map);
                                }
                                adapter.list=list;
                                adapter.notifyDataSetChanged();
                                list_view.doneMore();
                                // An empty list can only occur when page 1 returns no items; it
                                // switches the loading view to its empty state.
                                if(list.size()==0){
                                    mLoadingView.loadSuccess(true);
                                }

                            }else{
                                Toast.makeText(TAG, "网络请求出错...", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(TAG, "网络请求出错...", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {
                        // Shows the error state, whose retry goes back through doRequestData into
                        // getdata.
                        mLoadingView.loadError();
                    }
                }
        );


    }

    /**
     * Both onTextChanged and afterTextChanged reread the box and run select_db, so each edit
     * queries the database twice. keyWord is taken from the EditText, not from the callback
     * arguments.
     */
    private TextWatcher watcher =new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyWord=((EditText)findViewById(R.id.key)).getText().toString();
            select_db();
        }
        @Override
        public void afterTextChanged(Editable editable) {
            keyWord=((EditText)findViewById(R.id.key)).getText().toString();
            select_db();
        }
    };




    
    /**
     * Only the load-more direction (false) advances the page and fetches; a refresh does nothing.
     * Both paths return false.
     */
    @Override
    public boolean onRefreshOrMore(DynamicListView listView, boolean refresh_or_more) {
        if(!refresh_or_more){
            pages++;
            getdata();
            return false;
        }
        return false;
    }

    /**
     * Draws each row's name and distance through a reused view holder. getItem and getItemId
     * return placeholders, so the click handler reads the activity's list directly.
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;

        public MyAdapter(Context context,List<Map<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both name and distance are cast to String, so the local query and the server path
            // must store String values for them.
            Map<String, Object> mmap1 = list.get(position);
            ViewHolder viewHolder = null;

            // New row views are inflated only when none is recycled; otherwise the cached holder
            // from the tag is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.select_field_item, null);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.textView6);
                viewHolder.distance = (TextView) convertView.findViewById(R.id.textView11);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText((String)mmap1.get("name"));
            viewHolder.distance.setText((String)mmap1.get("distance"));
            return convertView;
        }

        private class ViewHolder {
            private TextView distance;
            private TextView title;
        }
    }
    /*
* assets文件处理
* */
    /**
     * 读取assets中txt文件的第一行;
     * @return assets中的txt的第一行内容;
     */
    private String readFromAssets(String filename){
        try {
            // The file is decoded as UTF-8, and the reader is closed in the finally block even if
            // readLine throws.
            InputStream inputReader = getResources().getAssets().open(filename);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputReader,"UTF-8"));
            String line;
            try {
                line = reader.readLine();
            } finally {
                reader.close();
            }

            if(line!=null){
                return line;
            }


        } catch (IOException e) {
            e.printStackTrace();


        }

        // Reached for an empty file or an IOException, so callers can receive null.
        return null;
    }

    /**
     * Searches only the top level of the asset folder and compares the trimmed name exactly. An
     * IOException while listing counts as not found.
     */
    private boolean isFileExists (String fn){
        AssetManager am = getAssets();

        try
        {
            String files[] = am.list("");
            for( int i = 0 ; i < files.length; i++) {
                if( files[i].equals(fn.trim()) ) {
                    System.out.println( fn + "存在");
                    return true;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println( fn + "不存在");
            return false;
        }
        System.out.println( fn + "不存在");
        return false;


    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus and that view has a window token;
        // otherwise nothing happens.
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 当窗体销毁时释放引用
     */
    @Override
    protected void onDestroy() {
        builder = null;
        adapter = null;
        // Clears the list object currently held, which the adapter also references, before the
        // references are dropped.
        list.clear();
        mContext = null;
        TAG = null;
        list_view = null;
        mLoadingView = null;
        super.onDestroy();
    }
}
