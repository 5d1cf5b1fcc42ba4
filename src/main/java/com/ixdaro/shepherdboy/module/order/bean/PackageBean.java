package com.ixdaro.shepherdboy.module.order.bean;

import java.io.Serializable;

/**
 * Express package of an order, and the unit whose logistics track is displayed.
 */
public final class PackageBean implements Serializable {
    /*  package_lists
            express_code	string
            express_company	string
            express_no    string*/
    public String express_code;
    public String express_company;
    public String express_no;

    //前端辅助
    public boolean selected;  //是否选中
}
