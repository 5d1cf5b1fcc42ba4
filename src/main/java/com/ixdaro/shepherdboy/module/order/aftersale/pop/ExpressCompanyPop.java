/*
 * Bottom popup that lists express companies and reports the chosen one. On init it puts a LoadSir
 * loading page over the RecyclerView, sets up the adapter, and requests the list through its own
 * NetClient. A non-empty result shows the list. An empty result or a failure shows an error or
 * timeout page, and tapping that page reloads. Tapping a row passes its ExpressCompanyBean to the
 * listener and dismisses the popup. After the first successful load, later failures only show a
 * toast and the current rows stay visible.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.aftersale.adapter.ExpressCompanyAdapter;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ExpressCompanyBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ExpressCompanyListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class ExpressCompanyPop extends BasePop implements NetCallback {

    /**
     * Results are matched only within this popup's own callbacks. It happens to share the value 1
     * with the submit code in AfterSaleWriteExpressPop.
     */
    private static final int REQUEST_EXPRESS_COMPANY_LIST = 1;

    private RecyclerView recyclerView;

    /**
     * Wraps recyclerView and switches it between the loading, timeout, error and success pages.
     * The failure callbacks read its current page to decide whether to replace it.
     */
    private LoadService mLoadService;
    private ExpressCompanyAdapter mAdapter;
    private NetClient mNetClient;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ExpressCompanyPop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_express_company;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        // LoadSir and the adapter must exist before the request is sent, because the callbacks use
        // both mLoadService and mAdapter.
        registerLoadSir();
        initRecyclerView();

        mNetClient = new NetClient(mContext, this);
        // The second argument is always 1, both here and on reload.
        mNetClient.requestExpressCompanyList(REQUEST_EXPRESS_COMPANY_LIST, 1);
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    private void registerLoadSir() {
        // Registering on recyclerView makes LoadSir show its status pages in place of the list.
        mLoadService = LoadSir.getDefault().register(recyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                int id = v.getId();
                // Only taps on the timeout, empty, empty-json or error pages reload; other views
                // are ignored.
                if (id == R.id.ll_bl_loadsir_timeout
                        || id == R.id.ll_bl_loadsir_empty
                        || id == R.id.ll_bl_loadsir_empty_json
                        || id == R.id.ll_bl_loadsir_error) {
                    mLoadService.showCallback(LoadingCallback.class);
                    mNetClient.requestExpressCompanyList(REQUEST_EXPRESS_COMPANY_LIST, 1);
                }
            }
        });
        // Shows the loading page right away, so the empty list is never visible before the first
        // result.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void initRecyclerView() {
        // A plain vertical list; rows come from ExpressCompanyAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new ExpressCompanyAdapter();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    // The bean is read from the adapter's current data at the tapped position and
                    // handed to the listener.
                    mOnItemClickListener.onItemClick(mAdapter.getData().get(position));
                }

                // Dismisses even when no listener is set, so a tap always closes the popup.
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        // The timeout page replaces the current page only while no list is showing. After a
        // successful load, a network failure only shows a toast.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }

        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }

        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        if (requestCode == REQUEST_EXPRESS_COMPANY_LIST) {
            // Assumes NetClient returns an ExpressCompanyListBean for this request; any other type
            // would fail this cast.
            ExpressCompanyListBean expressCompanyListBean = (ExpressCompanyListBean) cacheResult.getData();
            ExpressCompanyListBean.DataBean dataBean = expressCompanyListBean.data;
            // Null data, null lists and an empty list are all handled the same way, as a failure.
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                // Clears any old rows so a stale list cannot stay behind the error page.
                mAdapter.setNewInstance(null);

                // As with the other failures, the error page is shown only if the success page is
                // not already up.
                if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                    mLoadService.showCallback(ErrorCallback.class);
                }

                ToastUtils.showServerFail(mContext);
                return;
            }

            // The success page is shown first, then the rows are given to the adapter.
            mLoadService.showSuccess();
            mAdapter.setNewInstance(dataBean.lists);
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        // Load and server failures use the error page, while network, connect and unknown errors
        // use the timeout page. The tap handler reloads from either page.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }

        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }

        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        // The message shows the text and code joined by a colon, e.g. "error:500".
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }

        ToastUtils.show(mContext, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    public interface OnItemClickListener {

        void onItemClick(ExpressCompanyBean expressCompanyBean);
    }
}
