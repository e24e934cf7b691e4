/*
 * Robolectric tests for the settings screen, which is reached from the third tab of the main
 * activity, and for the screens it leads to: the version check and update download, sub-account
 * binding, password change, log-out, and the expired-login dialog. The static helpers settings and
 * logOut are steps that the tests chain together. settings needs a logged-in main activity, and
 * logOut needs the settings screen that settings returns. Each test sets up its case by editing
 * the JSON data of the test server held by the base class, for example a newer or mandatory
 * version, or an expired token. Results are checked through views, toasts, and the intents
 * Robolectric records.
 */
package com.calravia.www.yiban.ui.activity;

import static com.calravia.www.yiban.ui.main.Fragment_3Test.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.Update;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class Setting_ActivityTest extends AppTestCase {

    /**
     * Taps the third tab button and waits until the settings row exists, because findViewById
     * returns null for it until the tab's content is shown. Then it taps the row and returns the
     * settings activity that the tap opened.
     */
    static Setting_Activity settings(final MainFudaActivity main) throws Exception {
        main.findViewById(R.id.btn_003).performClick();
        waitUntil("tab 3", () -> main.findViewById(R.id.rl_setting) != null);
        main.findViewById(R.id.rl_setting).performClick();
        return opened(Setting_Activity.class);
    }

    /** 退出登录, confirmed: the login screen. */
    static Account_Login_Activity logOut(Setting_Activity settings) throws Exception {
        // The quit row only opens a confirmation dialog. The login screen opens only after that
        // dialog's btn_denglu button is tapped.
        settings.findViewById(R.id.rl_quit).performClick();
        opened(TongYong_Dialog_New_Tui_Chu_Activity.class).findViewById(R.id.btn_denglu).performClick();
        return opened(Account_Login_Activity.class);
    }

    @Test
    public void showsTheVersionFindsNoUpdateAndLogsOut() throws Exception {
        Setting_Activity settings = settings(login());
        // The message argument is the screen's whole text, so a failure shows what was on the
        // screen. With the server's version data left as it is, the update row finds nothing newer
        // and only shows a toast.
        assertTrue(texts(settings), texts(settings).contains("V1.0"));
        settings.findViewById(R.id.rl_geng_xin).performClick();
        assertEquals("当前已是最新版本", toast());
        logOut(settings);
        // Logging out resets both the static user id and the token kept in config to empty
        // strings.
        assertEquals("", AppContext.uid);
        assertEquals("", AppConfig.get_token(settings));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndAForcedOneClosesTheApp() throws Exception {
        // Raising the first version record's number to 2 before login makes the start-up check
        // offer an update. The reference is kept so that a later put of IsMust changes this same
        // record.
        JSONObject version = server.db.getJSONArray("versions").getJSONObject(0).put("VersionNumber", "2");
        MainFudaActivity main = login();
        Update_Dialog_Activity offer = opened(Update_Dialog_Activity.class);
        // The first offer is dismissed with its close button. The new-version marker on the
        // settings row must still be visible afterwards.
        offer.findViewById(R.id.exitBtn2).performClick();
        Setting_Activity settings = settings(main);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.imgv_new).getVisibility());
        settings.findViewById(R.id.rl_geng_xin).performClick();
        offer = opened(Update_Dialog_Activity.class);
        clickText(offer.getWindow().getDecorView(), "立即更新");
        // Choosing to update starts a service instead of downloading inside the dialog.
        // Robolectric only records started services, so the test takes the recorded intent and
        // builds and starts the Update service from it by hand.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Update.class, download).create().startCommand(0, 1);
        // The download counts as done when an activity is started with the APK MIME type and its
        // file holds exactly the package text the test server serves. The check is polled because
        // that activity appears only some time after startCommand.
        waitUntil("the installer", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType())
                    && new String(Files.readAllBytes(new File(next.getData().getPath()).toPath()), "UTF-8").equals("易班 1.0 安装包");
        });

        // With the version marked mandatory, a second main activity repeats the start-up check.
        // The offer then hides its close button. Updating shows a toast, finishes every open
        // screen including the earlier main and settings ones, and starts the Update service
        // again.
        version.put("IsMust", true);
        Robolectric.buildActivity(MainFudaActivity.class).setup();
        offer = opened(Update_Dialog_Activity.class);
        assertEquals(View.GONE, offer.findViewById(R.id.exitBtn2).getVisibility());
        clickText(offer.getWindow().getDecorView(), "立即更新");
        assertEquals("更新下载中，请更新后使用！", toast());
        assertTrue(main.isFinishing() && settings.isFinishing() && offer.isFinishing());
        assertEquals(Update.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void subAccountsAreBoundAndUnbound() throws Exception {
        Setting_Activity settings = settings(login());
        // The bindings screen is built from the recorded intent. Its controller is kept so that
        // pause and resume can be driven later to make the screen show the bindings again.
        settings.findViewById(R.id.rl_bangding).performClick();
        ActivityController<Account_Bang_Ding_Activity> screen = Robolectric.buildActivity(Account_Bang_Ding_Activity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        final Account_Bang_Ding_Activity accounts = screen.get();
        // The test user starts with the academic-office account bound and the lab account unbound.
        // The expected strings hold line breaks between neighbouring texts.
        waitUntil("the bindings", () -> texts(accounts).contains("已绑定账号：20150001\n取消绑定\n"));
        assertTrue(texts(accounts), texts(accounts).contains("未绑定\n绑定"));

        // Binding the lab account: a wrong password is refused with a toast and the form stays
        // open, and the right password finishes the form.
        accounts.findViewById(R.id.btn_dawu_banding).performClick();
        final Account_Bang_Ding_Zi_Activity bind = opened(Account_Bang_Ding_Zi_Activity.class);
        assertEquals("大物实验账号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) bind.findViewById(R.id.edt_zhanghao)).setText("20150001");
        ((EditText) bind.findViewById(R.id.edt_mima)).setText("dw000000");
        bind.findViewById(R.id.btn_save).performClick();
        waitUntil("refused", () -> "大物实验账号或密码错误".equals(toast()));
        ((EditText) bind.findViewById(R.id.edt_mima)).setText("dw123456");
        bind.findViewById(R.id.btn_save).performClick();
        waitUntil("bound", () -> bind.isFinishing());
        // Pausing and resuming the bindings screen makes it show the bindings again, and now no
        // account is listed as unbound.
        screen.pause().resume();
        waitUntil("both bound", () -> !texts(accounts).contains("未绑定"));

        accounts.findViewById(R.id.btn_jiaowu_banding).performClick();
        // Unbinding asks for confirmation in an activity started for a result. The test builds
        // that activity, confirms, and hands its result code and intent back to the bindings
        // screen by hand.
        Intent ask = shadowOf(accounts).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(TongYong_Dialog_New_Qu_Xiao_Bang_Ding_Activity.class, ask).setup().get();
        confirm.findViewById(R.id.btn_denglu).performClick();
        shadowOf(accounts).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("教务处 revoked", () -> "未绑定".equals(((TextView) accounts.findViewById(R.id.tv_jiaowo_name)).getText().toString()));
        assertEquals("教务处账号已解除绑定", toast());
    }

    @Test
    public void untilTheBindingsHaveLoadedTheButtonsDoNothing() throws Exception {
        Setting_Activity settings = settings(login());
        settings.findViewById(R.id.rl_bangding).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The server is stopped after the bindings screen was requested but before it is built, so
        // its load fails. The toast record is reset first so that an earlier toast cannot satisfy
        // the wait.
        server.stop();
        ShadowToast.reset();
        Account_Bang_Ding_Activity accounts = Robolectric.buildActivity(Account_Bang_Ding_Activity.class, intent).setup().get();
        waitUntil("the failed load", () -> "网络异常".equals(toast()));
        // Drains every activity start recorded so far, so the final null check sees only starts
        // caused by the two taps below.
        while (shadowOf(accounts).getNextStartedActivity() != null) {
        }
        accounts.findViewById(R.id.btn_jiaowu_banding).performClick();
        accounts.findViewById(R.id.btn_dawu_banding).performClick();
        assertNull(shadowOf(accounts).getNextStartedActivity());
    }

    @Test
    public void thePasswordIsChangedAndTheNewOneLogsIn() throws Exception {
        Setting_Activity settings = settings(login());
        settings.findViewById(R.id.rl_xiu_gai).performClick();
        final Account_Xiu_Gai_Mi_Ma_Activity change = opened(Account_Xiu_Gai_Mi_Ma_Activity.class);
        EditText old = (EditText) change.findViewById(R.id.edt_old_mima), fresh = (EditText) change.findViewById(R.id.edt_new_mima);
        // The eye icon toggles the new-password field between visible and hidden password input.
        // Only the variation bits are compared, because the input type also holds class bits:
        // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD is 0x81, and masking it with 0xff0 leaves
        // 0x80.
        change.findViewById(R.id.imgv_new_xianshi).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, fresh.getInputType() & InputType.TYPE_MASK_VARIATION);
        change.findViewById(R.id.imgv_new_xianshi).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, fresh.getInputType() & InputType.TYPE_MASK_VARIATION);
        // A wrong old password is refused and the screen stays open. With the account's real
        // password the change succeeds and the screen finishes.
        old.setText("654321");
        fresh.setText("abc12345");
        change.findViewById(R.id.btn_save).performClick();
        waitUntil("refused", () -> "原密码错误".equals(toast()));
        old.setText(PASSWORD);
        change.findViewById(R.id.btn_save).performClick();
        waitUntil("changed", () -> change.isFinishing());
        assertEquals("密码修改成功", toast());

        // Signing in with the new password after logging out shows that the change reached the
        // server.
        signIn(logOut(settings), ACCOUNT, "abc12345");
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreenOrClosesTheApp() throws Exception {
        // The main activity gives the expired-login dialog something to close. Recorded starts are
        // drained before the dialog is built, so the login screen that is found comes from the
        // dialog.
        MainFudaActivity main = Robolectric.buildActivity(MainFudaActivity.class).setup().get();
        Intent expired = new Intent(main, Login_Dialog_New_Activity.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The dialog is built twice from the same intent. Its btn_denglu opens the login screen,
        // and btn_zhaohui leaves the main activity finishing.
        Robolectric.buildActivity(Login_Dialog_New_Activity.class, expired).setup().get().findViewById(R.id.btn_denglu).performClick();
        opened(Account_Login_Activity.class);
        Robolectric.buildActivity(Login_Dialog_New_Activity.class, expired).setup().get().findViewById(R.id.btn_zhaohui).performClick();
        assertTrue(main.isFinishing());
    }
}
