package com.ixdaro.baselibrary.widget;

import androidx.fragment.app.Fragment;

/**
 * One BottomTabLayout tab: icon urls for both states, title and the page fragment.
 */
public class BottomTabItem {

    final String selectedImgUrl;
    final String unselectedImgUrl;
    final String title;
    final Fragment fragment;

    public BottomTabItem(String selectedImgUrl, String unselectedImgUrl, String title, Fragment fragment) {
        this.selectedImgUrl = selectedImgUrl;
        this.unselectedImgUrl = unselectedImgUrl;
        this.title = title;
        this.fragment = fragment;
    }
}
