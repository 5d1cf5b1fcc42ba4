/*
 * Drives the address screens end to end and checks both what the list shows and the addresses
 * array that Backend keeps for USER_PHONE. Each test logs in first, because the list and the form
 * read the logged-in user's addresses. The list activity stays open under the form, so the checks
 * on the list after a save or delete depend on the list refreshing when the form finishes. The
 * private helpers walk view trees: pick drives the region picker's wheels, rowView climbs to a
 * RecyclerView row, and address reads a stored record by its name field.
 */
package com.ixdaro.shepherdboy.account;

import static com.ixdaro.shepherdboy.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.address.activity.AddAddressActivity;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.module.user.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The address list, add with a region from the picker, edit, delete, pick one for an order. */
public class AddressTest extends AppTestBase {

    @Test
    public void addWithARegionFromThePickerThenEditAndDelete() {
        login();
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings.findViewById(R.id.rl_container_address_manage));
        AddressActivity list = (AddressActivity) startNext();
        // The logged-in user already has this address stored, so the list must show it before
        // anything is added.
        assertNotNull(findText(root(list), "广东省深圳市南山区科技园南路88号"));

        click(list.findViewById(R.id.tv_solid));
        AddAddressActivity add = (AddAddressActivity) startNext();
        type(add, R.id.et_receiver, "李四");
        type(add, R.id.et_receiver_mobile, "13911112222");
        click(add.findViewById(R.id.rl_container_select_address));
        // The indices are zero-based rows of the province, city and district wheels, in that
        // order.
        pick(2, 1, 0);  // 广东省 / 深圳市 / 福田区
        assertEquals("广东省深圳市福田区", ((TextView) add.findViewById(R.id.tv_select_address)).getText().toString());
        type(add, R.id.et_detail_address, "深南大道1号");
        click(add.findViewById(R.id.tv_solid));
        // Saving shows the toast and finishes the form, which returns control to the list
        // underneath.
        assertEquals("新建收货地址成功", lastToast());
        assertTrue(add.isFinishing());

        JsonObject saved = address("李四");
        // The form stores the district's code rather than its text, and the detail field holds the
        // region text joined to the typed street.
        assertEquals("440304", saved.get("areaId").getAsString());
        assertEquals("广东省深圳市福田区深南大道1号", saved.get("detail").getAsString());
        TextView row = findText(root(list), "广东省深圳市福田区深南大道1号");
        assertNotNull(row);

        // edit: the form shows the region from the codes; a new detail is stored
        click(rowView(row).findViewById(R.id.iv_edit));
        AddAddressActivity edit = (AddAddressActivity) startNext();
        assertEquals("广东省深圳市福田区", ((TextView) edit.findViewById(R.id.tv_select_address)).getText().toString());
        type(edit, R.id.et_detail_address, "深南大道2号");
        click(edit.findViewById(R.id.tv_solid));
        assertEquals("编辑收货地址成功", lastToast());
        // After an edit, the address field holds the street alone, while the list still shows the
        // region and the street together.
        assertEquals("深南大道2号", address("李四").get("address").getAsString());
        assertNotNull(findText(root(list), "广东省深圳市福田区深南大道2号"));

