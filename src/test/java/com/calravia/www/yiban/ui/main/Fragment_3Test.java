/*
 * Tests of tab 3 of the main screen: the student's details and the rows that open other screens, a
 * new avatar through the album, the camera and a crop request, and the feedback messages with
 * their icons. No device app runs. forResult takes the recorded picture requests by action, and
 * the test answers them with receiveResult after picture has written a one-colour JPEG where the
 * app will read it. centerColor draws an image view's drawable and reads its middle pixel, which
 * tells red from blue and an empty view from a shown icon. sheetItem and clickText tap an item of
 * the latest dialog by its text.
 */
package com.calravia.www.yiban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.activity.FeedBack_List_Activity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class Fragment_3Test extends AppTestCase {

    private static MainFudaActivity meTab() throws Exception {
        final MainFudaActivity main = login();
        main.findViewById(R.id.btn_003).performClick();
        // The tab counts as ready once tv_phone can be found and has text; the null check covers
        // the case where the view is not found yet.
        waitUntil("the student's phone", () -> main.findViewById(R.id.tv_phone) != null
                && ((TextView) main.findViewById(R.id.tv_phone)).getText().length() > 0);
        return main;
    }

    @Test
    public void showsTheStudentAndEachRowOpensItsScreen() throws Exception {
        MainFudaActivity main = meTab();
        assertEquals("张小明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        String[] screens = {"Xue_Sheng_Info_Activity", "Setting_Activity", "Favorites_Tong_Zhi_List_Activity2",
                "FeedBack_List_Activity", "QrCode_Decoder_Activity", "Phone_Bang_Ding_Phone_Activity"};
        int[] rows = {R.id.rl_001, R.id.rl_setting, R.id.rl_shou_cang, R.id.rl_fan_kui, R.id.rl_qrcode_decoder, R.id.rl_phone};
        // rows[i] must open screens[i]; a click that starts no activity makes
        // getNextStartedActivity give null, and the next line then throws.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    @Test
    public void aNewAvatarFromTheCameraOrTheAlbumIsCroppedUploadedAndShown() throws Exception {
        final MainFudaActivity main = meTab();
        main.findViewById(R.id.img_photo).performClick();
        sheetItem("从手机相册选择");
        // The album request is answered with the red file's Uri as data, and the app must pass
        // that same Uri on as the data of a crop request.
        IntentForResult album = forResult(main, Intent.ACTION_PICK);
        Uri picked = Uri.fromFile(picture(new File(main.getCacheDir(), "album.jpg"), Color.RED));
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, forResult(main, CROP).intent.getData());

        main.findViewById(R.id.img_photo).performClick();
        sheetItem("拍照");
        // The camera request carries its output Uri in EXTRA_OUTPUT; the test writes the photo
        // there itself and answers the request with no data.
        IntentForResult camera = forResult(main, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(photo.getPath()), Color.RED);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = forResult(main, CROP);
        assertEquals(photo, crop.intent.getData());
        // The crop result is written blue to the path ImageUtils gives, so a blue centre later
        // shows that the cropped file was shown, not the red photo.
        picture(new File(ImageUtils.getInstance().protraitPath), Color.BLUE);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitUntil("the uploaded avatar shown", () -> {
            int c = centerColor((ImageView) main.findViewById(R.id.img_photo));
            // Blue above 200 and red below 60 allow for JPEG rounding of the pure blue written at
            // quality 90.
            return Color.blue(c) > 200 && Color.red(c) < 60;
        });
        assertEquals("头像上传成功", toast());
    }

    @Test
    public void feedbackShowsTheStudentsAndTheSchoolsMessagesWithTheirIcons() throws Exception {
        MainFudaActivity main = meTab();
        main.findViewById(R.id.rl_fan_kui).performClick();
        FeedBack_List_Activity feedback = opened(FeedBack_List_Activity.class);
        final ListView list = (ListView) feedback.findViewById(R.id.listView);
        // Of the 3 rows, the first holds the student's message on the right side and the second
        // the school's message on the left side.
        waitUntil("the messages", () -> list.getChildCount() == 3);
        View mine = list.getChildAt(0), school = list.getChildAt(1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_right).getVisibility());
        assertEquals("课表页面周六、周日的课程显示不全。", ((TextView) mine.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(View.VISIBLE, school.findViewById(R.id.ll_left).getVisibility());
        // An alpha above 0 means a real picture was drawn; centerColor gives 0 for no drawable or
        // a GradientDrawable, so a shape placeholder fails this check.
        waitUntil("both icons", () -> Color.alpha(centerColor((ImageView) list.getChildAt(0).findViewById(R.id.imgv_right))) > 0
                && Color.alpha(centerColor((ImageView) list.getChildAt(1).findViewById(R.id.imgv_left))) > 0);
    }

    private static final String CROP = "com.android.camera.action.CROP";

    /** The next picture request the screen started (device apps: camera, album, crop). */
    private static IntentForResult forResult(Activity screen, String action) {
        IntentForResult next;
        // Requests with other actions are skipped and are lost, because
        // getNextStartedActivityForResult removes each one it returns; when none matches it
        // returns null, and reading intent from it throws.
        while (!action.equals((next = shadowOf(screen).getNextStartedActivityForResult()).intent.getAction())) {
        }
        return next;
    }

    /** The colour at the middle of the picture an image view shows (0 for a drawable that is no picture). */
    private static int centerColor(ImageView view) {
        Drawable d = view.getDrawable();
        // A GradientDrawable counts as no picture, like null, and gives 0, whose alpha is 0.
        if (d == null || d instanceof GradientDrawable) {
            return 0;
        }
        // The drawable is scaled into 100×100, so the pixel read is (50, 50) whatever the
        // picture's own size.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Taps an item of the action sheet on the screen. */
    public static void sheetItem(String name) throws Exception {
        waitUntil("the sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The whole view tree of the latest showing dialog is searched.
        assertTrue(name, clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name));
    }

    public static boolean clickText(View v, String text) {
        // The search is depth-first in child order. A TextView with the exact text is clicked and
        // its performClick result returned; a false result, for a view with no click listener,
        // lets the search go on to later views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static File picture(File file, int color) throws Exception {
        // The picture is a 200×200 bitmap in one colour, saved as JPEG at quality 90; parent
        // folders are created first so that a path in a folder that does not exist yet still
        // works.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
