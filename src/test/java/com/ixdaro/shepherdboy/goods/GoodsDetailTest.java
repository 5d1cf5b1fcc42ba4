/*
 * Drives the goods detail screen under Robolectric against the in-process Backend and checks the
 * text, started intents, toasts and Backend records that result. Each test reaches a detail page
 * in one of two ways: by tapping a store feed row (openFromStore) or by starting
 * GoodsDetailActivity with a goods id (openById). Some tests edit the Backend's goods JSON before
 * opening a page, so the page loads the edited data. find walks a view tree to reach widgets that
 * have no id here, such as the WebView and the VideoView.
 */
package com.ixdaro.shepherdboy.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.order.orderconfirm.OrderConfirmActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The goods detail, choosing spec and quantity, sharing goods. */
public class GoodsDetailTest extends AppTestBase {

    @Test
    public void storeGoodsOpensItsDetail() {
        login();
        // The role is written on the logged-in user's record before the page opens, so the
        // membership entry's visibility follows from role 0.
        Backend.user(USER_PHONE).addProperty("role", 0);
        Activity detail = openFromStore("内蒙古羔羊肉卷");
        View root = detail.getWindow().getDecorView();
        assertNotNull(findText(root, "内蒙古羔羊肉卷"));
        assertNotNull(findText(root, "¥68.00"));
        assertNotNull(findText(root, "运费：10"));
        assertNotNull(findText(root, "牧场店无门槛3元券"));
        // a plain user (role 0) is offered the membership page
        View member = detail.findViewById(R.id.iv_open_member);
        assertEquals(View.VISIBLE, member.getVisibility());
        click(member);
        // The membership tap starts a page that is identified only by the key_intent_page_id
        // extra, here 76.
        assertEquals("76", nextStartedIntent().getStringExtra("key_intent_page_id"));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // the store, its other goods, the HTML detail and guess-you-like further down
        rv.scrollToPosition(3);
        settle(500);
        assertNotNull(findText(root, "草原牧场旗舰店"));
        assertNotNull(findText(root, "草原散养土鸡蛋"));
        WebView web = find(root, WebView.class);
        // Robolectric renders no HTML, so the detail's content is checked through the data last
        // passed to loadDataWithBaseURL, as the WebView shadow records it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("锡林郭勒羔羊肉"));
        rv.scrollToPosition(6);
        settle(500);
        assertNotNull(findText(root, "猜你喜欢"));
        assertNotNull(findText(root, "烟台红富士苹果 5斤装"));
        assertNotNull(findText(root, "¥39.90"));
    }

    @Test
    public void aFailedLoadIsRetriedFromItsPage() {
        Activity main = start(MainActivity.class);
        // The backend stops only after the main feed has loaded, so the row tap still works but
        // the detail request fails.
        Backend.stop();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        click(feed.getChildAt(1));
        Activity detail = startNext();
        View root = detail.getWindow().getDecorView();
        // The goods name is missing, which shows that the failed load left the page without data.
        assertNull(findText(root, "烟台红富士苹果 5斤装"));
        // the retry asks the other host for the detail
        Backend.start();
        // The retry tap goes to the timeout view's container and reloads the page in place,
        // without starting a new activity.
        click(byId(root, R.id.ll_bl_loadsir_timeout));
        assertNotNull(findText(root, "烟台红富士苹果 5斤装"));
    }

