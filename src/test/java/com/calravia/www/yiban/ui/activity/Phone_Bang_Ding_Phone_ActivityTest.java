/*
 * Walks through one long phone-binding story for student 20150001. It confirms the bound number on
 * tab 3 and releases it with an SMS code. It then restarts the main screen, which asks for a
 * phone, rejects a ten-digit number, and binds 13800000002 after a warning naming 李华. Finally it
 * shows that 20150002, now without a phone, is sent to the hotline on forgetting the password.
 * smsCode() takes the tap that sends the SMS and returns the code sent to the given number.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Phone_Bang_Ding_Phone_ActivityTest extends AppTestCase {

    @Test
    public void theStudentChangesThePhoneToOneBoundToAnotherStudent() throws Exception {
        final MainFudaActivity main = login();
        main.findViewById(R.id.btn_003).performClick();
        // Tab 3 fills in the phone after the tab click, so the text is polled rather than read at
        // once.
        waitUntil("the bound phone", () -> "13800000001".equals(((TextView) main.findViewById(R.id.tv_phone)).getText().toString()));
        main.findViewById(R.id.rl_phone).performClick();
        final Phone_Bang_Ding_Phone_Activity bound = opened(Phone_Bang_Ding_Phone_Activity.class);
        assertEquals("13800000001", ((TextView) bound.findViewById(R.id.tv_phone)).getText().toString());

        bound.findViewById(R.id.btn_geng_huan).performClick();
        final Phone_Geng_Huan_Confirmation_New_Activity old = opened(Phone_Geng_Huan_Confirmation_New_Activity.class);
        String code = smsCode("13800000001", () -> old.findViewById(R.id.btn_duanxin).performClick());
        ((EditText) old.findViewById(R.id.edt_hao)).setText(code);
        old.findViewById(R.id.btn_sure).performClick();
        // Both the confirmation screen and the bound-phone screen are expected to finish once the
        // release goes through.
        waitUntil("the old phone released", () -> old.isFinishing() && bound.isFinishing());

        // with no bound phone, the app's start asks for one
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Drained just before, so the next started activity checked is the one this new main
        // screen starts.
        Robolectric.buildActivity(MainFudaActivity.class).setup();
        final Phone_Confirmation_New_Activity bind = opened(Phone_Confirmation_New_Activity.class);
        final EditText phone = (EditText) bind.findViewById(R.id.edt_shouji);
        // Ten digits, one short of the eleven-digit numbers used here, so the SMS request is
        // refused with a toast.
        phone.setText("1380000000");
        bind.findViewById(R.id.btn_duanxin).performClick();
        assertEquals("请填正确手机号", toast());

        phone.setText("13800000002");
        bind.findViewById(R.id.btn_duanxin).performClick();
        // 13800000002 is already bound to another student, so a warning dialog naming her appears
        // before any code is sent.
        final TongYong_Dialog_Phone_Ban_Ding_Activity taken = opened(TongYong_Dialog_Phone_Ban_Ding_Activity.class);
        assertTrue(texts(taken), texts(taken).contains("李华"));
        // Here the warning's continue button is what sends the SMS, so it is the tap given to
        // smsCode.
        code = smsCode("13800000002", () -> taken.findViewById(R.id.btn_jixu).performClick());
        ((EditText) bind.findViewById(R.id.edt_hao)).setText(code);
        bind.findViewById(R.id.btn_sure).performClick();
        waitUntil("bound", () -> bind.isFinishing());
        assertEquals("绑定成功", toast());
        // The main screen from the login is still open, and its tab 3 is expected to update to the
        // new number.
        waitUntil("the new phone on tab 3", () -> "13800000002".equals(((TextView) main.findViewById(R.id.tv_phone)).getText().toString()));

        // 李华 has no phone now: forgetting the password sends her to the hotline
        Account_Passd_Forget_Confirmation_Activity forget = Robolectric.buildActivity(Account_Passd_Forget_Confirmation_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Account_Passd_Forget_Confirmation_Activity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.edt_account)).setText("20150002");
        // 20150002 is the student whose phone was just taken over, so there is no phone to send a
        // reset code to.
        forget.findViewById(R.id.btn_xia_bu).performClick();
        TongYong_Dialog_New_Bo_Hao_Activity call = opened(TongYong_Dialog_New_Bo_Hao_Activity.class);
        assertTrue(texts(call), texts(call).contains("0591-83761234"));
    }
}
