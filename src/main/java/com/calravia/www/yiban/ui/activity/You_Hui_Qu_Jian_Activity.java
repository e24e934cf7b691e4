/*
 * Edits a train discount range made of a start city and an end city. When the StartCity extra is
 * non-empty, both cities are shown read-only and save is hidden; otherwise save checks both fields
 * and writes them into the shared Xue_Sheng_Info_Activity.student_Bean before closing. The status
 * bar setup matches the other screens: the title strip appears only after a vendor dark-mode call
 * succeeds on KitKat or newer.
 */
package com.calravia.www.yiban.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.BaseActivity;

/**
 * @描述:优惠区间设置
 */
public class You_Hui_Qu_Jian_Activity extends BaseActivity {
	private String StartCity,EndCity;
	private Button btn_back, btn_save;
	private EditText edt_chufadi, edt_zhongdian;
	private Context mContext;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_hui_qu_jian_activity);
		StartCity = getIntent().getStringExtra("StartCity");
		EndCity = getIntent().getStringExtra("EndCity");
		this.mContext = this;
		initComponent();
		registerListener();

		boolean isMiui = setMiuiStatusBarDarkMode(this, true);
		boolean isMeizu = setMeizuStatusBarDarkIcon(this, true);
		// A single | makes both vendor calls run even when the first one succeeds.
		if (isMiui | isMeizu) {// 只要有一个成功，则都走这个if块。
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 透明状态栏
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
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		edt_chufadi = (EditText) findViewById(R.id.edt_chufadi);
		edt_zhongdian = (EditText) findViewById(R.id.edt_zhongdian);

		// 已有区间时只读展示
		if (!Tools.isEmpty(StartCity)) {
			edt_chufadi.setText(StartCity);
			// EndCity is shown as given, without its own emptiness check.
			edt_zhongdian.setText(EndCity);
			edt_chufadi.setEnabled(false);
			edt_zhongdian.setEnabled(false);
			btn_save.setVisibility(View.GONE);
		}
	}

	private void registerListener() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The fields are checked in order, so only the first empty one is reported and
				// nothing is saved.
				if (Tools.isEmpty(edt_chufadi.getText().toString())) {
					Tools.getInstance().showTextToast(mContext, "请输入出发地");
					return;
				}
				if (Tools.isEmpty(edt_zhongdian.getText().toString())) {
					Tools.getInstance().showTextToast(mContext, "请输入终点");
					return;
				}
				// Values go back only by changing the static student_Bean; no result intent is
				// set.
				Xue_Sheng_Info_Activity.student_Bean
						.setTrainStartCity(edt_chufadi.getText().toString());
				Xue_Sheng_Info_Activity.student_Bean
						.setTrainEndCity(edt_zhongdian.getText().toString());
				finish();
			}
		});
	}
}
