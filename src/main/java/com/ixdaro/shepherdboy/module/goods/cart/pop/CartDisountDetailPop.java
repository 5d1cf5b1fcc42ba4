/*
 * Bottom sheet popup showing the cart's price breakdown, built from pop_cart_discount_detail.
 * initView looks up the views, initEventAndData wires the settle button, and setData fills the
 * amounts. setData relies on the views found in initView, so it must run after the popup has been
 * built. Tapping settle dismisses the popup and then notifies the registered listener.
 */
package com.ixdaro.shepherdboy.module.goods.cart.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.cart.bean.CartBean;
import com.ixdaro.shepherdboy.utils.FontUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CartDisountDetailPop extends BasePop {

    private static final int REQUEST_EXPRESS_COMPANY_LIST = 1;

    private RecyclerView recyclerView;
    private TextView tv_sku_num;
    private TextView tv_sku_total_amount;
    private TextView tv_full_reduce_amount;
    private TextView tv_coupon_amount;
    private TextView tv_total_discount_amount;
    private TextView tv_total_amount;
    private TextView tv_settle_accounts;

    /**
     * onClick calls this without a null check, so a listener must be set before the settle button
     * can be tapped.
     */
    private OnSettleAccountsListener mOnSettleAccountsListener;

    public CartDisountDetailPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        tv_sku_num = findViewById(R.id.tv_sku_num);
        recyclerView = findViewById(R.id.recyclerView);
        tv_sku_total_amount = findViewById(R.id.tv_sku_total_amount);
        tv_full_reduce_amount = findViewById(R.id.tv_full_reduce_amount);
        tv_coupon_amount = findViewById(R.id.tv_coupon_amount);
        tv_total_discount_amount = findViewById(R.id.tv_total_discount_amount);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_settle_accounts = findViewById(R.id.tv_settle_accounts);
    }

    @Override
    protected void initEventAndData() {
        // Click wiring comes first, then list setup; the list step does nothing yet.
        initEvent();
        initRecyclerView();
    }

    private void initEvent() {
        // Clicks go to this popup's own onClick, which filters by view id.
        tv_settle_accounts.setOnClickListener(this);
    }

    private void initRecyclerView() {

    }

    /**
     * A null info returns early, keeping whatever amounts were shown before.
     */
    public void setData(CartBean.DiscountDetailBean info) {

        if(info == null) {
            return;
        }
        tv_sku_total_amount.setText("¥" + FormatUtils.formatDecimal(info.total));
        // Each deduction gets a "-¥" prefix, e.g. full, coupon and discount all show as negative
        // amounts, while total gets a plain "¥".
        tv_full_reduce_amount.setText("-¥" + FormatUtils.formatDecimal(info.full));
        tv_coupon_amount.setText("-¥" + FormatUtils.formatDecimal(info.coupon));
        tv_total_discount_amount.setText("-¥" + FormatUtils.formatDecimal(info.discount));
        // The payable amount uses the same price formatting and font as the cart's SKU prices
        // instead of the "¥" prefix used above.
        FormatUtils.formatPrice(tv_total_amount, info.current);
        FontUtils.setPriceFont(tv_total_amount);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pop_cart_discount_detail;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_settle_accounts) {
            // Dismisses before notifying, so the listener's follow-up runs with the popup already
            // closing.
            dismiss();
            mOnSettleAccountsListener.onSettleAccounts();
        }

    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    public interface OnSettleAccountsListener {
        void onSettleAccounts();
    }

    public void setSettleAccountsListener(OnSettleAccountsListener onSettleAccountsListener) {
        this.mOnSettleAccountsListener = onSettleAccountsListener;
    }
}
