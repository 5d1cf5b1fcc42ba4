/*
 * Shows the user's shopping cart grouped by store and lets the user check items, change quantity
 * or spec, delete items and go to settlement. refreshUI asks NetClient for the cart, and the
 * results come back through the NetCallback methods keyed by request type. On success,
 * rePackageCartData flattens the stores and their products into one list of store header rows,
 * each followed by its product rows, and hands it to CartAdapter. Every change (check, quantity,
 * spec, delete) is sent to the server, and on success the whole cart is reloaded with refreshUI(7)
 * rather than patched locally. LoadService swaps the root between loading, timeout, error,
 * logged-out and empty pages. EventBus login, logout and cart-changed events also trigger a
 * reload, between registration in initEventAndData and unregistration in onDestroy.
 */
package com.ixdaro.shepherdboy.module.goods.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.loadsir.GuessEmptyJsonCallback;
import com.ixdaro.shepherdboy.frame.loadsir.LogoutJsonCallback;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.goods.cart.adapter.CartAdapter;
import com.ixdaro.shepherdboy.module.goods.cart.bean.CartBean;
import com.ixdaro.shepherdboy.module.goods.cart.pop.CartDisountDetailPop;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.pop.GoodsSpecPop;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.order.orderconfirm.OrderConfirmActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.coupon.receive.ReceiveCouponPop;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车fragment
 */
public class CartFragment extends BaseFragment implements NetCallback {
    /** 加载状态管理器 */
    protected LoadService mLoadService;

    /** 编辑/完成 */
    private TextView tv_bl_right;

    /**
     * The selected state of this view mirrors mAllCheckState. It is set after each load, cleared
     * by resetDataAndUI and recomputed by updateAllCheckState.
     */
    private ImageView iv_check_all;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * 选中状态管理
     */
    private static final int CHECKED = 1;
    /**
     * CHECKED and UNCHECKED are compared directly with the server's is_select value copied in
     * rePackageCartData. The values 1 and 0 must therefore stay in step with that field.
     */
    private static final int UNCHECKED = 0;
    /**
     * Holds CHECKED only when every store header row is checked. doAllCheckClick sends the
     * opposite of this value to the server.
     */
    private int mAllCheckState = UNCHECKED;
    /**
     * 是否是编辑状态
     */
    private boolean mIsEditState;
    /**
     * 展示数据用的list
     */
    private List<CartMultipleItemBean> mCartMultipleItemBeans;
    /**
     * 门店的list
     */
    private List<CartMultipleItemBean> mCartMultipleItemBeans_Store;
    /**
     * 商品的list
     */
    private List<CartMultipleItemBean> mCartMultipleItemBeans_Sku;
    /**
     * 购物车门店、商品适配器
     */
    private CartAdapter mAdapter;

    /**
     * ========== 网络请求相关 begin ==========
     */
    private NetClient mNetClient;
    /**
     * Each NetClient call passes one of these codes, and the callbacks below receive it back as
     * requestType. They switch on it, so the codes must stay distinct.
     */
    private static final int REQUEST_CART_DATA = 1;
    private static final int REQUEST_CHECK_CART = 2;
    private static final int REQUEST_UPDATE_CART_SKU_NUM = 3;
    private static final int REQUEST_MODIFY_CART_SKU_SPEC = 4;
    private static final int REQUEST_DELETE_CART = 5;
    /**
     * ========== 网络请求相关 end==========
     */

    /**
     * 订单优惠详情/结算入口
     */
    private LinearLayout ll_container_discount_detail_entry;
    /**
     * These views are filled from discount_info after a successful cart load and zeroed again by
     * resetDataAndUI before each load result is applied.
     */
    private TextView tv_discount_amount;
    private TextView tv_total_amount;
    private TextView tv_settle_accounts;

    /**
     * Created on first use and reused; its data and settle listener are reset each time it is
     * opened.
     */
    private CartDisountDetailPop mCartDisountDetailPop;
    /**
     * Stays null until a cart load returns discount_info. While it is null, tapping the discount
     * entry does nothing.
     */
    private CartBean.DiscountDetailBean mDiscountDetailBean;

    /**
     * Both dialogs are created lazily and reused. Their confirm listener is replaced on every
     * show, so the listener always captures the current cart id or the current checked set.
     */
    private CommonConfirmDialog mDeleteDialog;
    private CommonConfirmDialog mDeleteCheckedDialog;

    /**
     * 删除按钮
     */
    private TextView tv_bottom_delete;

    /**
     * rl_bottom_layout_one holds the total and settle button, and rl_bottom_layout_two holds the
     * delete button. setEditState makes exactly one of them visible.
     */
    private RelativeLayout rl_bottom_layout_one;
    private RelativeLayout rl_bottom_layout_two;

