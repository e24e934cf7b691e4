/*
 * Subclasses are registered with AppManager in onCreate and unregistered in onDestroy, so they
 * must call super in both to keep AppManager's stack accurate. The class also switches the
 * translucent status bar flag on the window. Its two static methods pass vendor status bar
 * requests to MainFudaActivity and return its result.
 */
package com.calravia.www.yiban.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calravia.www.yiban.ui.main.MainFudaActivity;

/**
 * 所有界面的基类：创建时加入AppManager堆栈，销毁时移出
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By now the activity is finishing, so this call only removes it from the stack.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 设置透明状态栏：Android4.4才能使用的api
     */
    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent bit and AND with its complement clears it, leaving the other
            // window flags unchanged; setAttributes applies the result.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * MIUI状态栏字体颜色
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        return MainFudaActivity.setMiuiStatusBarDarkMode(activity, darkmode);
    }

    /**
     * Flyme状态栏图标颜色
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        return MainFudaActivity.setMeizuStatusBarDarkIcon(activity, dark);
    }
}
