/*
 * Modal update prompt: shows the update notes from the UpdateDetail extra as HTML, blocks the back
 * key and swallows stray touches, and hides the exit button when IsMust is true. Confirming starts
 * the Update service with the app name and DownLoadPath so the download runs in the background.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.Update;

public class Update_Dialog_Activity extends Activity {
	private boolean IsMust = false;
	private String UpdateDetail;
	private String DownLoadPath;
	private Button exitBtn2;
	private TextView tv_dialog_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);
		UpdateDetail = getIntent().getStringExtra("UpdateDetail");
		DownLoadPath = getIntent().getStringExtra("DownLoadPath");
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);

		tv_dialog_content.setText(Html.fromHtml(UpdateDetail));

		IsMust = getIntent().getBooleanExtra("IsMust", false);
		exitBtn2 = (Button) findViewById(R.id.exitBtn2);// 退出按钮

		// 是强制更新，则取消退出按钮
		if (IsMust) {
			exitBtn2.setVisibility(View.GONE);// 隐藏退出按钮
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 不允许按back
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			// Only the first press-down of back is intercepted; returning false without calling
			// super keeps it from reaching the activity.
			return false;
		} 
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that no view handled, including touches outside a dialog-styled
		// window.
		return true;
	}

	// 退出按钮
	public void exitbutton2(View v) {
		finish();
	}

	// 确认下载
	public void exitbutton0(View v) {
		 
			Intent intent = new Intent(Update_Dialog_Activity.this, com.calravia.www.yiban.manager.Update.class);
			intent.putExtra("app_name",
					this.getResources().getString(R.string.app_name));
			intent.putExtra("url", DownLoadPath);

			// 启动后台自动下载
			Update_Dialog_Activity.this.startService(intent);
			// For a forced update, every activity tracked by AppManager is closed after the
			// download starts, so the app cannot be used until it is updated.
			if (IsMust) {
				Tools.getInstance().showTextToast(Update_Dialog_Activity.this,
						"更新下载中，请更新后使用！");
				AppManager.getAppManager().finishAllActivity();
				finish();
			} else {
				finish();
			}

	}
}
