/*
 * Packs normalized point coordinates into a compact character string and back; ShapeConverter uses
 * it for doodle points when encodeType is 1. Each coordinate becomes two characters holding its
 * four decimal digits in pairs, preceded by '!' when negative or '"' when at least 1, and
 * decodePoints reads x then y for each point.
 */
package com.baijiahulian.livecore.ppt.util;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
class PointCodec {

    private static int charToValue(char ch) {
        return (int) ch - 35;
    }

    private static char valueToChar(int value) {
        return (char) (value + 35);
    }

    /**
     * Rebuilds a four-decimal fraction from two digit pairs: characters carrying 12 and 34 give
     * (12*100+34)/10000 = 0.1234.
     */
    private static float decodeValue(char ch1, char ch2) {
        float value = 100 * charToValue(ch1) + charToValue(ch2);
        value /= 10000;
        return value;
    }

    private static int valueLength(char ch) {
        // Width of one encoded coordinate: a sign or overflow prefix adds one character to the two
        // digit characters.
        return ch == '!' || ch == '"' ? 3 : 2;
    }

    private static String formatFloat(float value) {
        return String.format(Locale.US, "%.4f", value);
    }

    private static String encodeValue(String strValue) {
        String result = "";
        Float fValue = Float.parseFloat(strValue);
        if (fValue < 0) {
            result += "!";
        } else if (fValue >= 1) {
            result += "\"";
        }
        // Takes the last four characters of the formatted value, its four decimals, as two
        // two-digit numbers: 0.1234 gives 12 and 34, -0.2500 gives '!' then 25 and 00, and 1.5000
        // gives '"' then 50 and 00.
        result += valueToChar(Integer.parseInt(strValue.substring(strValue.length() - 4, strValue.length() - 2)));
        result += valueToChar(Integer.parseInt(strValue.substring(strValue.length() - 2)));
        return result;
    }

    static String encodePoints(ArrayList<PointF> pointArray) {
        String encodeStr = "";
        for (PointF pointF : pointArray) {
            encodeStr += encodeValue(formatFloat(pointF.x));
            encodeStr += encodeValue(formatFloat(pointF.y));
        }
        return encodeStr;
    }

    static ArrayList<PointF> decodePoints(String str) {
        ArrayList<PointF> pointArray = new ArrayList<>();
        char[] encodeChar = str.toCharArray();
        for (int i = 0; i < encodeChar.length; i++) {
            int yStart = i + valueLength(encodeChar[i]);
            // Stops when the remaining characters cannot hold both x and y, so a truncated
            // trailing point is dropped instead of being read past the end.
            if (yStart >= encodeChar.length || yStart + valueLength(encodeChar[yStart]) > encodeChar.length) {
                break;
            }
            PointF point = new PointF();
            if (encodeChar[i] == '!') {
                point.x = -decodeValue(encodeChar[++i], encodeChar[++i]);
            } else if (encodeChar[i] == '"') {
                point.x = 1 + decodeValue(encodeChar[++i], encodeChar[++i]);
            } else {
                // With no prefix the digits sit at i and i+1, and i is left on the last digit
                // read. The ++i below then lands on y's first character, and the loop's i++ moves
                // on to the next point.
                point.x = decodeValue(encodeChar[i++], encodeChar[i]);
            }

            if (encodeChar[++i] == '!') {
                point.y = -decodeValue(encodeChar[++i], encodeChar[++i]);
            } else if (encodeChar[i] == '"') {
                point.y = 1 + decodeValue(encodeChar[++i], encodeChar[++i]);
            } else {
                point.y = decodeValue(encodeChar[i++], encodeChar[i]);
            }
            pointArray.add(point);
        }
        return pointArray;
    }
}
