/*
 * Opens the coupon screen the way a micro-page navigation item would, by passing a path to
 * MircoSkipUtils.skip, then checks which coupons each page of the ViewPager shows. settle is
 * called after each page change so that the newly selected page can load and draw before findText
 * searches the whole window. The final tap checks only the intent that would start the search
 * screen, not the screen itself.
 */
package com.ixdaro.shepherdboy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.search.SearchResultActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;
import com.ixdaro.shepherdboy.module.user.coupon.look.CouponActivity;

import org.junit.Test;

/** My coupons: unused / used / unavailable lists; "use" opens the search results in coupon mode. */
public class MyCouponsTest extends AppTestBase {

    @Test
    public void couponListsByStatusAndUseOpensTheCouponSearch() {
        login();
        SkipValueBean nav = new SkipValueBean();
        // The path alone selects the target, and skip is expected to start CouponActivity from it.
        nav.path = "/pages/MINE/coupon/list";
        MircoSkipUtils.skip(start(MainActivity.class), 1, nav);   // the "我的优惠券" nav item of a micro page
        CouponActivity coupons = (CouponActivity) startNext();
        View root = coupons.getWindow().getDecorView();
        assertNotNull(findText(root, "平台满100减10"));
        // The first page lists only unused coupons, so a coupon with another status must be
        // absent.
        assertNull(findText(root, "牧场店无门槛3元券"));

        ViewPager pager = coupons.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        settle();
        assertNotNull(findText(root, "牧场店无门槛3元券"));
        pager.setCurrentItem(2);
        settle();
        assertNotNull(findText(root, "平台满50减8"));

        pager.setCurrentItem(0);
        settle();
        // findText takes the first match, so the button of the first unused coupon is tapped, and
        // that coupon's id and condition travel as extras.
        click(findText(root, "立即使用"));
        Intent search = nextStartedIntent();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("coupon_id"));
        assertEquals("全场通用，满100元可用", search.getStringExtra("coupon_use_condition"));
    }
}
