/*
 * Shows a paged list of orders for one tab type in a refresh layout with a load-state overlay,
 * with row buttons to pay for or cancel an order. The tab type comes from the fragment arguments
 * and is sent with every list request. Address-change results apply only for tab type 2, and an
 * EventBus event reloads only tab type 1. List replies read the pay_off_order_lists rows and use
 * the reported total count to work out the last page, which controls appending and the
 * no-more-data footer. EventBus registration happens in onLazyAfterView and is released in
 * onDestroy.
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
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.adapter.OrderWaitPayAdapter;
import com.ixdaro.shepherdboy.module.order.orderlist.bean.OrderListBean;
import com.ixdaro.shepherdboy.module.order.orderlist.bean.OrderWaitPayBean;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待付款
 */
public class OrderWaitPayFragmentBackup extends BaseListFragment implements NetCallback {

    /**
     * Request ids matched by the switch in onLoadSuccess; they must stay distinct from each other
     * and from the literal list id 5168.
     */
    private final static int REQUEST_CANCEL_ORDER = 2;
    private final static int REQUEST_MODIFY_ADDRESS = 5;

    /**
     * Created lazily on the first cancel tap and reused; each showing sets a new confirm listener.
     */
    private CommonConfirmDialog mCancelOrderDialog;

    /**
     * Only activity results with this request code are applied in onActivityResult.
     */
    private final static int REQUEST_CODE_ORDER_FRAGMENT = 1;

    /**
     * Tab filter from arguments; compared with 2 for address results and with 1 for event-driven
     * reloads.
     */
    private int mTabType;


    /**
     * Puts tabType under the key getArgumentsData reads; building instances here keeps
     * getArguments() non-null at that read.
     */
    public static OrderWaitPayFragmentBackup newInstance(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_tab_type", tabType);
        OrderWaitPayFragmentBackup fragment = new OrderWaitPayFragmentBackup();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Reads the arguments before handing back the layout id, so mTabType is ready early.
        getArgumentsData();
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        // Fills base-class fields; onLoadSuccess and the cancel path use refreshLayout directly.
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
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getArgumentsData();
        super.initEventAndData();

        // Sets the empty-state view's animation and text; onLoadSuccess shows it when a
        // non-load-more reply is empty.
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
        // The row is fetched by adapter position from mAdapter's current data.
        OrderBean orderBean = (OrderBean) mAdapter.getData().get(position);
        ToastUtils.show(mActivity, "点击item" + position);
        OrderDetailActivity.start(mActivity, orderBean.order_id);
    }

    @Override
    protected int[] getChildClickViewIds() {
        return new int[]{R.id.tv_right_btn_one, R.id.tv_right_btn_two, R.id.tv_right_btn_three};
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The first button starts payment with the pay id and price, and the second asks for
        // cancel confirmation; the third button is registered for clicks but has no branch.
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
        // Adds mTabType to the paging values supplied by the base.
        mNetClient.requestOrderList(requestId, loadType, mTabType, page, pageSize);
    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> netResultCacheResult) {
        switch (requestId) {
            case 5168:
                OrderListBean orderListBean = (OrderListBean) netResultCacheResult.getData();
                OrderListBean.DataBean data = orderListBean.data;
                // An empty or missing list clears the rows and shows the empty view, unless this
                // is a load-more, where the rows already shown stay. No-more-data is not set on
                // this path.
                if (data == null || data.pay_off_order_lists == null || data.pay_off_order_lists.size() == 0) {
                    // loadType 3 为加载更多
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    return;
                }
                mLoadService.showSuccess();

                // Last page number from the total count. Example: count 25 and pageSize 10 give
                // ceil(2.5) = 3; count 0 gives 0.
                int pageMax = (int) Math.ceil(data.count * 1.0 / pageSize);
                List<OrderBean> orderList = new ArrayList<>();
                for (OrderBean normal : data.pay_off_order_lists) {
                    OrderWaitPayBean waitPayBean = new OrderWaitPayBean(40);
                    waitPayBean.order_price = normal.order_price;
                }


                // Load-more appends while pageNo is at most pageMax and stops the footer once
                // pageNo reaches pageMax. Example: pageMax 3 and pageNo 3 append the page and then
                // set no-more-data.
                if (loadType == 3) {
                    if (pageNo <= pageMax) {
                        mAdapter.addData(data.pay_off_order_lists);
                    }
                    if (pageNo >= pageMax) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // A refresh replaces the rows. Example: count 8 and pageSize 10 give pageMax
                    // 1, so with pageNo 1 the footer stops right away.
                    mAdapter.setNewInstance(data.pay_off_order_lists);
                    if (pageNo >= pageMax) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                break;
            case REQUEST_CANCEL_ORDER:
                ToastUtils.show(mActivity, "取消订单成功");
                // Reloads the list from the server after a successful cancel.
                refreshLayout.autoRefresh();
                break;
            case REQUEST_MODIFY_ADDRESS:
                ToastUtils.show(mActivity, "修改地址成功");
                break;
        }
    }


    private void showCancelOrderDialog(String orderId) {
        // The dialog instance is reused, and the confirm listener is reset each call to send this
        // call's orderId. The title and text are applied after show().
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
        // Requires tab type 2, RESULT_OK, request code 1 and a non-null intent.
        if (mTabType == 2) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_ORDER_FRAGMENT:
                        if (data != null) {
                            // 重新选择地址
                            AddressBean addressBean = (AddressBean) data.getSerializableExtra("result_address_bean");
                            // Defaults to 0 when the extra is absent, which targets the first row;
                            // an index outside the adapter data makes get() throw.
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
     * Main-thread handler for tab type 1: it resets pageNo and requests page 1 with id 5168. The
     * reply has loadType 7, not 3, so onLoadSuccess replaces the list.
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
        // Unregisters after super.onDestroy, releasing the registration made in onLazyAfterView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
