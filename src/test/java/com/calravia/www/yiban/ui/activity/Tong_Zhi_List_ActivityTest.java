/*
 * Robolectric tests for the message list of a single notice source: opening the source from the
 * list on tab 0, the unread badge, action links in messages, loading an older page by pulling
 * down, adding a favourite with a long press, and what is shown when loads fail. The static
 * helpers openSource, rowWith and textsOf are also used by the article tests. openSource needs the
 * main activity from login and returns the list screen once messages have arrived, and rowWith
 * then scrolls that list to find a message row.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.ui.main.Fragment_000Test;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class Tong_Zhi_List_ActivityTest extends AppTestCase {

    /** Waits for the notice sources on tab 0, taps the named one and waits for its messages. */
    static Tong_Zhi_List_Activity openSource(MainFudaActivity main, String name) throws Exception {
        final ListView sources = (ListView) main.findViewById(R.id.content_view);
        waitUntil("notice sources", new Callable<Boolean>() {
            public Boolean call() {
                // Counts above one are awaited and the scan below starts at the second child, so
                // the first list item is never taken as a source.
                return sources.getAdapter().getCount() > 1;
            }
        });
        for (int i = 1; i < sources.getChildCount(); i++) {
            // Wrapping the texts in line breaks matches the name only as a whole text. For
            // example, the name 教务处 matches a row text of \n教务处\n but not \n教务处通知\n. Only laid-out
            // children are scanned.
            if (("\n" + textsOf(sources.getChildAt(i))).contains("\n" + name + "\n")) {
                sources.performItemClick(sources.getChildAt(i), i, i);
            }
        }
        final Tong_Zhi_List_Activity screen = opened(Tong_Zhi_List_Activity.class);
        waitUntil("messages", new Callable<Boolean>() {
            public Boolean call() {
                // The helper returns only once the message list holds more than one item.
                return ((ListView) screen.findViewById(R.id.ListViewPresentMain)).getAdapter().getCount() > 1;
            }
        });
        return screen;
    }

    /** The message row holding the text, scrolled down to from the top as a user does. */
    static View rowWith(Tong_Zhi_List_Activity screen, String text) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        // Moves the first visible position down one step at a time and idles the main looper so
        // the list lays out rows for that position. A ListView only has child views for visible
        // rows, so rows further down appear only after scrolling.
        for (int top = 0; top < list.getCount(); top++) {
            list.setSelection(top);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textsOf(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The failure lists the screen's text when no position brings the wanted text into view.
        throw new AssertionError("no row with " + text + " in\n" + texts(screen));
    }

    static String textsOf(View v) {
        // Joins the text of each visible TextView in depth-first order, each followed by a line
        // break. A hidden view adds nothing and its children are skipped. A visible layout holding
        // texts a and b gives a\nb\n.
        String s = v.getVisibility() != View.VISIBLE ? "" : v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += textsOf(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void readingASourceClearsItsCountAndKeepsItsMessages() throws Exception {
        final MainFudaActivity main = login();
        Tong_Zhi_List_Activity screen = openSource(main, "教务处");
        String shown = texts(screen);
        // text with picture, text, plain text with its link, revoked
        assertTrue(shown, shown.contains("期末考试将于第18周开始") && shown.contains("教学楼自习室开放时间调整")
                && shown.contains("第15周课表有调整，请及时查看。\n查看课表") && shown.contains("该通知已撤回"));
        final TextView badge = (TextView) main.findViewById(R.id.tv_unread_msg_number);
        // Opening the source marks its two unread messages read, so the main screen's badge drops
        // from 9, the value the next test restores, to 7.
        waitUntil("the badge to drop by 2", new Callable<Boolean>() {
            public Boolean call() {
                return "7".equals(badge.getText().toString());
            }
        });
        // action link type 1: 查看课表 opens the timetable (once the menus have come)
        waitUntil("the menus", new Callable<Boolean>() {
            public Boolean call() {
                android.widget.GridView menus = (android.widget.GridView) main.findViewById(R.id.gview1);
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 0;
            }
        });
        rowWith(screen, "查看课表").findViewById(R.id.ll_002_zi).performClick();
        opened(Course_Main_Activity.class);
        // pull loads the older page
        final ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        // Eleven items are loaded at first. Dragging down from the top, from y 300 to y 1500,
        // loads two older messages, making thirteen.
        assertEquals(11, list.getAdapter().getCount());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle(); // laid out at the top
        Fragment_000Test.drag(screen.getWindow().getDecorView(), 500, 300, 500, 1500);
        waitUntil("the older page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 13;
            }
        });
        rowWith(screen, "第3周起");
        // long press → 收藏
        rowWith(screen, "第15周课表有调整").findViewById(R.id.ll_002).performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("收藏", ((TextView) pop.getContentView().findViewById(R.id.btn_0)).getText().toString());
        pop.getContentView().findViewById(R.id.btn_0).performClick();
        assertEquals("收藏成功", toast());
        assertEquals("102", AppContext.db.findAll(FavoritesBean.class).get(0).getNoticeid());
        // back; the messages are kept and shown from there, even with the server gone
        screen.findViewById(R.id.btn_back).performClick();
        // Reopening the source with the server stopped must still show the message, so it was kept
        // on the device.
        server.stop();
        assertTrue(texts(openSource(main, "教务处")).contains("第15周课表有调整"));
    }

    @Test
    public void aLoadWithTheServerGoneKeepsTheSavedMessages() throws Exception {
        final MainFudaActivity main = login();
        JSONObject me = server.db.getJSONArray("users").getJSONObject(0); // 20150001
        // A copy of the user's read list is taken before the source is opened, because opening
        // adds to that list. Putting the copy back makes the two messages unread again on the
        // server.
        JSONArray read = new JSONArray(me.getJSONArray("read").toString());
        openSource(main, "教务处").findViewById(R.id.btn_back).performClick();
        me.put("read", read); // new messages came in: 教务处 has unread ones again
        // The broadcast makes the main screen fetch the counts again.
        MainFudaActivity.sendBroadCastTong_Zhi(main);
        waitUntil("the badge back at 9", () -> "9".equals(((TextView) main.findViewById(R.id.tv_unread_msg_number)).getText().toString()));
        server.stop();
        Tong_Zhi_List_Activity screen = openSource(main, "教务处");
        // The failed load has no visible sign to wait for, so a fixed three seconds are waited
        // before the saved messages are checked.
        long start = System.currentTimeMillis();
        waitUntil("the failed load", () -> System.currentTimeMillis() - start > 3000);
        assertTrue(texts(screen).contains("第15周课表有调整"));
    }

    @Test
    public void aRefusedLoadClosesItsDialog() throws Exception {
        MainFudaActivity main = login();
        final ListView sources = (ListView) main.findViewById(R.id.content_view);
        waitUntil("notice sources", () -> sources.getAdapter().getCount() > 1);
        // An expired notice token makes the server refuse. This source loads from the server as
        // soon as it is opened, and the latest dialog must be closed again after the refusal.
        server.db.getJSONArray("users").getJSONObject(0).put("notice_token", "expired"); // 20150001
        for (int i = 1; i < sources.getChildCount(); i++) {
            if (textsOf(sources.getChildAt(i)).contains("易班工作站\n")) { // loads from the server at once
                sources.performItemClick(sources.getChildAt(i), i, i);
            }
        }
        opened(Tong_Zhi_List_Activity.class);
        waitUntil("the refused load's dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anActionLinkOfType2OpensItsWebPage() throws Exception {
        Tong_Zhi_List_Activity screen = openSource(login(), "易班工作站");
        // An action link of type 2 opens the general web activity at the festival page under the
        // app's base URL.
        rowWith(screen, "查看详情").findViewById(R.id.ll_002_zi).performClick();
        Tong_Yong_Web_Activity web = opened(Tong_Yong_Web_Activity.class);
        assertEquals(AppContext.URL + "/campuslife/festival.aspx",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
