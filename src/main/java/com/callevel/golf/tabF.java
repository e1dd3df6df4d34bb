/*
 * Shows a player's round statistics as a chart in a WebView that loads a local echarts.html page,
 * fetching the data from a server and caching it. getdata posts the user id, token and selected
 * period, then passes the response to callInitPage. callInitPage runs the page's initPage
 * function, and getdata then stores the raw response in the honorData preferences. showChart
 * replays that cached response when the page finishes loading and when the request fails. The
 * period dialog stores its index in time_category and refetches, and destroyWebView nulls webView
 * so later renders return early.
 */
package com.callevel.golf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class tabF extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private JsInterface jsInterface;
    private tabF mContext;
    protected CommonLoadingView mLoadingView;

    /**
     * Index into the five-entry period list of the dialog, sent unchanged as the time_category
     * request parameter; 0 is the first entry.
     */
    public int time_category = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_f);
        ((TextView) findViewById(R.id.title_v)).setText(getString(R.string.footer_btn_text_3));
        mContext = this;

        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // The loading view's retry hook reruns the same request as the initial load.
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                getdata();
            }
        });
        ((LinearLayout) findViewById(R.id.honner_box)).setVisibility(View.VISIBLE);

        // The jsInterface must exist before init, which registers it with the page under the name
        // jsObj.
        jsInterface = new JsInterface(mContext);
        init("file:///android_asset/echarts.html");
        //时间段事件
        ((LinearLayout) findViewById(R.id.set_time)).setOnClickListener(new View.OnClickListener() {
            private Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                final String[] single_list = {"全部", "近一月", "近三月", "近半年", "近一年"};

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                builder.setTitle("选择时段");
                builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String select_ = single_list[which];
                        // Picking the third entry, for example, sets time_category to 2, updates
                        // the label and refetches with that value; the dialog always opens with
                        // the first entry checked, whatever was chosen before.
                        time_category = which;

                        ((TextView) findViewById(R.id.time)).setText(single_list[which]);
                        getdata();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        getdata();
    }

    private void showChart() {
        SharedPreferences f_honorData = getSharedPreferences("honorData", Context.MODE_PRIVATE);
        String honorData = f_honorData.getString("data", "");
        // A cached value of 10 characters or fewer, including the empty default, counts as no data
        // and leaves the loading view as it is.
        if (honorData.length() > 10) {
            try {
                JSONObject jsondata = new JSONObject(honorData);
                callInitPage(jsondata);
                // Hides the loading view one second after the chart call.
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.loadSuccess();
                    }
                }, 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a call such as initPage("[...]",12,3,1,"...") from the response fields. The scores
     * array goes in as a quoted JSON string rather than a JS array, and total, ranking and
     * ranking_frends go in as bare numbers. The all and month counts form one quoted summary text.
     * A missing key throws JSONException before anything reaches the page.
     */
    private void callInitPage(JSONObject jsondata) throws JSONException {
        String script = "initPage(" + JSONObject.quote(jsondata.getJSONArray("scores").toString()) + ","
                + jsNumber(jsondata, "total") + "," + jsNumber(jsondata, "ranking") + "," + jsNumber(jsondata, "ranking_frends") + ","
                + JSONObject.quote("共打" + jsondata.getString("all") + "场，" + jsondata.getString("month") + "场/月") + ")";
        if (webView == null) {
            return;
        }
        // Before KitKat the script is sent as a javascript: URL, which is URL-decoded first, so
        // each percent sign is escaped as %25 to reach the page intact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }

    /**
     * Turns a field into a JS literal: JSON null becomes null, and any other value is read as a
     * double and formatted by numberToString, so a stored 12 is emitted as 12 and a non-numeric
     * string throws JSONException.
     */
    private static String jsNumber(JSONObject jsondata, String key) throws JSONException {
        if (jsondata.get(key) == JSONObject.NULL) {
            return "null";
        }
        return JSONObject.numberToString(jsondata.getDouble(key));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    /**
     * onPause pauses only this WebView, unlike pauseTimers, which affects every WebView in the
     * process.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page before destroy stops the chart page's scripts, and the view is
            // detached from its parent so destroy runs on a view outside the layout.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            // Nulling the field makes callInitPage return early for responses that arrive after
            // the activity is gone.
            webView = null;
        }
    }

    private void getdata() {
        final SharedPreferences f_userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int islogin = f_userInfo.getInt("is_login", 0);
        // Only a stored is_login of 1 sends the request; otherwise a toast asks the user to log in
        // and the loading view is not touched.
        if (islogin == 1) {
            String userinfo = f_userInfo.getString("info", "");
            try {
                mLoadingView.load();
                // The stored info must be JSON with user_id and token_id; if parsing fails the
                // exception is only printed and no request is sent.
                JSONObject jsonData_ = new JSONObject(new String(userinfo));
                KJHttp kjh = new KJHttp();
                HttpParams par = new HttpParams();
                par.put("user_id", jsonData_.getString("user_id"));
                par.put("token_id", jsonData_.getString("token_id"));
                par.put("time_category", time_category);
                kjh.post(getString(R.string.http) + "GolfGame/game_record_list", par, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        try {
                            JSONObject jsondata = new JSONObject(new String(t));
                            // Rendering happens before caching, so a response whose fields
                            // callInitPage cannot read is never cached. The cache is cleared and
                            // committed, then the new body is written and committed again.
                            callInitPage(jsondata);
                            SharedPreferences f_honorData = getSharedPreferences("honorData", Context.MODE_PRIVATE);
                            SharedPreferences.Editor e_honorData = f_honorData.edit();
                            e_honorData.clear();
                            e_honorData.commit();
                            e_honorData.putString("data", new String(t));
                            e_honorData.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the response parsed, so the loading view is
                        // dismissed 1.3 seconds later even when nothing was drawn.
                        mLoadingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingView.loadSuccess();
                            }
                        }, 1300);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        //load date form app_data
                        SharedPreferences honorData = getSharedPreferences("honorData", Context.MODE_PRIVATE);
                        String data = honorData.getString("data", "");
                        // A failed request falls back to the last cached response if it is longer
                        // than 10 characters; otherwise the error state and a network error toast
                        // are shown.
                        if (data.length() > 10) {
                            showChart();
                        } else {
                            mLoadingView.loadError();
                            Toast.makeText(getApplicationContext(), "网络连接出错...", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请先登录 ~_~", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init(String url) {

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式
        webSettings.setJavaScriptEnabled(true);
        webView.setSaveEnabled(false);
        webView.addJavascriptInterface(jsInterface, "jsObj");

        // The page loads from the app assets, and the onPageFinished handler below calls
        // showChart, so the cached chart is drawn once the page can receive initPage.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation is kept inside this WebView instead of going to an
                // external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("webView", "开始加载网页。");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d("webView", "加载资源--" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("webView", "网页加载结束");
                showChart();
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * Holds the activity context and is exposed to page scripts under the name jsObj.
     */
    private class JsInterface {
        Context mContxt;

        public JsInterface(Context c) {
            mContxt = c;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
