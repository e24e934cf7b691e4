/*
 * Lets the user confirm the phone number already bound to the account with an SMS code, sending
 * BindType "Revoke" in both requests. The number arrives in the "phone" extra and is shown
 * read-only. btn_duanxin posts to BindTelSendCode, and when the reply's Success is true it starts
 * the 60-second TimeCount, which locks that button. Typing into edt_hao enables btn_sure, which
 * posts the code to BindTelCheckCode. A successful reply opens Phone_Confirmation_New_Activity and
 * closes both Phone_Bang_Ding_Phone_Activity and this screen. The time field is shared by the send
 * callback, TimeCount and onDestroy.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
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

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Phone_Geng_Huan_Confirmation_New_Activity extends BaseActivity{
    private Context mContext;
    private EditText edt_shouji;
    private EditText edt_hao;
    private Button btn_back,btn_sure,btn_cancel;
    private ArrayAdapter<String> adapter;
    /**
     * Created once in onCreate and reused by every successful code request, then cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private Button btn_duanxin;
    private HashMap<String,String>hashMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_geng_huan_confirmation_new_activity);
        mContext = this;
        btn_duanxin = (Button) findViewById(R.id.btn_duanxin);
        // The countdown runs 60000 ms in total and ticks every 1000 ms, so btn_duanxin counts down
        // from about 60 seconds.
        time = new TimeCount(60000, 1000);

        edt_shouji = (EditText) findViewById(R.id.edt_shouji);
        // The number comes from the caller and cannot be edited. The code request itself sends no
        // number, only BindType and cli.
        edt_shouji.setText(getIntent().getStringExtra("phone"));
        edt_shouji.setEnabled(false);
        edt_hao = (EditText) findViewById(R.id.edt_hao);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shouji = edt_shouji.getEditableText().toString();
                String yan_zheng_ma = edt_hao.getEditableText().toString();
                // This second guard sits behind the watcher that disables btn_sure. An empty code
                // shows a toast instead of calling submit_net_ban_ding.
                if (TextUtils.isEmpty(yan_zheng_ma)){
                    Tools.getInstance().showTextToast(Phone_Geng_Huan_Confirmation_New_Activity.this,"请填写验证码");
                }else {
                    submit_net_ban_ding();
                }
            }
        });
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shouji = edt_shouji.getEditableText().toString();
                send_net_duan_xin();
            }
        });
        edt_hao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // btn_sure stays usable only while edt_hao holds at least one character. Its
                // background switches between btn_blue and btn_gray to match.
                if (edt_hao.getText().length() > 0) {
                    btn_sure.setClickable(true);
                    btn_sure.setEnabled(true);
                    btn_sure.setBackgroundResource(R.drawable.btn_blue);
                } else {
                    btn_sure.setClickable(false);
                    btn_sure.setEnabled(false);
                    btn_sure.setBackgroundResource(R.drawable.btn_gray);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This watcher is registered after setText, so the number filled in above does not pass
        // through it. Later changes enable btn_duanxin only while the phone text is non-empty.
        edt_shouji.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                Tools.printf("改变="+str);
                if (Tools.isEmpty(str)) {
                    btn_duanxin.setEnabled(false);
                }else {
                    btn_duanxin.setEnabled(true);
                }
            }
        });
        // Bitwise | rather than || runs both vendor status-bar calls every time. The title spacer
        // ll_biao_ti is shown only when at least one call succeeded on KitKat or newer, which is
        // also the only case where setTranslucentStatus is applied.
        if (setMiuiStatusBarDarkMode(this,true) | setMeizuStatusBarDarkIcon(this,true)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so TimeCount does not keep updating btn_duanxin after the activity
        // is destroyed.
        time.cancel();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
    /**
     * Public with a single View parameter, the form an XML onClick attribute can call. It only
     * closes the screen.
     */
    public void exitbutton2(View v){
        finish();
    }

    /**
     *短信接口
     */
    public void send_net_duan_xin(){
        // Each request builds its own dialog. onStart shows it, and both onSuccess and onFailure
        // dismiss it.
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("BindType","Revoke");//绑定类型'Revoke:解绑老手机
        // cli is built from the same path that is appended to AppContext.URL for the request.
        params.put("cli",AppContext.add_cli_parms("/ajax/AjaxSystem/BindTelSendCode", mContext));
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/BindTelSendCode", params, new AjaxCallBack<String>() {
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                loadingDialog.dismiss();
                Tools.printf_json(t,"发送验证码接口");
                try {
                    // A missing Success key counts as false. A body that is not JSON lands in the
                    // catch and shows a generic network toast instead.
                    Boolean isOk = new HqJSONObject(t).getBoolean("Success", false);
                    String msg = new HqJSONObject(t).getString("Msg","");
                    // When Success is false, the server's Msg is shown and the timer is not
                    // started, so btn_duanxin stays available for another try.
                    if (!isOk) {
                        Tools.getInstance().showTextToast(mContext,msg);
                    }else {
                        time.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.getInstance().showTextToast(mContext,"网络异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                loadingDialog.dismiss();
                Tools.printf("==验证手机绑定接口==异常==" + strMsg);
                Tools.getInstance().showTextToast(mContext,"网络异常");
            }
        });
    }

    /**
     * 提交验证码
     */
    public void submit_net_ban_ding(){
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("BindType","Revoke");//绑定类型'Revoke:解绑老手机
        // edt_hao's text is sent exactly as entered, without trimming.
        params.put("Code",edt_hao.getText().toString());
        params.put("cli",AppContext.add_cli_parms("/ajax/AjaxSystem/BindTelCheckCode", mContext));
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/BindTelCheckCode", params, new AjaxCallBack<String>() {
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                loadingDialog.dismiss();
                Tools.printf_json(t,"验证码提交接口");
                try {
                    Boolean isOk = new HqJSONObject(t).getBoolean("Success", false);
                    String message = new HqJSONObject(t).getString("Msg","");
                    // Msg is toasted whether or not Success is true, so the server's text reports
                    // both outcomes.
                    Tools.getInstance().showTextToast(mContext,message);
                    if (isOk) {
                        // Order on success: start the next screen, close the earlier
                        // Phone_Bang_Ding_Phone_Activity through AppManager, then finish this
                        // activity, which leaves Phone_Confirmation_New_Activity on top.
                        Intent intent = new Intent(mContext,Phone_Confirmation_New_Activity.class);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity(Phone_Bang_Ding_Phone_Activity.class);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.getInstance().showTextToast(mContext,"网络异常");
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // As with sending, a transport error only dismisses the dialog and shows a generic
                // toast. edt_hao keeps its text for a retry.
                loadingDialog.dismiss();
                Tools.printf("==验证码提交接口==异常==" + strMsg);
                Tools.getInstance().showTextToast(mContext,"网络异常");
            }
        });
    }
    /**
     * Countdown tied to btn_duanxin. Each tick disables the button and shows the whole seconds
     * left, and finishing re-enables it with new text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Replaces the seconds display with a retry label once the full interval has passed,
            // so another code can be requested.
            btn_duanxin.setText("重新验证");
            btn_duanxin.setClickable(true);
            btn_duanxin.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_duanxin.setClickable(false);
            btn_duanxin.setEnabled(false);
            // Integer division drops the fraction. For example, 45700 ms left shows 45 followed by
            // the seconds suffix.
            btn_duanxin.setText(millisUntilFinished / 1000 + "秒");
        }

    }
}
