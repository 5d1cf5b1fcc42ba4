/*
 * Collects and submits an after-sale request, either a refund or a return with photo evidence, for
 * one purchased item. In the fill-in mode the item comes from the order passed in the intent. In
 * the other modes the page is filled from an after-sale detail request, including any earlier
 * photo URLs. On submit, local photos are uploaded one at a time, each success starting the next,
 * and the refund request is sent only after the last upload. allLocalMediaList, the footer entry
 * and uploadUrls are shared by the grid, the picker result, the upload chain and the submit step,
 * so all of them must agree on which entries are already uploaded.
 */
package com.ixdaro.shepherdboy.module.order.aftersale;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.GlideEngine;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.frame.net.upload.UploadProgressWatcher;
import com.ixdaro.baselibrary.utils.ActivityUtils;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.LogUtils;
import com.ixdaro.baselibrary.utils.RegexUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.frame.net.UploadFileBean;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.aftersale.adapter.ApplyAfterSaleCredenceAdapter;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleDetailBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ApplyAfterSaleBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.RefundReasonBean;
import com.ixdaro.shepherdboy.module.order.aftersale.pop.RefundReasonPop;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zchu.rxcache.data.CacheResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ApplyRefundActivity extends BaseActivity implements NetCallback {

    /**
     * These two values are the after-sale type; initUI and the reason popup test against
     * TYPE_REFUND, so any other value is treated as a return.
     */
    public static final int TYPE_REFUND = 0; // 没有物流填0   退款
    public static final int TYPE_RETURN_GOODS = 1;// 包含物流填1  退货退款

    /**
     * The apply type picks where the item data comes from: the intent's OrderBean for WRITE, or
     * the after-sale detail request for the other two.
     */
    public static final int APPLY_TYPE_WRITE = 0;// 填写信息申请
    public static final int APPLY_TYPE_MODIFY = 1;// 售后详情进入申请
    public static final int APPLY_TYPE_AGAIN = 2;// 再次申请

    /**
     * Request codes are passed to NetClient and come back in onLoadSuccess to tell the application
     * result from the detail result.
     */
    private static final int REQUEST_APPLY_REFUND = 1;
    private static final int REQUEST_UPLOAD_FILE = 2;// 上传图片
    private static final int REQUEST_AFTER_SALE_DETAIL = 3;


    private DefaultTitleBar defaultTitleBar;
    private LinearLayout ll_container_store_entry;
    private TextView tv_store_name;
    private ImageView iv_sku_img;
    private TextView tv_goods_name;
    private TextView tv_sku_spec;
    private TextView tv_sku_price;
    private TextView tv_sku_num;
    private TextView tv_apply_sku_num;
    private LinearLayout ll_container_refund_reason;
    private TextView tv_select_refund_reason;
    private TextView tv_refund_amount;
    private EditText et_mobile;
    private LinearLayout ll_container_return_goods_reason;
    private EditText et_return_goods_reason;
    private TextView tv_word_num;
    private LinearLayout ll_container_credence;
    private RecyclerView rv_credence;
    private TextView tv_right;
    private TextView tv_solid;


    //----------------------------------------------
    private RefundReasonPop mRefundReasonPop;

    /**
     * Used only in WRITE mode; together with mSkuPos it picks the item, and mSkuPos must be a
     * valid index into product_lists.
     */
    private OrderBean mOrderBean;// 普通进入申请 传入的订单信息
    private int mSkuPos;// 选择的订单商品

    /**
     * Set from the intent in getIntentData, which replaces this empty-string default with null
     * when the order-based start overload was used.
     */
    private String mRefundId = "";// 再次申请      售后详情进入申请传入
    private AfterSaleDetailBean.DataBean mAfterSaleDetailBean;
    private int mAfterSaleType;// 退款 退货申请
    /**
     * Also decides whether initRecyclerView adds the footer at once or waits for
     * afterRequestAfterSaleDetail.
     */
    private int mApplyType;// 0 正常流程申请， 1 售后详情进入申请， 2 再次申请
    private RefundReasonBean mRefundReasonBean;// 退款原因bean类


    // 上传图片相关
    private int mMaxUploadPicNum = 6;
    /**
     * Created only for the return type, so it stays null for refunds; the code that touches it
     * runs only on return paths.
     */
    private ApplyAfterSaleCredenceAdapter mCredenceAdapter;
    /**
     * The grid's backing list: photos in display order, followed by footerLoc while fewer than
     * mMaxUploadPicNum photos are shown.
     */
    private List<LocalMedia> allLocalMediaList = new ArrayList<>();
    private List<LocalMedia> selectLocalMediaList = new ArrayList<>();// 历史已经选择
    private List<LocalMedia> perSelectedLocalMediaList = new ArrayList<>();// 当前刚选择
    /**
     * Remote URLs of photos already on the server, from the detail response or from finished
     * uploads; joined with commas for the request and used to skip re-uploading.
     */
    private ArrayList<String> uploadUrls = new ArrayList<>();
    /**
     * Rebuilt on every submit click; the upload callback reads it by uploadPos and rewrites its
     * entries, which are the same objects held in allLocalMediaList.
     */
    private List<LocalMedia> needUploadLocalMediaList;// 需要上传的图片
    /**
     * Index into needUploadLocalMediaList of the file currently being uploaded; it advances only
     * after a successful upload.
     */
    private int uploadPos = 0;// 当前上传张数
    /**
     * Sentinel entry whose path is the add marker; item clicks compare the path to this marker to
     * open the picker.
     */
    private LocalMedia footerLoc;// 加号的位置


    private NetClient mNetClient;


    /**
     * Starts the page from an order; the intent keys must match those read back in getIntentData.
     */
    public static void start(Context context, int afterSaleType, int type, OrderBean orderBean, int skuPos) {
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("key_intent_after_sale_type", afterSaleType);
        intent.putExtra("key_intent_apply_type", type);
        intent.putExtra("key_intent_order_bean", orderBean);
        intent.putExtra("key_intent_sku_pos", skuPos);
        context.startActivity(intent);
    }

    /**
     * 再次申请
     */
    public static void start(Context context, int afterSaleType, int type, String refundId) {
        // Starts the page without an order; the item is loaded later through
        // requestAfterSaleDetail using refundId.
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("key_intent_after_sale_type", afterSaleType);
        intent.putExtra("key_intent_apply_type", type);
        intent.putExtra("key_intent_refund_id", refundId);
        context.startActivity(intent);
    }

    /**
     * Keeps the title bar only when it is a DefaultTitleBar; initUI calls setTitleText on this
     * field, so it depends on that cast having happened.
     */
    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            defaultTitleBar = (DefaultTitleBar) titleBar;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    /**
     * Binds every view used later; the submit button's text is set here rather than in the layout.
     */
    @Override
    protected void initView() {
        ll_container_store_entry = findViewById(R.id.ll_container_store_entry);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_right = findViewById(R.id.tv_right);
        iv_sku_img = findViewById(R.id.iv_sku_img);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_sku_spec = findViewById(R.id.tv_sku_spec);
        tv_sku_price = findViewById(R.id.tv_sku_price);
        tv_sku_num = findViewById(R.id.tv_sku_num);
        tv_apply_sku_num = findViewById(R.id.tv_apply_sku_num);
        ll_container_refund_reason = findViewById(R.id.ll_container_refund_reason);
        tv_select_refund_reason = findViewById(R.id.tv_select_refund_reason);
        tv_refund_amount = findViewById(R.id.tv_refund_amount);
        et_mobile = findViewById(R.id.et_mobile);
        ll_container_return_goods_reason = findViewById(R.id.ll_container_return_goods_reason);
        et_return_goods_reason = findViewById(R.id.et_return_goods_reason);
        tv_word_num = findViewById(R.id.tv_word_num);
        ll_container_credence = findViewById(R.id.ll_container_credence);
        rv_credence = findViewById(R.id.rv_credence);
        tv_solid = findViewById(R.id.tv_solid);

        tv_solid.setText("提交");
    }

    @Override
    protected void initEventAndData() {
        // Intent data must be read first, because initUI and initRecyclerView branch on
        // mAfterSaleType and mApplyType.
        getIntentData();
        initEvent();

        initUI();

        mNetClient = new NetClient(mActivity, this);

        // WRITE mode fills the header straight from the passed order's chosen item: unit price
        // from pro_price, applied quantity from pro_num and refund amount from total_pay_price.
        if (mApplyType == APPLY_TYPE_WRITE) {// 正常填写流程
            if (mOrderBean != null) {
                tv_store_name.setText(mOrderBean.store_name);
                List<OrderBean.OrderSkuBean> skuList = mOrderBean.product_lists;
                if (skuList != null && skuList.size() > 0) {
                    OrderBean.OrderSkuBean chooseBean = skuList.get(mSkuPos);
                    ImageLoaderManager.getInstance().loadRoundRectImage(mActivity, chooseBean.product_image, iv_sku_img,
                            SizeUtils.dp2px(6), 0, CornerType.TOP);
                    tv_goods_name.setText(chooseBean.product_name);


                    tv_sku_spec.setText(chooseBean.sku_data);
                    tv_sku_spec.setVisibility(TextUtils.isEmpty(chooseBean.sku_data) ? View.INVISIBLE : View.VISIBLE);
                    FormatUtils.formatPrice(tv_sku_price, chooseBean.pro_price);
                    FontUtils.setPriceFont(tv_sku_price);

                    tv_sku_num.setText("x" + chooseBean.pro_num);
                    tv_apply_sku_num.setText(chooseBean.pro_num + "");
                    FormatUtils.formatPrice(tv_refund_amount, chooseBean.total_pay_price);
                    FontUtils.setPriceFont(tv_refund_amount);
                }
            }
        } else {// 售后详情进入申请
            // Every non-WRITE mode gets the item, reason, phone, text and photos from the detail
            // request; the reply arrives in onLoadSuccess under REQUEST_AFTER_SALE_DETAIL.
            mNetClient.requestAfterSaleDetail(REQUEST_AFTER_SALE_DETAIL, 1, mRefundId);
        }
    }

    /**
     * Missing int extras default to 0, which maps to TYPE_REFUND and APPLY_TYPE_WRITE.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mAfterSaleType = intent.getIntExtra("key_intent_after_sale_type", 0);
        mApplyType = intent.getIntExtra("key_intent_apply_type", 0);
        mOrderBean = (OrderBean) intent.getSerializableExtra("key_intent_order_bean");
        mSkuPos = intent.getIntExtra("key_intent_sku_pos", 0);

        // getStringExtra returns null when the key is absent, so after the order-based start this
        // field is null rather than the empty string.
        mRefundId = intent.getStringExtra("key_intent_refund_id");
    }

    /**
     * For refunds the photo section is hidden and the grid is never built, so allLocalMediaList
     * stays empty and submit goes straight to the request.
     */
    private void initUI() {
        if (mAfterSaleType == TYPE_REFUND) {
            defaultTitleBar.setTitleText("申请退款");
            ll_container_credence.setVisibility(View.GONE);
        } else {
            defaultTitleBar.setTitleText("申请退货");
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        // Four photos per row; the grid shows at most mMaxUploadPicNum photos plus the footer.
        rv_credence.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mCredenceAdapter = new ApplyAfterSaleCredenceAdapter(ApplyAfterSaleCredenceAdapter.APPLY_TYPE);
        rv_credence.setAdapter(mCredenceAdapter);

        // 点击item
        mCredenceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only the footer opens the picker; tapping a photo does nothing.
                if ("添加".equals(allLocalMediaList.get(position).getPath())) {
                    // The picker limit leaves room for the photos already shown: size minus one
                    // excludes the footer, so 3 photos plus the footer (size 4) allow 6 - 3 = 3
                    // more; the result comes back in onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isCamera(true)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .isCompress(true)
                            .maxSelectNum(mMaxUploadPicNum - (allLocalMediaList.size() - 1))
                            .minSelectNum(0)
                            .selectionData(selectLocalMediaList)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });

        // 点击删除
        mCredenceAdapter.addChildClickViewIds(R.id.iv_delete);
        mCredenceAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // The removal key uses the same rule as the upload code, compress path if
                    // compressed, else path.
                    String deleteKey = allLocalMediaList.get(position).getPath();
                    // An uploaded entry has its path replaced by the URL and is marked
                    // uncompressed, and a detail entry's path is already its URL, so for both the
                    // key matches the string held in uploadUrls.
                    String uploadedKey = allLocalMediaList.get(position).isCompressed() ? allLocalMediaList.get(position).getCompressPath() : deleteKey;
                    uploadUrls.remove(uploadedKey);
                    allLocalMediaList.remove(position);

                    // A size of max - 1 after removal happens when the grid was full with no
                    // footer, e.g. 6 photos become 5, so the footer is put back and the whole list
                    // refreshed; with 5 photos plus the footer the footer is already there.
                    if (allLocalMediaList.size() == mMaxUploadPicNum - 1) {// 数据变化
                        if (!allLocalMediaList.contains(footerLoc)) allLocalMediaList.add(footerLoc);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRemoved(position);
                    }

                }
            }
        });

        // For other modes footerLoc is created in afterRequestAfterSaleDetail, so until the detail
        // arrives the grid has no data and no footer.
        if (mApplyType == APPLY_TYPE_WRITE) {// 填写申请时在此添加加号，其余情况在获取售后详情后添加
            footerLoc = new LocalMedia();
            footerLoc.setPath("添加");
            allLocalMediaList.add(footerLoc);
            mCredenceAdapter.setNewInstance(allLocalMediaList);

        }
    }

    /**
     * Click handling goes through processClick; the store entry is registered here but falls to
     * the default branch there.
     */
    private void initEvent() {
        ll_container_store_entry.setOnClickListener(this);
        ll_container_refund_reason.setOnClickListener(this);
        tv_solid.setOnClickListener(this);

        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);

    }

    /**
     * Dispatches by view id.
     */
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container_refund_reason:// 选择退款原因
                showRefundReasonPop();
                break;
            case R.id.tv_solid:// 提交
                doApplyRefundClick();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: reason, phone
     * present, phone format, description.
     */
    private void doApplyRefundClick() {
        // 检查选择信息
        if (mRefundReasonBean == null) {
            ToastUtils.show(mActivity, "请选择退款原因");
            return;
        }
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, "请填写联系方式");
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return;
        }
        // The description is read again through getAfterSaleDesc when the request is built.
        String desc = getAfterSaleDesc();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.show(mActivity, "请填写申请退款具体原因");
            return;
        }

        // 非填写申请时，需要先获取到售后详情
        if (mApplyType != APPLY_TYPE_WRITE && mAfterSaleDetailBean == null) return;

        // 判断是否有需要上传的图片 有，先请求上传，无，再请求申请
        needUploadLocalMediaList = getNeedUploadLocalMediaList(allLocalMediaList);
        // Photos that are not yet uploaded start the sequential upload chain; the request is then
        // sent from onUploadSuccess after the last file.
        if (needUploadLocalMediaList.size() > 0) {// 先上传图片
            uploadPos = 0;// 从第一张开始上传
            // uploadPos was just reset to 0, so index 0 and uploadPos pick the same entry; the
            // compressed file is sent when one exists.
            String filePath = needUploadLocalMediaList.get(0).getPath();
            if (needUploadLocalMediaList.get(uploadPos).isCompressed()) {
                filePath = needUploadLocalMediaList.get(uploadPos).getCompressPath();
            }
            LogUtils.d("图片地址" + filePath);
            uploadFile(REQUEST_UPLOAD_FILE, filePath);
        } else {// 直接提交申请
            // The request is sent only for WRITE and AGAIN; in MODIFY mode the click does nothing
            // after passing the checks. Index 1 is the order id and index 0 the order product id.
            if (mApplyType == APPLY_TYPE_WRITE || mApplyType == APPLY_TYPE_AGAIN) {
                String[] couple = getOrderGoodsIdAndOrderId();
                mNetClient.requestApplyRefund(REQUEST_APPLY_REFUND, couple[1], couple[0], getAfterSaleNum(), mRefundReasonBean.type, getMobile(), getAfterSaleDesc(), getAfterSaleImageUrlStr());
            }
        }
    }

    /**
     * The popup is built once and keeps the function type chosen at creation; each show passes the
     * current reason so it can be preselected.
     */
    private void showRefundReasonPop() {
        if (mRefundReasonPop == null) {
            mRefundReasonPop = new RefundReasonPop(mActivity);
            mRefundReasonPop.setFuncType(mAfterSaleType == TYPE_REFUND ? RefundReasonPop.FUNC_REFUND : RefundReasonPop.FUNC_RETURN_GOODS);
            mRefundReasonPop.setOnConfirmClickListener(new RefundReasonPop.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view, RefundReasonBean refundReasonBean) {
                    mRefundReasonBean = refundReasonBean;
                    tv_select_refund_reason.setText(refundReasonBean.title);
                }
            });
        }

        // On confirm the chosen bean replaces mRefundReasonBean, which submit requires and whose
        // type is sent with the request.
        mRefundReasonPop.setData(mRefundReasonBean);
        mRefundReasonPop.showPopupWindow();

    }

    /**
     * The parameter hides the field of the same name; callers pass allLocalMediaList. The result
     * keeps grid order and holds the same LocalMedia objects, so uploads rewrite grid entries in
     * place.
     */
    private List<LocalMedia> getNeedUploadLocalMediaList(List<LocalMedia> selectLocalMediaList) {
        // 本地照片有的话，需要上传，否则不需要上传
        List<LocalMedia> needUploadLocalMediaList = new ArrayList<>();
        if (selectLocalMediaList == null || selectLocalMediaList.size() == 0)
            return needUploadLocalMediaList;
        for (int i = 0; i < selectLocalMediaList.size(); i++) {
            LocalMedia localMedia = selectLocalMediaList.get(i);
            String str = localMedia.getPath();
            if (localMedia.isCompressed()) {
                str = localMedia.getCompressPath();
            }

            // Skips the footer, photos that are already remote URLs from the detail and photos
            // already uploaded, so only local files not yet uploaded are uploaded.
            if ("添加".equals(str) || str.startsWith("http://") || str.startsWith("https://") || uploadUrls.contains(str)) continue;

            needUploadLocalMediaList.add(localMedia);
        }
        return needUploadLocalMediaList;
    }

    /**
     * @return order_product_id ， order_id
     */
    private String[] getOrderGoodsIdAndOrderId() {
        // Empty strings are returned when the source object is missing, so the request is still
        // built, with empty ids.
        String order_product_id = "", order_id = "";
        if (mApplyType == APPLY_TYPE_WRITE) {
            if (mOrderBean == null) return new String[]{order_product_id, order_id};
            List<OrderBean.OrderSkuBean> skuList = mOrderBean.product_lists;
            if (skuList != null && skuList.size() > 0) {
                order_product_id = skuList.get(mSkuPos).order_product_id;
                order_id = mOrderBean.order_id;
            }
        } else {
            if (mAfterSaleDetailBean == null) return new String[]{order_product_id, order_id};
            order_product_id = mAfterSaleDetailBean.order_product_id;
            order_id = mAfterSaleDetailBean.order_id;
        }
        return new String[]{order_product_id, order_id};
    }

    /**
     * WRITE mode parses the quantity text set from pro_num; other modes use the detail's
     * refund_num, or 0 before the detail has arrived.
     */
    private int getAfterSaleNum() {
        int num;
        if (mApplyType == APPLY_TYPE_WRITE) {
            num = Integer.parseInt(tv_apply_sku_num.getText().toString().trim());
        } else {
            num = mAfterSaleDetailBean == null ? 0 : mAfterSaleDetailBean.refund_num;
        }
        return num;
    }

    private String getMobile() {
        String phone = et_mobile.getText().toString().trim();
        return phone;
    }

    private String getAfterSaleDesc() {
        String desc = et_return_goods_reason.getText().toString().trim();
        return desc;
    }

    /**
     * Joins the URLs with commas: ["a", "b"] builds "a,b," and the last character is cut to give
     * "a,b"; an empty list returns "" before the trim.
     */
    private String getAfterSaleImageUrlStr() {
        String str = "";
        if (uploadUrls == null || uploadUrls.size() == 0) return str;
        for (int i = 0; i < uploadUrls.size(); i++) {
            str += uploadUrls.get(i) + ",";
        }
        str = str.substring(0, str.length() - 1);
        return str;
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    /**
     * Network, connect, load, server and unknown failures each end with a toast only; no request
     * is retried.
     */
    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    /**
     * Shows the server-side message carried by the exception.
     */
    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    /**
     * Both cases read result.getData() as the bean type that matches their request code.
     */
    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        switch (requestCode) {
            case REQUEST_APPLY_REFUND: {
                ToastUtils.show(mActivity, "提交成功");
                // WRITE posts an event to refresh the order detail; AGAIN replaces the open detail
                // page with one for the new refund id; MODIFY only shows the toast and closes.
                if (mApplyType == APPLY_TYPE_WRITE) {
                    EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ORDER_DETAIL_ACTIVITY));
                } else if (mApplyType == APPLY_TYPE_AGAIN) {
                    ApplyAfterSaleBean.DataBean bean = ((ApplyAfterSaleBean) result.getData()).data;
                    if (bean == null) {
                        ToastUtils.showServerFail(mActivity);
                        return;
                    }

                    // finish 售后详情
                    ActivityUtils.finishActivity(AfterSaleDetailActivity.class);
                    AfterSaleDetailActivity.start(mActivity, bean.order_refund_id);
                }
                // Skipped when AGAIN gets a null bean, since that branch returns and leaves the
                // page open.
                finish();
                break;
            }
            case REQUEST_AFTER_SALE_DETAIL: {
                AfterSaleDetailBean.DataBean dataBean = ((AfterSaleDetailBean) result.getData()).data;
                // Stored before the null check, so a null reply leaves the field null and submit
                // in non-WRITE modes keeps returning at its guard.
                mAfterSaleDetailBean = dataBean;
                if (dataBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                afterRequestAfterSaleDetail(dataBean);
                break;
            }
        }
    }

    /**
     * Prices here are shown with a plain currency prefix instead of FormatUtils and the price font
     * used in WRITE mode.
     */
    private void afterRequestAfterSaleDetail(AfterSaleDetailBean.DataBean dataBean) {
        ImageLoaderManager.getInstance().loadRoundRectImage(mActivity, dataBean.product_image, iv_sku_img, SizeUtils.dp2px(6), 0, CornerType.TOP);
        tv_store_name.setText(dataBean.store_name);
        tv_goods_name.setText(dataBean.product_name);
        tv_sku_spec.setText(dataBean.sku_data);
        tv_sku_spec.setVisibility(TextUtils.isEmpty(dataBean.sku_data) ? View.INVISIBLE : View.VISIBLE);
        // The unit price shown comes from product_money and the refund amount from
        // product_pay_money.
        tv_sku_price.setText("￥" + dataBean.product_money);
        tv_sku_num.setText("x" + dataBean.refund_num);
        tv_apply_sku_num.setText(dataBean.refund_num + "");
        tv_refund_amount.setText("￥" + dataBean.product_pay_money);

        // Builds the reason bean from the stored type so submit passes its reason check without
        // opening the popup; the title is looked up in Constant.mAfterSaleReasonMap.
        mRefundReasonBean = new RefundReasonBean();
        mRefundReasonBean.type = dataBean.type;
        mRefundReasonBean.title = Constant.mAfterSaleReasonMap.get(dataBean.type);
        tv_select_refund_reason.setText(Constant.mAfterSaleReasonMap.get(dataBean.type));
        et_mobile.setText(dataBean.phone);
        et_return_goods_reason.setText(dataBean.content);

        // Photos are restored only for returns, the only type that has the grid and adapter.
        if (mAfterSaleType == TYPE_RETURN_GOODS) {
            String urlStr = dataBean.images;
            if (TextUtils.isEmpty(urlStr)) {
                footerLoc = new LocalMedia();
                footerLoc.setPath("添加");
                allLocalMediaList.add(footerLoc);
                mCredenceAdapter.setNewInstance(allLocalMediaList);
            } else {
                // Each comma-separated URL becomes a grid entry and an uploadUrls entry, so these
                // photos are never uploaded again and are still sent with the request.
                String[] arr = urlStr.split(",");
                for (int i = 0; i < arr.length; i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(arr[i]);
                    allLocalMediaList.add(localMedia);

                    uploadUrls.add(arr[i]);
                }

                footerLoc = new LocalMedia();
                footerLoc.setPath("添加");
                // The footer is added only while below the limit: 2 URLs give size 3 with the
                // footer, 6 URLs give 6 with none.
                if (allLocalMediaList.size() < mMaxUploadPicNum) {
                    allLocalMediaList.add(footerLoc);
                }

                mCredenceAdapter.setNewInstance(allLocalMediaList);
            }


        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity,
                e.msg + ":" + e.code);
    }

    /**
     * Starts one upload; on success the callback starts the next file or sends the request, so the
     * files go strictly in order.
     */
    private void uploadFile(int requestCode, String filePath) {
        File file = new File(filePath);
        mNetClient.uploadFile(requestCode, file, new UploadProgressWatcher<ResponseBody>() {
            @Override
            public void onNoNetwork(int requestCode) {
                Log.d("upload", "=========没有网络========>");
                ToastUtils.show(mActivity, "没有网络，上传图片失败");

            }

            @Override
            public void onUploadStart(int requestCode) {
                Log.d("upload", "=========上传开始========>");
            }

            // A failure at any step ends the chain with a toast and no request; files already
            // uploaded keep their URL path and stay in uploadUrls, so the next submit uploads only
            // the rest.
            @Override
            public void onUploadSuccess(int requestCode, ResponseBody data) {
                try {
                    // ResponseBody.string() reads the body and can throw IOException, which the
                    // catch below turns into a failure toast.
                    UploadFileBean bean = new Gson().fromJson(data.string(), UploadFileBean.class);
                    if (bean == null || bean.data == null) {
                        showToastServerFail();
                        return;
                    }

                    // Any status other than this value counts as a failure and shows the server's
                    // message.
                    if (!"10001".equals(bean.status)) {
                        ToastUtils.show(mActivity, bean.msg);
                        return;
                    }

                    // 判断是否还有需要上传的文件
                    LocalMedia uploadedMedia = needUploadLocalMediaList.get(uploadPos);
                    // Rewriting the path to the URL and clearing the compressed flag makes later
                    // lookups use the URL, which matches uploadUrls for deletion and for the skip
                    // check.
                    uploadedMedia.setPath(bean.data.url);
                    uploadedMedia.setCompressed(false);
                    uploadPos++;
                    uploadUrls.add(bean.data.url);
                    // Example: with 3 files, uploadPos becomes 1 and 2 and the chain continues; at
                    // 3 it equals the size and the request is sent.
                    if (uploadPos < needUploadLocalMediaList.size()) {
                        String path = needUploadLocalMediaList.get(uploadPos).getPath();
                        if (needUploadLocalMediaList.get(uploadPos).isCompressed()) {
                            path = needUploadLocalMediaList.get(uploadPos).getCompressPath();
                        }
                        uploadFile(REQUEST_UPLOAD_FILE, path);
                    } else {// 提交申请
                        Log.d("uploadFile", "=========图片上传完成========>" + uploadUrls.toString());
                        String urlStr = "";
                        for (int i = 0; i < uploadUrls.size(); i++) {
                            urlStr += uploadUrls.get(i) + ",";
                        }
                        urlStr = urlStr.substring(0, urlStr.length() - 1);

                        // 申请退款 退货
                        if (mApplyType == APPLY_TYPE_WRITE || mApplyType == APPLY_TYPE_AGAIN) {
                            // Sent only for WRITE and AGAIN, the same rule as the direct path in
                            // doApplyRefundClick.
                            String[] couple = getOrderGoodsIdAndOrderId();
                            mNetClient.requestApplyRefund(REQUEST_APPLY_REFUND, couple[1], couple[0], getAfterSaleNum(), mRefundReasonBean.type, getMobile(), getAfterSaleDesc(), getAfterSaleImageUrlStr());
                        }
                    }
                    Log.d("upload", "=========上传成功========>" + uploadPos);
                } catch (IOException e) {
                    // Failures here stop the chain, like the other failure paths.
                    e.printStackTrace();
                    ToastUtils.show(mActivity, "上传图片失败");
                }
            }

            // The chain stops here with no retry; a new submit click restarts it from the first
            // file not yet uploaded.
            @Override
            public void onUploadFail(int requestCode, Throwable e) {
                Log.d("upload", "=========上传出错======>" + e);
                ToastUtils.show(mActivity, "上传图片失败");
            }

            @Override
            public void onProgress(int requestCode, int progress, long total) {
                Log.d("upload", filePath + "=====进度=======>" + progress);
            }

            @Override
            public void onUploadComplete(int requestCode) {
                Log.d("upload", "=========上传完成========>");
            }
        });

    }

    /**
     * Only picker results are handled; a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The footer must be the last element here, because the new photos are inserted at size -
        // 1, just before it.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            perSelectedLocalMediaList = PictureSelector.obtainMultipleResult(data);
            // 新选的图片插在加号之前
            allLocalMediaList.addAll(allLocalMediaList.size() - 1, perSelectedLocalMediaList);

            // 数据变化
            if (allLocalMediaList.size() == mMaxUploadPicNum + 1) {
                // Reaching max + 1 means the grid is full, e.g. 4 photos plus the footer (5) and 2
                // picked gives 7, so the footer is removed and no more can be added.
                allLocalMediaList.remove(footerLoc);
            }

            // A full refresh is used because both the insert and the footer removal may change the
            // list.
            mCredenceAdapter.notifyDataSetChanged();

            Log.d("LocalMedia", "allLocalMediaList:" + allLocalMediaList.toString());
        }
    }


}
