/*
 * Tests of tab 1 of the main screen: its menus grid, the user's shortcut grid and the flowing
 * picture banner. apps selects the tab and waits for exact cell counts. cell, click and names find
 * grid cells by their label text, and touch sends raw events to a grid at a cell's centre so a
 * long-press drag can be built. restart finishes every activity and builds a fresh main screen, so
 * tests can check what is kept across a start, even with the server stopped or its seed data
 * changed. page reads the URL the opened web screen loaded and fetches it itself.
 */
package com.calravia.www.yiban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calravia.android.viewflow.ViewFlow;
import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.ui.activity.Add_Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Course_Main_Activity;
import com.calravia.www.yiban.ui.activity.Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.time.Duration;

public class Fragment_111Test extends AppTestCase {

    /** Tab 1, once its menus and my `mine` shortcut cells (添加 included) are laid out. */
    static AdapterView<?> apps(MainFudaActivity main, int mine) throws Exception {
        main.findViewById(R.id.btn_001).performClick();
        AdapterView<?> g1 = (AdapterView<?>) main.findViewById(R.id.gview1), g2 = (AdapterView<?>) main.findViewById(R.id.gview2);
        // The wait ends only on exact counts: gview1 must have 4 children and gview2 exactly mine,
        // which counts the add cell too.
        waitUntil("the menu grids", () -> g1.getChildCount() == 4 && g2.getChildCount() == mine);
        return g2;
    }

