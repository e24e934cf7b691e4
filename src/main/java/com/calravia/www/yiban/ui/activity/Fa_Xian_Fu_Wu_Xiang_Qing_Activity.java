package com.calravia.www.yiban.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Fa_Xian_Fu_Wu_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.MainFudaActivity;

import org.json.JSONException;

/**
 * 发现服务详情
 */
public class Fa_Xian_Fu_Wu_Xiang_Qing_Activity extends BaseActivity {

    /**
     * Must be passed as the "bean" extra. onCreate reads its fields straight away.
     */
    private Fa_Xian_Fu_Wu_List_Bean bean;
    private boolean is_added;
    private Button btn_add;
    public Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fa_xian_fu_wu_xiang_qing_activity);
        bean = (Fa_Xian_Fu_Wu_List_Bean) getIntent().getSerializableExtra("bean");
        // Whether the app is already in the user's list. Without the extra it is false, so the
        // button offers "添加".
        is_added = getIntent().getBooleanExtra("is_added", false);

        ((TextView) findViewById(R.id.tv_title)).setText(bean.getApp_name());
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getApp_name());
        ((TextView) findViewById(R.id.tv_introduction)).setText(bean.getIntroduction());
        AppContext.finalBitmap.display((ImageView) findViewById(R.id.imgv_photo), bean.getApp_icon());
        btn_add = (Button) findViewById(R.id.btn_add);
        show_button();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_net_app2my();
            }
        });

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

    private void show_button() {
        btn_add.setText(is_added ? "移除" : "添加");
    }

    /**
     * 添加或移除我的应用
     */
    public void submit_net_app2my() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        loadingDialog.show();
        // The request asks for the opposite of the current state: "1" adds the app and "0" removes
        // it.
        final String added = is_added ? "0" : "1";
        // The signed string lists app_id, is_added and uid in this order and ends with the key.
        // The request URL carries only the resulting sign, not the key. Renaming or reordering the
        // parameters here changes the signature.
        String sign = MD5Util.SHA1("/open/app2my?app_id=" + bean.getId() + "&is_added=" + added
                + "&uid=" + AppContext.notice_uid + "&secrect=" + AppContext.KEY_CANSHU);
        final String https = AppContext.URL_TONG_ZHI + "/open/app2my?sign=" + sign + "&uid=" + AppContext.notice_uid
                + "&app_id=" + bean.getId() + "&is_added=" + added;

        // The request runs off the main thread. myHandler is created with the activity on the main
        // thread, so everything posted to it touches views there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = AppContext.GetHttps(https);
                Tools.printf_json(content, "添加移除应用");
                // Stays false when the code check fails, when the JSON cannot be parsed, or when
                // "success" is missing.
                boolean success = false;
                if (AppContext.net_Check_Code(content, Fa_Xian_Fu_Wu_Xiang_Qing_Activity.this)) {
                    try {
                        success = new HqJSONObject(content).getBoolean("success", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final boolean ok = success;
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (ok) {
                            // Local state flips only after the server confirms. On failure the
                            // button keeps its old label.
                            is_added = added.equals("1");
                            show_button();
                            Tools.getInstance().showTextToast(Fa_Xian_Fu_Wu_Xiang_Qing_Activity.this, is_added ? "添加成功" : "移除成功");
                            // Tells the list screen and the main screen to reload, so they show
                            // the new state.
                            Fa_Xian_Fu_Wu_List_Activity.sendBroadCastRefleash(Fa_Xian_Fu_Wu_Xiang_Qing_Activity.this);
                            MainFudaActivity.sendBroadCastShua_Xing_Fa_Xian(Fa_Xian_Fu_Wu_Xiang_Qing_Activity.this);
                        } else {
                            Tools.getInstance().showTextToast(Fa_Xian_Fu_Wu_Xiang_Qing_Activity.this, "操作失败");
                        }
                    }
                });
            }
        }).start();
    }
}
