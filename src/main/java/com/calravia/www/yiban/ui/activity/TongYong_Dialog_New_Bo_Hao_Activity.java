/*
 * Dialog-style screen that tells the user the account has no bound phone and shows a support
 * number taken from the "phone" extra. Confirming calls that number directly and closes the
 * screen; cancelling only closes it.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;

public class TongYong_Dialog_New_Bo_Hao_Activity extends Activity {
	private TextView tv_content;
	private String phone;

	/**
	 * The number is appended after this prompt, and the whole string is parsed as HTML before
	 * display.
	 */
	String content = "抱歉，该账号还未绑定手机号，无法找回，你可以联系客服人员找回密码。<br \\/>电话：";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tong_yong_dialog_new_bo_hao_activity);

		phone = getIntent().getStringExtra("phone");

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(Html.fromHtml(content + phone));

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately rather than opening the dialer, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(intent);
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
		// Consumes every touch that reaches the activity rather than passing it on.
		return true;
	}

	/**
	 * Takes a View so that it can serve as a click handler, and closes the dialog.
	 */
	public void exitbutton2(View v) {
		finish();
	}
}
