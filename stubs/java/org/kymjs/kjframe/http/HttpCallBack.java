// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpCallBack (KJFrame is served by no registry).
// KJHttp calls every method on the main thread. A success arrives as onSuccess(headers, body),
// which by default passes the body on to onSuccess(byte[]) and, as text, to onSuccess(String).
package org.kymjs.kjframe.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class HttpCallBack {
    public void onPreStart() {
    }

    /** count: total bytes (-1 if unknown); current: bytes so far. Only downloads report it. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(t);
    }

    public void onSuccess(byte[] t) {
        if (t != null) {
            onSuccess(new String(t, StandardCharsets.UTF_8));
        }
    }

    public void onSuccess(String t) {
    }

    /** errorNo: the HTTP status, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
