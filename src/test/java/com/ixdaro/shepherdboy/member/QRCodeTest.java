/*
 * Logs in as a shopkeeper (role 6), hosts the member home in MainActivity and opens the invite
 * poster from its QR-code icon. The poster must show the user name, the invite code and a bitmap
 * QR code. Sharing to the WeChat circle and saving each end in a success toast, and saving inserts
 * into the MediaStore external images table.
 */
package com.ixdaro.shepherdboy.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.member.MemberFragment;
import com.ixdaro.shepherdboy.module.member.QRCodeActivity;

import org.junit.Test;

/** The invite poster, opened from the member home of a shopkeeper; shared and saved. */
public class QRCodeTest extends AppTestBase {

    @Test
    public void posterShowsTheUserAndIsSharedAndSaved() {
        login();
        // The role is set before the page is hosted, so the shopkeeper's QR-code icon is there
        // when the member home first loads.
        Backend.user(USER_PHONE).addProperty("role", 6);
        MainActivity main = start(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MemberFragment.newInstance()).commitNow();
        settle();
        click(main.findViewById(R.id.iv_member_qrcode));
        Activity qr = startNext();
        assertEquals(QRCodeActivity.class, qr.getClass());

        assertEquals("放羊娃小王", ((TextView) qr.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("邀请码：FYW1001", ((TextView) qr.findViewById(R.id.tv_invite_code)).getText().toString());
        assertTrue(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);

        click(qr.findViewById(R.id.ll_container_share_wechat_circle));
        assertEquals("分享成功", lastToast());
        click(qr.findViewById(R.id.tv_save));
        assertEquals("保存成功", lastToast());
        // The first insert recorded by the shadowed content resolver is the saved poster.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
