/*
 * Starts the photo viewer with a "photo_url" extra pointing at a picture on the test server. The
 * test passes once the image view holds a drawable.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.manager.AppContext;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class PhotoViewActivityTest extends AppTestCase {

    @Test
    public void showsThePicture() throws Exception {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("photo_url", AppContext.URL + "/images/notice/exam.png");
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, start).setup().get();
        final ImageView photo = (ImageView) screen.findViewById(R.id.phtv_tupian);
        // The picture arrives after setup, so the test polls until getDrawable stops returning
        // null; there is no other assertion.
        waitUntil("the picture", new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
    }
}