    /**
     * Factory with no arguments. All state is built in initEventAndData.
     */
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id looked up in initView, including ll_container_root,
        // which LoadSir wraps.
        return R.layout.fragment_cart;
    }

    @Override
    public void initImmersionBar() {
        // Keeps light status-bar text over the theme-coloured title bar and lets the window adjust
        // for the soft keyboard.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(false, 0.2f)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * Root that LoadSir registers on, so the loading, error, empty and logged-out pages replace
     * this whole container.
     */
    private LinearLayout ll_container_root;

    /**
     * 标题栏相关begin
     */
    private LinearLayout ll_bl_title_bar;
    private View view_bl_status_bar_bg;
    private RelativeLayout rl_bl_container_title;
    private ImageView iv_bl_back;
    private TextView tv_bl_title;
    /**
     * 标题栏相关end
     */

    private LinearLayout ll_check_all;


    @Override
    protected void initView(View v) {
        // Only binds views here. Listeners, LoadSir and the first request are set up in
        // initEventAndData, which uses these fields.
        ll_container_root = v.findViewById(R.id.ll_container_root);
        /**
         * 标题栏相关begin
         */
        ll_bl_title_bar = v.findViewById(R.id.ll_bl_title_bar);
        view_bl_status_bar_bg = v.findViewById(R.id.view_bl_status_bar_bg);
        rl_bl_container_title = v.findViewById(R.id.rl_bl_container_title);
        iv_bl_back = v.findViewById(R.id.iv_bl_back);
        tv_bl_title = v.findViewById(R.id.tv_bl_title);
        tv_bl_right = v.findViewById(R.id.tv_bl_right);
        /**
         * 标题栏相关end
         */
        refreshLayout = v.findViewById(R.id.refreshLayout);
        recyclerView = v.findViewById(R.id.recyclerView);
        ll_check_all = v.findViewById(R.id.ll_check_all);
        iv_check_all = v.findViewById(R.id.iv_check_all);

        rl_bottom_layout_one = v.findViewById(R.id.rl_bottom_layout_one);
        tv_total_amount = v.findViewById(R.id.tv_total_amount);
        tv_settle_accounts = v.findViewById(R.id.tv_settle_accounts);
        ll_container_discount_detail_entry = v.findViewById(R.id.ll_container_discount_detail_entry);
        tv_discount_amount = v.findViewById(R.id.tv_discount_amount);

        rl_bottom_layout_two = v.findViewById(R.id.rl_bottom_layout_two);
        tv_bottom_delete = v.findViewById(R.id.tv_bottom_delete);
    }

    @Override
    protected void initEventAndData() {
        // Registration is paired with the unregister in onDestroy. Order matters below:
        // mLoadService, mAdapter and mNetClient must all exist before refreshUI runs, because the
        // load callbacks use them.
        EventBus.getDefault().register(this);
        initTitleBar();
        registerLoadSir();
        initEvent();
        initSmartRefreshLayout();
        initRecyclerView();
        mNetClient = new NetClient(mActivity, this);
        // refreshType 1 is the first load. This file also uses 2 for pull-to-refresh, 5 for a
        // retry from an error or empty page and 7 for a reload after a change. The callbacks here
        // only act on 2 and 3, to stop the refresh header.
        refreshUI(1);
    }

    private void registerLoadSir() {
        // Builds a LoadService with loading, timeout, logged-out, empty and error pages over
        // ll_container_root. Retries from the timeout and error pages show loading and reload with
        // refreshType 5.
        LogoutJsonCallback logoutJsonCallback = new LogoutJsonCallback();
        mLoadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(logoutJsonCallback)
                .addCallback(new GuessEmptyJsonCallback())
                .addCallback(new ErrorCallback())
                .build()
                .register(ll_container_root, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // Only the timeout and error page views retry here. The logged-out and
                        // empty pages get their click behaviour from setCallBack instead.
                        switch (v.getId()) {
                            case R.id.ll_bl_loadsir_timeout:
                            case R.id.ll_bl_loadsir_error:
                                mLoadService.showCallback(LoadingCallback.class);
                                refreshUI(5);
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The root starts in the loading state and stays there until the first load callback picks
        // another page or showSuccess.
        mLoadService.showCallback(LoadingCallback.class);
    }

    /**
     * Colours the title bar with the app theme and hides the back arrow when the fragment sits
     * inside MainActivity, where there is nothing to finish. It then applies the initial edit
     * state, which is false, so the settle bar shows and the right button reads 编辑.
     */
    private void initTitleBar() {
        ImmersionBar.setStatusBarView(mActivity, view_bl_status_bar_bg);
        ll_bl_title_bar.setBackgroundColor(ColorUtils.getColor(R.color.colorAppTheme));
        rl_bl_container_title.setBackgroundColor(ColorUtils.getColor(R.color.colorAppTheme));
        tv_bl_title.setTextColor(0xFFFFFFFF);
        tv_bl_right.setTextColor(0xFFFFFFFF);

        if (mActivity instanceof MainActivity) {
            iv_bl_back.setVisibility(View.GONE);
        } else {
            iv_bl_back.setVisibility(View.VISIBLE);
        }
        tv_bl_title.setText("购物车");
        setEditState(mIsEditState);

    }

    private void refreshUI(int refreshType) {
        // When logged in, a load is requested. Otherwise the logged-out page is shown, and its
        // header click opens LoginActivity.
        if (UserInfoManager.getInstance(mActivity).isLogin()) {
            mNetClient.requestCartData(REQUEST_CART_DATA, refreshType);
            // The edit button is hidden on every refresh. Only a successful non-empty load shows
            // it again, so empty, failed or logged-out states leave it hidden.
            showOrHideRightBtn(false);
        } else {
            mLoadService.showCallback(LogoutJsonCallback.class);
            showOrHideRightBtn(false);
            setCallBack(LogoutJsonCallback.class);
        }
    }

    private void setCallBack(final Class<? extends Callback> callBack) {
        // The Transport runs against the callback page's own view. It expects that page to contain
        // R.id.recyclerView backed by a GuessYouLikeAdapter with a header, and it attaches the
        // click to the header's first child. The callback class is compared by identity: the
        // logged-out page opens login, and the empty page shows loading and reloads with
        // refreshType 5.
        mLoadService.setCallBack(callBack, new Transport() {
            @Override
            public void order(Context context, View view) {
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                GuessYouLikeAdapter adapter = (GuessYouLikeAdapter) recyclerView.getAdapter();
                View headerView = adapter.getHeaderLayout().getChildAt(0);
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack == LogoutJsonCallback.class) {
                            LoginActivity.start(mActivity);
                        } else if (callBack == GuessEmptyJsonCallback.class) {
                            mLoadService.showCallback(LoadingCallback.class);
                            refreshUI(5);
                        }
                    }
                });
            }
        });
    }

    private void initEvent() {
        // The fragment itself is the listener for all six views. processClick below switches on
        // these same ids.
        iv_bl_back.setOnClickListener(this);
        tv_bl_right.setOnClickListener(this);
        ll_check_all.setOnClickListener(this);
        ll_container_discount_detail_entry.setOnClickListener(this);
        tv_settle_accounts.setOnClickListener(this);
        tv_bottom_delete.setOnClickListener(this);
    }

    private void initSmartRefreshLayout() {
        // Pull-to-refresh reloads with refreshType 2, which tells onLoadComplete and onNetworkFail
        // to finish the refresh header. Load more is off because the cart arrives in a single
        // request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshUI(2);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        // Two-column vertical staggered grid, with CartAdapter supplying both store and product
        // rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new CartAdapter();
        recyclerView.setAdapter(mAdapter);

        initRecyclerViewListener();
    }

    private void initRecyclerViewListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CartMultipleItemBean cartMultipleItemBean = mAdapter.getData().get(position);
                int itemType = mAdapter.getItemViewType(position);

            }
        });

        // Only the ids registered here reach onItemChildClick. A new clickable view in the row
        // layouts must be added to this list as well as to the switch below.
        mAdapter.addChildClickViewIds(R.id.iv_store_check,
                R.id.tv_receive_coupon,
                R.id.content,
                R.id.iv_sku_check,
                R.id.tv_sku_spec,
                R.id.iv_reduce,
                R.id.tv_sku_num,
                R.id.iv_add,
                R.id.tv_delete);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter data, which after a load is
                // mCartMultipleItemBeans itself. That is why skuPoses and storePos can be used as
                // indexes into that list.
                CartMultipleItemBean cartMultipleItemBean = (CartMultipleItemBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_receive_coupon:
                        showReceiveCouponPop(cartMultipleItemBean.storeId);
                        break;
                    // Example: a store header at position 0 with skuPoses [1, 2] sends the cart
                    // ids of rows 1 and 2, with CHECKED if the store is currently unchecked and
                    // UNCHECKED otherwise. No local state changes until the server succeeds and
                    // the cart reloads.
                    case R.id.iv_store_check:
                        /**
                         * 先拿到店铺下所有的商品cartId
                         */
                        JsonArray jsonArray = new JsonArray();
                        List<Integer> skuPoses = cartMultipleItemBean.skuPoses;
                        for (int i = 0; i < skuPoses.size(); i++) {
                            CartMultipleItemBean cmib = mCartMultipleItemBeans.get(skuPoses.get(i));
                            jsonArray.add(cmib.cartId);
                        }
                        mNetClient.requestCheckCart(REQUEST_CHECK_CART,
                                jsonArray.toString(), cartMultipleItemBean.checkState == UNCHECKED ? CHECKED : UNCHECKED);
                        break;
                    // Toggles one product the same way, as a single-element array, relying on the
                    // reload to update the store and check-all state.
                    case R.id.iv_sku_check:
                        JsonArray cartIds = new JsonArray();
                        cartIds.add(cartMultipleItemBean.cartId);
                        mNetClient.requestCheckCart(REQUEST_CHECK_CART, cartIds.toString(),
                                cartMultipleItemBean.checkState == UNCHECKED ? CHECKED : UNCHECKED);
                        break;
                    case R.id.content:
                        GoodsDetailActivity.start(mActivity, cartMultipleItemBean.productId);
                        break;
                    case R.id.tv_sku_spec:
                        showGoodsSpecPop(cartMultipleItemBean.cartId, cartMultipleItemBean.productId,
                                cartMultipleItemBean.image, cartMultipleItemBean.price);
                        break;
                    // Quantity cannot go below 1 from this button. A row at 1 must be removed
                    // through tv_delete.
                    case R.id.iv_reduce:
                        if (cartMultipleItemBean.num <= 1) {
                            return;
                        }
                        mNetClient.requestUpdateCartSkuNum(REQUEST_UPDATE_CART_SKU_NUM,
                                cartMultipleItemBean.cartId, cartMultipleItemBean.num - 1);
                        break;
                    // Registered but has no action, so tapping the number does nothing.
                    case R.id.tv_sku_num:
                        break;
                    // No upper limit is checked here; the requested quantity is simply the current
                    // num plus one.
                    case R.id.iv_add:
                        mNetClient.requestUpdateCartSkuNum(
                                REQUEST_UPDATE_CART_SKU_NUM, cartMultipleItemBean.cartId, cartMultipleItemBean.num + 1);
                        break;
                    case R.id.tv_delete:
                        showDeleteDialog(cartMultipleItemBean.cartId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A new popup is built on each tap, in cart receive mode for this store's id.
     */
    private void showReceiveCouponPop(String storeId) {
        ReceiveCouponPop receiveCouponPop = new ReceiveCouponPop(mActivity);
        receiveCouponPop.setData(ReceiveCouponPop.FUNC_CART_RECEIVE, storeId);
        receiveCouponPop.showPopupWindow();
    }

    /**
     * Deletes one cart row after confirmation. The listener is rebuilt on every call so confirm
     * acts on the cartId passed to this call, not on an earlier one.
     */
    private void showDeleteDialog(final String cartId) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new CommonConfirmDialog(mActivity);
        }
        mDeleteDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(cartId);
                mNetClient.requestDeleteCart(REQUEST_DELETE_CART, jsonArray.toString());
            }
        });
        mDeleteDialog.show();
        mDeleteDialog.setTitle("提示信息");
        mDeleteDialog.setContent("确定删除已选中的商品？");
    }

    /**
     * A new spec popup is built on each tap. Choosing a spec sends the row's cartId with the new
     * skuId, and the cart reloads on success.
     */
    private void showGoodsSpecPop(final String cartId, String productId, String image, double price) {
        GoodsSpecPop goodsSpecPop = new GoodsSpecPop(mActivity);
        goodsSpecPop.setOnModifySpecListener(new GoodsSpecPop.OnModifySpecListener() {
            @Override
            public void onModifySpec(String skuId) {
                mNetClient.requestModifyCartSkuSpec(REQUEST_MODIFY_CART_SKU_SPEC, cartId, skuId);
            }
        });

        goodsSpecPop.setFuncType(GoodsSpecPop.FUNC_MODIFY_SPEC);
        goodsSpecPop.setData(productId, image, price);
        goodsSpecPop.showPopupWindow();
    }

    @Override
    protected void processClick(View v) {
        // Routes the title bar, bottom bar and discount entry clicks registered in initEvent.
        switch (v.getId()) {
            case R.id.ll_container_discount_detail_entry:
                showCartDisountDetailPop();
                break;
            case R.id.iv_bl_back:
                // The back arrow only finishes standalone hosts, matching initTitleBar, which
                // hides it inside MainActivity.
                if (!(mActivity instanceof MainActivity)) {
                    mActivity.finish();
                }
                break;
            case R.id.tv_bl_right:
                // Toggling edit mode swaps the settle bar for the delete bar and flips the label.
                // Cart data is not reloaded.
                mIsEditState = !mIsEditState;
                setEditState(mIsEditState);

                break;
            case R.id.ll_check_all:
                doAllCheckClick();
                break;
            case R.id.tv_settle_accounts:
                doSettleAccountsClick();
                break;
            case R.id.tv_bottom_delete:
                doDeleteClick();
                break;
            default:
                break;
        }
    }

    /**
     * 订单优惠详情
     */
    private void showCartDisountDetailPop() {
        // Without discount data from a successful load, the popup would have nothing to show, so
        // the tap is ignored.
        if (mDiscountDetailBean == null) {
            return;
        }
        if (mCartDisountDetailPop == null) {
            mCartDisountDetailPop = new CartDisountDetailPop(mActivity);
        }
        mCartDisountDetailPop.setData(mDiscountDetailBean);

        // Settling from the popup goes through the same checks as the bottom settle button.
        mCartDisountDetailPop.setSettleAccountsListener(new CartDisountDetailPop.OnSettleAccountsListener() {
            @Override
            public void onSettleAccounts() {
                /**
                 * 结算
                 */
                doSettleAccountsClick();
            }
        });
        mCartDisountDetailPop.showPopupWindow();
    }

    /**
     * 结算
     */
    private void doSettleAccountsClick() {
        // Before the first load, or after an empty cart, the lists are null. Returning here also
        // keeps getCheckedSkuJsonArr from reading a null store list.
        if (mCartMultipleItemBeans == null || mCartMultipleItemBeans.size() == 0) {
            return;
        }
        String checkedSkuJsonArr = getCheckedSkuJsonArr();
        // getCheckedSkuJsonArr leaves out stores with nothing checked, so "[]" means no product is
        // checked anywhere.
        if (checkedSkuJsonArr.equals("[]")) {
            ToastUtils.show(mActivity, "请选择商品");
            return;
        }
        // Passes the grouped JSON of checked products to order confirmation.
        OrderConfirmActivity.start(mActivity, checkedSkuJsonArr, true);
    }

    /**
     * 删除
     */
    private void doDeleteClick() {
        // Bulk delete in edit mode always goes through a confirmation dialog first.
        showDeleteCheckedDialog();
    }

    private void showDeleteCheckedDialog() {
        if (mDeleteCheckedDialog == null) {
            mDeleteCheckedDialog = new CommonConfirmDialog(mActivity);
        }
        mDeleteCheckedDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                JsonArray jsonArray = new JsonArray();
                // The checked set is read when confirm is pressed, not when the dialog opens. If
                // nothing is checked, a toast is shown and no request is sent.
                for (int i = 0; i < mCartMultipleItemBeans_Sku.size(); i++) {
                    CartMultipleItemBean cmib = mCartMultipleItemBeans_Sku.get(i);
                    if (cmib.checkState == CHECKED) {
                        jsonArray.add(cmib.cartId);
                    }
                }
                if (jsonArray.size() == 0) {
                    ToastUtils.show(mActivity, "请选择商品");
                    return;
                }
                mNetClient.requestDeleteCart(REQUEST_DELETE_CART, jsonArray.toString());
            }
        });
        mDeleteCheckedDialog.show();
        mDeleteCheckedDialog.setTitle("提示信息");
        mDeleteCheckedDialog.setContent("确定删除已选中的商品？");
    }

    @Override
    public void onLoadStart(int requestType, int refreshType) {

    }

    @Override
    public void onNetworkFail(int requestType, int refreshType) {
        // For a cart load, the timeout page replaces the root only when no list is on screen yet,
        // so a failed refresh keeps the old data visible. For refreshType 2 and 3 the refresh or
        // load-more indicator is also stopped.
        switch (requestType) {
            case REQUEST_CART_DATA:
                if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                    mLoadService.showCallback(TimeoutCallback.class);
                }
                // 2：下拉刷新，3：加载更多
                if (refreshType == 2) {
                    refreshLayout.finishRefresh();
                }
                if (refreshType == 3) {
                    refreshLayout.finishLoadMore();
                }
                break;
            case REQUEST_CHECK_CART:
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                break;
            default:
                break;
        }

        // Every request type, including check, quantity, spec and delete, shows the network
        // failure toast.
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestType, int refreshType, ApiException e) {
        // Same page choice as onNetworkFail, but the refresh header is left to onLoadComplete and
        // the toast shows the exception message.
        switch (requestType) {
            case REQUEST_CART_DATA:
                if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                    mLoadService.showCallback(TimeoutCallback.class);
                }
                break;
            case REQUEST_CHECK_CART:
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                break;
            default:
                break;
        }

        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestType, int refreshType, CacheResult<NetResult> cacheResult) {
        // Each change request ends in refreshUI(7), so the cart load below is the only place
        // lists, check states and totals are rebuilt.
        switch (requestType) {
            case REQUEST_CART_DATA:
                // Resetting first means an empty cart, or one without discount_info, shows zero
                // totals and an unchecked check-all instead of values left from the last load.
                resetDataAndUI();
                CartBean cartBean = (CartBean) cacheResult.getData();
                CartBean.DataBean data = cartBean.data;
                // A null body, null lists or zero stores all count as empty. The adapter is
                // cleared and the empty page is shown, its header click set to reload. The edit
                // button stays hidden, as refreshUI left it.
                if (data == null || data.lists == null || data.lists.size() == 0) {
                    mAdapter.setNewInstance(null);
                    mLoadService.showCallback(GuessEmptyJsonCallback.class);
                    setCallBack(GuessEmptyJsonCallback.class);
                    return;
                }
                mLoadService.showSuccess();
                showOrHideRightBtn(true);
                // rePackageCartData must run before setNewInstance and before reading
                // mAllCheckState, because it builds the list and computes that state.
                rePackageCartData(data);
                mAdapter.setNewInstance(mCartMultipleItemBeans);
                iv_check_all.setSelected(mAllCheckState == CHECKED);
                mDiscountDetailBean = data.discount_info;
                // Without discount_info, the totals and discount text keep the zero values from
                // resetDataAndUI.
                if (mDiscountDetailBean != null) {
                    tv_discount_amount.setText("可优惠" + FormatUtils.formatDecimal(mDiscountDetailBean.discount) + "元");
                    FormatUtils.formatPrice(tv_total_amount, mDiscountDetailBean.total);
                    FontUtils.setPriceFont(tv_total_amount);
                    // The discount entry is shown only when coupon is above zero.
                    if (mDiscountDetailBean.coupon <= 0) {
                        ll_container_discount_detail_entry.setVisibility(View.GONE);
                    } else {
                        ll_container_discount_detail_entry.setVisibility(View.VISIBLE);
                    }
                }
                // The settle button text comes from data.total, for example "去结算(3)" when total is
                // 3.
                tv_settle_accounts.setText("去结算(" + data.total + ")");
                break;
            // Check, quantity, spec and delete successes all reload the whole cart with
            // refreshType 7 instead of editing rows locally.
            case REQUEST_CHECK_CART:
                refreshUI(7);
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                refreshUI(7);
                break;
            case REQUEST_MODIFY_CART_SKU_SPEC:
                refreshUI(7);
                break;
            case REQUEST_DELETE_CART:
                refreshUI(7);
                break;
            default:
                break;
        }

    }

    /**
     * Clears the three row lists, sets check-all to UNCHECKED and zeroes the bottom bar. After
     * this, doAllCheckClick and doSettleAccountsClick return early until a non-empty load rebuilds
     * the lists.
     */
    private void resetDataAndUI() {
        mCartMultipleItemBeans = null;
        mCartMultipleItemBeans_Store = null;
        mCartMultipleItemBeans_Sku = null;
        mAllCheckState = UNCHECKED;
        iv_check_all.setSelected(false);
        FormatUtils.formatPrice(tv_total_amount, 0.0);
        FontUtils.setPriceFont(tv_total_amount);
        tv_settle_accounts.setText("去结算(" + 0 + ")");
        tv_discount_amount.setText("");
        ll_container_discount_detail_entry.setVisibility(View.GONE);
    }

    /**
     * Flattens the stores into one list of rows. Example: store A with two products and store B
     * with one product give positions A=0, A1=1, A2=2, B=3, B1=4. A's skuPoses is [1, 2] and B's
     * is [4]. All indexes refer to mCartMultipleItemBeans.
     */
    private void rePackageCartData(CartBean.DataBean data) {
        mCartMultipleItemBeans = new ArrayList<>();
        mCartMultipleItemBeans_Store = new ArrayList<>();
        mCartMultipleItemBeans_Sku = new ArrayList<>();
        int curItemPos = -1;
        List<CartBean.CartStoreBean> lists = data.lists;
        // Check-all is assumed true and cleared by any unchecked store. A store with no products
        // stays UNCHECKED, so it also clears check-all.
        mAllCheckState = CHECKED;
        for (int i = 0; i < lists.size(); i++) {
            // 10：门店条目
            CartMultipleItemBean headCMIB = new CartMultipleItemBean(CartMultipleItemBean.TYPE_STORE);
            curItemPos++;
            CartBean.CartStoreBean cartStoreBean = lists.get(i);
            headCMIB.storeName = cartStoreBean.store;
            headCMIB.storeId = cartStoreBean.store_id;
            List<Integer> skuPoses = new ArrayList<>();
            headCMIB.curItemPos = curItemPos;
            headCMIB.skuPoses = skuPoses;

            /**
             * 默认未选中
             */
            headCMIB.checkState = UNCHECKED;
            mCartMultipleItemBeans.add(headCMIB);
            mCartMultipleItemBeans_Store.add(headCMIB);
            List<CartBean.CartSkuBean> product = cartStoreBean.product;
            if (product != null && product.size() > 0) {
                /**
                 * 先假设全部选中
                 */
                headCMIB.checkState = CHECKED;
                for (int j = 0; j < product.size(); j++) {
                    // 20：商品条目
                    CartMultipleItemBean cmib = new CartMultipleItemBean(CartMultipleItemBean.TYPE_SKU);
                    curItemPos++;
                    CartBean.CartSkuBean cartSkuBean = product.get(j);
                    cmib.cartId = cartSkuBean.cart_id;
                    cmib.storeId = cartSkuBean.store_id;
                    cmib.productId = cartSkuBean.product_id;
                    cmib.skuId = cartSkuBean.sku_id;
                    cmib.image = cartSkuBean.image;
                    cmib.name = cartSkuBean.name;
                    cmib.properties = cartSkuBean.properties;
                    cmib.is_groupwork = cartSkuBean.is_groupwork;
                    cmib.price = cartSkuBean.price;
                    cmib.num = cartSkuBean.num;
                    cmib.fullReduce = cartSkuBean.fullReduction;
                    // The row's check state is the server's is_select. A store stays checked only
                    // if none of its products equals UNCHECKED.
                    cmib.checkState = cartSkuBean.is_select;
                    cmib.status = cartSkuBean.status;
                    cmib.curItemPos = curItemPos;
                    // The header sits j + 1 rows above product j. For B1 above, that is 4 - 0 - 1
                    // = 3, and for A2 it is 2 - 1 - 1 = 0.
                    cmib.storePos = curItemPos - j - 1;
                    mCartMultipleItemBeans.add(cmib);
                    mCartMultipleItemBeans_Sku.add(cmib);
                    skuPoses.add(curItemPos);
                    if (cmib.checkState == UNCHECKED) {
                        headCMIB.checkState = UNCHECKED;
                    }
                }
            }

            if (headCMIB.checkState == UNCHECKED) {
                mAllCheckState = UNCHECKED;
            }
        }

    }

    @Override
    public void onLoadFail(int requestType, int refreshType, ApiException e) {
        switch (requestType) {
            case REQUEST_CART_DATA:
                /**
                 * 加载失败时没有展示数据
                 */
                if (hasNoShowData(refreshType)) {
                    mLoadService.showCallback(ErrorCallback.class);
                }
                break;
            case REQUEST_CHECK_CART:
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                break;
            case REQUEST_MODIFY_CART_SKU_SPEC:
                break;
            default:
                break;
        }

        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestType, int refreshType, ApiException e) {
        switch (requestType) {
            case REQUEST_CART_DATA:
                if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                    mLoadService.showCallback(ErrorCallback.class);
                }
                break;
            case REQUEST_CHECK_CART:
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                break;
            default:
                break;
        }
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestType, int refreshType, ApiException e) {
        switch (requestType) {
            case REQUEST_CART_DATA:
                if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                    mLoadService.showCallback(TimeoutCallback.class);
                }
                break;
            case REQUEST_CHECK_CART:
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                break;
            default:
                break;
        }
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int requestType, int refreshType) {
        switch (requestType) {
            case REQUEST_CART_DATA:
                if (refreshType == 2) {
                    refreshLayout.finishRefresh();
                }
                if (refreshType == 3) {
                    refreshLayout.finishLoadMore();
                }
                break;
            case REQUEST_CHECK_CART:
                break;
            case REQUEST_UPDATE_CART_SKU_NUM:
                break;
            default:
                break;
        }
    }

    /**
     * Callers pass mIsEditState, so the visible bottom bar and the 完成 or 编辑 label stay in
     * agreement.
     */
    private void setEditState(boolean isEditState) {
        rl_bottom_layout_one.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        rl_bottom_layout_two.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        tv_bl_right.setText(mIsEditState ? "完成" : "编辑");

    }

    /**
     * Shown only after a non-empty load, hidden at the start of every refresh.
     */
    private void showOrHideRightBtn(boolean isShow) {
        tv_bl_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Local toggle path. A store row flips all its products and then re-derives its own state. A
     * product row flips itself and re-derives its store through storePos. Check-all is recomputed
     * only when a store's state actually changes.
     */
    private void updateSkuCheckState(CartMultipleItemBean cartMultipleItemBean) {
        int itemType = cartMultipleItemBean.getItemType();
        // 门店条目
        if (itemType == CartMultipleItemBean.TYPE_STORE) {
            if (cartMultipleItemBean.checkState == UNCHECKED) {
                setSkuCheckState(cartMultipleItemBean, -1, CHECKED);
                updateStoreCheckState(cartMultipleItemBean);
            } else if (cartMultipleItemBean.checkState == CHECKED) {
                /**
                 * 把门店下所有的商品变为未选中
                 */
                setSkuCheckState(cartMultipleItemBean, -1, UNCHECKED);
                updateStoreCheckState(cartMultipleItemBean);
            }
        }
        // 商品条目
        if (itemType == CartMultipleItemBean.TYPE_SKU) {
            if (cartMultipleItemBean.checkState == UNCHECKED) {
                /**
                 * 商品变为选中
                 */
                setSkuCheckState(cartMultipleItemBean, -1, CHECKED);

                /**
                 * 更新商品所在门店的checkState
                 */
                CartMultipleItemBean storeCartMultipleItemBean = mCartMultipleItemBeans.get(cartMultipleItemBean.storePos);
                updateStoreCheckState(storeCartMultipleItemBean);
            } else if (cartMultipleItemBean.checkState == CHECKED) {
                /**
                 * 商品变为未选中
                 */
                setSkuCheckState(cartMultipleItemBean, -1, UNCHECKED);

                /**
                 * 更新商品所在门店的checkState
                 */
                CartMultipleItemBean storeCartMultipleItemBean = mCartMultipleItemBeans.get(cartMultipleItemBean.storePos);
                updateStoreCheckState(storeCartMultipleItemBean);
            }
        }
    }

    /**
     * @param cartMultipleItemBean 门店或商品
     * @param allCheckState        小于0时才更新门店下的商品
     * @param checkState           选中状态：1 0
     */
    private void setSkuCheckState(CartMultipleItemBean cartMultipleItemBean, int allCheckState, int checkState) {
        /**
         * 当前数据是否是门店
         */
        int itemType = cartMultipleItemBean.getItemType();
        // A store row pushes checkState to each product in skuPoses, but only when allCheckState
        // is negative; both callers pass -1. A product row sets only itself. notifyItemChanged
        // uses curItemPos, which equals the adapter position because the adapter holds
        // mCartMultipleItemBeans, and it fires only on a real change.
        if (itemType == CartMultipleItemBean.TYPE_STORE) {
            List<Integer> skuPoses = cartMultipleItemBean.skuPoses;
            for (int i = 0; i < skuPoses.size(); i++) {
                CartMultipleItemBean cmib = mCartMultipleItemBeans.get(skuPoses.get(i));
                if (allCheckState < 0) {
                    if (cmib.checkState != checkState) {
                        cmib.checkState = checkState;
                        mAdapter.notifyItemChanged(cmib.curItemPos);
                    }
                }
            }
        }
        if (itemType == CartMultipleItemBean.TYPE_SKU) {
            if (cartMultipleItemBean.checkState != checkState) {
                cartMultipleItemBean.checkState = checkState;
                mAdapter.notifyItemChanged(cartMultipleItemBean.curItemPos);
            }
        }
    }

    /**
     * A store becomes CHECKED only if none of its products is UNCHECKED. A store with an empty
     * skuPoses therefore counts as checked here. Check-all is recomputed only when the store's
     * state changes.
     */
    private void updateStoreCheckState(CartMultipleItemBean cartMultipleItemBean) {
        List<Integer> skuPoses = cartMultipleItemBean.skuPoses;
        boolean isAllCheck = true;
        for (int i = 0; i < skuPoses.size(); i++) {
            CartMultipleItemBean cmib = mCartMultipleItemBeans.get(skuPoses.get(i));
            if (cmib.checkState == UNCHECKED) {
                isAllCheck = false;
            }
        }
        if (isAllCheck) {
            if (cartMultipleItemBean.checkState != CHECKED) {
                cartMultipleItemBean.checkState = CHECKED;
                mAdapter.notifyItemChanged(cartMultipleItemBean.curItemPos);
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
     * Recomputes check-all from the store rows only, setting the view and mAllCheckState together.
     * With an empty store list, the result is CHECKED.
     */
    private void updateAllCheckState() {
        boolean isAllCheck = true;
        for (int i = 0; i < mCartMultipleItemBeans_Store.size(); i++) {
            CartMultipleItemBean cmib = mCartMultipleItemBeans_Store.get(i);
            if (cmib.checkState == UNCHECKED) {
                isAllCheck = false;
            }
        }
        iv_check_all.setSelected(isAllCheck);
        if (isAllCheck) {
            mAllCheckState = CHECKED;
        } else {
            mAllCheckState = UNCHECKED;
        }
    }

    /**
     * Sends every product's cart id with the opposite of mAllCheckState. If nothing has loaded, or
     * the cart was empty, the product list is null and nothing is sent.
     */
    private void doAllCheckClick() {
        if (mCartMultipleItemBeans_Sku == null) {
            return;
        }
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mCartMultipleItemBeans_Sku.size(); i++) {
            CartMultipleItemBean cmib = mCartMultipleItemBeans_Sku.get(i);
            jsonArray.add(cmib.cartId);
        }
        mNetClient.requestCheckCart(REQUEST_CHECK_CART, jsonArray.toString(),
                mAllCheckState == UNCHECKED ? CHECKED : UNCHECKED);
    }

    /**
     * [
     * {
     * "store_id":1 ,
     * "products":[
     * {  "product_id":1  ,
     * "sku_id":1  ,
     * "number":1  ,
     * "cart_id":1
     * }
     * ]
     * }
     * ]
     */
    private String getCheckedSkuJsonArr() {
        // Example: store 1 with products p1 checked and p2 unchecked, and store 2 with nothing
        // checked, gives one object: store_id 1 with a products array holding p1's product_id,
        // sku_id, number and cart_id.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mCartMultipleItemBeans_Store.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            CartMultipleItemBean headCMIB = mCartMultipleItemBeans_Store.get(i);
            jsonObject.addProperty("store_id", headCMIB.storeId);
            /**
             * 获取已经选中的子项
             */
            JsonArray products = new JsonArray();
            List<Integer> skuPoses = headCMIB.skuPoses;
            for (int k = 0; k < skuPoses.size(); k++) {
                CartMultipleItemBean cmib = mCartMultipleItemBeans.get(skuPoses.get(k));
                if (cmib.checkState == CHECKED) {
                    JsonObject product = new JsonObject();
                    product.addProperty("product_id", cmib.productId);
                    product.addProperty("sku_id", cmib.skuId);
                    product.addProperty("number", cmib.num);
                    product.addProperty("cart_id", cmib.cartId);
                    products.add(product);
                }
            }
            jsonObject.add("products", products);
            // Stores with no checked products are omitted, so the result is "[]" exactly when
            // nothing is checked.
            if (products.size() != 0) {
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray.toString();
    }


    private void updateBottomUI() {

    }

    /**
     * Delivered on the main thread, so refreshUI can touch views directly. Login, logout and
     * cart-change events all reload with refreshType 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            case TypeEvent.NOTIFY_LOGIN:
            case TypeEvent.NOTIFY_LOGOUT:
                refreshUI(1);
                break;
            case TypeEvent.NOTIFY_CART_CHANGED:
                refreshUI(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, matching the register call in initEventAndData, so no more
        // events reach this fragment after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
