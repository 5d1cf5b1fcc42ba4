/*
 * Bottom-sliding popup that lists coupons the user can claim and lets them claim one. A caller
 * calls setData, which sends the list request through NetClient. Responses come back through the
 * NetCallback methods, and the request code separates list results from claim results. The list is
 * shown in a RecyclerView wrapped by LoadSir, which switches among loading, empty, error, timeout
 * and content states. A successful claim marks the tapped row as claimed in place rather than
 * reloading the list.
 */
package com.ixdaro.shepherdboy.module.user.coupon.receive;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.module.user.coupon.look.bean.CouponListBean;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.zchu.rxcache.data.CacheResult;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 领取优惠券
 */
public class ReceiveCouponPop extends BasePop implements NetCallback {

    /**
     * Function types for setData. They are a separate numbering from the request codes, so 1 here
     * and REQUEST_RECEIVED_COUPON_LIST sharing the value does not matter.
     */
    public static final int FUNC_CART_RECEIVE = 0;
    public static final int FUNC_GOODS_DETAIL_RECEIVE = 1;

    /**
     * Holds the last funcType and id given to setData, so the LoadSir reload can repeat the same
     * request.
     */
    private String mId = "";

    private int mFuncType;

    /**
     * Request codes passed to NetClient and read back in onLoadSuccess to tell which response
     * arrived.
     */
    private static final int REQUEST_RECEIVED_COUPON_LIST = 1;
    private static final int REQUEST_RECEIVE_COUPON = 2;

    private NetClient mNetClient;

    private RecyclerView recyclerView;
    private TextView tv_solid;
    private ReceiveCouponAdapter mAdapter;

    private LoadService mLoadService;

    /**
     * Adapter position of the last claim tap; onLoadSuccess uses it to find the row to mark as
     * claimed.
     */
    private int mClickCouponPosition;

    public ReceiveCouponPop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_receive_coupon;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_solid = findViewById(R.id.tv_solid);

        tv_solid.setText("确定");
    }

    @Override
    protected void initEventAndData() {
        // LoadSir must wrap recyclerView before the empty state is customised and before any
        // request can change the state. The NetClient is built last, so setData only works once
        // this method has run.
        registerLoadSir();
        initLoadSirLayout();

        initEvent();

        initRecyclerView();

        mNetClient = new NetClient(mContext, this);
    }

    private void registerLoadSir() {
        // Any of the four retry views shows loading again and repeats setData with the stored type
        // and id.
        mLoadService = LoadSir.getDefault().register(recyclerView, new Callback.OnReloadListener() {

            @Override
            public void onReload(View v) {
                switch (v.getId()) {
                    case R.id.ll_bl_loadsir_timeout:
                    case R.id.ll_bl_loadsir_empty:
                    case R.id.ll_bl_loadsir_error:
                    case R.id.ll_bl_loadsir_empty_json:

                        mLoadService.showCallback(LoadingCallback.class);

                        setData(mFuncType,mId);
                        break;
                }
            }
        });

        // The popup starts in the loading state until the first response decides between list,
        // empty or an error view.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void initLoadSirLayout() {
        // Customises only the empty view, giving it the coupon image and the text that the shop
        // has no coupons.
        mLoadService.setCallBack(EmptyCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                ImageView iv_bl_loadsir_empty = view.findViewById(R.id.iv_bl_loadsir_empty);
                iv_bl_loadsir_empty.setImageResource(R.drawable.data_empty_coupon);

                TextView tv_bl_loadsir_empty = view.findViewById(R.id.tv_bl_loadsir_empty);
                tv_bl_loadsir_empty.setText("当前店铺没有优惠券");
            }
        });
    }

    /**
     * Picks which request parameter carries id. For FUNC_CART_RECEIVE, id goes in the third
     * argument and the fourth is empty; for FUNC_GOODS_DETAIL_RECEIVE the order is reversed. Any
     * other funcType sends nothing, so the view stays in its current state.
     */
    public void setData(int funcType,String id) {
        mFuncType = funcType;
        mId = id;

        switch (mFuncType) {
            case FUNC_CART_RECEIVE:
                //总的可领取优惠券列表（购物车）
                mNetClient.requestReceivedCouponList(
                        REQUEST_RECEIVED_COUPON_LIST, 1, id,"");
                break;

            case FUNC_GOODS_DETAIL_RECEIVE:
                //商品详情领取 商品可领取优惠券列表 （产品详情）
                mNetClient.requestReceivedCouponList(
                        REQUEST_RECEIVED_COUPON_LIST, 1, "", id);
                break;
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new ReceiveCouponAdapter();
        recyclerView.setAdapter(mAdapter);

        // Registering tv_receive as a child-click view is what makes the listener below fire for
        // taps on that button.
        mAdapter.addChildClickViewIds(R.id.tv_receive);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_receive:
                        CouponBean model = (CouponBean) mAdapter.getData().get(position);
                        // Rows already claimed ignore taps, and a user who is not logged in is
                        // sent to the login screen instead of claiming.
                        if (model.status == 0) {
                            //已领取
                            return;
                        }
                        if (!UserInfoManager.getInstance(mContext).isLogin()) {
                            LoginActivity.start(mContext);
                            return;
                        }

                        // The position is saved before the request, because the claim response
                        // carries only its request code and not the row.
                        mClickCouponPosition = position;
                        mNetClient.requestReceiveCoupon(REQUEST_RECEIVE_COUPON, model.id);
                        break;
                }
            }
        });
    }

    private void initEvent() {
        tv_solid.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button only closes the popup; claims are already sent one at a time when
            // tapped.
            case R.id.tv_solid:
                //确定
                dismiss();
                break;
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom, and the dismiss animation slides back down.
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
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        // Error views replace only a list that is not showing yet. If a claim fails after the list
        // has loaded, the list stays visible and only the toast appears. Network, connection and
        // unknown failures use the timeout view; load and server failures use the error view.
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
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        // requestCode is the code passed to NetClient, so it tells the list response from the
        // receive response.
        switch (requestCode) {
            //已领取优惠券列表
            case REQUEST_RECEIVED_COUPON_LIST:

                // A null data, a null list and an empty list all clear the adapter and show the
                // empty view, so an earlier list is not left on screen.
                CouponListBean couponListModel = (CouponListBean) result.getData();
                CouponListBean.DataBean dataBean = couponListModel.data;

                if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                    mAdapter.setNewInstance(null);

                    mLoadService.showCallback(EmptyCallback.class);
                    return;
                }

                // Content is shown first and the adapter is then given the new list, replacing any
                // earlier one.
                mLoadService.showSuccess();
                mAdapter.setNewInstance(dataBean.lists);
                break;

            //领取优惠券
            case REQUEST_RECEIVE_COUPON:

                ToastUtils.show(mContext, "领取成功");

                // Setting status to 0 and redrawing just that row makes the adapter show the gray
                // button and 已领取, and later taps on it are ignored.
                CouponBean model = (CouponBean) mAdapter.getData().get(mClickCouponPosition);
                model.status = 0;

                mAdapter.notifyItemChanged(mClickCouponPosition);
                break;
        }

    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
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
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mContext, e.msg + ":" + e.code);
    }
}
