/*
 * Resets a password by SMS code: step one takes the account number and shows the masked phone, the
 * code arrives through the server's SMS log, a wrong code is refused, and the right one sets the
 * new password and opens the main screen.
 */
package com.calravia.www.yiban.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calravia.www.yiban.AppTestCase;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.fzhxkj.bentuhua.yiban.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Account_Passd_Forget_Confirmation_ActivityTest extends AppTestCase {

    @Test
    public void aNewPasswordSetBySmsCodeLogsIn() throws Exception {
        // With no saved login, the main screen starts the login screen, and opened() removes that
        // start so the later wait for the main screen is not confused by it.
        MainFudaActivity main = Robolectric.buildActivity(MainFudaActivity.class).setup().get();
        opened(Account_Login_Activity.class);
        final Account_Passd_Forget_Confirmation_Activity forget = Robolectric.buildActivity(Account_Passd_Forget_Confirmation_Activity.class,
                new Intent(main, Account_Passd_Forget_Confirmation_Activity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.edt_account)).setText(ACCOUNT);
        forget.findViewById(R.id.btn_xia_bu).performClick();
        waitUntil("the second step", () -> forget.findViewById(R.id.ll_second).getVisibility() == View.VISIBLE);
        // Only the first 3 and last 4 digits of the phone are shown.
        assertEquals("138****0001", ((EditText) forget.findViewById(R.id.edt_shouji)).getText().toString());

        String code = smsCode("13800000001", () -> forget.findViewById(R.id.btn_duanxin).performClick());
        EditText entered = (EditText) forget.findViewById(R.id.edt_hao);
        ((EditText) forget.findViewById(R.id.edt_new_mima)).setText("abc12345");
        // A code that can never match: 000001 if the real code is 000000, otherwise 000000.
        entered.setText(code.equals("000000") ? "000001" : "000000");
        forget.findViewById(R.id.btn_sure).performClick();
        waitUntil("refused", () -> "验证码错误".equals(toast()));
        entered.setText(code);
        forget.findViewById(R.id.btn_sure).performClick();
        // Waits for the main screen that a successful reset starts.
        opened(MainFudaActivity.class);
    }
}
