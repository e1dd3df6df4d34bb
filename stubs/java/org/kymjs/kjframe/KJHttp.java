// Stand-in for KJFrame's org.kymjs.kjframe.KJHttp (KJFrame is served by no registry).
// Each request runs on its own worker thread (named "KJHttp ..." so a test can wait until none
// is alive) with HttpURLConnection; the callbacks are posted to the main thread, onPreStart
// runs at once on the caller's thread. Nothing is cached: useCache is ignored.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KJHttp {
    /** Requests in flight, with the url each was made for; cancel(url) drops their callbacks. */
    private final Map<Object, String> running = new ConcurrentHashMap<>();
    private final Set<Object> cancelled = ConcurrentHashMap.newKeySet();

    public void post(String url, HttpParams params, HttpCallBack callback) {
        post(url, params, true, callback);
    }

    public void post(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        request(url, params, null, callback);
    }

    /** GETs url into the file at path; onLoading reports progress, onSuccess(byte[]) gets null. */
    public void download(String path, String url, HttpCallBack callback) {
        request(url, null, path, callback);
    }

    public void cancel(String url) {
        for (Map.Entry<Object, String> e : running.entrySet()) {
            if (Objects.equals(e.getValue(), url)) cancelled.add(e.getKey());
        }
    }

    private void request(final String url, final HttpParams params, final String path, final HttpCallBack cb) {
        final Object call = new Object();
        running.put(call, url);
        final Handler main = new Handler(Looper.getMainLooper());
        cb.onPreStart();
        Thread worker = new Thread(() -> {
            Map<String, String> headers = new HashMap<>();
            byte[] body = null;
            int status = -1;
            String error = null;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                if (params != null) {
                    c.setRequestMethod("POST");
                    params.writeTo(c);
                }
                status = c.getResponseCode();
                for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                    if (h.getKey() != null) headers.put(h.getKey(), h.getValue().get(0));
                }
                if (status / 100 != 2) {
                    error = status + " " + c.getResponseMessage();
                } else {
                    final long total = c.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = c.getInputStream();
                         OutputStream out = path == null ? new ByteArrayOutputStream() : new FileOutputStream(path)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            if (path != null) main.post(() -> {
                                if (!cancelled.contains(call)) cb.onLoading(total, current);
                            });
                        }
                        if (path == null) body = ((ByteArrayOutputStream) out).toByteArray();
                    }
                }
            } catch (IOException e) {
                status = -1;
                error = e.toString();
            } finally {
                if (c != null) c.disconnect();
            }
            final int errorNo = status;
            final String strMsg = error;
            final byte[] t = body;
            main.post(() -> {
                running.remove(call);
                if (cancelled.remove(call)) return;
                if (strMsg == null) {
                    cb.onSuccess(headers, t);
                } else {
                    cb.onFailure(errorNo, strMsg);
                }
                cb.onFinish();
            });
        }, "KJHttp " + url);
        worker.setDaemon(true);
        worker.start();
    }
}
