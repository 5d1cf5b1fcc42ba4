/*
 * Renders the basic goods block of a goods detail page: name, price, sales, postage, self-buy
 * saving, discounts, agent entry and spec row, plus an activity bar with its own price and
 * countdown when the goods belong to an activity. initHolderView inflates the layout, wires the
 * clicks and builds the NetClient with this holder as its callback, so it must run before
 * RefreshHolderView. Each refresh fills the views from the DataBean and, for a logged-in user,
 * fires an async user info request; a successful response in onLoadSuccess may reveal the
 * open-member image. Spec clicks go out through OnSpecClickListener, and the owner stops the
 * countdown through cancelTimer.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.bean.ConfigBean;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter.GoodsDetailDiscountAdapter;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.ixdaro.shepherdboy.module.mirco.MircoActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.utils.CountDownUtils;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.zchu.rxcache.data.CacheResult;

/**
 * 商品详情信息Holder 包含商品基础信息
 */
public class GoodsDetailGoodsHolder extends BaseHolder<GoodsDetailBean.DataBean> implements View.OnClickListener, NetCallback {
    private LinearLayout ll_holder_root;
    private RelativeLayout rl_container_act_bar;
    private ImageView iv_act_flag;
    private TextView tv_act_goods_price;
    private TextView tv_act_goods_original_price;
    private LinearLayout ll_container_count_down_time;
    private TextView tv_before_time_desc;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private TextView tv_goods_price;//价格
    private TextView tv_goods_original_price;//原价
    private TextView tv_goods_name;//商品名
    private TextView tv_self_buy_save_label;//自购省标签
    private TextView tv_postage;//运费
    private TextView tv_sale_num;//销量
    private ImageView iv_open_member;
    private RelativeLayout rl_container_discount;
    private RecyclerView rv_discount;
    /**
     * Bound to the discount list in initDiscountRecyclerView and refilled on each refresh that has
     * discounts.
     */
    private GoodsDetailDiscountAdapter mAdapter;
    private RelativeLayout rl_container_go_agent;
    private TextView tv_go_agent;
    private RelativeLayout rl_container_goods_spec;
    private TextView tv_goods_spec;
    /**
     * Countdown from the latest activity refresh; it stays null for goods without a countdown, and
     * cancelTimer allows for that.
     */
    private CountDownTimer mTimer;
    private NetClient mNetClient;
    /**
     * Request codes passed to NetClient and matched in onLoadSuccess to decide which response type
     * to cast the cached data to.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_CONFIG_INFO = 2;
    private String mGoodsId;

    public GoodsDetailGoodsHolder(Context context, String goodsId) {
        super(context);
        this.mGoodsId = goodsId;
    }

    @Override
    public View initHolderView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.holder_goods_detail_goods, null);

        //根布局
        ll_holder_root = contentView.findViewById(R.id.ll_holder_root);

        //活动栏
        rl_container_act_bar = contentView.findViewById(R.id.rl_container_act_bar);
        iv_act_flag = contentView.findViewById(R.id.iv_act_flag);
        tv_act_goods_price = contentView.findViewById(R.id.tv_act_goods_price);
        tv_act_goods_original_price = contentView.findViewById(R.id.tv_act_goods_original_price);
        ll_container_count_down_time = contentView.findViewById(R.id.ll_container_count_down_time);
        tv_before_time_desc = contentView.findViewById(R.id.tv_before_time_desc);
        tv_hour = contentView.findViewById(R.id.tv_hour);
        tv_minute = contentView.findViewById(R.id.tv_minute);
        tv_second = contentView.findViewById(R.id.tv_second);

        //商品价格
        tv_goods_price = contentView.findViewById(R.id.tv_goods_price);
        tv_goods_original_price = contentView.findViewById(R.id.tv_goods_original_price);
        //商品名
        tv_goods_name = contentView.findViewById(R.id.tv_goods_name);
        //自购省标签
        tv_self_buy_save_label = contentView.findViewById(R.id.tv_self_buy_save_label);
        //运费
        tv_postage = contentView.findViewById(R.id.tv_postage);
        //销量
        tv_sale_num = contentView.findViewById(R.id.tv_sale_num);
        iv_open_member = contentView.findViewById(R.id.iv_open_member);
        // Hidden until a user info response shows that the user's role is FANS.
        iv_open_member.setVisibility(View.GONE);

        //优惠
        rl_container_discount = contentView.findViewById(R.id.rl_container_discount);
        rv_discount = contentView.findViewById(R.id.rv_discount);

        //代理商
        rl_container_go_agent = contentView.findViewById(R.id.rl_container_go_agent);
        tv_go_agent = contentView.findViewById(R.id.tv_go_agent);

        //规格
        rl_container_goods_spec = contentView.findViewById(R.id.rl_container_goods_spec);
        tv_goods_spec = contentView.findViewById(R.id.tv_goods_spec);

        initEvent();
        initDiscountRecyclerView();
        // Created last, with this holder as callback; RefreshHolderView uses it, so that method
        // depends on initHolderView having run.
        mNetClient = new NetClient(mContext, this);
        return contentView;
    }

    private void initEvent() {
        rl_container_goods_spec.setOnClickListener(this);//点击商品规格
        rl_container_discount.setOnClickListener(this);//点击商品优惠
        tv_go_agent.setOnClickListener(this);
        iv_open_member.setOnClickListener(this);
    }

    private void initDiscountRecyclerView() {
        rv_discount.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off, so the list leaves scroll gestures to the enclosing scrolling
        // view.
        rv_discount.setNestedScrollingEnabled(false);
        mAdapter = new GoodsDetailDiscountAdapter(rl_container_discount);
        rv_discount.setAdapter(mAdapter);
        // A finger lift anywhere on the list is forwarded as a click on the discount container,
        // because the rows would otherwise take the touch; returning false leaves the event to the
        // RecyclerView's normal handling.
        rv_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rl_container_discount.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void RefreshHolderView(GoodsDetailBean.DataBean data) {
        if (data == null)
            return;
        // Reset before the async user info request, so an earlier refresh cannot leave the image
        // showing for a user who is no longer FANS or has logged out.
        iv_open_member.setVisibility(View.GONE);//先为GONE
        if (UserInfoManager.getInstance(mContext).isLogin()) {
            mNetClient.requestUserInfo(REQUEST_USER_INFO, 1);
        }

        //根据active活动字段判断属于哪种活动，是否显示活动栏
        GoodsDetailBean.ActBean act = data.active;
        // A null active object and an unknown act.type both take the plain-price path: the
        // activity bar is hidden, the normal price is shown, and the original price appears only
        // when it is above 0.
        if (act == null) {//普通商品不显示活动栏
            rl_container_act_bar.setVisibility(View.GONE);
            tv_goods_price.setVisibility(View.VISIBLE);
            FormatUtils.formatPrice(tv_goods_price, data.price);
            FontUtils.setPriceFont(tv_goods_price);
            FormatUtils.formatOriginalPrice(tv_goods_original_price, data.original_price);
            tv_goods_original_price.setVisibility(data.original_price > 0 ? View.VISIBLE : View.GONE);
        } else {
            rl_container_act_bar.setVisibility(View.VISIBLE);
            tv_goods_price.setVisibility(View.GONE);
            tv_goods_original_price.setVisibility(View.GONE);
            // Types 1 to 4 differ only in the bar background, and each loads act.icon into the
            // flag image.
            switch (act.type) {
                case 1://秒杀
                    rl_container_act_bar.setBackgroundResource(R.drawable.bg_goods_detail_act_layout_maiosha);
                    ImageLoaderManager.getInstance().loadImage(mContext, act.icon, iv_act_flag);
                    break;
                case 2://特卖
                    rl_container_act_bar.setBackgroundResource(R.drawable.bg_goods_detail_act_layout_temai);
                    ImageLoaderManager.getInstance().loadImage(mContext, act.icon, iv_act_flag);
                    break;
                case 3://预售
                    rl_container_act_bar.setBackgroundResource(R.drawable.bg_goods_detail_act_layout_yushou);
                    ImageLoaderManager.getInstance().loadImage(mContext, act.icon, iv_act_flag);
                    break;
                case 4://直播
                    rl_container_act_bar.setBackgroundResource(R.drawable.bg_goods_detail_act_layout_live);
                    ImageLoaderManager.getInstance().loadImage(mContext, act.icon, iv_act_flag);
                    break;
                default://普通商品
                    rl_container_act_bar.setVisibility(View.GONE);
                    tv_goods_price.setVisibility(View.VISIBLE);
                    FormatUtils.formatPrice(tv_goods_price, data.price);
                    FontUtils.setPriceFont(tv_goods_price);
                    FormatUtils.formatOriginalPrice(tv_goods_original_price, data.original_price);
                    tv_goods_original_price.setVisibility(data.original_price > 0 ? View.VISIBLE : View.GONE);
                    break;
            }
            //先显示价格
            tv_act_goods_price.setText("¥" + FormatUtils.formatDecimal(act.price));
            FontUtils.setPriceFont(tv_act_goods_price);
            FormatUtils.formatOriginalPrice(tv_act_goods_original_price, data.original_price);
            //如果是预售，显示预售标识
            if (act.type == 3) {//预售
                // end_at is in seconds, so it is multiplied by 1000 before formatting; a preorder
                // shows the final payment moment as two lines, month and day over time, instead of
                // a countdown.
                String monthDay = TimeUtils.millis2String(act.end_at * 1000L, "MM月dd日");
                String hhMMss = TimeUtils.millis2String(act.end_at * 1000L, "HH:mm:ss");
                tv_before_time_desc.setText(monthDay + "\n" + hhMMss + "付尾款");
                ll_container_count_down_time.setVisibility(View.GONE);
            } else {
                tv_before_time_desc.setText("距离结束仅剩");
                ll_container_count_down_time.setVisibility(View.VISIBLE);
                //活动剩余时间（秒）转化为毫秒
                long millisInFuture = (act.end_at - act.now_time) * 1000L;
                String tag = String.valueOf(System.currentTimeMillis());//当前时间
                tv_hour.setTag(tag);
                //到00：00：00结束,每次减少1000毫秒
                mTimer = CountDownUtils.countDownForThree(tv_hour, tv_minute, tv_second, millisInFuture,
                        1000, tag, new CountDownUtils.CountDownCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                mTimer.start();
            }
        }
        tv_goods_name.setText(data.name);//商品名
        tv_sale_num.setText("已售: " + data.sales);//销量
        //自购省
        if (data.fx_amount == 0) {
            tv_self_buy_save_label.setVisibility(View.INVISIBLE);
        } else {
            tv_self_buy_save_label.setVisibility(View.VISIBLE);
            tv_self_buy_save_label.setText("自购省" + data.fx_amount + "元");
        }
        tv_postage.setText("运费：" + data.post_amount);
        //优惠
        if (data.discount == null || data.discount.size() == 0) {
            rl_container_discount.setVisibility(View.GONE);
        } else {
            rl_container_discount.setVisibility(View.VISIBLE);
            mAdapter.setNewInstance(data.discount);
        }

        //是否显示代理商入口
        rl_container_go_agent.setVisibility(data.show_agent == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The spec click is delegated to the registered listener and ignored when none has been
        // set.
        switch (v.getId()) {
            case R.id.rl_container_goods_spec:
                if (mOnSpecClickListener != null)
                    mOnSpecClickListener.onSpecClick(rl_container_goods_spec);
                break;
            case R.id.tv_go_agent:
                //成为代理
                String agentUrl = "https://agent.shop.example/tymH5/agent/goodsDetail?goodsId=" + mGoodsId;
                WebViewActivity.start(mContext, 1, agentUrl);
                break;
            case R.id.iv_open_member:
                MircoActivity.start(mContext, "76");
                break;
        }
    }

    public void setGoodsSpec(String spec) {
        tv_goods_spec.setText(spec);
    }

    /**
     * Stops the countdown from the latest refresh; does nothing when no countdown has been
     * created.
     */
    public void cancelTimer() {
        if (mTimer != null)
            mTimer.cancel();
    }

