/*
 * Checks the invoice form for a finished order and what it stores on the Backend order. The first
 * test reaches the form from the order's more menu and fills a unit invoice, which is refused
 * until a tax number is given. It then submits and confirms, checks the stored invoice_info, and
 * opens the invoice view from the same menu. The second test starts the form directly with the
 * order id and walks its checks in order: name, unit name, phone presence and format, and email
 * presence and format, storing nothing.
 */
package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderdetail.InvoiceWriteActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;

import org.junit.Test;

/** Requesting an invoice for a finished order, then viewing it. */
public class InvoiceTest extends OrderTestSupport {

    @Test
    public void unitInvoiceNeedsATaxNumberThenIsStoredAndShown() {
        login();
        OrderActivity a = openOrders(4);
        View finished = tab(a, "已完成", 4);
        click(button(finished, FINISHED_GOODS, R.id.tv_more));
        click(findText(topWindow(), "补开发票"));
        // lastToast may be null before any toast, so String.valueOf keeps contains from failing;
        // the check is that no toast containing ==> appeared when the menu item was chosen.
        assertFalse(String.valueOf(lastToast()).contains("==>"));
        Activity w = startNext();

        click(w.findViewById(R.id.tv_unit));
        type(w, R.id.et_personal_or_unit_name, "放羊娃科技有限公司");
        type(w, R.id.et_phone, "13800138000");
        type(w, R.id.et_email, "caiwu@fangyangwa.example");
        click(w.findViewById(R.id.tv_confirm));
        assertEquals("请输入纳税人识别码", lastToast());
        // A failed check leaves the order without invoice_info.
        assertFalse(Backend.order(FINISHED).has("invoice_info"));

        type(w, R.id.et_code, "91440300MA5F000001");
        click(w.findViewById(R.id.tv_confirm));
        // The submission asks for confirmation in a dialog, and the form finishes after it is
        // confirmed.
        confirm("请耐心等待商家寄出/发送发票");
        assertTrue(w.isFinishing());
        JsonObject invoice = Backend.order(FINISHED).getAsJsonObject("invoice_info");
        // type 2 is the unit invoice chosen through tv_unit.
        assertEquals(2, invoice.get("type").getAsInt());
        assertEquals("放羊娃科技有限公司", invoice.get("name").getAsString());
        assertEquals("91440300MA5F000001", invoice.get("tax_no").getAsString());

        // The list reloads, and the order's menu now views the invoice.
        click(button(finished, FINISHED_GOODS, R.id.tv_more));
        click(findText(topWindow(), "查看发票"));
        View d = content(startNext());
        for (String s : new String[]{"单位", "单位名称", "放羊娃科技有限公司", "13800138000", "caiwu@fangyangwa.example"}) {
            assertNotNull(s, findText(d, s));
        }
    }

    @Test
    public void invoiceFormChecks() {
        login();
        Activity w = start(InvoiceWriteActivity.class,
                new Intent(app, InvoiceWriteActivity.class).putExtra("key_intent_order_id", FINISHED));
        View submit = w.findViewById(R.id.tv_confirm);
        click(submit);
        assertEquals("请输入“个人”或您的姓名", lastToast());
        // With unit selected, the empty name gives the unit-name prompt instead of the personal
        // one.
        click(w.findViewById(R.id.tv_unit));
        click(submit);
        assertEquals("请输入单位名称", lastToast());
        click(w.findViewById(R.id.tv_personal));
        type(w, R.id.et_personal_or_unit_name, "王小明");
        click(submit);
        assertEquals("请输入收票人手机号", lastToast());
        type(w, R.id.et_phone, "1380013");
        click(submit);
        assertEquals("请输入正确格式的手机号", lastToast());
        type(w, R.id.et_phone, "13800138000");
        click(submit);
        assertEquals("请输入收票人邮箱", lastToast());
        type(w, R.id.et_email, "wang.example");
        click(submit);
        assertEquals("请输入正确格式的邮箱", lastToast());
        assertFalse(Backend.order(FINISHED).has("invoice_info"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
