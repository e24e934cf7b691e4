/*
 * Drives the login screen end to end. A correct login must fill all four tabs of the main screen
 * with data the server returns for the student. A wrong password must show the server's message as
 * a toast and leave the login screen open.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class Account_Login_ActivityTest extends AppTestCase {

    @Test
    public void loginShowsTheStudentsDataOnTheFourTabs() throws Exception {
        final MainFudaActivity main = login();
        final ListView notices = (ListView) main.findViewById(R.id.content_view);
        // Waits for more than one row; the static list is cleared before each test, so these rows
        // come from this login.
        waitUntil("notice sources", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notices.getAdapter().getCount() > 1;
            }
        });
        String tab0 = texts(main);
        assertTrue(tab0, tab0.contains("教务处"));
        // The unread-count badge shows because the student has unread notices.
        assertEquals(View_VISIBLE, main.findViewById(R.id.tv_unread_msg_number).getVisibility());

        // The tab's views exist only after its fragment inflates, so the wait checks for null
        // before reading the adapters.
        main.findViewById(R.id.btn_001).performClick();
        waitUntil("the menu grids", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView menus = (GridView) main.findViewById(R.id.gview1);
                GridView yiban = (GridView) main.findViewById(R.id.gview3);
                return menus != null && menus.getAdapter().getCount() > 0 && yiban.getAdapter().getCount() > 0;
            }
        });

        main.findViewById(R.id.btn_002).performClick();
        // Opening this tab starts a guide screen. opened() takes that start from the queue before
        // the test checks the tab's list on the main screen.
        opened(Fa_Xian_Guide_Activity.class);
        waitUntil("my apps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView apps = (ListView) main.findViewById(R.id.listView);
                return apps != null && apps.getAdapter().getCount() > 1;
            }
        });

        main.findViewById(R.id.btn_003).performClick();
        // The phone field fills only after the profile answer arrives, so the wait checks for
        // non-empty text.
        waitUntil("the student's phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView phone = (TextView) main.findViewById(R.id.tv_phone);
                return phone != null && phone.getText().length() > 0;
            }
        });
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("张小明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        // Built directly, with no launcher screen, so only the login screen takes part.
        final Account_Login_Activity login = Robolectric.buildActivity(Account_Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.edt_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(toast());
            }
        });
        // Staying unfinished shows that a failed login does not leave the screen.
        assertFalse(login.isFinishing());
    }

    /**
     * Lets the badge check compare against View.VISIBLE without importing View.
     */
    private static final int View_VISIBLE = android.view.View.VISIBLE;
}
