/*
 * Implements a whiteboard view that draws strokes as smoothed paths onto an off-screen cache
 * bitmap, which onDraw scales to the view. When MySelfInfo's id status is 1, touches build strokes
 * whose points are recorded in both portrait and landscape coordinates. Those strokes are kept per
 * background key in pathsByKey and sent through WriteBroadUtil over a SosWebSocketClientService,
 * and board images are uploaded from a worker thread, debounced by one second. Other statuses
 * replay the "points", "img", "canvassize" and "clearcontext" messages that arrive on the socket
 * listener, scaling remote coordinates onto the local canvas. The canvas keeps a 1080:1920
 * width-to-height ratio taken from the screen height, and it is rebuilt on a worker thread when
 * the orientation changes.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.service.SosWebSocketClientService;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.WriteBroadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成白板画面 
 * 在onConfigurationChanged中重新计算宽高
 * 注意：canvasWidth,canvasHeight是面板的画布尺寸，用于画线，screenWidth，screenHeight是其他调用人画布的宽高，用于转换坐标。
 *
 */
public class WriteBroadView extends View {
  /**
   * Last configuration read; it is refreshed from the resources before each orientation check,
   * because it is not kept current between calls.
   */
  private Configuration screenConfig;
    /**
     * Remote board size, used as the source dimensions when incoming coordinates are converted to
     * this canvas. It starts from the local screen and is replaced by any "w" and "h" values a
     * message carries.
     */
    private int screenWidth = GlobalCache.getInstance().getScreenWidth();
    private int screenHeight = (int) GlobalCache.getInstance().getScreenAllHeight();
    /**
     * Off-screen store of the background and finished strokes. Its Canvas object also serves as
     * the lock when the undo thread draws, and the render thread repoints it with setBitmap when
     * it swaps bitmaps.
     */
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private Paint bitmapPaint;
    private Paint strokePaint;
    /**
     * Image downloaded in setImageToView, letterboxed into the canvas by redrawCache and
     * renderCacheAsync.
     */
    private Bitmap backgroundBitmap;
    /**
     * Stroke in progress. It is non-null from startPath until finishPath, and while set, onDraw
     * draws it on top of the cache.
     */
    private Path currentPath;
    /**
     * Last point accepted into the current path; moves of less than 4 pixels on both axes do not
     * advance it.
     */
    private float lastX, lastY;
    /**
     * Canvas size in pixels; the width is always derived from the height as designHeight * height
     * / designWidth.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Design ratio. For example, a 1920-pixel canvas height gives 1080 * 1920 / 1920 = 1080 pixels
     * of width, and 1280 gives 720.
     */
    private int designWidth = 1920;
    private int designHeight = 1080;
    /**
     * Set by draw_graph_open and draw_graph_close; touches draw only while it is true.
     */
    private boolean drawEnabled;
    private String userId = "";
    private String roomId = "";
    /**
     * Background URL sent with every image upload; it is empty for the plain board.
     */
    private String imageKey = "";
    /**
     * Stroke lists per background URL, with "write" used for the plain board. For status 1,
     * switching back to a key brings back that key's strokes.
     */
    private Map<String, List<DrawPath>> pathsByKey = new HashMap<String, List<DrawPath>>();
    /**
     * Undo worker. While it is alive, further cancel calls are ignored.
     */
    Thread cancelThread;
    private Thread renderThread;
    private Thread saveThread;
    /**
     * renderLock serializes re-renders and saveLock serializes uploads, so that two workers of the
     * same kind never build bitmaps at once.
     */
    private final Object renderLock = new Object();
    private final Object saveLock = new Object();
    private DrawPath currentDrawPath;
    /**
     * Separate smoothing cursors for the render and save threads, so that they do not move
     * lastX/lastY, which the touch path uses.
     */
    private float renderLastX, renderLastY;
    private float historyLastX, historyLastY;
    private Context context;
    
    /**
     * Points of the current stroke in portrait and landscape coordinates. Both are replaced at
     * each startPath and then belong to the finished DrawPath.
     */
    private ArrayList<Point> fullPoints = new ArrayList<Point>();
    private ArrayList<Point> landscapePoints = new ArrayList<Point>();


    /**
     * Created on the constructing thread; it runs the delayed upload posted by scheduleRedraw.
     */
    Handler handler = new Handler();

    private SosWebSocketClientService socketService;

