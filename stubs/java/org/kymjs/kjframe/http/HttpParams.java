// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpParams (KJFrame is served by no registry):
// the fields of a KJHttp post; a File among them makes the post multipart.
package org.kymjs.kjframe.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    /** Writes the fields as the body of a POST on c (used by KJHttp). */
    public void writeTo(HttpURLConnection c) throws IOException {
        c.setDoOutput(true);
        String boundary = "KJHttp" + System.nanoTime();
        c.setRequestProperty("Content-Type", files.isEmpty()
                ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            if (files.isEmpty()) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, String> e : fields.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                Files.copy(e.getValue().toPath(), out);
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        }
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
