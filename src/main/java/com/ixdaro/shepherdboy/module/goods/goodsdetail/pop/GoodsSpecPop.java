/*
 * Bottom popup where the user picks one value from each spec group and a quantity; the chosen SKU
 * is then added to the cart, sent to order confirmation, or handed to a listener. The caller sets
 * the function with setFuncType, then calls a setData overload, which needs mNetClient from
 * initEventAndData and reads mFunc for the quantity row. setData requests the spec list.
 * onLoadSuccess stores the stock list and spec groups and builds one selectable row per group. Row
 * clicks update mCurSelectedSpecPosMap and mUnselectedSpecPosList, and doConfirmClick uses that
 * map to find the matching SkuBean.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.AutoFlowLayout;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.bean.SkuBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsSpecBean;
import com.ixdaro.shepherdboy.module.goods.holder.GoodsSpecItemHolder;
import com.ixdaro.shepherdboy.module.order.orderconfirm.OrderConfirmActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 商品选择规格
 */
public class GoodsSpecPop extends BasePop implements NetCallback {

    /**
     * Request codes passed to NetClient and returned in the callbacks, so onLoadSuccess can tell
     * the spec response from the add-to-cart response.
     */
    private static final int REQUEST_GOODS_SPEC = 1;
    private static final int REQUEST_ADD_CART = 2;
    private static final int REQUEST_GROUP_HEADER_SELECTED_SKUID = 3;

    /**
     * Choose what doConfirmClick does. FUNC_SELECT_SPEC only affects which buttons setBottomBtn
     * shows; its two buttons overwrite mFunc with FUNC_ADD_CART or FUNC_BUY before confirming.
     */
    public static final int FUNC_ADD_CART = 0;
    public static final int FUNC_BUY = 1;
    public static final int FUNC_MODIFY_SPEC = 2;
    public static final int FUNC_SELECT_SPEC = 3;

    /**
     * 商品类型
     * 普通商品
     */
    public static final int GOODS_TYPE_NORMAL = 0;
    /**
     * 预售商品
     */
    public static final int GOODS_TYPE_YUSHOU = 1;
    /**
     * 拼团商品
     */
    public static final int GOODS_TYPE_SPELL_GROUP = 2;

    /**
     * Created in initEventAndData; every setData overload sends its request through it.
     */
    private NetClient mNetClient;

    private int mFunc;
    //默认普通商品
    private int mGoodsType = GOODS_TYPE_NORMAL;
    private String mStoreId = "";
    private String mGoodsId = "";
    /**
     * Quantity to order, starting at 1; the reduce button never takes it below 1, and spell-group
     * goods are locked to 1.
     */
    private int mSkuNum = 1;

    /**
     * Stock entries from the spec response; while this is null or empty, doConfirmClick returns
     * without doing anything.
     */
    private List<SkuBean> mSkuBeans;
    /**
     * Spec groups; stays null for goods without specs, in which case doConfirmClick uses the first
     * stock entry.
     */
    private List<GoodsSpecBean.SpecBean> mSpecBeans;


    private ImageView iv_sku_img;
    private TextView tv_goods_spec;
    private TextView tv_sku_price;
    private LinearLayout ll_container_spec;
    private RelativeLayout rl_container_sku_num;
    private ImageView iv_reduce;
    private EditText et_num;
    private ImageView iv_add;
    private TextView tv_solid;
    private TextView tv_add_cart;
    private TextView tv_buy;

    private OnSelectListener mOnSelectListener;
    private OnModifySpecListener mOnModifySpecListener;

    /**
     * Key is a spec group index, value is the index of the chosen value in that group. The TreeMap
     * keeps keys ascending, so strings built from it follow group order, e.g. {0→2, 1→0}.
     */
    private Map<Integer, Integer> mCurSelectedSpecPosMap = new TreeMap<>();
    /**
     * Indexes of groups with no value chosen, used to build the "请选择" prompt.
     */
    private List<Integer> mUnselectedSpecPosList = new ArrayList<>();
    private String mSelectedSkuJsonArr = "";

    //商品状态，0为已下架
    private int mStatus;
    private String mGroupId = "";
    /**
     * Stock and status default to 0 and are set only by the six-argument setData; setBottomBtn
     * treats status 0 as delisted.
     */
    private int mQuantity;

