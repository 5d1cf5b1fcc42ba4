/*
 * Spreads ad loading across several third-party ad SDKs behind one static facade. initSdk fetches
 * per-channel app ids from the backend, initializes each enabled SDK and marks it initialized in
 * AdPreferences, and also asks the MDID helper for the device OAID. Each load method asks the
 * backend for its position's source list, decodes the answer and builds an ordered list of
 * AdPosition entries with buildPositionList. It then starts loadPositionAt, which dispatches to
 * the matching loader by SDK and ad type and moves on to the next position through a Fallback
 * chain. An AdLoadConfig carries the caller's sizes, options and single listener through that
 * chain, and notifyAllFailed reports to that listener when the chain runs out. A position reaches
 * a loader only if its SDK was marked initialized, so initSdk has to finish before any load can
 * succeed.
 */
package com.mirinor.qb_lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.bean.QbData;
import com.mirinor.mob.utils.AppUtils;
import com.mirinor.mob.utils.TToast;
import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.a.AdLoadConfig;
import com.mirinor.qb_lib.a.AdPosition;
import com.mirinor.qb_lib.a.ChannelConfig;
import com.mirinor.qb_lib.b.AdSdkType;
import com.mirinor.qb_lib.b.AdType;
import com.mirinor.qb_lib.c.ErrorReporter;
import com.mirinor.qb_lib.c.HttpCallback;
import com.mirinor.qb_lib.c.HttpRequester;
import com.mirinor.qb_lib.d.AdPreferences;
import com.mirinor.qb_lib.d.DebugConfig;
import com.mirinor.qb_lib.d.DeviceInfo;
import com.mirinor.qb_lib.d.ResponseDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only static state and static methods, so every load shares the handlers, the splash flag
 * list and the channel map declared below.
 */
public class QbManagerHolder {

    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first
     * initializes this class, and it throws if that thread has none. The splash timeout is posted
     * here, so it runs on that thread.
     */
    public static Handler defaultHandler = new Handler();
    /**
     * Bound to the main looper whatever thread calls in. The delayed second initializations in
     * initKsSdk and initGdtSdk are posted here.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * loadSplashAd replaces this with a fresh list at the start of each splash load. A true entry
     * means the current load has already ended in failure, and the 12-second timer reads the list
     * before it reports a timeout.
     */
    public static List<Boolean> splashLoadFlags = new ArrayList<>();
    /**
     * Passed to the CSJ config as supportMultiProcess. setMultiProcessEnabled also persists it,
     * and initSdk restores it from preferences when it is called without an app id.
     */
    private static boolean multiProcessEnabled = true;
    /**
     * Chooses between the limited and the open direct-download network setting in initCsjSdk. It
     * is held only in memory, so it must be set before the init response arrives, or the CSJ SDK
     * starts with the default of true.
     */
    private static boolean directDownloadNetworkLimited = true;
    /**
     * Filled from the init response and keyed by channel id. A later init replaces the entries for
     * the channels it lists, and channels missing from that later response keep their earlier
     * entry.
     */
    private static Map<Integer, ChannelConfig> channelConfigs = new HashMap<>();

    /**
     * Shows a native ad that was already loaded. Every argument goes to NativeLoader unchanged,
     * and removeSelf and the listener are handled there.
     */
    public static void showNativeAd(
            Activity activity, NativeUnifiedADData nad, NativeShowRequest request, NativeAdContainer container, View view, MediaView mediaView,
            boolean removeSelf,
            QbManager.INativeShowListener listener) {
        NativeLoader.show(activity, nad, request, container, view, mediaView, removeSelf, listener);
    }

    /**
     * Shows a reward video that was already loaded, described by qbData, through
     * RewardVideoLoader.
     */
    public static void showRewardVideo(Activity activity, QbData qbData) {
        RewardVideoLoader.show(activity, qbData);
    }

    /**
     * Builds the CSJ SDK config from the channel's app id and the two static flags, then
     * initializes the SDK. Only initChannelSdks calls this, for channel 1.
     */
    private static void initCsjSdk(Context context, ChannelConfig channelConfig) {
        Log.d("QbManagerHolder", "initCSJ");
        // The app name is read from the context on every init and not cached.
        String appName = AppUtils.getAppName(context);
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(channelConfig.getAppId())
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(isMultiProcessEnabled());
        // When limited, direct download is restricted to the four network types listed. Otherwise
        // the call is made with no types.
        if (isDirectDownloadNetworkLimited()) {
            builder.directDownloadNetworkType(4, 6, 5, 3);
        } else {
            builder.directDownloadNetworkType();
        }
        TTAdSdk.init(context, builder.build());
    }

