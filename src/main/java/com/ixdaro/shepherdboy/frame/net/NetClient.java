/*
 * Builds the app's HTTP requests and reports each outcome to one NetCallback, tagged with the
 * caller's requestId and a trigger value. Most request methods turn their arguments into a JSON
 * body, a map or plain arguments, get an Observable from the Api created through ApiService, and
 * pass it to toSubscribe with a loading-dialog config and a CachePolicy. toSubscribe checks
 * connectivity, wraps the stream with RxCache and IO/main-thread scheduling, and binds it to the
 * callback's lifecycle when the callback is an RxAppCompatActivity or RxFragment. It then
 * subscribes an RxObserver that shows and hides the dialog and turns each response into callback
 * calls. Every failure ends in handleException, which picks the callback from the error code
 * string. File upload takes its own route and reports only to an UploadProgressWatcher.
 */
package com.ixdaro.shepherdboy.frame.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.ixdaro.baselibrary.frame.net.cache.CachePolicy;
import com.ixdaro.baselibrary.frame.net.cache.RxCacheHelper;
import com.ixdaro.baselibrary.frame.net.dialog.LoadingDialogConfig;
import com.ixdaro.baselibrary.frame.net.dialog.LoadingDialogFactory;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.exception.ExceptionEngine;
import com.ixdaro.baselibrary.frame.net.exception.ServerException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.frame.net.retrofit.ApiService;
import com.ixdaro.baselibrary.frame.net.rxjava.RxObserver;
import com.ixdaro.baselibrary.frame.net.rxjava.SchedulersCompat;
import com.ixdaro.baselibrary.frame.net.upload.UploadFileRequestBody;
import com.ixdaro.baselibrary.frame.net.upload.UploadProgressWatcher;
import com.ixdaro.baselibrary.global.BaseApplication;
import com.ixdaro.baselibrary.utils.NetWorkUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.stategy.CacheStrategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:网络request请求
 */
public class NetClient {

    /**
     * Lifecycle binding in toSubscribe happens only while this is true. Because it is a
     * compile-time constant, the whole binding block becomes inert if it is set to false, and
     * requests then run to completion even after their screen is destroyed.
     */
    private static final boolean ENABLE_RXLIFECYCLER = true;    //是否绑定Rxlifecycler
    /**
     * Values returned by getComponentType. toSubscribe acts only on ACTIVITY and FRAGMENT, so a
     * Dialog or PopupWindow callback is classified but its requests are never tied to any
     * lifecycle.
     */
    private static final int COMPONENT_TYPE_ACTIVITY = 1;
    private static final int COMPONENT_TYPE_FRAGMENT = 2;
    private static final int COMPONENT_TYPE_DIALOG = 3;
    private static final int COMPONENT_TYPE_POPUP = 4;


    /**
     * Shared by every request. It creates each loading dialog, is the context for the connectivity
     * check in toSubscribe, and is used for toasts, local logout and starting LoginActivity when a
     * request fails.
     */
    private Context mContext;
    /**
     * Receives every outcome of the requests sent through toSubscribe. Each use is guarded against
     * null, so a client without a callback still sends requests but reports nothing. The object's
     * runtime type also decides whether requests are bound to a lifecycle.
     */
    private NetCallback mNetCallback;

    /**
     * Neither argument is checked. Passing a screen that extends RxAppCompatActivity or RxFragment
     * as the callback ties every later request of this client to that screen's destruction.
     */
    public NetClient(Context context, NetCallback netCallback){
        this.mContext = context;
        this.mNetCallback = netCallback;
    }


