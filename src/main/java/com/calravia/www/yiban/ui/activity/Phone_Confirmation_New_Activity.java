/*
 * Binds a phone number to the account in two network steps. The user asks for an SMS code through
 * BindTelSendCode, then submits that code through BindTelCheckCode; on success the main screen is
 * told to refresh and this screen closes. A sixty-second countdown locks the code button after
 * each successful send. Other screens in the same process drive this one through a private
 * broadcast: type "1" resends the code as ConfirmBind, and type "2" resets the phone field.
 * onCreate must run first, because the receiver it registers and the timer it builds are both torn
 * down in onDestroy.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.MainFudaActivity;

import java.security.SecureRandom;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Phone_Confirmation_New_Activity extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired over the
     * activity's life.
     */
    private Phone_Confirmation_New_Activity_Receiver my_Receiver;
    /**
     * One action string is used by the intent filter and by both static senders, so they always
     * match.
     */
    private static String Guang_Bo = "net.oschina.app.action.Phone_Confirmation_New_Activity_Receiver";
    /**
     * Random per process, created when the class loads. The receiver drops any broadcast that
     * lacks it, so only callers of the static senders in this process get through.
     */
    private static final String GUANG_BO_TOKEN = Long.toHexString(new SecureRandom().nextLong());

    private Button btn_cancel;
    private Button btn_kefu;
    private Button btn_duanxin;
    private Button btn_sure;
    private Button btn_deng_chu;
    private EditText edt_shouji;
    private EditText edt_hao;

    private ArrayAdapter<String> adapter;
    private Context mContext;

    /**
     * Cancelling the timer here stops onTick and onFinish from touching btn_duanxin after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        unregisterReceiver(my_Receiver);
        time.cancel();
    }

    /**
     * Built once in onCreate and started only when the send-code reply reports 发送成功.
     */
    private TimeCount time;

    /**
     * Drives the code button's label and lock while a sent code is still fresh.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends the button is unlocked so the user can ask for another code.
            btn_duanxin.setText("重新验证");
            btn_duanxin.setClickable(true);
            btn_duanxin.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_duanxin.setClickable(false);
            btn_duanxin.setEnabled(false);
            // Integer division floors to whole seconds, so 59,400 ms left shows as "59秒".
            btn_duanxin.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_confirmation_new_activity);
        // The receiver is registered before any view is set up, so a broadcast can arrive at any
        // point after this.
        my_Receiver = new Phone_Confirmation_New_Activity_Receiver();

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Guang_Bo);
        registerReceiver(my_Receiver, filter2);
        mContext = this;

        btn_duanxin = (Button) findViewById(R.id.btn_duanxin);
        // 1000 * 60 = 60,000 ms in total, ticking every 1,000 ms.
        time = new TimeCount(1000 * 60, 1000);

        edt_shouji = (EditText) findViewById(R.id.edt_shouji);
        edt_shouji.setText(getIntent().getStringExtra("phone"));
        edt_hao = (EditText) findViewById(R.id.edt_hao);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        edt_hao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is grey and disabled while the code field is empty, and blue
                // and enabled for any non-empty text.
                String hao = edt_hao.getText().toString();

                if (TextUtils.isEmpty(hao)) {
                    btn_sure.setClickable(false);
                    btn_sure.setEnabled(false);
                    btn_sure.setBackgroundResource(R.drawable.btn_gray);
                } else {
                    if (hao.length() >= 0) {
                        btn_sure.setClickable(true);
                        btn_sure.setEnabled(true);
                        btn_sure.setBackgroundResource(R.drawable.btn_blue);
                    } else {
                        btn_sure.setClickable(false);
                        btn_sure.setEnabled(false);
                        btn_sure.setBackgroundResource(R.drawable.btn_gray);
                    }
                }
            }
        });


        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone format is checked first and the code second; only when both pass does
                // the bind request go out.
                String shouji = edt_shouji.getEditableText().toString();
                String hao = edt_hao.getEditableText().toString();
                if (!Tools.isMobileNO(shouji)) {
                    Tools.getInstance().showTextToast(Phone_Confirmation_New_Activity.this, "请填正确手机号");
                } else {
                    if (TextUtils.isEmpty(hao)) {
                        Tools.getInstance().showTextToast(Phone_Confirmation_New_Activity.this, "请填写验证码");
                    } else {
                        submit_net_ban_ding();
                    }
                }

            }
        });

        btn_deng_chu = (Button) findViewById(R.id.btn_deng_chu);
        btn_deng_chu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the logout dialog screen instead of logging out directly.
                startActivity(new Intent(Phone_Confirmation_New_Activity.this, TongYong_Dialog_New_Tui_Chu_Activity.class));

            }
        });
        btn_duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone format is checked here as well, because the watcher below only tests
                // whether the field is empty.
                String shouji = edt_shouji.getEditableText().toString();
                if (!Tools.isMobileNO(shouji)) {
                    Tools.getInstance().showTextToast(Phone_Confirmation_New_Activity.this, "请填正确手机号");
                } else {

                    // A plain request uses "Bind"; the receiver sends "ConfirmBind" once another
                    // screen confirms.
                    send_net_duan_xin("Bind");
                }
            }
        });


        btn_kefu = (Button) findViewById(R.id.btn_kefu);
        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Phone_Confirmation_New_Activity.this.finish();
            }
        });

        // Enables the code button whenever the phone field has any text; the format is checked
        // only on click.
        edt_shouji.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = "" + s.toString();
                Tools.printf("改变=" + content);
                if (Tools.isEmpty(content)) {
                    btn_duanxin.setEnabled(false);
                } else {
                    btn_duanxin.setEnabled(true);
                }
            }
        });
        // Sets the starting state by hand, because the phone was filled in before this watcher was
        // attached and no change event fired for it.
        if (Tools.isEmpty(edt_shouji.getText().toString())) {
            btn_duanxin.setEnabled(false);
        } else {
            btn_duanxin.setEnabled(true);
        }
        // Both vendor calls run every time. The title strip is shown only if at least one call
        // succeeds and the API level is KitKat or higher.
        boolean isMiui = setMiuiStatusBarDarkMode(this, true);
        boolean isMeizu = setMeizuStatusBarDarkIcon(this, true);

        if (isMiui | isMeizu) {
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
        // Going back also finishes MainFudaActivity through AppManager, not just this screen.
        AppManager.getAppManager().finishActivity(MainFudaActivity.class);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallows every touch that reaches the activity itself rather than passing it on.
        return true;
    }

    public void exitbutton2(View v) {
        finish();
    }

    /**
     * Sends the phone number and BindType. The cli value is built by AppContext from the same path
     * as the URL, so the two must change together.
     */
    public void send_net_duan_xin(String BindType) {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("BindType", BindType);
        params.put("BindTelephone", edt_shouji.getText().toString());
        params.put("cli", AppContext.add_cli_parms("/ajax/AjaxSystem/BindTelSendCode", mContext));

        String url = AppContext.URL + "/ajax/AjaxSystem/BindTelSendCode";
        AppContext.fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens when the request starts; each callback below closes it on
                // success or on failure.
                loadingDialog.show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                loadingDialog.dismiss();
                Tools.printf_json(content, "发送验证码接口");

                try {
                    // Success is read but never used; the branch is chosen only by the exact Msg
                    // text.
                    Boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                    String Msg = new HqJSONObject(content).getString("Msg", "");
                    if (Msg.equals("发送成功")) {
                        time.start();
                    } else if (Msg.equals("要求确认")) {
                        HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj", null);
                        if (ReturnObj != null) {
                            String Name = ReturnObj.getString("Name", "");
                            String BindTelephone = ReturnObj.getString("BindTelephone", "");
                            Intent intent = new Intent(mContext, TongYong_Dialog_Phone_Ban_Ding_Activity.class);
                            intent.putExtra("Name", Name);
                            intent.putExtra("BindTelephone", BindTelephone);
                            startActivity(intent);
                        }
                    } else {
                        // Any other Msg is shown as a toast, and the countdown does not start.
                        Tools.getInstance().showTextToast(mContext, Msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                loadingDialog.dismiss();
                Tools.printf("==验证手机绑定接口==异常==" + content);
                // Any transport failure shows the same generic "网络异常" toast, whatever the error
                // code.
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });

    }

    /**
     * Sends only the typed code with BindType "Bind"; the phone number is not part of this
     * request.
     */
    public void submit_net_ban_ding() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("BindType", "Bind");
        params.put("Code", edt_hao.getText().toString());
        params.put("cli", AppContext.add_cli_parms("/ajax/AjaxSystem/BindTelCheckCode", mContext));

        String url = AppContext.URL + "/ajax/AjaxSystem/BindTelCheckCode";
        AppContext.fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                loadingDialog.dismiss();
                Tools.printf_json(content, "验证码提交接口");

                try {
                    Boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                    String Msg = new HqJSONObject(content).getString("Msg", "");
                    // The server's Msg is always shown. The main screen's refresh broadcast and
                    // finish happen only when Success is true.
                    Tools.getInstance().showTextToast(mContext, Msg);
                    if (Success) {
                        MainFudaActivity.sendBroadCastShua_Wo(mContext);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                loadingDialog.dismiss();
                Tools.printf("==验证码提交接口==异常==" + content);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });

    }

    /**
     * Tells the live screen to resend the code with BindType "ConfirmBind".
     */
    public static void sendBroadCastJiXu_Bang_Ding(Context context) {
        Intent intent = new Intent(Guang_Bo);
        // setPackage keeps the broadcast inside this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", "1");
        intent.putExtra("token", GUANG_BO_TOKEN);
        context.sendBroadcast(intent);
    }

    /**
     * Tells the live screen to reset its code button label and clear the phone field.
     */
    public static void sendBroadCastHuan_Bang_Ding(Context context) {
        Intent intent = new Intent(Guang_Bo);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", "2");
        intent.putExtra("token", GUANG_BO_TOKEN);
        context.sendBroadcast(intent);
    }

    class Phone_Confirmation_New_Activity_Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the matching token, including one whose token is null, is
            // ignored.
            if (!GUANG_BO_TOKEN.equals(intent.getStringExtra("token"))) {
                return;
            }
            String type = intent.getStringExtra("type");
            if ("1".equals(type)) {
                send_net_duan_xin("ConfirmBind");
            } else if ("2".equals(type)) {
                // Clearing the phone field fires its watcher, which disables the code button until
                // a new number is entered.
                btn_duanxin.setText("获取验证码");
                edt_shouji.setText("");
            }
        }
    }
}
