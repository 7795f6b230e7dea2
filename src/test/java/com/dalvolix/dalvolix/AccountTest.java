/*
 * Robolectric tests of login, password and phone changes, nickname, notices and red packets, run
 * against the server that ServerTest provides. Each test drives real activities through the
 * helpers here. click gets past the double-click guard and runs queued main-looper work, type sets
 * EditText contents directly, and waitFor polls until a server round trip shows up in a view, a
 * toast or a finishing activity. Some tests set Constant.SKID and MyApplication.isLogin directly
 * instead of logging in.
 */
package com.dalvolix.dalvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.ui.activity.AddressListActivity;
import com.dalvolix.dalvolix.ui.activity.ForgetPwdActivity;
import com.dalvolix.dalvolix.ui.activity.LoginActivity;
import com.dalvolix.dalvolix.ui.activity.MainActivity;
import com.dalvolix.dalvolix.ui.activity.ModifyPhoneActivity;
import com.dalvolix.dalvolix.ui.activity.ModifyPwdActivity;
import com.dalvolix.dalvolix.ui.activity.NoticeActivity;
import com.dalvolix.dalvolix.ui.activity.NoticeDetailActivity;
import com.dalvolix.dalvolix.ui.activity.RedActivity;
import com.dalvolix.dalvolix.ui.activity.UpdataNameActivity;
import com.dalvolix.dalvolix.ui.activity.WebViewDataActivity;
import com.dalvolix.dalvolix.ui.fragment.MineFragment;
import com.dalvolix.dalvolix.utils.AbSharedUtil;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.Util;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends ServerTest {

    /**
     * The account most tests use; logins for it succeed with password 123456.
     */
    private static final String PHONE = "13800138000";

    /** Clicks as a user would, after any double-click guard (real clock) has lapsed. */
    private static void click(View v) {
        // Any elapsed-time check against -10000 sees a gap of more than ten seconds, so no click
        // is swallowed as a repeat.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -10_000L);
        v.performClick();
        // Advancing the main looper by one second runs whatever the click posted, including short
        // delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Object root, int id) {
        // Accepts an activity or any view as the root, so the same helper reads screens, fragment
        // views and list rows.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String opened(Activity a) {
        // The class name of the next intent the activity started, as next returns it.
        return next(a).getComponent().getClassName();
    }

    /**
     * Checks the password tab before typing; without it the form validates a verification code
     * instead, as loginFormChecks shows.
     */
    private static LoginActivity pwdLogin(String phone, String pwd) {
        LoginActivity a = start(LoginActivity.class, null);
        ((RadioGroup) a.findViewById(R.id.rg_login)).check(R.id.rbt_password_login);
        type(a, R.id.et_username, phone);
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.tv_login);
        return a;
    }

    private static void assertLogsIn(String phone, String pwd) {
        LoginActivity a = pwdLogin(phone, pwd);
        // Success shows as the login screen finishing, and the toast is read only after that.
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
    }

    /** The mine tab's view, once its RxBus subscriber is up. */
    private static View mine(MainActivity m) throws InterruptedException {
        ((RadioGroup) m.findViewById(R.id.rg_main)).check(R.id.rb_mine);
        // Gives the tab switch time to attach MineFragment before the fragment list is searched.
        Thread.sleep(200);
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Reached when no MineFragment is attached after the wait.
        throw new AssertionError();
    }

    private void setPwd(ForgetPwdActivity a, String phone, String pwd) {
        click(a, R.id.tv_forget_getcode);
        // Polls until the server holds a code for the phone under "3", the argument this flow
        // uses; loginByCode reads its code under "2".
        waitFor(() -> server.smsCode(phone, "3") != null);
        type(a, R.id.et_code, server.smsCode(phone, "3"));
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.tv_ok);
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        // Proves the new password took effect by logging in with it.
        assertLogsIn(phone, pwd);
    }

    @Test
    public void loginByCode() {
        List<Object> events = new ArrayList<>();
        // Collects every String posted on RxBus during the test, so the last assert can require
        // exactly one LoginSuccess.
        RxBus.getDefault().toObservable(String.class).subscribe(events::add);
        LoginActivity a = start(LoginActivity.class, null);
        // A ten-digit number fails the phone format check before any code is requested.
        type(a, R.id.et_username, "2380013800");
        click(a, R.id.tv_regist_getcode);
        assertEquals("手机号格式不正确", toast());
        type(a, R.id.et_username, PHONE);
        click(a, R.id.tv_regist_getcode);
        TextView get = a.findViewById(R.id.tv_regist_getcode);
        waitFor(() -> !get.isEnabled());
        // The first tick can land just under 60 s remaining, so 59 is also accepted.
        assertTrue(get.getText().toString().matches("(60|59)秒后重新获取"));
        // Sixty simulated seconds run the timer to onFinish, which re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(get.isEnabled());
        assertEquals("重新获取验证码", get.getText().toString());
        String code = server.smsCode(PHONE, "2");
        // Picks a six-digit code certain to differ from the real one: 222222 when the real code is
        // 111111, otherwise 111111.
        type(a, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        type(a, R.id.et_code, code);
        click(a, R.id.tv_login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        // The session id must be stored both in Constant and in shared preferences.
        assertEquals("1", Constant.SKID);
        assertEquals("1", AbSharedUtil.getString(a, Constant.SKID_SP));
        assertTrue(MyApplication.isLogin);
        // The login screen reports RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Collections.singletonList("LoginSuccess"), events);
    }

    @Test
    public void loginByPassword() {
        // With a blank password the form check fires before any request.
        LoginActivity a = pwdLogin(PHONE, "");
        assertEquals("请输入密码", toast());
        type(a, R.id.et_pwd, "123456");
        click(a, R.id.iv_login_eye);
        // Toggling visibility must keep the typed text.
        assertEquals("123456", text(a, R.id.et_pwd));
        click(a, R.id.iv_clear_username);
        assertEquals("", text(a, R.id.et_username));
        assertLogsIn(PHONE, "123456");
        // A fresh login screen is prefilled with the phone from the last successful login.
        assertEquals(PHONE, text(start(LoginActivity.class, null), R.id.et_username));
    }

    @Test
    public void loginFormChecks() {
        LoginActivity a = start(LoginActivity.class, null);
        // Validation order: an empty phone is reported first, then a five-digit code on the code
        // tab, then a five-character password on the password tab.
        click(a, R.id.tv_login);
        assertEquals("请输入手机号", toast());
        type(a, R.id.et_username, PHONE);
        type(a, R.id.et_code, "12345");
        click(a, R.id.tv_login);
        assertEquals("验证码格式不正确", toast());
        ((RadioGroup) a.findViewById(R.id.rg_login)).check(R.id.rbt_password_login);
        type(a, R.id.et_pwd, "12345");
        click(a, R.id.tv_login);
        assertEquals("密码不能少于6位", toast());
    }

    @Test
    public void agreementOpensProtocol() {
        start(MainActivity.class, null);
        // The agreement tap comes only after the system config, loaded by MainActivity, is
        // present.
        waitFor(() -> Constant.getSystemConfigBean != null);
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.tv_agreement);
        WebViewDataActivity w = start(WebViewDataActivity.class, next(a));
        assertEquals("用户服务协议", text(w, R.id.tv_title));
        assertEquals("http://a.example/agreement.html", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void forgotPassword() {
        LoginActivity l = start(LoginActivity.class, null);
        ((RadioGroup) l.findViewById(R.id.rg_login)).check(R.id.rbt_password_login);
        click(l, R.id.tv_forgetpwd);
        // Starts the intent the login screen sent, so the extras it carries decide the title.
        ForgetPwdActivity a = start(ForgetPwdActivity.class, next(l));
        assertEquals(a.getString(R.string.title_forget), text(a, R.id.tv_title));
        // An empty form is refused before any code is requested.
        click(a, R.id.tv_ok);
        assertEquals("请完善输入内容", toast());
        type(a, R.id.et_username, PHONE);
        setPwd(a, PHONE, "654321");
    }

    @Test
    public void firstPasswordFromMine() throws Exception {
        // Marks the app as logged in under SKID "2" without going through the login screen.
        Constant.SKID = "2";
        MyApplication.isLogin = true;
        MainActivity m = start(MainActivity.class, null);
        View mine = mine(m);
        waitFor(() -> Constant.userInfoBean != null);
        click(mine.findViewById(R.id.tv_pwd));
        ForgetPwdActivity a = start(ForgetPwdActivity.class, next(m));
        assertEquals("设置密码", text(a, R.id.tv_title));
        EditText phone = a.findViewById(R.id.et_username);
        // From this entry point the phone is filled in and locked, and the title differs from the
        // forgot-password one.
        assertEquals("13900139000", phone.getText().toString());
        assertFalse(phone.isEnabled());
        setPwd(a, "13900139000", "112233");
        // After the password is set, the cached user info must show PASSWORD "1".
        assertEquals("1", Constant.userInfoBean.getData().getPASSWORD());
    }

    @Test
    public void modifyPassword() {
        logIn();
        ModifyPwdActivity a = start(ModifyPwdActivity.class, null);
        assertEquals(PHONE, text(a, R.id.tv_phone));
        // Validation order here: empty fields, then a mismatched confirmation, then a wrong old
        // password reported by the server.
        click(a, R.id.tv_ok);
        assertEquals("请完善输入信息", toast());
        type(a, R.id.et_pwd_old, "123457");
        type(a, R.id.et_pwd_new, "654321");
        type(a, R.id.et_pwd_confirm, "654320");
        click(a, R.id.tv_ok);
        assertEquals("两次输入的密码不一样", toast());
        type(a, R.id.et_pwd_confirm, "654321");
        click(a, R.id.tv_ok);
        waitFor(() -> "原密码错误".equals(toast()));
        type(a, R.id.et_pwd_old, "123456");
        click(a, R.id.tv_ok);
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        assertLogsIn(PHONE, "654321");
    }

    @Test
    public void modifyPhone() throws Exception {
        logIn();
        View mine = mine(start(MainActivity.class, null));
        // Waits for the mine tab to show the current phone first, so the later wait can pass only
        // on the changed number.
        waitFor(() -> PHONE.equals(text(mine, R.id.tv_phone)));
        ModifyPhoneActivity a = start(ModifyPhoneActivity.class, null);
        type(a, R.id.et_pwd_old, "654321");
        type(a, R.id.et_pwd_new, "13700137000");
        click(a, R.id.tv_ok);
        waitFor(() -> "密码错误".equals(toast()));
        type(a, R.id.et_pwd_old, "123456");
        click(a, R.id.tv_ok);
        waitFor(() -> "修改成功".equals(toast()));
        waitFor(() -> "13700137000".equals(text(mine, R.id.tv_phone)));
        // The new phone works with the unchanged password.
        assertLogsIn("13700137000", "123456");
    }

    @Test
    public void nicknameShowsInMine() throws Exception {
        logIn();
        TextView name = mine(start(MainActivity.class, null)).findViewById(R.id.tv_name);
        waitFor(() -> "小明".equals(name.getText().toString()));
        UpdataNameActivity a = start(UpdataNameActivity.class, null);
        click(a, R.id.tv_ok);
        assertEquals("请输入昵称", toast());
        type(a, R.id.et_name, "大明");
        click(a, R.id.tv_ok);
        // The mine tab picks up the new nickname without being reopened.
        waitFor(() -> "大明".equals(name.getText().toString()));
        assertEquals("修改成功", toast());
    }

    @Test
    public void mineEntries() throws Exception {
        MainActivity m = start(MainActivity.class, null);
        View mine = mine(m);
        int[] ids = {R.id.tv_name, R.id.tv_nickname, R.id.tv_pwd, R.id.tv_phone_change, R.id.tv_address, R.id.tv_red, R.id.tv_notice};
        // While logged out, every entry, tv_name included, opens the login screen.
        for (int id : ids) {
            click(mine.findViewById(id));
            assertEquals(LoginActivity.class.getName(), opened(m));
        }
        pwdLogin(PHONE, "123456");
        waitFor(() -> "小明".equals(text(mine, R.id.tv_name)));
        assertEquals(PHONE, text(mine, R.id.tv_phone));
        Class<?>[] screens = {UpdataNameActivity.class, ModifyPwdActivity.class, ModifyPhoneActivity.class,
                AddressListActivity.class, RedActivity.class, NoticeActivity.class};
        // ids[i + 1] skips tv_name. So i = 0 taps tv_nickname and expects UpdataNameActivity, and
        // i = 5 taps tv_notice and expects NoticeActivity.
        for (int i = 0; i < screens.length; i++) {
            click(mine.findViewById(ids[i + 1]));
            assertEquals(screens[i].getName(), opened(m));
        }
    }

    @Test
    public void notices() {
        logIn();
        NoticeActivity a = start(NoticeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.XRecyclerView);
        // The list shows two children for this account, with the notice row at child 1.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("欢迎使用", text(rv.getChildAt(1), R.id.tv_title));
        click(rv.getChildAt(1));
        NoticeDetailActivity d = start(NoticeDetailActivity.class, next(a));
        waitFor(() -> "欢迎使用".equals(text(d, R.id.tv_notice_title)));
        assertEquals("注册成功，新人红包已放入您的账户。", text(d, R.id.tv_content));
        // Under SKID "2" the notice list comes back empty and the no-data view shows.
        Constant.SKID = "2";
        NoticeActivity none = start(NoticeActivity.class, null);
        waitFor(() -> none.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void redPacketPicked() {
        logIn();
        // Opened with from = "buy", tapping a packet finishes the screen and returns that packet's
        // id, amount and name as the result.
        RedActivity a = start(RedActivity.class, new Intent().putExtra("from", "buy"));
        RecyclerView rv = a.findViewById(R.id.XRecyclerView);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("满100可用", text(rv.getChildAt(1), R.id.tv_name));
        assertEquals("¥10", text(rv.getChildAt(1), R.id.tv_money));
        click(rv.getChildAt(1));
        assertTrue(a.isFinishing());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("402", r.getStringExtra("redId"));
        assertEquals("10", r.getStringExtra("redmoney"));
        assertEquals("满100可用", r.getStringExtra("redname"));
    }
}
