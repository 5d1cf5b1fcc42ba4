/*
 * Shows one order's details, loaded by the id passed in through start, and offers the actions that
 * fit the order's status. initEventAndData registers for events, wraps ll_container in a LoadSir
 * loading view, stacks four holder views in ll_container_content, and then asks NetClient for the
 * order detail. Every network result comes back to this activity's NetCallback methods, and
 * onLoadSuccess picks its branch by request code. A detail load fills the holders and relabels the
 * bottom buttons; cancel and delete close the screen; confirm-receive, an address change or a
 * refresh event reload the detail. mOrderDetailBean holds the last loaded order, and the click
 * handlers read it to decide what each button does.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.AutoNestedScrollView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.logistics.LogisticsDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.bean.OrderDetailBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailAddressHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailOtherHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailSkuHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailStatusHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.pop.OrderDetailMorePop;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 订单详情
 * 支持多件商品
 * 状态分为：待支付、待发货、待收货、已完成、已取消
 */

public class OrderDetailActivity extends BaseActivity implements NetCallback {

    /**
     * Request code for AddressActivity started for a result; onActivityResult acts only when the
     * result comes back with this code, RESULT_OK and non-null data.
     */
    private static final int REQUEST_CODE_ORDER_DETAIL_ACTIVITY = 1;

    //网络请求
    private static final int REQUEST_ORDER_DETAIL = 1;
    /**
     * These are the requestCode values that onLoadSuccess switches on.
     */
    private static final int REQUEST_MODIFY_ADDRESS = 2;
    private static final int REQUEST_CANCEL_ORDER = 3;
    private static final int REQUEST_CONFIRM_RECEIVE = 4;
    private static final int REQUEST_DELETE_ORDER = 5;
    /**
     * The value 7 matches no case in onLoadSuccess; here it is only passed as the second argument
     * of the detail reloads.
     */
    private static final int REQUEST_ADD_CART = 7;

    //订单id
    private String mOrderId = "";
    //商品id
    private String mGoodsId = "";
    //店铺id
    private String mStoreId = "";

    private OrderDetailStatusHolder mOrderDetailStatusHolder;
    private OrderDetailAddressHolder mOrderDetailAddressHolder;
    private OrderDetailSkuHolder mOrderDetailSkuHolder;
    private OrderDetailOtherHolder mOrderDetailOtherHolder;

    private CommonConfirmDialog mCancelOrderDialog;
    private CommonConfirmDialog mConfirmReceiveDialog;
    private CommonConfirmDialog mDeleteOrderDialog;

    private int mSkuNum;

    /**
     * Last order that loaded with non-null data; it stays null until then, and the bottom-button
     * handler returns early while it is null.
     */
    private OrderBean mOrderDetailBean;

    private NetClient mNetClient;
    private LoadService mLoadService;

    //标题栏view
    private LinearLayout ll_title_bar;
    private View view_status_bar_bg;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_more;
    private TextView tv_right_btn_one;
    private TextView tv_right_btn_two;
    private TextView tv_right_btn_three;

    private LinearLayout ll_container_content;
    private LinearLayout ll_container;
    private RelativeLayout rl_title;
    private AutoNestedScrollView nestedScrollView;

    private boolean isDarkFont;
    private OrderDetailMorePop mOrderDetailMorePop;
    private String product_sku_id="";

