/*
 * Shows a guide until btn_zhidao or back is pressed. Both paths call guan_bi, which saves false
 * for the logged-in account through AppConfig before finishing, so the flag is kept per account.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.yiban.manager.AppConfig;

/**
 * 发现页引导：每个账号只显示一次
 */
public class Fa_Xian_Guide_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fa_xian_guide_activity);
        findViewById(R.id.btn_zhidao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guan_bi();
            }
        });
    }

    @Override
    public void onBackPressed() {
        guan_bi();
    }

    // 关闭引导，记下已显示
    private void guan_bi() {
        AppConfig.set_Wei_Zhi_bool_zhanshi(this, AppConfig.getLogin_Account(this), false);
        finish();
    }
}