    /**
     * 查待更新
     *
     * @param triggerMethod 触发方式
     */
    public void requestCheckUpdate(int requestId, int triggerMethod) {
        // A fresh Api proxy is obtained on every call by casting what ApiService.create returns.
        // This endpoint takes no arguments, so no request body is built.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .checkUpdate();
        // The dialog config is built before toSubscribe runs, so it exists even when toSubscribe
        // later drops the request for lack of network. Most requests pass true and false. A few
        // reads pass false and false, and only requestPayInfo passes true and true.
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        // Every request routed through toSubscribe uses this same policy: an empty key, a null
        // type and CacheStrategy.none(). toSubscribe reads its isInterceptRequest flag when
        // offline and hands its key, type and strategy to RxCache.
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The caller's triggerMethod is passed through unchanged, so every callback for this
        // request returns exactly the value the caller supplied.
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 获取验证码
     */
    public void requestSmsCode(int requestId, String requestKey, String phone) {
        // The body becomes {"phone": phone}. requestKey does not go into the body; it is a
        // separate argument of getSmsCode.
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("phone", phone);
        // The Gson object is serialized with toString and wrapped in an okhttp body with the JSON
        // UTF-8 media type. Nearly every request below builds its body the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getSmsCode(requestKey, body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // A fixed trigger value of 6 is used instead of a caller-supplied one. Many write-style
        // requests below do the same, so their callbacks always receive 6 as triggerMethod.
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 获取手机验证码
     */
    public void requestSmsCode(int requestId, String url) {
        JsonObject paramsObj = new JsonObject();
        // The string named url is placed under the key phonenumber, and the same string is also
        // passed directly to getSmsCode.
        paramsObj.addProperty("phonenumber", url);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getSmsCode(url);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // This overload calls getSmsCode with one string, while the overload above passes
        // requestKey and a body; they are different Api methods despite sharing a name.
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 验证码登录
     */
    public void requestLoginBySmsCode(int requestId, String phone, String smsCode) {
        JsonObject paramsObj = new JsonObject();
        // The phone number is sent under the key username, not phone as in most other requests,
        // and the code under code.
        paramsObj.addProperty("username", phone);
        paramsObj.addProperty("code", smsCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .loginBySmsCode(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The login response reaches the caller only through onLoadSuccess. Storing the logged-in
        // user is left to the caller.
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * APP注册
     */
    public void requestRegister(int requestId, String phone, String vercodeKey, String vercode, String inviter,String thirdparty_title, String thirdparty_icon, String open_id ,String univer_id, String key) {
        // phone, code_id and code are always sent. Each later field is added only when its
        // argument is neither null nor empty, so a call with only the first three filled yields a
        // three-key body.
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("phone", phone);
        paramsObj.addProperty("code_id", vercodeKey);
        paramsObj.addProperty("code", vercode);
        // Argument names and keys differ here: thirdparty_title fills oauth_type, thirdparty_icon
        // fills nickname, open_id fills avatar, univer_id fills openid and key fills unionid.
        // Callers must pass values in that positional order.
        if(!TextUtils.isEmpty(inviter))
            paramsObj.addProperty("invite_code", inviter);
        if(!TextUtils.isEmpty(thirdparty_title))
            paramsObj.addProperty("oauth_type", thirdparty_title);
        if(!TextUtils.isEmpty(thirdparty_icon))
            paramsObj.addProperty("nickname", thirdparty_icon);
        if(!TextUtils.isEmpty(open_id))
            paramsObj.addProperty("avatar", open_id);
        if(!TextUtils.isEmpty(univer_id))
            paramsObj.addProperty("openid", univer_id);
        if(!TextUtils.isEmpty(key))
            paramsObj.addProperty("unionid", key);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .register(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // Registration also uses the fixed trigger 6 and the default dialog flags, like the other
        // account writes.
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 第三方登录
     */
    public void requestLoginByThirdParty(int requestId, String thirdparty_title, String open_id ,String univer_id) {
        JsonObject paramsObj = new JsonObject();
        // Unlike registration, all three keys are added whatever their values, so empty strings
        // are sent as empty strings.
        paramsObj.addProperty("oauth_type", thirdparty_title);
        // Here open_id goes to openid and univer_id to unionid, which is a different pairing from
        // requestRegister, where open_id fills avatar.
        paramsObj.addProperty("openid", open_id);
        paramsObj.addProperty("unionid", univer_id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .loginByThirdParty(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }


    /**
     * 手机号是否注册并绑定第三方
     */
    public void requestCheckThirdParty(int requestId, String thirdparty_title, String thirdparty_icon, String open_id ) {
        JsonObject paramsObj = new JsonObject();
        // Positional mapping in this method: thirdparty_title is sent as phone, thirdparty_icon as
        // oauth_type and open_id as key.
        paramsObj.addProperty("phone", thirdparty_title);
        paramsObj.addProperty("oauth_type", thirdparty_icon);
        paramsObj.addProperty("key", open_id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .checkThirdParty(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 手机验证码登录更改过绑定
     */
    public void requestLoginChangePhone(int requestId, String thirdparty_title, String thirdparty_icon, String open_id ) {
        JsonObject paramsObj = new JsonObject();
        // Positional mapping in this method: thirdparty_title is sent as phone, thirdparty_icon as
        // code and open_id as unionid.
        paramsObj.addProperty("phone", thirdparty_title);
        paramsObj.addProperty("code", thirdparty_icon);
        paramsObj.addProperty("unionid", open_id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .loginChangePhone(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 手机号是否注册和绑定第三方
     */
    public void requestMobileRegisterAndBindStatus(int requestId, String phone) {
        JsonObject paramsObj = new JsonObject();
        // Only the phone number is sent. The register and bind status is read from the NetResult
        // in the caller's onLoadSuccess.
        paramsObj.addProperty("phone", phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMobileRegisterAndBindStatus(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 手机号绑定第三方
     */
    public void requestBindPhoneAndThirdParty(int requestId, String phone, String vercodeKey, String vercode, String thirdparty_title, String thirdparty_icon, String open_id ,String univer_id, String key) {
        JsonObject paramsObj = new JsonObject();
        // Unlike requestRegister, all eight keys are sent unconditionally, with the same pairing
        // as there: thirdparty_icon goes to nickname, open_id to avatar, univer_id to openid and
        // key to unionid.
        paramsObj.addProperty("phone", phone);
        paramsObj.addProperty("code_id", vercodeKey);
        paramsObj.addProperty("code", vercode);
        paramsObj.addProperty("oauth_type", thirdparty_title);
        paramsObj.addProperty("nickname", thirdparty_icon);
        paramsObj.addProperty("avatar", open_id);
        paramsObj.addProperty("openid", univer_id);
        paramsObj.addProperty("unionid", key);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .bindPhoneAndThirdParty(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 验证验证码
     */
    public void requestCheckSmsCode(int requestId,  String phone, String vercodeKey, String vercode) {
        JsonObject paramsObj = new JsonObject();
        // These three keys match the first three that requestRegister and
        // requestBindPhoneAndThirdParty send, so the same code_id and code values can be checked
        // here first.
        paramsObj.addProperty("phone", phone);
        paramsObj.addProperty("code_id", vercodeKey);
        paramsObj.addProperty("code", vercode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .checkSmsCode(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 获取默认邀请人
     */
    public void requestDefaultInviteCode(int requestId, int triggerMethod) {
        // No body is sent, and the caller's trigger value is kept.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getDefaultInviteCode();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 填写邀请码
     */
    public void requestWriteInviteCode(int requestId, String inviteCode) {
        JsonObject paramsObj = new JsonObject();
        // The code is sent under invite_code, the same key requestRegister uses for its optional
        // inviter.
        paramsObj.addProperty("invite_code", inviteCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .writeInviteCode(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 主页底部导航栏
     */
    public void requestMainBottomNavData(int requestId, int triggerMethod) {
        // A read with no arguments. Like the other reads it keeps the caller's trigger value and
        // does not use the fixed 6.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMainBottomNavData();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 获取首页top的Tab分类
     *
     * @param triggerMethod 触发方式
     */
    public void requestHomeTopTabData(int requestId, int triggerMethod) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getHomeTopTabData();
        // The first flag is false here, as it is for the home module reads, the inviter lookup,
        // the contribution reads, the user order count, the extract and balance totals, the coin
        // and balance lists, the ad report and the description read. Most other requests pass
        // true.
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 获取首页模块数据
     *
     * @param triggerMethod 触发方式
     */
    public void requestMircoPageData(int requestId, int triggerMethod, String value) {
        JsonObject paramsObj = new JsonObject();
        // The single value argument is sent under the key id.
        paramsObj.addProperty("id", value);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMircoPageData(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 获取首页模块数据
     *
     * @param triggerMethod 触发方式
     */
    public void requestModuleData(int requestId, int triggerMethod, String id, int page, int page_size) {
        JsonObject paramsObj = new JsonObject();
        // The module id is a string, while page and page_size are JSON numbers. For example, id
        // "m1", page 2 and size 20 give {"id":"m1","page":2,"page_size":20}.
        paramsObj.addProperty("id", id);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", page_size);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getModuleData(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 获取商品分类数据
     *
     * @param triggerMethod 触发方式
     */
    public void requestCategoryData(int requestId, int triggerMethod) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getCategoryData();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 分类商品列表
     *
     * @param triggerMethod 触发方式
     * @param categoryId 分类id
     */
    public void requestGoodsList(int requestId, int triggerMethod, String categoryId,int page, int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // categoryId is sent as a string under category_id, next to the numeric paging fields.
        paramsObj.addProperty("category_id", categoryId);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getGoodsList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 商品详情
     *
     * @param triggerMethod 触发方式
     * @param productId 商品ID
     */
    public void requestGoodsDetail(int requestId, int triggerMethod, String productId) {
        JsonObject paramsObj = new JsonObject();
        // productId is sent under the plain key id.
        paramsObj.addProperty("id", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getGoodsDetail(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }


    /**
     * 同店铺商品列表
     *
     * @param goodsId 店铺ID
     */
    public void requestSameStoreGoodsList(int requestId, String goodsId) {
        JsonObject paramsObj = new JsonObject();
        // The argument named goodsId is sent under store_id.
        paramsObj.addProperty("store_id", goodsId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getSameStoreGoodsList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1 here and is not a parameter. The goods spec, hot word,
        // invite QR code, share and several total reads do the same.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 商品规格
     *
     * @param goodsId 商品ID
     */
    public void requestGoodsSpec(int requestId, String goodsId) {
        JsonObject paramsObj = new JsonObject();
        // The goods id is sent under id, as in requestGoodsDetail.
        paramsObj.addProperty("id", goodsId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getGoodsSpec(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 猜你喜欢/您可能会喜欢的商品列表
     *
     * @param triggerMethod 触发方式
     * @param page 页码
     * @param pageSize 每页数量
     */
    public void requestGuessYouLikeGoodsList(int requestId, int triggerMethod,  int page,  int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // Only paging is sent. The recommendation list has no other filter arguments.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getGuessYouLikeGoodsList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 购物车添加
     */
    public void requestAddCart(int requestId, String store_id, String product_id, String sku_id,  int num) {
        JsonObject paramsObj = new JsonObject();
        // The three ids are sent as strings and num as a number. For example, "s1", "p2", "k3" and
        // 2 give {"store_id":"s1","product_id":"p2","sku_id":"k3","num":2}.
        paramsObj.addProperty("store_id", store_id);
        paramsObj.addProperty("product_id", product_id);
        paramsObj.addProperty("sku_id", sku_id);
        paramsObj.addProperty("num", num);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .addCart(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 获取购物车数据
     *
     * @param triggerMethod 触发方式
     */
    public void requestCartData(int requestId, int triggerMethod) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getCartData();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 选择购物车商品
     *
     * @param ids
     * @param isSelect 0=未选择，1=选择
     */
    public void requestCheckCart(int requestId, String ids, int isSelect) {
        // org.json is used here because ids arrives as JSON array text and must be embedded as an
        // array, not a string. For example, ids "[3,7]" with isSelect 1 yields
        // {"ids":[3,7],"is_select":1}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ids", new JSONArray(ids));
            jsonObject.put("is_select", isSelect);
        } catch (JSONException e) {
            // If ids is not valid array text, the exception is thrown before is_select is put. The
            // stack trace is printed and an empty {} body is still sent.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .checkCart(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 修改购物车商品数量
     *
     * @param id
     * @param num
     */
    public void requestUpdateCartSkuNum(int requestId, String id, int num) {
        JsonObject paramsObj = new JsonObject();
        // The cart row id is a string and num a number. No range check happens here, so zero or
        // negative counts go to the server as given.
        paramsObj.addProperty("id", id);
        paramsObj.addProperty("num", num);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .updateCartSkuNum(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }


    /**
     * 修改购物车商品规格
     *
     * @param id
     * @param skuId
     */
    public void requestModifyCartSkuSpec(int requestId, String id, String skuId) {
        JsonObject paramsObj = new JsonObject();
        // Only the row id and the new sku_id are sent; the count stays unchanged.
        paramsObj.addProperty("id", id);
        paramsObj.addProperty("sku_id", skuId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .modifyCartSkuSpec(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 删除购物车数据
     *
     * @param ids
     */
    public void requestDeleteCart(int requestId, String ids) {
        JSONObject jsonObject = new JSONObject();
        try {
            // ids must be JSON array text such as "[3,7]". If parsing fails, the catch prints the
            // trace and the body sent is {}.
            jsonObject.put("ids", new JSONArray(ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .deleteCart(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 订单确认
     */
    public void requestOrderConfirmData(int requestId, int triggerMethod, int orderType, String businessId, String orderData, String orderStore,String useFullReductionId,String useCouponId, int useWorkCoupon, String useRealCoin, String useWelfareCard,String useRedEnvelope) {
        // The order of the puts decides what survives a parse failure. An invalid orderStore stops
        // at store, so only order_type, business_id and address_id are sent.
        JSONObject jsonObject = new JSONObject();
        try {
            // order_type is left out when orderType is 0, and business_id when businessId is null
            // or empty.
            if(orderType != 0)
                jsonObject.put("order_type", orderType);
            if(!TextUtils.isEmpty(businessId))
                jsonObject.put("business_id", businessId);
            // The parameter named orderData carries the address id.
            jsonObject.put("address_id", orderData);
            // orderStore must be JSON array text, which is embedded as a real array.
            jsonObject.put("store", new JSONArray(orderStore));
            jsonObject.put("full_reduction_id", useFullReductionId);
            jsonObject.put("coupon_id", useCouponId);
            // useWorkCoupon is sent as a number under is_groupwork_coupon.
            jsonObject.put("is_groupwork_coupon", useWorkCoupon);
            // The useRealCoin string is sent under balance_pay. requestSubmitOrder fills the same
            // key from its status argument.
            jsonObject.put("balance_pay", useRealCoin);
            jsonObject.put("welfare_card_account_id", useWelfareCard);
            jsonObject.put("user_red_envelope_id", useRedEnvelope);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getOrderConfirmData(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 提交订单
     */
    public void requestSubmitOrder(int requestId,  int orderType,String businessId,String selectedAddressId, String createData, String cartIds, String useFullReductionId, String useCouponId,int useWorkCoupon, String useWelfareCard,String useRedEnvelope,String status, String invoiceData) {
        // orderType 0 and an empty businessId are left out, and null strings are omitted by put.
        JSONObject jsonObject = new JSONObject();
        try {
            if(orderType != 0)
                jsonObject.put("order_type", orderType);
            if(!TextUtils.isEmpty(businessId))
                jsonObject.put("business_id", businessId);
            jsonObject.put("address_id", selectedAddressId);
            // createData must be JSON array text. If it fails to parse, the catch runs with only
            // order_type, business_id and address_id put, and that partial object is still
            // submitted.
            jsonObject.put("store", new JSONArray(createData));
            // 购物车下单必传
            if(!TextUtils.isEmpty(cartIds))
                jsonObject.put("cart_ids", cartIds);
            jsonObject.put("full_reduction_id", useFullReductionId);
            jsonObject.put("coupon_id", useCouponId);
            jsonObject.put("is_groupwork_coupon", useWorkCoupon);
            jsonObject.put("welfare_card_account_id", useWelfareCard);
            jsonObject.put("user_red_envelope_id", useRedEnvelope);
            // status fills balance_pay, the key requestOrderConfirmData fills from useRealCoin.
            jsonObject.put("balance_pay", status);
            // invoiceData must be JSON object text. A parse failure here skips invoice and
            // order_source but keeps every key put above it.
            jsonObject.put("invoice", new JSONObject(invoiceData));
            // The source is always the literal "app", as pay_source is in requestPayInfo.
            jsonObject.put("order_source", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .submitOrder(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // Submitting uses the fixed trigger 6, whereas the confirm step above keeps the caller's
        // trigger value.
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 我的订单列表
     */
    public void requestOrderList(int requestId, int triggerMethod, int orderStatus, int page,int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // order_status is sent only for positive values, so a status of 0 leaves the key out
        // entirely.
        if(orderStatus > 0)
            paramsObj.addProperty("order_status", orderStatus);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getOrderList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 订单详情
     */
    public void requestOrderDetail(int requestId, int triggerMethod, String orderId) {
        JsonObject paramsObj = new JsonObject();
        // The order id is sent as a string under order_id.
        paramsObj.addProperty("order_id", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getOrderDetail(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 电子发票
     */
    public void requestRepairInvoice(int requestId,String orderId,int type, String name,String edNumber,String phone, String email) {
        JsonObject paramsObj = new JsonObject();
        // type is sent as a number and the rest as strings. edNumber goes under tax_no.
        paramsObj.addProperty("order_id", orderId);
        paramsObj.addProperty("type", type);
        paramsObj.addProperty("name", name);
        paramsObj.addProperty("tax_no", edNumber);
        paramsObj.addProperty("phone", phone);
        paramsObj.addProperty("email", email);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .repairInvoice(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 取消订单
     */
    public void requestCancelOrder(int requestId,String orderId) {
        JsonObject paramsObj = new JsonObject();
        // Only order_id is sent. Cancel, delete, confirm-receive and trade-completed all build
        // this one-key body and differ only in the Api method.
        paramsObj.addProperty("order_id", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .cancelOrder(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 删除订单
     */
    public void requestDeleteOrder(int requestId,String orderId) {
        JsonObject paramsObj = new JsonObject();
        // This builds the same one-key body as cancel, sent to deleteOrder.
        paramsObj.addProperty("order_id", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .deleteOrder(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 更改收货信息
     */
    public void requestModifyOrderAddress(int requestId,String orderId,String selectedAddressId) {
        JsonObject paramsObj = new JsonObject();
        // selectedAddressId is sent as address_id, the key the order confirm and submit bodies
        // use.
        paramsObj.addProperty("order_id", orderId);
        paramsObj.addProperty("address_id", selectedAddressId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .modifyOrderAddress(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 点击确认收货
     */
    public void requestConfirmReceive(int requestId,String orderId) {
        JsonObject paramsObj = new JsonObject();
        // This builds the same one-key body, sent to confirmReceive.
        paramsObj.addProperty("order_id", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .confirmReceive(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 交易完成
     */
    public void requestTradeCompleted(int requestId,String orderId) {
        JsonObject paramsObj = new JsonObject();
        // This builds the same one-key body, sent to tradeCompleted.
        paramsObj.addProperty("order_id", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .tradeCompleted(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }


    /**
     * 物流详情
     */
    public void requestLogisticsDetail(int requestId, int triggerMethod, String code, String no) {
        JsonObject paramsObj = new JsonObject();
        // Both lookup values are strings, sent under code and no. Unlike the order writes, this
        // read keeps the caller's trigger value.
        paramsObj.addProperty("code", code);
        paramsObj.addProperty("no", no);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getLogisticsDetail(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }


    /**
     * 收货地址列表
     */
    public void requestAddressList(int requestId, int triggerMethod, int isDefault,int page, int pageSize) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        // isDefault is sent as a number, and its key is camelCase while the paging keys use
        // underscores.
        paramsObj.addProperty("isDefault", isDefault);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getAddressList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 添加地址
     */
    public void requestAddAddress(int requestId, String addressName, String addressMobile, String addressProvince, String addressCity, String addressCountry, String addressDetail, String addressSaveCased, int isDefault) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("name", addressName);
        paramsObj.addProperty("phone", addressMobile);
        // provinceId, cityId, areaId and isDefault are camelCase keys here, while
        // requestUpdateUserInfo sends its region ids as province_id, city_id and area_id.
        paramsObj.addProperty("provinceId", addressProvince);
        paramsObj.addProperty("cityId", addressCity);
        // addressCountry fills areaId and addressSaveCased fills tag.
        paramsObj.addProperty("areaId", addressCountry);
        paramsObj.addProperty("address", addressDetail);
        paramsObj.addProperty("tag", addressSaveCased);
        paramsObj.addProperty("isDefault", isDefault);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .addAddress(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 编辑地址
     */
    public void requestSaveAddress(int requestId,String addressId, String addressName, String addressMobile, String addressProvince, String addressCity, String addressCountry, String addressDetail, String addressSaveCased, int isDefault) {
        JsonObject paramsObj = new JsonObject();
        // The body is the same as in requestAddAddress, with the address id added under id.
        paramsObj.addProperty("id", addressId);
        paramsObj.addProperty("name", addressName);
        paramsObj.addProperty("phone", addressMobile);
        paramsObj.addProperty("provinceId", addressProvince);
        paramsObj.addProperty("cityId", addressCity);
        paramsObj.addProperty("areaId", addressCountry);
        paramsObj.addProperty("address", addressDetail);
        paramsObj.addProperty("tag", addressSaveCased);
        paramsObj.addProperty("isDefault", isDefault);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .saveAddress(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 删除地址
     */
    public void requestDeleteAddress(int requestId,String addressId) {
        JsonObject paramsObj = new JsonObject();
        // Only the address id is sent, under id.
        paramsObj.addProperty("id", addressId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .deleteAddress(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 申请退款
     */
    public void requestApplyRefund(int requestId,String order_id, String order_product_id, int refund_num, int refund_type, String phone_num,String edContact,String selImagePath) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("order_id", order_id);
        paramsObj.addProperty("order_product_id", order_product_id);
        // refund_num and refund_type are numbers. phone_num goes to phone and edContact to
        // content.
        paramsObj.addProperty("refund_num", refund_num);
        paramsObj.addProperty("refund_type", refund_type);
        paramsObj.addProperty("phone", phone_num);
        paramsObj.addProperty("content", edContact);
        // selImagePath is sent as a single string under images and is not parsed into an array.
        paramsObj.addProperty("images", selImagePath);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .applyRefund(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 售后列表
     */
    public void requestAfterSaleList(int requestId,int triggerMethod,int status, int page,int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // The status argument is sent as search_status alongside the paging fields.
        paramsObj.addProperty("search_status", status);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getAfterSaleList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 售后详情
     */
    public void requestAfterSaleDetail(int requestId,int triggerMethod, String refundId) {
        JsonObject paramsObj = new JsonObject();
        // The after-sale id is sent under order_refund_id. The cancel, delete and express
        // submission below use the same key.
        paramsObj.addProperty("order_refund_id", refundId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getAfterSaleDetail(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 取消申请退款
     */
    public void requestCancelAfterSaleApply(int requestId,String applyId) {
        JsonObject paramsObj = new JsonObject();
        // applyId is sent as order_refund_id.
        paramsObj.addProperty("order_refund_id", applyId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .cancelAfterSaleApply(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 删除退款订单
     */
    public void requestDeleteAfterSale(int requestId,String afterSaleID) {
        JsonObject paramsObj = new JsonObject();
        // afterSaleID is sent as order_refund_id.
        paramsObj.addProperty("order_refund_id", afterSaleID);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .deleteAfterSale(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 快递列表
     */
    public void requestExpressCompanyList(int requestId,int triggerMethod) {
        // A parameterless read whose list the caller can use to fill express_company and
        // express_code for submitAfterSaleExpress.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getExpressCompanyList();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 提交售后物流信息
     */
    public void requestSubmitAfterSaleExpress(int requestId, String refund_order_id, String express_company, String express_code, String express_no) {
        JsonObject paramsObj = new JsonObject();
        // refund_order_id is sent as order_refund_id, followed by three express strings.
        paramsObj.addProperty("order_refund_id", refund_order_id);
        paramsObj.addProperty("express_company", express_company);
        paramsObj.addProperty("express_code", express_code);
        paramsObj.addProperty("express_no", express_no);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .submitAfterSaleExpress(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }


    /**
     * 搜索-获取热词
     */
    public void requestPlatformHotWord(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getPlatformHotWord();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1, and requestPlatformHotWord takes no trigger parameter.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 搜索商品列表
     */
    public void requestSearchGoodsList(int requestId, int triggerMethod, String keyword, String coupon, int workCoupon, String sort, int page, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            // name is added only for a non-empty keyword.
            if(!TextUtils.isEmpty(keyword))
                jsonObject.put("name", keyword);
            // coupon and work_coupon are added together and only when coupon is non-empty, so
            // workCoupon is not sent without a coupon.
            if(!TextUtils.isEmpty(coupon)) {
                jsonObject.put("coupon", coupon);
                jsonObject.put("work_coupon", workCoupon);
            }
            // sort must be JSON array text. If parsing fails, page and page_size are skipped as
            // well, and the body keeps only the name and coupon fields.
            jsonObject.put("sort", new JSONArray(sort));
            jsonObject.put("page", page);
            jsonObject.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Search results come from getStoreGoodsList. No Api method named after search is used.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getStoreGoodsList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 信息流列表
     */
    public void requestMsgList(int requestId, int triggerMethod) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMsgList();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 物流消息
     */
    public void requestLogisticsMsgList(int requestId, int triggerMethod, int page, int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // Logistics, activity, system and interaction message lists all send this paging-only body
        // and differ only in the Api method.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getLogisticsMsgList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 活动消息
     */
    public void requestActMsgList(int requestId, int triggerMethod, int page, int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // This is the same paging-only body, sent to getActMsgList.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getActMsgList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 系统消息
     */
    public void requestSystemMsgList(int requestId, int triggerMethod, int page, int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // This is the same paging-only body, sent to getSystemMsgList.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getSystemMsgList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 互动消息
     */
    public void requestInteractMsgList(int requestId, int triggerMethod, int page, int pageSize) {
        JsonObject paramsObj = new JsonObject();
        // This is the same paging-only body, sent to getInteractMsgList.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getInteractMsgList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 信息流已读状态
     */
    public void requestMarkMsgRead(int requestId, int triggerMethod, int type) {
        JsonObject paramsObj = new JsonObject();
        // The message type is sent as a number. This write keeps the caller's trigger value
        // instead of the fixed 6.
        paramsObj.addProperty("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .markMsgRead(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 检查信息是否已读
     */
    public void requestHasUnreadMsg(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .hasUnreadMsg();
        // The first flag is false for this check.
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // A fixed trigger value of 8 is used, which no other request in this class uses, so
        // callbacks can tell this check apart by triggerMethod.
        toSubscribe(requestId, 8, observable, dialogConfig, policy);
    }
    /**
     * 保存优惠券领取
     */
    public void requestReceiveCoupon(int requestId, String couponId) {
        JsonObject paramsObj = new JsonObject();
        // The coupon id is sent under coupon_id.
        paramsObj.addProperty("coupon_id", couponId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .receiveCoupon(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 已领取未使用优惠券
     */
    public void requestCouponList(int requestId, int triggerMethod,int type, int page, int pgeSize) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("type", type);
        paramsObj.addProperty("page", page);
        // The pgeSize argument is sent under page_size.
        paramsObj.addProperty("page_size", pgeSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getCouponList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 获取优惠券
     */
    public void requestReceivedCouponList(int requestId, int triggerMethod,String storeId, String productId) {
        JsonObject paramsObj = new JsonObject();
        // store_id and product_id are each sent only when non-empty, so a call with both empty
        // sends only the paging fields.
        if(!TextUtils.isEmpty(storeId))
            paramsObj.addProperty("store_id", storeId);
        if(!TextUtils.isEmpty(productId))
            paramsObj.addProperty("product_id", productId);    //商品领取时必传
        // Paging is fixed at page 1 with page_size 10000, so one call asks for up to 10000 coupons
        // and callers supply no page arguments.
        paramsObj.addProperty("page", 1);
        paramsObj.addProperty("page_size", 10000);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getReceivedCouponList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 订单使用优惠券
     */
    public void requestOrderConfirmCouponList(int requestId, int triggerMethod,int couponType,int type,String storeId,String productInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // couponType is sent under type, and the argument named type is sent under is_one. The
            // names are crossed, so check both when changing callers.
            jsonObject.put("type", couponType);
            jsonObject.put("is_one", type);  	    //0=订单优惠券，1=商品优惠券
            if(!TextUtils.isEmpty(storeId))
                jsonObject.put("store_id", storeId);           //店铺优惠券?
            // productInfo must be JSON array text. If it fails to parse, product is missing, but
            // type, is_one and store_id have already been put and are sent.
            jsonObject.put("product", new JSONArray(productInfo)); //商品优惠券
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getOrderConfirmCouponList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 会员中心
     */
    public void requestMemberHomeData(int requestId, int triggerMethod) {
        // No body is sent. This read keeps the caller's trigger value.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMemberHomeData();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 个人邀请二维码
     */
    public void requestInviteQRCode(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getInviteQRCode();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }
    /**
     * 邀请记录
     */
    public void requestRecommend(int requestId, int triggerMethod) {
        // No body is sent. This read keeps the caller's trigger value.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getRecommend();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 有效粉丝与店长
     */
    public void requestValidRecommend(int requestId, int triggerMethod) {
        // No body is sent. This read keeps the caller's trigger value.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getValidRecommend();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 指定用户直推列表
     */
    public void requestAppointedUserRecommendList(int requestId, int triggerMethod, String uid) {
        JsonObject paramsObj = new JsonObject();
        // The user id is sent as a string under uid.
        paramsObj.addProperty("uid", uid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getAppointedUserRecommendList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 获取贡献中心数据
     */
    public void requestContributionHomeData(int requestId) {
        // An empty map is sent. The contribution Api methods take a HashMap instead of an okhttp
        // body.
        HashMap<String,Object> paramsMap = new HashMap<>();
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getContributionHomeData(paramsMap);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // This read uses the fixed trigger 6, and its first flag is false.
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 贡献值明细：产生明细（起止日期为空时不限），结算明细
     */
    public void requestContributionList(int requestId, int triggerMethod, boolean settle, int page, int pageSize, String startTime, String endTime) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pageSize);
        // start_time and end_time are always added, whatever the two strings hold.
        paramsObj.addProperty("start_time", startTime);
        paramsObj.addProperty("end_time", endTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        // The Api is created once into a local so either endpoint can be chosen with the same
        // body: settle true calls getContributionSettle, false calls getContributionSource.
        Api api = (Api) ApiService.getInstance().create();
        Observable<? extends NetResult> observable = settle ? api.getContributionSettle(body) : api.getContributionSource(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 原始积分：总积分
     */
    public void requestTotalOriginalAccPoint(int requestId) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        // An empty map is sent. Dialog, policy and trigger handling are left to
        // toSubscribeContribution.
        toSubscribeContribution(requestId, ((Api) ApiService.getInstance().create()).getTotalOriginalAccPoint(paramsMap));
    }
    /**
     * 原始积分：绑定账号的短信验证码
     */
    public void requestContributionSmsCode(int requestId, String phone) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        // The phone number is the only entry in the map.
        paramsMap.put("phone", phone);
        toSubscribeContribution(requestId, ((Api) ApiService.getInstance().create()).getContributionSmsCode(paramsMap));
    }
    /**
     * 原始积分：按ID/账号绑定
     */
    public void requestBindOriginalAccPointByID(int requestId, String id, String phone, String idNum) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("phone", phone);
        // idNum is sent under id_card, next to id and phone.
        paramsMap.put("id_card", idNum);
        toSubscribeContribution(requestId, ((Api) ApiService.getInstance().create()).bindOriginalAccPointByID(paramsMap));
    }
    /**
     * 原始积分：按手机号和短信验证码绑定
     */
    public void requestBindOriginalAccPointBySmsCode(int requestId, String phone, String code, String idNum) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);
        // The code from requestContributionSmsCode is sent with the phone number and id_card.
        paramsMap.put("id_card", idNum);
        toSubscribeContribution(requestId, ((Api) ApiService.getInstance().create()).bindOriginalAccPointBySmsCode(paramsMap));
    }
    /**
     * 原始积分：解绑
     */
    public void requestUnbindOriginalAccPoint(int requestId) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        // An empty map is sent. The unbind carries no identifying field of its own.
        toSubscribeContribution(requestId, ((Api) ApiService.getInstance().create()).unbindOriginalAccPoint(paramsMap));
    }

    /**
     * Shared tail for the original-point requests. It builds the default dialog config (true,
     * false) and the common policy, and fixes the trigger value at 1, so these callers cannot
     * choose their own trigger.
     */
    private void toSubscribeContribution(int requestId, Observable<? extends NetResult> observable) {
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 创建市场动点二维码包含文字
     */
    public void requestShareInfo(int requestId, String uniqueId, String shareId) {
        JsonObject paramsObj = new JsonObject();
        // uniqueId is sent under name and shareId under id.
        paramsObj.addProperty("name", uniqueId);
        paramsObj.addProperty("id", shareId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getShareInfo(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }
    /**
     * 创建市场动点二维码包含文字1
     */
    public void requestShareSunCode(int requestId, String uniqueId, String shareId) {
        JsonObject paramsObj = new JsonObject();
        // requestShareSunCode sends the identical body to a different Api method, getShareSunCode.
        paramsObj.addProperty("name", uniqueId);
        paramsObj.addProperty("id", shareId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getShareSunCode(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 获取支付信息
     */
    public void requestPayInfo(int requestId, String orderId, String payId) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("pay_order_id", orderId);
        paramsObj.addProperty("pay_type", payId);
        // pay_source is always "app". orderId fills pay_order_id and payId fills pay_type.
        paramsObj.addProperty("pay_source", "app");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getPayInfo(body);
        // This is the only request in this class whose third dialog flag is true.
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                true);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 支付回调验证
     */
    public void requestCheckPayResult(int requestId, String outtradeno, String payment_type_code) {
        JsonObject paramsObj = new JsonObject();
        // This sends the same two keys as requestPayInfo, without pay_source. outtradeno becomes
        // pay_order_id and payment_type_code becomes pay_type.
        paramsObj.addProperty("pay_order_id", outtradeno);
        paramsObj.addProperty("pay_type", payment_type_code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .checkPayResult(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 获取支付订单创建时间(分钟)
     */
    public void requestOverPayTime(int requestId) {
        // No body is sent. It uses the fixed trigger 6.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getOverPayTime();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 获取用户资料
     *
     * @param triggerMethod 触发方式
     */
    public void requestUserInfo(int requestId, int triggerMethod) {
        // No body is sent. This read keeps the caller's trigger value.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getUserInfo();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 保存用户资料
     */
    public void requestUpdateUserInfo(int requestId,  String avatar,String nickName, String intro, String gender, String address, String provinceId, String cityId, String areaId, String birthday) {
        JsonObject paramsObj = new JsonObject();
        // Each field is added only when non-empty, so a partial update sends only the filled
        // fields, and a call with every argument empty sends {}.
        if(!TextUtils.isEmpty(avatar))
            paramsObj.addProperty("avatar", avatar);
        if(!TextUtils.isEmpty(nickName))
            paramsObj.addProperty("nickName", nickName);
        if(!TextUtils.isEmpty(intro))
            paramsObj.addProperty("intro", intro);
        if(!TextUtils.isEmpty(gender))
            paramsObj.addProperty("gender", gender);
        if(!TextUtils.isEmpty(address))
            paramsObj.addProperty("address", address);
        if(!TextUtils.isEmpty(provinceId))
            paramsObj.addProperty("province_id", provinceId);
        if(!TextUtils.isEmpty(cityId))
            paramsObj.addProperty("city_id", cityId);
        if(!TextUtils.isEmpty(areaId))
            paramsObj.addProperty("area_id", areaId);
        if(!TextUtils.isEmpty(birthday))
            paramsObj.addProperty("birthday", birthday);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .updateUserInfo(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 用户余额
     *
     * @param triggerMethod 触发方式
     */
    public void requestUserBalance(int requestId, int triggerMethod) {
        // No body is sent. This read keeps the caller's trigger value.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getUserBalance();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 我的邀请
     */
    public void requestInviteInfo(int requestId, int triggerMethod, String cacheKey) {
        // No body is sent. The caller's trigger value is kept.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getInviteInfo();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 邀请我的人
     */
    public void requestMyInviterInfo(int requestId, int triggerMethod, String cacheKey) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMyInviterInfo();
        // The first flag is false for this lookup.
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 绑定邀请人
     */
    public void requestBindInviter(int requestId, String inviteCode) {
        // The invite code is passed to getBindInviter as a plain argument, not in a JSON body.
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getBindInviter(inviteCode);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 签到
     */
    public void requestUserSignin(int requestId, int triggerMethod, String cacheKey) {
        // No body is sent. The caller's trigger value is kept.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getUserSignin();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 签到任务列表
     */
    public void requestSignList(int requestId, int triggerMethod, String cacheKey) {
        // No body is sent. The caller's trigger value is kept.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getSignList();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 当日任务列表
     */
    public void requestTodayTask(int requestId, int triggerMethod, String cacheKey) {
        // cacheKey is handed to getTodayTask as a plain argument. The completed-task, ad-report
        // and task-report requests below do the same.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getTodayTask(cacheKey);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 当日任务完成列表
     */
    public void requestTodayTaskCompleted(int requestId, int triggerMethod, String cacheKey) {
        // cacheKey is passed directly to getTodayTaskCompleted.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getTodayTaskCompleted(cacheKey);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 开屏、弹窗广告上报
     */
    public void requestAdvertionRpt(int requestId, int triggerMethod, String cacheKey) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getAdvertionRpt(cacheKey);
        // The first flag is false for the ad report.
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 任务上报
     */
    public void requestTaskRpt(int requestId, int triggerMethod, String cacheKey) {
        // cacheKey is passed directly to getTaskRpt.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getTaskRpt(cacheKey);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 点击确认奖励
     */
    public void requestTaskCompletedBack(int requestId, int triggerMethod, String cacheKey,String task_name,String num) {
        // cacheKey, task_name and num are passed as three plain string arguments in that order.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .taskCompletedBack(cacheKey,task_name,num);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 本地广告触发
     */
    public void requestLocalAdList(int requestId, int triggerMethod, String cacheKey) {
        JsonObject paramsObj = new JsonObject();
        // cacheKey is sent in the body under channel.
        paramsObj.addProperty("channel", cacheKey);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .localAdList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 采货市场商品列表
     */
    public void requestProductList(int requestId, int triggerMethod, String cacheKey, int page, int pagesize) {
        JsonObject paramsObj = new JsonObject();
        // cacheKey is sent as category_id, with numeric paging.
        paramsObj.addProperty("category_id", cacheKey);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pagesize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .productList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 好友列表
     */
    public void requestInviteUserList(int requestId, int triggerMethod, int page, int pagesize) {
        JsonObject paramsObj = new JsonObject();
        // Only paging is sent.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", pagesize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .inviteUserList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 商品详情
     */
    public void requestProductInfo(int requestId, int triggerMethod, String cacheKey) {
        JsonObject paramsObj = new JsonObject();
        // cacheKey is sent under id.
        paramsObj.addProperty("id", cacheKey);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .productInfo(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 用户订单数量
     */
    public void requestUserOrderNum(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .userOrderNum();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1, and the first flag is false.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 提现账户列表
     */
    public void requestAccountList(int requestId, int triggerMethod,int page, int page_size) {
        JsonObject paramsObj = new JsonObject();
        // Only paging is sent.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", page_size);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .accountList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 提现列表
     */
    public void requestExtractList(int requestId, int triggerMethod,int page, int page_size) {
        JsonObject paramsObj = new JsonObject();
        // Only paging is sent.
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", page_size);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .extractList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 添加/编辑
     */
    public void requestAccountBind(int requestId, int triggerMethod, String account, String accountName,  int type) {
        JsonObject paramsObj = new JsonObject();
        // account and accountName are strings, with accountName under name. type is numeric. The
        // caller's trigger value is kept.
        paramsObj.addProperty("account", account);
        paramsObj.addProperty("name", accountName);
        paramsObj.addProperty("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .accountBind(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 提现
     */
    public void requestSaveCash(int requestId, int triggerMethod, int number, int post) {
        JsonObject paramsObj = new JsonObject();
        // Both values are ints, so the amount has no fractional part. number goes to
        // applyExtractMoney and post to extractAccountId.
        paramsObj.addProperty("applyExtractMoney", number);
        paramsObj.addProperty("extractAccountId", post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .saveCash(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 可提现总额
     */
    public void requestExtractCount(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getExtractCount();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1, and the first flag is false.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 删除提现账户
     */
    public void requestAccountDel(int requestId, int productId) {
        // The int id is passed straight to accountDel, with no body.
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .accountDel(productId);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 关于我们
     */
    public void requestDescInfo(int requestId, int triggerMethod, String cacheKey) {
        JsonObject paramsObj = new JsonObject();
        // cacheKey is sent under code.
        paramsObj.addProperty("code", cacheKey);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .descInfo(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 福利卡详情
     */
    public void requestCoinList(int requestId, int triggerMethod, int page, int page_size) {

        // page and page_size reach getCoinList as direct arguments.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getCoinList(page,page_size);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 账户明细
     */
    public void requestBalanceList(int requestId, int triggerMethod, int page, int page_size) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", page_size);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        // Paging reaches getBalanceList as direct arguments.
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getBalanceList(page,page_size);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * 已领取账户资产总额
     */
    public void requestBalanceTotal(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getBalanceTotal();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1, and the first flag is false.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }

    /**
     * 已领取会员卡总额
     */
    public void requestCoinTotal(int requestId) {
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getCoinTotal();
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                false,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        // The trigger value is fixed at 1, and the first flag is false.
        toSubscribe(requestId, 1, observable, dialogConfig, policy);
    }
    /**
     * 绑定第三方登录
     */
    public void requestBindThirdParty(int requestId, String thirdparty_title, String thirdparty_icon, String open_id ,String univer_id, String key) {
        JsonObject paramsObj = new JsonObject();
        // This sends the same five-key mapping as requestBindPhoneAndThirdParty, without phone or
        // code, and every key is always sent.
        paramsObj.addProperty("oauth_type", thirdparty_title);
        paramsObj.addProperty("nickname", thirdparty_icon);
        paramsObj.addProperty("avatar", open_id);
        paramsObj.addProperty("openid", univer_id);
        paramsObj.addProperty("unionid", key);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .bindThirdParty(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }

    /**
     * 解绑第三方登录
     */
    public void requestUnbindThirdParty(int requestId, String thirdparty_title) {
        JsonObject paramsObj = new JsonObject();
        // Only oauth_type is sent to identify which binding to remove.
        paramsObj.addProperty("oauth_type", thirdparty_title);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());

        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .unbindThirdParty(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 更换手机号
     */
    public void requestChangeMobile(int requestId, String phone, String vercode) {
        JsonObject paramsObj = new JsonObject();
        // The new phone number and its code are sent under phone and code.
        paramsObj.addProperty("phone", phone);
        paramsObj.addProperty("code", vercode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .changeMobile(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, 6, observable, dialogConfig, policy);
    }
    /**
     * 红包明细
     */
    public void requestMoneyList(int requestId, int triggerMethod,int type,int page, int page_size) {
        JsonObject paramsObj = new JsonObject();
        // type, page and page_size are all numbers.
        paramsObj.addProperty("type", type);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", page_size);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getMoneyList(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }
    /**
     * 福利卡明细
     */
    public void requestCashDetail(int requestId, int triggerMethod,String id,int page, int page_size) {
        JsonObject paramsObj = new JsonObject();
        // The id is a string, and paging is numeric.
        paramsObj.addProperty("id", id);
        paramsObj.addProperty("page", page);
        paramsObj.addProperty("page_size", page_size);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        Observable<? extends NetResult> observable = ((Api) ApiService
                .getInstance()
                .create())
                .getCashDetail(body);
        LoadingDialogConfig dialogConfig = new LoadingDialogConfig(
                LoadingDialogFactory.createLoadingDialog(mContext, 1),
                true,
                false);
        CachePolicy policy = new CachePolicy("", null, CacheStrategy.none(), true);
        toSubscribe(requestId, triggerMethod, observable, dialogConfig, policy);
    }

    /**
     * This is the common path for every request above. It runs an offline check, builds the
     * observer, assembles the stream, binds the lifecycle and subscribes, in that order. The
     * observer must exist before doOnSubscribe and doFinally refer to it.
     */
    private void toSubscribe(final int requestId, final int triggerMethod, Observable<? extends NetResult> observable, LoadingDialogConfig dialogConfig, CachePolicy policy) {
        // The connectivity check runs before anything is subscribed. Offline, the callback always
        // hears onNetworkFail, and the request is dropped only when the policy asks for
        // interception; otherwise it is still attempted.
        if(!NetWorkUtils.isNetworkAvailable(mContext))
        {
            if(null != mNetCallback)
            {
                mNetCallback.onNetworkFail(requestId, triggerMethod);
            }

            //用此来判断是否拦截请求
            if(policy.isInterceptRequest)
            {   //拦截请求，则不发起请求
                // Returning here means the request gets no onLoadStart, no dialog and no
                // onLoadComplete. onNetworkFail is the only callback it produces.
                return;
            }
        }

        // The observer is built with the request's dialog config, so showDialog and hideDialog
        // below act on the dialog the request method created. Its four overrides translate stream
        // events into NetCallback calls.
        final RxObserver rxObserver = new RxObserver<CacheResult<NetResult>>(dialogConfig) {
            @Override
            public void rxOnStart() {
                //开始订阅.并未进入IO线程
                Log.d("NetClient", "=====================>rxOnStart");
                if(null != mNetCallback)
                {
                    // This runs from doOnSubscribe, before the dialog is shown.
                    mNetCallback.onLoadStart(requestId, triggerMethod);
                }
            }

            @Override
            public void rxOnNext(CacheResult<NetResult> netResultCacheResult) {
                Log.d("NetClient", "=====================>rxOnNext");

                // getData unwraps the NetResult from the RxCache wrapper. A null payload becomes
                // server error "-500", which handleException sends to onServerFail.
                NetResult netResult = netResultCacheResult.getData();
                Log.d("netResult==code=>>", "" + (null == netResult ? null : netResult.code));
                if(null == netResult)
                {
                    rxOnError(new ServerException("-500", "服务端错误-->NetResult为null"));
                }
                else if(TextUtils.isEmpty("" + netResult.code))
                {   //请求失败
                    rxOnError(new ServerException("-510", "服务端错误-->status为null或\"\""));
                }
                else
                {
                    System.out.println("=====rxOnNext========hooooooooooooo=========================" + netResult.code);
                    // A response counts as success when code is 200 or 600, or when status equals
                    // the string "10001" whatever the code. For example, code 500 with status
                    // "10001" succeeds, while code 403 with any other status fails.
                    if (netResult.code != 200 && netResult.code != 600 && !"10001".equals(netResult.status)) {
                        // On failure the server message is shown as a toast before any callback
                        // runs. Code 401 also triggers a local logout through UserInfoManager.
                        ToastUtils.show(mContext,netResult.msg);
                        if(netResult.code==401){
                            UserInfoManager.getInstance(mContext).dealWithLogout();
                        }
                        // The failure is passed to rxOnError by a direct call with the code as a
                        // string (401 becomes "401"), and handleException chooses the callback
                        // from it. This call alone does not end the Rx stream.
                        rxOnError(new ServerException("" + netResult.code, netResult.msg));

                    } else {

                        try {
                            // onLoadSuccess receives the whole CacheResult, not the unwrapped
                            // NetResult, so receivers call getData themselves.
                            if (null != mNetCallback) {
                                //成功回调
                                mNetCallback.onLoadSuccess(requestId, triggerMethod, netResultCacheResult);
                            }
                        } catch (Throwable throwable) {
                            // An exception thrown by the receiver's onLoadSuccess is caught and
                            // reported as ApiException "-50000". handleException routes that to
                            // onServerFail, so an exception in a screen's success handler arrives
                            // as a server failure.
                            rxOnError(new ApiException(throwable, "-50000", "onLoadSuccess异常"));
                        }
                    }
                }
            }

            @Override
            public void rxOnError(Throwable t) {
                Log.d("NetClient", "=====================>rxOnError");

                System.out.println("=====rxOnError========hooooooooooooo=========================" + t);
                t.printStackTrace();
                // ApiException instances, including the "-50000" wrapper, go straight to
                // handleException. Anything else is first converted by
                // ExceptionEngine.convertException, whose code string then picks the callback.
                if(t instanceof ApiException)
                {
                    handleException(requestId, triggerMethod, (ApiException) t);
                }
                else
                {   //未知错误
                    handleException(requestId, triggerMethod, ExceptionEngine.convertException(t));
                }
            }

            @Override
            public void rxOnComplete() {
                Log.d("NetClient", "=====================>rxOnComplete");

                if(null != mNetCallback)
                {
                    // This is reached when the stream completes, including when the lifecycle
                    // binding ends it at DESTROY.
                    mNetCallback.onLoadComplete(requestId, triggerMethod);
                }
            }
        };
        // The response passes through RxCache's transformObservable with the policy's key, type
        // and strategy, turning NetResult into CacheResult<NetResult>. subscribeOn(io) is nearest
        // the source, so the network call runs on IO. The later subscribeOn(mainThread) only moves
        // the act of subscribing, and observeOn delivers every observer callback on the main
        // thread.
        Observable<CacheResult<NetResult>> ob = observable.compose(RxCacheHelper.getInstance().getRxCache().<NetResult>transformObservable(policy.cacheKey, policy.type, policy.strategy))
            .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());

        // getComponentType falls back to ACTIVITY for any other callback, so the instanceof checks
        // below are what keep the casts from failing for such callbacks.
        int componentType = getComponentType(mNetCallback);
        if(ENABLE_RXLIFECYCLER) {   //绑定生命周期
            if(componentType == COMPONENT_TYPE_ACTIVITY && mNetCallback instanceof RxAppCompatActivity) {
                // bindUntilEvent(DESTROY) ends the stream when the Activity is destroyed, so later
                // responses are not delivered to it.
                ob = ob.compose(((RxAppCompatActivity) mNetCallback).<CacheResult<NetResult>>bindUntilEvent(ActivityEvent.DESTROY));
            }
            else if(componentType == COMPONENT_TYPE_FRAGMENT && mNetCallback instanceof RxFragment) {
                // Only an RxFragment callback is bound. A plain androidx Fragment is classified
                // FRAGMENT but fails the instanceof test and stays unbound.
                ob = ob.compose(((RxFragment) mNetCallback).<CacheResult<NetResult>>bindUntilEvent(FragmentEvent.DESTROY));
            }
        }

        // doOnSubscribe is added after the lifecycle binding, so onLoadStart and the dialog fire
        // on the subscribing thread as soon as subscribe is called, before the IO work starts.
        ob.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                //和Observable的subscribe次序有关
                rxObserver.rxOnStart();
                rxObserver.showDialog();
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after completion, error or disposal, including disposal by the
                // lifecycle binding, so the dialog is closed however the stream ends.
                rxObserver.hideDialog();
            }
        }).subscribe(rxObserver);
    }




    /**
     * 文件上传
     */
    public void uploadFile(final int requestId, File file, final UploadProgressWatcher<ResponseBody> uploadProgressWatcher) {
        // Connectivity is checked against the application context, not mContext. The early exit
        // needs a non-null watcher; with a null watcher the upload is attempted whatever the
        // network state.
        if(!NetWorkUtils.isNetworkAvailable(BaseApplication.getContext()) && null != uploadProgressWatcher)
        {
            uploadProgressWatcher.onNoNetwork(requestId);
            return;
        }

        if(null != uploadProgressWatcher)
        {
            // onUploadStart fires on the calling thread before the request body is built.
            uploadProgressWatcher.onUploadStart(requestId);
        }

        // The body receives requestId, the file and the watcher. The next line places it in a
        // multipart part named "file" that carries the file's own name.
        UploadFileRequestBody<ResponseBody> body = new UploadFileRequestBody<ResponseBody>(requestId, file, uploadProgressWatcher);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);

        ((Api) ApiService.getInstance().create()).uploadFile(part)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(
                        new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Upload results bypass toSubscribe: there is no dialog, no NetResult code
                        // check, no lifecycle binding and no NetCallback call. The raw
                        // ResponseBody goes to onUploadSuccess.
                        if(null != uploadProgressWatcher)
                        {
                            uploadProgressWatcher.onUploadSuccess(requestId, responseBody);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(null != uploadProgressWatcher)
                        {
                            // Failures go to onUploadFail as the raw Throwable, without
                            // ExceptionEngine conversion or handleException routing.
                            uploadProgressWatcher.onUploadFail(requestId, throwable);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if(null != uploadProgressWatcher)
                        {
                            // This completion action runs only when the stream completes normally.
                            // RxJava does not call it after an error, so a failed upload ends with
                            // onUploadFail alone.
                            uploadProgressWatcher.onUploadComplete(requestId);
                        }
                    }
                });
    }

    /**
     * Description:处理请求失败
     * <p>
     *
     * @param exception
     */
    private void handleException(final int requestId, final int triggerMethod, ApiException exception) {

        // Codes are compared as exact strings, so "-500" and "500" are different cases, and only
        // the listed strings reach the special branches.
        switch (exception.code) {
            // This group ends in onServerFail. "-500" and "-510" are created in rxOnNext and
            // "-50000" when onLoadSuccess throws. "-5100" is not created in this file.
            case "-5100":
            case "-500":
            case "-510":
            case "-50000":
                if(null != mNetCallback)
                {
                    mNetCallback.onServerFail(requestId, triggerMethod, exception);
                }
                break;

            // "-5300" alone maps to onUnknownError.
            case "-5300":
                if(null != mNetCallback)
                {
                    mNetCallback.onUnknownError(requestId, triggerMethod, exception);
                }
                break;

            // These three codes map to onConnectFail. None of them is created in this file.
            case "-5200":
            case "-5010":
            case "-5000":
                if(null != mNetCallback)
                {
                    mNetCallback.onConnectFail(requestId, triggerMethod, exception);
                }
                break;

            // "90002" reports onLoadFail first, then shows the message, logs out locally and opens
            // LoginActivity, so the callback runs before the screen changes.
            case "90002":

                if(null != mNetCallback)
                {
                    mNetCallback.onLoadFail(requestId, triggerMethod, exception);
                }
                ToastUtils.show(mContext,exception.msg);
                UserInfoManager.getInstance(mContext).dealWithLogout();
                LoginActivity.start(mContext);
                break;

            // Every other code ends in onLoadFail with no toast from here. A server failure code
            // from rxOnNext has already been shown as a toast.
            default:
                if(null != mNetCallback)
                {
                    mNetCallback.onLoadFail(requestId, triggerMethod, exception);
                }
                break;
        }
    }

    /**
     * Classifies the callback by its runtime type, checking Activity, androidx Fragment, Dialog
     * and PopupWindow in that order. Anything else, including a null callback, is classified
     * ACTIVITY.
     */
    private int getComponentType(NetCallback netCallback)
    {
        // The default is ACTIVITY. toSubscribe checks for RxAppCompatActivity before casting, so
        // the default is harmless for other callback types.
        int index = COMPONENT_TYPE_ACTIVITY;
        if(netCallback instanceof Activity) {
            index = COMPONENT_TYPE_ACTIVITY;
        }
        else if(netCallback instanceof Fragment) {
            index = COMPONENT_TYPE_FRAGMENT;
        }
        else if(netCallback instanceof Dialog) {
            index = COMPONENT_TYPE_DIALOG;
        }
        else if(netCallback instanceof PopupWindow) {
            index = COMPONENT_TYPE_POPUP;
        }

        return index;
    }
}
