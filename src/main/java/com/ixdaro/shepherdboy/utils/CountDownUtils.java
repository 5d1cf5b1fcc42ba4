/*
 * Builds Android CountDownTimer objects that show the time remaining in TextViews, and formats
 * hours, minutes and seconds as zero-padded text. Each factory only constructs a timer and returns
 * it, so the caller must call start() and, when needed, cancel(). The anonymous timer keeps
 * references to the views and the callback. The two SMS variants disable the view for a fixed
 * sixty-second run. The general variants split the remaining milliseconds into days, hours,
 * minutes and seconds, then pass them through getTimeFormat. The list and three-view variants
 * write only while a view's tag equals tagText, so a view whose tag now holds another value is
 * left alone.
 */
package com.ixdaro.shepherdboy.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixdaro.baselibrary.utils.FormatUtils;

public final class CountDownUtils {

    /**
     * The view is disabled as soon as this method is called, before start(). Only onFinish enables
     * it again, so a timer that is never started, or is cancelled, leaves the view disabled.
     */
    public static CountDownTimer countDownSmsCode(final TextView countDownTxt) {
        countDownTxt.setEnabled(false);
        // Runs for 60000 ms with a tick every 1000 ms.
        CountDownTimer count = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the value, so 59400 ms remaining shows as 59 inside
                // the resend text.
                countDownTxt.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                countDownTxt.setEnabled(true);
                countDownTxt.setText("再次获取");
            }
        };
        return count;
    }

    /**
     * Disables the view for sixty seconds like countDownSmsCode, but each tick shows only the
     * seconds with an "(s)" suffix, e.g. "42(s)". The text shown at the end comes from the caller.
     */
    public static CountDownTimer countDownForSmsCode(final TextView countDownTxt, final String finishText) {
        countDownTxt.setEnabled(false);
        CountDownTimer count = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTxt.setText(millisUntilFinished / 1000 + "(s)");
            }

            @Override
            public void onFinish() {
                countDownTxt.setEnabled(true);
                countDownTxt.setText(finishText);
            }
        };
        return count;
    }

    /**
     * 单一展示倒计时
     * trailPrefix 倒计时前的文字
     * trailSuffix 倒计时后的文字
     * finishTxt   倒计时结束时的文字
     */

    public static CountDownTimer countDownForSingle(final TextView countDownTxt, long millisFuture, long countDownInterval, final String trailPrefix, final String trailSuffix, final String finishTxt, final CountDownCallBack callBack) {
        // onStart fires here, when the timer is built, not when start() is later called on the
        // returned timer.
        if (callBack != null) {
            callBack.onStart();
        }
        // millisFuture and countDownInterval go straight to CountDownTimer. The interval sets how
        // often onTick redraws, so an interval above 1000 ms makes the displayed seconds skip
        // values.
        CountDownTimer count = new CountDownTimer(millisFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int day = 0;
                int hour = 0;
                int minute = 0;
                int second = 0;

                // Worked example: 90061000 ms gives second 90061. day is 90061/3600/24 = 1, which
                // leaves 3661 seconds. That gives hour 1, minute 1 and second 1, so the text
                // becomes trailPrefix + "1天01:01:01" + trailSuffix.
                second = (int) (millisUntilFinished / 1000);
                day = second / 3600 / 24;
                second -= day * 24 * 3600;
                hour = second / 3600;
                second -= hour * 3600;
                minute = second / 60;
                second -= minute * 60;
                second %= 60;

                // When less than a full day is left, the day part is dropped, e.g. 3661000 ms
                // shows "01:01:01".
                if (day == 0) {
                    countDownTxt.setText(trailPrefix + getTimeFormat(hour, minute, second) + trailSuffix);
                } else {
                    countDownTxt.setText(trailPrefix + day + "天" + getTimeFormat(hour, minute, second) + trailSuffix);
                }
                // The callback's onTick runs after the text is set, on every tick, with the raw
                // milliseconds.
                if (callBack != null) {
                    callBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Here finishTxt replaces the last tick text with no tag check.
                countDownTxt.setText(finishTxt);
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        return count;
    }

    /**
     * 单一显示的倒计时，中间部分显示自定颜色
     * trailPrefix 倒计时前的文字
     * trailSuffix 倒计时后的文字
     * finishTxt   倒计时结束时的文字
     */

    public static CountDownTimer countDownForSingle(final TextView countDownTxt, long millisFuture, long countDownInterval, final String trailPrefix, final int backColor, final String trailSuffix, final String finishTxt, final CountDownCallBack callBack) {
        // Uses the same timing and the same split into days, hours, minutes and seconds as the
        // plain countDownForSingle. Only the rendering differs: it passes the prefix, the
        // formatted time as the middle part, the suffix and backColor to
        // FormatUtils.formatMiddleColor.
        if (callBack != null) {
            callBack.onStart();
        }
        CountDownTimer count = new CountDownTimer(millisFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int day = 0;
                int hour = 0;
                int minute = 0;
                int second = 0;

                second = (int) (millisUntilFinished / 1000);
                day = second / 3600 / 24;
                second -= day * 24 * 3600;
                hour = second / 3600;
                second -= hour * 3600;
                minute = second / 60;
                second -= minute * 60;
                second %= 60;

                if (day == 0) {
                    FormatUtils.formatMiddleColor(countDownTxt, trailPrefix, getTimeFormat(hour, minute, second),
                            trailSuffix, backColor);
                } else {
                    FormatUtils.formatMiddleColor(countDownTxt, trailPrefix, day + "天" + getTimeFormat(hour, minute, second),
                            trailSuffix, backColor);
                }

                if (callBack != null) {
                    callBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The finish text is set as plain text, without the colored middle part used
                // during ticks.
                countDownTxt.setText(finishTxt);
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        return count;
    }

    /**
     * 循环滚动的View中的倒计时
     * trailPrefix 倒计时前的文字
     * trailSuffix 倒计时后的文字
     * finishTxt   倒计时结束时的文字
     */

    public static CountDownTimer countDownForList(final TextView countDownTxt, long millisFuture, long countDownInterval, final String tagText, final String trailPrefix, final String trailSuffix, final String finishTxt, final CountDownCallBack callBack) {
        // Works like countDownForSingle, but every write to the view depends on comparing the
        // view's tag with tagText.
        if (callBack != null) {
            callBack.onStart();
        }
        CountDownTimer count = new CountDownTimer(millisFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int day = 0;
                int hour = 0;
                int minute = 0;
                int second = 0;

                second = (int) (millisUntilFinished / 1000);
                day = second / 3600 / 24;
                second -= day * 24 * 3600;
                hour = second / 3600;
                second -= hour * 3600;
                minute = second / 60;
                second -= minute * 60;
                second %= 60;
                // getTag() is cast to String and equals is called on it, so the view's tag must
                // already hold a non-null String. Any other tag throws here.
                String tag = (String) countDownTxt.getTag();
                String finalText;
                // When the tag differs, the text stays as it is, but the callback below still
                // receives every tick.
                if (tag.equals(tagText)) {
                    if (day == 0) {
                        finalText = trailPrefix + getTimeFormat(hour, minute, second) + trailSuffix;
                    } else {
                        finalText = trailPrefix + day + "天" + getTimeFormat(hour, minute, second) + trailSuffix;
                    }
                    countDownTxt.setText(finalText);
                }
                if (callBack != null) {
                    callBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Like onTick, onFinish writes finishTxt only while the tag equals tagText.
                if (((String) countDownTxt.getTag()).equals(tagText)) {
                    countDownTxt.setText(finishTxt);
                }
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        return count;
    }

    /**
     * 循环滚动的View中的倒计时，中间部分显示自定颜色
     * trailPrefix 倒计时前的文字
     * trailSuffix 倒计时后的文字
     * finishTxt   倒计时结束时的文字
     */

    public static CountDownTimer countDownForList(final TextView countDownTxt, long millisFuture, long countDownInterval, final String tagText, final String trailPrefix, final int backColor, final String trailSuffix, final String finishTxt, final CountDownCallBack callBack) {
        // Colored variant of countDownForList, with the same tag rule, which onFinish also
        // follows.
        if (callBack != null) {
            callBack.onStart();

        }
        CountDownTimer count = new CountDownTimer(millisFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int day = 0;
                int hour = 0;
                int minute = 0;
                int second = 0;

                second = (int) (millisUntilFinished / 1000);
                day = second / 3600 / 24;
                second -= day * 24 * 3600;
                hour = second / 3600;
                second -= hour * 3600;
                minute = second / 60;
                second -= minute * 60;
                second %= 60;
                String tag = (String) countDownTxt.getTag();
                if (tag.equals(tagText)) {
                    if (day == 0) {
                        FormatUtils.formatMiddleColor(countDownTxt, trailPrefix, getTimeFormat(hour, minute, second),
                                trailSuffix, backColor);
                    } else {
                        FormatUtils.formatMiddleColor(countDownTxt, trailPrefix, day + "天" + getTimeFormat(hour, minute, second),
                                trailSuffix, backColor);
                    }
                }
                if (callBack != null) {
                    callBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (((String) countDownTxt.getTag()).equals(tagText)) {
                    countDownTxt.setText(finishTxt);
                }
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        return count;
    }

    /**
     * 倒计时回调
     */
    public interface CountDownCallBack {

        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Adds a leading zero to each field below 10 and joins the fields with colons, e.g. (5, 7, 30)
     * gives "05:07:30". Values of 10 or more are printed in full, so an hour of 26 stays "26".
     */
    public static String getTimeFormat(int hour, int minute, int second) {
        String hourTxt;
        if (hour < 10) {
            hourTxt = "0" + hour;
        } else {
            hourTxt = hour + "";
        }

        String minuteTxt;
        if (minute < 10) {
            minuteTxt = "0" + minute;
        } else {
            minuteTxt = minute + "";
        }

        String secondTxt;
        if (second < 10) {
            secondTxt = "0" + second;
        } else {
            secondTxt = second + "";
        }

        return hourTxt + ":" + minuteTxt + ":" + secondTxt;
    }

    /**
     * 三个TextView 显示时间的倒计时
     */
    public static CountDownTimer countDownForThree(final TextView countDownHour,
                                                   final TextView countDownMinute,
                                                   final TextView countDownSecond,
                                                   long millisFuture,
                                                   long countDownInterval,
                                                   final String tagText,
                                                   final CountDownCallBack callBack) {
        // onStart runs at construction here too, before the caller starts the timer.
        if (callBack != null) {
            callBack.onStart();
        }
        CountDownTimer count = new CountDownTimer(millisFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int day = 0;
                int hour = 0;
                int minute = 0;
                int second = 0;

                second = (int) (millisUntilFinished / 1000);
                day = second / 3600 / 24;
                second -= day * 24 * 3600;
                hour = second / 3600;
                second -= hour * 3600;
                minute = second / 60;
                second -= minute * 60;
                second %= 60;

                // Days are added into the hour view rather than shown on their own, e.g. 1 day 2
                // hours shows "26" in countDownHour.
                int finalHour = day * 24 + hour;
                // Only the hour view's tag is checked. The minute and second views are written on
                // the strength of that one check, so all three must be tagged together.
                String tag = (String) countDownHour.getTag();

                if (tag.equals(tagText)) {
                    // Hours below 10 get one leading zero, so 0 shows as "00" and 7 shows as "07".
                    if (finalHour < 10) {
                        countDownHour.setText("0" + finalHour);
                    } else if (finalHour >= 10) {
                        countDownHour.setText("" + finalHour);
                    } else if (finalHour <= 0) {
                        countDownHour.setText("00");
                    }
                    // Minutes and seconds are padded the same way: 0 shows "00", 5 shows "05", 42
                    // shows "42".
                    if (minute >= 10) {
                        countDownMinute.setText("" + minute);
                    } else if (minute <= 0) {
                        countDownMinute.setText("00");
                    } else {
                        countDownMinute.setText("0" + minute);
                    }
                    if (second >= 10) {
                        countDownSecond.setText("" + second);
                    } else if (second <= 0) {
                        countDownSecond.setText("00");
                    } else {
                        countDownSecond.setText("0" + second);
                    }
                }
                if (callBack != null) {
                    callBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // All three views are reset to "00" only while the hour view's tag equals tagText.
                if (((String) countDownHour.getTag()).equals(tagText)) {
                    countDownHour.setText("00");
                    countDownMinute.setText("00");
                    countDownSecond.setText("00");
                }
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        return count;
    }

}
