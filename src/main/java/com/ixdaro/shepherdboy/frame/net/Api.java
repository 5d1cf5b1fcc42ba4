/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method pairs an HTTP
 * verb and path with its parameters and returns an RxJava Observable that emits the reply parsed
 * into the declared bean type. Relative paths resolve against whatever base URL the Retrofit
 * instance is built with; the two methods annotated with an absolute address go to another host
 * instead. Most calls take a caller-built RequestBody, while some take query, path, multipart or
 * form-field parameters. The string constants hold SMS endpoint paths, the API base address and
 * web page addresses, most of them built from the H5 root.
 */
package com.ixdaro.shepherdboy.frame.net;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.domain.bean.StringArrBean;
import com.ixdaro.shepherdboy.frame.update.AppUpdateBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.goods.cart.bean.CartBean;
import com.ixdaro.shepherdboy.module.goods.category.bean.CategoryBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsSpecBean;
import com.ixdaro.shepherdboy.module.main.bean.AdListBean;
import com.ixdaro.shepherdboy.module.main.bean.CategoryListBean;
import com.ixdaro.shepherdboy.module.main.bean.HomeTopTabDataBean;
import com.ixdaro.shepherdboy.module.main.bean.InviteUserListBean;
import com.ixdaro.shepherdboy.module.main.bean.MainBottomNavDataBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductListBean;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdInfoModel;
import com.ixdaro.shepherdboy.module.main.bean.TodayTaskListModel;
import com.ixdaro.shepherdboy.module.member.home.bean.MemberHomeBean;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendBean;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendUserListBean;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.BindSuccessBean;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.ContributionHomeDataBean;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.ContributionRecordBean;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.TotalOriginalAccPointBean;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.mirco.bean.ModuleDataBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleDetailBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleListBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ApplyAfterSaleBean;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ExpressCompanyListBean;
import com.ixdaro.shepherdboy.module.order.bean.SubmitOrderBean;
import com.ixdaro.shepherdboy.module.order.logistics.bean.LogisticsDetailBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.bean.OrderDetailBean;
import com.ixdaro.shepherdboy.module.order.orderlist.bean.OrderListBean;
import com.ixdaro.shepherdboy.module.pay.bean.CheckPayResultBean;
import com.ixdaro.shepherdboy.module.pay.bean.PayInfoBean;
import com.ixdaro.shepherdboy.module.share.ShareInfoBean;
import com.ixdaro.shepherdboy.module.share.ShareSunCodeBean;
import com.ixdaro.shepherdboy.module.user.InviteQRCodeBean;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressListBean;
import com.ixdaro.shepherdboy.module.user.bean.AccountListBean;
import com.ixdaro.shepherdboy.module.user.bean.CashDetailBean;
import com.ixdaro.shepherdboy.module.user.bean.CommBean;
import com.ixdaro.shepherdboy.module.user.bean.CommListBean;
import com.ixdaro.shepherdboy.module.user.bean.MoneyListBean;
import com.ixdaro.shepherdboy.module.user.bean.OrderNumBean;
import com.ixdaro.shepherdboy.module.user.bean.RptInfoBean;
import com.ixdaro.shepherdboy.module.user.bean.SignListBean;
import com.ixdaro.shepherdboy.module.user.bean.SigninBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBalanceBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.module.user.coupon.look.bean.CouponListBean;
import com.ixdaro.shepherdboy.module.user.coupon.receive.ReceiveCouponBean;
import com.ixdaro.shepherdboy.module.user.login.bean.DefaultInviteCodeBean;
import com.ixdaro.shepherdboy.module.user.login.bean.MobileRegisterAndBindStatusBean;
import com.ixdaro.shepherdboy.module.user.login.bean.SmsCodeBean;
import com.ixdaro.shepherdboy.module.user.login.bean.ThirdPartyBean;
import com.ixdaro.shepherdboy.module.user.login.bean.TokenBean;
import com.ixdaro.shepherdboy.module.user.message.bean.ActMsgListBean;
import com.ixdaro.shepherdboy.module.user.message.bean.HasUnreadMsgBean;
import com.ixdaro.shepherdboy.module.user.message.bean.InteractMsgListBean;
import com.ixdaro.shepherdboy.module.user.message.bean.LogisticsMsgListBean;
import com.ixdaro.shepherdboy.module.user.message.bean.MsgListBean;
import com.ixdaro.shepherdboy.module.user.message.bean.SystemMsgListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation from these annotations at runtime; the String fields are
 * implicitly public static final, and each returned Observable is cold, so no request is sent
 * until it is subscribed.
 */
