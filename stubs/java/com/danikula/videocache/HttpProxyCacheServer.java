// Stand-in for com.danikula.videocache.HttpProxyCacheServer (AndroidVideoCache, served by no
// registry). It is no caching proxy: the player streams the URL itself, so nothing is ever cached
// and no CacheListener is ever called.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
    }
}
