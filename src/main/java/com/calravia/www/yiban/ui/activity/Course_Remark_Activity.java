/*
 * Edits the remark of one course and saves it on the server. onCreate reads the course Id and the
 * current remark from the intent, and the edit box is prefilled when that remark is non-empty.
 * btn_save posts both values to SetCourseRemark. On a successful reply the response is stored in
 * the "course" file, the main timetable is told to refresh, and the typed text goes back to the
 * caller as "Remark" with result code 100.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.FileUtils;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Course_Remark_Activity extends BaseActivity {
    private Context mContext;
    private Button btn_back, btn_save;
    private EditText edt_beizhu;
    /**
     * Both come from the caller's extras. Id is sent unchanged with the save request.
     */
    private String Id, Remark;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_remark_activity);
        Id = getIntent().getStringExtra("Id");
        Remark = getIntent().getStringExtra("Remark");
        Tools.printf("Remark=" + Remark);
        initComponent();
        registerListener();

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

    /**
     * 初始化控件
     */
    private void initComponent() {
        mContext = this;
        btn_back = (Button) findViewById(R.id.btn_back);
        edt_beizhu = (EditText) findViewById(R.id.edt_beizhu);
        // A null or empty remark leaves the edit box as the layout defines it.
        if(!Tools.isEmpty(Remark)){
            edt_beizhu.setText(Remark);
        }
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    /**
     * 给控件绑定监听事件
     */
    private void registerListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_net_course_beizhu();
            }
        });
    }

    /**
     * The remark is read from the edit box when the request is built. An empty text is sent as is,
     * with no check.
     */
    public void add_net_course_beizhu() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("Id", Id);
        params.put("Remark", edt_beizhu.getText().toString());
        AppContext.add_public_parms(params, "/ajax/AjaxKbgl/SetCourseRemark", mContext);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxKbgl/SetCourseRemark", params, new AjaxCallBack<String>() {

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
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingDialog.dismiss();
                Tools.printf_json(s, "备注提交请求");
                // If net_Check_Code returns false, or Success is false, the screen stays open with
                // no result set, so the caller sees the default cancelled result and keeps its old
                // text.
                if (AppContext.net_Check_Code(s, Course_Remark_Activity.this)) {
                    try {
                        boolean Success = new HqJSONObject(s).getBoolean("Success", false);
                        String Msg = new HqJSONObject(s).getString("Msg", "");
                        Tools.getInstance().showTextToast(Course_Remark_Activity.this, Msg);
                        if (Success) {
                            FileUtils.saveFile(s, "course", mContext);
                            Course_Main_Activity.sendBroadCastReflesh(Course_Remark_Activity.this);
                            // The returned remark is read from the edit box again, so the caller
                            // shows the same text that was just saved.
                            Intent intent=new Intent();
                            intent.putExtra("Remark",edt_beizhu.getText().toString());
                            // Result code 100 is what Course_Details_Activity.onActivityResult
                            // requires before it updates tv_beizhu.
                            setResult(100,intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure only closes the dialog, logs the message and shows "网络异常". The
            // screen stays open so the user can try saving again.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + strMsg);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });
    }

}
