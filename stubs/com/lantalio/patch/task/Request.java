// Stand-in for the in-house framework's network layer (not the real framework). It posts the body
// that the key's codec builds to BASE + key name, where BASE is the system property
// "hotel.server" (by default this machine), and hands the parsed result, or the failure, to the
// listener on the main thread.
package com.lantalio.patch.task;

import android.os.Handler;
import android.os.Looper;

import com.lantalio.patch.model.param.BaseCommonParam;
import com.lantalio.patch.model.response.BaseResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Request {
    public static final String SERVER_SETTING = "hotel.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8480/";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void startRequest(final PatchTaskCallback callback, BaseCommonParam param, Object ext,
                                    ServiceMap key, RequestFeature... features) {
        final NetworkParam entry = new NetworkParam();
        entry.key = key;
        entry.param = param;
        entry.ext = ext;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    entry.result = post(entry);
                } catch (Exception e) {
                    // entry.result stays null: the request failed
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entry.result != null) {
                            callback.listener.onMsgSearchComplete(entry);
                        } else {
                            callback.listener.onNetError(entry);
                        }
                    }
                });
            }
        });
    }

    private static BaseResult post(NetworkParam entry) throws IOException {
        String base = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + entry.key.name()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        byte[] body = entry.key.getDataBuilder().buildHttpEntityString(entry).getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        entry.conductor = new Conductor(connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            BaseResult result = entry.key.getDataBuilder().buildHttpResultString(entry, in.readAllBytes());
            if (result == null || result.bstatus == null) {
                throw new IOException("no result");
            }
            return result;
        }
    }
}
