/*
 * Shows a paged list of orders for one tab type in a refresh layout with a load-state overlay, and
 * lets the user pay for or cancel an order from its row. The tab type comes from the fragment
 * arguments and is sent with every list request. It also gates two extra paths: address-change
 * results apply only for type 2, and the EventBus reload applies only for type 1. Replies handled
 * here are routed by request id in onLoadSuccess. The fragment registers with EventBus in
 * onLazyAfterView and unregisters in onDestroy.
 */
package com.ixdaro.shepherdboy.module.order.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListFragment;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailWaitPayActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.adapter.OrderWaitPayAdapter;
import com.ixdaro.shepherdboy.module.order.orderlist.bean.OrderListBean;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待付款
 */
public class OrderWaitPayFragment extends BaseListFragment implements NetCallback {

    /**
     * Request ids matched in onLoadSuccess; they must not clash with each other or with the
     * literal list id 5168, since the switch there picks the branch by id alone.
     */
    private final static int REQUEST_CANCEL_ORDER = 2;
    private final static int REQUEST_MODIFY_ADDRESS = 5;

    /**
     * Built on the first cancel and then reused; each showing sets a new confirm listener for the
     * tapped order.
     */
    private CommonConfirmDialog mCancelOrderDialog;

    /**
     * Only activity results carrying this request code are applied in onActivityResult.
     */
    private final static int REQUEST_CODE_ORDER_FRAGMENT = 1;

    /**
     * Tab filter read from arguments; tested against 2 in onActivityResult and against 1 in
     * onMessageEvent.
     */
    private int mTabType;

    public OrderWaitPayFragment() {
    }

    /**
     * Stores tabType under the same key getArgumentsData reads; creating instances this way keeps
     * getArguments() non-null when it is read.
     */
    public static OrderWaitPayFragment newInstance(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_tab_type", tabType);
        OrderWaitPayFragment fragment = new OrderWaitPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Reads the arguments before returning the layout, so mTabType is set as early as
        // possible.
        getArgumentsData();
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        // Fills base-class fields; onLoadSuccess later uses refreshLayout directly to stop
        // load-more and trigger refreshes.
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {

    }

    private void getArgumentsData() {
        mTabType = getArguments().getInt("key_bundle_tab_type");
    }

    @Override
    public void onLazyBeforeView() {
        getArgumentsData();
    }

    @Override
    public void onLazyAfterView() {
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getArgumentsData();
        super.initEventAndData();

        // Fills the empty-state view with an order animation and text; onLoadSuccess shows it when
        // a non-load-more reply has no rows.
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView animationView = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView tvError = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                animationView.setAnimation("data_empty_order.json");
                tvError.setText("暂无订单");
            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new OrderWaitPayAdapter();
    }

    @Override
    protected void processClick(View view) {
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The order is found by adapter position, so position must index mAdapter's current data.
        OrderBean orderBean = (OrderBean) mAdapter.getData().get(position);
        ToastUtils.show(mActivity, "点击item" + position);
        OrderDetailWaitPayActivity.start(mActivity, orderBean.order_id);
    }

    @Override
    protected int[] getChildClickViewIds() {
        return new int[]{R.id.tv_right_btn_one, R.id.tv_right_btn_two, R.id.tv_right_btn_three};
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The first button starts payment with the order's pay id and price and the second asks to
        // cancel it; the third button receives clicks but has no branch, so it does nothing.
        OrderBean dataBean = (OrderBean) mAdapter.getData().get(position);
        int id = view.getId();
        if (id == R.id.tv_right_btn_one) {
            PayActivity.start(mActivity, PayActivity.ORDER_TYPE_COMMON, dataBean.pay_order_id, dataBean.order_price);
        } else if (id == R.id.tv_right_btn_two) {
            showCancelOrderDialog(dataBean.order_id);
        }
    }

    @Override
    protected void requestList(int requestId, int loadType, int page, int pageSize) {
        // mTabType is added to the paging values the base passes in.
        mNetClient.requestOrderList(requestId, loadType, mTabType, page, pageSize);
    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> netResultCacheResult) {
        switch (requestId) {
            case 5168:
                OrderListBean orderListBean = (OrderListBean) netResultCacheResult.getData();
                OrderListBean.DataBean data = orderListBean.data;
                // A missing or empty list clears the rows and shows the empty view, except on
                // load-more, where the rows already shown stay. In both cases no-more-data is set.
                // Example: page 3 returns 0 rows with loadType 3, so the rows from pages 1 and 2
                // remain and the footer stops loading.
                if (data == null || data.lists == null || data.lists.size() == 0) {
                    // loadType 3 为加载更多
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                mLoadService.showSuccess();
                // Load-more appends the page; any other load type replaces the whole list.
                if (loadType == 3) {
                    mAdapter.addData(data.lists);
                } else {
                    mAdapter.setNewInstance(data.lists);
                }
                break;
            case REQUEST_CANCEL_ORDER:
                ToastUtils.show(mActivity, "取消订单成功");
                // Reloads the list from the server so the adapter reflects the cancellation.
                refreshLayout.autoRefresh();
                break;
            case REQUEST_MODIFY_ADDRESS:
                ToastUtils.show(mActivity, "修改地址成功");
                break;
        }
    }


    private void showCancelOrderDialog(String orderId) {
        // The dialog is reused, but the listener is replaced on every call, so confirming sends
        // the orderId captured in this call. The title and text are set after show().
        if (mCancelOrderDialog == null) {
            mCancelOrderDialog = new CommonConfirmDialog(mActivity);
        }
        mCancelOrderDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestCancelOrder(REQUEST_CANCEL_ORDER, orderId);
        });
        mCancelOrderDialog.show();
        mCancelOrderDialog.setTitle("提示信息");
        mCancelOrderDialog.setContent("您确定取消订单吗？");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for tab type 2, RESULT_OK, request code 1 and a non-null intent.
        if (mTabType == 2) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_ORDER_FRAGMENT:
                        if (data != null) {
                            // 重新选择地址
                            AddressBean addressBean = (AddressBean) data.getSerializableExtra("result_address_bean");
                            // The index defaults to 0 when the extra is missing, which targets the
                            // first row; it must lie within the adapter data, or get() throws.
                            int index = data.getIntExtra("result_item_index", 0);
                            String orderId = ((OrderBean) mAdapter.getData().get(index)).order_id;
                            String addressId = addressBean.id;
                            mNetClient.requestModifyOrderAddress(REQUEST_MODIFY_ADDRESS, orderId, addressId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs on the main thread for tab type 1. It resets pageNo and requests page 1 directly with
     * id 5168. The reply reaches onLoadSuccess with loadType 7, which is not 3, so the list is
     * replaced rather than appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent typeEvent) {
        // 支付成功后刷新列表
        if (typeEvent.type == TypeEvent.REFRESH_WAIT_PAY_ORDER_FRAGMENT && mTabType == 1) {
            pageNo = 1;
            mNetClient.requestOrderList(5168, 7, mTabType, pageNo, pageSize);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters after super.onDestroy, ending the EventBus registration made in
        // onLazyAfterView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
