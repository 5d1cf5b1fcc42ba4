package com.ixdaro.shepherdboy.checkout;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.cart.CartActivity;


import org.robolectric.annotation.Config;

/** Steps shared by the cart, checkout and pay tests (on a tall screen, so that whole pages lay out). */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CheckoutTestBase extends AppTestBase {

    static final String ORANGES = "赣南脐橙 3斤装", APPLES = "烟台红富士苹果 5斤装";

    /** The seed's cart line 41 (oranges, checked) with {@code num} bags, settled from the cart: the confirm page. */
    protected Activity settleOranges(int num) {
        cartLine("41").addProperty("num", num);
        login();
        Activity cart = start(CartActivity.class);
        click(cart.findViewById(R.id.tv_settle_accounts));
        return startNext();
    }

    /** The view with that id in the block (row, card) that shows {@code label}. */
    protected static View near(View root, String label, int id) {
        View v = findText(root, label);
        assertNotNull("nothing shows " + label, v);
        while (byId(v, id) == null) {
            v = (View) v.getParent();
        }
        return byId(v, id);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The nearest view that reacts to a tap, from v up. */
    protected static View tappable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static View content(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static JsonObject cartLine(String id) {
        for (int i = 0; i < Backend.cart(USER_PHONE).size(); i++) {
            JsonObject l = Backend.cart(USER_PHONE).get(i).getAsJsonObject();
            if (id.equals(l.get("cart_id").getAsString())) return l;
        }
        throw new AssertionError("no cart line " + id);
    }

    /** A new unchecked cart line of store 1. */
    protected static JsonObject line(String cartId, String productId, String skuId) {
        JsonObject l = new JsonObject();
        l.addProperty("cart_id", cartId);
        l.addProperty("store_id", "1");
        l.addProperty("product_id", productId);
        l.addProperty("sku_id", skuId);
        l.addProperty("num", 1);
        l.addProperty("is_select", 0);
        return l;
    }
}
