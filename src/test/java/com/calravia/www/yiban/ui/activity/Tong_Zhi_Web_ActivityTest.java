/*
 * Robolectric tests for the article screen opened from a notice row. They cover the article URL,
 * the star that adds and removes a favourite, key handling, where links open, the page's photo
 * call made from another thread, and the HTTPS fetch that accepts only the notice server's first
 * certificate. article reuses the list helpers to log in, open a source and tap the
 * exam-arrangement row.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.manager.AppContext;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import yiban.server.Server;

public class Tong_Zhi_Web_ActivityTest extends AppTestCase {

    @Test
    public void theArticleLoadsSignedAndItsStarTogglesTheFavourite() throws Exception {
        Tong_Zhi_List_Activity list = Tong_Zhi_List_ActivityTest.openSource(login(), "教务处");
        Tong_Zhi_List_ActivityTest.rowWith(list, "期末考试安排").findViewById(R.id.ll_000).performClick();
        Tong_Zhi_Web_Activity screen = opened(Tong_Zhi_Web_Activity.class);
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the article path prefix is checked; the query string is not.
        assertTrue(url, url.startsWith(AppContext.URL_TONG_ZHI + "/notice/article?"));
        // the WebView of Robolectric draws nothing: ask the server for the page it was given
        String page = AppContext.GetHttps(url);
        assertTrue(page, page.contains("本学期期末考试定于第18周至第19周进行"));

        // The star starts unselected. A tap selects it and stores a favourite with notice id 105,
        // and a second tap clears it and leaves no favourites.
        assertFalse(screen.findViewById(R.id.btn_shou_cang).isSelected());
        screen.findViewById(R.id.btn_shou_cang).performClick();
        assertTrue(screen.findViewById(R.id.btn_shou_cang).isSelected());
        assertEquals("105", AppContext.db.findAll(FavoritesBean.class).get(0).getNoticeid());
        screen.findViewById(R.id.btn_shou_cang).performClick();
        assertFalse(screen.findViewById(R.id.btn_shou_cang).isSelected());
        assertEquals(0, AppContext.db.findAll(FavoritesBean.class).size());
    }

    private Tong_Zhi_Web_Activity article() throws Exception {
        Tong_Zhi_List_Activity list = Tong_Zhi_List_ActivityTest.openSource(login(), "教务处");
        Tong_Zhi_List_ActivityTest.rowWith(list, "期末考试安排").findViewById(R.id.ll_000).performClick();
        return opened(Tong_Zhi_Web_Activity.class);
    }

    @Test
    public void otherKeysKeepThePageAndOutsideLinksOpenInTheBrowser() throws Exception {
        Tong_Zhi_Web_Activity screen = article();
        // A key other than back leaves the screen open, while back finishes it.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(screen.isFinishing());

        WebView web = (WebView) screen.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link under the notice server stays in the WebView (false). Any other link returns true
        // and is handed to an ACTION_VIEW intent with the same address.
        assertFalse(client.shouldOverrideUrlLoading(web, AppContext.URL_TONG_ZHI + "/notice/article?iden=106"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagesPhotoRequestOpensTheChoiceOnTheMainThread() throws Exception {
        final Tong_Zhi_Web_Activity screen = article();
        // The one-element array carries any throwable out of the thread, because the anonymous
        // Runnable can change an element but cannot assign to a local.
        final Throwable[] thrown = new Throwable[1];
        // the WebView calls its bridge on a thread of its own
        Thread bridge = new Thread(new Runnable() {
            public void run() {
                try {
                    screen.selectPhoto("upload");
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        bridge.start();
        // join waits until selectPhoto returns. The dialog is expected only after the main looper
        // is idled, which checks that the choice is shown through the main thread and does not
        // throw on the bridge thread.
        bridge.join();
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice != null && choice.isShowing());
    }

    @Test
    public void aNoticeServerWithACertificateThePhoneDoesNotTrustGivesNothing() throws Exception {
        String url = AppContext.URL_TONG_ZHI + "/notice/group";
        // The first fetch shows the server is reachable. After the restart, GetHttps reports the
        // refused connection as an empty string instead of throwing.
        assertFalse(AppContext.GetHttps(url).isEmpty());
        // started again, the server makes itself a new certificate; this phone trusts only the first one
        server.stop();
        server = Server.start();
        assertEquals("", AppContext.GetHttps(url));
    }
}
