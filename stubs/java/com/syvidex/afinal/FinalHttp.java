// Stand-in for the afinal HTTP library the SDK bundles under this package: a real form POST on a
// worker thread, its answer handed to the callback on the main looper.
package com.syvidex.afinal;

import android.os.Handler;
import android.os.Looper;

import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {
    private static final int TIMEOUT_MS = 15000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        // No onStart call comes before the request here, whereas afinal calls the callback's
        // onStart first. Only onSuccess or onFailure ever arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    final int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        final String message = connection.getResponseMessage();
                        deliverFailure(callBack, new IOException("HTTP " + code + " " + message), code, message);
                        return;
                    }
                    final String body;
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        in.transferTo(bytes);
                        body = bytes.toString(StandardCharsets.UTF_8);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callBack, e, 0, e.toString());
                }
            }
        }).start();
    }

    private void deliverFailure(final AjaxCallBack<String> callBack, final Throwable t, final int errorNo,
            final String strMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
