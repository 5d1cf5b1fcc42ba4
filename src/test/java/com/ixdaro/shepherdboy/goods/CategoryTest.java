/*
 * Tests the category screen by hosting CategoryFragment in a bare FragmentActivity built by
 * Robolectric. Tests tap category names and goods, read the goods rows listed for the selected
 * category, and check the intents started, the Backend cart and the sub-category pop-up. The
 * second test adds sub-categories to Backend state before hosting, so the fragment loads more than
 * four of them.
 */
package com.ixdaro.shepherdboy.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.category.fragment.CategoryFragment;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Categories: nothing in the app hosts CategoryFragment, so a plain activity hosts it here. */
public class CategoryTest extends AppTestBase {

    @Test
    public void browseCategoriesAndAddToCart() {
        login();
        View root = host();
        assertNotNull(findText(root, "食品生鲜"));
        // goods reads only rows currently laid out in the list, in their order.
        assertEquals("[烟台红富士苹果 5斤装, 赣南脐橙 3斤装]", goods(root).toString());
        tap(root, "肉禽蛋品");
        assertEquals("[内蒙古羔羊肉卷, 拼团 草原散养土鸡蛋]", goods(root).toString());
        tap(root, "家居百货");
        assertNotNull(findText(root, "厨房用品"));
        assertEquals("[厨房收纳置物架, 不粘锅炒锅 32cm]", goods(root).toString());
        // a goods row opens its detail; its cart button picks a spec and adds it
        tap(root, "不粘锅炒锅 32cm");
        assertEquals(GoodsDetailActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // Climbs from the name to the list's direct child, the whole row, which holds its cart
        // button.
        View row = (View) findText(root, "不粘锅炒锅 32cm").getParent();
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_add_cart));
        // Confirming the spec pop-up adds sku 10501 as the last cart line.
        click(byId(topWindow(), R.id.tv_solid));
        assertEquals("加入成功", lastToast());
        JsonArray cart = Backend.cart(USER_PHONE);
        assertEquals("10501", cart.get(cart.size() - 1).getAsJsonObject().get("sku_id").getAsString());
        click(byId(root, R.id.tv_search_entry));
        assertEquals(SearchActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void moreThanFourChildrenOpenThePopup() {
        // Three sub-categories are appended to the second top category, each id being 21 plus the
        // current count; with 2 existing children that gives 23, 24, 25. This must run before
        // host() loads the state.
        JsonArray children = Backend.state().getAsJsonArray("categories").get(1).getAsJsonObject().getAsJsonArray("children");
        for (String name : new String[]{"家纺布艺", "收纳整理", "家庭清洁"}) {
            JsonObject child = new JsonObject();
            child.addProperty("product_category_id", String.valueOf(21 + children.size()));
            child.addProperty("name", name);
            children.add(child);
        }
        View root = host();
        tap(root, "家居百货");
        // iv_expand opens a pop-up listing all sub-categories, used once there are more than four.
        click(byId(root, R.id.iv_expand));
        View pop = topWindow();
        tap(pop, "清洁用品");
        // the off-sale 洗洁精 is not listed
        assertEquals("[天然竹纤维抹布 10条]", goods(root).toString());
    }

    private View host() {
        // setup() takes the activity through resume, commitNow attaches the fragment at once, and
        // settle lets its loading finish.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CategoryFragment.newInstance()).commitNow();
        settle();
        return activity.getWindow().getDecorView();
    }

    private static List<String> goods(View root) {
        RecyclerView rv = (RecyclerView) byId(root, R.id.rv_goods);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_goods_name)).getText().toString());
        }
        return names;
    }

    /** A tap on a text lands on the nearest view that takes clicks. */
    private static void tap(View root, String text) {
        // Climbs from the text to the first view with a click listener, since the text view itself
        // may not take the tap.
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

}
