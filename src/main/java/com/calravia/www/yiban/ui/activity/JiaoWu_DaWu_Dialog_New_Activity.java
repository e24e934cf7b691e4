/*
 * Screen that shows the message from the "Msg" extra and offers two exits, and both exits close
 * Course_Main_Activity through AppManager and then finish this screen. btn_denglu first opens
 * Account_Bang_Ding_Activity. Back presses are ignored and unhandled touches are consumed, so only
 * a button leaves it.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.yiban.manager.AppManager;

public class JiaoWu_DaWu_Dialog_New_Activity extends Activity {
    private TextView tv_msg;
    private String Msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jiaowu_dawu_dialog_new_activity);
        Msg = getIntent().getStringExtra("Msg");
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText(Msg);

        findViewById(R.id.btn_zhaohui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getAppManager().finishActivity(Course_Main_Activity.class);
                JiaoWu_DaWu_Dialog_New_Activity.this.finish();
            }
        });
        findViewById(R.id.btn_denglu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The binding screen is started before Course_Main_Activity and this screen are
                // finished.
                startActivity(new Intent(JiaoWu_DaWu_Dialog_New_Activity.this, Account_Bang_Ding_Activity.class));
                AppManager.getAppManager().finishActivity(Course_Main_Activity.class);
                JiaoWu_DaWu_Dialog_New_Activity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Empty body swallows the back key.
        ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that no child view handled.
        return true;
    }

    /**
     * Finishes only this screen, leaving Course_Main_Activity open; the public (View) signature
     * fits a layout onClick handler.
     */
    public void exitbutton2(View v) {
        finish();
    }

}
