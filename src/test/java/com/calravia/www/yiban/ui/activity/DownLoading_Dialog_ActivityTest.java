package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.manager.AppContext;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class DownLoading_Dialog_ActivityTest extends AppTestCase {

    @Test
    public void theAttachmentIsDownloadedAndHandedToAViewer() throws Exception {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DownLoading_Dialog_Activity.class)
                .putExtra("filename", "期末考试安排表.txt")
                .putExtra("url", AppContext.URL + "/files/exam-schedule.txt")
                .putExtra("size", "1");
        final DownLoading_Dialog_Activity screen = Robolectric.buildActivity(DownLoading_Dialog_Activity.class, start).setup().get();
        assertTrue(texts(screen).contains("期末考试安排表.txt"));
        screen.findViewById(R.id.btn_downloading).performClick();
        waitUntil("the Open button", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.btn_opening).getVisibility() == View.VISIBLE;
            }
        });
        screen.findViewById(R.id.btn_opening).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        String text = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), "UTF-8");
        assertTrue(text, text.contains("第18周 周一 上午 高等数学 1号楼201"));
    }
}
