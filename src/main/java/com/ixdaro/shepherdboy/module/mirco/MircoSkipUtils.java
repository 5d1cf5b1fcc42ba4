/*
 * Routes a jump request to one of three targets: a native screen, an in-app web view or a WeChat
 * mini program. skip picks the route from skipType. doPrimarySkip splits value.path into a page
 * path and a query string, turns the query into a map with getParamMap, maps the path to a numeric
 * case and starts the matching activity with values read from that map. The mini-program methods
 * build a WeChat launch request and send it through a new API object on every call, and no state
 * is kept between calls.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.content.Context;
import android.text.TextUtils;

import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.member.rightmember.activity.RightMemberActivity;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.OrderConfirmActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.module.pay.PayActivity;
import com.ixdaro.shepherdboy.module.user.coupon.look.CouponActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helper only; the private constructor prevents instances.
 */
public final class MircoSkipUtils {
    /**
     * Selector values for doTempMiniProgramSkip; any other int leaves the request path unassigned.
     */
    public static final int PAGE_HISTORY_ORDER = 1;
    public static final int PAGE_HISTORY_BONUS = 2;

    private MircoSkipUtils() {

    }


    /**
     * A null value returns at once, and a skipType matching none of the three cases does nothing.
     * The H5 route passes value.path unchanged as the web address, while the native route parses
     * it first.
     */
    public static void skip(Context context, int skipType, SkipValueBean value) {
        if (value == null) {
            return;
        }
        switch (skipType) {
            case Constant.SkipType.PRIMARY:
                doPrimarySkip(context, value);
                break;
            case Constant.SkipType.H5:
                WebViewActivity.start(context, value.path);
                break;
            case Constant.SkipType.MINI_PROGRAM:
                doMiniProgramSkip(context, value);
                break;
        }
    }

    /**
     * 原生页面跳转
     *
     * @param context
     * @param value
     */
    private static void doPrimarySkip(Context context, SkipValueBean value) {
        // An empty or missing path ends here, so no screen opens.
        if (value == null || TextUtils.isEmpty(value.path)) {
            return;
        }
        Map<String, String> paramMap = null;
        String path = value.path;
        // Splits on every '?' but uses only the first two pieces: "p?a=1?b=2" gives path "p" and
        // params "a=1", and the text after the second '?' is dropped.
        String[] split = path.split("\\?");
        path = split[0];
        String params = "";
        if (split.length > 1) {
            params = split[1];
        }
        paramMap = getParamMap(params);

        // Two-stage dispatch: the first switch turns the page path into an index, leaving -1 when
        // no constant matches, and the second switch acts on that index, so an unknown path does
        // nothing.
        int which = -1;
        switch (path) {
            case Constant.PagePath.LOGIN://登录
                which = 0;
                break;
            case Constant.PagePath.HOME://首页
                which = 1;
                break;
            case Constant.PagePath.MIRCO_PAGE: // 小程序页面
                which = 2;
                break;
            case Constant.PagePath.GOODS_DETAIL: // 商品详情
                which = 3;
                break;
            case Constant.PagePath.ORDER_CONFIRM: // 订单确认
                which = 4;
                break;
            case Constant.PagePath.ORDER_DETAIL: // 订单详情
                which = 5;
                break;
            case Constant.PagePath.USER_COUPON: // 优惠券
                which = 6;
                break;
            case Constant.PagePath.RIGHT_MEMBER_HOME: // 超级会员
                which = 7;
                break;
            case Constant.PagePath.PAY: // 收银台
                which = 8;
                break;
        }
        switch (which) {
            case 0: // 登录
                LoginActivity.start(context);
                break;
            case 1: // 首页
                MainActivity.start(context);
                // Besides starting MainActivity, posts an event asking subscribers to show the
                // home fragment.
                EventBus.getDefault().post(new TypeEvent(TypeEvent.SHOW_HOME_FRAGMENT));
                break;
            case 2: // 小程序页面
                String page_id = paramMap.get("page_id");
                // The literal text "null" is treated like a missing id, so page_id=null opens
                // nothing.
                if (TextUtils.isEmpty(page_id) || page_id.equals("null")) {
                    break;
                }
                MircoActivity.start(context, paramMap.get("page_id"));
                break;
            case 3: // 商品详情
                GoodsDetailActivity.start(context, paramMap.get("goods_id"));
                break;
            case 4: // 订单确认
                // Only the type values tuan and community open the confirm screen, with order
                // kinds 2 and 8; any other type, or none, reaches the outer break with no action.
                String type = paramMap.get("type");
                if ("tuan".equals(type)) {
                    JSONObject jsonObject = null;
                    try {
                        // The data parameter must be JSON object text, and since getParamMap
                        // splits on & and =, it cannot contain either character. Its store field
                        // (an empty string from optString when absent) goes to the confirm screen;
                        // data that cannot be parsed ends in the catch, which logs it and shows a
                        // toast instead.
                        jsonObject = new JSONObject(paramMap.get("data"));
                        String store = jsonObject.optString("store");
                        OrderConfirmActivity.start(context, 2, paramMap.get("order_no"), store, false);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "H5传递参数错误");
                    }
                    break;
                } else if ("community".equals(type)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(paramMap.get("data"));
                        String store = jsonObject.optString("store");
                        OrderConfirmActivity.start(context, 8, paramMap.get("order_no"), store, false);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "H5传递参数错误");
                    }

