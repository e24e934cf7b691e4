/*
 * Drives two dialog activities straight through Robolectric and checks what their buttons do. The
 * first test starts the message dialog with a "msg" extra, expects that text in tv_msg and expects
 * the dialog to finish on OK. The second test logs in as 20150002 and checks the quit dialog: one
 * button only closes it, while the other closes it and opens the account binding form, which is
 * then filled in and saved.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calravia.www.yiban.AppTestCase;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The two Course dialogs that nothing in the app opens, started by their own Intents. */
public class Course_Quit_Dialog_New_ActivityTest extends AppTestCase {

    @Test
    public void tiShiShowsItsMessageAndClosesOnOk() throws Exception {
        // The message reaches the dialog only through the "msg" extra put on this Intent, and
        // setup() runs create, start and resume before the text is read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Course_Ti_Shi_Dialog_New_Activity.class);
        Course_Ti_Shi_Dialog_New_Activity tiShi = Robolectric.buildActivity(Course_Ti_Shi_Dialog_New_Activity.class,
                intent.putExtra("msg", "本周课表已更新")).setup().get();
        assertEquals("本周课表已更新", Course_Main_ActivityTest.text(tiShi, R.id.tv_msg));
        tiShi.findViewById(R.id.btn_sure).performClick();
        assertTrue(tiShi.isFinishing());
    }

    @Test
    public void quitClosesOrOpensTheJwchBindingForm() throws Exception {
        login("20150002");
        Course_Quit_Dialog_New_Activity quit = Robolectric.buildActivity(Course_Quit_Dialog_New_Activity.class).setup().get();
        quit.findViewById(R.id.btn_zhaohui).performClick();
        assertTrue(quit.isFinishing());

        // A fresh dialog is built because the first one is already finishing, so its second button
        // has to be tried on a new instance.
        quit = Robolectric.buildActivity(Course_Quit_Dialog_New_Activity.class).setup().get();
        quit.findViewById(R.id.btn_denglu).performClick();
        assertTrue(quit.isFinishing());
        Account_Bang_Ding_Zi_Activity form = opened(Account_Bang_Ding_Zi_Activity.class);
        assertEquals("教务处账号", Course_Main_ActivityTest.text(form, R.id.tv_title));
        ((EditText) form.findViewById(R.id.edt_zhanghao)).setText("20150002");
        ((EditText) form.findViewById(R.id.edt_mima)).setText("jw123456");
        form.findViewById(R.id.btn_save).performClick(); // threw without the type/title extras
        // The form is not expected to finish at once after the save tap, so the test polls rather
        // than asserting isFinishing directly.
        waitUntil("the binding saved", form::isFinishing);
    }
}
