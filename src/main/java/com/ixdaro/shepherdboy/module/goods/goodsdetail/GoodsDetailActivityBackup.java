/*
 * Shows the details of one goods item, identified by an id passed in the starting intent. On start
 * it stacks four section holders into a vertical container (images, goods info, store, HTML
 * description) and requests the details from the network. When the response arrives it keeps the
 * data bean and hands that same bean to every holder. The add-to-cart and buy buttons open a
 * shared spec popup built from that bean. Lifecycle, back and configuration events are forwarded
 * to the image holder.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailGoodsHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailHtmlHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailImgHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailStoreHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.pop.GoodsSpecPop;
import com.gyf.immersionbar.ImmersionBar;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

/**
 * Description：GoodsDetailActivity
 */
public class GoodsDetailActivityBackup extends BaseActivity implements NetCallback {

    /**
     * Request code sent with the detail request; onLoadSuccess compares against it to pick out
     * this response.
     */
    private static final int REQUEST_GOODS_DETAIL = 1;

    /**
     * Intent extra key; start writes it and getIntentData reads it, so the two must stay the same.
     */
    private static final String KEY_INTENT_GOODS_ID = "goods_id";

    private NestedScrollView nestedScrollView;
    private LinearLayout ll_container_content;
    private View view_status_bar_bg;
    private ImageView iv_back;
    private ImageView iv_share;
    private TextView tv_add_cart;
    private TextView tv_buy;

    private GoodsDetailGoodsHolder mGoodsDetailNameHolder;
    private GoodsDetailImgHolder mGoodsDetailImgHolder;
    private GoodsDetailStoreHolder mGoodsDetailStoreHolder;
    private GoodsDetailHtmlHolder mGoodsDetailHtmlHolder;

    private NetClient mNetClient;

    /**
     * Replaced by getStringExtra in getIntentData, which gives null if the activity was started
     * without the extra.
     */
    private String mGoodsId = "";

    /**
     * Null until a response with data arrives; showGoodsSpecPop refuses to open while it is null.
     */
    private GoodsDetailBean.DataBean mGoodsDetailBean;

    /**
     * Created on the first button tap and reused for every later tap.
     */
    private GoodsSpecPop mGoodsSpecPop;

    public static void start(Context context,String goodsId) {
        Intent intent = new Intent(context,GoodsDetailActivityBackup.class);
        intent.putExtra(KEY_INTENT_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail_backup;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        ll_container_content = findViewById(R.id.ll_container_content);
        view_status_bar_bg = findViewById(R.id.view_status_bar_bg);
        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_buy = findViewById(R.id.tv_buy);
        ImmersionBar.setStatusBarView(mActivity,view_status_bar_bg);
    }

    @Override
    protected void initEventAndData() {
        // The id must be read first, because the goods holder receives it in its constructor and
        // the request below sends it.
        getIntentData();
        initEvent();
        // The order of these calls sets the top-to-bottom order of the sections in
        // ll_container_content.
        initGoodsDetailImgHolder();
        initGoodsDetailNameHolder();
        initGoodsDetailStoreHolder();
        initGoodsDetailHtmlHolder();
        // This activity is the callback, so the response comes back through onLoadSuccess with
        // REQUEST_GOODS_DETAIL.
        mNetClient = new NetClient(mActivity,this);
        mNetClient.requestGoodsDetail(REQUEST_GOODS_DETAIL,1,mGoodsId);
    }

    private void getIntentData(){
        mGoodsId = getIntent().getStringExtra(KEY_INTENT_GOODS_ID);
    }

    private void initGoodsDetailImgHolder(){
        mGoodsDetailImgHolder = new GoodsDetailImgHolder(mActivity);
        // The image section gets a height from SizeUtils.getHeight instead of wrapping its content
        // like the other sections.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,SizeUtils.getHeight(1d,0));

        ll_container_content.addView(mGoodsDetailImgHolder.mHolderView,layoutParams);
    }


    private void initGoodsDetailNameHolder(){
        mGoodsDetailNameHolder = new GoodsDetailGoodsHolder(mActivity,mGoodsId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_container_content.addView(mGoodsDetailNameHolder.mHolderView,layoutParams);
    }

    private void initGoodsDetailStoreHolder() {
        mGoodsDetailStoreHolder = new GoodsDetailStoreHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts a 10dp gap above the store section into pixels.
        layoutParams.topMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mGoodsDetailStoreHolder.mHolderView,layoutParams);
    }

    private void initGoodsDetailHtmlHolder() {
        mGoodsDetailHtmlHolder = new GoodsDetailHtmlHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.bottomMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mGoodsDetailHtmlHolder.mHolderView,layoutParams);
    }

