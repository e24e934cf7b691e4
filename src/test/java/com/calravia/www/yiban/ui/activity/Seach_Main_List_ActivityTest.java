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

import org.junit.Test;

import java.util.concurrent.Callable;

public class Seach_Main_List_ActivityTest extends AppTestCase {

    static Seach_Main_List_Activity openSearch() throws Exception {
        final MainFudaActivity main = login();
        final ListView sources = (ListView) main.findViewById(R.id.content_view);
        waitUntil("notice sources", new Callable<Boolean>() {
            public Boolean call() {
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
        text.setText(keyword);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheSourcesWithTheirMatches() throws Exception {
        final Seach_Main_List_Activity screen = openSearch();
        search(screen, "");
        assertEquals("请输入关键字", toast());

        search(screen, "不存在的关键字");
        waitUntil("no result", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.tv_no_search).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(texts(screen).contains("没有找到与“不存在的关键字”相关的结果"));

        search(screen, "考试");
        final ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        waitUntil("matching sources", new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1;
            }
        });
        screenshot(screen, "/tmp/notices-search.png");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("教务处\n2\n"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        final Search_Tong_Zhi_List_Activity found = opened(Search_Tong_Zhi_List_Activity.class);
        final ListView messages = (ListView) found.findViewById(R.id.ListViewPresentMain);
        waitUntil("the matching messages", new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 3;
            }
        });
        screenshot(found, "/tmp/notices-search-messages.png");
        shown = texts(found);
        assertTrue(shown, shown.contains("关于2026-2027学年第一学期期末考试安排的通知"));
    }

    @Test
    public void aLevelListsOnlyItsSources() throws Exception {
        Seach_Main_List_Activity search = openSearch();
        search.findViewById(R.id.ll_yuanji).performClick();
        Ji_Bie_Tong_Zhi_List_Activity screen = opened(Ji_Bie_Tong_Zhi_List_Activity.class);
        screenshot(screen, "/tmp/notices-level.png");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(screen).contains("数学与计算机科学学院"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Tong_Zhi_List_Activity messages = opened(Tong_Zhi_List_Activity.class);
        assertEquals("数学与计算机科学学院", ((android.widget.TextView) messages.findViewById(R.id.tv_title)).getText().toString());
    }
}
