/*
 * Tests the timetable reached from tab 1's 课表查询 menu, using courses the server returns for the
 * logged-in student. It covers the current week's layout, switching weeks with the picker, adding
 * a course from a cell's "+" either directly or through its details, the empty list, a cell's "+"
 * after a failed load, and a remark that persists before the course is deleted. The helpers find
 * views by their visible text, so the tests depend only on what a user would see.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.Fragment_111;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

public class Course_Main_ActivityTest extends AppTestCase {

    /** Tab 1 → 课表查询, as a user opens the timetable. */
    static Course_Main_Activity openTimetable(MainFudaActivity main) throws Exception {
        main.findViewById(R.id.btn_001).performClick();
        // Needs more than one item, so the menus from this login have arrived.
        waitUntil("my menus", () -> main.findViewById(R.id.gview2) != null
                && ((AdapterView<?>) main.findViewById(R.id.gview2)).getAdapter().getCount() > 1);
        AdapterView<?> mine = (AdapterView<?>) main.findViewById(R.id.gview2);
        for (int i = 0; i < Fragment_111.bean_list_002.size(); i++) {
            if ("课表查询".equals(Fragment_111.bean_list_002.get(i).getName())) {
                mine.performItemClick(null, i, i);
            }
        }
        return opened(Course_Main_Activity.class);
    }

    static void waitFor(Activity screen, String text) throws Exception {
        waitUntil(text, () -> texts(screen).contains(text));
    }

    /** The view on the screen showing that text. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(Activity screen, String text) {
        find(screen.getWindow().getDecorView(), text).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the cell of that weekday and section, then its "+". */
    static Course_Add_List_Activity plus(Course_Main_Activity week, int day, int section) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) week.findViewById(R.id.gview);
        // Cells run row by row, 7 per section. Monday section 5 is (5-1)*7 + 1-1 = 28, and Sunday
        // section 12 is 11*7 + 6 = 83.
        int p = (section - 1) * 7 + day - 1;
        grid.performItemClick(grid.getChildAt(p), p, p);
        // Runs the work the cell click posted before the cell's add button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(p).findViewById(R.id.imgbtn_add).performClick();
        return opened(Course_Add_List_Activity.class);
    }

    @Test
    public void showsThisWeekAndThePickerShowsAnother() throws Exception {
        Course_Main_Activity week = openTimetable(login());
        waitFor(week, "操作系统@3号楼402");
        // The current week's Monday, or today if today is a Monday, which the header dates must
        // match.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // The server treats the current week as week 15, so it is labelled as this week.
        assertEquals("第15周（本周）", text(week, R.id.cb_title));
        assertEquals(monday.getMonthValue() + "月", text(week, R.id.tv_yue));
        assertEquals("" + monday.getDayOfMonth(), text(week, R.id.tv_day_1));
        View block = find(week.getWindow().getDecorView(), "操作系统@3号楼402");
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) ((View) block.getParent()).getLayoutParams();
        // One day-column to the right, the width left after a 30 dp margin divided by 7, places
        // the block on Tuesday.
        assertEquals((Tools.getInstance().getScreenWidth(week) - Tools.dip2px(week, 30)) / 7, at.leftMargin); // 周二
        // Four 45 dp rows down places the block at section 5.
        assertEquals(4 * Tools.dip2px(week, 45), at.topMargin); // 第5节
        assertTrue(texts(week).contains("大学物理@1号楼108")); // odd weeks

        week.findViewById(R.id.cb_title).performClick();
        // The week picker is a private PopupWindow, so it is read by reflection to reach its list.
        Field popup = Course_Main_Activity.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ListView weeks = (ListView) ((PopupWindow) popup.get(week)).getContentView().findViewById(R.id.listview2);
        // Position 13 of the 0-based list is week 14.
        weeks.performItemClick(null, 13, 13);
        assertEquals("第14周", text(week, R.id.cb_title));
        assertEquals("" + monday.minusWeeks(1).getDayOfMonth(), text(week, R.id.tv_day_1));
        String shown = texts(week);
        // Week 14 is even, so the odd-week course is gone and the lab course appears.
        assertTrue(shown, shown.contains("大学物理实验@实验楼210") && !shown.contains("大学物理@1号楼108"));
    }

    @Test
    public void addsACourseFromTheListAndFromItsDetails() throws Exception {
        Course_Main_Activity week = openTimetable(login());
        waitFor(week, "高等数学@1号楼201");
        // Opens the course list for Monday section 5.
        Course_Add_List_Activity list = plus(week, 1, 5);
        waitFor(list, "周数：第1-17周(单)");
        assertTrue(texts(list).contains("周数：第1-18周"));
        ((View) find(list.getWindow().getDecorView(), "人工智能导论").getParent().getParent())
                .findViewById(R.id.btn_add).performClick();
        // Adding returns to the week view with the new block, and the list screen has finished.
        waitFor(week, "人工智能导论@3号楼101");
        assertTrue(list.isFinishing());

        list = plus(week, 1, 5);
        waitFor(list, "线性代数");
        ((View) find(list.getWindow().getDecorView(), "线性代数").getParent()).performClick();
        Course_Details_Activity details = opened(Course_Details_Activity.class);
        details.findViewById(R.id.btn_add).performClick();
        waitFor(week, "线性代数@1号楼203");
        assertTrue(list.isFinishing() && details.isFinishing());

        // Sunday section 12 has no courses to offer, so the empty picture shows.
        Course_Add_List_Activity none = plus(week, 7, 12);
        waitUntil("the empty picture", () -> none.findViewById(R.id.imgv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutATimetableTheAddButtonOfACellOpensNothing() throws Exception {
        MainFudaActivity main = login();
        main.findViewById(R.id.btn_001).performClick();
        waitUntil("my menus", () -> ((AdapterView<?>) main.findViewById(R.id.gview2)).getAdapter().getCount() > 1);
        // The server stops after the menus load and before the timetable opens, so only the
        // timetable load fails.
        server.stop();
        Course_Main_Activity week = openTimetable(main);
        waitUntil("the failed load", () -> "网络异常".equals(toast()));
        AdapterView<?> grid = (AdapterView<?>) week.findViewById(R.id.gview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.imgbtn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Drains every start recorded for the week screen and fails if any is the course list.
        while ((next = shadowOf(week).getNextStartedActivity()) != null) {
            assertTrue(!next.getComponent().getClassName().equals(Course_Add_List_Activity.class.getName()));
        }
    }

    @Test
    public void detailsKeepARemarkAndDeleteRemovesTheCourse() throws Exception {
        Course_Main_Activity week = openTimetable(login());
        waitFor(week, "心理健康教育@图书馆报告厅");
        tap(week, "心理健康教育@图书馆报告厅");
        Course_Details_Activity details = opened(Course_Details_Activity.class);
        // Teacher, sections and week range appear as the details screen formats them.
        assertEquals("林静 第9,10节 2-17周", text(details, R.id.tv_laoshi) + " " + text(details, R.id.tv_jieshu)
                + " " + text(details, R.id.tv_zhoushu));
        details.findViewById(R.id.rl_beizhu).performClick();
        Course_Remark_Activity remark = opened(Course_Remark_Activity.class);
        ((EditText) remark.findViewById(R.id.edt_beizhu)).setText("带心理测评表");
        remark.findViewById(R.id.btn_save).performClick();
        waitUntil("the remark saved", remark::isFinishing);
        // Robolectric does not pass results between these screens on its own, so the remark
        // screen's result is given to the details screen along with the intent it started for
        // result.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("带心理测评表", text(details, R.id.tv_beizhu));
        details.finish();

        // Reopening the details shows the remark was stored, not just shown.
        tap(week, "心理健康教育@图书馆报告厅");
        details = opened(Course_Details_Activity.class);
        assertEquals("带心理测评表", text(details, R.id.tv_beizhu));
        details.findViewById(R.id.rl_del).performClick();
        // Deleting removes the course's block from the week view and shows 删除成功.
        waitUntil("the course removed", () -> !texts(week).contains("心理健康教育"));
        assertEquals("删除成功", toast());
    }
}
