/*
 * Tests of the notice tab of the main screen. Each test logs in, then waits until the list of
 * notice sources has more than one row and the tab's unread badge shows text. It then drives the
 * list with synthetic touch drags: drag turns one gesture into a down, ten evenly spaced moves and
 * an up, so the same helper serves both a leftward swipe on a row and a downward pull that
 * refreshes the list. title reads a row's title by adapter position. The second test edits the
 * user's notice_token on the test server so that one refresh is refused before the next one
 * succeeds.
 */
package com.calravia.www.yiban.ui.main;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.www.yiban.AppTestCase;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

public class Fragment_000Test extends AppTestCase {

    /** Drags a finger over the screen from (x0,y0) to (x1,y1) in a few steps. */
    public static void drag(View root, float x0, float y0, float x1, float y1) {
        // All events share t as their down time. The moves fall at t + 20 through t + 200 and the
        // up at t + 240, so the gesture spans 240 ms of event time.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i puts the finger i tenths of the way along the path: from x 1000 to 300, step
            // 1 is at 930, step 5 at 650 and step 10 at 300, the same point the up repeats.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Only visible rows are children of the list, so the adapter position is turned into a child
     * index by subtracting the first visible position; a row scrolled out of view gives a null
     * child and this line throws.
     */
    static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void sourcesShowUnreadAndASwipePinsARow() throws Exception {
        final MainFudaActivity main = login();
        final ListView list = (ListView) main.findViewById(R.id.content_view);
        waitUntil("notice sources and the tab's badge", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 1
                        && ((TextView) main.findViewById(R.id.tv_unread_msg_number)).getText().length() > 0;
            }
        });
        // the tab's badge is the sum of the sources' unread counts
        int unread = 0;
        // The sum starts at position 1, leaving the first adapter row out, and reads visible
        // children by the same index, so every source row must be on screen; a count view that is
        // not VISIBLE adds 0.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            TextView count = (TextView) list.getChildAt(i).findViewById(R.id.tv_counts);
            unread += count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
        }
        // The badge must show the sum as a decimal string: for example, counts 3 and 2 plus one
        // hidden count give "5".
        assertEquals("" + unread, ((TextView) main.findViewById(R.id.tv_unread_msg_number)).getText().toString());
        // 学生工作处 is pinned in the seed: its swipe offers 取消置顶
        final View root = main.getWindow().getDecorView();
        assertEquals("学生工作处", title(list, 1));
        View top = list.getChildAt(1);
        int[] at = new int[2];
        top.getLocationInWindow(at);
        // The swipe runs along the row's vertical middle, in window coordinates, from x 1000 to x
        // 300 (leftward), which uncovers the row's item_right_txt text.
        drag(root, 1000, at[1] + top.getHeight() / 2f, 300, at[1] + top.getHeight() / 2f);
        assertEquals("取消置顶", ((TextView) top.findViewById(R.id.item_right_txt)).getText().toString());
        // pull to refresh
        drag(root, 500, at[1], 500, at[1] + 800);
        waitUntil("the refreshed list", new Callable<Boolean>() {
            public Boolean call() {
                return texts(main).contains("刷新成功");
            }
        });
        // pin the last source: swipe its row left, tap 置顶; it moves up among the pinned ones
        int last = list.getAdapter().getCount() - 1;
        // last is an adapter position; subtracting the first visible position gives its child
        // index, which still holds if the list has scrolled.
        View row = list.getChildAt(last - list.getFirstVisiblePosition());
        final String name = title(list, last);
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        drag(root, 1000, y, 300, y);
        TextView pin = (TextView) row.findViewById(R.id.item_right_txt);
        assertEquals("置顶", pin.getText().toString());
        // The click goes to the item_right view, not to its text. The wait then expects the pinned
        // source at position 2, directly after the already pinned 学生工作处 at position 1.
        row.findViewById(R.id.item_right).performClick();
        waitUntil("the pinned source under 学生工作处", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return name.equals(title(list, 2));
            }
        });
    }

    @Test
    public void aRefusedRefreshEndsAndTheNextOneRuns() throws Exception {
        final MainFudaActivity main = login();
        final ListView list = (ListView) main.findViewById(R.id.content_view);
        // the sources' list is shared with earlier screens: the tab's badge tells that this screen's own load has ended
        waitUntil("notice sources and the tab's badge", () -> list.getAdapter().getCount() > 1
                && ((TextView) main.findViewById(R.id.tv_unread_msg_number)).getText().length() > 0);
        // The test server's seed data is edited in place: the next pull is made with the token
        // "expired", and the saved token is put back afterwards so the following pull can succeed.
        JSONObject me = server.db.getJSONArray("users").getJSONObject(0); // 20150001
        String token = me.getString("notice_token");
        me.put("notice_token", "expired");
        View root = main.getWindow().getDecorView();
        int[] at = new int[2];
        list.getChildAt(1).getLocationInWindow(at);
        drag(root, 500, at[1], 500, at[1] + 800);
        waitUntil("the refused refresh to end", () -> texts(main).contains("刷新失败"));
        me.put("notice_token", token);
        // The second pull starts only after the head shows 下拉刷新 again, so it begins from a head
        // that has closed after the refused refresh.
        waitUntil("the head to close", () -> texts(main).contains("下拉刷新"));
        drag(root, 500, at[1], 500, at[1] + 800);
        waitUntil("the refreshed list", () -> texts(main).contains("刷新成功"));
    }
}
