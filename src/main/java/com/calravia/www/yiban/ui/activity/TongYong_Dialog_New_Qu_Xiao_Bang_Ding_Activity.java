/*
 * Two-button confirmation dialog that returns a caller-chosen result code. The "code" extra is
 * read at start; one button closes the screen without setting a result, and the other passes code
 * back as the result before closing.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.fzhxkj.bentuhua.yiban.R;

public class TongYong_Dialog_New_Qu_Xiao_Bang_Ding_Activity extends Activity {
	/**
	 * Defaults to 0 when the extra is missing, which equals RESULT_CANCELED, so both buttons then
	 * give the caller the same result.
	 */
	private int code = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tong_yong_dialog_new_qu_xiao_bang_ding_activity);
		code = getIntent().getIntExtra("code", 0);

		findViewById(R.id.btn_zhaohui).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No setResult is called here, so the caller receives RESULT_CANCELED.
				finish();
			}
		});

		findViewById(R.id.btn_denglu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hand the requested code back to the caller
				TongYong_Dialog_New_Qu_Xiao_Bang_Ding_Activity.this.setResult(code, new Intent());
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
		return true;
	}

	public void exitbutton2(View v) {
		finish();
	}
}
