/*
 * Blocking prompt with two choices: btn_zhaohui finishes this screen and then every activity
 * AppManager tracks, while btn_denglu opens Account_Login_Activity and finishes only this screen.
 * Back presses and unhandled touches are swallowed, so only a button leaves it.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.yiban.manager.AppManager;

public class Login_Dialog_New_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_dialog_new_activity);
        findViewById(R.id.btn_zhaohui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Login_Dialog_New_Activity.this.finish();
                // Runs after this.finish(), so the whole tracked stack closes as well.
                AppManager.getAppManager().finishAllActivity();
            }
        });
        findViewById(R.id.btn_denglu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Login_Dialog_New_Activity.this, Account_Login_Activity.class));
                Login_Dialog_New_Activity.this.finish();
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
        return true;
    }

    /**
     * Closes only this screen, with no login screen opened.
     */
    public void exitbutton2(View v) {
        finish();
    }

}
