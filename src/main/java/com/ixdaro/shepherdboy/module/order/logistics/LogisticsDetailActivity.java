/*
 * Shows courier tracking for one or more parcels and lets the user switch parcels and copy a
 * waybill number. The two start overloads set one of two modes: a list of PackageBean, or a single
 * express code, number and company, which is wrapped into a one-item list. initEventAndData reads
 * the extras, fills the parcel list, selects parcel 0 and requests tracking. Each parcel tap or
 * reload requests again using the expressCode and expressNo fields. The NetCallback methods switch
 * the LoadSir page shown over the track list and fill that list on success.
 */
package com.ixdaro.shepherdboy.module.order.logistics;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.bean.PackageBean;
import com.ixdaro.shepherdboy.module.order.logistics.adapter.ExpressPackageAdapter;
import com.ixdaro.shepherdboy.module.order.logistics.adapter.LogisticsTrackAdapter;
import com.ixdaro.shepherdboy.module.order.logistics.bean.LogisticsDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailActivity extends BaseActivity implements NetCallback {
    /**
     * Request code passed back to the NetCallback methods; onLoadSuccess handles only this code.
     */
    private static final int REQUEST_LOGISTICS_DETAIL = 1;     //物流信息
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_AFTER_SALE = 1;

    private LinearLayout ll_container;
    private TextView tv_express_package_num;
    private RecyclerView rv_express_package;
    private RecyclerView rv_logistics_track;

    private LoadService mLoadService;

    private NetClient mNetClient;
    /**
     * Null when the activity is started with express details; initEventAndData then replaces it
     * with a one-item list.
     */
    private List<PackageBean> mPackageBeans;   //快递包裹信息，可能为0，1到多个
    /**
     * expressCode and expressNo hold the parcel most recently requested, so a reload asks for the
     * same parcel again.
     */
    private String expressCode;    //快递公司编码
    private String expressNo;     //运单号
    private String expressCompany;  //物流公司名

    private ExpressPackageAdapter mExpressPackageAdapter;
    private LogisticsTrackAdapter mLogisticsTrackAdapter;
    /**
     * Index of the highlighted parcel; it is set to 0 before any data reaches the adapter, so the
     * click handler knows which row to clear.
     */
    private int mCurSelectedPackageIndex;

    public static void start(Context activity, List<PackageBean> itemBeans) {
        Intent intent = new Intent(activity, LogisticsDetailActivity.class);
        // The list is cast to Serializable, so a list type that does not implement it fails here
        // with ClassCastException; getIntentData casts it back without a check.
        intent.putExtra("key_intent_package_beans", (Serializable) itemBeans);
        activity.startActivity(intent);
    }

    /**
     * Used for after-sale orders. Both code and number must be non-empty, or the activity takes
     * the package-list path and, with no list, shows the empty page.
     */
    public static void start(Context activity, String expressCode, String expressNo, String expressCompany) {
        Intent intent = new Intent(activity, LogisticsDetailActivity.class);
        intent.putExtra("key_intent_express_code", expressCode);
        intent.putExtra("key_intent_express_no", expressNo);
        intent.putExtra("key_intent_express_company", expressCompany);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_detail;
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar defaultTitleBar = (DefaultTitleBar) titleBar;
            defaultTitleBar.setTitleText("物流详情");
        }
    }

    @Override
    protected void initView() {
        ll_container = findViewById(R.id.ll_container);
        tv_express_package_num = findViewById(R.id.tv_express_package_num);
        rv_express_package = findViewById(R.id.rv_express_package);
        rv_logistics_track = findViewById(R.id.rv_logistics_track);
    }

    @Override
    protected void initEventAndData() {
        // LoadSir is registered first so the loading page is up before any request, and the empty
        // branch below has a page to switch.
        registerLoadSir();

        getIntentData();
        initExpressPackageRecyclerView();
        initLogisticsTrackRecyclerView();

        // The client must exist before the request below and before any reload or item click can
        // fire.
        mNetClient = new NetClient(mActivity, this);

        //直接传递快递信息，来自售后订单
        if (!TextUtils.isEmpty(expressCode) && !TextUtils.isEmpty(expressNo)) {
            // Direct mode builds a single preselected parcel, so the package count label is
            // hidden.
            tv_express_package_num.setVisibility(View.GONE);
            mPackageBeans = new ArrayList<>();
            PackageBean itemBean = new PackageBean();
            itemBean.selected = true;
            mCurSelectedPackageIndex = 0;
            itemBean.express_code = expressCode;
            itemBean.express_no = expressNo;
            itemBean.express_company = expressCompany;
            mPackageBeans.add(itemBean);
            mExpressPackageAdapter.setNewInstance(mPackageBeans);
        } else {
            //来自普通子订单
            //0个包裹，只显示缺省载入布局
            if (mPackageBeans == null || mPackageBeans.size() == 0) {
                // No request is made in this case, and only the empty page remains on screen.
                mLoadService.showCallback(EmptyJsonCallback.class);
                return;
            }

            if (mPackageBeans.size() == 1) {
                //1个包裹,进来时，直接加载物流信息
                tv_express_package_num.setVisibility(View.GONE);
            } else {   //多个包裹
                tv_express_package_num.setVisibility(View.VISIBLE);
                // For example, three parcels put the count 3 into the label.
                tv_express_package_num.setText("当前" + mPackageBeans.size() + "个包裹");
            }

            //0下标默认选中
            PackageBean packageBean = mPackageBeans.get(0);
            // Parcel 0 is flagged here and recorded in mCurSelectedPackageIndex, so the adapter
            // highlights it and later taps know which row to clear.
            packageBean.selected = true;
            mCurSelectedPackageIndex = 0;

            mExpressPackageAdapter.setNewInstance(mPackageBeans);

            // The first parcel's code and number drive the first request and any reload until
            // another parcel is tapped.
            expressCode = packageBean.express_code;
            expressNo = packageBean.express_no;
        }
        // One request serves both modes; the reply arrives in onLoadSuccess or in one of the
        // failure methods.
        mNetClient.requestLogisticsDetail(REQUEST_LOGISTICS_DETAIL, 1, expressCode, expressNo);
    }

    private void registerLoadSir() {
        // Registering on the track list wraps only that view, so the loading, empty and error
        // pages cover the tracks while the parcel list stays visible.
        mLoadService = LoadSir.getDefault().register(rv_logistics_track, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                int viewid = v.getId();
                // Any of the four fallback pages retries: it shows loading, then requests the
                // current parcel again.
                if (viewid == R.id.ll_bl_loadsir_timeout || viewid == R.id.ll_bl_loadsir_empty
                        || viewid == R.id.ll_bl_loadsir_empty_json || viewid == R.id.ll_bl_loadsir_error) {
                    mLoadService.showCallback(LoadingCallback.class);
                    mNetClient.requestLogisticsDetail(REQUEST_LOGISTICS_DETAIL, 1, expressCode, expressNo);
                }
            }
        });
        // Loading stays on screen until the first success or failure replaces it.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Unchecked cast of the Serializable extra; it is null when the activity was started with
        // express details.
        mPackageBeans = (List<PackageBean>) intent.getSerializableExtra("key_intent_package_beans");
        expressCode = intent.getStringExtra("key_intent_express_code");
        expressNo = intent.getStringExtra("key_intent_express_no");
        expressCompany = intent.getStringExtra("key_intent_express_company");
    }

    private void initExpressPackageRecyclerView() {
        rv_express_package.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_express_package.setNestedScrollingEnabled(false);  //解决滑动冲突
        mExpressPackageAdapter = new ExpressPackageAdapter();
        rv_express_package.setAdapter(mExpressPackageAdapter);

        //单击item
        mExpressPackageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<PackageBean> data = mExpressPackageAdapter.getData();
                PackageBean packageBean = data.get(position);

                // Tapping the current parcel does nothing. Tapping another parcel moves the
                // highlight, updates the fields that reload uses and fetches that parcel's
                // tracking without switching to the loading page, so the old tracks stay until the
                // reply.
                if (position != mCurSelectedPackageIndex) {
                    data.get(mCurSelectedPackageIndex).selected = false;
                    packageBean.selected = true;

                    mExpressPackageAdapter.notifyItemChanged(mCurSelectedPackageIndex);
                    mExpressPackageAdapter.notifyItemChanged(position);

                    mCurSelectedPackageIndex = position;

                    expressCode = packageBean.express_code;
                    expressNo = packageBean.express_no;
                    mNetClient.requestLogisticsDetail(REQUEST_LOGISTICS_DETAIL, 1,
                            packageBean.express_code, packageBean.express_no);
                }
            }
        });

        //添加item的子控件，不需要做响应处理(响应点击事件就好)
        mExpressPackageAdapter.addChildClickViewIds(R.id.tv_copy);
        //点击的item的子控件的响应
        mExpressPackageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.tv_copy) {
                    // Copies the waybill number of the row whose copy button was tapped, which may
                    // not be the highlighted parcel.
                    PackageBean packageBeanTmp = mExpressPackageAdapter.getData().get(position);
                    ClipboardManager copy = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(packageBeanTmp.express_no);
                    ToastUtils.show(mActivity, "已复制到剪贴板");
                }
            }
        });
    }

    private void initLogisticsTrackRecyclerView() {
        rv_logistics_track.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_logistics_track.setNestedScrollingEnabled(false);//解决滑动冲突
        mLogisticsTrackAdapter = new LogisticsTrackAdapter();
        rv_logistics_track.setAdapter(mLogisticsTrackAdapter);
    }

    @Override
    public void onLoadComplete(int requestCode, int requestWhat) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestWhat) {
        // Failure handlers replace the page only while tracks are not showing. Once the success
        // page is up, a failed parcel switch only shows a toast and the previous tracks remain.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int requestWhat, ApiException e) {
        // Connection failures use the timeout page, as network failures do.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }

        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadStart(int requestCode, int requestWhat) {

    }

    @Override
    public void onLoadFail(int requestCode, int requestWhat, ApiException e) {
        // Load failures and server failures show the error page instead of the timeout page.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int requestWhat, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.showServerFail(mActivity);

    }

    @Override
    public void onUnknownError(int requestCode, int requestWhat, ApiException e) {
        // Unknown errors fall back to the timeout page and add the error code to the toast, as
        // message:code.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }

        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadSuccess(int requestCode, int requestWhat, CacheResult<NetResult> data) {
        if (requestCode == REQUEST_LOGISTICS_DETAIL) {
            // The result is cast to LogisticsDetailBean, so this request code must carry only that
            // type.
            LogisticsDetailBean logisticsDetailBean = (LogisticsDetailBean) data.getData();
            LogisticsDetailBean.DataBean dataBean = logisticsDetailBean.data;
            // Missing data or an empty track list shows the empty page, whose reload retries the
            // same parcel.
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                mLoadService.showCallback(EmptyJsonCallback.class);
                return;
            } else {
                mLoadService.showSuccess();
            }

            // Replaces the tracks of the previously shown parcel.
            mLogisticsTrackAdapter.setNewInstance(dataBean.lists);
        }
    }

    @Override
    protected void processClick(View view) {

    }
}
