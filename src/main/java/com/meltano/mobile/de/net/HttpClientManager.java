package com.meltano.mobile.de.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs form parameters with okhttp and hands the outcome to the handler on the main thread.
 */
public class HttpClientManager {

    private static final HttpClientManager instance = new HttpClientManager();

    private final OkHttpClient client = new OkHttpClient();

    private volatile String lastCmd;

    /** Calls whose outcome has not reached the main thread yet. */
    private final List<Call> pending = Collections.synchronizedList(new ArrayList<Call>());

    public static HttpClientManager getInstance() {
        return instance;
    }

    public void request(Object tag, String url, Map<String, String> param, final HttpResponseHandlerInterface handler) {
        lastCmd = url;
        FormBody.Builder form = new FormBody.Builder();
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        Call call = client.newCall(request);
        pending.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, handler, false, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    deliver(call, handler, response.isSuccessful(), response.code(), response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * A call cancelled by cancelTag before its outcome reaches the main thread gets no callback.
     */
    private void deliver(final Call call, final HttpResponseHandlerInterface handler, final boolean success,
                         final int code, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pending.remove(call);
                if (call.isCanceled() || handler == null) {
                    return;
                }
                if (success) {
                    handler.onSuccess(code, body);
                } else {
                    handler.onFailure(code, body);
                }
            }
        });
    }

    public void cancelTag(Object tag) {
        synchronized (pending) {
            for (Call call : pending) {
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public String getLastCmd() {
        return lastCmd;
    }

    /**
     * Posts the parameters and the files as one multipart form and waits for the answer, so it is
     * called off the main thread. Returns the answer as plain Maps, Lists and Strings, or null
     * when the upload failed.
     */
    public Map<String, Object> uploadFile(String url, Map<String, String> param, List<File> files) {
        lastCmd = url;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (File file : files) {
            body.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return (Map<String, Object>) JSONHandler.toPlain(JsonParser.parseString(response.body().string()));
        } catch (IOException | RuntimeException e) {
            Logger.e(e, "upload failed");
            return null;
        }
    }
}
