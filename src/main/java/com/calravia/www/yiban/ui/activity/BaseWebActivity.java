/*
 * Lets page scripts call callTel through @JavascriptInterface, which opens the dialer with the
 * number filled in but does not place the call.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.calravia.www.yiban.manager.BaseActivity;

/**
 * 网页界面基类：给网页调用的方法
 */
public class BaseWebActivity extends BaseActivity {

    // 打电话
    @JavascriptInterface
    public void callTel(String tel) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
