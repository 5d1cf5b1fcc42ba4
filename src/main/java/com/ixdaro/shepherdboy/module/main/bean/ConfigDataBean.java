/*
 * Describes a configurable page as a response. DataBean holds a page title, a module id and an end
 * color, and content lists the page's modules. Each ModuleBean carries margins, scales, display
 * flags, colors and texts, plus its own list of ModuleItemBean entries. Each item holds images,
 * colors, titles, an amount, a coupon id and grid coordinates, and a skip_type with a skip_value.
 * No class here has logic; the code that reads these fields decides what each value means.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;

import java.util.List;

public final class ConfigDataBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public String page_bg_end_color;
        public String module_id;
        public String title;
        public List<ModuleBean> content;
    }

    public class ModuleBean {
        /**
         * Nests item beans under each module, which gives a two-level tree: DataBean.content, then
         * ModuleBean, then ModuleItemBean.
         */
        public List<ModuleItemBean> module_data;
        public int module_type;
        public String module_name;
        public float bg_scale;
        public int show_title;
        public String img3;
        public String img2;
        public String img1;
        public String module_id;
        public int img_type;
        public String bg_img;
        public int margin_bottom;
        public int margin_right;
        public String select_color;
        public int show_price;
        public int indicator_style;
        public String color;
        public int number;
        public int margin_left;
        public int buy_style;
        public int module_style;
        public int show_button;
        public int show_name;
        public int margin_top;
        public int scrollable_num;
        public int show_buy;
        public String button_text;
        public int cart_style;
        public int select_index;
        public float scale;
        public int show_cart;
        public int show_explain;
        public int show_original_price;
    }

    public class ModuleItemBean {
        public int skip_type;
        public int bg_type;
        /**
         * Uses the SkipValueBean from the mirco bean package and is read together with skip_type.
         */
        public SkipValueBean skip_value;
        public String bg_start_color;
        public String description;
        public int img_type;
        public String page_id;
        public double amount;
        public String title;
        public String bg_end_color;
        public int y;
        public int x;
        public String coupon_id;
        public String img;
        public String sub_title;
        public String color;
        public String bg_img;
        public int status;
        public int title_align;
        public int row;
        public int column;
        public int show_more;
    }
}
