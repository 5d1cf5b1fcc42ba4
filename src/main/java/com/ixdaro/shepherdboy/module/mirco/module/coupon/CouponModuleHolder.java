/*
 * Shows a module's coupons in a rounded white list and lets a logged-in user claim one.
 * RefreshHolderView sets the margins and picks a single-column grid for style three or a
 * horizontal list otherwise. It then builds a new CouponModuleAdapter over module_data. A tap
 * either opens login or sends a claim request through NetClient and remembers the tapped position.
 * The NetCallback methods show toasts for each outcome. On success they mark that item claimed and
 * redraw it.
 */
package com.ixdaro.shepherdboy.module.mirco.module.coupon;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zchu.rxcache.data.CacheResult;

public class CouponModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean> implements NetCallback {

    /**
     * These double as the adapter's item view types and the accepted module_style range.
     */
    public static final int MODULE_STYLE_ONE = 1;
    public static final int MODULE_STYLE_TWO = 2;
    public static final int MODULE_STYLE_THREE = 3;

    //领取优惠券
    private static final int REQUEST_RECEIVE_COUPON = 1;
    private RecyclerView recyclerView;

    private CouponModuleAdapter mAdapter;

    private NetClient mNetClient;

    /**
     * Holds only the most recent tapped position. The success handler updates whichever position
     * is stored when the reply arrives.
     */
    private int mClickCouponPos;
    public CouponModuleHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        // NetClient is created here with this holder as its callback, so claims work only after
        // initHolderView has run.
        recyclerView = new RecyclerView(mContext);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false));
        recyclerView.setBackgroundResource(R.drawable.shape_bg_radious10dp_white);
        int pading = SizeUtils.dp2px(10);
        recyclerView.setPadding(0,pading,0,pading);
        mNetClient = new NetClient(mContext,this);
        return recyclerView;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean data) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The halved margins use integer division before dp conversion, as in the banner module.
        layoutParams.topMargin = SizeUtils.dp2px(data.margin_top / 2);
        layoutParams.bottomMargin = SizeUtils.dp2px(data.margin_bottom / 2);
        layoutParams.leftMargin = SizeUtils.dp2px(10f);
        layoutParams.rightMargin = SizeUtils.dp2px(10f);
        mHolderView.setLayoutParams(layoutParams);

        // This check runs before the adapter clamps module_style, so an out-of-range style gets
        // the horizontal list.
        if(data.module_style == MODULE_STYLE_THREE){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,1));
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        }
        // A new adapter and click listener replace the old ones on every refresh.
        mAdapter = new CouponModuleAdapter(data);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A guest tap opens the login screen and sends no request.
                if(UserInfoManager.getInstance(mContext).isLogin()){
                    mClickCouponPos = position;
                    MircoPageDataBean.ModuleItemBean item = (MircoPageDataBean.ModuleItemBean) mAdapter.getData().get(position);
                    mNetClient.requestReceiveCoupon(REQUEST_RECEIVE_COUPON,item.coupon_id);
                }else{
                    LoginActivity.start(mContext);
                }
            }
        });

        // The module's own item list becomes the adapter data, so the status change on success
        // writes into those same items.
        mAdapter.setNewInstance(data.module_data);
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mContext,e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.showServerFail(mContext);
    }

    /**
     * Unknown errors show no message.
     */
    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> netResult) {
        // Only the claim request is handled. Setting status to 0 makes the adapter draw that
        // coupon as claimed.
        if(requestCode == REQUEST_RECEIVE_COUPON){
            ToastUtils.show(mContext,"领取成功");
            ((MircoPageDataBean.ModuleItemBean)mAdapter.getData().get(mClickCouponPos)).status = 0;
            mAdapter.notifyItemChanged(mClickCouponPos);
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mContext,e.msg);
    }
}
