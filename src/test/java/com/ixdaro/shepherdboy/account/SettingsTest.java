/*
 * Tests the settings screen, account safety and account binding against Backend. confirm checks
 * the text of the most recent dialog and presses its confirm button, so it must follow the click
 * that opens that dialog. The mobile change test builds AccountSafeActivity with its own
 * controller so it can pause it while the change screen runs and resume it afterwards, which is
 * when the shown number updates. The bind test sets the umeng.test system properties read at
 * sign-in and clears them in a finally block, so later tests start without them.
 */
package com.ixdaro.shepherdboy.account;

import static com.ixdaro.shepherdboy.account.LoginTest.tab;
import static com.ixdaro.shepherdboy.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.module.user.settings.SettingsActivity;
import com.ixdaro.shepherdboy.module.user.settings.accountsafe.AccountBindActivity;
import com.ixdaro.shepherdboy.module.user.settings.accountsafe.AccountSafeActivity;
import com.ixdaro.shepherdboy.module.user.settings.accountsafe.ChangeMobileActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Settings (clear cache, log out), account safety (change mobile) and account binding. */
public class SettingsTest extends AppTestBase {

    private static void confirm(String content) {
        Dialog dialog = lastDialog();
        // The check fails if the newest dialog does not show the expected text.
        assertNotNull(findText(dialog.getWindow().getDecorView(), content));
        click(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void logoutClearsTheTokenAndMineAsksForLoginAgain() {
        login();
        MainActivity main = start(MainActivity.class);
        click(tab(main, "我的"));
        // When logged in, the Mine tab shows the nickname instead of opening login.
        assertNotNull(findText(main.getWindow().getDecorView(), "放羊娃小王"));

        click(main.findViewById(R.id.iv_settings));
        SettingsActivity settings = (SettingsActivity) startNext();
        click(settings.findViewById(R.id.tv_solid));
        confirm("确定退出登录？");
        assertEquals("退出成功", lastToast());
        assertTrue(settings.isFinishing());
        assertFalse(UserInfoManager.getInstance(app).isLogin());
        // Logging out also clears the nickname from the main screen that is already open.
        assertNull(findText(main.getWindow().getDecorView(), "放羊娃小王"));

        click(tab(main, "我的"));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void cacheClearsWithoutLoginWhileTheOtherEntriesNeedIt() throws Exception {
        // A 2048-byte file makes the settings row show exactly 2.0KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = start(SettingsActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache_file);
        assertEquals("2.0KB", size.getText().toString());
        // Without login, the bottom button offers to log in, and the loop below checks that it
        // opens login.
        assertEquals("立即登录", ((TextView) settings.findViewById(R.id.tv_solid)).getText().toString());
        click(settings.findViewById(R.id.rl_container_clear_cache));
        confirm("确定清除缓存文件？");
        assertEquals("清除成功", lastToast());
        // After clearing, the size reads 0B.
        assertEquals("0B", size.getText().toString());

        // For a guest, each entry that needs an account starts LoginActivity, unlike the
        // clear-cache entry above.
        for (int id : new int[]{R.id.rl_container_personal_info, R.id.rl_container_account_safe,
                R.id.rl_container_address_manage, R.id.tv_solid}) {
            click(settings.findViewById(id));
            assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void changeMobileWithTheSmsCodeSentToTheNewNumber() {
        login();
        // setup brings the activity to the resumed state, and settle lets its profile request fill
        // in the masked number.
        ActivityController<AccountSafeActivity> controller = Robolectric.buildActivity(AccountSafeActivity.class).setup();
        settle();
        AccountSafeActivity safe = controller.get();
        TextView mobile = safe.findViewById(R.id.tv_mobile);
        // The mobile number is masked down to its first three and last four digits.
        assertEquals("138****8000", mobile.getText().toString());
        click(safe.findViewById(R.id.rl_container_change_mobile));
        // Pausing copies what happens when the change screen covers this screen; the later resume
        // is what makes it show the new number.
        controller.pause();
        ChangeMobileActivity change = (ChangeMobileActivity) startNext();

        type(change, R.id.et_mobile, "13711112222");
        click(change.findViewById(R.id.tv_solid));
        // With a number but no code, saving is refused.
        assertEquals("请输入验证码", lastToast());
        click(change.findViewById(R.id.tv_get_sms_code));
        assertFalse(change.findViewById(R.id.tv_get_sms_code).isEnabled());
        // The code used is the one Backend sent to the new number.
        type(change, R.id.et_sms_code, Backend.lastSmsCode("13711112222"));
        click(change.findViewById(R.id.tv_solid));
        assertEquals("更换成功", lastToast());
        assertTrue(change.isFinishing());
        // Backend now holds the user under the new number.
        assertNotNull(Backend.user("13711112222"));

        controller.resume();
        settle();
        assertEquals("137****2222", mobile.getText().toString());
    }

    @Test
    public void bindQqAndUnbindWechat() {
        login();
        // Third-party sign-in takes the uid and the display name from these properties.
        System.setProperty("umeng.test.uid", "qq-bind-11");
        System.setProperty("umeng.test.name", "小王的QQ");
        try {
            AccountBindActivity bind = start(AccountBindActivity.class);
            TextView wechat = bind.findViewById(R.id.tv_wechat_username);
            TextView qq = bind.findViewById(R.id.tv_qq_username);
            assertEquals("小王的微信", wechat.getText().toString());
            assertEquals("未绑定", qq.getText().toString());

            click(bind.findViewById(R.id.rl_container_qq_bind));
            assertEquals("小王的QQ", qq.getText().toString());
            // The signed-in uid is stored as the unionid under oauth.qq in the user record.
            assertEquals("qq-bind-11", Backend.user(USER_PHONE).getAsJsonObject("oauth").getAsJsonObject("qq").get("unionid").getAsString());

            click(bind.findViewById(R.id.rl_container_wechat_bind));
            // Unlike binding, unbinding asks for confirmation first.
            confirm("要解除与微信账号绑定吗？");
            assertEquals("未绑定", wechat.getText().toString());
            // Unbinding removes the wx entry entirely rather than emptying it.
            assertFalse(Backend.user(USER_PHONE).getAsJsonObject("oauth").has("wx"));
        } finally {
            System.clearProperty("umeng.test.uid");
            System.clearProperty("umeng.test.name");
        }
    }
}
