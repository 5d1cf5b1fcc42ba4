package com.ixdaro.baselibrary.widget;

/**
 * One CommonTabLayout tab. selectedIcon / unSelectedIcon are drawable ids, used only when
 * showIcon is true (-1 = none).
 */
public class CommonTabBean {

    public String title;
    public boolean showIcon;
    public int selectedIcon;
    public int unSelectedIcon;

    public CommonTabBean(String title, boolean showIcon, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.showIcon = showIcon;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }
}
