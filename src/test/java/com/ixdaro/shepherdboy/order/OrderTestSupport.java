package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.frame.net.retrofit.ApiService;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.Api;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;


import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.annotation.Config;

/** Shared steps of the order tests: the user's orders, the order screens and their rows (on a tall screen). */
@Config(qualifiers = "w360dp-h1600dp")
abstract class OrderTestSupport extends AppTestBase {

    /** Seed orders of the test user: shipped (待收货) and finished (已完成). */
    static final String SHIPPED = "9001", FINISHED = "9002";
    static final String SHIPPED_GOODS = "不粘锅炒锅 32cm", FINISHED_GOODS = "草原散养土鸡蛋", NEW_GOODS = "烟台红富士苹果 5斤装";

    /** The user submits an order for one bag of apples as the checkout does; returns its id (status 1, unpaid). */
    protected String placeOrder() {
        api().submitOrder(json("{\"address_id\":\"21\",\"store\":[{\"store_id\":\"1\",\"products\":[{\"sku_id\":\"10101\",\"number\":1}]}],"
                + "\"invoice\":{},\"order_source\":\"app\"}")).blockingFirst();
        return Backend.orders(USER_PHONE).get(0).get("order_id").getAsString();
    }

    /** An order placed and paid from the balance (status 2, waiting to be shipped); returns its id. */
    protected String paidOrder() {
        String id = placeOrder();
        api().getPayInfo(json("{\"pay_order_id\":\"P" + id + "\",\"pay_type\":\"balance\",\"pay_source\":\"app\"}")).blockingFirst();
        return id;
    }

    /** The user has asked to return the shipped order's pan (reason 质量问题); returns the after-sale id. */
    protected String returnRequested() {
        return api().applyRefund(json("{\"order_id\":\"9001\",\"order_product_id\":\"90011\",\"refund_num\":1,\"refund_type\":3,"
                + "\"phone\":\"13800138000\",\"content\":\"锅底有裂纹\",\"images\":\"\"}")).blockingFirst().data.order_refund_id;
    }

    private static Api api() {
        return (Api) ApiService.getInstance().create();
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    /** 我的订单 opened on a tab (0 全部 … 4 已完成), as Mine / checkout / pay success open it. */
    protected OrderActivity openOrders(int tab) {
        return start(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("key_intent_tab_type", tab));
    }

    /** The page of tab {@code tab} (the tab title is clicked first, as a user switches tabs). */
    protected View tab(Activity a, String title, int tab) {
        click(findText(a.findViewById(R.id.magicIndicator), title));
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("key_bundle_tab_type", f.getArguments().getInt("key_bundle_tab_index", -1)) == tab) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The order card (or goods row) showing {@code text}: its nearest enclosing view that holds the action buttons. */
    protected static View card(View root, String text) {
        return holding(root, text, R.id.tv_right_btn_one);
    }

    /** The view {@code id} of the card or row showing {@code text}. */
    protected static TextView button(View root, String text, int id) {
        return holding(root, text, id).findViewById(id);
    }

    /** The list row showing {@code text}. */
    protected static View row(View root, String text) {
        View v = shown(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View holding(View root, String text, int id) {
        View v = shown(root, text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View shown(View root, String text) {
        View v = findText(root, text);
        assertNotNull("nothing shows " + text, v);
        return v;
    }

    /** Confirms the CommonConfirmDialog showing, after checking its question. */
    protected static void confirm(String question) {
        View d = lastDialog().getWindow().getDecorView();
        assertNotNull("dialog asks " + question, findText(d, question));
        click(d.findViewById(R.id.tv_confirm));
    }

    /** A button of the detail screens' bottom bar (the goods rows above reuse the same ids). */
    protected static TextView bottom(Activity a, int id) {
        return ((View) a.findViewById(R.id.tv_more).getParent()).findViewById(id);
    }

    protected static View content(Activity a) {
        return a.getWindow().getDecorView();
    }
}
