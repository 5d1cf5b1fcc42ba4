/*
 * Shows one tab of the user's order list and runs the actions on each order card. The tab number
 * comes from the arguments set by newInstance and is read into mTabType before any list request,
 * because requestList and the event handler send it to the server. List pages come back through
 * onLoadSuccess, which fills the adapter or appends to it. Card buttons are dispatched by the
 * order's own status to payment, confirm dialogs, logistics, detail or a more-actions popup.
 * Confirmed actions send requests whose success branches show a toast and auto-refresh, and
 * EventBus refresh events, registered in onLazyAfterView, reload a matching tab until onDestroy
 * unregisters them.
 */
package com.ixdaro.shepherdboy.module.order.orderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListFragment;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.logistics.LogisticsDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.InvoiceDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.InvoiceWriteActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.bean.OrderListBean;
import com.ixdaro.shepherdboy.module.order.orderlist.pop.OrderListMorePop;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.kingja.loadsir.core.Transport;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单
 */
public class OrderFragment extends BaseListFragment implements NetCallback {

    private static final int REQUEST_CODE_ORDER_FRAGMENT = 1;
    /**
     * Request code for the address picker opened from a waiting-to-ship card; onActivityResult
     * acts only on this code.
     */
    private static final int REQUEST_CODE_WAIT_SEND_FRAGMENT = 2;

    /**
     * Request codes for mNetClient calls; onLoadSuccess switches on them to tell which call
     * succeeded, so each must stay distinct from the others and from the list code 5168.
     */
    private static final int REQUEST_ORDER_LIST = 1;
    private static final int REQUEST_CANCEL_ORDER = 2;
    private static final int REQUEST_CONFIRM_RECEIVE = 3;
    private static final int REQUEST_DELETE_ORDER = 4;
    private static final int REQUEST_MODIFY_ADDRESS = 5;
    private static final int REQUEST_TRADE_COMPLETED = 6;

    /**
     * Tab filter sent with every list request and compared in onActivityResult and onMessageEvent,
     * whose checks use the values 0, 1, 2, 3 and 4.
     */
    private int mTabType;
    /**
     * The dialogs and the popup are created on first use and then reused; each show method rebinds
     * the confirm listener to the current order.
     */
    private CommonConfirmDialog mCancelOrderDialog;
    private CommonConfirmDialog mConfirmReceiveDialog;
    private CommonConfirmDialog mTradeCompletedDialog;
    private CommonConfirmDialog mDeleteOrderDialog;
    private OrderListMorePop mOrderListMorePop;

