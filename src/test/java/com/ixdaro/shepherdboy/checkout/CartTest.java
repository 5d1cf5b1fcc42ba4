/*
 * Exercises the cart screen against the Backend state for USER_PHONE: checking, quantity, totals,
 * settling, logged-out and empty pages, changing spec, deleting and receiving store coupons. Tests
 * edit Backend cart lines before opening CartActivity, then read both the screen and Backend
 * afterwards, so every tap is checked to have reached the server side as well. sku looks up a view
 * inside the row of a named goods.
 */
package com.ixdaro.shepherdboy.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.cart.CartActivity;
import com.ixdaro.shepherdboy.module.order.orderconfirm.OrderConfirmActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import org.junit.Test;

/** The cart, and receiving a store coupon there. */
public class CartTest extends CheckoutTestBase {

    @Test
    public void checkTwoChangeQuantityAndSettle() {
        login();
        cartLine("41").addProperty("is_select", 0);
        Backend.cart(USER_PHONE).add(line("42", "101", "10101"));
        Activity cart = start(CartActivity.class);
        click(sku(cart, ORANGES, R.id.iv_sku_check));
        click(sku(cart, APPLES, R.id.iv_sku_check));
        click(sku(cart, APPLES, R.id.iv_add));
        assertEquals(1, cartLine("41").get("is_select").getAsInt());
        assertEquals(2, cartLine("42").get("num").getAsInt());
        // ¥119.60 is 2 apples at 39.90 (79.80) plus 2 bags of oranges at 19.90 (39.80), before any
        // coupon; 去结算(4) counts bags, 2 + 2.
        assertEquals("¥119.60", text(cart.findViewById(R.id.tv_total_amount)));
        assertEquals("去结算(4)", text(cart.findViewById(R.id.tv_settle_accounts)));

        // the saving (best platform coupon) in detail, and settling from there
        click(cart.findViewById(R.id.ll_container_discount_detail_entry));
        // The detail pop-up is the top window; its coupon line shows 10.00 off, which the total
        // above did not include.
        View detail = topWindow();
        assertEquals("-¥10.00", text(byId(detail, R.id.tv_coupon_amount)));
        click(byId(detail, R.id.tv_settle_accounts));
        Activity confirm = startNext();
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        // 共4件 also counts bags across both lines.
        assertEquals("共4件", text(confirm.findViewById(R.id.tv_bottom_sku_num)));
        // With more than one goods line, the confirm page shows a multi-goods strip whose tap
        // lists both names.
        click(confirm.findViewById(R.id.ll_container_multi_sku));
        assertNotNull(findText(topWindow(), ORANGES));
        assertNotNull(findText(topWindow(), APPLES));
    }

    @Test
    public void settleNeedsACheckedItem() {
        login();
        cartLine("41").addProperty("is_select", 0);
        Activity cart = start(CartActivity.class);
        // With the only line unchecked, settling shows 请选择商品 and starts nothing.
        click(cart.findViewById(R.id.tv_settle_accounts));
        assertEquals("请选择商品", lastToast());
        assertNull(nextStartedIntent());
    }

    @Test
    public void loggedOutAndEmptyPages() {
        Activity cart = start(CartActivity.class);
        // Before login the page offers 去登录; tappable climbs from its text to the view that handles
        // the tap.
        click(tappable(findText(content(cart), "去登录")));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        login();
        // Removing index 0 empties the cart, so the empty page shows.
        Backend.cart(USER_PHONE).remove(0);
        cart = start(CartActivity.class);
        assertNotNull(findText(content(cart), "购物车空空如也"));
        Backend.cart(USER_PHONE).add(line("41", "102", "10201"));
        // A line added after the page opened appears only after 点击刷新, so that tap reloads the cart
        // from Backend.
        click(tappable(findText(content(cart), "点击刷新")));
        assertNotNull(findText(cart.findViewById(R.id.recyclerView), ORANGES));
    }

    @Test
    public void changeSpecAndDeleteWithConfirmation() {
        login();
        Backend.cart(USER_PHONE).add(line("42", "101", "10101"));
        Activity cart = start(CartActivity.class);
        click(sku(cart, APPLES, R.id.tv_sku_spec));
        click(tappable(findText(topWindow(), "10斤装")));
        assertNull(findText(topWindow(), "加入购物车"));
        click(tappable(findText(topWindow(), "确定")));
        assertEquals(2, Backend.cart(USER_PHONE).size());
        assertEquals("10102", cartLine("42").get("sku_id").getAsString());
        assertEquals("规格:10斤装", text(sku(cart, APPLES, R.id.tv_sku_spec)));

        // Delete asks in a dialog first; only tv_confirm removes the line, from Backend and from
        // the list.
        click(sku(cart, ORANGES, R.id.tv_delete));
        View dialog = lastDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "确定删除已选中的商品？"));
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals(1, Backend.cart(USER_PHONE).size());
        assertNull(findText(content(cart), ORANGES));
    }

    @Test
    public void receiveStoreCoupon() {
        login();
        Activity cart = start(CartActivity.class);
        click(cart.findViewById(R.id.tv_receive_coupon));
        View pop = topWindow();
        // Receiving a coupon turns its button to 已领取 and appends it to the user's coupons as the
        // fourth entry, coupon_id 2.
        click(near(pop, "自营店满49减5", R.id.tv_receive));
        assertEquals("领取成功", lastToast());
        assertEquals("已领取", text(near(pop, "自营店满49减5", R.id.tv_receive)));
        assertEquals("2", Backend.user(USER_PHONE).getAsJsonArray("coupons").get(3).getAsJsonObject().get("coupon_id").getAsString());
    }

    /** A view of the cart row showing goods {@code name}. */
    private static View sku(Activity cart, String name, int id) {
        // Searches only inside the cart list, so the same name elsewhere on the page is not
        // matched.
        return near(cart.findViewById(R.id.recyclerView), name, id);
    }
}
