/*
 * Shows the login screen. The button checks that both fields are filled, then submit_net_login
 * posts the account, a SHA-512 digest of the password and the device id to AppLogin. On success it
 * saves the returned ids and tokens through AppConfig, copies them into the AppContext statics,
 * sets the push alias, removes the saved timetable and restarts the main screen. Other code can
 * log in through this screen by sending the Guang_Bo local broadcast (sendBroadCastLogining),
 * which Login_Receiver turns into a button press while the activity exists. Back leaves the whole
 * app.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.DeviceHelper;
import com.calravia.www.kuangjia.tools.Encryptor;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.No_Hua_BaseActivity;
import com.calravia.www.yiban.ui.main.MainFudaActivity;

import java.security.NoSuchAlgorithmException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 账号登录
 */
public class Account_Login_Activity extends No_Hua_BaseActivity {

    /**
     * Action shared by sendBroadCastLogining and the receiver; LocalBroadcastManager keeps it
     * inside this process.
     */
    private static String Guang_Bo = "net.oschina.app.action.Account_Login_Activity";// 广播类型

    private Context mContext;
    private EditText edt_account, edt_password;
    private Button btn_login;
    private Login_Receiver login_Receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_activity);
        mContext = this;

        edt_account = (EditText) findViewById(R.id.edt_account);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is checked before the password, so only the first missing field is
                // prompted.
                if (Tools.isEmpty(edt_account.getText().toString())) {
                    Tools.getInstance().showTextToast(mContext, "请输入账号");
                } else if (Tools.isEmpty(edt_password.getText().toString())) {
                    Tools.getInstance().showTextToast(mContext, "请输入密码");
                } else {
                    // If the digest algorithm is missing, the error is only printed and no request
                    // is sent.
                    try {
                        submit_net_login();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Registered here and unregistered in onDestroy, so broadcasts are handled only while this
        // screen exists.
        login_Receiver = new Login_Receiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(login_Receiver, new IntentFilter(Guang_Bo));

        // The single | runs both status-bar calls. The ll_biao_ti view is shown only when one of
        // them succeeds and the API level is KitKat or higher, where the status bar is also made
        // translucent.
        if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {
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
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(login_Receiver);
    }

    // 未登录不能使用，返回即退出程序
    @Override
    public void onBackPressed() {
        // super finishes this screen, then finishAllActivity closes the rest held by AppManager.
        super.onBackPressed();
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * 登录
     */
    public void submit_net_login() throws NoSuchAlgorithmException {
        // The account is read before the request, so the value saved on success is the one that
        // was sent even if the field changes while waiting.
        final String account = edt_account.getText().toString();
        final LoadingDialog2 mDialog = new LoadingDialog2(mContext, "登录中");
        AjaxParams params = new AjaxParams();
        params.put("account", account);
        // The password itself never goes out; only the digest from Encryptor is sent.
        params.put("password", Encryptor.digestString(edt_password.getText().toString(), "SHA-512"));
        params.put("IMEI", DeviceHelper.getDeviceId(mContext));
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/AppLogin", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown when the request starts and dismissed first in both the
                // success and failure paths.
                mDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                mDialog.dismiss();
                Tools.printf_json(content, "登录接口");
                try {
                    HqJSONObject jsonObject = new HqJSONObject(content);
                    if (jsonObject.getBoolean("Success", false)) {
                        // Each field falls back to an empty string when absent.
                        HqJSONObject ReturnObj = jsonObject.getHqJSONObject("ReturnObj", null);
                        AppConfig.set_Login_Info(mContext, ReturnObj.getString("uid", ""), ReturnObj.getString("token", ""),
                                ReturnObj.getString("notice_uid", ""), ReturnObj.getString("notice_token", ""));
                        AppConfig.setLogin_Account(mContext, account);
                        // The statics are reread from AppConfig right after saving, so they hold
                        // exactly what was stored; KEY_CANSHU receives the notice token.
                        AppContext.uid = AppConfig.get_uid(mContext);
                        AppContext.token = AppConfig.get_token(mContext);
                        AppContext.notice_uid = AppConfig.get_notice_uid(mContext);
                        AppContext.KEY_CANSHU = AppConfig.get_notice_token(mContext);
                        // The push alias is the notice uid; the outcome goes to
                        // AppContext.mAliasCallback.
                        JPushInterface.setAlias(getApplicationContext(), AppContext.notice_uid, AppContext.mAliasCallback);
                        // Removes the app-private file "course" so the next screen cannot show the
                        // previous user's data.
                        deleteFile("course"); // 上一个学生的课表

                        // 重新打开主界面，显示该用户的数据
                        startActivity(new Intent(mContext, MainFudaActivity.class));
                        // startActivity only queues the launch, so the old screens tracked by
                        // AppManager are closed before the new main screen is created.
                        AppManager.getAppManager().finishAllActivity();
                        finish();
                    } else {
                        // When Success is false or missing, the server's Msg is shown.
                        Tools.getInstance().showTextToast(mContext, jsonObject.getString("Msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported to the user as a network error.
                    Tools.getInstance().showTextToast(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mDialog.dismiss();
                // The library's message is only logged; the user sees a generic text.
                Tools.printf("==登录接口==异常==" + strMsg);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });
    }

    /**
     * 发送登录广播：登录界面填入账号密码并登录
     */
    public static void sendBroadCastLogining(Context context, String account, String password) {
        // The password travels in plain text in the extras and is hashed only when the receiver's
        // click submits it.
        Intent intent = new Intent(Guang_Bo);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    class Login_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            edt_account.setText(intent.getStringExtra("account"));
            edt_password.setText(intent.getStringExtra("password"));
            // performClick goes through the same empty checks and submit path as a tap;
            // LocalBroadcastManager delivers on the main thread, so the views can be touched here.
            btn_login.performClick();
        }
    }
}
