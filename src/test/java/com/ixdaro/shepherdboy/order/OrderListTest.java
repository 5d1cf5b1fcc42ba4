/*
 * Exercises the order list screen tab by tab against the backend: which seed and placed orders
 * each status tab lists, cancelling an unpaid order, confirming receipt of a shipped order and
 * then completing it, paging the unpaid list, and urging shipment of a paid order and changing its
 * address. Each action is checked through its confirm dialog's question, its toast, and the status
 * or address the backend then holds for the order.
 */
package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** My orders by status, with the per-order actions. */
public class OrderListTest extends OrderTestSupport {

    @Test
    public void listsByStatusAndCancellingAWaitPayOrder() {
        login();
        String id = placeOrder();
        OrderActivity a = openOrders(0);

        View all = tab(a, "全部", 0);
        // Here the unpaid order shows only its price ¥39.90, inside the head list, so its goods
        // name NEW_GOODS appears nowhere on the 全部 tab.
        View unpaid = all.findViewById(R.id.recyclerView_head);
        assertNotNull(findText(unpaid, "¥39.90"));
        assertNotNull(findText(all, SHIPPED_GOODS));
        assertNotNull(findText(all, FINISHED_GOODS));
        assertNull(findText(all, NEW_GOODS));

        View waitPay = tab(a, "待付款", 1);
        assertNotNull(findText(waitPay, NEW_GOODS));
        assertNotNull(findText(waitPay, "x1"));
        assertNull(findText(waitPay, SHIPPED_GOODS));
        // 待发货 is empty because the placed order is unpaid and the two seed orders are shipped and
        // finished.
        assertNotNull(findText(tab(a, "待发货", 2), "暂无订单"));
        View waitReceive = tab(a, "待收货", 3);
        assertNotNull(findText(waitReceive, SHIPPED_GOODS));
        assertNull(findText(waitReceive, FINISHED_GOODS));
        View finished = tab(a, "已完成", 4);
        assertNotNull(findText(finished, FINISHED_GOODS));
        assertNull(findText(finished, SHIPPED_GOODS));

        waitPay = tab(a, "待付款", 1);
        TextView cancel = button(waitPay, NEW_GOODS, R.id.tv_right_btn_two);
        assertEquals("取消订单", cancel.getText().toString());
        click(cancel);
        confirm("您确定取消订单吗？");
        assertEquals("取消订单成功", lastToast());
        assertEquals(5, Backend.orderStatus(id));
        // After the cancel the 待付款 page reloads without the order, now at status 5, and falls back
        // to its empty text.
        assertNull(findText(waitPay, NEW_GOODS));
        assertNotNull(findText(waitPay, "暂无订单"));
    }

    @Test
    public void confirmingReceiptMovesAShippedOrderOnToFinished() {
        login();
        OrderActivity a = openOrders(3);
        View waitReceive = tab(a, "待收货", 3);
        click(button(waitReceive, SHIPPED_GOODS, R.id.tv_right_btn_one));
        confirm("您确定确认收货吗？");
        assertEquals("确认收货成功", lastToast());
        assertEquals(7, Backend.orderStatus(SHIPPED));
        // At status 7 the shipped seed order leaves 待收货, leaving that page empty, and appears
        // under 已完成 as 交易成功.
        assertNotNull(findText(waitReceive, "暂无订单"));

        View finished = tab(a, "已完成", 4);
        assertNotNull(findText(finished, "交易成功"));
        TextView done = button(finished, SHIPPED_GOODS, R.id.tv_right_btn_one);
        assertEquals("交易完成", done.getText().toString());
        // Pressing 交易完成 asks a second confirmation, and the backend then moves the same order from
        // status 7 to 4.
        click(done);
        confirm("点击【交易完成】不可再发起退货退款");
        assertEquals(4, Backend.orderStatus(SHIPPED));
    }

    @Test
    public void loadingMoreAppendsTheNextPage() {
        login();
        // Eleven unpaid orders are one more than the ten rows of the first page, so loading more
        // must append exactly one row.
        for (int i = 0; i < 11; i++) {
            placeOrder();
        }
        View waitPay = tab(openOrders(1), "待付款", 1);
        RecyclerView list = waitPay.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) waitPay.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void changingTheAddressOfAnOrderWaitingToShip() {
        login();
        String id = paidOrder();
        OrderActivity a = openOrders(2);
        View waitSend = tab(a, "待发货", 2);
        // On 待发货 the first button urges shipping and answers with a toast at once; the second
        // button starts an address screen for a result.
        click(button(waitSend, NEW_GOODS, R.id.tv_right_btn_one));
        assertEquals("催促发货成功", lastToast());
        click(button(waitSend, NEW_GOODS, R.id.tv_right_btn_two));
        // The test plays Android's part here: it starts the requested address screen itself,
        // clicks the 建国路 row, and hands that screen's result code and intent back to the order
        // list.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Activity addresses = startNext();
        click(row(content(addresses), "北京市北京市朝阳区建国路1号院2号楼"));
        shadowOf(a).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        settle();
        assertEquals("修改地址成功", lastToast());
        // placeOrder submitted address_id 21; after the change the backend holds id 22 in the
        // order's address_info.
        assertEquals("22", Backend.order(id).getAsJsonObject("address_info").get("id").getAsString());
    }
}
