package com.calravia.www.yiban.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.BaseActivity;

/**
 * 课程设置：上课提醒
 */
public class Course_Setting_Activity extends BaseActivity {

    private static final String[] TIAN = {"当天", "前一天"};
    /**
     * Hour labels "00" to "23", filled in onCreate before any spinner uses them.
     */
    private String[] shi = new String[24];
    /**
     * Minute labels in five-minute steps: 12 entries give "00", "05" … "55", so only multiples of
     * five can be chosen.
     */
    private String[] fen = new String[12];

    private CheckBox cb_remind;
    private Spinner sp_tian, sp_shi, sp_fen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_setting_activity);
        for (int i = 0; i < shi.length; i++) {
            shi[i] = String.format("%02d", i);
        }
        for (int i = 0; i < fen.length; i++) {
            fen[i] = String.format("%02d", i * 5);
        }

        cb_remind = (CheckBox) findViewById(R.id.cb_remind);
        sp_tian = (Spinner) findViewById(R.id.sp_tian);
        sp_shi = (Spinner) findViewById(R.id.sp_shi);
        sp_fen = (Spinner) findViewById(R.id.sp_fen);

        // 显示已保存的提醒
        cb_remind.setChecked(AppConfig.getTime_Remind_Check(this));
        // Saved values are matched as text against these labels. A saved value that is not one of
        // them leaves the spinner on its first item.
        set_spinner(sp_tian, TIAN, AppConfig.getcurr_PLANETS1(this));
        set_spinner(sp_shi, shi, AppConfig.getcurr_PLANETS2(this));
        set_spinner(sp_fen, fen, AppConfig.getcurr_PLANETS3(this));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed labels are saved as they are, e.g. "前一天", "08", "30". set_spinner
                // matches these strings when the screen is opened again.
                AppConfig.setTime_Remind_Check(Course_Setting_Activity.this, cb_remind.isChecked());
                AppConfig.setTime_Remind(Course_Setting_Activity.this, (String) sp_tian.getSelectedItem(),
                        (String) sp_shi.getSelectedItem(), (String) sp_fen.getSelectedItem());
                Tools.getInstance().showTextToast(Course_Setting_Activity.this, "保存成功");
                finish();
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

    /**
     * Selects the item whose text equals value. With no match, including a null value, the spinner
     * stays at position 0.
     */
    private void set_spinner(Spinner spinner, String[] items, String value) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                spinner.setSelection(i);
            }
        }
    }
}
