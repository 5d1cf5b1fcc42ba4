/*
 * Shows a paged list of withdrawal records, with a help dialog opened from the title bar. Setup
 * reads the card id from the launching intent and runs the BaseListActivity setup. It then wires
 * the help button, creates the NetClient and requests the help text. requestList forwards each
 * page request to NetClient, and onLoadSuccess sorts replies by request code. List pages fill
 * CashDetailAdapter and the refresh footer, while the help reply is stored in content until the
 * dialog is opened.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListActivity;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.CashDetailBean;
import com.ixdaro.shepherdboy.module.user.bean.CommBean;
import com.ixdaro.shepherdboy.widget.dialog.HelpDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

public class CashDetailActivity extends BaseListActivity {

    /**
     * Filled by getIntentData from the launching intent; it is null when the extra was never put,
     * because getStringExtra returns null for a missing key.
     */
    private String mcardId = "";
    private static final String KEY_INTENT_CARD_ID = "KEY_INTENT_CARD_ID";//id

    private static final int REQUEST_DESC_INFO = 4;  // 帮助说明
    private TextView tv_bl_right;

    /**
     * Puts the card id under KEY_INTENT_CARD_ID, the same key getIntentData reads back once the
     * activity starts.
     */
    public static void start(Context context, String card_id) {

        Intent intent = new Intent(context, CashDetailActivity.class);

        intent.putExtra(KEY_INTENT_CARD_ID, card_id);

        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        // The title and right-hand text are set only when the bar is a DefaultTitleBar; any other
        // bar keeps whatever the base class set up.
        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar tb = (DefaultTitleBar) titleBar;
            tb.setTitleText("提现记录");
            tb.setRightText("帮助");

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_detail_list;
    }

    @Override
    protected void initView() {
        // refreshLayout and recyclerView are inherited fields; they are assigned here from this
        // screen's own layout.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        tv_bl_right = findViewById(R.id.tv_bl_right);

    }

    @Override
    protected void initEventAndData() {
        // The card id is read before the base setup runs, so mcardId is already filled by the time
        // anything later in startup runs.
        getIntentData();
        super.initEventAndData();
        initEvent();

        // mNetClient is the inherited field, replaced here with a client that reports back to this
        // activity's callbacks.
        mNetClient = new NetClient(mActivity, this);
        // The reply comes back through onLoadSuccess under REQUEST_DESC_INFO, where its text is
        // stored for the help dialog.
        mNetClient.requestDescInfo(REQUEST_DESC_INFO, 3, "ZFB_CHK_MONEY_RECE_DESC");
    }

    private void initEvent() {
        tv_bl_right.setOnClickListener(this);
    }

    private void getIntentData() {
        this.mcardId = getIntent().getStringExtra(KEY_INTENT_CARD_ID);

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bl_right:
                showRuleDialog();
                break;
            default:
                break;
        }
    }

    private HelpDialog mRuleDialog;
    /**
     * Holds the help text; it stays empty until the REQUEST_DESC_INFO reply arrives, so opening
     * the dialog earlier shows an empty body.
     */
    private String content = "";

    /**
     * The dialog is built on the first open and reused afterwards. setData runs on every open, so
     * the body always shows the latest stored help text.
     */
    private void showRuleDialog() {
        if (mRuleDialog == null) {
            mRuleDialog = new HelpDialog(mActivity);

        }

        mRuleDialog.show();
        //设置帮助内容
        mRuleDialog.setData("帮助", content);

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new CashDetailAdapter();
    }

    @Override
    protected void requestList(int request_code, int load_type, int page_no, int page_size) {
        // Passes the paging arguments through unchanged; the page arrives later in onLoadSuccess
        // under the same request code.
        mNetClient.requestExtractList(request_code, load_type, page_no, page_size);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {

            // List page reply, cast to CashDetailBean.
            case 5168:

                CashDetailBean cashDetailBean = (CashDetailBean) cacheResult.getData();
                CashDetailBean.DataBean dataBean = cashDetailBean.data;
                // On an empty page, loads other than type 3 clear the list and show the
                // empty-state view. A type 3 load leaves the rows already shown untouched and
                // returns early, before the no-more-data check.
                if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    return;
                }
                mLoadService.showSuccess();
                // Total pages from the server's row count, rounded up: count 25 with pageSize 10
                // gives ceil(2.5) = 3.
                int pageCount = (int) Math.ceil(dataBean.count * 1.0 / pageSize);
                // Type 3 appends the page only while pageNo is within pageCount. When pageNo
                // reaches pageCount, the footer is told there is no more data. With pageCount 3,
                // page 3 is appended and then loading stops.
                if (loadType == 3) {
                    if (pageNo <= pageCount) {
                        mAdapter.addData(dataBean.lists);
                    }
                    if (pageNo >= pageCount) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // Any other load type replaces the whole list with this page.
                    mAdapter.setNewInstance(dataBean.lists);
                    if (pageNo >= pageCount) {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                break;
            case REQUEST_DESC_INFO:
                CommBean propertyResult = (CommBean) cacheResult.getData();

                // Stored for showRuleDialog, which reads it each time the dialog opens.
                content = propertyResult.data.content;
                break;
            default:
                break;
        }
    }

}
