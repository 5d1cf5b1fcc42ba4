/*
 * One express company entry, with a name and a code.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

public final class ExpressCompanyBean {

    /**
     * ExpressCompanyPop hands the whole entry to its listener, which here copies only name and
     * code.
     */
    public String express_company_id;
    public String name;
    public String code;
}
