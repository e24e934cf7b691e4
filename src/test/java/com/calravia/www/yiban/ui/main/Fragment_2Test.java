/*
 * Tests of tab 2 of the main screen and its service screens: the user's added services on the main
 * screen, the full list split into added and not-added groups, and a service's detail page whose
 * button adds or removes it. discover logs in, opens the tab, taps through the guide screen it
 * starts and waits for a seeded service name. tapRow finds a row by its name, reading a different
 * label id on the main screen than on other screens. refused drains the application's queue of
 * started activities until it finds the login screen.
 */
package com.calravia.www.yiban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.activity.Account_Login_Activity;
import com.calravia.www.yiban.ui.activity.Fa_Xian_Fu_Wu_List_Activity;
import com.calravia.www.yiban.ui.activity.Fa_Xian_Fu_Wu_Xiang_Qing_Activity;
import com.calravia.www.yiban.ui.activity.Fa_Xian_Guide_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.fzhxkj.bentuhua.yiban.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class Fragment_2Test extends AppTestCase {

    /**
     * The text is matched as a substring of texts(screen); the tests pass strings spanning several
     * lines, which must then appear together, in that order.
     */
    static void waitForText(final Activity screen, final String text) throws Exception {
        waitUntil(text, () -> texts(screen).contains(text));
    }

    /** Taps the row of the list that shows the name. */
    static void tapRow(Activity screen, String name) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(
                    screen instanceof MainFudaActivity ? R.id.tv_fa_xian_name : R.id.tv_name);
            if (shown != null && shown.getText().toString().equals(name)) {
                // The click goes to the row's ll_item view, not to the row itself.
                list.getChildAt(i).findViewById(R.id.ll_item).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in " + texts(screen));
    }

    static MainFudaActivity discover() throws Exception {
        MainFudaActivity main = login();
        main.findViewById(R.id.btn_002).performClick();
        opened(Fa_Xian_Guide_Activity.class).findViewById(R.id.btn_zhidao).performClick();
        waitForText(main, "校园卡充值");
        return main;
    }

    /** Waits until the app, refused by the notice server, sends the student to the login screen. */
    private static void refused() throws Exception {
        waitUntil("the login screen", () -> {
            Intent next;
            // getNextStartedActivity removes each intent it returns, so this loop consumes every
            // pending start, including any that is not the login screen; later calls see only
            // activities started after it.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(Account_Login_Activity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void listsRefusedByTheServerLoadAtTheirNextRefresh() throws Exception {
        MainFudaActivity main = login();
        // Waiting for the sources first lets the notice list's own load finish with the valid
        // token before the token is changed.
        waitUntil("the notice sources", () -> ((ListView) main.findViewById(R.id.content_view)).getAdapter().getCount() > 1);
        JSONObject me = server.db.getJSONArray("users").getJSONObject(0); // 20150001
        String token = me.getString("notice_token");
        // With the token replaced, the tab's load and the full list's load must each lead to the
        // login screen, which is why refused is awaited after each one.
        me.put("notice_token", "expired");
        main.findViewById(R.id.btn_002).performClick();
        opened(Fa_Xian_Guide_Activity.class).findViewById(R.id.btn_zhidao).performClick();
        refused();
        main.findViewById(R.id.imgv_faxian).performClick();
        Fa_Xian_Fu_Wu_List_Activity all = opened(Fa_Xian_Fu_Wu_List_Activity.class);
        refused();
        Thread.sleep(300); // the refused loads end on their worker threads

        me.put("notice_token", token);
        // The token is restored before these two calls, and the waits below need both the full
        // list and the main screen's tab to load again afterwards.
        Fa_Xian_Fu_Wu_List_Activity.sendBroadCastRefleash(all); // as a service's page does after a change
        MainFudaActivity.sendBroadCastShua_Xing_Fa_Xian(all);
        waitForText(all, "已添加\n校园地图\n校园卡充值\n未添加\n");
        waitForText(main, "校园卡充值");
    }

    @Test
    public void myAppsOpenTheirPagesAndTheGuideShowsOnlyTheFirstTime() throws Exception {
        MainFudaActivity main = discover();
        // This service is not added in the seed, so it must be missing from the tab.
        assertTrue(!texts(main).contains("失物招领"));
        tapRow(main, "校园地图");
        Tong_Yong_Web_Activity web = opened(Tong_Yong_Web_Activity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/app/map.html"));

        // The test leaves for tab 0 and returns to tab 2; the drain below fails if the guide
        // screen is started again.
        main.findViewById(R.id.btn_000).performClick();
        main.findViewById(R.id.btn_002).performClick();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(!next.getComponent().getClassName().equals(Fa_Xian_Guide_Activity.class.getName()));
        }
    }

    @Test
    public void servicesAddedOrRemovedOnTheirPageShowInBothLists() throws Exception {
        final MainFudaActivity main = discover();
        main.findViewById(R.id.imgv_faxian).performClick();
        Fa_Xian_Fu_Wu_List_Activity all = opened(Fa_Xian_Fu_Wu_List_Activity.class);
        // The added group comes before the not-added group, each in a fixed order.
        waitForText(all, "已添加\n校园地图\n校园卡充值\n未添加\n失物招领\n空教室查询\n校车时刻\n");

        tapRow(all, "失物招领");
        Fa_Xian_Fu_Wu_Xiang_Qing_Activity app = opened(Fa_Xian_Fu_Wu_Xiang_Qing_Activity.class);
        assertTrue(texts(app).contains("发布和查找校园内的失物信息。"));
        app.findViewById(R.id.btn_add).performClick();
        waitForText(app, "移除");
        assertEquals("添加成功", toast());
        // The newly added service sits between the two services already added, not at the end of
        // the group.
        waitForText(all, "已添加\n校园地图\n失物招领\n校园卡充值\n未添加\n");
        waitForText(main, "失物招领");

        // All three added services are removed, one detail page at a time; after each removal the
        // button must read 添加 again.
        for (String name : new String[] {"校园地图", "失物招领", "校园卡充值"}) {
            tapRow(all, name);
            app = opened(Fa_Xian_Fu_Wu_Xiang_Qing_Activity.class);
            assertEquals("移除", ((Button) app.findViewById(R.id.btn_add)).getText().toString());
            app.findViewById(R.id.btn_add).performClick();
            waitForText(app, "添加");
        }
        waitForText(all, "未添加\n校园地图\n失物招领\n校园卡充值\n");
        // With no services added, the main screen's tab hides its list (GONE) and shows the
        // imgv_kong picture.
        waitUntil("the empty picture", () -> main.findViewById(R.id.imgv_kong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.listView).getVisibility());
    }
}
