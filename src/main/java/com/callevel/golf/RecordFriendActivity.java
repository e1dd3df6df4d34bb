/*
 * Shows another golfer's record. The intent extras give the alias, photo, user_id and token_id,
 * and the viewer's own id comes from the "userInfo" preferences. onCreate configures the top-right
 * button from the stored friends list, then getdata posts to the honour-charts endpoint, caches
 * the raw reply for three days and hands it to showView. onResume replays any cached reply first.
 * A status of 1 fills the statistics text and draws two charts: inverted stroke totals in
 * chartView, and per-category lines in chartViews. chart_lines_arr and honorObj are shared by the
 * checkbox handler and initCharts, so toggling a box only redraws once chart_data has been loaded.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The activity is its own checkbox listener, so all six chart toggles arrive in onCheckedChanged
 * and are told apart by view id.
 */
public class RecordFriendActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Set in onCreate and cleared in onDestroy. The HTTP callbacks test it for null and return
     * early, so replies that arrive after the activity is destroyed touch no views.
     */
    private RecordFriendActivity mContext;
    private ACache mCache;
    protected CommonLoadingView mLoadingView;
    protected boolean is_remove  = false;

    /**
     * Upper chart, which plots the total strokes per round.
     */
    private LineChartView chartView;
    /**
     * Lower chart, which plots one line for each category enabled in chart_lines_arr.
     */
    private LineChartView chartViews;
    private LineChartData data;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    private boolean pointsHaveDifferentColor;
    private String url;
    private KJHttp kjh;
    private String user_id,my_id;
    private String token_id;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 1;
    private int numberOfPoints = 10;

    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    //格式：老鹰，小鸟，标准杆，柏忌，双柏，其它
    boolean[] chart_lines_arr = new boolean[]{false,false,true,true,true,false};
    /**
     * Starts as an empty object and is replaced by the reply's chart_data in showView. Until then
     * every getJSONArray call throws, so chart redraws are skipped.
     */
    JSONObject honorObj = new JSONObject();
    /**
     * Set only by checkFriend when user_id appears in the stored friends list.
     */
    private boolean isFriend = false;
    /**
     * Becomes true after the server accepts a friend request, which makes later taps on the add
     * button return at once.
     */
    private boolean isAddFriend = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_friend);

        ((TextView) findViewById(R.id.title_v)).setText("战绩");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCache = ACache.get(this);
        mContext = this;
        ((CheckBox)this.findViewById(R.id.chart_btn_1)).setOnCheckedChangeListener(this);
        ((CheckBox)this.findViewById(R.id.chart_btn_2)).setOnCheckedChangeListener(this);
        ((CheckBox)this.findViewById(R.id.chart_btn_3)).setOnCheckedChangeListener(this);
        ((CheckBox)this.findViewById(R.id.chart_btn_4)).setOnCheckedChangeListener(this);
        ((CheckBox)this.findViewById(R.id.chart_btn_5)).setOnCheckedChangeListener(this);
        ((CheckBox)this.findViewById(R.id.chart_btn_6)).setOnCheckedChangeListener(this);
        // The loading view stays up until showView or a request callback reports success or error.
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();
        this.chartView = (LineChartView) findViewById(R.id.chart);
        this.chartView.setInteractive(false);
        this.chartViews = (LineChartView) findViewById(R.id.chart_2);
        // The intent must carry extras with alias, photo, user_id and token_id. getExtras returns
        // null when there are none, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.user_name)).setText(bundle.getString("alias"));
        App.imgShow.displayImage((CircleImageView)findViewById(R.id.imageView2),bundle.getString("photo"));
        user_id = bundle.getString("user_id");
        token_id = bundle.getString("token_id");
        getApplicationContext();
        // my_id is set only when is_login is 1. Otherwise it stays null, and getdata sends the
        // literal text "null" because of the string concatenation.
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        int login_flag = userInfo.getInt("is_login", 0);
        if(login_flag == 1){
            String value = userInfo.getString("info", "");
            try {
                JSONObject  temp_obj = new JSONObject(new String(value));
                my_id = temp_obj.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //检查是否好友
        try {
            // If user_id is missing or not numeric, parseInt throws, the exception is caught and
            // checkFriend never runs, so the top-right button keeps its layout defaults.
            checkFriend(Integer.parseInt(user_id));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        //检查是否好友结束
        this.getdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swapping in an empty layout and nulling the fields drops the references to the charts
        // and data. The null mContext is what makes pending HTTP callbacks stop before touching
        // the UI.
        setContentView(R.layout.empty_view);
        this.user_id = null;
        this.token_id = null;
        this.chartView = null;
        this.chartViews = null;
        this.mContext = null;
        this.user_id = null;
        this.mLoadingView = null;
        this.chartView = null;
        this.chartViews = null;
        this.shape = null;
        this.data = null;
        this.randomNumbersTab = null;
        this.chart_lines_arr = null;
        this.honorObj = null;
        this.kjh = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume runs after onCreate, so a reply cached within the last three
        // days appears before the network request finishes. onSuccess then redraws with fresh
        // data.
        String temp_str = mCache.getAsString("record_"+user_id);
        if(temp_str != null) {
            showView(temp_str);
        }
    }

    /**
     * Parses the server reply. Status 1 shows the content and draws the charts, status 2 hides the
     * content and shows the server's msg, and any other status changes no views. The loading view
     * is marked successful in every case, even after a parse error.
     */
    private void showView(String temp_str){
        try {
            JSONObject temp_obj = new JSONObject(temp_str);
            if(temp_obj.getInt("status") == 1){
                this.findViewById(R.id.txt_msg).setVisibility(View.GONE);
                this.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
                this.findViewById(R.id.top_right_btn).setVisibility(View.VISIBLE);
                // A missing key inside honor throws there, and the catch then skips the chart
                // drawing below.
                showHonor(temp_obj.getJSONObject("honor"));
                honorObj = temp_obj.getJSONObject("chart_data");
                // The length of the total array sets how many rounds both charts plot; initChart
                // caps it at 10.
                int size = honorObj.getJSONArray("total").length();
                initChart(size);

            }else if(temp_obj.getInt("status") == 2){
                this.findViewById(R.id.top_right_btn).setVisibility(View.GONE);
                this.findViewById(R.id.main_content).setVisibility(View.GONE);
                this.findViewById(R.id.txt_msg).setVisibility(View.VISIBLE);
                ((TextView)this.findViewById(R.id.txt_msg)).setText(temp_obj.getString("msg"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mLoadingView.loadSuccess();
    }

    private void getdata() {

        // Kept in a field so onDestroy can release it.
        kjh = new KJHttp();
        HttpParams params = new HttpParams();
        // Concatenating with "" turns each value into a String; a null becomes "null".
        params.put("user_id", "" + user_id);
        params.put("my_id", "" + my_id);
        params.put("token_id", "" + token_id);
        params.put("page", "1");
        // The endpoint path is appended to the base address held in the http string resource.
        url = getString(R.string.http) + "GolfGame/game_honour_charts_friend";
        kjh.post(url, params, new HttpCallBack(){
            @Override
            public void onPreStart() {
                super.onPreStart();

            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                if (mContext == null) {
                    return;
                }
                // 缓存三天（秒）
                mCache.put("record_"+user_id, new String(t), 259200);
                // The same text that was cached is rendered, so a later onResume reproduces this
                // exact view.
                showView(new String(t));

                mLoadingView.loadSuccess();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (mContext == null) {
                    return;
                }
                // Only the loading view changes on failure; any earlier cached view stays on
                // screen.
                mLoadingView.loadError();
            }
        });
    }
    /**
     * Copies fourteen string fields of the honor object into their text views in order. A missing
     * key throws at that field, leaving it and every later field unchanged.
     */
    private void showHonor(JSONObject o){
        try {
            ((TextView) findViewById(R.id.total)).setText(o.getString("total"));
            ((TextView) findViewById(R.id.average)).setText(o.getString("average"));
            ((TextView) findViewById(R.id.eagle)).setText(o.getString("eagle"));
            ((TextView) findViewById(R.id.bird)).setText(o.getString("bird"));
            ((TextView) findViewById(R.id.par)).setText(o.getString("par"));
            ((TextView) findViewById(R.id.boji)).setText(o.getString("boji"));
            ((TextView) findViewById(R.id.bojis)).setText(o.getString("bojis"));
            ((TextView) findViewById(R.id.other)).setText(o.getString("other"));
            ((TextView) findViewById(R.id.eagle_average)).setText(o.getString("eagle_average"));
            ((TextView) findViewById(R.id.bird_average)).setText(o.getString("bird_average"));
            ((TextView) findViewById(R.id.par_average)).setText(o.getString("par_average"));
            ((TextView) findViewById(R.id.boji_average)).setText(o.getString("boji_average"));
            ((TextView) findViewById(R.id.bojis_average)).setText(o.getString("bojis_average"));
            ((TextView) findViewById(R.id.other_average)).setText(o.getString("other_average"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox id maps to one index of chart_lines_arr. Index 0 is the first category
        // (eagle), and indexes 1 to 5 follow in the order given in the comment on that field.
        switch (buttonView.getId()) {
            case R.id.chart_btn_1:
                if(isChecked){
                    this.chart_lines_arr[0] = true;
                }else{
                    this.chart_lines_arr[0] = false;
                }
                break;
            case R.id.chart_btn_2:
                if(isChecked){
                    this.chart_lines_arr[1] = true;
                }else{
                    this.chart_lines_arr[1] = false;
                }
                break;
            case R.id.chart_btn_3:
                if(isChecked){
                    this.chart_lines_arr[2] = true;
                }else{
                    this.chart_lines_arr[2] = false;
                }
                break;
            case R.id.chart_btn_4:
                if(isChecked){
                    this.chart_lines_arr[3] = true;
                }else{
                    this.chart_lines_arr[3] = false;
                }
                break;
            case R.id.chart_btn_5:
                if(isChecked){
                    this.chart_lines_arr[4] = true;
                }else{
                    this.chart_lines_arr[4] = false;
                }
                break;
            case R.id.chart_btn_6:
                if(isChecked){
                    this.chart_lines_arr[5] = true;
                }else{
                    this.chart_lines_arr[5] = false;
                }
                break;

            default:
                break;
        }
        // Only the lower chart is rebuilt. Before any reply arrives honorObj has no total array,
        // so getJSONArray throws and nothing is redrawn.
        int size = 0;
        try {
            size = this.honorObj.getJSONArray("total").length();
            this.initCharts(size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the upper chart from up to 10 stroke totals. The lower chart is built at the end, so
     * it always redraws together with this one.
     */
    public void initChart(int size){
        if(size > 10){
            size = 10;
        }
        List<Line> lines = new ArrayList<Line>();
        int bt_color  = getResources().getColor(R.color.main_color);
        //变量2
        List<PointValue> values = new ArrayList<PointValue>();

        // x is size minus i, so the first array element sits at the right edge. With size 3,
        // element 0 is drawn at x 3 and element 2 at x 1.
        for(int i = 0;i < size;i++){
            try {
                // 杆数越少越好，用 200 减去后画出
                PointValue pv =  new PointValue(size - i, 200 - this.honorObj.getJSONArray("total").getInt(i));
                // Each point's label shows the real total. For a total of 85 the point sits at y
                // 115 but reads 85.
                pv.setLabel(""+this.honorObj.getJSONArray("total").getInt(i));
                values.add(pv);
            } catch (JSONException e) {
                // A bad element skips only its own point; the loop goes on with the rest.
                e.printStackTrace();
            }
        }

        //In most cased you can call data model methods in builder-pattern-like manner.
        Line line = new Line(values).setColor(bt_color).setPointRadius(3);
        line.setStrokeWidth(1);
        line.setHasLabels(true);
        lines.add(line);

        //变量一
        List<PointValue> values_2 = new ArrayList<PointValue>();
        // This line has zero stroke width and no points, so it cannot be seen. It still pulls the
        // chart's computed viewport to cover at least y 100 to 130 when the real points lie close
        // together.
        values_2.add(new PointValue(1, 100));
        values_2.add(new PointValue(1, 130));

        Line line_2 = new Line(values_2).setColor(bt_color).setHasPoints(false);
        line_2.setStrokeWidth(0);
        line_2.setHasLabels(false);
        lines.add(line_2);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        Axis axisY = new Axis().setHasLines(true);
        //设置X轴线上的每个整数点
        List<AxisValue> list = new ArrayList<AxisValue>();
        list.add(new AxisValue(1));
        list.add(new AxisValue(2));
        list.add(new AxisValue(3));
        list.add(new AxisValue(4));
        list.add(new AxisValue(5));
        list.add(new AxisValue(6));
        list.add(new AxisValue(7));
        list.add(new AxisValue(8));
        list.add(new AxisValue(9));
        list.add(new AxisValue(10));
        axisX.setValues(list);

        axisY.setName("");
        axisX.setHasLines(true);
        // The y values are 200 minus strokes, so the axis numbers would mislead; they are drawn
        // transparent, and the point labels carry the real totals.
        axisY.setTextColor(getResources().getColor(R.color.transparent));

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        chartView.setLineChartData(data);
        //集合底部斜线数据折线效果
        initCharts(size);
    }
    /**
     * Rebuilds the lower chart with one cubic line for each enabled category, using the same x
     * mapping (size minus i) as the upper chart.
     */
    private void initCharts(int size){
        if(size > 10){
            size = 10;
        }
        List<Line> lines = new ArrayList<Line>();

        //变量2
        List<PointValue> values = new ArrayList<PointValue>();
        //In most cased you can call data model methods in builder-pattern-like manner.
        try {
            for (int n = 0; n < 6; n++) {
                if(this.chart_lines_arr[n] == true){
                    // These defaults are always overwritten by the switch, since n only runs from
                    // 0 to 5.
                    JSONArray t_arr = this.honorObj.getJSONArray("eagle");
                    int bt_color = getResources().getColor(R.color.charts_color_1);
                    switch (n) {
                        case 0:
                            t_arr = this.honorObj.getJSONArray("eagle");
                            bt_color = getResources().getColor(R.color.charts_color_1);
                            break;
                        case 1:
                            t_arr = this.honorObj.getJSONArray("bird");
                            bt_color = getResources().getColor(R.color.charts_color_2);
                            break;
                        case 2:
                            t_arr = this.honorObj.getJSONArray("par");
                            bt_color = getResources().getColor(R.color.charts_color_3);
                            break;
                        case 3:
                            t_arr = this.honorObj.getJSONArray("boji");
                            bt_color = getResources().getColor(R.color.charts_color_4);
                            break;
                        case 4:
                            t_arr = this.honorObj.getJSONArray("bojis");
                            bt_color = getResources().getColor(R.color.charts_color_5);
                            break;
                        case 5:
                            t_arr = this.honorObj.getJSONArray("other");
                            bt_color = getResources().getColor(R.color.charts_color_6);
                            break;
                        default:
                            break;
                    }

                    List<PointValue> values_t = new ArrayList<PointValue>();
                    for(int i = 0;i < size;i++){
                        // If a category array is shorter than size, getInt throws. The outer catch
                        // then drops the remaining categories and the helper line, and the chart
                        // is drawn with the lines built so far.
                        values_t.add(new PointValue(size - i, t_arr.getInt(i)));
                    }
                    Line line_t = new Line(values_t).setColor(bt_color).setCubic(true);

                    ;
                    line_t.setHasPoints(false);
                    //设置线的宽带
                    line_t.setStrokeWidth(1);
                    lines.add(line_t);

                }
            }
            //变量一
            List<PointValue> values_2 = new ArrayList<PointValue>();
            // A transparent vertical line from y -2 to 18 keeps the y range at least that wide.
            // Counts near zero then stay off the bottom edge even when few lines are enabled.
            values_2.add(new PointValue(1, -2));
            values_2.add(new PointValue(1, 18));

            int bt_color = getResources().getColor(R.color.transparent);
            Line line_t = new Line(values_2).setColor(bt_color).setCubic(true);
            ;
            line_t.setHasPoints(false);
            //设置线的宽带
            line_t.setStrokeWidth(1);
            lines.add(line_t);

        }  catch (JSONException e) {
            e.printStackTrace();
        }

        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        Axis axisY = new Axis().setHasLines(false);
        //设置X轴线上的每个整数点
        List<AxisValue> list = new ArrayList<AxisValue>();
        list.add(new AxisValue(1));
        list.add(new AxisValue(2));
        list.add(new AxisValue(3));
        list.add(new AxisValue(4));
        list.add(new AxisValue(5));
        list.add(new AxisValue(6));
        list.add(new AxisValue(7));
        list.add(new AxisValue(8));
        list.add(new AxisValue(9));
        list.add(new AxisValue(10));
        axisX.setHasLines(true);
        axisX.setValues(list);

        axisY.setName("");
        axisY.setHasLines(true);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        // Interactivity is turned off again on each redraw, matching the upper chart set up in
        // onCreate.
        chartViews.setLineChartData(data);
        chartViews.setInteractive(false);
    }
    /**
     * Reads the cached friends JSON (code plus a list of objects with user_id). If it is missing
     * or malformed, parsing throws, the exception is caught and the user is treated as not a
     * friend.
     */
    private void checkFriend(int user_id){
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        String value = userInfo.getString("friends", "");
        try {
            JSONObject temp_full_obj = new JSONObject(value);
            if(temp_full_obj.getInt("code") == 1){
                for (int i = 0; i < temp_full_obj.getJSONArray("list").length(); i++) {
                    if(temp_full_obj.getJSONArray("list").getJSONObject(i).getInt("user_id") ==  user_id){
                        isFriend = true;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-friend gets a text button that sends a friend request. A friend gets the image
        // button that opens their game list. showView decides separately whether that image button
        // is visible.
        if(!isFriend){
            ((TextView)this.findViewById(R.id.top_right_btn_txt)).setText("加为球友");
            ((TextView)this.findViewById(R.id.top_right_btn_txt)).setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(R.id.top_right_btn_txt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops repeat requests after the server has accepted one.
                    if(isAddFriend == true) {return;}
                    add_send_post();

                }
            });
        }else{
            ((ImageButton)this.findViewById(R.id.top_right_btn)).setImageResource(R.mipmap.list_recode_btn);
            ((ImageButton)this.findViewById(R.id.top_right_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list screen receives the viewed user's id and token, not the viewer's.
                    Intent intent = new Intent();
                    intent.setClass(mContext, gameListFriendActivity.class);
                    intent.putExtra("user_id", RecordFriendActivity.this.user_id);
                    intent.putExtra("token_id", token_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }
    /**
     * Sends a friend request. The _f parameters identify the viewed user, and the plain user_id
     * and token_id come from the viewer's stored info. If that info is missing or lacks these
     * keys, the catch skips the request entirely.
     */
    private void add_send_post(){
        mLoadingView.setMessage("正在加球友...");
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        String value = userInfo.getString("info", "");
        JSONObject temp_full_obj;
        try {
            temp_full_obj = new JSONObject(new String(value));

            KJHttp kjh = new KJHttp();
            HttpParams params = new HttpParams();
            params.put("user_id_f", user_id);
            params.put("token_id_f", token_id);
            params.put("user_id", temp_full_obj.getString("user_id"));
            params.put("token_id", temp_full_obj.getString("token_id"));
            mLoadingView.load();
            // The request uses its own local KJHttp, separate from the field that getdata uses.
            kjh.post(getString(R.string.http) + "user/addFriends", params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                }
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    if (mContext == null) {
                        return;
                    }
                    mLoadingView.loadSuccess(false);
                    try {
                        JSONObject json_temp  = new JSONObject(new String(t));
                        // The code is compared as a string, so a reply whose code is "1" in either
                        // string or numeric JSON form is accepted.
                        if(json_temp.getString("code").equals("1")){
                            // The label change and the flag update are posted to the UI thread
                            // together, so the button text and the repeat guard change at the same
                            // time.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView)findViewById(R.id.top_right_btn_txt)).setText("等待验证");
                                    isAddFriend = true;
                                }
                            });

                        }else{
                            // A rejection shows the server's msg and leaves isAddFriend false, so
                            // the user can tap the button again.
                            Toast.makeText(mContext, json_temp.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (mContext == null) {
                        return;
                    }
                    // A network failure shows the error state and leaves the add button enabled.
                    mLoadingView.loadError();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
