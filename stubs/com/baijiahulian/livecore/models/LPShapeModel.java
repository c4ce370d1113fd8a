/* Stand-in for the live SDK's whiteboard shape message; sizes and positions are ratio strings of the board. */
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.context.LPConstants;

public class LPShapeModel {

    public String id;
    public String number;
    public LPConstants.ShapeType name;
    public String x;
    public String y;
    public String width;
    public String height;
    public String endX;
    public String endY;
    public String lineWidth;
    public String strokeStyle;
    public String fillStyle;
    public String thickness;
    public String fontSize;
    public String text;
    public String points;
    public int encodeType;
    public boolean smooth;

    public static class ShapePoint {
        public String x;
        public String y;

        public ShapePoint(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }
}
