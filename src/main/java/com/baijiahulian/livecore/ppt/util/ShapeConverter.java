package com.baijiahulian.livecore.ppt.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.LPShapeModel;
import com.baijiahulian.livecore.ppt.whiteboard.ArrowShape;
import com.baijiahulian.livecore.ppt.whiteboard.BoardShape;
import com.baijiahulian.livecore.ppt.whiteboard.DoodleShape;
import com.baijiahulian.livecore.ppt.whiteboard.PointShape;
import com.baijiahulian.livecore.ppt.whiteboard.RectShape;
import com.baijiahulian.livecore.ppt.whiteboard.TextShape;
import com.baijiahulian.livecore.utils.LPJsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class ShapeConverter {

    /**
     * Turns a pixel-space shape into a model whose coordinates are strings holding ratios of the
     * board width w or height h. Only rectangle, doodle and arrow shapes get a name and
     * type-specific fields; fromModel reverses this by multiplying the ratios back by w and h.
     */
    public static LPShapeModel toModel(BoardShape shape, int w, int h, int encodeType) {
        LPShapeModel model = new LPShapeModel();
        model.id = shape.id;
        model.number = shape.number;
        // Start x is divided by w and y by h, so 320 on a 1280-wide board becomes "0.2500".
        model.x = formatRatio(shape.getStartPoint().x, w);
        model.y = formatRatio(shape.getStartPoint().y, h);
        // The stroke width is truncated to a whole number before it is stored.
        model.lineWidth = String.valueOf((int) shape.getPaint().getStrokeWidth());
        model.strokeStyle = colorToHex(shape.getPaint().getColor());
        if (shape instanceof RectShape) {
            model.name = LPConstants.ShapeType.Rect;
            RectShape rect = (RectShape) (shape);
            model.width = formatRatio(rect.getWidth(), w);
            model.height = formatRatio(rect.getHeight(), h);
        } else if (shape instanceof DoodleShape) {
            model.name = LPConstants.ShapeType.Doodle;
            model.smooth = true;
            ArrayList<Point> tempPoints = ((DoodleShape) (shape)).getPoints();
            // encodeType 1 stores points in PointCodec's compact string; any other value stores a
            // JSON list of ratio pairs and records encodeType 0.
            if (encodeType == 1) {
                ArrayList<PointF> floatPoints = new ArrayList<>();
                for (Point p : tempPoints) {
                    // Float division keeps the fraction; PointCodec later rounds it to four
                    // decimals.
                    PointF pf = new PointF((float) p.x / w, (float) p.y / h);
                    floatPoints.add(pf);
                }
                model.encodeType = 1;
                model.points = PointCodec.encodePoints(floatPoints);

            } else {
                ArrayList<LPShapeModel.ShapePoint> points = new ArrayList<>();
                for (Point p : tempPoints) {
                    LPShapeModel.ShapePoint point = new LPShapeModel.ShapePoint(formatRatio(p.x, w), formatRatio(p.y, h));
                    points.add(point);
                }
                model.encodeType = 0;
                model.points = LPJsonUtils.gson.toJson(points);
            }

        } else if (shape instanceof ArrowShape) {
            model.name = LPConstants.ShapeType.Arrow;
            ArrowShape arrow = (ArrowShape) (shape);
            model.endX = formatRatio(arrow.getEndX(), w);
            model.endY = formatRatio(arrow.getEndY(), h);
            // fill style 存放的是线条颜色
            model.fillStyle = model.strokeStyle;
            // Arrow thickness is the truncated stroke width as a ratio of w: a width of 6 on 1280
            // gives "0.0047", which fromModel turns back into about 6.016.
            model.thickness = formatRatio((int) shape.getPaint().getStrokeWidth(), w);
        }
        return model;
    }

    /**
     * convert shape model to object
     *
     * @param model logic model
     * @return BoardShape if return null,Converts the shape fail
     */
    public static BoardShape fromModel(LPShapeModel model, int w, int h) {
        // The switch below works on model.name, so a null name is rejected first; a null number
        // also means no shape is built.
        if (model == null || model.name == null) {
            return null;
        }
        if (model.number == null) {
            return null;
        }
        BoardShape shape = null;
        Paint paint = new Paint();

        // Each case builds its own anti-aliased Paint from the model and sets the start point from
        // x and y ratios. A name with no case leaves shape null, and that null is returned.
        switch (model.name) {
            case Rect:
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStrokeWidth(Float.parseFloat(model.lineWidth));
                paint.setColor(Color.parseColor(model.strokeStyle));
                shape = new RectShape(paint);
                shape.setStartPoint(new Point((int) (Float.parseFloat(model.x) * w), (int) (Float.parseFloat(model.y) * h)));
                ((RectShape) shape).setWidth((int) (Float.parseFloat(model.width) * w));
                ((RectShape) shape).setHeight((int) (Float.parseFloat(model.height) * h));
                break;
            case Doodle:
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStrokeWidth(Float.parseFloat(model.lineWidth));
                // Only doodles treat strokeStyle as optional; when it is empty the Paint keeps its
                // default color.
                if (!TextUtils.isEmpty(model.strokeStyle))
                    paint.setColor(Color.parseColor(model.strokeStyle));
                shape = new DoodleShape(paint);
                shape.setStartPoint(new Point((int) (Float.parseFloat(model.x) * w), (int) (Float.parseFloat(model.y) * h)));
                ArrayList<PointF> pointsF = new ArrayList<>();
                ArrayList<Point> points = new ArrayList<>();
                PointF pf;
                // Both a float list and a truncated integer list are filled: the integer points
                // are stored on the shape, and the float points build its path with the model's
                // smooth flag.
                if (model.encodeType == 1) {
                    ArrayList<PointF> tempPointsF = PointCodec.decodePoints(model.points);
                    for (PointF p : tempPointsF) {
                        pf = new PointF();
                        pf.x = p.x * w;
                        pf.y = p.y * h;
                        pointsF.add(pf);
                        points.add(new Point((int) pf.x, (int) pf.y));
                    }
                } else {
                    // Any failure while parsing the JSON or a coordinate is caught and printed.
                    // The shape is still returned, keeping only the points added before the
                    // failure.
                    try {
                        ArrayList<LPShapeModel.ShapePoint> srcPFs = LPJsonUtils.gson.fromJson(model.points, new TypeToken<ArrayList<LPShapeModel.ShapePoint>>() {
                        }.getType());
                        for (LPShapeModel.ShapePoint p : srcPFs) {
                            pf = new PointF();
                            pf.x = Float.parseFloat(p.x) * w;
                            pf.y = Float.parseFloat(p.y) * h;
                            pointsF.add(pf);
                            points.add(new Point((int) pf.x, (int) pf.y));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((DoodleShape) (shape)).setPoints(points);
                ((DoodleShape) (shape)).buildPath(pointsF, model.smooth);
                break;
            case Arrow:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Thickness and font size are stored as ratios of w, so they are multiplied by w
                // here and are not changed by h.
                paint.setStrokeWidth(Float.parseFloat(model.thickness) * w);
                paint.setColor(Color.parseColor(model.fillStyle));
                shape = new ArrowShape(paint);
                shape.setStartPoint(new Point((int) (Float.parseFloat(model.x) * w), (int) (Float.parseFloat(model.y) * h)));
                ((ArrowShape) (shape)).setEndX((int) (Float.parseFloat(model.endX) * w));
                ((ArrowShape) (shape)).setEndY((int) (Float.parseFloat(model.endY) * h));
                ((ArrowShape) (shape)).updatePath();
                break;
            case Text:
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setTextSize(Float.parseFloat(model.fontSize) * w);
                // Text color comes from fillStyle, not strokeStyle.
                paint.setColor(Color.parseColor(model.fillStyle));
                shape = new TextShape(paint);
                shape.setStartPoint(new Point((int) (Float.parseFloat(model.x) * w), (int) (Float.parseFloat(model.y) * h)));
                ((TextShape) shape).setText(model.text);
                break;
            case Point:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // A point shape takes only its position from the model; it is always drawn red.
                paint.setColor(Color.RED);
                shape = new PointShape(paint);
                shape.setStartPoint(new Point((int) (Float.parseFloat(model.x) * w), (int) (Float.parseFloat(model.y) * h)));
                break;
            default:
                break;
        }
        // Id and number are copied only when a shape was built.
        if (shape != null) {
            shape.id = model.id;
            shape.number = model.number;
        }
        return shape;
    }


    /**
     * Formats value divided by w with four decimals and a US locale, so the decimal separator is
     * always a dot whatever the device locale.
     */
    private static String formatRatio(int value, int w) {
        return String.format(Locale.US, "%.4f", (float) value / w);
    }

    /**
     * "%x" prints the ARGB int in hex, and the first two digits, the alpha byte, are dropped:
     * opaque red 0xFFFF0000 gives "ffff0000", which becomes "#ff0000".
     */
    private static String colorToHex(int color) {
        return "#" + String.format("%x", color).substring(2);
    }

}
