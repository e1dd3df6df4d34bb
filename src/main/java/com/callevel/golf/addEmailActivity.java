/*
 * Lets a logged-in user set an email address. onCreate wires the back button, the submit button
 * and the loading view. onClick checks the typed address with isEmail, and postBtnClick posts it
 * with the stored user_id and token_id to the User/updataInfon endpoint. Login state and identity
 * come from the userInfo SharedPreferences, whose info entry is a JSON string. When the server
 * returns code "1", the new email is written into that JSON and saved before the screen closes.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class addEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity so the HTTP callbacks can show toasts; it is set once in onCreate.
     */
    private Context mContext;
    protected CommonLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_email);

        ((TextView) findViewById(R.id.title_v)).setText("设置邮箱");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContext = this;
        ((Button)findViewById(R.id.post_submit)).setOnClickListener(this);
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // The retry handler calls postBtnClick directly, so a retry resends whatever the email
        // field holds at that moment without repeating the isEmail check.
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                postBtnClick();
            }
        });

        // Puts the loading view in its success state before any request is made.
        mLoadingView.loadSuccess(false);
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.post_submit){
            // An address that fails isEmail only shows a toast, and nothing is sent.
            if(isEmail(((EditText)findViewById(R.id.email)).getText().toString()))
            {
                postBtnClick() ;
            }
            else
            {
                Toast.makeText(getApplication(), "邮箱不合法", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void postBtnClick(){
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);     //获取信息
        // is_login is stored as an int and compared as a string, so only the value 1 counts as
        // logged in; a missing key reads as 0 and leads to the login toast.
        String is_login = userInfo.getInt("is_login", 0) + "";               //判断
        if (is_login.equals("1")) {
            String info = userInfo.getString("info", "");
            try {
                // load() runs before info is parsed; if info is empty or lacks user_id or
                // token_id, the JSONException is only printed and the view stays in its loading
                // state.
                mLoadingView.load();
                JSONObject info_json = new JSONObject(new String(info));
                String user_id = info_json.getString("user_id");

                KJHttp http = new KJHttp();
                HttpParams params = new HttpParams();
                params.put("user_id", info_json.getString("user_id"));
                params.put("token_id", info_json.getString("token_id"));
                params.put("email", ((EditText)findViewById(R.id.email)).getText().toString());
                // The URL is the http string resource plus User/updataInfon; the post is
                // asynchronous and the callbacks below update the UI.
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
                            // code is compared as a string; any value other than "1" shows the
                            // server's msg and returns the form to idle without saving anything.
                            if (obj.getString("code").equals("1"))  //更新成功
                            {
                                Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                mLoadingView.loadSuccess(false);

                                // Rereads info and adds or replaces its email key, then commits
                                // synchronously so the stored JSON holds the new address before
                                // finish() runs.
                                SharedPreferences userInfo    = getSharedPreferences("userInfo", MODE_PRIVATE);
                                String info = userInfo.getString("info","");
                                JSONObject info_json = new JSONObject(new String(info));
                                info_json.put("email", ((EditText)findViewById(R.id.email)).getText().toString());
                                SharedPreferences.Editor editor =userInfo.edit();
                                editor.putString("info",info_json.toString());
                                editor.commit();

                                finish();
                            } else {
                                Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                mLoadingView.loadSuccess(false);
                            }
                        } catch (JSONException e) {
                            mLoadingView.loadError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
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
     * 验证邮箱
     */
    public static boolean isEmail(String email) {
        String str = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.find();
    }
}
