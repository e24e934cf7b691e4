// Stand-in for the afinal library's HttpHandler: one request of FinalHttp, run on a worker
// thread, with its callbacks delivered on the main thread; stop() ends it.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private static final String STOP_MESSAGE = "user stop download thread";
    private static final int TIMEOUT = 10 * 1000;
    private static final long RATE = 1000;// 进度回调间隔（毫秒）

    private final String url;
    private final String body;// POST 的表单内容，GET 时为 null
    private final File target;// 下载的目标文件，普通请求时为 null
    private final AjaxCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile HttpURLConnection conn;

    public HttpHandler(String url, String body, File target, AjaxCallBack<T> callBack) {
        this.url = url;
        this.body = body;
        this.target = target;
        this.callBack = callBack;
    }

    public void stop() {
        stopped = true;
        HttpURLConnection c = conn;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        Object result = null;
        int errorNo = 0;
        Throwable error = null;
        try {
            if (stopped) {
                throw new IOException(STOP_MESSAGE);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream os = conn.getOutputStream();
                os.write(bytes);
                os.close();
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                errorNo = code;
                String msg = conn.getResponseMessage();
                throw new IOException(msg != null ? msg : "HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = target != null ? new FileOutputStream(target)
                    : new ByteArrayOutputStream();
            try {
                copy(in, out, conn.getContentLength());
            } finally {
                out.close();
                in.close();
            }
            result = target != null ? target : ((ByteArrayOutputStream) out).toString("UTF-8");
        } catch (Throwable t) {
            error = t;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (stopped) {
            fail(new IOException(STOP_MESSAGE), 0, STOP_MESSAGE);
        } else if (error != null) {
            String msg = error.getMessage();
            fail(error, errorNo, msg != null ? msg : error.toString());
        } else {
            @SuppressWarnings("unchecked")
            final T t = (T) result;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(t);
                }
            });
        }
    }

    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        long last = System.currentTimeMillis();
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (stopped) {
                throw new IOException(STOP_MESSAGE);
            }
            out.write(buffer, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            // Progress is posted every 1000 ms here whatever the callback asks for; afinal reports
            // loading only when the AjaxCallBack's progress flag is set, at its configured rate.
            if (now - last >= RATE) {
                last = now;
                loading(total, current);
            }
        }
        loading(current, current);
    }

    private void loading(final long count, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void fail(final Throwable t, final int errorNo, final String strMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
