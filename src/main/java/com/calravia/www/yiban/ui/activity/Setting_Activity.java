/*
 * Shows the login state, the installed version name and a new-version badge, all read from
 * AppContext, and routes taps to logout, account binding, password change and the update check.
 * The update check sends a request only when AppContext.is_new is set. getProgramVersion posts to
 * the server's version endpoint, reads the returned version record, and opens Geng_Xin_Dialog if
 * the server's number is greater than the installed versionCode. getProgramVersion, getVersionCode
 * and getVersion are static and need only a context.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.other.Geng_Xin_Dialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Setting_Activity extends BaseActivity {
    private TextView tv_login;
    private Context mContext;
    private RelativeLayout rl_quit, rl_bangding, rl_xiu_gai, rl_geng_xin;
    private Button btn_back;
    private ImageView imgv_new;
    private TextView tv_banben;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initComponent();
        registerListener();
        // An empty uid means nobody is logged in, so the label offers login; otherwise it offers
        // logout.
        if (Tools.isEmpty(AppContext.uid)) {
            tv_login.setText("请登录");
        } else {
            tv_login.setText("退出登录");
        }
        // If the package lookup fails, getVersion returns an empty string and the label reads just
        // "V".
        tv_banben.setText("V" + getVersion(this));

        // is_new is read once in onCreate and onResume does not read it again, so the badge does
        // not change while this screen stays open.
        if (AppContext.is_new) {
            imgv_new.setVisibility(View.VISIBLE);
        } else {
            imgv_new.setVisibility(View.GONE);
        }
        // The single | runs both vendor status bar calls; the title spacer is shown only when
        // either succeeds on KitKat or later.
        if(setMiuiStatusBarDarkMode(this,true)|setMeizuStatusBarDarkIcon(this,true)){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }

    }

    private void initComponent() {
        mContext = this;
        rl_quit = (RelativeLayout) findViewById(R.id.rl_quit);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_login = (TextView) findViewById(R.id.tv_login);
        rl_bangding = (RelativeLayout) findViewById(R.id.rl_bangding);
        rl_xiu_gai = (RelativeLayout) findViewById(R.id.rl_xiu_gai);
        rl_geng_xin = (RelativeLayout) findViewById(R.id.rl_geng_xin);
        imgv_new = (ImageView) findViewById(R.id.imgv_new);
        tv_banben = (TextView) findViewById(R.id.tv_banben);
    }

    private void registerListener() {
        rl_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quit row opens the logout dialog activity, whichever label tv_login shows.
                Intent intent2 = new Intent(mContext,
                       TongYong_Dialog_New_Tui_Chu_Activity.class);
                startActivity(intent2);

            }
        });

        rl_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,
                        Account_Bang_Ding_Activity.class));
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_xiu_gai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,
                        Account_Xiu_Gai_Mi_Ma_Activity.class));
            }
        });

        rl_geng_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With is_new false, no request is sent and only a toast is shown.
                if(AppContext.is_new){
                    getProgramVersion(Setting_Activity.this);
                }else{
                    Tools.getInstance().showTextToast(Setting_Activity.this,"当前已是最新版本");
                }
            }
        });

    }

    /**
     * Sends AppType as a form parameter through AppContext.fh. The loading dialog is shown in
     * onStart and dismissed on both success and failure.
     */
    public static void getProgramVersion(final Activity context) {
        Tools.printf("更新请求","更新请求");
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("AppType", "yibanbth-android");
        final LoadingDialog2 loadingDialog = new LoadingDialog2(context);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/GetMobileVersion", ajaxParams, new
                AjaxCallBack<String>() {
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
                Tools.printf_json(content, "软件升级接口");

                loadingDialog.dismiss();

                // Any exception while parsing is caught and ignored, so the user sees no dialog.
                // This includes a VersionNumber that Integer.valueOf cannot parse, such as the
                // empty default.
                try {
                    HqJSONObject hqJSONObject = new HqJSONObject(content);
                    boolean Success = hqJSONObject.getBoolean("Success", false);
                    if (Success) {
                        //是否强制更新
                        boolean IsMust = hqJSONObject.getHqJSONObject("ReturnObj", null).getBoolean
                                ("IsMust", false);
                        int VersionNumber = Integer.valueOf(hqJSONObject.getHqJSONObject("ReturnObj", null).getString(
                                "VersionNumber", ""));
                        String banben = hqJSONObject.getHqJSONObject("ReturnObj", null).getString(
                                "Name", "");
                        String time = hqJSONObject.getHqJSONObject("ReturnObj", null).getString(
                                "UpdateDate", "");
                        String content1 = hqJSONObject.getHqJSONObject("ReturnObj", null).getString(
                                "UpdateDetail", "");
                        String url = hqJSONObject.getHqJSONObject("ReturnObj", null).getString(
                                "DownLoadPath", "");
                        Tools.printf("VersionNumber="+VersionNumber);
                        Tools.printf("getVersionCode="+getVersionCode(context));
                        // For example, a server VersionNumber of 12 against an installed
                        // versionCode of 11 opens the dialog, while 11 against 11 does not. A
                        // failed package lookup yields -1, so any server number of 0 or more opens
                        // the dialog.
                        if (VersionNumber > getVersionCode(context)) {
                            //跳转更新界面
                            Tools.printf("==========跳转更新界面=========");
                            new Geng_Xin_Dialog(context, banben, time, content1, url,false).builder().show();
                        }
                    }

                } catch (Exception e) {
                }
            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tools.printf("==软件更新请求失败==");
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Reads the versionCode of this app's own package, and returns -1 when the package lookup
     * fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            // ---get the package info---
            String pName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(pName,
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode but returns versionName, or an empty string when the lookup
     * fails.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            String pName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(pName,
                    PackageManager.GET_CONFIGURATIONS);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
