/*
 * Modal message box that shows the "msg" intent extra in tv_msg. Only btn_sure or exitbutton2
 * closes it, because back presses are ignored.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;

public class Course_Ti_Shi_Dialog_New_Activity extends Activity {

    private TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_ti_shi_dialog_new_activity);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Returning true consumes the touch, so the Activity default handling cannot close the box on
     * an outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onBackPressed() {
    }

    public void exitbutton2(View v) {
        finish();
    }
}
