/*
 * Plain data for one sort tab: its title, whether an icon is shown, and the two icon resources the
 * tab adapter swaps between on selection and deselection.
 */
package com.ixdaro.shepherdboy.module.goods.search;

public class CommonTabMagicBean {

    public String title;

    public boolean showIcon;  //是否显示Icon

    public int selectedIcon;   //被选择时的icon

    public int unSelectedIcon;  //未被选择时的icon

    public CommonTabMagicBean(String title,boolean showIcon,int selectedIcon,int unSelectedIcon) {
        this.title = title;
        this.showIcon = showIcon;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }
}
