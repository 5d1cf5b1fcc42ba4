/*
 * Runs the order confirm page reached by settleOranges, which sets the orange line's bag count,
 * logs in and settles from the cart. Tests read the address, coupons, invoice and note on the
 * page, submit with tv_solid, then check the orders Backend made for USER_PHONE, the cart left
 * behind and the screen opened next. Amounts follow from oranges at 19.90 a bag: for example, 6
 * bags give 119.40, and the 10.00 platform coupon leaves 109.40.
 */
package com.ixdaro.shepherdboy.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Order confirm and submit, with the coupon selection. */
public class OrderConfirmTest extends CheckoutTestBase {

    @Test
    public void submitWithInvoiceAndLeaveWordOpensUnpaidOrder() {
        Activity confirm = settleOranges(6);
        View page = content(confirm);
        assertEquals("收件人：王小明", text(confirm.findViewById(R.id.tv_receiver)));
        assertEquals("广东省深圳市南山区科技园南路88号", text(confirm.findViewById(R.id.tv_receive_address)));
        assertEquals("-¥10.00", text(near(page, "平台优惠券", R.id.tv_coupon_amount)));
        // The page applies the 10.00 platform coupon without being asked, so 119.40 becomes 109.40
        // to pay.
        assertEquals("¥109.40", text(confirm.findViewById(R.id.tv_bottom_actual_pay_amount)));

        // The invoice pop-up is filled as a personal invoice; its summary line then reads
        // electronic, normal invoice, 个人.
        click(confirm.findViewById(R.id.rl_container_invoice_write_entry));
        View pop = topWindow();
        type(pop, R.id.et_personal_or_unit_name, "个人");
        type(pop, R.id.et_phone, "13800138000");
        type(pop, R.id.et_email, "wang@example.com");
        click(byId(pop, R.id.tv_confirm));
        assertEquals("电子(普通发票-个人)", text(confirm.findViewById(R.id.tv_invoice_info)));
        // The note dialog writes its text back into the same tv_leave_word view.
        click(confirm.findViewById(R.id.tv_leave_word));
        View dialog = lastDialog().getWindow().getDecorView();
        type(dialog, R.id.et_leave_word, "放门口");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("放门口", text(confirm.findViewById(R.id.tv_leave_word)));

        // Submitting stores an order with status 1, which the list shows as 待付款, keeping price,
        // note and invoice name; it also empties the cart and opens the orders screen.
        click(confirm.findViewById(R.id.tv_solid));
        JsonObject order = Backend.orders(USER_PHONE).get(0);
        assertEquals(1, order.get("order_status").getAsInt());
        assertEquals(109.4, order.get("order_price").getAsDouble(), 0.001);
        assertEquals("放门口", order.get("comment").getAsString());
        assertEquals("个人", order.getAsJsonObject("invoice_info").get("name").getAsString());
        assertEquals(0, Backend.cart(USER_PHONE).size());
        Activity orders = startNext();
        assertEquals("待付款", text(near(orders.findViewById(R.id.viewPager), "放羊娃自营店", R.id.tv_right)));
    }

    @Test
    public void cartOfTwoStoresMakesAnOrderForEach() {
        JsonObject eggs = line("43", "103", "10301");
        eggs.addProperty("store_id", "2");
        eggs.addProperty("is_select", 1);
        Backend.cart(USER_PHONE).add(eggs);
        Backend.cart(USER_PHONE).add(line("42", "101", "10101"));   // unchecked: not ordered
        Activity confirm = settleOranges(2);
        String shown = text(confirm.findViewById(R.id.tv_bottom_actual_pay_amount));
        click(confirm.findViewById(R.id.tv_solid));
        List<JsonObject> orders = Backend.orders(USER_PHONE);
        // 4 orders means the seed's 2 plus one per store, with the new ones at the front and store
        // 2 first.
        assertEquals(4, orders.size());
        assertEquals("2", orders.get(0).get("store_id").getAsString());
        assertEquals("1", orders.get(1).get("store_id").getAsString());
        // Both store orders share one pay_order_id, and the amount shown to pay is their price sum
        // formatted to two decimals.
        assertEquals(orders.get(0).get("pay_order_id"), orders.get(1).get("pay_order_id"));
        assertEquals(shown, String.format("¥%.2f", orders.get(0).get("order_price").getAsDouble() + orders.get(1).get("order_price").getAsDouble()));
        assertEquals(1, Backend.cart(USER_PHONE).size());
        cartLine("42");   // the one left is the unchecked line
    }

