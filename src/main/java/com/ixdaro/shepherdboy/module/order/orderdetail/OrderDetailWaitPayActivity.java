/*
 * Shows the detail screen of an order awaiting payment. It reads an order id from the launching
 * intent, stacks four holder views in a content column and asks NetClient for the order detail;
 * results come back through this activity's NetCallback methods, keyed by request code. A
 * successful detail load stores the bean, feeds it to every holder and sets up a bottom bar with
 * pay and cancel buttons. LoadSir covers the column with loading, timeout or error pages until the
 * first success; after that, failures only show a toast. EventBus registration in initEventAndData
 * is paired with unregistering in onDestroy, and a successful cancel posts refresh events for the
 * order lists.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail;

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
import com.ixdaro.shepherdboy.module.order.orderdetail.bean.OrderDetailBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailAddressHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailStatusHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailWaitPayOtherHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.holder.OrderDetailWaitPaySkuHolder;
import com.ixdaro.shepherdboy.module.order.orderdetail.pop.OrderDetailMorePop;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 待支付
 */
public class OrderDetailWaitPayActivity extends BaseActivity implements NetCallback {

    /***
     * intent
     */
    private static final int REQUEST_CODE_ORDER_DETAIL_ACTIVITY = 1;
    /**
     * The order id goes under "key_intent_order_id", the same literal getIntentData reads back, so
     * both strings must change together.
     */
    public static void start(Context mContext, String orderId) {
        Intent intent = new Intent(mContext, OrderDetailWaitPayActivity.class);
        intent.putExtra("key_intent_order_id", orderId);
        mContext.startActivity(intent);
    }
    /***
     * 网络请求
     */
    private static final int REQUEST_ORDER_DETAIL = 1;
    private static final int REQUEST_MODIFY_ADDRESS = 2;
    private static final int REQUEST_CANCEL_ORDER = 3;
    private static final int REQUEST_CONFIRM_RECEIVE = 4;
    private static final int REQUEST_DELETE_ORDER = 5;
    /**
     * Replaced by getIntentData with the intent extra, which is null rather than empty if the
     * extra was not supplied.
     */
    private String mOrderId = "";
    private NetClient mNetClient;
    /**
     * Wraps ll_container_content; whether its current callback is SuccessCallback decides if a
     * later failure replaces the content with a status page.
     */
    private LoadService mLoadService;

    /***
     * UI
     */
    private LinearLayout ll_title_bar;
    private View view_status_bar_bg;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_more;
    private TextView tv_right_btn_one, tv_right_btn_two, tv_right_btn_three;
    private LinearLayout ll_container_content;
    private AutoNestedScrollView nestedScrollView;
    private RelativeLayout rl_title;
    /***
     * holder
     */
    private OrderDetailStatusHolder mOrderDetailStatusHolder;
    private OrderDetailAddressHolder mOrderDetailAddressHolder;
    private OrderDetailWaitPaySkuHolder mOrderDetailSkuHolder;
    private OrderDetailWaitPayOtherHolder mOrderDetailOtherHolder;
    private OrderDetailMorePop mOrderDetailMorePop;

    /***
     * data result
     */
    private OrderBean mOrderDetailBean;
    private CommonConfirmDialog mCancelOrderDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        view_status_bar_bg = findViewById(R.id.view_status_bar_bg);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_container_content = (LinearLayout) findViewById(R.id.ll_container_content);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_right_btn_one = (TextView) findViewById(R.id.tv_right_btn_one);
        tv_right_btn_two = (TextView) findViewById(R.id.tv_right_btn_two);
        tv_right_btn_three = (TextView) findViewById(R.id.tv_right_btn_three);
        nestedScrollView = (AutoNestedScrollView) findViewById(R.id.nestedScrollView);
        // INVISIBLE keeps the more button's layout space while hiding it; the third button is
        // removed entirely. initBottomBtnUI applies the same states again after data arrives.
        tv_more.setVisibility(View.INVISIBLE);
        tv_right_btn_three.setVisibility(View.GONE);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return false;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Registered before the first request so refresh events are received from the start.
        EventBus.getDefault().register(this);
        // Must run after initView has found ll_container_content. getIntentData must run before
        // the request at the end, which needs mOrderId. The holder init calls add views top to
        // bottom in call order.
        registerLoadSir();
        getIntentData();
        initEvent();
        initTitleBar();
        initOrderDetailStatusHolder();
        initOrderDetailAddressHolder();
        initOrderDetailSkuHolder();
        initOrderDetailOtherHolder();