    @Override
    public void onLoadSuccess(int requestCode, int tag, CacheResult<NetResult> cacheResult) {
        // The request code decides the response type, so each cast matches the call made with that
        // code; a null data field ends handling without changing any view.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                UserBean userBean = (UserBean) cacheResult.getData();
                UserBean.DataBean userInfo = userBean.data;
                if (userInfo == null)
                    return;
                // Only the FANS role reveals the open-member entry; other roles leave it hidden
                // after the reset in RefreshHolderView.
                if (userInfo.role == Constant.UserRole.FANS) {
                    iv_open_member.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_CONFIG_INFO:
                ConfigBean configBean = (ConfigBean) cacheResult.getData();
                ConfigBean.DataBean configInfo = configBean.data;
                if (configInfo == null)
                    return;
                // A config response shows the sales line only when sales_switch equals 1.
                tv_sale_num.setVisibility(configInfo.sales_switch == 1 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * This and the following callbacks are empty, so failures and network errors leave the views
     * as RefreshHolderView set them, with the open-member image hidden.
     */
    @Override
    public void onLoadComplete(int requestCode, int tag) {

    }

    @Override
    public void onLoadFail(int requestCode, int tag, ApiException apiException) {

    }

    @Override
    public void onConnectFail(int requestCode, int tag, ApiException apiException) {

    }

    @Override
    public void onServerFail(int requestCode, int tag, ApiException apiException) {

    }

    @Override
    public void onUnknownError(int requestCode, int tag, ApiException apiException) {

    }

    @Override
    public void onNetworkFail(int requestCode, int tag) {

    }

    @Override
    public void onLoadStart(int requestCode, int tag) {

    }

    //点击规格回调
    public interface OnSpecClickListener {
        /**
         * Receives the spec row view when that row is tapped.
         */
        void onSpecClick(View view);
    }

    private OnSpecClickListener mOnSpecClickListener;

    /**
     * Replaces any earlier listener; passing null turns spec click forwarding off.
     */
    public void setOnSpecClickListener(OnSpecClickListener onSpecClickListener) {
        mOnSpecClickListener = onSpecClickListener;
    }
}