    @Test
    public void invoiceChecks() {
        Activity confirm = settleOranges(2);
        click(confirm.findViewById(R.id.rl_container_invoice_write_entry));
        View pop = topWindow();
        // Each tv_confirm stops at the first missing or bad field, in this order: name, tax code
        // (unit only), phone, email, email format.
        click(byId(pop, R.id.tv_confirm));
        assertEquals("请输入“个人”或您的姓名", lastToast());
        // tv_unit switches to a unit invoice, which adds the tax code check.
        click(byId(pop, R.id.tv_unit));
        type(pop, R.id.et_personal_or_unit_name, "牧场科技有限公司");
        click(byId(pop, R.id.tv_confirm));
        assertEquals("请输入纳税人识别码", lastToast());
        type(pop, R.id.et_code, "91440300MA5TEST01");
        click(byId(pop, R.id.tv_confirm));
        assertEquals("请输入收票人手机号", lastToast());
        type(pop, R.id.et_phone, "13800138000");
        click(byId(pop, R.id.tv_confirm));
        assertEquals("请输入收票人邮箱", lastToast());
        // An email without @ passes the empty check but fails the format check.
        type(pop, R.id.et_email, "wang.example.com");
        click(byId(pop, R.id.tv_confirm));
        assertEquals("请输入正确格式的邮箱", lastToast());
        // The invoice stays unset while any check fails.
        assertEquals("不开发票", text(confirm.findViewById(R.id.tv_invoice_info)));
    }

    @Test
    public void selectStoreCoupon() {
        // The user is given coupon 2 before settling; 3 bags (59.70) receive no platform coupon.
        JsonObject owned = new JsonObject();
        owned.addProperty("id", "35");
        owned.addProperty("coupon_id", "2");
        Backend.user(USER_PHONE).getAsJsonArray("coupons").add(owned);
        Activity confirm = settleOranges(3);
        View page = content(confirm);
        assertEquals("暂无优惠券", text(near(page, "平台优惠券", R.id.tv_coupon_amount)));
        click(near(page, "店铺优惠", R.id.rl_container_coupon));
        View pop = topWindow();
        // Confirming with nothing picked is refused with 请选择优惠券.
        click(byId(pop, R.id.tv_solid));
        assertEquals("请选择优惠券", lastToast());
        click(tappable(findText(pop, "自营店满49减5")));
        click(byId(pop, R.id.tv_solid));
        assertEquals("-¥5.00", text(near(page, "店铺优惠", R.id.tv_coupon_amount)));
        // 59.70 less the 5.00 store coupon gives 54.70, and the submitted order carries the same
        // price.
        assertEquals("¥54.70", text(confirm.findViewById(R.id.tv_bottom_actual_pay_amount)));

        click(confirm.findViewById(R.id.tv_solid));
        assertEquals("1", Backend.orders(USER_PHONE).get(0).get("order_status").getAsString());
        assertEquals(54.7, Backend.orders(USER_PHONE).get(0).get("order_price").getAsDouble(), 0.001);
    }

    @Test
    public void addressIsRequired() {
        // Without addresses, submitting shows 请填写收货地址, leaves the count at the seed's 2 orders and
        // starts nothing.
        JsonElement addresses = Backend.user(USER_PHONE).remove("addresses");
        Activity confirm = settleOranges(2);
        click(confirm.findViewById(R.id.tv_solid));
        assertEquals("请填写收货地址", lastToast());
        assertEquals(2, Backend.orders(USER_PHONE).size());
        assertNull(nextStartedIntent());

        // An address written now is picked into the page that had none
        Backend.user(USER_PHONE).add("addresses", addresses);
        // The address entry starts a picker for a result; Robolectric does not return it, so the
        // picker's code and intent are handed back with receiveResult.
        click(confirm.findViewById(R.id.tv_write_receive_address));
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        Activity picker = startNext();
        click(tappable(findText(content(picker), "北京市北京市朝阳区建国路1号院2号楼")));
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("收件人：王小明", text(confirm, R.id.tv_receiver));
    }

    /**
     * Sets the text directly with setText, without key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) byId(root, id)).setText(text);
    }
}
