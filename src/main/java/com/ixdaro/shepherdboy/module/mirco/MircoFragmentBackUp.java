/*
 * A fragment that inflates its layout and stores arguments through two factory methods. Its view
 * setup, data setup, click handling and every network callback have empty bodies. getWhichPageIn
 * reports whether it sits on the home page by checking the host activity's type.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.os.Bundle;
import android.view.View;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.zchu.rxcache.data.CacheResult;

public class MircoFragmentBackUp extends BaseFragment implements NetCallback {
    private NetClient mNetClient;

    /**
     * Stores the header tab id and its index in the arguments.
     */
    public static MircoFragmentBackUp newInstance(String headerTabId, int headerTabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("key_bundle_header_tab_id", headerTabId);
        bundle.putInt("key_bundle_header_tab_index", headerTabIndex);

        MircoFragmentBackUp fragment = new MircoFragmentBackUp();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores only the page id in the arguments.
     */
    public static MircoFragmentBackUp newInstance(String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_bundle_page_id", pageId);

        MircoFragmentBackUp fragment = new MircoFragmentBackUp();
        fragment.setArguments(bundle);
        return fragment;
    }

    public Page getWhichPageIn() {
        // Inside MainActivity the result is HomePage. Any other host, or no host at all, since
        // instanceof is false for null, gives MircoPage.
        if (getActivity() instanceof MainActivity) {
            return Page.HomePage;
        }
        return Page.MircoPage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mirco;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> cacheResult) {
    }

    @Override
    public void onLoadStart(int requestId, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestId, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestId, int loadType) {

    }

    @Override
    public void onConnectFail(int requestId, int loadType, ApiException e) {

    }

    @Override
    public void onLoadFail(int requestId, int loadType, ApiException e) {

    }

    @Override
    public void onServerFail(int requestId, int loadType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestId, int loadType, ApiException e) {

    }

    /**
     * The two kinds of page this fragment can be shown in.
     */
    public enum Page {
        HomePage,
        MircoPage
    }
}