    @Test
    public void goodsWithAVideoPlayIt() {
        // Index 3 of the goods array is goods 104, the same record that
        // offShelfOrSoldOutGoodsCannotBeBought sets off shelf and then opens as 104.
        Backend.state().getAsJsonArray("goods").get(3).getAsJsonObject().addProperty("video", "http://static.app.example/ShepherdBoy/goods/104.mp4");
        Activity detail = openFromStore("内蒙古羔羊肉卷");
        click(detail.findViewById(R.id.tv_look_video));
        View player = detail.findViewById(R.id.detail_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        VideoView video = find(player, VideoView.class);
        assertEquals("http://static.app.example/ShepherdBoy/goods/104.mp4", shadowOf(video).getVideoURIString());
        // isPlaying checks that the tap started playback, not only that it revealed the player.
        assertTrue(video.isPlaying());
    }

    @Test
    public void pickSpecAndQuantityThenAddToCart() {
        login();
        Activity detail = openFromStore("内蒙古羔羊肉卷");
        click(detail.findViewById(R.id.rl_container_goods_spec));
        // The spec choice opens as a popup window, so later lookups search topWindow rather than
        // the activity's views.
        View pop = topWindow();
        clickTag(pop, "1000g");
        clickTag(pop, "礼盒装");
        // Choosing both values selects a single SKU, and the popup shows that SKU's price of
        // 138.00 in place of the goods' 68.00.
        assertNotNull(findText(pop, "¥138.00"));
        // Two taps on the plus button raise the quantity from 1 to 3, which is the num on the new
        // cart line.
        click(byId(pop, R.id.iv_add));
        click(byId(pop, R.id.iv_add));
        click(byId(pop, R.id.tv_add_cart));
        assertEquals("加入成功", lastToast());
        JsonArray cart = Backend.cart(USER_PHONE);
        // The new line is read from the end of the user's cart array.
        JsonObject line = cart.get(cart.size() - 1).getAsJsonObject();
        assertEquals("10404", line.get("sku_id").getAsString());
        assertEquals(3, line.get("num").getAsInt());
        // The detail page echoes the choice in quoted pairs, and the text ends with a space.
        assertNotNull(findText(detail.getWindow().getDecorView(), "已选：\"规格:1000g\" \"包装:礼盒装\" "));
    }

    @Test
    public void specRules() {
        Activity detail = openFromStore("内蒙古羔羊肉卷");
        click(detail.findViewById(R.id.rl_container_goods_spec));
        // Logged out, opening the spec popup also starts LoginActivity, yet the popup still comes
        // up and can be used.
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        View pop = topWindow();
        click(byId(pop, R.id.tv_buy));
        // With nothing chosen, the buy tap shows a toast naming both spec groups and starts no
        // activity.
        assertEquals("请选择 \"规格\" \"包装\" ", lastToast());
        // the first value of the first spec counts as chosen; login is checked after the choice
        clickTag(pop, "普通装");
        click(byId(pop, R.id.tv_buy));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        login();
        click(byId(pop, R.id.tv_buy));
        Intent buy = nextStartedIntent();
        assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        // The defaults plus the ordinary pack resolve to SKU 10401, while the 1000g gift box
        // resolved to 10404 in the cart test.
        assertTrue(buy.getStringExtra("key_skuJsonArr").contains("\"sku_id\":\"10401\""));
        // the goods' own store (2), on the confirm page too
        assertNotNull(findText(start(OrderConfirmActivity.class, buy).getWindow().getDecorView(), "草原牧场旗舰店"));
    }

    @Test
    public void offShelfOrSoldOutGoodsCannotBeBought() {
        JsonArray goods = Backend.state().getAsJsonArray("goods");
        // A status of 0 marks goods 104 as off shelf, and a quantity of 0 marks goods 105 (index
        // 4) as sold out. The two states show different labels in the same view.
        goods.get(3).getAsJsonObject().addProperty("status", 0);
        goods.get(4).getAsJsonObject().addProperty("quantity", 0);
        TextView cantBuy = openById("104").findViewById(R.id.tv_goods_cant_buy);
        assertEquals(View.VISIBLE, cantBuy.getVisibility());
        assertEquals("已下架", cantBuy.getText().toString());
        assertEquals("已售罄", ((TextView) openById("105").findViewById(R.id.tv_goods_cant_buy)).getText().toString());
    }

    @Test
    public void shareGoods() {
        login();
        Activity detail = openFromStore("内蒙古羔羊肉卷");
        click(detail.findViewById(R.id.iv_share));
        click(byId(topWindow(), R.id.ll_container_share_wechat));
        assertEquals("分享成功", lastToast());
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        // Shares are checked through the Robolectric log under the ShareAction tag, taking its
        // last entry. Goods 104 is shared as a web link that carries its id.
        assertTrue(shared.get(shared.size() - 1).msg.contains("WEIXIN: text=null media=UMWeb(https://h5.webapp.example/goodsDetail?id=104"));
        click(detail.findViewById(R.id.iv_share));
        click(byId(topWindow(), R.id.ll_container_make_card));
        View card = topWindow();
        assertNotNull(findText(card, "内蒙古羔羊肉卷"));
        // The generated share card must hold a code image drawable, as well as the goods name.
        assertNotNull(((ImageView) byId(card, R.id.iv_sun_code)).getDrawable());
        click(byId(card, R.id.ll_container_share_wechat_circle));
        assertEquals("分享成功", lastToast());
        click(detail.findViewById(R.id.iv_share));
        click(byId(topWindow(), R.id.ll_container_make_card));
        // The card is rebuilt here because the previous share closed it. The save button confirms
        // with its own toast.
        click(byId(topWindow(), R.id.ll_container_save));
        assertEquals("保存成功", lastToast());

        // goods the server shares as a mini program card
        click(openById("103").findViewById(R.id.iv_share));
        click(byId(topWindow(), R.id.ll_container_share_wechat));
        shared = ShadowLog.getLogsForTag("ShareAction");
        // Goods 103 goes out as mini program media rather than as a web link.
        assertTrue(shared.get(shared.size() - 1).msg.contains("WEIXIN: text=null media=UMMin("));
    }

    /**
     * Only the feed rows currently bound on the main screen are searched. If no row shows the
     * name, an AssertionError naming the goods fails the test with a clear message.
     */
    private Activity openFromStore(String name) {
        Activity main = start(MainActivity.class);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findText(rv.getChildAt(i), name) != null) {
                click(rv.getChildAt(i));
                return startNext();
            }
        }
        throw new AssertionError(name + " not on the store page");
    }

    /** Off-sale goods leave the store page; the cart and links still open them. */
    private Activity openById(String id) {
        return start(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", id));
    }

    /** A spec value: the tag's frame takes the tap. */
    private static void clickTag(View pop, String value) {
        click((View) findText(pop, value).getParent());
    }

    /**
     * Depth-first, pre-order search that returns v itself when it matches. Otherwise it returns
     * the first match among the children in index order, or null when the subtree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
