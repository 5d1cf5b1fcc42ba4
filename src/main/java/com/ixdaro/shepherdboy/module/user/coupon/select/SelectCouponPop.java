/*
 * Bottom popup that picks one coupon for an order: setData sends two list requests through
 * NetClient, one for usable and one for unusable coupons. Their results return to onLoadSuccess,
 * where the request id routes each list to its own adapter and tab. Taps on the usable list move a
 * single selection tracked by mCurSelectedIndex. The confirm button passes that coupon to the
 * listener, and the no-coupon button passes null. setData needs mNetClient, which is created at
 * the end of initEventAndData, so it may only be called after that.
 */
package com.ixdaro.shepherdboy.module.user.coupon.select;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.CommonTabBean;
import com.ixdaro.baselibrary.widget.CommonTabLayout;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.module.user.coupon.look.bean.CouponListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class SelectCouponPop extends BasePop implements NetCallback{

    public static final int FUNC_PLATFORM_COUPON = 2;
    public static final int FUNC_STORE_COUPON = 1;

    /**
     * Request ids sent with each NetClient call and returned as requestType in every callback,
     * which is how the two responses are told apart.
     */
    private static final int REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE = 1;
    private static final int REQUEST_ORDER_CONFIRM_COUPON_LIST_UNUSABLE = 2;

    /**
     * Sent to the server as the list type and also given to the adapters, where TYPE_USABLE (1)
     * matches the adapter's selectable branch.
     */
    private static final int TYPE_USABLE = 1;
    private static final int TYPE_UNUSABLE = 2;

    private int mFunc = FUNC_STORE_COUPON;
    private NetClient mNetClient;
    private String mStoreId;
    /**
     * Kept together with the store id so a later request can resend the same query.
     */
    private String mSkuJsonArr;
    private LoadService mLoadServiceUsable;
    private LoadService mLoadServiceUnusable;
    private TextView tv_not_use_coupon;
    private TextView tv_solid;
    private CommonTabLayout commonTabLayout;
    private LinearLayout ll_container_usable;
    private LinearLayout ll_container_unusable;
    private RecyclerView rv_usable;
    private RecyclerView rv_unusable;
    private SelectCouponAdapter mUsableAdapter;
    private SelectCouponAdapter mUnusableAdapter;
    private OnConfirmSelectListener mOnConfirmSelectListener;
    /**
     * Position in mUsableAdapter's data of the chosen coupon, or -1 while nothing is chosen;
     * confirm reads it to fetch the bean.
     */
    private int mCurSelectedIndex = -1;

    /**
     * Written by the tab listener to record which list is showing.
     */
    private int mTabType = TYPE_USABLE;

    public SelectCouponPop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_select_coupon;
    }

    @Override
    protected void initView() {
        tv_not_use_coupon = findViewById(R.id.tv_not_use_coupon);
        commonTabLayout = findViewById(R.id.commonTabLayout);
        ll_container_usable = findViewById(R.id.ll_container_usable);
        ll_container_unusable = findViewById(R.id.ll_container_unusable);
        rv_usable = findViewById(R.id.rv_usable);
        rv_unusable = findViewById(R.id.rv_unusable);
        tv_solid = findViewById(R.id.tv_solid);
        tv_solid.setText("确定");
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        initCommonTabLayout();
        initRecyclerView();
        // Created last and bound to this popup, so the network callbacks below receive the
        // results.
        mNetClient = new NetClient(mContext, this);
    }

    private void registerLoadSir() {
        mLoadServiceUsable = LoadSir.getDefault().register(ll_container_usable, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                int viewId = v.getId();
                if (viewId == R.id.ll_bl_loadsir_timeout || viewId == R.id.ll_bl_loadsir_empty ||
                        viewId == R.id.ll_bl_loadsir_empty_json || viewId == R.id.ll_bl_loadsir_error) {
                    mLoadServiceUsable.showCallback(LoadingCallback.class);
                    setData(1, mStoreId, mSkuJsonArr);
                }
            }
        });
        mLoadServiceUsable.showCallback(LoadingCallback.class);

        mLoadServiceUnusable = LoadSir.getDefault().register(ll_container_unusable, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                int viewId = v.getId();
                if (viewId == R.id.ll_bl_loadsir_timeout || viewId == R.id.ll_bl_loadsir_empty ||
                        viewId == R.id.ll_bl_loadsir_empty_json || viewId == R.id.ll_bl_loadsir_error) {
                    mLoadServiceUnusable.showCallback(LoadingCallback.class);
                    setData(1, mStoreId, mSkuJsonArr);
                }
            }
        });
        mLoadServiceUnusable.showCallback(LoadingCallback.class);
    }

    /**
     * Stores the query, then fires both requests with the same store and sku array; the other
     * arguments are passed unchanged.
     */
    public void setData(int func, String storeId, String skuJsonArr) {
        mStoreId = storeId;
        mSkuJsonArr = skuJsonArr;
        mNetClient.requestOrderConfirmCouponList(REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE, 1, TYPE_USABLE, 0, storeId, skuJsonArr);
        mNetClient.requestOrderConfirmCouponList(REQUEST_ORDER_CONFIRM_COUPON_LIST_UNUSABLE, 1, TYPE_UNUSABLE, 0, storeId, skuJsonArr);
    }

    /**
     * Only the usable adapter gets a click listener, because unusable coupons cannot be chosen.
     */
    private void initRecyclerView() {
        rv_usable.setLayoutManager(new LinearLayoutManager(mContext));
        mUsableAdapter = new SelectCouponAdapter(TYPE_USABLE);
        rv_usable.setAdapter(mUsableAdapter);

        rv_unusable.setLayoutManager(new LinearLayoutManager(mContext));
        mUnusableAdapter = new SelectCouponAdapter(TYPE_UNUSABLE);
        rv_unusable.setAdapter(mUnusableAdapter);

        mUsableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<CouponBean> data = mUsableAdapter.getData();
                CouponBean couponBean = data.get(position);
                // Tapping the row that is already chosen does nothing, so a choice can only be
                // replaced, never cleared, by tapping. For example, with 2 chosen, a tap on 0
                // clears item 2, redraws it, marks item 0, and sets the index to 0.
                if (position != mCurSelectedIndex) {
                    if (mCurSelectedIndex != -1) {
                        data.get(mCurSelectedIndex).selected = false;
                        // notifyItemChanged rebinds just that row, so convert redraws the check
                        // from the updated selected flag.
                        mUsableAdapter.notifyItemChanged(mCurSelectedIndex);
                    }
                    couponBean.selected = true;
                    mUsableAdapter.notifyItemChanged(position);
                    mCurSelectedIndex = position;
                }
            }
        });
    }

    private void initCommonTabLayout() {
        String[] tabTitles = new String[]{"可用优惠劵", "不可用优惠劵"};
        boolean[] select = new boolean[]{false, false};
        List<CommonTabBean> tabData = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; ++i) {
            tabData.add(new CommonTabBean(tabTitles[i], select[i], -1, -1));
        }
        commonTabLayout.setTabData(tabData);
        commonTabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(View v, int position) {
                // Tab 0 shows the usable list and the confirm button; tab 1 shows the unusable
                // list and hides confirm, since nothing there can be confirmed.
                if (position == 0) {
                    rv_usable.setVisibility(View.VISIBLE);
                    rv_unusable.setVisibility(View.GONE);
                    tv_solid.setVisibility(View.VISIBLE);
                    ll_container_usable.setVisibility(View.VISIBLE);
                    ll_container_unusable.setVisibility(View.GONE);
                    mTabType = TYPE_USABLE;
                } else if (position == 1) {
                    rv_usable.setVisibility(View.GONE);
                    rv_unusable.setVisibility(View.VISIBLE);
                    tv_solid.setVisibility(View.GONE);
                    ll_container_usable.setVisibility(View.GONE);
                    ll_container_unusable.setVisibility(View.VISIBLE);
                    mTabType = TYPE_UNUSABLE;
                }
            }

            @Override
            public void onTabReselect(View v, int position) {

            }
        });
    }

    private void initEvent() {
        // Both buttons are routed to onClick below, which branches on the view id.
        tv_not_use_coupon.setOnClickListener(this);
        tv_solid.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_use_coupon) {
            if (mOnConfirmSelectListener != null) {
                // Reports no coupon (null, false) and closes the popup even when no listener is
                // set.
                mOnConfirmSelectListener.onConfirmSelect(null, false);
            }
            dismiss();
        } else if (id == R.id.tv_solid) {
            // Confirming with no choice keeps the popup open and only shows a toast.
            if (mCurSelectedIndex == -1) {
                ToastUtils.show(mContext, "请选择优惠券");
                return;
            }
            if (mOnConfirmSelectListener != null) {
                List<CouponBean> data = mUsableAdapter.getData();
                // Fetches the chosen coupon from the adapter's current data using the stored
                // index.
                CouponBean couponBean = data.get(mCurSelectedIndex);
                mOnConfirmSelectListener.onConfirmSelect(couponBean, true);
            }
            dismiss();
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom when shown; the dismiss animation reverses it toward the
        // bottom.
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
    public void onLoadStart(int requestType, int isCache) {

    }

    @Override
    public void onNetworkFail(int requestType, int isCache) {
        // Network, connection, load, server and unknown failures each only show a toast, and the
        // lists keep whatever they held before.
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestType, int isCache, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestType, int isCache, CacheResult<NetResult> cacheResult) {
        // Both request ids yield a CouponListBean, so the cast covers either response.
        CouponListBean couponListBean = (CouponListBean) cacheResult.getData();
        CouponListBean.DataBean data = couponListBean.data;
        switch (requestType) {
            case REQUEST_ORDER_CONFIRM_COUPON_LIST_USABLE:
                // A missing data block, a null list or an empty list all clear the usable adapter
                // with setNewInstance(null).
                if (data == null || data.lists == null || data.lists.size() == 0) {
                    mUsableAdapter.setNewInstance(null);
                    return;
                }
                mUsableAdapter.setNewInstance(data.lists);
                break;
            case REQUEST_ORDER_CONFIRM_COUPON_LIST_UNUSABLE:
                // The unusable list is cleared under the same three conditions.
                if (data == null || data.lists == null || data.lists.size() == 0) {
                    mUnusableAdapter.setNewInstance(null);
                    return;
                }
                mUnusableAdapter.setNewInstance(data.lists);
                break;
        }
    }

    @Override
    public void onLoadComplete(int requestType, int isCache) {

    }

    @Override
    public void onLoadFail(int requestType, int isCache, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onServerFail(int requestType, int isCache, ApiException e) {
        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestType, int isCache, ApiException e) {
        // Appends the error code to the message, so message "x" with code 500 shows "x:500".
        ToastUtils.show(mContext, e.msg + ":" + e.code);
    }

    public void setOnConfirmSelectListener(OnConfirmSelectListener onConfirmSelectListener) {
        mOnConfirmSelectListener = onConfirmSelectListener;
    }

    /**
     * Called with (coupon, true) on confirm and with (null, false) when the user declines a
     * coupon.
     */
    public interface OnConfirmSelectListener {
        void onConfirmSelect(CouponBean couponBean, boolean selectCoupon);
    }

}