                    break;
                }
                break;
            case 5: // 订单详情
                OrderDetailActivity.start(context, paramMap.get("id"));
                break;
            case 6: // 优惠券
                CouponActivity.start(context, 0);
                break;
            case 7: // 超级会员
                RightMemberActivity.start(context);
                break;
            case 8: // 收银台
                // Only the from values agent and prepaidRefill open the pay screen. Each parses
                // price as a double, so price=12.5 gives 12.5, and a missing or non-numeric price
                // is caught and shown as a toast. Other from values do nothing.
                String from = paramMap.get("from");
                if ("agent".equals(from)) {
                    try {
                        double price = Double.parseDouble(paramMap.get("price"));
                        PayActivity.start(context, PayActivity.ORDER_TYPE_AGENT, paramMap.get("pay_order_id"), price, paramMap.get("returnTag"));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "H5传递参数错误");
                    }
                } else if ("prepaidRefill".equals(from)) {//预付款充值
                    try {
                        double price = Double.parseDouble(paramMap.get("price"));
                        PayActivity.start(context, PayActivity.ORDER_TYPE_PHONE_RECHARGE, paramMap.get("pay_order_id"), price, paramMap.get("returnTag"));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "H5传递参数错误");
                    }
                }
                break;
        }

    }

    /**
     * home=1&a=2 --> {"home":"1","a":"2"}
     *
     * @param paramSrc
     * @return
     */
    private static Map<String, String> getParamMap(String paramSrc) {
        // Returns a new mutable map, empty for null or empty input. Each &-separated piece is
        // split on =: "a=1&b" gives a→"1" and b→"", "a=1=2" keeps only a→"1", "a=" gives a→""
        // because trailing empty pieces are dropped, and a repeated key keeps its last value.
        // Values are not URL-decoded.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(paramSrc)) {
            return map;
        }
        String[] params = paramSrc.split("&");
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            String[] split = param.split("=");
            if (split.length >= 2) {
                map.put(split[0], split[1]);
            } else {
                map.put(split[0], "");
            }
        }
        return map;
    }

    /**
     * Opens the release build of a fixed mini program at value.path. Callers must pass a non-null
     * value, since value.path is read with no check. Nothing waits for a result from sendReq.
     */
    public static void doMiniProgramSkip(Context context, SkipValueBean value) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 对接活动模块提供的小程序原始ID
        req.path = value.path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }

    /**
     * 临时版本：跳转微信小程序
     *
     * @param context
     */
    public static void doTempMiniProgramSkip(Context context, int param) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_TEMP_MINI_PROGRAM_ORIGINAL_ID"; // 对接活动模块提供的小程序原始ID
        // Only the two PAGE_HISTORY constants set a path; any other param sends the request with
        // req.path left at its default.
        switch (param) {
            case PAGE_HISTORY_ORDER:
                req.path = "pages/user/order/orderList?currentTab=all";
                break;
            case PAGE_HISTORY_BONUS:
                req.path = "pages/giftMember/giftuser/user";
                break;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }
}
