/*
 * Shows one after-sale record, either a refund or a return, fetched by the refund id passed
 * through start(). initEventAndData registers on EventBus, wraps the content in a LoadSir loading
 * state, reads the id, sets up the proof-image grid and click wiring, then requests the detail.
 * onLoadSuccess fills the views and picks which of the two buttons, tv_null and tv_solid, appear
 * and with what label from the pair is_delivered and status. doNullClick and doSolidClick branch
 * on that same pair, so rendering and click handling must change together. mAfterSaleDetailBean is
 * the shared state, and a cancel success or a refresh event reloads it.
 */
package com.ixdaro.shepherdboy.module.order.aftersale;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.aftersale.adapter.ApplyAfterSaleCredenceAdapter;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleDetailBean;
import com.ixdaro.shepherdboy.module.order.aftersale.pop.AfterSaleWriteExpressPop;
import com.ixdaro.shepherdboy.module.order.logistics.LogisticsDetailActivity;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.google.gson.JsonObject;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.luck.picture.lib.entity.LocalMedia;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后详情
 */
public class AfterSaleDetailActivity extends BaseActivity implements NetCallback {

    /**
     * Request codes handed to NetClient and returned as requestType in onLoadSuccess, which uses
     * them to tell a detail response from a cancel-apply response.
     */
    private static final int REQUEST_AFTER_SALE_DETAIL = 1;
    private static final int REQUEST_CANCEL_AFTERSALE_APPLY = 2;

    private NetClient mNetClient;
    private LoadService mLoadService;

    /**
     * Holds the latest loaded detail. It stays null until the first successful load, and every
     * click path returns early while it is null.
     */
    private AfterSaleDetailBean.DataBean mAfterSaleDetailBean;


    private LinearLayout ll_container;
    private TextView tv_goods_name;
    private TextView tv_sku_price;
    private TextView tv_sku_num;
    private LinearLayout ll_container_credence;
    private LinearLayout ll_container_express;
    private LinearLayout ll_container_express_info;

    private LinearLayout ll_container_store_entry;

    private TextView tv_store_name;
    private TextView tv_right;
    private ImageView iv_sku_img;

    private TextView tv_sku_spec;
    private TextView tv_static_after_sale_apply_info;
    private TextView tv_after_sale_no;
    private TextView tv_static_after_sale_num;
    private TextView tv_after_sale_num;
    private TextView tv_static_after_sale_reason;
    private TextView tv_after_sale_reason;
    private TextView tv_mobile;
    private TextView tv_static_after_sale_desc;
    private TextView tv_after_sale_desc;
    private TextView tv_apply_time;
    private TextView tv_after_sale_status;
    private TextView tv_express_company;
    private TextView tv_express_no;
    private TextView tv_null;
    private TextView tv_solid;

    /**
     * 申请凭证
     */
    private RecyclerView rv_credence;

    /**
     * Created in initRecyclerView. initCredenceAdapter replaces its data with the parsed image
     * list on each successful load.
     */
    private ApplyAfterSaleCredenceAdapter mCredenceAdapter;

    /**
     * 售后单 id
     */
    private String mRefundId = "";

    private DefaultTitleBar defaultTitleBar;
    private AfterSaleWriteExpressPop mAfterSaleWriteExpressPop;

    /**
     * Indexed by type - 1 when the reason is shown, so type 1 gives index 0 and type 10 gives
     * index 9. The type from the server must lie between 1 and 10, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] refundReasonArr = {
            "商品信息与描述不符",
            "与商家协商一致退款",
            "质量问题",
            "包装/商品破损/污垢",
            "未按约定时间发货",
            "发票问题",
            "其他",
            "商品无货",
            "不想要了",
            "地址信息填错了",
    };

    /**
     * 售后原因: 1 商品信息与描述不符, 2 与商家协商一致, 3 质量问题, 4 包装/商品破损/污垢 ,5 未按约定时间发货, 6 发票问题, 7其他 , 8商品无货
     */

    private List<LocalMedia> allLocalMediaList = new ArrayList<>();

