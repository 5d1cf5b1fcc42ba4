/*
 * Response wrapper whose data payload holds a list of ads, a count and a list of module items.
 * Every type here is a non-static inner class, so code that builds one by hand needs an enclosing
 * AdListBean instance. ModuleBean has margins, scales, a type and its own item list, but DataBean
 * does not reference it.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class AdListBean extends NetResult {
    public DataBean data;

    public class DataBean {
        /**
         * Inside this class, AdInfoBean names the nested member class, not the top-level
         * AdInfoBean in the same package, because the member class shadows it.
         */
        public List<AdInfoBean> lists;
        public int count;
        public List<ModuleItemBean> module_data;
    }

    public class AdInfoBean {
        public int ad_id;
        public String type;
        public String name;
        public String image;
        public String content;
    }

    public class ModuleBean {
        public String module_name;
        public int margin_top;
        public int margin_right;
        public int margin_bottom;
        public int margin_left;
        public float bg_scale;
        public String module_id;
        public int module_type;
        public List<ModuleItemBean> module_data;
        public float scale;
    }

    public class ModuleItemBean {
        public String img;
        public int bg_type;
        public int img_type;
    }
}
