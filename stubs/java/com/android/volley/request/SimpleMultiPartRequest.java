// Stand-in for Volley's SimpleMultiPartRequest: multipart/form-data POST over HttpURLConnection.
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ServerError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SimpleMultiPartRequest extends Request<String> {
    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;
    private final Map<String, String> strings = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    private boolean fixed;

    // method is accepted for compatibility; the request is always sent as POST.
    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void addStringParam(String name, String value) {
        strings.put(name, value);
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    public void setFixedStreamingMode(boolean fixed) {
        this.fixed = fixed;
    }

    @Override
    public void perform() {
        Runnable result;
        // Each call sends the request once, with no retry, whereas Volley requests retry under
        // their RetryPolicy.
        try {
            String b = "----" + UUID.randomUUID();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : strings.entrySet()) {
                write(body, "--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n");
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                File f = new File(e.getValue());
                write(body, "--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                body.write(Files.readAllBytes(f.toPath()));
                write(body, "\r\n");
            }
            write(body, "--" + b + "--\r\n");

            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            if (fixed) c.setFixedLengthStreamingMode(body.size());
            try (OutputStream out = c.getOutputStream()) {
                body.writeTo(out);
            }
            int code = c.getResponseCode();
            byte[] data = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
            Map<String, String> headers = new HashMap<>();
            for (int i = 0; c.getHeaderField(i) != null; i++) {
                if (c.getHeaderFieldKey(i) != null) headers.put(c.getHeaderFieldKey(i), c.getHeaderField(i));
            }
            c.disconnect();
            if (code >= 400) {
                result = error(new ServerError(new NetworkResponse(code, data, headers)));
            } else {
                String s = new String(data, HttpHeaderParser.parseCharset(headers, "utf-8"));
                result = () -> {
                    if (listener != null) listener.onResponse(s);
                };
            }
        } catch (IOException | RuntimeException e) {
            // Every I/O failure becomes a plain VolleyError here, whereas Volley reports subtypes
            // such as TimeoutError or NoConnectionError.
            result = error(new VolleyError(e));
        }
        new Handler(Looper.getMainLooper()).post(result);
    }

    private Runnable error(VolleyError e) {
        return () -> {
            if (errorListener != null) errorListener.onErrorResponse(e);
        };
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream i = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
