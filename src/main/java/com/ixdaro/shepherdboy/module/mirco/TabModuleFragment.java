/*
 * Shows a page made of server-defined modules inside one RecyclerView: the leading modules are
 * built as views in the list header, and a trailing goods-list module, when present and the
 * fragment is not nested, becomes the paged list itself. initEventAndData reads the arguments,
 * configures the refresh layout and list, then requests the page data through NetClient, whose
 * callbacks come back to this fragment. The page-data response picks a layout manager and adapter
 * style from the last module, requests that module's first goods page and adds the rest to the
 * header container. Module-data responses replace or append adapter data, load-more advances
 * mPageIndex, and failed appends roll it back.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.AutoHeightViewPager;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.mirco.bean.ModuleDataBean;
import com.ixdaro.shepherdboy.module.mirco.module.banner.BannerModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.coupon.CouponModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.cube.CubeModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleAdapter;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.imgnav.ImgNavModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.title.TitleModuleHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

public class TabModuleFragment extends BaseFragment implements NetCallback {

    /**
     * Request codes passed to NetClient and echoed back in every callback so onLoadSuccess and
     * restorePageIndex can tell page responses from goods-list responses.
     */
    private static final int REQUEST_MIRCO_PAGE_DATA = 1;//小微页面数据
    private static final int REQUEST_MODULE_DATA = 2;//模块数据

    /**
     * Layout choices for the trailing goods list, produced by getLastModuleStyle from the last
     * module's module_style; NOT means no paged list is shown.
     */
    private static final int LAST_MODULE_STYLE_NOT = 0;
    private static final int LAST_MODULE_STYLE_DAN_BIG = 1;
    private static final int LAST_MODULE_STYLE_DAN_SMALL = 2;
    private static final int LAST_MODULE_STYLE_SHUANG = 3;//双列
    private static final int LAST_MODULE_STYLE_SHUANG_STAGGERED = 4;//双列瀑布

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String mTabId;
    private int mTabIndex;
    private boolean mIsInMiddle;
    private NetClient mNetClient;
    private GoodsListModuleAdapter mAdapter;//商品列表

    private LinearLayout ll_container_module;//模块中间容器

    /**
     * Current goods page, starting at 1; load-more increments it before requesting and
     * restorePageIndex decrements it when an appended page fails.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;

    /**
     * Set only when the page's last module is a goods list, which is also the only case that
     * enables load-more; its module_id keys every module-data request.
     */
    private MircoPageDataBean.ModuleBean mLastModuleBean;//列表模块数据

    /**
     * Packs the tab id, tab index and nesting flag into the arguments bundle that getIntentData
     * reads back in initEventAndData.
     */
    public static TabModuleFragment newInstance(String tabId, int tabIndex, boolean isInMiddle) {
        Bundle args = new Bundle();
        args.putString("key_bundle_tab_id", tabId);
        args.putInt("key_bundle_tab_index", tabIndex);
        args.putBoolean("key_bundle_is_in_middle", isInMiddle);

        TabModuleFragment fragment = new TabModuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_module;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        getIntentData();

        initSmartRefreshLayout();
        initRecyclerView();

        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestMircoPageData(REQUEST_MIRCO_PAGE_DATA, 1, mTabId);
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        // A missing tab id falls back to an empty string rather than null before being sent in the
        // page request.
        mTabId = bundle.getString("key_bundle_tab_id", "");
        mTabIndex = bundle.getInt("key_bundle_tab_index");
        mIsInMiddle = bundle.getBoolean("key_bundle_is_in_middle");

        //如果是嵌套在ViewPager中，则把当前实例添加到AutoHeightViewPager中，并记录索引
        if (mIsInMiddle) {
            View view = getView();

            AutoHeightViewPager autoHeightViewPager = getAutoHeightViewPager(view);
            autoHeightViewPager.setObjectForPosition(view, mTabIndex);
        }
    }

    /**
     * Climbs the parent chain one ViewGroup at a time until it reaches an AutoHeightViewPager, so
     * the view must sit somewhere beneath one.
     */
    private AutoHeightViewPager getAutoHeightViewPager(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        while (!(viewGroup instanceof AutoHeightViewPager)) {
            viewGroup = (ViewGroup) viewGroup.getParent();
        }
        return (AutoHeightViewPager) viewGroup;
    }

    private void initSmartRefreshLayout() {
        // Pull-to-refresh stays off for good; load-more stays off until the page-data response
        // finds a goods list at the end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageIndex++;
                if (mLastModuleBean != null) {
                    // The loadType 3 used here is the value that onLoadSuccess and
                    // restorePageIndex test to treat the response as an appended page.
                    mNetClient.requestModuleData(REQUEST_MODULE_DATA, 3, mLastModuleBean.module_id, mPageIndex, mPageSize);
                }
            }
        });
    }

    private void initRecyclerView() {
        // Provisional two-column grid; the page-data response swaps in the layout manager that
        // matches the goods-list style.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));

        mAdapter = new GoodsListModuleAdapter();

        // The header carries the module container, so every non-list module scrolls together with
        // the goods items.
        mAdapter.addHeaderView(getHeaderView());//列表头部
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looks the clicked goods item up in the adapter's data by the position the
                // listener reports and opens its detail screen by product id.
                GoodsBean goodsBean = mAdapter.getData().get(position);
                GoodsDetailActivity.start(mActivity, goodsBean.product_id);
            }
        });
    }

    private View getHeaderView() {
        // Inflated without a parent; the container reference is kept in a field so addModule can
        // fill it once the page data arrives.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        ll_container_module = (LinearLayout) headerView.findViewById(R.id.ll_container_module);
        return headerView;
    }

    /**
     * 添加模块到中间容器
     */
    private void addModule(LinearLayout ll_container_module, List<MircoPageDataBean.ModuleBean> moduleBeans) {
        // Modules are added in list order; null entries and module types with no matching holder
        // are skipped without adding a view.
        if (moduleBeans.size() == 0) {
            return;
        }

        for (MircoPageDataBean.ModuleBean moduleBean : moduleBeans) {
            if (moduleBean == null) {
                continue;
            }
            BaseHolder holder = null;
            switch (moduleBean.module_type) {
                case Constant.ModuleType.TITLE:
                    holder = new TitleModuleHolder(mActivity);
                    break;
                case Constant.ModuleType.MAGIC_CUBE:
                    holder = new CubeModuleHolder(mActivity);
                    break;
                case Constant.ModuleType.BANNER:
                    holder = new BannerModuleHolder(mActivity);
                    break;
                case Constant.ModuleType.GOODS_LIST:
                    holder = new GoodsListModuleHolder(mActivity);
                    break;
                case Constant.ModuleType.IMG_NAV:
                    holder = new ImgNavModuleHolder(mActivity);
                    break;
                case Constant.ModuleType.COUPON:
                    holder = new CouponModuleHolder(mActivity);
                    break;
            }
            if (holder != null) {
                // Each holder binds the module bean first and then contributes its root view to
                // the container.
                holder.setDataAndRefreshHolderView(moduleBean);
                ll_container_module.addView(holder.mHolderView);
            }
        }
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_MIRCO_PAGE_DATA:
                MircoPageDataBean mircoPageDataBean = (MircoPageDataBean) cacheResult.getData();
                MircoPageDataBean.DataBean dataBean = mircoPageDataBean.data;
                // A missing data object or an empty content list leaves the header empty and the
                // list in its initial state.
                if (dataBean == null) {
                    return;
                }
                List<MircoPageDataBean.ModuleBean> moduleBeans = dataBean.content;
                if (moduleBeans == null || moduleBeans.size() == 0) {
                    return;
                }

                //把其余模块添加到容器
                if (!mIsInMiddle) {
                    int lastModuleStyle = getLastModuleStyle(moduleBeans);
                    switch (lastModuleStyle) {
                        case LAST_MODULE_STYLE_DAN_BIG:
                        case LAST_MODULE_STYLE_DAN_SMALL:
                            refreshLayout.setEnableLoadMore(true);

                            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                            mAdapter.setModuleStyle(lastModuleStyle == LAST_MODULE_STYLE_DAN_BIG ? GoodsListModuleAdapter.MODULE_STYLE_ONE : GoodsListModuleAdapter.MODULE_STYLE_TWO);
                            break;
                        case LAST_MODULE_STYLE_SHUANG:
                            refreshLayout.setEnableLoadMore(true);

                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
                            // Position 0 is the header, so it spans both columns while each goods
                            // item takes one; for example the header fills row one and items 1 and
                            // 2 share row two.
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return position == 0 ? 2 : 1;
                                }
                            });
                            recyclerView.setLayoutManager(gridLayoutManager);
                            mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_THREE);
                            break;
                        case LAST_MODULE_STYLE_SHUANG_STAGGERED:
                            refreshLayout.setEnableLoadMore(true);

                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                            mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_FORE);
                            break;
                        case LAST_MODULE_STYLE_NOT:
                            // With no goods list at the end, load-more stays off and the adapter
                            // data is cleared further down, leaving only the header.
                            refreshLayout.setEnableLoadMore(false);

                            mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_FORE);
                            break;
                    }
                    if (lastModuleStyle != LAST_MODULE_STYLE_NOT) {
                        //最后一个模块数据
                        mLastModuleBean = moduleBeans.get(moduleBeans.size() - 1);
                        mAdapter.setModuleBean(mLastModuleBean);

                        // The first goods page reuses the loadType of the page request, so the
                        // module-data branch replaces the data instead of appending.
                        mNetClient.requestModuleData(REQUEST_MODULE_DATA, loadType, mLastModuleBean.module_id, mPageIndex, mPageSize);

                        //不需要添加到容器中
                        moduleBeans.remove(moduleBeans.size() - 1);

                        //设置列表RecyclerView上下边距
                        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
                        // margin_top is halved with integer division before dp conversion, so for
                        // example 15 becomes 7 dp and 1 becomes 0.
                        layoutParams.topMargin = SizeUtils.dp2px(mLastModuleBean.margin_top / 2);
                        recyclerView.setLayoutParams(layoutParams);
                    } else {
                        mAdapter.setNewInstance(null);
                    }

                }
                addModule(ll_container_module, moduleBeans);

                if (mIsInMiddle) {
                    getAutoHeightViewPager(getView());
                }
                break;
            case REQUEST_MODULE_DATA:
                ModuleDataBean moduleDataBean = (ModuleDataBean) cacheResult.getData();
                ModuleDataBean.DataBean dataBean1 = moduleDataBean.data;
                // An empty first page clears the adapter, while an empty appended page leaves the
                // items already shown untouched.
                if (dataBean1 == null || dataBean1.lists == null || dataBean1.lists.size() == 0) {
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                    }
                    return;
                }

                // Page count is count divided by mPageSize, rounded up, e.g. count 25 with size 10
                // gives 3 pages and count 20 gives 2; zero count gives 0 pages.
                int pageCount = dataBean1.count == 0 ? 0 : (dataBean1.count + mPageSize - 1) / mPageSize;
                // Appended pages are added only while mPageIndex is within pageCount; for example
                // with count 25 page 3 is appended and, being the last, also marks no more data.
                if (loadType == 3) {
                    if (mPageIndex <= pageCount) {
                        mAdapter.addData(dataBean1.lists);
                    }
                    if (mPageIndex >= pageCount) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // A non-append response replaces all items and can mark the end at once, for
                    // example when count 8 yields a single page.
                    mAdapter.setNewInstance(dataBean1.lists);
                    if (mPageIndex >= pageCount) {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                break;
        }
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException apiException) {
        // Every failure callback goes through the same rollback so a retried load-more asks for
        // the same page again.
        restorePageIndex(requestCode, loadType);
    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        restorePageIndex(requestCode, loadType);
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException apiException) {
        restorePageIndex(requestCode, loadType);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException apiException) {
        restorePageIndex(requestCode, loadType);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException apiException) {
        restorePageIndex(requestCode, loadType);
    }

    private void restorePageIndex(int requestCode, int loadType) {
        // Only appended goods pages are rolled back, and never below page 1; for example a failed
        // load-more that moved the index from 2 to 3 returns it to 2.
        if (requestCode == REQUEST_MODULE_DATA && loadType == 3 && mPageIndex > 1) {
            mPageIndex--;
        }
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {
        // Called for both request codes; it ends any running load-more animation, including the
        // one started before the page data arrived.
        refreshLayout.finishLoadMore();
    }


    @Override
    protected void processClick(View v) {

    }

    /**
     * 获取列表样式
     */
    private int getLastModuleStyle(List<MircoPageDataBean.ModuleBean> moduleBeans) {
        int lastModuleStyle = LAST_MODULE_STYLE_NOT;

        MircoPageDataBean.ModuleBean lastModuleBean = moduleBeans.get(moduleBeans.size() - 1);
        if (lastModuleBean == null) {
            return lastModuleStyle;
        }
        if (lastModuleBean.module_type != Constant.ModuleType.GOODS_LIST) {
            return lastModuleStyle;
        }

        switch (lastModuleBean.module_style) {
            case 0:
                lastModuleStyle = LAST_MODULE_STYLE_DAN_BIG;
                break;
            case 1:
                lastModuleStyle = LAST_MODULE_STYLE_DAN_SMALL;
                break;
            case 2:
                lastModuleStyle = LAST_MODULE_STYLE_SHUANG;
                break;
            case 3:
                lastModuleStyle = LAST_MODULE_STYLE_SHUANG_STAGGERED;
                break;
        }

        return lastModuleStyle;
    }
}
