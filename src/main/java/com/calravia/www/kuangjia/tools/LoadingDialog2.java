/*
 * The smaller loading dialog. It uses the loading2 style and layout, shows msg, or 加载中 from the
 * one-argument constructor, and is not dismissed by touches outside it.
 */
package com.calravia.www.kuangjia.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import ccc.zf.com.toos_libary.R;

/**
 * 加载提示框（小）
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context) {
        this(context, "加载中");
    }

    public LoadingDialog2(Context context, String msg) {
        super(context, R.style.loading2);
        setContentView(R.layout.dialog_loading2);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }
}