public interface Api {
    //短信验证码URL：更换手机
    String SMS_CODE_URL_CHANGE_MOBILE = "api/user/phone/code";
    //短信验证码URL：原手机登录
    String SMS_CODE_URL_LOGIN = "api/pub/sms/sendCode";

    /* baseUrl */
    String BASE_URL = "https://api-pre.service.example/";

    /**
     * Root for most page constants below; it ends in a slash, so appending a bare segment gives a
     * well-formed address, e.g. H5_BASE_URL + "check" is the root followed directly by check.
     */
    String H5_BASE_URL = "https://h5.webapp.example/";
    String TUANGOU_H5_URL = H5_BASE_URL+"tuan";
    /**
     * Unlike the neighbouring page constants, this one and the next are complete addresses on a
     * separate host, not derived from H5_BASE_URL, so changing the H5 root leaves them untouched.
     */
    String PRIVACY_POLICY_H5_URL = "http://images-cdn.service.example/ShepherdBoy/privacy.html";
    String SERVICE_PROTOCOL_H5_URL = "http://images-cdn.service.example/ShepherdBoy/serviceAgreement.html";
    /**
     * The agent pages here and AGENT_PROFIT_H5_URL and AGENT_SALE_H5_URL share the tymH5/agent/
     * prefix written out in each constant, so moving that prefix means editing every one of them.
     */
    String AGENT_H5_URL = H5_BASE_URL+"tymH5/agent/goodsWarehouse";
    String AGENT_GOODS_DETAIL_H5_URL = H5_BASE_URL+"tymH5/agent/goodsDetail";
    String AGENT_PAY_SUCCESS_H5_URL = H5_BASE_URL+"tymH5/agent/payResult";
    String SIGNUP_H5_URL = H5_BASE_URL+"check";
    String RECOMEND_EXPLAIN_H5_URL = H5_BASE_URL+"tymH5/explain/recommendData";
    String AGENT_PROFIT_H5_URL = H5_BASE_URL+"tymH5/agent/me/agentProfit";
    String AGENT_SALE_H5_URL = H5_BASE_URL+"tymH5/agent/agentSaleData";



    //上传图片
    @Multipart
    @POST("api/upload/image/0")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    /**
     * 检查用户手机号
     */
    @POST("api/user/isPhoneReg")
    Observable<MobileRegisterAndBindStatusBean> getMobileRegisterAndBindStatus(@Body RequestBody body);

    /**
     * 获取短信验证码
     */
    @GET("api/userN/sendSms")
    Observable<SmsCodeBean> getSmsCode(@Query("phonenumber") String mobile);

    /**
     * 获取短信验证码（通用）
     */
    @POST("{smsCodeUrl}")
    Observable<NetResult> getSmsCode(@Path(value = "smsCodeUrl", encoded = true) String smsCodeUrl, @Body RequestBody body);

    /**
     * 登录
     */
    @POST("api/userN/login")
    Observable<TokenBean> loginBySmsCode(@Body RequestBody body);

    /**
     * 获取用户信息
     * 我的页
     */
    @POST("api/user/personal_center_base_info")
    Observable<UserBean> getUserInfo();

    /**
     * 获取用户签到状态
     */
    @GET("api/sign/signin")
    Observable<SigninBean> getUserSignin();

    /**
     * Parameterless GET parsed as SignListBean, unlike the signin status call above, which yields
     * SigninBean.
     */
    @GET("api/sign/list")
    Observable<SignListBean> getSignList();

    /**
     * The body is sent exactly as the caller built it, so the caller chooses its media type; the
     * reply is parsed only as the shared NetResult type.
     */
    @POST("api/user/update_info")
    Observable<NetResult> updateUserInfo(@Body RequestBody body);

    /**
     * Paging travels as query parameters, e.g. pageNum 1 and pageSize 20 give
     * ?pageNum=1&pageSize=20; getCoinList below takes the same pair and also parses into
     * CommListBean.
     */
    @GET("api/user/balance/list")
    Observable<CommListBean> getBalanceList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * No parameters; getCoinTotal mirrors it on the coin path, and both parse into CommBean.
     */
    @GET("api/user/balance/total")
    Observable<CommBean> getBalanceTotal();

