/*
 * Tests the favourites list reached from tab 3 of the main screen. favourites() logs in and
 * long-presses a picture message and a text message in one notice source. It taps the popup's
 * button on each to keep them, goes back, opens the list and waits for three adapter rows. The
 * tests then open, remove and re-check rows, using tapPopupButton and assertOpensNothing. Both
 * helpers are package-level static, so other notice tests can share them.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class Favorites_Tong_Zhi_List_Activity2Test extends AppTestCase {

    /** The one button of the popup a long press opens (收藏 / 取消收藏). */
    static void tapPopupButton() {
        // Reads the latest popup window Robolectric recorded, so it has to be called right after
        // the long press that opened that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_0).performClick();
    }

    /**
     * Drains the queue of started activities first, so the null check after the click can only
     * fail because of this click.
     */
    static void assertOpensNothing(View row) {
        // The loop body is empty because each getNextStartedActivity call removes the Intent it
        // returns.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        row.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Logs in, keeps the source's picture message and its text message, and opens 我 → 收藏 with both listed. */
    static Favorites_Tong_Zhi_List_Activity2 favourites(String source, String picture, String text) throws Exception {
        final MainFudaActivity main = login();
        Tong_Zhi_List_Activity messages = Tong_Zhi_List_ActivityTest.openSource(main, source);
        // ll_000 and ll_002 are the long-press targets used for the picture row and the text row
        // respectively.
        Tong_Zhi_List_ActivityTest.rowWith(messages, picture).findViewById(R.id.ll_000).performLongClick();
        tapPopupButton();
        Tong_Zhi_List_ActivityTest.rowWith(messages, text).findViewById(R.id.ll_002).performLongClick();
        tapPopupButton();
        messages.findViewById(R.id.btn_back).performClick();

        main.findViewById(R.id.btn_003).performClick();
        // Tab 3's content appears after the tab click, so the test waits until rl_shou_cang exists
        // before tapping it.
        waitUntil("tab 3", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.rl_shou_cang) != null;
            }
        });
        main.findViewById(R.id.rl_shou_cang).performClick();
        Favorites_Tong_Zhi_List_Activity2 screen = opened(Favorites_Tong_Zhi_List_Activity2.class);
        final ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        waitUntil("the favourites", new Callable<Boolean>() {
            public Boolean call() {
                // Two kept messages give an adapter count of 3; the tests address them as rows 1
                // and 2.
                return list.getAdapter().getCount() == 3;
            }
        });
        return screen;
    }

    @Test
    public void aKeptMessageIsListedOpensItsArticleAndCanBeRemoved() throws Exception {
        final Favorites_Tong_Zhi_List_Activity2 screen = favourites("教务处", "期末考试安排", "第15周课表有调整");
        final ListView list = (ListView) screen.findViewById(R.id.ListViewPresentMain);
        String shown = texts(screen);
        // "教务处\n" matches the source name as a whole line rather than inside a longer text.
        assertTrue(shown, shown.contains("教务处\n") && shown.contains("期末考试将于第18周开始"));
        // Row 2 is the text message, which has no article to open.
        assertOpensNothing(list.getChildAt(2).findViewById(R.id.ll_item)); // text only
        View row = list.getChildAt(1).findViewById(R.id.ll_item);
        row.performClick();
        Tong_Zhi_Web_Activity article = opened(Tong_Zhi_Web_Activity.class);
        // The article's favourite button is expected to be selected because the message was kept.
        assertTrue(article.findViewById(R.id.btn_shou_cang).isSelected());
        article.finish();

        row.performLongClick();
        tapPopupButton();
        // Removing one message drops the adapter count from 3 to 2.
        waitUntil("one favourite left", () -> list.getAdapter().getCount() == 2);
        // The view is looked up again because row 1 now shows the remaining text message, as the
        // next assertion checks.
        row = list.getChildAt(1).findViewById(R.id.ll_item);
        assertTrue(Tong_Zhi_List_ActivityTest.textsOf(row).contains("第15周课表有调整"));
        // Clicking the reused row must not open the removed message's article.
        assertOpensNothing(row); // the row that showed the removed one

        row.performLongClick();
        tapPopupButton();
        waitUntil("the empty list", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.notdata).getVisibility() == View.VISIBLE;
            }
        });
        // Once the last message is removed, the list is hidden and the notdata view is shown in
        // its place.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aTextRowShowsItsTextWhereAPictureWithoutTextWas() throws Exception {
        // Adds message 133 with a title, a picture and an article but no text, so the picture row
        // removed below has no text of its own.
        server.db.getJSONArray("messages").put(new JSONObject().put("id", "133").put("from_id", "4").put("type", "2")
                .put("state", "0").put("ago", 60).put("title", "图书馆开放日").put("msg_img", "/images/notice/books.png")
                .put("article", new JSONArray().put("欢迎同学们参观新馆。")));
        final ListView list = (ListView) favourites("图书馆", "图书馆开放日", "闭馆维护").findViewById(R.id.ListViewPresentMain);
        list.getChildAt(1).findViewById(R.id.ll_item).performLongClick(); // the picture, without text
        tapPopupButton();
        waitUntil("one favourite left", () -> list.getAdapter().getCount() == 2);
        // After the picture row is removed, row 1 holds the text message and must show its own
        // text, not the missing text of the picture row.
        String shown = Tong_Zhi_List_ActivityTest.textsOf(list.getChildAt(1));
        assertTrue(shown, shown.contains("图书馆将于12月12日（周六）闭馆维护一天。"));
    }
}
