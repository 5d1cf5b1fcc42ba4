/*
 * Exercises search: the entry screen with its hot word hint and saved history, and the results
 * screen with its list, sort tabs and layout switch. It also covers the coupon mode of the results
 * screen, reached from the coupon list. search types into the entry box, taps the search button
 * and opens the activity that the tap started. names reads the goods names from the bound result
 * rows, and tap climbs from a text to an ancestor that handles clicks. History is checked directly
 * in SPUtils under key_history_search_keywords.
 */
package com.ixdaro.shepherdboy.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.cart.CartActivity;
import com.ixdaro.shepherdboy.module.goods.search.SearchActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.coupon.look.CouponActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Search and its results. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFromStoreShowsOnlyMatchingGoods() {
        Activity main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_search_entry));
        Activity search = startNext();
        // The entry screen lists the hot word before anything is typed.
        assertNotNull(findText(search.getWindow().getDecorView(), "羊肉"));
        Activity result = search(search, "羊肉");
        assertEquals("[内蒙古羔羊肉卷]", names(result).toString());
        result = search(search, "榴莲");
        // With no matches the list is not shown, so names returns an empty list, and the
        // empty-state text appears instead.
        assertEquals("[]", names(result).toString());
        // The empty-state text is looked up on the results screen that the search opened.
        assertNotNull(findText(result.getWindow().getDecorView(), "暂无商品"));
    }

    @Test
    public void emptyInputSearchesTheHotWordAndHistoryKeepsWords() {
        Activity search = start(SearchActivity.class);
        assertEquals("苹果", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        // An empty input falls back to the hot word in the hint, which matches one goods.
        assertEquals("[烟台红富士苹果 5斤装]", names(search(search, "")).toString());
        search(search, "羊肉");
        search(search, "苹果");
        // Three searches leave two saved words, joined by commas in the order shown.
        assertEquals("羊肉,苹果", SPUtils.getInstance(app).getString("key_history_search_keywords", ""));
        search = start(SearchActivity.class);
        // A fresh SearchActivity reads the saved history back and shows one child view per word.
        assertEquals(2, ((ViewGroup) search.findViewById(R.id.alf_search_history)).getChildCount());
        click(search.findViewById(R.id.iv_search_history_delete));
        assertEquals(View.GONE, search.findViewById(R.id.rl_container_search_history).getVisibility());
        // The delete button clears the saved string as well as hiding the history block.
        assertEquals("", SPUtils.getInstance(app).getString("key_history_search_keywords", ""));
    }

    @Test
    public void noKeywordAndNoHotWordAsksForOne() {
        // An empty hot_words array leaves no hint to fall back on, and it also hides the hot
        // search block.
        Backend.state().getAsJsonObject("config").add("hot_words", new JsonArray());
        Activity search = start(SearchActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.rl_container_hot_search).getVisibility());
        click(search.findViewById(R.id.tv_search));
        assertEquals("请输入关键词", lastToast());
        // The toast is the only result: no results screen is started.
        assertNull(nextStartedIntent());
    }

    @Test
    public void sortTabsAndLayoutSwitch() {
        Activity result = search(start(SearchActivity.class), "装");
        // The keyword matches two goods, which appear in the default order.
        assertEquals("[烟台红富士苹果 5斤装, 赣南脐橙 3斤装]", names(result).toString());
        View root = result.getWindow().getDecorView();
        // Each tap on the price tab flips the order of the two goods. The second tap restores the
        // default order.
        tap(root, "价格");
        assertEquals("[赣南脐橙 3斤装, 烟台红富士苹果 5斤装]", names(result).toString());
        tap(root, "价格");
        assertEquals("[烟台红富士苹果 5斤装, 赣南脐橙 3斤装]", names(result).toString());
        RecyclerView rv = result.findViewById(R.id.rv_goods);
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        click(result.findViewById(R.id.iv_switch_layout));
        // The switch replaces the grid with a non-grid layout manager, and both rows stay in the
        // list.
        assertTrue(!(rv.getLayoutManager() instanceof GridLayoutManager));
        assertEquals(2, names(result).size());
    }

    @Test
    public void couponModeListsTheGoodsTheCouponFits() {
        login();
        // A taken coupon record links user coupon 34 to coupon 2, so the coupon list shows it with
        // a use button.
        JsonObject taken = new JsonObject();
        taken.addProperty("id", "34");
        taken.addProperty("coupon_id", "2");
        Backend.user(USER_PHONE).getAsJsonArray("coupons").add(taken);
        Activity coupons = start(CouponActivity.class);
        View row = findText(coupons.getWindow().getDecorView(), "自营店满49减5");
        // The climb stops at the row's item view, so the search for tv_use stays inside this
        // coupon's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.tv_use));
        Activity result = startNext();
        View root = result.getWindow().getDecorView();
        // Coupon mode lists only the four goods the coupon applies to, and its header repeats the
        // coupon's condition.
        assertEquals("[烟台红富士苹果 5斤装, 赣南脐橙 3斤装, 厨房收纳置物架, 不粘锅炒锅 32cm]", names(result).toString());
        assertEquals("以下商品可使用“放羊娃自营店满49元可用”的优惠券", ((TextView) result.findViewById(R.id.tv_coupon_use_condition_desc)).getText().toString());
        // The store label is absent in this mode.
        assertNull(findText(root, "店铺"));
        EditText inResult = result.findViewById(R.id.et_search_keyword);
        inResult.setText("锅");
        // The in-results search box runs on the IME search action rather than on a button, and
        // settle lets the new request finish.
        inResult.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("[不粘锅炒锅 32cm]", names(result).toString());
        // the cart needs a login
        UserInfoManager.getInstance(app).dealWithLogout();
        // The cart button is checked once logged out and once logged in, so each branch starts its
        // own screen.
        click(result.findViewById(R.id.tv_solid));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        login();
        click(result.findViewById(R.id.tv_solid));
        assertEquals(CartActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    /** Types the word (or nothing), taps 搜索 and opens the results it starts. */
    private Activity search(Activity search, String word) {
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        click(search.findViewById(R.id.tv_search));
        return startNext();
    }

    /** The goods names the results list shows, in order. */
    private static List<String> names(Activity result) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = result.findViewById(R.id.rv_goods);
        // A hidden list yields an empty result, so a search with no matches reads as [] even if
        // rows are still attached.
        if (rv.isShown()) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_goods_name)).getText().toString());
            }
        }
        return names;
    }

    /** A tap on a text lands on the nearest view that takes clicks. */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        // The climb goes up through the parents until it reaches a view with a click listener,
        // which is the view that would receive a real tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }
}