    @GET("api/user/coin/list")
    Observable<CommListBean> getCoinList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("api/user/coin/total")
    Observable<CommBean> getCoinTotal();

    /**
     * Pairs with getCashDetail: both POST a caller-built body under api/welfareCard, parsed into
     * MoneyListBean and CashDetailBean respectively.
     */
    @POST("api/welfareCard/getList")
    Observable<MoneyListBean> getMoneyList(@Body RequestBody body);

    @POST("api/welfareCard/getDetailsList")
    Observable<CashDetailBean> getCashDetail(@Body RequestBody body);

    /**
     * The type string is sent as ?type=...; getTodayTask further down takes the same parameter and
     * result type but calls api/task/todaytask.
     */
    @GET("api/task/taskcompleted")
    Observable<TodayTaskListModel> getTodayTaskCompleted(@Query("type") String type);

    @POST("api/user/combineProfit/getUserBalance")
    Observable<UserBalanceBean> getUserBalance();

    /**
     * GET with no parameters; saveCash and extractList below POST bodies to the same money_extract
     * path family, and extractList reuses CashDetailBean like getCashDetail.
     */
    @GET("api/money_extract/count")
    Observable<CommBean> getExtractCount();

    @POST("api/money_extract/save")
    Observable<CommBean> saveCash(@Body RequestBody body);

    @POST("api/money_extract/list")
    Observable<CashDetailBean> extractList(@Body RequestBody body);

    @GET("api/user/invite/op_flow_info")
    Observable<CommBean> getInviteInfo();

    /**
     * accountBind and accountList POST bodies, while accountDel below identifies the record in the
     * path instead.
     */
    @POST("api/money_account/bind")
    Observable<CommBean> accountBind(@Body RequestBody body);

    @POST("api/money_account/list")
    Observable<AccountListBean> accountList(@Body RequestBody body);

    /**
     * The int replaces the {id} segment, e.g. id 42 requests api/money_account/del/42 by GET with
     * no body.
     */
    @GET("api/money_account/del/{id}")
    Observable<NetResult> accountDel(@Path("id") int id);

    @POST("api/desc/info")
    Observable<CommBean> descInfo(@Body RequestBody body);

    /**
     * POST without a body parameter; Retrofit sends it with an empty request body.
     */
    @POST("api/user/order/count")
    Observable<OrderNumBean> userOrderNum();

    /**
     * Same empty-body POST pattern as getMainBottomNavData, getCartData and the other
     * parameterless POSTs in this interface.
     */
    @POST("api/config/tab")
    Observable<HomeTopTabDataBean> getHomeTopTabData();

    /**
     * Shares api/product/list with getGoodsList below; one parses the reply into ProductListBean
     * and the other into GoodsListBean, so a server change to that reply can affect both beans.
     */
    @POST("api/product/list")
    Observable<ProductListBean> productList(@Body RequestBody body);

    @POST("api/page/module")
    Observable<ModuleDataBean> getModuleData(@Body RequestBody body);

    /**
     * Uses a relative path, whereas getGoodsDetail further down posts to an absolute address on
     * another host yet parses into the same GoodsDetailBean.
     */
    @POST("api/product/info")
    Observable<GoodsDetailBean> productInfo(@Body RequestBody body);

    @POST("api/config/menu")
    Observable<MainBottomNavDataBean> getMainBottomNavData();

    @POST("api/user_coupon/getList")
    Observable<CouponListBean> getCouponList(@Body RequestBody body);

    @POST("api/user_coupon/getCoupon")
    Observable<ReceiveCouponBean> receiveCoupon(@Body RequestBody body);

    @POST("api/code/getSunCode")
    Observable<ShareSunCodeBean> getShareSunCode(@Body RequestBody body);

    @POST("api/share/info")
    Observable<ShareInfoBean> getShareInfo(@Body RequestBody body);

    @POST("api/user/info/invite_qrcode")
    Observable<InviteQRCodeBean> getInviteQRCode();

    @GET("api/user/invite/my_inviter_info")
    Observable<CommBean> getMyInviterInfo();

    @GET("api/user/invite/bind_inviter/{inviteCode}")
    Observable<NetResult> getBindInviter(@Path("inviteCode") String inviteCode);


