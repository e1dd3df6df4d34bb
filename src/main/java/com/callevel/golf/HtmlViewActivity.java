/*
 * Shows the agreement page bundled in the app assets in a WebView, under a top bar whose back
 * button closes the screen, and tears the WebView down in onDestroy.
 */
package com.callevel.golf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callevel.golf.gamecommon.BaseActivity;

public class HtmlViewActivity extends BaseActivity {
	private HtmlViewActivity mContent;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_view);
		
		// topbar
		((TextView) this.findViewById(R.id.title_v)).setText("用户服务协议");
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setImageResource(R.mipmap.top_back_btn);
		((ImageButton) this.findViewById(R.id.top_left_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		mContent = this;
		
		init("file:///android_asset/agreement.html");
	}
	
	/**
	 * Finds the WebView in the layout, sets UTF-8 as the default text encoding and loads the given
	 * URL.
	 */
	private void init(String url) {
		webView = (WebView) mContent.findViewById(R.id.htmlView);

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl(url);
	}
	
	protected void onResume() {  
        super.onResume();  
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}
	
	/**
	 * Clears history and cache and loads a blank page before destroying the WebView. The field is
	 * then nulled, so a second call does nothing.
	 */
	public void destroyWebView() {

		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
			webView.freeMemory();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

	}

}
