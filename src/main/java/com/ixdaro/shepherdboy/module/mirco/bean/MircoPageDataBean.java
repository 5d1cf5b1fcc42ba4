/*
 * Holds the parsed response for a configurable page: a title, a start and end background color,
 * and an ordered list of modules. Each module carries its layout style, margins, display switches
 * and a list of items. Holders such as the banner and coupon ones read one ModuleBean and its
 * module_data items to build their views. Item taps hand skip_type and skip_value to
 * MircoSkipUtils.skip.
 */
package com.ixdaro.shepherdboy.module.mirco.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class MircoPageDataBean extends NetResult {

    public DataBean data;

    public class DataBean{
        public List<ModuleBean> content;
        public String title;
        public String page_bg_start_color;
        public String page_bg_end_color;
    }

    public class ModuleBean{
        public String module_id;//组件id
        public String module_name;//组件名称
        public int module_type;//布局方式
        public String color;//标题颜色
        public String bg_img;//背景
        public int margin_left;//左边距
        public int margin_top;//上边距
        public int margin_right;//右边距
        public int margin_bottom;//下边距
        public List<ModuleItemBean> module_data;
        /**
         * The banner passes this, with its total horizontal margin in pixels, to
         * SizeUtils.getHeight to get the view height.
         */
        public float scale;
        /**
         * The banner handles 0 to 3. CouponModuleAdapter accepts 1 to 3 and rewrites any other
         * value to 1.
         */
        public int module_style;//样式
        public int buy_style;//下单按钮样式
        public int indicator_style;//指示器样式
        public int number;//商品显示数量
        public int scrollable_num;//滚动数量
        public int img_type;//图片类型 0：静态 1：动图
        public int cart_style;//购物车样式
        public String select_color;//选中文本颜色
        public int select_index;//默认选中的索引
        public float bg_scale;//背景图的比例

        /**
         * Coupon background images for styles one, two and three. When one is empty, a built-in
         * drawable is used.
         */
        public String img1;
        public String img2;
        public String img3;

        /**
         * The coupon adapter shows a part only when its flag equals 1.
         */
        public int show_button;
        public int show_title;
        public int show_buy;
        public int show_cart;

        //商品类的显示
        public int show_name;
        public int show_original_price;
        public int show_price;
        public int show_explain;

        public String button_text;

    }

    public class ModuleItemBean{
        public String page_id;
        public int x;
        public int y;
        public int row;
        public int column;

        public String title;
        public String sub_title;
        public String img;
        /**
         * The banner loads 0 as a static image and any other value as a gif.
         */
        public int img_type;

        public String description;

        public String bg_img;
        /**
         * The banner treats 0 as an image background. The home header follows the scroll offset
         * only when no item has 0 here.
         */
        public int bg_type;
        public String bg_start_color;
        public String bg_end_color;

        public int skip_type;
        public SkipValueBean skip_value;
        public String coupon_id;//优惠券ID
        /**
         * CouponModuleHolder sets this to 0 locally after a successful claim.
         */
        public int status;//优惠券状态 0:已领取
        public double amount;//优惠券金额

        public int show_more;
        public int title_align;
        public String color;
    }
}
