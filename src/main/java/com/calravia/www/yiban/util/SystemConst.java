/*
 * setHideShowPwd toggles an EditText between hidden and visible password input, keeps the cursor
 * at the end and marks the icon as selected while the password is shown.
 */
package com.calravia.www.yiban.util;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

public class SystemConst {

    private static final int PWD_HIDE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD; // 0x81 不显示密码
    private static final int PWD_SHOW = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; // 0x91 显示密码

    /**
     * 切换密码显示/隐藏，光标移到末尾；显示时图标为选中状态
     */
    public static void setHideShowPwd(EditText editText, ImageView imageView) {
        // Any type other than PWD_SHOW, including one set in XML, counts as hidden, so the first
        // call shows the password.
        boolean show = editText.getInputType() != PWD_SHOW;
        editText.setInputType(show ? PWD_SHOW : PWD_HIDE);
        editText.setSelection(editText.getText().length());
        imageView.setSelected(show);
    }
}
