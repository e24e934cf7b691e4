package com.calravia.www.yiban;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.ui.activity.Account_Login_Activity;
import com.calravia.www.yiban.ui.main.Fragment_000;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.Callable;

import yiban.server.Server;

/** Runs the app in Robolectric against the stand-in server (stubs/server), as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    /**
     * The server accepts this pair. login(String) reuses PASSWORD for every account.
     */
    public static final String ACCOUNT = "20150001";
    public static final String PASSWORD = "123456";

    protected Server server;

    @Before
    public void startServer() throws Exception {
        // a fresh process per test: support-v4's LocalBroadcastManager would keep the receivers of earlier tests' screens
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is a private static field, so it needs setAccessible, and set() takes a null
        // target. The next getInstance builds a new manager with no receivers.
        lbm.setAccessible(true);
        lbm.set(null, null);
        Fragment_000.bean_list.clear(); // static: tab 0 would show the earlier tests' notice sources before its own load
        // The server has to be running first, because its certificate goes into the trust store
        // below.
        server = Server.start();
        // the test phone has the stand-in's certificate in its trust store, as a test phone has the test CA installed
        File trust = File.createTempFile("yiban-trust", ".p12");
        // One file is made per test, and they are all removed only when the JVM exits.
        trust.deleteOnExit();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty store. setCertificateEntry throws on a store that
        // was never loaded.
        store.load(null, null);
        store.setCertificateEntry("yiban-server", server.certificate);
        try (FileOutputStream out = new FileOutputStream(trust)) {
            store.store(out, "yiban".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "yiban");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @After
    public void stopServer() {
        // AppManager's activity list is static. Finishing its screens here keeps them out of the
        // next test.
        AppManager.getAppManager().finishAllActivity();
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds: server answers arrive on worker threads. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // This is a 15 s wall-clock budget. Each round advances the looper clock 20 ms and sleeps
        // 20 ms, so there are at most about 15000 / 40 = 375 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The main looper is paused in Robolectric. idleFor runs what is queued and advances
            // its clock, so delayed posts and timers fire as real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // This gives worker threads real time to finish and post their results to the main
            // looper.
            Thread.sleep(20);
        }
        // fail throws, so no return is needed after the loop.
        fail("timed out waiting for " + what);
    }

    /** Waits until the app starts a screen of the given class and opens it. */
    public static <T extends Activity> T opened(final Class<T> screen) throws Exception {
        // The anonymous Callable can only capture final locals, so the match is handed out through
        // this one-slot array.
        final Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // This drains the started-intent queue. Intents for other screens are consumed and
                // dropped, so a later opened() for them will not find them.
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    // An implicit Intent has no component, so it is skipped.
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                        started[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        // Robolectric records the start but does not create the screen, so a fresh instance is
        // built from the captured Intent.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Starts the app from its launcher, logs in as the README's student and returns the new main screen. */
    public static MainFudaActivity login() throws Exception {
        return login(ACCOUNT);
    }

    /** As login(), with another student's account (same password). */
    public static MainFudaActivity login(String account) throws Exception {
        // With no saved login, this main screen starts the login screen, which opened() then waits
        // for.
        ActivityController<MainFudaActivity> first =
                Robolectric.buildActivity(MainFudaActivity.class).setup();
        MainFudaActivity main = signIn(opened(Account_Login_Activity.class), account, PASSWORD);
        first.destroy(); // the login finished it; Android then destroys it (its receiver goes with it)
        return main;
    }

    /** Logs in on the login screen and returns the new main screen. */
    public static MainFudaActivity signIn(Account_Login_Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return opened(MainFudaActivity.class);
    }

    /** Taps, then reads the SMS code the server then sends to this phone (its log, target/sms.log), as the user reads the SMS. */
    public static String smsCode(final String phone, Runnable tap) throws Exception {
        final File log = new File("target/sms.log");
        // The log is read from this offset on, so only lines the tap appends are searched. The
        // offset is 0 when the file does not exist yet.
        final long before = log.length();
        final String[] code = new String[1];
        tap.run();
        waitUntil("an SMS to " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (!log.exists()) {
                    return false;
                }
                String all = new String(Files.readAllBytes(log.toPath()), "UTF-8");
                // min keeps substring in range if the log was recreated shorter than before.
                for (String line : all.substring((int) Math.min(before, all.length())).split("\n")) {
                    // The spaces around the number keep a longer number that contains it from
                    // matching.
                    if (line.contains(" " + phone + " ")) {
                        // The code is the last space-separated token. Later matching lines
                        // overwrite it, so the newest SMS wins.
                        code[0] = line.substring(line.lastIndexOf(' ') + 1);
                    }
                }
                return code[0] != null;
            }
        });
        return code[0];
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen as a phone of 1080x1920 shows it and writes it as a PNG. */
    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces 1080x1920 whatever the layout asks for. layout must follow measure before
        // draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            // compress returns false when it cannot write the PNG. That false turns into a null,
            // which assertNotNull rejects.
            assertNotNull(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? path : null);
        } finally {
            // The stream is closed even when the assertion fails.
            out.close();
        }
    }
}
