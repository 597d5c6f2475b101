// Stand-in for Volley's HttpHeaderParser: reads the charset from the Content-Type header.
package com.android.volley.toolbox;

import java.util.Map;

public class HttpHeaderParser {
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (!"content-type".equalsIgnoreCase(e.getKey()) || e.getValue() == null) continue;
                for (String p : e.getValue().split(";")) {
                    String[] kv = p.trim().split("=", 2);
                    // Accepts "charset" in any letter case, where Volley matches only lowercase.
                    if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset")) return kv[1].trim();
                }
            }
        }
        return defaultCharset;
    }
}
