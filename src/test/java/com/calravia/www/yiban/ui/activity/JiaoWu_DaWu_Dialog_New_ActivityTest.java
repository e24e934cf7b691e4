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
        MainFudaActivity main = login("20150002"); // no 教务处 binding
        Course_Main_Activity week = Course_Main_ActivityTest.openTimetable(main);
        JiaoWu_DaWu_Dialog_New_Activity dialog = opened(JiaoWu_DaWu_Dialog_New_Activity.class);
        assertEquals("请先绑定教务处账号", Course_Main_ActivityTest.text(dialog, R.id.tv_msg));
        dialog.findViewById(R.id.btn_zhaohui).performClick();
        assertTrue(week.isFinishing() && dialog.isFinishing());

        week = Course_Main_ActivityTest.openTimetable(main);
        dialog = opened(JiaoWu_DaWu_Dialog_New_Activity.class);
        dialog.findViewById(R.id.btn_denglu).performClick();
        opened(Account_Bang_Ding_Activity.class);
        assertTrue(week.isFinishing() && dialog.isFinishing());
    }
}
