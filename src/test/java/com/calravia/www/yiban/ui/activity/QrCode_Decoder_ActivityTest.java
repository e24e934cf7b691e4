/*
 * Tests the QR code screen by feeding it PNG files drawn with ZXing. picture() renders text as a
 * 300 by 300 black-on-white code, and pick() taps a button and answers the Intent it started for a
 * result. The first test covers plain text shown in tv_result, a local page opened with the
 * "delivery" JavaScript interface, an outside page opened without it, and a camera picture with no
 * code. The second test feeds in a text file.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class QrCode_Decoder_ActivityTest extends AppTestCase {

    /** A PNG of the text's QR code (or a blank picture for null), as the gallery or the camera gives it. */
    static File picture(File file, String text) throws Exception {
        // The bitmap is filled white first, so a null text leaves a blank picture with no code at
        // all.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The UTF-8 character-set hint lets the Chinese text survive encoding, and the 300 by
            // 300 matrix maps one cell to one bitmap pixel.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    // Each set matrix cell becomes a black pixel; every other pixel stays white.
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // Parent folders are created so the FileOutputStream below can create the file even in a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Taps the button and answers the picture Intent it starts with the given picture. */
    static void pick(QrCode_Decoder_Activity screen, int button, Intent result) {
        screen.findViewById(button).performClick();
        // pick() needs the tap to have started an activity for result; that Intent is answered
        // with RESULT_OK and the given data.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void aPictureFromTheGalleryOrCameraIsDecoded() throws Exception {
        final MainFudaActivity main = login();
        main.findViewById(R.id.btn_qrcode).performClick();
        QrCode_Decoder_Activity screen = opened(QrCode_Decoder_Activity.class);
        File dir = screen.getCacheDir();

        // The picked picture is passed as a file Uri in the result's data, and its decoded text is
        // expected verbatim in tv_result.
        pick(screen, R.id.btn_xiang_ce, new Intent().setData(Uri.fromFile(picture(new File(dir, "a.png"), "易班 2026"))));
        assertEquals("易班 2026", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());

        String url = "http://127.0.0.1:18080/campuslife/festival.aspx";
        pick(screen, R.id.btn_xiang_ce, new Intent().setData(Uri.fromFile(picture(new File(dir, "b.png"), url))));
        Tong_Yong_Web_Activity web = opened(Tong_Yong_Web_Activity.class);
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertNotNull(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("delivery"));

        // a code of an outside page: the page gets no bridge to the app
        pick(screen, R.id.btn_xiang_ce, new Intent().setData(Uri.fromFile(picture(new File(dir, "c.png"), "https://www.example.com/"))));
        web = opened(Tong_Yong_Web_Activity.class);
        assertNull(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("delivery"));

        // the camera writes its picture where it was asked to: a picture without a code
        screen.findViewById(R.id.btn_pai_zhao).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // origUri is where the camera Intent was told to write, so the blank picture is saved
        // there before the result comes back with null data.
        picture(new File(ImageUtils.getInstance().origUri.getPath()), null);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("未识别到二维码", toast());
    }

    @Test
    public void aGalleryFileThatIsNoPictureShowsNoCode() throws Exception {
        login().findViewById(R.id.btn_qrcode).performClick();
        QrCode_Decoder_Activity screen = opened(QrCode_Decoder_Activity.class);
        // A text file holding the same words as the first code: its content is not an image, so
        // decoding finds no code.
        File notes = new File(screen.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "易班 2026".getBytes("UTF-8"));
        pick(screen, R.id.btn_xiang_ce, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("未识别到二维码", toast());
    }
}
