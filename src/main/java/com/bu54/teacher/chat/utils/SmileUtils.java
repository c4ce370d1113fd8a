/*
 * Keeps a static table from the 35 expression keys to drawable names, filled once when the class
 * loads. getSmiledText finds every "[ee_<digits>]" run in a text with a regex and checks it
 * against that table. It then lays an image span of the matching drawable over each known key.
 * containsKey checks a single string against the same table, so both methods agree on which keys
 * count.
 */
package com.bu54.teacher.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The 35 chat expressions. Field ee_N holds the text key "[ee_N]" that a message carries; shown
 * text has each key replaced by the drawable named ee_N.
 */
public class SmileUtils {
    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";

    /**
     * Must equal the number of ee_N constants above, because the static block builds keys 1..COUNT
     * from it and nothing else ties the two together.
     */
    private static final int COUNT = 35;
    /** Key to drawable name. */
    private static final Map<String, String> EMOTICONS = new LinkedHashMap<String, String>();

    static {
        // Each pass adds one key and its drawable name, e.g. i = 7 gives "[ee_7]" mapped to
        // "ee_7". The LinkedHashMap keeps them in order 1..35.
        for (int i = 1; i <= COUNT; i++) {
            EMOTICONS.put("[ee_" + i + "]", "ee_" + i);
        }
    }

    /**
     * Matches any digit run, e.g. "[ee_99]" or "[ee_07]". Those match here but are not table keys
     * ("[ee_7]" is), so the lookup below rejects them and they stay as text.
     */
    private static final Pattern KEY = Pattern.compile("\\[ee_\\d+\\]");

    /**
     * Exact string match against the table, so "[ee_1] " with a trailing space or "[EE_1]" gives
     * false.
     */
    public static boolean containsKey(String key) {
        return EMOTICONS.containsKey(key);
    }

    /** The text with each expression key drawn as its picture (keys without a drawable stay text). */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty Spannable, so callers always get a non-null result.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        // setSpan never changes the characters, so match positions found on this Spannable stay
        // valid while spans are added inside the loop.
        Matcher m = KEY.matcher(spannable);
        while (m.find()) {
            String name = EMOTICONS.get(m.group());
            if (name == null) {
                continue;
            }
            // The drawable is looked up by name at run time. An id of 0 means this package has no
            // drawable with that name, and the key is then left as plain text.
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(id);
            // 20 density-independent pixels, truncated to whole pixels, e.g. density 1.5 gives 30
            // px and 2.0 gives 40 px.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            // ImageSpan draws the drawable at its bounds, which start out empty. Without this call
            // the picture would take up no space.
            d.setBounds(0, 0, size, size);
            // The span covers the whole key, e.g. all six characters of "[ee_3]" are drawn as one
            // picture. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
            spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
