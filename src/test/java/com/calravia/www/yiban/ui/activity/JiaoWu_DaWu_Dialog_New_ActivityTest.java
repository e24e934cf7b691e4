/*
 * Checks the dialog a student without a 教务处 binding sees on opening the timetable. It checks the
 * dialog's message and that each of its two buttons finishes both the dialog and the timetable,
 * the second button also opening the binding screen.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;

public class JiaoWu_DaWu_Dialog_New_ActivityTest extends AppTestCase {

    @Test
    public void a502ShowsTheMessageAndEitherButtonClosesTheTimetable() throws Exception {
        // 20150001 opens his timetable and logs out; 20150002 (no 教务处 binding) logs in
        MainFudaActivity first = login();
        // The first user's timetable is loaded up to a known course before logging out, so the
        // second user opens the timetable after another student's data was shown.
        Course_Main_ActivityTest.waitFor(Course_Main_ActivityTest.openTimetable(first), "操作系统@3号楼402");
        MainFudaActivity main = signIn(Setting_ActivityTest.logOut(Setting_ActivityTest.settings(first)), "20150002", PASSWORD);
        Course_Main_Activity week = Course_Main_ActivityTest.openTimetable(main);
        JiaoWu_DaWu_Dialog_New_Activity dialog = opened(JiaoWu_DaWu_Dialog_New_Activity.class);
        assertEquals("请先绑定教务处账号", Course_Main_ActivityTest.text(dialog, R.id.tv_msg));
        dialog.findViewById(R.id.btn_zhaohui).performClick();
        assertTrue(week.isFinishing() && dialog.isFinishing());

        // The timetable is opened again because the first button finished it along with the
        // dialog.
        week = Course_Main_ActivityTest.openTimetable(main);
        dialog = opened(JiaoWu_DaWu_Dialog_New_Activity.class);
        dialog.findViewById(R.id.btn_denglu).performClick();
        opened(Account_Bang_Ding_Activity.class);
        assertTrue(week.isFinishing() && dialog.isFinishing());
    }
}
