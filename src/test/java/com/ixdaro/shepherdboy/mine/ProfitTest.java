/*
 * Walks from the 我的 tab's points figure into the earnings screen and checks both of its pages. The
 * points page shows a check-in record; after the ViewPager moves to page 1, the balance page shows
 * a refund record, and the title and total change with the page. The test then opens the rules
 * dialog from the title bar and closes it. Finally it checks that the cash button leads to
 * CashActivity.
 */
package com.ixdaro.shepherdboy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.CashActivity;

import org.junit.Test;

public class ProfitTest extends AppTestBase {

    @Test
    public void earningsShowTheUsersPointsAndBalanceRecords() {
        login();
        Activity main = start(MainActivity.class);
        click((View) findText(main.getWindow().getDecorView(), "我的").getParent());
        click(main.findViewById(R.id.tv_my_acc_point));
        Activity profit = startNext();
        View root = profit.getWindow().getDecorView();
        assertEquals("我的金币", text(profit, R.id.tv_tit));
        assertEquals("1200", text(profit, R.id.tv_total_amount));
        assertNotNull(findText(root, "签到奖励 +5"));

        ((ViewPager) profit.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        assertEquals("我的余额", text(profit, R.id.tv_tit));
        assertEquals("500", text(profit, R.id.tv_total_amount));
        assertNotNull(findText(root, "售后退款 +627.00元"));

        click(profit.findViewById(R.id.tv_bl_right));
        View rule = lastDialog().getWindow().getDecorView();
        assertNotNull(findText(rule, "收益说明"));
        assertNotNull(findText(rule, "金币可通过签到、完成任务获得；余额来自邀请奖励与退款，可提现。"));
        click(rule.findViewById(R.id.tv_confirm));

        click(profit.findViewById(R.id.tv_use_cash));
        // startNext returns the launched activity, so an instanceof check confirms the cash
        // screen.
        assertTrue(startNext() instanceof CashActivity);
    }
}
