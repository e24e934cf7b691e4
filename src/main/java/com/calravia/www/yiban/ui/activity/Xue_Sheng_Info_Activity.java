/*
 * Shows and edits a student's profile. On create it posts to GetStudentBaseInfo, parses the reply
 * into the static student_Bean and fills the form from it. Picker fields write their chosen codes
 * straight onto student_Bean: native place via City_Activity, political status and bank type via
 * code-list action sheets, and the route via You_Hui_Qu_Jian_Activity. Phone, QQ, email and bank
 * account are copied from their text fields only at save time. Save checks phone and email, posts
 * the merged bean as one JSON "data" parameter, and closes the screen when the server reports
 * success. Every handler except back returns early while student_Bean is null.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.gghl.view.wheelview.ScreenInfo;
import com.gghl.view.wheelview.WheelMain;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.kuangjia.tools.LoadingDialog;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Student_Bean;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zf.iosdialog.widget.ActionSheetDialog;
import com.zf.iosdialog.widget.MyAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Xue_Sheng_Info_Activity extends BaseActivity {
    private Button btn_back;
    private TextView tv_xing_ming;
    private TextView tv_xue_hao;
    private EditText edt_zhengjianhao;
    private EditText edt_dianhua;
    private EditText edt_qq;
    private EditText edt_youxiang;
    private EditText edt_ji_guan;
    private EditText edt_zhengzhi_mianmao;
    private TextView tv_yinhang_leixing;
    private EditText edt_yinhang_hao;
    private EditText edt_peiyang_cengci;
    private EditText edt_yuan_xi;
    private EditText edt_zhuanye;
    private EditText edt_nianji;
    private EditText edt_banji_ming_cheng;
    private EditText edt_zaixiao_zhuangtai;
    private TextView tv_xiaoqu_mingcheng;
    private TextView tv_shuse_loushu;
    private TextView tv_fangjian_hao;
    private EditText edt_qu_jian;
    private Button btn_save;
    /**
     * Set to this in onCreate before any listener or request runs; network callbacks, action
     * sheets and toasts use it as their context.
     */
    private Context mContext;
    /**
     * Filled in initData from AppConfig.get_Photo, using the image loader's options held in
     * AppContext.
     */
    private ImageView img_photo;

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the route text from the static bean each time the screen comes back to the
        // front. You_Hui_Qu_Jian_Activity is started with startActivity, not
        // startActivityForResult, so this redraw is how any change made to the bean's train cities
        // reaches this screen. The null and empty checks skip the first resume, before the load
        // has filled the bean.
        if (student_Bean != null && !Tools.isEmpty(student_Bean.getTrainStartCity())) {
            show_Qu_Jian();
        }
        // Both vendor calls run on every resume, with no short-circuit, so each gets the chance to
        // set dark status-bar icons. If either returns true on API 19 or higher, the status bar is
        // made translucent and the ll_biao_ti row is shown to fill that space.
        boolean isMiui = setMiuiStatusBarDarkMode(Xue_Sheng_Info_Activity.this, true);
        boolean isMeizu = setMeizuStatusBarDarkIcon(this, true);
        if (isMiui || isMeizu) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
            return;
        }
        // Neither vendor call succeeded, so the ll_biao_ti row is hidden, the same as on older API
        // levels.
        findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xue_sheng_info_activity);
        mContext = this;
        // initComponent must run before registerListener and get_net_info, because both use the
        // view fields it fills. The load starts last so that its callback writes into views that
        // are ready.
        initComponent();
        registerListener();
        get_net_info();
    }

    private void initComponent() {
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_xing_ming = (TextView) findViewById(R.id.tv_xing_ming);
        tv_xue_hao = (TextView) findViewById(R.id.tv_xue_hao);
        edt_zhengjianhao = (EditText) findViewById(R.id.edt_zhengjianhao);
        edt_dianhua = (EditText) findViewById(R.id.edt_dianhua);
        edt_qq = (EditText) findViewById(R.id.edt_qq);
        edt_youxiang = (EditText) findViewById(R.id.edt_youxiang);
        edt_ji_guan = (EditText) findViewById(R.id.edt_ji_guan);
        edt_zhengzhi_mianmao = (EditText) findViewById(R.id.edt_zhengzhi_mianmao);
        tv_yinhang_leixing = (TextView) findViewById(R.id.tv_yinhang_leixing);
        edt_yinhang_hao = (EditText) findViewById(R.id.edt_yinhang_hao);
        edt_peiyang_cengci = (EditText) findViewById(R.id.edt_peiyang_cengci);
        edt_yuan_xi = (EditText) findViewById(R.id.edt_yuan_xi);
        edt_zhuanye = (EditText) findViewById(R.id.edt_zhuanye);
        edt_nianji = (EditText) findViewById(R.id.edt_nianji);
        edt_banji_ming_cheng = (EditText) findViewById(R.id.edt_banji_ming_cheng);
        edt_zaixiao_zhuangtai = (EditText) findViewById(R.id.edt_zaixiao_zhuangtai);
        tv_xiaoqu_mingcheng = (TextView) findViewById(R.id.tv_xiaoqu_mingcheng);
        tv_shuse_loushu = (TextView) findViewById(R.id.tv_shuse_loushu);
        tv_fangjian_hao = (TextView) findViewById(R.id.tv_fangjian_hao);
        edt_qu_jian = (EditText) findViewById(R.id.edt_qu_jian);
        btn_save = (Button) findViewById(R.id.btn_save);
        img_photo = (ImageView) findViewById(R.id.img_photo);
    }

    private void registerListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen. Field edits that were not saved are dropped, but picker
                // choices already written to the static student_Bean stay in it.
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nothing can be saved until a load has set the static bean, since
                    // submit_net_info writes into it.
                    if (student_Bean == null) {
                        return;
                    }
                    // An empty phone field passes. A non-empty one must be exactly 11 characters
                    // long; only the length is checked, not whether the characters are digits. For
                    // example, "1380013800" (10 characters) is stopped with a toast.
                    if (!Tools.isEmpty(edt_dianhua.getText().toString())) {
                        if (edt_dianhua.getText().toString().length() != 11) {
                            Tools.getInstance().showTextToast(Xue_Sheng_Info_Activity.this, "请输入正确的手机号码");
                            return;
                        }
                    }
                    if (!Tools.isEmpty(edt_youxiang.getText().toString())) {
                        if (!isEmail(edt_youxiang.getText().toString())) {
                            Tools.getInstance().showTextToast(Xue_Sheng_Info_Activity.this, "邮箱格式输入有误");
                            return;
                        }
                    }
                    // Reached only when both checks pass. A JSONException from building the
                    // request body is caught below and only printed.
                    submit_net_info();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        edt_ji_guan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student_Bean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, City_Activity.class);
                // Request code 1, but onActivityResult matches on the result code, not on this
                // request code.
                startActivityForResult(intent, 1);
            }
        });
        edt_zhengzhi_mianmao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student_Bean == null) {
                    return;
                }
                // Fetches the political-status list each time the field is tapped; the choice is
                // written in the action sheet's click handler.
                get_zhengzhimianmao_net();
            }
        });
        edt_qu_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student_Bean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, You_Hui_Qu_Jian_Activity.class);
                // Passes the current start and end cities so the route screen can start from the
                // saved values.
                intent.putExtra("StartCity", student_Bean.getTrainStartCity());
                intent.putExtra("EndCity", student_Bean.getTrainEndCity());
                startActivity(intent);
            }
        });
        tv_yinhang_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student_Bean == null) {
                    return;
                }
                // Same flow as political status, but for the bank-type code list.
                get_yinhang_leixing_net();
            }
        });
    }

    /**
     * Span put over each city name in the route text. It holds the text and context it was given;
     * its click handler runs no code.
     */
    class ShuoMClickableSpan extends ClickableSpan {
        String string;
        Context context;

        public ShuoMClickableSpan(String text, Context context) {
            string = text;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link drawing without calling super, so the city is drawn in
            // this colour with no underline.
            ds.setColor(Color.parseColor("#466085"));
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * 判断是否是email格式
     *
     * @param email
     * @return
     */
    public boolean isEmail(String email) {
        boolean rightEmail = false;
        if (null != email && !"".equals(email)
                && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            rightEmail = true;
        }
        return rightEmail;
    }

    private boolean containsOneWord(char c, String word) {
        // Counts how often c appears in word and returns true only for exactly one occurrence. For
        // example, '@' in "a@b" gives 1 and true, while "a@@b" gives 2 and false.
        boolean rightEmail = true;
        char[] emailChars = word.toCharArray();
        int no = 0;
        for (char mChar : emailChars) {
            char mc = Character.valueOf(mChar);
            if (c == mc) {
                no++;
            }
        }
        if (no != 1) {
            rightEmail = false;
        }
        return rightEmail;
    }

    private boolean isAllWords(String subfix) {
        // Returns true when every char is an ASCII letter, codes 65-90 or 97-122. The first test
        // rejects anything outside 65-122; the second rejects the 91-96 gap between the cases. An
        // empty string has no chars to reject, so it returns true.
        boolean isAllWords = false;
        char[] asall = subfix.toCharArray();
        for (char a : asall) {
            Character ac = Character.valueOf(a);
            if (!(ac >= 65 && ac <= 122)) {
                return isAllWords;
            }
            if (!(ac >= 97 || ac <= 90)) {
                return isAllWords;
            }
        }
        isAllWords = true;
        return isAllWords;
    }

    private boolean isAllWordsAndNo(String subfix) {
        // Same as isAllWords but digits 48-57 are also accepted. The inner test rejects the gaps
        // 58-64 and 91-96. For example, "ab12" is true and "ab_1" is false, because '_' is 95. An
        // empty string returns true.
        boolean isAllWords = false;
        char[] asall = subfix.toCharArray();
        for (char a : asall) {
            Character ac = Character.valueOf(a);
            if (!(ac >= 48 && ac <= 122)) {
                return isAllWords;
            } else {
                if ((ac > 57 && ac < 65)
                        || (ac > 90 && ac < 97)) {
                    return isAllWords;
                }
            }
        }
        isAllWords = true;
        return isAllWords;
    }

    /**
     * Static, so it is shared by every instance of this activity and outlives it. The save guard,
     * the pickers and onResume all read whatever the last successful load left here.
     */
    public static Student_Bean student_Bean;

    private void initData(Student_Bean student_Bean) {
        ImageLoader.getInstance().displayImage(AppConfig.get_Photo(mContext), img_photo, AppContext.options_touxian_tuoyuan);
        tv_xue_hao.setText(student_Bean.getNumber());
        tv_xing_ming.setText(student_Bean.getName());
        edt_dianhua.setText(student_Bean.getTelephone());
        edt_zhengjianhao.setText(student_Bean.getIDCardNo());
        edt_qq.setText(student_Bean.getQQNo());
        Tools.printf(student_Bean.getQQNo(), "bean.getQQNo()");
        edt_youxiang.setText(student_Bean.getEmail());
        Tools.printf(student_Bean.getEmail(), "bean.getEmail()");
        // Text fields show the readable "Val" strings, while the matching codes (native place,
        // political status, bank code) stay on the bean and are what submit_net_info sends.
        edt_ji_guan.setText(student_Bean.getNativePlaceVal());
        edt_zhengzhi_mianmao.setText(student_Bean.getPoliticalStatusVal());
        tv_yinhang_leixing.setText(student_Bean.getBankSwiftCodeVal());
        edt_yinhang_hao.setText(student_Bean.getBankAccount());
        edt_peiyang_cengci.setText(student_Bean.getEducationLevel());
        edt_yuan_xi.setText(student_Bean.getCollegeName());
        Tools.printf(student_Bean.getCollegeName(), "bean.getCollegeName()");
        // edt_peiyang_cengci is set twice. This later call with the readable value is what stays
        // on screen.
        edt_peiyang_cengci.setText(student_Bean.getEducationLevelVal());
        edt_zhuanye.setText(student_Bean.getProfessionName());
        edt_nianji.setText(student_Bean.getGrade());
        edt_banji_ming_cheng.setText(student_Bean.getClassName());
        edt_zaixiao_zhuangtai.setText(student_Bean.getStateVal());
        tv_xiaoqu_mingcheng.setText(student_Bean.getCampus());
        tv_shuse_loushu.setText(student_Bean.getBuilding());
        tv_fangjian_hao.setText(student_Bean.getRoom());
        // With a start city present, the route is drawn as two styled spans. Otherwise a
        // placeholder is shown that uses the same " 到 " pattern.
        if (!Tools.isEmpty(student_Bean.getTrainStartCity())) {
            show_Qu_Jian();
        } else {
            edt_qu_jian.setText("选择 到 选择");
        }
    }

    /**
     * 优惠区间：出发地和终点，各可点击
     */
    private void show_Qu_Jian() {
        // Reads both cities from the static bean, not from an argument, so callers must check that
        // the bean exists and has a start city.
        String start_city = student_Bean.getTrainStartCity();
        String end_city = student_Bean.getTrainEndCity();
        SpannableString span_start = new SpannableString(start_city);
        SpannableString span_end = new SpannableString(end_city);
        ClickableSpan click_start = new ShuoMClickableSpan(start_city, Xue_Sheng_Info_Activity.this);
        ClickableSpan click_end = new ShuoMClickableSpan(end_city, Xue_Sheng_Info_Activity.this);
        // Each span covers its whole city string, from 0 to its length. The inclusive-start flag
        // means text typed at the very front would join the span.
        span_start.setSpan(click_start, 0, start_city.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span_end.setSpan(click_end, 0, end_city.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText replaces any earlier route text, and the two appends then build "start 到 end" in
        // order. The append calls keep the second span intact.
        edt_qu_jian.setText(span_start);
        edt_qu_jian.append(" 到  ");
        edt_qu_jian.append(span_end);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod, so the spans
        // would not react without this.
        edt_qu_jian.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 网络请求学生信息
     */
    @SuppressWarnings("deprecation")
    public void get_net_info() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        // The common parameters are added with the same endpoint path that is posted to below,
        // before the request is sent.
        AppContext.add_public_parms(params, "/ajax/AjaxSystem/GetStudentBaseInfo", this);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/GetStudentBaseInfo", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown in onStart and dismissed in both onSuccess and onFailure, so
                // it closes whichever way the request ends.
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
                Tools.printf_json(content, "获取学生信息");
                // The reply is handled only if AppContext.net_Check_Code accepts it. After that, a
                // missing "Success" key reads as false and leaves the form empty.
                if (AppContext.net_Check_Code(content, Xue_Sheng_Info_Activity.this)) {
                    try {
                        boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                        if (Success) {
                            // Replaces the shared static bean, so any picker choice from an
                            // earlier visit that was never saved is dropped here.
                            student_Bean = Student_Bean.prase(content);
                            //初始化UI
                            initData(student_Bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + content);
                Tools.getInstance().showTextToast(Xue_Sheng_Info_Activity.this, "网络异常");
            }
        });
    }


    /**
     * 网络请求，提交学生信息
     */
    @SuppressWarnings("deprecation")
    public void submit_net_info() throws JSONException {
        // Only these four free-text fields are copied from the form. Native place, political
        // status, bank code and train cities are already on the bean, written there by their
        // pickers.
        student_Bean.setTelephone(edt_dianhua.getText().toString());
        student_Bean.setQQNo(edt_qq.getText().toString());
        student_Bean.setEmail(edt_youxiang.getText().toString());
        student_Bean.setBankAccount(edt_yinhang_hao.getText().toString());
        final LoadingDialog loadingDialog = new LoadingDialog(mContext, "提交中");
        AjaxParams params = new AjaxParams();
        // The server keys differ from the bean names. For example, the QQ number goes out as
        // "IMNo", and the code fields (not the display values) are sent.
        HqJSONObject data = new HqJSONObject();
        data.put("StudentId", student_Bean.getId());
        data.put("Telephone", student_Bean.getTelephone());
        data.put("Email", student_Bean.getEmail());
        data.put("IMNo", student_Bean.getQQNo());
        data.put("NativePlace", student_Bean.getNativePlace());
        data.put("PoliticalStatusCode", student_Bean.getPoliticalStatusCode());
        data.put("BankSwiftCode", student_Bean.getBankSwiftCode());
        data.put("BankAccount", student_Bean.getBankAccount());
        data.put("TrainStartCity", student_Bean.getTrainStartCity());
        data.put("TrainEndCity", student_Bean.getTrainEndCity());
        // The whole object is sent as one string-valued form parameter named "data", not as
        // separate fields.
        params.put("data", data.toString());
        Tools.printf("data=" + data.toString());

        AppContext.add_public_parms(params, "/ajax/AjaxSystem/SaveOrUpdateStudentInfo", this);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/SaveOrUpdateStudentInfo", params, new AjaxCallBack<String>() {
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
                Tools.printf_json(content, "学生信息保存");
                if (AppContext.net_Check_Code(content, Xue_Sheng_Info_Activity.this)) {
                    try {
                        boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                        String Msg = new HqJSONObject(content).getString("Msg", "");
                        // Only a successful reply shows the server's Msg and closes the screen.
                        // With Success false, the dialog is dismissed and the user stays on the
                        // form with no message.
                        if (Success) {
                            Tools.getInstance().showTextToast(mContext, Msg);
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
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + content);
                Tools.getInstance().showTextToast(Xue_Sheng_Info_Activity.this, "网络异常");
            }
        });
    }

    /**
     * 网络请求政治面貌列表
     */
    @SuppressWarnings("deprecation")
    public void get_zhengzhimianmao_net() {
        AjaxParams params = new AjaxParams();
        // Asks the shared code-list endpoint for the "PoliticalStatusCode" category. Unlike the
        // load and save calls, this request adds no common parameters.
        params.put("name", "PoliticalStatusCode");
        final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中...");
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/GetCodeItemByCodeCategoryName", params, new AjaxCallBack<String>() {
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
                Tools.printf("=====网络请求用获取政治面貌信息==========" + t);
                loadingDialog.dismiss();
                // Declared final outside the try so the item click handlers can index it later. If
                // parsing fails partway, it keeps the entries read so far, and an empty sheet is
                // still shown.
                final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    JSONArray ReturnObj = jsonObject.getJSONArray("ReturnObj");
                    for (int i = 0; i < ReturnObj.length(); i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        JSONObject ob = ReturnObj.getJSONObject(i);
                        // Each entry must carry Level, Id, Name and IsSelected. A missing key
                        // throws and stops the loop at that entry.
                        int Level = ob.getInt("Level");
                        String Id = ob.getString("Id");
                        String Name = ob.getString("Name");
                        boolean IsSelected = ob.getBoolean("IsSelected");
                        map.put("Level", Level);
                        map.put("Id", Id);
                        map.put("Name", Name);
                        map.put("IsSelected", IsSelected);
                        arrayList.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder();
                // The sheet can't be dismissed by back or an outside tap, so the user has to pick
                // an item or use the sheet's own controls.
                actionSheetDialog.setCancelable(false);
                actionSheetDialog.setCanceledOnTouchOutside(false);
                for (final HashMap arr : arrayList) {
                    // Items are added in list order, so their positions line up with arrayList
                    // indices.
                    actionSheetDialog.addSheetItem(arr.get("Name").toString(), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Tools.printf("====which====" + which);
                                    // The handler treats which as 1-based, so which 1 maps to
                                    // arrayList index 0. The code goes to the bean's code field
                                    // for saving, and the name to both the bean's display value
                                    // and the text field.
                                    student_Bean.setPoliticalStatusCode(("" + arrayList.get(which - 1).get("Id")));
                                    student_Bean.setPoliticalStatusVal(("" + arrayList.get(which - 1).get("Name")));
                                    edt_zhengzhi_mianmao.setText("" + arrayList.get(which - 1).get("Name"));
                                }
                            });
                }
                actionSheetDialog.show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tools.printf("=====网络请求数据失败==========" + strMsg);
                Tools.getInstance().showTextToast(Xue_Sheng_Info_Activity.this, "网络异常");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 网络请求银行的类型
     */
    @SuppressWarnings("deprecation")
    public void get_yinhang_leixing_net() {
        AjaxParams params = new AjaxParams();
        // Same endpoint and parsing as get_zhengzhimianmao_net, but the category asked for is
        // "BankSwiftCode".
        params.put("name", "BankSwiftCode");
        final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中...");
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/GetCodeItemByCodeCategoryName", params, new AjaxCallBack<String>() {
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
                Tools.printf("=====网络请求用获取政治面貌信息==========" + t);
                loadingDialog.dismiss();
                final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    JSONArray ReturnObj = jsonObject.getJSONArray("ReturnObj");
                    for (int i = 0; i < ReturnObj.length(); i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        JSONObject ob = ReturnObj.getJSONObject(i);
                        int Level = ob.getInt("Level");
                        String Id = ob.getString("Id");
                        String Name = ob.getString("Name");
                        boolean IsSelected = ob.getBoolean("IsSelected");
                        map.put("Level", Level);
                        map.put("Id", Id);
                        map.put("Name", Name);
                        map.put("IsSelected", IsSelected);
                        arrayList.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder();
                actionSheetDialog.setCancelable(false);
                actionSheetDialog.setCanceledOnTouchOutside(false);
                for (final HashMap arr : arrayList) {
                    actionSheetDialog.addSheetItem(arr.get("Name").toString(), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Tools.printf("====which====" + which);
                                    // Uses the same which - 1 mapping. The chosen Id becomes the
                                    // bank code that submit_net_info sends, and the Name is what
                                    // is shown.
                                    student_Bean.setBankSwiftCode(("" + arrayList.get(which - 1).get("Id")));
                                    student_Bean.setBankSwiftCodeVal(("" + arrayList.get(which - 1).get("Name")));
                                    tv_yinhang_leixing.setText("" + arrayList.get(which - 1).get("Name"));
                                }
                            });
                }
                actionSheetDialog.show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tools.printf("=====网络请求数据失败==========" + strMsg);
                Tools.getInstance().showTextToast(Xue_Sheng_Info_Activity.this, "网络异常");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取出生年月
     */
    public void get_birth() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds a wheel date picker inside a custom alert dialog. The wheel height is taken from
        // the screen height before the wheels are set up.
        final View timepickerview = inflater.inflate(R.layout.timepicker,
                null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 年月日选择
        wheelMain.initDateTimePicker(year, month, day);
        MyAlertDialog dialog = new MyAlertDialog(this)
                .builder()
                .setTitle("请选择日期")
                .setView(timepickerview)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * 选择图片的来源
     */
    public void select_photo() {
        // Offers camera or gallery as the photo source and hands the choice to ImageUtils, with
        // this activity as the caller.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Type 1 goes with the camera item and type 0 with the gallery item below.
                        ImageUtils.getInstance().selcetPhoneType(1, Xue_Sheng_Info_Activity.this);
                    }
                });
        actionSheetDialog.addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ImageUtils.getInstance().selcetPhoneType(0, Xue_Sheng_Info_Activity.this);
                    }
                });
        actionSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on result code 1, whatever the request code. It reads "city_name" for display
        // and "city_code" for the bean, so native place is saved as the code.
        if (resultCode == 1) {
            edt_ji_guan.setText(data.getStringExtra("city_name"));
            student_Bean.setNativePlace(data.getStringExtra("city_code"));
        }
    }


}
