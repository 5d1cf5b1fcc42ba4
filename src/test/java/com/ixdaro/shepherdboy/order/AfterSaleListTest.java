/*
 * Checks the after-sale list's two tabs against the Backend refund record. An approved return
 * shows under 处理中 as waiting for the buyer, and 已完成 is empty. From the open row the test checks
 * the record and order-detail buttons. It then cancels the request, after which the stored status
 * is 8 and the row moves to 已完成 marked 已撤销. returnRequested, tab and button come from
 * OrderTestSupport.
 */
package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.aftersale.AfterSaleActivity;
import com.ixdaro.shepherdboy.module.order.aftersale.AfterSaleDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;

import org.junit.Test;

/** The after-sale list (declared in the manifest; nothing in the app opens it, so it is started by intent). */
public class AfterSaleListTest extends OrderTestSupport {

    @Test
    public void openRecordsUntilCancelledThenFinished() {
        login();
        String id = returnRequested();
        Backend.reviewRefund(id, true);   // approved: waits for the buyer's return, still cancellable
        Activity a = start(AfterSaleActivity.class);
        View open = tab(a, "处理中", 0);
        assertNotNull(findText(open, SHIPPED_GOODS));
        assertNotNull(findText(open, "待买家退货"));
        assertNotNull(findText(tab(a, "已完成", 1), "暂无退货信息"));

        // The tab is fetched again after viewing 已完成, so the buttons are looked up in the 处理中
        // page.
        open = tab(a, "处理中", 0);
        click(button(open, SHIPPED_GOODS, R.id.tv_right_btn_one));
        Intent next = nextStartedIntent();
        assertEquals(AfterSaleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The refund id passes to the record screen under key_intent_refund_id.
        assertEquals(id, next.getStringExtra("key_intent_refund_id"));
        click(button(open, SHIPPED_GOODS, R.id.tv_right_btn_two));
        assertEquals(OrderDetailActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        click(button(open, SHIPPED_GOODS, R.id.tv_right_btn_three));
        confirm("您确定取消订单吗？");
        assertEquals("取消订单成功", lastToast());
        // 8 is the stored status after a cancel, the same value AfterSaleTest reads after
        // cancelling from the record screen.
        assertEquals(8, Backend.state().getAsJsonArray("refunds").get(0).getAsJsonObject().get("status").getAsInt());
        // The open tab view is reused: its list reloads in place, so the row is gone and the empty
        // text shows.
        assertNull(findText(open, SHIPPED_GOODS));
        assertNotNull(findText(open, "暂无退货信息"));
        View finished = tab(a, "已完成", 1);
        assertNotNull(findText(finished, SHIPPED_GOODS));
        assertNotNull(findText(finished, "已撤销"));
    }
}
