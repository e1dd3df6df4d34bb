package com.callevel.golf.gamecommon;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The manifest's Application: sets up the shared image loader and the storage context at start-up.
 */
public class App extends Application {
	public static ImageLoaderUtil imgShow;

	private HttpProxyCacheServer proxy;

	@Override
	public void onCreate() {
		super.onCreate();
		StorageUtil.context = this;
		imgShow = ImageLoaderUtil.getInstance(this);
	}

	/**
	 * One video cache proxy per application.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		App app = (App) context.getApplicationContext();
		if (app.proxy == null) {
			app.proxy = new HttpProxyCacheServer(app);
		}
		return app.proxy;
	}
}
