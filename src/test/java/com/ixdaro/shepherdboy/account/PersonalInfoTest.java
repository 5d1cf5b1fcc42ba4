/*
 * Covers the personal info screen and the nickname screen it opens, checking both the text shown
 * and the user record in Backend after each change. The nickname tests start
 * ModifyNicknameActivity from the exact intent that personal info sent, so its extras are the real
 * ones. Results from the nickname screen and from the picture picker are handed back by hand with
 * receiveResult. pick and firstList drive the single-wheel pickers used for gender and birthday.
 */
package com.ixdaro.shepherdboy.account;

import static com.ixdaro.shepherdboy.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.settings.SettingsActivity;
import com.ixdaro.shepherdboy.module.user.settings.personalinfo.ModifyNicknameActivity;
import com.ixdaro.shepherdboy.module.user.settings.personalinfo.PersonalInfoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** Personal info (avatar upload, gender, birthday) and the nickname change. */
public class PersonalInfoTest extends AppTestBase {

    private PersonalInfoActivity openPersonalInfo() {
        // Login comes first, because for a guest the personal info entry in settings opens login
        // instead.
        login();
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings.findViewById(R.id.rl_container_personal_info));
        return (PersonalInfoActivity) startNext();
    }

    /** Opens the nickname screen from personal info; returns the intent it was started with. */
    private Intent openNickname(PersonalInfoActivity info) {
        click(info.findViewById(R.id.rl_container_username));
        // The intent is only captured here, so each caller starts the nickname screen from it
        // itself.
        return nextStartedIntent();
    }

    private static TextView saveButton(Activity a) {
        // The save button is found by its text, and the result is null if the screen shows no such
        // text.
        return findText(a.getWindow().getDecorView(), "保存");
    }

    @Test
    public void nicknameChangeIsStoredAndShown() {
        PersonalInfoActivity info = openPersonalInfo();
        TextView name = info.findViewById(R.id.tv_username);
        assertEquals("放羊娃小王", name.getText().toString());

        Intent opened = openNickname(info);
        ModifyNicknameActivity modify = start(ModifyNicknameActivity.class, opened);
        type(modify, R.id.et_username, "放羊娃老王");
        click(saveButton(modify));
        assertTrue(modify.isFinishing());
        assertEquals("放羊娃老王", Backend.user(USER_PHONE).get("userNickName").getAsString());

        // The result code and intent from the nickname screen are passed to personal info, and the
        // label is checked only after that.
        shadowOf(info).receiveResult(opened, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("放羊娃老王", name.getText().toString());
    }

    @Test
    public void nicknameChecksAndEmojiFilter() {
        ModifyNicknameActivity modify = start(ModifyNicknameActivity.class, openNickname(openPersonalInfo()));
        // Saving the unchanged nickname is refused first, and a name of spaces only counts as
        // empty.
        click(saveButton(modify));
        assertEquals("与当前用户名相同", lastToast());
        type(modify, R.id.et_username, "  ");
        click(saveButton(modify));
        assertEquals("请输入用户名", lastToast());

        EditText input = modify.findViewById(R.id.et_username);
        input.setText("羊");
        // This surrogate pair is one emoji: the input filter drops it and shows a toast, leaving
        // the text as it was.
        input.append("\ud83d\udc11");
        assertEquals("不支持emoji表情", lastToast());
        assertEquals("羊", input.getText().toString());
        // A non-emoji symbol still passes the filter.
        input.append("·");
        assertEquals("羊·", input.getText().toString());
        // Nothing in this test was saved, so the stored nickname is unchanged.
        assertEquals("放羊娃小王", Backend.user(USER_PHONE).get("userNickName").getAsString());
    }

    @Test
    public void avatarIsUploadedThenSetAndGenderAndBirthdayArePicked() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_user_sex)).getText().toString());

        // the gallery hands back one picture, as PictureSelector returns it
        click(info.findViewById(R.id.rl_container_user_avatar));
        Intent gallery = nextStartedIntent();
        // Only the package of the started gallery activity is checked.
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // An 8x8 green PNG written to the cache directory gives the upload a real file to read.
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        // putIntentResult builds the intent in the same form PictureSelector returns, so the
        // activity parses it as a real pick.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // settle lets the upload and the profile update that follows it finish before the checks.
        settle();
        assertEquals("修改图像成功", lastToast());
        String avatar = Backend.user(USER_PHONE).get("userAvatar").getAsString();
        // The stored avatar is the address returned by the upload and keeps the .png extension;
        // the assertion message shows the actual value when it fails.
        assertTrue(avatar, avatar.startsWith("https://api-pre.appbackend.example/upload/") && avatar.endsWith(".png"));

        click(info.findViewById(R.id.rl_container_user_sex));
        pick(2);  // 女
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_user_sex)).getText().toString());
        assertEquals("修改性别成功", lastToast());
        // The stored gender is a code, not the text shown on screen.
        assertEquals("F", Backend.user(USER_PHONE).get("userGender").getAsString());

        click(info.findViewById(R.id.rl_container_user_birthday));
        pick(90);  // the year 1990 (the picker's years start at 1900)
        assertEquals("修改出生日期成功", lastToast());
        String birthday = Backend.user(USER_PHONE).get("birthday").getAsString();
        assertTrue(birthday, birthday.startsWith("1990-"));
        // The screen shows exactly the string that Backend stored.
        assertEquals(birthday, ((TextView) info.findViewById(R.id.tv_user_birthday)).getText().toString());
    }

    /** Taps a row of the open picker's first wheel, then confirms. */
    private static void pick(int row) {
        // The open picker must be the last dialog shown, and its first ListView in tree order is
        // the wheel that gets set; any other wheels keep their current rows.
        Dialog picker = lastDialog();
        ListView wheel = firstList(picker.getWindow().getDecorView());
        wheel.performItemClick(wheel.getAdapter().getView(row, null, wheel), row, row);
        click(findText(picker.getWindow().getDecorView(), "确定"));
    }

    /**
     * A depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
