package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.manager.AppContext;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;

public class Tong_Zhi_Web_ActivityTest extends AppTestCase {

    @Test
    public void theArticleLoadsSignedAndItsStarTogglesTheFavourite() throws Exception {
        Tong_Zhi_List_Activity list = Tong_Zhi_List_ActivityTest.openSource(login(), "教务处");
        Tong_Zhi_List_ActivityTest.rowWith(list, "期末考试安排").findViewById(R.id.ll_000).performClick();
        Tong_Zhi_Web_Activity screen = opened(Tong_Zhi_Web_Activity.class);
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppContext.URL_TONG_ZHI + "/notice/article?"));
        // the WebView of Robolectric draws nothing: ask the server for the page it was given
        String page = AppContext.GetHttps(url);
        assertTrue(page, page.contains("本学期期末考试定于第18周至第19周进行"));

        assertFalse(screen.findViewById(R.id.btn_shou_cang).isSelected());
        screen.findViewById(R.id.btn_shou_cang).performClick();
        assertTrue(screen.findViewById(R.id.btn_shou_cang).isSelected());
        assertEquals("105", AppContext.db.findAll(FavoritesBean.class).get(0).getNoticeid());
        screen.findViewById(R.id.btn_shou_cang).performClick();
        assertFalse(screen.findViewById(R.id.btn_shou_cang).isSelected());
        assertEquals(0, AppContext.db.findAll(FavoritesBean.class).size());
    }
}
