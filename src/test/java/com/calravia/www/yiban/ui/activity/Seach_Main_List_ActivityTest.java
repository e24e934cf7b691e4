/*
 * Tests the search across notice sources. openSearch() waits until the main screen's source list
 * has more than one row, then opens search. search() types a keyword and fires the keyboard's
 * search action. The tests cover an empty keyword, a keyword with no match, and matches listed per
 * source and opened into their messages. They also cover a refused token, whose loading dialogs
 * must still close, and the level screen, which lists every source of one level at full height.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class Seach_Main_List_ActivityTest extends AppTestCase {

    static Seach_Main_List_Activity openSearch(MainFudaActivity main) throws Exception {
        final ListView sources = (ListView) main.findViewById(R.id.content_view);
        waitUntil("notice sources", new Callable<Boolean>() {
            public Boolean call() {
                // The row count goes above one only after the sources have loaded, so search is
                // opened after them.
                return sources.getAdapter().getCount() > 1;
            }
        });
        main.findViewById(R.id.ll_search).performClick();
        return opened(Seach_Main_List_Activity.class);
    }

    static void search(final Seach_Main_List_Activity screen, String keyword) throws Exception {
        EditText text = (EditText) screen.findViewById(R.id.searchText);
        text.requestFocus();
        // Robolectric's Activity.getCurrentFocus answers only what it was told
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(text);
        // The text is set before the editor action that starts the search; an empty text gives the
        // 请输入关键字 toast checked below.
        text.setText(keyword);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheSourcesWithTheirMatches() throws Exception {
        MainFudaActivity main = login();
        // a read source is shown from its saved messages from then on
        Tong_Zhi_List_ActivityTest.openSource(main, "数学与计算机科学学院").finish();
        final Seach_Main_List_Activity screen = openSearch(main);
        // An empty keyword is refused with a toast.
        search(screen, "");
        assertEquals("请输入关键字", toast());

        search(screen, "不存在的关键字");
        waitUntil("no result", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.tv_no_search).getVisibility() == View.VISIBLE;
            }
        });
        // The no-result message quotes the keyword inside “ ”.
        assertTrue(texts(screen).contains("没有找到与“不存在的关键字”相关的结果"));

        search(screen, "考勤");
        final ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        waitUntil("matching sources", new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1;
            }
        });
        String shown = texts(screen);
        // The source name must be followed on the next line by 1.
        assertTrue(shown, shown.contains("数学与计算机科学学院\n1\n"));
        // Row 1 is passed as both position and id to open the first listed source.
        list.performItemClick(list.getChildAt(1), 1, 1);
        final Search_Tong_Zhi_List_Activity found = opened(Search_Tong_Zhi_List_Activity.class);
        final ListView messages = (ListView) found.findViewById(R.id.ListViewPresentMain);
        waitUntil("the matching messages", new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 2;
            }
        });
        shown = texts(found);
        assertTrue(shown, shown.contains("请各班班长于本周五前提交班级考勤表"));
        found.finish();
        screen.finish();
        // The source's own list still shows its other message next to the matched one, so the
        // search did not narrow its saved messages.
        shown = texts(Tong_Zhi_List_ActivityTest.openSource(main, "数学与计算机科学学院"));
        assertTrue(shown, shown.contains("学风建设月活动") && shown.contains("考勤表"));
    }

    @Test
    public void aRefusedSearchClosesItsDialogAndTheNextOneRuns() throws Exception {
        final Seach_Main_List_Activity screen = openSearch(login());
        // This is the first user in the server database, 20150001; setting notice_token to
        // "expired" makes the server refuse the next search.
        JSONObject me = server.db.getJSONArray("users").getJSONObject(0); // 20150001
        String token = me.getString("notice_token");
        me.put("notice_token", "expired");
        search(screen, "考勤");
        // The refused search must still close its loading dialog, so the test polls the latest
        // dialog until it is no longer showing.
        waitUntil("the refused search's dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Restoring the token lets a second search for the same keyword succeed, showing that a
        // refused search does not block the next one.
        me.put("notice_token", token);
        search(screen, "考勤");
        final ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        waitUntil("matching sources", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
        // a source's matching messages, refused: their dialog closes too
        me.put("notice_token", "expired");
        list.performItemClick(list.getChildAt(1), 1, 1);
        opened(Search_Tong_Zhi_List_Activity.class);
        waitUntil("the refused messages' dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLevelListsOnlyItsSources() throws Exception {
        // Adds source 6 of type 11 with one message, so the level screen below is expected to list
        // two sources.
        server.db.getJSONArray("sources").put(new JSONObject().put("from_id", "6").put("name", "后勤服务中心")
                .put("type", "11").put("icon", "").put("cli_cache", "0"));
        server.db.getJSONArray("messages").put(new JSONObject().put("id", "151").put("from_id", "6").put("type", "1")
                .put("state", "0").put("ago", 6000).put("text", "本周六上午宿舍区停水。"));
        Seach_Main_List_Activity search = openSearch(login());
        search.findViewById(R.id.ll_yuanji).performClick();
        Ji_Bie_Tong_Zhi_List_Activity screen = opened(Ji_Bie_Tong_Zhi_List_Activity.class);
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // Two sources are expected: the school's and the one just added.
        assertEquals(2, list.getAdapter().getCount());
        // every source whole, one under another
        waitUntil("the list's height", () -> list.getLayoutParams().height > 0 && !list.isLayoutRequested());
        assertEquals(2, list.getChildCount());
        // The second row's bottom must lie within the list's height, so no row is cut off; the
        // message shows both numbers if it does not.
        assertTrue(list.getChildAt(1).getBottom() + " > " + list.getHeight(), list.getChildAt(1).getBottom() <= list.getHeight());
        assertTrue(texts(screen).contains("数学与计算机科学学院\n") && texts(screen).contains("后勤服务中心\n"));
        // Tapping row 0 opens the notice list of 数学与计算机科学学院, whose title the next line checks.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Tong_Zhi_List_Activity messages = opened(Tong_Zhi_List_Activity.class);
        assertEquals("数学与计算机科学学院", ((android.widget.TextView) messages.findViewById(R.id.tv_title)).getText().toString());
    }
}
