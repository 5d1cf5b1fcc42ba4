/*
 * Drives invite-code binding end to end against the Backend user record. It clears the user's
 * inviter, logs in, opens the 我的 tab and types codes into the bind dialog, checking the toasts for
 * a blank code, a rejected code and an accepted one. After binding, the same entry shows the
 * inviter in a dialog. The friends screen then lists the inviter on top and the invited users
 * below it. The Backend user record is shared state: the test writes it before login and reads the
 * stored inviter back after binding.
 */
package com.ixdaro.shepherdboy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.InviterActivity;

import org.junit.Test;

public class InviterTest extends AppTestBase {

    /**
     * Sets the code and presses confirm on the dialog passed in, so repeated calls reuse one
     * dialog instance; the checks that follow rely on it staying open after a rejected code.
     */
    private static void confirm(Dialog d, String code) {
        ((EditText) d.findViewById(R.id.et_invite_code)).setText(code);
        click(d.findViewById(R.id.tv_confirm));
    }

    @Test
    public void bindInviterByCodeAndSeeHimAmongFriends() {
        // An empty inviter puts the entry in its unbound state, which is read back below as 绑定邀请人.
        Backend.user(USER_PHONE).addProperty("inviter", "");
        login();
        Activity main = start(MainActivity.class);
        // The click goes to the parent of the 我的 label, the tab item that holds the text, rather
        // than to the text view itself.
        click((View) findText(main.getWindow().getDecorView(), "我的").getParent());
        assertEquals("绑定邀请人", text(main, R.id.tv_write_inviter));

        click(main.findViewById(R.id.tv_write_inviter));
        Dialog dialog = lastDialog();
        // A code of only spaces gets the 请输入邀请码 toast, the same as no code at all.
        confirm(dialog, "  ");
        assertEquals("请输入邀请码", lastToast());
        confirm(dialog, "FYW1002");   // a friend I invited
        assertEquals("不能绑定自己或自己邀请的好友", lastToast());
        assertTrue(dialog.isShowing());
        // The stored inviter after this code is the string 1000, as the assertion below reads from
        // the Backend; the dialog closes on this success.
        confirm(dialog, "FYW1000");
        assertEquals("填写邀请码成功", lastToast());
        assertFalse(dialog.isShowing());
        assertEquals("1000", Backend.user(USER_PHONE).get("inviter").getAsString());
        assertEquals("查看邀请人", text(main, R.id.tv_write_inviter));

        click(main.findViewById(R.id.tv_write_inviter));
        assertNotNull(findText(lastDialog().getWindow().getDecorView(), "牧羊人老李"));
        lastDialog().dismiss();

        click(main.findViewById(R.id.rl_container_friend));
        // startNext returns the activity the friends click launched, so its views can be read by
        // id.
        Activity friends = startNext();
        View root = friends.getWindow().getDecorView();
        assertEquals("牧羊人老李", text(friends, R.id.tv_username));
        assertNotNull(findText(root, "草原小羊"));
        assertNotNull(findText(root, "小羊肖恩"));

        // the inviter screen, which nothing in the app opens, starts from the manifest
        assertNotNull(findText(start(InviterActivity.class).getWindow().getDecorView(), "邀请人"));
    }
}
