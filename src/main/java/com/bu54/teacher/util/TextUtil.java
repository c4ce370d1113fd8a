/*
 * Wraps text in a SpannableStringBuilder with one span covering its whole length, setting either
 * colour or absolute size. Both methods return null for null or empty text, so callers must handle
 * null.
 */
package com.bu54.teacher.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class TextUtil {

    public static SpannableStringBuilder setForegroundColor(CharSequence text, int color) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // With exclusive-exclusive flags, text later inserted at either edge is not styled.
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder setTextSize(CharSequence text, int size) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The true flag makes size density-independent pixels, so 16 renders as 16dp on any
        // screen.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, true);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

}
