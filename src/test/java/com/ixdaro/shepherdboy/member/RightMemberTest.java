/*
 * Exercises the privileged-member centre against backend data seeded per test. It covers the
 * month's contribution total against a goal of 1000 and the contribution detail filtered by a
 * picked start day. It also covers binding and unbinding an original account by ID card or SMS
 * code, the invite poster, and the go-buy button whose target follows the configured jump_type.
 * Each test logs in, starts RightMemberActivity and then drives the dialogs it opens through
 * lastDialog().
 */
package com.ixdaro.shepherdboy.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.member.rightmember.activity.ContributionDetailActivity;
import com.ixdaro.shepherdboy.module.member.rightmember.activity.RightMemberActivity;
import com.ixdaro.shepherdboy.module.mirco.MircoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The privileged-member centre, contribution detail, original-points dialogs, invite poster, 去购买. */
public class RightMemberTest extends AppTestBase {

    /**
     * Formats the current time shifted by offsetMillis as yyyy-MM-dd, so an offset of -86400000
     * gives yesterday's date.
     */
    private static String day(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /**
     * Appends one contribution record to the logged-in user's backend data; the user must already
     * have a contributions array, since the add goes straight to it.
     */
    private static void record(String addTime, int value, String remark) {
        JsonObject c = new JsonObject();
        c.addProperty("add_time", addTime);
        c.addProperty("contribution", value);
        c.addProperty("remark", remark);
        Backend.user(USER_PHONE).getAsJsonArray("contributions").add(c);
    }

    /**
     * Looks the view up in an Activity, or else in a Dialog, and returns its text; any other
     * object fails the Dialog cast.
     */
    private static String text(Object viewHolder, int id) {
        View v = viewHolder instanceof Activity ? ((Activity) viewHolder).findViewById(id) : ((Dialog) viewHolder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    @Test
    public void centreShowsMonthAgainstGoalAndDetailListsChosenDays() {
        login();
        // first is the 1st of yesterday's month: substring(0, 8) keeps the yyyy-MM- prefix and 01
        // is appended.
        String today = day(0), yesterday = day(-86400000L), first = yesterday.substring(0, 8) + "01";
        record(today + " 08:00:00", 400, "消费");
        record(first + " 10:00:00", 5, "签到");
        record(yesterday + " 09:00:00", 50, "推荐会员");
        String month = today.substring(0, 7);
        // Only records dated in today's month count. On most days all three do and inMonth is 455,
        // but on the 1st of a month yesterday and its first day fall in the previous month, so
        // inMonth is 400.
        int inMonth = 400 + (first.startsWith(month) ? 5 : 0) + (yesterday.startsWith(month) ? 50 : 0);

        RightMemberActivity centre = start(RightMemberActivity.class);
        assertEquals(String.valueOf(inMonth), text(centre, R.id.tv_cur_month_contribution_value));
        // The remainder is the goal minus the month's total, e.g. 1000 - 455 = 545 gives
        // 还差545贡献值即可完成本月目标.
        assertEquals("还差" + (1000 - inMonth) + "贡献值即可完成本月目标", text(centre, R.id.tv_cur_month_odd_contribution_value));
        assertEquals("放羊娃小王", text(centre, R.id.tv_user_name));
        // sign-in reward: frequency 1 × point 2 × sign_integral 5
        assertEquals("每日签到1次", text(centre, R.id.tv_total_signin_count));
        assertEquals("可获得10贡献值", text(centre, R.id.tv_contribution_value_by_signin));

        // detail: generated records from the 1st of the month up to yesterday (the default end)
        click(centre.findViewById(R.id.tv_view_contribution_detail));
        Activity detail = startNext();
        assertEquals(ContributionDetailActivity.class, detail.getClass());
        // Opens the start-date picker and takes the first entry of its day wheel, so the range
        // runs from the 1st up to yesterday.
        click(detail.findViewById(R.id.ll_container_start_time));
        Dialog picker = lastDialog();
        ListView days = dayWheel((ViewGroup) picker.getWindow().getDecorView());
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);   // "1日"
        click(findText(picker.getWindow().getDecorView(), "确定"));

        assertEquals(first, text(detail, R.id.tv_start_time));
        RecyclerView list = detail.findViewById(R.id.recyclerView);   // the first tab's list
        // Today's 400 lies after the default end, so only the 5 and 50 records are listed, and
        // their sum of 55 is the shown total.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list, yesterday + " 09:00:00"));
        assertNotNull(findText(list, first + " 10:00:00"));
        assertEquals("55", text(detail, R.id.tv_total_contribution_value));
    }

    /** The last of the picker's wheels (year, month, day). */
    private static ListView dayWheel(ViewGroup g) {
        // Walks the tree depth first. A ListView found later, directly or inside a later child,
        // replaces the earlier one, so the last wheel wins, and null comes back when there is
        // none.
        ListView found = null;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            ListView l = c instanceof ListView ? (ListView) c : c instanceof ViewGroup ? dayWheel((ViewGroup) c) : null;
            found = l != null ? l : found;
        }
        return found;
    }

    @Test
    public void bindingOriginalPointsNeedsTheIdCardAndIsStoredThenUnbound() {
        login();
        RightMemberActivity centre = start(RightMemberActivity.class);
        click(centre.findViewById(R.id.tv_original_acc_point));
        // With no original account bound, the dialog shows 0 points, and tv_bind opens the bind
        // dialog.
        assertEquals("0", text(lastDialog(), R.id.tv_original_acc_point));
        click(lastDialog().findViewById(R.id.tv_bind));

        Dialog bind = lastDialog();
        type(bind, R.id.et_id, "YS20180001");
        type(bind, R.id.et_mobile_left, USER_PHONE);
        // The account and phone are filled but the ID-card number is not, so submit is refused
        // with a toast and nothing is stored in the backend.
        click(bind.findViewById(R.id.tv_submit));
        assertEquals("请输入身份证号", lastToast());
        assertFalse(Backend.user(USER_PHONE).has("original_account"));

        // Once the ID card is filled, the same dialog submits, the backend stores the account, and
        // a result dialog shows the owner's name and 666 basic points.
        type(bind, R.id.et_id_num_left, "44030519950808123X");
        click(bind.findViewById(R.id.tv_submit));
        assertEquals("YS20180001", Backend.user(USER_PHONE).get("original_account").getAsString());
        Dialog done = lastDialog();
        assertEquals("王小明", text(done, R.id.tv_name));
        assertEquals("666", text(done, R.id.tv_basic_acc_point));
        click(done.findViewById(R.id.iv_close));

        // Reopening the points dialog now shows the bound account's 666 points.
        click(centre.findViewById(R.id.tv_original_acc_point));
        assertEquals("666", text(lastDialog(), R.id.tv_original_acc_point));
        click(lastDialog().findViewById(R.id.tv_unbind));
        click(lastDialog().findViewById(R.id.tv_unbind));   // UnbindHintDialog
        assertEquals("解绑成功", lastToast());
        assertFalse(Backend.user(USER_PHONE).has("original_account"));
    }

    @Test
    public void smsBindChecksItsFieldsAndTheCode() {
        login();
        RightMemberActivity centre = start(RightMemberActivity.class);
        click(centre.findViewById(R.id.tv_original_acc_point));
        click(lastDialog().findViewById(R.id.tv_bind));
        Dialog bind = lastDialog();
        click(bind.findViewById(R.id.ll_sms_code_bind));
        // Requesting a code without a phone number is refused with a toast.
        click(bind.findViewById(R.id.tv_get_sms_code));
        assertEquals("请输入手机号", lastToast());

        type(bind, R.id.et_mobile_right, USER_PHONE);
        click(bind.findViewById(R.id.tv_get_sms_code));
        // Backend.lastSmsCode reads the code the backend sent to this phone, so the test can enter
        // it first wrong and then right.
        String code = Backend.lastSmsCode(USER_PHONE);
        assertNotNull(code);
        click(bind.findViewById(R.id.tv_submit));
        assertEquals("请输入短信验证码", lastToast());
        // Picks a code sure to differ from the sent one: 111111 when the sent code is 000000, else
        // 000000.
        type(bind, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        type(bind, R.id.et_id_num_right, "44030519950808123X");
        click(bind.findViewById(R.id.tv_submit));
        assertEquals("验证码错误", lastToast());
        assertFalse(Backend.user(USER_PHONE).has("original_account"));

        type(bind, R.id.et_sms_code, code);
        click(bind.findViewById(R.id.tv_submit));
        // With the real code the bind succeeds and stores the same account as the ID-card path.
        assertEquals("YS20180001", Backend.user(USER_PHONE).get("original_account").getAsString());
        assertEquals(View.GONE, lastDialog().findViewById(R.id.tv_id).getVisibility());   // no account ID on this tab
    }

    @Test
    public void invitePosterIsSavedAndGoBuyFollowsTheJumpType() {
        login();
        RightMemberActivity centre = start(RightMemberActivity.class);
        click(centre.findViewById(R.id.tv_go_invite));
        Dialog poster = lastDialog();
        // The poster dialog carries the user name, the invite code and a bitmap in iv_sun_code.
        assertEquals("放羊娃小王", text(poster, R.id.tv_user_name));
        assertEquals("邀请码：FYW1001", text(poster, R.id.tv_invite_code));
        assertTrue(((ImageView) poster.findViewById(R.id.iv_sun_code)).getDrawable() instanceof BitmapDrawable);
        click(poster.findViewById(R.id.tv_save));
        assertEquals("保存成功", lastToast());
        // Saving inserts exactly one row through the content resolver.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());

        click(centre.findViewById(R.id.tv_go_buy));   // jump_type 1: the mall tab
        assertEquals(MainActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // jump_type is switched to 2 and a new centre is started, so its go-buy button leads to
        // MircoActivity instead of the mall tab.
        Backend.state().getAsJsonObject("config").getAsJsonObject("contribution_config").addProperty("jump_type", 2);
        RightMemberActivity again = start(RightMemberActivity.class);
        click(again.findViewById(R.id.tv_go_buy));
        assertEquals(MircoActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
