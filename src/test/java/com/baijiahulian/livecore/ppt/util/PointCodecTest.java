/*
 * Round-trips whiteboard points through the string codec and asserts exact encoded text, values
 * within a tolerance, locale independence and how short input decodes.
 */
package com.baijiahulian.livecore.ppt.util;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Whiteboard points packed two characters per coordinate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PointCodecTest {

    @Test
    public void encodesAndDecodesPlainNegativeAndLargeValues() {
        ArrayList<PointF> points = new ArrayList<>(Arrays.asList(new PointF(0.1234f, -0.5f), new PointF(1.25f, 0f)));
        String packed = PointCodec.encodePoints(points);
        // The expected text has five characters per point: two points make ten.
        assertEquals("/E!U#\"<###", packed);
        ArrayList<PointF> back = PointCodec.decodePoints(packed);
        assertEquals(2, back.size());
        // A 1e-4 tolerance, since the decoded floats need not equal the input exactly.
        assertEquals(0.1234f, back.get(0).x, 1e-4);
        assertEquals(-0.5f, back.get(0).y, 1e-4);
        assertEquals(1.25f, back.get(1).x, 1e-4);
        assertEquals(0f, back.get(1).y, 1e-4);
    }

    @Test
    public void encodesTheSameOnADeviceWhoseLocaleWritesADecimalComma() {
        Locale before = Locale.getDefault();
        // The German locale writes decimal commas; the expected text matches the default-locale
        // result, so the encoding must not follow the default Locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("/E!U#", PointCodec.encodePoints(new ArrayList<>(Arrays.asList(new PointF(0.1234f, -0.5f)))));
        } finally {
            // Restored in finally so other tests in the same JVM keep the original locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void dropsATrailingPointWhoseYIsCutShort() {
        // Five characters decode to a single point; empty input gives an empty list, not null.
        assertEquals(1, PointCodec.decodePoints("/E/E/").size());
        assertEquals(0, PointCodec.decodePoints("").size());
    }
}
