/*
 * Requests the header tab list, builds one MircoFragment per tab in the child fragment manager,
 * and shows only the selected page while hiding the rest. The pages drive this fragment through
 * its public methods. switchPages changes the visible page, moveHomeHeaderBg and setSearchBarAlpha
 * follow the page's scroll, and setHomeHeaderBg draws the banner background. The shared
 * FragmentContainerHelper and the selected index let pages keep their tab indicator in step. A
 * later successful response replaces all pages and selects the first one again.
 */
package com.ixdaro.shepherdboy.module.main;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.search.SearchActivity;
import com.ixdaro.shepherdboy.module.main.bean.HomeTopTabDataBean;
import com.ixdaro.shepherdboy.module.mirco.MircoFragment;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.zchu.rxcache.data.CacheResult;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page of the mall: one micro page per header tab (api/config/tab), a search bar, and a
 * header background that follows the first banner of the page and the page's scroll. The pages
 * show the header tabs themselves and call back here to switch pages.
 */
public class HomeFragment extends BaseFragment implements NetCallback {

    /**
     * Request code, matched again in onLoadSuccess.
     */
    private static final int REQUEST_HOME_TOP_TAB_DATA = 1;

    private ImageView iv_home_header_bg;
    private LinearLayout ll_search_bar;

    /**
     * One instance shared by all pages through getHomeFragmentContainerHelper. This class never
     * drives it itself.
     */
    private final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Index i holds the page for tab i. The list is filled only in onLoadSuccess.
     */
    private final List<Fragment> mPages = new ArrayList<>();
    /**
     * Index of the visible page. It starts at 0 and changes only in switchPages.
     */
    private int mSelectedIndex;

    private NetClient mNetClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        iv_home_header_bg = rootView.findViewById(R.id.iv_home_header_bg);
        ll_search_bar = rootView.findViewById(R.id.ll_search_bar);
    }

    @Override
    protected void initEventAndData() {
        ll_search_bar.setOnClickListener(this);
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestHomeTopTabData(REQUEST_HOME_TOP_TAB_DATA, 1);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.ll_search_bar) {
            SearchActivity.start(mActivity);
        }
    }

    public FragmentContainerHelper getHomeFragmentContainerHelper() {
        return mFragmentContainerHelper;
    }

    public int getHomeSelectedTabIndex() {
        return mSelectedIndex;
    }

    public void switchPages(int index) {
        // Out-of-range indexes are ignored and leave the selection unchanged. This includes any
        // call before the tabs load, while mPages is empty.
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        mSelectedIndex = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every page is shown or hidden explicitly, so exactly one is visible after the commit.
        // For example, index 2 of 4 shows page 2 and hides pages 0, 1 and 3.
        for (int i = 0; i < mPages.size(); i++) {
            if (i == index) {
                transaction.show(mPages.get(i));
            } else {
                transaction.hide(mPages.get(i));
            }
        }
        // Allowing state loss lets tab switches go through after onSaveInstanceState. The
        // visibility change may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /** Moves the header background with the page's scroll (offsetY is 0 or negative). */
    public void moveHomeHeaderBg(int offsetY) {
        iv_home_header_bg.setTranslationY(offsetY);
    }

    public void setSearchBarAlpha(float alpha) {
        ll_search_bar.setAlpha(alpha);
    }

    /**
     * Background of banner item {@code position}: its picture (bg_type 0) or its gradient. With only
     * gradients, the colours blend towards the next item as the banner scrolls.
     */
    public void setHomeHeaderBg(float bgScale, List<MircoPageDataBean.ModuleItemBean> moduleData,
                                boolean isAllColor, int position, float positionOffset) {
        // Also covers an empty list, since any position is then at least 0, which is the size.
        if (moduleData == null || position >= moduleData.size()) {
            return;
        }
        ViewGroup.LayoutParams params = iv_home_header_bg.getLayoutParams();
        // The height is reset on every call, before either the picture or the gradient branch
        // runs.
        params.height = SizeUtils.getHeight(bgScale, 0);
        iv_home_header_bg.setLayoutParams(params);
        MircoPageDataBean.ModuleItemBean item = moduleData.get(position);
        // A picture item returns before any colour code, so it is never blended.
        if (item.bg_type == 0) {
            ImageLoaderManager.getInstance().loadImage(mActivity, item.bg_img, iv_home_header_bg);
            return;
        }
        int startColor = ColorUtils.rgbaString2Int(item.bg_start_color);
        int endColor = ColorUtils.rgbaString2Int(item.bg_end_color);
        // Blending only happens when the caller reports all items as gradients and the banner sits
        // between two items. The next item wraps round, so position 3 of 4 blends towards item 0.
        if (isAllColor && positionOffset > 0) {
            MircoPageDataBean.ModuleItemBean next = moduleData.get((position + 1) % moduleData.size());
            ArgbEvaluator evaluator = new ArgbEvaluator();
            // At positionOffset 0.25, each colour is a quarter of the way from this item's colour
            // to the next item's.
            startColor = (int) evaluator.evaluate(positionOffset, startColor, ColorUtils.rgbaString2Int(next.bg_start_color));
            endColor = (int) evaluator.evaluate(positionOffset, endColor, ColorUtils.rgbaString2Int(next.bg_end_color));
        }
        iv_home_header_bg.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor}));
    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> result) {
        if (requestId == REQUEST_HOME_TOP_TAB_DATA) {
            // The result data is cast to the tab response type of this request.
            HomeTopTabDataBean.DataBean data = ((HomeTopTabDataBean) result.getData()).data;
            // With no tabs, no pages are built and any existing pages stay as they are.
            if (data == null || data.tab == null || data.tab.size() == 0) {
                ToastUtils.showServerFail(mActivity);
                return;
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Old pages are removed in the same transaction, so a repeated response does not stack
            // duplicate pages.
            for (Fragment page : mPages) {
                transaction.remove(page);
            }
            mPages.clear();
            for (int i = 0; i < data.tab.size(); i++) {
                // Each page receives the whole response, its tab's page_id and its index i.
                MircoFragment page = MircoFragment.newInstance(data, data.tab.get(i).page_id, i);
                mPages.add(page);
                // Tag home_page_i names the page by tab index.
                transaction.add(R.id.fl_container_pages, page, "home_page_" + i);
            }
            // Committed at once so the pages are attached before switchPages(0) runs its own
            // transaction on them.
            transaction.commitNowAllowingStateLoss();
            // Selection goes back to the first tab even if another tab was selected before the
            // reload.
            switchPages(0);
        }
    }

    @Override
    public void onNetworkFail(int requestId, int loadType) {
        // A network failure only shows a toast. The existing pages, if any, are kept.
        showToastNetFail();
    }

    /**
     * No loading state is shown for the tab request.
     */
    @Override
    public void onLoadStart(int requestId, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestId, int loadType) {

    }

    @Override
    public void onServerFail(int requestId, int loadType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestId, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onConnectFail(int requestId, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadFail(int requestId, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }
}
