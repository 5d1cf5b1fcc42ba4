/*
 * Adds a second parcel to the shipped seed order in the backend, then opens its logistics screen
 * from the order card's second button on the 待收货 tab. It checks the package count, the first
 * package's track, switching to the other package's track, and copying a waybill number to the
 * clipboard.
 */
package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonParser;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;

import org.junit.Test;

/** Logistics of a shipped order: its packages, each one's track, copying the waybill number. */
public class LogisticsTest extends OrderTestSupport {

    @Test
    public void tracksOfTheOrdersPackagesAndCopyingAWaybill() {
        login();
        // The shipped order went out in two parcels.
        Backend.order(SHIPPED).getAsJsonArray("package_lists").add(JsonParser.parseString(
                "{\"express_code\":\"SF\",\"express_company\":\"顺丰速运\",\"express_no\":\"SF1234567891\"}"));
        OrderActivity a = openOrders(3);
        click(button(tab(a, "待收货", 3), SHIPPED_GOODS, R.id.tv_right_btn_two));
        Activity l = startNext();
        View v = content(l);
        assertNotNull(findText(v, "物流详情"));
        assertNotNull(findText(v, "当前2个包裹"));
        assertNotNull(findText(v, "【深圳市】快件已到达 南山科技园营业点，正在派送"));
        assertNotNull(findText(v, "【放羊娃自营店】您的快件已由顺丰速运揽收"));

        // Clicking the added SF1234567891 row switches the track shown: its signed-for step
        // appears and the first parcel's delivery step is gone, so only the selected package's
        // track is listed.
        click(row(v, "SF1234567891"));
        assertNotNull(findText(v, "【深圳市】快件已签收，签收人：本人"));
        assertNull(findText(v, "【深圳市】快件已到达 南山科技园营业点，正在派送"));

        // The copy button is taken from the SF1234567890 row while SF1234567891 is selected, so
        // the clipboard check shows that each row copies its own number, not the selected one.
        click(button(v, "SF1234567890", R.id.tv_copy));
        assertEquals("已复制到剪贴板", lastToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getText().toString());
    }
}
