/*
 * Drives a password reset by SMS code: the user requests a code for a phone number, then submits
 * that code with a new password typed twice. get_code posts the number to user/check_code, records
 * the number in mobile_num when the request starts and, when the response code is "1", keeps the
 * returned check_code in mobile_code. set_pwd_post checks the form against those two fields before
 * posting to user/set_pwd, so a successful get_code has to come first. Both requests show the
 * shared loading view before posting and reset it in every callback, and a successful reset closes
 * the activity.
 */
package com.callevel.golf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.gamecommon.DisplayUtil;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SetPasswordActivity extends BaseActivity {
    private SetPasswordActivity mContext;
    protected CommonLoadingView mLoadingView;
    /**
     * Filled only by a successful get_code response; set_pwd_post treats a blank value as "no code
     * requested yet" and compares the typed code with it.
     */
    public String mobile_code = "";
    /**
     * Phone number the last code request was sent for; it is set as the request starts, before the
     * server answers, so it also changes when that request later fails.
     */
    public String mobile_num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        mContext = this;
        this.mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // Puts the loading view in the same state that every HTTP callback returns it to when a
        // request ends.
        this.mLoadingView.loadSuccess(false);
        initViwe();
    }

    private void initViwe() {
        ((TextView) findViewById(R.id.title_v)).setText("重置密码");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetPasswordActivity.this.finish();
            }
        });
        ((Button) findViewById(R.id.set_pwd_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetPasswordActivity.this.set_pwd_post();
            }
        });
        ((Button) findViewById(R.id.get_code_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetPasswordActivity.this.get_code();
            }
        });
    }

    public void get_code() {
        // The number is validated before anything is stored; an invalid number only shows a toast
        // and leaves mobile_num and mobile_code unchanged.
        if (isMobileNO(((TextView) findViewById(R.id.phone)).getText().toString().trim())) {
            this.mobile_num = ((TextView) findViewById(R.id.phone)).getText().toString().trim();
            KJHttp kjh = new KJHttp();
            HttpParams params = new HttpParams();
            params.put("act", "send_mobile_code");
            params.put("mobile_phone", ((TextView) findViewById(R.id.phone)).getText().toString().trim());
            this.mLoadingView.load();
            this.mLoadingView.setMessage("正在发送...");
            // The base URL comes from the R.string.http resource, so both endpoints in this
            // activity share one host prefix.
            kjh.post(getString(R.string.http) + "user/check_code", params, new HttpCallBack() {
                public void onPreStart() {
                    super.onPreStart();
                    Toast.makeText(SetPasswordActivity.this.mContext, "正在发送...", Toast.LENGTH_SHORT).show();
                }

                public void onSuccess(Map<String, String> arg0, byte[] arg1) {
                    super.onSuccess(arg0, arg1);
                    SetPasswordActivity.this.mLoadingView.loadSuccess(false);
                    try {
                        JSONObject response = new JSONObject(new String(arg1));
                        // Only a code of "1" stores check_code; any other code shows the server's
                        // msg and keeps the previous mobile_code. A body that is not JSON or lacks
                        // these keys throws JSONException, which is only printed, so the user sees
                        // no toast.
                        if (response.getString("code").equals("1")) {
                            SetPasswordActivity.this.mobile_code = response.getString("check_code");
                            Toast.makeText(SetPasswordActivity.this.mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(SetPasswordActivity.this.mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // errorNo and strMsg are not used; every failure shows the same network-error
                // toast.
                public void onFailure(int errorNo, String strMsg) {
                    SetPasswordActivity.this.mLoadingView.loadSuccess(false);
                    Toast.makeText(SetPasswordActivity.this.mContext, "网络连接出错...", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(this.mContext, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 characters: a two-digit prefix from the listed groups, one more
        // character from that group's class, then eight digits. For example 13812345678 matches
        // (13, then 8, then 12345678), while 15412345678 fails because the 15 group excludes 4.
        return Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(17[0-9])|(14[0-9])|(19[0-9])|(16[0-9]))\\d{8}$").matcher(mobiles).matches();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: valid number, same number as the
     * code request, a code was received, a code was typed, the codes match, password length,
     * passwords equal. Only when all pass is the request sent.
     */
    public void set_pwd_post() {
        if (!isMobileNO(((TextView) findViewById(R.id.phone)).getText().toString().trim())) {
            Toast.makeText(this.mContext, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (!((TextView) findViewById(R.id.phone)).getText().toString().trim().equals(this.mobile_num)) {
            Toast.makeText(this.mContext, "当前手机号和验证码接收的手机号不一致！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.mobile_code.trim())) {
            Toast.makeText(this.mContext, "请先获取验证码！", Toast.LENGTH_SHORT).show();
        } else {
            String code = ((TextView) findViewById(R.id.code)).getText().toString();
            if (TextUtils.isEmpty(code.trim())) {
                Toast.makeText(this.mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            } else if (!code.trim().equals(this.mobile_code.trim())) {
                Toast.makeText(this.mContext, "验证码不正确！", Toast.LENGTH_SHORT).show();
            } else if (((TextView) findViewById(R.id.pwd1)).getText().toString().trim().length() < 6) {
                Toast.makeText(this.mContext, "密码必须六位", Toast.LENGTH_SHORT).show();
            } else if (((TextView) findViewById(R.id.pwd1)).getText().toString().trim().equals(((TextView) findViewById(R.id.pwd2)).getText().toString().trim())) {
                this.mLoadingView.load();
                this.mLoadingView.setMessage("正在重置...");
                KJHttp kjh = new KJHttp();
                HttpParams params = new HttpParams();
                // Sends the stored mobile_num and mobile_code instead of re-reading the form; the
                // earlier equality check guarantees the phone field holds the same number.
                params.put("mobile_phone", this.mobile_num.trim());
                params.put("mobile_code", this.mobile_code.trim());
                params.put("password", ((TextView) findViewById(R.id.pwd1)).getText().toString().trim());
                params.put("confirm_password", ((TextView) findViewById(R.id.pwd2)).getText().toString().trim());
                kjh.post(getString(R.string.http) + "user/set_pwd", params, new HttpCallBack() {
                    public void onPreStart() {
                        super.onPreStart();
                    }

                    public void onSuccess(Map<String, String> arg0, byte[] arg1) {
                        super.onSuccess(arg0, arg1);
                        SetPasswordActivity.this.mLoadingView.loadSuccess(false);
                        try {
                            JSONObject response = new JSONObject(new String(arg1));
                            Toast.makeText(SetPasswordActivity.this.mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            // msg is shown for any code, but only "1" closes the screen; otherwise
                            // the form stays filled so the user can retry.
                            if (response.getString("code").equals("1")) {
                                SetPasswordActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(int errorNo, String strMsg) {
                        SetPasswordActivity.this.mLoadingView.loadSuccess(false);
                        Toast.makeText(SetPasswordActivity.this.mContext, "网络连接出错...", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this.mContext, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Hide the soft keyboard when touching outside the focused input
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DisplayUtil.isShouldHideInput(v, ev) && DisplayUtil.hideInputMethod(this, v)) {
                // Returning true consumes the ACTION_DOWN, so the tap that hid the keyboard is not
                // also delivered to the view beneath it; if either helper returns false the event
                // is dispatched normally.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