        // delete after confirmation
        row = findText(root(list), "广东省深圳市福田区深南大道2号");
        // Deleting goes through the same edit form: the right-hand text of its title bar opens the
        // confirmation.
        click(rowView(row).findViewById(R.id.iv_edit));
        AddAddressActivity delete = (AddAddressActivity) startNext();
        DefaultTitleBar bar = findTitleBar(root(delete));
        click(bar.getTvRright());
        Dialog confirm = lastDialog();
        // The dialog's text is checked before its confirm button is tapped, so a wrong dialog
        // fails here rather than deleting.
        assertNotNull(findText(confirm.getWindow().getDecorView(), "您确定删除此地址吗？"));
        click(confirm.findViewById(R.id.tv_confirm));
        assertEquals("删除收货地址成功", lastToast());
        // Both the stored record and the list row must be gone, which again relies on the list
        // refreshing after the form closes.
        assertNull(address("李四"));
        assertNull(findText(root(list), "广东省深圳市福田区深南大道2号"));
    }

    /**
     * Each save attempt reports only the first check that fails, so the fields are filled one at a
     * time: name, mobile, mobile format, region, then detail.
     */
    @Test
    public void formChecksInOrder() {
        login();
        AddAddressActivity add = start(AddAddressActivity.class);
        click(add.findViewById(R.id.tv_solid));
        assertEquals("请填写收货人姓名", lastToast());
        type(add, R.id.et_receiver, "李四");
        click(add.findViewById(R.id.tv_solid));
        assertEquals("请填写收货人手机号码", lastToast());
        // Seven digits are not empty, so this value fails the format check instead of the empty
        // check.
        type(add, R.id.et_receiver_mobile, "1391111");
        click(add.findViewById(R.id.tv_solid));
        assertEquals("请输入正确格式的手机号", lastToast());
        type(add, R.id.et_receiver_mobile, "13911112222");
        click(add.findViewById(R.id.tv_solid));
        assertEquals("请选择地区", lastToast());
        click(add.findViewById(R.id.rl_container_select_address));
        // Any region will do here; what matters is that only the missing detail is reported next.
        pick(0, 0, 1);
        click(add.findViewById(R.id.tv_solid));
        assertEquals("请填写详细地址", lastToast());
        // No refused save adds a record, so the count stays at the two addresses the account
        // starts with.
        assertEquals(2, Backend.user(USER_PHONE).getAsJsonArray("addresses").size());
    }

    @Test
    public void pickingForAnOrderReturnsTheTappedAddress() {
        login();
        // A bare Activity plays the order screen and gives startForResult a caller to return to.
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, 3, is expected back unchanged as the item index in the result intent.
        AddressActivity.startForResult(order, 7, 3);
        AddressActivity list = (AddressActivity) startNext();
        // The click goes to the whole row, which is found from its address text.
        click(rowView(findText(root(list), "北京市北京市朝阳区建国路1号院2号楼")));
        assertTrue(list.isFinishing());
        Intent result = Shadows.shadowOf(list).getResultIntent();
        AddressBean bean = (AddressBean) result.getSerializableExtra(AddressActivity.KEY_INTENT_RESULT_ADDRESS_BEAN);
        assertEquals("22", bean.id);
        assertEquals(3, result.getIntExtra(AddressActivity.KEY_INTENT_RESULT_ITEM_INDEX, 0));
    }

    /** Picks the rows of the open region picker's three wheels, then confirms. */
    private static void pick(int... rows) {
        // lastDialog must be the region picker opened by the click made just before this call.
        Dialog picker = lastDialog();
        List<ListView> wheels = new ArrayList<>();
        // The wheels are gathered in depth-first tree order, so the i-th entry of rows goes to the
        // i-th ListView found; passing more rows than there are wheels throws
        // IndexOutOfBoundsException.
        collect(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < rows.length; i++) {
            ListView wheel = wheels.get(i);
            // getView builds a row view for the click, and the row index is passed as both the
            // position and the id.
            wheel.performItemClick(wheel.getAdapter().getView(rows[i], null, wheel), rows[i], rows[i]);
        }
        click(findText(picker.getWindow().getDecorView(), "确定"));
    }

    /**
     * A depth-first walk that adds each ListView and does not descend into one, so lists nested
     * inside a wheel are not collected.
     */
    private static void collect(View v, List<ListView> into) {
        if (v instanceof ListView) {
            into.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /**
     * Returns the first DefaultTitleBar in depth-first order, or null when there is none.
     */
    private static DefaultTitleBar findTitleBar(View v) {
        if (v instanceof DefaultTitleBar) {
            return (DefaultTitleBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DefaultTitleBar found = findTitleBar(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (direct child of the RecyclerView) holding v. */
    private static View rowView(View v) {
        // v must lie inside a RecyclerView row; otherwise the climb runs past the window root and
        // fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * A linear search on the stored name field that returns the first match, or null, which the
     * tests use to prove a deletion.
     */
    private static JsonObject address(String name) {
        JsonArray all = Backend.user(USER_PHONE).getAsJsonArray("addresses");
        for (int i = 0; i < all.size(); i++) {
            if (name.equals(all.get(i).getAsJsonObject().get("name").getAsString())) {
                return all.get(i).getAsJsonObject();
            }
        }
        return null;
    }
}
