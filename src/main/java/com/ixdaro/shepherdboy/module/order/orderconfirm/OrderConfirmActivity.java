/*
 * Runs the order confirmation page: the SKU JSON from the intent drives an instant local fill, and
 * then network responses replace it. initEventAndData builds the address, store and platform
 * holders, starts the address-list and confirm-data requests, then fills the page from a built-in
 * template. Every response comes back through the NetCallback methods, keyed by request code.
 * mSkuJsonArr, mAddressId, the coupon and invoice fields and mOrderConfirmBean are shared state.
 * Holder listeners and the address picker update them, and each confirm-data request and the final
 * submit reads them.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.order.bean.SubmitOrderBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.holder.OrderConfirmAddressHolder;
import com.ixdaro.shepherdboy.module.order.orderconfirm.holder.OrderConfirmDiscountHolder;
import com.ixdaro.shepherdboy.module.order.orderconfirm.holder.OrderConfirmOtherHolder;
import com.ixdaro.shepherdboy.module.order.orderconfirm.holder.OrderConfirmPlatformHolder;
import com.ixdaro.shepherdboy.module.order.orderconfirm.holder.OrderConfirmSkuHolder;
import com.ixdaro.shepherdboy.module.order.orderconfirm.holder.OrderConfirmStoreHolder;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressListBean;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.google.gson.Gson;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order confirmation screen. It fills the page at once from a local template plus the passed SKU
 * JSON, then fills in the address from the address list and the server totals. Coupon changes
 * re-request the server totals, and the submit button posts the order.
 */
public class OrderConfirmActivity extends BaseActivity implements NetCallback {

    /**
     * Request code for the address picker started from the address holder; onActivityResult only
     * acts on this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_ORDER_CONFIRM_ACTIVITY = 10;
    /**
     * These three codes are passed to NetClient and come back in onLoadSuccess, where a switch on
     * them picks how each response is parsed.
     */
    private static final int REQUEST_ORDER_CONFIRM_DATA = 1;
    private static final int REQUEST_SUBMIT_ORDER = 2;
    private static final int REQUEST_ADDRESS_LIST = 100;

    private LinearLayout ll_container_root, ll_container_content;
    private TextView tv_bottom_sku_num;
    private TextView tv_bottom_actual_pay_amount;
    private TextView tv_solid;

    private OrderConfirmAddressHolder mAddressHolder;
    private OrderConfirmStoreHolder mStoreHolder;
    private OrderConfirmPlatformHolder mPlatformHolder;
    private OrderConfirmSkuHolder mSkuHolder;
    private OrderConfirmOtherHolder mOtherHolder;
    private OrderConfirmDiscountHolder mDiscountHolder;

    /**
     * The request parameters start as empty strings, so the first confirm-data request sends no
     * address, coupon, balance or card choices; the handlers below fill them in.
     */
    private String mAddressId = "";
    /**
     * JSON array with one entry per store, each holding store_id and a products array whose items
     * carry goodsName, goodsImg, goodsPrice, sku_id, number, sku and, from the cart, cart_id.
     * Coupon selection and submit rewrite copies of it.
     */
    private String mSkuJsonArr = "";
    private String mCartIds = "";
    private String mFullReduceId = "";
    private String mCouponId = "";
    private String mStoreOrder = "";
    private String mBalancePay = "";
    private String mWelfareCardId = "";
    private String mCommunityRedPacketId = "";
    private String mInvoiceJsonObj = "";

    /**
     * The bean currently on screen: first the template fill, then each confirm-data response.
     * Submit and the address updates read and write it.
     */
    private OrderConfirmBean.DataBean mOrderConfirmBean;

    private LoadService mLoadService;
    private NetClient mNetClient;

    /**
     * Only when true are cart ids gathered and the cart-changed event posted after a successful
     * submit.
     */
    private boolean mFromCart;
    private int mIsSpellGroupCoupon;
    private OrderConfirmBean.DataBean orderConfirmBean;
    private int mOrderType;
    private String mBusinessId = "";

