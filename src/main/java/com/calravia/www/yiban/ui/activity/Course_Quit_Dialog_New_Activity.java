/*
 * Modal prompt with two buttons. btn_zhaohui just closes it. btn_denglu opens
 * Account_Bang_Ding_Zi_Activity with type "jwchBindType" and title "教务处账号", then closes. Back
 * presses and touches are swallowed, so only the buttons or exitbutton2 dismiss it.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.fzhxkj.bentuhua.yiban.R;

public class Course_Quit_Dialog_New_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_quit_dialog_new_activity);
        findViewById(R.id.btn_zhaohui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_denglu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Course_Quit_Dialog_New_Activity.this, Account_Bang_Ding_Zi_Activity.class);
                in.putExtra("type", "jwchBindType");
                in.putExtra("title", "教务处账号");
                startActivity(in);
                finish();
            }
        });
    }


    /**
     * Returning true consumes the touch before the Activity default handling, which could
     * otherwise close the window on an outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Left empty so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Takes a View so a layout can bind it as a click handler. It only closes the screen.
     */
    public void exitbutton2(View v) {
        finish();
    }
}