    /**
     * Puts the refund id under the same extra key that getIntentData reads back. Both key strings
     * must match, or the screen loads with a null id.
     */
    public static void start(Context context, String refundId) {
        Intent intent = new Intent(context, AfterSaleDetailActivity.class);
        intent.putExtra("key_intent_refund_id", refundId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale_detail;
    }

    @Override
    protected void initCommonTitleBar(View title) {
        super.initCommonTitleBar(title);
        // The title bar is kept only when the base class supplies a DefaultTitleBar; otherwise the
        // title text is not set.
        if (title instanceof DefaultTitleBar) {
            defaultTitleBar = (DefaultTitleBar) title;
            defaultTitleBar.setTitleText("售后详情");
        }
    }

    @Override
    protected void initView() {
        // registerLoadSir, initRecyclerView and initEvent all use the views bound here, so this
        // binding has to happen before them.
        ll_container = findViewById(R.id.ll_container);

        ll_container_store_entry = findViewById(R.id.ll_container_store_entry);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_right = findViewById(R.id.tv_right);
        iv_sku_img = findViewById(R.id.iv_sku_img);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_sku_spec = findViewById(R.id.tv_sku_spec);
        tv_sku_price = findViewById(R.id.tv_sku_price);
        tv_sku_num = findViewById(R.id.tv_sku_num);
        tv_static_after_sale_apply_info = findViewById(R.id.tv_static_after_sale_apply_info);
        tv_after_sale_no = findViewById(R.id.tv_after_sale_no);
        tv_static_after_sale_num = findViewById(R.id.tv_static_after_sale_num);
        tv_after_sale_num = findViewById(R.id.tv_after_sale_num);
        tv_static_after_sale_reason = findViewById(R.id.tv_static_after_sale_reason);
        tv_after_sale_reason = findViewById(R.id.tv_after_sale_reason);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_static_after_sale_desc = findViewById(R.id.tv_static_after_sale_desc);
        tv_after_sale_desc = findViewById(R.id.tv_after_sale_desc);
        tv_apply_time = findViewById(R.id.tv_apply_time);
        tv_after_sale_status = findViewById(R.id.tv_after_sale_status);
        ll_container_express_info = findViewById(R.id.ll_container_express_info);
        tv_express_company = findViewById(R.id.tv_express_company);
        tv_express_no = findViewById(R.id.tv_express_no);
        ll_container_express = findViewById(R.id.ll_container_express);

        ll_container_credence = findViewById(R.id.ll_container_credence);
        rv_credence = findViewById(R.id.rv_credence);
        tv_null = findViewById(R.id.tv_null);
        tv_solid = findViewById(R.id.tv_solid);
    }

    @Override
    protected void initEventAndData() {
        //注册事件
        EventBus.getDefault().register(this);

        // Order matters: the loading state goes up first, the id is read before any request uses
        // it, and the click wiring plus the client come before the first request. A reload is only
        // offered after a failure, and by then mNetClient exists.
        registerLoadSir();

        getIntentData();

        initRecyclerView();

        initEvent();

        mNetClient = new NetClient(mActivity, this);
        // The first load passes 1 as the second argument, while reloads after a cancel or a
        // refresh event pass 7. The value comes back as requestSub, which none of the handlers
        // here read.
        mNetClient.requestAfterSaleDetail(REQUEST_AFTER_SALE_DETAIL, 1, mRefundId);
    }

    private void registerLoadSir() {
        // LoadSir wraps ll_container and reports the tapped status view. A tap on the timeout,
        // empty, empty-json or error view shows loading again and re-requests the same refund id.
        mLoadService = LoadSir.getDefault().register(ll_container, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                switch (v.getId()) {
                    case R.id.ll_bl_loadsir_timeout:
                    case R.id.ll_bl_loadsir_empty:
                    case R.id.ll_bl_loadsir_empty_json:
                    case R.id.ll_bl_loadsir_error:
                        mLoadService.showCallback(LoadingCallback.class);
                        mNetClient.requestAfterSaleDetail(REQUEST_AFTER_SALE_DETAIL, 1, mRefundId);
                        break;
                }
            }
        });
        // The content stays covered by the loading view until onLoadSuccess calls showSuccess or a
        // failure handler swaps in an error or timeout view.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // default, and that null is then passed to every detail request.
        mRefundId = intent.getStringExtra("key_intent_refund_id");
    }

    private void initEvent() {
        // The switch in processClick handles exactly these four view ids.
        ll_container_store_entry.setOnClickListener(this);
        ll_container_express.setOnClickListener(this);
        tv_null.setOnClickListener(this);
        tv_solid.setOnClickListener(this);

        ClickUtils.applyPressedViewScale(tv_null);
        ClickUtils.applyPressedViewAlpha(tv_null);

        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    private void initRecyclerView() {
        // Four columns, so for example six proof images fill one row of four and a second row of
        // two.
        rv_credence.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mCredenceAdapter = new ApplyAfterSaleCredenceAdapter(ApplyAfterSaleCredenceAdapter.APPLY_DETAIL_TYPE);
        rv_credence.setAdapter(mCredenceAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container_store_entry:
                // Builds a JSON object with the community id and type 0 and only logs it. Nothing
                // is opened, and nothing happens at all when community_name is empty.
                if (mAfterSaleDetailBean == null) return;
                if (!TextUtils.isEmpty(mAfterSaleDetailBean.community_name)) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("communityId", mAfterSaleDetailBean.community_id);
                    jsonObject.addProperty("type", 0);
                    Log.d("community", jsonObject.toString());
                }
                break;
            case R.id.ll_container_express:
                if (mAfterSaleDetailBean == null) return;
                // Opens the logistics screen with the express code, number and company from the
                // last loaded detail.
                LogisticsDetailActivity.start(mActivity, mAfterSaleDetailBean.express_code, mAfterSaleDetailBean.express_no, mAfterSaleDetailBean.express_company);
                break;
            case R.id.tv_null:
                doNullClick();
                break;
            case R.id.tv_solid:
                doSolidClick();
                break;
        }
    }

    /**
     * Acts for the left button, whose label onLoadSuccess sets from the same pair. Not delivered
     * with status 2 ("重新申请") starts a new refund application. When delivered, status 3 ("取消申请")
     * cancels and status 2 ("重新申请") starts a new return application.
     */
    private void doNullClick() {
        if (mAfterSaleDetailBean == null) return;

        int is_delivered = mAfterSaleDetailBean.is_delivered;
        int status = mAfterSaleDetailBean.status;
        // Any is_delivered other than 1, including 0, takes the not-delivered path, the same test
        // onLoadSuccess uses.
        if (is_delivered != 1) {
            if (status == 2) {
                ApplyRefundActivity.start(mActivity, ApplyRefundActivity.TYPE_REFUND, ApplyRefundActivity.APPLY_TYPE_AGAIN, mAfterSaleDetailBean.order_refund_id);
            }
        } else {
            //已发货的退货单 1待商家审核 2售后中 3客户待提交快递 4客户已提交快递 5商家待收货 6商家拒绝收货 7客户取消申请. 8商家已确认收货，待退款
            //取消申请按钮， 出现在 3 待提交快递状态下
            if (status == 3) {
                // The reply reaches onLoadSuccess under REQUEST_CANCEL_AFTERSALE_APPLY, which
                // shows a toast and reloads the detail.
                mNetClient.requestCancelAfterSaleApply(REQUEST_CANCEL_AFTERSALE_APPLY, mAfterSaleDetailBean.order_refund_id);
            }
            //重新申请按钮， 出现在 2售后中 状态下
            if (status == 2) {
                ApplyRefundActivity.start(mActivity, ApplyRefundActivity.TYPE_RETURN_GOODS, ApplyRefundActivity.APPLY_TYPE_AGAIN, mAfterSaleDetailBean.order_refund_id);
            }
        }
    }

    /**
     * Acts for the right button. Status 1 cancels in both branches, and status 6 reapplies as a
     * refund when not delivered or as a return when delivered. For delivered orders, statuses 3
     * and 4 both open the express popup.
     */
    private void doSolidClick() {
        if (mAfterSaleDetailBean == null) return;
        int is_delivered = mAfterSaleDetailBean.is_delivered;
        int status = mAfterSaleDetailBean.status;
        if (is_delivered != 1) {
            switch (status) {
                case 1: //取消申请按钮， 出现在 1待商家审核 状态下
                    mNetClient.requestCancelAfterSaleApply(REQUEST_CANCEL_AFTERSALE_APPLY, mAfterSaleDetailBean.order_refund_id);
                    break;
                case 6:
                    ApplyRefundActivity.start(mActivity, ApplyRefundActivity.TYPE_REFUND, ApplyRefundActivity.APPLY_TYPE_AGAIN, mAfterSaleDetailBean.order_refund_id);
                    break;
            }
        } else {
            //已发货的退货单 1待商家审核 2售后中 3客户待提交快递 4客户已提交快递 5商家待收货 6商家拒绝收货 7客户取消申请. 8商家已确认收货，待退款
            switch (status) {
                case 1: //取消申请按钮， 出现在 1待商家审核 状态下
                    mNetClient.requestCancelAfterSaleApply(REQUEST_CANCEL_AFTERSALE_APPLY, mAfterSaleDetailBean.order_refund_id);
                    break;
                case 3:
                    // Status 3 labels the button "填写快递信息" and status 4 labels it "修改快递信息", yet
                    // both reach the same popup.
                    showAfterSaleWriteExpressPop();
                    break;
                case 6:
                    ApplyRefundActivity.start(mActivity, ApplyRefundActivity.TYPE_RETURN_GOODS, ApplyRefundActivity.APPLY_TYPE_AGAIN, mAfterSaleDetailBean.order_refund_id);
                    break;
                case 4:
                    showAfterSaleWriteExpressPop();
                    break;
            }
        }
    }

    /**
     * 售后的退货单回写 快递信息
     */
    private void showAfterSaleWriteExpressPop() {
        // The popup is built lazily, and setData runs only on this first show. Later shows reuse
        // the same instance with the order id and express fields from that first call.
        if (mAfterSaleWriteExpressPop == null) {
            mAfterSaleWriteExpressPop = new AfterSaleWriteExpressPop(mActivity);
            mAfterSaleWriteExpressPop.setData(mAfterSaleDetailBean.order_refund_id, mAfterSaleDetailBean.express_company, mAfterSaleDetailBean.express_code, mAfterSaleDetailBean.express_no);
        }
        mAfterSaleWriteExpressPop.showPopupWindow();
    }

    /**
     * Turns a comma-separated path string into LocalMedia items, so "a.jpg,b.jpg" gives two items.
     * images must not be null, since contains is called on it directly.
     */
    private void initCredenceAdapter(String images) {
        allLocalMediaList.clear();
        if (images.contains(",")) {
            // String.split drops trailing empty pieces, so "a.jpg," still yields a single item.
            String[] split = images.split(",");
            for (int i = 0; i < split.length; i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(split[i]);
                allLocalMediaList.add(localMedia);
            }
        } else {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(images);
            allLocalMediaList.add(localMedia);
        }
        // The same list field is cleared and refilled on every load, then passed to the adapter
        // again.
        mCredenceAdapter.setNewInstance(allLocalMediaList);
    }

    @Override
    public void onLoadStart(int requestType, int requestSub) {

    }

    @Override
    public void onNetworkFail(int requestType, int requestSub) {
        // If content is already showing, for example when a reload after cancel fails, the page is
        // kept and only a toast appears. Otherwise the timeout view replaces the loading view.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestType, int requestSub, ApiException ex) {
        // Same rule as onNetworkFail: the timeout view appears only before the first success, and
        // the toast shows the exception message.
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mActivity, ex.msg);
    }

    @Override
    public void onLoadSuccess(int requestType, int requestSub, CacheResult<NetResult> result) {
        switch (requestType) {
            case REQUEST_AFTER_SALE_DETAIL:
                // The cast relies on NetClient parsing this request type into AfterSaleDetailBean.
                AfterSaleDetailBean afterSaleDetailBean = (AfterSaleDetailBean) result.getData();
                mAfterSaleDetailBean = afterSaleDetailBean.data;

                // A response with no data is treated as a server failure. The error view covers
                // the screen only if nothing has been shown yet.
                if (mAfterSaleDetailBean == null) {
                    if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                    ToastUtils.showServerFail(mActivity);
                } else {
                    mLoadService.showSuccess();

                    // Images are loaded for refunds too, but the grid holding them is made visible
                    // only for delivered orders.
                    initCredenceAdapter(mAfterSaleDetailBean.images);

                    //是否已发货. 1已发货, 0未发货
                    int is_delivered = mAfterSaleDetailBean.is_delivered;

                    //已发货的退货单 1待商家审核 2售后中 3客户待提交快递 4客户已提交快递 5商家待收货 6商家拒绝收货 7客户取消申请. 8商家已确认收货，待退款
                    //未发货的退货单 1待商家审核 2售后中 3同意退款 4待退款 5已退款 6拒绝退款 7客户取消申请.
                    int status = mAfterSaleDetailBean.status;

                    // Everything that varies by status is hidden first, so a reload after a status
                    // change does not leave the previous state's buttons or express block visible.
                    tv_null.setVisibility(View.GONE);
                    tv_solid.setVisibility(View.GONE);
                    ll_container_express_info.setVisibility(View.GONE);
                    ll_container_credence.setVisibility(View.GONE);

                    // Not-delivered orders get refund wording and delivered orders get return
                    // wording. Only statuses 1, 2 and 6 show buttons here, so statuses 3, 4, 5 and
                    // 7 show none.
                    if (is_delivered != 1) {
                        tv_static_after_sale_apply_info.setText("申请退款信息");
                        tv_static_after_sale_num.setText("退款数量");
                        tv_static_after_sale_reason.setText("退款原因");
                        tv_static_after_sale_desc.setText("退款说明");
                        switch (status) {
                            case 1: //取消申请按钮， 出现在 1待商家审核 状态下
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_solid.setText("取消申请");

                                break;
                            case 2:
                                tv_null.setVisibility(View.VISIBLE);
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_null.setText("重新申请");
                                tv_solid.setText("申请客服介入");
                                break;
                            case 6:
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_solid.setText("重新申请");
                                break;
                        }
                    } else {
                        tv_static_after_sale_apply_info.setText("申请退货信息");
                        tv_static_after_sale_num.setText("退货数量");
                        tv_static_after_sale_reason.setText("退货原因");
                        tv_static_after_sale_desc.setText("退货说明");
                        // The proof-image section is shown only for delivered, that is return,
                        // orders.
                        ll_container_credence.setVisibility(View.VISIBLE);

                        //已发货的退货单 1待商家审核 2售后中 3客户待提交快递 4客户已提交快递 5商家待收货 6商家拒绝收货 7客户取消申请. 8商家已确认收货，待退款
                        switch (status) {
                            case 1: //取消申请按钮， 出现在 1待商家审核 状态下
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_solid.setText("取消申请");
                                break;
                            case 2:
                                tv_null.setVisibility(View.VISIBLE);
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_null.setText("重新申请");
                                tv_solid.setText("申请客服介入");
                                break;
                            case 3:
                                tv_null.setVisibility(View.VISIBLE);
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_null.setText("取消申请");
                                tv_solid.setText("填写快递信息");
                                break;
                            // Status 4 shows the submitted express block together with an edit
                            // button. Statuses 5 and 7 show the express block with no button, and
                            // status 8 shows neither.
                            case 4:
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_solid.setText("修改快递信息");
                                ll_container_express_info.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                ll_container_express_info.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                tv_solid.setVisibility(View.VISIBLE);
                                tv_solid.setText("重新申请");
                                break;
                            case 7:
                                ll_container_express_info.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    // A non-empty community name takes priority over the store name. The same test
                    // decides below whether the product name gets a community label.
                    if (!TextUtils.isEmpty(mAfterSaleDetailBean.community_name)) {
                        tv_store_name.setText(mAfterSaleDetailBean.community_name);
                    } else {
                        tv_store_name.setText(mAfterSaleDetailBean.store_name);
                    }
                    // Rounds only the top corners of the product image, with a 6dp radius
                    // converted to pixels.
                    ImageLoaderManager.getInstance().loadRoundRectImage(mActivity, mAfterSaleDetailBean.product_image, iv_sku_img, SizeUtils.dp2px(6), 0,CornerType.TOP);
                    tv_goods_name.setText(mAfterSaleDetailBean.product_name);
                    if(!TextUtils.isEmpty(mAfterSaleDetailBean.community_name)){
                        // Replaces the plain text set just above. The cast requires tv_goods_name
                        // to be a LabelTextView in the layout, or it throws ClassCastException.
                        LabelUtils.setLabelAndContent((LabelTextView) tv_goods_name, LabelUtils.STYLE_COMMUNITY, mAfterSaleDetailBean.product_name);
                    }
                    tv_sku_spec.setText(mAfterSaleDetailBean.sku_data);
                    // INVISIBLE rather than GONE keeps the spec line's space in the layout when
                    // there is no spec text.
                    tv_sku_spec.setVisibility(TextUtils.isEmpty(mAfterSaleDetailBean.sku_data) ? View.INVISIBLE : View.VISIBLE);
                    tv_sku_price.setText("￥" + mAfterSaleDetailBean.product_money);
                    tv_sku_num.setText("x" + mAfterSaleDetailBean.buy_num);

                    tv_after_sale_no.setText(mAfterSaleDetailBean.refund_no);
                    tv_after_sale_num.setText("" + mAfterSaleDetailBean.refund_num);
                    tv_after_sale_reason.setText("" + refundReasonArr[mAfterSaleDetailBean.type - 1]);
                    tv_mobile.setText(mAfterSaleDetailBean.phone);
                    tv_after_sale_desc.setText(mAfterSaleDetailBean.content);
                    // addtime is in seconds and TimeUtils expects milliseconds. The long literal
                    // makes the multiplication long, so 60 becomes 60000 ms with no int overflow
                    // for large timestamps.
                    tv_apply_time.setText(TimeUtils.millis2String(mAfterSaleDetailBean.addtime * 1000L, "yyyy-MM-dd HH:mm:ss"));

                    // The status text comes straight from the server's status_name. Only the
                    // buttons and sections are derived locally from status.
                    tv_after_sale_status.setText(mAfterSaleDetailBean.status_name);
                    tv_express_company.setText(mAfterSaleDetailBean.express_company);
                    tv_express_no.setText(mAfterSaleDetailBean.express_no);
                }
                break;
            case REQUEST_CANCEL_AFTERSALE_APPLY:

                // After a successful cancel the detail is fetched again so the new status
                // re-renders the buttons. LoadSir already shows success, so no loading view
                // appears during the reload.
                ToastUtils.show(mActivity, "取消申请成功");
                mNetClient.requestAfterSaleDetail(REQUEST_AFTER_SALE_DETAIL, 7, mRefundId);

                break;
        }
    }

    @Override
    public void onLoadComplete(int requestType, int requestSub) {

    }

    @Override
    public void onLoadFail(int requestType, int requestSub, ApiException ex) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.show(mActivity, ex.msg);
    }

    @Override
    public void onServerFail(int requestType, int requestSub, ApiException ex) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestType, int requestSub, ApiException ex) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mActivity, ex.msg + ":" + ex.code);
    }

    // 在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        // Other screens can post this event type to force a reload of the same refund id. Every
        // other event type is ignored.
        if (event.type == TypeEvent.REFRESH_AFTER_SALE_DETAIL_ACTIVITY) {

            mNetClient.requestAfterSaleDetail(REQUEST_AFTER_SALE_DETAIL, 7, mRefundId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData, so the destroyed activity stops
        // receiving refresh events.
        EventBus.getDefault().unregister(this);
    }

}