    public GoodsSpecPop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_goods_spec;
    }

    @Override
    protected void initView() {
        iv_sku_img = (ImageView) findViewById(R.id.iv_sku_img);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);
        tv_sku_price = (TextView) findViewById(R.id.tv_sku_price);
        ll_container_spec = (LinearLayout) findViewById(R.id.ll_container_spec);
        rl_container_sku_num = (RelativeLayout) findViewById(R.id.rl_container_sku_num);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        et_num = (EditText) findViewById(R.id.et_num);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        tv_add_cart = (TextView) findViewById(R.id.tv_add_cart);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_solid.setText("确定");
    }

    public void setFuncType(int func) {
        mFunc = func;
    }

    /**
     * Touches views, so it must run after initView. Spell-group goods reset the quantity to 1 and
     * disable the add button; reduce is enabled only when the quantity is above 1.
     */
    public void setGoodsType(int goodsType) {
        mGoodsType = goodsType;

        if (mGoodsType == GOODS_TYPE_SPELL_GROUP) {
            mSkuNum = 1;
            et_num.setText(mSkuNum + "");
        }

        iv_add.setEnabled(mGoodsType != GOODS_TYPE_SPELL_GROUP);
        iv_reduce.setEnabled(mSkuNum > 1);

    }

    /**
     * Select-spec mode shows the add-cart and buy buttons, and every other mode shows the single
     * confirm button. A delisted or out-of-stock state then overrides this with a gray,
     * non-clickable confirm button. Status is checked first, so goods that are both delisted and
     * out of stock show 已下架.
     */
    public void setBottomBtn() {
        if (mFunc == FUNC_SELECT_SPEC) {
            tv_solid.setVisibility(View.GONE);
            tv_add_cart.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.VISIBLE);
        } else {
            tv_solid.setVisibility(View.VISIBLE);
            tv_add_cart.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
        }

        if (mStatus == 0) {
            tv_solid.setVisibility(View.VISIBLE);
            tv_solid.setClickable(false);
            tv_solid.setBackgroundResource(R.drawable.shape_bg_radious999dp_gray_cccccc);
            tv_add_cart.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            tv_solid.setText("已下架");
        } else if (mQuantity <= 0) {
            tv_solid.setClickable(false);
            tv_solid.setVisibility(View.VISIBLE);
            tv_solid.setBackgroundResource(R.drawable.shape_bg_radious999dp_gray_cccccc);
            tv_add_cart.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            tv_solid.setText("已售罄");
        }

    }

    private String mgoodsImg;
    private String mgoodsName;
    private double mgoodsPrice;

    /**
     * Stores and shows the image and base price, hides the quantity row in modify-spec mode, then
     * requests the spec list; the rows are built later in onLoadSuccess.
     */
    public void setData(String goodsId, String goodsImg, double goodsPrice) {
        mGoodsId = goodsId;

        mgoodsImg = goodsImg;
        mgoodsPrice = goodsPrice;

        ImageLoaderManager.getInstance().loadRoundRectImage(mContext, goodsImg, iv_sku_img, SizeUtils.dp2px(6f), 0, CornerType.ALL);
        FormatUtils.formatPrice(tv_sku_price, goodsPrice);
        FontUtils.setPriceFont(tv_sku_price);
        rl_container_sku_num.setVisibility(mFunc == FUNC_MODIFY_SPEC ? View.GONE : View.VISIBLE);
        mNetClient.requestGoodsSpec(REQUEST_GOODS_SPEC, goodsId);
    }

    /**
     * 重载方法
     *
     * @param storeId    商家id
     * @param goodsId    商品id
     * @param goodsImg   商品图片
     * @param goodsPrice 商品价格
     * @param quantity   商品库存
     * @param status     商品状态，0为已下架
     */
    public void setData(String storeId, String goodsId, String goodsImg, double goodsPrice, int quantity, int status) {
        // Stores the store id, stock and status for setBottomBtn and the cart/order calls, then
        // delegates to the three-argument setData.
        mStoreId = storeId;
        mQuantity = quantity;
        mStatus = status;

        mgoodsImg = goodsImg;
        mgoodsPrice = goodsPrice;

        setData(goodsId, goodsImg, goodsPrice);
    }


    /**
     * 重载方法
     *
     * @param storeId    商家id
     * @param goodsId    商品id
     * @param goodsImg   商品图片
     * @param goodsPrice 商品价格
     */
    public void setData(String storeId, String goodsId, String goodsImg, double goodsPrice) {
        // Same as above, but leaves stock and status at their current values.
        mStoreId = storeId;

        mgoodsImg = goodsImg;
        mgoodsPrice = goodsPrice;

        setData(goodsId, goodsImg, goodsPrice);
    }

    public void setSpellGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        mNetClient = new NetClient(mContext, this);
    }

    /**
     * The quantity field is disabled so the count changes only through the buttons; reduce starts
     * disabled because the count starts at 1.
     */
    private void initEvent() {
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        et_num.setEnabled(false);//默认false
        iv_reduce.setEnabled(false);//默认false
        iv_add.setEnabled(true);//默认true

        tv_add_cart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_solid.setOnClickListener(this);

        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // Decrements only above 1 and disables reduce on reaching 1, e.g. 2 becomes 1 and
                // the button greys out.
                if (mSkuNum > 1) {
                    --mSkuNum;
                    et_num.setText(mSkuNum + "");
                    if (mSkuNum <= 1) {
                        iv_reduce.setEnabled(false);
                    }
                }
                break;
            case R.id.iv_add:
                // No upper limit is applied here; for spell-group goods the add button is disabled
                // instead.
                ++mSkuNum;
                et_num.setText(mSkuNum + "");
                if (mSkuNum > 1) {
                    iv_reduce.setEnabled(true);
                }
                break;
            case R.id.tv_add_cart:
                mFunc = FUNC_ADD_CART;
                doConfirmClick();
                break;
            case R.id.tv_buy:
                mFunc = FUNC_BUY;
                doConfirmClick();
                break;
            case R.id.tv_solid:
                doConfirmClick();
                break;
        }
    }

    /**
     * Resolves the SKU first, then checks login, so selection problems are reported before the
     * login screen opens. Nothing happens until the spec response has filled mSkuBeans.
     */
    private void doConfirmClick() {
        if (mSkuBeans == null || mSkuBeans.size() == 0) {
            return;
        }

        SkuBean selectedSkuBean = null;
        //如果没有规格，那么默认选中第一个skubean
        if (mSpecBeans == null || mSpecBeans.size() == 0) {
            selectedSkuBean = mSkuBeans.get(0);
        } else {
            // Fewer entries than groups means some group has no value, so a toast names the
            // missing groups.
            if (mCurSelectedSpecPosMap.size() < mSpecBeans.size()) {
                //请选择xx规格
                ToastUtils.show(mContext, getUnselectedSpecStr(mSpecBeans, mUnselectedSpecPosList));
                return;
            }
            selectedSkuBean = getSelectedSkuBean(mSkuBeans, mSpecBeans, mCurSelectedSpecPosMap);
            // Every group is chosen, but no stock entry has this exact combination.
            if (selectedSkuBean == null) {
                ToastUtils.show(mContext, "该规格暂不可选");
                return;
            }
        }


        if (!UserInfoManager.getInstance(mContext).isLogin()) {
            LoginActivity.start(mContext);
            return;
        }

        // No case handles FUNC_SELECT_SPEC: in that mode the visible buttons set mFunc before
        // calling here.
        switch (mFunc) {
            case FUNC_ADD_CART:
                // The popup closes only when the request succeeds, in onLoadSuccess.
                mNetClient.requestAddCart(REQUEST_ADD_CART, mStoreId, mGoodsId, selectedSkuBean.product_sku_id, mSkuNum);
                break;
            case FUNC_BUY:
                // Builds a one-store, one-product array, e.g.
                // [{"store_id":…,"products":[{"product_id":…,"sku_id":…,"number":2,…}]}], and
                // passes it as a string to the order confirmation screen.
                JsonArray storeArr = new JsonArray();
                JsonObject storeObj = new JsonObject();
                storeObj.addProperty("store_id", mStoreId);

                JsonArray goodsArr = new JsonArray();
                JsonObject goodsObj = new JsonObject();
                goodsObj.addProperty("product_id", mGoodsId);
                goodsObj.addProperty("sku_id", selectedSkuBean.product_sku_id);
                goodsObj.addProperty("number", mSkuNum);
                goodsObj.addProperty("goodsImg", mgoodsImg);
                goodsObj.addProperty("goodsPrice", mgoodsPrice);

                // The goods name is read from shared preferences under "product_info_name" and
                // falls back to an empty string.
                String productInfoName = SPUtils.getInstance(mContext).getString("product_info_name", "");
                goodsObj.addProperty("goodsName", productInfoName);
                goodsObj.addProperty("sku", selectedSkuBean.properties_str);

                goodsArr.add(goodsObj);

                storeObj.add("products", goodsArr);
                storeArr.add(storeObj);

                OrderConfirmActivity.start(mContext, storeArr.toString(), false);
                dismiss();
                break;
            case FUNC_MODIFY_SPEC:
                if (mOnModifySpecListener != null) {
                    // Only the SKU id is passed back; the quantity is ignored because the quantity
                    // row is hidden in this mode.
                    mOnModifySpecListener.onModifySpec(selectedSkuBean.product_sku_id);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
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
    public void onLoadStart(int requestCode, int arg) {

    }

    @Override
    public void onNetworkFail(int requestCode, int arg) {
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestCode, int arg, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int arg, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_GOODS_SPEC:
                Gson gson = new Gson();
                System.out.println("=============hoo==================>>>>>");
                System.out.println(gson.toJson(cacheResult.getData()));

                // If data is null or the stock list is empty, a server-failure toast is shown and
                // the earlier state is kept.
                GoodsSpecBean goodsSpecBean = (GoodsSpecBean) cacheResult.getData();
                GoodsSpecBean.DataBean data = goodsSpecBean.data;
                if (data == null) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }

                if (data.stock == null || data.stock.size() == 0) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }

                mSkuBeans = data.stock;

                // Goods without specs leave mSpecBeans null, so confirming uses the first stock
                // entry.
                if (data.property == null || data.property.size() == 0) {//无规格的商品
                    tv_goods_spec.setText("");
                    return;
                }

                //有规格
                mSpecBeans = data.property;

                // Every group starts unselected, so the first prompt lists all group names.
                for (int i = 0; i < mSpecBeans.size(); i++) {
                    mUnselectedSpecPosList.add(i);//默认都没有选中
                }

                tv_goods_spec.setText(getUnselectedSpecStr(mSpecBeans, mUnselectedSpecPosList));

                //默认选中 第一条规格中的第一个属性
                mCurSelectedSpecPosMap.put(0, 0);
                // One holder row per group; the listener gets the group index (position0) and the
                // value index (position1).
                for (int i = 0; i < mSpecBeans.size(); i++) {
                    GoodsSpecItemHolder itemHolder = new GoodsSpecItemHolder(mContext, i);
                    itemHolder.setDataAndRefreshHolderView(mSpecBeans.get(i));
                    itemHolder.setOnSpeAttrItemClickListener(new GoodsSpecItemHolder.OnSpecItemClickListener() {
                        @Override
                        public void onSpecItemClick(AutoFlowLayout autoFlowLayout, View parentView, View childView, int position0, int position1) {
                            FrameLayout fl_sku_item = (FrameLayout) childView;
                            TextView tv_sku_item = (TextView) fl_sku_item.getChildAt(0);
                            // The chip's selected state, read when the click arrives, decides
                            // whether group position0 now holds value position1 or nothing.
                            if (tv_sku_item.isSelected()) {
                                //选中
                                mCurSelectedSpecPosMap.put(position0, position1);
                                // The cast makes this remove(Object) and not remove(int index), so
                                // the group number itself is removed from the list.
                                mUnselectedSpecPosList.remove((Integer) position0);

                                GoodsSpecBean.PropertyValueBean propertyValueBean = mSpecBeans.get(position0).properties.get(position1);
                                String spec_item_img = propertyValueBean.image;
                                if (!TextUtils.isEmpty(spec_item_img)) {
                                    //如果规格属性icon有值，那么显示规格属性值对应的icon
                                    ImageLoaderManager.getInstance().loadRoundRectImage(mContext, spec_item_img, iv_sku_img, SizeUtils.dp2px(6), 0, CornerType.ALL);
                                }
                            } else {
                                //未选中
                                mCurSelectedSpecPosMap.remove((Integer) position0);
                                // The group goes back on the unselected list so the prompt names
                                // it again.
                                mUnselectedSpecPosList.add((Integer) position0);
                            }

                            if (mCurSelectedSpecPosMap.size() == mSpecBeans.size()) {
                                //当所有规格都选中，显示商品价格
                                String goodsSpecSelectedText = getSelectedSpecStr(mSpecBeans, mCurSelectedSpecPosMap);
                                tv_goods_spec.setText(goodsSpecSelectedText);

                                SkuBean skuBean = getSelectedSkuBean(mSkuBeans, mSpecBeans, mCurSelectedSpecPosMap);
                                // Falls back to the base price when no stock entry matches the
                                // full combination.
                                double sku_price = skuBean != null ? skuBean.price : mgoodsPrice;

                                FormatUtils.formatPrice(tv_sku_price, sku_price);
                                FontUtils.setPriceFont(tv_sku_price);
                                if (mOnSelectListener != null) {
                                    mOnSelectListener.onSelect(goodsSpecSelectedText, true);
                                }
                            } else {
                                //显示请选择
                                String unselectedSpecStr = getUnselectedSpecStr(mSpecBeans, mUnselectedSpecPosList);
                                tv_goods_spec.setText(unselectedSpecStr);
                                if (mOnSelectListener != null) {
                                    mOnSelectListener.onSelect(unselectedSpecStr, false);
                                }
                            }
                        }
                    });
                    ll_container_spec.addView(itemHolder.mHolderView);
                }
                break;

            case REQUEST_ADD_CART:
                // Posts a cart-changed event on EventBus's default bus, then closes the popup.
                ToastUtils.show(mContext, "加入成功");
                EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_CART_CHANGED));
                dismiss();
                break;
        }
    }

    //已选："规格名:属性值" ...
    private String getSelectedSpecStr(List<GoodsSpecBean.SpecBean> specBeans, Map<Integer, Integer> curSelectedSpecMap) {
        // Lists each chosen pair in ascending group order. For groups A and B with map {0→1, 1→0},
        // it gives 已选："A:x" "B:y" , where x and y are the chosen value names, plus a trailing
        // space. With no specs or no selection, only the prefix is returned.
        String goodsSelectedSpecStr = "已选：";
        if (specBeans == null || specBeans.size() == 0 || curSelectedSpecMap == null || curSelectedSpecMap.size() == 0) {
            return goodsSelectedSpecStr;
        }

        Iterator<Integer> iterator = curSelectedSpecMap.keySet().iterator();
        Integer position0 = null;
        Integer position1 = null;
        while (iterator.hasNext()) {
            position0 = iterator.next();
            position1 = curSelectedSpecMap.get(position0);
            goodsSelectedSpecStr += "\"" + specBeans.get(position0).name + ":" + specBeans.get(position0).properties.get(position1).value + "\" ";
        }

        return goodsSelectedSpecStr;
    }


    /**
     * Sorts the passed list in place, so mUnselectedSpecPosList itself ends up ascending, then
     * appends each group name in quotes. An empty list returns just "请选择 ".
     */
    private String getUnselectedSpecStr(List<GoodsSpecBean.SpecBean> specBeans, List<Integer> unselectedSpecPosList) {
        String unselectedSpecStr = "请选择 ";
        if (specBeans == null || specBeans.size() == 0 || unselectedSpecPosList == null || unselectedSpecPosList.size() == 0) {
            return unselectedSpecStr;
        }

        Collections.sort(unselectedSpecPosList);//升序排列

        for (int i = 0; i < unselectedSpecPosList.size(); i++) {
            unselectedSpecStr += "\"" + specBeans.get(unselectedSpecPosList.get(i)).name + "\" ";
        }

        return unselectedSpecStr;
    }


    /**
     * 根据规格名对应的value来排序查找对应的sku对象
     *
     * @param skuBeans          sku集合
     * @param specBeans         规格名属性名和价格
     * @param curSelectedSpecMap key为规格名的下标，value为规格value的下标
     * @return sku对象
     */
    private SkuBean getSelectedSkuBean(List<SkuBean> skuBeans, List<GoodsSpecBean.SpecBean> specBeans, Map<Integer, Integer> curSelectedSpecMap) {
        String params = "";
        for (Map.Entry<Integer, Integer> entry : curSelectedSpecMap.entrySet()) {
            Integer position0 = entry.getKey();
            Integer position1 = entry.getValue();

            GoodsSpecBean.PropertyValueBean propertyValueBean = specBeans.get(position0).properties.get(position1);
            //product_property_id:product_property_value_id;
            params += propertyValueBean.product_property_id + ":" + propertyValueBean.product_property_value_id + ";";
        }

        //去掉末尾的;
        params = params.substring(0, params.length() - 1);

        for (int i = 0; i < skuBeans.size(); i++) {
            SkuBean skuBean = skuBeans.get(i);
            if (skuBean.properties.equals(params)) {
                return skuBean;
            }
        }

        return null;
    }

    @Override
    public void onLoadFail(int requestCode, int arg, ApiException e) {
        ToastUtils.show(mContext, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int arg, ApiException e) {
        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestCode, int arg, ApiException e) {
        ToastUtils.show(mContext, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int requestCode, int arg) {

    }

    public String getSpecAttrSelectStatus(List<SkuBean> skuBeans, List<SkuBean> curSkuBeans, Map<Integer, Integer> curSelectedSpecMap) {
        return "";
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Receives the same text shown in tv_goods_spec and whether every group now has a value.
     */
    public interface OnSelectListener {
        void onSelect(String selectedStr, boolean isAllSelected);
    }

    public void setOnModifySpecListener(OnModifySpecListener onModifySpecListener) {
        mOnModifySpecListener = onModifySpecListener;
    }

    /**
     * Receives the resolved SKU id when confirming in modify-spec mode.
     */
    public interface OnModifySpecListener {
        void onModifySpec(String skuId);
    }
}
