/*
 * Shows one paged list of the user's coupons for one coupon kind and one status, and loads it
 * lazily. Arguments are read only once the page becomes visible in onLazyAfterView, which then
 * runs the base list setup and customizes the empty view. requestList asks the network client for
 * a page, and onLoadSuccess fills or extends the adapter and stops paging once the reported count
 * is used up. The adapter and the use button both depend on the two indexes taken from the
 * arguments.
 */
package com.ixdaro.shepherdboy.module.user.coupon.look;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyCallback;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListFragment;
import com.ixdaro.shepherdboy.module.goods.search.SearchResultActivity;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.module.user.coupon.look.bean.CouponListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

/**
 * 我的优惠券列表
 * 普通优惠券：mOutsideTabIndex=0
 * 拼团优惠券：mOutsideTabIndex=1
 */
public class CouponFragment extends BaseListFragment implements NetCallback {

    private int mOutsideTabIndex;

    private int mTabType;//1=未使用，2=已使用，3=不可用
    private int mPageSize = 10;
    private int mPageIndex = 1;


    public static CouponFragment newInstance(int outsideTabIndex, int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("key_bundle_outside_tab_index", outsideTabIndex);
        args.putInt("key_bundle_tab_index", tabIndex);

        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getArgumentsData() {
        mOutsideTabIndex = getArguments().getInt("key_bundle_outside_tab_index");
        // The status page index 0 to 2 is shifted by one, so mTabType holds 1 to 3 as used by the
        // adapter, the request and the use-button check.
        mTabType = getArguments().getInt("key_bundle_tab_index")+1;
        Log.d("lazy", "onLazyBeforeView===============>" + mTabType);
    }

    @Override
    protected void initView(View view) {
        Log.d("lazy", "initView===============>" + mTabType);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        Log.d("lazy", "initEventAndData===============>" + mTabType);
    }

    @Override
    public void onLazyBeforeView() {
        Log.d("lazy", "onLazyBeforeView===============>" + mTabType);
    }

    @Override
    public void onLazyAfterView() {
        // Arguments must be read before the base setup, since getAdapter builds the CouponAdapter
        // from mOutsideTabIndex and mTabType.
        getArgumentsData();

        super.initEventAndData();

        Log.d("lazy", "onLazyAfterView===============>" + mTabType);

        //设置加载页面
        mLoadService.setCallBack(EmptyCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                ImageView iv_bl_loadsir_empty = view.findViewById(R.id.iv_bl_loadsir_empty);
                iv_bl_loadsir_empty.setImageResource(R.drawable.data_empty_coupon);

                TextView tv_bl_loadsir_empty = view.findViewById(R.id.tv_bl_loadsir_empty);
                tv_bl_loadsir_empty.setText("暂无购物券");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new CouponAdapter(mOutsideTabIndex, mTabType);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CouponBean item = ((CouponBean) adapter.getData().get(position));
        if (view.getId() == R.id.tv_use) {
            //使用优惠券
            if (mTabType == 1) {
                if (mOutsideTabIndex == 0) {
                    SearchResultActivity.start(mActivity, 1, item.coupon_id, 0, item.describe);
                } else {
                    SearchResultActivity.start(mActivity, 1, item.id, 1, item.name);
                }
            }
        }
    }

    @Override
    protected int[] getChildClickViewIds() {
        return new int[]{R.id.tv_use};
    }


    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {

        // The page number is kept so onLoadSuccess can compare it with the total page count; a
        // request is sent only for the normal coupon kind.
        mPageIndex = pageNo;
        if (mOutsideTabIndex == 0) {
            mNetClient.requestCouponList(requestCode, loadType, mTabType, pageNo, pageSize);
        }
    }

    /**
     * 列表数据加载成功
     *
     * @param requestId  请求体id
     * @param loadType   : 下拉刷新，上拉加载更多，默认
     * @param cacheBean： 请求返回的json数据
     */
    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> cacheBean) {
        // Responses carrying any other request id are ignored.
        if (requestId == 5168) {
            CouponListBean bean = (CouponListBean) cacheBean.getData();

            CouponListBean.DataBean data = bean.data;
            //没有更多数据了
            if (data == null || data.lists == null || data.lists.size() == 0) {
                // loadType 3 is a load-more; an empty page there keeps the rows already shown
                // instead of switching to the empty view.
                if (loadType != 3)//非上拉加载显示空页面
                {
                    mAdapter.setNewInstance(null);
                    mLoadService.showCallback(EmptyCallback.class);
                }

                return;
            }

            mLoadService.showSuccess();
            // The page count uses mPageSize of 10: a count of 25 gives ceil(2.5) = 3 pages, so
            // loading page 3 appends its rows and then disables further loading.
            int totalPageNum = (int) Math.ceil(data.count * 1.0 / mPageSize);

            if (loadType == 3) {
                // A page past the last one is not appended, but reaching or passing the last page
                // always marks the list as having no more data.
                if (mPageIndex <= totalPageNum) {
                    mAdapter.addData(data.lists);
                }
                if (mPageIndex >= totalPageNum) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                mAdapter.setNewInstance(data.lists);
                if (mPageIndex >= totalPageNum) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }

}