    /**
     * One finished stroke. The path and paint are what was drawn live, while points holds the
     * portrait coordinates and pointsH the landscape ones. The paint is the shared strokePaint
     * object, so later colour or width changes reach every stored stroke.
     */
    public class DrawPath {
        public Path path;
        public Paint paint;
        public ArrayList<Point> points;
        public ArrayList<Point> pointsH;
    }

    /**
     * Every constructor ends in initView, which sizes the canvas and allocates the cache bitmap.
     */
    public WriteBroadView(Context context) {
        super(context);
        initView(context);
    }

    public WriteBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WriteBroadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Debounce state for scheduleRedraw; count is the number of strokes finished since the pending
     * delayed upload was posted.
     */
    private class RedrawState {
        int count = 0;
        boolean portrait = false;
    }

    private RedrawState redrawState = new RedrawState();

    /**
     * Callbacks from the socket service. Only the status-1 side answers session restarts, and only
     * other statuses replay incoming strokes and images.
     */
    private SosWebSocketClientService.SosWebSocketClientListener socketListener = new SosWebSocketClientService.SosWebSocketClientListener() {

        @Override
        public void sessionReInit() {
            if (MySelfInfo.getInstance().getIdStatus() == 1) {
                WriteBroadUtil.sendParamsJson(userId, roomId, null, socketService, getContext());
                scheduleRedraw(false, false);
            }
        }

        @Override
        public void receiveData(String rev) {
            try {
                JSONObject revJsonObject = new JSONObject(rev);
                String type = null;
                if (!revJsonObject.isNull("ckey")) {
                    String ckey = revJsonObject.getString("ckey");
                    // Updates the remote board size so that later coordinates scale against it.
                    if("canvassize".equals(ckey)){
                        if(!revJsonObject.isNull("body")){
                            JSONObject jsonobj = revJsonObject.getJSONObject("body");
                            if(!jsonobj.isNull("w")){
                                screenWidth = jsonobj.getInt("w");
                            }
                            if(!jsonobj.isNull("h")){
                                screenHeight = jsonobj.getInt("h");
                            }
                        }
                    }
                    if("clearcontext".equals(ckey)){
                        clearContext();
                    }
                }
                if (!revJsonObject.isNull("type")) {
                    type = revJsonObject.getString("type");
                    // A remote stroke. The body holds a start x,y, an optional colour and size,
                    // and an optional array of [x, y] pairs, all in remote screen coordinates.
                    if ("points".equals(type)) {
                        if(MySelfInfo.getInstance().getIdStatus() == 1){
                            return;
                        }
                        if (revJsonObject.isNull("body")) {
                            return;
                        }
                        JSONObject body = revJsonObject.getJSONObject("body");
                        if(!body.isNull("w")){
                            screenWidth = body.getInt("w");
                        }
                        if(!body.isNull("h")){
                            screenHeight = body.getInt("h");
                        }
                        if (!body.isNull("color")) {
                            String color = body.getString("color");
                            try {
                                // An unparseable colour string is logged and the previous colour
                                // is kept.
                                strokePaint.setColor(Color.parseColor(color));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!body.isNull("size")) {
                            int size = body.getInt("size");
                            // The pen size is scaled along the x axis, the same way as the x
                            // coordinates.
                            strokePaint.setStrokeWidth(WriteBroadUtil.toCurX(screenWidth, size, canvasWidth));
                        }
                        // If the start x or y is missing, the stroke starts at 0 on that axis.
                        int preX = 0;
                        int prevY = 0;
                        if (!body.isNull("x")) {
                            int x = body.getInt("x");
                            preX = WriteBroadUtil.toCurX(screenWidth, x, canvasWidth);
                        }
                        if (!body.isNull("y")) {
                            int y = body.getInt("y");
                            prevY = WriteBroadUtil.toCurY(screenHeight, y, canvasHeight);
                        }
                        // The stroke shares strokePaint. For this side, finishPath only draws it
                        // into the cache and does not add it to drawPaths.
                        currentPath = new Path();
                        currentDrawPath = new DrawPath();
                        currentDrawPath.path = currentPath;
                        currentDrawPath.paint = strokePaint;
                        startPath(preX, prevY);
                        // body里面可能没有points
                        if(!body.isNull("points")){
                            JSONArray points = body.getJSONArray("points");
                            for (int j = 0; j < points.length(); j++) {
                                JSONArray point = points.getJSONArray(j);
                                int x = WriteBroadUtil.toCurX(screenWidth, point.getInt(0), canvasWidth);
                                int y = WriteBroadUtil.toCurY(screenHeight, point.getInt(1), canvasHeight);
                                extendPath(x, y);
                            }
                        }
                        finishPath();
                        // postInvalidate can be called from any thread, so the redraw is requested
                        // without knowing which thread the listener runs on.
                        postInvalidate();
                    }
                    
                    // A remote image. The text after the last comma of "image" is decoded into
                    // pendingBitmap, which is merged into the cache the next time redrawCache
                    // runs.
                    if ("img".equals(type)) {
                    	if(MySelfInfo.getInstance().getIdStatus() == 1){
                    		return ;
                    	}
                    	if(revJsonObject.isNull("body")){
                    		return ;
                    	}
                    	JSONObject body = revJsonObject.getJSONObject("body");
                    	
						if(!body.isNull("image")){
							String image= body.getString("image");
							String[] splitStr = image.split(",");
							if(splitStr.length>1){
								image = splitStr[splitStr.length-1];
								pendingBitmap = WriteBroadUtil.decode(image);
							}	
						}
		                // setImageToView runs on every "img" message, with null when "bgImage" is
		                // missing or empty. That clears the board and, for this side, the stroke
		                // list.
		                if(!body.isNull("bgImage")){
		                	String uri = body.getString("bgImage");
		                	if(!TextUtils.isEmpty(uri)){
		                		setImageToView(uri);	
							}else{
								setImageToView(null);
							}
		                }else{
		                	setImageToView(null);
		                }
					}
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Only status 1 uploads. With isDrawOnCanvas true, the first call posts a runnable 1000 ms
     * later and further calls only raise count. For example, three strokes within 800 ms give
     * count 3 and a single upload. With false, count is reset so that a pending runnable does
     * nothing, and the board is saved at once.
     */
    private void scheduleRedraw(boolean portrait, boolean isDrawOnCanvas) {
        if (MySelfInfo.getInstance().getIdStatus() != 1) {
            return;
        }
        if(isDrawOnCanvas){
            if (redrawState.count == 0) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (redrawState.count > 0) {
                            redrawState.count = 0;
                            // Since portrait is passed as persize together with send true, a false
                            // portrait runs only sendImageJsonToServer.
                            saveAndSendAsync(redrawState.portrait, true);
                        }
                    }
                }, 1000);
            }
            redrawState.count++;
        }else{
            redrawState.count = 0 ;
            saveAndSendAsync(portrait, isDrawOnCanvas);
        }
    }

    /**
     * Reads the user id and room number, sets up the pen, and sizes the canvas from the screen for
     * the current orientation. Only status 1 uses the landscape branch.
     */
    private void initView(Context context) {
        this.context = context;
        if (GlobalCache.getInstance().getAccount() != null) {
            userId = GlobalCache.getInstance().getAccount().getUserId() + "";
        }
        roomId = CurLiveInfo.getRoomNum() + "";

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
        strokePaint.setColor(Color.parseColor("#FF0000"));
        if(MySelfInfo.getInstance().getIdStatus() == 1){
            screenConfig = getResources().getConfiguration();
            if(screenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In integer arithmetic, 3 * 1080 / 1920 is 3240 / 1920, which is 1, so the
                // landscape pen is one pixel wide.
                strokePaint.setStrokeWidth(3 * designHeight / designWidth);
                canvasHeight = Util.getScreenHeights(Util.scanForActivity(getContext()));
                canvasWidth = (designHeight * canvasHeight) / designWidth;
            }else{
                strokePaint.setStrokeWidth(3);
                // On KitKat and later, except on one brand, the whole screen height is used;
                // otherwise the status bar height is subtracted. The same choice repeats in
                // saveAndSendAsync, recordPoint, onMeasure and onConfigurationChanged.
                if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ! Build.BRAND.equalsIgnoreCase("Meizu")){
                    canvasHeight = (int) GlobalCache.getInstance().getScreenHeight();
                }else{
                    canvasHeight = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
                }
                canvasWidth = (designHeight * canvasHeight) / designWidth;
            }
        }else{
            strokePaint.setStrokeWidth(3);
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ! Build.BRAND.equalsIgnoreCase("Meizu")){
                canvasHeight = (int) GlobalCache.getInstance().getScreenHeight();
            }else{
                canvasHeight = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
            }
            canvasWidth = (designHeight * canvasHeight) / designWidth;
        }

