/*
 * Opens the order detail screen from the order list in three cases. A shipped order has its
 * receipt confirmed. An unpaid order is opened from the 全部 tab's head list and cancelled. A
 * finished order's more menu leads to invoice writing. Each case checks the screen's texts and
 * then either the backend order status or the intent that was started.
 */
package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderdetail.InvoiceWriteActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;

import org.junit.Test;

/** The order detail and the wait-pay detail, opened from the order list. */
public class OrderDetailTest extends OrderTestSupport {

    @Test
    public void detailOfAShippedOrderThenConfirmingReceipt() {
        login();
        OrderActivity a = openOrders(3);
        click(card(tab(a, "待收货", 3), SHIPPED_GOODS));
        Activity d = startNext();
        View v = content(d);
        for (String s : new String[]{"等待买家收货", "卖家已发货", "王小明", "广东省深圳市南山区科技园南路88号", SHIPPED_GOODS,
                "FYW202406019001", "微信支付", "2024-06-01 10:01:00", "请尽快发货", "申请售后"}) {
            assertNotNull(s, findText(v, s));
        }
        TextView one = bottom(d, R.id.tv_right_btn_one);
        assertEquals("确认收货", one.getText().toString());
        // The same TextView is read again after the dialog, so the detail refreshes in place: once
        // the backend holds status 7, the header reads 交易成功 and this button offers 查看物流.
        click(one);
        confirm("您确定确认收货吗？");
        assertEquals(7, Backend.orderStatus(SHIPPED));
        assertNotNull(findText(v, "交易成功"));
        assertEquals("查看物流", one.getText().toString());
        assertNotNull(findText(v, "再次购买"));
    }

    @Test
    public void waitPayDetailFromTheAllTabThenCancelling() {
        login();
        String id = placeOrder();
        OrderActivity a = openOrders(0);
        // On the 全部 tab, unpaid orders sit in the separate recyclerView_head list, which shows no
        // goods name, so the card is found by its price ¥39.90.
        click(card(tab(a, "全部", 0).findViewById(R.id.recyclerView_head), "¥39.90"));
        Activity d = startNext();
        View v = content(d);
        for (String s : new String[]{"等待买家付款", "超过30分钟后自动关闭订单", "放羊娃自营店", NEW_GOODS, "王小明"}) {
            assertNotNull(s, findText(v, s));
        }
        assertEquals("去支付", bottom(d, R.id.tv_right_btn_one).getText().toString());
        // The second bottom button cancels; once confirmed, the backend holds status 5 and the
        // detail screen finishes itself.
        click(bottom(d, R.id.tv_right_btn_two));
        confirm("您确定取消订单吗？");
        assertEquals(5, Backend.orderStatus(id));
        assertTrue(d.isFinishing());
    }

    @Test
    public void finishedOrderDetailOffersTheInvoiceMenu() {
        login();
        OrderActivity a = openOrders(4);
        click(card(tab(a, "已完成", 4), FINISHED_GOODS));
        Activity d = startNext();
        assertEquals("删除订单", bottom(d, R.id.tv_right_btn_two).getText().toString());
        View more = d.findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The 补开发票 item is searched in topWindow rather than in the activity's content. Only the
        // resulting intent is checked, InvoiceWriteActivity with the order id under
        // key_intent_order_id, and that screen is never started.
        click(more);
        click(findText(topWindow(), "补开发票"));
        Intent next = nextStartedIntent();
        assertEquals(InvoiceWriteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FINISHED, next.getStringExtra("key_intent_order_id"));
    }
}
