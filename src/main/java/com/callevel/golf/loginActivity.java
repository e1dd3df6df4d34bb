/*
 * Login and registration screen: a two-page ViewPager holds a login form on page 0 and a
 * registration form on page 1, and a pair of radio buttons is kept in step with it. Button
 * handlers wired in the pager adapter call login_post, get_code or register_post, or start a
 * WeChat auth request. Each of these validates fields read from the inflated page views, then
 * posts to the server base from R.string.http with KJHttp. get_code stores the server-issued code
 * and the phone number in mobile_code and mobile_num, and register_post later checks against both.
 * When a login response has code "1", local SharedPreferences are reset, user_info is stored with
 * is_login=1, and MainActivity is opened.
 */
package com.callevel.golf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class loginActivity extends BaseActivity {

    /**
     * Inflated page roots in pager order: index 0 is the login layout and index 1 the registration
     * layout. Every form lookup uses listViews.get(0) or get(1), so reordering this list breaks
     * all of them.
     */
    private List<View> listViews; // Tab页面列表
    private ViewPager mPager;
    private int currIndex = 0;// 点签初始化

    private RadioButton registerRadioButton = null;// 注册
    private RadioButton loginRadioButton = null;// 登录

    /**
     * Points at this activity. It serves as the Context for Toasts and Intents inside anonymous
     * callbacks, where this would mean the callback object.
     */
    public loginActivity TAG;
    protected CommonLoadingView mLoadingView; // 网络连接视图
    /**
     * Verification code returned by the server in check_code after a successful send. It stays
     * empty until then, and register_post refuses to continue while it is empty.
     */
    public String mobile_code = ""; // 短信验证码
    /**
     * Phone number recorded when a code was requested, so register_post can reject a number edited
     * after the code was sent.
     */
    private String mobile_num = ""; // 手机号
    /**
     * Send-code button on the registration page. It is assigned only when the adapter instantiates
     * page 1, and MyCountDownTimer reads it to show the remaining seconds.
     */
    private Button code_btn;
    /**
     * Resend lock for the send-code button. It is created in onCreate with 1*60*1000 = 60000 ms
     * and 1000 ms ticks, and cancelled in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Static handle to the live instance: set in each onCreate and nulled in onDestroy.
     */
    public static loginActivity LoginAct ; //自己

    private IWXAPI mWeixinAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        LoginAct = this ;
        TAG = this;

        registerRadioButton = (RadioButton) findViewById(R.id.registerRadioButton);
        loginRadioButton = (RadioButton) findViewById(R.id.loginRadioButton);
        RadioGroup rg = (RadioGroup) findViewById(R.id.RadioButton);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int id) {
                if (id == registerRadioButton.getId()) {// 注册
                    mPager.setCurrentItem(1);
                } else if (id == loginRadioButton.getId()) {// 登录
                    mPager.setCurrentItem(0);
                }
            }
        });

        // The client must exist before InitViewPager runs, because instantiating page 0 calls
        // isWXAppInstalled on it.
        if (mWeixinAPI == null) {
                mWeixinAPI = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");

        }

        InitViewPager();
        initView();
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        mLoadingView.loadSuccess(false);
        // 初始化 短信计时器
        myCountDownTimer = new MyCountDownTimer(1 * 60 * 1000, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating code_btn after the activity is gone. The
        // static handle is then cleared so it no longer refers to a destroyed instance.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        LoginAct = null;
    }

    private void initView() {

    }


    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // Both layouts are inflated once, with no parent, and the adapter reuses them. Field
        // contents therefore survive page swipes, and the post methods can read them at any time.
        listViews.add(mInflater.inflate(R.layout.login, null));
        listViews.add(mInflater.inflate(R.layout.register, null));
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }


    /*
    * 发送短信验证码
    */
    public void get_code() {

        // The number comes from the registration page. A Toast ends the method before any request
        // or loading view if isMobileNO rejects it.
        String mobile_Phone = (((TextView) listViews.get(1).findViewById(R.id.phone)).getText()
                .toString().trim());

        if (!isMobileNO(mobile_Phone)) {
            Toast.makeText(TAG, "请正确输入手机号码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Records the number the code is sent to; register_post compares the current field with
        // this value.
        mobile_num = ((TextView) findViewById(R.id.phone)).getText()
                .toString().trim();

        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("act", "send_mobile_code");
        params.put("mobile_phone", (((TextView) listViews.get(1).findViewById(R.id.phone)).getText()
                .toString().trim()));

        // Shows the loading view for the request; both the success and the failure callbacks end
        // it.
        mLoadingView.load();
        mLoadingView.setMessage("正在发送...");
        kjh.post(getString(R.string.http) + "user/check_code", params,
                new HttpCallBack() {

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers,
                                          byte[] t) {
                        super.onSuccess(headers, t);
                        mLoadingView.loadSuccess();
                        JSONObject json;
                        try {
                            // Only code "1" stores check_code; other codes just show the server's
                            // msg. A malformed body is caught and printed, leaving mobile_code
                            // unchanged.
                            json = new JSONObject(new String(t));
                            // 判断是否发送成功
                            if (json.getString("code").equals("1")) {
                                mobile_code = json.getString("check_code"); // 短信验证码

                                Toast.makeText(TAG,
                                        json.getString("msg").toString(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TAG,
                                        json.getString("msg").toString(),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo,
                                          String strMsg) {

                        mLoadingView.loadSuccess(false);

                        Toast.makeText(TAG, "网络连接出错...",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 判断手机号码是否正确
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
        // digits. For example, 13812345678 matches through 13[0-9]. 15412345678 fails because the
        // 15 branch excludes 4, and 12345678901 fails because no branch starts with 12. A null
        // argument makes matcher throw.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(17[0-9])|(14[0-9])|(19[0-9])|(16[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 注册
     */
    public void register_post() {

        // 判断新手机号码是否正确
        String mobile_Phone = (((TextView) listViews.get(1).findViewById(R.id.phone)).getText()
                .toString().trim());
        // The checks run in a fixed order, and each one stops with a Toast: phone format, phone
        // unchanged since the code was sent, nickname present, a code already received, a code
        // typed, typed code equal to mobile_code, and password length.
        if (!isMobileNO(mobile_Phone)) {
            Toast.makeText(TAG, "请正确输入手机号码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 判断手机号是否有变动
        if (!((TextView) listViews.get(1).findViewById(R.id.phone)).getText().toString().trim().equals(mobile_num)) {
            // If no code was ever requested, mobile_num is still empty and a valid 11-digit phone
            // can never equal it. That means this message appears before the "get code first" one.
            Toast.makeText(TAG, "当前手机号和验证码接收的手机号不一致！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(((TextView) listViews.get(1).findViewById(R.id.alias))
                .getText().toString().trim())) {
            Toast.makeText(TAG, "请输入昵称！", Toast.LENGTH_SHORT).show();

            return;
        }
        if ( TextUtils.isEmpty(mobile_code.trim())) {
            Toast.makeText(TAG, "请先获取验证码！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 判断验证码是否输入
        String code = ((TextView) listViews.get(1).findViewById(R.id.code)).getText()
                .toString();

        if ( TextUtils.isEmpty(code.trim())) {
            Toast.makeText(TAG, "验证码不能为空！", Toast.LENGTH_SHORT).show();

            return;
        }

        // 判断验证码是否正确
        if (!code.trim().equals(mobile_code.trim())) {
            Toast.makeText(TAG, "验证码不正确！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is checked after trimming, so six or more characters pass; "12345 " trims to five
        // and is rejected.
        if (((TextView) listViews.get(1).findViewById(R.id.pwd)).getText().toString()
                .trim().length() < 6) {
            Toast.makeText(TAG, "密码必须六位", Toast.LENGTH_SHORT).show();

            return;
        }
        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("mobile_code", mobile_code.trim());
        params.put("alias",
                (((TextView) listViews.get(1).findViewById(R.id.alias)).getText().toString().trim()));
        // An empty token is sent here and in login_post, unlike the WeChat path.
        params.put("token", ""); // 渠道ID
        params.put("mobile_phone",
                (((TextView) listViews.get(1).findViewById(R.id.phone)).getText().toString().trim()));
        params.put("password", (((TextView) listViews.get(1).findViewById(R.id.pwd)).getText()
                .toString().trim()));
        // confirm_password is filled from the same pwd field, so it always equals password.
        params.put(
                "confirm_password",
                (((TextView) listViews.get(1).findViewById(R.id.pwd)).getText()
                        .toString().trim()));

        mLoadingView.load();
        mLoadingView.setMessage("正在注册...");
        kjh.post(getString(R.string.http) + "user/register", params,
                new HttpCallBack() {

                    @Override
                    public void onPreStart() {
                        super.onPreStart();

                        Toast.makeText(TAG, "正在注册...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers,
                                          byte[] t) {
                        super.onSuccess(headers, t);
                        // On code "1" the success path wipes gamePlaying and WillPostData, then
                        // replaces userInfo with the returned user_info and is_login=1. After that
                        // it opens MainActivity and finishes.
                        mLoadingView.loadSuccess();
                        JSONObject json;
                        try {
                            json = new JSONObject(new String(t));
                            // 判断是否注册成功
                            if (json.getString("code").equals("1")) {

                                // 清空以前的进行中的比洞数据
                                SharedPreferences sPreferences = getSharedPreferences(
                                        "gamePlaying", MODE_PRIVATE);
                                Editor sEditor = sPreferences.edit();
                                sEditor.clear(); // 清空数据
                                sEditor.commit();

                                // 清空以前的将要上传的比洞
                                SharedPreferences sPreferences1 = getSharedPreferences(
                                        "WillPostData", MODE_PRIVATE);
                                Editor sEditor1 = sPreferences1.edit();
                                sEditor1.clear(); // 清空数据
                                sEditor1.commit();

                                // 记录登陆了的用户信息
                                SharedPreferences sharedPreferences = getSharedPreferences(
                                        "userInfo", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences
                                        .edit();
                                // The clear is committed first so keys from an earlier account are
                                // removed, and the same editor then writes info and is_login in a
                                // second commit. If user_info is missing, getJSONObject throws
                                // after this wipe, so userInfo is left empty and the screen stays
                                // open.
                                editor.clear(); // 清空数据
                                editor.commit();
                                editor.putString("info",
                                        json.getJSONObject("user_info")
                                                .toString());
                                editor.putInt("is_login", 1);
                                editor.commit();

                                Toast.makeText(getApplicationContext(),
                                        json.getString("msg").toString(),
                                        Toast.LENGTH_SHORT).show();

                                // The Intent is built from the application context here, whereas
                                // login_post builds it from TAG. Finishing TAG takes this screen
                                // off the back stack.
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        MainActivity.class);
                                startActivity(intent);
                                TAG.finish();

                            } else { // 如果注册失败

                                Toast.makeText(getApplicationContext(), json.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        mLoadingView.loadSuccess(false);
                        Toast.makeText(TAG, "网络连接失败！", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * 登录
     */
    public void login_post() {
        // Only two local checks run: a non-empty user name and a trimmed password of at least six
        // characters. The user_name field is then sent to the server as mobile_phone.
        if ( TextUtils.isEmpty(((TextView) listViews.get(0).findViewById(R.id.user_name))
                .getText().toString().trim())) {
            Toast.makeText(TAG, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (((TextView) listViews.get(0).findViewById(R.id.pwd)).getText().toString()
                .trim().length() < 6) {
            Toast.makeText(TAG, "密码必须六位", Toast.LENGTH_SHORT).show();
            return;
        }

        KJHttp kjh = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("mobile_phone",
                (((TextView) listViews.get(0).findViewById(R.id.user_name)).getText().toString()
                        .trim()));
        params.put("password", (((TextView) listViews.get(0).findViewById(R.id.pwd)).getText()
                .toString().trim()));
        params.put("token", "");

        mLoadingView.load();
        mLoadingView.setMessage("正在登录...");
        kjh.post(getString(R.string.http) + "user/login", params,
                new HttpCallBack() {

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(Map<String, String> headers,
                                          byte[] t) {
                        super.onSuccess(headers, t);
                        mLoadingView.loadSuccess();
                        JSONObject json;
                        try {
                            // Success handling matches register_post except that WillPostData is
                            // left untouched. A JSONException, including one from a missing
                            // user_info, is only printed.
                            json = new JSONObject(new String(t));
                            // 判断是否登陆成功
                            if (json.getString("code").equals("1")) {

                                // 清空以前的进行中的比洞数据
                                SharedPreferences sPreferences = getSharedPreferences(
                                        "gamePlaying", MODE_PRIVATE);
                                Editor sEditor = sPreferences.edit();
                                sEditor.clear(); // 清空数据
                                sEditor.commit();

                                // 记录登陆了的用户信息
                                SharedPreferences sharedPreferences = getSharedPreferences(
                                        "userInfo", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences
                                        .edit();
                                editor.clear(); // 清空数据
                                editor.commit();
                                editor.putString("info",
                                        json.getJSONObject("user_info")
                                                .toString());
                                editor.putInt("is_login", 1);
                                editor.commit();

                                Toast.makeText(TAG,
                                        json.getString("msg").toString(),
                                        Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(TAG,
                                        MainActivity.class);
                                startActivity(intent);
                                TAG.finish();

                            } else { // 如果登陆失败

                                Toast.makeText(TAG, json.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        mLoadingView.loadSuccess(false);
                        Toast.makeText(TAG, "网络连接失败！", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Starts WeChat authorization with scope snsapi_userinfo and a fixed state string. This method
     * only sends the request; nothing in this class receives its result.
     */
    private void loginWithWeixin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yanboss";
        mWeixinAPI.sendReq(req);
    }



    /**
     * 微信 第三方登录
     */
    public void wx_orther_login_post(String openid, String alias, String photo,
                                     String sex, String unionid) {
        // 微信登录成功
        KJHttp kjh = new KJHttp();
        // Posts the WeChat profile fields to user/orther_login, with token taken from
        // Utils.channelId and an empty wxopenid. The raw response body is then handed to
        // loginClose.
        HttpParams params = new HttpParams();
        params.put("openid", openid);
        params.put("alias", alias);
        params.put("photo", photo);
        params.put("sex", sex);
        params.put("unionid", unionid);
        params.put("from", "android wx");
        params.put("token", Utils.channelId);
        params.put("wxopenid", "");
        mLoadingView.load();
        mLoadingView.setMessage("微信登录中...");
        kjh.post(getString(R.string.http) + "user/orther_login",
                params, false, new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    @Override
                    public void onSuccess(
                            Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        // Here success also calls loadSuccess(false), unlike the other requests;
                        // parsing and the resulting actions are left to loginClose.
                        mLoadingView.loadSuccess(false);
                        loginClose(new String(t));
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        mLoadingView.loadSuccess(false);

                        Toast.makeText(TAG, "微信登录失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 微信登录成功
     */
    public void loginClose(String t) {

        // Parses a login response. Code "1" clears gamePlaying, rewrites userInfo with user_info
        // and is_login=1, opens MainActivity and finishes; any other code only shows msg.
        JSONObject json;
        try {
            json = new JSONObject(t);
            // 判断是否登陆成功
            if (json.getString("code").equals("1")) {
                // 清空以前的进行中的比洞数据
                SharedPreferences sPreferences = getSharedPreferences(
                        "gamePlaying", MODE_PRIVATE);
                Editor sEditor = sPreferences.edit();
                sEditor.clear(); // 清空数据
                sEditor.commit();

                // 记录登陆了的用户信息
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear(); // 清空数据
                editor.commit();
                editor.putString("info", json.getJSONObject("user_info")
                        .toString());
                editor.putInt("is_login", 1);
                editor.commit();

                Toast.makeText(getApplicationContext(), json.getString("msg").toString(),
                        Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();

            } else { // 如果登陆失败
                Toast.makeText(getApplicationContext(), json.getString("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts down the resend lock on code_btn. Each tick disables the button and shows whole
     * seconds left, so 59999 ms displays "59s". onFinish restores the label and makes the button
     * clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive {@link #onTick(long)}
         *            callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            code_btn.setClickable(false);
            code_btn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            code_btn.setText("获取验证码");
            code_btn.setClickable(true);
        }

    }

    /**
     * 头部按钮效果的切换监听
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Mirrors the shown page onto the radio buttons: page 0 checks login and page 1 checks
         * register. With two pages no other index arrives.
         */
        @Override
        public void onPageSelected(int arg0) {

            switch (arg0) {
                case 0:
                    registerRadioButton.setChecked(false);
                    loginRadioButton.setChecked(true);
                    break;
                case 1:
                    registerRadioButton.setChecked(true);
                    loginRadioButton.setChecked(false);
                    break;

            }

        }

    }


    /**
     * Serves the views inflated up front. instantiateItem adds the view for a position and returns
     * that same view as the key, which is why isViewFromObject is an identity check. destroyItem
     * removes the view from the pager but keeps it in the list for reuse.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);

            // Listeners are attached again each time a page is instantiated, because the same view
            // objects return after being destroyed. setOnClickListener replaces any earlier
            // listener rather than adding a second one.
            switch (arg1) {
                case 0:
                    ((Button) mListViews.get(arg1).findViewById(
                            R.id.login_btn))
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    login_post();
                                }
                            });
                    LinearLayout weixin_login_btn = ((LinearLayout) mListViews
                            .get(arg1).findViewById(R.id.weixin_login_btn));
                    // The whole WeChat row is hidden when the app is not installed. Both the row
                    // and its inner radio button start the same auth request.
                    if (!mWeixinAPI.isWXAppInstalled()) {
                        weixin_login_btn.setVisibility(View.GONE);
                    }
                    //微信登录
                    ((RadioButton) mListViews.get(arg1).findViewById(
                            R.id.weixin_login_btn_1)).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loginWithWeixin();
                        }
                    });
                    weixin_login_btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loginWithWeixin();
                        }
                    });

                    ((Button) mListViews.get(arg1).findViewById(
                            R.id.get_pwd)).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // 跳转到找回密码页面
                            Intent intent = new Intent(TAG, SetPasswordActivity.class);
                            startActivity(intent);

                        }
                    });

                    break;
                case 1:
                    // code_btn is captured only here, and this button's click is the only place
                    // the timer starts, so MyCountDownTimer never runs with code_btn unset.
                    code_btn = (Button) mListViews.get(arg1).findViewById(
                            R.id.get_code_btn);
                    code_btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The number is checked again here so the timer starts only for a
                            // well-formed number. It starts whether or not the send request later
                            // succeeds.
                            get_code();
                            if (isMobileNO(((TextView) mListViews.get(1).findViewById(R.id.phone))
                                    .getText().toString().trim())) {
                                myCountDownTimer.start();
                            }

                        }
                    });

                    ((Button) mListViews.get(arg1).findViewById(R.id.register_btn))
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    register_post();
                                }
                            });

                    ((TextView) mListViews.get(arg1).findViewById(
                            R.id.agreement))
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent();
                                    intent.setClass(TAG,
                                            HtmlViewActivity.class);
                                    startActivity(intent);
                                }
                            });
                    break;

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

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
