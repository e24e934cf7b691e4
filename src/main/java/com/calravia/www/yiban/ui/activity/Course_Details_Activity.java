/*
 * Shows one course's details and either adds it to the user's timetable or deletes it, and lets
 * the user edit its remark. onCreate reads the intent extras, builds the views, sets the mode from
 * is_add and fills the text from whichever bean was passed. The add and delete actions each post
 * to the server through AppContext.fh. On a successful reply they save the response to the
 * "course" file, broadcast a refresh to Course_Main_Activity and close. The remark row opens
 * Course_Remark_Activity for a result, and onActivityResult copies the returned text into
 * tv_beizhu.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.FileUtils;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Course_Add_Bean;
import com.calravia.www.yiban.bean.Course_Other_Add_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Course_Details_Activity extends BaseActivity {
    private Context mContext;
    private Button btn_back, btn_add;
    private TextView tv_course_name, tv_jiaoshi, tv_laoshi, tv_jieshu, tv_zhoushu, tv_beizhu;
    /**
     * The existing course from the "bean" extra. The remark row and del_net_course use it without
     * a null check, so those actions need this extra.
     */
    private Course_Add_Bean course_add_bean;
    /**
     * The course to add, from the "course_Other_Add_Bean" extra. init_data and add_net_course read
     * it.
     */
    private Course_Other_Add_Bean course_Other_Add_Bean;
    /**
     * Comes from the "is_add" extra and defaults to false. True hides the delete and remark rows
     * and shows the add button.
     */
    private boolean is_add;
    private RelativeLayout rl_coure_name, rl_beizhu, rl_del;
    /**
     * Sent unchanged as the Week parameter of the add request, and null if the extra is absent.
     */
    private String Week;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_details_activity);
        course_add_bean = (Course_Add_Bean) getIntent().getSerializableExtra("bean");
        course_Other_Add_Bean = (Course_Other_Add_Bean) getIntent().getSerializableExtra("course_Other_Add_Bean");
        is_add = getIntent().getBooleanExtra("is_add", false);
        Week = getIntent().getStringExtra("Week");


        // initComponent must run before registerListener and the visibility block, because both
        // use the view fields it assigns.
        initComponent();
        registerListener();
        // In view mode the remark row keeps the visibility the layout gives it. Only add mode
        // hides it.
        if (is_add) {
            rl_del.setVisibility(View.GONE);
            btn_add.setVisibility(View.VISIBLE);
            rl_beizhu.setVisibility(View.GONE);
        } else {
            rl_del.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.GONE);
        }


        // init_data runs after the mode is chosen, so its Type "1" check can hide the delete row
        // again in view mode.
        init_data();

        // The single | runs both the MIUI and the Meizu helper. ll_biao_ti is shown only if at
        // least one returns true and the device is KitKat or later, where the status bar is also
        // made translucent.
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
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);
        btn_add = (Button) findViewById(R.id.btn_add);
        rl_beizhu = (RelativeLayout) findViewById(R.id.rl_beizhu);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_jiaoshi = (TextView) findViewById(R.id.tv_jiaoshi);
        tv_laoshi = (TextView) findViewById(R.id.tv_laoshi);
        tv_jieshu = (TextView) findViewById(R.id.tv_jieshu);
        tv_zhoushu = (TextView) findViewById(R.id.tv_zhoushu);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        rl_coure_name = (RelativeLayout) findViewById(R.id.rl_coure_name);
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

        rl_beizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Course_Details_Activity.this, Course_Remark_Activity.class);
                // The remark screen gets the course Id and the remark currently shown. Request
                // code 100 is the one onActivityResult checks.
                intent.putExtra("Id", course_add_bean.getId());
                intent.putExtra("Remark", tv_beizhu.getText().toString());
                startActivityForResult(intent, 100);
            }
        });
        rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_net_course();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_net_course(course_Other_Add_Bean);
            }
        });
    }

    /**
     * Both beans format their values the same way. For example, sections 3 and 4 give "第3,4节", and
     * weeks 1 to 16 with only the odd flag set give "1-16周(单)". When both flags are true, or both
     * are false, the plain "1-16周" is kept.
     */
    public void init_data() {
        if (course_add_bean != null) {
            tv_course_name.setText(course_add_bean.getDayCourseList_Course());
            tv_jiaoshi.setText(course_add_bean.getDayCourseList_Room());
            tv_laoshi.setText(course_add_bean.getDayCourseList_Teacher());
            tv_jieshu.setText("第" + course_add_bean.getDayCourseList_BeginSection() + "," + course_add_bean.getDayCourseList_EndSection() + "节");
            tv_zhoushu.setText(course_add_bean.getDayCourseList_BeginWeek() + "-" + course_add_bean.getDayCourseList_EndWeek() + "周");
            tv_beizhu.setText(course_add_bean.getDayCourseList_Remark());
            // Type "1" hides the delete row, so such a course can be viewed but not removed here.
            if (course_add_bean.getDayCourseList_Type().equals("1")) {
                rl_del.setVisibility(View.GONE);
            }

            if (!(course_add_bean.isEvenWeek() && course_add_bean.isOddWeek())) {
                if (course_add_bean.isOddWeek()) {
                    tv_zhoushu.setText(course_add_bean.getDayCourseList_BeginWeek() + "-" + course_add_bean.getDayCourseList_EndWeek() + "周(单)");
                } else if (course_add_bean.isEvenWeek()) {
                    tv_zhoushu.setText(course_add_bean.getDayCourseList_BeginWeek() + "-" + course_add_bean.getDayCourseList_EndWeek() + "周(双)");
                }
            }
        }
        // When both beans are present this block runs second and its values replace the first
        // bean's text. tv_beizhu is left as the first block set it.
        if (course_Other_Add_Bean != null) {
            tv_course_name.setText(course_Other_Add_Bean.getCourse());
            tv_jiaoshi.setText(course_Other_Add_Bean.getRoom());
            tv_laoshi.setText(course_Other_Add_Bean.getTeacher());
            tv_jieshu.setText("第" + course_Other_Add_Bean.getBeginSection() + "," + course_Other_Add_Bean.getEndSection() + "节");
            tv_zhoushu.setText(course_Other_Add_Bean.getBeginWeek() + "-" + course_Other_Add_Bean.getEndWeek() + "周");

            if (!(course_Other_Add_Bean.isEvenWeek() && course_Other_Add_Bean.isOddWeek())) {
                if (course_Other_Add_Bean.isOddWeek()) {
                    tv_zhoushu.setText(course_Other_Add_Bean.getBeginWeek() + "-" + course_Other_Add_Bean.getEndWeek() + "周(单)");
                } else if (course_Other_Add_Bean.isEvenWeek()) {
                    tv_zhoushu.setText(course_Other_Add_Bean.getBeginWeek() + "-" + course_Other_Add_Bean.getEndWeek() + "周(双)");
                }
            }
        }
    }

    /**
     * Posts the course Id to RemoveCourse. add_public_parms is given the same path that is
     * appended to AppContext.URL, so the two strings must change together.
     */
    public void del_net_course() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("Id", course_add_bean.getId());
        AppContext.add_public_parms(params, "/ajax/AjaxKbgl/RemoveCourse", mContext);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxKbgl/RemoveCourse", params, new AjaxCallBack<String>() {

            // The loading dialog opens when the request starts and is dismissed in both onSuccess
            // and onFailure.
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
                Tools.printf_json(s, "获取学生课表请求");
                // If net_Check_Code returns false nothing more happens and the screen stays open.
                // If Success is false, Msg is shown but the screen also stays open. A JSON error
                // only prints a stack trace.
                if (AppContext.net_Check_Code(s, Course_Details_Activity.this)) {
                    try {
                        boolean Success = new HqJSONObject(s).getBoolean("Success", false);
                        String Msg = new HqJSONObject(s).getString("Msg", "");
                        Tools.getInstance().showTextToast(Course_Details_Activity.this, Msg);
                        if (Success) {
                            // On success the order is: store the response, tell the main timetable
                            // to refresh, then close this screen.
                            FileUtils.saveFile(s, "course", mContext);
                            Course_Main_Activity.sendBroadCastReflesh(Course_Details_Activity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + strMsg);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });
    }

    /**
     * Sends every field of the bean plus the Week extra to AddCourse. The boolean flags go as
     * strings through "" + value, so an odd-week course sends IsOddWeek "true" and IsEvenWeek
     * "false".
     */
    public void add_net_course(Course_Other_Add_Bean bean) {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("Week", Week);
        params.put("YearSemester", bean.getYearSemester());
        params.put("Course", bean.getCourse());
        params.put("IsOddWeek", "" + bean.isOddWeek());
        params.put("IsEvenWeek", "" + bean.isEvenWeek());
        params.put("BeginWeek", bean.getBeginWeek());
        params.put("EndWeek", bean.getEndWeek());
        params.put("Room", bean.getRoom());
        params.put("Teacher", bean.getTeacher());
        params.put("DayOfWeek", bean.getDayOfWeek());
        params.put("BeginSection", bean.getBeginSection());
        params.put("EndSection", bean.getEndSection());

        AppContext.add_public_parms(params, "/ajax/AjaxKbgl/AddCourse", mContext);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxKbgl/AddCourse", params, new AjaxCallBack<String>() {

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
                Tools.printf_json(s, "获取学生课表请求");
                if (AppContext.net_Check_Code(s, Course_Details_Activity.this)) {
                    try {
                        boolean Success = new HqJSONObject(s).getBoolean("Success", false);
                        String Msg = new HqJSONObject(s).getString("Msg", "");
                        Tools.getInstance().showTextToast(Course_Details_Activity.this, Msg);
                        if (Success) {
                            FileUtils.saveFile(s, "course", mContext);
                            // Also closes any open Course_Add_List_Activity through AppManager, so
                            // the user does not land back on the list they picked from.
                            AppManager.getAppManager().finishActivity(Course_Add_List_Activity.class);
                            Course_Main_Activity.sendBroadCastReflesh(Course_Details_Activity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + strMsg);
                Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });
    }

    /**
     * Only request 100 with result 100 updates the remark. Course_Remark_Activity sets result 100
     * only after a successful save, so leaving it with back keeps the old text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tools.printf("========onActivityResult========");
        if (requestCode == 100 && resultCode == 100) {
            String Remark = data.getStringExtra("Remark");
            Tools.printf("========onActivityResult=====Remark===" + Remark);
            tv_beizhu.setText(Remark);
        }
    }
}
