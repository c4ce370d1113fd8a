/*
 * Draws a two-layer wave band whose level, height and horizontal offset can be changed for
 * animation. onSizeChanged calls updateShader, which paints one wavelength of both waves into a
 * bitmap the size of the view and wraps it in a BitmapShader; onDraw then moves and stretches that
 * shader with a matrix built from the ratio fields instead of repainting the bitmap. Nothing is
 * drawn until setShowWave(true) and a positive size are both in place.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头部水位波浪动画控件
 */
public class HeaderWaveView extends View {
	
    private BitmapShader waveShader; 
    private Matrix shaderMatrix; 
    private Paint paint;

    /**
     * Both defaults share one colour and differ only in the alpha byte, the behind wave being the
     * more transparent.
     */
    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#40b7d28d"); 
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#80b7d28d"); 

    private float amplitudeRatio = 0.05f; 
    private float horizontalScale = 1f;
    private float waterLevelRatio = 0.5f; 
    private float waveShiftRatio = 0f;
    private int behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR; 
    private int frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
    /**
     * Set in updateShader from the fixed fractions 0.05 and 0.5 of the height; onDraw scales
     * against the 0.05 by dividing amplitudeRatio by it.
     */
    private float waveAmplitude, waterBaseline;//正弦波的振幅 正弦波中线所在的y坐标
    private double angularFrequency;//正弦波的角频率 2π/宽度
    private boolean showWave;
    private float viewWidth;//正弦波一个波长对应的x轴长度
    
    public HeaderWaveView(Context context) { super(context); initPaint(); }
    public HeaderWaveView(Context context, AttributeSet attrs) { super(context, attrs); initPaint(); }
    public HeaderWaveView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initPaint(); }

    private void initPaint() {
        shaderMatrix = new Matrix(); paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 绘制前后两层波浪，前一层相对后一层错开四分之一波长
     */
    private void updateShader(){
        // A bitmap needs positive dimensions, so before the first real size nothing is built and
        // waveShader stays null.
        if (getWidth() <= 0 || getHeight() <= 0) return;
        // One full sine period spans the view width, so the horizontal REPEAT tiling joins without
        // a seam.
        angularFrequency = Math.PI*2/getWidth();//x=2∏
        waveAmplitude=getHeight()*0.05f;
        waterBaseline=getHeight()*0.5f;
        viewWidth=getWidth();
        Bitmap bitmap=Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(frontWaveColor);
        // One extra column so the samples run from x 0 through x equal to the width.
        int width=getWidth()+1;
        float[] ys=new float[width];
        paint.setColor(behindWaveColor);
        for (int i = 0; i < width; i++) {
            double radian=i*angularFrequency;//y=Asin(Bx+C)
            float deltaY=(float) (waterBaseline+waveAmplitude*Math.sin(radian));
            // Each column is filled from the wave point up past the top edge, so the area above
            // the curve is coloured.
            canvas.drawLine(i, deltaY, i, -1, paint);
            ys[i]=deltaY;
        }
        paint.setColor(frontWaveColor);
        // Shifts the front wave by a quarter wavelength by sampling index i + width/4, wrapped;
        // e.g. a 400 px view takes the front value at x 0 from the behind curve at x 100.
        int dis=(int) (viewWidth/4f);
        for (int i = 0; i < width; i++) {
        	canvas.drawLine(i, ys[(i+dis)%width], i, -1, paint);
        }
        // Repeats horizontally so shifted frames wrap around, and clamps vertically so edge rows
        // extend when the band moves up or down.
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        this.paint.setShader(waveShader);
    }
    
    public float getAmplitudeRatio() { return amplitudeRatio; }
    public float getSinHeight(){
    	// Computes height × waterLevelRatio plus the scaled amplitude times sin(2π ×
    	// waveShiftRatio); with height 200, level 0.5, amplitude ratio 0.05 and shift 0.25 it is
    	// 100 + 10 × 1 = 110.
    	return (float) (getHeight()*waterLevelRatio+waveAmplitude*(amplitudeRatio/0.05f)*Math.sin(waveShiftRatio*getWidth()*(angularFrequency))) ;
    } 
    public float getWaterLevelRatio() { return waterLevelRatio; } 
    public float getWaveShiftRatio() { return waveShiftRatio; }

    public boolean isShowWave() { return showWave; }
    @Override protected void onDraw(Canvas canvas) { 
        if(!showWave||waveShader==null){ paint.setShader(null);return; }
        if(paint.getShader() == null) paint.setShader(waveShader);
        // Stretches vertically about the baseline by amplitudeRatio / 0.05, so a ratio of 0.1
        // doubles the drawn amplitude.
        shaderMatrix.setScale(horizontalScale/1, amplitudeRatio/0.05f, 0, waterBaseline);
        // Moves the band right by the shift fraction of the width and down by (waterLevelRatio -
        // 0.5) × height, e.g. 40 px for level 0.7 on a 200 px view.
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(),(0.5f - (1 - waterLevelRatio)) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint); 
    }
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) { super.onSizeChanged(w, h, oldw, oldh);updateShader(); }

    public void setAmplitudeRatio(float amplitudeRatio) { 
    	if (this.amplitudeRatio != amplitudeRatio) { 
    		this.amplitudeRatio = amplitudeRatio; 
    		invalidate(); 
    	} 
    }
    /**
     * Requests no redraw; the change shows at the next onDraw.
     */
    public void setShowWave(boolean showWave) { this.showWave = showWave; }
    public void setWaterLevelRatio(float waterLevelRatio) { 
    	if (this.waterLevelRatio != waterLevelRatio) { 
    		this.waterLevelRatio = waterLevelRatio; 
    		invalidate(); 
    	} 
    }
    /**
     * Colours are read only in updateShader, so they apply once the shader is rebuilt on the next
     * size change.
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) { 
    	this.behindWaveColor = behindWaveColor; 
    	this.frontWaveColor = frontWaveColor; 
    }
    public void setWaveShiftRatio(float waveShiftRatio) {
    	if (this.waveShiftRatio != waveShiftRatio) { 
    		this.waveShiftRatio = waveShiftRatio; 
    		invalidate(); 
    	} 
    }
}
