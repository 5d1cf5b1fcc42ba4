package com.ixdaro.baselibrary.utils;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Prices and coloured text for TextViews.
 */
public final class FormatUtils {

    private static final float SMALL = 0.7f;

    private FormatUtils() {
    }

    /** "¥12.50" with the "¥" and the decimals smaller. */
    public static void formatPrice(TextView tv, double price) {
        String number = formatDecimal(price);
        SpannableString ss = new SpannableString("¥" + number);
        ss.setSpan(new RelativeSizeSpan(SMALL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dot = ss.toString().indexOf('.');
        if (dot > 0) {
            ss.setSpan(new RelativeSizeSpan(SMALL), dot, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    public static void formatPrice(TextView tv, String price) {
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (Exception e) {
            tv.setText(price == null ? "" : "¥" + price);
            return;
        }
        formatPrice(tv, value);
    }

    /** "¥12.50" struck through. */
    public static void formatOriginalPrice(TextView tv, double price) {
        tv.setText("¥" + formatDecimal(price));
        tv.getPaint().setFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /** Coupon amount: a small "¥" before the number. */
    public static void formatPriceFront(TextView tv, double amount) {
        SpannableString ss = new SpannableString("¥" + formatDecimalsWithoutZero(formatDecimal(amount)));
        ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /** Two decimals: 3 -> "3.00". */
    public static String formatDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Drops trailing zeros: "30.0" -> "30", "2.50" -> "2.5". Non-numbers come back unchanged. */
    public static String formatDecimalsWithoutZero(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (Exception e) {
            return number;
        }
    }

    /** The amount as shown plain ("" + amount), every character masked with "*". */
    public static String formatStrToStar(double amount) {
        return ("" + amount).replaceAll(".", "*");
    }

    /** prefix in the view's colour, then colored in the given colour. */
    public static void formatSplitColor(TextView tv, String prefix, String colored, int color) {
        formatMiddleColor(tv, prefix, colored, "", color);
    }

    /** prefix + middle + suffix with only middle in the given colour. */
    public static void formatMiddleColor(TextView tv, String prefix, String middle, String suffix, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(prefix == null ? "" : prefix);
        int start = sb.length();
        sb.append(middle == null ? "" : middle);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(suffix == null ? "" : suffix);
        tv.setText(sb);
    }

    public static void addUnderline(TextView tv, String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }
}
