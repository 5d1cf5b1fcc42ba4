/*
 * Checks payment of an order placed directly through the app's Api instead of the confirm page.
 * placeOrder submits one bag of apples from store 1, and openCashier reaches the cashier from the
 * unpaid tab of My Orders. Balance payment is followed through Backend status, the balance and the
 * success page. For WeChat and Alipay, the test checks that nothing changes and that leaving is
 * confirmed first.
 */
package com.ixdaro.shepherdboy.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.frame.net.retrofit.ApiService;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.Api;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;
import com.ixdaro.shepherdboy.module.pay.PaySuccessActivity;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pay: balance pays; WeChat and Alipay (no app on the device) leave the order unpaid. */
public class PayTest extends CheckoutTestBase {

    @Test
    public void payWithBalanceLandsOnSuccess() {
        String orderId = placeOrder();
        Activity pay = openCashier();
        // 47.90 is 39.90 for the apples plus 8.00 postage.
        assertEquals("¥47.90", text(pay.findViewById(R.id.tv_pay_amount)));
        click(pay.findViewById(R.id.rl_container_balance_pay));
        click(pay.findViewById(R.id.tv_solid));
        assertEquals(2, Backend.orderStatus(orderId));
        // Status moves from 1 to 2, and the balance falls from 500.00 by 47.90 to 452.10.
        assertEquals(452.1, Backend.balance(USER_PHONE), 0.001);
        assertTrue(pay.isFinishing());
        Activity success = startNext();
        assertEquals(PaySuccessActivity.class, success.getClass());
        assertEquals("¥47.90", text(success.findViewById(R.id.tv_pay_money)));
        click(success.findViewById(R.id.tv_look_order));
        Intent orders = nextStartedIntent();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // Looking at the order opens OrderActivity on tab 0, while openCashier used tab 1.
        assertEquals(0, orders.getIntExtra("key_intent_tab_type", -1));
    }

    @Test
    public void wechatAndAlipayLeaveOrderUnpaid() {
        String orderId = placeOrder();
        Activity pay = openCashier();
        click(pay.findViewById(R.id.tv_solid));   // WeChat is chosen first
        // The WeChat toast is kept so the loop below can tell when a new toast from Alipay
        // replaces it.
        String before = lastToast();
        click(pay.findViewById(R.id.rl_container_alipay_pay));
        click(pay.findViewById(R.id.tv_solid));
        // Waits up to 30 seconds of simulated time, one second at a time, stopping as soon as the
        // toast changes.
        for (int i = 0; i < 30 && Objects.equals(before, lastToast()); i++) {
            settle(1000);   // the Alipay SDK answers from its own thread
        }
        // The toast must read code:message with a code other than 9000, and nothing is paid or
        // started.
        assertTrue(lastToast().matches("\\d+:.*") && !lastToast().startsWith("9000"));
        assertEquals(1, Backend.orderStatus(orderId));
        assertEquals(500.0, Backend.balance(USER_PHONE), 0.001);
        assertNull(nextStartedIntent());

        pay.onBackPressed();
        settle();
        View dialog = null;   // the latest dialog may be the Alipay SDK's own
        // Keeps the last CommonConfirmDialog among all dialogs shown, skipping any of another
        // type.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CommonConfirmDialog) dialog = d.getWindow().getDecorView();
        }
        assertEquals("订单在30分钟内未支付将被关闭，请尽快完成支付～", text(dialog.findViewById(R.id.tv_content)));
        click(dialog.findViewById(R.id.tv_confirm));
        // Confirming the warning finishes the cashier.
        assertTrue(pay.isFinishing());
    }

    /** One bag of apples (39.90 + 8.00 postage) ordered as the checkout submits it; returns the order id. */
    private String placeOrder() {
        login();
        // sku 10101 is the apples; blockingFirst waits for the reply, so the new order is already
        // at the front of the list when its id is read.
        String body = "{\"address_id\":\"21\",\"store\":[{\"store_id\":\"1\",\"products\":[{\"sku_id\":\"10101\",\"number\":1}]}],"
                + "\"invoice\":{},\"order_source\":\"app\"}";
        ((Api) ApiService.getInstance().create())
                .submitOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).blockingFirst();
        return Backend.orders(USER_PHONE).get(0).get("order_id").getAsString();
    }

    /** 待付款 in My Orders (where checkout leaves the user), then 去支付. */
    private Activity openCashier() {
        // Tab 1 opens the unpaid list.
        Activity orders = start(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("key_intent_tab_type", 1));
        // On the self-run store's card, tv_right_btn_one opens the cashier.
        click(near(orders.findViewById(R.id.viewPager), "放羊娃自营店", R.id.tv_right_btn_one));
        return startNext();
    }
}
