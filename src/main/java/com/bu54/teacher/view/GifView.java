package com.bu54.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.bu54.teacher.hd.R;

/**
 * Plays a Movie scaled to the view width and centered. While paused it redraws the frame at
 * movieTime without scheduling more frames.
 */
public class GifView extends View {
	private int movieResId;
	private Movie movie;
	private long startTime;
	private int movieWidth, movieHeight;
	private int movieTime = 0;
	private float movieX, movieY, scale;
	private boolean visible = true;// 图片对用户是否可见
	private volatile boolean paused = false;// 图片播放是否暂停

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * API 在11或者更高的版本中，设置View的图层类型为软件模式
	 * 
	 * if software rendering is possible and will benefit this animation; in
	 * particular, you can see a benefit with large animated drawables. Note
	 * that this may cause this view (and its animations) to be rasterized in
	 * software which uses much more memory than when using hardware
	 * acceleration, so use with caution.
	 */
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs, int defStyle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.GifView, defStyle, R.style.AlertDialog);
		// 索引0：gif资源id，索引1：是否暂停
		movieResId = typedArray
				.getResourceId(R.styleable.GifView_gif, -1);
		paused = typedArray.getBoolean(R.styleable.GifView_gifPaused, false);
		typedArray.recycle();
		// -1 means no resource was given. The movie stays null, nothing is drawn, and the view
		// measures to its suggested minimum.
		if (movieResId != -1) {
			movie = decodeMovie(movieResId);
		}
	}

	private Movie decodeMovie(int resId) {
		InputStream is = getResources().openRawResource(resId);
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private void drawMovie(Canvas canvas) {
		movie.setTime(movieTime);
		// Only the matrix is saved, which is all the scale below changes.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		// The canvas is already scaled, so view-pixel offsets are divided back by scale.
		movie.draw(canvas, movieX / scale, movieY / scale);
		canvas.restore();
	}

	/**
	 * The animation is rendered in the onDraw method, which gets called at
	 * various times. Since we want to stop and start this animation in various
	 * states, we have to remember when we rendered and how long it was since
	 * the last render and our new render time is known by then how long we
	 * should advance in the animation.
	 */
	private void updateMovieTime() {
		long currTime = SystemClock.uptimeMillis();
		// startTime 0 marks that playback has not begun; the first drawn frame anchors the clock.
		if (startTime == 0L)
			startTime = currTime;
		int duration = movie.duration();
		// A zero duration becomes 1000 ms, so the modulo below never divides by zero.
		duration = duration == 0 ? 1000 : duration;
		// E.g. started at 10000 ms, now 12500, duration 1000: the frame at 500 ms.
		movieTime = (int) ((currTime - startTime) % duration);
	}

	public Movie getMovie() {
		return movie;
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			if (!paused) {
				updateMovieTime();
				drawMovie(canvas);
				// Keeps the redraw loop going only while visible; the visibility callbacks below
				// restart it.
				invalidateAnimation();
			} else {
				drawMovie(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		movieX = (getWidth() - movieWidth) / 2.0f;
		movieY = (getHeight() - movieHeight) / 2.0f;
		visible = getVisibility() == View.VISIBLE;
	}

	/**
	 * The Movie's width and height to calculate max needed width and height for
	 * the view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
			// scale = view width / movie width; e.g. a 200×150 movie in 600 px becomes 600×450
			// with scale 3.
			scale = 1f / ((float) movieWidth / (float) maximumWidth);
			this.movieWidth = maximumWidth;
			this.movieHeight = (int) (movieHeight * scale);
			setMeasuredDimension(this.movieWidth, this.movieHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}
	}

	/**
	 * Invalidates the animation if the View is visible to the user.
	 * 
	 * 当Build.VERSION.SDK_INT >= 16时，使用postInvalidateOnAnimation方法， 它能够在UI线程中重绘界面
	 */
	@SuppressLint("NewApi")
	private void invalidateAnimation() {
		if (visible) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				postInvalidateOnAnimation();
			else
				invalidate();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		visible = screenState == SCREEN_STATE_ON;
		invalidateAnimation();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;
		invalidateAnimation();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		invalidateAnimation();
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		// requestLayout reruns onMeasure, so scale fits the new movie.
		requestLayout();
	}

	public void setMovieResource(int movieResId) {
		this.movieResId = movieResId;
		movie = decodeMovie(this.movieResId);
		requestLayout();
	}

	/**
	 * This holds only while paused; unpaused, the next draw recomputes movieTime from startTime.
	 */
	public void setMovieTime(int time) {
		movieTime = time;
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		// Back-dates the start by the shown time so playback resumes from that frame; e.g. paused
		// at 400 ms and resumed at uptime 9000 gives startTime 8600.
		if (!paused)
			startTime = SystemClock.uptimeMillis() - movieTime;
		invalidate();
	}
}
