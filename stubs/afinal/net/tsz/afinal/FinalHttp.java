// Stand-in for the afinal library's FinalHttp: HTTP GET/POST of form parameters and file
// downloads over HttpURLConnection, each on its own worker thread; callbacks come on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        String query = params.getParamString();
        if (query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        send(new HttpHandler<String>(url, null, null, callBack), callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        String body = params.getParamString();
        send(new HttpHandler<String>(url, body, null, callBack), callBack);
    }

    /** Downloads url into the file target; onSuccess gets that file. */
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, null, new File(target), callBack);
        send(handler, callBack);
        return handler;
    }

    private void send(HttpHandler<?> handler, final AjaxCallBack<?> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(handler).start();
    }
}
