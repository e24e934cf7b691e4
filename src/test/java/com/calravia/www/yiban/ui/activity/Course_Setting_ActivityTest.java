/*
 * Checks that the timetable's reminder settings screen shows the stored reminder, saves an edited
 * one and shows the edit when it is reopened. shown() flattens the checkbox and three spinners
 * into one string, so a single assertEquals compares the whole form.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.manager.AppConfig;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;

public class Course_Setting_ActivityTest extends AppTestCase {

    /**
     * Reads the remind checkbox and the day, hour and minute spinners' selected items, joining
     * hour and minute with a colon: a checked box with 前一天, 20 and 30 gives "true 前一天 20:30".
     */
    static String shown(Activity s) {
        return ((CheckBox) s.findViewById(R.id.cb_remind)).isChecked() + " " + ((Spinner) s.findViewById(R.id.sp_tian)).getSelectedItem()
                + " " + ((Spinner) s.findViewById(R.id.sp_shi)).getSelectedItem() + ":" + ((Spinner) s.findViewById(R.id.sp_fen)).getSelectedItem();
    }

    @Test
    public void showsChangesAndKeepsTheStoredReminder() throws Exception {
        Course_Main_Activity week = Course_Main_ActivityTest.openTimetable(login());
        // The reminder is stored through AppConfig before the settings screen opens, so the screen
        // must read it back rather than show its own defaults.
        AppConfig.setTime_Remind_Check(week, true);
        AppConfig.setTime_Remind(week, "前一天", "20", "30");
        week.findViewById(R.id.btn_setting).performClick();
        Course_Setting_Activity setting = opened(Course_Setting_Activity.class);
        assertEquals("true 前一天 20:30", shown(setting));

        // The click turns the checked box off, and spinner positions 0, 7 and 9 are expected to
        // read 当天, 07 and 45 after the reopen below.
        setting.findViewById(R.id.cb_remind).performClick();
        ((Spinner) setting.findViewById(R.id.sp_tian)).setSelection(0);
        ((Spinner) setting.findViewById(R.id.sp_shi)).setSelection(7);
        ((Spinner) setting.findViewById(R.id.sp_fen)).setSelection(9);
        setting.findViewById(R.id.btn_save).performClick();
        assertTrue("保存成功".equals(toast()) && setting.isFinishing());

        // Reopening from the same timetable screen shows the values were saved, not merely held by
        // the screen that has now finished.
        week.findViewById(R.id.btn_setting).performClick();
        assertEquals("false 当天 07:45", shown(opened(Course_Setting_Activity.class)));
    }
}
