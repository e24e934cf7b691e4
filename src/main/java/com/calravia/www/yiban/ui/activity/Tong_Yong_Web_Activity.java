package com.calravia.www.yiban.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;

/**
 * 通用网页界面
 */
public class Tong_Yong_Web_Activity extends BaseWebActivity {

    private WebView webview;
    private TextView tv_title;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tong_yong_web_activity);
        // The "url" extra is required, since startsWith is called on it directly.
        String url = getIntent().getStringExtra("url");

        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The "delivery" interface is added only for pages under the two app hosts. The trailing
        // "/" keeps a longer host that merely begins with the same text from matching.
        if (url.startsWith(AppContext.URL + "/") || url.startsWith(AppContext.URL_TONG_ZHI + "/")) {// 只给学校自己的网页调用
            webview.addJavascriptInterface(this, "delivery");
        }
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });
        Tools.printf(url, "url");
        webview.loadUrl(url);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the page history first and closes the screen only when there is none
                // left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });

        if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
