package com.calravia.www.yiban.manager;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包（extra: app_name, url），下载完成后打开安装界面
 */
public class Update extends Service {

    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        final File apk = new File(getExternalFilesDir(null), intent.getStringExtra("app_name") + ".apk");
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean ok;
                try {
                    down_file(url, apk);
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (success) {
                            install(apk);
                        } else {
                            Toast.makeText(Update.this, "更新下载失败", Toast.LENGTH_SHORT).show();
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void down_file(String url, File apk) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
    }

    // 交给系统安装
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
