/*
 * A dialog in the loading style that shows msg in tv_msg and is not dismissed by touches outside
 * it.
 */
package com.calravia.www.kuangjia.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import ccc.zf.com.toos_libary.R;

/**
 * 加载提示框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.loading);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }
}
