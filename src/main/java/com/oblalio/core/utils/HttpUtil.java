package com.oblalio.core.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a parameter map as a JSON body. When the system property "oblalio.api" is set (for
 * example http://127.0.0.1:8080), every request goes to that base with the URL's path and query
 * kept; unset, URLs go out as written.
 */
public class HttpUtil {
    public static final String API_PROPERTY = "oblalio.api";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        Request request = new Request.Builder().url(target(url)).post(body).build();
        mClient.newCall(request).enqueue(callback);
    }

    private static String target(String url) {
        String base = System.getProperty(API_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.get(url);
        String query = httpUrl.encodedQuery();
        return base.replaceAll("/+$", "") + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }
}
