/*
 * Checks the first launch: it starts the activity the package manager names as the launcher,
 * expects it to open the login screen, saves a screenshot and requires the screen text to contain
 * 登录.
 */
package com.calravia.www.yiban;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calravia.www.yiban.ui.activity.Account_Login_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The README's start: the app from its launcher, with no saved login, on the phone's screen of robolectric.properties. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensTheLoginScreenWithoutASavedLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the launcher activity's class from the launch intent by its name and runs it
        // through its lifecycle with that intent.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

        // Waits for the launcher screen to start the login screen and then opens it, since
        // Robolectric only records the start.
        Account_Login_Activity login = opened(Account_Login_Activity.class);
        String png = new File("target/start.png").getAbsolutePath();
        screenshot(login, png);
        String texts = texts(login);
        System.out.println("Screen: " + png + "\n" + texts);
        // The collected screen text is the failure message, so a failing run shows what was on
        // screen.
        assertTrue(texts, texts.contains("登录"));
    }
}
