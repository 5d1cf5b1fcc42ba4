/*
 * Checks the store tab of MainActivity against the Backend's seeded goods: the banner's ad count,
 * the feed's first page and its row taps, the message icon's login gate, and paging. The feed
 * adapter always holds one item besides the goods, hence the minus one in every count. pullUp
 * drives SmartRefreshLayout's load-more the way a user does: collapse the AppBarLayout, scroll to
 * the last row, then send a synthetic upward drag.
 */
package com.ixdaro.shepherdboy.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

import org.junit.Test;

/** The Store tab of MainActivity. */
public class StoreTest extends AppTestBase {

    @Test
    public void storeTabShowsTheAdsAndGoods() {
        Activity main = start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        assertEquals(2, ((Banner) main.findViewById(R.id.banner)).getRealCount());
        // the feed is category 1, best sellers first
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        // Four goods rows plus the extra item make an adapter count of 5.
        assertEquals(4, rv.getAdapter().getItemCount() - 1);
        assertNotNull(findText(root, "烟台红富士苹果 5斤装"));
        assertNotNull(findText(root, "¥68.00"));
        // Goods from another category stay out of the feed.
        assertNull(findText(root, "不粘锅炒锅 32cm"));
        // Child 1 is the first goods row here, and tapping it passes goods id 101 to the started
        // activity.
        click(rv.getChildAt(1));
        assertEquals("101", nextStartedIntent().getStringExtra("goods_id"));
    }

    @Test
    public void messageIconAsksForLoginOnlyWhenLoggedOut() {
        Activity main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_container_message));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        login();
        click(main.findViewById(R.id.rl_container_message));
        // When logged in, the message icon starts no activity.
        assertNull(nextStartedIntent());
    }

    @Test
    public void feedLoadsMorePagesAndRefreshesFromTheFirst() {
        JsonArray goods = Backend.state().getAsJsonArray("goods");
        // Eight deep copies of the first goods, with ids 200 to 207 and sales of 0 to 7, bring the
        // category to 12 goods without touching the original record.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = goods.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("product_id", String.valueOf(200 + i));
            copy.addProperty("sales", i);
            goods.add(copy);
        }
        Activity main = start(MainActivity.class);
        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefreshLayout);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        // The first page shows 10 of the 12 goods, and one load-more adds the remaining 2.
        assertEquals(10, rv.getAdapter().getItemCount() - 1);
        pullUp(rv, refresh);
        assertEquals(12, rv.getAdapter().getItemCount() - 1);
        // the last page is in: pulling up again asks for nothing (an empty page would clear the feed)
        pullUp(rv, refresh);
        assertEquals(12, rv.getAdapter().getItemCount() - 1);
        // A refresh reloads from the first page, so the count drops back to 10 instead of staying
        // at 12.
        refresh.autoRefresh();
        settle();
        assertEquals(10, rv.getAdapter().getItemCount() - 1);
    }

    /** The user scrolls to the end of the feed and drags it further up. */
    private static void pullUp(RecyclerView rv, View layout) {
        // scrolling the feed folds the banner away, then the feed reaches its end
        ((AppBarLayout) layout.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        // Scrolling to the adapter's last position brings the end of the feed on screen, where a
        // further drag becomes a load-more.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(500);
        long t = SystemClock.uptimeMillis();
        // The drag starts at the horizontal centre, 80% of the way down the layout.
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart and each 40 px higher, then an up event at t + 200 that is 400 px
        // above the start.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
        settle();
    }
}
