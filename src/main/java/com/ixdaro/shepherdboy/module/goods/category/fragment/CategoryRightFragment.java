/*
 * Shows the children of one top-level category and the goods in the selected child. Setup reads
 * the category item and its index in the left list from the arguments, marks the first child
 * selected and requests page 1 of that child's goods. The horizontal strip and the expand popup
 * change the selection through the same steps: flip the selected flags, scroll the strip, reset
 * paging and request page 1. onLoadSuccess replaces the goods list on a fresh load and appends to
 * it on load-more, and the failure callbacks roll the page counter back. In a goods row, the cart
 * button opens a spec popup and a tap on the row opens the detail screen.
 */
package com.ixdaro.shepherdboy.module.goods.category.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.widget.CenterLayoutManager;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.goods.category.adapter.CategoryGoodsAdapter;
import com.ixdaro.shepherdboy.module.goods.category.adapter.CategoryLevelTwoAdapter;
import com.ixdaro.shepherdboy.module.goods.category.bean.CategoryBean;
import com.ixdaro.shepherdboy.module.goods.category.pop.CategoryLevelTwoPop;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.pop.GoodsSpecPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CategoryRightFragment extends BaseFragment implements NetCallback {

    /**
     * Request ids checked in the callbacks to tell goods pages apart from the category ad request.
     */
    private static final int REQUEST_GOODS_LIST = 1;
    private static final int REQUEST_CATEGORY_AD = 2;

    private NetClient mNetClient;

    private CategoryBean.CategoryItemBean mCategoryItemBean;
    /**
     * Position of this category in the parent list, read from the arguments; it is -1 until then.
     */
    private int mParentIndex = -1;
    private CenterLayoutManager mCenterLayoutManager;
    private CategoryLevelTwoAdapter mCategoryLevelTwoAdapter;
    private CategoryGoodsAdapter mCategoryGoodsAdapter;
    private CategoryLevelTwoPop popCategoryLevel;
    private GoodsSpecPop mGoodsSpecPop;

    /**
     * 1-based page of the goods list last requested. It goes up on load-more and is reset to 1
     * whenever the child changes.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;

    // 当前选中子分类
    private int mCurSelectedIndex = -1;
    /**
     * The same list reference as mCategoryItemBean.children; it is passed to the strip adapter,
     * and the popup gets that field.
     */
    private List<CategoryBean.ChildBean> mChildren;

    private View view_anchor;
    private ImageView iv_expand;
    private LinearLayout ll_container;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_level_two;
    private RecyclerView rv_goods;
    /**
     * Overlay made visible while the popup is open; tapping it dismisses the popup.
     */
    private View view_cover;

    /**
     * The item and index go into the arguments Bundle, which survives fragment recreation, unlike
     * constructor fields.
     */
    public static CategoryRightFragment newInstance(
            CategoryBean.CategoryItemBean categoryItemBean, int parentIndex) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_bundle_category_item_bean", categoryItemBean);
        bundle.putInt("key_bundle_parent_index", parentIndex);
        CategoryRightFragment fragment = new CategoryRightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_right;
    }

    @Override
    protected void initView(View view) {
        view_anchor = view.findViewById(R.id.view_anchor);
        ll_container = view.findViewById(R.id.ll_container);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_level_two = view.findViewById(R.id.rv_level_two);
        iv_expand = view.findViewById(R.id.iv_expand);
        rv_goods = view.findViewById(R.id.rv_goods);
        view_cover = view.findViewById(R.id.view_cover);
    }

    @Override
    protected void initEventAndData() {
        mNetClient = new NetClient(mActivity, this);

        // Arguments must be read first, because later steps and the block below use
        // mCategoryItemBean and mChildren.
        getArgumentsData();
        initEvent();
        initSmartRefreshLayout();
        initLevelTwoRecyclerView();
        initGoodsRecyclerView();

        if (mCategoryItemBean.children != null) {
            // The expand button appears only for more than four children, the same threshold
            // showCategoryLevelTwoPop checks.
            iv_expand.setVisibility(mChildren.size() > 4 ? View.VISIBLE : View.GONE);
            // Clears any flags the item already carries and selects child 0, so the strip starts
            // with exactly one selected row.
            for (int j = 0; j < mChildren.size(); j++) {
                mChildren.get(j).selected = false;
            }
            mChildren.get(0).selected = true;
            mCurSelectedIndex = 0;
            mCategoryLevelTwoAdapter.setNewInstance(mChildren);
            // First load of page 1 for child 0, with load type 1, which onLoadSuccess treats as a
            // replace.
            mNetClient.requestGoodsList(REQUEST_GOODS_LIST, 1,
                    mChildren.get(0).product_category_id, mPageIndex, mPageSize);
        }
        // For a parent index outside 0 to 4 the children popup opens straight away; it still
        // returns early when there are four or fewer children.
        if (mParentIndex != 0
                && mParentIndex != 1
                && mParentIndex != 2
                && mParentIndex != 3
                && mParentIndex != 4) {

            showCategoryLevelTwoPop(view_anchor, 0, 0);
        }
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        mCategoryItemBean = (CategoryBean.CategoryItemBean) bundle.getSerializable("key_bundle_category_item_bean");
        mParentIndex = bundle.getInt("key_bundle_parent_index");
        // Relies on the arguments set in newInstance being present.
        mChildren = mCategoryItemBean.children;
    }

    private void initSmartRefreshLayout() {
        // Only load-more is enabled; pull-to-refresh is switched off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is bumped before the request, and goodsLoadMoreFail undoes it if the
                // load fails. Load type 3 tells onLoadSuccess to append.
                mPageIndex++;
                mNetClient.requestGoodsList(REQUEST_GOODS_LIST, 3,
                        mCategoryItemBean.children.get(mCurSelectedIndex).product_category_id,
                        mPageIndex, mPageSize);
            }
        });
    }

    private void initLevelTwoRecyclerView() {
        mCenterLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rv_level_two.setLayoutManager(mCenterLayoutManager);

        mCategoryLevelTwoAdapter = new CategoryLevelTwoAdapter();
        rv_level_two.setAdapter(mCategoryLevelTwoAdapter);
        mCategoryLevelTwoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CategoryBean.ChildBean> childList = mCategoryLevelTwoAdapter.getData();
                CategoryBean.ChildBean curSelectedChild = childList.get(position);
                // The old and new rows are flipped and redrawn only when the selection moves;
                // tapping the current child still reloads its page 1.
                if (position != mCurSelectedIndex) {
                    childList.get(mCurSelectedIndex).selected = false;
                    curSelectedChild.selected = true;
                    mCategoryLevelTwoAdapter.notifyItemChanged(mCurSelectedIndex);
                    mCategoryLevelTwoAdapter.notifyItemChanged(position);
                }
                mCenterLayoutManager.smoothScrollToPosition(
                        rv_level_two, new RecyclerView.State(), position);

                // Switching child restarts paging at page 1 and clears the no-more-data state so
                // load-more works again for the new list.
                mPageIndex = 1;
                mNetClient.requestGoodsList(REQUEST_GOODS_LIST, 1,
                        curSelectedChild.product_category_id, mPageIndex, mPageSize);
                refreshLayout.resetNoMoreData();

                // Updated last because the steps above still need the previous index to clear its
                // flag.
                mCurSelectedIndex = position;
            }
        });
    }

    private void initGoodsRecyclerView() {
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        mCategoryGoodsAdapter = new CategoryGoodsAdapter();
        rv_goods.setAdapter(mCategoryGoodsAdapter);
        // Registers the cart button so its taps go to the child-click listener instead of the row
        // click.
        mCategoryGoodsAdapter.addChildClickViewIds(R.id.iv_add_cart);

        mCategoryGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<GoodsBean> goodsList = mCategoryGoodsAdapter.getData();
                GoodsBean goodsBean = goodsList.get(position);
                showGoodsSpecPop(goodsBean);
            }
        });

        mCategoryGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<GoodsBean> goodsList = mCategoryGoodsAdapter.getData();
                GoodsBean goodsBean = goodsList.get(position);
                // A row tap opens the detail screen for that product id.
                GoodsDetailActivity.start(mActivity, goodsBean.product_id);
            }
        });
    }

    private void initEvent() {
        iv_expand.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_expand) {
            // Opens the same popup that setup may open for parent indexes outside 0 to 4.
            showCategoryLevelTwoPop(view_anchor, 0, 0);
        }
    }

    private void showCategoryLevelTwoPop(View anchor, int offsetX, int offsetY) {
        if (mCategoryItemBean.children == null
                || mCategoryItemBean.children.size() <= 4) {

            return;
        }

        // A new popup is built on each call and stored in the field that the cover's click
        // listener reads.
        popCategoryLevel = new CategoryLevelTwoPop(mActivity);
        popCategoryLevel.setOnBeforeShowCallback(
                new BasePopupWindow.OnBeforeShowCallback() {
                    @Override
                    public boolean onBeforeShow(View popupContentView, View anchorView, boolean hasShowAnima) {
                        // The cover is shown just before the popup; returning true lets the popup
                        // show.
                        view_cover.setVisibility(View.VISIBLE);
                        return true;
                    }
                });
        popCategoryLevel.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_cover.setVisibility(View.GONE);
            }
        });

        // A popup pick mirrors the strip's click handler, but it dismisses the popup first and
        // indexes mChildren directly.
        popCategoryLevel.setOnAlfItemClickListener(new CategoryLevelTwoPop.OnAlfItemClickListener() {
            @Override
            public void onAlfItemClick(int position, View v) {
                popCategoryLevel.dismiss();
                if (position != mCurSelectedIndex) {
                    mChildren.get(mCurSelectedIndex).selected = false;
                    mChildren.get(position).selected = true;
                    mCategoryLevelTwoAdapter.notifyItemChanged(mCurSelectedIndex);
                    mCategoryLevelTwoAdapter.notifyItemChanged(position);
                }
                mCenterLayoutManager.smoothScrollToPosition(
                        rv_level_two, new RecyclerView.State(), position);

                mPageIndex = 1;
                mNetClient.requestGoodsList(REQUEST_GOODS_LIST, 1,
                        mChildren.get(position).product_category_id, mPageIndex, mPageSize);
                refreshLayout.resetNoMoreData();

                mCurSelectedIndex = position;
            }
        });
        view_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popCategoryLevel.isShowing()) {
                    popCategoryLevel.dismiss();
                }
            }
        });

        popCategoryLevel.setData(mCategoryItemBean.children);
        popCategoryLevel.setOutSideTouchable(true);
        // A positive X offset places the popup at that offset. Every caller here passes 0, so it
        // is anchored to view_anchor.
        if (offsetX > 0) {
            popCategoryLevel.showPopupWindow(offsetX, offsetY);
        } else {
            popCategoryLevel.showPopupWindow(anchor);
        }
    }

    private void showGoodsSpecPop(GoodsBean goodsBean) {
        if (goodsBean == null) {
            return;
        }

        // Builds a new spec popup in add-to-cart mode for the tapped product; its selection
        // listener does nothing.
        mGoodsSpecPop = new GoodsSpecPop(mActivity);
        mGoodsSpecPop.setOnSelectListener(new GoodsSpecPop.OnSelectListener() {
            @Override
            public void onSelect(String specValue, boolean isSelected) {

            }
        });
        mGoodsSpecPop.setData(goodsBean.store_id, goodsBean.product_id, goodsBean.image, goodsBean.price);
        mGoodsSpecPop.setFuncType(GoodsSpecPop.FUNC_ADD_CART);
        mGoodsSpecPop.showPopupWindow();
    }

    @Override
    public void onLoadStart(int requestType, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestType, int loadType, CacheResult<NetResult> response) {
        if (requestType == REQUEST_GOODS_LIST) {
            GoodsListBean goodsListBean = (GoodsListBean) response.getData();
            GoodsListBean.DataBean data = goodsListBean.data;
            List<GoodsBean> goodsBeanList;
            // An empty page clears the list on a fresh load but keeps the existing rows on
            // load-more (type 3), and returns without touching the no-more-data state.
            if (data == null || data.lists == null || data.lists.size() == 0) {
                goodsBeanList = null;
                if (loadType != 3) {
                    mCategoryGoodsAdapter.setNewInstance(goodsBeanList);
                }
                return;
            } else {
                goodsBeanList = data.lists;
            }

            // Total pages from the item count, rounded up: a count of 25 with page size 10 gives
            // ceil(2.5) = 3.
            int pageCount = (int) Math.ceil(data.count * 1.0 / mPageSize);
            // On load-more, a page is appended only while it is within the page count, and
            // reaching the last page turns load-more off. With 3 pages, page 3 is appended and
            // then no more data is set.
            if (loadType == 3) {
                if (mPageIndex <= pageCount) {
                    mCategoryGoodsAdapter.addData(goodsBeanList);
                }
                if (mPageIndex >= pageCount) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // A fresh load replaces the list. If the results fit on one page (count 7 gives 1
                // page), load-more is turned off at once.
                mCategoryGoodsAdapter.setNewInstance(goodsBeanList);
                if (mPageIndex >= pageCount) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }

    @Override
    public void onNetworkFail(int requestType, int loadType) {
        // Stops the load-more spinner here as well as in onLoadComplete.
        refreshLayout.finishLoadMore();

        goodsLoadMoreFail(requestType, loadType);
        adLoadFail(requestType);
    }

    @Override
    public void onConnectFail(int requestType, int loadType, ApiException e) {
        goodsLoadMoreFail(requestType, loadType);
        adLoadFail(requestType);
    }

    @Override
    public void onServerFail(int requestType, int loadType, ApiException e) {
        goodsLoadMoreFail(requestType, loadType);
        adLoadFail(requestType);
    }

    @Override
    public void onLoadFail(int requestType, int loadType, ApiException e) {
        goodsLoadMoreFail(requestType, loadType);
        adLoadFail(requestType);
    }

    @Override
    public void onUnknownError(int requestType, int loadType, ApiException e) {
        goodsLoadMoreFail(requestType, loadType);
        adLoadFail(requestType);
    }

    /**
     * Rolls back the page bumped by load-more so the next attempt asks for the same page. The > 1
     * check keeps the index at 1 or more; for example, a failed page 2 resets it to 1 and the next
     * load-more requests 2 again.
     */
    private void goodsLoadMoreFail(int requestType, int loadType) {
        if (requestType == REQUEST_GOODS_LIST && loadType == 3 && mPageIndex > 1) {
            mPageIndex--;
        }
    }

    /**
     * A failed category ad request falls back to showing the children popup, subject to the same
     * more-than-four check.
     */
    private void adLoadFail(int requestType) {
        if (requestType == REQUEST_CATEGORY_AD) {
            showCategoryLevelTwoPop(view_anchor, 0, 0);
        }
    }

    @Override
    public void onLoadComplete(int requestType, int loadType) {
        // Ends the load-more animation when a request completes.
        refreshLayout.finishLoadMore();
    }
}
