/*
 * Turns WeChat's reply to a sign-in request into a user profile. onCreate and onNewIntent pass the
 * intent to the WeChat API, which calls back onResp. onResp starts a chain of two posts, and each
 * Answer's on method starts the next step only after the previous reply has parsed without an
 * errcode. The post helper gives every failure (a network error, bad JSON, an errcode, or a
 * missing field) the same toast, and that failure ends the chain.
 */
package com.callevel.golf.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.callevel.golf.R;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.loginActivity;
import com.callevel.golf.setActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * WeChat's callback screen: WeChat starts it with the answer to the SendAuth request of
 * loginActivity or setActivity (state "yanboss"). The code is exchanged for the user's WeChat
 * profile (sns/oauth2/access_token, then sns/userinfo), which goes to the login screen when it is
 * open, else to the settings screen to bind the account.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() is called as soon as the intent is handed over, so the screen closes at once;
        // the HTTP callbacks still fire later, and the toasts use the application context, which
        // outlives the finished activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps the newest intent for later getIntent calls, and the reply is handled
        // the same way as in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The cast to SendAuth.Resp runs only after the type check passes, because || stops at the
        // first true operand; replies with another state are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || !"yanboss".equals(((SendAuth.Resp) resp).state)) {
            return;
        }
        // Any code other than OK, such as the user cancelling or denying, ends here with a toast.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(getApplicationContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", ((SendAuth.Resp) resp).code);
        params.put("grant_type", "authorization_code");
        // The profile request is posted from inside this answer, so it starts only after a token
        // has arrived.
        post("sns/oauth2/access_token", params, new Answer() {
            @Override
            void on(JSONObject token) throws JSONException {
                HttpParams params = new HttpParams();
                params.put("access_token", token.getString("access_token"));
                params.put("openid", token.getString("openid"));
                post("sns/userinfo", params, new Answer() {
                    @Override
                    void on(JSONObject user) throws JSONException {
                        String openid = user.getString("openid");
                        // optString turns a missing unionid into an empty string, while a missing
                        // field read with getString throws and ends in the failure toast.
                        String unionid = user.optString("unionid");
                        String alias = user.getString("nickname");
                        String photo = user.getString("headimgurl");
                        String sex = user.getString("sex");
                        // If neither static screen reference is set, the profile is dropped
                        // without a message.
                        if (loginActivity.LoginAct != null) {
                            loginActivity.LoginAct.wx_orther_login_post(openid, alias, photo, sex, unionid);
                        } else if (setActivity.addwxAct != null) {
                            setActivity.addwxAct.setWx(openid, unionid, alias, photo, sex);
                        }
                    }
                });
            }
        });
    }

    /** What to do with a WeChat answer that carries no errcode. */
    private abstract static class Answer {
        /**
         * Runs only for replies that parsed as JSON and hold no errcode key; a JSONException
         * thrown here is caught in post and shown as a failure.
         */
        abstract void on(JSONObject json) throws JSONException;
    }

    private void post(String path, HttpParams params, final Answer answer) {
        // The URL is the base from the http string resource plus the path, so both endpoints go
        // through that one base.
        new KJHttp().post(getString(R.string.http) + path, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                try {
                    JSONObject json = new JSONObject(new String(t));
                    // WeChat reports API errors inside a normal response body with an errcode
                    // field, so a successful HTTP call alone does not mean success.
                    if (json.has("errcode")) {
                        failed();
                    } else {
                        answer.on(json);
                    }
                } catch (JSONException e) {
                    failed();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                failed();
            }
        });
    }

    private void failed() {
        Toast.makeText(getApplicationContext(), "微信登录失败", Toast.LENGTH_SHORT).show();
    }
}
