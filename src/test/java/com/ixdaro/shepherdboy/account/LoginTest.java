/*
 * Tests the login screen: the SMS code request and its resend countdown, login with the code
 * Backend recorded, the input checks, and the protocol links. The first test reaches LoginActivity
 * through the Mine tab of MainActivity, then returns to that tab to see the user's nickname. tab
 * and type are package-visible helpers that the other account tests also use.
 */
package com.ixdaro.shepherdboy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import org.junit.Test;

/** Phone + SMS code login, reached from the Mine tab's login gate. */
public class LoginTest extends AppTestBase {

    @Test
    public void smsCodeFromTheStandInLogsInAndMineShowsTheUser() {
        MainActivity main = start(MainActivity.class);
        click(tab(main, "我的"));
        LoginActivity login = (LoginActivity) startNext();

        type(login, R.id.et_mobile, USER_PHONE);
        TextView getCode = login.findViewById(R.id.tv_get_sms_code);
        // Requesting a code disables the button and switches its text to the resend countdown.
        click(getCode);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("重新发送("));

        // Backend.lastSmsCode returns the code it last sent to that number, so no code has to be
        // written into the test.
        type(login, R.id.et_code, Backend.lastSmsCode(USER_PHONE));
        click(login.findViewById(R.id.tv_solid));
        assertTrue(login.isFinishing());
        assertEquals("登录成功", lastToast());
        assertTrue(UserInfoManager.getInstance(app).isLogin());

        // After login, opening the tab again shows the profile instead of starting login.
        click(tab(main, "我的"));
        assertNotNull(findText(main.getWindow().getDecorView(), "放羊娃小王"));
    }

    @Test
    public void phoneAndCodeChecks() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_get_sms_code));
        assertEquals("请输入手机号", lastToast());
        // A ten-digit number fails the format check, and no code is requested for it.
        type(login, R.id.et_mobile, "2380013800");
        click(login.findViewById(R.id.tv_get_sms_code));
        assertEquals("请输入正确格式的手机号", lastToast());
        // A null from lastSmsCode shows that the request never reached Backend.
        assertNull(Backend.lastSmsCode("2380013800"));

        type(login, R.id.et_mobile, USER_PHONE);
        // The mobile check passes now, so the empty code is the fault that gets reported.
        click(login.findViewById(R.id.tv_solid));
        assertEquals("请输入手机号验证码", lastToast());
        // a code the stand-in never sent is refused with its message, and nobody is logged in
        type(login, R.id.et_code, "000000");
        click(login.findViewById(R.id.tv_solid));
        assertEquals("验证码错误", lastToast());
        assertFalse(UserInfoManager.getInstance(app).isLogin());
    }

    @Test
    public void protocolLinksOpenTheWebView() {
        LoginActivity login = start(LoginActivity.class);
        TextView protocol = login.findViewById(R.id.tv_user_protocol);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        // The protocol text carries two clickable spans; the second loads the privacy page checked
        // below.
        assertEquals(2, links.length);
        links[1].onClick(protocol);
        WebViewActivity web = (WebViewActivity) startNext();
        WebView page = web.findViewById(R.id.webView);
        assertEquals("http://cdn.example/ShepherdBoy/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    /** The bottom tab showing {@code title}. */
    static View tab(Activity main, String title) {
        // Finds the tab's label by its text inside the bottom tab layout and returns the label's
        // parent, the view that takes the click; a title that is not found causes a
        // NullPointerException.
        return (View) findText(main.findViewById(R.id.bottomTabLayout), title).getParent();
    }

    /**
     * Sets the EditText's text directly, which runs its text watchers but sends no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
