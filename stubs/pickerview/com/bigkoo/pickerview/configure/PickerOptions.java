// Stand-in for Android-PickerView (com.bigkoo.pickerview): the settings the builders collect for a picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    // time picker: which of year, month, day, hour, minute, second are shown, their labels and range
    public boolean[] type = {true, true, true, false, false, false};
    public String[] timeLabels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    // options picker: labels of the three wheels and the first wheel's starting index
    public String[] optionLabels = {"", "", ""};
    public int option1;
    public boolean restoreItem;

    public String textSubmit = "确定";
    public String textCancel = "取消";
    public String textTitle = "";
    public int textColorTitle = 0xFF000000;
    public int textColorSubmit = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = 0xFFFFFFFF;
    public int dividerColor = 0xFFD5D5D5;
    /** Colour laid over the screen behind the picker; 0 keeps the window's own dim. */
    public int outSideColor;
    /** Sizes in sp. */
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;

    public boolean cancelable = true;
    public boolean isCenterLabel = true;
    public boolean isDialog;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
