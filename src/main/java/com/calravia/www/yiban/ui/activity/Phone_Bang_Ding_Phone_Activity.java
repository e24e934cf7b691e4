/*
 * Displays the bound phone number passed as the "phone" extra and lets the user start changing it.
 * btn_geng_huan opens Phone_Geng_Huan_Confirmation_New_Activity with the number shown in tv_phone,
 * and btn_back finishes. Both buttons use their own anonymous listeners.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.yiban.manager.BaseActivity;

public class Phone_Bang_Ding_Phone_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_phone;
    private Button btn_geng_huan;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phone_bang_ding_phone_activity);
        initComponent();
        registerListener();

        // Both vendor calls run because of the non-short-circuit |; ll_biao_ti is shown only if
        // either succeeded on API 19 or newer with a translucent status bar, and hidden otherwise.
        if (setMiuiStatusBarDarkMode(Phone_Bang_Ding_Phone_Activity.this, true)
                | setMeizuStatusBarDarkIcon(Phone_Bang_Ding_Phone_Activity.this, true)) { // 修改文字风格，使黑色的字体时显示{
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

    private void initComponent() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The number comes straight from the "phone" extra; a missing extra leaves the view with
        // no text.
        tv_phone.setText(getIntent().getStringExtra("phone"));
        btn_geng_huan = (Button) findViewById(R.id.btn_geng_huan);

    }

    private void registerListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Phone_Bang_Ding_Phone_Activity.this.finish();
            }
        });
        btn_geng_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Phone_Bang_Ding_Phone_Activity.this, Phone_Geng_Huan_Confirmation_New_Activity.class);
                // Passes the text read back from tv_phone, which is the "phone" extra set in
                // initComponent.
                intent.putExtra("phone", tv_phone.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every id falls through to default, so this activity-level handler has no effect.
        switch (v.getId()) {

            default:
                break;

        }
    }

}
