/*
 * Checks the JSON-to-bean parsers. Timetable JSON should become weeks holding day entries and
 * courses, notice-list JSON should become messages carrying their notice, action and source, and
 * menu JSON should become beans that survive a FinalDb round trip with their child menus. Each
 * test also checks that malformed, failed or empty input yields an empty list rather than an
 * exception.
 */
package com.calravia.www.yiban.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeanParsingTest {

    /**
     * Two weeks. The only course is in the week-2 day entry, and that entry is listed before the
     * week-1 day. The test therefore shows that days are grouped by HowWeek, not by their order in
     * the list.
     */
    private static final String KB = "{\"Success\":true,\"ReturnObj\":{"
            + "\"WeekList\":[{\"Week\":\"1\",\"BeginDate\":\"2026-12-07\",\"EndDate\":\"2026-12-13\"},"
            + "{\"Week\":\"2\",\"BeginDate\":\"2026-12-14\",\"EndDate\":\"2026-12-20\"}],"
            + "\"XLInfoList\":[{\"HowWeek\":\"2\",\"Date\":\"2026-12-16\",\"Month\":\"12\",\"Day\":\"16\",\"DayOfWeek\":\"3\","
            + "\"DayCourseList\":[{\"Course\":\"高等数学\",\"Teacher\":\"王老师\",\"Room\":\"A101\",\"BeginSection\":\"1\","
            + "\"EndSection\":\"2\",\"Mark\":\"3\",\"Id\":\"c7\",\"Remark\":\"带计算器\",\"IsOddWeek\":false,\"IsEvenWeek\":true}]},"
            + "{\"HowWeek\":\"1\",\"Date\":\"2026-12-07\",\"Month\":\"12\",\"Day\":\"7\",\"DayOfWeek\":\"1\",\"DayCourseList\":[]}]}}";

    @Test
    public void timetableIsSplitIntoWeeksDaysAndCourses() {
        ArrayList<Course_Zhou_Bean> weeks = Course_Zhou_Bean.prase(KB);
        assertEquals(2, weeks.size());
        // Week 1's first day entry is the one with HowWeek 1, even though it comes second in
        // XLInfoList.
        assertEquals("2026-12-07", weeks.get(0).getRi_zhou_list().get(0).get("Date"));
        assertTrue(weeks.get(0).getBean_list().isEmpty());

        Course_Zhou_Bean week2 = weeks.get(1);
        // Week 2 has one day entry with DayOfWeek 3, and the test expects it at index 2, one less
        // than its day of the week.
        assertEquals("16", week2.getRi_zhou_list().get(2).get("Day"));
        // The course is collected from its day's DayCourseList, and the course's DayOfWeek is
        // copied from that day.
        assertEquals(1, week2.getBean_list().size());
        Course_Add_Bean course = week2.getBean_list().get(0);
        assertEquals("高等数学", course.getDayCourseList_Course());
        assertEquals("3", course.getDayOfWeek());
        assertEquals("c7", course.getId());
        assertTrue(course.isEvenWeek());
        assertFalse(course.isOddWeek());

        // Neither unparseable text nor "Success":false raises an error; both give an empty list.
        assertTrue(Course_Zhou_Bean.prase("not json").isEmpty());
        assertTrue(Course_Zhou_Bean.prase("{\"Success\":false}").isEmpty());
    }

    @Test
    public void noticeMessagesCarryTheirNoticeActionAndSource() {
        // The second message has no notice object, which checks how missing fields default.
        String json = "{\"data\":{\"read_count\":2,\"paging\":{\"each_num\":20},\"list\":[{\"id\":\"m1\",\"is_read\":\"0\","
                + "\"createtime\":\"1765400000\",\"notice\":{\"id\":\"n9\",\"type\":\"1\",\"state\":\"1\","
                + "\"mulit_text\":{\"text\":\"期末考试安排\",\"title\":\"通知\",\"article_iden\":\"a9\","
                + "\"action\":{\"type\":\"1\",\"label\":\"查看课表\",\"value\":\"课表查询\"}},"
                + "\"from_info\":{\"name\":\"教务处\",\"type\":\"10\",\"icon\":\"/img/jwc.png\"}}},"
                + "{\"id\":\"m2\",\"is_read\":\"1\"}]}}";
        // The second argument, f3, is stored on each message as its from id.
        ArrayList<Tong_Zhi_List_Bean> list = Tong_Zhi_List_Bean.prase(json, "f3");
        assertEquals(2, list.size());
        Tong_Zhi_List_Bean first = list.get(0);
        assertEquals("f3", first.getFrom_id());
        assertEquals("n9", first.getNotice_id());
        assertEquals("期末考试安排", first.getNotice_mulit_text_text());
        assertEquals("课表查询", first.getNotice_mulit_text_action_value());
        assertEquals("教务处", first.getNotice_from_info_name());
        // each_num comes from data.paging and read_count from data, not from the message itself.
        assertEquals(20, first.getEach_num());
        assertEquals(2, first.getRead_count());
        // Missing string fields come back as "" and missing numbers as 0, not null.
        assertEquals("", list.get(1).getNotice_id());
        assertEquals(0, list.get(1).getEach_num());

        // An empty string and a data object without a list both give an empty list.
        assertTrue(Tong_Zhi_List_Bean.prase("", "f3").isEmpty());
        assertTrue(Tong_Zhi_List_Bean.prase("{\"data\":{}}", "f3").isEmpty());
    }

    @Test
    public void menusAreSavedAndReadBackWithTheirChildren() {
        String json = "{\"Success\":true,\"ReturnObj\":{\"MenuList\":[{\"Name\":\"教务服务\",\"Code\":\"M1\",\"IsLeaf\":false,"
                + "\"ChildMenuList\":[{\"Name\":\"课表查询\",\"Code\":\"M11\",\"IsLeaf\":true,\"HtmlUrl\":\"\"}]}],"
                + "\"SelfMenuList\":[{\"Name\":\"成绩查询\",\"Code\":\"S1\",\"IsLeaf\":true,\"HtmlUrl\":\"http://x/cj?a=1\"}]}}";
        // Clearing the table first means the count of 2 below covers only the saves in this test.
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        db.deleteAll(APP_Info_Local_Bean.class);
        for (APP_Info_Local_Bean bean : APP_Info_Local_Bean.prase_MenuList(json)) {
            db.save(bean);
        }
        for (APP_Info_Local_Bean bean : APP_Info_Local_Bean.prase_SelfMenuList(json)) {
            db.save(bean);
        }
        // The JSON has no YibanMenuList key, so that parser gives nothing.
        assertTrue(APP_Info_Local_Bean.prase_YibanMenuList(json).isEmpty());

        List<APP_Info_Local_Bean> saved = db.findAll(APP_Info_Local_Bean.class);
        assertEquals(2, saved.size());
        // findAll's order is not relied on; the menu bean is picked by its code and the other one
        // is the self menu.
        APP_Info_Local_Bean folder = saved.get(0).getCode().equals("M1") ? saved.get(0) : saved.get(1);
        APP_Info_Local_Bean leaf = saved.get(0) == folder ? saved.get(1) : saved.get(0);
        // Menus from MenuList are typed "1" and those from SelfMenuList "2".
        assertEquals("1", folder.getBean_type());
        assertFalse(folder.isIsLeaf());
        assertEquals("2", leaf.getBean_type());
        assertTrue(leaf.isIsLeaf());
        assertEquals("http://x/cj?a=1", leaf.getHtmlUrl());

        // Children stay stored as their JSON string and are parsed only on demand. An empty string
        // or a missing MenuList gives an empty list.
        ArrayList<APP_Info_Local_Bean> children = APP_Info_Local_Bean.prase_ChildMenuList(folder.getChildMenuList());
        assertEquals(1, children.size());
        assertEquals("课表查询", children.get(0).getName());
        assertTrue(APP_Info_Local_Bean.prase_ChildMenuList("").isEmpty());
        assertTrue(APP_Info_Local_Bean.prase_MenuList("{}").isEmpty());
    }
}
