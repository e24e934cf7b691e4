/*
 * Robolectric tests for the student info form opened from tab 3. They cover picking from
 * bottom-sheet lists, choosing a city in an activity started for a result, the train interval
 * form, the phone and email checks on save, and seeing saved values again when the form is
 * reopened. The helper open taps the info row, builds the form from the recorded intent, and waits
 * until the student's class text has loaded. The second test shows that taps do nothing before
 * that load succeeds.
 */
package com.calravia.www.yiban.ui.activity;

import static com.calravia.www.yiban.ui.main.Fragment_3Test.sheetItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class Xue_Sheng_Info_ActivityTest extends AppTestCase {

    @Test
    public void theStudentEditsTheInfoSavesItAndSeesItWhenReopened() throws Exception {
        // This user has no train interval yet, so both ends show the placeholder.
        MainFudaActivity main = login("20150002"); // 李华: no train interval yet
        main.findViewById(R.id.btn_003).performClick();
        ActivityController<Xue_Sheng_Info_Activity> screen = open(main);
        final Xue_Sheng_Info_Activity info = screen.get();
        assertTrue(texts(info), texts(info).contains("群众") && texts(info).contains("选择 到 选择"));

        info.findViewById(R.id.edt_zhengzhi_mianmao).performClick();
        sheetItem("共青团员");
        info.findViewById(R.id.tv_yinhang_leixing).performClick();
        sheetItem("中国银行");
        info.findViewById(R.id.edt_ji_guan).performClick();
        // The native-place field starts City_Activity for a result. Picking a province and then a
        // city sets result code 1, and the test passes that result back to the form by hand.
        IntentForResult cityRequest = shadowOf(info).getNextStartedActivityForResult();
        City_Activity city = Robolectric.buildActivity(City_Activity.class, cityRequest.intent).setup().get();
        ListView places = (ListView) city.findViewById(R.id.listView);
        // Rows are made with getView at fixed positions 4 and 0, not taken from laid-out children.
        places.performItemClick(places.getAdapter().getView(4, null, places), 4, 4);  // 福建省
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);  // 福州市
        assertEquals(1, shadowOf(city).getResultCode());
        shadowOf(info).receiveResult(cityRequest.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // Pause and resume shows the chosen place, and the interval placeholder is unchanged.
        screen.pause().resume();
        assertTrue(texts(info), texts(info).contains("福建省福州市") && texts(info).contains("选择 到 选择"));

        info.findViewById(R.id.edt_qu_jian).performClick();
        You_Hui_Qu_Jian_Activity train = opened(You_Hui_Qu_Jian_Activity.class);
        ((EditText) train.findViewById(R.id.edt_chufadi)).setText("福州");
        ((EditText) train.findViewById(R.id.edt_zhongdian)).setText("北京");
        train.findViewById(R.id.btn_save).performClick();
        screen.pause().resume();

        EditText phone = (EditText) info.findViewById(R.id.edt_dianhua), mail = (EditText) info.findViewById(R.id.edt_youxiang);
        // A ten-digit phone number is refused and eleven digits pass. An email whose domain has no
        // dot is refused, with or without a dot before the @, while a domain of several labels is
        // accepted.
        phone.setText("1390000000");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机号码", toast());
        phone.setText("13900000002");
        mail.setText("lihua@example");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("邮箱格式输入有误", toast());
        // Resetting toasts makes sure the second identical message comes from a new toast.
        ShadowToast.reset();
        mail.setText("li.hua@example");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("邮箱格式输入有误", toast());
        mail.setText("li.hua@mail.example.edu.cn");
        info.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", () -> info.isFinishing());
        assertEquals("保存成功", toast());

        final Xue_Sheng_Info_Activity again = open(main).get();
        waitUntil("the saved info", () -> texts(again).contains("福建省福州市"));
        String shown = texts(again);
        // Each saved value must appear on reopening. Note the two spaces before the destination in
        // the expected interval text.
        for (String saved : new String[]{"共青团员", "中国银行", "13900000002", "li.hua@mail.example.edu.cn", "福州 到  北京"}) {
            assertTrue(shown, shown.contains(saved));
        }
    }

    @Test
    public void untilTheInfoHasLoadedTheTapsDoNothing() throws Exception {
        // The static bean outlives activities and would otherwise supply info from an earlier
        // test.
        Xue_Sheng_Info_Activity.student_Bean = null; // a fresh process: no earlier visit's info
        login();
        server.stop();
        ShadowToast.reset();
        Xue_Sheng_Info_Activity info = Robolectric.buildActivity(Xue_Sheng_Info_Activity.class).setup().get();
        waitUntil("the failed load", () -> "网络异常".equals(toast()));
        // Drains recorded starts so the check below sees only starts caused by the three taps.
        while (shadowOf(info).getNextStartedActivity() != null) {
        }
        for (int id : new int[]{R.id.edt_qu_jian, R.id.edt_ji_guan, R.id.btn_save}) {
            info.findViewById(id).performClick();
        }
        assertNull(shadowOf(info).getNextStartedActivity());
        assertFalse(info.isFinishing());
    }

    private static ActivityController<Xue_Sheng_Info_Activity> open(final MainFudaActivity main) throws Exception {
        // The info row exists only after tab 3's content is shown.
        waitUntil("tab 3", () -> main.findViewById(R.id.rl_001) != null);
        main.findViewById(R.id.rl_001).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ActivityController<Xue_Sheng_Info_Activity> screen = Robolectric.buildActivity(Xue_Sheng_Info_Activity.class, intent).setup();
        waitUntil("the student's info", () -> texts(screen.get()).contains("英语2015级2班"));
        return screen;
    }
}
