/*
 * Collects an account name and password for one of two sub-account kinds and posts them to the
 * shared AppBindAccount endpoint. onCreate reads the bind type and title from the launching
 * Intent, then initComponent binds the views and registerListener wires the back and save buttons.
 * Save checks that both fields are filled, then dispatches on type to submit_net_jiaowu or
 * submit_net_dawu. Each of those builds the request, shows a loading dialog while it runs, toasts
 * the server's Msg, and closes the screen when Success is true.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 填写绑定子账号界面类
 */
public class Account_Bang_Ding_Zi_Activity extends BaseActivity {
    /**
     * Kept so the anonymous click and network callbacks can show toasts, since inside them "this"
     * is the callback object rather than the activity.
     */
    private Context mContext;
    private TextView tv_title;
    private Button btn_back, btn_save;
    private EditText edt_zhanghao, edt_mima;
    /**
     * Selects which submit method the save button calls; only "jwchBindType" and "oemsBindType"
     * lead to a request.
     */
    private String type;

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bang_ding_zi_activity);
        mContext = this;

        //加载数据
        Intent intent = getIntent();
        // Both extras must be read before initComponent, because it copies title into tv_title.
        type = intent.getStringExtra("type"); //教务处传"jwchBindType"  实验室传"oemsBindType"
        title = intent.getStringExtra("title"); //界面的title
        initComponent(); //初始化组件
        registerListener(); //添加监听器

        // 设置状态栏样式, 两个方法都要调用
        boolean miuiFlag = setMiuiStatusBarDarkMode(this, true);
        // Both vendor methods run unconditionally so each gets the chance to darken the status bar
        // icons. If either returns true on KITKAT or later, the status bar is made translucent and
        // ll_biao_ti is shown to occupy its space. In every other case ll_biao_ti is hidden.
        boolean meizuFlag = setMeizuStatusBarDarkIcon(this, true);
        if (meizuFlag || miuiFlag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);//修改预留状态栏页将颜色为透明
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }

    //初始化xml布局界面的组件
    private void initComponent() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        edt_zhanghao = (EditText) findViewById(R.id.edt_zhanghao);
        edt_mima = (EditText) findViewById(R.id.edt_mima);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    //添加组件的监听器
    private void registerListener() {
        // 1. 左上角返回按钮
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes the screen without sending anything.
                Account_Bang_Ding_Zi_Activity.this.finish();
            }
        });
        // 2. 右上角保存按钮
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The account is checked before the password, so when both are empty only the
                // account prompt is shown.
                if (Tools.isEmpty(edt_zhanghao.getText().toString())) {
                    Tools.getInstance().showTextToast(mContext, "请输入账号");
                } else if (Tools.isEmpty(edt_mima.getText().toString())) {
                    Tools.getInstance().showTextToast(mContext, "请输入密码");
                } else {
                    // The field text is read again at submit time, so the values sent are whatever
                    // is in the boxes at the moment of the click. With any other type value the
                    // click does nothing after validation.
                    if (type.equals("jwchBindType")) {
                        //开启  教务处账号绑定
                        submit_net_jiaowu("BindNew", edt_zhanghao.getText().toString(), edt_mima.getText().toString());
                    } else if (type.equals("oemsBindType")) {
                        //开启  大物实验账号绑定
                        submit_net_dawu("BindNew", edt_zhanghao.getText().toString(), edt_mima.getText().toString());
                    }
                }
            }
        });
    }

    //学生绑定 子账号 之 提交 教务处绑定数据
    public void submit_net_jiaowu(final String jwchBindType, final String jwchAccName, final String jwchAccPassword) {
        // A new dialog is created per request and captured by the callback, so its show and
        // dismiss always refer to the same instance.
        final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("jwchBindType", jwchBindType); //执行操作类型
        params.put("jwchAccName", jwchAccName);   //教务处  学号
        params.put("jwchAccPassword", jwchAccPassword);   //教务处  密码
        // The endpoint takes fields for both account kinds in one call. The kind not being bound
        // here is sent as "HaveBind" with an empty name and password.
        params.put("oemsBindType", "HaveBind");
        params.put("oemsAccName", "");        //大物实验名  学号
        params.put("oemsAccPassword", "");      //大物实验密码
        params.put("isNotShowNext", "true");      //为true不进入下一界面
        // The path given for the common parameters is the same one appended to AppContext.URL
        // below, so if the endpoint changes both strings must change together.
        AppContext.add_public_parms(params, "/ajax/AjaxSystem/AppBindAccount", mContext);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/AppBindAccount", params, new AjaxCallBack<String>() {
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
                // The dialog is dismissed first so it closes even when net_Check_Code returns
                // false or the JSON fails to parse.
                loadingDialog.dismiss();
                Tools.printf_json(content, "学生绑定账号提交方法");
                if (AppContext.net_Check_Code(content, Account_Bang_Ding_Zi_Activity.this)) {
                    try {
                        //是否绑定成功
                        boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                        //提示返回信息
                        String Msg = new HqJSONObject(content).getString("Msg", "");
                        Tools.getInstance().showTextToast(mContext, Msg);

                        // The screen closes only on success, so after a rejection the entered
                        // values stay in place for another attempt.
                        if (Success) {
                            //绑定成功时关闭窗口
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                //网络结束加载
                loadingDialog.dismiss();
                // On a network failure the raw response content is logged, and the user sees only
                // a generic message while the screen stays open.
                Tools.printf("=====网络请求数据失败==========" + content);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });
    }

    //学生绑定 子账号 之 提交 大物实验绑定 数据
    public void submit_net_dawu(final String oemsBindType, final String oemsAccName, final String oemsAccPassword) {
        // Mirrors submit_net_jiaowu with the two account kinds swapped. Here the lab-experiment
        // fields carry the new binding and the academic-office fields are sent as "HaveBind" with
        // empty values. The response handling is the same.
        final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("oemsBindType", oemsBindType); //执行操作类型
        params.put("oemsAccName", oemsAccName);   //大物实验  学号
        params.put("oemsAccPassword", oemsAccPassword);   //大物实验  密码
        // Sending the other kind as "HaveBind" with empty credentials keeps the request shape
        // identical to the academic-office submit, so both can use the one endpoint.
        params.put("jwchBindType", "HaveBind");
        params.put("jwchAccName", "");        //教务处  学号
        params.put("jwchAccPassword", "");      //教务处  密码
        params.put("isNotShowNext", "true");      //为true不进入下一界面
        AppContext.add_public_parms(params, "/ajax/AjaxSystem/AppBindAccount", mContext);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/AppBindAccount", params, new AjaxCallBack<String>() {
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

                Tools.printf_json(content, "学生绑定账号提交方法");
                // The server result is only parsed and toasted when net_Check_Code accepts the
                // response content.
                if (AppContext.net_Check_Code(content, Account_Bang_Ding_Zi_Activity.this)) {
                    try {
                        //是否绑定成功
                        boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                        //提示返回信息
                        String Msg = new HqJSONObject(content).getString("Msg", "");
                        Tools.getInstance().showTextToast(mContext, Msg);

                        if (Success) {
                            //绑定成功时关闭窗口
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                //网络结束加载
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + content);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });
    }
}
