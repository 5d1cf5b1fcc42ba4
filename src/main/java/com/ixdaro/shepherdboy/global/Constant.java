/*
 * Groups app-wide constants in nested interfaces: storage keys, per-placement ad keys, numeric
 * codes for orders, after-sale, messages, modules, roles and sharing, page route strings, and a
 * map from after-sale reason ids to display text. Fields declared in an interface are implicitly
 * public static final, so callers read them as Constant.Group.NAME without creating instances.
 * Most int codes are compared against values sent by the server, so changing a number changes
 * which server value it matches. The reason map is filled once by the static initializer when the
 * class loads.
 */
package com.ixdaro.shepherdboy.global;

import java.util.HashMap;

public final class Constant {

    /**
     * Storage key names, as the comments note; renaming a string means values saved under the old
     * key are no longer found.
     */
    public interface SP {
        // 存储首页历史搜索关键词
        String KEY_HISTORY_SEARCH_KEYWORDS = "key_history_search_keywords";
        // 存储 开屏广告图的本地保存 path
        String KEY_SPLASH_AD_IMAGE_PATH = "splash_ad_image_path";
        // 存储 开屏广(qb, shb)
        String KEY_SPLASH_AD_TYPE = "splash_ad_type";

        // 存储今日任务id
        String KEY_TODAY_TASK_ID = "today_task_id";
        // 存储今日任务签名
        String KEY_TODAY_TASK = "today_task";
        // 存储今日任务过期时间
        String KEY_TODAY_TASK_EXPIRE_TIME = "today_task_expire_time";
        // 存储今日任务返回rpId
        String KEY_TODAY_TASK_RPID = "today_task_rpid";
        // 存储今日任务累计订单数
        String KEY_TODAY_TASK_ORDER_NO = "today_task_order_no";

    }
    //闪屏广告类型
    public interface SplashAdType{
        /**
         * Splash provider codes, matching the qb/shb note on SP.KEY_SPLASH_AD_TYPE; NONE means no
         * splash ad is shown.
         */
        int SHB = 0;
        int QB = 1;
        //不展示广告
        int NONE = 2;

    }
    public interface PRODUCT_INFO {
        String ID = "product_info_p_id";
        String NAME = "product_info_name";
        String IMG = "product_info_avatar";
        String PRICE = "product_info_gender";
    }

    public interface INVITER_INFO {
        String USER_ID = "inviter_info_user_id";
        String NAME = "inviter_info_name";
        String AVATAR = "inviter_info_avatar";
        String GENDER = "inviter_info_gender";
    }

    public interface ACCOUNT_INFO {
        String ID = "account_info_id";
        String NAME = "account_info_name";
        String ACCOUNT = "account_info_account";
        String TYPE = "account_info_type";
    }

    /**
     * Each ad placement interface here uses the same five key suffixes behind its own prefix, such
     * as splash_ad_ or video_ad_, so no two placements share a key.
     */
    public interface SPLASH_AD {
        String PROVIDER_NAME = "splash_ad_provider_name";
        String CODE_ID = "splash_ad_provider_code_id";
        String PROVIDER_SIGN = "splash_ad_provider_sign";
        String EXPIRE_TIME = "splash_ad_expire_time";
        String COMPLETED_DATA = "splash_ad_completed_data";
    }

    public interface BANNER_AD{
        String PROVIDER_NAME = "banner_ad_provider_name";
        String CODE_ID = "banner_ad_provider_code_id";
        String PROVIDER_SIGN = "banner_ad_provider_sign";
        String EXPIRE_TIME = "banner_ad_expire_time";
        String COMPLETED_DATA = "banner_ad_completed_data";
    }

    public interface VIDEO_AD{
        String PROVIDER_NAME = "video_ad_provider_name";
        String CODE_ID = "video_ad_provider_code_id";
        String PROVIDER_SIGN = "video_ad_provider_sign";
        String EXPIRE_TIME = "video_ad_expire_time";
        String COMPLETED_DATA = "video_ad_completed_data";
    }

    public interface READ_AD{
        String PROVIDER_NAME = "read_ad_provider_name";
        String CODE_ID = "read_ad_provider_code_id";
        String PROVIDER_SIGN = "read_ad_provider_sign";
        String EXPIRE_TIME = "read_ad_expire_time";
        String COMPLETED_DATA = "read_ad_completed_data";
    }

