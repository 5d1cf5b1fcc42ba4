/*
 * Shows one tab of the after-sale (refund) list and handles its row buttons. The tab index passed
 * to newInstance becomes the status filter sent with every list request. Responses come back
 * through onLoadSuccess, where the request code decides whether the result is a page of rows or
 * the result of a cancel or delete. A cancel or delete that succeeds posts a refresh event over
 * EventBus, and this fragment subscribes to that event and reloads its own list.
 */
package com.ixdaro.shepherdboy.module.order.aftersale;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.ixdaro.shepherdboy.module.order.aftersale.adapter.AfterSaleAdapter;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleListBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城订单-售后
 */

public class AfterSaleFragment extends BaseListFragment implements NetCallback {

    private int mTabIndex;
    /**
     * Server-side status filter for this tab, always the tab index plus one.
     */
    private int mSearchStatus;
    private CommonConfirmDialog mDeleteOrderDialog;
    private CommonConfirmDialog mCancelOrderDialog;

    /**
     * Request codes that let onLoadSuccess tell these action responses apart from list responses.
     */
    private final static int REQUEST_DELETE_AFTER_ORDER = 0x01;
    private final static int REQUEST_CANCLE_AFTER_ORDER = 0x02;

    /**
     * The tab index travels in the arguments Bundle, so it is still there when the system
     * recreates the fragment.
     */
    public static AfterSaleFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_tab_index", index);
        AfterSaleFragment fragment = new AfterSaleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_sale;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void getArgumentsData() {
        mTabIndex = getArguments().getInt("key_bundle_tab_index");
        // For example, tab 0 sends status 1 and tab 2 sends status 3.
        mSearchStatus = mTabIndex + 1;
    }

    @Override
    public void onLazyBeforeView() {
        // Registers here and unregisters in onDestroy, so refresh events reach this fragment for
        // as long as it exists.
        EventBus.getDefault().register(this);
        // Has to run before any list request, because requestList and onMessageEvent both send
        // mSearchStatus.
        getArgumentsData();
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public void onLazyAfterView() {
        // The override of initEventAndData above is empty, so the base class version runs only
        // here, after the lazy view is ready.
        super.initEventAndData();
        // Changes the shared empty-data view so that it shows this screen's animation and message.
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView imageView = (LottieAnimationView) view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView descView = (TextView) view.findViewById(R.id.tv_bl_loadsir_empty_json);
                imageView.setAnimation("data_empty_aftersale.json");
                descView.setText("暂无退货信息");
            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new AfterSaleAdapter();
    }

    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {
        // The base class supplies the page number and size, and this fragment adds its status
        // filter.
        mNetClient.requestAfterSaleList(requestCode, loadType, mSearchStatus, pageNo, pageSize);
    }

    @Override
    protected int[] getChildClickViewIds() {
        // Only these views report child clicks, and doItemChildClick branches on the same ids.
        return new int[]{R.id.ll_container_store_entry, R.id.rl_container_sku, R.id.tv_right_btn_one, R.id.tv_right_btn_two, R.id.tv_right_btn_three};
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from the adapter's current data, so the position has to match the list as
        // it is displayed now.
        AfterSaleBean afterSaleBean = (AfterSaleBean) mAdapter.getData().get(position);
        int viewId = view.getId();
        if (viewId == R.id.ll_container_store_entry) {
            if (!TextUtils.isEmpty(afterSaleBean.community_name)) {
                JsonObject params = new JsonObject();
                params.addProperty("communityId", afterSaleBean.community_id);
                params.addProperty("type", 0);
                Log.d("community", params.toString());
            }
        } else if (viewId == R.id.tv_right_btn_one) {
            // Both buttons pass the ids of the clicked row to the activity they open.
            AfterSaleDetailActivity.start(mActivity, afterSaleBean.order_refund_id);
        } else if (viewId == R.id.tv_right_btn_two) {
            OrderDetailActivity.start(mActivity, afterSaleBean.order_id);
        }
        // Separate from the chain above; the cancel dialog opens for status 1 and 3, as the adapter shows the button.
        if ((afterSaleBean.status == 1 || afterSaleBean.status == 3) && viewId == R.id.tv_right_btn_three) {
            showCancelOrderDialog(afterSaleBean.order_refund_id);
        }
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        // Each case handles one kind of response, chosen by the request code it was sent with.
        switch (requestCode) {
            case REQUEST_DELETE_AFTER_ORDER:
                ToastUtils.show(mActivity, "删除订单成功");
                // The fragment receives its own event in onMessageEvent, which reloads the list.
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_AFTER_SALE_FRAGMENT));
                break;
            case REQUEST_CANCLE_AFTER_ORDER:
                ToastUtils.show(mActivity, "取消订单成功");
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_AFTER_SALE_FRAGMENT));
                break;
            // List responses arrive under this code, and onMessageEvent sends its reload with the
            // same code.
            case 5168:
                AfterSaleListBean afterSaleListBean = (AfterSaleListBean) cacheResult.getData();
                AfterSaleListBean.DataBean dataBean = afterSaleListBean.data;
                // A missing body, a missing list and an empty list are all treated as no data.
                if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                    // 3: load more
                    if (loadType != 3) {
                        // On a first load or a refresh, the old rows are cleared and the empty
                        // view is shown. On load-more, the rows already shown stay.
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    // Runs for every empty response, then returns before showSuccess.
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                mLoadService.showSuccess();
                double totalPage = Math.ceil(dataBean.count * 1.0 / pageSize);
                // Load-more appends to the rows already shown. Every other load type, including
                // the 7 used by onMessageEvent, replaces the whole list.
                if (loadType == 3) {
                    mAdapter.addData(dataBean.lists);
                } else {
                    mAdapter.setNewInstance(dataBean.lists);
                }
                break;
        }
    }


    private void showCancelOrderDialog(String orderId) {
        // The dialog is built once and reused.
        if (mCancelOrderDialog == null) {
            mCancelOrderDialog = new CommonConfirmDialog(mActivity);
        }
        // The listener is set again on every call, so confirming cancels the order that was
        // clicked last.
        mCancelOrderDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestCancelAfterSaleApply(REQUEST_CANCLE_AFTER_ORDER, orderId);
        });
        mCancelOrderDialog.show();
        mCancelOrderDialog.setTitle("提示信息");
        mCancelOrderDialog.setContent("您确定取消订单吗？");
    }

    private void showDeleteOrderDialog(String orderId) {
        if (mDeleteOrderDialog == null) {
            mDeleteOrderDialog = new CommonConfirmDialog(mActivity);
        }
        mDeleteOrderDialog.setOnConfirmClickListener(view -> {
            mNetClient.requestDeleteAfterSale(REQUEST_DELETE_AFTER_ORDER, orderId);
        });
        mDeleteOrderDialog.show();
        mDeleteOrderDialog.setTitle("提示信息");
        mDeleteOrderDialog.setContent("您确定删除订单吗？");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        if (event.type == TypeEvent.REFRESH_AFTER_SALE_FRAGMENT) {
            // Reloads with the current page number and size. Because the load type is not 3, the
            // result replaces the list.
            mNetClient.requestAfterSaleList(5168, 7, mSearchStatus, pageNo, pageSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
