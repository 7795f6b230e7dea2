package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;
import android.widget.EditText;

import com.dalvolix.dalvolix.ui.activity.view.LoginView;
import com.dalvolix.dalvolix.utils.ToastUtil;

/**
 * Checks the login form; each check toasts what is wrong and returns false.
 */
public class LoginpresenterImpl {

    public LoginpresenterImpl(Context context, LoginView view) {
    }

    /** A mobile phone number: 11 digits starting with 1. */
    public boolean checkdataems(EditText editText) {
        return check(editText, "1\\d{10}", "请输入手机号", "手机号格式不正确");
    }

    /** The 6-digit SMS code. */
    public boolean checkdataCode(EditText editText) {
        return check(editText, "\\d{6}", "请输入验证码", "验证码格式不正确");
    }

    /** A password of at least 6 characters. */
    public boolean checkdatapwd(EditText editText) {
        return check(editText, ".{6,}", "请输入密码", "密码不能少于6位");
    }

    private boolean check(EditText editText, String pattern, String emptyMsg, String wrongMsg) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.showToast(emptyMsg);
            return false;
        }
        if (!text.matches(pattern)) {
            ToastUtil.showToast(wrongMsg);
            return false;
        }
        return true;
    }
}
