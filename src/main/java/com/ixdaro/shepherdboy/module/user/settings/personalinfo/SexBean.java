/*
 * A single picker row: the label shown on the wheel, its numeric code, and the value the activity
 * sends to the server.
 */
package com.ixdaro.shepherdboy.module.user.settings.personalinfo;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 性别bean
 */
public final class SexBean implements IPickerViewData {

    public int sex;

    public String sexVal;

    public String sexStr;

    public SexBean(int sex, String sexStr, String sexVal) {
        this.sex = sex;
        this.sexStr = sexStr;
        this.sexVal = sexVal;
    }

    @Override
    public String getPickerViewText() {
        return sexStr;
    }
}
