/*
 * Converts whiteboard shapes to the wire model on one board size and back on another. The tests
 * assert that geometry travels as four-decimal ratios of the board, and that the stroke scales
 * with the board. They also check that doodle points survive both encode types, that unparseable
 * points give an empty doodle, and that a model without a number or name gives no shape.
 */
package com.baijiahulian.livecore.ppt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.LPShapeModel;
import com.baijiahulian.livecore.ppt.whiteboard.ArrowShape;
import com.baijiahulian.livecore.ppt.whiteboard.DoodleShape;
import com.baijiahulian.livecore.ppt.whiteboard.RectShape;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Whiteboard shapes to and from their wire model, as ratios of the board size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShapeConverterTest {

    /**
     * Red paint of the given stroke width, so the color check is meaningful after the round trip.
     */
    private static Paint paint(float width) {
        Paint paint = new Paint();
        paint.setStrokeWidth(width);
        paint.setColor(Color.RED);
        return paint;
    }

    @Test
    public void rectangleAndArrowTravelAsRatiosAndAreRebuiltOnABoardOfAnotherSize() {
        RectShape rect = new RectShape(paint(3.6f));
        rect.id = "r1";
        rect.number = "7";
        rect.setStartPoint(new Point(200, 150));
        rect.setWidth(400);
        rect.setHeight(300);
        // On 800x600: 200/800 = 0.25 and 150/600 = 0.25; 400/800 and 300/600 = 0.5. Stroke 3.6 is
        // expected as "3", and red as "#ff0000".
        LPShapeModel model = ShapeConverter.toModel(rect, 800, 600, 0);
        assertEquals(Arrays.asList("0.2500", "0.2500", "0.5000", "0.5000", "3", "#ff0000"),
                Arrays.asList(model.x, model.y, model.width, model.height, model.lineWidth, model.strokeStyle));

        // Rebuilt on 1600x1200: 0.25 gives (400,300) and 0.5 gives 800x600; the number "7" is
        // kept.
        RectShape back = (RectShape) ShapeConverter.fromModel(model, 1600, 1200);
        assertEquals(new Point(400, 300), back.getStartPoint());
        assertEquals(Arrays.asList(800, 600), Arrays.asList(back.getWidth(), back.getHeight()));
        assertEquals(Color.RED, back.getPaint().getColor());
        assertEquals("7", back.number);

        ArrowShape arrow = new ArrowShape(paint(8f));
        arrow.number = "8";
        arrow.setStartPoint(new Point(200, 150));
        arrow.setEndX(400);
        arrow.setEndY(300);
        // The end (400,300) is 0.5 of 800x600, so on 1600x1200 it becomes (800,600).
        ArrowShape arrowBack = (ArrowShape) ShapeConverter.fromModel(ShapeConverter.toModel(arrow, 800, 600, 0), 1600, 1200);
        assertEquals(Arrays.asList(400, 300, 800, 600), Arrays.asList(arrowBack.getStartPoint().x, arrowBack.getStartPoint().y, arrowBack.getEndX(), arrowBack.getEndY()));
        assertEquals(Color.RED, arrowBack.getPaint().getColor());
        // The stroke doubles from 8 to 16 along with the board.
        assertEquals(16f, arrowBack.getPaint().getStrokeWidth(), 0.01f);
    }

    @Test
    public void doodlePointsSurviveBothEncodingsAndBadModelsGiveNoShape() {
        DoodleShape doodle = new DoodleShape(paint(2f));
        doodle.number = "1";
        doodle.setStartPoint(new Point(80, 60));
        doodle.setPoints(new ArrayList<>(Arrays.asList(new Point(80, 60), new Point(400, 300))));
        // Both encode types are written into `model.encodeType`, and the points come back equal on
        // the same board size.
        for (int encodeType : new int[]{0, 1}) {
            LPShapeModel model = ShapeConverter.toModel(doodle, 800, 600, encodeType);
            assertEquals(LPConstants.ShapeType.Doodle, model.name);
            assertEquals(encodeType, model.encodeType);
            DoodleShape back = (DoodleShape) ShapeConverter.fromModel(model, 800, 600);
            assertEquals(doodle.getPoints(), back.getPoints());
        }

        LPShapeModel model = ShapeConverter.toModel(doodle, 800, 600, 0);
        // Unparseable points still give a doodle, with zero points.
        model.points = "not json";
        assertEquals(0, ((DoodleShape) ShapeConverter.fromModel(model, 800, 600)).getPoints().size());
        model.number = null;
        assertNull(ShapeConverter.fromModel(model, 800, 600));
        // The number is restored so that the next check fails on the missing name alone.
        model.number = "1";
        model.name = null;
        assertNull(ShapeConverter.fromModel(model, 800, 600));
    }
}