    private void initEvent(){
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        // Back closes the screen. Both purchase buttons open the same spec popup and differ only
        // in the function flag.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_cart:
                showGoodsSpecPop(true);
                break;
            case R.id.tv_buy:
                showGoodsSpecPop(false);
                break;
        }
    }

    @Override
    public void onLoadStart(int typeLoad, int requestCode) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int typeSuccess, CacheResult<NetResult> mCacheResult) {
        if(requestCode == REQUEST_GOODS_DETAIL){
            // Assumes that a response carrying this request code has a GoodsDetailBean as its
            // data.
            GoodsDetailBean goodsDetailBean = (GoodsDetailBean) mCacheResult.getData();
            // Assigned before the null check, so a response without data also clears any earlier
            // bean and keeps the purchase buttons inert.
            mGoodsDetailBean = goodsDetailBean.data;
            if(mGoodsDetailBean == null){
                return;
            }
            mGoodsDetailImgHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
            mGoodsDetailNameHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
            mGoodsDetailStoreHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
            mGoodsDetailHtmlHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
        }
    }

    @Override
    public void onLoadComplete(int typeComplete, int requestCode) {

    }

    /**
     * Load start, completion and every failure callback are left empty, so the sections keep the
     * state they were created with.
     */
    @Override
    public void onLoadFail(int typeFail, int requestCode, ApiException exception) {

    }

    @Override
    public void onServerFail(int typeComplete, int requestCode, ApiException exception) {

    }

    @Override
    public void onNetworkFail(int typeComplete, int requestCode) {

    }

    @Override
    public void onConnectFail(int typeComplete, int requestCode, ApiException exception) {

    }

    @Override
    public void onUnknownError(int typeComplete, int requestCode, ApiException exception) {

    }

    private void showGoodsSpecPop(boolean addCartFun){
        if(mGoodsDetailBean == null){
            return;
        }
        // Id, thumbnail and price are set only when the popup is created, so a later reload does
        // not change them.
        if(mGoodsSpecPop == null){
            mGoodsSpecPop = new GoodsSpecPop(mActivity);
            String goodsThumb = "";
            List<String> banner = mGoodsDetailBean.banner;
            // The first banner image is used as the thumbnail; it stays empty when there is no
            // banner.
            if(banner != null && banner.size() > 0){
                goodsThumb = banner.get(0);
            }
            mGoodsSpecPop.setData(mGoodsId,goodsThumb,mGoodsDetailBean.price);
        }
        // 0: add to cart, 1: buy now
        mGoodsSpecPop.setFuncType(addCartFun ? 0 : 1);
        mGoodsSpecPop.showPopupWindow();
    }

    @Override
    public void onBackPressed() {
        // The image holder is notified before the default back handling finishes the activity.
        mGoodsDetailImgHolder.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The image holder's pause and resume hooks run after the activity's own handling.
        mGoodsDetailImgHolder.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGoodsDetailImgHolder.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image holder is released after the activity's own teardown.
        mGoodsDetailImgHolder.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGoodsDetailImgHolder.onConfigurationChanged(newConfig);
    }
}
