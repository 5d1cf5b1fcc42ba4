/*
 * Shows a paged list of orders for one tab type, with a header list of orders awaiting payment,
 * and routes each row's buttons to payment, cancellation, receipt confirmation, logistics, detail,
 * deletion, address change or invoice screens depending on the order status. The tab type comes
 * from the fragment arguments and is passed to every list request. Actions that change an order
 * first open a confirm dialog, which sends a network request tagged with one of the request codes;
 * onLoadSuccess dispatches on that code and refreshes the list after most successes. The fragment
 * registers with EventBus once the lazy view is ready and unregisters in onDestroy. A refresh
 * event reloads the first page, but only on tab 0.
 */
package com.ixdaro.shepherdboy.module.order.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListFragment;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.logistics.LogisticsDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.InvoiceDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.InvoiceWriteActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailWaitPayActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.adapter.OrderWaitPayAdapter;
import com.ixdaro.shepherdboy.module.order.orderlist.bean.OrderListBean;
import com.ixdaro.shepherdboy.module.order.orderlist.pop.OrderListMorePop;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单 - 全部 一级界面
 */
public class OrderAllFragment extends BaseListFragment implements NetCallback {

    /**
     * Activity request code for the address picker, matched in onActivityResult; it lives on a
     * different channel from the network codes below, so sharing the value 1 with
     * REQUEST_ORDER_LIST does not clash.
     */
    private static final int REQUEST_CODE_ORDER_FRAGMENT = 1;
    private static final int REQUEST_ORDER_LIST = 1;
    /**
     * Network request codes passed to mNetClient and matched again in onLoadSuccess to choose the
     * toast and whether to refresh.
     */
    private static final int REQUEST_CANCEL_ORDER = 2;
    private static final int REQUEST_CONFIRM_RECEIVE = 3;
    private static final int REQUEST_DELETE_ORDER = 4;
    private static final int REQUEST_MODIFY_ADDRESS = 5;
    private static final int REQUEST_TRADE_COMPLETED = 6;

    /**
     * Nested list inside the adapter header; it holds the awaiting-payment orders, separate from
     * the main paged list.
     */
    private RecyclerView recyclerView_head;
    private OrderWaitPayAdapter orderWaitPayAdapter;

    /**
     * Tab filter sent with every list request; 0 is the "all" tab, which is the only tab that
     * handles address results and refresh events.
     */
    private int mTabType;
    /**
     * Dialogs and popup are created on first use and then reused, so their listeners are replaced
     * on every show.
     */
    private CommonConfirmDialog mCancelOrderDialog;
    private CommonConfirmDialog mConfirmReceiveDialog;
    private CommonConfirmDialog mDeleteOrderDialog;
    private OrderListMorePop mOrderListMorePop;
    private CommonConfirmDialog mTradeCompletedDialog;