    /**
     * Registers the host app and starts the ad SDKs asynchronously. A non-empty appId is saved for
     * later. A null or empty one means a re-init, which restores the multi-process flag and the
     * saved app id from preferences, as loadPositionAt does after a position fails on a missing
     * code id or an uninitialized SDK. The backend call, the SDK setup and the OAID lookup all
     * finish in callbacks, so this returns before any SDK is ready.
     */
    public static void initSdk(final Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            AdPreferences.saveAppId(context, appId);
        } else {
            // Restores the persisted multi-process setting before this call can initialize the CSJ
            // SDK again, so a re-init uses the value the app last chose.
            setMultiProcessEnabled(context, AdPreferences.isMultiProcessEnabled(context.getApplicationContext()));
            appId = AdPreferences.getAppId(context);
        }
        // The requester is initialized before its first request, which follows on the next line.
        HttpRequester.init(context);
        HttpRequester.request(context, new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                // A code of 1 marks success. The data field is encoded and has to pass through
                // ResponseDecoder before it is parsed as JSON into a map.
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    // Nothing is initialized unless the decoded payload sets init to true. In that
                    // case the channel map is refilled and every enabled channel is set up.
                    if (ValueUtils.getBoolean(res.get("init"))) {
                        // thirdIdMap maps a channel id string to that channel's third-party app
                        // id. A missing map falls back to an empty one, so the loop below does
                        // nothing and no SDK starts.
                        Map<String, String> thirdIdMap = ValueUtils.getValue(res.get("thirdIdMap"), new HashMap<String, String>());
                        for (String channelId : thirdIdMap.keySet()) {
                            int channel = ValueUtils.getInt(channelId);
                            String thirdAppId = ValueUtils.getString(thirdIdMap.get(channelId));
                            // An empty third-party app id keeps the channel's config but marks it
                            // disabled, so initChannelSdks skips it. For example {"1": ""} yields
                            // channel 1 present but disabled, and {"5": "id"} yields channel 5
                            // enabled.
                            boolean status = !thirdAppId.isEmpty();
                            ChannelConfig channelConfig = new ChannelConfig();
                            channelConfig.setSdkId(channel);
                            channelConfig.setAppId(thirdAppId);
                            channelConfig.setEnabled(status);
                            channelConfigs.put(channel, channelConfig);
                        }
                        // Passes the shared static map, so channels kept from an earlier init are
                        // visited again and re-initialized if they are enabled.
                        initChannelSdks(context, channelConfigs);
                    }
                } else {
                    // Any other code only logs the backend's message and shows it as a toast. No
                    // SDK is initialized, and the caller is not told.
                    Log.e("QbManagerHolder", "init_onResponse_" + ValueUtils.getString(result.get("msg")));
                    TToast.show(ValueUtils.getString(result.get("msg")));
                }
            }

            @Override
            public void onFailure(String reason) {
                // A network failure is logged and shown as a toast. Earlier SDK state and the
                // channel map stay as they were.
                Log.e("QbManagerHolder", "init_onFailure_" + reason);
                TToast.show(reason);
            }
        }, "/sets/init?appId=" + appId);
        try {
            // The MDID helper is asked for device identifiers apart from the backend call. Its
            // listener may fire later, and an exception thrown during setup is logged instead of
            // being passed on to the caller.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // A null supplier means no identifiers are available, so nothing is saved and
                    // any stored OAID stays.
                    if (supplier == null) {
                        return;
                    }
                    String oaid = supplier.getOAID();
                    String vaid = supplier.getVAID();
                    String aaid = supplier.getAAID();
                    Log.d("QbManagerHolder", "init_oaid=" + oaid);
                    Log.d("QbManagerHolder", "init_vaid=" + vaid);
                    Log.d("QbManagerHolder", "init_aaid=" + aaid);
                    // Only the OAID is persisted. The VAID and AAID are only logged.
                    AdPreferences.saveOaid(context, oaid);
                }
            });
        } catch (Exception e) {
            Log.d("QbManagerHolder", "init_MdidSdkHelper.InitSdk" + e.getMessage());
        }
    }

    /**
     * Updates the in-memory flag and persists it through the application context, so a later
     * initSdk without an app id restores the same value. It affects the CSJ SDK only if it is set
     * before initCsjSdk runs.
     */
    public static void setMultiProcessEnabled(Context context, boolean enabled) {
        multiProcessEnabled = enabled;
        AdPreferences.saveMultiProcessEnabled(context.getApplicationContext(), enabled);
    }

    /**
     * Sends the reason to every non-null listener in config. Each load method sets exactly one
     * listener and leaves the rest null, so only the caller that started this load is told.
     */
    private static void notifyAllFailed(String reason, AdLoadConfig config) {
        if (config.getSplashListener() != null) {
            config.getSplashListener().onFail(reason);
        }
        if (config.getInteractionListener() != null) {
            config.getInteractionListener().onFail(reason);
        }
        if (config.getBannerListener() != null) {
            config.getBannerListener().onFail(reason);
        }
        if (config.getFeedListener() != null) {
            config.getFeedListener().onFail(reason);
        }
        if (config.getRewardVideoListener() != null) {
            config.getRewardVideoListener().onFail(reason);
        }
        if (config.getDrawFeedListener() != null) {
            config.getDrawFeedListener().onFail(reason);
        }
        if (config.getNativeListener() != null) {
            config.getNativeListener().onFail(reason);
        }
    }

    /**
     * Loads a feed ad into container. A width that is not positive becomes 350, and a height that
     * is not positive becomes 0. Both travel in the config to the chosen loader. The listener gets
     * onFail when the answer has no usable source, when the backend returns an error, or when the
     * network fails. Otherwise the outcome is left to the loader chain.
     */
    public static void loadFeedAd(final String positionId, final String channelNum, final String channelVersion, int width, int height, final Activity activity, ViewGroup container, final QbManager.IFeedLoadListener listener) {
        // The per-load token is a random UUID with its dashes removed, 32 hex characters. It goes
        // to every loader and every error report of this load.
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        final int adWidth = width > 0 ? width : 350;
        // A height of 0 is passed on as it is, so each loader decides what a zero height means.
        final int adHeight = height > 0 ? height : 0;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                // spentTime is the backend round trip in milliseconds, kept as a string. For
                // example, a request started at 1000 ms and answered at 1250 ms gives "250".
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    // A false or missing channelStatus is reported to the caller as having no
                    // source, just like an empty position list.
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        // Fills adPositionList in the order the chain will try the positions, by
                        // priority or by rotation depending on sdkCallType.
                        buildPositionList(AdType.TYPE_Feed, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the feed loader's shared three-entry state array before a new
                            // chain starts. The array is static, so overlapping feed loads share
                            // it.
                            FeedLoader.loadStates = new boolean[]{false, false, false};
                            // Only the container, the sizes and the feed listener matter for a
                            // feed load. Every other listener is set to null so that
                            // notifyAllFailed reaches only this caller.
                            AdLoadConfig config = new AdLoadConfig();
                            config.setContainer(container);
                            config.setSkipContainer(null);
                            config.setFetchDelay(0);
                            config.setSplashSupportDeepLink(false);
                            config.setWidth(adWidth);
                            config.setHeight(adHeight);
                            config.setRewardSupportDeepLink(false);
                            config.setUserId(null);
                            config.setOrientation(null);
                            config.setRewardName(null);
                            config.setRewardAmount(0);
                            config.setMediaExtra(null);
                            config.setMediaExtraKey(null);
                            config.setNativeCount(0);
                            config.setSplashListener(null);
                            config.setInteractionListener(null);
                            config.setBannerListener(null);
                            config.setFeedListener(listener);
                            config.setRewardVideoListener(null);
                            config.setDrawFeedListener(null);
                            config.setNativeListener(null);
                            // Starts the chain at the first position in the list. Later positions
                            // are tried only through the Fallback given to each loader.
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            listener.onFail("无法请求到源");
                        }
                    } else {
                        listener.onFail("无法请求到源");
                    }
                } else {
                    // On a backend error the message is shown as a toast, passed to the listener,
                    // and reported with type 0 under this load's token.
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    listener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                // A network failure reports a fixed message to the listener instead of the reason,
                // and it is not sent to ErrorReporter.
                listener.onFail("网络错误");
            }
        };
        // The query carries the position id, os=1, the channel number and version, and the device
        // IMEI, all joined without URL encoding.
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
    }

    /**
     * Feed load without a height. It passes 0, which the main overload keeps as 0.
     */
    public static void loadFeedAd(String positionId, String channelNum, String channelVersion, int width, Activity activity, ViewGroup container, final QbManager.IFeedLoadListener listener) {
        loadFeedAd(positionId, channelNum, channelVersion, width, 0, activity, container, listener);
    }

    /**
     * Loads a banner into container with the same backend flow as loadFeedAd. A width that is not
     * positive becomes 350, and the height is always 0.
     */
    public static void loadBannerAd(final String positionId, final String channelNum, final String channelVersion, int width, final Activity activity, ViewGroup container, final QbManager.IBannerLoadListener listener) {
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        final int adWidth = width > 0 ? width : 350;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        buildPositionList(AdType.TYPE_banner, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the banner loader's shared state before this chain, as the
                            // feed path does for its own loader.
                            BannerLoader.loadStates = new boolean[]{false, false, false};
                            AdLoadConfig config = new AdLoadConfig();
                            config.setContainer(container);
                            config.setSkipContainer(null);
                            config.setFetchDelay(0);
                            config.setSplashSupportDeepLink(false);
                            config.setWidth(adWidth);
                            config.setHeight(0);
                            config.setRewardSupportDeepLink(false);
                            config.setUserId(null);
                            config.setOrientation(null);
                            config.setRewardName(null);
                            config.setRewardAmount(0);
                            config.setMediaExtra(null);
                            config.setMediaExtraKey(null);
                            config.setNativeCount(0);
                            config.setSplashListener(null);
                            config.setInteractionListener(null);
                            // Only the banner listener is set, so a failure at the end of the
                            // chain reaches this caller alone.
                            config.setBannerListener(listener);
                            config.setFeedListener(null);
                            config.setRewardVideoListener(null);
                            config.setDrawFeedListener(null);
                            config.setNativeListener(null);
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            listener.onFail("无法请求到源");
                        }
                    } else {
                        listener.onFail("无法请求到源");
                    }
                } else {
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    listener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onFail("网络错误");
            }
        };
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
    }

    /**
     * Loads a draw-feed ad. The width is always 0 and the height is passed through with no
     * default, so a zero or negative value reaches the loader as it is.
     */
    public static void loadDrawFeedAd(final String positionId, final String channelNum, final String channelVersion, final int height, final Activity activity, ViewGroup container, final QbManager.IDrawFeedLoadListener listener) {
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        buildPositionList(AdType.TYPE_drawFeed, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the draw-feed loader's shared state before this chain starts.
                            DrawFeedLoader.loadStates = new boolean[]{false, false, false};
                            AdLoadConfig config = new AdLoadConfig();
                            config.setContainer(container);
                            config.setSkipContainer(null);
                            config.setFetchDelay(0);
                            config.setSplashSupportDeepLink(false);
                            config.setWidth(0);
                            config.setHeight(height);
                            config.setRewardSupportDeepLink(false);
                            config.setUserId(null);
                            config.setOrientation(null);
                            config.setRewardName(null);
                            config.setRewardAmount(0);
                            config.setMediaExtra(null);
                            config.setMediaExtraKey(null);
                            config.setNativeCount(0);
                            config.setSplashListener(null);
                            config.setInteractionListener(null);
                            config.setBannerListener(null);
                            config.setFeedListener(null);
                            config.setRewardVideoListener(null);
                            config.setDrawFeedListener(listener);
                            config.setNativeListener(null);
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            listener.onFail("无法请求到源");
                        }
                    } else {
                        listener.onFail("无法请求到源");
                    }
                } else {
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    listener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onFail("网络错误");
            }
        };
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
    }

    /**
     * Loads an interaction ad. A width that is not positive becomes 450. No container is used, so
     * the loader must present the ad by itself.
     */
    public static void loadInteractionAd(final String positionId, final String channelNum, final String channelVersion, int width, final Activity activity, final QbManager.IInteractionLoadListener listener) {
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        final int adWidth = width > 0 ? width : 450;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        buildPositionList(AdType.TYPE_interaction, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the interaction loader's shared state before this chain
                            // starts.
                            InteractionLoader.loadStates = new boolean[]{false, false, false};
                            AdLoadConfig config = new AdLoadConfig();
                            // No container is kept in the config for interaction ads.
                            config.setContainer(null);
                            config.setSkipContainer(null);
                            config.setFetchDelay(0);
                            config.setSplashSupportDeepLink(false);
                            config.setWidth(adWidth);
                            config.setHeight(0);
                            config.setRewardSupportDeepLink(false);
                            config.setUserId(null);
                            config.setOrientation(null);
                            config.setRewardName(null);
                            config.setRewardAmount(0);
                            config.setMediaExtra(null);
                            config.setMediaExtraKey(null);
                            config.setNativeCount(0);
                            config.setSplashListener(null);
                            config.setInteractionListener(listener);
                            config.setBannerListener(null);
                            config.setFeedListener(null);
                            config.setRewardVideoListener(null);
                            config.setDrawFeedListener(null);
                            config.setNativeListener(null);
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            listener.onFail("无法请求到源");
                        }
                    } else {
                        listener.onFail("无法请求到源");
                    }
                } else {
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    listener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onFail("网络错误");
            }
        };
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
    }

    /**
     * Loads native ad data for the caller to show later through showNativeAd. size becomes the
     * config's native count, and no container or sizes are used.
     */
    public static void loadNativeAd(final String positionId, final String channelNum, final String channelVersion, final int size, final Activity activity, final QbManager.INativeLoadListener listener) {
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        buildPositionList(AdType.TYPE_native, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the native loader's shared state before this chain starts.
                            NativeLoader.loadStates = new boolean[]{false, false, false};
                            AdLoadConfig config = new AdLoadConfig();
                            config.setContainer(null);
                            config.setSkipContainer(null);
                            config.setFetchDelay(0);
                            config.setSplashSupportDeepLink(false);
                            config.setWidth(0);
                            config.setHeight(0);
                            config.setRewardSupportDeepLink(false);
                            config.setUserId(null);
                            config.setOrientation(null);
                            config.setRewardName(null);
                            config.setRewardAmount(0);
                            config.setMediaExtra(null);
                            config.setMediaExtraKey(null);
                            // size reaches only the GDT native loaders. CSJ and KS positions of
                            // this type are skipped in loadPositionAt.
                            config.setNativeCount(size);
                            config.setSplashListener(null);
                            config.setInteractionListener(null);
                            config.setBannerListener(null);
                            config.setFeedListener(null);
                            config.setRewardVideoListener(null);
                            config.setDrawFeedListener(null);
                            config.setNativeListener(listener);
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            listener.onFail("无法请求到源");
                        }
                    } else {
                        listener.onFail("无法请求到源");
                    }
                } else {
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    listener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onFail("网络错误");
            }
        };
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
    }

    /**
     * Loads a splash ad. skipContainer, fetchDelay and supportDeepLink go to the GDT splash
     * loaders only, because the CSJ and KS splash loaders receive just the container and the
     * listener. A 12-second timeout is posted whether or not the backend answers.
     */
    public static void loadSplashAd(final String positionId, final String channelNum, final String channelVersion, final Activity activity, final ViewGroup container, View skipContainer, final int fetchDelay, final boolean supportDeepLink, final QbManager.ISplashLoadListener listener) {
        // A fresh list per load makes the flags reflect only the current splash load, and the
        // timer below keeps reading the list of its own load.
        splashLoadFlags = new ArrayList<>();
        final List<Boolean> loadFlags = splashLoadFlags;
        // Any failure of this load, on the response path or in a loader, stops the timeout below.
        final QbManager.ISplashLoadListener splashListener = new QbManager.ISplashLoadListener() {
            @Override
            public void onFail(String error) {
                loadFlags.add(true);
                listener.onFail(error);
            }

            @Override
            public void onDismiss() {
                // Dismiss and tick events pass straight to the caller without touching the flag
                // list.
                listener.onDismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }
        };
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        // Keeps the skip container in a final local so the response callback can put it into the
        // config.
        final View view = skipContainer;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        buildPositionList(AdType.TYPE_splash, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the splash loader's shared state before this chain starts.
                            SplashLoader.loadStates = new boolean[]{false, false, false};
                            AdLoadConfig config = new AdLoadConfig();
                            config.setContainer(container);
                            config.setSkipContainer(view);
                            config.setFetchDelay(fetchDelay);
                            config.setSplashSupportDeepLink(supportDeepLink);
                            config.setWidth(0);
                            config.setHeight(0);
                            config.setRewardSupportDeepLink(false);
                            config.setUserId(null);
                            config.setOrientation(null);
                            config.setRewardName(null);
                            config.setRewardAmount(0);
                            config.setMediaExtra(null);
                            config.setMediaExtraKey(null);
                            config.setNativeCount(0);
                            // The wrapper is handed on instead of the caller's listener, so a
                            // loader failure also adds its flag to this load's list.
                            config.setSplashListener(splashListener);
                            config.setInteractionListener(null);
                            config.setBannerListener(null);
                            config.setFeedListener(null);
                            config.setRewardVideoListener(null);
                            config.setDrawFeedListener(null);
                            config.setNativeListener(null);
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            // Failures on the response path also go through the wrapper, so the
                            // timer sees them. The caller's own listener is called directly only
                            // by the timer.
                            splashListener.onFail("无法请求到源");
                        }
                    } else {
                        splashListener.onFail("无法请求到源");
                    }
                } else {
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    splashListener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                // A network failure also goes through the wrapper, which ends this load before the
                // timeout would fire.
                splashListener.onFail("网络错误");
            }
        };
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
        try {
            // Report a timeout when no splash source has loaded within 12 seconds.
            QbManagerHolder.defaultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the list captured by this load, even if a newer splash load has
                    // replaced splashLoadFlags in the meantime.
                    boolean flag = false;
                    for (Boolean b : loadFlags) {
                        if (b) {
                            flag = true;
                            break;
                        }
                    }
                    // Every failure of this load adds a true entry, so the listener gets onFail
                    // from here only when nothing else has ended this load.
                    if (!flag) {
                        listener.onFail("请求超时");
                    }
                }
            }, 12000L);
        } catch (Exception e) {
            // If posting the timeout throws, this is only logged, and the load goes on without a
            // timeout.
            Log.e("QbManagerHolder", "loadSplash_12000毫秒超时_" + e.getMessage());
        }
    }

    /**
     * Splash load with no skip container, no fetch delay and deep links off.
     */
    public static void loadSplashAd(String positionId, String channelNum, String channelVersion, Activity activity, ViewGroup container, final QbManager.ISplashLoadListener listener) {
        loadSplashAd(positionId,channelNum,channelVersion,activity,container,null,0,false,listener);
    }

    /**
     * Same as the overload above except that the deep-link flag is true. The config itself does
     * not differ in any other way.
     */
    public static void preloadSplashAd(String positionId, String channelNum, String channelVersion, Activity activity, ViewGroup container, final QbManager.ISplashLoadListener listener) {
        loadSplashAd(positionId, channelNum, channelVersion, activity, container, null, 0, true, listener);
    }

    /**
     * Passes destruction of the current feed ad to FeedLoader.
     */
    public static void destroyFeedAd() {
        FeedLoader.destroy();
    }

    /**
     * Starts the KS SDK with the channel's app id. With an app id such as "abc&3", the SDK is
     * started at once with "abc" and again 3000 ms later on the main thread. Without '&', only the
     * immediate start happens.
     */
    public static void initKsSdk(final Context context, ChannelConfig channelConfig) {
        final String appName = AppUtils.getAppName(context);
        String appId = channelConfig.getAppId();
        // The app id may carry a delay in seconds after '&' for a second initialization.
        if (appId.contains("&")) {
            // Only the first two parts are used, so for "abc&3&x" the "x" part is ignored.
            String[] array = appId.split("&");
            final String realAppId = array[0];
            final String delayString = array[1];
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("QbManagerHolder", "initKS_2");
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(realAppId)
                            .appName(appName)
                            .showNotification(true)
                            .debug(false)
                            .build());
                }
            }, ValueUtils.getInt(delayString) * 1000);
            // Keeps the part before '&' for the immediate start below, so the SDK never sees the
            // delay suffix.
            appId = realAppId;
        }
        Log.d("QbManagerHolder", "initKS");
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(appName)
                .showNotification(true)
                .debug(false)
                .build());
    }

    /**
     * Passes destruction of the current interaction ad to InteractionLoader.
     */
    public static void destroyInteractionAd() {
        InteractionLoader.destroy();
    }

    /**
     * Passes destruction of loaded native ads to NativeLoader.
     */
    public static void destroyNativeAd() {
        NativeLoader.destroy();
    }

    /**
     * Passes destruction of the current reward video to RewardVideoLoader.
     */
    public static void destroyRewardVideoAd() {
        RewardVideoLoader.destroy();
    }

    public static boolean isDirectDownloadNetworkLimited() {
        return directDownloadNetworkLimited;
    }

    /**
     * Also sets DebugConfig.debug to the opposite value, so removing the download limit turns
     * debug mode on. Neither value is persisted.
     */
    public static void setDirectDownloadNetworkLimited(boolean limited) {
        directDownloadNetworkLimited = limited;
        DebugConfig.debug = !limited;
    }

    public static boolean isMultiProcessEnabled() {
        return multiProcessEnabled;
    }

    /**
     * Loads a reward video. The deep-link flag, media extra, user id and orientation travel in the
     * config and are read by the reward loaders. The SDK chosen decides which of them it receives.
     */
    public static void loadRewardVideoAd(
            final boolean supportDeepLink, final String positionId, final String channelNum, final String channelVersion,
            final String mediaExtra,
            final String userId, final QbManager.Orientation orientation,
            final Activity activity, final QbManager.IRewardVideoLoadListener listener
    ) {
        final String adToken = UUID.randomUUID().toString().replace("-", "");
        final Date startDate = new Date();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
                long endTime = new Date().getTime();
                String spentTime = Long.toString(endTime - startDate.getTime());
                if (1 == ValueUtils.getInt(result.get("code"))) {
                    Map<String, Object> res = JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(result.get("data"))), Map.class);
                    if (ValueUtils.getBoolean(res.get("channelStatus"))) {
                        List<AdPosition> adPositionList = new ArrayList<>();
                        adPositionList.clear();
                        buildPositionList(AdType.TYPE_rewardVideo, activity, res, adPositionList);
                        if (adPositionList.size() != 0) {
                            // Resets the reward loader's shared state before this chain starts.
                            RewardVideoLoader.loadStates = new boolean[]{false, false, false};
                            AdLoadConfig config = new AdLoadConfig();
                            config.setContainer(null);
                            config.setSkipContainer(null);
                            config.setFetchDelay(0);
                            config.setSplashSupportDeepLink(false);
                            config.setWidth(0);
                            config.setHeight(0);
                            config.setRewardSupportDeepLink(supportDeepLink);
                            config.setUserId(userId);
                            config.setOrientation(orientation);
                            // The reward name and the amount of 3 are fixed here and reach only
                            // the CSJ reward loader. The GDT and KS reward loaders receive
                            // neither.
                            config.setRewardName("金币");
                            config.setRewardAmount(3);
                            config.setMediaExtra(mediaExtra);
                            // The media-extra key is fixed and, like the reward name, is passed
                            // only on the CSJ path.
                            config.setMediaExtraKey("media_extra");
                            config.setNativeCount(0);
                            config.setSplashListener(null);
                            config.setInteractionListener(null);
                            config.setBannerListener(null);
                            config.setFeedListener(null);
                            config.setRewardVideoListener(listener);
                            config.setDrawFeedListener(null);
                            config.setNativeListener(null);
                            loadPositionAt(0, adPositionList, spentTime, adToken, positionId, activity, config);
                        } else {
                            listener.onFail("无法请求到源");
                        }
                    } else {
                        listener.onFail("无法请求到源");
                    }
                } else {
                    String msg = ValueUtils.getString(result.get("msg"));
                    TToast.show(msg);
                    listener.onFail(msg);
                    ErrorReporter.report(activity, positionId, 0, "7", msg, adToken, ",");
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onFail("网络错误");
            }
        };
        HttpRequester.request(activity, callback, "/sets/v3/position?positionId=" + positionId + "&os=1"
                + "&channelNum=" + channelNum + "&channelVersion=" + channelVersion + "&imei=" + DeviceInfo.getImei(activity));
    }

    /**
     * Moves the chain to the next position, or reports no source to the listener when this
     * position was the last one.
     */
    private static void skipPosition(Fallback nextFallback, AdLoadConfig config) {
        if (nextFallback != null) {
            nextFallback.proceed();
        } else {
            notifyAllFailed("无法请求到源", config);
        }
    }

    /**
     * Passes destruction of the current banner to BannerLoader.
     */
    public static void destroyBannerAd() {
        BannerLoader.destroy();
    }

    /**
     * Tries the position at positionIndex. It skips to the next position when the code id is
     * empty, the request quota is used up, or the SDK cannot serve the ad type. Otherwise it
     * dispatches to the loader for the SDK and ad type and hands that loader the Fallback for the
     * rest of the list. A skip that lands on the last position reports failure to the caller, and
     * some of these cases are also reported to the backend.
     */
    private static void loadPositionAt(final int positionIndex, final List<AdPosition> adPositionList, final String spentTime, final String adToken, final String positionId, final Activity activity, final AdLoadConfig config) {
        // Reports failure when there is no entry at this index. The callers never start with an
        // empty list, so a first call always finds an entry.
        if (adPositionList.size() < positionIndex + 1) {
            notifyAllFailed("代码位还未配置，请联系商务配置，并稍后再试", config);
            return;
        }
        final AdPosition adPosition = adPositionList.get(positionIndex);
        // A Fallback exists only when another position follows. It reruns this method one index
        // further with the same token, spent time and config, so a chain over three positions is
        // at most three calls deep.
        Fallback nextFallback = adPositionList.size() > positionIndex + 1 ? new Fallback() {
            @Override
            public void proceed() {
                loadPositionAt(positionIndex + 1, adPositionList, spentTime, adToken, positionId, activity, config);
            }
        } : null;
        // A position without a code id is skipped at once. If it is the last one, the failure is
        // reported with type 0.
        if (TextUtils.isEmpty(adPosition.getCodeId())) {
            if (nextFallback != null) {
                nextFallback.proceed();
            } else {
                notifyAllFailed("请求失败，没有配置代码位", config);
                ErrorReporter.report(activity, positionId, 0, "7", "请求失败，没有配置代码位", adToken, ",");
                // Starts a fresh initSdk from the saved app id and channel map. The current load
                // is not retried.
                initSdk(activity.getApplicationContext(), null);
            }
            return;
        }
        // The second part of the request record is the number of requests still allowed.
        if (0 == ValueUtils.getInt(adPosition.getRequestRecord().split("_")[1], -1)) {
            // A position whose quota is used up is skipped like one without a code id. When it is
            // the last one, the failure is reported with type 1 instead of 0.
            if (nextFallback != null) {
                nextFallback.proceed();
            } else {
                notifyAllFailed("超过请求次数，请一段时间后再试", config);
                ErrorReporter.report(activity, positionId, 1, "7", "超过请求次数，请一段时间后再试", adToken, ",");
            }
            return;
        }
        // Each SDK branch needs both that initChannelSdks marked this position's SDK initialized
        // and that its id matches the branch. Any other case falls to the final else.
        if (AdPreferences.isSdkInitialized(adPosition.getSdkId().intValue(), activity.getApplicationContext()) && AdSdkType.TYPE_CJS.getSdkId().equals(adPosition.getSdkId())) {
            // Ad types are matched by their type name, because each AdPosition carries the AdType
            // that buildPositionList gave it.
            if (AdType.TYPE_splash.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                SplashLoader.loadCsj(adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), activity, config.getContainer(), config.getSplashListener(), nextFallback);
            } else if (AdType.TYPE_interaction.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                InteractionLoader.loadCsj(adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), config.getWidth(), activity, config.getInteractionListener(), nextFallback);
            } else if (AdType.TYPE_banner.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                BannerLoader.loadCsj(adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), config.getWidth(), activity, config.getContainer(), config.getBannerListener(), nextFallback);
            } else if (AdType.TYPE_Feed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                FeedLoader.loadCsj(adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), config.getWidth(), config.getHeight(), activity, config.getContainer(), config.getFeedListener(), nextFallback);
            } else if (AdType.TYPE_rewardVideo.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                RewardVideoLoader.loadCsj(config.isRewardSupportDeepLink(), adPosition, spentTime, config.getMediaExtra(), adToken, positionId, adPosition.getCodeId(), config.getOrientation(), activity, config.getRewardName(), config.getRewardAmount(), config.getUserId(), config.getMediaExtraKey(), config.getRewardVideoListener(), nextFallback);
            } else if (AdType.TYPE_drawFeed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                DrawFeedLoader.loadCsj(adPosition, spentTime, config.getHeight(), adToken, positionId, adPosition.getCodeId(), activity, config.getContainer(), config.getDrawFeedListener(), nextFallback);
            } else if (AdType.TYPE_native.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                // The CSJ branch has no native loader, so the position is skipped. Returning here
                // also skips the request-count update at the end.
                skipPosition(nextFallback, config);
                return;
            }
        } else if (AdPreferences.isSdkInitialized(adPosition.getSdkId().intValue(), activity.getApplicationContext()) && AdSdkType.TYPE_GDT.getSdkId().equals(adPosition.getSdkId())) {
            if (AdType.TYPE_splash.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                ViewGroup viewGroup = config.getContainer();
                View skipContainer = config.getSkipContainer();
                int fetchDelay = config.getFetchDelay();
                boolean supportDeepLink = config.isSplashSupportDeepLink();
                QbManager.ISplashLoadListener listener = config.getSplashListener();
                // The GDT loaders take the SDK id as an argument. This branch passes 2 and the
                // GDT2 branch passes 6, the two channel ids that initChannelSdks starts through
                // initGdtSdk.
                int sdkId = 2;
                SplashLoader.loadGdt(sdkId, adPosition, spentTime, adToken, positionId, codeId, activity, viewGroup, skipContainer, fetchDelay, supportDeepLink, listener, nextFallback);
            } else if (AdType.TYPE_interaction.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                // A render method of 2 selects the bidding path of the GDT interaction loader.
                // buildPositionList defaults the render method to 1.
                boolean isBidding = adPosition.getRenderMethod() == 2;
                String codeId = adPosition.getCodeId();
                QbManager.IInteractionLoadListener listener = config.getInteractionListener();
                int sdkId = 2;
                InteractionLoader.loadGdt(isBidding, sdkId, adPosition, spentTime, adToken, positionId, codeId, activity, listener, nextFallback);
            } else if (AdType.TYPE_banner.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                ViewGroup viewGroup = config.getContainer();
                QbManager.IBannerLoadListener listener = config.getBannerListener();
                int sdkId = 2;
                BannerLoader.loadGdt(sdkId, adPosition, spentTime, adToken, positionId, codeId, activity, viewGroup, listener, nextFallback);
            } else if (AdType.TYPE_Feed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                int width = config.getWidth();
                int height = config.getHeight();
                ViewGroup viewGroup = config.getContainer();
                QbManager.IFeedLoadListener listener = config.getFeedListener();
                int sdkId = 2;
                FeedLoader.loadGdt(sdkId, adPosition, spentTime, adToken, positionId, codeId, width, height, activity, viewGroup, listener, nextFallback);
            } else if (AdType.TYPE_rewardVideo.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                // The reward loader receives the raw render method instead of a boolean and
                // handles the values itself.
                int renderMethod = adPosition.getRenderMethod();
                boolean deepLink = config.isRewardSupportDeepLink();
                String extra = config.getMediaExtra();
                String codeId = adPosition.getCodeId();
                QbManager.Orientation orientation = config.getOrientation();
                String userId = config.getUserId();
                QbManager.IRewardVideoLoadListener listener = config.getRewardVideoListener();
                int sdkId = 2;
                RewardVideoLoader.loadGdt(renderMethod, deepLink, sdkId, adPosition, spentTime, extra, adToken, positionId, codeId, orientation, activity, userId, listener, nextFallback);
            } else if (AdType.TYPE_drawFeed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                int height = config.getHeight();
                String codeId = adPosition.getCodeId();
                ViewGroup viewGroup = config.getContainer();
                QbManager.IDrawFeedLoadListener listener = config.getDrawFeedListener();
                int sdkId = 2;
                DrawFeedLoader.loadGdt(sdkId, adPosition, spentTime, height, adToken, positionId, codeId, activity, viewGroup, listener, nextFallback);
            } else if (AdType.TYPE_native.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                int size = config.getNativeCount();
                QbManager.INativeLoadListener listener = config.getNativeListener();
                int sdkId = 2;
                // The GDT native loader gets no AdPosition, only the code id and the requested
                // count.
                NativeLoader.loadGdt(sdkId, spentTime, adToken, positionId, codeId, size, activity, listener, nextFallback);
            }
        } else if (AdPreferences.isSdkInitialized(adPosition.getSdkId().intValue(), activity.getApplicationContext()) && AdSdkType.TYPE_KS.getSdkId().equals(adPosition.getSdkId())) {
            if (AdType.TYPE_splash.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                // The KS splash loader gets only the container and the listener, so skip
                // container, fetch delay and deep link have no effect on this path.
                SplashLoader.loadKs(false, adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), activity, config.getContainer(), config.getSplashListener(), nextFallback);
            } else if (AdType.TYPE_interaction.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                InteractionLoader.loadKs(false, adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), activity, config.getInteractionListener(), nextFallback);
            } else if (AdType.TYPE_banner.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                // The KS branch has no banner loader, so the position is skipped and the request
                // count is not updated.
                skipPosition(nextFallback, config);
                return;
            } else if (AdType.TYPE_Feed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                FeedLoader.loadKs(adPosition, spentTime, adToken, positionId, adPosition.getCodeId(), config.getWidth(), config.getHeight(), activity, config.getContainer(), config.getFeedListener(), nextFallback);
            } else if (AdType.TYPE_rewardVideo.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                RewardVideoLoader.loadKs(false, config.isRewardSupportDeepLink(), adPosition, spentTime, config.getMediaExtra(), adToken, positionId, adPosition.getCodeId(), config.getOrientation(), activity, config.getUserId(), config.getRewardVideoListener(), nextFallback);
            } else if (AdType.TYPE_drawFeed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                DrawFeedLoader.loadKs(adPosition, spentTime, config.getHeight(), adToken, positionId, adPosition.getCodeId(), activity, config.getContainer(), config.getDrawFeedListener(), nextFallback);
            } else if (AdType.TYPE_native.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                // The KS branch has no native loader either, so native positions are skipped like
                // banners.
                skipPosition(nextFallback, config);
                return;
            }
        } else if (AdPreferences.isSdkInitialized(adPosition.getSdkId().intValue(), activity.getApplicationContext()) && AdSdkType.TYPE_GDT2.getSdkId().equals(adPosition.getSdkId())) {
            if (AdType.TYPE_splash.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                ViewGroup viewGroup = config.getContainer();
                View skipContainer = config.getSkipContainer();
                int fetchDelay = config.getFetchDelay();
                boolean supportDeepLink = config.isSplashSupportDeepLink();
                QbManager.ISplashLoadListener listener = config.getSplashListener();
                int sdkId = 6;
                SplashLoader.loadGdt(sdkId, adPosition, spentTime, adToken, positionId, codeId, activity, viewGroup, skipContainer, fetchDelay, supportDeepLink, listener, nextFallback);
            } else if (AdType.TYPE_interaction.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                boolean isBidding = adPosition.getRenderMethod() == 2;
                String codeId = adPosition.getCodeId();
                QbManager.IInteractionLoadListener listener = config.getInteractionListener();
                int sdkId = 6;
                InteractionLoader.loadGdt(isBidding, sdkId, adPosition, spentTime, adToken, positionId, codeId, activity, listener, nextFallback);
            } else if (AdType.TYPE_banner.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                ViewGroup viewGroup = config.getContainer();
                QbManager.IBannerLoadListener listener = config.getBannerListener();
                int sdkId = 6;
                BannerLoader.loadGdt(sdkId, adPosition, spentTime, adToken, positionId, codeId, activity, viewGroup, listener, nextFallback);
            } else if (AdType.TYPE_Feed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                int width = config.getWidth();
                int height = config.getHeight();
                ViewGroup viewGroup = config.getContainer();
                QbManager.IFeedLoadListener listener = config.getFeedListener();
                int sdkId = 6;
                FeedLoader.loadGdt(sdkId, adPosition, spentTime, adToken, positionId, codeId, width, height, activity, viewGroup, listener, nextFallback);
            } else if (AdType.TYPE_rewardVideo.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                int renderMethod = adPosition.getRenderMethod();
                boolean deepLink = config.isRewardSupportDeepLink();
                String extra = config.getMediaExtra();
                String codeId = adPosition.getCodeId();
                QbManager.Orientation orientation = config.getOrientation();
                String userId = config.getUserId();
                QbManager.IRewardVideoLoadListener listener = config.getRewardVideoListener();
                int sdkId = 6;
                RewardVideoLoader.loadGdt(renderMethod, deepLink, sdkId, adPosition, spentTime, extra, adToken, positionId, codeId, orientation, activity, userId, listener, nextFallback);
            } else if (AdType.TYPE_drawFeed.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                int height = config.getHeight();
                String codeId = adPosition.getCodeId();
                ViewGroup viewGroup = config.getContainer();
                QbManager.IDrawFeedLoadListener listener = config.getDrawFeedListener();
                int sdkId = 6;
                DrawFeedLoader.loadGdt(sdkId, adPosition, spentTime, height, adToken, positionId, codeId, activity, viewGroup, listener, nextFallback);
            } else if (AdType.TYPE_native.getTypeName().equals(adPosition.getAdType().getTypeName())) {
                String codeId = adPosition.getCodeId();
                int size = config.getNativeCount();
                QbManager.INativeLoadListener listener = config.getNativeListener();
                int sdkId = 6;
                NativeLoader.loadGdt(sdkId, spentTime, adToken, positionId, codeId, size, activity, listener, nextFallback);
            }
        } else {
            // Reached when the position's SDK is not marked initialized or matches no branch. A
            // later position may still use an initialized SDK, so the chain continues before any
            // failure is reported.
            if (nextFallback != null) {
                nextFallback.proceed();
            } else {
                notifyAllFailed("请求失败，没有初始化", config);
                ErrorReporter.report(activity, positionId, 0, "7", "请求失败，没有初始化", adToken, ",");
                // Starts a fresh initSdk from saved preferences. Only later loads can benefit, not
                // this one.
                initSdk(activity.getApplicationContext(), null);
            }
            return;
        }
        // Reached after a loader is dispatched, and also when an initialized SDK meets an ad type
        // none of its branches handles. It records one request against the position, using the
        // same method that buildPositionList calls with the backend's limit and period.
        adPosition.updateRequestCount(activity, 1, 0L, true);
    }

    /**
     * Starts the GDT SDK for channel 2 or 6. The app id follows the same "id&seconds" rule as
     * initKsSdk, so "abc&5" starts GDT at once with "abc" and again after 5000 ms.
     */
    private static void initGdtSdk(final Context context, ChannelConfig channelConfig) {
        String appId = channelConfig.getAppId();
        // The app id may carry a delay in seconds after '&' for a second initialization.
        if (appId.contains("&")) {
            String[] array = appId.split("&");
            final String realAppId = array[0];
            String delayString = array[1];
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("QbManagerHolder", "initGDT_2");
                    GDTADManager.getInstance().initWith(context, realAppId);
                }
            }, ValueUtils.getInt(delayString) * 1000);
            // Uses the part before '&' for the immediate start below.
            appId = realAppId;
        }
        Log.d("QbManagerHolder", "initGDT");
        GDTADManager.getInstance().initWith(context, appId);
    }

    /**
     * Starts each enabled channel's SDK: channel 1 through initCsjSdk, 2 and 6 through initGdtSdk,
     * and 5 through initKsSdk. continue skips both disabled channels and unknown ids, so
     * setSdkInitialized is reached only after an init call. A channel that is disabled later is
     * not unmarked here, so a mark from an earlier init stays.
     */
    private static void initChannelSdks(Context context, Map<Integer, ChannelConfig> channelConfigs) {
        // The keys come in the map's iteration order, not sorted, so the order in which SDKs start
        // is not fixed.
        for (int channelId : channelConfigs.keySet()) {
            switch (channelId) {
                case 1:
                    if (!channelConfigs.get(channelId).isEnabled()) {
                        continue;
                    }
                    initCsjSdk(context, channelConfigs.get(channelId));
                    break;
                case 2:
                case 6:
                    if (!channelConfigs.get(channelId).isEnabled()) {
                        continue;
                    }
                    initGdtSdk(context, channelConfigs.get(channelId));
                    break;
                case 5:
                    if (!channelConfigs.get(channelId).isEnabled()) {
                        continue;
                    }
                    initKsSdk(context, channelConfigs.get(channelId));
                    break;
                default:
                    continue;
            }
            // The mark is persisted per channel id, and loadPositionAt checks it before every
            // dispatch.
            AdPreferences.setSdkInitialized(channelId, context, true);
        }
    }

    /**
     * Turns the decoded positionSetList into AdPosition entries and appends them to adPositionList
     * in the order the chain will try them. Call type 1, the default, gives pure priority order.
     * Call type 2 starts with the position after the one stored as last used and then lists the
     * others in priority order. An empty or missing list leaves adPositionList empty, which the
     * callers report as no source.
     */
    private static void buildPositionList(AdType adType, Activity activity, Map<String, Object> adDic, List<AdPosition> adPositionList) {
        List<AdPosition> sortedPositions = new ArrayList<>();
        // A missing positionSetList is treated as empty.
        for (Map<String, Object> map : ValueUtils.getValue(adDic.get("positionSetList"), new ArrayList<Map<String, Object>>())) {
            int sdkId = ValueUtils.getInt(map.get("sdkId"));
            // Empty entries are dropped, although sdkId is read before this check.
            if (map.size() > 0) {
                AdPosition adPosition = new AdPosition();
                adPosition.setSdkId(sdkId);
                adPosition.setAdType(adType);
                adPosition.setPriority(ValueUtils.getInt(map.get("callbackPriority")));
                // A missing render method defaults to 1, which the GDT interaction branch treats
                // as non-bidding.
                adPosition.setRenderMethod(ValueUtils.getInt(map.get("renderMethod"), 1));
                adPosition.setCallbackSwitch(ValueUtils.getBoolean(map.get("callbackSwitch")));
                adPosition.setCodeId(ValueUtils.getString(map.get("positionId")));
                // The stored request record is looked up per SDK id and ad type, so two positions
                // of the same SDK and type share one record.
                adPosition.setRequestRecord(AdPreferences.getRequestRecord(sdkId, adType.getTypeId(), activity.getApplicationContext()));
                // The backend period is in seconds and is turned into milliseconds, so a period of
                // 60 becomes 60000. A missing period becomes 0.
                adPosition.updateRequestCount(activity, ValueUtils.getInt(map.get("limit")), ValueUtils.getLong(map.get("period"), 0L) * 1000L, false);
                sortedPositions.add(adPosition);
            }
        }
        if (sortedPositions.size() > 0) {
            int callType = ValueUtils.getInt(adDic.get("sdkCallType"), 1);
            // Sorts by priority, highest first. For example, priorities 3, 10 and 7 become 10, 7
            // and 3.
            Collections.sort(sortedPositions, new Comparator<AdPosition>() {
                @Override
                public int compare(AdPosition adPosition, AdPosition adPosition2) {
                    return adPosition2.getPriority() - adPosition.getPriority();
                }
            });
            // Call type 2 rotates: start with the position after the one used last time.
            if (callType == 2) {
                boolean nonePicked = true;
                // The stored key has the form typeId_sdkId_priority and is kept separately for
                // each ad type.
                String lastPositionKey = AdPreferences.getLastPositionKey(activity.getApplicationContext(), adType.getTypeId());
                if (!TextUtils.isEmpty(lastPositionKey)) {
                    for (int i = 0; i < sortedPositions.size(); i++) {
                        AdPosition adPosition = sortedPositions.get(i);
                        String adPositionKey = adType.getTypeId() + "_" + adPosition.getSdkId() + "_" + adPosition.getPriority();
                        // On a match that is not the last entry, the next position is picked and
                        // stored as the new last key. With sorted priorities 9, 5 and 1 and a
                        // stored key for 9, the position with priority 5 is picked.
                        if (lastPositionKey.equals(adPositionKey) && i + 1 < sortedPositions.size()) {
                            AdPosition nextPosition = sortedPositions.get(i + 1);
                            String nextPositionKey = adType.getTypeId() + "_" + nextPosition.getSdkId() + "_" + nextPosition.getPriority();
                            AdPreferences.saveLastPositionKey(activity.getApplicationContext(), nextPositionKey, adType.getTypeId());
                            adPositionList.add(nextPosition);
                            nonePicked = false;
                        }
                    }
                }
                // When nothing is picked, either because no key is stored or because the stored
                // key names the last entry, the first position's key is saved and the list stays
                // in plain priority order. So with priorities 9, 5 and 1 and a stored key for 1,
                // the next call starts again from 9.
                if (nonePicked) {
                    AdPosition firstPosition = sortedPositions.get(0);
                    String firstPositionKey = adType.getTypeId() + "_" + firstPosition.getSdkId() + "_" + firstPosition.getPriority();
                    AdPreferences.saveLastPositionKey(activity.getApplicationContext(), firstPositionKey, adType.getTypeId());
                }
            }
            if (adPositionList.size() > 0) {
                // Appends every sorted position that differs from the picked one in SDK id or
                // priority. With sorted priorities 9, 5 and 1 and 5 picked, the list becomes 5, 9,
                // 1.
                List<AdPosition> remainingPositions = new ArrayList<>();
                for (AdPosition picked : adPositionList) {
                    for (AdPosition candidate : sortedPositions) {
                        if (!picked.getSdkId().equals(candidate.getSdkId()) || picked.getPriority() != candidate.getPriority()) {
                            remainingPositions.add(candidate);
                        }
                    }
                }
                adPositionList.addAll(remainingPositions);
                return;
            }
            // Call type 1, or type 2 with nothing picked, uses the sorted list as it is.
            adPositionList.addAll(sortedPositions);
        }
    }

    /**
     * Callback that a loader uses to hand the load on to the next position. loadPositionAt passes
     * a null Fallback when no position follows.
     */
    public interface Fallback {
        void proceed();
    }
}
