/*
 * Sends blocking HTTP requests through HttpURLConnection. post and get turn a parameter map into a
 * UTF-8 form-encoded string with encode. request then opens the connection, writes the body for
 * POST, and reads the whole reply as UTF-8 text. Any status other than 200, and any exception,
 * gives "", so callers test for an empty string instead of catching.
 */
package com.welrofen.jjread.hreader.net;

import android.content.Context;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP calls; run them off the UI thread. Each returns the reply body, or "" on any
 * failure.
 */
public class HttpHelper {

    /**
     * In milliseconds; used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * POSTs params form-encoded in UTF-8.
     */
    public static String post(Context ctx, String url, HashMap<String, String> params) {
        return request("POST", url, encode(params));
    }

    /**
     * Behaves exactly like post.
     */
    public static String post2(Context ctx, String url, HashMap<String, String> params) {
        return post(ctx, url, params);
    }

    /**
     * GETs url with params added to its query, which it may already have.
     */
    public static String get(Context ctx, String url, HashMap<String, String> params) {
        String query = encode(params);
        // An empty map leaves url as it is. Example: url "a?x=1" with {k: "v w"} becomes
        // "a?x=1&k=v+w", because URLEncoder turns a space into "+".
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return request("GET", url, null);
    }

    private static String encode(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // A HashMap has no fixed order, so the order of the parameters is not defined.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty one, "key=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding throws, the pairs built up to that point are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null body means a GET: no output stream and no Content-Type header.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                // The body is fully written and closed before getResponseCode sends the request
                // and waits for the reply.
                out.close();
            }
            // Any code other than 200, even another 2xx such as 201, is treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HReaderLOG.E("httpTest", method + " " + url + " code:" + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // The whole reply is held in memory before it is decoded.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // disconnect runs on every path, including the early returns and the exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