    /**
     * Stores the tab type in the arguments so it survives fragment re-creation; getArgumentsData
     * depends on those arguments being present.
     */
    public static OrderAllFragment newInstance(int tab_type) {
        Bundle args = new Bundle();
        args.putInt("key_bundle_tab_type", tab_type);
        OrderAllFragment fragment = new OrderAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Reads the tab type before the layout is built so mTabType is set by the time any later
        // lifecycle step uses it.
        getArgumentsData();
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void getArgumentsData() {
        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance; if the key is missing, getInt returns 0, the "all" tab.
        mTabType = getArguments().getInt("key_bundle_tab_type");
    }

    @Override
    public void onLazyBeforeView() {
        getArgumentsData();
    }

    @Override
    public void onLazyAfterView() {
        EventBus.getDefault().register(this);

        getArgumentsData();
        // The override of initEventAndData below is empty, so the base setup is called explicitly
        // here and runs only once the lazy view is ready.
        super.initEventAndData();

        // Customises the shared empty-state view for this screen by swapping its animation and
        // text each time that callback is shown.
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView lottieView = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView tvContent = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                lottieView.setAnimation("data_empty_order.json");
                tvContent.setText("暂无订单");
            }
        });
    }


    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The header is attached before the adapter is returned, so the awaiting-payment list
        // always sits above the paged rows.
        OrderAdapter orderAdapter = new OrderAdapter();
        orderAdapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(orderAdapter);
        return orderAdapter;
    }

    private View getHeaderView() {
        // Inflated with a null parent because the adapter places the header view itself.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_header_order_all, null);
        recyclerView_head = headerView.findViewById(R.id.recyclerView_head);
        recyclerView_head.setLayoutManager(new LinearLayoutManager(mActivity));
        orderWaitPayAdapter = new OrderWaitPayAdapter();
        recyclerView_head.setAdapter(orderWaitPayAdapter);
        // Registering these ids is what lets onItemChildClick fire for those buttons; in the
        // header, button one pays and button two cancels.
        orderWaitPayAdapter.addChildClickViewIds(R.id.tv_right_btn_one, R.id.tv_right_btn_two, R.id.tv_right_btn_three);
        orderWaitPayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions here index the header adapter's own data, not mAdapter.
                OrderBean orderBean = (OrderBean) orderWaitPayAdapter.getData().get(position);
                OrderDetailWaitPayActivity.start(mActivity, orderBean.order_id);
            }
        });
        orderWaitPayAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean orderBean = (OrderBean) orderWaitPayAdapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.tv_right_btn_one) {
                    PayActivity.start(mActivity, PayActivity.ORDER_TYPE_COMMON, orderBean.pay_order_id, orderBean.order_price);
                } else if (id == R.id.tv_right_btn_two) {
                    //取消订单
                    showCancelOrderDialog(orderBean.order_id);
                }
            }
        });
        return headerView;
    }


    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the row in mAdapter's data and opens the general order detail screen.
        OrderBean orderBean = (OrderBean) mAdapter.getData().get(position);
        OrderDetailActivity.start(mActivity, orderBean.order_id);
    }


    @Override
    protected int[] getChildClickViewIds() {
        // Only these ids reach doItemChildClick; a button id added to the item layout must also be
        // listed here.
        return new int[]{R.id.ll_container_store_entry, R.id.tv_right_btn_one, R.id.tv_right_btn_two, R.id.tv_right_btn_three, R.id.tv_more};
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The same button id does different things depending on order_status. For example,
        // tv_right_btn_one pays when status is 1, confirms receipt when it is 3, and opens
        // logistics when it is 4. Any status not listed falls through to default and does nothing.
        OrderBean orderBean = (OrderBean) mAdapter.getData().get(position);
        switch (orderBean.order_status) {
            case 1:               //待支付
                if (view.getId() == R.id.tv_right_btn_one) {
                    PayActivity.start(mActivity, PayActivity.ORDER_TYPE_COMMON, orderBean.pay_order_id, orderBean.order_price);
                } else if (view.getId() == R.id.tv_right_btn_two) {
                    showCancelOrderDialog(orderBean.order_id);
                }
                break;
            case 2:        //待发货
                if (view.getId() == R.id.tv_right_btn_one) {
                    // Only shows a toast; no request is sent.
                    ToastUtils.show(mActivity, "催促发货成功");
                } else if (view.getId() == R.id.tv_right_btn_two) {
                    //修改地址
                    AddressActivity.startForResult(mActivity, REQUEST_CODE_ORDER_FRAGMENT, position);
                } else if (view.getId() == R.id.tv_right_btn_three) {
                    OrderDetailActivity.start(mActivity, orderBean.order_id);
                } else if (view.getId() == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 3:     //待收货
                if (view.getId() == R.id.tv_right_btn_one) {
                    showConfirmReceiveDialog(orderBean.order_id);
                } else if (view.getId() == R.id.tv_right_btn_two) {
                    LogisticsDetailActivity.start(mActivity, orderBean.package_lists);
                } else if (view.getId() == R.id.tv_right_btn_three) {
                    OrderDetailActivity.start(mActivity, orderBean.order_id);
                } else if (view.getId() == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 4:
                if (view.getId() == R.id.tv_right_btn_one) {
                    LogisticsDetailActivity.start(mActivity, orderBean.package_lists);
                } else if (view.getId() == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 7:
                if (view.getId() == R.id.tv_right_btn_one) {
                    showTradeCompletedDialog(orderBean.order_id);
                } else if (view.getId() == R.id.tv_right_btn_two) {
                    LogisticsDetailActivity.start(mActivity, orderBean.package_lists);
                } else if (view.getId() == R.id.tv_right_btn_three) {
                    OrderDetailActivity.start(mActivity, orderBean.order_id);
                } else if (view.getId() == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 5:
                if (view.getId() == R.id.tv_right_btn_one) {
                    showDeleteOrderDialog(orderBean.order_id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {
        // Every page request carries mTabType, so each tab instance lists only its own orders.
        mNetClient.requestOrderList(requestCode, loadType, mTabType, pageNo, pageSize);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        switch (requestCode) {
            case REQUEST_CANCEL_ORDER:
                ToastUtils.show(mActivity, "取消订单成功");
                // autoRefresh reloads the list so the changed order shows its new status.
                refreshLayout.autoRefresh();
                break;
            case REQUEST_CONFIRM_RECEIVE:
                ToastUtils.show(mActivity, "确认收货成功");
                refreshLayout.autoRefresh();
                break;
            case REQUEST_DELETE_ORDER:
                ToastUtils.show(mActivity, "删除订单成功");
                refreshLayout.autoRefresh();
                break;
            case REQUEST_MODIFY_ADDRESS:
                ToastUtils.show(mActivity, "修改地址成功");
                // Unlike the other actions, a successful address change does not refresh the list.
                break;
            case REQUEST_TRADE_COMPLETED:
                ToastUtils.show(mActivity, "交易完成成功");
                refreshLayout.autoRefresh();
                break;
            case 5168:      //订单列表
                OrderListBean data = (OrderListBean) result.getData();
                // The list counts as empty when the payload is null, when both lists are null, or
                // when count is 0. If count is above 0 but only pay_off_order_lists is present,
                // the code moves on and sets the main list to null while filling the header.
                if (data.data == null || (data.data.lists == null && data.data.pay_off_order_lists == null) || data.data.count == 0) {
                    // loadType 3 is the append path (see below). On a failed append the existing
                    // rows are kept, and only a first or reload page clears the list and shows the
                    // empty state.
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    // Marks the end of paging only when the main list itself is missing or empty.
                    if (data.data == null || data.data.lists == null || data.data.lists.size() == 0) {
                        refreshLayout.setNoMoreData(true);
                    }
                    return;
                }

                mLoadService.showSuccess();
                // An append adds only main-list rows; the header list is replaced only on a
                // non-append load.
                if (loadType == 3) {
                    if (data.data.lists != null) {
                        mAdapter.addData(data.data.lists);
                    }
                } else {
                    mAdapter.setNewInstance(data.data.lists);
                    orderWaitPayAdapter.setNewInstance(data.data.pay_off_order_lists);
                }

                break;
            default:
                break;
        }
    }

    private void showCancelOrderDialog(String orderId) {
        if (mCancelOrderDialog == null) {
            mCancelOrderDialog = new CommonConfirmDialog(mActivity);
        }
        // The listener is replaced on every call so the confirm button captures the current
        // orderId; the dialog instance is shared between rows.
        mCancelOrderDialog.setOnConfirmClickListener(v -> mNetClient.requestCancelOrder(REQUEST_CANCEL_ORDER, orderId));
        mCancelOrderDialog.show();
        mCancelOrderDialog.setTitle("提示信息");
        mCancelOrderDialog.setContent("您确定取消订单吗？");
    }

    private void showConfirmReceiveDialog(String orderId) {
        if (mConfirmReceiveDialog == null) {
            mConfirmReceiveDialog = new CommonConfirmDialog(mActivity);
        }
        // Rebinds the confirm action to this orderId because the dialog is reused.
        mConfirmReceiveDialog.setOnConfirmClickListener(v -> mNetClient.requestConfirmReceive(REQUEST_CONFIRM_RECEIVE, orderId));
        mConfirmReceiveDialog.show();
        mConfirmReceiveDialog.setTitle("提示信息");
        mConfirmReceiveDialog.setContent("您确定确认收货吗？");
    }

    private void showTradeCompletedDialog(String orderId) {
        if (mTradeCompletedDialog == null) {
            mTradeCompletedDialog = new CommonConfirmDialog(mActivity);
        }
        // Rebinds the confirm action to this orderId; the content warns that the user cannot ask
        // for a return or refund after confirming.
        mTradeCompletedDialog.setOnConfirmClickListener(v -> mNetClient.requestTradeCompleted(REQUEST_TRADE_COMPLETED, orderId));
        mTradeCompletedDialog.show();
        mTradeCompletedDialog.setTitle("提示信息");
        mTradeCompletedDialog.setContent("点击【交易完成】不可再发起退货退款");
    }

    private void showDeleteOrderDialog(String orderId) {
        if (mDeleteOrderDialog == null) {
            mDeleteOrderDialog = new CommonConfirmDialog(mActivity);
        }
        // Shared by status 5 rows and the popup's first entry; the listener is rebound each time.
        mDeleteOrderDialog.setOnConfirmClickListener(v -> mNetClient.requestDeleteOrder(REQUEST_DELETE_ORDER, orderId));
        mDeleteOrderDialog.show();
        mDeleteOrderDialog.setTitle("提示信息");
        mDeleteOrderDialog.setContent("您确定删除订单吗？");
    }

    private void showOrderListMorePop(View view, int itemPos) {
        if (mOrderListMorePop == null) {
            mOrderListMorePop = new OrderListMorePop(mActivity);
        }
        // The invoice info is read when the popup opens and decides both the label of the second
        // entry and which screen that entry opens.
        OrderBean.InvoiceInfoBean invoiceInfoBean = ((OrderBean) mAdapter.getData().get(itemPos)).invoice_info;
        mOrderListMorePop.setContentTwo((invoiceInfoBean != null ? "查看发票" : "补开发票"));
        mOrderListMorePop.setOnItemClickListener(new OrderListMorePop.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The order is read again by position when an entry is tapped; the invoice choice
                // still uses the value captured when the popup opened.
                OrderBean orderBean = (OrderBean) mAdapter.getData().get(itemPos);
                if (position == 0) {
                    showDeleteOrderDialog(orderBean.order_id);
                } else if (position == 1) {
                    if (invoiceInfoBean != null) {
                        InvoiceDetailActivity.start(mActivity, invoiceInfoBean);
                    } else {
                        InvoiceWriteActivity.start(mActivity, orderBean.order_id);
                    }
                }
            }
        });
        mOrderListMorePop.showPopupWindow(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the "all" tab with an OK result from the address picker. It reads the
        // chosen address and the row index sent out in doItemChildClick, with 0 as the index if
        // the extra is missing, then asks the server to change that order's address.
        if (mTabType == 0 && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ORDER_FRAGMENT) {
            if (data != null) {
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("result_address_bean");
                int itemPos = data.getIntExtra("result_item_index", 0);
                OrderBean orderBean = (OrderBean) mAdapter.getData().get(itemPos);
                String orderId = orderBean.order_id;
                String addressId = addressBean.id;
                mNetClient.requestModifyOrderAddress(REQUEST_MODIFY_ADDRESS, orderId, addressId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onLazyAfterView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the network call and the later adapter updates start from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        if (event.type == TypeEvent.REFRESH_ALL_ORDER_FRAGMENT) {
            if (mTabType == 0) {//一级界面为全部，重新加载第一页
                // Resets paging to page 1 so the base list state matches the fresh request; the
                // request uses 5168, the list code handled in onLoadSuccess.
                pageNo = 1;
                mNetClient.requestOrderList(5168, 7, mTabType, pageNo, pageSize);
            }
        }
    }
}
