/*
 * Lets a logged-in user set a mobile number in two steps. get_code asks the user/check_code
 * endpoint to send a code, keeps the returned check_code in mobile_code and the target number in
 * mobile_num, and a 60-second countdown locks the code button. On submit, onClick checks the
 * number's format, that a code was fetched, that the number still equals mobile_num and that the
 * typed code equals mobile_code; only then does it call postBtnClick. postBtnClick posts user_id,
 * token_id and the number to User/updataInfon. When the server returns code "1", mobile_phone is
 * written into the info JSON in the userInfo preferences before the screen finishes.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class addPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    protected CommonLoadingView mLoadingView;
    /**
     * Same view as get_code_btn, kept in a field so the timer can relabel it.
     */
    private Button code_btn;
    /**
     * A single timer of 60000 ms that ticks every 1000 ms, created in onCreate and cancelled in
     * onDestroy so its callbacks stop touching the button once the activity is gone.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Starts empty and is filled only by a get_code response with code "1"; while it is blank,
     * submit is refused.
     */
    public String mobile_code="";
    /**
     * Set in get_code before the request is sent, so it holds the last number a code was requested
     * for even if that request fails.
     */
    public String mobile_num="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);

        ((TextView) findViewById(R.id.title_v)).setText("设置手机");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContext = this;
        ((Button)findViewById(R.id.post_submit)).setOnClickListener(this);
        code_btn=(Button)findViewById(R.id.get_code_btn);
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        ((Button)findViewById(R.id.get_code_btn)).setOnClickListener(this);

        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                postBtnClick();
            }
        });

        mLoadingView.loadSuccess(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCountDownTimer.cancel();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_submit:
                if(isMobile(((EditText)findViewById(R.id.phone)).getText().toString())){
                    // Checks run in this order: code fetched, number unchanged since the fetch,
                    // then typed code equal to mobile_code after trimming. Each failure shows a
                    // toast and returns without sending.
                    if (TextUtils.isEmpty(mobile_code.trim())){
                        Toast.makeText(mContext, "请先获取验证码！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The field is trimmed before comparing; mobile_num was trimmed when stored,
                    // so surrounding spaces do not count as a change of number.
                    if(!((TextView) findViewById(R.id.phone)).getText().toString().trim().equals(mobile_num)){
                        Toast.makeText(mContext, "当前手机号和验证码接收的手机号不一致！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!((EditText) findViewById(R.id.code)).getText().toString().trim().equals(mobile_code.trim())){
                        Toast.makeText(mContext, "验证码不正确！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postBtnClick() ;
                }else{
                    Toast.makeText(getApplication(), "手机号不合法", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.get_code_btn:
                if(isMobile(((EditText)findViewById(R.id.phone)).getText().toString())){
                    get_code();
                    // The countdown starts as soon as the request is issued, not when it succeeds.
                    // It also starts when get_code rejects the number, so the button stays locked
                    // for 60 s either way.
                    myCountDownTimer.start();
                }else{
                    Toast.makeText(getApplication(), "手机号不合法", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void postBtnClick(){
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);     //获取信息
        // Only an is_login int of 1 passes; a missing key reads as 0 and shows the login toast.
        String is_login = userInfo.getInt("is_login", 0) + "";               //判断
        if (is_login.equals("1")) {
            String info = userInfo.getString("info", "");
            try {
                // load() runs before info is parsed; a JSONException from empty info or a missing
                // user_id or token_id is only printed, and the view stays loading.
                mLoadingView.load();
                JSONObject info_json = new JSONObject(new String(info));
                String user_id = info_json.getString("user_id");

                KJHttp http = new KJHttp();
                HttpParams params = new HttpParams();

                Log.e("user_id", info_json.getString("user_id"));
                Log.e("mobile_phone", ((EditText)findViewById(R.id.phone)).getText().toString());

                params.put("user_id", info_json.getString("user_id"));
                params.put("token_id", info_json.getString("token_id"));
                params.put("mobile_phone", ((EditText)findViewById(R.id.phone)).getText().toString());
                http.post(getString(R.string.http) + "User/updataInfon", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] response) {
                        super.onSuccess(headers, response);
                        try {
                            JSONObject obj = new JSONObject(new String(response));
                            // The server msg is shown for either outcome, before code is checked.
                            Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (obj.getString("code").equals("1"))  //更新成功
                            {

                                mLoadingView.loadSuccess(false);

                                // Rereads info and adds or replaces mobile_phone, then commits
                                // synchronously before finish() closes the screen.
                                SharedPreferences userInfo    = getSharedPreferences("userInfo", MODE_PRIVATE);
                                String info = userInfo.getString("info","");
                                JSONObject info_json = new JSONObject(new String(info));
                                info_json.put("mobile_phone", ((EditText)findViewById(R.id.phone)).getText().toString());
                                SharedPreferences.Editor editor =userInfo.edit();
                                editor.putString("info",info_json.toString());
                                editor.commit();

                                finish();

                            } else {
                                mLoadingView.loadSuccess(false);
                            }
                        } catch (JSONException e) {
                            mLoadingView.loadError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Any transport failure moves the view to its error state. Its retry
                        // handler calls postBtnClick again without repeating onClick's code and
                        // number checks.
                        mLoadingView.loadError();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            Toast.makeText( getApplicationContext(),"请先登录 ~_~",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 验证手机
     */
    public static boolean isMobile(String mobile) {
        // Requires one of the listed prefixes followed by exactly eight digits, and matches()
        // tests the whole string. For example, 13812345678 passes (13, then 8, then eight digits),
        // while 18412345678 fails because 4 is not in the set allowed after 18.
        String type = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(17[0-9])|(14[0-9])|(19[0-9])|(16[0-9]))\\d{8}$";

        Pattern p = Pattern.compile(type);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * onTick shows the remaining whole seconds, so 59500 ms left shows 59s, and keeps the button
     * unclickable. onFinish restores the label and makes the button clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            code_btn.setClickable(false);
            code_btn.setText(millisUntilFinished / 1000+"s");
        }

        @Override
        public void onFinish() {
            code_btn.setText("获取验证码");
            code_btn.setClickable(true);
        }
    }

    /**
     * Validates the trimmed number with isMobileNO and records it in mobile_num, then posts
     * act=send_mobile_code; on code "1" the response's check_code becomes mobile_code. Any
     * response or failure returns the view to idle, and a non-JSON body is only printed.
     */
    public void get_code() {
        if(!isMobileNO(((EditText)findViewById(R.id.phone)).getText().toString().trim())){
            Toast.makeText(mContext, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        mobile_num=((TextView) findViewById(R.id.phone)).getText().toString().trim();
        mLoadingView.load();
        KJHttp http = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("act", "send_mobile_code");
        params.put("mobile_phone", ((EditText)findViewById(R.id.phone)).getText().toString().trim());
        http.post(getString(R.string.http) + "user/check_code", params, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] response) {
                        super.onSuccess(headers, response);
                        mLoadingView.loadSuccess(false);
                        try {
                            JSONObject obj = new JSONObject(new String(response));
                            if (obj.getString("code").equals("1"))  //验证码已发送
                            { mobile_code=obj.getString("check_code");
                                Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        mLoadingView.loadSuccess(false);
                        Toast.makeText(mContext, "网络连接出错...", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Uses the same pattern as isMobile; get_code applies it to the trimmed text, while onClick
     * passes untrimmed text to isMobile.
     */
    public static boolean isMobileNO(String mobiles) {
        String  telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(17[0-9])|(14[0-9])|(19[0-9])|(16[0-9]))\\d{8}$"; // 验证手机号
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


}