        // The second argument is the loadMode that is echoed back to the callbacks: the first load
        // uses 1 and refreshes use 7, but no callback here branches on it.
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestOrderDetail(REQUEST_ORDER_DETAIL, 1, mOrderId);

    }

    private void registerLoadSir() {
        mLoadService = LoadSir.getDefault().register(ll_container_content, new Callback.OnReloadListener() {

            @Override
            public void onReload(View v) {
                // Only clicks on the four LoadSir status layouts retry. The retry shows the
                // loading page and reuses REQUEST_ORDER_DETAIL, so it takes the same success path
                // as the first load.
                int id = v.getId();
                if (id == R.id.ll_bl_loadsir_timeout || id == R.id.ll_bl_loadsir_empty
                        || id == R.id.ll_bl_loadsir_empty_json || id == R.id.ll_bl_loadsir_error) {
                    //重新加载
                    mLoadService.showCallback(LoadingCallback.class);
                    mNetClient.requestOrderDetail(REQUEST_ORDER_DETAIL, 1, mOrderId);
                }
            }
        });
        // The column is covered right away and stays covered until a response replaces the loading
        // page.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void getIntentData() {
        mOrderId = getIntent().getStringExtra("key_intent_order_id");
    }


    private void initTitleBar() {
        // ImmersionBar fits the placeholder view to the status bar, so the custom title bar sits
        // below it.
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
    }


    private void initOrderDetailStatusHolder() {
        mOrderDetailStatusHolder = new OrderDetailStatusHolder(mActivity);
        ll_container_content.addView(mOrderDetailStatusHolder.mHolderView);
    }


    private void initOrderDetailAddressHolder() {
        mOrderDetailAddressHolder = new OrderDetailAddressHolder(mActivity);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative 21dp margin pulls the address card up so it overlaps the bottom of the
        // status holder's view.
        mLayoutParams.topMargin = -SizeUtils.dp2px(21);
        ll_container_content.addView(mOrderDetailAddressHolder.mHolderView, mLayoutParams);
    }


    private void initOrderDetailSkuHolder() {
        mOrderDetailSkuHolder = new OrderDetailWaitPaySkuHolder(mActivity);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both the SKU and other-info holders sit 10dp below the view above them.
        mLayoutParams.topMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mOrderDetailSkuHolder.mHolderView, mLayoutParams);
    }


    private void initOrderDetailOtherHolder() {
        mOrderDetailOtherHolder = new OrderDetailWaitPayOtherHolder(mActivity);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.topMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mOrderDetailOtherHolder.mHolderView, mLayoutParams);
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_right_btn_one.setOnClickListener(this);
        tv_right_btn_two.setOnClickListener(this);
        tv_right_btn_three.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        nestedScrollView.setOnScrollChanged(new AutoNestedScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The header fades from transparent to opaque white as the scroll offset goes from
                // 0 to the title height. With a height of 200 and t = 50, alpha = 50 / 200 * 255 =
                // 63.75, which truncates to 63. Offsets past the height or below zero get full
                // white, the dark back arrow, a visible title and a dark status bar font. Before
                // rl_title is laid out, its height is 0: t = 0 gives 0f / 0 = NaN, which casts to
                // alpha 0, and any positive t takes the opaque branch.
                int titleHeight = rl_title.getHeight();
                int dividerHeight = titleHeight;
                if (t < 0 || t > dividerHeight) {
                    ll_title_bar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    iv_back.setImageResource(R.drawable.icon_arrow_back_black_24x24);
                    tv_title.setVisibility(View.VISIBLE);
                    ImmersionBar.with(mActivity).statusBarDarkFont(true, 0.2f).init();
                } else {
                    int alpha = (int) ((float) t / dividerHeight * 255);
                    ll_title_bar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    iv_back.setImageResource(R.drawable.icon_arrow_back_white_24x42);
                    tv_title.setVisibility(View.GONE);
                    ImmersionBar.with(mActivity).statusBarDarkFont(false, 0.2f).init();
                }
            }

        });
    }


    @Override
    protected void processClick(View v) {
        // Back and more are handled in the switch. The bottom buttons are checked separately
        // afterwards and are ignored until the detail has loaded. Button one opens payment with
        // pay_order_id and order_price, button two asks to cancel, and button three has no action
        // here.
        int id = v.getId();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                showOrderDetailMorePop(tv_more);
                break;
        }
        if (id == R.id.tv_right_btn_one || id == R.id.tv_right_btn_two || id == R.id.tv_right_btn_three) {
            if (mOrderDetailBean == null) {
                return;
            }
            if (id == R.id.tv_right_btn_one) {
                PayActivity.start(mActivity, PayActivity.ORDER_TYPE_COMMON, mOrderDetailBean.pay_order_id, mOrderDetailBean.order_price);
            } else if (id == R.id.tv_right_btn_two) {
                showCancelOrderDialog(mOrderDetailBean.order_id);
            }
        }
    }

    private void showOrderDetailMorePop(View v) {
        // Whether invoice_info is present decides both the label and the action. When it is
        // present, the invoice detail opens; when it is null, the invoice form opens for mOrderId.
        OrderBean.InvoiceInfoBean invoiceInfoBean = mOrderDetailBean.invoice_info;
        // The popup is reused, but its text and listener are replaced on every show, so they
        // follow the latest loaded invoice state.
        if (mOrderDetailMorePop == null) {
            mOrderDetailMorePop = new OrderDetailMorePop(mActivity);
        }
        mOrderDetailMorePop.setOffsetY(SizeUtils.dp2px(8));
        mOrderDetailMorePop.setTv(invoiceInfoBean != null ? "查看发票" : "补开发票");
        mOrderDetailMorePop.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP);
        mOrderDetailMorePop.setOnItemClickListener(new OrderDetailMorePop.OnItemClickListener() {
            @Override
            public void onItemClick(View mItemView, int position) {
                // Only position 0 is handled; any other position does nothing.
                switch (position) {
                    case 0:

                        if (invoiceInfoBean != null) {
                            InvoiceDetailActivity.start(mActivity, invoiceInfoBean);
                        } else {
                            InvoiceWriteActivity.start(mActivity, mOrderId);
                        }
                        break;
                }
            }
        });
        mOrderDetailMorePop.showPopupWindow(v);
    }

    private void showCancelOrderDialog(String orderId) {
        // The dialog is created once and reused; the confirm listener is replaced on each show so
        // it captures the order id passed in this time.
        if (mCancelOrderDialog == null) {
            mCancelOrderDialog = new CommonConfirmDialog(mActivity);
        }
        mCancelOrderDialog.setOnConfirmClickListener(v -> {
            // The result arrives in onLoadSuccess under REQUEST_CANCEL_ORDER, or in one of the
            // failure callbacks.
            mNetClient.requestCancelOrder(REQUEST_CANCEL_ORDER, orderId);
        });
        mCancelOrderDialog.show();
        mCancelOrderDialog.setTitle("提示信息");
        mCancelOrderDialog.setContent("您确定取消订单吗？");
    }

    /**
     * The loading page is shown only by registerLoadSir and the reload listener, not from these
     * start and complete hooks.
     */
    @Override
    public void onLoadStart(int requestCode, int loadMode) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadMode) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadMode) {
        // All failure callbacks follow one rule whatever the request code. If the content has
        // never loaded, a status page replaces it: timeout for network, connect and unknown
        // errors, and error for load and server failures. Once content has been shown, it stays
        // and only a toast appears.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int loadMode, ApiException mApiException) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        // Shows the message carried by the ApiException.
        ToastUtils.show(mActivity, mApiException.msg);

    }

    @Override
    public void onLoadFail(int requestCode, int loadMode, ApiException mApiException) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.show(mActivity, mApiException.msg);
    }


    @Override
    public void onLoadSuccess(int requestCode, int loadMode, CacheResult<NetResult> response) {
        switch (requestCode) {
            case REQUEST_ORDER_DETAIL:
                // The cast assumes NetClient parses detail responses into OrderDetailBean.
                OrderDetailBean mOrderDetailResult = (OrderDetailBean) response.getData();
                OrderBean detail = mOrderDetailResult.data;
                // A reply with no data shows the error page only on a first load; on a refresh,
                // the earlier bean and views are kept.
                if (detail == null) {
                    if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                mOrderDetailBean = detail;
                // The content is revealed, then all four holders are refreshed with the same bean,
                // then the bottom bar is set.
                mLoadService.showSuccess();
                mOrderDetailStatusHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                mOrderDetailAddressHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                mOrderDetailSkuHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                mOrderDetailOtherHolder.setDataAndRefreshHolderView(mOrderDetailBean);
                initBottomBtnUI(mOrderDetailBean);
                break;
            case REQUEST_MODIFY_ADDRESS:
                ToastUtils.show(mActivity, "修改地址成功");
                // A re-fetch after a successful address change shows no loading page, because
                // LoadService is already in the success state.
                mNetClient.requestOrderDetail(REQUEST_ORDER_DETAIL, 7, mOrderId);

                break;
            case REQUEST_CANCEL_ORDER:
                ToastUtils.show(mActivity, "取消订单成功");
                // The events are posted after finish() so the wait-pay and all-orders lists
                // reload. onMessageEvent ignores these types, so they do not trigger another
                // detail request.
                finish();
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_WAIT_PAY_ORDER_FRAGMENT));
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ALL_ORDER_FRAGMENT));
                break;

        }
    }

    /**
     * The result does not depend on mOrderBean: an unpaid order always shows pay and cancel, with
     * the third button gone and more hidden.
     */
    private void initBottomBtnUI(OrderBean mOrderBean) {
        tv_more.setVisibility(View.INVISIBLE);
        tv_right_btn_one.setVisibility(View.VISIBLE);
        tv_right_btn_two.setVisibility(View.VISIBLE);
        tv_right_btn_three.setVisibility(View.GONE);
        tv_right_btn_one.setText("去支付");
        tv_right_btn_two.setText("取消订单");
    }


    @Override
    public void onServerFail(int requestCode, int loadMode, ApiException mApiException) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadMode, ApiException mApiException) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        // The toast joins message and code, for example "timeout:1002".
        ToastUtils.show(mActivity, mApiException.msg + ":" + mApiException.code);
    }


    /**
     * Delivered on the main thread; only REFRESH_ORDER_DETAIL_ACTIVITY starts a detail refresh,
     * and every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent mEvent) {
        switch (mEvent.type) {
            case TypeEvent.REFRESH_ORDER_DETAIL_ACTIVITY:
                mNetClient.requestOrderDetail(REQUEST_ORDER_DETAIL, 7, mOrderId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData; without it, EventBus would keep a
        // reference to the destroyed activity and keep calling it.
        EventBus.getDefault().unregister(this);
    }

}