    public interface HUDONG_AD{
        String PROVIDER_NAME = "hudong_ad_provider_name";
        String CODE_ID = "hudong_ad_provider_code_id";
        String PROVIDER_SIGN = "hudong_ad_provider_sign";
        String EXPIRE_TIME = "hudong_ad_expire_time";
        String COMPLETED_DATA = "hudong_ad_completed_data";
    }

    public interface GAME_AD{
        String PROVIDER_NAME = "game_ad_provider_name";
        String CODE_ID = "game_ad_provider_code_id";
        String PROVIDER_SIGN = "game_ad_provider_sign";
        String EXPIRE_TIME = "game_ad_expire_time";
        String COMPLETED_DATA = "game_ad_completed_data";
    }

    /**
     * Ways to surface an error, numbered 0 to 3: toast, dialog, nothing, or a dialog that also
     * closes the activity.
     */
    public interface ErrorHintType {
        //Toast
        int TOAST = 0;
        //弹窗
        int DIALOG = 1;
        //不提示
        int NOT = 2;
        //弹窗关闭activity
        int DIALOG_CLOSE_ACTIVITY = 3;
    }

    //用户第三方登录类型
    public interface ThirdPartyLoginType {
        //微信
        String WEIXIN = "wx_android";
        //QQ
        String QQ = "qq";
    }

    public interface WebH5Url {
    }

    public interface DiscountType {
        //优惠券
        int COUPON = 1;
        //满减券
        int FULL_REDUCE = 2;
        //拼团优惠券
        int SPELL_GROUP_COUPON = 3;
    }
    /**
     * These margins are in dp and must be converted to pixels before they go into layout params.
     */
    public interface HomeDefaultMargin {
        //首页控件左边距(dp)
        float LEFT_MARGIN = 10;
        //首页控件右边距(dp)
        float RIGHT_MARGIN = 10;
        //首页控件上边距(dp)
        float TOP_MARGIN = 10;
        //首页控件下边距(dp)
        float BOTTOM_MARGIN = 0;
    }

    public interface ImgType {
        //动态图片
        int GIF = 1;
        //静态图片
        int STATIC_IMG = 0;
    }

    /**
     * Module codes step by 10, from 10 to 70; a server value that is not one of these seven
     * matches no constant.
     */
    public interface ModuleType {
        //banner-10
        int BANNER = 10;
        //魔方-20
        int MAGIC_CUBE = 20;
        //标题-30
        int TITLE = 30;
        //imgNav-40
        int IMG_NAV = 40;
        //商品列表 50
        int GOODS_LIST = 50;
        //商品Tab 60
        int TAB = 60;
        //优惠券 70
        int COUPON = 70;
    }

    public interface SkipType {
        //初级
        int PRIMARY = 1;
        //h5
        int H5 = 2;
        //小程序
        int MINI_PROGRAM = 3;
        //app跳转
        int APP = 4;
    }

    /**
     * Route strings for pages; LOGIN is the only one outside the /pages/ prefix.
     */
    public interface PagePath {
        //首页
        String HOME = "/pages/tabBar/index";
        //会员页
        String RIGHT_MEMBER_HOME = "/pages/MEMBER/privilege/index";
        // 微页面页
        String MIRCO_PAGE = "/pages/tabBar/micropage";
        //商品详情
        String GOODS_DETAIL = "/pages/APP/details/goodsdetail";
        //商品(优惠券)列表
        String USER_COUPON = "/pages/MINE/coupon/list";
        //红利
        String BONUS = "/pages/MEMBER/bonus/index";
        //支付
        String PAY = "/pages/APP/checkoutcounter/index";
        //订单详情
        String ORDER_DETAIL = "/pages/MINE/orderdet/index";
        //订单确认
        String ORDER_CONFIRM = "/pages/APP/orderdet/index";
        //登录
        String LOGIN = "/custom/login";
    }

    public interface UserSex {
        //未知
        String UNKONWN = "";
        //男
        String MALE = "M";
        //女
        String FEMALE = "F";
    }

    public interface OrderPayType {
        //微信支付
        String WEIXIN = "weixin";
        //支付宝
        String ALIPAY = "alipay";
    }

    /**
     * Order types are not contiguous: 3, 6 and 7 have no constant here.
     */
    public interface OrderType {
        //普通订单-1
        int NORMAL = 1;
        //团购订单-2
        int TUANGOU = 2;
        //预售订单-4
        int YUSHOU = 4;
        //拼团订单-5
        int SPELL_GROUP = 5;
        //社区-8
        int COMMUNITY = 8;
    }

