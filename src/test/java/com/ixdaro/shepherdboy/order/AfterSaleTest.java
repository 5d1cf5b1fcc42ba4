/*
 * Covers the after-sale flows reached from the order screens: a return with a photo, the form's
 * checks, a refund before shipping, and a return waybill once the merchant agrees. Each test logs
 * in, then reaches the apply screen through the order list and detail or starts the record screen
 * by refund id. It reads the first entry of the Backend refunds array to check the stored type,
 * status and fields. The order detail opened first stays alive, and a later click on it reaches
 * the record of the new request. Helpers at the bottom open the shipped order, pick a reason from
 * the popup, write a small PNG and set field text.
 */
package com.ixdaro.shepherdboy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.aftersale.AfterSaleDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Applying for after-sale from the order detail, its detail, cancelling, the return waybill. */
public class AfterSaleTest extends OrderTestSupport {

    @Test
    public void returnWithAPhotoShowsInTheDetailAndCanBeCancelled() throws Exception {
        login();
        Activity detail = shippedOrderDetail();
        click(button(content(detail), "申请售后", R.id.tv_right_btn_one));
        Activity apply = startNext();
        View v = content(apply);
        assertNotNull(findText(v, "申请退货"));
        chooseReason(apply, "质量问题");
        type(apply, R.id.et_mobile, "13800138000");
        type(apply, R.id.et_return_goods_reason, "锅底有裂纹");

        // The add tile opens PictureSelector; the chosen photo comes back as its result.
        click(row(v, "添加"));
        // Takes the intent the add tile started for a result, then feeds back a PictureSelector
        // result holding one PNG, as the picker would return it.
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        LocalMedia photo = new LocalMedia();
        photo.setPath(photoFile().getPath());
        photo.setMimeType("image/png");
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        settle();
        // The apply list counts 2 items with one photo, while the record screen below counts 1, so
        // the extra item here is the add tile.
        assertEquals(2, ((RecyclerView) apply.findViewById(R.id.rv_credence)).getAdapter().getItemCount());

        click(apply.findViewById(R.id.tv_solid));
        assertEquals("提交成功", lastToast());
        assertTrue(apply.isFinishing());
        JsonObject refund = Backend.state().getAsJsonArray("refunds").get(0).getAsJsonObject();
        // Status 1 is shown as 待商家审核 on the record; type 3 is this return, while the refund before
        // shipping below is stored as type 9.
        assertEquals(1, refund.get("status").getAsInt());
        assertEquals(3, refund.get("type").getAsInt());
        assertEquals("锅底有裂纹", refund.get("content").getAsString());
        // The stored image is an uploaded address with a numeric file name, so the photo went
        // through the upload before the submit.
        assertTrue(refund.get("images").getAsString().matches("https://api-pre\\.appbackend\\.example/upload/\\d+\\.png"));

        // The order detail reloads: the goods row now leads to the after-sale record.
        click(button(content(detail), "查看售后", R.id.tv_right_btn_one));
        Activity record = startNext();
        View r = content(record);
        // refund_no is read from the stored record, so the screen is checked against the Backend's
        // own number.
        for (String s : new String[]{"待商家审核", "申请退货信息", refund.get("refund_no").getAsString(), "质量问题", "13800138000", "锅底有裂纹"}) {
            assertNotNull(s, findText(r, s));
        }
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rv_credence)).getAdapter().getItemCount());
        assertNotNull(findText(r, "取消申请"));
        click(record.findViewById(R.id.tv_solid));
        assertEquals("取消申请成功", lastToast());
        // The refund object read before the cancel is checked again without a fresh read, so the
        // Backend's change shows in place.
        assertEquals(8, refund.get("status").getAsInt());
        assertNotNull(findText(r, "已撤销"));
    }

    @Test
    public void applicationChecks() {
        login();
        click(button(content(shippedOrderDetail()), "申请售后", R.id.tv_right_btn_one));
        Activity apply = startNext();
        View submit = apply.findViewById(R.id.tv_solid);
        // Each press of submit reports the first missing or bad field, in order: reason, contact,
        // phone format, description; the refunds array stays empty throughout.
        click(submit);
        assertEquals("请选择退款原因", lastToast());
        click(apply.findViewById(R.id.ll_container_refund_reason));
        // Confirming the reason popup with no row picked leaves the reason unset and gives the
        // same toast again.
        click(findText(topWindow(), "确定"));
        assertEquals("请选择退款原因", lastToast());
        click(row(topWindow(), "其他"));
        click(findText(topWindow(), "确定"));
        click(submit);
        assertEquals("请填写联系方式", lastToast());
        // 0755-1234 fails the phone-format check, while 13800138000 passes it.
        type(apply, R.id.et_mobile, "0755-1234");
        click(submit);
        assertEquals("请输入正确格式的手机号", lastToast());
        type(apply, R.id.et_mobile, "13800138000");
        click(submit);
        assertEquals("请填写申请退款具体原因", lastToast());
        assertEquals(0, Backend.state().getAsJsonArray("refunds").size());
    }

    @Test
    public void refundBeforeShippingTakesNoPhotosAndItsOwnReasons() {
        login();
        String id = paidOrder();
        // Order tab 2, 待发货, shows the paid order that has not yet shipped.
        OrderActivity a = openOrders(2);
        click(card(tab(a, "待发货", 2), NEW_GOODS));
        Activity detail = startNext();
        click(button(content(detail), "退款", R.id.tv_right_btn_one));
        Activity apply = startNext();
        assertNotNull(findText(content(apply), "申请退款"));
        // The credence container is hidden for a refund before shipping, so no photo can be added.
        assertEquals(View.GONE, apply.findViewById(R.id.ll_container_credence).getVisibility());
        chooseReason(apply, "不想要了");
        type(apply, R.id.et_mobile, "13800138000");
        type(apply, R.id.et_return_goods_reason, "拍错了规格");
        click(apply.findViewById(R.id.tv_solid));
        assertEquals("提交成功", lastToast());
        JsonObject refund = Backend.state().getAsJsonArray("refunds").get(0).getAsJsonObject();
        assertEquals(id, refund.get("order_id").getAsString());
        assertEquals(9, refund.get("type").getAsInt());
        // is_delivered 0 records that the goods had not shipped when the refund was requested.
        assertEquals(0, refund.get("is_delivered").getAsInt());

        click(button(content(detail), "查看退款", R.id.tv_right_btn_one));
        View r = content(startNext());
        for (String s : new String[]{"申请退款信息", "不想要了", "待商家审核", "取消申请"}) {
            assertNotNull(s, findText(r, s));
        }
    }

    @Test
    public void returnWaybillAfterTheMerchantAgrees() {
        login();
        String id = returnRequested();
        Backend.reviewRefund(id, true);
        // The record screen is started directly with the refund id, skipping the order screens.
        Activity record = start(AfterSaleDetailActivity.class,
                new Intent(app, AfterSaleDetailActivity.class).putExtra("key_intent_refund_id", id));
        assertNotNull(findText(content(record), "待买家退货"));
        TextView solid = record.findViewById(R.id.tv_solid);
        assertEquals("填写快递信息", solid.getText().toString());
        click(solid);
        // The express popup is taken once and reused, so the checks run against the same popup
        // after the company list closes.
        View pop = topWindow();
        click(findText(pop, "确定"));
        assertEquals("请选择快递公司", lastToast());
        click(byId(pop, R.id.ll_container_select_express_company));
        // Picking a company in the second popup writes its name back into the express popup.
        click(row(topWindow(), "中通快递"));
        assertNotNull(findText(pop, "中通快递"));
        click(findText(pop, "确定"));
        assertEquals("请填写快递单号", lastToast());
        ((EditText) byId(pop, R.id.et_express_no)).setText("ZT7788990011");
        click(findText(pop, "确定"));
        assertEquals("提交成功", lastToast());

        JsonObject refund = Backend.state().getAsJsonArray("refunds").get(0).getAsJsonObject();
        // Status 4 after the waybill is shown on the record as 待商家收货.
        assertEquals(4, refund.get("status").getAsInt());
        // The company is stored by code: 中通快递 is saved as ZTO.
        assertEquals("ZTO", refund.get("express_code").getAsString());
        assertEquals("ZT7788990011", refund.get("express_no").getAsString());
        View r = content(record);
        for (String s : new String[]{"待商家收货", "中通快递", "ZT7788990011", "修改快递信息"}) {
            assertNotNull(s, findText(r, s));
        }
    }

    /**
     * Order tab 3, 待收货, holds the shipped order; its card opens the detail screen returned here.
     */
    private Activity shippedOrderDetail() {
        OrderActivity a = openOrders(3);
        click(card(tab(a, "待收货", 3), SHIPPED_GOODS));
        return startNext();
    }

    /**
     * Opens the reason popup, taps the row, confirms, and checks that the chosen reason now shows
     * on the apply screen.
     */
    private static void chooseReason(Activity apply, String reason) {
        click(apply.findViewById(R.id.ll_container_refund_reason));
        View pop = topWindow();
        click(row(pop, reason));
        click(findText(pop, "确定"));
        assertNotNull(findText(content(apply), reason));
    }

    private File photoFile() throws Exception {
        File f = new File(app.getCacheDir(), "crack.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 bitmap written as PNG into the cache dir gives the picker result a real
            // file path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
