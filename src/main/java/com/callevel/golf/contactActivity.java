/*
 * Shows a bundled HTML page in a WebView for picking players from the phone's contacts. When a
 * page finishes loading, each phone row from the contacts provider is read into a JSON array of
 * name and phone objects. That array is handed to the page's contact() function. The page calls
 * back through the "jsObj" bridge to close the screen or open another contact screen.
 */
package com.callevel.golf;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callevel.golf.gamecommon.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class contactActivity extends BaseActivity {
    private JsInterface jsInterface;
    Context mContext;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        mContext = this;

        ((TextView) findViewById(R.id.title_v)).setText("选择参赛球友");
        ((ImageButton) findViewById(R.id.top_left_btn)).setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jsInterface = new JsInterface(mContext);
        init("file:///android_asset/gamepage/contact.html");
    }

    /**
     * Builds one object per phone row, so a contact with two numbers appears twice. No rows give
     * "[]". The cursor is closed after the loop.
     */
    private String getcontact(){
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor =resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null,null);
        JSONArray contactArray=new JSONArray();
        while (phoneCursor.moveToNext()){
            JSONObject contactObject=new JSONObject();
            int nameColumnIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberColumnIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            String name=phoneCursor.getString(nameColumnIndex);
            String number=phoneCursor.getString(numberColumnIndex);
            try {
                contactObject.put("name",name);
                contactObject.put("phone",number);
                contactArray.put(contactObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!phoneCursor.isClosed()){
            phoneCursor.close();
        }
        return contactArray.toString();
    }

    @SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
    private void init(String url) {
        webView = (WebView) findViewById(R.id.webView2);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // Java methods on jsInterface become callable from the page's script under the name jsObj.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setSaveEnabled(false);
        webView.addJavascriptInterface(jsInterface, "jsObj");

        // 启用数据缓存
        webView.getSettings().setDomStorageEnabled(true);
        // 实现离线缓存
        webView.getSettings().setDatabaseEnabled(true);
        // The cache directory is used as the path for WebView database storage.
        String appCaheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setDatabasePath(appCaheDir);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // pass the contact list as a properly escaped JS string literal
                webView.loadUrl("javascript:contact("+JSONObject.quote(getcontact())+")");
            }
        });
    }


    /**
     * Bridge exposed to the page; its annotated methods are called from JavaScript on a background
     * thread.
     */
    private class JsInterface {
        Context mContxt;

        public JsInterface(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void close(){
            finish();
        }

        @JavascriptInterface
        public void contactPage(){
            Intent intent=new Intent(mContext,contactActivity.class);
            startActivityForResult(intent,1);
        }

    }

}
