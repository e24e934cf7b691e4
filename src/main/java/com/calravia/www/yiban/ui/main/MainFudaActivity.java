/*
 * Hosts a main screen with four tab buttons, each swapping in one of four fragments inside one
 * container, and relays app-wide events to those fragments through a local broadcast. Static
 * sender methods build intents under one shared action with a "type" code, and the inner receiver,
 * registered in initComponent and unregistered in onDestroy, switches on that code to refresh a
 * fragment, update the unread badge, change tabs or recheck login. On creation it starts two
 * asynchronous server checks, one for the login session and one for phone binding, and either
 * callback may open another screen. Two reflection helpers try to darken the status bar icons, and
 * if either succeeds on API 19 or later the status bar is made translucent and a header view is
 * shown. Results from picking an image, taking a photo and cropping arrive in onActivityResult and
 * end in an avatar upload that refreshes the fourth fragment.
 */
package com.calravia.www.yiban.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.ui.activity.Account_Login_Activity;
import com.calravia.www.yiban.ui.activity.Fa_Xian_Guide_Activity;
import com.calravia.www.yiban.ui.activity.Login_Dialog_New_Activity;
import com.calravia.www.yiban.ui.activity.Phone_Confirmation_New_Activity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFudaActivity extends FragmentActivity {

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * Action string shared by every sendBroadCast method and by the receiver's filter; a broadcast
     * reaches Main_Receiver only with this exact action, and its "type" extra then selects the
     * branch.
     */
    private static String Guang_Bo = "net.oschina.app.action.Main_Receiver";

    /**
     * Its text also stores the unread count, which a "001" broadcast parses back as an integer, so
     * it is reset to "0" rather than emptied when hidden.
     */
    private TextView tv_unread_msg_number;
    private LinearLayout ll_biao_ti;

    /**
     * Set by onTabClicked; left unchanged when the view's id matches none of the four buttons, so
     * such a call re-selects the last tab.
     */
    private int index;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 puts the first press
     * well over 2000 ms after it.
     */
    private long currentTime = 0;

    // 当前fragment的index
    private int currentTabIndex;

    private Fragment_000 fragment_0;
    private Fragment_111 fragment_1;
    private Fragment_2 fragment_2;
    private Fragment_3 fragment_3;

    /**
     * Indexed in step with mTabs, so position i in both arrays belongs to the same tab, which
     * onTabClicked relies on.
     */
    private Fragment[] fragments;
    private Button[] mTabs;

    private Main_Receiver main_Receiver;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 友盟统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate and with the registerReceiver call in initComponent,
        // so no broadcast reaches views of a destroyed activity.
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(main_Receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuda_main);
        AppManager.getAppManager().addActivity(this);
        // Must run before onTabClicked, which reads mTabs and fragments, and before the status bar
        // code below, which uses ll_biao_ti.
        initComponent();
        registerListener();
        // currentTabIndex and index are both still 0, so no fragment transaction runs; only the
        // first button's selected state is set.
        onTabClicked(mTabs[0]);

        // =================================================================
        AppContext.getProgramVersion(this); // 取得当前软件版本号
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this); // 更新配置，这条语句将会执行在线参数的更新
        // =================================================================

        getCheckLogin(MainFudaActivity.this, false);
        // The login check above passes false, so a failed session opens the full login screen;
        // both checks are asynchronous and their callbacks may arrive in either order.
        getCheck_Ban_Phone(this);

        // 设置Android状态栏的字体颜色，状态栏为亮色的时候字体和图标是黑色，状态栏为暗色的时候字体和图标为白色
        // miui、flyme，其他为默认
        if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {

            // 4.4以上版本支持沉浸式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Reached only if a helper returned true; the single | is not short-circuit, so
                // both helpers always run and each window flag is attempted.
                setTranslucentStatus(true); // 透明状态栏
                ll_biao_ti.setVisibility(View.VISIBLE);
            } else {
                ll_biao_ti.setVisibility(View.GONE);
            }

        } else {
            // Neither helper succeeded, so the status bar stays opaque and the header stays
            // hidden.
            ll_biao_ti.setVisibility(View.GONE);
        }

    }

    private void initComponent() {
        ll_biao_ti = (LinearLayout) findViewById(R.id.ll_biao_ti);

        // 注册广播
        main_Receiver = new Main_Receiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Guang_Bo);
        // A local registration, so only senders in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(main_Receiver, filter2);

        fragment_0 = new Fragment_000();
        fragment_1 = new Fragment_111();
        fragment_2 = new Fragment_2();
        fragment_3 = new Fragment_3();
        // Only fragments 0 and 1 are added now, with 1 hidden; 2 and 3 are added on their first
        // selection in onTabClicked, which is why the receiver checks fragment_3.isAdded().
        fragments = new Fragment[]{fragment_0, fragment_1, fragment_2, fragment_3};
        // 添加显示第一个fragment

        getSupportFragmentManager().beginTransaction().add(
                R.id.fragment_container, fragment_0).add(
                R.id.fragment_container, fragment_1).hide(fragment_1)
                .show(fragment_0).commit();

        tv_unread_msg_number = (TextView) findViewById(R.id.tv_unread_msg_number);

        mTabs = new Button[4];
        mTabs[0] = (Button) findViewById(R.id.btn_000);
        mTabs[1] = (Button) findViewById(R.id.btn_001);
        mTabs[2] = (Button) findViewById(R.id.btn_002);
        mTabs[3] = (Button) findViewById(R.id.btn_003);

        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
    }

    private void registerListener() {
    }

    /**
     * 双击退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first ACTION_DOWN counts; held-key repeats and ACTION_UP pass through. Example:
        // a press at 10000 ms with currentTime 0 shows the toast and stores 10000; a second at
        // 11500 is 1500 ms later, under 2000, so the activity finishes; one at 12500 shows the
        // toast again.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {

            Tools.printf("==================KeyEvent.KEYCODE_BACK================");
            long temp = System.currentTimeMillis();
            if (temp - currentTime >= 2000) {
                currentTime = temp;
                Toast.makeText(this, "再按一次回退，退出程序", Toast.LENGTH_SHORT).show();
                // Returning without calling super keeps this press from the default back handling,
                // so the activity stays open.
                return false;
            } else {
                // After finishing, the event still falls through to super below.
                finish();
            }
        }
        // 继续执行父类其他点击事件
        return super.dispatchKeyEvent(event);
    }

    // 使用包管理器得到VersionCode
    public static int getVersionCode(Context cxt) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int version_code = 0;
        try {
            PackageInfo pi = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
            version_code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_code;
    }

    public void onTabClicked(View view) {

        if (view.getId() == R.id.btn_000) {
            index = 0;
        } else if (view.getId() == R.id.btn_001) {
            index = 1;

        } else if (view.getId() == R.id.btn_002) {
            index = 2;

            // Checked on every press of button 2, even when tab 2 is already showing, so the guide
            // can open again while this returns true.
            if (AppConfig.get_weizhi_bool_zhanshi(MainFudaActivity.this, AppConfig.getLogin_Account(this))) {
                // 判断是否第一次打开
                startActivity(new Intent(MainFudaActivity.this, Fa_Xian_Guide_Activity.class));
            }

        } else if (view.getId() == R.id.btn_003) {
            index = 3;
        }
        // Hides the current fragment and shows the chosen one in one transaction, adding it first
        // if it was never added; pressing the current tab skips this.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        //对按钮点击方式的处理
        //设置为selected:true   未选中：false
        mTabs[currentTabIndex].setSelected(false);
        //把当前tab设为选中状态
        mTabs[index].setSelected(true);
        // Updated last because the deselect step above needs the previous value.
        currentTabIndex = index;
    }

    // =========================================================发送广播

    public static void sendBroadCastTong_Zhi(Context context) {
        // Type "0" makes the receiver call fragment_0.reflesh_UI().
        Intent intent = new Intent(Guang_Bo);
        intent.putExtra("type", "0");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Type "01" sets the badge to un_read_counts, hiding it at 0; a null context sends nothing.
     */
    public static void sendBroadCastTong_Zhi_un_read(Context context, int un_read_counts) {
        if (context == null) {
        } else {
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "01");
            intent.putExtra("un_read_counts", un_read_counts);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Type "001" hands from_id and read_count to fragment_0 and subtracts read_count from the
     * badge.
     */
    public static void sendBroadCastTong_Zhi2(Context context, String from_id, int read_count) {
        if (context == null) {
        } else {
            Tools.printf("======================sendBroadCastTong_Zhi2====================================");
            Tools.printf("======================from_id====================================" + from_id);
            Tools.printf("======================read_count====================================" + read_count);
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "001");
            intent.putExtra("from_id", from_id);
            intent.putExtra("read_count", read_count);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Type "000" switches to tab 1.
     */
    public static void sendBroadCastXianShi_Tong_Zhi(Context context) {
        if (context == null) {
        } else {
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "000");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Type "100" reruns getCheckLogin with true, so a failed check opens the dialog-style login
     * screen.
     */
    public static void sendBroadCastCheck_Login(Context context) {
        if (context == null) {
        } else {
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "100");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Type "300" calls fragment_2.onRefresh().
     */
    public static void sendBroadCastShua_Xing_Fa_Xian(Context context) {
        if (context == null) {
        } else {
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "300");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Type "003" refreshes fragment_3, but only once it has been added.
     */
    public static void sendBroadCastShua_Wo(Context context) {
        if (context == null) {
        } else {
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "003");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Type "200" calls fragment_1.fresh_UI_2().
     */
    public static void sendBroadCastShua_Xing_yi_Dong_lie_biao(Context context) {
        if (context == null) {
        } else {
            Intent intent = new Intent(Guang_Bo);
            intent.putExtra("type", "200");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    // ============================================================广播接收
    class Main_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a "type" string are dropped; an unknown type matches no branch and
            // does nothing.
            String type = intent.getStringExtra("type");
            if (type == null) {
                return;
            }
            if (type.equals("0")) {
                if (fragment_0 != null) {
                    fragment_0.reflesh_UI();
                }

            } else if (type.equals("01")) {
                // A missing extra reads as 0, which hides the badge.
                int un_read_counts = intent.getIntExtra("un_read_counts", 0);
                if (un_read_counts == 0) {
                    tv_unread_msg_number.setVisibility(View.GONE);
                    tv_unread_msg_number.setText("0");
                } else {
                    tv_unread_msg_number.setText(un_read_counts + "");
                    tv_unread_msg_number.setVisibility(View.VISIBLE);
                }

            } else if (type.equals("000")) {
                onTabClicked(mTabs[1]);
            } else if (type.equals("001")) {
                String from_id = intent.getStringExtra("from_id");
                int read_count = intent.getIntExtra("read_count", 0);
                fragment_0.reflesh_UI(from_id, read_count);

                try {
                    // Example: badge "5" and read_count 2 leave "3" shown; read_count 5 or more
                    // gives 0 or less, so the badge hides and resets to "0". Badge text that is
                    // not an integer throws, and the badge is left as it was.
                    int un_read_counts = Integer.valueOf(tv_unread_msg_number.getText().toString());
                    int last_un_read = un_read_counts - read_count;
                    if (last_un_read > 0) {
                        tv_unread_msg_number.setText("" + last_un_read);
                        tv_unread_msg_number.setVisibility(View.VISIBLE);
                    } else {
                        tv_unread_msg_number.setVisibility(View.GONE);
                        tv_unread_msg_number.setText("0");
                    }

                } catch (Exception e) {

                }


            } else if (type.equals("100")) { // 验证登录接口
                // Unlike onCreate this passes true, so a failed session opens
                // Login_Dialog_New_Activity instead of Account_Login_Activity.
                getCheckLogin(MainFudaActivity.this, true);
            } else if (type.equals("200")) {

                fragment_1.fresh_UI_2();

            } else if (type.equals("300")) {
                fragment_2.onRefresh();

            } else if (type.equals("003")) {

                // fragment_3 is added only on first selection of tab 3, so this skips a fragment
                // that was never attached.
                if (fragment_3 != null && fragment_3.isAdded()) {
                    fragment_3.Reflesh_UI();
                }
            }
        }
    }

    /**
     * 设置透明状态栏：Android4.4才能使用的api
     */
    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Example: with flags 0 and on true, flags become just the translucent-status bit; with on
        // false only that bit is cleared and other flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changed flags apply only once the params are set back on the window.
        win.setAttributes(winParams);
    }

    // =================================================================验证登录接口
    public static void getCheckLogin(final Context context, final boolean is_xian_shi) {
        // Sends the stored account and a cli value built for this path as a GET; the reply is
        // handled asynchronously in onSuccess.
        AjaxParams params = new AjaxParams();
        params.put("account", AppConfig.getLogin_Account(context));
        params.put("cli", AppContext.add_cli_parms("/ajax/AjaxSystem/JudgeConn", context));
        Tools.printf(AppConfig.getLogin_Account(context), "account");
        AppContext.fh.get(AppContext.URL + "/ajax/AjaxSystem/JudgeConn", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                Tools.printf("=====验证登录接口==========" + content);

                try {
                    HqJSONObject jsonObject = new HqJSONObject(content);
                    String Msg_str = jsonObject.getString("Msg", "");
                    if (Msg_str.equals("success")) {
                    } else {
                        // Any Msg other than "success" ends the session; is_xian_shi picks the
                        // dialog screen or the full login screen.
                        if (is_xian_shi) {
                            Intent intent = new Intent(context, Login_Dialog_New_Activity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Account_Login_Activity.class);
                            context.startActivity(intent);
                        }

                        // Clears the push alias and the stored login fields with empty strings,
                        // then reloads uid, token and notice_uid from AppConfig so the in-memory
                        // copies match the store.
                        JPushInterface.setAlias(context, "", AppContext.mAliasCallback);
                        AppConfig.set_Login_Info(context, "", "", "", "");
                        AppContext.uid = AppConfig.get_uid(context);
                        AppContext.token = AppConfig.get_token(context);
                        AppContext.notice_uid = AppConfig.get_notice_uid(context);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON only logs; no screen opens and the session is
                    // kept.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                // A network failure only logs; the session is left as it was.
                Tools.printf("==获取系统时间==异常==" + content);
            }
        });
    }

    // =============================================验证手机绑定接口
    public static void getCheck_Ban_Phone(final Context context) {
        // Posts only the cli value; onSuccess then takes one of three paths.
        AjaxParams params = new AjaxParams();
        params.put("cli", AppContext.add_cli_parms("/ajax/AjaxSystem/CheckBindTel", context));
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/CheckBindTel", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Tools.printf_json(content, "验证手机绑定接口");

                try {

                    HqJSONObject hqJSONObject = new HqJSONObject(content);
                    boolean Success = hqJSONObject.getBoolean("Success", false);
                    String phone = hqJSONObject.getString("ReturnObj", "");
                    // Success true with Msg "true" does nothing; Success true with any other Msg
                    // opens the phone confirmation screen with ReturnObj as its "phone" extra;
                    // Success false opens the account login screen.
                    if (Success) {

                        String return_msg = hqJSONObject.getString("Msg", "");
                        if (return_msg.equals("true")) {

                        } else {
                            Intent intent = new Intent(context, Phone_Confirmation_New_Activity.class);
                            intent.putExtra("phone", phone);
                            context.startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(context, Account_Login_Activity.class);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                    // An unparsable reply only logs; no screen opens.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                Tools.printf("==获取系统时间==异常==" + content);
            }
        });
    }

    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // By reflection, reads the flag from android.view.MiuiWindowManager$LayoutParams and calls
        // setExtraFlags on the window. Any missing class, field or method throws, is caught and
        // yields false, so true means the call went through.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only darkModeFlag changes: set when darkmode is
            // true, cleared by passing 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        // Stays false for a null activity or when any reflection step throws.
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // Both fields come from getDeclaredField, so they must be made accessible before
                // reading or writing.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, hence the null target; meizuFlags is read from this
                // window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the field changes only the local params object; setAttributes applies it
                // to the window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    // =================================================================================================头像修改
    /**
     * 上传头像共分三步：选择图片或拍照、裁剪图片、上传到网络
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("=======onActivityResult=======");

        // A cancelled or failed picker, camera or crop stops here, so no later step runs.
        if (resultCode != RESULT_OK) { // 如果没有改变
            return;
        }
        // Request codes chain the avatar steps: 0 is a picked image, sent to cropping; 1 is a
        // taken photo, sent to cropping; 2 is the crop result, which is uploaded. Other codes are
        // ignored.
        switch (requestCode) {
            case 0:
                // Needs data to be non-null and to carry the picked image's URI.
                ImageUtils.getInstance().startActionPickCrop(data.getData());
                break;
            case 1:
                ImageUtils.getInstance().startActionCrop();
                // ====================================== 如果是拍照========================================
                System.out.println("===拍照后.......====");
                break;
            case 2:
                // ===============================剪切图片后===============================================
                Tools.printf("=======剪切图片后=======");
                Tools.printf("=======图片地址=======" + ImageUtils.getInstance().protraitPath);

                // submit_pthoto_net uploads the file at ImageUtils' protraitPath, logged above.
                submit_pthoto_net(); // 请求网路数据

                break;
        }
    }

    // =================================================================
    public void submit_pthoto_net() {
        // Shown in onStart and dismissed in both onSuccess and onFailure.
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("FileName", "xxx.jpg");
        // The whole file at protraitPath is Base64-encoded into the request, so its size grows
        // with the cropped image; FileName is the same for every upload.
        params.put("File", Tools.getInstance().fileToBase64((ImageUtils.getInstance().protraitPath)));
        AppContext.add_public_parms(params, "/ajax/AjaxSystem/UploadAvatar", MainFudaActivity.this);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/UploadAvatar", params, new AjaxCallBack<String>() {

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

                // Dismissed before parsing, so a JSONException below leaves no dialog on screen.
                loadingDialog.dismiss();

                Tools.printf("=头像请求网络成功==" + content);
                try {
                    // Success and Msg are required: org.json getters throw JSONException when a
                    // key is missing, which skips the toast and the photo update.
                    boolean Success = new JSONObject(content).getBoolean("Success");
                    String msg = new JSONObject(content).getString("Msg");
                    Tools.getInstance().showTextToast(MainFudaActivity.this, msg);
                    if (Success) {
                        // The avatar value from ReturnObj is stored first, so fragment_3's refresh
                        // reads the new value.
                        AppConfig.set_Photo(MainFudaActivity.this, new JSONObject(content).getString("ReturnObj"));
                        fragment_3.Reflesh_UI();

                    } else {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                loadingDialog.dismiss();
                Tools.printf("=====网络请求数据失败==========" + content);
                // A failure shows a toast and leaves the stored photo unchanged.
                Tools.getInstance().showTextToast(MainFudaActivity.this, "网络异常");
            }
        });

    }

}
