/*
 * Shows whether the student's jwch and oems (experiment) accounts are bound, and lets the user
 * bind or unbind each one. onResume fetches the state with get_net_info, which parses it into bean
 * and calls init_data to fill the labels and buttons. On a bound account, the button opens a
 * confirmation activity; if it returns the matching result code, onActivityResult sends a Revoke.
 * That request toasts the server message and then fetches the state again. On an unbound account,
 * the button opens Account_Bang_Ding_Zi_Activity with the bind type.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Account_Bang_Ding_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Account_Bang_Ding_Activity extends BaseActivity {

	/******************** 控件 ***********************************/
	private Button btn_back;
	private TextView tv_jiaowo_name;
	private TextView tv_dawu_name;
	private Button btn_jiaowu_banding;
	private Button btn_dawu_banding;
	/******************** 变量 ***********************************/
	private Context mContext;
	/**
	 * Null until the first successful fetch; both buttons ignore clicks until then.
	 */
	private Account_Bang_Ding_Bean bean;

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the state after returning from the binding screen or
		// the unbind dialog.
		get_net_info();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bang_ding_activity);
		initComponent();
		registerListener();
		// The single | runs both vendor status-bar calls. The title strip is shown only when
		// either call succeeds and the SDK is KITKAT or newer.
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

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		mContext = this;
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_jiaowo_name = (TextView) findViewById(R.id.tv_jiaowo_name);
		tv_dawu_name = (TextView) findViewById(R.id.tv_dawu_name);
		btn_jiaowu_banding = (Button) findViewById(R.id.btn_jiaowu_banding);
		btn_dawu_banding = (Button) findViewById(R.id.btn_dawu_banding);
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 教务处
		btn_jiaowu_banding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				// A bound account goes to the confirmation dialog with request code 100, which
				// onActivityResult matches. An unbound one opens the binding screen, which
				// receives jwchBindType as its type.
				if (bean.isIsBindJwch()) {
					Intent quxiao = new Intent(
							Account_Bang_Ding_Activity.this,
							TongYong_Dialog_New_Qu_Xiao_Bang_Ding_Activity.class);
					quxiao.putExtra("code", 100);
					startActivityForResult(quxiao, 100);
				} else {
					Intent in = new Intent(mContext,
							Account_Bang_Ding_Zi_Activity.class);
					in.putExtra("type", "jwchBindType");
					in.putExtra("title", "教务处账号");
					startActivity(in);
				}

			}
		});
		// 大物实验
		btn_dawu_banding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				// Same flow as the jwch button, but with request code 200 and the oemsBindType
				// type.
				if (bean.isIsBindExperiment()) {
					Intent quxiao = new Intent(
							Account_Bang_Ding_Activity.this,
							TongYong_Dialog_New_Qu_Xiao_Bang_Ding_Activity.class);
					quxiao.putExtra("code", 200);
					startActivityForResult(quxiao, 200);
				} else {
					Intent in = new Intent(mContext,
							Account_Bang_Ding_Zi_Activity.class);
					in.putExtra("type", "oemsBindType");
					in.putExtra("title", "大物实验账号");
					startActivity(in);
				}

			}
		});
	}

	/**
	 * 初始数据
	 */
	public void init_data() {
		// Requires bean to be non-null; it is called only after bean has been parsed. Each account
		// sets both its label and its button, so a later refresh overwrites the earlier state.
		if (bean.isIsBindExperiment()) {
			tv_dawu_name.setText("已绑定账号：" + bean.getExperimentUserName());
			btn_dawu_banding.setText("取消绑定");
			btn_dawu_banding.setTextColor(getResources().getColor(
					com.zf.iosdialog.R.color.black));
		} else {
			tv_dawu_name.setText("未绑定");
			btn_dawu_banding.setText("绑定");
			btn_dawu_banding.setTextColor(getResources().getColor(
					R.color.text_color_blue));
		}
		if (bean.isIsBindJwch()) {
			tv_jiaowo_name.setText("已绑定账号：" + bean.getJwchUserName());
			btn_jiaowu_banding.setText("取消绑定");
			btn_jiaowu_banding.setTextColor(getResources().getColor(
					com.zf.iosdialog.R.color.black));
		} else {
			tv_jiaowo_name.setText("未绑定");
			btn_jiaowu_banding.setText("绑定");
			btn_jiaowu_banding.setTextColor(getResources().getColor(
					R.color.text_color_blue));
		}
	}

	/**
	 * 从网络获取绑定的信息
	 */
	public void get_net_info() {

		// A new loading dialog per request, shown in onStart and dismissed in both onSuccess and
		// onFailure.
		final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中");
		AjaxParams ajaxParams = new AjaxParams();
		AppContext.add_public_parms(ajaxParams,
				"/ajax/AjaxSystem/GetBindAccountInfo", mContext);

		AppContext.fh.post(AppContext.URL
				+ "/ajax/AjaxSystem/GetBindAccountInfo", ajaxParams,
				new AjaxCallBack<String>() {

					// 开始请求数据
					@Override
					public void onStart() {

						super.onStart();
						loadingDialog.show();
					}

					// 请求的过程中
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					// 请求数据成功
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loadingDialog.dismiss();

						Tools.printf_json(result, "获取学生绑定账号信息");

						// 返回的数据是否缺失
						if (AppContext.net_Check_Code(result,
								Account_Bang_Ding_Activity.this)) {
							try {
								boolean success = new HqJSONObject(result)
										.getBoolean("Success", false);
								// 返回数据成功
								if (success) {
									// bean is replaced only on success, so a failed refresh keeps
									// the last known state for the buttons.
									bean = Account_Bang_Ding_Bean
											.prase(result);
									init_data();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					// 如果返回数据失败
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						loadingDialog.dismiss();
						Tools.printf("=====网络请求数据失败==========" + strMsg);

						Tools.getInstance().showTextToast(mContext, "网络异常");
					}
				});
	}

	/**
	 * 从网络提交教务处账号密码
	 */
	public void submit_net_jiaowu(String bindType, String userName,
			String passWord) {

		final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中");
		AjaxParams ajaxParams = new AjaxParams();
		// Only the jwch fields carry the request. The oems fields are sent as HaveBind with an
		// empty name and password.
		ajaxParams.put("jwchBindType", bindType);
		ajaxParams.put("jwchAccName", userName);
		ajaxParams.put("jwchAccPassword", passWord);
		ajaxParams.put("oemsBindType", "HaveBind");
		ajaxParams.put("oemsAccName", "");
		ajaxParams.put("oemsAccPassword", "");
		ajaxParams.put("isNotShowNext", "true");
		AppContext.add_public_parms(ajaxParams, "/ajax/AjaxSystem/AppBindAccount",
				mContext);
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/AppBindAccount",
				ajaxParams, new AjaxCallBack<String>() {

					// 开始请求数据
					@Override
					public void onStart() {

						super.onStart();
						loadingDialog.show();
					}

					// 请求的过程中
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					// 请求数据成功
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loadingDialog.dismiss();

						Tools.printf_json(result, "学生绑定账号提交方法");

						// 返回的数据是否缺失
						if (AppContext.net_Check_Code(result,
								Account_Bang_Ding_Activity.this)) {
							try {
								String msg = new HqJSONObject(result)
										.getString("Msg", "");
								
								Tools.getInstance().showTextToast(mContext, msg);

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Runs after the toast, even if reading Msg threw, so the screen is
							// refreshed whenever the result passes net_Check_Code.
							get_net_info();

						}

					}

					// 如果返回数据失败
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						loadingDialog.dismiss();
						Tools.printf("=====网络请求数据失败==========" + strMsg);

						Tools.getInstance().showTextToast(mContext, "网络异常");
					}
				});
	}

	/**
	 * 从网络提交大物实验账号密码
	 */
	public void submit_net_dawu(String bindType, String userName,
			String passWord) {

		final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中");
		AjaxParams ajaxParams = new AjaxParams();
		// Mirror of submit_net_jiaowu with the roles swapped: the oems fields carry the request
		// and the jwch fields are sent as HaveBind with empty credentials.
		ajaxParams.put("oemsBindType", bindType);
		ajaxParams.put("oemsAccName", userName);
		ajaxParams.put("oemsAccPassword", passWord);
		ajaxParams.put("jwchBindType", "HaveBind");
		ajaxParams.put("jwchAccName", "");
		ajaxParams.put("jwchAccPassword", "");
		ajaxParams.put("isNotShowNext", "true");
		AppContext.add_public_parms(ajaxParams, "/ajax/AjaxSystem/AppBindAccount",
				mContext);
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/AppBindAccount",
				ajaxParams, new AjaxCallBack<String>() {

					// 开始请求数据
					@Override
					public void onStart() {

						super.onStart();
						loadingDialog.show();
					}

					// 请求的过程中
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					// 请求数据成功
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loadingDialog.dismiss();

						Tools.printf_json(result, "学生绑定账号提交方法");

						// 返回的数据是否缺失
						if (AppContext.net_Check_Code(result,
								Account_Bang_Ding_Activity.this)) {
							try {
								String msg = new HqJSONObject(result)
										.getString("Msg", "");
								
								Tools.getInstance().showTextToast(mContext, msg);

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Runs even if reading Msg threw, so the binding state is fetched
							// again after any response that passes net_Check_Code.
							get_net_info();

						}

					}

					// 如果返回数据失败
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						loadingDialog.dismiss();
						Tools.printf("=====网络请求数据失败==========" + strMsg);

						Tools.getInstance().showTextToast(mContext, "网络异常");
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match (100 for jwch, 200 for oems) before
		// a Revoke with empty credentials is sent; any other result, such as a cancelled dialog,
		// does nothing.
		if (requestCode == 100 && resultCode == 100){
			submit_net_jiaowu("Revoke","","");
		}else if(requestCode == 200 && resultCode == 200){
			submit_net_dawu("Revoke","","");
		}
	}
}