    /**
     * Each label is followed by a comma, so an empty label still adds one: in "课表查询,成绩查询,奖助学金,,"
     * the tail ",," comes from the fourth cell, whose label is empty.
     */
    static String names(AdapterView<?> grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText()).append(',');
        }
        return out.toString();
    }

    static View cell(Activity screen, int grid, String name) {
        // Idling the main looper first lets pending adapter and layout work reach the grid before
        // its children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> g = (AdapterView<?>) screen.findViewById(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (name.equals(((TextView) g.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                return g.getChildAt(i);
            }
        }
        // On failure the message lists what the grid does show.
        throw new AssertionError(name + " not in " + names(g));
    }

    static void click(Activity screen, int grid, String name) {
        View cell = cell(screen, grid, name);
        AdapterView<?> g = (AdapterView<?>) cell.getParent();
        // performItemClick runs the grid's item click listener directly, with the child index as
        // position and 0 as id, without any touch events.
        g.performItemClick(cell, g.indexOfChild(cell), 0);
    }

    static void touch(View grid, int action, View at, long down) {
        // The coordinates are the cell's centre relative to the grid, taken from getLeft and
        // getTop. Every event carries the caller's down time, so the grid sees a single gesture,
        // while the event time is the current uptime.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    /** The page the web screen opens, fetched as its WebView would (a browser drops the newlines of cli). */
    static String page(String start) throws Exception {
        // The URL is the last one the shadow of the web screen's WebView recorded, and it must
        // begin with the app's base URL followed by start.
        WebView web = (WebView) opened(Tong_Yong_Web_Activity.class).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppContext.URL + start));
        // Only newlines are removed from the URL; the page is then fetched with java.net.URL and
        // its bytes decoded as UTF-8.
        return new String(new URL(url.replace("\n", "")).openStream().readAllBytes(), "UTF-8");
    }

    /**
     * Constant states are compared rather than instances, because getDrawable builds a new object
     * on each call, while drawables from the same resource share a constant state.
     */
    static boolean badge(View cell, int state) {
        return cell.findViewById(R.id.state_image).getBackground().getConstantState()
                .equals(cell.getContext().getDrawable(state).getConstantState());
    }

    static MainFudaActivity restart() {
        // Every activity the app's manager tracks is finished before setup creates, starts and
        // resumes a new main screen, so the new screen starts from what the app kept.
        AppManager.getAppManager().finishAllActivity();
        return Robolectric.buildActivity(MainFudaActivity.class).setup().get();
    }

    @Test
    public void menusAndFlowingBannerComeFromTheServerAndStayForTheNextStart() throws Exception {
        MainFudaActivity main = login();
        // 4 cells here are three shortcuts plus the add cell with its empty label, as the later
        // names check shows.
        apps(main, 4);
        String shown = texts(main);
        assertTrue(shown, shown.contains("教务服务") && shown.contains("图书服务") && shown.contains("易班话题"));
        assertTrue(badge(cell(main, R.id.gview2, "奖助学金"), R.drawable.state_nocomplete));
        ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewflow3);
        View first = banner.getSelectedView();
        // first is captured before the wait; the banner has flowed once getSelectedView returns a
        // different view.
        waitUntil("the banner to flow", () -> first != null && banner.getSelectedView() != first);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_viewflowindic).getVisibility());

        // With the server stopped, the restarted screen can only show menus, shortcuts and a
        // banner from what the first start kept.
        server.stop();
        main = restart();
        assertEquals("课表查询,成绩查询,奖助学金,,", names(apps(main, 4)));
        assertTrue(((ViewFlow) main.findViewById(R.id.viewflow3)).getSelectedView() != null);
    }

    @Test
    public void bannerKeepsFlowingWhenTheServerNoLongerSendsItsPictures() throws Exception {
        apps(login(), 4);
        // The server's menus now send an empty TitlePicList; the banner checked after the restart
        // must still turn.
        server.db.getJSONObject("menus").put("TitlePicList", new JSONArray());
        MainFudaActivity main = restart();
        apps(main, 4);
        ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewflow3);
        View first = banner.getSelectedView();
        long start = System.currentTimeMillis();
        // The 4000 ms floor makes the wait outlast the menus load that follows the restart, so a
        // turn seen here comes after the empty picture list has arrived.
        waitUntil("the server's menus, 2 s after the start, then a turn of the banner", () -> System.currentTimeMillis() - start > 4000
                && first != null && banner.getSelectedView() != first);
        assertEquals("课表查询,成绩查询,奖助学金,,", names((AdapterView<?>) main.findViewById(R.id.gview2)));
    }

    @Test
    public void menusFoldersAndBannerOpenTheirPages() throws Exception {
        MainFudaActivity main = login();
        apps(main, 4);
        click(main, R.id.gview1, "教务服务");
        Main_Item_List_Activity jw = opened(Main_Item_List_Activity.class);
        click(jw, R.id.gview2, "成绩查询");
        assertTrue(page("/campuslife/score.aspx?cli=").contains("当前用户：张小明"));
        click(jw, R.id.gview2, "课表查询");
        opened(Course_Main_Activity.class);

        click(main, R.id.gview1, "生活服务");
        Main_Item_List_Activity life = opened(Main_Item_List_Activity.class);
        click(life, R.id.gview2, "报修服务");
        assertTrue(page("/campuslife/nopage.aspx").contains("该功能暂未开放"));
        click(life, R.id.gview2, "宿舍服务");
        Main_Item_List_Activity dorm = opened(Main_Item_List_Activity.class);
        assertTrue(badge(cell(dorm, R.id.gview2, "水电费查询"), R.drawable.state_look));

        ((ViewFlow) main.findViewById(R.id.viewflow3)).getSelectedView().findViewById(R.id.img_ad).performClick();
        assertTrue(page("/campuslife/festival.aspx?cli=").contains("当前用户：张小明"));
    }

    @Test
    public void draggedShortcutKeepsItsPlaceAfterARestart() throws Exception {
        AdapterView<?> mine = apps(login(), 4);
        long down = SystemClock.uptimeMillis();
        // The gesture goes down on cell 0, idles the looper for 700 ms so a long press fires,
        // moves over cells 1 and 2, and lifts on cell 2, all under one down time.
        touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(0), down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // a long press
        touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(1), down);
        touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(2), down);
        touch(mine, MotionEvent.ACTION_UP, mine.getChildAt(2), down);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging the first shortcut onto the third shifts the two after it left: 课表查询,成绩查询,奖助学金
        // becomes 成绩查询,奖助学金,课表查询, and the add cell stays last.
        assertEquals("成绩查询,奖助学金,课表查询,,", names(mine));

        Thread.sleep(500); // the new order is saved on a worker thread
        MainFudaActivity again = restart();
        long start = System.currentTimeMillis();
        // The 3000 ms wait lets the server's menus, loaded after the restart, arrive, so the order
        // checked is the one left standing after them.
        waitUntil("the server's menus, 2 s after the start", () -> System.currentTimeMillis() - start > 3000);
        assertEquals("成绩查询,奖助学金,课表查询,,", names(apps(again, 4)));
    }

    @Test
    public void shortcutsAreTickedOnAndOffAndTheTwelfthIsRefused() throws Exception {
        MainFudaActivity main = login();
        AdapterView<?> mine = apps(main, 4);
        long down = SystemClock.uptimeMillis();
        // A down and an up on cell 3, the add cell, with no pause between them is a tap; it opens
        // the screen for choosing shortcuts.
        touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(3), down);
        touch(mine, MotionEvent.ACTION_UP, mine.getChildAt(3), down);
        Add_Main_Item_List_Activity add = opened(Add_Main_Item_List_Activity.class);
        assertEquals(View.VISIBLE, cell(add, R.id.gview_001, "课表查询").findViewById(R.id.imgv_ok).getVisibility());

        // 成绩查询 is already a shortcut, so tapping it removes it and leaves 2; the nine taps in the
        // loop then add nine more, reaching 11.
        click(add, R.id.gview_001, "成绩查询");
        assertEquals("已从校园首页移除", toast());
        // grids[i] is the grid that holds names[i], so the two arrays must keep the same length
        // and order.
        int[] grids = {R.id.gview_001, R.id.gview_002, R.id.gview_002, R.id.gview_003, R.id.gview_003,
                R.id.gview_003, R.id.gview_003, R.id.gview_004, R.id.gview_004};
        String[] names = {"考试安排", "信息采集", "离校登记", "学费缴纳", "报修服务", "宿舍查询", "水电费查询", "图书借阅", "座位预约"};
        for (int i = 0; i < names.length; i++) {
            click(add, grids[i], names[i]);
            assertEquals(names[i], "添加到校园首页", toast());
        }
        click(add, R.id.gview_001, "成绩查询"); // the twelfth
        assertEquals("首页最多只允许显示11个快捷菜单", toast());

        add.onBackPressed();
        // 12 children are the 11 shortcuts plus the add cell; the refused 成绩查询 must not be among
        // them.
        waitUntil("11 shortcuts and 添加 on tab 1", () -> mine.getChildCount() == 12);
        assertTrue(names(mine), names(mine).startsWith("课表查询,奖助学金,考试安排,信息采集,") && !names(mine).contains("成绩"));
    }
}
