/*
 * Tests of RightActivity's list, whose rows have a right-hand button that deletes the row. One
 * test taps the second row's button and checks the toast and that both the adapter and the
 * children shrink from 4 to 3. The other takes the screen through pause, stop, restart, start and
 * resume and checks that it still has 4 rows.
 */
package com.example.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.listview.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RightActivityTest {

    @Test
    public void rightButtonOfARowRemovesThatRow() {
        RightActivity activity = Robolectric.buildActivity(RightActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.righlistview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());

        // The row at index 1 is named as number 2 in the toast, so the numbering counts from 1.
        list.getChildAt(1).findViewById(R.id.item_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除第  2 对话记录", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void aReturnToTheScreenShowsTheSameFourRows() {
        ActivityController<RightActivity> screen = Robolectric.buildActivity(RightActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.righlistview);
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(4, list.getChildCount());
    }
}
