/*
 * Logout confirmation dialog. One button simply closes it. The other opens the login screen,
 * replaces the push alias with an empty one, and blanks the stored login info. It then reloads
 * uid, token and notice_uid in AppContext from AppConfig so the in-memory copies match the cleared
 * store, and finishes.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.AppContext;

public class TongYong_Dialog_New_Tui_Chu_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tong_yong_dialog_new_tui_chu_activity);

		findViewById(R.id.btn_zhaohui).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_denglu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TongYong_Dialog_New_Tui_Chu_Activity.this, Account_Login_Activity.class));
				// The empty alias takes the place of whatever alias this device was registered
				// under.
				JPushInterface.setAlias(TongYong_Dialog_New_Tui_Chu_Activity.this.getApplicationContext(),"", AppContext.mAliasCallback);
				AppConfig.set_Login_Info(TongYong_Dialog_New_Tui_Chu_Activity.this, "", "", "", "");
				// Must run after set_Login_Info, so the static fields pick up the blanked values
				// rather than the old session.
				AppContext.uid = AppConfig.get_uid(TongYong_Dialog_New_Tui_Chu_Activity.this);
				AppContext.token = AppConfig.get_token(TongYong_Dialog_New_Tui_Chu_Activity.this);
				AppContext.notice_uid = AppConfig.get_notice_uid(TongYong_Dialog_New_Tui_Chu_Activity.this);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity.
		return true;
	}

	public void exitbutton2(View v) {
		finish();
	}
}
