/*
 * Wraps a platform scroller behind one fling-and-poll interface so callers need not check the API
 * level. getScroller picks the OverScroller-backed subclass on API 9 and later and the
 * Scroller-backed one below it, and each subclass forwards every call to its single scroller. The
 * usual cycle is fling, then computeScrollOffset on each frame, reading getCurrX and getCurrY
 * while it returns true, with forceFinished to stop early.
 */
package com.bu54.teacher.chat.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerProxy {

	public static ScrollerProxy getScroller(Context context) {
		// OverScroller only exists from API 9, so older devices fall back to Scroller, whose fling
		// has no overscroll margins.
		if (Build.VERSION.SDK_INT < 9)
			return new PreGingerScrollerProxy(context);
		else
			return new GingerScrollerProxy(context);
	}

	public abstract boolean computeScrollOffset();

	/**
	 * The min and max values bound the final position, while overX and overY are how far past
	 * those bounds the content may travel, honoured only by the API 9 implementation.
	 */
	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY, int overX,
			int overY);

	public abstract void forceFinished(boolean finished);

	/**
	 * Positions only advance when computeScrollOffset is called, so read them after calling it.
	 */
	public abstract int getCurrX();

	public abstract int getCurrY();

	@TargetApi(9)
	private static class GingerScrollerProxy extends ScrollerProxy {

		private OverScroller scroller;

		public GingerScrollerProxy(Context context) {
			scroller = new OverScroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY, overX, overY);
		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}

	}

	private static class PreGingerScrollerProxy extends ScrollerProxy {

		private Scroller scroller;

		public PreGingerScrollerProxy(Context context) {
			scroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			// Scroller has no overscroll, so overX and overY are ignored
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY);
		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}

	}

}
