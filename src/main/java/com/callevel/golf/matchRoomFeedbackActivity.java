/*
 * Sends one feedback message about a match room to the server. A tap on the button runs
 * post_feed_back, which checks the text length and reads the signed-in user's id from the JSON
 * stored under "info" in the "userInfo" preferences. It then posts gid, uid, text and an optional
 * type to "Matchroom/feedback", appended to the R.string.http base. While the request runs, the
 * loading view is shown. The server's "msg" is shown either way, and the screen closes only when
 * "code" is "1".
 */
package com.callevel.golf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Lets the user leave a message about one match room, whose id comes from the "id" intent extra
 * and is sent as "gid" ("" when started with no extras, as feedbackActivity is).
 */
public class matchRoomFeedbackActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks have a Context for their
     * Toasts.
     */
    private  matchRoomFeedbackActivity mContext;
    private  String  id;
    protected CommonLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_match_room_feeback );
        TextView title_v = (TextView) this.findViewById(R.id.title_v);
        title_v.setText("留言客服");
        mContext = this;
        Bundle intent = getIntent().getExtras();
        id = intent == null ? "" : intent.getString("id");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // Nothing is fetched when the screen opens, so the loading view is put in its success
        // state at once.
        mLoadingView.loadSuccess();
        ((Button) findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_feed_back();
            }
        });
    }

    private void post_feed_back(){
        // Length is measured after trimming, so "  abcd  " counts 4 and is rejected while "abcde"
        // passes; no request is made until this check passes.
        if(((EditText) findViewById(R.id.text)).getText().toString().trim().length() < 5){
            Toast.makeText(mContext, "内容必须是5个字以上！", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences userInfo = getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
        // With no stored user, info is "", and new JSONObject("") throws, so the catch at the end
        // runs and nothing is posted.
        String info = userInfo.getString("info","");
        try {
            final JSONObject info_obj = new JSONObject(new String(info));
            KJHttp kjh = new KJHttp();
            HttpParams p = new HttpParams();
            p.put("gid", this.id);
            // Throws JSONException if the stored JSON lacks "user_id", which also ends in the
            // outer catch with no request.
            p.put("uid", info_obj.getString("user_id"));
            p.put("text", ((EditText) findViewById(R.id.text)).getText().toString().trim());
            // Maps the three radio buttons to type 0, 1 and 2; if none is checked, no "type"
            // parameter is added.
            if(((RadioButton) findViewById(R.id.type_1)).isChecked()){
                p.put("type", 0);
            }else if(((RadioButton) findViewById(R.id.type_2)).isChecked()){
                p.put("type", 1);
            }else if(((RadioButton) findViewById(R.id.type_3)).isChecked()){
                p.put("type", 2);
            }
            // The loading view stays up until onSuccess or onFailure calls loadSuccess(false).
            mLoadingView.load();
            mLoadingView.setMessage("正在提交...");
            kjh.post(this.getString(R.string.http) + "Matchroom/feedback", p, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // The loading view is cleared before parsing, so it is hidden even if the body
                    // is not valid JSON.
                    mLoadingView.loadSuccess(false);
                    try {
                        JSONObject info_obj = new JSONObject(new String(t));
                        Toast.makeText(mContext, info_obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        // getString turns a numeric code into text, so both 1 and "1" match; the
                        // message is shown whatever the code, but only this case closes the
                        // screen.
                        if(info_obj.getString("code").equals("1")){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    mLoadingView.loadSuccess(false);
                    // On a network error the screen stays open and the typed text is kept, so the
                    // user can tap the button again.
                    Toast.makeText(mContext, "网络连接出错...", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