    /**
     * Only path by which the tab number reaches the fragment: getArgumentsData reads the same key,
     * so a fragment built without these arguments has no bundle to read from.
     */
    public static OrderFragment newInstance(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_tab_type", tabType);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Read here as well as in both lazy callbacks, so mTabType is set whichever of them runs
        // first.
        getArgumentsData();
        Log.d("lazy", "getLayoutId===============>" + mTabType);
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View contentView) {
        Log.d("lazy", "initView===============>" + mTabType);
        // Assigns the base class's refresh and list views, which onLoadSuccess and the refresh
        // after each action later use.
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initEventAndData() {
        Log.d("lazy", "initEventAndData===============>" + mTabType);
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        mTabType = bundle.getInt("key_bundle_tab_type");
    }

    @Override
    public void onLazyBeforeView() {
        getArgumentsData();
        Log.d("lazy", "onLazyBeforeView===============>" + mTabType);
    }

    @Override
    public void onLazyAfterView() {
        Log.d("lazy", "onLazyAfterView===============>" + mTabType);
        // Registered here and unregistered in onDestroy, so refresh events reach this tab only
        // after its lazy view setup.
        EventBus.getDefault().register(this);
        getArgumentsData();
        // Runs the base class setup that this class's own initEventAndData override leaves out.
        super.initEventAndData();

        // Customises the shared empty-state view for this list with an order animation and the
        // no-orders text; onLoadSuccess shows it when a non-appending load returns no rows.
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView ivLoadSirEmpty = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView tvLoadSirEmpty = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                ivLoadSirEmpty.setAnimation("data_empty_order.json");
                tvLoadSirEmpty.setText("暂无订单");
            }
        });

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new OrderAdapter();
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        //订单详情
        OrderBean orderBean = (OrderBean) mAdapter.getData().get(position);
        OrderDetailActivity.start(mActivity, orderBean.order_id);
    }

    @Override
    protected int[] getChildClickViewIds() {
        return new int[]{
                R.id.ll_container_store_entry,
                R.id.tv_right_btn_one,
                R.id.tv_right_btn_two,
                R.id.tv_right_btn_three,
                R.id.tv_more
        };
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        OrderBean orderBean = (OrderBean) mAdapter.getData().get(position);
        // The switch below goes by the order's own status, not by the tab, so each card gets the
        // actions of its status whatever tab it is in; for example, the first button on a status 3
        // card asks to confirm receipt.
        int tabType = orderBean.order_status;

        int vId = view.getId();

        // The store area is handled first and returns early. For a community order it only builds
        // and logs a JSON of the community id with type 0, and other order types do nothing.
        if (vId == R.id.ll_container_store_entry) {
            if (orderBean.order_type == Constant.OrderType.COMMUNITY) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("communityId", orderBean.community_id);
                jsonObject.addProperty("type", 0);
                Log.d("community", jsonObject.toString());
            }
            return;
        }

        // Statuses without a case, and buttons a status does not handle, fall through with no
        // action.
        switch (tabType) {
            case 1://未付款
                if (vId == R.id.tv_right_btn_one) {
                    //去支付
                    PayActivity.start(mActivity, PayActivity.ORDER_TYPE_COMMON, orderBean.pay_order_id, orderBean.order_price);
                } else if (vId == R.id.tv_right_btn_two) {
                    //取消订单
                    showCancelOrderDialog(orderBean.order_id);
                }
                break;
            case 2: //待发货
                // For status 2 the first button only shows a toast and sends no request; the
                // second passes the card position to the address picker so onActivityResult can
                // find the order again.
                if (vId == R.id.tv_right_btn_one) {
                    //催促发货
                    ToastUtils.show(mActivity, "催促发货成功");
                } else if (vId == R.id.tv_right_btn_two) {
                    //修改地址
                    AddressActivity.startForResult(mActivity, REQUEST_CODE_WAIT_SEND_FRAGMENT, position);
                } else if (vId == R.id.tv_right_btn_three){
                    OrderDetailActivity.start(mActivity, orderBean.order_id);
                } else if (vId == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 3: //待收货
                if (vId == R.id.tv_right_btn_one) {
                    //确认收货
                    showConfirmReceiveDialog(orderBean.order_id);
                } else if (vId == R.id.tv_right_btn_two) {
                    //查看物流
                    ToastUtils.show(mActivity, "查看物流");
                    LogisticsDetailActivity.start(mActivity, orderBean.package_lists);
                } else if (vId == R.id.tv_right_btn_three){
                    OrderDetailActivity.start(mActivity, orderBean.order_id);
                } else if (vId == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 4:
                if (vId == R.id.tv_right_btn_one) {
                    //查看物流
                    ToastUtils.show(mActivity, "查看物流");
                    LogisticsDetailActivity.start(mActivity, orderBean.package_lists);
                } else if (vId == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
            case 5:
                if (vId == R.id.tv_right_btn_one) {
                    //删除订单
                    showDeleteOrderDialog(orderBean.order_id);
                }

                break;
            case 7:
                if (vId == R.id.tv_right_btn_one) {
                    //交易完成
                    showTradeCompletedDialog(orderBean.order_id);
                } else if (vId == R.id.tv_right_btn_two) {
                    //查看物流
                    ToastUtils.show(mActivity, "查看物流");
                    LogisticsDetailActivity.start(mActivity, orderBean.package_lists);
                } else if (vId == R.id.tv_more) {
                    showOrderListMorePop(view, position);
                }
                break;
        }
    }

    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {
        // Page requests carry mTabType as the server-side filter; list replies are handled by the
        // 5168 branch of onLoadSuccess.
        mNetClient.requestOrderList(requestCode, loadType,
                mTabType,
                pageNo,
                pageSize);

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> netResult) {
        switch (requestCode) {
            // With loadType 3 a non-empty page is appended, and any other load replaces the list.
            // An empty page clears the list and shows the empty state only when not appending. In
            // every empty case the refresh layout is told there is no more data, so a load-more
            // that returns nothing keeps the rows already shown.
            case 5168:
                OrderListBean orderListBean = (OrderListBean) netResult.getData();
                OrderListBean.DataBean data = orderListBean.data;
                if (data != null && data.lists != null && data.lists.size() != 0) {
                    mLoadService.showSuccess();
                    Math.ceil((data.count * 1.0) / pageSize);
                    if (loadType == 3) {
                        mAdapter.addData(data.lists);
                    } else {
                        mAdapter.setNewInstance(data.lists);
                    }
                } else {
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    refreshLayout.setNoMoreData(true);
                }
                break;

            // Action replies show a toast and auto-refresh so the list reloads after the change;
            // an address change only shows a toast.
            case REQUEST_CANCEL_ORDER:
                ToastUtils.show(mActivity, "取消订单成功");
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
                break;
            case REQUEST_TRADE_COMPLETED:
                ToastUtils.show(mActivity, "交易完成成功");
                refreshLayout.autoRefresh();
                break;
        }
    }

    private void showCancelOrderDialog(String orderId) {
        if (mCancelOrderDialog == null) {
            mCancelOrderDialog = new CommonConfirmDialog(mActivity);
        }
        // Set on every call rather than once, so the lambda captures this call's orderId instead
        // of the order the dialog was first opened for.
        mCancelOrderDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestCancelOrder(REQUEST_CANCEL_ORDER, orderId);
        });
        mCancelOrderDialog.show();
        mCancelOrderDialog.setTitle("提示信息");
        mCancelOrderDialog.setContent("您确定取消订单吗？");
    }

    private void showConfirmReceiveDialog(String orderId) {
        if (mConfirmReceiveDialog == null) {
            mConfirmReceiveDialog = new CommonConfirmDialog(mActivity);
        }
        mConfirmReceiveDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestConfirmReceive(REQUEST_CONFIRM_RECEIVE, orderId);
        });
        mConfirmReceiveDialog.show();
        mConfirmReceiveDialog.setTitle("提示信息");
        mConfirmReceiveDialog.setContent("您确定确认收货吗？");
    }

    private void showTradeCompletedDialog(String orderId) {
        if (mTradeCompletedDialog == null) {
            mTradeCompletedDialog = new CommonConfirmDialog(mActivity);
        }
        mTradeCompletedDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestTradeCompleted(REQUEST_TRADE_COMPLETED, orderId);
        });
        mTradeCompletedDialog.show();
        mTradeCompletedDialog.setTitle("提示信息");
        mTradeCompletedDialog.setContent("点击【交易完成】不可再发起退货退款");
    }

    private void showDeleteOrderDialog(String orderId) {
        if (mDeleteOrderDialog == null) {
            mDeleteOrderDialog = new CommonConfirmDialog(mActivity);
        }
        mDeleteOrderDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestDeleteOrder(REQUEST_DELETE_ORDER, orderId);
        });
        mDeleteOrderDialog.show();
        mDeleteOrderDialog.setTitle("提示信息");
        mDeleteOrderDialog.setContent("您确定删除订单吗？");
    }

    private void showOrderListMorePop(View v, int itemPos) {
        if (mOrderListMorePop == null) {
            mOrderListMorePop = new OrderListMorePop(mActivity);
        }

        // The invoice info is read when the popup opens. It sets the second entry's label (view
        // invoice or reissue invoice) and decides which screen a click on that entry opens.
        OrderBean orderBean = (OrderBean) mAdapter.getData().get(itemPos);
        final OrderBean.InvoiceInfoBean invoiceInfoBean = orderBean.invoice_info;

        mOrderListMorePop.setContentTwo(invoiceInfoBean != null ? "查看发票" : "补开发票");
        mOrderListMorePop.setOnItemClickListener(new OrderListMorePop.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 deletes through the same confirm dialog as status 5 cards; position 1
                // opens the invoice detail when invoice info exists, otherwise the invoice form
                // for the order id.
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
        mOrderListMorePop.showPopupWindow(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the waiting-to-ship tab (2) handles the address picker result. It needs RESULT_OK,
        // the matching request code and non-null data. It then takes the chosen address and the
        // card index sent back, which defaults to 0 if missing, and sends the address change for
        // that card's order.
        if (mTabType == 2) {

            if (resultCode == mActivity.RESULT_OK && requestCode == REQUEST_CODE_WAIT_SEND_FRAGMENT && data != null) {
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("result_address_bean");
                int positionItem = data.getIntExtra("result_item_index", 0);

                OrderBean bean = (OrderBean) mAdapter.getData().get(positionItem);
                String orderId = bean.order_id;
                String addressId = addressBean.id;

                mNetClient.requestModifyOrderAddress(REQUEST_MODIFY_ADDRESS, orderId, addressId);
            }

        }
    }

    /**
     * Each refresh event reloads only the tab it names (all 0, unpaid 1, waiting receipt 3,
     * finished 4), resetting pageNo to 1 and sending list code 5168. Because 7 is not 3,
     * onLoadSuccess replaces the list instead of appending. No event here targets tab 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            case TypeEvent.REFRESH_ALL_ORDER_FRAGMENT:
                if (mTabType == 0) {
                    pageNo = 1;
                    mNetClient.requestOrderList(5168, 7, mTabType, pageNo, pageSize);
                }
                break;
            case TypeEvent.REFRESH_WAIT_PAY_ORDER_FRAGMENT:
                if (mTabType == 1) {
                    pageNo = 1;
                    mNetClient.requestOrderList(5168, 7, mTabType, pageNo, pageSize);
                }
                break;
            case TypeEvent.REFRESH_WAIT_RECEIVE_ORDER_FRAGMENT:
                if (mTabType == 3) {
                    pageNo = 1;
                    mNetClient.requestOrderList(5168, 7, mTabType, pageNo, pageSize);
                }
                break;
            case TypeEvent.REFRESH_HAS_FINISHED_ORDER_FRAGMENT:
                if (mTabType == 4) {
                    pageNo = 1;
                    mNetClient.requestOrderList(5168, 7, mTabType, pageNo, pageSize);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription made in onLazyAfterView, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
