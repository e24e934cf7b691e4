/*
 * A two-step forgot-password screen. Step one posts the account to ForgetPwCheckAcount and moves
 * on, or redirects, depending on the returned Msg. Step two sends an SMS code through
 * ForgetPwSendCode, which starts a countdown on the send button. It then posts the code with a
 * SHA-512 digest of the new password to ForgetPwCheckCode. All three requests read the account
 * from edt_account. On final success the login broadcast is sent with the plain new password, and
 * the screen closes.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.DeviceHelper;
import com.calravia.www.kuangjia.tools.Encryptor;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.No_Hua_BaseActivity;
import com.calravia.www.yiban.ui.main.MainFudaActivity;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Account_Passd_Forget_Confirmation_Activity extends No_Hua_BaseActivity {

	private Context mContext;

	private ArrayAdapter<String> adapter;

	private EditText edt_account;

	private LinearLayout ll_first, ll_second;

	private Button btn_xia_bu, btn_duanxin;

	private EditText edt_shouji, edt_hao;

	private Button btn_back;

	private Button btn_sure;

	/**
	 * Runs for 60 s with 1 s ticks. It is started after a code is sent successfully and cancelled
	 * in onDestroy.
	 */
	private TimeCount time;

	private EditText edt_new_mima;

	private ImageView imgv_new_xianshi;

	private HashMap<String, String> hashMap = new HashMap<String, String>();

	/**
	 * True while the new password is shown as clear text. It starts false and flips on each tap of
	 * imgv_new_xianshi.
	 */
	private boolean is_new_xianshi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_passd_forget_confirmation_new_activity);
		mContext = this;
		edt_account = (EditText) findViewById(R.id.edt_account);
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		// Only the account step is visible at first. The code step appears after the account check
		// passes or after a code is sent.
		ll_first.setVisibility(View.VISIBLE);
		ll_second.setVisibility(View.GONE);

		btn_xia_bu = (Button) findViewById(R.id.btn_xia_bu);
		btn_duanxin = (Button) findViewById(R.id.btn_duanxin);
		time = new TimeCount(60000, 1000);

		edt_shouji = (EditText) findViewById(R.id.edt_shouji);
		// The phone number comes from the launching intent's "phone" extra and cannot be edited.
		// The account check may later overwrite it with ReturnObj.
		edt_shouji.setText(getIntent().getStringExtra("phone"));
		edt_shouji.setEnabled(false);// 设置不可编辑
		edt_hao = (EditText) findViewById(R.id.edt_hao);
		btn_sure = (Button) findViewById(R.id.btn_sure);

		edt_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled and blue while the account field has text. Otherwise it is
				// disabled and gray.
				String account = edt_account.getText().toString();
				if (!TextUtils.isEmpty(account) && account.length() >= 0) {
					btn_xia_bu.setClickable(true);
					btn_xia_bu.setEnabled(true);
					btn_xia_bu.setBackgroundResource(R.drawable.btn_blue);
				} else {
					btn_xia_bu.setClickable(false);
					btn_xia_bu.setEnabled(false);
					btn_xia_bu.setBackgroundResource(R.drawable.btn_gray);
				}
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String telephone = edt_shouji.getEditableText().toString();
				String hao = edt_hao.getEditableText().toString();
				// Checks run in this order: code present, new password present, length 6–18
				// inclusive, then Tools.isLetterDigit. The first failure shows a toast and stops.
				// For example, "abc12" has length 5, so it gets the length toast.
				if (TextUtils.isEmpty(hao)) {
					Tools.getInstance().showTextToast(
							Account_Passd_Forget_Confirmation_Activity.this,
							"请填写验证码");
					return;
				} else {
					if (Tools.isEmpty(edt_new_mima.getText().toString())) {
						Tools.getInstance().showTextToast(mContext, "请输入新密码");
						return;
					} else if (edt_new_mima.getText().toString().length() < 6
							|| edt_new_mima.getText().toString().length() > 18) {
						Tools.getInstance().showTextToast(mContext,
								"密码必须为6-18位数字或字母");
						return;
					} else if (!Tools.isLetterDigit(edt_new_mima.getText()
							.toString())) {
						Tools.getInstance().showTextToast(mContext,
								"密码必须为6-18位数字或字母");
						return;
					} else {
						// The SHA-512 digest is computed before the post. If it throws
						// NoSuchAlgorithmException, only the stack trace is printed and nothing is
						// sent.
						try {
							submit_net_ban_ding();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this screen. The system back key goes through onBackPressed, which
				// also closes MainFudaActivity.
				finish();
			}
		});

		btn_duanxin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String telephone = edt_shouji.getEditableText().toString();
				// The send-code request identifies the user by the account field, not by the phone
				// field.
				send_net_duan_xin();
			}
		});

		btn_xia_bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Tools.isEmpty(edt_account.getText().toString())) {
					Tools.getInstance().showTextToast(mContext, "请输入账号");
					return;
				} else {
					send_net_account_yan_zheng();
				}
			}
		});
		imgv_new_xianshi = (ImageView) findViewById(R.id.imgv_new_xianshi);
		edt_new_mima = (EditText) findViewById(R.id.edt_new_mima);

		imgv_new_xianshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding sets TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, and showing sets
				// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. After each switch the cursor is moved back
				// to the end of the text.
				if (is_new_xianshi) {
					is_new_xianshi = false;
					edt_new_mima.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 不显示密码
					Editable etable = edt_new_mima.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					is_new_xianshi = true;
					edt_new_mima.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
					Editable etable = edt_new_mima.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});

		// The single | evaluates both the MIUI and the Meizu helper. The title strip is shown only
		// if either one returns true and the SDK is KitKat or later, where the status bar is also
		// made translucent.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, AppManager also finishes MainFudaActivity.
		AppManager.getAppManager().finishActivity(MainFudaActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no further ticks update btn_duanxin after the activity is
		// destroyed.
		time.cancel();
	}

	// 触屏监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity itself.
		return true;
	}

	// 返回上个画面
	public void exitbutton2(View v) {
		finish();
		return;
	}

	/**
	 * 验证账号
	 */
	public void send_net_account_yan_zheng() {
		// Each request has its own dialog. It is shown in onStart and dismissed in both onSuccess
		// and onFailure.
		final LoadingDialog2 mDialog = new LoadingDialog2(Account_Passd_Forget_Confirmation_Activity.this, "加载中");
		AjaxParams params = new AjaxParams();
		params.put("IMEI", DeviceHelper.getDeviceId(mContext));
		params.put("Acount", edt_account.getText().toString());
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/ForgetPwCheckAcount",
				params, new AjaxCallBack<String>() {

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
						Tools.printf_json(content, "找回密码-提交账号名接口");
						try {
							Boolean Success = new HqJSONObject(content)
									.getBoolean("Success", false);
							String Msg = new HqJSONObject(content).getString(
									"Msg", "");
							String ReturnObj = new HqJSONObject(content)
									.getString("ReturnObj", "");
							// Msg is always toasted, and the branch is chosen by the exact Msg
							// text, not by Success. On the passed text it shows step two with
							// ReturnObj in the phone field. On the not-bound text it opens
							// TongYong_Dialog_New_Bo_Hao_Activity with ReturnObj as "phone". Any
							// other Msg only shows the toast.
							Tools.getInstance().showTextToast(mContext, Msg);
							if (Msg.equals("验证通过")) {
								ll_first.setVisibility(View.GONE);
								ll_second.setVisibility(View.VISIBLE);
								edt_shouji.setText(ReturnObj);
							} else if (Msg.equals("未绑定手机号")) {
								Intent intent = new Intent(mContext,
										TongYong_Dialog_New_Bo_Hao_Activity.class);
								intent.putExtra("phone", ReturnObj);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String content) {
						mDialog.dismiss();
						// A network failure is only logged; the user sees no toast.
						Tools.printf("==验证手机绑定接口==异常==" + content);
					}
				});
	}

	/**
	 * 发送验证码
	 */
	public void send_net_duan_xin() {
		final LoadingDialog2 mDialog = new LoadingDialog2(Account_Passd_Forget_Confirmation_Activity.this, "加载中");
		AjaxParams params = new AjaxParams();
		params.put("IMEI", DeviceHelper.getDeviceId(mContext));
		params.put("Acount", edt_account.getText().toString());
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/ForgetPwSendCode", params,
				new AjaxCallBack<String>() {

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
						Tools.printf_json(content, "发送验证码接口");
						try {
							Boolean Success = new HqJSONObject(content)
									.getBoolean("Success", false);
							String Msg = new HqJSONObject(content).getString(
									"Msg", "");
							// When Success is false, only Msg is toasted. When it is true, step
							// two is shown and the countdown starts without a toast.
							if (!Success) {
								Tools.getInstance().showTextToast(mContext, Msg);
							} else {
								ll_first.setVisibility(View.GONE);
								ll_second.setVisibility(View.VISIBLE);
								time.start();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String content) {
						mDialog.dismiss();
						Tools.printf("==验证手机绑定接口==异常==" + content);
					}
				});
	}

	/**
	 * 提交验证码
	 */
	public void submit_net_ban_ding() throws NoSuchAlgorithmException {
		final LoadingDialog2 mDialog = new LoadingDialog2(Account_Passd_Forget_Confirmation_Activity.this, "加载中");
		AjaxParams params = new AjaxParams();
		// Sends account, device id, the typed code, and the SHA-512 digest of the new password,
		// never the plain text.
		params.put("Acount", edt_account.getText().toString());
		params.put("IMEI", DeviceHelper.getDeviceId(mContext));
		params.put("Code", edt_hao.getText().toString());
		params.put("NewPassword", Encryptor.digestString(edt_new_mima.getText()
				.toString(), "SHA-512"));
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/ForgetPwCheckCode",
				params, new AjaxCallBack<String>() {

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
						Tools.printf_json(content, "验证码提交接口");
						try {
							Boolean Success = new HqJSONObject(content)
									.getBoolean("Success", false);
							String Msg = new HqJSONObject(content).getString(
									"Msg", "");
							// Msg is shown whatever the result. On Success the login broadcast
							// receives the account and the plain new password, and then the screen
							// finishes.
							Tools.getInstance().showTextToast(mContext, Msg);
							if (Success) {
								Account_Login_Activity
										.sendBroadCastLogining(
												Account_Passd_Forget_Confirmation_Activity.this,
												edt_account.getText().toString(),
												edt_new_mima.getText().toString());
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String content) {
						mDialog.dismiss();
						Tools.printf("==验证码提交接口==异常==" + content);
					}
				});
	}

	/**
	 * Controls btn_duanxin while a code is pending. The button is disabled and shows the remaining
	 * seconds on each tick, then is re-enabled with a retry label when the timer finishes. For
	 * example, 45300 ms left gives 45300 / 1000 = 45, shown as "45秒".
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_duanxin.setText("重新验证");
			btn_duanxin.setClickable(true);
			btn_duanxin.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_duanxin.setClickable(false);
			btn_duanxin.setEnabled(false);
			btn_duanxin.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
