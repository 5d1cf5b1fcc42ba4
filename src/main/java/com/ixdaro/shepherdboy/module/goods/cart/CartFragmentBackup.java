/*
 * Shows the shopping cart as one flat list of store rows, each followed by its SKU rows, and keeps
 * three check levels in step: SKU, store and select-all. On each successful cart response, the old
 * items and totals are reset, and rePackageCartData builds new items whose stored positions point
 * into the list the adapter shows. Check clicks change SKU states first, then derive each affected
 * store's state from its SKUs, then derive the select-all state from the stores. updateBottomUI
 * recomputes the total amount and count after each such click. Settlement sends the checked SKUs
 * as a JSON array string to the order confirmation screen.
 */
package com.ixdaro.shepherdboy.module.goods.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.cart.adapter.CartAdapter;
import com.ixdaro.shepherdboy.module.goods.cart.bean.CartBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderconfirm.OrderConfirmActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * des：购物车fragment
 */
public class CartFragmentBackup extends BaseFragment implements NetCallback {

    private View view_bl_status_bar_bg;
    private ImageView iv_bl_back;
    private TextView tv_bl_title;
    private TextView tv_right_edit;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_check_all;
    private ImageView iv_check_all;
    private RelativeLayout rl_bottom_layout_one;
    private TextView tv_total_amount;
    private TextView tv_settle_accounts;
    private RelativeLayout rl_bottom_layout_two;

    /**
     * Flat list handed to the adapter; curItemPos, storePos and skuPoses are indices into this
     * exact list, so it must stay the adapter's data for those indices to hit the right rows.
     */
    private List<CartMultipleItemBean> mCartMultipleItemBeans;
    /**
     * The same store objects as in the flat list, without SKU rows; updateAllCheckState and
     * doAllCheckClick walk it.
     */
    private List<CartMultipleItemBean> mCartMultipleItemBeans_Store;
    /**
     * The same SKU objects as in the flat list; totals, select-all and the settlement JSON read
     * it. It is null before the first load and after a response with no stores, which is what the
     * null guards test.
     */
    private List<CartMultipleItemBean> mCartMultipleItemBeans_Sku;
    private NetClient mNetClient;
    private CartAdapter mAdapter;
    /**
     * True while the second bottom bar replaces the totals bar; flipped by the title bar's right
     * button.
     */
    private boolean mIsEditState;
    /**
     * Passed to requestCartData and matched in onLoadSuccess to pick the handler.
     */
    private final static int REQUEST_CART_DATA = 1;
    private final static int CHECKED = 1;//选中
    private final static int UNCHECKED = 0;//未选中
    /**
     * Mirrors iv_check_all's selected state and is set only by updateAllCheckState and
     * resetDataAndUI; doAllCheckClick reads it to decide whether to check or uncheck everything.
     */
    private int mAllCheckState = UNCHECKED; //所有条目（店铺、sku）的中间层选中