    /**
     * No status 6 is defined; HAS_RECEIVED jumps from 5 to 7.
     */
    public interface OrderStatus {
        //1-待支付
        int WAIT_PAY = 1;
        //2-待发货
        int WAIT_SEND = 2;
        //3-待收货
        int WAIT_RECIEVE = 3;
        //4-已完成
        int HAS_FINISHED = 4;
        //5-已关闭
        int HAS_CLOSED = 5;
        //7-已收货
        int HAS_RECEIVED = 7;
    }

    /**
     * Declared out of numeric order, but the values cover 1 through 7 once each.
     */
    public interface AfterSaleStatus {
        //待客户发货
        int WAIT_RETURN_GOODS = 3;
        //待商户收货
        int WAIT_RECIEVE = 4;
        //待商家退款
        int WAIT_REFUND = 7;
        //审核中
        int WAIT_CHECK = 1;
        //已退款
        int HAS_REFUNDED = 5;
        //已取消
        int HAS_CANCELLED = 6;
        //已驳回
        int HAS_REJECTED = 2;
    }

    public interface MsgType {
        //活动
        int ACT = 1;
        //系统
        int SYSTEM = 2;
        //互动
        int INTERACT = 3;
        //物流
        int LOGISTICS = 4;
    }

    public interface ActType {
        //卖买秒杀
        int MAIOSHA = 1;
        //特卖
        int TEMAI = 2;
        //预售
        int YUSHOU = 3;
        //直播
        int LIVE = 4;
    }

    /**
     * Values overlap: SPELL_SUCC and HAS_JOINED_GROUP are both 2, and SPELL_ING and HAS_EXPIRED
     * are both 1. A switch on this status therefore cannot list both members of a pair as cases,
     * since Java rejects duplicate case labels.
     */
    public interface SpellGroupStatus {
        //可参团-0
        int CAN_JOIN_GROUP = 0;
        //拼团中-1
        int SPELL_ING = 1;
        //拼单成功-2
        int SPELL_SUCC = 2;
        //拼单失败-3
        int SPELL_FAIL = 3;
        //已参团-2
        int HAS_JOINED_GROUP = 2;
        //已过期-1
        int HAS_EXPIRED = 1;
    }

    /**
     * The types run from 1 through 5, as the range note above DIALOG says.
     */
    public interface AdType {
        // 0< type <=5
        //1-悬浮浮动
        int DIALOG = 1;
        //2-顶部图片
        int BANNER = 2;
        ///3-列表底下
        int FLOATING = 3;
        //发现四宫格
        int CUBE = 4;
        //5-通用模板-暂时图片模板
        int IMAGE = 5;
    }

    /**
     * Role codes skip 1 through 5, so FANS is 0 and the next role is 6.
     */
    public interface UserRole {
        //普通人-0
        int FANS = 0;
        //店主-6
        int SHOPKEEPER = 6;
        //服务商-7
        int FACILITATOR = 7;
    }

    public interface ShareType {
        //小程序-1
        int MINI = 1;
        //文章-2
        int H5 = 2;
    }

    public interface ShareEntry {
        //商品(专辑)详情页
        String SHARE_ENTRY_GOODS_DETAIL_ACTIVITY = "product_details";
        // vip二维码
        String SHARE_ENTRY_QRCODE_ACTIVITY = "vip";
        //拼团
        String SHARE_ENTRY_SPELL_GROUP = "groupwork";
    }

    /* -------------------------- qiyu --------------------------*/

    public static final String QIYU_PLATFORM_KEFU_CONTACT_ID = "YOUR_QIYU_CONTACT_ID";


    /* -------------------------- end --------------------------*/

    public static final HashMap<Integer, String> mAfterSaleReasonMap = new HashMap<>();

    static {
        // Reason ids 1 to 10 each map to one display text; get returns null for any id outside
        // that range.
        mAfterSaleReasonMap.put(1, "商品信息与描述不符");
        mAfterSaleReasonMap.put(2, "与商家协商一致退款");
        mAfterSaleReasonMap.put(3, "质量问题");
        mAfterSaleReasonMap.put(4, "包装/商品破损/污垢");
        mAfterSaleReasonMap.put(5, "未按约定时间发货");

        mAfterSaleReasonMap.put(6, "发票问题");
        mAfterSaleReasonMap.put(7, "其他");
        mAfterSaleReasonMap.put(8, "商品无货");
        mAfterSaleReasonMap.put(9, "不想要了");
        mAfterSaleReasonMap.put(10, "地址信息填错了");
    }
}
