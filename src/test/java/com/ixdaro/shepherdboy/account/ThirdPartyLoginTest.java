/*
 * Exercises third-party login. The sign-in identity comes from two system properties that signInAs
 * sets and that are cleared after each test, and Backend decides whether that identity or phone is
 * already known. Identities Backend does not know go to BindMobileActivity, then to
 * SmsCodeActivity, where the code Backend sent is typed in, and for a new phone on to
 * InviteCodeActivity. Each test then checks the login state and the user record under the phone,
 * including the oauth unionid for the provider.
 */
package com.ixdaro.shepherdboy.account;

import static com.ixdaro.shepherdboy.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.BindMobileActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.InviteCodeActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginSmsCodeActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.SmsCodeActivity;
import com.longer.verifyedittext.PhoneCode;

import org.junit.After;
import org.junit.Test;

/** WeChat / QQ login through the Umeng stand-in, then bind, SMS and invite code; SMS login with a WeChat check. */
public class ThirdPartyLoginTest extends AppTestBase {

    /**
     * No user in Backend has this phone yet, so binding it registers a new account.
     */
    private static final String NEW_PHONE = "13700001111";

    /**
     * Runs after every test, including failed ones, so that no sign-in identity carries over into
     * the next test.
     */
    @After
    public void clearTestAccount() {
        System.clearProperty("umeng.test.uid");
        System.clearProperty("umeng.test.name");
    }

    private static void signInAs(String uid, String name) {
        System.setProperty("umeng.test.uid", uid);
        System.setProperty("umeng.test.name", name);
    }

    /** Third-party login that the stand-in does not know yet, up to the bind-mobile screen. */
    private BindMobileActivity loginWith(int iconId) {
        // The identity is new to Backend, so login stops with this toast and opens the bind
        // screen.
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(iconId));
        assertEquals("该账号未绑定手机号", lastToast());
        return (BindMobileActivity) startNext();
    }

    /** Types the code the stand-in sent to phone into the six boxes. */
    private static void enterSmsCode(Activity sms, String phone) {
        ((PhoneCode) sms.findViewById(R.id.phoneCode)).setText(Backend.lastSmsCode(phone));
        // settle lets the reply to the filled-in code arrive before the checks.
        settle();
    }

    @Test
    public void newWechatAccountBindsSmsInviteCodeAndIsRegistered() {
        signInAs("wx-new-7", "草原新人");
        BindMobileActivity bind = loginWith(R.id.iv_wechat);
        type(bind, R.id.et_mobile, NEW_PHONE);
        click(bind.findViewById(R.id.tv_solid));

        SmsCodeActivity sms = (SmsCodeActivity) startNext();
        // the code was sent on opening (its SmsCodeBean reply starts the countdown)
        assertTrue(((TextView) sms.findViewById(R.id.tv_get_sms_code)).getText().toString().startsWith("重新发送("));
        enterSmsCode(sms, NEW_PHONE);
        // A correct code closes the SMS screen, and a new phone then continues to the invite code.
        assertTrue(sms.isFinishing());

        InviteCodeActivity invite = (InviteCodeActivity) startNext();
        click(invite.findViewById(R.id.tv_solid));
        assertEquals("请输入邀请码", lastToast());
        // For this code, the stored inviter is expected to be 1001.
        type(invite, R.id.et_invite_code, "FYW1001");
        click(invite.findViewById(R.id.tv_solid));
        assertTrue(invite.isFinishing());
        assertTrue(UserInfoManager.getInstance(app).isLogin());

        JsonObject user = Backend.user(NEW_PHONE);
        // The new account takes its nickname from the third-party display name.
        assertEquals("草原新人", user.get("userNickName").getAsString());
        assertEquals("1001", user.get("inviter").getAsString());
        assertEquals("wx-new-7", user.getAsJsonObject("oauth").getAsJsonObject("wx").get("unionid").getAsString());
    }

    @Test
    public void registeredPhoneNotBoundToQqBindsAfterTheSmsCode() {
        signInAs("qq-new-8", "小王的QQ");
        BindMobileActivity bind = loginWith(R.id.iv_qq);
        // This phone is registered but has no QQ identity, so the flow binds it instead of
        // registering a new account.
        type(bind, R.id.et_mobile, USER_PHONE);
        click(bind.findViewById(R.id.tv_solid));

        SmsCodeActivity sms = (SmsCodeActivity) startNext();
        enterSmsCode(sms, USER_PHONE);
        assertTrue(sms.isFinishing());
        // Login completes straight after the SMS code, and no invite screen is opened.
        assertTrue(UserInfoManager.getInstance(app).isLogin());
        assertEquals("qq-new-8", Backend.user(USER_PHONE).getAsJsonObject("oauth").getAsJsonObject("qq").get("unionid").getAsString());
    }

    @Test
    public void phoneBoundToAnotherWechatAsksForConfirmationThenTakesTheNewOneOver() {
        signInAs("wx-new-9", "新微信");
        BindMobileActivity bind = loginWith(R.id.iv_wechat);
        type(bind, R.id.et_mobile, USER_PHONE);
        click(bind.findViewById(R.id.tv_solid));
        // The phone already has another WeChat bound, so a confirmation appears before the SMS
        // screen.
        assertTrue(findText(lastDialog().getWindow().getDecorView(), "该手机号已绑定其他微信号，请确认这是您的手机号") != null);
        click(lastDialog().findViewById(R.id.tv_confirm));

        SmsCodeActivity sms = (SmsCodeActivity) startNext();
        enterSmsCode(sms, USER_PHONE);
        InviteCodeActivity invite = (InviteCodeActivity) startNext();
        // Skipping the invite code still completes the login.
        click(invite.findViewById(R.id.tv_skip));
        assertTrue(invite.isFinishing());
        assertTrue(UserInfoManager.getInstance(app).isLogin());
        // The new WeChat replaces the old one under oauth.wx.
        assertEquals("wx-new-9", Backend.user(USER_PHONE).getAsJsonObject("oauth").getAsJsonObject("wx").get("unionid").getAsString());
    }

    @Test
    public void smsLoginOfAnUncheckedPhoneVerifiesWechatFirst() {
        // An is_checked value of 0 makes SMS login of this phone ask for WeChat authorisation.
        Backend.user(USER_PHONE).addProperty("is_checked", 0);
        signInAs("wx-other-10", "另一个微信");
        // The SMS login screen reads the phone number from its mobile extra.
        LoginSmsCodeActivity sms = start(LoginSmsCodeActivity.class,
                new Intent(app, LoginSmsCodeActivity.class).putExtra("mobile", USER_PHONE));
        enterSmsCode(sms, USER_PHONE);
        assertTrue(findText(lastDialog().getWindow().getDecorView(), "请您授权微信") != null);

        // Confirming authorises the signed-in WeChat and completes the login.
        click(lastDialog().findViewById(R.id.tv_confirm));
        assertTrue(sms.isFinishing());
        assertTrue(UserInfoManager.getInstance(app).isLogin());
        // the other WeChat bound to this phone is replaced by the one just authorised
        assertEquals("wx-other-10", Backend.user(USER_PHONE).getAsJsonObject("oauth").getAsJsonObject("wx").get("unionid").getAsString());
    }
}
