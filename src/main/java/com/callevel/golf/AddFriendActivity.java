/*
 * Shows the signed-in player's own QR code, lets them scan another player's code, and searches for
 * users by keyword. At creation, initView reads the "userInfo" preferences and draws the code. The
 * top-right button opens CaptureActivity, and the scanned text comes back in onActivityResult. The
 * search field's editor action calls get_users, which posts the key to the server's user/search
 * endpoint and reports progress and results through toasts.
 */
package com.callevel.golf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.callevel.golf.gamecommon.BaseActivity;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.EncodingHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AddFriendActivity extends BaseActivity{
	/**
	 * Holds this activity so that anonymous listeners and HTTP callbacks can pass it as a Context,
	 * since inside them `this` refers to the listener object.
	 */
	private AddFriendActivity mContext;
	ImageView qrCodeImage ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		TextView title_v = (TextView)findViewById(R.id.title_v);
		title_v.setText("添加球友");
		mContext = this;
		initView();
		((ImageButton)findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
		((ImageButton)findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddFriendActivity.this.finish();
			}
		});
		((ImageButton)findViewById(R.id.top_right_btn)).setImageResource(R.mipmap.qr_code);
		((ImageButton)findViewById(R.id.top_right_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	        	intent.setClass(mContext,CaptureActivity.class);
	        	// Request code 0 is passed, but onActivityResult checks only resultCode, not
	        	// requestCode.
	        	startActivityForResult(intent,0);
			}
		});
		((EditText)findViewById(R.id.editText)).setOnEditorActionListener(new OnEditorActionListener() {   
    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
    			// Both the keyboard's search action and a hardware Enter key start a search. event
    			// is null for IME actions, so it is checked before getKeyCode is called.
    			if (actionId == EditorInfo.IME_ACTION_SEARCH
    					|| (event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
    				// The text is trimmed first, so input made only of spaces, such as "   ", does
    				// not start a request.
    				if(((EditText)findViewById(R.id.editText)).getText().toString().trim().length()>0){
    					get_users(((EditText)findViewById(R.id.editText)).getText().toString().trim());
    				}else{
    					Toast.makeText(getApplicationContext(), ((EditText)findViewById(R.id.editText)).getText().toString().trim(),Toast.LENGTH_LONG).show();
    				}
    				// Returning true consumes the action; returning false lets the default editor
    				// handling run.
    				return true;
                }
    			return false;
            }
    	});  
		
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // 扫描二维码/条码回传  
        if (resultCode == RESULT_OK) {  
                // The scanner puts its decoded text in the "result" extra. It is parsed as the
                // same profile JSON that initView encodes into this user's own QR code.
                String result = data.getExtras().getString("result"); 
                Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG).show();
                try {
					JSONObject info = new JSONObject(
							new String(result));
					JSONObject this_user = new JSONObject();
					// Each getString throws JSONException if the key is missing, which skips the
					// remaining keys and lands in the catch below.
					this_user.put("alias", info.getString("alias"));
					this_user.put("user_id", info.getString("user_id"));
					this_user.put("photo", info.getString("photo")); 
					this_user.put("token_id", info.getString("token_id"));
					this_user.put("is_creat_man", 0);//0---不是创建者 好友
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
        }  
    } 
	private void initView()
    {
		qrCodeImage = (ImageView)findViewById(R.id.ECoder_image);
		SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A missing key reads as 0, so a user who has never logged in sees no alias and no QR
		// code.
		int isLogined = userSharedPreferences.getInt("is_login",0);
		String user_alias ="";
		if(isLogined==1)
		{
			String this_info = userSharedPreferences.getString("info", "");
			try {
				JSONObject info = new JSONObject(
						new String(this_info));
				user_alias = info.getString("alias");
				TextView user_alias_TextView=(TextView)findViewById(R.id.textView26);
				user_alias_TextView.setText(user_alias);
				// The nested try means a QR encoding failure still leaves the alias shown.
				try {
					// The whole stored info string is encoded, so a scanner of this code can read
					// alias, user_id, photo and token_id, the keys onActivityResult extracts.
					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(this_info, 350);
					qrCodeImage.setImageBitmap(qrCodeBitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
	public void get_users(String key){
		KJHttp http = new KJHttp();
		HttpParams params = new HttpParams();
		params.put("key", key);
		// The endpoint is the base URL from R.string.http plus "user/search", with the search text
		// sent as form field "key".
		http.post(getString(R.string.http) + "user/search", params, new HttpCallBack() {
			// 在请求开始时执行(可以调用此方法时显示一个进度条)
			@Override
			public void onPreStart() {
				super.onPreStart();
				Toast.makeText(mContext, "正在查找...", Toast.LENGTH_SHORT).show();
			}
			// 成功返回数据时执行
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				// The raw response body is shown before parsing, and "code" is compared as a
				// string.
				Toast.makeText(mContext, new String(t), Toast.LENGTH_SHORT).show();
				try {
					JSONObject jo = new JSONObject(new String(t));
					if(jo.getString("code").equals("1")){
					}else{
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 请求错误时执行
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Runs on a request error rather than on a non-"1" code.
				Toast.makeText(mContext, "网络连接出错...", Toast.LENGTH_SHORT).show();
			}	
		});
	}
}
