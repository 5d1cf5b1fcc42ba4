/*
 * Exercises the micro page screen built from page 75 of the Backend data: module views in a header
 * above a goods list. Module and goods clicks route to other screens. Tests reach the modules
 * through the adapter's header layout, whose first child holds them in order (index 1 the cube, 3
 * the coupons), and check the intent or activity each click starts. The coupon test shows that
 * receiving a coupon needs a login and adds it to the user's coupon list. The last test calls
 * MircoSkipUtils.skip directly with route paths and checks which routes open nothing and which
 * show the parameter-error toast.
 */
package com.ixdaro.shepherdboy.mirco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.mirco.MircoActivity;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleAdapter;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MircoPageTest extends AppTestBase {

    /** Opens the stand-in's micro page 75 (banner, cube, image nav, coupons, title, goods list). */
    private Activity openPage75() {
        // The page id travels as a string extra under key_intent_page_id.
        return start(MircoActivity.class, new Intent(app, MircoActivity.class).putExtra("key_intent_page_id", "75"));
    }

    /** The module views above the goods list. */
    private static ViewGroup modules(Activity page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The header layout's first child is the container of module views; the goods items come
        // after the header in the adapter.
        return (ViewGroup) ((GoodsListModuleAdapter) list.getAdapter()).getHeaderLayout().getChildAt(0);
    }

    @Test
    public void microPageRendersModulesAndGoodsOpenDetail() {
        Activity page = openPage75();
        assertNotNull(findText(page.getWindow().getDecorView(), "放羊娃"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        GoodsListModuleAdapter adapter = (GoodsListModuleAdapter) list.getAdapter();
        ViewGroup modules = modules(page);
        // Five module views sit above the goods, and the adapter's data holds seven goods.
        assertEquals(5, modules.getChildCount());
        assertNotNull(findText(modules, "新鲜水果"));
        assertNotNull(findText(modules, "猜你喜欢"));
        assertEquals(7, adapter.getData().size());

        // Adapter position 1 is the first goods row because position 0 is the header, which is why
        // the row shows the name of data item 0.
        list.scrollToPosition(1);
        // The longer settle gives the list time to lay out the scrolled row before its view holder
        // is looked up.
        settle(500);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(findText(item, adapter.getData().get(0).name));
        item.performClick();
        Intent detail = nextStartedIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the goods' product_id as its goods_id extra.
        assertEquals(adapter.getData().get(0).product_id, detail.getStringExtra("goods_id"));
    }

    @Test
    public void webRouteOpensWebView() {
        Activity page = openPage75();
        // Child 1 of the modules is the cube, and its third child carries a web route.
        ViewGroup cube = (ViewGroup) modules(page).getChildAt(1);
        click(cube.getChildAt(2));
        Activity web = startNext();
        assertEquals(WebViewActivity.class, web.getClass());
        // The Robolectric WebView shadow records the last URL given to loadUrl, which here is the
        // route's H5 address.
        assertEquals("https://h5.webapp.example/check", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void imageNavOpensTabPageListingEachTabsGoods() {
        Activity page = openPage75();
        View nav = findText(page.getWindow().getDecorView(), "会员专属");
        // Climbs from the label to the view directly inside the RecyclerView, the item view that
        // takes the click.
        while (!(nav.getParent() instanceof RecyclerView)) {
            nav = (View) nav.getParent();
        }
        click(nav);
        Activity tabPage = startNext();
        assertNotNull(findText(tabPage.getWindow().getDecorView(), "会员专属1"));
        assertNotNull(findText(tabPage.getWindow().getDecorView(), "产地直发"));
        ViewPager pager = tabPage.findViewById(R.id.viewPager);
        // The tab page has two tabs, and the first tab's list holds two goods.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView goods = pager.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(2, ((GoodsListModuleAdapter) goods.getAdapter()).getData().size());
    }

    @Test
    public void couponModuleReceivesCouponsForLoggedInUserOnly() {
        RecyclerView coupons = (RecyclerView) modules(openPage75()).getChildAt(3);
        // Before login, a click on the first coupon starts LoginActivity instead of receiving the
        // coupon.
        click(coupons.getChildAt(0));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        login();
        // The page is opened again after login, and coupons is reassigned so the new activity's
        // module views are used.
        coupons = (RecyclerView) modules(openPage75()).getChildAt(3);
        View coupon = findText(coupons, "立即领取");
        // Walks up to the coupon's item view so its adapter position can be read and the same row
        // found again after it rebinds to 已领取.
        while (coupon.getParent() != coupons) {
            coupon = (View) coupon.getParent();
        }
        int position = coupons.getChildAdapterPosition(coupon);
        click(coupon);
        assertEquals("领取成功", lastToast());
        assertNotNull(findText(coupons.findViewHolderForAdapterPosition(position).itemView, "已领取"));
        JsonArray mine = Backend.user(USER_PHONE).getAsJsonArray("coupons");
        // The newest entry in the user's coupons array is taken as the one just received, and its
        // coupon_id must match the clicked item's.
        String received = mine.get(mine.size() - 1).getAsJsonObject().get("coupon_id").getAsString();
        assertEquals(((MircoPageDataBean.ModuleItemBean) ((BaseQuickAdapter) coupons.getAdapter()).getItem(position)).coupon_id, received);
    }

    /**
     * Builds a SkipValueBean holding only the path and routes it with the given type; settle(200)
     * lets any started screen or toast appear before the checks.
     */
    private void skip(int type, String path) {
        SkipValueBean value = new SkipValueBean();
        value.path = path;
        MircoSkipUtils.skip(app, type, value);
        settle(200);
    }

    @Test
    public void routesWithoutTargetOpenNothingAndBadParametersWarn() {
        // None of these four routes starts a screen or shows the parameter toast, as the two
        // assertions after them check.
        skip(1, "/pages/tabBar/micropage?page_id=null");
        skip(1, "/pages/APP/orderdet/index?type=other&order_no=5");
        skip(1, "/pages/unknown/index");
        skip(3, "pages/index/index");   // mini program: WeChat is not installed
        assertNull(nextStartedIntent());
        assertFalse(ShadowToast.showedToast("H5传递参数错误"));
        // This order route, with type tuan and an extra data value, does show the toast.
        skip(1, "/pages/APP/orderdet/index?type=tuan&order_no=5&data=x");
        assertTrue(ShadowToast.showedToast("H5传递参数错误"));
        // The toast record is reset between cases, so each showedToast check sees only the route
        // just taken.
        ShadowToast.reset();
        skip(1, "/pages/APP/orderdet/index?type=community&order_no=5");
        assertTrue(ShadowToast.showedToast("H5传递参数错误"));
        ShadowToast.reset();
        skip(1, "/pages/APP/checkoutcounter/index?from=agent&pay_order_id=5");
        assertTrue(ShadowToast.showedToast("H5传递参数错误"));
    }
}
