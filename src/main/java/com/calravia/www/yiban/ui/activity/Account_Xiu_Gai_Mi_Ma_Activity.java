/*
 * A change-password screen. onCreate finds the views, then attaches listeners, then sets up the
 * status bar. Save checks that both fields are non-empty and posts the old and new passwords, as
 * typed, with the shared public parameters to AppChangePassword. The eye icons hand visibility
 * switching to SystemConst.setHideShowPwd.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.util.SystemConst;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Account_Xiu_Gai_Mi_Ma_Activity extends BaseActivity {

	private Button btn_back;

	private Context mContext;

	private Button btn_save;

	private EditText edt_old_mima, edt_new_mima;

	private ImageView imgv_new_xianshi, imgv_old_xianshi;

	private boolean is_new_xianshi = false, is_old_xianshi = false;

	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_xiu_gai_mi_ma_activity);
		mContext = this;
		// initComponent must run before registerListener, because the listeners are attached to
		// the views it assigns.
		initComponent();
		registerListener();

		// Same status-bar handling as the other screens: both vendor helpers run, and the title
		// strip is visible only on KitKat or later when either helper succeeds.
		if (setMiuiStatusBarDarkMode(this, true)
				| setMeizuStatusBarDarkIcon(this, true)) {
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

	private void initComponent() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		edt_old_mima = (EditText) findViewById(R.id.edt_old_mima);
		edt_new_mima = (EditText) findViewById(R.id.edt_new_mima);
		imgv_new_xianshi = (ImageView) findViewById(R.id.imgv_new_xianshi);
		imgv_old_xianshi = (ImageView) findViewById(R.id.imgv_old_xianshi);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	private void registerListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The old password is checked before the new one. Only emptiness is checked here,
				// with no length or character rule.
				if (Tools.isEmpty(edt_old_mima.getText().toString())) {
					Tools.getInstance().showTextToast(mContext, "请输入原密码");
					return;
				} else if (Tools.isEmpty(edt_new_mima.getText().toString())) {
					Tools.getInstance().showTextToast(mContext, "请输入新密码");
					return;
				} else {
					submit_net();
				}
			}
		});

		imgv_new_xianshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the field together with its own icon, so each eye icon affects only its
				// paired password field.
				SystemConst.setHideShowPwd(edt_new_mima, imgv_new_xianshi);
			}
		});

		imgv_old_xianshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemConst.setHideShowPwd(edt_old_mima, imgv_old_xianshi);

			}
		});

	}

	public void submit_net() {
		final LoadingDialog mDialog = new LoadingDialog(
				Account_Xiu_Gai_Mi_Ma_Activity.this, "加载中");
		AjaxParams params = new AjaxParams();
		// Both passwords go out exactly as typed; this screen applies no digest.
		params.put("oldPassword", edt_old_mima.getText().toString());
		params.put("newPassword", edt_new_mima.getText().toString());
		// add_public_parms receives the same path that the post uses, together with the params
		// object.
		AppContext.add_public_parms(params, "/ajax/AjaxSystem/AppChangePassword", mContext);
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/AppChangePassword", params, new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						mDialog.dismiss();
						Tools.printf_json(content, "修改密码");
						try {
							boolean Success = new HqJSONObject(content).getBoolean("Success", false);
							String Msg = new HqJSONObject(content).getString("Msg", "");
							// Msg is toasted on either outcome. The screen finishes only when
							// Success is true, and a missing Success counts as false.
							Tools.getInstance().showTextToast(mContext, Msg);
							if (Success) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String content) {
						// On failure the dialog is closed, the response is logged, and a generic
						// network-error toast is shown.
						super.onFailure(t, errorNo, content);
						mDialog.dismiss();
						Tools.printf("=====网络请求数据失败==========" + content);
						Tools.getInstance().showTextToast(mContext, "网络异常");
					}
				});
	}
}