    /**
     * getIntentData reads the id back under the same extra key, so the key must stay the same in
     * both places.
     */
    public static void start(Context context, String orderID) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("key_intent_order_id", orderID);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        // The page uses its own title views, looked up in initView, instead of the base class
        // title bar.
        return false;
    }

    @Override
    protected void initView() {
        ll_title_bar = findViewById(R.id.ll_title_bar);
        view_status_bar_bg = findViewById(R.id.view_status_bar_bg);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        ll_container_content = findViewById(R.id.ll_container_content);
        ll_container = findViewById(R.id.ll_container);
        rl_title = findViewById(R.id.rl_title);
        tv_more = findViewById(R.id.tv_more);

        tv_right_btn_one = findViewById(R.id.tv_right_btn_one);
        tv_right_btn_two = findViewById(R.id.tv_right_btn_two);
        tv_right_btn_three = findViewById(R.id.tv_right_btn_three);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // The more button keeps its space but cannot be tapped until initBottomBtnUI makes it
        // visible for status 4; button three starts gone.
        tv_more.setVisibility(View.INVISIBLE);
        tv_right_btn_three.setVisibility(View.GONE);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        // The status bar starts with light text over the header; the scroll listener in initEvent
        // switches it as the title bar turns opaque.
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Registered before any request so REFRESH_ORDER_DETAIL_ACTIVITY events are not missed;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must run before the first request, because every failure callback reads mLoadService;
        // getIntentData must also run before it, because it supplies mOrderId.
        registerLoadSir();
        getIntentData();
        initEvent();
        initTitleBar();

        // The holders are added in this order, so they stack top to bottom as status, address,
        // goods and other info.
        initOrderDetailStatusHolder();
        initOrderDetailAddressHolder();
        initOrderDetailSkuHolder();
        initOrderDetailOtherHolder();

        // NetClient reports every result back through this activity's NetCallback methods.
        mNetClient = new NetClient(mActivity, this);
        // onLoadSuccess switches only on the first argument, which sends this result into the
        // REQUEST_ORDER_DETAIL branch.
        mNetClient.requestOrderDetail(REQUEST_ORDER_DETAIL, REQUEST_ORDER_DETAIL, mOrderId);
    }

    private void registerLoadSir() {
        // Only taps on the timeout, empty, empty-json or error layouts reload; they show the
        // loading view again and repeat the detail request.
        mLoadService = LoadSir.getDefault().register(ll_container, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                int viewID = v.getId();
                if (viewID == R.id.ll_bl_loadsir_timeout || viewID == R.id.ll_bl_loadsir_empty || viewID == R.id.ll_bl_loadsir_empty_json
                        || viewID == R.id.ll_bl_loadsir_error) {
                    mLoadService.showCallback(LoadingCallback.class);
                    mNetClient.requestOrderDetail(REQUEST_ORDER_DETAIL, REQUEST_ORDER_DETAIL, mOrderId);
                }
            }
        });
        // Loading stays on screen until a detail result turns it into the content or an error or
        // timeout layout.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void getIntentData() {
        // getStringExtra gives null when the extra is missing, and that value replaces the ""
        // default and is sent with every request.
        mOrderId = getIntent().getStringExtra("key_intent_order_id");
    }

    private void initTitleBar() {
        //设置所占的view
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
    }

    /**
     * 订单状态栏模块
     */
    private void initOrderDetailStatusHolder() {
        mOrderDetailStatusHolder = new OrderDetailStatusHolder(mActivity);
        ll_container_content.addView(mOrderDetailStatusHolder.mHolderView);
    }

    /**
     * 地址模块
     */
    private void initOrderDetailAddressHolder() {
        mOrderDetailAddressHolder = new OrderDetailAddressHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative 21dp top margin pulls the address card up so it overlaps the bottom of the
        // status card.
        params.topMargin = -SizeUtils.dp2px(21);
        ll_container_content.addView(mOrderDetailAddressHolder.mHolderView, params);
    }

    /**
     * 商品模块
     */
    private void initOrderDetailSkuHolder() {
        mOrderDetailSkuHolder = new OrderDetailSkuHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp gap separates the goods card from the card above it; the other-info card uses the
        // same gap.
        params.topMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mOrderDetailSkuHolder.mHolderView, params);
    }

    /**
     * 订单信息模块
     */
    private void initOrderDetailOtherHolder() {
        mOrderDetailOtherHolder = new OrderDetailOtherHolder(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mOrderDetailOtherHolder.mHolderView, params);
    }

    /**
     * 注册事件
     */
    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_right_btn_one.setOnClickListener(this);
        tv_right_btn_two.setOnClickListener(this);
        tv_right_btn_three.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        nestedScrollView.setOnScrollChanged(new AutoNestedScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                //标题栏渐变
                int miniHeight = rl_title.getHeight();
                // Inside rl_title's height, the white background fades in linearly: a height of
                // 200 and t of 50 give scale 0.25 and alpha 63 (63.75 truncated). If rl_title is
                // not laid out yet, its height is 0 and only t == 0 enters here; 0f/0 is NaN, and
                // the int cast makes alpha 0.
                if (t >= 0 && t <= miniHeight) {
                    float scale = (float) t / miniHeight;
                    float alpha = (255 * scale);
                    ll_title_bar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    // While the bar is still see-through, the white arrow and hidden title keep
                    // the header readable, and the status bar text stays light.
                    iv_back.setImageResource(R.drawable.icon_arrow_back_white_24x42);
                    tv_title.setVisibility(View.GONE);
                    ImmersionBar.with(mActivity)
                            .statusBarDarkFont(false, 0.2f)
                            .init();
                } else {
                    // Past the header height the bar is opaque white, so the black arrow, the
                    // visible title and dark status bar text are used.
                    ll_title_bar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    iv_back.setImageResource(R.drawable.icon_arrow_back_black_24x24);
                    tv_title.setVisibility(View.VISIBLE);
                    // ImmersionBar is re-initialised on every scroll event in both branches, not
                    // only when the branch changes.
                    ImmersionBar.with(mActivity)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                }
            }
        });
    }

    /**
     * Called by the failure callbacks so the back arrow shows the black icon, whatever the scroll
     * state was.
     */
    private void modifyTitle(){
        iv_back.setImageResource(R.drawable.icon_arrow_back_black_24x24);
    }

    @Override
    protected void processClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_more) {
            showOrderDetailMorePop(tv_more);
        }

        int one = R.id.tv_right_btn_one;
        int two = R.id.tv_right_btn_two;
        int three = R.id.tv_right_btn_three;

        if (id == one || id == two || id == three) {
            // Taps on the bottom buttons before any order has loaded do nothing.
            if (mOrderDetailBean == null) return;
            int type = mOrderDetailBean.order_status;
            switch (type) {
                //待支付
                case 1: {
                    if (id == one) {
                        PayActivity.start(mActivity, PayActivity.ORDER_TYPE_COMMON,mOrderDetailBean.pay_order_id,mOrderDetailBean.order_price);
                    } else if (id == two) {
                        showCancelOrderDialog(mOrderDetailBean.order_id);
                    } else if (id == three) {
                        // The picked address comes back to onActivityResult, which sends the
                        // address change for this order.
                        AddressActivity.startForResult(mActivity, REQUEST_CODE_ORDER_DETAIL_ACTIVITY, 0);
                    }
                    break;
                }
                //待发货
                case 2: {
                    if (id == one) {
                        // Shows a toast only; no request is sent for this button.
                        ToastUtils.show(mActivity, "催促发货成功");
                    } else if (id == two) {
                        AddressActivity.startForResult(mActivity, REQUEST_CODE_ORDER_DETAIL_ACTIVITY, 0);
                    } else if (id == three) {
                        // Checked again here because initBottomBtnUI shows button three for status
                        // 2 only when some item is already packaged.
                        if (hasSentSku(mOrderDetailBean)) {
                            LogisticsDetailActivity.start(mActivity, mOrderDetailBean.package_lists);
                        }
                    }
                    break;
                }
                //待收货
                case 3: {
                    if (id == one) {
                        showConfirmReceiveDialog(mOrderDetailBean.order_id);
                    } else if (id == two) {
                        LogisticsDetailActivity.start(mActivity, mOrderDetailBean.package_lists);
                    }
                    break;
                }
                //已完成
                case 4: {
                    if (id == one) {
                        LogisticsDetailActivity.start(mActivity, mOrderDetailBean.package_lists);
                    } else if (id == two) {
                        showDeleteOrderDialog(mOrderDetailBean.order_id);
                    }
                    break;
                }
                //已取消
                case 5: {
                    // Both branches delete the order, but initBottomBtnUI hides button two for
                    // status 5, so in practice only button one is tapped.
                    if (id == one) {
                        showDeleteOrderDialog(mOrderDetailBean.order_id);
                    } else if (id == two) {
                        showDeleteOrderDialog(mOrderDetailBean.order_id);
                    }
                    break;
                }
                // For status 7 only button one is shown, and it opens the logistics screen for the
                // order's packages.
                case 7: {
                    if (id == one) {
                        LogisticsDetailActivity.start(mActivity, mOrderDetailBean.package_lists);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The pop is built once and reused; each call sets its label and listener again from the
     * current order, so they always match the order on screen.
     */
    private void showOrderDetailMorePop(View parentView) {
        // mOrderDetailBean is set here, because tv_more becomes visible only in initBottomBtnUI,
        // which runs after a detail load stores the order.
        OrderBean.InvoiceInfoBean invoiceInfoBean = mOrderDetailBean.invoice_info;
        String moreText;
        if (mOrderDetailMorePop == null) {
            mOrderDetailMorePop = new OrderDetailMorePop(mActivity);
        }
        mOrderDetailMorePop.setOffsetY(SizeUtils.dp2px(8));

        // With invoice info the first item opens the invoice detail; without it, the same item
        // opens the invoice form for this order id.
        moreText = invoiceInfoBean != null ? "查看发票" : "补开发票";
        mOrderDetailMorePop.setTv(moreText);
        mOrderDetailMorePop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP);
        mOrderDetailMorePop.setOnItemClickListener(new OrderDetailMorePop.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    if (invoiceInfoBean != null) {
                        InvoiceDetailActivity.start(mActivity, invoiceInfoBean);
                    } else {
                        InvoiceWriteActivity.start(mActivity, mOrderId);
                    }
                }
            }
        });
        mOrderDetailMorePop.showPopupWindow(parentView);
    }

    /**
     * The dialog is created once and reused; the confirm listener is replaced on every call so it
     * captures the current orderID.
     */
    private void showCancelOrderDialog(String orderID) {
        if (mCancelOrderDialog == null) {
            mCancelOrderDialog = new CommonConfirmDialog(mActivity);
        }
        mCancelOrderDialog.setOnConfirmClickListener(v -> {
            // On success, onLoadSuccess handles REQUEST_CANCEL_ORDER: it shows a toast, finishes
            // the screen and posts refresh events to the order lists.
            mNetClient.requestCancelOrder(REQUEST_CANCEL_ORDER, orderID);
        });
        mCancelOrderDialog.show();
        mCancelOrderDialog.setTitle("提示信息");
        mCancelOrderDialog.setContent("您确定取消订单吗？");
    }

    private void showConfirmReceiveDialog(String orderID) {
        if (mConfirmReceiveDialog == null) {
            mConfirmReceiveDialog = new CommonConfirmDialog(mActivity);
        }
        mConfirmReceiveDialog.setOnConfirmClickListener(v -> {
            // On success the detail is reloaded and the waiting-receive and all-order lists are
            // told to refresh.
            mNetClient.requestConfirmReceive(REQUEST_CONFIRM_RECEIVE, orderID);
        });
        mConfirmReceiveDialog.show();
        mConfirmReceiveDialog.setTitle("提示信息");
        mConfirmReceiveDialog.setContent("您确定确认收货吗？");
    }

    private void showDeleteOrderDialog(String orderID) {
        if (mDeleteOrderDialog == null) {
            mDeleteOrderDialog = new CommonConfirmDialog(mActivity);
        }
        mDeleteOrderDialog.setOnConfirmClickListener(v -> {
            // On success the screen closes and the finished and all-order lists are told to
            // refresh.
            mNetClient.requestDeleteOrder(REQUEST_DELETE_ORDER, orderID);
        });
        mDeleteOrderDialog.show();
        mDeleteOrderDialog.setTitle("提示信息");
        mDeleteOrderDialog.setContent("您确定删除订单吗？");
    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        // Only replaces the page with the timeout layout while no order is on screen; after a
        // successful load, a failed action only shows a toast and the content stays.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        modifyTitle();
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        // Same rule as onNetworkFail: the timeout layout only while nothing has loaded, and the
        // toast shows the server's message.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        modifyTitle();
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_ORDER_DETAIL: {
                // The result of the detail request is cast to OrderDetailBean, and the order sits
                // in its data field.
                OrderDetailBean result = (OrderDetailBean) cacheResult.getData();
                OrderBean detail = result.data;
                if (detail == null) {
                    // Missing data counts as a server failure: the error layout shows if nothing
                    // is on screen yet, and a server-fail toast shows in every case.
                    if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // The order is stored before the holders and buttons refresh, so the click
                // handlers act on the order now shown.
                mOrderDetailBean = detail;
                mLoadService.showSuccess();
                mOrderDetailStatusHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                mOrderDetailAddressHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                mOrderDetailSkuHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                mOrderDetailOtherHolder.setDataAndRefreshHolderView(mOrderDetailBean);

                initBottomBtnUI(mOrderDetailBean);
                break;
            }

            case REQUEST_MODIFY_ADDRESS: {
                ToastUtils.show(mActivity, "修改地址成功");
                // requestCode 1 routes this reload into the REQUEST_ORDER_DETAIL branch of
                // onLoadSuccess. Only the first argument picks the branch there, so the
                // REQUEST_ADD_CART code has no effect on it.
                mNetClient.requestOrderDetail(1, REQUEST_ADD_CART, mOrderId);
                break;
            }

            case REQUEST_CANCEL_ORDER: {
                ToastUtils.show(mActivity, "取消订单成功");
                // finish() comes first, and the refresh events are still posted afterward so the
                // pending-pay and all-order lists reload.
                finish();
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_WAIT_PAY_ORDER_FRAGMENT));
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ALL_ORDER_FRAGMENT));
                break;
            }

            case REQUEST_CONFIRM_RECEIVE: {
                ToastUtils.show(mActivity, "确认收货成功");
                // Reloads the detail so the status, holders and buttons show the order as the
                // server now reports it.
                mNetClient.requestOrderDetail(1, REQUEST_ADD_CART, mOrderId);
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_WAIT_RECEIVE_ORDER_FRAGMENT));
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ALL_ORDER_FRAGMENT));
                break;
            }

            case REQUEST_DELETE_ORDER: {
                ToastUtils.show(mActivity, "删除订单成功");
                finish();
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_HAS_FINISHED_ORDER_FRAGMENT));
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ALL_ORDER_FRAGMENT));
                break;
            }
        }
    }

    /**
     * Visibility goes back to the defaults first, so a reload with a new status does not keep
     * buttons from the old one. A status not listed below, such as 6, hides buttons one and two.
     */
    private void initBottomBtnUI(OrderBean detail) {
        int type = detail.order_status;

        tv_right_btn_one.setVisibility(View.VISIBLE);
        tv_right_btn_two.setVisibility(View.VISIBLE);
        tv_right_btn_three.setVisibility(View.GONE);
        // The more-menu (invoice) is offered on finished orders, as in the order list.
        tv_more.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);

        switch (type) {
            //待支付
            case 1:
                tv_right_btn_three.setVisibility(View.VISIBLE);
                tv_right_btn_one.setText("去支付");
                tv_right_btn_two.setText("取消订单");
                tv_right_btn_three.setText("修改地址");
                break;

            //待发货
            case 2:
                tv_right_btn_one.setText("催促发货");
                tv_right_btn_two.setText("修改地址");
                // For example, status 2 with one product whose in_package_status is 1 shows all
                // three buttons: 催促发货, 修改地址 and 查看物流.
                if (hasSentSku(detail)) {
                    tv_right_btn_three.setVisibility(View.VISIBLE);
                    tv_right_btn_three.setText("查看物流");
                } else {
                    tv_right_btn_three.setVisibility(View.GONE);
                }
                break;

            //待收货
            case 3:

                tv_right_btn_one.setText("确认收货");
                tv_right_btn_two.setText("查看物流");
                break;

            //已完成
            case 4:

                tv_right_btn_one.setText("查看物流");
                tv_right_btn_two.setText("删除订单");
                break;

            //已取消
            case 5:

                // Cancelled orders keep only button one, which deletes the order.
                tv_right_btn_two.setVisibility(View.GONE);
                tv_right_btn_one.setText("删除订单");
                break;

            case 7:

                // Status 7 keeps only button one, which opens the logistics screen.
                tv_right_btn_two.setVisibility(View.GONE);
                tv_right_btn_one.setText("查看物流");
                break;

            default:
                tv_right_btn_one.setVisibility(View.GONE);
                tv_right_btn_two.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 该订单的商品是否有发货
     */
    private boolean hasSentSku(OrderBean orderDetailBean) {
        // Returns true at the first product with in_package_status 1; a null or empty list, or no
        // such product, gives false.
        List<OrderBean.OrderSkuBean> product_lists = orderDetailBean.product_lists;
        if (product_lists == null || product_lists.size() == 0) {
            return false;
        }
        for (int i = 0; i < product_lists.size(); i++) {
            OrderBean.OrderSkuBean skuBean = product_lists.get(i);
            int inPackageStatus = skuBean.in_package_status;
            if (inPackageStatus == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        // Unlike the network and connect failures, a failed load shows the error layout, but again
        // only while nothing has loaded.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        modifyTitle();
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        // A server failure shows the error layout while nothing has loaded and a generic
        // server-fail toast instead of the exception's message.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        modifyTitle();
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        // Treated like a network failure for the layout; the toast adds the exception code after
        // its message.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        modifyTitle();
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the address picker's result: it reads result_address_bean and asks to move
        // this order to that address id; success goes to the REQUEST_MODIFY_ADDRESS branch.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ORDER_DETAIL_ACTIVITY && data != null) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("result_address_bean");
            String orderID = mOrderDetailBean.order_id;
            String addressID = addressBean.id;
            mNetClient.requestModifyOrderAddress(REQUEST_MODIFY_ADDRESS, orderID, addressID);
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event; event types other than
     * REFRESH_ORDER_DETAIL_ACTIVITY are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            case TypeEvent.REFRESH_ORDER_DETAIL_ACTIVITY:
                // The reload enters the REQUEST_ORDER_DETAIL branch of onLoadSuccess, because that
                // branch is chosen by the first argument.
                mNetClient.requestOrderDetail(1, REQUEST_ADD_CART, mOrderId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
