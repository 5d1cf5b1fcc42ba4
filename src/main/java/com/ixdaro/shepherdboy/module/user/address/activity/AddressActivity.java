/*
 * Shows the user's addresses in a paged list built on BaseListActivity, in a mode taken from the
 * launching intent. With start the list is only browsed; with startForResult, tapping a row
 * returns that AddressBean and the caller's item index with RESULT_OK. The edit icon on a row and
 * the tv_solid button both open AddAddressActivity. The activity registers with EventBus in
 * initEventAndData and unregisters in onDestroy, and a refresh event reloads page 1. Pages arrive
 * in onLoadSuccess under request id 5168, which either replaces or appends the adapter data and
 * stops paging after the last page.
 */
package com.ixdaro.shepherdboy.module.user.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.module.user.address.adapter.AddressAdapter;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressListBean;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends BaseListActivity {

    /**
     * Button that opens AddAddressActivity in add mode; found in initView and given its listener
     * in initEvent.
     */
    private TextView tv_solid;

    /**
     * Keys of the result intent built in doItemClick; callers of startForResult read the chosen
     * AddressBean and the echoed item index under them.
     */
    public static final String KEY_INTENT_RESULT_ADDRESS_BEAN = "result_address_bean";
    public static final String KEY_INTENT_RESULT_ITEM_INDEX = "result_item_index";

    /**
     * Values of the key_intent_func_type extra; doItemClick is the only place where the mode
     * changes behaviour.
     */
    private static final int FUNC_TYPE_LOOK = 0;
    private static final int FUNC_TYPE_SELECT = 1;

    private int mFuncType = FUNC_TYPE_LOOK;
    /**
     * Not used here except to be handed back unchanged in the result intent.
     */
    private int mItemIndex = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("key_intent_func_type", FUNC_TYPE_LOOK);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because the result comes back through startActivityForResult; itemIndex is
     * returned as-is with the selection.
     */
    public static void startForResult(Activity context, int requestCode, int itemIndex) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("key_intent_func_type", FUNC_TYPE_SELECT);
        intent.putExtra("key_intent_item_index", itemIndex);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initCommonTitleBar(View bar) {
        // The base bar is set up first; only a DefaultTitleBar also gets the title text and the
        // divider.
        super.initCommonTitleBar(bar);
        if (bar instanceof DefaultTitleBar) {
            DefaultTitleBar titleBar = (DefaultTitleBar) bar;
            titleBar.setTitleText("收货地址").setDividerVisible(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        // These are inherited fields, not declared in this class; they are assigned from this
        // activity's own layout.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        tv_solid = findViewById(R.id.tv_solid);
        tv_solid.setText("添加地址");
    }

    @Override
    protected void initEventAndData() {
        // The intent mode and the click listener are set before super.initEventAndData runs, and
        // mLoadService is used only after that call.
        EventBus.getDefault().register(this);
        getIntentData();
        initEvent();
        super.initEventAndData();

        // Swaps the shared empty-state view's animation asset and text for address-specific ones.
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView iv_bl_loadsir_empty_json = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView tv_bl_loadsir_empty_json = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                iv_bl_loadsir_empty_json.setAnimation("data_empty_address.json");
                tv_bl_loadsir_empty_json.setText("还没有收货地址");
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();

        // A missing extra falls back to browse mode and index 0.
        mFuncType = intent.getIntExtra("key_intent_func_type", FUNC_TYPE_LOOK);
        mItemIndex = intent.getIntExtra("key_intent_item_index", 0);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new AddressAdapter();
    }

    @Override
    protected boolean enableRefresh() {
        // Pull-to-refresh is switched off; reloading is driven by onMessageEvent instead.
        return false;
    }

    @Override
    protected int[] getChildClickViewIds() {
        // Only iv_edit gets child clicks, matching the single case in doItemChildClick.
        return new int[]{R.id.iv_edit};
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mFuncType == FUNC_TYPE_SELECT) {
            // Reads from mAdapter's data by position; the adapter parameter is not used.
            AddressBean bean = (AddressBean) mAdapter.getData().get(position);

            Intent intent = new Intent();
            intent.putExtra(KEY_INTENT_RESULT_ADDRESS_BEAN, bean);
            // For example, startForResult(activity, code, 2) returns index 2 along with the chosen
            // bean.
            intent.putExtra(KEY_INTENT_RESULT_ITEM_INDEX, mItemIndex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AddressBean bean = (AddressBean) mAdapter.getData().get(position);

        switch (view.getId()) {
            case R.id.iv_edit:
                AddAddressActivity.start(mActivity, AddAddressActivity.FUNC_TYPE_EDIT, bean);
                break;
        }
    }

    @Override
    protected void requestList(int requestId, int loadType, int pageNo, int pageSize) {
        // The third argument is always 0; the request id, load type and paging values pass through
        // unchanged.
        mNetClient.requestAddressList(requestId, loadType, 0, pageNo, pageSize);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // The activity itself is the listener; processClick handles the tv_solid id.
        tv_solid.setOnClickListener(this);

        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_solid:
                // A null bean selects add mode, unlike the edit path, which passes the row's bean.
                AddAddressActivity.start(mActivity, AddAddressActivity.FUNC_TYPE_ADD, null);
                break;
        }
    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> result) {
        switch (requestId) {
            // Request id 5168 is the only one handled; results for other ids are ignored.
            case 5168:
                AddressListBean bean = (AddressListBean) result.getData();
                AddressListBean.DataBean dataBean = bean.data;
                // Null data, a null list and an empty list all count as empty.
                if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                    // With any other loadType the list is cleared and the empty view shown.
                    // With 3 the current list and state stay as they are.
                    if (loadType != 3) {
                        //异步缓存无数据
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    return;
                }

                mLoadService.showSuccess();
                // The 1.0 factor forces floating division before rounding up: count 25 and
                // pageSize 10 give ceil(2.5) = 3 pages, where integer division would give 2.
                int totalPage = (int) (Math.ceil(((dataBean.count * 1.0) / pageSize)));

                if (loadType != 3) {
                    // Replaces the whole list, so a refresh drops earlier pages.
                    mAdapter.setNewInstance(dataBean.lists);
                    // 如果是加载的最后一页数据，不再执行分页加载
                    if (pageNo >= totalPage) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // With loadType 3 the page is appended only while pageNo is within totalPage.
                    if (pageNo <= totalPage) {
                        // With count 25 and pageSize 10, page 3 is appended and no-more-data is
                        // set; a page 4 would not be appended, but the flag would still be set.
                        mAdapter.addData(dataBean.lists);
                    }
                    if (pageNo >= totalPage) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            // Type 20 restarts from page 1 and requests with loadType 7.
            case TypeEvent.REFRESH_ADDRESS_ACTIVITY:
                // 刷新列表
                pageNo = 1;
                requestList(5168, 7, pageNo, pageSize);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initEventAndData, so the destroyed activity no longer
        // receives events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