    /**
     * Opens the page without order type or business id, so getIntentData leaves mOrderType at 0
     * and mBusinessId null, because getStringExtra returns null for a missing extra.
     */
    public static void start(Context context, String skuJsonArr, boolean fromCart) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("key_skuJsonArr", skuJsonArr);
        intent.putExtra("key_fromCart", fromCart);
        System.out.println("=============dev===========skuJsonArr=======>>>>>" + skuJsonArr);

        context.startActivity(intent);
    }

    /**
     * Same as the shorter overload, but also passes the order type and business id. Every
     * confirm-data and submit request forwards them.
     */
    public static void start(Context context, int orderType, String businessId, String skuJsonArr, boolean fromCart) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("key_orderType", orderType);
        intent.putExtra("key_businessId", businessId);
        intent.putExtra("key_skuJsonArr", skuJsonArr);
        intent.putExtra("key_fromCart", fromCart);
        System.out.println("=============dev===========skuJsonArr=======>>>>>" + skuJsonArr);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }


    @Override
    protected void initCommonTitleBar(View view) {
        super.initCommonTitleBar(view);
        if (view instanceof DefaultTitleBar) {
            ((DefaultTitleBar) view).setTitleText("确认订单");
        }
    }

    @Override
    protected void initView() {
        ll_container_root = findViewById(R.id.ll_container_root);
        ll_container_content = findViewById(R.id.ll_container_content);
        tv_bottom_sku_num = findViewById(R.id.tv_bottom_sku_num);
        tv_bottom_actual_pay_amount = findViewById(R.id.tv_bottom_actual_pay_amount);
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        tv_solid.setText("提交订单");
        tv_solid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    }

    @Override
    protected void initEventAndData() {
        // Intent data must be read first, because the template fill and every request below use
        // mSkuJsonArr, mOrderType and mBusinessId.
        getIntentData();

        // registerLoadSir wraps ll_container_root, which initView has already found, and shows the
        // loading layout until showSuccess below.
        registerLoadSir();
        initEvent();

        mAddressHolder = new OrderConfirmAddressHolder(mActivity);
        mAddressHolder.setOnHolderClickListener(new OrderConfirmAddressHolder.OnHolderClickListener() {
            @Override
            public void onHolderClick(View view) {
                AddressActivity.startForResult(mActivity, REQUEST_CODE_ORDER_CONFIRM_ACTIVITY, 0);
            }
        });

        // The store holder reports a per-store coupon by position. That position is taken as the
        // index of the same store in mSkuJsonArr.
        mStoreHolder = new OrderConfirmStoreHolder(mActivity);
        mStoreHolder.setOnCouponConfirmSelectListener(new OrderConfirmStoreHolder.OnCouponConfirmSelectListener() {
            @Override
            public void onCouponConfirmSelect(int position, CouponBean couponBean, boolean selected) {
                // Re-parsing mSkuJsonArr gives a fresh array to edit. Writing it back below makes
                // the choice stick for later requests and for submit.
                try {
                    JSONArray jsonArray = new JSONArray(mSkuJsonArr);
                    // Selecting writes the coupon id into that store's entry, and deselecting
                    // writes an empty string rather than removing the key.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    if (selected) {
                        jsonObject.put("coupon_id", couponBean.id);
                    } else {
                        jsonObject.put("coupon_id", "");
                    }
                    mSkuJsonArr = jsonArray.toString();

                    // 重新请求网络数据
                    mNetClient.requestOrderConfirmData(REQUEST_ORDER_CONFIRM_DATA, 7, mOrderType, mBusinessId, mAddressId,
                            mSkuJsonArr, mFullReduceId, mCouponId, mIsSpellGroupCoupon, mBalancePay, mWelfareCardId, mCommunityRedPacketId);

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The invoice JSON is only stored here and is sent with the submit request; changing it
        // triggers no new totals request.
        mPlatformHolder = new OrderConfirmPlatformHolder(mActivity);
        mPlatformHolder.setOnInvoiceConfirmClickListener(new OrderConfirmPlatformHolder.OnInvoiceConfirmClickListener() {
            @Override
            public void onInvoiceConfirmClick(String invoiceJsonObj) {
                mInvoiceJsonObj = invoiceJsonObj;
            }
        });

        // A platform coupon sets mCouponId and mIsSpellGroupCoupon. When is_groupwork_coupon is 1,
        // the full-reduce and self-buy-save rows are hidden.
        mPlatformHolder.setOnCouponConfirmSelectListener(new OrderConfirmPlatformHolder.OnCouponConfirmSelectListener() {
            @Override
            public void onCouponConfirmSelect(CouponBean couponBean, boolean selected) {
                if (selected) {
                    mCouponId = couponBean.id;
                    mIsSpellGroupCoupon = couponBean.is_groupwork_coupon;

                    if (couponBean.is_groupwork_coupon == 1) {
                        ToastUtils.show(mActivity, "使用拼团券后不能使用自购省、满减，也不产生奖金");
                    }
                    // 拼团券后满减和自购省用不了
                    mPlatformHolder.setFullReduceVisible(!(couponBean.is_groupwork_coupon == 1));
                    mStoreHolder.setSelfBuySaveVisible(!(couponBean.is_groupwork_coupon == 1));
                }
                else {
                    // Deselecting clears both coupon fields and shows both rows again, so the next
                    // request asks for totals with no platform coupon.
                    mCouponId = "";
                    mIsSpellGroupCoupon = 0;
                    mPlatformHolder.setFullReduceVisible(true);
                    mStoreHolder.setSelfBuySaveVisible(true);
                }

                // 重新请求网络数据
                mNetClient.requestOrderConfirmData(REQUEST_ORDER_CONFIRM_DATA, 7, mOrderType, mBusinessId, mAddressId,
                        mSkuJsonArr, mFullReduceId, mCouponId, mIsSpellGroupCoupon, mBalancePay, mWelfareCardId, mCommunityRedPacketId);
            }
        });


        // The holder views are stacked in this order: address, store (with a 10dp top gap), then
        // platform.
        ll_container_content.addView(mAddressHolder.mHolderView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        ll_container_content.addView(mStoreHolder.mHolderView, params);
        ll_container_content.addView(mPlatformHolder.mHolderView);


        // NetClient is created only here, but the listeners and the reload handler above use it
        // only when called later, after this assignment.
        mNetClient = new NetClient(mActivity, this);
        // The first entry of the returned address list becomes the default address. Its handler
        // writes into mOrderConfirmBean, so that bean must already be set by then.
        mNetClient.requestAddressList(REQUEST_ADDRESS_LIST, 0, 1, 0, 100);
        // The server's totals then replace the template below; dataSource 1 marks this entry load.
        mNetClient.requestOrderConfirmData(REQUEST_ORDER_CONFIRM_DATA, 1, mOrderType, mBusinessId, mAddressId,
                mSkuJsonArr, mFullReduceId, mCouponId, mIsSpellGroupCoupon, mBalancePay, mWelfareCardId, mCommunityRedPacketId);
        // Showing success at once lets the template page show while the requests run. The failure
        // handlers then only toast instead of covering the page.
        mLoadService.showSuccess();


        // 先用本地模板数据填充页面
        String string = "{\"user_address\":{\"address_id\":0,\"province_id\":210000,\"city_id\":210300,\"area_id\":210304,\"name\":\"----\",\"phone\":\"1\",\"detail\":\"--\"},\"store\":[{\"store_id\":1,\"store_name\":\"--\",\"product\":[{\"uid\":0,\"product_id\":41866,\"sku_id\":277822,\"sku_data\":\"-\",\"pro_num\":1,\"product_name\":\"-\",\"product_image\":\"\",\"pro_price\":\"0.00\",\"pro_cost_price\":\"0.00\",\"pro_weight\":0,\"postage_type\":1,\"product_postage\":\"0.00\",\"postage_template_id\":31,\"order_product_postage\":0,\"free_shipping\":0,\"supplier_id\":64,\"is_fx\":1,\"grade_one_profit\":2,\"grade_two_profit\":0.9,\"coupon_money\":0}],\"store_postage\":0,\"coupon_price\":0,\"store_minus_profit\":0,\"store_product_num\":0,\"store_product_total_price\":20,\"store_total_price\":10}],\"full_reduction_price\":10,\"welfare_card_price\":0,\"postage\":0,\"minus_profit\":2.4,\"tym_coupon_price\":10,\"product_total_price\":30,\"real_pay_price\":20,\"product_total_num\":10,\"balance_pay_max\":1,\"is_exist_welfare\":1,\"red_envelope_price\":0,\"is_exist_red_envelope\":1,\"community_name\":\"0\"}";
        // Gson parses the template into the same bean type the server returns, so the holders
        // render it the same way.
        Gson gson = new Gson();
        OrderConfirmBean.DataBean dataBean = gson.fromJson(string, OrderConfirmBean.DataBean.class);
        // The first store is kept as JSON before any edits, so each extra store is cloned from an
        // untouched template store and not shared as one object.
        String templateStore = gson.toJson(dataBean.store.get(0));
        double product_total_price = 0d;
        int product_total_num = 0;
        double store_product_total_price;
        int store_product_num;
        try {
            JSONArray jsonArray = new JSONArray(mSkuJsonArr);
            // Walks the stores in the SKU JSON. Store N of the JSON fills store N of the bean, and
            // a clone is added when the template has too few.
            for (int position = 0; position < jsonArray.length(); position++) {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                if (position >= dataBean.store.size()) {
                    dataBean.store.add(gson.fromJson(templateStore, dataBean.store.get(0).getClass()));
                }
                System.out.println("=============dev=============goodsImg=====>>>>>" + jsonObject.getString("store_id"));
                System.out.println("=============dev=============goodsImg=====>>>>>" + jsonObject);

                // The products field is read as a string and parsed again. Per-store totals reset
                // here, so each store sums only its own products.
                JSONArray stringJSONArray = new JSONArray(jsonObject.getString("products"));
                store_product_total_price = 0d;
                store_product_num = 0;

                for (int productsPosition = 0; productsPosition < stringJSONArray.length(); productsPosition++) {
                    JSONObject jsonObject1 = stringJSONArray.getJSONObject(productsPosition);
                    // Extra products are deep-copied from product 0 of this store through a Gson
                    // round trip. All fields shown are overwritten right after.
                    if (productsPosition >= dataBean.store.get(position).product.size()) {
                        dataBean.store.get(position).product.add(gson.fromJson(gson.toJson(dataBean.store.get(position).product.get(0)), dataBean.store.get(position).product.get(0).getClass()));
                    }
                    dataBean.store.get(position).product.get(productsPosition).product_name = jsonObject1.getString("goodsName");
                    dataBean.store.get(position).product.get(productsPosition).product_image = jsonObject1.getString("goodsImg");
                    // goodsPrice and number arrive as strings. A non-numeric value makes these
                    // parse calls throw, and the JSONException catch does not handle that.
                    dataBean.store.get(position).product.get(productsPosition).pro_price = Double.parseDouble(jsonObject1.getString("goodsPrice"));
                    dataBean.store.get(position).product.get(productsPosition).sku_id = jsonObject1.getString("sku_id");
                    dataBean.store.get(position).product.get(productsPosition).pro_num = Integer.parseInt(jsonObject1.getString("number"));
                    dataBean.store.get(position).product.get(productsPosition).sku_data = jsonObject1.getString("sku");

                    // Store quantity is the sum of pro_num, and the store total is the sum of
                    // price times quantity. For example, 12.50×2 plus 5.00×1 gives 3 items and
                    // 30.0.
                    store_product_num += dataBean.store.get(position).product.get(productsPosition).pro_num;
                    store_product_total_price += dataBean.store.get(position).product.get(productsPosition).pro_price * dataBean.store.get(position).product.get(productsPosition).pro_num;

                }
                // Page totals add up the store totals. With stores of 30.0 and 20.0,
                // real_pay_price becomes 50.0 before any discount is applied.
                product_total_num += store_product_num;
                product_total_price += store_product_total_price;
                System.out.println("=============dev=============goodsImg=====num >>>>>" + store_product_total_price);

                // Only store_id, quantity and store total are set per store; other store fields,
                // such as postage and coupon price, keep their template values.
                dataBean.store.get(position).store_id = jsonObject.getString("store_id");
                dataBean.store.get(position).store_product_num = store_product_num;
                dataBean.store.get(position).store_total_price = store_product_total_price;
            }
            // Only the total count and real_pay_price are replaced. The rest of the page-level
            // template fields stay as they are until a server response replaces the whole bean.
            dataBean.product_total_num = product_total_num;
            dataBean.real_pay_price = product_total_price;
            System.out.println("=============dev=============goodsImg=====product_total_price >>>>>" + product_total_price);

        }
        catch (JSONException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        // These calls run after the catch, so a JSON error shows whatever was filled before it
        // happened.
        mAddressHolder.setDataAndRefreshHolderView(dataBean.user_address);
        mStoreHolder.setDataAndRefreshHolderView(dataBean);
        mPlatformHolder.setDataAndRefreshHolderView(dataBean);
        mOrderConfirmBean = dataBean;

        tv_bottom_sku_num.setText("共" + dataBean.product_total_num + "件");

        FormatUtils.formatPrice(tv_bottom_actual_pay_amount, dataBean.real_pay_price);
        FontUtils.setPriceFont(tv_bottom_actual_pay_amount);
    }

    /**
     * Reads every extra the start overloads put. Cart ids are worked out only for cart orders,
     * from the same SKU JSON.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mSkuJsonArr = intent.getStringExtra("key_skuJsonArr");

        mFromCart = intent.getBooleanExtra("key_fromCart", false);
        if (mFromCart) {
            mCartIds = getCartIds(mSkuJsonArr);
        }

        mOrderType = intent.getIntExtra("key_orderType", 0);
        mBusinessId = intent.getStringExtra("key_businessId");
    }

    /**
     * The retry layouts for empty, error and timeout all re-request confirm data with dataSource
     * 5, using the current selections.
     */
    private void registerLoadSir() {
        mLoadService = LoadSir.getDefault().register(ll_container_root, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                switch (v.getId()) {
                    case R.id.ll_bl_loadsir_empty:
                    case R.id.ll_bl_loadsir_error:
                    case R.id.ll_bl_loadsir_timeout:
                        mLoadService.showCallback(LoadingCallback.class);

                        mNetClient.requestOrderConfirmData(REQUEST_ORDER_CONFIRM_DATA, 5, mOrderType, mBusinessId, mAddressId,
                                mSkuJsonArr, mFullReduceId, mCouponId, mIsSpellGroupCoupon, mBalancePay, mWelfareCardId, mCommunityRedPacketId);
                        break;
                }
            }
        });

        //显示缓冲布局
        mLoadService.showCallback(LoadingCallback.class);
    }

    /**
     * Clicks on the submit button go to processClick through the base activity's listener.
     */
    private void initEvent() {
        tv_solid.setOnClickListener(this);
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_solid: {
                // Submitting needs a non-empty address id. It is empty until the address list, the
                // server or the picker supplies one.
                if (TextUtils.isEmpty(mAddressId)) {
                    ToastUtils.show(mActivity, "请填写收货地址");

                } else {
                    // With no loaded bean or no stores, the tap is ignored without any message.
                    if (mOrderConfirmBean == null || mOrderConfirmBean.store == null || mOrderConfirmBean.store.size() == 0) {
                        return;
                    }

                    try {
                        String storeInfo = "";
                        JSONArray jsonArray = new JSONArray(mSkuJsonArr);
                        // Each store entry gets a comment taken from the bean store at the same
                        // index, so the bean's store list must be at least as long as the SKU
                        // array.
                        for (int position = 0; position < jsonArray.length(); position++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(position);
                            jsonObject.put("comment", mOrderConfirmBean.store.get(position).leaveWord);
                        }
                        storeInfo = jsonArray.toString();
                        System.out.println("storeInfo=====================>>>>>>>>>>>>" + storeInfo);

                        // 发票信息没有不能传“”，要传”{}”
                        if (TextUtils.isEmpty(mInvoiceJsonObj)) mInvoiceJsonObj = "{}";
                        // The submit sends the edited store JSON, the cart ids and every discount
                        // field. Its reply is handled under REQUEST_SUBMIT_ORDER in onLoadSuccess.
                        mNetClient.requestSubmitOrder(REQUEST_SUBMIT_ORDER, mOrderType, mBusinessId, mAddressId, storeInfo, mCartIds, mFullReduceId,
                                mCouponId, mIsSpellGroupCoupon, mWelfareCardId, mCommunityRedPacketId, mBalancePay, mInvoiceJsonObj);

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoadStart(int requestCode, int dataSource) {

    }

    @Override
    public void onLoadComplete(int requestCode, int dataSource) {

    }

    /**
     * Network and connection failures show the timeout layout only while the success layout is not
     * showing; otherwise the page stays and only a toast appears.
     */
    @Override
    public void onNetworkFail(int requestCode, int dataSource) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int dataSource, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    /**
     * The response object is cast to the bean type tied to the request code, so each code must be
     * paired with the matching NetClient request.
     */
    @Override
    public void onLoadSuccess(int requestCode, int dataSource, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_ORDER_CONFIRM_DATA: {
                // 打印返回的数据
                Gson gson = new Gson();
                System.out.println("=============dev==================>>>>>");
                System.out.println(gson.toJson(cacheResult.getData()));

                OrderConfirmBean.DataBean data = ((OrderConfirmBean) cacheResult.getData()).data;

                // A response without data shows the error layout only if the page is not already
                // showing, then returns and leaves the current bean in place.
                if (data == null) {
                    if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                mLoadService.showSuccess();

                // The server bean replaces the template bean as a whole, so the holders and bottom
                // bar below are redrawn from server values.
                if (data.user_address == null) {
                    // No saved address: an empty one offers 填写收货地址 and takes the picked address.
                    data.user_address = ((OrderConfirmBean) cacheResult.getData()).new AddressBean();
                    data.user_address.address_id = "";
                }
                mOrderConfirmBean = data;
                // isEnterRefresh is true only for the entry request (dataSource 1), not for coupon
                // changes (7) or retries (5).
                mOrderConfirmBean.isEnterRefresh = (dataSource == 1);
                mOrderConfirmBean.business_id = mBusinessId;

                // The address id from the server overwrites mAddressId, including one chosen
                // earlier. An empty id set above blocks submit until an address is picked.
                if (data.user_address != null) {
                    mAddressId = data.user_address.address_id;
                }

                mAddressHolder.setDataAndRefreshHolderView(data.user_address);
                mStoreHolder.setDataAndRefreshHolderView(data);
                mPlatformHolder.setDataAndRefreshHolderView(data);

                tv_bottom_sku_num.setText("共" + data.product_total_num + "件");

                FormatUtils.formatPrice(tv_bottom_actual_pay_amount, data.real_pay_price);
                FontUtils.setPriceFont(tv_bottom_actual_pay_amount);
                break;
            }
            case REQUEST_SUBMIT_ORDER: {
                NetResult baseBean = cacheResult.getData();
                // Success needs code 200 and non-null order data. Any other code shows the
                // server's message and leaves the page open.
                if (baseBean.code == 200) {

                    if (((SubmitOrderBean) cacheResult.getData()).data == null || mOrderConfirmBean == null) {
                        showToastServerFail();
                        return;
                    }

                    // The cart only refreshes for cart orders. The order list always refreshes,
                    // then OrderActivity opens with 1 and this page closes.
                    if (mFromCart) {
                        EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_CART_CHANGED));
                    }
                    EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_MINE_ORDER_FRAGMENT));
                    OrderActivity.start(mActivity, 1);
                    finish();

                }
                else {
                    ToastUtils.show(mActivity, baseBean.msg);
                }
                break;
            }

            // This assumes a non-null list. An empty list leaves the address as it was but still
            // redraws the address holder.
            case REQUEST_ADDRESS_LIST:
                AddressListBean.DataBean listDataBean = ((AddressListBean) cacheResult.getData()).data;
                if (listDataBean.lists.size() > 0) {
                    mAddressId = listDataBean.lists.get(0).id;
                    mOrderConfirmBean.user_address.address_id = listDataBean.lists.get(0).id;
                    mOrderConfirmBean.user_address.name = listDataBean.lists.get(0).name;
                    mOrderConfirmBean.user_address.phone = listDataBean.lists.get(0).phone;
                    // The detail string joins province, city, area and street address with no
                    // separator between them.
                    mOrderConfirmBean.user_address.detail = listDataBean.lists.get(0).provinceName + listDataBean.lists.get(0).cityName + listDataBean.lists.get(0).areaName + listDataBean.lists.get(0).address;
                }
                mAddressHolder.RefreshHolderView(mOrderConfirmBean.user_address);
                break;

        }


    }

    /**
     * Load and server failures use the error layout; network, connect and unknown errors use the
     * timeout layout. All of them keep a page that is already showing.
     */
    @Override
    public void onLoadFail(int requestCode, int dataSource, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int dataSource, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.showServerFail(mActivity);
    }

    /**
     * The toast adds the exception code after its message, for example "msg:500".
     */
    @Override
    public void onUnknownError(int requestCode, int dataSource, ApiException e) {
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * Joins every product's cart_id across all stores with commas. Stores with products [5, 9] and
     * [12] give "5,9,12".
     */
    private String getCartIds(String skuJsonArr) {
        String cartIds = "";
        try {
            JSONArray jsonArray = new JSONArray(skuJsonArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray jsonProducts = jsonObject.getJSONArray("products");
                for (int position = 0; position < jsonProducts.length(); position++) {
                    JSONObject jsonProduct = jsonProducts.getJSONObject(position);
                    cartIds += jsonProduct.getString("cart_id") + ",";
                }
            }
            // Cuts the one trailing comma that the loop leaves after the last id.
            cartIds = cartIds.substring(0, cartIds.length() - 1);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return cartIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and other request codes are ignored, which leaves the current address
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ORDER_CONFIRM_ACTIVITY:
                    //收货地址
                    if (data != null) {
                        // The picked address updates mAddressId and the on-screen bean the same
                        // way the address-list response does, with the same unseparated detail
                        // string.
                        AddressBean addressBean = (AddressBean) data.getSerializableExtra("result_address_bean");

                        mAddressId = addressBean.id;
                        mOrderConfirmBean.user_address.address_id = addressBean.id;
                        mOrderConfirmBean.user_address.name = addressBean.name;
                        mOrderConfirmBean.user_address.phone = addressBean.phone;
                        mOrderConfirmBean.user_address.detail = addressBean.provinceName + addressBean.cityName + addressBean.areaName + addressBean.address;
                        // Only the address view is redrawn; picking an address does not request
                        // the totals again.
                        mAddressHolder.RefreshHolderView(mOrderConfirmBean.user_address);
                    }
                    break;
            }
        }

    }
}
