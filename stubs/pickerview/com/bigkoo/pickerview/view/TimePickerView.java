// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date/time picker with one wheel per shown
// field (year, month, day, hour, minute, second), kept inside the given range, reporting the chosen Date.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Wheel[] mWheels = new Wheel[6];
    /** Selected value of each field, and the value of the first row of each wheel. */
    private final int[] mValues = new int[6];
    private final int[] mMins = new int[6];
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1, 0, 0, 0);
        mEnd = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            mValues[i] = date.get(FIELDS[i]);
            if (options.type[i]) {
                final int field = i;
                mWheels[i] = new Wheel(options.timeLabels[i], index -> {
                    mValues[field] = mMins[field] + index;
                    // a new year or month changes the days (and the range bounds) of the fields after it
                    refresh(field + 1);
                });
            }
        }
        refresh(0);
    }

    /** Keeps the fields from index `from` on inside the range and shows them. */
    private void refresh(int from) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            if (i >= from) {
                int min = atStart ? mStart.get(FIELDS[i]) : (i == 2 ? 1 : 0);
                int max = atEnd ? mEnd.get(FIELDS[i]) : maxOf(i);
                mValues[i] = Math.max(min, Math.min(max, mValues[i]));
                mMins[i] = min;
                if (mWheels[i] != null) {
                    String[] items = new String[max - min + 1];
                    for (int v = min; v <= max; v++) {
                        // months are 0-based in Calendar and shown from 1
                        items[v - min] = itemText(String.valueOf(i == 1 ? v + 1 : v), mPickerOptions.timeLabels[i]);
                    }
                    mWheels[i].setItems(items, mValues[i] - min);
                }
            }
            atStart &= mValues[i] == mStart.get(FIELDS[i]);
            atEnd &= mValues[i] == mEnd.get(FIELDS[i]);
        }
    }

    private int maxOf(int index) {
        switch (index) {
            case 1:
                return 11;
            case 2:
                return new GregorianCalendar(mValues[0], mValues[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), v);
    }
}