    /**
     * POST with no body whose reply is parsed as StringArrBean.
     */
    @POST("api/config/hot")
    Observable<StringArrBean> getPlatformHotWord();

    @POST("api/ad/list")
    Observable<AdListBean> localAdList(@Body RequestBody body);

    @POST("api/page/info")
    Observable<MircoPageDataBean> getMircoPageData(@Body RequestBody body);

    @POST("api/product/list")
    Observable<GoodsListBean> getGoodsList(@Body RequestBody body);

    /**
     * categoryList and getCategoryData both call api/product/category: this one sends a body and
     * parses CategoryListBean, the other sends none and parses CategoryBean.
     */
    @POST("api/product/category")
    Observable<CategoryListBean> categoryList(@Body RequestBody body);

    @POST("api/user/cart/list")
    Observable<CartBean> getCartData();

    @POST("api/user/cart/del")
    Observable<NetResult> deleteCart(@Body RequestBody body);

    @POST("api/product/category")
    Observable<CategoryBean> getCategoryData();

    /**
     * getSameStoreGoodsList, getStoreGoodsList and getGuessYouLikeGoodsList use three different
     * paths but all parse into GoodsListBean.
     */
    @POST("api/store/suggest")
    Observable<GoodsListBean> getSameStoreGoodsList(@Body RequestBody body);

    @POST("api/search/list")
    Observable<GoodsListBean> getStoreGoodsList(@Body RequestBody body);

    @POST("api/user/suggest")
    Observable<GoodsListBean> getGuessYouLikeGoodsList(@Body RequestBody body);

    /**
     * An absolute address in the annotation makes Retrofit bypass the configured base URL, so this
     * request goes to another host while still using the same client, converters and call adapter.
     */
    @POST("https://a.thirdparty.example/api/product_info.php")
    Observable<GoodsDetailBean> getGoodsDetail(@Body RequestBody body);

    @POST("api/product/property")
    Observable<GoodsSpecBean> getGoodsSpec(@Body RequestBody body);

    /**
     * The cart edits here and below (select, editsku, update, add) return only NetResult, so the
     * reply carries no cart contents; getCartData is the call that returns CartBean.
     */
    @POST("api/user/cart/select")
    Observable<NetResult> checkCart(@Body RequestBody body);

    @POST("api/user/cart/editsku")
    Observable<NetResult> modifyCartSkuSpec(@Body RequestBody body);

    @POST("api/user/cart/update")
    Observable<NetResult> updateCartSkuNum(@Body RequestBody body);

    @POST("api/user/cart/add")
    Observable<NetResult> addCart(@Body RequestBody body);

    @POST("api/order/del")
    Observable<NetResult> deleteOrder(@Body RequestBody body);

