/*
 * Background form poster. post splits the message, sends the form part as a UTF-8 url-encoded POST
 * to the base URL plus the path on a cached thread pool, and hands the outcome to the main looper.
 * The body is passed on raw when clazz is null and mapped through GsonUtil otherwise; an I/O error
 * or a non-200 status goes to onFailed. Both callbacks receive the path, so one callback can tell
 * requests apart.
 */
package com.ralrirex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.ralrirex.mobile.utils.json.GsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts a ReqMsgUtil request ("path?form") to a base URL in the background and answers on the main thread with the path. */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpUtils getInstance() {
        return instance;
    }

    public void post(String baseUrl, String msg, IHttpCallBack callBack, Class<?> clazz) {
        // Only the first ? splits; e.g. "user/login?a=1&b=2" gives path "user/login" and form
        // "a=1&b=2", and a message with no ? posts an empty form.
        int query = msg.indexOf('?');
        String path = query < 0 ? msg : msg.substring(0, query);
        String form = query < 0 ? "" : msg.substring(query + 1);
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                // Trailing slashes are trimmed from the base, so base "x/" with path "/api" gives
                // "x/api"; the path has to bring its own leading slash.
                String body = request(baseUrl.replaceAll("/+$", "") + path, form);
                Object result = clazz == null ? body : GsonUtil.getInstance().toModel(body, clazz);
                main.post(() -> callBack.onSuccess(path, result));
            } catch (IOException e) {
                main.post(() -> callBack.onFailed(path, e.getMessage()));
            }
        });
    }

    private String request(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and fifteen to read; a timeout is an IOException and so reaches
        // onFailed.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
