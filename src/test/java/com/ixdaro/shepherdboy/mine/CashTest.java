/*
 * Drives withdrawals for the logged-in user against the backend. It covers switching to a new
 * Alipay account, and a partial withdrawal that lowers the balance and opens the cash detail. It
 * also covers the checks that refuse a withdrawal. The seeded user starts with 500 available, one
 * account and one earlier extract, and the assertions compare against those numbers.
 */
package com.ixdaro.shepherdboy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.user.CashActivity;
import com.ixdaro.shepherdboy.module.user.CashDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class CashTest extends AppTestBase {

    private static void type(Activity a, String amount) {
        ((EditText) a.findViewById(R.id.et_cash_amount)).setText(amount);
    }

    /**
     * Returns the newest extract in the user's backend list, so the list must not be empty.
     */
    private static JsonObject lastExtract() {
        com.google.gson.JsonArray l = Backend.user(USER_PHONE).getAsJsonArray("extracts");
        return l.get(l.size() - 1).getAsJsonObject();
    }

    @Test
    public void bindAnAccountAndWithdrawPartOfTheBalance() {
        login();
        Activity main = start(MainActivity.class);
        click((View) findText(main.getWindow().getDecorView(), "我的").getParent());
        click(main.findViewById(R.id.rl_container_cash));
        Activity cash = startNext();
        assertEquals("500.0", text(cash, R.id.tv_available_cash_amount));

        // 切换提现账号: the seed's account goes, a new Alipay account is bound
        click(cash.findViewById(R.id.tv_switch_cash_account));
        Dialog bind = lastDialog();
        ((EditText) bind.findViewById(R.id.et_account)).setText("wang@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("王小明");
        click(bind.findViewById(R.id.tv_confirm));
        assertEquals("wang@example.com", text(cash, R.id.tv_third_party_username));
        // Binding replaces the seed's account rather than adding one, so the list keeps a single
        // entry, of type 3.
        JsonObject acc = Backend.user(USER_PHONE).getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals(1, Backend.user(USER_PHONE).getAsJsonArray("accounts").size());
        assertEquals(3, acc.get("type").getAsInt());

        type(cash, "120.5");
        click(cash.findViewById(R.id.tv_apply_cash));
        assertEquals("申请提现成功", lastToast());
        // The balance falls by the withdrawn amount: 500 - 120.5 = 379.5.
        assertEquals(379.5, Backend.balance(USER_PHONE), 1e-9);
        // The amount is stored in cents: 120.5 × 100 = 12050.
        assertEquals(12050, lastExtract().get("applyExtractMoney").getAsInt());
        assertEquals("wang@example.com", lastExtract().get("extractAccount").getAsString());

        // A successful application opens the cash detail, whose first row shows the account and
        // the amount with two decimals.
        Activity detail = startNext();
        assertTrue(detail instanceof CashDetailActivity);
        View row = ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(0);
        assertNotNull(findText(row, "wang@example.com"));
        assertNotNull(findText(row, "120.50"));
        click(detail.findViewById(R.id.tv_bl_right));
        assertNotNull(findText(lastDialog().getWindow().getDecorView(), "请填写与支付宝实名一致的姓名，否则无法到账。"));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        login();
        Activity cash = start(CashActivity.class);
        type(cash, "500.01");
        click(cash.findViewById(R.id.tv_apply_cash));
        assertEquals("输入金额不能超过可提现金额", lastToast());
        // Only the seeded extract remains, so the refused application stored nothing.
        assertEquals(1, Backend.user(USER_PHONE).getAsJsonArray("extracts").size());
    }

    @Test
    public void amountChecksAndInput() {
        login();
        Activity cash = start(CashActivity.class);
        click(cash.findViewById(R.id.tv_apply_cash));
        assertEquals("请输入提现金额", lastToast());
        type(cash, "12.345");
        // The input keeps at most two decimals, so 12.345 becomes 12.34. A digit after a leading
        // zero is dropped, so 05 becomes 0. A leading point gets a zero, so .5 becomes 0.5.
        assertEquals("12.34", text(cash, R.id.et_cash_amount));
        type(cash, "05");
        assertEquals("0", text(cash, R.id.et_cash_amount));
        type(cash, ".5");
        assertEquals("0.5", text(cash, R.id.et_cash_amount));
        // tv_all fills in the full balance with two decimals.
        click(cash.findViewById(R.id.tv_all));
        assertEquals("500.00", text(cash, R.id.et_cash_amount));
    }

    @Test
    public void dailyCountAndMissingAccountStopTheWithdrawal() {
        login();
        // Stamping the seeded extract with the current time makes it count as today's, so with a
        // limit of 1 per day the next application is refused.
        lastExtract().addProperty("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Backend.state().getAsJsonObject("config").addProperty("extract_max_per_day", 1);
        Activity cash = start(CashActivity.class);
        assertEquals("每天能提现1次，已经提现1次 ", text(cash, R.id.tv_cash_amount_desc));
        type(cash, "10");
        click(cash.findViewById(R.id.tv_apply_cash));
        assertEquals("提现次数超过最大提现次数：1次", lastToast());

        // no account: the bind dialog opens, and it wants the account first
        Backend.user(USER_PHONE).getAsJsonArray("accounts").remove(0);
        cash = start(CashActivity.class);
        assertEquals("绑定提现账号", text(cash, R.id.tv_switch_cash_account));
        assertTrue(lastDialog().isShowing());
        click(lastDialog().findViewById(R.id.tv_confirm));
        assertEquals("请输入支付宝账号", lastToast());
        click(cash.findViewById(R.id.tv_apply_cash));
        assertEquals("你还没有绑定账号", lastToast());
    }
}