    @POST("api/order/detail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    /**
     * Another absolute address on the same external host as getGoodsDetail, so the base URL is
     * bypassed here too.
     */
    @POST("https://a.thirdparty.example/api/order_pre.php")
    Observable<OrderConfirmBean> getOrderConfirmData(@Body RequestBody body);

    @POST("api/user/address/list")
    Observable<AddressListBean> getAddressList(@Body RequestBody body);

    @POST("api/user/address/del")
    Observable<NetResult> deleteAddress(@Body RequestBody body);

    /**
     * addAddress and saveAddress are identical requests to api/user/address/save and differ only
     * in name, so a path change must be made in both.
     */
    @POST("api/user/address/save")
    Observable<NetResult> addAddress(@Body RequestBody body);

    @POST("api/user/address/save")
    Observable<NetResult> saveAddress(@Body RequestBody body);

    /**
     * CouponListBean is also the result of getCouponList, getCartStoreCouponList and
     * getReceivedCouponList, each on its own path.
     */
    @POST("api/user_coupon/list")
    Observable<CouponListBean> getOrderConfirmCouponList(@Body RequestBody body);

    @POST("api/msg")
    Observable<MsgListBean> getMsgList();

    @POST("api/msg/list/active")
    Observable<ActMsgListBean> getActMsgList(@Body RequestBody body);

    @POST("api/msg/list/express")
    Observable<LogisticsMsgListBean> getLogisticsMsgList(@Body RequestBody body);

    @POST("api/msg/list/inter")
    Observable<InteractMsgListBean> getInteractMsgList(@Body RequestBody body);

    @POST("api/msg/list/system")
    Observable<SystemMsgListBean> getSystemMsgList(@Body RequestBody body);

    /**
     * Parameterless POST parsed as HasUnreadMsgBean; markMsgRead below takes a body and returns
     * only NetResult.
     */
    @POST("api/msg/has")
    Observable<HasUnreadMsgBean> hasUnreadMsg();

    @POST("api/msg/allread")
    Observable<NetResult> markMsgRead(@Body RequestBody body);

    @POST("api/order/list")
    Observable<OrderListBean> getOrderList(@Body RequestBody body);

    /**
     * Empty-body POST that returns SubmitOrderBean, the same type submitOrder returns.
     */
    @POST("api/order/pay/overtime")
    Observable<SubmitOrderBean> getOverPayTime();

    /**
     * The interface does not tie submitOrder, getPayInfo and checkPayResult together; any
     * sequencing of commit, payment data and result query is left to the caller.
     */
    @POST("api/order/commit")
    Observable<SubmitOrderBean> submitOrder(@Body RequestBody body);

    @POST("api/order/pay")
    Observable<PayInfoBean> getPayInfo(@Body RequestBody body);

    @POST("api/order/pay/find")
    Observable<CheckPayResultBean> checkPayResult(@Body RequestBody body);

    @POST("api/order/cancel")
    Observable<NetResult> cancelOrder(@Body RequestBody body);

    @POST("api/express/detail")
    Observable<LogisticsDetailBean> getLogisticsDetail(@Body RequestBody body);

    @POST("api/order/address/edit")
    Observable<NetResult> modifyOrderAddress(@Body RequestBody body);

    //用户角色邀请接口
    @POST("api/user/supply")
    Observable<NetResult> writeInviteCode(@Body RequestBody body);

    /**
     * applyRefund returns ApplyAfterSaleBean, whereas the other refund calls (cancel, del,
     * express) return only NetResult.
     */
    @POST("api/order/refund/add")
    Observable<ApplyAfterSaleBean> applyRefund(@Body RequestBody body);

    @POST("api/user/cart/store/coupon")
    Observable<CouponListBean> getCartStoreCouponList(@Body RequestBody body);

    @POST("api/order/confirm/send")
    Observable<NetResult> confirmReceive(@Body RequestBody body);

    @POST("api/order/refund/lists")
    Observable<AfterSaleListBean> getAfterSaleList(@Body RequestBody body);

    @POST("api/order/refund/detail")
    Observable<AfterSaleDetailBean> getAfterSaleDetail(@Body RequestBody body);

    @POST("api/user_coupon/couponList")
    Observable<CouponListBean> getReceivedCouponList(@Body RequestBody body);

    @POST("api/order/complete")
    Observable<NetResult> tradeCompleted(@Body RequestBody body);

    @POST("api/order/refund/cancel")
    Observable<NetResult> cancelAfterSaleApply(@Body RequestBody body);

    @POST("api/order/refund/del")
    Observable<NetResult> deleteAfterSale(@Body RequestBody body);

    @POST("api/order/invoice/add")
    Observable<NetResult> repairInvoice(@Body RequestBody body);

    @POST("api/user/power/index")
    Observable<MemberHomeBean> getMemberHomeData();

    /**
     * getRecommend and getAppointedUserRecommendList share api/user/power/myteam: the empty
     * request parses into RecommendBean, the one with a body into RecommendUserListBean.
     */
    @POST("api/user/power/myteam")
    Observable<RecommendBean> getRecommend();

    @POST("api/user/power/myteam/valid")
    Observable<RecommendBean> getValidRecommend();

    /** The same team request for one user of the team (uid): that user's direct recommendations. */
    @POST("api/user/power/myteam")
    Observable<RecommendUserListBean> getAppointedUserRecommendList(@Body RequestBody body);

    @POST("api/order/refund/express")
    Observable<NetResult> submitAfterSaleExpress(@Body RequestBody body);

    @POST("api/express/company/lists")
    Observable<ExpressCompanyListBean> getExpressCompanyList();

    @POST("api/user/invite/my_invite_user_list")
    Observable<InviteUserListBean> inviteUserList(@Body RequestBody body);

    //首页顶部任务广告视频信息
    @GET("api/advertion/get")
    Observable<TaskAdInfoModel> getAdvertionRpt(@Query("id") String id);

    //获取任务每日启动接口
    @GET("api/task/todaytask")
    Observable<TodayTaskListModel> getTodayTask(@Query("type") String type);

    /**
     * taskId is sent as a query parameter and Retrofit omits it when null; taskCompletedBack below
     * adds rpId and orderNo, and both parse into RptInfoBean.
     */
    @GET("api/task/getrpt")
    Observable<RptInfoBean> getTaskRpt(@Query("taskId") String taskId);

    //每日启动后，任务回调接口
    @GET("api/task/app/callback")
    Observable<RptInfoBean> taskCompletedBack(@Query("taskId") String taskId, @Query("rpId") String rpId, @Query("orderNo") String orderNo);

    //app更新检查
    @GET("api/app/lastVersion")
    Observable<AppUpdateBean> checkUpdate();

    /**
     * A fixed path, unlike the generic getSmsCode overload whose path is supplied per call.
     */
    @POST("api/pub/sms/checkCode")
    Observable<NetResult> checkSmsCode(@Body RequestBody body);

    @POST("api/user/phone/change")
    Observable<NetResult> changeMobile(@Body RequestBody body);

    /**
     * loginChangePhone, register, loginByThirdParty and bindPhoneAndThirdParty all yield
     * TokenBean, like loginBySmsCode.
     */
    @POST("api/user/login/changePhone")
    Observable<TokenBean> loginChangePhone(@Body RequestBody body);

    @POST("api/user/login/userReg")
    Observable<TokenBean> register(@Body RequestBody body);

    @POST("api/user/bind/oauth")
    Observable<NetResult> bindThirdParty(@Body RequestBody body);

    @POST("api/user/bind/unset")
    Observable<NetResult> unbindThirdParty(@Body RequestBody body);

    @POST("api/user/oauthcheck")
    Observable<ThirdPartyBean> checkThirdParty(@Body RequestBody body);

    @POST("api/user/login/oauthLogin")
    Observable<TokenBean> loginByThirdParty(@Body RequestBody body);

    @POST("api/user/login/bindOauth")
    Observable<TokenBean> bindPhoneAndThirdParty(@Body RequestBody body);

    /*-------------------原始积分战队-----------------------*/
    @FormUrlEncoded
    @POST("api/contribution/info")
    Observable<ContributionHomeDataBean> getContributionHomeData(@FieldMap Map<String, Object> bodyMap);
    /**
     * Within this group only getContributionSource and getContributionSettle send a RequestBody,
     * and both parse into ContributionRecordBean; the rest are form-encoded.
     */
    @POST("api/contribution/list")
    Observable<ContributionRecordBean> getContributionSource(@Body RequestBody body);
    @POST("api/contribution/settle")
    Observable<ContributionRecordBean> getContributionSettle(@Body RequestBody body);
    /**
     * Form-encoded: each map entry becomes a key=value field in the body with its value converted
     * to a string, and Retrofit throws if a key or value is null.
     */
    @FormUrlEncoded
    @POST("api/contribution/sendcode")
    Observable<NetResult> getContributionSmsCode(@FieldMap Map<String, Object> bodyMap);
    @FormUrlEncoded
    @POST("api/contribution/userscore")
    Observable<TotalOriginalAccPointBean> getTotalOriginalAccPoint(@FieldMap Map<String, Object> bodyMap);
    /**
     * The binds by ID here and by SMS code next both return BindSuccessBean, while
     * unbindOriginalAccPoint returns only NetResult.
     */
    @FormUrlEncoded
    @POST("api/contribution/binduserid")
    Observable<BindSuccessBean> bindOriginalAccPointByID(@FieldMap Map<String, Object> bodyMap);
    @FormUrlEncoded
    @POST("api/contribution/binduser")
    Observable<BindSuccessBean> bindOriginalAccPointBySmsCode(@FieldMap Map<String, Object> bodyMap);
    @FormUrlEncoded
    @POST("api/contribution/remove")
    Observable<NetResult> unbindOriginalAccPoint(@FieldMap Map<String, Object> bodyMap);
    /*-------------------原始积分战队 end-----------------------*/

    @POST("api/user/defcode")
    Observable<DefaultInviteCodeBean> getDefaultInviteCode();



}
