/*
 * Shows a player's golf statistics screen: a set of summary counts and averages, a chart of total
 * strokes per round, and a chart of per-category counts whose lines six checkboxes turn on and
 * off. The data comes from the userInfo preferences, which fall back to built-in defaults. On
 * resume those preferences are overwritten from a cached server response, or from a fresh POST
 * when nothing is cached. Both paths store the "honor" and "chart_data" objects in preferences and
 * then call showHonor before showCharts. As a result the shared honorObj field ends up holding the
 * chart object, which initChart, initCharts and the checkbox handler read.
 */
package com.callevel.golf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.GameDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Acts as its own checkbox listener, so each toggle updates chart_lines_arr and redraws only the
 * second chart.
 */
public class RecordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public boolean is_loading = false;
    /**
     * Sent as the page parameter of the statistics request; nothing in this class changes it from
     * 1.
     */
    protected int pages = 1;
    protected String city = "";
    /**
     * Defaults to "0", so a logged-out user still gets the cache key "record_0". onCreate replaces
     * it from the stored login info and onDestroy sets it to null.
     */
    private String user_id="0";
    protected boolean is_remove = false;

	private Context mContext;
	/**
	 * Also serves as a liveness flag: onDestroy sets it to null, and the request callback returns
	 * early when it is null.
	 */
	private ACache mCache;
	GameDB myHelper;
    
    protected CommonLoadingView mLoadingView ;
  //图表
    private LineChartView chartView;
    /**
     * Second chart, for per-category curves; chartView holds the strokes chart.
     */
    private LineChartView chartViews;
    private LineChartData data;
    /**
     * The options from here to numberOfPoints configure generateData and the random table it draws
     * from.
     */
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
    private int numberOfLines = 1;
    private int maxNumberOfLines = 1;
    private int numberOfPoints = 10;

    /**
     * One row per line and one column per point, so 1 by 10 with the values above; generateValues
     * refills it.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    
    /**
     * One flag per category in the order eagle, bird, par, boji, bojis, other, matching
     * chart_btn_1 to chart_btn_6. Only par, boji and bojis start enabled.
     */
    boolean[] chart_lines_arr = new boolean[]{false,false,true,true,true,false};
    
    /**
     * Holds whichever JSON object was parsed last. showHonor stores the summary object here, then
     * showCharts replaces it with the chart object whose arrays the chart builders read.
     */
    JSONObject honorObj = new JSONObject();
    private KJHttp kjh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        TextView title = ((TextView)findViewById(R.id.title_v));
        title.setText("统计");
        
        mCache = ACache.get(this);
        mContext = this;
        
        CheckBox chart_btn_1 = ((CheckBox)findViewById(R.id.chart_btn_1));
        chart_btn_1.setOnCheckedChangeListener(this);
        CheckBox chart_btn_2 = ((CheckBox)findViewById(R.id.chart_btn_2));
        chart_btn_2.setOnCheckedChangeListener(this);
        CheckBox chart_btn_3 = ((CheckBox)findViewById(R.id.chart_btn_3));
        chart_btn_3.setOnCheckedChangeListener(this);
        CheckBox chart_btn_4 = ((CheckBox)findViewById(R.id.chart_btn_4));
        chart_btn_4.setOnCheckedChangeListener(this);
        CheckBox chart_btn_5 = ((CheckBox)findViewById(R.id.chart_btn_5));
        chart_btn_5.setOnCheckedChangeListener(this);
        CheckBox chart_btn_6 = ((CheckBox)findViewById(R.id.chart_btn_6));
        chart_btn_6.setOnCheckedChangeListener(this);
        
        // Fills the summary views from stored or default values before any network data arrives.
        showHonor();
        
        // Only a logged-in user's stored info carries a user_id; if that info fails to parse,
        // user_id stays "0".
        SharedPreferences preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        int is_login = preferences.getInt("is_login", 0);
        if(is_login == 1){   	    		
            String json = preferences.getString("info", "");   		
            try {
			    JSONObject object = new JSONObject(new String(json));
			    user_id = object.getString("user_id");
			} catch (JSONException e) {
	            e.printStackTrace();
	        }      		
    	}
        
        myHelper = new GameDB(mContext, "new664550744golf.db",null,1);
        
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.load();  
        mLoadingView.loadSuccess(false);
        
        chartView = (LineChartView) findViewById(R.id.chart);
        // The strokes chart ignores touch; the second chart is made non-interactive each time
        // initCharts runs.
        chartView.setInteractive(false);
        
        chartViews = (LineChartView) findViewById(R.id.chart_2);
        
        // Must follow showHonor, because both methods overwrite honorObj and the chart code needs
        // the chart object to be the last one stored.
        showCharts();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		String res = mCache.getAsString("record_"+user_id);
		if (res == null) {
			getdata();
		}else{
			reshowView(res);
		}
	}
	
	/**
	 * Replays a cached response through the same steps as a fresh one. On status "1" it copies
	 * honor and chart_data into preferences and redraws; any other status leaves the screen
	 * unchanged, and a missing key throws and is only logged.
	 */
	private void reshowView(String res){
		try {
			JSONObject jb = new JSONObject(res);
			if(jb.getString("status").equals("1")){
				SharedPreferences.Editor editor = getSharedPreferences(
						"userInfo", Activity.MODE_PRIVATE).edit();
				editor.putString("honor", jb.getJSONObject("honor").toString());
				editor.putString("honor_charts", jb.getJSONObject("chart_data").toString());
				// commit writes synchronously, so the reads in showHonor and showCharts that
				// follow see the new values.
				editor.commit();
				showHonor();
				showCharts();
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	private void getdata() {
		// 获取本地用户信息
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		int is_login = preferences.getInt("is_login", 0);

		if (is_login == 1) {
			String json = preferences.getString("info", "");
			try {
				JSONObject object = new JSONObject(new String(json));
				// This local user_id shadows the field; the cache key below uses the field through
				// RecordActivity.this.
				String user_id = object.getString("user_id");

				kjh = new KJHttp();
				HttpParams params = new HttpParams();
				params.put("page", pages);
				params.put("user_id", user_id);
				params.put("token_id", object.getString("token_id"));
				kjh.post(getString(R.string.http)+"GolfGame/game_honour_charts_b", params,
						new HttpCallBack() {
							@Override
							public void onPreStart() {
								super.onPreStart();
							}

							@Override
							public void onSuccess(Map<String, String> headers,
									byte[] t) {
								super.onSuccess(headers, t);
								// onDestroy sets mCache to null, so a response that arrives after
								// the activity is destroyed is dropped here.
								if (mCache == null) {
									return;
								}
								try {
									JSONObject jb = new JSONObject(new String(t));
									if(jb.getString("status").equals("1")){										
										// Stores the raw body with a lifetime argument of 3600 so
										// that onResume can skip the request; only status "1"
										// responses are cached.
										mCache.put("record_"+RecordActivity.this.user_id, new String(t), 3600);
										SharedPreferences.Editor editor = RecordActivity.this.getSharedPreferences(
												"userInfo", Activity.MODE_PRIVATE).edit();
										editor.putString("honor", jb.getJSONObject("honor").toString());
										editor.putString("honor_charts", jb.getJSONObject("chart_data").toString());
										editor.commit();
										showHonor();
										showCharts();
									}									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Failures are ignored; because nothing is cached, the next onResume
							// sends the request again.
							@Override
							public void onFailure(int errorNo, String strMsg) {
							}
						});

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// A logged-out user gets only a toast, and the screen keeps its default or previously
			// stored values.
			Toast.makeText(getApplicationContext(),
					"请先登录 ~_~", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reads chart_data from preferences, falling back to a default with two totals and zero
	 * counts, then draws both charts sized by the length of total. For example, the default total
	 * [93,82] gives two points per line.
	 */
	private void showCharts(){
		String honor_charts = getSharedPreferences("userInfo", Activity.MODE_PRIVATE)
				.getString("honor_charts",
						"{\"total\":[93,82],\"eagle\":[0,0],\"bird\":[0,0],"
						+ "\"par\":[0,0],\"boji\":[0,0],\"bojis\":[0,0],\"other\":[0,0]}"
						);
		try {
			honorObj = new JSONObject(honor_charts);
			initChart(honorObj.getJSONArray("total").length());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}	
	
	/**
	 * Fills fourteen summary text views from the honor object, or from a default where every value
	 * is 0; getString turns numbers into text. A missing key throws after the earlier views are
	 * set, so the remaining views keep their old text.
	 */
	private void showHonor(){
		String honor = getSharedPreferences("userInfo", Activity.MODE_PRIVATE)
				.getString("honor",
						"{\"total\":0,\"average\":0,\"eagle\":0,\"bird\":0,"
						+ "\"par\":0,\"boji\":0,\"bojis\":0,\"other\":0,\"eagle_average\":0,"
						+ "\"bird_average\":0,\"par_average\":0,\"boji_average\":0,"
						+ "\"bojis_average\":0,\"other_average\":0}"
						);
		try {
			honorObj = new JSONObject(honor);
			((TextView)findViewById(R.id.total)).setText(honorObj.getString("total"));
			((TextView)findViewById(R.id.average)).setText(honorObj.getString("average"));
			((TextView)findViewById(R.id.eagle)).setText(honorObj.getString("eagle"));
			((TextView)findViewById(R.id.bird)).setText(honorObj.getString("bird"));
			((TextView)findViewById(R.id.par)).setText(honorObj.getString("par"));
			((TextView)findViewById(R.id.boji)).setText(honorObj.getString("boji"));
			((TextView)findViewById(R.id.bojis)).setText(honorObj.getString("bojis"));
			((TextView)findViewById(R.id.other)).setText(honorObj.getString("other"));
			((TextView)findViewById(R.id.eagle_average)).setText(
					honorObj.getString("eagle_average"));
			((TextView)findViewById(R.id.bird_average)).setText(
					honorObj.getString("bird_average"));
			((TextView)findViewById(R.id.par_average)).setText(
					honorObj.getString("par_average"));
			((TextView)findViewById(R.id.boji_average)).setText(
					honorObj.getString("boji_average"));
			((TextView)findViewById(R.id.bojis_average)).setText(
					honorObj.getString("bojis_average"));
			((TextView)findViewById(R.id.other_average)).setText(
					honorObj.getString("other_average"));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
    
    //从服务器删除游戏记录
    public void dele_game_to_sever(final String user_id, final String token_id, String token,
    		String id){
        // Posts the game id as gameinfo along with the user's credentials. The callback hides the
        // loading view, logs the body, and shows the server's msg when code is not 1.
        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("gameinfo", id); 
        params.put("user_id", user_id);                  
        params.put("token_id", token_id);
        params.put("token", token);                
        kjh.post(mContext.getString(R.string.http)+"Update/deleGameToSever", params, false, new HttpCallBack() {
            @Override
            public void onPreStart(){                	
                super.onPreStart(); 
            }                
            @Override
            public void onSuccess(Map<String, String> headers, final byte[] t) {               	
                super.onSuccess(headers, t);    
                mLoadingView.loadSuccess(false);
                Log.e("dele_game_to_sever", new String(t));
                try {
                    JSONObject jobject = new JSONObject(new String(t));
                    // Only code 1 counts as success; any other code is reported with a toast.
                    if(jobject.getInt("code") != 1){  
                    	Toast.makeText(mContext, jobject.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }                              
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }                
        });
    } 
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		setContentView(R.layout.empty_view);
		mContext = null;		
		mCache = null;
		
		list = null;
		city = null;
		
		myHelper = null;
		user_id = null;
		mLoadingView = null;		
		chartView = null;
		chartViews = null;
		shape = null;
		data = null;
		randomNumbersTab = null;
		chart_lines_arr = null;
		honorObj = null;
		kjh = null;
	}
	
	/**
	 * Draws a fixed seven-point green curve on chartView, with X axis labels 1 to 10 from
	 * generateAxisValues. Its data comes from constants, not from honorObj.
	 */
	private void initData2Chart() {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		values.add(new PointValue(0, 80));
		values.add(new PointValue(1, 100));
		values.add(new PointValue(2, 90));
		values.add(new PointValue(3, 120));
		values.add(new PointValue(4, 150));
		values.add(new PointValue(5, 100));
		values.add(new PointValue(6, 100));
		Line line1 = new Line(values).setColor(Color.GREEN).setCubic(true);
		line1.setStrokeWidth(1);
		lines.add(line1);		
		LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();  //X轴
        Axis axisY = new Axis().setHasLines(false);  //Y轴
        axisX.setName("最近10次球赛总杆");
        axisX.setValues(generateAxisValues(10));
        axisY.setName("");
        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);
        chartView.setLineChartData(data);
	}
	
	/**
	 * Plots at most ten totals on chartView. Element i goes to x = nums - i, so the first element
	 * sits at the right. Its y is 200 minus the total, so lower scores plot higher, while each
	 * point's label shows the real total. For example, totals [93,82] give the points (2,107)
	 * labelled 93 and (1,118) labelled 82.
	 */
	public void initChart(int service_times) {
		int nums = service_times<=10 ? service_times : 10;
		List<Line> lines = new ArrayList<Line>();
		int line_color = getResources().getColor(R.color.main_color);
		List<PointValue> line_values = new ArrayList<PointValue>();
		for (int i = 0; i < nums; i++) {
			// An element that fails to parse is logged and skipped, and the line is drawn with the
			// remaining points.
			try {
				// 杆数越少越好，用200减去后绘制，标签显示原始杆数
				PointValue pv = new PointValue(nums-i,200-
						honorObj.getJSONArray("total").getInt(i));
				pv.setLabel(""+honorObj.getJSONArray("total").getInt(i));
				line_values.add(pv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Line line = new Line(line_values).setColor(line_color).setPointRadius(3);
		line.setStrokeWidth(1);
	    line.setHasLabels(true);
		lines.add(line);
		
		// 透明辅助线，用于撑开Y轴范围
		List<PointValue> line_values_1 = new ArrayList<PointValue>();
		// Both points share x = 1, so this line only forces plotted values 100 to 130 into view,
		// which covers totals from 70 to 100; totals outside that range widen it.
		line_values_1.add(new PointValue(1, 100));
		line_values_1.add(new PointValue(1, 130));			
		int line_color_1 = getResources().getColor(R.color.transparent);
		Line line_1 = new Line(line_values_1).setColor(line_color_1).setHasPoints(false);
		line_1.setStrokeWidth(0);
	    line_1.setHasLabels(false);
		lines.add(line_1);
		
		LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();  //X轴
        Axis axisY = new Axis().setHasLines(true);  //Y轴
        axisY.setName("");    
        axisX.setHasLines(true);
        // The Y labels are hidden because they would show 200 minus the total rather than the
        // stroke count.
        axisY.setTextColor(getResources().getColor(R.color.transparent));
        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);
        chartView.setLineChartData(data);
        
        // Rebuilds the category chart with the same count, so both charts use the same x
        // positions.
        initCharts(service_times);
	}
	
	/**
	 * Draws one curve on chartViews for each enabled flag in chart_lines_arr, taking values from
	 * the matching honorObj array. It uses the same x = nums - i placement as initChart, and each
	 * curve is drawn without points.
	 */
	private void initCharts(int service_times){
		int nums = service_times<=10 ? service_times : 10;
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> line_values = new ArrayList<PointValue>();
		List<PointValue> line_values_shadow = new ArrayList<PointValue>();
		
		JSONArray single_arr = null;
		int single_color = getResources().getColor(R.color.charts_color_1);
		
		try {
			// k follows the flag order. The assignments made before the switch are overwritten by
			// every case from 0 to 5.
			for(int k=0; k<6; k++){
				if(chart_lines_arr[k]){
					single_arr = honorObj.getJSONArray("eagle");
					single_color = getResources().getColor(R.color.charts_color_1);
					switch(k){
						case 0:    
							single_arr = honorObj.getJSONArray("eagle");
							single_color = getResources().getColor(R.color.charts_color_1);
							break;
						case 1:
					 		single_arr = honorObj.getJSONArray("bird");
							single_color = getResources().getColor(R.color.charts_color_2);
					 		break;
					 	case 2:
					 		single_arr = honorObj.getJSONArray("par");	
							single_color = getResources().getColor(R.color.charts_color_3);
					 		break;
					 	case 3:
					 		single_arr = honorObj.getJSONArray("boji");	
							single_color = getResources().getColor(R.color.charts_color_4);
					 		break;
					 	case 4:
					 		single_arr = honorObj.getJSONArray("bojis");	
							single_color = getResources().getColor(R.color.charts_color_5);
					 		break;
					  	case 5:
					  		single_arr = honorObj.getJSONArray("other");	
							single_color = getResources().getColor(R.color.charts_color_6);
					  		break;
					  	default:
					  		break;
					}
			        line_values = new ArrayList<PointValue>();
			        // Each enabled array needs at least nums entries. A short or missing array
			        // throws, and the catch then skips the remaining curves and the helper line,
			        // but the chart is still set with the curves built so far.
			        for (int i = 0; i < nums; i++) {	        	      		        	
			        	line_values.add(new PointValue(nums-i,
			        	   	    single_arr.getInt(i)));
			        }
			        Line single_line = new Line(line_values).setColor(single_color).setCubic(true);
			        single_line.setHasPoints(false);
					single_line.setStrokeWidth(1);
					lines.add(single_line);
				}
			}

			// 透明辅助线，用于撑开Y轴范围
			line_values_shadow = new ArrayList<PointValue>();
			// Keeps the range from -2 to 18 in view whatever the counts, so the curves share a
			// steady scale; larger counts widen it.
			line_values_shadow.add(new PointValue(1, -2));	
			line_values_shadow.add(new PointValue(1, 18));		
			int line_color1 = getResources().getColor(R.color.transparent);
			Line line1 = new Line(line_values_shadow).setColor(line_color1).setCubic(true);
			line1.setHasPoints(false);
			line1.setStrokeWidth(1);
			lines.add(line1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();  //X轴
        Axis axisY = new Axis().setHasLines(false);  //Y轴
        // Despite the name, these are the X axis labels, fixed at 1 to 10 whatever nums is.
        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();    
        yAxisValues.add(new AxisValue(1));    
        yAxisValues.add(new AxisValue(2));    
        yAxisValues.add(new AxisValue(3));   
        yAxisValues.add(new AxisValue(4));    
        yAxisValues.add(new AxisValue(5));    
        yAxisValues.add(new AxisValue(6));    
        yAxisValues.add(new AxisValue(7));   
        yAxisValues.add(new AxisValue(8));    
        yAxisValues.add(new AxisValue(9));    
        yAxisValues.add(new AxisValue(10));    
        axisX.setHasLines(true);
        axisX.setValues(yAxisValues);
        axisY.setName("");
        axisY.setHasLines(true);
        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);
        chartViews.setLineChartData(data);
        chartViews.setInteractive(false);
	}
	
		
	/**
	 * Fills every cell of randomNumbersTab with a random float from 0 up to, but not including,
	 * 100.
	 */
	private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }

	/**
	 * Builds numberOfLines random curves on chartView from the option fields. Point j goes to x =
	 * j + 1, so ten points span 1 to 10, and each line takes its color from ChartUtils.COLORS by
	 * line index.
	 */
	private void generateData() {	
    	int line_color = getResources().getColor(R.color.main_color);
        generateValues();

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j+1, randomNumbersTab[i][j]));
            }
            
            Line line = new Line(values).setCubic(true);
            line.setColor(ChartUtils.COLORS[i]);
            
            line.setShape(shape);
            line.setPointRadius(3);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            // Nothing in this class sets pointsHaveDifferentColor, so it stays false and the
            // points keep the line color.
            if (pointsHaveDifferentColor){
                line.setPointColor(line_color);
             }
            lines.add(line);
        }

        
        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName("最近10次考试成绩");
                axisY.setName("");
                axisX.setTextColor(line_color);
                axisY.setTextColor(line_color);
                axisY.setLineColor(line_color);
                axisX.setLineColor(line_color);
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
    }

	
	/**
     * Generates axis values 1..x for line chart.
     */
    private List<AxisValue> generateAxisValues(int x) {
        List<AxisValue> values = new ArrayList<AxisValue>();
        // When x is 0 or less the loop does not run, and an empty list is returned.
        for (int i = 1; i <= x; ++i) {
            AxisValue value = new AxisValue(i);
            values.add(value);
        }
        return values;
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox writes its checked state into its own slot of chart_lines_arr; an id
		// outside the six leaves the flags unchanged.
		switch (buttonView.getId()) {
		case R.id.chart_btn_1:
			if(isChecked){
				chart_lines_arr[0] = true;
			}else{
				chart_lines_arr[0] = false;
			}			
			break;
		case R.id.chart_btn_2:
			if(isChecked){
				chart_lines_arr[1] = true;
			}else{
				chart_lines_arr[1] = false;
			}
			break;
		case R.id.chart_btn_3:
			if(isChecked){
				chart_lines_arr[2] = true;
			}else{
				chart_lines_arr[2] = false;
			}
			break;
		case R.id.chart_btn_4:
			if(isChecked){
				chart_lines_arr[3] = true;
			}else{
				chart_lines_arr[3] = false;
			}
			break;
		case R.id.chart_btn_5:
			if(isChecked){
				chart_lines_arr[4] = true;
			}else{
				chart_lines_arr[4] = false;
			}
			break;
		case R.id.chart_btn_6:
			if(isChecked){
				chart_lines_arr[5] = true;
			}else{
				chart_lines_arr[5] = false;
			}
			break;
		default:
			break;
		}
		try {
			// Redraws only the category chart, from the arrays already held in honorObj, so no
			// request is made.
			initCharts(honorObj.getJSONArray("total").length());
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}

}
