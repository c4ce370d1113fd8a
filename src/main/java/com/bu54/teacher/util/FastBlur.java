/*
 * Produces a blurred, half-size copy of a bitmap. blur draws the source into a new ARGB_8888
 * bitmap at half the width and height, with bitmap filtering on. It then passes that bitmap to
 * doBlur, which runs a stack blur of radius 35 over it in place. The blur works first along each
 * row into separate r, g and b arrays, then down each column back into the pixel array. The
 * caller's bitmap is not written to, and the result is half its size.
 */
package com.bu54.teacher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FastBlur {


	/*
	 * 缩放实例 1. 首先把原始图片用Canvas缩小 1/2 后用双线性过滤 2. 然后用模糊算法处理
	 */
	public static Bitmap blur(Bitmap sentBitmap) {
	    float scaleFactor=2f;
	    // Integer truncation: a 401×300 source gives a 200×150 overlay. A side shorter than 2
	    // pixels gives 0, which Bitmap.createBitmap rejects.
	    int scaledWidth = (int) (sentBitmap.getWidth() / scaleFactor);
	    int scaledHeight = (int) (sentBitmap.getHeight() / scaleFactor);
	    Bitmap overlay = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(overlay);
	    // Scaling the canvas by 1/2 lets drawBitmap at (0,0) fill the overlay exactly.
	    // FILTER_BITMAP_FLAG makes the shrink filtered instead of taking the nearest pixel.
	    canvas.scale(1 / scaleFactor, 1 / scaleFactor);
	    Paint paint = new Paint();
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
	    canvas.drawBitmap(sentBitmap, 0, 0, paint);
		
		// The overlay is created here and not shared, so doBlur may write into it instead of
		// copying it.
		return doBlur(overlay, true);
	}

	// Stack blur: first pass over the rows, second pass over the columns
	private static Bitmap doBlur(Bitmap sentBitmap, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap) {
			bitmap = sentBitmap;
		} else {
			bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
		}
		final int radius = 35;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		int[] pix = new int[w * h];

		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int wm = w - 1;
		int hm = h - 1;
		int wh = w * h;
		int div = radius + radius + 1;
		int buffer[][] = new int[div][3];

		int bufferpointer;
		int bufferstart;
		int x, y, i;
		int sir[];

		int r[] = new int[wh];
		int g[] = new int[wh];
		int b[] = new int[wh];
		int rsum, gsum, bsum, p;
		int rinsum, ginsum, binsum;
		int rwsum, gwsum, bwsum;
		int yi, yw, yp;
		int divsum = (div + 1) >> 1;
		int acc[] = new int[Math.max(w, h)];

		// divsum ends as (radius+1)^2 = 1296, the sum of the triangular weights 36 - |i| over the
		// 71-pixel window (36 + 2·(35+…+1)). dv[s] = s / 1296 turns a weighted sum into an
		// average. The largest possible sum, 255·1296, stays inside the 256·1296 table.
		divsum *= divsum;
		int dv[] = new int[256 * divsum];
		for (i = 0; i < 256 * divsum; i++) {
			dv[i] = (i / divsum);
		}

		int DivRadius = radius + 1;
		int rbs;

		yi = 0;
		yw = 0;
		for (y = 0; y < h; y++) {
			// rsum holds the weighted window sum. rwsum holds the plain sum of the left half
			// including the centre, and rinsum that of the right half, so one shift of the window
			// costs a fixed number of steps.
			rinsum = ginsum = binsum = rsum = gsum = bsum = rwsum = gwsum = bwsum = 0;
			for (i = -radius; i <= radius; i++) {
				// Indices outside the row are clamped to 0 or wm, so the edge pixels are repeated
				// to fill the window.
				p = pix[yi + Math.min(wm, Math.max(i, 0))];
				sir = buffer[i + radius];
				sir[0] = (p & 0x00FF0000) >> 16;
				sir[1] = (p & 0x0000FF00) >> 8;
				sir[2] = (p & 0x000000FF);
				rbs = DivRadius - Math.abs(i);
				rsum += sir[0] * rbs;
				gsum += sir[1] * rbs;
				bsum += sir[2] * rbs;
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					rwsum += sir[0];
					gwsum += sir[1];
					bwsum += sir[2];
				}
			}
			bufferpointer = radius;
			for (x = 0; x < w; x++) {

				r[yi] = dv[rsum];
				g[yi] = dv[gsum];
				b[yi] = dv[bsum];

				// Moving right lowers every left-half weight by one, so subtracting the left-half
				// sum updates rsum. The oldest buffer slot is then dropped from that sum and
				// reused for the pixel entering on the right.
				rsum -= rwsum;
				gsum -= gwsum;
				bsum -= bwsum;

				bufferstart = bufferpointer - radius + div;
				sir = buffer[bufferstart % div];
				rwsum -= sir[0];
				gwsum -= sir[1];
				bwsum -= sir[2];

				if (y == 0) {
					// The clamped index of the entering pixel is the same for every row, so it is
					// computed on the first row only and cached in acc.
					acc[x] = Math.min(x + radius + 1, wm);
				}
				p = pix[yw + acc[x]];
				sir[0] = (p & 0x00FF0000) >> 16;
				sir[1] = (p & 0x0000FF00) >> 8;
				sir[2] = (p & 0x000000FF);

				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				bufferpointer = (bufferpointer + 1) % div;
				// After the shift, the next pixel becomes the centre and moves from the right-half
				// sum to the left-half sum.
				sir = buffer[(bufferpointer) % div];

				rwsum += sir[0];
				gwsum += sir[1];
				bwsum += sir[2];

				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];

				yi++;
			}
			yw += w;
		}
		for (x = 0; x < w; x++) {
			rinsum = ginsum = binsum = rsum = gsum = bsum = rwsum = gwsum = bwsum = 0;
			// The vertical pass reads the row-blurred channels. Math.max(0, yp) repeats the top
			// row for window positions above the image.
			yp = -radius * w;
			for (i = -radius; i <= radius; i++) {
				yi = Math.max(0, yp) + x;

				sir = buffer[i + radius];

				sir[0] = r[yi];
				sir[1] = g[yi];
				sir[2] = b[yi];

				rbs = DivRadius - Math.abs(i);

				rsum += r[yi] * rbs;
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;

				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					rwsum += sir[0];
					gwsum += sir[1];
					bwsum += sir[2];
				}

				if (i < hm) {
					yp += w;
				}
			}
			yi = x;
			bufferpointer = radius;
			for (y = 0; y < h; y++) {
				// Alpha is taken from pix, which still holds the original pixels at this point, so
				// transparency is kept while only colour is blurred.
				pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16)
						| (dv[gsum] << 8) | dv[bsum];
				rsum -= rwsum;
				gsum -= gwsum;
				bsum -= bwsum;

				bufferstart = bufferpointer - radius + div;
				sir = buffer[bufferstart % div];

				rwsum -= sir[0];
				gwsum -= sir[1];
				bwsum -= sir[2];

				if (x == 0) {
					// Here acc caches row offsets (clamped row times w), which every later column
					// reuses.
					acc[y] = Math.min(y + radius + 1, hm) * w;
				}
				p = x + acc[y];

				sir[0] = r[p];
				sir[1] = g[p];
				sir[2] = b[p];

				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				bufferpointer = (bufferpointer + 1) % div;
				sir = buffer[bufferpointer];

				rwsum += sir[0];
				gwsum += sir[1];
				bwsum += sir[2];

				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];

				yi += w;
			}
		}

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return (bitmap);
	}

}