    public static CartFragmentBackup newInstance() {
        return new CartFragmentBackup();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView(View view) {
        view_bl_status_bar_bg = view.findViewById(R.id.view_bl_status_bar_bg);
        iv_bl_back = view.findViewById(R.id.iv_bl_back);
        tv_bl_title = view.findViewById(R.id.tv_bl_title);
        tv_right_edit = view.findViewById(R.id.tv_bl_right);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        ll_check_all = view.findViewById(R.id.ll_check_all);
        iv_check_all = view.findViewById(R.id.iv_check_all);
        rl_bottom_layout_one = view.findViewById(R.id.rl_bottom_layout_one);
        tv_total_amount = view.findViewById(R.id.tv_total_amount);
        tv_settle_accounts = view.findViewById(R.id.tv_settle_accounts);
        rl_bottom_layout_two = view.findViewById(R.id.rl_bottom_layout_two);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar();
        initEvent();
        initSmartRefreshLayout();
        initRecyclerView();

        mNetClient = new NetClient(mActivity, this);
        // The first load passes type 1 and pull-to-refresh passes type 2; onLoadSuccess ignores
        // the type, so both rebuild the list the same way.
        mNetClient.requestCartData(REQUEST_CART_DATA, 1);
    }

    private void initTitleBar() {
        ImmersionBar.setStatusBarView(mActivity, view_bl_status_bar_bg);
        iv_bl_back.setVisibility(View.GONE);
        tv_bl_title.setText("购物车");
        // Applies the initial false state: totals bar shown, second bar hidden, button text "编辑".
        setEditState(mIsEditState);
    }

    private void initEvent() {
        tv_right_edit.setOnClickListener(this);
        ll_check_all.setOnClickListener(this);
        tv_settle_accounts.setOnClickListener(this);
    }

    private void initSmartRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mNetClient.requestCartData(REQUEST_CART_DATA, 2);
            }
        });

        // Load-more is off and its listener is empty, so pull-to-refresh is the only way to
        // reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new CartAdapter();
        recyclerView.setAdapter(mAdapter);
        initRecyclerViewListener();
    }

    private void initRecyclerViewListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // After a load, getData() is mCartMultipleItemBeans, so position indexes the same
                // flat list; only SKU rows react, opening the product's detail page.
                CartMultipleItemBean cartMultipleItemBean = mAdapter.getData().get(position);
                int itemViewType = mAdapter.getItemViewType(position);
                switch (itemViewType) {
                    case CartMultipleItemBean.TYPE_STORE:
                        break;
                    case CartMultipleItemBean.TYPE_SKU:
                        //sku item 点击跳转商品详情
                        GoodsDetailActivity.start(mActivity, cartMultipleItemBean.productId);
                        break;
                    case CartMultipleItemBean.TYPE_RECOMMEND_GOODS_HEADER:
                        break;
                    case CartMultipleItemBean.TYPE_RECOMMEND_GOODS:
                        break;
                }
            }
        });

        // Only the store and SKU check icons raise child clicks. Each runs the check logic and
        // then updateBottomUI, so the totals always reflect the states just set.
        mAdapter.addChildClickViewIds(R.id.iv_store_check, R.id.iv_sku_check);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CartMultipleItemBean cartMultipleItemBean = mAdapter.getData().get(position);
                int itemViewType = adapter.getItemViewType(position);
                switch (itemViewType) {
                    case CartMultipleItemBean.TYPE_STORE:
                        doStoreItemChildClick(cartMultipleItemBean, view, position);
                        updateBottomUI();
                        break;
                    case CartMultipleItemBean.TYPE_SKU:
                        doSkuItemChildClick(cartMultipleItemBean, view, position);
                        updateBottomUI();
                        break;
                    case CartMultipleItemBean.TYPE_RECOMMEND_GOODS_HEADER:
                        break;
                    case CartMultipleItemBean.TYPE_RECOMMEND_GOODS:
                        break;
                }
            }
        });
    }

    private void doStoreItemChildClick(CartMultipleItemBean cartMultipleItemBean, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_store_check: //点击店铺item勾选
                ToastUtils.show(mActivity, "点击店铺item勾选");
                // Store and SKU clicks both go through updateSkuCheckState, which branches on the
                // item's type.
                updateSkuCheckState(cartMultipleItemBean);
                break;
        }
    }

    private void doSkuItemChildClick(CartMultipleItemBean cartMultipleItemBean, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_sku_check://点击sku item勾选
                ToastUtils.show(mActivity, "点击sku item勾选");
                updateSkuCheckState(cartMultipleItemBean);
                break;
        }
    }

    @Override
    protected void processClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_bl_right:
                // The flag is flipped before setEditState, because setEditState reads the field
                // for the button text.
                mIsEditState = !mIsEditState;
                setEditState(mIsEditState);
                break;
            case R.id.ll_check_all:
                doAllCheckClick();
                // Runs after doAllCheckClick so the totals are summed from the new SKU states.
                updateBottomUI();
                break;
            case R.id.tv_settle_accounts:
                doSettleAccountsClick();
                break;
        }
    }

    /**
     * 去结算点击
     */
    private void doSettleAccountsClick() {
        String checkedSkuJsonArr = getCheckedSkuJsonArr();
        // Gson prints an empty JsonArray as "[]", so this covers both a cart not yet loaded and a
        // cart where nothing is checked.
        if (checkedSkuJsonArr.equals("[]")) {
            ToastUtils.show(mActivity, "请选择商品");
            return;
        }
        OrderConfirmActivity.start(mActivity, checkedSkuJsonArr, true);
    }

    @Override
    public void onConnectFail(int requestCode, int requestType, ApiException e) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestType) {
        // Network failure also ends the refresh animation; the other failure callbacks leave the
        // list as it was.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onServerFail(int requestCode, int requestType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestCode, int requestType, ApiException e) {

    }

    @Override
    public void onLoadStart(int requestCode, int requestType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int requestType, CacheResult<NetResult> o) {
        switch (requestCode) {
            case REQUEST_CART_DATA:
                // Reset happens before parsing, so an empty response leaves the lists null and
                // totals at zero; the null guards then turn select-all, totals and settlement into
                // no-ops.
                resetDataAndUI();
                CartBean.DataBean cartDataBean = ((CartBean) o.getData()).data;
                if (cartDataBean == null || cartDataBean.lists == null || cartDataBean.lists.size() == 0) {
                    // No stores: the list shows nothing and the fields stay null from the reset.
                    mAdapter.setNewInstance(null);
                    return;
                };
                rePackageCartData(cartDataBean);
                // The adapter gets the same list object the positions were computed against.
                mAdapter.setNewInstance(mCartMultipleItemBeans);
                break;
        }
    }

    /**
     * 重置购物车UI
     */
    private void resetDataAndUI() {
        // New items are created UNCHECKED on every load, so every check state is lost on refresh;
        // the select-all icon and bottom texts are reset to match.
        mCartMultipleItemBeans = null;
        mCartMultipleItemBeans_Store = null;
        mCartMultipleItemBeans_Sku = null;
        mAllCheckState = UNCHECKED;
        iv_check_all.setSelected(false);
        tv_total_amount.setText("￥0");
        tv_settle_accounts.setText("去结算(0)");
    }


    /**
     * 购物车数据重新封装
     */
    private void rePackageCartData(CartBean.DataBean cartDataBean) {
        // The store and SKU lists hold the same objects as the flat list, so a state change made
        // through one list is seen through the others.
        mCartMultipleItemBeans = new ArrayList<>();
        mCartMultipleItemBeans_Store = new ArrayList<>();
        mCartMultipleItemBeans_Sku = new ArrayList<>();

        List<CartBean.CartStoreBean> lists = cartDataBean.lists;
        // Index of the last row added to the flat list so far; -1 so the first store lands at 0.
        int curItemPos = -1;//店铺数据记录索引位置
        for (int i = 0; i < lists.size(); i++) {
            CartMultipleItemBean storeMultipleItemBean = new CartMultipleItemBean(CartMultipleItemBean.TYPE_STORE);
            // This store's own row index. Example: store A with 2 SKUs, store B with none and
            // store C with 1 SKU give A=0 (SKUs 1,2), B=3, C=4 (SKU 5).
            curItemPos++;
            CartBean.CartStoreBean cartStoreBean = lists.get(i);
            storeMultipleItemBean.storeName = cartStoreBean.store;
            storeMultipleItemBean.storeId = cartStoreBean.store_id;
            List<Integer> skuPos = new ArrayList<>();
            storeMultipleItemBean.curItemPos = curItemPos;
            storeMultipleItemBean.skuPoses = skuPos;
            storeMultipleItemBean.checkState = UNCHECKED;
            mCartMultipleItemBeans.add(storeMultipleItemBean);
            mCartMultipleItemBeans_Store.add(storeMultipleItemBean);

            List<CartBean.CartSkuBean> product = cartStoreBean.product;
            // SKU indices continue right after the store row.
            int locSkuIndex = curItemPos;//sku数据记录索引位置

            if (product != null && product.size() > 0) {
                for (int j = 0; j < product.size(); j++) {
                    CartMultipleItemBean skuMultipleItemBean = new CartMultipleItemBean(CartMultipleItemBean.TYPE_SKU);
                    locSkuIndex++;
                    CartBean.CartSkuBean cartSkuBean = product.get(j);
                    skuMultipleItemBean.cartId = cartSkuBean.cart_id;
                    skuMultipleItemBean.storeId = cartSkuBean.store_id;
                    skuMultipleItemBean.productId = cartSkuBean.product_id;
                    skuMultipleItemBean.skuId = cartSkuBean.sku_id;
                    skuMultipleItemBean.image = cartSkuBean.image;
                    skuMultipleItemBean.name = cartSkuBean.name;
                    skuMultipleItemBean.properties = cartSkuBean.properties;
                    skuMultipleItemBean.price = cartSkuBean.price;
                    skuMultipleItemBean.num = cartSkuBean.num;
                    skuMultipleItemBean.curItemPos = locSkuIndex;
                    // Lets a SKU click find its store row again through
                    // mCartMultipleItemBeans.get(storePos).
                    skuMultipleItemBean.storePos = curItemPos;
                    skuMultipleItemBean.checkState = UNCHECKED;
                    mCartMultipleItemBeans.add(skuMultipleItemBean);
                    mCartMultipleItemBeans_Sku.add(skuMultipleItemBean);
                    // The store's skuPoses ends up as, e.g., [1,2] for store A, and stays empty
                    // for a store without products.
                    skuPos.add(locSkuIndex);
                }
                // Moves past this store's SKUs; when a store has no products this step is skipped
                // and curItemPos already equals the store row.
                curItemPos = locSkuIndex;
            }
        }
    }

    @Override
    public void onLoadFail(int requestCode, int requestType, ApiException e) {
    }

    @Override
    public void onLoadComplete(int requestCode, int requestType) {
        // Ends the pull-to-refresh animation after the request finishes, including the initial
        // load.
        refreshLayout.finishRefresh();
    }


    private void setEditState(boolean isEditState) {
        // Edit mode shows the second bottom bar in place of the totals bar; the button label reads
        // the field, not the argument.
        rl_bottom_layout_one.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        rl_bottom_layout_two.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        tv_right_edit.setText(mIsEditState ? "完成" : "编辑");
    }

    private void showOrHideRightBtn(boolean isShow) {
        tv_right_edit.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * 更新商品选择状态
     */
    private void updateSkuCheckState(CartMultipleItemBean cartMultipleItemBean) {
        // A store click sets all its SKUs to the opposite of the store's current state. A SKU
        // click flips that SKU. Either way, the store's state is then derived again from its SKUs.
        int itemType = cartMultipleItemBean.getItemType();
        if (itemType == CartMultipleItemBean.TYPE_STORE) {
            switch (cartMultipleItemBean.checkState) {
                case UNCHECKED:
                    setSkuCheckState(cartMultipleItemBean, -1, CHECKED);
                    updateStoreCheckState(cartMultipleItemBean);
                    break;
                case CHECKED:
                    setSkuCheckState(cartMultipleItemBean, -1, UNCHECKED);
                    updateStoreCheckState(cartMultipleItemBean);
                    break;
            }
        }
        if (itemType == CartMultipleItemBean.TYPE_SKU) {
            switch (cartMultipleItemBean.checkState) {
                case UNCHECKED:
                    setSkuCheckState(cartMultipleItemBean, -1, CHECKED);
                    // storePos is the store's index in the flat list, so this fetches the parent
                    // store row.
                    updateStoreCheckState(mCartMultipleItemBeans.get(cartMultipleItemBean.storePos));
                    break;
                case CHECKED:
                    setSkuCheckState(cartMultipleItemBean, -1, UNCHECKED);
                    updateStoreCheckState(mCartMultipleItemBeans.get(cartMultipleItemBean.storePos));
                    break;
            }
        }
    }

    /**
     * 设置商品check选中状态
     */
    private void setSkuCheckState(CartMultipleItemBean cartMultipleItemBean, int mode, int checkState) {
        int itemType = cartMultipleItemBean.getItemType();
        if (itemType == CartMultipleItemBean.TYPE_STORE) {
            // The store's own checkState is not set here; updateStoreCheckState derives it
            // afterwards.
            List<Integer> skuPoses = cartMultipleItemBean.skuPoses;
            for (int i = 0; i < skuPoses.size(); i++) {
                Integer integer = skuPoses.get(i);
                CartMultipleItemBean itemBean = mCartMultipleItemBeans.get(integer);
                // Every caller passes -1, and a non-negative mode would make a store click change
                // nothing.
                if (mode < 0) {//刷新所有
                    // Rows already in the target state are skipped, so only rows that actually
                    // change are redrawn.
                    if (itemBean.checkState == checkState) {
                        continue;
                    }
                    itemBean.checkState = checkState;
                    mAdapter.notifyItemChanged(itemBean.curItemPos);
                }
            }

        }
        if (itemType == CartMultipleItemBean.TYPE_SKU) {
            if (cartMultipleItemBean.checkState == checkState) {
                return;
            }
            cartMultipleItemBean.checkState = checkState;
            mAdapter.notifyItemChanged(cartMultipleItemBean.curItemPos);
        }
    }

    /**
     * 更新店铺的选中状态
     */
    private void updateStoreCheckState(CartMultipleItemBean cartMultipleItemBean) {
        // A store counts as checked only when none of its SKUs is UNCHECKED. A store with no SKUs
        // therefore always counts as checked.
        List<Integer> skuPoses = cartMultipleItemBean.skuPoses;
        boolean allIsChecked = true;
        for (int i = 0; i < skuPoses.size(); i++) {
            Integer integer = skuPoses.get(i);
            CartMultipleItemBean itemBean = mCartMultipleItemBeans.get(integer);
            if (itemBean.checkState == UNCHECKED) {
                allIsChecked = false;
            }
        }

        if (allIsChecked) {
            if (cartMultipleItemBean.checkState != CHECKED) {
                cartMultipleItemBean.checkState = CHECKED;
                mAdapter.notifyItemChanged(cartMultipleItemBean.curItemPos);
                // The select-all state is recomputed only when a store's state actually changes.
                // Example: store A with SKUs 1 and 2: checking SKU 1 leaves A unchecked and
                // nothing propagates; checking SKU 2 then flips A to CHECKED and updates
                // select-all.
                updateAllCheckState();
            }
        } else {
            if (cartMultipleItemBean.checkState != UNCHECKED) {
                cartMultipleItemBean.checkState = UNCHECKED;
                mAdapter.notifyItemChanged(cartMultipleItemBean.curItemPos);
                updateAllCheckState();
            }
        }
    }

    /**
     * 更新全部的checkbox选中状态
     */
    private void updateAllCheckState() {
        boolean allIsChecked = true;
        // Select-all is on only when every store row is CHECKED.
        for (int i = 0; i < mCartMultipleItemBeans_Store.size(); i++) {
            CartMultipleItemBean cartMultipleItemBean = mCartMultipleItemBeans_Store.get(i);
            if (cartMultipleItemBean.checkState == UNCHECKED) {
                allIsChecked = false;
            }
        }
        iv_check_all.setSelected(allIsChecked);
        if (allIsChecked) {
            mAllCheckState = CHECKED;
        } else {
            mAllCheckState = UNCHECKED;
        }
    }

    /**
     * 全选条目点击
     */
    private void doAllCheckClick() {
        // Guards the state before any load or after an empty response.
        if (mCartMultipleItemBeans_Sku == null || mCartMultipleItemBeans_Store == null)
            return;
        switch (mAllCheckState) {
            case UNCHECKED:
                for (int i = 0; i < mCartMultipleItemBeans_Sku.size(); i++) {
                    CartMultipleItemBean cartMultipleItemBean = mCartMultipleItemBeans_Sku.get(i);
                    setSkuCheckState(cartMultipleItemBean, -1, CHECKED);
                }
                break;
            case CHECKED:
                for (int i = 0; i < mCartMultipleItemBeans_Sku.size(); i++) {
                    CartMultipleItemBean cartMultipleItemBean = mCartMultipleItemBeans_Sku.get(i);
                    setSkuCheckState(cartMultipleItemBean, -1, UNCHECKED);
                }
                break;
        }

        // Every store is re-derived after its SKUs change, which also updates mAllCheckState and
        // the icon through updateStoreCheckState.
        for (int i = 0; i < mCartMultipleItemBeans_Store.size(); i++) {
            CartMultipleItemBean cartMultipleItemBean = mCartMultipleItemBeans_Store.get(i);
            updateStoreCheckState(cartMultipleItemBean);
        }
    }


    /**
     * 更新底部UI
     */
    private void updateBottomUI() {
        // Nothing to sum before a load; the texts keep the values set by resetDataAndUI.
        if (mCartMultipleItemBeans_Sku == null) return;
        double totalPrice = 0d;
        int totalCount = 0;
        for (int i = 0; i < mCartMultipleItemBeans_Sku.size(); i++) {
            CartMultipleItemBean cartMultipleItemBean_Sku = mCartMultipleItemBeans_Sku.get(i);
            if (cartMultipleItemBean_Sku.checkState != CHECKED)
                continue;
            // The amount sums price times quantity, and the count sums quantities rather than
            // rows, so two units of one SKU count as 2.
            totalPrice += cartMultipleItemBean_Sku.price * cartMultipleItemBean_Sku.num;
            totalCount += cartMultipleItemBean_Sku.num;

        }

        // Rounded to two places half-up, then trailing zeros are stripped. toPlainString avoids
        // exponent form: a price of 10.0 with num 2 gives 20.00, which strips to 2E+1 and prints
        // as "￥20". A price of 12.35 with num 1 prints as "￥12.35".
        tv_total_amount.setText("￥" + BigDecimal.valueOf(totalPrice).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        tv_settle_accounts.setText("去结算(" + totalCount + ")");
    }


    /**
     * 获取选中商品Arr
     */
    private String getCheckedSkuJsonArr() {
        JsonArray skuJsonArr = new JsonArray();
        // 购物车为空或尚未加载时返回空数组
        if (mCartMultipleItemBeans_Sku == null) {
            return skuJsonArr.toString();
        }

        // Checked SKUs are added in the order of the flat list, that is store by store.
        for (int i = 0; i < mCartMultipleItemBeans_Sku.size(); i++) {
            CartMultipleItemBean cartMultipleItemBean = mCartMultipleItemBeans_Sku.get(i);
            if (cartMultipleItemBean.checkState != CHECKED)
                continue;
            JsonObject skuJson = new JsonObject();
            skuJson.addProperty("product_id", cartMultipleItemBean.productId);
            skuJson.addProperty("sku_id", cartMultipleItemBean.skuId);
            skuJson.addProperty("number", cartMultipleItemBean.num);
            skuJson.addProperty("cart_id", cartMultipleItemBean.cartId);
            skuJsonArr.add(skuJson);
        }

        String skuArr = skuJsonArr.toString();
        return skuArr;
    }
}
