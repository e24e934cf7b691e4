/*
 * Stores the update details given at construction, and show starts Update_Dialog_Activity with
 * them as intent extras. UpdateDetail joins 新版本 with the name, 更新日期 with the date, and the detail
 * text, separated by <br/> breaks. DownLoadPath and IsMust are passed unchanged. builder returns
 * the same object, so construction, builder and show can be chained in one expression.
 */
package com.calravia.www.yiban.other;

import android.app.Activity;
import android.content.Intent;

import com.calravia.www.yiban.ui.activity.Update_Dialog_Activity;

/**
 * Update prompt: shows the new version in Update_Dialog_Activity, whose buttons
 * start the download (and, for a forced update, close the app).
 */
public class Geng_Xin_Dialog {
    private Activity context;
    private String name;
    private String updateDate;
    private String updateDetail;
    private String downLoadPath;
    private boolean isMust;

    public Geng_Xin_Dialog(Activity context, String name, String updateDate,
            String updateDetail, String downLoadPath, boolean isMust) {
        this.context = context;
        this.name = name;
        this.updateDate = updateDate;
        this.updateDetail = updateDetail;
        this.downLoadPath = downLoadPath;
        this.isMust = isMust;
    }

    public Geng_Xin_Dialog builder() {
        return this;
    }

    public void show() {
        Intent intent = new Intent(context, Update_Dialog_Activity.class);
        intent.putExtra("UpdateDetail", "新版本：" + name + "<br/>更新日期：" + updateDate
                + "<br/>" + updateDetail);
        intent.putExtra("DownLoadPath", downLoadPath);
        intent.putExtra("IsMust", isMust);
        context.startActivity(intent);
    }
}