        // Bitmap.createBitmap throws if either dimension is 0 or less, so canvasHeight must be at
        // least 2 for the derived width to be positive.
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        // This list is not in pathsByKey; checkToWrite or setImageToView later switch drawPaths to
        // a keyed list.
        drawPaths = new ArrayList<WriteBroadView.DrawPath>();
        redrawCache();
    }

    /**
     * Paints the background and any pending image over whatever the cache holds, so callers first
     * install a fresh bitmap to get a clean board. The letterbox fits the image to the tighter
     * side. For a 1080x1920 canvas and a 1000x500 image, 3.84 exceeds 1.08, so imageHeight = 1080
     * * 500 / 1000 = 540, placed from y 690 to y 1230.
     */
    private void redrawCache() {
        if (backgroundBitmap != null) {
            int bitmapWidth = backgroundBitmap.getWidth();
            int bitmapHeight = backgroundBitmap.getHeight();
            if ((canvasHeight * 1.0 / bitmapHeight) > (canvasWidth * 1.0 / bitmapWidth)) {
                int imageHeight = (int) ((canvasWidth * 1.0 * bitmapHeight) / bitmapWidth);
                cacheCanvas.drawBitmap(backgroundBitmap, null,
                        new Rect(0, (canvasHeight - imageHeight) / 2, canvasWidth, (canvasHeight - imageHeight) / 2 + imageHeight),
                        null);
            } else {
                int imageWidth = (int) ((canvasHeight * 1.0 / bitmapHeight) * bitmapWidth);
                cacheCanvas.drawBitmap(backgroundBitmap, null,
                        new Rect((canvasWidth - imageWidth) / 2, 0, (canvasWidth - imageWidth) / 2 + imageWidth, canvasHeight), null);
            }
        }
        // The pending image is stretched over the whole canvas, drawn once, and then dropped.
        if (pendingBitmap != null) {
            cacheCanvas.drawBitmap(pendingBitmap, null, new Rect(0, 0, canvasWidth, canvasHeight), strokePaint);
            pendingBitmap = null;
        }
    }

    /**
     * Interrupts any earlier render, then rebuilds the board on a new thread under renderLock. It
     * draws the background and every stroke from the point list for the requested orientation into
     * a new canvas-sized bitmap. The interrupt flag is checked only on entry and before the swap.
     */
    private void renderCacheAsync(final boolean portrait) {
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.interrupt();
            renderThread = null;
        }
        renderThread = new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (renderLock) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                    paint.setColor(Color.parseColor("#FF0000"));
                    if (backgroundBitmap != null) {
                        int bitmapWidth = backgroundBitmap.getWidth();
                        int bitmapHeight = backgroundBitmap.getHeight();

                        if ((canvasHeight * 1.0 / bitmapHeight) > (canvasWidth * 1.0 / bitmapWidth)) {
                            int imageHeight = (int) ((canvasWidth * 1.0 * bitmapHeight) / bitmapWidth);
                            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, (canvasHeight - imageHeight) / 2, canvasWidth, (canvasHeight - imageHeight) / 2
                                    + imageHeight), null);
                        } else {
                            int imageWidth = (int) ((canvasHeight * 1.0 / bitmapHeight) * bitmapWidth);
                            canvas.drawBitmap(backgroundBitmap, null, new Rect((canvasWidth - imageWidth) / 2, 0, (canvasWidth - imageWidth) / 2 + imageWidth,
                                    canvasHeight), null);
                        }
                    }
                    if (drawPaths != null && drawPaths.size() > 0) {
                        for (int i = 0; i < drawPaths.size(); i++) {
                            DrawPath drawPath = drawPaths.get(i);
                            // Each stroke's path is replaced with the rebuilt one, so later undo
                            // and portrait saves draw it at the new size.
                            drawPath.path = new Path();
                            ArrayList<Point> points;
                            if(portrait){
                                points = drawPath.points;
                                // Portrait strokes are 3 pixels wide; landscape strokes use 3 *
                                // 1080 / 1920, which is 1.
                                paint.setStrokeWidth(3);
                            }else{
                                points = drawPath.pointsH;
                                paint.setStrokeWidth(3 * designHeight / designWidth);
                            }
                            
                            for (int p = 0; p < points.size(); p++) {
                                Point point = points.get(p);
                                if (p == 0) {
                                    drawPath.path.moveTo(point.x, point.y);
                                    renderLastX = point.x;
                                    renderLastY = point.y;
                                } else {
                                    float dx = Math.abs(point.x - renderLastX);
                                    float dy = Math.abs(renderLastY - point.y);
                                    // This uses the same smoothing as extendPath. Points within 4
                                    // pixels of the last accepted point on both axes are skipped,
                                    // and each curve ends at a midpoint. For example, going from
                                    // (10,10) to (20,12) gives a control point of (10,10) and an
                                    // end of (15,11).
                                    if (dx >= 4 || dy >= 4) {
                                        drawPath.path.quadTo(renderLastX, renderLastY, (point.x + renderLastX) / 2, (point.y + renderLastY) / 2);
                                        renderLastX = point.x;
                                        renderLastY = point.y;
                                    }
                                }
                            }
                            // Closes the gap between the last midpoint and the last accepted
                            // point.
                            drawPath.path.lineTo(renderLastX, renderLastY);
                            canvas.drawPath(drawPath.path, paint);
                        }
                    }
                    // cacheBitmap and the drawing canvas move onto the new bitmap only if this
                    // render is still current and the orientation still matches the one requested.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // A bitmap built for one orientation replaces the cache only while the device
                    // is still in that orientation.
                    screenConfig = getResources().getConfiguration();
                    if (screenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (!portrait) {
                            cacheBitmap = bitmap;
                            cacheCanvas.setBitmap(cacheBitmap);
                        }
                    }else{
                        if(portrait){
                            cacheBitmap = bitmap;
                            cacheCanvas.setBitmap(cacheBitmap);
                        }
                    }
                }
                // Runs after the lock is released, and only when neither interrupt check returned
                // early, even if no swap happened.
                postInvalidate();
            }
        });
        renderThread.start();
    }

    /**
     * Renders all strokes at portrait size, designHeight*height/designWidth wide, and uploads
     * them. With persize true the image is sent with the flag true. With persize false and send
     * false it is sent with the flag false. With send true alone only sendImageJsonToServer runs,
     * and that call runs unless a newer save has started.
     */
    private void saveAndSendAsync(final boolean persize, final boolean send) {
        if (MySelfInfo.getInstance().getIdStatus() != 1) {
            return;
        }
        // The older save is interrupted, but it checks the flag only before the server upload, so
        // its sendImageJson call may still go out.
        if (saveThread != null && saveThread.isAlive()) {
            saveThread.interrupt();
            saveThread = null;
        }
        saveThread = new Thread(new Runnable() {

            @Override
            public void run() {
              synchronized (saveLock) {
            	int height;
                if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ! Build.BRAND.equalsIgnoreCase("Meizu")){
                	height = (int) GlobalCache.getInstance().getScreenHeight();
                }else{
                	height = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
                }
            	// The upload bitmap is always portrait-sized. For example, a height of 1920 gives
            	// 1080x1920, whatever the current orientation.
            	Bitmap bitmap = Bitmap.createBitmap((designHeight*height) / designWidth, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                screenConfig = getResources().getConfiguration();
                // In landscape, strokes are rebuilt from their portrait point lists at width 3. In
                // portrait, the stored paths are already in portrait coordinates and are drawn as
                // they are.
                if(screenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                	if (drawPaths != null && drawPaths.size() > 0) {
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.SQUARE);
                        paint.setColor(Color.parseColor("#FF0000"));
                        for (int i = 0; i < drawPaths.size(); i++) {
                            DrawPath drawPath = drawPaths.get(i);
                            Path path = new Path();
                            paint.setStrokeWidth(3);
                            for (int p = 0; p < drawPath.points.size(); p++) {
                                Point point = drawPath.points.get(p);
                                if (p == 0) {
                                    path.moveTo(point.x, point.y);
                                    historyLastX = point.x;
                                    historyLastY = point.y;
                                } else {
                                    float dx = Math.abs(point.x - historyLastX);
                                    float dy = Math.abs(historyLastY - point.y);
                                    if (dx >= 4 || dy >= 4) {
                                        path.quadTo(historyLastX, historyLastY, (point.x + historyLastX) / 2, (point.y + historyLastY) / 2);
                                        historyLastX = point.x;
                                        historyLastY = point.y;
                                    }
                                }
                            }
                            path.lineTo(historyLastX, historyLastY);
                            canvas.drawPath(path, paint);
                        }
                    }
                }else{
                	 if (drawPaths != null && drawPaths.size() > 0) {
                         for (int i = 0; i < drawPaths.size(); i++) {
                             DrawPath drawPath = drawPaths.get(i);
                             canvas.drawPath(drawPath.path, drawPath.paint);
                         }
                     }
                }
               
                if (persize) {
                    WriteBroadUtil.sendImageJson(bitmap, userId, roomId, imageKey, null, true, socketService);
                } else if (!send) {
                	WriteBroadUtil.sendImageJson(bitmap, userId, roomId, imageKey, null, false, socketService);	
				} 
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                WriteBroadUtil.sendImageJsonToServer(bitmap, userId, roomId, imageKey, socketService);
              }
            }
        });
        saveThread.start();
    }

    private List<DrawPath> drawPaths;

    /**
     * Ends the stroke with a line to the last accepted point. For status 1, a stroke is kept only
     * if something beyond the startPath point was recorded. A tap (DOWN then UP) has one point per
     * list, so it is neither stored nor drawn and vanishes when currentPath is cleared.
     */
    private void finishPath() {

        currentPath.lineTo(lastX, lastY);
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            if (fullPoints.size() > 1||landscapePoints.size()>1) {
                // Locks the cache canvas against the undo thread, which redraws strokes through
                // it.
                synchronized (cacheCanvas) {
                    cacheCanvas.drawPath(currentPath, strokePaint);
                }
                currentDrawPath.points = fullPoints;
                currentDrawPath.pointsH = landscapePoints;
                drawPaths.add(currentDrawPath);
                // Finished strokes are drawn into the cache, stored, queued for the debounced
                // upload, and sent live as portrait points.
                scheduleRedraw(false, true);
                WriteBroadUtil.sendPointsJson(fullPoints, userId, roomId, socketService, getContext());
            }
        } else {
            // Remote strokes are drawn whatever their point count, and they are not recorded.
            cacheCanvas.drawPath(currentPath, strokePaint);
        }
        // Clearing this stops onDraw from drawing the stroke on top of the cache.
        currentPath = null;
    }

    /**
     * currentPath must be set before this call. The fresh lists keep each finished DrawPath's
     * points apart from the next stroke's.
     */
    private void startPath(float x, float y) {

        fullPoints = new ArrayList<Point>();
        landscapePoints= new ArrayList<Point>();
        recordPoint(x, y);

        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * For status 1 only, the point is stored as given in the current orientation's list, and a
     * scaled copy goes into the other list. Width here is the screen width minus the virtual key
     * height. With height 1920 and width 1080, landscape (540,300) becomes portrait (960,533), and
     * portrait (960,533) becomes landscape (540,299), because the cast truncates.
     */
    private void recordPoint(float x, float y) {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            screenConfig = getResources().getConfiguration();
            if(screenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            	Point curPoint = new Point();
            	curPoint.x = (int) x;
            	curPoint.y = (int) y;
            	landscapePoints.add(curPoint);
            	
            	int height;
            	if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ! Build.BRAND.equalsIgnoreCase("Meizu")){
                	height = (int) GlobalCache.getInstance().getScreenHeight();
                }else{
                	height = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
                }
            	int width=GlobalCache.getInstance().getScreenWidth()-GlobalCache.getInstance().getVirtualMenuKeyHeight();
            	// 根据横屏时的尺寸 生成相对应的竖屏点
            	Point topoint = new Point();
            	topoint.x = (int) ( x*height / width);
            	topoint.y = (int) ( y*height / width);
            	fullPoints.add(topoint);
            }else{
            	Point curPoint = new Point();
            	curPoint.x = (int) x;
            	curPoint.y = (int) y;
            	fullPoints.add(curPoint);
            	int height;
            	if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT&& ! Build.BRAND.equalsIgnoreCase("Meizu")){
                	height = (int) GlobalCache.getInstance().getScreenHeight();
                }else{
                	height = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
                }
            	int width=GlobalCache.getInstance().getScreenWidth()-GlobalCache.getInstance().getVirtualMenuKeyHeight();
            	// 根据竖屏时的尺寸 生成相对应的横屏点
            	Point topoint = new Point();
            	topoint.x = (int) ( x*width / height);
            	topoint.y = (int) ( y*width / height);
            	landscapePoints.add(topoint);
            }
        }
    }

    /**
     * Every point is recorded, but the live path advances only when the move reaches 4 pixels on
     * either axis. Replays apply the same filter to the stored lists.
     */
    private void extendPath(float x, float y) {
        recordPoint(x, y);
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        if (dx >= 4 || dy >= 4) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }

    }

    /**
     * Creates the service once and attaches the listener. Later calls do nothing until destory
     * sets it back to null.
     */
    public void initSocket() {
        if (socketService == null) {
            socketService = new SosWebSocketClientService();
            socketService.setListener(socketListener);
        }
    }

    /**
     * For status 1 with strokes, the board is re-rendered for the current orientation and uploaded
     * at once; the old cache stays visible until the render swaps. Otherwise, a blank bitmap with
     * only the background and pending image replaces the cache.
     */
    public void clear() {
        if (MySelfInfo.getInstance().getIdStatus() == 1 && drawPaths!=null&&drawPaths.size() > 0) {
            screenConfig = getResources().getConfiguration();
            if(screenConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
                renderCacheAsync(true);
            }else{
                renderCacheAsync(false);
            }
            scheduleRedraw(false, false);
        } else {
            cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
            redrawCache();
            postInvalidate();
        }
    }

    /**
     * Undo. It is ignored while an earlier undo thread is alive, and it interrupts any running
     * save. It resets the cache to the background, drops the last stroke, and redraws the rest
     * from a copied list on a worker thread. The 300 ms sleep keeps that thread alive, so an
     * immediate repeat is ignored. The immediate upload afterwards happens only for status 1.
     */
    public void cancel() {
        if (cancelThread != null && cancelThread.isAlive()) {
            return;
        }
        if (saveThread != null && saveThread.isAlive()) {
            saveThread.interrupt();
            saveThread = null;
        }
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas.setBitmap(cacheBitmap);
        redrawCache();
        if (drawPaths != null && drawPaths.size() > 0) {
            drawPaths.remove(drawPaths.size() - 1);
            final List<DrawPath> remaining = new ArrayList<DrawPath>(drawPaths);
            cancelThread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    synchronized (cacheCanvas) {
                        for (DrawPath drawPath : remaining) {
                            cacheCanvas.drawPath(drawPath.path, drawPath.paint);
                        }
                    }
                    postInvalidate();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            cancelThread.start();
            scheduleRedraw(true, false);
        }
    }
    
    /**
     * Empties the current list, which for status 1 is also the list stored under the current key,
     * so that key's strokes are gone too. With the list empty, clear takes the blank-bitmap
     * branch, and the board is then uploaded at once with persize true.
     */
    public void clearAllCancel(){
    	if(drawPaths!=null && drawPaths.size() > 0){
    		drawPaths.clear();
    	}
    	pendingBitmap = null;
    	clear();
    	scheduleRedraw(true, false);
    }

    public void draw_graph_open() {
        drawEnabled = true;
    }

    public void draw_graph_close() {
        drawEnabled = false;
    }
    
    /**
     * Shuts down and releases the socket, so a later initSocket creates a new one.
     */
    public void destory(){
        if (socketService != null) {
            socketService.onDestroy();
            socketService = null;
        }
    }

    /**
     * Switches to the plain board. The clear message goes out first. Status 1 then restores the
     * strokes kept under "write", while other statuses drop the strokes they received. The
     * background is then reset, the board cleared, and the debounced upload scheduled.
     */
    public void checkToWrite() {
        initSocket();
        // 切换时重置划线位置
        WriteBroadUtil.sendClearJson(userId, roomId, socketService);
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            drawPaths = pathsByKey.get("write");
            if (drawPaths == null) {
                drawPaths = new ArrayList<WriteBroadView.DrawPath>();
                pathsByKey.put("write", drawPaths);
            }
        } else {
            drawPaths.clear();
        }
        imageKey = "";
        backgroundBitmap = null;
        pendingBitmap = null;
        clear();
        scheduleRedraw(false, true);
    }

    /**
     * Also runs on an incoming "clearcontext" message. The new stroke list is not put into
     * pathsByKey, so the entry for the current key keeps its earlier strokes.
     */
    public void clearContext() {
        drawPaths = new ArrayList<WriteBroadView.DrawPath>();
        initSocket();
        imageKey = "";
        backgroundBitmap = null;
        pendingBitmap = null;
        clear();
        scheduleRedraw(false, true);
        WriteBroadUtil.sendClearJson(userId, roomId, socketService);
    }
    
    /**
     * Synchronized on the view. A null url selects the HashMap's null key for status 1, clears the
     * board, and returns. For a real url with no strokes yet, status 1 sends a blank canvas-sized
     * image both ways at once. The download then completes asynchronously, and only onComplete
     * sets the background and redraws.
     */
    public synchronized void setImageToView(String url) {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            drawPaths = pathsByKey.get(url);
            if (drawPaths == null) {
                drawPaths = new ArrayList<WriteBroadView.DrawPath>();
                pathsByKey.put(url, drawPaths);
            }
        } else {
            drawPaths.clear();
        }
        initSocket();

        WriteBroadUtil.sendClearJson(userId, roomId, socketService);

        backgroundBitmap = null;
        imageKey = "";
        if (url == null) {
            clear();
            return;
        }
        imageKey = url;
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            if (drawPaths == null || drawPaths.size() <= 0) {
                Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                WriteBroadUtil.sendImageJsonToServer(bitmap, userId, roomId, imageKey, socketService);
                WriteBroadUtil.sendImageJson(bitmap, userId, roomId, imageKey, null, false, socketService);
            }
        }
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.downLoadBitmap(url, (new ImageLoader.ImageLoadCallBack() {

            @Override
            public void onComplete(Bitmap bitmap, String url) {
                backgroundBitmap = bitmap;
                // clear repaints with the new background; for status 1 with strokes, it also
                // re-renders and uploads.
                clear();
            }

            @Override
            public void onFail(String url) {

            }
        }), true, GlobalCache.getInstance().getScreenWidth());
    }

    /**
     * Touches draw only for status 1 with drawing enabled. Any action other than DOWN, MOVE and
     * UP, such as ACTION_CANCEL, is consumed without changing the stroke.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            if (!drawEnabled) {
                return super.onTouchEvent(event);
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // If a previous stroke never received its UP, it is finished before the new
                    // one starts.
                    if (currentPath != null) {
                        finishPath();
                    }
                    currentPath = new Path();
                    currentDrawPath = new DrawPath();
                    currentDrawPath.path = currentPath;
                    currentDrawPath.paint = strokePaint;
                    startPath(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    extendPath(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    finishPath();
                    break;
                default:
                    return true;
            }
            postInvalidate();
            return true;
        }
        return super.onTouchEvent(event);

    }

    private Bitmap pendingBitmap;
    
    /**
     * Paints white, then the cache scaled to the view bounds, then the live stroke in view
     * coordinates on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(cacheBitmap, null, new Rect(0, 0, getWidth(), getHeight()), strokePaint);
        if (currentPath != null) {
            canvas.drawPath(currentPath, strokePaint);
        }
    }
    

    /**
     * When the parent's layout width is MATCH_PARENT, the view is forced to the canvas size with
     * the same height rule and 1080:1920 width. The parent's layout params must be
     * RelativeLayout.LayoutParams, or the cast throws.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenConfig = getResources().getConfiguration();
        RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
        if (screenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layoutParmas.width == RelativeLayout.LayoutParams.MATCH_PARENT) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Util.getScreenHeights(Util.scanForActivity(getContext())), MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((Util.getScreenHeights(Util.scanForActivity(getContext())) * designHeight) / designWidth,
                        MeasureSpec.EXACTLY);
            }
        } else {
            if (layoutParmas.width == RelativeLayout.LayoutParams.MATCH_PARENT) {
            	int height;
            	if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ! Build.BRAND.equalsIgnoreCase("Meizu")){
                	height = (int) GlobalCache.getInstance().getScreenHeight();
                }else{
                	height = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((designHeight * height) / designWidth, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For status 1 only, the canvas is resized and the strokes re-rendered for the new
     * orientation. The cache bitmap keeps its old size until the render thread swaps in the new
     * one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                int height;
                if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ! Build.BRAND.equalsIgnoreCase("Meizu")){
                    height = (int) GlobalCache.getInstance().getScreenHeight();
                }else{
                    height = (int) GlobalCache.getInstance().getScreenHeight()-Util.getStatusBarHeight(getContext());
                }
                strokePaint.setStrokeWidth(3);
                canvasHeight = height;
                canvasWidth = (designHeight * canvasHeight) / designWidth;
                renderCacheAsync(true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                strokePaint.setStrokeWidth(3 * designHeight / designWidth);
                canvasHeight = Util.getScreenHeights(Util.scanForActivity(getContext()));
                canvasWidth = (designHeight * canvasHeight) / designWidth;
                renderCacheAsync(false);
            }
        }
    }
}
