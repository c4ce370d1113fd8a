/*
 * Image span drawn centered vertically on the midpoint of the font's ascent and descent, rather
 * than resting on the baseline.
 */
package com.bu54.teacher.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
	public CenterAlignImageSpan(@NonNull Bitmap b) {
		super(b);
	}

	public CenterAlignImageSpan(@NonNull Drawable d) {
		super(d);
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start,
			int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
		Drawable b = getDrawable();

		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Example: baseline y=100, ascent -30 and descent 10 give midpoint 90; a drawable with
		// bounds bottom 40 is shifted to 70, so it spans 70 to 110.
		int transY = (y + metrics.descent + y + metrics.ascent) / 2 - b.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
