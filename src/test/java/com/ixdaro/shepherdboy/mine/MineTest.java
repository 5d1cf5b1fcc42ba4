/*
 * Checks the 我的 tab of the main screen: the logged-in user's name, balance and points, nickname
 * truncation and the member entry, a reload on a TypeEvent, and the logged-out state. Each test
 * seeds the Backend user record before login, opens the tab through openMine, and reads text views
 * by id. The second test also drains the queue of started intents, then checks which screen each
 * entry opens after logout.
 */
package com.ixdaro.shepherdboy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MineTest extends AppTestBase {

    /** Opens the 我的 tab of the main screen. */
    private Activity openMine() {
        Activity main = start(MainActivity.class);
        click((View) findText(main.getWindow().getDecorView(), "我的").getParent());
        return main;
    }

    @Test
    public void mineShowsTheUsersBalanceAndPoints() {
        login();
        Activity main = openMine();
        assertEquals("放羊娃小王", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("500", ((TextView) main.findViewById(R.id.tv_money_num)).getText().toString());
        assertEquals("1200", ((TextView) main.findViewById(R.id.tv_my_acc_point)).getText().toString());
    }

    @Test
    public void nicknameMemberEntryEventsAndLoginGate() {
        // A 13-character nickname; the tab keeps the first 11 characters and appends ..., as the
        // assertion below shows.
        Backend.user(USER_PHONE).addProperty("userNickName", "放羊娃小王的超长昵称一二三");
        Backend.user(USER_PHONE).addProperty("role", 6);
        login();
        Activity main = openMine();
        assertEquals("放羊娃小王的超长昵称一...", text(main, R.id.tv_username));
        // a member (role not 0) sees the member entry: balance and fans
        assertEquals("¥500.00", text(main, R.id.tv_available_cash_amount));
        assertEquals("2", text(main, R.id.tv_recommend_count));
        assertTrue(main.findViewById(R.id.rl_container_recommend).isShown());

        // a changed phone (event 22) reloads the user info
        Backend.user(USER_PHONE).addProperty("phone", "13800138001");
        // The event is posted on the default EventBus, and settle lets the reload and the view
        // update finish before the phone field is read.
        EventBus.getDefault().post(new TypeEvent(22));
        settle();
        assertEquals("13800138001", text(main, R.id.tv_mobile));

        // logged out (event 11): zeros, and every entry but settings opens the login
        UserInfoManager.getInstance(app).dealWithLogout();
        settle();
        assertEquals("0.00", text(main, R.id.tv_money_num));
        assertEquals("0", text(main, R.id.tv_my_acc_point));
        assertNotNull(findText(main.getWindow().getDecorView(), "点击登录"));
        // Empties the started-intent queue, so each nextStartedIntent in the loop below matches
        // the click just made rather than an intent left from login or tab setup.
        while (nextStartedIntent() != null) {
            // drop what was started before
        }
        // Each of these eight views is clicked in turn, and each click must start exactly one
        // LoginActivity intent.
        for (int id : new int[]{R.id.tv_static_not_login, R.id.rl_container_cash, R.id.rl_container_profit, R.id.tv_my_acc_point,
                R.id.rl_container_friend, R.id.rl_container_order, R.id.rl_container_address, R.id.tv_write_inviter}) {
            click(main.findViewById(id));
            assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        }
        // Settings is the entry checked to open without a login; its class is matched by name
        // suffix, without an import.
        click(main.findViewById(R.id.iv_settings));
        assertTrue(nextStartedIntent().getComponent().getClassName().endsWith("SettingsActivity"));
    }
}
